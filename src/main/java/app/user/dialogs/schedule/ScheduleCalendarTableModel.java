package app.user.dialogs.schedule;

import app.userapi.ProfileRecord5;
import app.userapi.Schedule;
import ds.errmsg.Messages;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * One week of planned runs: a row per hour, column 0 the hour, columns 1 to 7 the days from the
 * week's first day. Each cell holds the runs (ProfileRecord5, score = schedule id) that start in
 * that hour. Display mode 0 shows how many runs a cell has, mode 1 the names of their schedules.
 */
public final class ScheduleCalendarTableModel extends AbstractTableModel {
    /** 0: number of runs per hour; 1: names of the schedules that run. */
    int displayMode = 0;

    private Date weekStart = new Date();
    private final List[][] cells = new List[24][7];
    private List schedules = new ArrayList(0);
    /** Schedule id whose runs are shown in bold; 0 for none. */
    private long selectedSchedule = 0L;

    public ScheduleCalendarTableModel() {
        for (int row = 0; row < 24; row++)
            for (int day = 0; day < 7; day++)
                cells[row][day] = new ArrayList(0);
    }

    /**
     * Files each run under the hour and day its start (birthDate) falls in; runs outside the week
     * are left out. schedules are the Schedule records that name the runs' schedules.
     */
    public final void setEntries(Date weekStart, List runs, List schedules) {
        this.weekStart = weekStart;
        this.schedules = schedules;
        for (int row = 0; row < 24; row++)
            for (int day = 0; day < 7; day++)
                cells[row][day].clear();
        Calendar start = new GregorianCalendar();
        start.setTime(weekStart);
        Calendar time = new GregorianCalendar();
        for (int i = 0; i < runs.size(); i++) {
            ProfileRecord5 run = (ProfileRecord5) runs.get(i);
            if (run.birthDate == null)
                continue;
            time.setTime(run.birthDate);
            // Rounded, so a day shortened or lengthened by a clock change still counts as one day.
            long days = Math.round((startOfDay(time) - start.getTimeInMillis()) / (24.0 * 3600.0 * 1000.0));
            if (run.birthDate.before(weekStart) || days < 0 || days > 6)
                continue;
            cells[time.get(Calendar.HOUR_OF_DAY)][(int) days].add(run);
        }
        fireTableStructureChanged();
    }

    private static long startOfDay(Calendar time) {
        Calendar day = new GregorianCalendar(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }

    public final void setDisplayMode(int mode) {
        displayMode = mode;
        fireTableDataChanged();
    }

    public final void setSelectedSchedule(long id) {
        selectedSchedule = id;
        fireTableDataChanged();
    }

    /** The runs of a cell, none for the hour column or a cell outside the grid. */
    public final ProfileRecord5[] getRuns(int row, int col) {
        if (row < 0 || row >= 24 || col < 1 || col > 7)
            return new ProfileRecord5[0];
        List runs = cells[row][col - 1];
        return (ProfileRecord5[]) runs.toArray(new ProfileRecord5[runs.size()]);
    }

    /** Every run of the week. */
    public final ProfileRecord5[] getAllRuns() {
        List all = new ArrayList();
        for (int row = 0; row < 24; row++)
            for (int day = 0; day < 7; day++)
                all.addAll(cells[row][day]);
        return (ProfileRecord5[]) all.toArray(new ProfileRecord5[all.size()]);
    }

    public final int getRowCount() {
        return 24;
    }

    public final int getColumnCount() {
        return 8;
    }

    public final String getColumnName(int col) {
        if (col == 0)
            return Messages.getString("dialogs.schedule.ScheduleCalendar.Time");
        Calendar day = new GregorianCalendar();
        day.setTime(weekStart);
        day.add(Calendar.DAY_OF_MONTH, col - 1);
        return new SimpleDateFormat("EEE d").format(day.getTime());
    }

    public final Class getColumnClass(int col) {
        return String.class;
    }

    public final boolean isCellEditable(int row, int col) {
        return false;
    }

    public final Object getValueAt(int row, int col) {
        if (col == 0)
            return (row < 10 ? "0" : "") + row + ":00";
        List runs = cells[row][col - 1];
        if (displayMode == 0)
            return runs.isEmpty() ? "" : String.valueOf(runs.size());
        // Mode 1 lists each schedule once, in the order of the schedule list.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = (Schedule) schedules.get(i);
            for (int j = 0; j < runs.size(); j++) {
                if (((ProfileRecord5) runs.get(j)).score == schedule.id) {
                    if (text.length() > 0)
                        text.append(", ");
                    text.append(schedule.name);
                    break;
                }
            }
        }
        return text.toString();
    }

    /** Background of a cell: white when nothing runs, then greener to red as more runs start. */
    final Color cellColor(int row, int col) {
        int count = cells[row][col - 1].size();
        if (count == 0)
            return Color.white;
        if (count <= 2)
            return new Color(204, 255, 204);
        if (count <= 5)
            return new Color(255, 255, 153);
        return new Color(255, 178, 102);
    }

    /** Text colour of a cell: grey for hours already past, black otherwise. */
    final Color cellBackground(int row, int col) {
        Calendar slot = new GregorianCalendar();
        slot.setTime(weekStart);
        slot.add(Calendar.DAY_OF_MONTH, col - 1);
        slot.set(Calendar.HOUR_OF_DAY, row);
        slot.add(Calendar.HOUR_OF_DAY, 1);
        return slot.getTime().before(new Date()) ? Color.gray : Color.black;
    }

    /** Font style of a cell: bold where the selected schedule runs. */
    final int cellState(int row, int col) {
        if (selectedSchedule == 0L)
            return Font.PLAIN;
        List runs = cells[row][col - 1];
        for (int i = 0; i < runs.size(); i++)
            if (((ProfileRecord5) runs.get(i)).score == selectedSchedule)
                return Font.BOLD;
        return Font.PLAIN;
    }
}
