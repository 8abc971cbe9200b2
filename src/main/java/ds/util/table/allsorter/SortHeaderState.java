/*
 * Holds the sorter's header renderer and the table it sorts.
 */
package ds.util.table.allsorter;

import javax.swing.JTable;

public final class SortHeaderState
{
  SortHeaderRenderer headerRenderer = new SortHeaderRenderer();
  JTable table;

  public SortHeaderState()
  {
  }
}
