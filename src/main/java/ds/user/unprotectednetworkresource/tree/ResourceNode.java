/*
 * Tree node for one invoice record, labelled with the record's number. When it loads, it sends a
 * request keyed by the record's invoice id and appends one label child for each returned session,
 * named by that session's device. Errors in the reply are shown in a dialog over the window given
 * at construction. I/O and API exceptions go to the shared exception handler.
 */
package ds.user.unprotectednetworkresource.tree;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.InvoiceRecord;
import app.userapi.LongPairMessage;
import app.userapi.SessionInfo;

import java.awt.Dialog;
import java.io.IOException;

public final class ResourceNode extends TreeItem {

  private Dialog dialog;

  /**
   * The record this node stands for; its invoiceId keys the children request.
   */
  private InvoiceRecord resource;

  public ResourceNode(ResourceRootNode parent, InvoiceRecord record, ApiManager manager,
      Dialog dialog) {
    super(parent, manager);

    this.icon = Icons.label0Icon;
    this.resource = record;

    setText(record.number);

    this.dialog = dialog;

  }

  public final InvoiceRecord getResource() {
    return resource;
  }

  @Override
  protected final void loadChildren() {
    // Set before the request, so the node counts as loaded even when the request fails.
    loaded = true;

    try {
      LongPairMessage request = new LongPairMessage();

      request.firstValue = resource.invoiceId;

      api.execute(request, LongPairMessage.TYPE_THIRD);

      // An error in the reply replaces the children; nothing is added in that case.
      if (Dialogs.hasMessage(request)) {
        Dialogs.reportError(dialog, request);
      } else {
        int j = request.responseItems.size();

        for (int i = 0; i < j; i++) {
          SessionInfo session = request.getEntry(i);

          ResourceLabelNode labelNode = new ResourceLabelNode(this,
              session.deviceName, api);

          // Inserting at the current child count appends, which keeps the reply's order.
          insert(labelNode, getChildCount());
        }
      }

    } catch (IOException ex) {
      ExceptionHandler.handle(ex);
    } catch (ApiException ex0) {
      ExceptionHandler.handle(ex0);
    }
  }

}
