/*
 * Leaf node for one registry key. Its text is the given name, it is marked loaded so nothing is
 * fetched beneath it, and keyPath stays null until the creating node assigns it.
 */
package ds.user.tree.shares;

import ds.user.pictures.Icons;
import app.userapi.ExtraPage;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

// Registry key node
//
public final class RegistryKeyNode extends TreeItem {

  // Registry path
  public String keyPath;

  //
  // Initialization
  //
  public RegistryKeyNode(DefaultTreeModel tree, String name, ApiManager manager, WizardContext context, ExtraPage request, String path) {
    super(manager);

    this.icon = Icons.registryKeyIcon;

    // Set text
    setText(name);

    // Mark as loaded
    this.loaded = true;
  }
}
