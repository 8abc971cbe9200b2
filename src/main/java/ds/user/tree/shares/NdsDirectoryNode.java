/*
 * Shows one NDS directory in the share tree and feeds its records into the wizard's shared list.
 * The constructor labels the node with the text after the last backslash and marks it loaded.
 * fetchShares sends one request built from context.backupSet, appends every returned
 * ComponentRecord to context.list and replaces sharePath with the first record's name.
 */
package ds.user.tree.shares;

import ds.user.pictures.Icons;
import app.userapi.ComponentRecord;
import app.userapi.ExtraPage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

// Nds folder node
//
public final class NdsDirectoryNode extends TreeItem {

  // Context
  private WizardContext context;

  // Share request
  private ExtraPage shareRequest = null;

  // Share path
  public String sharePath;

  //
  // Initialization
  //
  public NdsDirectoryNode(DefaultTreeModel tree, String path, ApiManager manager, WizardContext context) {
    super(manager);

    this.context = context;
    this.icon = Icons.ndsDirectoryIcon;
    this.sharePath = path;

    // Check for last index
    if (sharePath.lastIndexOf('\\') > 0)
      setText(sharePath.substring(sharePath.lastIndexOf('\\') + 1));
    else
      setText(sharePath);

    // Formality
    this.loaded = true;
  }

  //
  // Fetch shares
  //
  public final void fetchShares() {
    // Check
    if (shareRequest != null) return;

    // Returning early on a non-null shareRequest keeps the records from being appended twice. An
    // exception thrown after the request is created also leaves it set, so later calls return at
    // once.
    try {
      // Fetch it
      shareRequest = new ExtraPage();
      shareRequest.count = context.backupSet.rootIndex;
      // code is rootName plus \NDS, so a root named SRV gives SRV\NDS; the other fields are copied
      // from the backup set.
      shareRequest.sequence = 3;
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
        // A result of 1 from the error dialog drops the request, so the next call sends a fresh
        // one.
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
