/*
 * One button acts as both renderer and editor for a JTable column. Rendering returns the same
 * button for every cell. Starting an edit records the cell's row and column. A click then reaches
 * ButtonActionListener, which reports that row to each callback added through addCallback.
 */
package widgets.beans;

import ds.user.dialogs.restore.RowUpdateListener;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public final class CellRendererEditor extends JButton implements TableCellEditor, TableCellRenderer
{
    /**
     * Row of the cell last passed to getTableCellEditorComponent, read by ButtonActionListener; 0
     * until an edit has started.
     */
    int row;
    int column;
    Vector callbacks;

    public CellRendererEditor(String description)
    {
        super(description);
        callbacks = new Vector();
        addActionListener(new ButtonActionListener(this));
    }

    public final void addCallback(RowUpdateListener listener)
    {
        callbacks.add(listener);
    }

    public final java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        return this;
    }

    public final java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, java.lang.Object value, boolean isSelected,int row, int column)
    {
        this.row    = row;
        this.column = column;
        return this;
    }

    public final void cancelCellEditing()
    {
    }

    public final boolean stopCellEditing()
    {
        return true;
    }

    public final boolean shouldSelectCell(EventObject evt)
    {
        return true;
    }

    public final boolean isCellEditable(EventObject evt)
    {
        return true;
    }

    public final Object getCellEditorValue()
    {
        return "";
    }

    /**
     * Editor listeners are not stored, so stopping or cancelling an edit here fires no editing
     * events.
     */
    public final void removeCellEditorListener(javax.swing.event.CellEditorListener p1)
    {
    }

    public final void addCellEditorListener(javax.swing.event.CellEditorListener p1)
    {
    }


}
