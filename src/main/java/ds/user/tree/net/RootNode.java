/*
 * Root node that requests the top-level entries with width mode and wraps each kept record in a
 * DirectoryNode of kind mode, remembering a default entry. mode is public and is read at load
 * time, so it must be set before the root is expanded.
 */
package ds.user.tree.net;

import ds.user.pictures.Icons;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

/**
 * Root node listing the top-level entries.
 */
public final class RootNode extends TreeItem
{
  public CountedRecord defaultEntry = null;

  private LoadCallback listener;
  private boolean extended = false;
  private boolean filtered = false;
  public int mode = 0;

  public RootNode(ApiManager s, LoadCallback c, boolean b, boolean paid)
  {
    // Builds an extended root; paid turns on the count filter used in loadChildren.
    this(s, c, true);
    filtered = paid;
  }

  private RootNode(ApiManager s, LoadCallback c, boolean b)
  {
    super(s);
    extended = b;
    icon = Icons.ICON_ROOT;
    setText("Root");
    listener = c;
  }

  public RootNode(ApiManager s, LoadCallback c)
  {
    super(s);
    icon = Icons.ICON_ROOT;
    setText("Root");
    listener = c;
  }

  @Override
  protected final void loadChildren()
  {
    loaded = true;
    children.clear();

    try
    {
      ProfileRecord4 request = new ProfileRecord4();

      request.width = mode;
      // optionFlags is 1 only when the extended constructor was used.
      request.optionFlags = extended ? 1 : 0;

      api.execute(request, ProfileRecord4.KIND_0);

      for (int i = 0; i < request.responseItems.size(); i++)
      {
        CountedRecord record = (CountedRecord)request.responseItems.get(i);

        // With the filter on, only counts 5 and 1 pass, so records with counts 0, 1 and 5 keep two
        // nodes; without the filter, every record is kept.
        if (!filtered || record.count == 5 || record.count == 1)
        {
          DirectoryNode node = new DirectoryNode(record.label, api, listener, mode);

          node.entry = record;
          node.setParent(this);
          children.add(node);

          // Bit 0x2000 of flags marks the default; the first flagged record wins, and the value is
          // kept across reloads.
          if (defaultEntry == null && (record.flags & 0x2000) != 0)
            defaultEntry = record;
        }
      }

      TreeItem.sortChildren(this);
    }

    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
