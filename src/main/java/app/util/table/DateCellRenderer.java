package app.util.table;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Render a Date in a table cell.
 */
public final class DateCellRenderer extends DefaultTableCellRenderer {

	////////////////////////// Data /////////////////////////////////////

	private DateFormat dateFormat;	//date format for strings

	////////////////////////// Constructor/ API ////////////////////////////////

	/**
	 * Construct a DateCellRenderer.
	 *
	 * @param dateFormat format to display the date in.
	 */
	public DateCellRenderer(final DateFormat dateFormat) {

		super();
		this.dateFormat = dateFormat;

	}

	/**
	 * Render date in table cell
	 */
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The superclass call sets colours and a default text first, so values that are not Dates
		// show their toString.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Date) {
			// dateFormat must not be null, or every Date cell throws. A DateFormat is not
			// thread-safe, but Swing renders on the event thread.
			this.setText(dateFormat.format((Date) value));
		}
		return this;

	}

}
