package app.util.table;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Extended number renderer that does not only render numbers, but may replace zero 
 * ones with a given string. Such clarification of what zeros mean comes in handy, 
 * for example, when 0 means unlimited access.
 */
public final class ZeroTextNumberRenderer extends DefaultTableCellRenderer {

	/**
	 * Construct a ZeroTextNumberRenderer which may, or may not, show zero values.
	 *
	 * @param showZeroText whether zeros are shown; if false they are left blank.
	 */
	public ZeroTextNumberRenderer(boolean showZeroText) {

		super();
		this.showZeroText = showZeroText;

	}

	/**
	 * Construct a ZeroTextNumberRenderer which replaces zeros with a given text.
	 *
	 * @param showZeroText ignored; zeros are always shown.
	 * @param zeroText text to replace zero values with.
	 */
	public ZeroTextNumberRenderer(boolean showZeroText, String zeroText) {

		super();
		this.showZeroText = true;
		this.zeroText = zeroText;

	}

	/**
	 * Construct a ZeroTextNumberRenderer which shows zeros as numbers.
	 */
	public ZeroTextNumberRenderer() {
		this(true);
	}

	private boolean showZeroText;	//show zero value
	private String zeroText = "";	//String representing the value 0

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number) {
			NumberFormat numberFormat = ds.util.locale.NumberFormats.getNumberFormat();
			// Fractions are truncated, so 0.4 counts as zero and is replaced.
			long longValue = ((Number) value).longValue();
			//a zero is shown as the zero text, or left blank when zeros are hidden
			if ((longValue == 0) && (!showZeroText || (zeroText.length() != 0))) {
				if (showZeroText == true) {
					this.setText(zeroText);
				}
				else {
					this.setText("");
				}
			}
			else {
				this.setText(numberFormat.format(longValue));
			}
			this.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this;
	}

}
