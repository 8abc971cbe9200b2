/*
 * Shows one month as a 6 by 7 grid of toggle buttons, under a row with previous and next buttons,
 * a month combo box and a year spinner, and keeps the chosen date in a Calendar field. The
 * navigation controls and day buttons call small listener classes, which call the static methods
 * at the end of this class. Those methods adjust the calendar. updateDays then rebuilds the grid
 * from the combo box and spinner values, and commitSelection writes the selected button's day back
 * into the calendar and notifies property change listeners. While the updating flag is set, the
 * month and year handlers do nothing, so code can move those controls without a feedback loop. The
 * epoch range and an optional CalendarValidator decide which days are enabled.
 */
package widgets.beans;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import ds.util.locale.DateFormatFactory;

/**
 * <p>Java Bean implementation of a simple calendar.</p>
 */
public final class CalendarPanel extends JPanel implements Serializable {

    /**
     * Holds the committed date. updateDays highlights a day button only when this calendar's year
     * and month equal the displayed ones, and getDate returns its time.
     */
    Calendar             calendar          = Calendar.getInstance();
    /**
     * Read only when the weekday header labels are ordered. updateDays takes its offset from a
     * GregorianCalendar's own first day, so the two must agree for the header to line up with the
     * grid.
     */
    private int          firstDayOfWeek;
    /**
     * Indexed by day of month, 1 to 31, so slot 0 is never used. updateDays rewrites the slots for
     * the displayed month's days, and commitSelection reads the slot of the selected day to set
     * selectionValid.
     */
    private boolean[]    dayEnabled        = new boolean[32];
    /**
     * Starts true so that the control changes made in the constructor do not reach the month and
     * year handlers. access$500 and access$600 return at once while it is true.
     */
    boolean              updating          = true;
    /**
     * May be set to null through setDateFilter. Then updateDays applies only the epoch range
     * check.
     */
    private CalendarValidator dateFilter   = new CalendarValidator();
    Color                highlightColor    = new Color(102, 102, 255);
    /**
     * Set by commitSelection to the enabled flag of the committed day. For example, setDate on a
     * day the filter rejects selects a disabled button and makes this false.
     */
    private boolean      selectionValid    = true;

    /**
     * Created lazily on the first add. While it is null, remove and fire return early.
     */
    private EventListenerList listeners    = null;

    /**
     * Holds all 42 day buttons, so selecting one clears the others. Selecting the never-visible
     * emptyButton is how the grid shows no selected day.
     */
    private ButtonGroup  dayGroup          = new ButtonGroup();
    private JPanel       navPanel          = new JPanel();
    private JButton      prevMonthButton   = new FlatButton(false);
    private JButton      nextMonthButton   = new FlatButton(false);
    JComboBox            monthBox          = new JComboBox();
    NumericSpinner       yearSpinner       = new NumericSpinner();
    private JPanel       weekdayPanel      = new JPanel();
    private JLabel       sundayLabel       = new JLabel();
    private JLabel       mondayLabel       = new JLabel();
    private JLabel       tuesdayLabel      = new JLabel();
    private JLabel       wednesdayLabel    = new JLabel();
    private JLabel       thursdayLabel     = new JLabel();
    private JLabel       fridayLabel       = new JLabel();
    private JLabel       saturdayLabel     = new JLabel();
    private JPanel       dayPanel          = new JPanel();
    private JLabel[]     weekdayLabels;
    private JToggleButton dayButton1        = new FocusRingToggleButton(this);
    private JToggleButton dayButton2        = new FocusRingToggleButton(this);
    private JToggleButton dayButton3        = new FocusRingToggleButton(this);
    private JToggleButton dayButton4        = new FocusRingToggleButton(this);
    private JToggleButton dayButton5        = new FocusRingToggleButton(this);
    private JToggleButton dayButton6        = new FocusRingToggleButton(this);
    private JToggleButton dayButton7        = new FocusRingToggleButton(this);
    private JToggleButton dayButton8        = new FocusRingToggleButton(this);
    private JToggleButton dayButton9        = new FocusRingToggleButton(this);
    private JToggleButton dayButton10       = new FocusRingToggleButton(this);
    private JToggleButton dayButton11       = new FocusRingToggleButton(this);
    private JToggleButton dayButton12       = new FocusRingToggleButton(this);
    private JToggleButton dayButton13       = new FocusRingToggleButton(this);
    private JToggleButton dayButton14       = new FocusRingToggleButton(this);
    private JToggleButton dayButton15       = new FocusRingToggleButton(this);
    private JToggleButton dayButton16       = new FocusRingToggleButton(this);
    private JToggleButton dayButton17       = new FocusRingToggleButton(this);
    private JToggleButton dayButton18       = new FocusRingToggleButton(this);
    private JToggleButton dayButton19       = new FocusRingToggleButton(this);
    private JToggleButton dayButton20       = new FocusRingToggleButton(this);
    private JToggleButton dayButton21       = new FocusRingToggleButton(this);
    private JToggleButton dayButton22       = new FocusRingToggleButton(this);
    private JToggleButton dayButton23       = new FocusRingToggleButton(this);
    private JToggleButton dayButton24       = new FocusRingToggleButton(this);
    private JToggleButton dayButton25       = new FocusRingToggleButton(this);
    private JToggleButton dayButton26       = new FocusRingToggleButton(this);
    private JToggleButton dayButton27       = new FocusRingToggleButton(this);
    private JToggleButton dayButton28       = new FocusRingToggleButton(this);
    private JToggleButton dayButton29       = new FocusRingToggleButton(this);
    private JToggleButton dayButton30       = new FocusRingToggleButton(this);
    private JToggleButton dayButton31       = new FocusRingToggleButton(this);
    private JToggleButton dayButton32       = new FocusRingToggleButton(this);
    private JToggleButton dayButton33       = new FocusRingToggleButton(this);
    private JToggleButton dayButton34       = new FocusRingToggleButton(this);
    private JToggleButton dayButton35       = new FocusRingToggleButton(this);
    private JToggleButton dayButton36       = new FocusRingToggleButton(this);
    private JToggleButton dayButton37       = new FocusRingToggleButton(this);
    private JToggleButton dayButton38       = new FocusRingToggleButton(this);
    private JToggleButton dayButton39       = new FocusRingToggleButton(this);
    private JToggleButton dayButton40       = new FocusRingToggleButton(this);
    private JToggleButton dayButton41       = new FocusRingToggleButton(this);
    private JToggleButton dayButton42       = new FocusRingToggleButton(this);
    /**
     * Row-major order matching the order the buttons are added to dayPanel, so index = row * 7 +
     * column. The arrow-key and offset arithmetic relies on this.
     */
    JToggleButton[]      dayButtons;
    /**
     * Selected whenever the displayed month is not the calendar's month. commitSelection treats it
     * as "nothing chosen".
     */
    private JToggleButton emptyButton;

   /**
    * Constructs a new, empty calendar. Initializes it to show the current
    * month and year.
    */
    public CalendarPanel() {
        // The panel has three stacked rows: navigation at gridy 0, weekday header at 1, day grid
        // at 2.
        setLayout(new GridBagLayout());
        navPanel.setLayout(new GridBagLayout());
        prevMonthButton.setIcon(
            new ImageIcon(this.getClass().getResource(
                "/ds/beans/button_pre_month.gif")));
        prevMonthButton.setMargin(new Insets(2, 4, 2, 4));
        prevMonthButton.addActionListener(new PrevMonthListener(this));

        // The navigation row uses columns 0 (previous), 1 (month), 2 (year) and 3 (next). The
        // month box and spinner each have weightx 1.0, so they share the extra width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        navPanel.add(prevMonthButton, gridBagConstraints);
        prevMonthButton.getAccessibleContext().setAccessibleDescription("");
        nextMonthButton.setIcon(
            new ImageIcon(this.getClass().getResource(
                "/ds/beans/button_next_month.gif")));
        nextMonthButton.setMargin(new Insets(2, 4, 2, 4));
        nextMonthButton.addActionListener(new NextMonthListener(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        navPanel.add(nextMonthButton, gridBagConstraints);
        nextMonthButton.getAccessibleContext().setAccessibleDescription("");

        // Registered before the months are added. On an empty box, addItem selects the first item
        // and fires an action event, which the still-true updating flag swallows.
        monthBox.addActionListener(new MonthChangeListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        navPanel.add(monthBox, gridBagConstraints);

        yearSpinner.disableGrouping(false);
        yearSpinner.setMaxIntegerDigits(4);
        yearSpinner.addActionListener(new YearChangeListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        navPanel.add(yearSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(navPanel, gridBagConstraints);

        // One row of seven cells, the same column count as dayPanel, so each header sits above its
        // column.
        weekdayPanel.setLayout(new GridLayout(1, 7, 1, 1));
        sundayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        sundayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sundayLabel.setText("Sun");
        weekdayPanel.add(sundayLabel);
        mondayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        mondayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mondayLabel.setText("Mon");
        weekdayPanel.add(mondayLabel);
        tuesdayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        tuesdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tuesdayLabel.setText("Tue");
        weekdayPanel.add(tuesdayLabel);
        wednesdayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        wednesdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        wednesdayLabel.setText("Wed");
        weekdayPanel.add(wednesdayLabel);
        thursdayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        thursdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        thursdayLabel.setText("Thu");
        weekdayPanel.add(thursdayLabel);
        fridayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        fridayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fridayLabel.setText("Fri");
        weekdayPanel.add(fridayLabel);
        saturdayLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        saturdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        saturdayLabel.setText("Sat");
        weekdayPanel.add(saturdayLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(weekdayPanel, gridBagConstraints);

        // 42 cells are enough for any month: the largest offset is 6 and the longest month has 31
        // days, which uses 37 cells. The labels 1 to 42 set below are replaced by updateDays for
        // the visible cells.
        dayPanel.setLayout(new GridLayout(6, 7, 1, 1));
        dayGroup.add(dayButton1);
        dayButton1.setText("1");
        dayPanel.add(dayButton1);
        dayGroup.add(dayButton2);
        dayButton2.setText("2");
        dayPanel.add(dayButton2);
        dayGroup.add(dayButton3);
        dayButton3.setText("3");
        dayPanel.add(dayButton3);
        dayGroup.add(dayButton4);
        dayButton4.setText("4");
        dayPanel.add(dayButton4);
        dayGroup.add(dayButton5);
        dayButton5.setText("5");
        dayPanel.add(dayButton5);
        dayGroup.add(dayButton6);
        dayButton6.setText("6");
        dayPanel.add(dayButton6);
        dayGroup.add(dayButton7);
        dayButton7.setText("7");
        dayPanel.add(dayButton7);
        dayGroup.add(dayButton8);
        dayButton8.setText("8");
        dayPanel.add(dayButton8);
        dayGroup.add(dayButton9);
        dayButton9.setText("9");
        dayPanel.add(dayButton9);
        dayGroup.add(dayButton10);
        dayButton10.setText("10");
        dayPanel.add(dayButton10);
        dayGroup.add(dayButton11);
        dayButton11.setText("11");
        dayPanel.add(dayButton11);
        dayGroup.add(dayButton12);
        dayButton12.setText("12");
        dayPanel.add(dayButton12);
        dayGroup.add(dayButton13);
        dayButton13.setText("13");
        dayPanel.add(dayButton13);
        dayGroup.add(dayButton14);
        dayButton14.setText("14");
        dayPanel.add(dayButton14);
        dayGroup.add(dayButton15);
        dayButton15.setText("15");
        dayPanel.add(dayButton15);
        dayGroup.add(dayButton16);
        dayButton16.setText("16");
        dayPanel.add(dayButton16);
        dayGroup.add(dayButton17);
        dayButton17.setText("17");
        dayPanel.add(dayButton17);
        dayGroup.add(dayButton18);
        dayButton18.setText("18");
        dayPanel.add(dayButton18);
        dayGroup.add(dayButton19);
        dayButton19.setText("19");
        dayPanel.add(dayButton19);
        dayGroup.add(dayButton20);
        dayButton20.setText("20");
        dayPanel.add(dayButton20);
        dayGroup.add(dayButton21);
        dayButton21.setText("21");
        dayPanel.add(dayButton21);
        dayGroup.add(dayButton22);
        dayButton22.setText("22");
        dayPanel.add(dayButton22);
        dayGroup.add(dayButton23);
        dayButton23.setText("23");
        dayPanel.add(dayButton23);
        dayGroup.add(dayButton24);
        dayButton24.setText("24");
        dayPanel.add(dayButton24);
        dayGroup.add(dayButton25);
        dayButton25.setText("25");
        dayPanel.add(dayButton25);
        dayGroup.add(dayButton26);
        dayButton26.setText("26");
        dayPanel.add(dayButton26);
        dayGroup.add(dayButton27);
        dayButton27.setText("27");
        dayPanel.add(dayButton27);
        dayGroup.add(dayButton28);
        dayButton28.setText("28");
        dayPanel.add(dayButton28);
        dayGroup.add(dayButton29);
        dayButton29.setText("29");
        dayPanel.add(dayButton29);
        dayGroup.add(dayButton30);
        dayButton30.setText("30");
        dayPanel.add(dayButton30);
        dayGroup.add(dayButton31);
        dayButton31.setText("31");
        dayPanel.add(dayButton31);
        dayGroup.add(dayButton32);
        dayButton32.setText("32");
        dayPanel.add(dayButton32);
        dayGroup.add(dayButton33);
        dayButton33.setText("33");
        dayPanel.add(dayButton33);
        dayGroup.add(dayButton34);
        dayButton34.setText("34");
        dayPanel.add(dayButton34);
        dayGroup.add(dayButton35);
        dayButton35.setText("35");
        dayPanel.add(dayButton35);
        dayGroup.add(dayButton36);
        dayButton36.setText("36");
        dayPanel.add(dayButton36);
        dayGroup.add(dayButton37);
        dayButton37.setText("37");
        dayPanel.add(dayButton37);
        dayGroup.add(dayButton38);
        dayButton38.setText("38");
        dayPanel.add(dayButton38);
        dayGroup.add(dayButton39);
        dayButton39.setText("39");
        dayPanel.add(dayButton39);
        dayGroup.add(dayButton40);
        dayButton40.setText("40");
        dayPanel.add(dayButton40);
        dayGroup.add(dayButton41);
        dayButton41.setText("41");
        dayPanel.add(dayButton41);
        dayGroup.add(dayButton42);
        dayButton42.setText("42");
        dayPanel.add(dayButton42);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(dayPanel, gridBagConstraints);


        // Add months to month selection combo box
        monthBox.removeAllItems();
        // The names array is indexed by the Calendar month constants, JANUARY = 0 to DECEMBER =
        // 11. So a combo box index can be passed straight to Calendar.MONTH and back, which every
        // handler here relies on.
        String[] s = DateFormatFactory.getSymbols().getMonths();
        for (int i = Calendar.JANUARY; i <= Calendar.DECEMBER; i++) {
            monthBox.addItem(s[i]);
        }

        // Store references to list of buttons and labels
        weekdayLabels = new JLabel[] {
            sundayLabel, mondayLabel, tuesdayLabel, wednesdayLabel,
            thursdayLabel, fridayLabel, saturdayLabel };

        dayButtons = new JToggleButton[] {
            dayButton1, dayButton2, dayButton3, dayButton4, dayButton5,
            dayButton6, dayButton7, dayButton8, dayButton9, dayButton10,
            dayButton11, dayButton12, dayButton13, dayButton14, dayButton15,
            dayButton16, dayButton17, dayButton18, dayButton19, dayButton20,
            dayButton21, dayButton22, dayButton23, dayButton24, dayButton25,
            dayButton26, dayButton27, dayButton28, dayButton29, dayButton30,
            dayButton31, dayButton32, dayButton33, dayButton34, dayButton35,
            dayButton36, dayButton37, dayButton38, dayButton39, dayButton40,
            dayButton41, dayButton42 };

        // Index 41 is beyond the 37 cells any month can use, so the trailing-hide loop in
        // updateDays always hides it. It can therefore stand for "no day selected" inside
        // dayGroup.
        emptyButton = dayButton42;

        String[] days = DateFormatFactory.getSymbols().getShortWeekdays();
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Short weekday names are indexed by Calendar.SUNDAY = 1 to SATURDAY = 7, and the
            // formula yields 1 to 7. With Monday first (2): i = 0 gives 1 + 1 % 7 = 2 (Monday),
            // and i = 6 gives 1 + 7 % 7 = 1 (Sunday).
            weekdayLabels[i].setText(days[1 + (i + firstDayOfWeek - 1) % 7]);
        }

        // Zero out the time of day
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        SelectionListener selectionListener = new SelectionListener(this);
        DayKeyListener dayKeyListener = new DayKeyListener(this);
        // A single listener instance of each kind is shared by all 42 buttons. Each one finds the
        // acting button from its event or from the group selection.
        for (int i = 0; i < dayButtons.length; i++) {
            dayButtons[i].addActionListener(selectionListener);
            dayButtons[i].addKeyListener(dayKeyListener);
        }

        // Finally, update the calendar to represent the current date.
        monthBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        yearSpinner.setValue((double) calendar.get(Calendar.YEAR));
        updateDays();

        // Gives keyboard focus to the day that updateDays selected, if any, so the arrow keys work
        // from there.
        for (int i = 0; i < dayButtons.length; i++) {
            if (dayButtons[i].isSelected()) {
                dayButtons[i].requestFocus();
                break;
            }
        }

        // From here on, user changes to the month box and spinner go through access$500 and
        // access$600.
        updating = false;
    }



   /**
    * <p>Call this method to synchronize the calendar's state with its
    * underlying calendar object. Typically, the calendar is updated
    * immediately as new dates are set or new calendar information becomes
    * available.</p>
    */
    final void updateDays() {
        // A scratch calendar walks through the displayed month one day at a time, leaving the
        // committed calendar untouched.
        GregorianCalendar c = new GregorianCalendar();
        // The day is set to 1 before the month. Otherwise a current date of the 31st, combined
        // with a 30-day month, would normalize into the following month.
        c.set(Calendar.DATE, 1);
        c.set(Calendar.MONTH, monthBox.getSelectedIndex());
        c.set(Calendar.YEAR, (int) yearSpinner.field.getValue());
        // Month length from the 1-based month: 30 for April, June, September and November, 28 or
        // 29 for February by the leap-year test on the spinner year, otherwise 31.
        int daysInMonth = 31;
        int year = (int) yearSpinner.field.getValue();
        int month = monthBox.getSelectedIndex() + 1;
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            daysInMonth = 30;
        } else if (month == 2) {
            if (c.isLeapYear(year)) {
                daysInMonth = 29;
            } else {
                daysInMonth = 28;
            }
        }
        // The number of blank cells before day 1. Example: the 1st is a Wednesday (4) and the
        // first day is Sunday (1), so (7 + 4 - 1) % 7 = 3 and day 1 lands in index 3. With Monday
        // first (2) it is 2.
        int offset = (7 + c.get(Calendar.DAY_OF_WEEK)
                      - c.getFirstDayOfWeek()) % 7;

        for (int i = 0; i < offset; i++) {
            dayButtons[i].setVisible(false);
        }

        // Each visible cell gets its day number as both text and action command. commitSelection
        // parses the action command back into the day.
        for (int i = offset; i < offset + daysInMonth; i++) {
            String elem = String.valueOf(i - offset + 1);
            dayButtons[i].setText(elem);
            dayButtons[i].setActionCommand(elem);
            dayButtons[i].setVisible(true);

            // The scratch calendar keeps the time of day it was created with. A day is disabled
            // when that instant is at or before the epoch, when its seconds exceed
            // Integer.MAX_VALUE, or when a non-null filter rejects it.
            long l = c.getTimeInMillis();
            int n = i - offset + 1;
            if (l <= 0L || l / 1000L > Integer.MAX_VALUE ||
                 (dateFilter != null && !dateFilter.accepts(c))) {
                dayEnabled[n] = false;
            } else {
                dayEnabled[n] = true;
            }
            dayButtons[i].setEnabled(dayEnabled[n]);
            // Moves the scratch calendar to the next day for the next cell, so the filter sees
            // each date in turn.
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Hides cells after the last day, including emptyButton at index 41.
        for (int i = offset + daysInMonth; i < dayButtons.length; i++) {
            dayButtons[i].setVisible(false);
        }

        // Select the day button corresponding to the current day
        // (if the one in the calendar is selected)
        if (calendar.get(Calendar.YEAR) == year
            && calendar.get(Calendar.MONTH) + 1 == month) {

            // The committed day maps to cell offset + day - 1. For example, day 15 with offset 3
            // is index 17.
            int day = calendar.get(Calendar.DATE);
            dayGroup.setSelected(dayButtons[offset + day - 1].getModel(), true);
            dayButtons[offset + day - 1].setSelected(true);

        } else {
            // Selecting the hidden button clears the visible selection through the group. The
            // committed calendar keeps its date.
            emptyButton.setSelected(true);
        }
    }



   /**
    * Assigns a filter to the calendar which determines which dates are valid
    * and which are invalid.
    * @param dateFilter The new dateFilter value
    */
    public final void setDateFilter(final CalendarValidator dateFilter) {
        this.dateFilter = dateFilter;
        // Redraws immediately so the enabled states reflect the new filter. Neither the calendar
        // nor selectionValid changes until the next commit.
        updateDays();
    }



   /**
    * Returns true if the current date is valid according to the calendar's
    * date filter. A date becomes invalid when the user clicks on an invalid
    * day of the calendar.
    */
    public final boolean isSelectionValid() {
        return selectionValid;
    }



   /**
    * This method is called whenever the calendar changes in order to
    * set the underlying <code>Calendar</code> instance to the current date
    * and keep the month and year components in sync with the current
    * selection.
    */
    final void commitSelection() {
        ButtonModel m = dayGroup.getSelection();
        // When no visible day is selected, the calendar and selectionValid are left as they were,
        // but listeners are still notified.
        if (emptyButton.isSelected()) {
            firePropertyChange(null);
        } else {
            // Reached only when a visible day button is selected, so the command holds a day
            // number written by updateDays and parseInt receives digits.
            String value = m.getActionCommand();
            // Year and month come from the controls, so after a commit the calendar always matches
            // the displayed month.
            calendar.set(Calendar.YEAR, (int) yearSpinner.field.getValue());
            calendar.set(Calendar.MONTH, monthBox.getSelectedIndex());
            int day = Integer.parseInt(value);
            calendar.set(Calendar.DATE, day);
            selectionValid = dayEnabled[day];
            firePropertyChange(null);
        }
    }



   /**
    * Returns the current date according to the calendar.
    */
    public final java.util.Date getDate() {
        // The Date is built from the calendar's current fields, so it reflects the last commit or
        // handler change.
        return calendar.getTime();
    }



   /**
    * Sets the current date for the calendar.
    * @param dt the new date
    */
    public final void setDate(final Date dt) {
        calendar.setTime(dt);
        // Raised while the controls are moved to the new month and year, so access$500 and
        // access$600 do not rewrite the calendar midway.
        updating = true;
        monthBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        yearSpinner.setValue((double) calendar.get(Calendar.YEAR));
        updating = false;
        // Runs after the controls match the calendar, so the calendar's day is selected in the
        // grid. commitSelection then recomputes selectionValid for that day.
        updateDays();
        commitSelection();

        for (int i = 0; i < dayButtons.length; i++) {
            if (dayButtons[i].isSelected()) {
                dayButtons[i].requestFocus();
                break;
            }
        }
        // Together with the notification inside commitSelection, listeners receive two calls for
        // each setDate.
        firePropertyChange(null);
    }



   /**
    * Sets the year for the calendar.
    * @param year the year to be displayed by the calendar.
    */
    public final void setYear(final int year) {
        // No updating guard here. Whether the calendar follows depends on the spinner notifying
        // its action listener, which runs access$600.
        yearSpinner.setValue((double) year);
    }



   /**
    * Sets the month for the calendar.
    * @param month The zero-based index of the month
    */
    public final void setMonth(final int month) {
        // The combo box fires an action event on setSelectedIndex. With updating false, this runs
        // access$500, which keeps the day limited to the new month's length and commits.
        monthBox.setSelectedIndex(month);
    }

  /**
   * Adds a <code>PropertyChangeListener</code> to the listener list.
   * @param l  The <code>PropertyChangeListener</code> to be added
   */
    @Override
    public final synchronized void addPropertyChangeListener(
            final PropertyChangeListener l) {
        // The list is created on first use, so a panel without listeners has a null list.
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(PropertyChangeListener.class, l);
    }



  /**
   * Removes a <code>PropertyChangeListener</code> from the listener list.
   * Calls to this method with a null listener have no effect.
   * @param l  <code>PropertyChangeListener</code> to be removed
   */
    @Override
    public final synchronized void removePropertyChangeListener(
            final PropertyChangeListener l) {
        // With no list, nothing was ever registered, so there is nothing to remove.
        if (listeners == null) {
            return;
        }
        listeners.remove(PropertyChangeListener.class, l);
    }



  /**
   * Notifies all registered listeners that the calendar changed.
   * Listeners are passed a null event.
   * @param evt unused
   */
    private void firePropertyChange(final PropertyChangeEvent evt) {
        if (listeners == null) {
            return;
        }
        Object [] lstrs = listeners.getListenerList();
        // The list stores pairs of class and listener. Walking backwards by two visits the
        // listeners from the most recently added to the first.
        for (int i = lstrs.length - 2; i>= 0; i-= 2) {
            if (lstrs[i] == PropertyChangeListener.class) {
                PropertyChangeListener lstr = (PropertyChangeListener)lstrs[i+1];
                if (lstr == null) {
                    continue;
                }
                try {
                    lstr.propertyChange(null);

                // Exceptions thrown by listeners are ignored.
                } catch (Throwable t) { }
            }
        }
    }

   /**
    * Moves the focus between day buttons according to the arrow key pressed.
    */
    static void access$200(CalendarPanel owner, KeyEvent e) {
        // Only day buttons register this key listener, so the source cast holds.
        final JToggleButton b = (JToggleButton) e.getSource();

        // Figure out which button the event came from
        int j = 0;
        // If the source is not found, j stays 0 and the move starts from the first cell.
        for (int i = 0; i < owner.dayButtons.length; i++) {
            if (owner.dayButtons[i] == b) {
                j = i;
                break;
            }
        }

        // Shift the focus according to the arrow key that was pressed
        switch (e.getKeyCode()) {
        // Left and right move one cell and wrap to the end of the neighbouring row. Up and down
        // move seven cells, one row in the grid.
        case KeyEvent.VK_LEFT:
            j--;
            break;
        case KeyEvent.VK_UP:
            j = j - 7;
            break;
        case KeyEvent.VK_RIGHT:
            j++;
            break;
        case KeyEvent.VK_DOWN:
            j = j + 7;
            break;
        default:
            return;
        }

        // Keep focus inside the valid range of button indices and only
        // move it to a visible button.
        if (j >= 0 && j <= owner.dayButtons.length - 1) {
            if (owner.dayButtons[j].isVisible()) {
                owner.dayButtons[j].requestFocus();
            }
        }
    }

   /**
    * Shifts the calendar's current month back one month.
    */
    static void access$300(CalendarPanel owner, ActionEvent e) {
        // Set so that the setSelectedIndex calls below do not run access$500 and change the
        // calendar a second time.
        owner.updating = true;
        // From January the calendar moves to December of the previous year. December has 31 days,
        // so the current day always fits without limiting.
        if (owner.monthBox.getSelectedIndex() == 0) {
            owner.monthBox.setSelectedIndex(11);
            int i = (int) owner.yearSpinner.field.getValue() - 1;
            owner.yearSpinner.setValue((double) i);
            owner.calendar.set(Calendar.MONTH, owner.monthBox.getSelectedIndex());
            owner.calendar.set(Calendar.YEAR, i);
        } else {
            owner.monthBox.setSelectedIndex(owner.monthBox.getSelectedIndex() - 1);
            // For other months the day is limited. For example, March 31 becomes February 28, or
            // February 29 in a leap year.
            setMonthKeepingDay(owner.calendar, owner.monthBox.getSelectedIndex());
        }
        owner.updating = false;
        // Redraws the new month, then commits the calendar's day, which matches the displayed
        // month, so the same date is written back and listeners are notified.
        owner.updateDays();
        owner.commitSelection();
    }

   /**
    * Shifts the calendar's current month forward one month.
    */
    static void access$400(CalendarPanel owner, ActionEvent e) {
        owner.updating = true;
        // From December to January of the next year. January has 31 days, so no limiting is
        // needed.
        if (owner.monthBox.getSelectedIndex() == 11) {
            owner.monthBox.setSelectedIndex(0);
            int i = (int) owner.yearSpinner.field.getValue() + 1;
            owner.yearSpinner.setValue((double) i);
            owner.calendar.set(Calendar.MONTH, owner.monthBox.getSelectedIndex());
            owner.calendar.set(Calendar.YEAR, i);
        } else {
            owner.monthBox.setSelectedIndex(owner.monthBox.getSelectedIndex() + 1);
            setMonthKeepingDay(owner.calendar, owner.monthBox.getSelectedIndex());
        }
        owner.updating = false;
        owner.updateDays();
        owner.commitSelection();
    }

   /**
    * Applies the month chosen in the month combo box.
    */
    static void access$500(CalendarPanel owner, ActionEvent e) {
        // Skipped while the month arrows, setDate or the constructor move the box themselves.
        if (!owner.updating) {
            // The year is captured first and set again after the month. The day is kept, limited
            // to the length of the new month.
            int year = owner.calendar.get(Calendar.YEAR);
            setMonthKeepingDay(owner.calendar, owner.monthBox.getSelectedIndex());
            owner.calendar.set(Calendar.YEAR, year);
            owner.updateDays();
            owner.commitSelection();
        }
    }

   /**
    * Applies the year entered in the year spinner, ignoring a zero year.
    */
    static void access$600(CalendarPanel owner, ActionEvent e) {
        if (!owner.updating) {
            // Month and day are read from the calendar before the year changes and are written
            // back afterwards.
            int month = owner.calendar.get(Calendar.MONTH);
            int day = owner.calendar.get(Calendar.DATE);
            int year = (int) owner.yearSpinner.field.getValue();
            if (year != 0) {
                owner.calendar.set(Calendar.YEAR, year);
                owner.calendar.set(Calendar.MONTH, month);
                owner.calendar.set(Calendar.DATE, day);
                owner.updateDays();
                owner.commitSelection();
                owner.yearSpinner.requestFocus();
            }
        }
    }

    /**
     * Keeps the day of month when changing month, cut to the new month's length. Example: January
     * 31 to February in a non-leap year: the day is stored as 31, the date is set to 1, the month
     * to February, then the date to min(31, 28) = 28. Setting the date to 1 first stops the
     * calendar normalizing January 31 into March.
     */
    private static void setMonthKeepingDay(final Calendar c, final int month) {
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, Math.min(day, c.getActualMaximum(Calendar.DATE)));
    }
}
