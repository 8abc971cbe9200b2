package ds.user.tree.net;

import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

/**
 * Leaf node carrying an optional key.
 */
public final class LeafNode extends TreeItem
{
  /**
   * Set only by ResultRootNode; the constructor leaves it null and ignores alias.
   */
  String key = null;

  /**
   * Gets the key.
   * 
   * @return key
   */
  public final String getKey()
  {
    return key;
  }

  public LeafNode(ApiManager s, String path, String alias)
  {
    super(s);
    icon = Icons.ICON_LIST;
    setText(path);
    key = null;
    loaded = true;
  }
}
