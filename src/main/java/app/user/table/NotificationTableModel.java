package app.user.table;

import ds.errmsg.Messages;
import ds.user.adv.newset.table.CompletionStatus;
import ds.user.pictures.Icons;
import app.userapi.BackupItem;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Table of the notifications of a backup set: the method icon, the completion status that
 * triggers it, whether the report is detailed, and the recipient. Rows are the notification
 * items themselves, in the order they were added.
 */
public final class NotificationTableModel extends SortableTableModel {

    private static final String[] COLUMN_NAMES = {
        "", //$NON-NLS-1$
        "adv.newset.table.NotificationListModel.ColumnName_Completion", //$NON-NLS-1$
        "adv.newset.table.NotificationListModel.ColumnName_Detailed", //$NON-NLS-1$
        "adv.newset.table.NotificationListModel.ColumnName_Recipient" //$NON-NLS-1$
    };

    private static final Class[] COLUMN_CLASSES = {
        ImageIcon.class, String.class, String.class, String.class
    };

    private List rows = new ArrayList(0);

    /** A copy of the rows, so callers that change it do not change the model. */
    public final List getItems() {
        return new ArrayList(rows);
    }

    public final BackupItem getNotification(int row) {
        return (BackupItem) rows.get(row);
    }

    public final void addNotification(BackupItem item) {
        rows.add(item);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public final void setNotification(int row, BackupItem item) {
        rows.set(row, item);
        fireTableRowsUpdated(row, row);
    }

    public final void removeNotification(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public final void clearNotifications() {
        rows.clear();
        fireTableDataChanged();
    }

    /**
     * Notifications are matched on method, recipient, completion and options. The first match is
     * returned, and -1 when there is none.
     */
    public final int indexOf(BackupItem item) {
        for (int i = 0; i < rows.size(); i++) {
            BackupItem current = (BackupItem) rows.get(i);
            if (item.method == current.method
                    && item.completion == current.completion
                    && item.options == current.options
                    && String.valueOf(item.recipient).equals(String.valueOf(current.recipient))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public final String getColumnName(int column) {
        if (COLUMN_NAMES[column].length() > 0) {
            return Messages.getString(COLUMN_NAMES[column]);
        }
        return " "; //$NON-NLS-1$
    }

    @Override
    public final Class getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        if (row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return null;
        }
        BackupItem item = (BackupItem) rows.get(row);
        switch (column) {
            case 0:
                // A method outside 0 to 3 shows no icon.
                switch (item.method) {
                    case 0: return Icons.positionIcon0;
                    case 1: return Icons.positionIcon1;
                    case 2: return Icons.positionIcon2;
                    case 3: return Icons.positionIcon3;
                    default: return null;
                }
            case 1:
                // completion holds a CompletionStatus ordinal, as the settings dialog stores it.
                if (item.completion == CompletionStatus.ALL.ordinal()) {
                    return Messages.getString("all"); //$NON-NLS-1$
                } else if (item.completion == CompletionStatus.COMPLETED_SUCCESSFULLY.ordinal()) {
                    return Messages.getString("completedSuccessfully"); //$NON-NLS-1$
                } else if (item.completion == CompletionStatus.COMPLETED_WITH_WARNINGS.ordinal()) {
                    return Messages.getString("completedWithWarnings"); //$NON-NLS-1$
                } else if (item.completion == CompletionStatus.COMPLETED_WITH_ERRORS.ordinal()) {
                    return Messages.getString("completedWithErrors"); //$NON-NLS-1$
                } else if (item.completion == CompletionStatus.INCOMPLETE.ordinal()) {
                    return Messages.getString("incomplete"); //$NON-NLS-1$
                }
                return null;
            case 2:
                // Bit 0x10 (detailed log) is checked first, then bit 1 (detailed report).
                if ((item.options & 0x10L) != 0) {
                    return Messages.getString("adv.newset.table.NotificationListModel.DetailedWithDetailedLog"); //$NON-NLS-1$
                }
                if ((item.options & 1L) != 0) {
                    return Messages.getString("adv.newset.table.NotificationListModel.Detailed"); //$NON-NLS-1$
                }
                return ""; //$NON-NLS-1$
            default:
                return item.recipient;
        }
    }
}
