/*
 * Root of the resource tree, with empty text. When it loads, it fetches a list of invoice records
 * and appends one resource node for each record in reply order. Every child gets this node's API
 * manager and dialog, and children report errors the same way.
 */
package ds.user.unprotectednetworkresource.tree;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.InvoiceRecord;
import app.userapi.ListRecord;

import java.awt.Dialog;
import java.io.IOException;

public final class ResourceRootNode extends TreeItem {

  private Dialog dialog;

  public ResourceRootNode(ApiManager manager, Dialog dialog) {
    super(manager);

    setText("");

    this.dialog = dialog;
  }

  @Override
  protected final void loadChildren() {
    // Marked loaded first, so a failed fetch still leaves the root loaded and without children.
    loaded = true;

    try {
      ListRecord request = new ListRecord();

      api.execute(request, ListRecord.TYPE_THREE);

      if (Dialogs.hasMessage(request)) {
        Dialogs.reportError(dialog, request);
      } else {
        int j = request.responseItems.size();

        for (int i = 0; i < j; i++) {
          InvoiceRecord r = request
              .getEntry(i);

          ResourceNode node = new ResourceNode(this, r, api,
              dialog);

          // Appending at getChildCount() keeps the records in the order the reply lists them.
          insert(node, getChildCount());
        }
      }

    } catch (IOException ioe) {
      ExceptionHandler.handle(ioe);
    } catch (ApiException ape) {
      ExceptionHandler.handle(ape);
    }
  }

}
