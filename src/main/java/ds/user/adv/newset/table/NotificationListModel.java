/*
 * A read-only four-column table of UserRange notification rules: position icon, completion
 * condition, detail level and recipient name. Rows live in a local list that is changed through
 * addRow, removeRow and setRow, and each of these fires the matching table event. Column 1
 * translates the row's limit by comparing it with CompletionStatus ordinals. Column 2 translates
 * the row by testing bits 0x10 and 0x1 of notificationFlags. indexOfRow looks for an existing row
 * with equal field values.
 */
package ds.user.adv.newset.table;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.userapi.UserRange;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public final class NotificationListModel extends SortableTableModel {

    /**
     * These entries are message keys; the empty first key is shown as a single space.
     */
    private static final List COLUMN_NAMES = new ArrayList(4);
    static {
        COLUMN_NAMES.add(""); //$NON-NLS-1$
        COLUMN_NAMES.add("adv.newset.table.NotificationListModel.ColumnName_Completion"); //$NON-NLS-1$
        COLUMN_NAMES.add("adv.newset.table.NotificationListModel.ColumnName_Detailed"); //$NON-NLS-1$
        COLUMN_NAMES.add("adv.newset.table.NotificationListModel.ColumnName_Recipient"); //$NON-NLS-1$
    }

    private static final List COLUMN_CLASSES = new ArrayList(4);
    static {
        COLUMN_CLASSES.add(ImageIcon.class);
        COLUMN_CLASSES.add(String.class);
        COLUMN_CLASSES.add(String.class);
        COLUMN_CLASSES.add(String.class);
    }

    private List rows = new ArrayList(0);

    /**
     * Returns the list itself, so changes made through it fire no table events.
     */
    public final List getRows() {

        return rows;
    }

		/**
		 * Returns null for r at or past the end; a negative r reaches List.get and throws.
		 */
		public final UserRange getRow(int r) {

			if(r >= getRowCount()) {

				return null;

			} else {

				return (UserRange) rows.get(r);
			}
		}

    @Override
    public final int getRowCount() {

        return rows.size();
    }

	public final void addRow(UserRange newRow) {

		rows.add(newRow);
		// The event range is the single new row, rows.size() - 1.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

    public final void removeRow(int r) {

		rows.remove(r);
		// The deleted range is the single removed row, r.
		fireTableRowsDeleted(r, r);
    }

    public final void setRow(int r, UserRange newRow) {

        rows.set(r, newRow);
		fireTableRowsUpdated(r, r + 1);
    }

    @Override
    public final String getColumnName(int column) {

        if(column < getColumnCount()) {

			if(((String) COLUMN_NAMES.get(column)).length() > 0) {

			    return Messages.getString((String) COLUMN_NAMES.get(column));

			} else {

				return " "; //$NON-NLS-1$
			}

        } else {

            return "Error :("; //$NON-NLS-1$
        }
    }

    @Override
    public final int getColumnCount() {

        return COLUMN_NAMES.size();
    }

    @Override
	public final Object getValueAt(int row, int column) {

		if ((row >= getRowCount()) || (column < 0) || (column >= getColumnCount())) {

			return null;
		}

		UserRange range = (UserRange) rows.get(row);

        switch (column) {

            case 0: {

				// Positions 0 to 3 map to the four icons. Any other value breaks out of the switch
				// and reaches the final return null.
				switch((int) range.position) {

					case 0: return Icons.positionIcon0;
					case 1: return Icons.positionIcon1;
					case 2: return Icons.positionIcon2;
					case 3: return Icons.positionIcon3;
				}
				break;
			}
			case 1: {

				// The limit is compared with enum ordinals: for example, limit 3 matches ALL and 4
				// matches COMPLETED_WITH_WARNINGS. A value outside 0..4 gives null.
				if(range.limit == CompletionStatus.ALL.ordinal()) {

					return Messages.getString("all"); //$NON-NLS-1$

				} else if(range.limit == CompletionStatus.COMPLETED_SUCCESSFULLY.ordinal()) {

					return Messages.getString("completedSuccessfully"); //$NON-NLS-1$

				} else if(range.limit == CompletionStatus.COMPLETED_WITH_WARNINGS.ordinal()) {

					return Messages.getString("completedWithWarnings"); //$NON-NLS-1$

				} else if(range.limit == CompletionStatus.COMPLETED_WITH_ERRORS.ordinal()) {

					return Messages.getString("completedWithErrors"); //$NON-NLS-1$

				} else if(range.limit == CompletionStatus.INCOMPLETE.ordinal()) {

					return Messages.getString("incomplete"); //$NON-NLS-1$

				} else {

					return null;
				}
			}
			case 2: {

				// Bit 0x10 is checked first and wins over bit 0x1. Flags 0x11 show the
				// detailed-log text, 0x01 the plain detailed text, and 0 an empty string.
				if((range.notificationFlags & 0x10L) != 0) {

					return Messages.getString("adv.newset.table.NotificationListModel.DetailedWithDetailedLog"); //$NON-NLS-1$
				}
				if((range.notificationFlags & 1L) != 0) {

					return Messages.getString("adv.newset.table.NotificationListModel.Detailed"); //$NON-NLS-1$

				} else {

					return ""; //$NON-NLS-1$
				}
			}
			case 3: return range.name;
			default: {

				return "Error :("; //$NON-NLS-1$
			}
		}
		// Reached only when column 0 has a position outside 0..3.
		return null;
	}

    @Override
    public final Class getColumnClass(int column) {

        return (Class) COLUMN_CLASSES.get(column);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {

		return false;
	}

	/**
	 * r and its name must be non-null, because compareTo is called on r.name. A stored row whose
	 * name is null also makes compareTo throw.
	 */
	public final int indexOfRow(UserRange r) {

		for(int i = 0; i < rows.size(); i++) {

			UserRange currentRow = (UserRange) rows.get(i);
			// Rows are matched on name, position, limit and notificationFlags. The first match is returned,
			// and -1 when there is none.
			if((r.name.compareTo(currentRow.name) == 0)
					&& (r.position == currentRow.position)
					&& (r.limit == currentRow.limit)
					&& (r.notificationFlags == currentRow.notificationFlags)) {

				return i;
			}
		}
		return -1;
	}
}
