package app.util.table;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Extended number renderer that renders zeroes and numbers with 
 * the specified amount of fraction digits. Optionally, the zero may be replaced by an empty string.
 */
public final class FractionNumberRenderer extends DefaultTableCellRenderer {

	/**
	 * Constructs a FractionNumberRenderer displaying a specific number of fraction digits by default.
	 *
	 * @param fractionDigits number of digits in the fraction part.
	 * @param showZero when false, zeros are replaced with an empty string.
	 */
	public FractionNumberRenderer(int fractionDigits, boolean showZero) {
		this.fractionDigits = fractionDigits;
		this.showZero = showZero;
	}

	/**
	 * Constructs a FractionNumberRenderer with no fraction digits.
	 *
	 * @param fractionDigits ignored.
	 */
	public FractionNumberRenderer(int fractionDigits) {
		this.fractionDigits = 0;
	}

	private int fractionDigits;	//fraction digits to use for float and double values
	private boolean showZero = true;	//when false, zero values are left blank

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number) {
			String outputText = "";
			// The format is changed in place; if getNumberFormat returns a shared instance, the
			// fraction digits persist for later integer values.
			NumberFormat numberFormat = ds.util.locale.NumberFormats.getNumberFormat();
			if ((value instanceof Float) || (value instanceof Double)) {
				numberFormat.setMaximumFractionDigits(fractionDigits);
				numberFormat.setMinimumFractionDigits(fractionDigits);
			}
			// showZero false blanks zeros. Example: 0.0 with showZero false gives "".
			if ((((Number) value).doubleValue() != 0) || showZero) {
				// The trailing space keeps the digits away from the right edge of the cell.
				outputText = numberFormat.format(value) + " ";
			}
			this.setText(outputText);
			this.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this;
	}

}
