package ds.user.tree.model;

import ds.user.tree.sharedbs.SharedRootNode;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model rooted at a shared node.
 */
public final class SharedTreeModel extends DefaultTreeModel
{
  /**
   * Constructor.
   * 
   * @param s_
   *        session.
   */
  public SharedTreeModel(ApiManager s_)
  {
    // All loading is left to the root node built from the session.
    super(new SharedRootNode(s_));
  }
}
