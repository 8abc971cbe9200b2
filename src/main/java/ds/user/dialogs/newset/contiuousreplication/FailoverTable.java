/*
 * A JTable for the failover settings panel that supplies a choice editor and renderer for column
 * 2, built from the panel's rowLabels list, and a truncated-text renderer for column 3 that shows
 * the record's level. Row indexes are passed to the panel's entryModel as they are, with no sorter
 * conversion.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

final class FailoverTable extends JTable {
    private FailoverSettingsPanel owner;
                
    public FailoverTable(FailoverSettingsPanel panel) {
        super();
        owner = panel;
    }
                
    @Override
    public final TableCellEditor getCellEditor(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        TableCellEditor editor = null;
        editor = tableColumn.getCellEditor();
       
        // The edited row is stored in the panel on every editor request, including for columns
        // that keep the column's editor.
        owner.editingRow = row;
                    
        if (editor == null && column == 3) {
            editor = tableColumn.getCellEditor();
        }
                    
        UserRecord2 rec = (UserRecord2) owner.entryModel.getRow(row);
                    
        if(column == 2) {
        	// The labels are filled only when the list exists and is empty; a null list stays
        	// null.
        	if(owner.rowLabels != null && owner.rowLabels.size() == 0)
        		owner.fillRowLabels(owner.rowLabels);
        	
            editor = new ReplicationCellEditor(owner.toStringArray(owner.rowLabels));            
        }
            
        return editor;
    }
                
    @Override
    public final TableCellRenderer getCellRenderer(int row, int column)
    {
        TableCellRenderer renderer = null;
        TableColumn tableColumn = getColumnModel().getColumn(column);
        renderer = tableColumn.getCellRenderer();
                    
        if (renderer == null) {
            renderer = getDefaultRenderer(getColumnClass(column));
        }
                    
        UserRecord2 rec = (UserRecord2) owner.entryModel.getRow(row);
            
        if (column == 2) {
            // The preselected text comes from the panel's getCellText for column 2.
            renderer = owner.createChoiceEditor(owner.toStringArray(owner.rowLabels),owner.getCellText(rec,owner.rowLabels,2));
        }
        else if (column == 3) {
            // A new renderer is created per paint with the level as its initial text. Its
            // getTableCellRendererComponent then sets the text from the cell value.
            renderer = new TruncatedTextRenderer(owner, Long.toString(rec.level));
        }
            
        return renderer;
    }
}
