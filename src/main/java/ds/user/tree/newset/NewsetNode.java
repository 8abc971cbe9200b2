/*
 * Builds a tree of wizard-page entries whose labels come from backslash-separated paths.
 * findOrCreatePath walks a path one segment at a time from the receiving node. It reuses a child
 * whose text matches and appends a new folder node where none does. It then attaches the given
 * WizardPage, dialogId and page icon to the final node. Nodes are created with loaded set to true;
 * SleepersRootNode clears that flag and fills itself in loadChildren.
 */
package ds.user.tree.newset;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardPage;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import java.util.Enumeration;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;

public class NewsetNode extends TreeItem {
  /**
   * Stays -1 unless a loader such as SleepersRootNode sets it from a response code.
   */
  public int order = -1;
  protected String detail = null;

  public final String getDetail() {
    return detail;
  }

  private WizardPage sleepers;
  int level3;

  public final WizardPage getSleepers() {
    return sleepers;
  }

  public final void setNodeIcon(ImageIcon icon) {
    this.icon = icon;
  }

  public final int getLevel() {
    return level3;
  }

  /**
   * The text comes from the page name only when a page is given; otherwise the caller sets it.
   */
  public NewsetNode(ApiManager api, WizardPage sleepers, int dialogId) {
    super(api);

    this.sleepers = sleepers;
    this.level3 = dialogId;

    if (this.sleepers != null)
      this.setText(sleepers.getName());

    this.icon = Icons.folderIcon;
    loaded = true;
  }

  public final NewsetNode findOrCreatePath(String path, WizardPage sleepers, int dialogId) {
    // StringTokenizer drops empty segments, so "A\\\\B" and "\\A\\B" both yield A then B. A path
    // with no segments returns null and changes nothing.
    StringTokenizer stk = new StringTokenizer(path, "\\", false); //$NON-NLS-1$
    Enumeration ie;
    NewsetNode last = null;
    NewsetNode sc = this;

    while (stk.hasMoreTokens()) {
      String chunk = stk.nextToken();

      // Matching scans the children of the current node sc on every segment.
      ie = sc.children();
      last = null;

      // Every child is cast to NewsetNode, so only NewsetNode children may sit under a node
      // searched this way. The first child whose text is exactly equal wins.
      while (ie.hasMoreElements()) {
        NewsetNode sn = (NewsetNode) ie.nextElement();
        if (sn.getText().equals(chunk)) {
          last = sn;
          break;
        }
      }

      if (last == null) {
        // A new intermediate node carries no page and dialog id 0 until a later call ends on it
        // with a page.
        last = new NewsetNode(api, null, 0);
        sc.insert(last, sc.getChildCount());
        last.setText(chunk);
        last.setParent(sc);
      }
      sc = last;
    }

    // Example: "A\\B" from a root finds or creates A, then B under A, and returns B with the page
    // attached. A call with a null page leaves the existing page of the final node as it was.
    if (last != null && sleepers != null) {
      last.sleepers = sleepers;
      last.level3 = dialogId;
      last.icon = sleepers.getIcon();
    }

    return last;
  }
}
