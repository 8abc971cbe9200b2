/*
 * Backs the mapping table with a list of MountMapping rows shown in three columns: volume name,
 * snapshot path and mount point. Only the mount point column is editable, and edits are written
 * straight into the row object, so the list returned by getRows already holds them. Column headers
 * are message keys resolved through Messages.
 */
package ds.user.dialogs.restore.vss.nimble;

import ds.errmsg.Messages;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

public final class MountMappingTableModel extends SortableTableModel
{

    public MountMappingTableModel()
    {
        rows = new ArrayList();
    }

    public final MountMapping getEntry(int i)
    {
        // An index at or past the row count gives null, which choose treats as a row with no
        // volume name.
        if(i >= getRowCount())
            return null;
        else
            return (MountMapping)rows.get(i);
    }

    @Override
    public final int getRowCount()
    {
        return rows.size();
    }

    @Override
    public final String getColumnName(int i)
    {
        if(i < getColumnCount())
        {
            String s;
            // An empty key gives an empty header without a message lookup.
            return (s = (String)COLUMN_NAMES.get(i)).length() > 0 ? Messages.getString(s) : "";
        } else
        {
            return "Error :(";
        }
    }

    @Override
    public final int getColumnCount()
    {
        return COLUMN_NAMES.size();
    }

    @Override
    public final Object getValueAt(int i, int j)
    {
        if(i > getRowCount() || j < 0 || j >= getColumnCount())
            return null;
        MountMapping mountmapping = (MountMapping)rows.get(i);
        switch(j)
        {
        case 0:
            return mountmapping.volumeName;

        case 1:
            // Keeps only what follows the first double backslash, so \\srv\snap1 shows as
            // srv\snap1; a null or empty path shows as empty.
            String s = "";
            if(mountmapping.snapshotPath != null && !mountmapping.snapshotPath.isEmpty())
                s = mountmapping.snapshotPath.substring(mountmapping.snapshotPath.indexOf("\\\\") + 2);
            return s;

        case 2:
            return mountmapping.mountPoint;
        }
        return "Error :(";
    }

    @Override
    public final void setValueAt(Object obj, int i, int j)
    {
        if(i > getRowCount() || j < 0 || j >= getColumnCount())
            return;
        MountMapping mountmapping = (MountMapping)rows.get(i);
        switch(j)
        {
        case 2:
            // A null value is stored as an empty string, so mountPoint never becomes null through
            // an edit.
            mountmapping.mountPoint = obj != null ? obj.toString() : "";
            break;
        }
    }

    @Override
    public final Class getColumnClass(int i)
    {
        return (Class)COLUMN_CLASSES.get(i);
    }

    @Override
    public final boolean isCellEditable(int i, int j)
    {
        if(j == 2)
            return true;
        else
            return false;
    }

    /**
     * Keeps the given list itself, not a copy, and tells listeners that the whole table changed.
     */
    public final void setRows(List list)
    {
        int i = list.size();
        rows = list;
        int j;
        if(i < (j = rows.size()))
            fireTableRowsInserted(i, j - 1);
        if(i > j)
            fireTableRowsDeleted(j, i - 1);
        fireTableDataChanged();
    }

    public final List getRows()
    {
        return rows;
    }

    private List rows;
    /**
     * Header keys and column classes are matched by index, so a column added to one list must be
     * added to the other at the same position.
     */
    private static final List COLUMN_NAMES;
    private static final List COLUMN_CLASSES;
    static 
    {
        COLUMN_NAMES = new ArrayList();
        COLUMN_CLASSES = new ArrayList();
        COLUMN_NAMES.add("table.VolumeSnapshotMappingModel.Volume");
        COLUMN_NAMES.add("table.VolumeSnapshotMappingModel.Snapshot");
        COLUMN_NAMES.add("table.VolumeSnapshotMappingModel.MountPoint");
        COLUMN_CLASSES.add(String.class);
        COLUMN_CLASSES.add(String.class);
        COLUMN_CLASSES.add(String.class);
    }
}
