/*
 * Mutable settings shared by the restore tree nodes. RestoreServerNode reads source.status.
 * RestoreLeafNode reads source.createdTicks, fromDate and toDate, which must be set before its
 * totals are computed.
 */
package ds.user.tree.restoreitems;

import app.userapi.UserProfile2;
import java.awt.Component;
import java.util.Date;

public final class RestoreContext {
  public Component parent;
  public RestoreIconFactory iconFactory;
  public UserProfile2 source;
  public int flags = 0;
  /**
   * Starts empty rather than null.
   */
  public String filter = ""; //$NON-NLS-1$
  public RestoreTreeNode sorter;
  public boolean active;
  public int startIndex;
  public int endIndex;
  public Date createdDate;
  public Date fromDate;
  public Date toDate;
  public String sourceName;
  public boolean incremental;
  public int maxCount;
}
