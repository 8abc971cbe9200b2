package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of the select column of the replicated-machine tables. The box is drawn disabled while
 * the row cannot be checked (a fail-over or fail-back is running). The dialog argument is not
 * kept.
 */
public final class SelectCellRenderer extends JCheckBox implements TableCellRenderer {

    public SelectCellRenderer(VmReplicationDialog dialog) {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * The value must be a non-null Boolean, or the cast and unboxing throw.
     */
    public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setSelected(((Boolean) value).booleanValue());
        setEnabled(table.isCellEditable(row, column));
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
