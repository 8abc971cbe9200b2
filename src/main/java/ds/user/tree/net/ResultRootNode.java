/*
 * Root node that asks the server once for a list of items and shapes the list into a tree by
 * splitting each item's body on backslashes. The returned list is kept so that getItemCount and
 * getItem can index it after loading; before that, getItemCount is 0.
 */
package ds.user.tree.net;

import ds.user.pictures.Icons;
import app.userapi.IntLongMessage;
import app.userapi.TitledText;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Root node that builds a tree from backslash-separated paths of the listed items.
 */
public final class ResultRootNode extends TreeItem
{
  private LoadCallback listener;
  private int mode;
  private ArrayList items = null;

  /**
   * Method getItemCount.
   * 
   * @return int
   */
  public final int getItemCount()
  {
    return items == null ? 0 : items.size();
  }

  /**
   * Method getItem.
   * 
   * @param index
   * @return TitledText
   */
  public final TitledText getItem(int index)
  {
    return (TitledText)items.get(index);
  }

  public ResultRootNode(ApiManager s, LoadCallback c, int mode_)
  {
    super(s);
    listener = c;
    mode = mode_;
    setText("Root");
    icon = Icons.ICON_ROOT;
  }

  @Override
  protected final void loadChildren()
  {
    loaded = true;
    children.clear();

    try
    {
      listener.setBusy(true);

      IntLongMessage request = new IntLongMessage();

      request.code = 1;
      request.amount = mode;

      api.execute(request, IntLongMessage.FLAGS);
      Dialogs.showError(null, request);
      items = request.responseItems;

      for (int i = 0; i < request.responseItems.size(); i++)
      {
        TitledText item = (TitledText)request.responseItems.get(i);
        TreeItem current = this;
        // StringTokenizer skips repeated separators, so doubled backslashes produce no empty
        // segment.
        StringTokenizer t = new StringTokenizer(item.body, "\\", false);

        while (t.hasMoreTokens())
        {
          String token = t.nextToken();
          TreeItem sel = null;
          Enumeration<?> e = current.children();

          while (e.hasMoreElements())
          {
            TreeItem node = (TreeItem)e.nextElement();

            // There is no break, so the last child with equal text wins. The final segment always
            // gets a new LeafNode, so "a\b" and "a\c" share node a, but two identical bodies give
            // two b leaves.
            if (node.getText().equals(token))
              sel = node;
          }

          if (sel == null || !t.hasMoreElements())
          {
            sel = new LeafNode(api, token, null);
            current.insert(sel, current.getChildCount());
          }

          current = sel;
        }

        if (current instanceof LeafNode)
        {
          LeafNode leaf = (LeafNode)current;

          // The heading is stored as key and shown after the name, so b becomes "b (H1)". An empty
          // body leaves current at the root, which is not a LeafNode, so nothing is tagged.
          leaf.key = item.heading;
          leaf.setText(leaf.getText() + " (" + item.heading + ")");
        }
      }

      TreeItem.sortChildren(this);
      listener.onChildrenLoaded(this);
    }

    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }

    finally
    {
      listener.setBusy(false);
    }
  }
}
