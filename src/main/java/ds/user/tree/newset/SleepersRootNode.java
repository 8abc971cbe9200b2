/*
 * Root node that fills its children on demand from one TokenMessage request. loadChildren marks
 * the node loaded, clears the old children and sets the LoadCallback busy. It then runs the
 * request and turns each TextMessage2 response into a NewsetNode child that shares the root's
 * SleepersPage and level3. The callback is told once loading ends.
 */
package ds.user.tree.newset;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.sleepers.SleepersPage;
import ds.user.pictures.Icons;
import ds.user.tree.net.LoadCallback;
import app.userapi.TextMessage2;
import app.userapi.TokenMessage;

public final class SleepersRootNode extends NewsetNode {
  private SleepersPage sleepersDialog;
  private LoadCallback netTree;

  public SleepersRootNode(ApiManager api, int dialogId, SleepersPage sleepers, LoadCallback netTree) {
    super(api, null, dialogId);
    this.sleepersDialog = sleepers;
    this.netTree = netTree;

    this.setText(Messages.getString("tree.newset.treeNewsetSleepers.RootNode")); //$NON-NLS-1$

    // Unlike a plain NewsetNode, this node starts unloaded; its children come from loadChildren.
    loaded = false;
  }

  @Override
  protected final void loadChildren() {
    loaded = true;
    // Clearing first makes a reload replace the previous entries instead of appending to them.
    children.clear();

    try {
      netTree.setBusy(true);

      TokenMessage tm = new TokenMessage();
      api.execute(tm, TokenMessage.firstTag);
      Dialogs.showError(null, tm);

      for (int i = 0; i < tm.responseItems.size(); i++) {
        TextMessage2 vrs = (TextMessage2) tm.responseItems.get(i);
        // Response fields map as follows: detail to the label, message to detail, and code to
        // order.
        NewsetNode sn = new NewsetNode(api, sleepersDialog, level3);
        sn.setParent(this);

        sn.setText(vrs.detail);
        sn.detail = vrs.message;
        sn.setNodeIcon(Icons.sleeperIcon);
        sn.order = vrs.code;
        this.insert(sn, this.getChildCount());
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    } finally {
      // Busy is reset even when the request throws, and onChildrenLoaded below runs after a
      // failure too, with whatever children were added before it.
      netTree.setBusy(false);
    }

    netTree.onChildrenLoaded(this);
  }
}
