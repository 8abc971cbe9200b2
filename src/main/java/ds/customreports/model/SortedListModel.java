/*
 * A list model that shows a set's members ordered by their toString text, rebuilding its whole
 * contents on each setItems call.
 */
package ds.customreports.model;

import ds.util.GuiUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

import javax.swing.AbstractListModel;

public final class SortedListModel extends AbstractListModel 
  { private ArrayList items;

    public SortedListModel()
      { this.items = new ArrayList();
      }

    public final int getSize()
      { return items.size();
      }

    public final Object getElementAt(int index)
      { return items.get(index);
      } 

    public final void setItems(HashSet newMembers)
      { int priorSize = items.size();
        items.clear();
        items.addAll(newMembers);
        // A set has no order of its own, so the copied items are passed to GuiUtils.sortList with
        // a case-sensitive comparison of their toString values.
        GuiUtils.sortList(items, new Comparator() 
          { public final int compare(Object o1, Object o2)
              { return o1.toString().compareTo(o2.toString()); }
          }  );
        // For example, 5 old items replaced by 3 new ones fire a change over 0 to 2 and a removal
        // of 3 to 4.
        if (priorSize == items.size()) // same size, only the contents change
          { fireContentsChanged(this, 0, priorSize -1);
          }
        else if (priorSize > items.size())
          { fireContentsChanged(this, 0, items.size()-1);
            fireIntervalRemoved(this, items.size(), priorSize-1);
          }
        else  // priorSize < items.size()
          { fireContentsChanged(this, 0, priorSize-1);
            fireIntervalAdded(this, priorSize, items.size()-1);
          }
      }   
  }
