/*
 * Plain data for one restore item; RestoreLeafNode sends its size and endTime in the totals
 * request.
 */
package ds.user.tree.restoreitems;

public final class RestoreItemInfo {
  public String path;
  public long size;
  public long startTime;
  public long endTime;
  public int kind;
  public String label;
  public long count;
  public long total;
}
