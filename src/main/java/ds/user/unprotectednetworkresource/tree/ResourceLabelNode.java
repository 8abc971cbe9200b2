/*
 * A leaf tree node under a resource node that shows one text with the label icon and is marked
 * loaded when it is built.
 */
package ds.user.unprotectednetworkresource.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

public final class ResourceLabelNode extends TreeItem {

  public ResourceLabelNode(ResourceNode parent, String s, ApiManager m) {
    super(parent, m);

    this.icon = Icons.labelIcon;

    setText(s);
    loaded = true;
  }

}
