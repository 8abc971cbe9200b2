/*
 * Shows the rows of a wrapped TableModel in sorted order without moving the data: rowMap maps each
 * view row to a model row, and cell reads, writes and editability go through it. A header click
 * wired in by installOnTable, or a call to sortByColumn or setSortColumns, fills rowMap either by
 * a full index sort or by a stable merge sort within each range a RangeSource model reports. A
 * change event from the wrapped model restores the identity order and clears the header arrow;
 * change listeners hear of each sort and each reset.
 */
package ds.util.table.allsorter;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ds.export.html.ValueHolder;
import ds.util.locale.CollatorUtils;

public class TableSorter extends DelegatingTableModel
  implements Sortable
{
  /**
   * Its length must equal the model's row count, which resetRowMap restores after each model
   * change.
   */
  private int[] rowMap;
  /**
   * Integer model column indexes compared in order; a later column decides only ties of the
   * earlier ones.
   */
  private Vector sortColumns;
  boolean ascending;
  /**
   * When true, sort orders all rows at once; otherwise rows are sorted only within ranges, see
   * sortSegments.
   */
  private boolean fullSort;
  private SortHeaderState headerState = new SortHeaderState();

  /**
   * A view row outside 0..rowMap.length-1 gives -1 instead of throwing.
   */
  public final int convertRowIndexToModel(int viewRow)
  {
    if ((this.rowMap.length > viewRow) && (viewRow >= 0)) {
      return this.rowMap[viewRow];
    }
    return -1;
  }

  /**
   * Linear scan of rowMap, so cost grows with the row count; -1 when no view row shows that model
   * row.
   */
  public final int convertRowIndexToView(int modelRow)
  {

    for (int i = 0; i < this.rowMap.length; i++)
      if (modelRow == this.rowMap[i]) {
        return i;
      }
    return -1;
  }

  public TableSorter()
  {
    this.sortColumns = new Vector();
    this.ascending = true;

    this.rowMap = new int[0];
  }

  public TableSorter(TableModel tableModel)
  {
    this.sortColumns = new Vector();
    this.ascending = true;

    setModel(tableModel);
  }

  public TableSorter(TableModel tableModel, boolean fullSort)
  {
    this(tableModel);
    this.fullSort = fullSort;
  }

  @Override
  public final void setModel(TableModel tableModel)
  {
    super.setModel(tableModel);
    resetRowMap();
  }

  /**
   * Returns the first nonzero column result in sortColumns order, negated when descending, or 0
   * when every column ties or none is set. Values are unwrapped through any chain of ValueHolder
   * first, and null sorts before any non-null value when ascending.
   */
  public int compareRows(int row1, int row2)
  {
    for (int i = 0; i < this.sortColumns.size(); i++)
    {
      int column = ((Integer)this.sortColumns.elementAt(i)).intValue();
      Object value1 = this.model.getValueAt(row1, column);
      Object value2 = this.model.getValueAt(row2, column);
      Object unwrapped1 = value1;
      while ((unwrapped1 != null) && ((unwrapped1 instanceof ValueHolder)))
        unwrapped1 = ((ValueHolder)unwrapped1).getValue();
      Object unwrapped2 = value2;
      while ((unwrapped2 != null) && ((unwrapped2 instanceof ValueHolder)))
        unwrapped2 = ((ValueHolder)unwrapped2).getValue();
      int result;
      if ((unwrapped1 == null) && (unwrapped2 == null)) {
        result = 0;
      }
      else if (unwrapped1 == null)
        result = -1;
      else if (unwrapped2 == null)
        result = 1;
      else
        result = CollatorUtils.compareValuesIgnoreCase(unwrapped1, unwrapped2);

      // Example: value1 null and value2 "x" give -1, so a descending sort returns 1 and moves the
      // null row after.
      if (result != 0) {
        return this.ascending ? result : -result;
      }
    }
    return 0;
  }

  public final void resetRowMap()
  {
    // Identity map: view row i shows model row i, e.g. 3 rows give {0,1,2}.
    this.rowMap = new int[this.model.getRowCount()];

    for (int i = 0; i < this.rowMap.length; i++)
      this.rowMap[i] = i;
  }

  @Override
  public void tableChanged(TableModelEvent event)
  {
    // A change in the wrapped model may alter the row count, so the current order is dropped;
    // column -1 hides every header arrow until the next sort.
    resetRowMap();
    this.headerState.headerRenderer.setColumn(-1);
    if ((this.headerState.table != null) && (this.headerState.table.getTableHeader() != null))
    {
      this.headerState.table.getTableHeader().repaint();
    }
    super.tableChanged(event);
    fireStateChanged(null);
  }

  /**
   * Reorders rowMap for the current sortColumns and direction; it fires no events, so its callers
   * do.
   */
  public final void sort()
  {
    if (this.fullSort)
    {
      // Full sort rebuilds the order from model rows 0..n-1, discarding the previous order.
      Integer[] rows = new Integer[this.model.getRowCount()];
      for (int i = 0; i < rows.length; i++)
        rows[i] = new Integer(i);
      Arrays.sort(rows, new Comparator()
      {
        @Override
        public final int compare(Object first, Object second)
        {
          int firstRow = ((Integer)first).intValue();
          int secondRow = ((Integer)second).intValue();
          int result = TableSorter.this.compareRows(firstRow, secondRow);
          if (result != 0) {
            return result;
          }
          // Rows tying on every sort column fall back to model row number, reversed when
          // descending: equal rows 3 and 5 give 3 then 5 ascending, 5 then 3 descending.
          return TableSorter.this.ascending ? firstRow - secondRow : secondRow - firstRow;
        }
      });
      for (int k = 0; k < rows.length; k++)
        this.rowMap[k] = rows[k].intValue();
    }
    else
    {
      sortSegments();
    }
  }

  private void sortSegments()
  {
    // The merge sort needs a second array equal to rowMap over each range, since it alternates
    // which array holds the sorted halves.
    int[] tempRowMap = this.rowMap.clone();

    int[] ranges;
    // Each pair is a start and an exclusive end, and rows outside every range keep their
    // positions. Example: {0,4,4,9} sorts rows 0-3 and 4-8 separately, so no row crosses row 4.
    if ((this.model instanceof RangeSource))
    {
      RangeSource rangeSource = (RangeSource)this.model;
      ranges = rangeSource.getSortRanges();
    }
    else
    {
      ranges = new int[] { 0, this.rowMap.length };
    }
    for (int m = 0; m < ranges.length; m += 2) {
      mergeSort(tempRowMap, this.rowMap, ranges[m], ranges[(m + 1)]);
    }
  }

  // Merge sort of target[from..to), using source as scratch space.
  private void mergeSort(int[] source, int[] target, int from, int to)
  {
    int length = to - from;
    // Two rows are sorted by one swap in target; zero or one row is already sorted.
    if (length < 3)
    {
      if (length == 2)
        if (compareRows(target[from], target[(from + 1)]) > 0)
        {
          int swap = target[from];

          target[from] = target[(from + 1)];

          target[(from + 1)] = swap;
        }
      return;
    }
    int middle = (from + to) / 2;

    // The recursive calls swap the arrays, so the sorted halves land in source, ready to merge
    // into target.
    mergeSort(target, source, from, middle);

    mergeSort(target, source, middle, to);
    // If the left half's last row is not greater than the right half's first, the halves are
    // already in order and are copied in one step.
    if (compareRows(source[(middle - 1)], source[middle]) <= 0)
    {
      System.arraycopy(source, from, target, from, length);
      return;
    }
    int left = from;
    int right = middle;
    // Ties take from the left (<= 0), keeping equal rows in their previous order, so the segment
    // sort is stable.
    for (int k = from; k < to; k++)
      if ((right == to) || ((left < middle) && (compareRows(source[left], source[right]) <= 0)))
      {
        target[k] = source[(left++)];
      }
      else
      {
        target[k] = source[(right++)];
      }
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    // View rows go through rowMap; a row outside it throws ArrayIndexOutOfBoundsException.
    return this.model.getValueAt(this.rowMap[row], column);
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    return this.model.isCellEditable(this.rowMap[row], column);
  }

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    this.model.setValueAt(value, this.rowMap[row], column);
  }

  public final int sortByColumn(int column)
  {
    return sortByColumn(column, true);
  }

  /**
   * Sorts like sortByColumn and also records column and direction in the header renderer, so the
   * arrow shows for sorts started from code.
   */
  public final int sortByColumnWithDirection(int column, boolean ascendingOrder, boolean unused)
  {
    this.ascending = ascendingOrder;
    int state = sortByColumn(column, this.ascending);
    this.headerState.headerRenderer.setColumn(column);
    this.headerState.headerRenderer.setSortState(this.ascending ? 1 : 2);

    return state;
  }

  public final int getFirstSortColumn()
  {
    if (this.sortColumns.size() > 0) return ((Integer)this.sortColumns.get(0)).intValue();
    return -1;
  }

  public final boolean isAscending()
  {
    return this.ascending;
  }

  @Override
  public final int sortByColumn(int column, boolean ascendingOrder)
  {
    // Replaces any earlier columns with the single given one, so repeated calls never accumulate
    // keys.
    this.ascending = ascendingOrder;
    this.sortColumns.removeAllElements();
    this.sortColumns.addElement(new Integer(column));
    sort();
    // Notifies through super.tableChanged, because this class's own tableChanged would reset
    // rowMap and undo the sort.
    super.tableChanged(new TableModelEvent(this));
    fireStateChanged(null);
    // 1 for ascending and 2 for descending, matching SortArrowIcon's directions.
    return this.ascending ? 1 : 2;
  }

  public final void setSortColumns(Vector columns)
  {
    setSortColumns(columns, true);
  }

  public final void setSortColumns(Vector columns, boolean ascendingOrder)
  {
    this.ascending = ascendingOrder;
    this.sortColumns.removeAllElements();
    // The caller's Vector becomes the sort list itself and must hold Integer indexes; a later
    // sortByColumn clears and refills that same Vector.
    this.sortColumns = columns;
    sort();
    super.tableChanged(new TableModelEvent(this));
    fireStateChanged(null);
  }

  public final void installOnTable(JTable table)
  {
    this.headerState.table = table;
    table.setColumnSelectionAllowed(false);
    JTableHeader tableHeader = table.getTableHeader();
    tableHeader.addMouseListener(new MouseAdapter()
    {
      @Override
      public final void mouseClicked(MouseEvent event)
      {
        // Only left-button clicks sort.
        if (event.getButton() != MouseEvent.BUTTON1) {
          return;
        }

        // Show the glass pane of the enclosing dialog or frame while sorting
        Component glassPane = null;
        Component current = table;
        // Finds the nearest JDialog or JFrame ancestor; its glass pane shows during the sort and
        // is hidden in the finally block even if sorting throws.
        while (current.getParent() != null)
        {
          if ((current.getParent() instanceof JDialog))
          {
            JDialog dialog = (JDialog)current.getParent();
            glassPane = dialog.getGlassPane();
            break;
          }
          else if ((current.getParent() instanceof JFrame))
          {
            JFrame frame = (JFrame)current.getParent();
            glassPane = frame.getGlassPane();
            break;
          }
          current = current.getParent();
        }

        if (glassPane != null) {
          glassPane.setVisible(true);
        }
        try
        {
          TableColumnModel columnModel = table.getColumnModel();
          int viewColumn = columnModel.getColumnIndexAtX(event.getX());

          // A click beyond the last column gives -1, which convertColumnIndexToModel passes
          // through, so the -1 check skips it.
          int modelColumn = table.convertColumnIndexToModel(viewColumn);
          if ((event.getClickCount() > 0) && (modelColumn != -1))
          {
            // Holding Shift starts a descending sort; clicking the already sorted
            // column instead toggles its direction.
            boolean ascendingOrder = (event.getModifiers() & InputEvent.SHIFT_MASK) == 0;
            // Clicking the already marked column toggles it: state 1 gives descending, state 2
            // ascending; another column sorts ascending unless Shift is held. Example: two clicks
            // on column 2 give ascending, then descending.
            if ((headerState.headerRenderer.getColumn() == modelColumn) && (headerState.headerRenderer.getSortState() != 2)) {
              ascendingOrder = false;
            } else if ((headerState.headerRenderer.getColumn() == modelColumn) && (headerState.headerRenderer.getSortState() == 2)) {
              ascendingOrder = true;
            }
            int state = TableSorter.this.sortByColumn(modelColumn, ascendingOrder);
            if (state != 0) {
              headerState.headerRenderer.setColumn(modelColumn);
            } else {
              headerState.headerRenderer.setColumn(-1);
            }
            headerState.headerRenderer.setSortState(state);
            table.getTableHeader().repaint();
          }
        }
        finally
        {
          if (glassPane != null)
            glassPane.setVisible(false);
        }
      }
    });
    tableHeader.setDefaultRenderer(this.headerState.headerRenderer);
  }

  /**
   * Change listeners share listenerList with table model listeners, kept apart by their class key.
   */
  public final synchronized void addChangeListener(ChangeListener listener)
  {
    if (this.listenerList == null)
      this.listenerList = new EventListenerList();
    this.listenerList.add(ChangeListener.class, listener);
  }

  private void fireStateChanged(ChangeEvent event)
  {
    if (this.listenerList == null) return;
    Object[] listeners = this.listenerList.getListenerList();

    // The list holds class/listener pairs, so the loop steps by two from the end, notifying the
    // newest listener first; each receives null instead of an event.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        ((ChangeListener)listeners[(i + 1)]).stateChanged(null);
      }
    }
  }
}
