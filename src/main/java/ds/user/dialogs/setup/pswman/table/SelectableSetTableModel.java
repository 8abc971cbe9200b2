package ds.user.dialogs.setup.pswman.table;

import ds.errmsg.Messages;

import app.userapi.LinkedRecord;
import app.userapi.UserProfile2;

import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
  * Table model listing sets with a checkbox column for selecting them.
  */
public final class SelectableSetTableModel extends SortableTableModel {
  /**
    * Listeners notified when a selection changes.
    */

  private ArrayList listeners = new ArrayList();

  /**
    * Contains SelectionRow items, one per set.
    */

  private ArrayList items = new ArrayList(0);

  /**
    * Brief names of the columns of data for this tabular model
    */

  private static String[] columnNames =
    {"", // Checkbox for selection of sets.
     "pswman.sets.table.pc",
     "pswman.sets.table.setname",
     "pswman.sets.table.owner"};

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      Boolean.class,
      String.class,
      String.class,
      String.class
  };

  /**
   * Reports the checkbox state of a row; the index is not range checked.
   */
  public final boolean isSelected(int row) {
    SelectionRow sr = (SelectionRow) this.items.get(row);
    return sr.selected;
  }

  /**
   * Returns the set shown at the given row.
   */

  public final UserProfile2 getItem(int row) {
    SelectionRow sr = (SelectionRow) this.items.get(row);
    return sr.item;
  }

  /**
    * Total number of rows in the table.
    */

  @Override
  public final int getRowCount() {
    return items.size();
  }

  /**
    * Names of each column displayed at the top of each column of the
    * table model.
    */

  @Override
  public final String getColumnName(int col) {
    if (col < this.getColumnCount()) {
      // The empty header key of the checkbox column gives a blank header with no message lookup.
      if (columnNames[col].length() > 0)
        return Messages.getString(columnNames[col]);
      else
        return " ";
    }
    return " ";
  }

  /**
    * Number of columns of data fixed for this table model
    */

  @Override
  public final int getColumnCount() {
    return this.columnNames.length;
  }

  /**
    * Stores the checkbox value of the first column and notifies
    * the listeners; other columns are ignored.
    */

  @Override
  public final void setValueAt(Object value, int row, int column) {
    switch (column) {
      case 0:
        SelectionRow sr = (SelectionRow) this.items.get(row);
        // The value must be a Boolean; anything else makes the cast fail.
        sr.selected = ((Boolean)value).booleanValue();
        //propagate value to all listeners
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
          ChangeListener l = (ChangeListener) i.next();
          // A new event goes to every listener for each change; listeners are never removed.
          l.stateChanged(new ChangeEvent(this));
        }
      // Reached by fall-through from case 0 as well, which does no harm because it only breaks.
      default: break; //do nothing
    }
  }

  /**
   * Pulls information from a representative row in the dataset
   * and assigns each datum to a column.
   */

	@Override
	public final Object getValueAt(int row, int col) {
		if (row <= this.getRowCount() && col >= 0 &&
			col < this.getColumnCount()) {
			SelectionRow sr = (SelectionRow) this.items.get(row);
      switch (col) {
        // The selection state is boxed to match the Boolean class of column 0, which renders as a
        // checkbox.
        case 0: return new Boolean(sr.selected);
        case 1: return sr.item.title;
        case 2: return sr.item.owner;
        case 3: return sr.item.code;
        default:
          return null;
      }
    }
    return null;
	}

  /**
    * Clears any previous contents and sets these rows. A set is
    * marked selected when the membership list refers to it.
    */

  public final void setRows(ArrayList profiles, ArrayList membership) {
    //Ids of the sets listed in the membership.
    TreeSet ts = new TreeSet();
    // Set ids from the membership are gathered into a sorted set so each profile lookup below is a
    // quick check.
    for (Iterator i = membership.iterator(); i.hasNext();) {
      LinkedRecord lr = (LinkedRecord) i.next();
      ts.add(new Long(lr.id));
    }

    this.items = new ArrayList(profiles.size());

    for (int i=0; i < profiles.size(); i++) {
      // A profile is pre-selected when its id is among the membership set ids, which the
      // membership records carry in id.
      this.items.add(new SelectionRow(ts.contains(new Long(((UserProfile2)profiles.get(i)).createdTicks)), (UserProfile2) profiles.get(i)));
    }

    //Notify all nifty listeners that we changed.

    fireTableDataChanged();
  }

  /**
    * Typesafe retrieval of the column class for rendering
    * purposes
    */

  @Override
  public final Class getColumnClass(int columnIndex) {
		return this.columnClasses[columnIndex];
  }

  /**
    * Table cell is editable in column zero only.
    */

  @Override
  public final boolean isCellEditable(int row, int column) {
    // Only the checkbox column is editable; setValueAt ignores the other columns.
    if (column == 0) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
  * Registers a listener notified when a selection changes.
  */

  public final void addChangeListener(ChangeListener l) {
    // The same listener added twice is notified twice.
    this.listeners.add(l);
  }
}
