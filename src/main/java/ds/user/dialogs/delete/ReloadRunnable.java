package ds.user.dialogs.delete;

import ds.util.tree.TreeState;

/**
 * Reloads a DeleteTreeModel and then reapplies a captured TreeState. refresh sends it to the event
 * thread with invokeAndWait, and a null state skips the restore.
 */
final class ReloadRunnable implements Runnable
{
  private  TreeState selection;
  private DeleteTreeModel owner;

  ReloadRunnable(final DeleteTreeModel owner, final TreeState selection)
  {
    this.owner = owner;
    this.selection = selection;
  }

  public final void run()
  {
    this.owner.reload();
    if (this.selection != null)
    {
      TreeState.restore(this.owner.tree, this.selection, false);
    }
  }
}
