/*
 * Keeps a list of OrderRecord3 entries for a Swing list and re-sorts it after each addEntry,
 * firing events so the view redraws. canAdd, canAddAsParent and containsEntry compare a
 * candidate's sku with the current entries as backslash-separated paths. When a path starts with a
 * backslash, the comparison ignores case. addEntry checks nothing itself, so the can* methods are
 * the only filter here on what gets added.
 */
package ds.user.unprotectednetworkresource.model.list;

import app.userapi.OrderRecord3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.AbstractListModel;

/**
 * Swing list model holding OrderRecord3 entries, kept sorted on every add so unflagged entries
 * (exclusionFlags bit 0 clear) come before flagged ones, each group ordered by sku ignoring case.
 */
public final class EntryListModel extends AbstractListModel {

  /**
   * Raw list of OrderRecord3 values; readers cast each element.
   */
  private java.util.List items = new ArrayList();

  /**
   * Returns the live list, so changes made through it fire no events and skip the sort.
   */
  public java.util.List getItems() {
    return items;
  }

  public void addEntry(OrderRecord3 item) {
    this.items.add(item);
    // Announces the append at the tail before the sort below may move the new element elsewhere.
    this.fireIntervalAdded(this, items.size() - 1, items.size());

    // flagged entries sort after unflagged ones, then by path
    Collections.sort(items, new java.util.Comparator() {

      public int compare(Object o1, Object o2) {
        OrderRecord3 left = (OrderRecord3) o1;
        OrderRecord3 right = (OrderRecord3) o2;
        boolean leftContainer = (left.exclusionFlags & 1) != 0;
        boolean rightContainer = (right.exclusionFlags & 1) != 0;
        // Only a mixed pair is decided here: for flagged left and unflagged right the result is 1,
        // so left sorts later, and the reverse gives -1. Two flagged entries fall through to the
        // sku comparison.
        if (leftContainer || rightContainer) {
          if (leftContainer && !rightContainer) return 1;
          if (!leftContainer) return -1;
        }
        return ds.util.locale.CollatorUtils.compareValuesIgnoreCase(left.sku, right.sku);
      }
    });
    // Reports the whole range as changed because sorting can move any row.
    this.fireContentsChanged(this, 0, items.size());

  }

  public void removeEntry(int index) {
    this.items.remove(index);
    this.fireIntervalRemoved(this, items.size(), items.size() + 1);
  }

  public int getSize() {
    return items.size();
  }

  public Object getElementAt(int index) {
    return items.get(index);
  }

  public boolean canAdd(OrderRecord3 entry) {
    if (entry == null)
      return false;

    // Rejects a backslash-rooted sku shorter than three characters, such as a lone backslash or a
    // backslash plus one letter.
    if (entry.sku.length() < 3 && entry.sku.charAt(0) == '\\')
      return false;

    Iterator itor = items.iterator();
    OrderRecord3 item;
    // A backslash path is refused if an entry has the same path ignoring case, or if a flagged
    // entry lies below it. For example, "\srv\a" is refused when flagged "\srv\a\b" exists, but is
    // allowed when that entry is unflagged.
    if (entry.sku.charAt(0) == '\\') {
      String path = entry.sku.toLowerCase();
      while (itor.hasNext()) {
        item = (OrderRecord3) itor.next();
        String apiPath = item.sku.toLowerCase();
        if (apiPath.equalsIgnoreCase(path))// same path
          return false;

        if ((item.exclusionFlags & 1) != 0 && apiPath.startsWith(path + "\\"))// flagged descendant
          return false;
      }
      return true;
    } else {
      // Other paths use case-sensitive prefix checks in both directions. With "C:\data" stored,
      // "C:\data\x" is refused because index 7 holds a backslash, while "C:\database" is allowed
      // because index 7 holds 'b'.
      while (itor.hasNext()) {
        item = (OrderRecord3) itor.next();
        if (item.sku.indexOf(entry.sku) == 0) {// existing entry starts with the new path
          if (entry.sku.charAt(entry.sku.length() - 1) == '\\')
            return false;

          // Equal length with a matching prefix means the two paths are identical.
          if (item.sku.length() == entry.sku.length())
            return false;

          if (item.sku.charAt(entry.sku.length()) == '\\')
            return false;

        }
        else if (entry.sku.indexOf(item.sku) == 0) {// new path starts with an existing entry
          if (item.sku.charAt(item.sku.length() - 1) == '\\')
            return false;

          if (entry.sku.length() == item.sku.length())
            return false;

          if (entry.sku.charAt(item.sku.length()) == '\\')
            return false;
        }
      }
      return true;
    }
  }


  /**
   * Accepts only a nonzero orderId and a path that lies strictly below an unflagged entry and
   * below no flagged one. No stored entry may already sit below it.
   */
  public boolean canAddAsParent(OrderRecord3 entry) {
    if (entry == null)
      return false;

    if (entry.orderId == 0)
      return false;

    if (entry.sku.length() < 3 && entry.sku.charAt(0) == '\\')
      return false;

    Iterator itor = items.iterator();
    OrderRecord3 item;

    boolean found = false;
    String path = entry.sku.toLowerCase();
    while (itor.hasNext()) {
      item = (OrderRecord3) itor.next();
      String apiPath = item.sku.toLowerCase();

      if (apiPath.equalsIgnoreCase(path))// same path
        return false;

      // Adding the separator keeps "\srv\ab" from counting as below "\srv\a".
      if (path.startsWith(apiPath + "\\")) {// new path lies below an existing entry, allowed only if that entry is unflagged
        if ((item.exclusionFlags & 1) == 0)
          found = true;
        else
          return false;

      }
    }

    if (!found)
      return false;

    found = false;
    // The second pass looks for existing descendants of the candidate; finding even one refuses
    // it.
    path = path + "\\";
    itor = items.iterator();

    while (itor.hasNext()) {
      item = (OrderRecord3) itor.next();
      String apiPath = item.sku.toLowerCase();
      if (apiPath.startsWith(path)) {
        found = true;
        break;
      }
    }

    if (found)
      return false;

    return true;
  }


  /**
   * A match needs the same path, ignoring case, and the same orderId, so the same path with
   * another orderId returns false.
   */
  public boolean containsEntry(OrderRecord3 entry) {
    if (entry == null)
      return false;

    Iterator itor = items.iterator();
    OrderRecord3 item;
    String path = entry.sku.toLowerCase();
    while (itor.hasNext()) {
      item = (OrderRecord3) itor.next();
      String apiPath = item.sku.toLowerCase();
      if (apiPath.equalsIgnoreCase(path) && item.orderId == entry.orderId)
        return true;
    }
    return false;
  }
}
