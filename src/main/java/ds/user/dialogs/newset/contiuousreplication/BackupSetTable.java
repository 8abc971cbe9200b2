/*
 * A JTable for the modify-backup-set page that rebuilds the editors and renderers for columns 4
 * and 5 on each call, using value lists held by the owning dialog. Each call converts the view row
 * through the TableSorter to a model row and fetches that record from the dialog's data model. It
 * then looks up the list stored under the record's row key, in nMap for column 4 or rMap for
 * column 5. When an editor is requested and that list exists but is empty, it is filled from the
 * API. Other columns keep the column's own editor or renderer, or the class default.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ds.util.table.allsorter.TableSorter;

final class BackupSetTable extends JTable {
    /**
     * Supplies the data model, the list maps and the fetch methods. The table also overwrites the
     * dialog's shared nList and rList fields on each lookup.
     */
    private ModifyBackupSetDialog dialog;
            
    public BackupSetTable(ModifyBackupSetDialog thisDialog) {
        super();
        dialog = thisDialog;
    }
            
    @Override
    public final TableCellEditor getCellEditor(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        TableCellEditor editor;
        editor = tableColumn.getCellEditor();
        
        if (editor == null) 
           editor = getDefaultEditor(getColumnClass(column));
        
        // The view row must go through the sorter because the rows may be sorted. getModel is cast
        // to TableSorter, so the table's model has to be one.
        UserRecord2 rec = (UserRecord2) dialog.dataModel.getRow(((TableSorter) getModel()).convertRowIndexToModel(row));
        
        if(column == 3) {
        }
        else if(column == 4) {
           // The lookup replaces the dialog's nList, which the dialog's own methods also read
           // afterwards.
           dialog.nList = dialog.nMap.get(ModifyBackupSetDialog.rowKey(rec));
           // Only a list that exists and is empty is filled, so labels are fetched at most until
           // the list has entries. A missing key leaves null, which toStringArray turns into an
           // empty array. Records whose locale is "e" are never fetched.
           if(dialog.nList != null && dialog.nList.size() == 0 && rec.locale.compareTo("e") != 0) {
               dialog.fetchVmLabels(rec, dialog.nList);           
           }
           editor = new ReplicationCellEditor(ModifyBackupSetDialog.toStringArray(dialog.nList));  
        }
        else if(column == 5) {
           dialog.rList = dialog.rMap.get(ModifyBackupSetDialog.rowKey(rec));
           // The same lazy fill for column 5, but without the locale condition.
           if(dialog.rList != null && dialog.rList.size() == 0)
              dialog.fetchVmNames(rec,dialog.rList);
           editor = new ReplicationCellEditor(ModifyBackupSetDialog.toStringArray(dialog.rList));
        }
        
        return editor;
    }
            
    @Override
    public final TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer;
        TableColumn tableColumn = getColumnModel().getColumn(column);
        renderer = tableColumn.getCellRenderer();
                    
        if (renderer == null)
            renderer = getDefaultRenderer(getColumnClass(column));
                    
        UserRecord2 rec = (UserRecord2) dialog.dataModel.getRow(((TableSorter) getModel()).convertRowIndexToModel(row));
        String value = "";
        
        if(column == 3) {
        }
        else if (column == 4) {
            // Owner is normalised to "" so that the later check only has to test for emptiness.
            rec.owner = (rec.owner == null) ? "" : rec.owner;
            dialog.nList = dialog.nMap.get(ModifyBackupSetDialog.rowKey(rec));
            // The default selection is the list's first entry, and a non-empty owner overrides it.
            // Unlike the editor path, nList must not be null here.
            value = (dialog.nList.size() > 0) ? (String) dialog.nList.get(0) : "";
            
            if(column == 4 && rec.owner != null && !rec.owner.isEmpty())
                value = rec.owner;
            else if(column == 5 && rec.session != null && !rec.session.isEmpty())
               value = rec.session;
            
            // A new combo renderer is built on every paint, with value preselected.
            renderer = dialog.createChoiceEditor(ModifyBackupSetDialog.toStringArray(dialog.nList), value);
        }
        else if (column == 5) {
            dialog.rList = dialog.rMap.get(ModifyBackupSetDialog.rowKey(rec));
            // For column 5 a non-empty session replaces the first entry as the selection.
            value = (dialog.rList.size() > 0) ? (String) dialog.rList.get(0) : "";
            
            if(column == 4 && rec.owner != null && !rec.owner.isEmpty())
               value = rec.owner;
            else if(column == 5 && rec.session != null && !rec.session.isEmpty())
               value = rec.session;
            
            renderer = dialog.createChoiceEditor(ModifyBackupSetDialog.toStringArray(dialog.rList), value);
         }
        
        return renderer;
    }
}
