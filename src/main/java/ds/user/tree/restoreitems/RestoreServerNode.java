/*
 * Top-level restore node for a database server, created expanded, with its label and icon chosen
 * from context.source.status. Every aggregate method returns 0 when selectionState is 0. Otherwise
 * it sums the same method over the children, each of which must be a RestoreItemNode. computeSize
 * can stop early when only a nonzero size is needed.
 */
package ds.user.tree.restoreitems;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import java.util.Enumeration;
import javax.swing.ImageIcon;

public final class RestoreServerNode extends RestoreItemNode {
  public RestoreServerNode(ApiManager api, RestoreItemInfo itemInfo, String path, int length, boolean isMounted,
      RestoreContext context) {
    super(api, itemInfo, path, length, isMounted, context, null, null);
    setExpanded(true);

    String nmx = path;
    // Statuses 4 and 12 keep the text after the first backslash, so "HOST\\DB" gives "DB", but a
    // backslash at position 0 leaves the path unchanged. Status 1 keeps the text before the last
    // backslash. Statuses 11, 15 and 10 use fixed labels, and other statuses show the path as
    // given.
    switch (context.source.status) {
    case 12:
    case 4:
      nmx = (path.indexOf("\\") > 0) ? path.substring(path.indexOf('\\') + 1) : path; //$NON-NLS-1$
      break;
    case 11:
      nmx = "PgSQL Databases"; //$NON-NLS-1$
      break;
    case 1:
      nmx = path.substring(0, path.lastIndexOf('\\'));
      break;
    case 15:
      nmx = "DB2 Server"; //$NON-NLS-1$
      break;
    case 10:
      nmx = "MySQL Server"; //$NON-NLS-1$
      break;
    }

    this.setText(nmx);
    this.setIcon(chooseIcon());
  }

  @Override
  public final ImageIcon chooseIcon() {
    // Status 27 shares the icon of 4 and 12 but keeps the full path as its label. Unlisted
    // statuses get the default server icon.
    switch (context.source.status) {
    case 12:
    case 4:
    case 27:
      return Icons.oracleServerIcon;
    case 11:
      return Icons.pgSqlIcon;
    case 1:
      return Icons.defaultServerIcon;
    case 15:
      return Icons.db2Icon;
    case 10:
      return Icons.mySqlIcon;
    default:
      return Icons.defaultServerIcon;
    }
  }

  @Override
  public final long sumCompressed() {
    long value = 0;
    Enumeration ide;

    // An unselected server adds nothing, whatever its children hold.
    if (selectionState == 0)
      return 0;

    ide = children();
    while (ide.hasMoreElements()) {
      RestoreItemNode coin = (RestoreItemNode) ide.nextElement();
      value += coin.sumCompressed();
    }

    return value;
  }

  @Override
  public final long sumTotalSize() {
    long value = 0;
    Enumeration ide;

    if (selectionState == 0)
      return 0;

    ide = children();
    while (ide.hasMoreElements()) {
      RestoreItemNode coin = (RestoreItemNode) ide.nextElement();
      value += coin.sumTotalSize();
    }

    return value;
  }

  @Override
  public final long computeSize(long limit, boolean sizeOnly) {
    long value = 0;
    Enumeration ie;

    if (selectionState == 0)
      return 0;

    ie = children();
    while (ie.hasMoreElements()) {
      RestoreItemNode ri = (RestoreItemNode) ie.nextElement();
      // With sizeOnly, the loop returns once the running sum is positive, so children after the
      // first nonzero one are not visited: sizes 0, 7, 9 give 7.
      if (sizeOnly && value > 0)
        return value;

      value += ri.computeSize(limit, sizeOnly);
    }

    return value;
  }

  @Override
  public final long sumCount() {
    long value = 0;
    Enumeration ide;

    if (selectionState == 0)
      return 0;

    ide = children();
    while (ide.hasMoreElements()) {
      RestoreItemNode coin = (RestoreItemNode) ide.nextElement();
      value += coin.sumCount();
    }

    return value;
  }

  @Override
  public final long sumSize() {
    long value = 0;
    Enumeration ide;

    if (selectionState == 0)
      return 0;

    ide = children();
    while (ide.hasMoreElements()) {
      RestoreItemNode coin = (RestoreItemNode) ide.nextElement();
      value += coin.sumSize();
    }

    return value;
  }
}
