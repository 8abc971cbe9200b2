package app.user.table;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import ds.util.locale.NumberFormats;

/**
 * Renders Long cells right-aligned in the locale's number format.
 */
public final class LongCellRenderer extends DefaultTableCellRenderer {

	/** true shows thousands separators. */
	private final boolean grouping;

	public LongCellRenderer() {
		this(true);
	}

	/**
	 * @param grouping true to show thousands separators
	 */
	public LongCellRenderer(final boolean grouping) {
		super();
		this.grouping = grouping;
		this.setHorizontalAlignment(SwingConstants.TRAILING);
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number) {
			final NumberFormat format = (NumberFormat) NumberFormats.getNumberFormat().clone();
			format.setGroupingUsed(this.grouping);
			this.setText(format.format(((Number) value).longValue()));
		}
		else {
			this.setText(value == null ? "" : value.toString());
		}
		this.setHorizontalAlignment(SwingConstants.TRAILING);
		return this;
	}

}
