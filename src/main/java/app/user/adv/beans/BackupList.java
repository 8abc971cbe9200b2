/*
 * Keeps BackupItem entries in an untyped list and finds them by position or by id field; removal
 * by id drops only the first match.
 */
package app.user.adv.beans;

import java.util.ArrayList;

public final class BackupList {
  public ArrayList items = new ArrayList();

  public BackupItem getItem(int index) {
    return (BackupItem) items.get(index);
  }

  public void addItem(BackupItem itm) {
    items.add(itm);
  }

  public void removeItem(long id) {
    for (int i = 0; i < items.size(); i++) {
      if ( ( (BackupItem) items.get(i)).id == id) {
        items.remove(i);
        return;
      }
    }
  }

  /**
   * Scans the list in order and returns true as soon as any entry has the given id.
   */
  public boolean containsId(long id) {
    for (int i = 0; i < items.size(); i++) {
      long did = ((BackupItem) items.get(i)).id;
      if (( (BackupItem) items.get(i)).id == id) {
        return true;
      }
    }
    return false;
  }
}
