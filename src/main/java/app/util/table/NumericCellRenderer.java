package app.util.table;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import ds.errmsg.ExceptionHandler;

/**
 * Cell renderer for numbers.
 */
public final class NumericCellRenderer extends DefaultTableCellRenderer {

	/////////////////////////// API function ///////////////////////////////////

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		//a null value leaves the cell empty
		if (value == null) {
			this.setText("");
			return this;
		}
		//parse the leading number of the cell, then reformat it and keep the trailing unit text
		String formattedValue = value.toString().trim();
		try {
			// parse reads only the leading number, so "1,234 kB" gives 1234 and leaves the unit
			// for the next step.
			Number number = NumberFormat.getInstance().parse(formattedValue);
			// Everything from the first space onward is kept: "1234 kB" keeps " kB", and "1234"
			// keeps nothing.
			formattedValue = (formattedValue.indexOf(' ') >= 0) ? formattedValue.substring(formattedValue.indexOf(' ')) : "";
			// Fractions are truncated by longValue: "12.7 s" is shown as "12 s".
			formattedValue = ds.util.locale.NumberFormats.getNumberFormat().format(number.longValue()) + formattedValue;
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		//display number trailing aligned
		this.setText(formattedValue);
		this.setHorizontalAlignment(SwingConstants.TRAILING);
		return this;
	}

}
