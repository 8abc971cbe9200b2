/*
 * Renders table cells as the default label and sets each cell's tooltip to its text, wrapping long
 * text in an HTML block of fixed pixel width.
 */
package ds.util.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class TooltipCellRenderer extends DefaultTableCellRenderer {
	private final int maxWidth;

	public TooltipCellRenderer() { this.maxWidth = 0; }

	public TooltipCellRenderer(int maxWidth) {
		// the given width is ignored, a fixed width is used
		this.maxWidth = 300;
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
														 boolean hasFocus, int row, int column) {
		 super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// With maxWidth 300, a cell whose rendered text wants 420 pixels gets the HTML tooltip,
		// which wraps at 300 pixels. The no-argument constructor leaves maxWidth at 0, so its
		// tooltips are never wrapped.
		if (value != null && maxWidth != 0 && this.getPreferredSize().width > maxWidth) {
			setToolTipText("<html><div style='width: "+maxWidth+"px;'>"+value.toString()+"</div></html>");
		} else {
			// A null value clears the tooltip.
			setToolTipText(value == null ? null : value.toString());
		}

		return this;
	}
}
