/*
 * Table cell editor that edits through one shared PathChooserPanel: each edit start loads the
 * cell's text and row and column into the panel, and the committed value is whatever text the
 * panel holds. Cancel and stop only notify listeners, so nothing is rolled back here.
 */
package ds.user.dialogs.restore.panels.celedit;

import ds.user.dialogs.newset.contiuousreplication.ValueChooser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class PathCellEditor extends AbstractCellEditor implements TableCellEditor {
    private PathChooserPanel panel;
    
    public PathCellEditor(ValueChooser owner) {
        panel = new PathChooserPanel(owner);
    }
    
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	// value must be non-null; row and column are kept so the browse button can pass them to
    	// the chooser.
    	panel.setTextAt(value.toString(), row, column);
        return panel;
    }

    public final void cancelCellEditing() {
        fireEditingCanceled();
    }
    
    public final boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }
    
    public final Object getCellEditorValue() {
        return panel.getText();
    }
    
    public final void setEditable(boolean b)
    {
    	panel.setEditable(b);
    }
    
    /**
     * Any mouse click, even a single one, starts editing; other events use the default rule.
     */
    public final boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent)anEvent;
            if (mouseEvent.getClickCount()>0)
            	return true;
            else
            	return false;
        }
        return super.isCellEditable(anEvent);
    }
}
