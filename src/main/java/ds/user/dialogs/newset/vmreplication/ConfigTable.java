/*
 * JTable that gives every cell in view column 1 the tooltip text from message key
 * dialogs.vmr.config.noconfig. Components for other columns are returned as the superclass
 * prepared them.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.errmsg.Messages;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class ConfigTable extends JTable
{
  public ConfigTable(VmReplicationDialog dialog)
  {
  }

  @Override
  public final Component prepareRenderer(TableCellRenderer renderer, int row, int column)
  {
    Component component = super.prepareRenderer(renderer, row, column);
    if (column != 1) {
      return component;
    }

    Object value = null;

    // The same text is used for every row, whatever the cell holds.
    String tooltip = Messages.getString("dialogs.vmr.config.noconfig");
    if ((component instanceof JComponent)) {
      JComponent jComponent = (JComponent)component;

      jComponent.setToolTipText(tooltip);
    }
    return component;
  }
}
