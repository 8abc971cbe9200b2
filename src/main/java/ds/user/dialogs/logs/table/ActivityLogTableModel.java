/*
 * Supplies a read-only Swing table model for activity log records: setEntries copies a list of
 * ProfileRecord5 objects into the model and stamps the refresh time, and getValueAt turns each
 * record field into a cell, mapping numeric type, rank and reserve codes to icons and localized
 * strings. Two flags can hide the Customer and Node ID columns. toModelColumn shifts the column
 * indexes the table passes onto the fixed eighteen-entry name and class lists, and toViewColumn
 * shifts the other way. Changing a flag fires a structure change, while loading entries fires a
 * data change.
 */
package ds.user.dialogs.logs.table;

import ds.user.pictures.Icons;
import app.userapi.ProfileRecord5;
import app.util.table.ElapsedTime;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.DateCell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Two index spaces are in use: view indexes, which the table passes and which skip hidden columns,
 * and model indexes 0 to 17, which address COLUMN_NAMES, COLUMN_CLASSES and the cases in
 * getValueAt.
 */
public final class ActivityLogTableModel extends SortableTableModel {
    /**
     * Records in display order; setEntries refills it in place, and getEntry and getValueAt index
     * it by row.
     */
    private List rows = new ArrayList(0);
    /**
     * When true, model column 6 (Node ID) is left out of the column count and skipped by the index
     * mapping.
     */
    private boolean hideNodeId;
    /**
     * When true, model column 4 (Customer) is left out of the column count and skipped by the
     * index mapping.
     */
    private boolean hideCustomer;
    /**
     * Time of the last setEntries call; the Duration column measures unfinished records up to this
     * moment, so those values stay fixed between refreshes instead of following the clock.
     */
    private Date refreshTime = new Date();

    /**
     * Returns null for a row past the end; a negative row reaches List.get and throws
     * IndexOutOfBoundsException.
     */
    public final ProfileRecord5 getEntry(int row) {
        if ( row >= this.rows.size() )
            return null;
        return (ProfileRecord5) this.rows.get(row);
    }

    public final int getRowCount() {
        return this.rows.size();
    }

    /**
     * Steps over hidden columns, Customer first, so the Node ID test sees the already shifted
     * value. Example with both hidden: view 3 stays 3, view 4 becomes 5 (Description), and view 5
     * becomes 6 and then 7 (warnings).
     */
    private int toModelColumn(int column) {
        int modelColumn = column; 
        if ( this.hideCustomer && modelColumn >= 4 /* skip Customer */ )
            modelColumn++;
        if ( this.hideNodeId && modelColumn >= 6 /* skip Node ID */ )
            modelColumn++;
        return modelColumn; 
    }

    /**
     * The icon column's key is empty, so it gets a single space instead of a Messages lookup; a
     * model index beyond the list yields the literal error text.
     */
    public final String getColumnName(int column) {
        int modelColumn = toModelColumn( column );
        if (ActivityLogTableModel.COLUMN_NAMES.size() > modelColumn) {
            String s = (String) ActivityLogTableModel.COLUMN_NAMES.get(modelColumn);
            return s.length() > 0 ? Messages.getString(s) : " ";
        } else
            return "Error :(";
    }

    /**
     * Starts from the eighteen names and drops one per hidden column, so the table sees 16 to 18
     * columns.
     */
    public final int getColumnCount() {
        int c = ActivityLogTableModel.COLUMN_NAMES.size();
        if ( this.hideNodeId ) 
            c--;
        if ( this.hideCustomer ) 
            c--;
        return c; 
    }

    /**
     * Out-of-range columns are checked against the reduced count, then mapped to a model index, so
     * each case below reads a fixed record field whichever columns are hidden.
     */
    public final Object getValueAt(int row, int column) {
        if (row > this.rows.size() || column < 0
                || column >= this.getColumnCount())
            return null;
        int modelColumn = toModelColumn( column );  
        ProfileRecord5 rec = (ProfileRecord5) this.rows.get(row);
        switch (modelColumn) {
        case 0:
            //icon
            switch(rec.type ) {
            case 0:
                return Icons.wizardNewClientIcon;
            case 1: 
                // Type 1 records are split by reserve: 0x0b, which is 11, the same value column 17
                // labels, picks a different icon from other type 1 records.
                if ( rec.reserve == 0x0b ) // CDP backup
                        return PictureIcons.eventCdpBackupIcon;
                return Icons.treeFolderIcon ; 
            case 2: case 68:
                return Icons.treeCustomerRootIcon;
            case 3: case 51:
                return Icons.lookNFeelIcon;
            case 4: case 57: case 60:
                return Icons.eventLogSmallIcon;
            case 5:
                return Icons.lookNFeelIcon;
            case 6: 
                return Icons.recoveryIcon;
            case 7: 
                return Icons.registrationIcon;
            case 10: 
                return   Icons.synchronizationIcon;
            case 13: case 38:
                return Icons.customWizardIcon;
            case 14: 
                return Icons.wizardClientIcon;
            case 17: 
                return Icons.onlineFileSummaryIcon;
            case 26:
            case 70:
            case 71:
            case 73:
            case 74:
            case 75:
                return Icons.replicationIcon;
            case 34: 
                return Icons.validationIcon;
            case 39: case 41: case 42:
                return Icons.restoreRequestIcon;
            case 40: 
                return Icons.retentionIcon;
            case 46:
                return Icons.tapeConversionIcon;
            case 52:
                return Icons.cacheMonitorIcon;
            case 53:
            case 56: 
                return Icons.cacheCopyIcon;
            case 55: 
                return Icons.customWizardIcon;
            case 58:
                return Icons.wizardNewClientIcon;
            case 61: 
                return Icons.treeCustomerRootIcon;
            case 64: 
                return PictureIcons.snapshotIcon;
            case 65:
                return Icons.eventLogSmallIcon;
            case 67: 
                return Icons.treeCustomerRootIcon;
            case 72:
                return Icons.nocConnectionIcon;
            default: return null;
            }
        case 1:
            return rec.fullName;
        case 2:
            // Maps the same type codes as the icon switch to localized names; 58 reuses the
            // Connection text of 0, and unlisted codes give null.
            switch ( rec.type ) {
            case 0: 
                return Messages.getString("dialogs.logs.table.Connection");
            case 1:
                return Messages.getString("dialogs.logs.table.Backup");
            case 2:
                return Messages.getString("dialogs.logs.table.Restore");
            case 3: 
                return Messages.getString("dialogs.logs.table.DailyAdmin");
            case 4: 
                return Messages.getString("dialogs.logs.table.Delete");
            case 5:
                return Messages.getString("dialogs.logs.table.WeeklyAdmin");
            case 6: 
                return Messages.getString("dialogs.logs.table.Recovery");
            case 7: 
                return Messages.getString("dialogs.logs.table.Registration");
            case 10: 
                return Messages.getString("dialogs.logs.table.Synchronization");
            case 13:
                return Messages.getString("dialogs.logs.table.LANAnalyze");
            case 14: 
                return Messages.getString("dialogs.logs.table.Portable");
            case 17: 
                return Messages.getString("dialogs.logs.table.OnlineFileSummary");
            case 26:
                return Messages.getString("dialogs.logs.table.Replication");
            case 34: 
                return Messages.getString("dialogs.logs.table.Validation");
            case 38:
                return Messages.getString("dialogs.logs.table.blmrestore");
            case 39:
                return Messages.getString("dialogs.logs.table.blmrequest");
            case 40: 
                return Messages.getString("dialogs.logs.table.Retention");
            case 41:
                return Messages.getString("dialogs.logs.table.DiscTape.Request");
            case 42: 
                return Messages.getString("dialogs.logs.table.DiscTape.Restore");
            case 46:
                return Messages.getString("dialogs.logs.table.TapeConversion");
            case 51: 
                return Messages.getString("dialogs.logs.table.AppAutoUpg");
            case 52:
                return Messages.getString("dialogs.logs.dialog.ActivityLog.CacheMonitor");
            case 53:
                return Messages.getString("dialogs.logs.dialog.ActivityLog.CacheCopy");
            case 55: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.NetRes");
            case 56: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.Convert");
            case 57: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.CancelConvert");
            case 58:    
                return Messages.getString("dialogs.logs.table.Connection");
            case 60: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.CleanTrash");
            case 61: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.SalesforceUpload");
            case 64: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.SnapVault");
            case 65: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.SnapVault.Delete");
            case 67: 
                return Messages.getString("dialogs.logs.dialog.ActivityLog.SnapRestore");
            case 68: 
                return Messages.getString("dialogs.logs.table.flrrestore");
            case 70:
                return Messages.getString("dialogs.logs.table.Replication.FailOver");
            case 71:
                return Messages.getString("dialogs.logs.table.Replication.FailBack");
            case 72:
                return Messages.getString("dialogs.logs.dialog.ActivityLog.NOCConnection");
            case 73:
                return Messages.getString("dialogs.logs.table.ContReplication");
            case 74:
                return Messages.getString("dialogs.logs.table.ContReplication.FailOver");
            case 75:
                return Messages.getString("dialogs.logs.table.ContReplication.FailBack");
            default:  
                    return null;
            }
        case 3:
            return rec.email;
        case 4: 
            return rec.region;
        case 5:
            return rec.phone;
        case 6: 
            return new Long(rec.limit);
        // Model columns 7 and 8 are the warnings and errors columns and carry sessionCount and
        // referralId; the Completion case below reads the same two fields.
        case 7:
            return new Long(rec.sessionCount );
        case 8: 
            return new Long(rec.referralId);
        case 9:
            return new DateCell(rec.joinDate.getTime());
        case 10: 
            return new DateCell(rec.leaveDate.getTime());
        case 11: 
            {
                // A leaveDate of 0 makes the duration run to refreshTime. Example: joinDate 1000
                // ms, leaveDate 0, refresh at 61000 ms gives 60000 ms; with leaveDate 31000 it
                // gives 30000 ms.
                long l = rec.leaveDate.getTime() == 0 ? this.refreshTime.getTime() : rec.leaveDate.getTime();
                return new ElapsedTime( l - rec.joinDate.getTime() );
            } 
        case 12: 
            return new Long( rec.createdMillis ) ;
        case 13: 
            return new Long( rec.loginMillis ) ;
        case 14: 
            return new Long(rec.debit);
        case 16: 
            return new Long(rec.credit);
        case 17: //reserve 
            // The reserve field is narrowed to int for the switch; codes other than the four
            // listed give an empty string rather than null.
            switch ( new Long(rec.reserve).intValue() ) {
            case 30: return Messages.getString("dialogs.logs.table.snap_create"); 
            case 31: return Messages.getString("dialogs.logs.table.snap_resync"); 
            case 32: return Messages.getString("dialogs.logs.table.snap_deactivate"); 
            case 11: 
                return Messages.getString("dialogs.logs.table.CDPBackup");
            default: return ""; 
            }
        case 15: 
            // Completion column. For rank 0 the text comes from the record: a leaveDate of 0 or
            // less means in progress, otherwise referralId above 0 marks errors and sessionCount
            // above 0 marks warnings. Example: referralId 2 with sessionCount 0 gives the
            // errors-only text. Ranks 1 to 33 each have a fixed text, and other ranks give an
            // empty string. StatusCellRenderer draws the rank 0 texts and the empty string in
            // black and every other text in red.
            switch ( rec.rank ) {
            case 0:
                if ( rec.leaveDate.getTime() <= 0 ) 
                    return Messages.getString("dialogs.logs.table.in.progress");
                else if ( rec.referralId > 0 ) 
                    return rec.sessionCount > 0 ? Messages.getString("completedWithErrorsAndWarnings") : Messages.getString("completedWithErrors");
                else 
                    return rec.sessionCount > 0 ? Messages.getString("completedWithWarnings") : Messages.getString("completedSuccessfully");
            case 1:
                return Messages.getString("dialogs.logs.table.UserStop");
            case 2:
                return Messages.getString("dialogs.logs.table.TimeLimit");
            case 3:
                return Messages.getString("dialogs.logs.table.ErrorLimit");
            case 4:
                 return Messages.getString("dialogs.logs.table.StorageLimit");
            case 5:  
                 return Messages.getString("dialogs.logs.table.Shutdown");
            case 6:  
                return Messages.getString("dialogs.logs.table.Disconnect");
            case 7:  
                return Messages.getString("dialogs.logs.table.NoResource");
            case 8:  
                return Messages.getString("dialogs.logs.table.Exception");
            case 9:  
                    return Messages.getString("dialogs.logs.table.NoConnect");
            case 10:
                return Messages.getString("dialogs.logs.table.PrepostFailure");
            case 11:
                return Messages.getString("dialogs.logs.table.Synchronization");
            case 12: 
                return Messages.getString("dialogs.logs.table.NoShare");
            case 13: 
                return Messages.getString("dialogs.logs.table.controlfile.error");
            case 14:
                return Messages.getString("dialogs.logs.table.db.notopen");
            case 15:
                return Messages.getString("dialogs.logs.table.CouldNotAllocate");
            case 16:
                return Messages.getString("dialogs.logs.table.failed.find.catroot");
            case 17:
                return Messages.getString("dialogs.logs.table.failed.open.catalog");
            case 18:
                return Messages.getString("dialogs.logs.table.Locked");
            case 19: 
                return Messages.getString("dialogs.logs.table.UpgradeStop");
            case 20: case 21: 
                    return Messages.getString("dialogs.logs.table.QuotaReached");
            case 22: 
                return Messages.getString("dialogs.logs.table.Failed");
            case 23: 
                return Messages.getString("dialogs.logs.table.UnexpectedStop");
            case 24: 
                return Messages.getString("dialogs.logs.table.NotAllowed");
            case 25: 
                return Messages.getString("dialogs.logs.table.nospace");
            case 26: 
                return Messages.getString("dialogs.logs.table.NoLocalStoragePath");
            case 27: 
                return Messages.getString("dialogs.logs.table.no.source");
            case 28: 
                return Messages.getString("dialogs.logs.table.yield");
            case 29: 
                return Messages.getString("dialogs.logs.table.invalid.buffer");
            case 30: 
                return Messages.getString("dialogs.logs.table.SysReqStop");
            case 31:
                return Messages.getString("dialogs.logs.table.metadata.check");
            case 32:
                return Messages.getString("dialogs.logs.table.failed.snapshot");
            case 33:
                return Messages.getString("dialogs.logs.table.nolsspace");
            default:
                return "";
            }
        }
        
        // Reached only for a model column with no case; every index 0 to 17 has one.
        return null;
    }

    /**
     * Copies the list contents into the model's own list, so later changes to the caller's list
     * are not seen. refreshTime is stamped before listeners are notified, so redrawn Duration
     * cells use the new time. A null list makes addAll throw after the old rows were already
     * cleared.
     */
    public final void setEntries(List entries) {
        this.rows.clear();
        this.rows.addAll(entries);
        this.refreshTime = new Date();
        this.fireTableDataChanged();
    }

    /**
     * Uses the same view-to-model mapping as getValueAt, so column types follow hidden columns; an
     * index past the list throws from List.get.
     */
    public final Class getColumnClass(int c) {
        int modelColumn = toModelColumn( c );  
        return (Class) ActivityLogTableModel.COLUMN_CLASSES.get(modelColumn);
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Both lists are indexed by model column and must keep the same eighteen-entry order as the
     * cases in getValueAt. toModelColumn and toViewColumn hard-code Customer at 4 and Node ID at
     * 6, so inserting a column before those positions means changing those constants too.
     */
    private static final List COLUMN_CLASSES = new ArrayList(18);
    private static final List COLUMN_NAMES = new ArrayList(18);
    static {
        ActivityLogTableModel.COLUMN_CLASSES.add(ImageIcon.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class);
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // warnings
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // errors
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class); // start
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class); // end
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // duration
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // files
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // online
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // transmit amount
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class); // completion
        ActivityLogTableModel.COLUMN_CLASSES.add(Long.class); // ID
        ActivityLogTableModel.COLUMN_CLASSES.add(String.class); // note


        ActivityLogTableModel.COLUMN_NAMES.add("");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Username");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Type");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Owner");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Customer");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Description");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.NodeID");
        ActivityLogTableModel.COLUMN_NAMES.add("warnings");
        ActivityLogTableModel.COLUMN_NAMES.add("errors");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Start");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.End");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Duration");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Files");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Online");
        ActivityLogTableModel.COLUMN_NAMES
                .add("dialogs.logs.table.TransmitAmount");
        ActivityLogTableModel.COLUMN_NAMES
                .add("dialogs.logs.table.Completion");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.ID");
        ActivityLogTableModel.COLUMN_NAMES.add("dialogs.logs.table.Note");
    }
    public final boolean getHideNodeId() {
        return hideNodeId;
    }
    /**
     * Hiding changes the column count and the index mapping, so this fires a structure change
     * rather than a data change and the table rebuilds its columns.
     */
    public final void setHideNodeId(boolean hide) {
        this.hideNodeId = hide;
        this.fireTableStructureChanged();
    }
    public final boolean getHideCustomer() {
        return hideCustomer;
    }
    /**
     * Fires a structure change for the same reason as setHideNodeId.
     */
    public final void setHideCustomer(boolean hide) {
        this.hideCustomer = hide;
        this.fireTableStructureChanged();
    }
    /**
     * Inverse of toModelColumn for shown columns: it takes a model index and removes the hidden
     * columns below it, Node ID first. Example with both hidden: model 15 (Completion) becomes 14
     * and then 13, and toModelColumn(13) returns 15. StatusCellRenderer passes its column straight
     * to getValueAt, so that column must be counted this way.
     */
    public final int toViewColumn(int viewColumn) {
        int modelColumn = viewColumn; 
        if ( this.hideNodeId && viewColumn >= 6 ) /* After Node ID */
            modelColumn--;
        if ( this.hideCustomer && modelColumn >= 4 /* After Customer */ )
            modelColumn--;
        return modelColumn; 
    }
}
