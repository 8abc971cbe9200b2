package ds.util.table.allsorter;

/**
 * Models implementing this limit sorting to the row ranges they return.
 */
public interface RangeSource
{
  // Start/end row pairs; rows are only sorted within each range.
  int[] getSortRanges();
}
