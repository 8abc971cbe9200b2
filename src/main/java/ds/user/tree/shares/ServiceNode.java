/*
 * Leaf node for one service: the given name becomes its text, it starts loaded so it fetches no
 * children, and servicePath is left for the creating node to set.
 */
package ds.user.tree.shares;

import ds.user.pictures.Icons;
import app.userapi.ExtraPage;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

// Service
//
public final class ServiceNode extends TreeItem {

  // Services path
  public String servicePath;

  //
  // Initialization
  //
  public ServiceNode(DefaultTreeModel tree, String name, ApiManager manager, WizardContext context, ExtraPage request, String path) {
    super(manager);

    this.icon = Icons.serviceIcon;

    // Set name
    setText(name);

    // Mark as loaded
    this.loaded = true;
  }
}
