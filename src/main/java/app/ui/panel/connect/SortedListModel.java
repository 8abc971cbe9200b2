/*
 * List model that keeps its strings ordered by the address IpRangeDialog.parseAddress gives for
 * each, sorting again after every add or edit and firing Swing list events so that attached views
 * repaint.
 */
package app.ui.panel.connect;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.AbstractListModel;

import ds.util.GuiUtils;

public final class SortedListModel extends AbstractListModel implements Comparator {
   private ArrayList items = new ArrayList();
   @Override
   public final int compare(Object obj, Object obj1) {
      try {
         return IpRangeDialog.parseAddress((String)obj).compareTo(IpRangeDialog.parseAddress((String)obj1));
      } catch (Exception exception) {
         return 1;
}}
   public final void addItem(String s) {
      items.add(s);
      GuiUtils.sortList(items, this);
      // Sorting can place the new item anywhere, so earlier rows are reported changed and the last
      // row added; with 3 old items that means rows 0..2 changed and row 3 added.
      fireContentsChanged(this, 0, getSize() - 2);
      fireIntervalAdded(this, getSize() - 1, getSize() - 1);
   }
   public final void addAll(ArrayList arraylist) {
      items.addAll(arraylist);
      GuiUtils.sortList(items, this);
      // Adding 2 items to 3 gives size 5: rows 0..3 are reported changed, then rows 3..4 added.
      fireContentsChanged(this, 0, getSize() - arraylist.size());
      fireIntervalAdded(this, getSize() - arraylist.size(), getSize() - 1);
   }
   public final void removeAt(int i) {
      // Removing an item keeps the rest in order, so no sort is needed.
      items.remove(i);
      fireIntervalRemoved(this, i, i);
   }
   public final void setItem(int i, String s) {
      items.remove(i);
      items.add(i, s);
      GuiUtils.sortList(items, this);
      // The new value may move, so the whole list is reported changed.
      fireContentsChanged(this, 0, getSize() - 1);
   }
   @Override
   public final Object getElementAt(int i) {
      // An out-of-range index returns null instead of throwing.
      if (i < items.size() && i >= 0) {
         return items.get(i);
      }
      return null;
   }
   @Override
   public final int getSize() {
      return items.size();
   }
   /**
    * When skip is set, index skippedIndex is skipped, letting an edited entry keep its own value.
    */
   public final boolean containsExcept(String value, boolean skip, int skippedIndex) {
      // value must not be null, since equals is called on it, and matching is exact, including
      // case.
      for (int j = 0; j < items.size(); j++) {
         if ((!skip || skippedIndex != j) && value.equals(items.get(j))) {
            return true;
         }
      }
      return false;
   }
}
