/*
 * Draws boolean table cells with this single left-aligned check box, reused for every cell, and
 * resets its state from each cell's value on every call.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Simple check box table cell renderer.
 */
public final class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    public CheckBoxCellRenderer(BridgePageDialog owner) {
        this.setHorizontalAlignment(LEFT);
    }

    @Override
    public final Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The cast requires a Boolean value. A null fails on unboxing and any other type throws
        // ClassCastException.
        this.setSelected((Boolean) value);
        // The box is disabled and given fixed black-on-white colours, so it looks the same
        // whatever the selection or focus and shows only the value.
        this.setEnabled(false);
        this.setForeground(Color.BLACK);
        this.setBackground(Color.WHITE);
        return this;
    }
}
