/*
 * Tree node for a server directory that fetches its children only when loadChildren runs, turning
 * each returned record into a node through createTreeNode, which ListNode also uses. Names passing
 * isEmptyName become special folder nodes that are marked loaded and that sort ahead of other
 * directory nodes in compareTo. The kind value picks the request width and is passed on to the
 * child nodes.
 */
package ds.user.tree.net;

import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.user.UserSession;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.TreeNode;

/**
 * Directory node; special names are shown as already loaded folders.
 */
public final class DirectoryNode extends TreeItem
{
  public boolean special;
  public CountedRecord entry;

  private LoadCallback listener;
  private int kind = 0;

  public DirectoryNode(String path, ApiManager session, LoadCallback s, int kind)
  {
    this(path, session, s);
    // kind is set after delegating because the three-argument constructor ends by resetting kind
    // to 0.
    this.kind = kind;
  }

  public DirectoryNode(String path, ApiManager session, LoadCallback s)
  {
    super(session);
    setText(path);
    listener = s;

    // Names that pass isEmptyName are shown as folders and are never loaded from the
    // server.
    if (UserUtil.isEmptyName(path.trim()))
    {
      icon = Icons.ICON_FOLDER;
      special = true;
      loaded = true;
    }

    else
    {
      icon = Icons.ICON_DIRECTORY;
      special = false;
    }

    kind = 0;
  }

  /**
   * Node compare.
   * 
   * @param s
   *        object.
   * @return int: comparison.
   */
  @Override
  public final int compareTo(Object s)
  {
    // Two special nodes compare equal, and a special node comes before a normal one; any other
    // case falls back to the base comparison.
    if (s instanceof DirectoryNode)
    {
      DirectoryNode t = (DirectoryNode)s;
      boolean int0 = UserUtil.isEmptyName(getText().trim());
      boolean tInt0 = UserUtil.isEmptyName(t.getText().trim());

      if (int0 && tInt0)
        return 0;

      else if (int0)
        return -1;

      else if (tInt0)
        return 1;
    }

    return super.compareTo(s);
  }

  @Override
  protected final void loadChildren()
  {
    if (!special)
    {
      // loaded is set before the request, so the flag stays set even when the request throws; the
      // children are cleared so that a repeated load replaces the old list.
      loaded = true;
      children.clear();
      listener.setBusy(true);

      try
      {
        ProfileRecord4 request = new ProfileRecord4();

        // Width is 6 for kind 34, 5 for kind 29 without a license, and 1 otherwise; for example,
        // kind 29 with a license gets 1. Kind 38 sends no request and ends with no children.
        if (kind == 34)
          request.width = 6;

        else if (!UserSession.isLicensed() && kind == 29)
          request.width = 5;

        else
          request.width = 1;

        // entry must be set before expansion; its label is sent as both title and summary.
        request.title = entry.label;
        request.summary = entry.label;

        if (kind != 38)
        {
          api.execute(request, ProfileRecord4.KIND_2);
          Dialogs.showError(UserSession.Application, request);

          for (int i = 0; i < request.responseItems.size(); i++)
          {
            CountedRecord record = (CountedRecord)request.responseItems.get(i);
            TreeNode node = createTreeNode(record, api, listener, entry, kind);

            if (node != null)
            {
              ((TreeItem)node).setParent(this);
              children.add(node);
            }
          }
        }

        TreeItem.sortChildren(this);
      }

      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
      }

      listener.setBusy(false);
    }
  }

  /**
   * Maps the record's count to a node: -1 or 2 gives a FolderNode, 0 a DirectoryNode, 1 or 3 a
   * ListNode, and any other count null, which callers skip. user is the parent's entry; its flags
   * are OR'd into the record, and its name or label is copied into entry.name.
   */
  public static TreeNode createTreeNode(CountedRecord entry, ApiManager con, LoadCallback lc, CountedRecord user, int entryIndex) {
    TreeItem result = null;

    switch (entry.count) {
      case (-1) :
      case (2) : {
        result = new FolderNode(entry.label, con);
        ((FolderNode) result).entry = entry;
        ((FolderNode) result).entry.name = user.name;
        if (user != null) {
          entry.flags |= user.flags;
        }
        break;
      }
      case (0) : {
        result = new DirectoryNode(entry.label, con, lc, entryIndex);
        ((DirectoryNode) result).entry = entry;
        break;
      }
      case (1) :
      case (3) : {
        result = new ListNode(entry.label, con, lc, entryIndex);
        ((ListNode) result).entry = entry;
        ((ListNode) result).entry.name = user.label;
        if (user != null) {
          entry.flags |= user.flags;
        }
        break;
      }
    }

    // A label passing isEmptyName overrides the count and always gives a FolderNode; for example,
    // count 4 would otherwise return null.
    if (UserUtil.isEmptyName(entry.label)) {
      result = new FolderNode(entry.label, con);
      ((FolderNode) result).entry = entry;

      if (user != null) {
        entry.flags |= user.flags;
      }
    }
    return result;
  }
}
