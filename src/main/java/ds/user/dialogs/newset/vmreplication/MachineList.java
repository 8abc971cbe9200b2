/*
 * Table model that shows a list of CustomerRecord rows in nine columns. Reads map record fields to
 * display text. Writes convert text back into fields and tell the owner dialog: onWindowChanged
 * for columns 4 and 7, and applyRenderer for column 8. Column 8 keeps a state code "0" to "3" in
 * country, and the record's active flag decides which code a label maps to. Editability of the
 * checkbox, generations and flag cells follows that code. setRows swaps in a new list and fires
 * the matching table events.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.errmsg.Messages;
import app.userapi.CustomerRecord;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import app.util.table.SortableTableModel;

public final class MachineList extends SortableTableModel
{
	/**
	 * The header order must match the cases in getValueAt and setValueAt, columnClasses and
	 * columnWidths, with nine entries in each.
	 */
	private static String columnNames[] =
		{
			/* 選択 */
			Messages.getString("dialog.vmrconfig.location.Selected"),
			/* DSBox ホスト名 */
			Messages.getString("dialog.vmrconfig.location.DSBoxIPAddr"),
            /* 接続ポート */
            Messages.getString("dialog.vmrconfig.location.SourcePort"),
			/* セット名 */
			Messages.getString("dialog.vmrconfig.location.SetName"),
			/* VM種類 */
			Messages.getString("dialog.vmrconfig.location.ServerType"),
			/* ソースパス */
			Messages.getString("dialog.vmrconfig.location.SourcePath"),
			/* 接続先パス */
			Messages.getString("dialog.vmrconfig.location.DestPath"),
			/* 世代数 */
			Messages.getString("dialog.vmrconfig.location.Generations"),
			/* フラグ */
			Messages.getString("dialog.vmrconfig.location.Flags")
		};

	/**
	 * Table column size list
	 */
	public static final int columnWidths[] = { 22, 108, 70, 200, 70, 340, 340, 160, 120 };
	/**
	 * setRows stores the caller's list itself. rowCount only follows its size when setRows is
	 * called again.
	 */
	private List rows = new ArrayList();
	protected int rowCount = 0;
	private VmReplicationDialog owner;

    /**
     * Any row at or past rowCount gives null. A negative row still reaches rows.get and throws
     * IndexOutOfBoundsException.
     */
    public final CustomerRecord getSetting(final int row)
    {
        if (row >= rowCount)
        {
            return null;
        }
        return (CustomerRecord)rows.get(row);
    }


	/**
	 * Column 0 reports JCheckBox and column 8 reports JButton, so the table looks up renderers for
	 * those classes. getColumnClass indexes this array with no bounds check.
	 */
	private Class columnClasses[] = {
		JCheckBox.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		JButton.class,
	};

	public final int getRowCount()
	{
		return rowCount;
	}

	public final String getColumnName(int column)
	{
		// An index past the last column gets the "Error :(" header instead of an exception.
		if (column < getColumnCount())
		{
			return columnNames[column];
		}
		return "Error :(";
	}

	public final int getColumnCount()
	{
		return columnNames.length;
	}

	public final void setValueAt(Object value, int row, int column)
	{
		// The value must be a Boolean for column 0 and a String for every other column, or the
		// cast throws ClassCastException.
		CustomerRecord crstate = (CustomerRecord) rows.get(row); // get the row
		switch (column)
		{
		case 0:
			crstate.locked = (Boolean) value;
			break;
		case 1:
			// Only spaces are removed, for example "host 01" becomes "host01". Tabs and other
			// whitespace are kept.
			crstate.lastName = ((String) value).replaceAll(" ", "");
			break;
		case 2:
			crstate.role = (String) value;
			break;
		case 3:
			crstate.firstName = (String) value;
			break;
		case 4:
			// Only the exact text "Hyper-V" sets verified. Any other string, including "VM Ware",
			// clears it.
			if (((String) value).compareTo("Hyper-V") == 0)
			{
				crstate.verified = true;
			}
			else
			{
				crstate.verified = false;
			}
            owner.onWindowChanged(true);
			break;
		case 5:
			crstate.region = (String) value;
			break;
		case 6:
			crstate.postalCode = (String) value;
			break;
		case 7:
			crstate.phone = (String) value;
            owner.onWindowChanged(true);
			break;
		case 8:
			// Map the flag text or code to its state code and colour
			Color color;
			// The label or code maps to a state code through a ladder. If the value is "Fail
			// Over"/"0" and the row is active, the code is "0" (blue). Otherwise, if it is "Fail
			// Back"/"1" and the row is active, the code is "1" (green). Otherwise "Fail Over
			// Running"/"2" gives "2" and anything else gives "3", both red. For example, "Fail
			// Over" on an inactive row falls through to "3".
			boolean logical = (((String) value).compareTo("Fail Over") == 0) | (((String) value).compareTo("0") == 0);
			if (!logical | !crstate.active)
			{
				logical = (((String) value).compareTo("Fail Back") == 0) | (((String) value).compareTo("1") == 0);
				if (!logical | !crstate.active)
				{
					if (!((((String) value).compareTo("Fail Over Running") == 0) | (((String) value).compareTo("2") == 0)))
					{
						crstate.country = "3";
						color = Color.RED;
					}
					else
					{
						crstate.country = "2";
						color = Color.RED;
					}
				}
				else
				{
					crstate.country = "1";
					color = Color.GREEN;
				}
			}
			else
			{
				color = Color.BLUE;
				crstate.country = "0";
			}
			// applyRenderer gets the text as passed in, not the computed code, together with the
			// colour, the active flag and the new code.
			owner.applyRenderer((String) value, color, crstate.active, crstate.country);
			break;
		}
	}

	/**
	 * Unlike getSetting, this has no rowCount check, so an out-of-range row throws.
	 */
	public final CustomerRecord getSettingAt(int row)
	{
		return (CustomerRecord) rows.get(row);
	}

	/**
	 * Copies version and birthDate from the LibraryEntry into the row's record. It fires no table
	 * event.
	 */
	public final void copyRowState(LibraryEntry state, int row)
	{
		CustomerRecord crstate = (CustomerRecord) rows.get(row);
		crstate.version = state.version;
		crstate.birthDate = state.birthDate;
	}

	public final Object getValueAt(int row, int column)
	{
		CustomerRecord crstate = (CustomerRecord) rows.get(row);
		// This value is returned only for a column outside 0 to 8.
		Object result = "Error :(";

		switch (column)
		{

		case 0:
			return crstate.locked;
		case 1:
			return crstate.lastName;
		case 2:
			result = crstate.role;
			return result;
		case 3:
			result = crstate.firstName;
			return result;
		case 4:

			// This reverses the column 4 write, so "Hyper-V" and "VM Ware" both round-trip.
			if (crstate.verified)
			{
				result = "Hyper-V";
			}
			else
			{
				result = "VM Ware";
			}

			return result;
		case 5:

			result = crstate.region;
			return result;
		case 6:

			result = crstate.postalCode;
			return result;
		case 7:

			result = crstate.phone;
			return result;
		case 8:

			// The same ladder runs on the stored country, which may hold a code or a label.
			// Examples: an active row with "1" shows "Fail Back". An inactive row with "0" shows
			// "Fail Back Running". Code "2" shows "Fail Over Running". country must not be null.
			boolean logical = (crstate.country.compareTo("0") == 0) | (crstate.country.compareTo("Fail Over") == 0);
			if (!logical | !crstate.active)
			{
				logical = (crstate.country.compareTo("1") == 0) | (crstate.country.compareTo("Fail Back") == 0);
				if (!logical | !crstate.active)
				{
					if (!((crstate.country.compareTo("Fail Over Running") == 0) | (crstate.country.compareTo("2") == 0)))
					{
						result = "Fail Back Running";
					}
					else
					{
						result = "Fail Over Running";
					}
				}
				else
				{
					result = "Fail Back";
				}
			}
			else
			{
				result = "Fail Over";
			}

			// Every read of column 8 passes the label through setValueAt, which calls
			// applyRenderer; the row keeps the code it had.
			String code = crstate.country;
			// Example: an inactive row with code "0" shows "Fail Back Running". setValueAt maps
			// that to "3" before the next line restores "0".
			setValueAt(result, row, 8);
			crstate.country = code;
			return result;
		}
		return result;
	}

	public final Class getColumnClass(int column)
	{
		return columnClasses[column];
	}

    public final boolean isCellEditable(final int rowIndex, final int columnIndex)
    {
        // The row must be below rowCount so that crec is not null.
        CustomerRecord crec = this.getSetting(rowIndex);
        boolean result = false;

        switch (columnIndex)
        {
            case 0:
                // The checkbox is locked while the row is in a running state, meaning code "2" or
                // "3" or their labels.
                if ((crec.country.compareTo("2") == 0)
                    | (crec.country.compareTo("Fail Over Running") == 0)
                    | (crec.country.compareTo("3") == 0)
                    | (crec.country.compareTo("Fail Back Running") == 0))
                {
                    result = false;
                }
                else
                {
                    result = true;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                result = false;
                break;
            case 7:
                // Generations can be edited only in the "Fail Over" state ("0"), whatever the
                // active flag is.
                if ((crec.country.compareTo("0") == 0)
                    | (crec.country.compareTo("Fail Over") == 0))
                {
                    result = true;
                }
                else
                {
                    result = false;
                }
                break;
            case 8:
                // The flag button can be clicked only on active rows.
                return crec.active;
        }
        return result;
    } // end of isCellEditable()


	/**
	 * Set rows grid
	 * 
	 * @param rows
	 */
	public final void setRows(List rows)
	{
		// Example: going from 3 rows to 5 fires inserted 3..4. Going from 5 to 2 fires deleted
		// 2..4. Equal sizes fire only the full data change.
		int oldSize = this.rows.size();
		this.rows = rows;
		rowCount = this.rows.size();
		if (oldSize < rowCount)
		{ // notify of insertion.
			fireTableRowsInserted(oldSize, rowCount - 1);
		}
		if (oldSize > rowCount)
		{ // notify of removal.
			fireTableRowsDeleted(rowCount, oldSize - 1);
		}
		// Fire the data update cycle
		fireTableDataChanged();
	}

	/**
	 * The owner receives onWindowChanged and applyRenderer calls from setValueAt.
	 */
	public MachineList(VmReplicationDialog owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * owner stays null here. setValueAt on columns 4, 7 and 8, and getValueAt on column 8,
	 * dereference it.
	 */
	public MachineList()
	{
	}
}
