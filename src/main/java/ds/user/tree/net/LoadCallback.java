package ds.user.tree.net;

import javax.swing.tree.TreeNode;

/**
 * Prototype for external callback.
 */
public interface LoadCallback
{
  /**
   * Method setBusy.
   * 
   * @param b
   *        busy.
   */
  void setBusy(boolean b);

  /**
   * Method onChildrenLoaded.
   * 
   * @param root
   *        node.
   */
  void onChildrenLoaded(TreeNode root);

}
