/*
 * JTable whose prepareRenderer returns the superclass's prepared component unchanged for every
 * column, column 1 included. The dialog passed to the constructor is not kept.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class PlainTable extends JTable
{
  public PlainTable(VmReplicationDialog dialog)
  {
  }

  @Override
  public final Component prepareRenderer(TableCellRenderer renderer, int row, int column)
  {
    Component component = super.prepareRenderer(renderer, row, column);
    if (column != 1) {
      return component;
    }
    return component;
  }
}
