/*
 * Table model that renders a list of CounterRecord schedules as three text columns: the tag, a
 * comma-separated list of short weekday labels, and a comma-separated list of hour numbers. Both
 * lists are built from bit masks each time a cell is read, so nothing is cached and every repaint
 * rebuilds the strings. setRows replaces the list wholesale, and getSchedule and getValueAt index
 * into it by model row.
 */
package app.user.snapvault;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import wire.api.CounterRecord;

import java.util.ArrayList;

public final class ScheduleTableModel extends SortableTableModel {
    
    private ArrayList rows = new ArrayList(0);
    /**
     * Headers are read from Messages once, when the class is loaded, and are shared by every
     * instance; the column count is their number, three.
     */
    private static String[] columnNames = new String[]{
        Messages.getString("snapvault.schedule.name.title"),
        Messages.getString("snapvault.schedule.weekdays.title"),
        Messages.getString("snapvault.schedule.hours.title")
    };
    /**
     * Every column is String because getValueAt turns both masks into text; getColumnClass indexes
     * this array directly, so callers must pass 0 to 2.
     */
    private Class[] columnClasses = new Class[]{
        String.class, String.class, String.class
    };
    
    
    public ScheduleTableModel() {
    }
    
    public final String getColumnName(int column) {
        // A column number of three or more returns a fixed placeholder instead of a header.
        if (column < getColumnCount()) {
            return columnNames[column];
        } else {
            return "Error :(";
        }
    }
    
    public final int getColumnCount() {
        return columnNames.length;
    }
    
    public final Class getColumnClass(int column) {
        return columnClasses[column];
    }
    
    public final int getRowCount() {
        return rows.size();
    }
    
    public final Object getValueAt(int row, int column) {
        // Out-of-range rows or columns, including -1 from an empty selection, return null instead
        // of reading the list.
        if ((row >= 0) && (row < getRowCount())
        && (column >= 0) && (column < getColumnCount())) {
            // Rows hold CounterRecord objects; setRows must be given a list of them, or this cast
            // fails.
            CounterRecord schedule = (CounterRecord)rows.get(row);
            switch (column) {
                case 0 :
                    return schedule.tag;
                // Days are listed with Sunday first although Sunday is bit 0x40; for example weekdays =
                // 0x41 gives Sunday then Monday. Bits above 0x40 are ignored, and a mask of 0
                // gives an empty string.
                case 1 : {
                    // Weekday bits: Monday = 1 ... Saturday = 0x20, Sunday = 0x40
                    final long weekdays = schedule.weekdays;
                    // The string grows one label at a time, and a comma is added only when
                    // something is already there, so the result never starts or ends with a comma.
                    String days = "";
                    if ((weekdays & 0x40L) != 0) {
                        // On this first test days is always empty, so the separator check here
                        // never adds anything.
                        if (days.length() > 0) {
                            days += ",";
                        }
                        // Labels come from Messages keys, so the cell text is whatever those
                        // message strings hold.
                        days += Messages.getString("label.SundayShort");
                    }
                    // Example: weekdays = 0x3 sets Monday and Tuesday, giving the Monday label, a
                    // comma, then the Tuesday label.
                    if ((weekdays & 1L) != 0) {
                        if (days.length() > 0) {
                            days += ",";
                        }
                        days += Messages.getString("label.MondayShort");
                    }
                    if ((weekdays & 2L) != 0) {
                        if (days.length() > 0) {
                            days += ",";
                        }
                        days += Messages.getString("label.TuesdayShort");
                    }
                    // Example: weekdays = 0x14 sets Wednesday and Friday only, and the skipped
                    // Thursday adds neither a label nor a comma.
                    if ((weekdays & 4L) != 0) {
                        if (days.length() > 0) {
                            days += ",";
                        }
                        days += Messages.getString("label.WednesdayShort");
                    }
                    if ((weekdays & 8L) != 0) {
                        if (days.length() > 0) {
                            days += ",";
                        }
                        days += Messages.getString("label.ThursdayShort");
                    }
                    if ((weekdays & 0x10L) != 0) {
                        if (days.length() > 0) {
                            days += ",";
                        }
                        days += Messages.getString("label.FridayShort");
                    }
                    // With all seven bits set, 0x7F, the result lists seven labels from Sunday to
                    // Saturday separated by six commas.
                    if ((weekdays & 0x20L) != 0) {
                        if (days.length() > 0) {
                            days += ",";
                        }
                        days += Messages.getString("label.SaturdayShort");
                    }
                    // Example: weekdays = -1 has every bit set, so it gives the same seven labels
                    // as 0x7F.
                    return days;
                }
                // Only bits 0 to 23 are read and higher bits are ignored; for example hours = 0x801
                // gives "0,11" and hours = 0 gives an empty string.
                case 2 : {
                    // Hour bits: bit n set means hour n
                    final long hours = schedule.hours;
                    // The hour list is built the same way as the day list, but from plain numbers
                    // rather than message labels.
                    String scheduleHours = "";
                    // Hour 0 is tested while the string is still empty, which is why this first
                    // branch has no separator check.
                    if ((hours & 1L) != 0) {
                        scheduleHours += "0";
                    }
                    // Example: hours = 0x5 sets bits 0 and 2 and gives "0,2"; bit 1 is clear, so
                    // no empty entry appears between them.
                    if ((hours & 2L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "1";
                    }
                    if ((hours & 4L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "2";
                    }
                    // Example: hours = 0xE sets bits 1 to 3 and gives "1,2,3" with no leading
                    // comma, since hour 0 is absent.
                    if ((hours & 8L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "3";
                    }
                    if ((hours & 0x10L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "4";
                    }
                    if ((hours & 0x20L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "5";
                    }
                    if ((hours & 0x40L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "6";
                    }
                    if ((hours & 0x80L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "7";
                    }
                    if ((hours & 0x100L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "8";
                    }
                    if ((hours & 0x200L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "9";
                    }
                    if ((hours & 0x400L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        // From hour 10 on, the appended numbers have two digits; the separator
                        // rule is unchanged.
                        scheduleHours += "10";
                    }
                    // Example: hours = 0xC00 sets bits 10 and 11 and gives "10,11".
                    if ((hours & 0x800L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "11";
                    }
                    // Example: hours = 0x1001 gives "0,12".
                    if ((hours & 0x1000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "12";
                    }
                    if ((hours & 0x2000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "13";
                    }
                    if ((hours & 0x4000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "14";
                    }
                    if ((hours & 0x8000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "15";
                    }
                    if ((hours & 0x10000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "16";
                    }
                    if ((hours & 0x20000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "17";
                    }
                    if ((hours & 0x40000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "18";
                    }
                    // Example: hours = 0xF0000 sets bits 16 to 19 and gives "16,17,18,19".
                    if ((hours & 0x80000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "19";
                    }
                    if ((hours & 0x100000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "20";
                    }
                    if ((hours & 0x200000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "21";
                    }
                    if ((hours & 0x400000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "22";
                    }
                    // Bit 23 is the last hour tested, so a full day, 0xFFFFFF, lists all 24 hours
                    // from 0 to 23.
                    if ((hours & 0x800000L) != 0) {
                        if (scheduleHours.length() > 0) {
                            scheduleHours += ",";
                        }
                        scheduleHours += "23";
                    }
                    // Example: hours = 0x1800000 sets bits 23 and 24 and gives only "23".
                    return scheduleHours;
                }
                default :
                    // Never reached while there are three headers, because the range check already
                    // limits column to 0 to 2.
                    return "Error :(";
            }
        } else {
            return null;
        }
    }
    
    public final CounterRecord getSchedule(int row) {
        // Returns null for -1 or any row past the end, so a caller gets null rather than an
        // exception when nothing is selected.
        if ((row >= 0) && (row < getRowCount())) {
            return (CounterRecord)rows.get(row);
        } else {
            return null;
        }
    }
    
    public final void setRows(ArrayList newRows) {
        // The caller's list is stored itself, not copied, and the data-changed event tells
        // listeners that every row may differ.
        this.rows = newRows;
        this.fireTableDataChanged();
    }
}
