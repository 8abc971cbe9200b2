/*
 * Backs the prerequisite JTable with three read-only columns: a status icon, the rule name and a
 * status text, the first and last both derived from each row's status code. Rows are appended one
 * at a time through addRow, which fires an insert event, and are removed only all at once by
 * clearRows. getRow hands out the stored object itself, so a caller that changes its status or
 * detail must fire the row update on its own.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public final class PrerequisiteTableModel extends AbstractTableModel
{
	/**
	 * Kept in step with rowCount; each addRow grows both by one and clearRows empties both.
	 */
	private ArrayList rows = new ArrayList(0);
	private int rowCount = 0;
	private static String[] columnNames =
	{
			" ",
			Messages.getString("DSPrerequisitePanel.table.title.rule"),
			Messages.getString("DSPrerequisitePanel.table.title.status") };
	private ImageIcon successIcon =
			new ImageIcon(this.getClass().getResource(
					"/ds/user/pictures/icon_success.png"));
	private ImageIcon failedIcon =
			new ImageIcon(this.getClass().getResource(
					"/ds/user/pictures/icon_failed.png"));
	private ImageIcon warningIcon =
			new ImageIcon(this.getClass().getResource(
					"/ds/user/pictures/icon_warning.png"));
	private ImageIcon checkingIcon =
			new ImageIcon(this.getClass().getResource("/ds/pictures/icon_up.png"));
	/**
	 * Declaring ImageIcon for column 0 makes JTable draw that column with its icon renderer rather
	 * than as text.
	 */
	private Class[] columnClasses =
	{
			ImageIcon.class, String.class, String.class };

	
	public final PrerequisiteRow getRow(int i)
	{
		// Indexes at or past the count give null instead of throwing; a negative index still
		// reaches the list and throws there.
		if (i >= rowCount) return null;
		return (PrerequisiteRow) rows.get (i);
	}

	
	@Override
	public final int getRowCount()
	{
		return rowCount;
	}


	@Override
	public final String getColumnName(int column)
	{
		if (column < getColumnCount())
		{
			return columnNames[column];
		}
		else
		{
			return " ";
		}
	}


	@Override
	public final int getColumnCount()
	{
		return columnNames.length;
	}


	@Override
	public final Object getValueAt(int row, int column)
	{
		if ((row > rowCount) || (column < 0) || (column >= getColumnCount()))
		{
			return null;
		}

		PrerequisiteRow checkRow = (PrerequisiteRow) rows.get (row);
		switch (column)
		{
			// status icon
			case 0:
				switch (checkRow.status)
				{
					// A row not yet checked has no icon; a fresh row added by the run shows an
					// empty first cell and an empty status text.
					case PrerequisiteRow.STATUS_INITIATED:
						return null;

					case PrerequisiteRow.STATUS_SUCCEEDED:
						return successIcon;

					case PrerequisiteRow.STATUS_FAILED:
						return failedIcon;

					case PrerequisiteRow.STATUS_WARNING:
						return warningIcon;
						
					case PrerequisiteRow.STATUS_CHECKING:
						return checkingIcon;
						
					default:
						return checkRow.ruleName;
				}
			

			// rule
			case 1:
				return checkRow.ruleName;
			

			// status text
			case 2:
				switch (checkRow.status)
				{
					case PrerequisiteRow.STATUS_INITIATED:
						return "";

					case PrerequisiteRow.STATUS_SUCCEEDED:
						return Messages.getString("verify.status.passed");

					case PrerequisiteRow.STATUS_FAILED:
						return Messages.getString("verify.status.failed");

					case PrerequisiteRow.STATUS_WARNING:
						return Messages.getString("verify.status.warning");
						
					case PrerequisiteRow.STATUS_CHECKING:
						return Messages.getString("verify.status.checking");
						
					default:
						return "";
				}

			default:
				return null;
		}
	}


	public final void addRow (PrerequisiteRow newRow)
	{
		rows.add (newRow);
		rowCount++;
		// With two rows already present, the third add makes rowCount 3 and reports index 2 as
		// inserted.
		fireTableRowsInserted (rowCount - 1, rowCount - 1);
	}


	public final void clearRows()
	{
		rows.clear();
		int oldSize = rowCount;
		rowCount = 0;
		fireTableRowsDeleted (0, oldSize);
	}


	@Override
	public final Class getColumnClass(int column)
	{
		return columnClasses[column];
	}


	@Override
	public final boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
