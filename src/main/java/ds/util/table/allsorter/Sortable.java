package ds.util.table.allsorter;

/**
 * A model that can reorder its rows by one column on request.
 */
public interface Sortable
{
  // Returns the resulting sort state: 0 when unsorted, otherwise the arrow direction (1 or 2).
  int sortByColumn(int column, boolean ascending);
}
