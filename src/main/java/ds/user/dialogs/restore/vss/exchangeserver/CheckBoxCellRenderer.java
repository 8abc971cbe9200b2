package ds.user.dialogs.restore.vss.exchangeserver;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the selection check box and, on every paint, turns Next on or off for the table's
 * selection.
 */
public final class CheckBoxCellRenderer
    extends JCheckBox
    implements TableCellRenderer
{
    private ExchangeMailboxPanel owner;
    public CheckBoxCellRenderer(ExchangeMailboxPanel outerInstance) {
        super();
        owner = outerInstance;
        super.setBackground(Color.WHITE);
    }

    public final Component getTableCellRendererComponent(JTable table,
      Object obj,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
    {
        boolean selected = ((Boolean)obj).booleanValue();
        this.setSelected(selected);
        this.setEnabled(true);
        // Next follows the table as a whole, on when any row is ticked; any pending warning
        // keeps it on.
        int modelColumn = table.convertColumnIndexToModel(column);
        boolean anySelected = selected;
        for (int r = 0; !anySelected && r < table.getModel().getRowCount(); r++) {
            anySelected = Boolean.TRUE.equals(table.getModel().getValueAt(r, modelColumn));
        }
        if (anySelected || !owner.context.warnings.isEmpty()) {
            owner.host.setNextEnabledDelayed(true);
        } else {
            owner.host.setNextEnabledDelayed(false);
        }
        
        return this;
    }
}
