/*
 * Shows the NDS root of a backup set in the share tree and feeds its records into the wizard's
 * shared list. The constructor labels the node with the path after its last backslash, so SRV\NDS
 * becomes NDS; a path with no backslash past index 0 is shown whole. fetchShares sends one
 * sequence 2 request, appends each returned ComponentRecord to context.list and sets sharePath to
 * the first record's name.
 */
package ds.user.tree.shares;

import app.userapi.ComponentRecord;
import app.userapi.ExtraPage;
import ds.user.pictures.Icons;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

// Nds backup node
//
public final class NdsRootNode extends TreeItem {

  // Context
  private WizardContext context;

  // Share path
  public String sharePath;

  // Share request
  private ExtraPage shareRequest = null;

  //
  // Initialization
  //
  public NdsRootNode(DefaultTreeModel tree, String path, ApiManager manager, WizardContext context) {
    super(manager);

    this.context = context;
    this.icon = Icons.ndsRootIcon;
    this.sharePath = path;

    // Check for last index
    if (path.lastIndexOf('\\') > 0)
      setText(path.substring(path.lastIndexOf('\\') + 1));
    else
      setText(path);

    // Formality
    this.loaded = true;
  }

  //
  // Fetch shares
  //
  public final void fetchShares() {
    // Check
    if (shareRequest != null) return;

    // A non-null shareRequest means the records are already in context.list, so the method returns
    // before sending again.
    try {
      // Fetch it
      shareRequest = new ExtraPage();
      shareRequest.count = context.backupSet.rootIndex;
      shareRequest.sequence = 2;
      shareRequest.rating = 1;
      shareRequest.amount = 0L;
      shareRequest.owner = context.backupSet.ownerName;
      shareRequest.code = context.backupSet.rootName + "\\NDS";
      shareRequest.description = context.backupSet.domainName;
      shareRequest.label = context.backupSet.displayName;
      shareRequest.note = context.backupSet.comment;
      api.execute(shareRequest, ExtraPage.KIND_THREE);

      // Error
      if (Dialogs.showError(context.parentComponent, shareRequest) == 1) {
        // On a result of 1 the request is cleared, so a later call retries.
        shareRequest = null;
        return;
      }

      // Save the shares
      for (int t = 0; t < shareRequest.responseItems.size(); t++)
        context.list.add((ComponentRecord) shareRequest.responseItems.get(t));

      // Cache share path
      sharePath = ((ComponentRecord) shareRequest.responseItems.get(0)).name;
    }
    catch (Exception e) {
      ExceptionHandler.handle(e);
    }
  }
}
