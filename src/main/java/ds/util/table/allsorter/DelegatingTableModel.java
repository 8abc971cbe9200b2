/*
 * Wraps another TableModel and forwards each cell, size and column query to it, so a subclass need
 * only override the calls it remaps. It listens to the wrapped model and refires each of its
 * events to its own listeners, so views of the wrapper refresh when the wrapped data changes.
 */
package ds.util.table.allsorter;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DelegatingTableModel extends AbstractTableModel
  implements TableModelListener
{
  protected TableModel model;

  public final TableModel getModel()
  {
    return this.model;
  }

  /**
   * Setting a model also subscribes this wrapper to its events; the model must be non-null because
   * it is used at once.
   */
  public void setModel(TableModel tableModel)
  {
    this.model = tableModel;
    tableModel.addTableModelListener(this);
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    return this.model.getValueAt(row, column);
  }

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    this.model.setValueAt(value, row, column);
  }

  @Override
  public int getRowCount()
  {
    // Row and column counts report 0 before a model is set, so an empty table can show; the other
    // forwarding methods need a model.
    if (this.model == null) {
      return 0;
    }
    return this.model.getRowCount();
  }

  @Override
  public int getColumnCount()
  {
    if (this.model == null) {
      return 0;
    }
    return this.model.getColumnCount();
  }

  @Override
  public String getColumnName(int column)
  {
    return this.model.getColumnName(column);
  }

  @Override
  public Class getColumnClass(int column)
  {
    return this.model.getColumnClass(column);
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    return this.model.isCellEditable(row, column);
  }

  @Override
  public void tableChanged(TableModelEvent event)
  {
    fireTableChanged(event);
  }
}
