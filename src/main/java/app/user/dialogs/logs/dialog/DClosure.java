/*
 * Renders event log table cells with the superclass's default look, then sets horizontal alignment
 * by column index. The renderer returns itself on every call, so alignment must be set again each
 * time.
 */
package app.user.dialogs.logs.dialog;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class DClosure extends DefaultTableCellRenderer {
	DClosure(EventLogDialog owner) {
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// columns 4 and 5 are right-aligned, the rest left-aligned
		if (column != 4 && column != 5) {
			this.setHorizontalAlignment(SwingConstants.LEFT);
		} else {
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		}

		return this;
	}
}
