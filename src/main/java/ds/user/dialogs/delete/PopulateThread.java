package ds.user.dialogs.delete;

/**
 * Runnable wrapper whose run calls refresh on the owning DeleteTreeModel; populate uses it.
 */
final class PopulateThread extends Thread
{
  private DeleteTreeModel owner;
  
  PopulateThread(final DeleteTreeModel owner, final String name)
  {
    super(name);
    
    this.owner = owner;
  }

  public final void run()
  {
    owner.refresh();
  }
}
