/*
 * Wraps another table cell renderer and uses a DefaultTableCellRenderer when it is given null. The
 * delegate builds each cell's component first. For a JLabel with a non-null value, this class then
 * resets the background to the table's own colour and centres String values. Cells whose text is
 * "*", the marker ScheduleTableModel2 returns for scheduled hours, are painted orange.
 */
package app.user.snapvault;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public final class HighlightCellRenderer implements TableCellRenderer {

    private TableCellRenderer delegate = null;

    public HighlightCellRenderer(TableCellRenderer renderer) {
        delegate = renderer;
        if (delegate == null) {
            delegate = new DefaultTableCellRenderer();
        }
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Null values and components that are not labels come back exactly as the delegate made
        // them.
        if (value == null || !(component instanceof JLabel)) { 
            return component;
        }
        JLabel jlabel = (JLabel)component;
        Color color = table.getBackground();
        if (value instanceof String) {
            jlabel.setHorizontalAlignment(SwingConstants.CENTER);
            if (value.toString().equalsIgnoreCase("*")) {
                color = Color.ORANGE;
            }
        } 
        // The background is set on every call because a Swing renderer reuses one component for
        // many cells, so without this an orange cell would leak its colour into the cells painted
        // after it.
        jlabel.setBackground(color);
        return component;
    }
}
