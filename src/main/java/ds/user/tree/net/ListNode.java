/*
 * Tree node that lists its children from the server on expansion, builds them with
 * DirectoryNode.createTreeNode using its own entry as the parent record, and then reports them
 * through onChildrenLoaded, with setBusy around the work.
 */
package ds.user.tree.net;

import ds.user.pictures.Icons;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.TreeNode;

/**
 * Node whose children are listed from the server when it is expanded.
 */
public final class ListNode extends TreeItem
{
  public CountedRecord entry;

  private LoadCallback listener;
  private int kind = 0;

  public ListNode(String path, ApiManager session, LoadCallback s, int kind)
  {
    this(path, session, s);
    this.kind = kind;
  }

  private ListNode(String path, ApiManager session, LoadCallback s)
  {
    super(session);
    setText(path);
    icon = Icons.ICON_LIST;
    listener = s;
  }

  @Override
  protected final void loadChildren()
  {
    // Children are cleared first so that each load replaces the previous list.
    loaded = true;
    children.clear();
    listener.setBusy(true);

    try
    {
      ProfileRecord4 request = new ProfileRecord4();

      request.width = 2;
      request.title = entry.name;
      request.summary = entry.label;

      // kind 1 sends width 1 and kind 3 sends width 2, both as KIND_3; every other kind keeps
      // width 2 and uses KIND_2. The title is entry.name, which createTreeNode copied from the
      // parent's label.
      if (kind == 1)
      {
        request.width = 1;
        api.execute(request, ProfileRecord4.KIND_3);
      }

      else if (kind == 3)
      {
        request.width = 2;
        api.execute(request, ProfileRecord4.KIND_3);
      }

      else
        api.execute(request, ProfileRecord4.KIND_2);

      for (int i = 0; i < request.responseItems.size(); i++)
      {
        CountedRecord record = (CountedRecord)request.responseItems.get(i);
        TreeNode node = DirectoryNode.createTreeNode(record, api, listener, entry, kind);

        if (node != null)
        {
          ((TreeItem)node).setParent(this);
          children.add(node);
        }
      }

      TreeItem.sortChildren(this);
      listener.onChildrenLoaded(this);
    }

    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }

    listener.setBusy(false);
  }
}
