package ds.user.dialogs.setup.pswman.table;

import ds.errmsg.Messages;

import app.userapi.UserProfile3;

import ds.util.locale.DateFormatFactory;
import app.util.table.SortableTableModel;

import java.text.DateFormat;
import java.util.ArrayList;

/**
  * Table model listing managed password data.
  */
public final class ManagedPasswordTableModel extends SortableTableModel {
  /**
    * UserProfile3 entries shown in the table.
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Brief names of the columns of data for this tabular model
    */

  private static String[] columnNames =
    {"pswman.managed_passwords.table.usrnam",  // User (1)
     "pswman.managed_passwords.table.usrfrom",  // External User ID (2)
     "pswman.managed_passwords.table.setcnt",   // # Sets (3)
     "pswman.managed_passwords.table.rotfreq",  // Rotation Interval (4)
     "pswman.managed_passwords.table.updtim"   // Date of the last update (5)
  };

  /**
    * Common date formatter instance for presenting dates
    */

  private DateFormat dateFormat = DateFormatFactory.getDateTimeFormat();

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      String.class,
      String.class,
      Long.class,
      String.class,
      String.class
  };

  /**
   * Returns the record at the given row.
   */

  public final UserProfile3 getRow(int row) {
    return (UserProfile3) this.rows.get(row);
  }

  /**
    * Total number of rows in the table.
    */

  @Override
  public final int getRowCount() {
    return rows.size();
  }

  /**
    * Names of each column displayed at the top of each column of the
    * table model.
    */

  @Override
  public final String getColumnName(int col) {
    if (col < this.getColumnCount()) {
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
   * Pulls information from a representative row in the dataset
   * and assigns each datum to a column.
   */

	@Override
	public final Object getValueAt(int row, int col) {
		// The guard admits row == getRowCount(), so a row one past the end still reaches the list
		// and fails there.
		if (row <= this.getRowCount() && col >= 0 &&
			col < this.getColumnCount()) {
			UserProfile3 profile = (UserProfile3)rows.get(row);

			switch (col) {
        case 0: return profile.username;
        case 1: return profile.userFrom;
        // The count is boxed as a Long to match the class declared for column 2.
        case 2: return new Long(profile.setCount);
        case 3:
          long lastUpdateTime = profile.updatedTime;
          long rotFreq = profile.rotationFrequency;
          // A zero update time or a zero interval shows the no-rotation text rather than an
          // interval.
          if (lastUpdateTime == 0L || rotFreq == 0L) {
            return Messages.getString("pswman.managed_passwords.table.txt_nofreq");
          }
          // 1440 minutes make a day
          else if (rotFreq % 1440L == 0) {
            return Messages.format("pswman.managed_passwords.table.txt_day_freq", new Object[] {new Long(rotFreq / 1440L)});
          }
          else {
            // Other intervals are shown in whole hours with the remainder dropped, so 90 minutes
            // shows as 1 hour.
            return Messages.format("pswman.managed_passwords.table.txt_hour_freq", new Object[] {new Long(rotFreq / 60L)});
          }
        case 4:
          // This column reads updateTime, while the interval check above reads lastUpdateTime.
          return this.dateFormat.format(profile.updatedTime);
        default:
          return null;
      }
    }
    return null;
	}

  /**
    * Clears any previous contents and sets these rows.
    */

  public final void setRows(ArrayList rows) {
    // The caller's list is copied, so later edits to it do not reach the table.
    this.rows = new ArrayList(rows.size());

    for (int i=0; i < rows.size(); i++) {
      this.rows.add((UserProfile3) rows.get(i));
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
    * Table cells are not editable.
    */

  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
}
