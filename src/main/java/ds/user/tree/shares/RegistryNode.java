/*
 * Lists the registry keys saved in a backup set as children of one tree node. loadChildren first
 * calls fetchRegistry, which sends a sequence 1 request for rootName\Registry, appends the
 * returned records to context.list and keeps the first record's name in registryPath. loadChildren
 * then asks for the entries under basePath and that name, adds one RegistryKeyNode per result and
 * sorts them.
 */
package ds.user.tree.shares;

import ds.user.pictures.Icons;
import app.userapi.ComponentRecord;
import app.userapi.ExtraPage;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

// Registry node
//
public final class RegistryNode extends TreeItem {

  // Lock on registry
  private static Object  lock = new Object();

  // Model
  private DefaultTreeModel     treeModel;

  // Context
  private WizardContext context;

  // Registry Path
  public String        registryPath;

  // Registry request
  private ExtraPage          registryRequest = null;

  //
  // Initialization
  //
  public RegistryNode(DefaultTreeModel tree, String path, ApiManager manager, WizardContext context) {
    super(manager);

    // Cache local object
    this.treeModel = tree;
    this.context = context;
    this.icon = Icons.registryIcon;

    // Check for last index
    if (path.lastIndexOf('\\') > 0)
      setText(path.substring(path.lastIndexOf('\\') + 1));
    else
      setText(path);
  }

  //
  // Needs loading
  //
  public final boolean needsLoading() {
    // Returns true while the node is unloaded, and also when a failed or unfinished fetch left
    // registryRequest or registryPath null.
    if (isLoaded())
      if ((registryRequest != null) && (registryPath != null))
        return false;

    return true;
  }

  //
  // Fetch registry
  //
  public final void fetchRegistry() {
    // Check
    if ((registryRequest != null) && (registryPath != null)) return;

    try {
      // Fetch it
      registryRequest = new ExtraPage();
      registryRequest.count = context.backupSet.rootIndex;
      registryRequest.sequence = 1;
      registryRequest.rating = 1;
      registryRequest.amount = 0L;
      registryRequest.owner = context.backupSet.ownerName;
      registryRequest.code = context.backupSet.rootName + "\\Registry";
      registryRequest.description = context.backupSet.domainName;
      registryRequest.label = context.backupSet.displayName;
      registryRequest.note = context.backupSet.comment;
      api.execute(registryRequest, ExtraPage.KIND_THREE);

      // Error
      if (Dialogs.showError(context.parentComponent, registryRequest) == 1) {
        // A result of 1 from the error dialog clears the request; loadChildren sees the null and
        // unmarks the node.
        registryRequest = null;
        return;
      }

      // Save the entries
      for (int t = 0; t < registryRequest.responseItems.size(); t++)
        context.list.add((ComponentRecord) registryRequest.responseItems.get(t));

      // Cache registry path
      ComponentRecord item = (ComponentRecord) registryRequest.responseItems.get(0);
      // The first record gets position -1 after it has already been appended to context.list. Its
      // name becomes the keyPath given to every child.
      item.position = -1;
      registryPath = item.name;
    }
    catch (Exception e) {
      ExceptionHandler.handle(e);
    }
  }

  //
  // Load children
  //
  @Override
  protected final void loadChildren() {
    // Mark as loaded
    this.loaded = true;

    // Clear it
    children.clear();

    // Locked
    synchronized (lock) {
      // The static lock is shared by every RegistryNode, so only one of them fetches and lists at
      // a time. Children were cleared before the lock was taken.
      try {
        // Fetch it
        fetchRegistry();

        // Check
        if (registryRequest == null) {
          // A failed fetch refreshes the model for the now empty node and unmarks it, so expanding
          // it again retries.
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }
        // Only an empty response reaches this return, which leaves the node loaded with no
        // children.
        if ((registryRequest == null) || (registryRequest.responseItems.size() == 0)) return;

        // Get record
        ComponentRecord item = (ComponentRecord) registryRequest.responseItems.get(0);
        ProductDetails request = new ProductDetails();
        request.rating = 1;
        request.views = context.backupSet.viewCount;
        request.price = context.backupSet.createdAt;
        request.stock = context.backupSet.updatedAt;
        // The listing path joins basePath, the registry record's name and a wildcard: C:\Sets and
        // Reg give C:\Sets\Reg\*.*.
        request.title = context.backupSet.basePath + "\\" + item.name + "\\*.*";

        // Send the request
        api.execute(request, ProductDetails.firstTag);

        // Error
        if (Dialogs.showError(context.parentComponent, request) == 1) {
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }

        // Go through it
        for (int t = 0; t < request.responseItems.size(); t++) {
          // Check
          NameCount details = (NameCount) request.responseItems.get(t);

          // Add it
          RegistryKeyNode node = new RegistryKeyNode(treeModel, details.key, api, context, registryRequest, registryRequest.code + "\\" + details.key + "\\");

          // Cache it
          node.keyPath = registryPath;

          // Add it
          children.add(node);
        }

        // Final sort
        sortChildren(this);
      }
      catch (Exception e) {
        ExceptionHandler.handle(e);
      }
    }
  }
}
