/*
 * Presents audit entries as a read-only six-column Swing table: an icon and a text derived from
 * the operation code, the sent time, the user, a localized name for the table code, and the
 * message. setEntries installs the caller's list as the row source and fires a data change, and
 * getValueAt reads that list by row on each request.
 */
package ds.user.dialogs.logs.table;

import ds.user.pictures.Icons;
import app.userapi.AuditEntry;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class AuditLogTableModel extends SortableTableModel {
    /**
     * Holds the list passed to setEntries itself, not a copy, so the caller's later edits show up
     * without an event; when null, the model reports no rows and null cells.
     */
    private ArrayList entries = new ArrayList(0);

    /**
     * Localization keys indexed by column and parallel to COLUMN_CLASSES; the empty key belongs to
     * the icon column.
     */
    private static String[] COLUMN_NAMES = { "",
            "dialogs.logs.table.Time",
            "dialogs.logs.table.User",
            "dialogs.logs.table.Operation",
            "dialogs.logs.table.Table",
            "dialogs.logs.table.Description" 
            };
    private Class[] COLUMN_CLASSES = { ImageIcon.class, String.class,
            String.class, String.class, String.class, String.class };

    public final int getRowCount() {
        if ( this.entries == null )
            return 0;
        return this.entries.size();
    }

    public final String getColumnName(int column) {
        // Only the upper bound is tested, so a negative column throws
        // ArrayIndexOutOfBoundsException; the empty key gives a single space instead of a Messages
        // lookup.
        if ( this.getColumnCount() > column ) {
            return (this.COLUMN_NAMES [column].length() > 0) ? Messages.getString(this.COLUMN_NAMES [column]) : " ";
        } else
            return "Error :(";
    }

    public final int getColumnCount() {
        return this.COLUMN_NAMES.length;
    }

    public final Object getValueAt(int row, int column) {
        if ( this.entries == null )
            return null;
        if (row > this.entries.size() || column < 0
                || column >= this.getColumnCount())
            return null;

        AuditEntry ae = (AuditEntry) this.entries.get(row);

        switch (column) {
        case 0:
            // Operation codes 1 to 4 choose both the icon here and the text in column 3; any other
            // code gives null in both.
            switch ( ae.operation ) {
            case 1: return Icons.insertIcon;
            case 2: return Icons.deleteIcon;
            case 3: return Icons.updateIcon;
            case 4: return Icons.actionIcon;
            default: return null;
            }
            
        case 1:
            return new DateCell(ae.sentAt.getTime());
        case 2:
            return ae.user;
        case 3:
            switch ( ae.operation ) {
            case 1: return Messages.getString("dialogs.logs.table.Insert");
            case 2: return Messages.getString("dialogs.logs.table.Delete");
            case 3: return Messages.getString("dialogs.logs.table.Update");
            case 4: return Messages.getString("dialogs.logs.table.Action");
            default: return null;
            }

        case 4:
            // Table codes 1 to 21 map to localized names; other codes give null.
            switch ( ae.table ) {
            case 1: return Messages.getString("dialogs.logs.table.Setup");
            case 2: return Messages.getString("dialogs.logs.table.BackupSchedule");
            case 3: return Messages.getString("dialogs.logs.table.Permission");
            case 4: return Messages.getString("dialogs.logs.table.BackupSet");
            case 5: return Messages.getString("dialogs.logs.table.BackupFiles");
            case 6: return Messages.getString("dialogs.logs.table.UserID");
            case 7: return Messages.getString("dialogs.logs.table.Notification");
            case 8: return Messages.getString("dialogs.logs.table.PrePost");
            case 9: return Messages.getString("dialogs.logs.table.BackupScheduleDetail");
            case 10: return Messages.getString("dialogs.logs.table.GroupID");
            case 11: return Messages.getString("dialogs.logs.table.Roles");
            case 12: return Messages.getString("dialogs.logs.table.Retention");
            case 13: return Messages.getString("dialogs.logs.table.RetentionRule");
            case 14: return Messages.getString("dialogs.logs.table.Config");
            case 15: return Messages.getString("dialogs.logs.table.SetOption");
            case 16: return Messages.getString("dialogs.logs.table.AdditionalSetOption");
            case 17: return Messages.getString("dialogs.logs.table.nas_filer");
            case 18: return Messages.getString("dialogs.logs.table.nas_volume");
            case 19: return Messages.getString("dialogs.logs.table.nas_schedule");
            case 20: return Messages.getString("dialogs.logs.table.nas_retention");
            case 21: return Messages.getString("dialogs.logs.table.nas_vault");
            default: return null;
            }

        case 5:
            return ae.message;
        default:
            return null;
        }
    }

    /**
     * The caller's list becomes the model's storage, so changing it later without firing an event
     * leaves the table out of step; null is accepted and empties the table.
     */
    public final void setEntries(ArrayList entries) {
        this.entries = entries;
        this.fireTableDataChanged();
    }

    /**
     * Reads the array with no bound check; an index of 6 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Class getColumnClass(int c) {
        return COLUMN_CLASSES[c];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }

}
