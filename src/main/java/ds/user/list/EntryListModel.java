/*
 * Keeps ProfileRecord6 entries for a Swing list, ordered by host through CollatorUtils. addItem
 * appends the entry, notifies listeners and then re-sorts the whole list in place. Removals only
 * notify listeners. isValidNewItem is a separate check, run before adding, that treats backslash
 * as a path separator so that two hosts cannot nest inside each other. getItems hands out the live
 * backing list, so changes made through it reach no listener.
 */
package ds.user.list;

import app.userapi.ProfileRecord6;
import ds.util.locale.CollatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.AbstractListModel;

public final class EntryListModel
        extends AbstractListModel
{
  /**
   * Raw list of ProfileRecord6; it is in host order whenever sortItems has run since the last add.
   */
  private ArrayList items = new ArrayList();




  public final ArrayList getItems()
  {
    return this.items;
  }

  public final void addItem(ProfileRecord6 profileRecord6)
  {
    items.add(profileRecord6);
    fireIntervalAdded(this, items.size() - 1, items.size());

    // The append puts the new entry at the end, so a re-sort is needed to keep host order;
    // sortItems then reports every row as changed.
    sortItems();
  }

  public final void removeItemAt(int paramInt)
  {
    items.remove(paramInt);
    fireIntervalRemoved(this, items.size(), items.size() + 1);
  }

  public final void removeItem(ProfileRecord6 profileRecord6)
  {
    items.remove(profileRecord6);
    fireIntervalRemoved(this, items.size(), items.size() + 1);
  }

  public final ProfileRecord6 getItem(int paramInt)
  {
    return (ProfileRecord6)getElementAt(paramInt);
  }

  public final void sortItems()
  {
    Object[] arrayOfObject;
    // Sorting a copied array and writing it back keeps the same list object, so the reference
    // returned by getItems still sees the sorted order.
    Arrays.sort(arrayOfObject = items.toArray(), new Comparator() {
      @Override
      public final int compare(Object paramObject1, Object paramObject2) {
        ProfileRecord6 first = (ProfileRecord6)paramObject1;
        ProfileRecord6 second = (ProfileRecord6)paramObject2;
        return CollatorUtils.compareValues(first.host, second.host);
      }
    });


    for (int i = 0; i < arrayOfObject.length; i++) items.set(i, arrayOfObject[i]);
    fireContentsChanged(this, 0, items.size());
  }

  @Override
  public final int getSize()
  {
    return items.size();
  }

  @Override
  public final Object getElementAt(int paramInt)
  {
    return items.get(paramInt);
  }


  /**
   * Returns false for null, for a backslash-led host shorter than 3 characters, for an exact
   * duplicate, and when either host is a whole path segment prefix of the other. Example: with
   * "C:\data\x" stored, a new "C:\data" is refused because the stored host has '\' at index 7,
   * just past the prefix. A new "C:\dat" passes, because the next character is 'a'.
   */
  public final boolean isValidNewItem(ProfileRecord6 profileRecord6) {
    if (profileRecord6 == null) return false;

    if (profileRecord6.host.length() < 3 &&
      profileRecord6.host.charAt(0) == '\\') return false;


    Iterator iterator = items.iterator();

    // A host that starts with a backslash is checked only for an exact duplicate. The prefix
    // checks in the else branch apply to all other hosts.
    if (profileRecord6.host.charAt(0) == '\\') {
      while (iterator.hasNext()) {
        ProfileRecord6 profileRecord61;
        if ((profileRecord61 = (ProfileRecord6)iterator.next()).host.equals(profileRecord6.host)) return false;

      }
    } else {
      while (iterator.hasNext()) {
        ProfileRecord6 profileRecord61;
        if ((profileRecord61 = (ProfileRecord6)iterator.next()).host.indexOf(profileRecord6.host) == 0) {

          if (profileRecord6.host.charAt(profileRecord6.host.length() - 1) == '\\') return false;


          if (profileRecord61.host.length() == profileRecord6.host.length()) return false;


          if (profileRecord61.host.charAt(profileRecord6.host.length()) == '\\') return false;

        } else {
          // Mirror of the branch above, for a new host that begins with a stored host.
          if (profileRecord6.host.indexOf(profileRecord61.host) != 0)
            continue;
          if (profileRecord61.host.charAt(profileRecord61.host.length() - 1) == '\\') return false;


          if (profileRecord6.host.length() == profileRecord61.host.length()) return false;


          if (profileRecord6.host.charAt(profileRecord61.host.length()) == '\\') return false;

        }
      }
    }
    return true;
  }
}
