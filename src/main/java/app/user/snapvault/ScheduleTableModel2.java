/*
 * Presents a weekly schedule as a fixed grid of 24 hour rows and eight columns. Column 0 holds the
 * hour and columns 1 to 7 hold Sunday to Saturday. A day cell is "*" when that day's bit is set in
 * dayMask and that row's bit is set in hourMask; otherwise it is empty. The grid is a cross
 * product of the two masks, so every marked day shows the same marked hours. setSchedule replaces
 * both masks and tells listeners that all cells changed.
 */
package app.user.snapvault;

import ds.errmsg.Messages;
import app.util.table.SortableTableModel;

public final class ScheduleTableModel2
    extends SortableTableModel {

    private long dayMask;
    private long hourMask;
    /**
     * Static, so the localized titles are looked up once when the class loads. Entry 0 is the
     * blank title of the hour column.
     */
    private static String columnNames[] = {
        "", Messages.getString("table.week.title.sun"), Messages.getString("table.week.title.mon"), Messages.getString("table.week.title.tue"), Messages.getString("table.week.title.wed"), Messages.getString("table.week.title.thu"), Messages.getString("table.week.title.fri"), Messages.getString("table.week.title.sat")
    };
    private Class columnClasses[] = {
        Long.class, String.class, String.class, String.class, String.class, 
        String.class, String.class, String.class
    };

    public final String getColumnName(int i) {
        // An index at or past 8 returns placeholder text instead of throwing.
        if (i < getColumnCount()) {
            return columnNames[i];
        } else {
            return "Error :(";
        }
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Class getColumnClass(int i) {
        // Reports Long for the hour column and String for the seven day columns.
        return columnClasses[i];
    }

    public final int getRowCount() {
        // Always 24 rows, one for each hour 0 to 23, whatever the masks hold.
        return 24;
    }

    public final Object getValueAt(int i, int j) {
        // Any index outside 24 rows by 8 columns yields null.
        if (i < 0 || i >= getRowCount() || j < 0 || j >= getColumnCount()) {
            return null;
        }
        if (j == 0) {
            // The hour column shows the row index itself.
            return new Long(i);
        }
        // day bit: Sunday is 64, Monday to Saturday are 1 to 32
        long l = 64L;
        // For j from 1 to 7 this switch always matches a case, so the default keeps the Sunday
        // value only for unreachable inputs. Example: column 4 gives case 3, the bit 4, for
        // Wednesday.
        switch (j - 1) {
            default:
                break;

            case 1:
                l = 1L;
                break;

            case 0:
                l = 64L;
                break;

            case 2:
                l = 2L;
                break;

            case 3:
                l = 4L;
                break;

            case 4:
                l = 8L;
                break;

            case 5:
                l = 16L;
                break;

            case 6:
                l = 32L;
                break;
        }
        // Example: dayMask 0x41 sets Sunday (64) and Monday (1), and hourMask 0x300 sets hours 8
        // and 9. Row 8, column 2 finds bit 1 and then bit 256, so it returns "*". Row 10 finds bit
        // 1024 clear, so it returns "".
        if ((dayMask & l) != 0L) {
            long hourBit = 1L;
            // Each case sets the bit equal to 1 shifted left by the row number, for example row 17
            // gives 0x20000. Rows 0 to 23 all match a case.
            switch (i) {
                default:
                    break;

                case 1:
                    hourBit = 2;
                    break;

                case 0:
                    hourBit = 1;
                    break;

                case 2:
                    hourBit = 4;
                    break;

                case 3:
                    hourBit = 8;
                    break;

                case 4:
                    hourBit = 16;
                    break;

                case 5:
                    hourBit = 32;
                    break;

                case 6:
                    hourBit = 64;
                    break;

                case 7:
                    hourBit = 128;
                    break;

                case 8:
                    hourBit = 256;
                    break;

                case 9:
                    hourBit = 512;
                    break;

                case 10:
                    hourBit = 1024;
                    break;

                case 11:
                    hourBit = 2048;
                    break;

                case 12:
                    hourBit = 4096;
                    break;

                case 13:
                    hourBit = 8192;
                    break;

                case 14:
                    hourBit = 16384;
                    break;

                case 15:
                    hourBit = 32768;
                    break;

                case 16:
                    hourBit = 65536;
                    break;

                case 17:
                    hourBit = 0x20000;
                    break;

                case 18:
                    hourBit = 0x40000;
                    break;

                case 19:
                    hourBit = 0x80000;
                    break;

                case 20:
                    hourBit = 0x100000;
                    break;

                case 21:
                    hourBit = 0x200000;
                    break;

                case 22:
                    hourBit = 0x400000;
                    break;

                case 23:
                    hourBit = 0x800000;
                    break;
            }
            if ((hourMask & hourBit) != 0L) {
                return "*";
            }
        }
        return "";
    }

    /**
     * Firing a full data change makes an attached JTable repaint every cell, since either mask can
     * affect any day column.
     */
    public final void setSchedule(long dayMask, long hourMask) {
        this.dayMask = dayMask;
        this.hourMask = hourMask;
        fireTableDataChanged();
    }

    /**
     * Both masks start at zero, so every day cell is empty until setSchedule is called.
     */
    public ScheduleTableModel2() {
        dayMask = 0L;
        hourMask = 0L;
    }
}
