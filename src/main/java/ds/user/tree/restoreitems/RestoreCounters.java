/*
 * Totals for one restore item; RestoreLeafNode fills count and duration and zeroes the others.
 */
package ds.user.tree.restoreitems;

public final class RestoreCounters {
  public long count;
  public long duration;
  public long failures;
  public long warnings;
}
