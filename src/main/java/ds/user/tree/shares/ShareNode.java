/*
 * Represents one folder or item inside a share and lists its contents on demand. The constructor
 * picks an icon from the kind of the shared record. loadChildren sends one of three listing
 * requests, chosen by context.backupSet.status, and builds a child ShareNode for each result. Each
 * child gets itemPath extended by its own name and a backslash, and inherits the parent's
 * connection, query parameters, record and networkRoot. So the whole subtree shares one record
 * kind, while for kind 50 each child's icon is judged by its own name.
 */
package ds.user.tree.shares;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.AccountDetails;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.ExtraPage;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.ProfileMessage;
import app.userapi.UserDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import java.net.URLDecoder;

import javax.swing.tree.DefaultTreeModel;

// Share node
//
public final class ShareNode extends TreeItem {

  // Model
  private DefaultTreeModel treeModel;

  // Context
  private WizardContext context;

  // Item
  public ComponentRecord shareItem;

  // Request handed on to child nodes
  private ExtraPage connection;

  // Path
  public String itemPath;

  // Network root
  public String networkRoot;

  // Query parameters
  private CountedRecord queryParams;

  //
  // Initialization
  //
  public ShareNode(DefaultTreeModel tree, String path, ApiManager manager, WizardContext context,
      ExtraPage   conn, String current, CountedRecord query, ComponentRecord item) {
    super(manager);

    // Cache local object
    this.treeModel = tree;
    this.context = context;
    this.queryParams = query;
    // A null record falls through to the share folder icon. Kind 56 gets virtualShareIcon, kinds
    // 57 to 63 get exchangeOnlineIcon, and kinds 64 to 67 get sharePointOnlineIcon.
    this.shareItem = item;

    // Set proper icon
    if ((shareItem != null) && (shareItem.kind == 50)) {
      // For kind 50 the icon comes from the node's name via HtmlElement.iconFor. If it is one of
      // the document, file, text, image or archive icons, the node starts loaded so a file never
      // triggers a listing.
      this.icon = HtmlElement.iconFor(path);
      if ((this.icon == Icons.documentIcon) ||
          (this.icon == Icons.fileIcon) ||
          (this.icon == Icons.textFileIcon) ||
          (this.icon == Icons.imageIcon) ||
          (this.icon == Icons.archiveIcon))
        this.loaded = true;
    }
    else if ((shareItem != null) && (shareItem.kind == 56))
      this.icon = Icons.virtualShareIcon;
    else if ((shareItem != null) && ((shareItem.kind == 57) || (shareItem.kind == 58) || (shareItem.kind == 59) ||
        (shareItem.kind == 60) || (shareItem.kind == 61) || (shareItem.kind == 62) || (shareItem.kind == 63)))
      this.icon = Icons.exchangeOnlineIcon;
    else if ((shareItem != null) && ((shareItem.kind == 64) || (shareItem.kind == 65) || (shareItem.kind == 66) ||
        (shareItem.kind == 67)))
      this.icon = Icons.sharePointOnlineIcon;
    else
      this.icon = Icons.shareFolderIcon;

    // Cache connection
    this.connection = conn;

    // Set path
    this.itemPath = current;

    // Set text
    setText(path);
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
    // Children are cleared and the node is marked loaded before any request, so every early return
    // leaves it empty. Only error results and exceptions unmark it.
    try {
      // Network share
      if (context.backupSet.status == 35) {
        // Fetch it
        ProfileMessage request = new ProfileMessage();
        // Status 35 lists a network share with level 50 and a wildcard path: itemPath \\srv\data\
        // gives \\srv\data\*.*. The remaining request fields come from context.filteredItems
        // below.
        request.level = 50;
        request.name = itemPath + "*.*";
        request.score = context.backupSet.userId;

        // Go through shares
        for (int t = 0; t < context.filteredItems.size(); t++) {
          // Check
          UserDetails property = (UserDetails) context.filteredItems.get(t);

          // Check
          switch ((int) property.sequence) {
            // Each property's sequence picks the request field its description fills. A later
            // property with the same sequence overwrites an earlier one, and sequences not listed
            // here are ignored.
            case 1:
              request.email = property.description;
              break;
            case 2:
              request.city = property.description;
              break;
            case 3:
              request.country = property.description;
              break;
            case 4:
              request.street = property.description;
              break;
            case 5:
              request.zipCode = property.description;
              break;
            case 6:
              // A non-numeric description makes parseInt throw, which lands in the catch below and
              // leaves the node unloaded.
              request.active = Integer.parseInt(property.description) != 0;
              break;
            case 7:
              // Check it
              String server = request.name;
              if (server.substring(0, 2).equalsIgnoreCase("\\\\")) {
                server = server.substring(2);
                int index = server.indexOf("\\");
                if (index >= 0)
                  server = server.substring(0, index);
              }

              // Final check
              if (server.equalsIgnoreCase(property.description)) {
              }
              break;
            case 8:
              request.phone = property.description;
              break;
          }
        }

        // Send the request
        api.execute(request, ProfileMessage.DESCRIPTOR);

        // Error
        if (Dialogs.showError(context.parentComponent, request) == 1) {
          // On an error result the model is refreshed for the emptied node, and the node is
          // unmarked so a later expand retries.
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }

        // Go through it
        for (int t = 0; t < request.responseItems.size(); t++) {
          // Check
          AccountDetails details = (AccountDetails) request.responseItems.get(t);

          // Add it
          ShareNode node = new ShareNode(treeModel, details.code, api, context, connection,
              itemPath + details.code + "\\", queryParams, shareItem);

          // Set it
          node.networkRoot = networkRoot;

          // Set parent
          node.setParent(this);
          children.add(node);
        }
      }

      // Virtual storage
      else if (context.backupSet.status == 36) {
        // Fetch it
        ProfileMessage request = new ProfileMessage();
        // Status 36 lists virtual storage. The level depends on which localized share name appears
        // in itemPath: 57 for the VirtualShareExchangeOnline text, 64 for the
        // VirtualShareSharePointOnline text, and otherwise 56.
        if (itemPath.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) >= 0)
          request.level = 57;
        else if (itemPath.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) >= 0)
          request.level = 64;
        else
          request.level = 56;
        // Children built here always get paths ending in a backslash, so the wildcard is appended
        // directly. If the result is longer than UserSession.getMaxPathLength(), the method
        // returns before sending and leaves the node loaded with no children.
        request.name = itemPath + "*.*";
        request.score = context.backupSet.userId;
        request.email = context.backupSet.ownerName;
        // Bit 0x100 of the set's flags decides active.
        request.active = (context.backupSet.flags & 0x100L) != 0L;
        request.createdAt = context.backupSet.createdAt;
        request.updatedAt = context.backupSet.updatedAt;

        // Check path
        if (request.name.length() > UserSession.getMaxPathLength())
          return;

        // Send the request
        api.execute(request, ProfileMessage.DESCRIPTOR);

        // Error
        if (Dialogs.showError(context.parentComponent, request) == 1) {
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }

        // Go through it
        for (int t = 0; t < request.responseItems.size(); t++) {
          // Check
          AccountDetails details = (AccountDetails) request.responseItems.get(t);

          // Name
          String name = details.code;

          // Exchange share
          if (request.level == 57) {
            // Decode it
            name = URLDecoder.decode(details.code, "UTF-8");
          }

          // Add it
          ShareNode node = new ShareNode(treeModel, name, api, context, connection,
              itemPath + details.code + "\\", queryParams, shareItem);

          // Set it
          node.networkRoot = networkRoot;

          // Entry without children
          if (details.priority == 66)
            node.loaded = true;

          // Set parent
          node.setParent(this);
          // For level 57 the displayed name is the URL-decoded code, so Inbox%20Old shows as Inbox
          // Old, while the child path keeps the raw code. A priority of 66 marks the child loaded,
          // so it is never listed.
          children.add(node);
        }
      }

      // Something else
      else {
        // Fetch it
        ProductDetails request = new ProductDetails();
        // Any other status uses a folder listing with rating 0 and the set's identity fields, and
        // the same length limit applies to title.
        request.rating = 0;
        request.views = context.backupSet.viewCount;
        request.price = context.backupSet.createdAt;
        request.stock = context.backupSet.updatedAt;
        request.description = context.backupSet.domainName;
        request.summary = context.backupSet.ownerName;
        request.category = context.backupSet.displayName;
        request.title = itemPath + "*.*";

        // Check path
        if (request.title.length() > UserSession.getMaxPathLength())
          return;

        // Send the request
        api.execute(request, ProductDetails.firstTag);

        // Error
        if (Dialogs.showError(context.parentComponent, request) == 1) {
          // A failed listing refreshes the model and unmarks the node, as in the other branches.
          treeModel.nodeStructureChanged(this);
          this.loaded = false;
          return;
        }

        // Go through it
        for (int t = 0; t < request.responseItems.size(); t++) {
          // Check
          NameCount details = (NameCount) request.responseItems.get(t);

          // Add it
          ShareNode node = new ShareNode(treeModel, details.key, api, context, connection,
              itemPath + details.key + "\\", queryParams, shareItem);

          // Set it
          node.setParent(this);
          // networkRoot is passed from parent to child unchanged in every branch; the constructor
          // never sets it.
          node.networkRoot = networkRoot;
          children.add(node);
        }
      }

      // Final sort
      sortChildren(this);
    }
    catch (Exception e) {
      // Any failure leaves the children added so far, unsorted, and unmarks the node so a later
      // expand retries.
      this.loaded = false;
      ExceptionHandler.handle(e);
    }
  }
}
