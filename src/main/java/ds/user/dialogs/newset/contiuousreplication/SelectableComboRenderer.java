/*
 * A combo box that serves as a table cell renderer and reports selection changes. Each render call
 * records the cell's row, column and value, and each action event passes the last recorded row,
 * column and value text to every registered RowUpdateListener. One instance serves every cell, so
 * the reported cell is whichever one was rendered last.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class SelectableComboRenderer extends JComboBox implements TableCellRenderer {
    int row, column;
    Object value;
    
    public SelectableComboRenderer(String[] strings) {
        super(strings);
        addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent e) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        RowUpdateListener l = (RowUpdateListener) iterator.next();
                        l.rowUpdated(row, column, value.toString());
                    }
                }
        });
    }

    public final void selectItem(String string) {
        if (!string.isEmpty())
            setSelectedItem(string);
    }
   
    public final void addListener(RowUpdateListener listener) {
        listeners.add(listener);
    }
    Vector listeners = new Vector();
  
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        (this).row = row;
        (this).column = column;
        String stringValue = value.toString();
        // An empty value leaves the previously recorded value and the current selection in place,
        // just as selectItem ignores empty strings.
        if (!stringValue.isEmpty()) {
            (this).value = value;
            setSelectedItem(value);
        }
        return this;
    }
}
