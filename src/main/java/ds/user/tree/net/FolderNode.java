package ds.user.tree.net;

import ds.user.pictures.Icons;
import app.userapi.CountedRecord;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

/**
 * Folder node; leading backslashes of the path are dropped.
 */
public final class FolderNode extends TreeItem
{
  /**
   * Gets the entry.
   * 
   * @return entry
   */
  public final CountedRecord getEntry()
  {
    return entry;
  }

  public CountedRecord entry;

  public FolderNode(String path, ApiManager s)
  {
    super(s);

    // Counts leading backslashes, so "\\\\a\\b" is shown as "a\\b"; a path made only of
    // backslashes gives empty text.
    int seps = 0;

    while (seps < path.length() && path.charAt(seps) == '\\')
      seps++;

    setText(path.substring(seps));
    icon = Icons.ICON_FOLDER;
    // A folder counts as loaded from the start and never asks the server for children.
    loaded = true;
  }
}
