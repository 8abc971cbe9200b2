/*
 * Lists the services saved in a backup set as children of one tree node. loadChildren holds a lock
 * shared by all instances and calls fetchServices. That method sends a sequence 7 request for
 * rootName\Services Database along with the set's timestamp, appends the returned records to
 * context.list and keeps the first record's name in servicesPath. loadChildren then lists the
 * entries under that name and adds one ServiceNode per result, each given the same servicesPath,
 * before sorting.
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

// Services database node
//
public final class ServicesDatabaseNode extends TreeItem {

  // Lock on services
  private static Object  lock = new Object();

  // Model
  private DefaultTreeModel     treeModel;

  // Context
  private WizardContext context;

  // Services request
  private ExtraPage          servicesRequest = null;

  // Services path
  public String        servicesPath;

  //
  // Initialization
  //
  public ServicesDatabaseNode(DefaultTreeModel tree, String path, ApiManager manager, WizardContext context) {
    super(manager);

    // Cache local object
    this.treeModel = tree;
    this.context = context;
    this.icon = Icons.serviceIcon;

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
    // Returns false only when the node is loaded and both servicesRequest and servicesPath are
    // cached; a failed fetch leaves the request null and forces a reload.
    if (isLoaded())
      if ((servicesRequest != null) && (servicesPath != null))
        return false;

    return true;
  }

  //
  // Fetch services
  //
  public final void fetchServices() {
    // Check
    if ((servicesRequest != null) && (servicesPath != null)) return;

    // The early return needs both fields set, and they are only both non-null after a completed
    // fetch.
    try {
      // Fetch it
      servicesRequest = new ExtraPage();
      servicesRequest.count = context.backupSet.rootIndex;
      servicesRequest.sequence = 7;
      servicesRequest.rating = 1;
      servicesRequest.amount = 0L;
      servicesRequest.owner = context.backupSet.ownerName;
      servicesRequest.code = context.backupSet.rootName + "\\Services Database";
      servicesRequest.description = context.backupSet.domainName;
      servicesRequest.label = context.backupSet.displayName;
      servicesRequest.note = context.backupSet.comment;
      servicesRequest.timestamp = context.backupSet.timestamp;

      // Send the request
      api.execute(servicesRequest, ExtraPage.KIND_THREE);

      // Error
      if (Dialogs.showError(context.parentComponent, servicesRequest) == 1) {
        // Clearing the request on a result of 1 tells loadChildren the fetch failed.
        servicesRequest = null;
        return;
      }

      // Save the entries
      for (int t = 0; t < servicesRequest.responseItems.size(); t++)
        context.list.add((ComponentRecord) servicesRequest.responseItems.get(t));

      // Cache services path
      servicesPath = ((ComponentRecord) servicesRequest.responseItems.get(0)).name;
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
      // Children are cleared and the node is marked loaded before the lock is taken; the fetch and
      // the listing both run while the lock is held.
      try {
        // Fetch it
        fetchServices();

        // Check
        if (servicesRequest == null) {
          // A failed fetch refreshes the model and unmarks the node, so a later expand tries
          // again.
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }
        // Only an empty response reaches this return, and the node then stays loaded with no
        // children.
        if ((servicesRequest == null) || (servicesRequest.responseItems.size() == 0)) return;

        // Get record
        ComponentRecord item = (ComponentRecord) servicesRequest.responseItems.get(0);
        ProductDetails request = new ProductDetails();
        request.rating = 7;
        request.views = context.backupSet.viewCount;
        request.price = context.backupSet.createdAt;
        request.stock = context.backupSet.updatedAt;
        // A negative rootIndex uses the record name as the whole path, so Svc gives Svc\*.*.
        // Otherwise basePath goes in front, so C:\Sets gives C:\Sets\Svc\*.*.
        if (context.backupSet.rootIndex < 0)
          request.title = item.name + "\\*.*";
        else
          request.title = context.backupSet.basePath + "\\" + item.name + "\\*.*";

        // Send the request
        api.execute(request, ProductDetails.firstTag);

        // Error
        if (Dialogs.showError(context.parentComponent, request) == 1) {
          // A listing error is handled like a failed fetch: the model is refreshed and the node is
          // left unloaded.
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }

        // Go through it
        for (int t = 0; t < request.responseItems.size(); t++) {
          // Check
          NameCount details = (NameCount) request.responseItems.get(t);

          // Add it
          ServiceNode node = new ServiceNode(treeModel, details.key, api, context, servicesRequest, servicesRequest.code + "\\" + details.key + "\\");

          // Cache it
          node.servicePath = servicesPath;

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
