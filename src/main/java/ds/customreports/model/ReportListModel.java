package ds.customreports.model;

import ds.customreports.datamanager.ReportDetails;
import ds.util.GuiUtils;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.AbstractListModel;

/**
 * List model of ReportDetails that shows each entry by its name and, when asked, keeps the entries
 * sorted by name.
 */
public final class ReportListModel extends AbstractListModel implements Comparator
    { private ArrayList items;
      
      private boolean sorted;
      
      
      public ReportListModel(boolean sorted) // true keeps the entries sorted by name
        { this.items = new ArrayList();
          this.sorted = sorted;
        }
      
      
      public final int getSize()
        { return items.size();
        }

      public final Object getElementAt(int index)
        { return ((ReportDetails)items.get(index)).getName();
        } 
        
      public final ReportDetails getItem(int index)
        { return (ReportDetails)items.get(index);
        } 
        
      public final int compare(Object objA, Object objB)
        { ReportDetails columnA = (ReportDetails) objA;
          ReportDetails columnB = (ReportDetails) objB;
          // Case-insensitive, so "abc" and "ABC" compare equal and keep whatever relative order
          // the sort leaves them in.
          return columnA.getName().compareToIgnoreCase(columnB.getName());
        }
       
      public final void moveUp(int index)
        { if (index <= 0)
            { return; } // We are at the top - can't go up any further.
          // swap index-1 with index
          ReportDetails rd = (ReportDetails)items.get(index);
          // The swap goes through getItem(index-1), so an index past the end throws before
          // anything is changed.
          items.set(index, getItem(index-1));
          items.set(index-1, rd);
          fireContentsChanged(this, index-1, index);
        }  
         
      public final void moveDown(int index)
        { if (index >= items.size()-1)
            { return; } // We are at the bottom of the list - can't go down any further
          // swap index with index+1
          ReportDetails rd = (ReportDetails)items.get(index);
          items.set(index, getItem(index+1));
          items.set(index+1, rd);
          fireContentsChanged(this, index, index+1);
        } 

      // we always *append*
      // the inserted item gets put at the *end* of the list
      public final void addItem(ReportDetails report)
        { items.add(report);
          // The new item is always the last one, so the added interval is the single index size-1.
          fireIntervalAdded(this, items.size()-1, items.size()-1);
        }
      
      public final ReportDetails removeItem(int index)
        { ReportDetails removed = (ReportDetails) items.remove(index);
          // remove throws on a bad index before any event is fired.
          fireIntervalRemoved(this, index, index);
          return removed;
        } 

      /**
       * The list is cleared and refilled, then listeners get a change event over the overlapping
       * range plus an add or remove event for the difference. For example, going from 5 to 3 items
       * gives changed 0..2 and removed 3..4.
       */
      public final void setItems(ArrayList newMembers)
        { int priorSize = items.size();
          items.clear();
          items.addAll(newMembers);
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
          // if we are sorted, do it now
          if (sorted)
            { GuiUtils.sortList(items, this);
              // Sorting comes after the size events, so a second change event over the whole list
              // is needed to repaint the new order.
              fireContentsChanged(this, 0, items.size()-1);
            }
        }   
      
    }
