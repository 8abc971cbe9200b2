package ds.user.dialogs.setup.table;

import app.userapi.TimeSpan;

import app.util.table.SortableTableModel;

import ds.util.GuiUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
  * TabularModel class implementation which provides data access for bandwidth throttling
  * schedule information.
  */
public final class ScheduleTableModel extends SortableTableModel implements Comparator
{

  /**
    * Schedule entries shown in the table
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Number of rows in the table
    */

  private int rowCount = 0;

  /**
   * Header names
   */

  private static String[] columnNames = {
        ds.errmsg.Messages.getString("dialogs.BandwidthThrottle.Schedule.StartTime"), //Start time
        ds.errmsg.Messages.getString("dialogs.BandwidthThrottle.Schedule.EndTime"),//End time
        ds.errmsg.Messages.getString("dialogs.BandwidthThrottle.title")};//Bandwidth Throttle

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
    String.class,
    String.class,
    String.class
  };

  /**
    * Returns the schedule entry at the given row, or null when the row
    * is out of range.
    */

  public final TimeSpan getSchedule(int row) {
    // Rows past the end give null; a negative row is not checked.
    if(row >= rowCount)
      return null;
    return (TimeSpan) rows.get(row);
  }

  /**
   * Reports the total number of rows in the table
   */

  @Override
  public final int getRowCount() {
    return rowCount;
  }

  /**
    * Names of each column
    */

  @Override
  public final String getColumnName(int col) {
    if (col < this.getColumnCount())
      return columnNames[col];
    else
      return "Error :(";
  }

  /**
    * Number of columns of data fixed for this table model
    */

  @Override
  public final int getColumnCount() {
    return this.columnNames.length;
  }

  /**
   * Format minutes to day, hour, minutes.
   */
  private static String formatMinutes(long min){
    String formatted = " ";
    // Minutes count from the start of the week, with day 0 shown as Sunday; values of 7 days or
    // more get no day name.
    switch((int)(min / 1440)){   //minutes in one day: 24 * 60
      case 0:  formatted += ds.errmsg.Messages.getString("label.Sunday"); break;
      case 1:  formatted += ds.errmsg.Messages.getString("label.Monday"); break;
      case 2:  formatted += ds.errmsg.Messages.getString("label.Tuesday");  break;
      case 3:  formatted += ds.errmsg.Messages.getString("label.Wednesday");  break;
      case 4:  formatted += ds.errmsg.Messages.getString("label.Thursday");  break;
      case 5:  formatted += ds.errmsg.Messages.getString("label.Friday"); break;
      case 6:  formatted += ds.errmsg.Messages.getString("label.Saturday");
    }
    int time;
    String t;
    
    // The hour within the day; for 1530 minutes this gives (1530 - 1440) / 60 = 1.
    time = (int) (min - 1440 * (int)(min / 1440)) / 60;
    t = String.valueOf(time);
    if (t.length() < 2)
        t = "0" + t;
    formatted += ", ";
    formatted += t;

    // The minute within the hour; for 1530 it gives 90 - 60 = 30, shown as " Monday, 01:30".
    time = (int) (min - 1440 * (int)(min / 1440) - time * 60);
    t = String.valueOf(time);
    if (t.length() < 2)
      t = "0" + t;
    formatted += ":";
    formatted += t;
    return formatted;
  }

    /**
      * Pulls information from a representative row in the dataset
      * and assigns each datum to a column.
      */

    @Override
    public final Object getValueAt(int row, int col) {
      // The guard admits row == rowCount, so one past the end still reaches the list and fails
      // there.
      if (row <= this.rowCount && col >= 0 &&
          col < this.getColumnCount()) {
        TimeSpan ts = (TimeSpan) rows.get(row);

        switch (col) {
          case 0: return formatMinutes(ts.startTime);
          case 1: return formatMinutes(ts.endTime);
          case 2: long kilobytes = ts.kilobytes;
                  // A zero limit means no throttle and is shown as unlimited.
                  if (kilobytes == 0L)
                    return ds.errmsg.Messages.getString("dialogs.BandwidthThrottle.Schedule.Unlimited");
                  else
                    return ds.errmsg.Messages.format("dialogs.BandwidthThrottle.Schedule.LimitedKB", String.valueOf(kilobytes));
          default: return null;
        }
      }
      return null;
    }

  /**
    * The setRows method is called to load new data
    * into the table and notify any renderers and listeners
    * that the underlying model has changed.  Pass in ONLY
    * the ArrayList containing all the rows in the table.
    * There is a significant assumption that there are no
    * user edits to this table, as the data is updated as
    * a block.
    *
    * @param newRows an ArrayList containing representative
    *   objects with data mapped to each column accessor method
    */

  public final void setRows(ArrayList newRows) {
    int oldCount = rowCount;
    rowCount = newRows.size();
    // The caller's list is kept as is, not copied, and the sort below reorders the caller's list.
    rows = newRows;
    GuiUtils.sortList(rows, this);

    if (rowCount < oldCount) {
      // Row-count events are sent before the full change event so listeners match the new size.
      fireTableRowsDeleted(rowCount, oldCount - 1);
    }

    if (rowCount > oldCount) {
      fireTableRowsInserted(oldCount, rowCount - 1);
    }
    fireTableDataChanged();
  }

  /**
   * Returns the current schedule entries.
   */

  public final ArrayList getRows() {
    return rows;
  }

   /**
    * Adds schedule entries unless one of them overlaps an existing entry.
    * @param addedRows a new collection of bandwidth throttle schedules.
    * @return false - an entry overlaps, the model is left unchanged.
    *                Otherwise the rows are added and true is returned.
    */
  public final boolean addRows(ArrayList addedRows)
  {
    int oldCount = rowCount;
    for (int i=0; i < addedRows.size(); i++) {
      TimeSpan added = (TimeSpan)addedRows.get(i);
      long uper = 0;
      for (int j=0; j < rows.size(); j++) {
        TimeSpan ts = (TimeSpan)rows.get(j);
        // Only existing entries that start before the new entry ends can overlap it.
        if (added.endTime > ts.startTime) {
          // Rejects a new entry that ends inside an existing one, or starts inside one, or covers
          // one completely.
          if (added.endTime > ts.startTime && added.endTime <= ts.endTime)
            return false;
          if (added.startTime >= ts.startTime && added.startTime < ts.endTime)
            return false;
          if (added.startTime <= ts.startTime && added.endTime >= ts.endTime)
            return false;
          // uper is tracked but never read.
          if (added.startTime >= ts.endTime && ts.endTime > uper)
            uper = ts.endTime;
        }
      }
   }
    // Added entries are checked only against the existing rows, not against each other.
    rows.addAll(addedRows);
    rowCount += addedRows.size();
    GuiUtils.sortList(rows, this);
    if (rowCount > oldCount) {
      fireTableRowsInserted(oldCount, rowCount - 1);
    }
    fireTableDataChanged();
    return true;
  }

  /**
   * Removes the entries with matching start times from the table model.
   */

  public final void removeRows(ArrayList removedRows) {
    int oldCount = rowCount;
    for (int i=0; i < removedRows.size(); i++) {
      TimeSpan removed = (TimeSpan)removedRows.get(i);
      for (int j=rows.size()-1; j >= 0; j--) {
        TimeSpan row = (TimeSpan)rows.get(j);
        // Entries are matched by start time alone, and at most one row is removed for each given
        // entry.
        if (removed.startTime == row.startTime) {
          rows.remove(j);
          rowCount --;
          break;
        }
      }
    }
    if (rowCount < oldCount) {
      fireTableRowsDeleted(rowCount, oldCount - 1);
    }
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
    * Table cells should not be editable
    */

  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }

  private long dayOffset;
  public ScheduleTableModel()
  {
    super();
    GregorianCalendar date = new GregorianCalendar();
    // The offset in minutes of the locale's first weekday from Sunday, so Monday gives 1440.
    dayOffset = (date.getFirstDayOfWeek() - 1) * 24 * 60;
  }

  /**
   * Orders entries by start time, accounting for the locale's first day
   * of the week.
   */
  @Override
  public final int compare(Object o1, Object o2)
  {
    TimeSpan ts1 = (TimeSpan)o1;
    TimeSpan ts2 = (TimeSpan)o2;
    long f1 = ts1.startTime;
    // Starts before the first weekday are pushed later so the week sorts from the locale's first
    // day.
    if (f1 < dayOffset)
      f1 += 7 * 24 * 60;

    long f2 = ts2.startTime;
    if (f2 < dayOffset)
      f2 += 7 * 24 * 60;


    if (f1 > f2) {
      return 1;
    }

    if (f1 == f2) {
      return 0;
    }

    return -1;

  }


}
