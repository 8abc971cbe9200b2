/*
 * Dialog that edits one bandwidth-throttle schedule entry: a set of weekdays, a start and an end
 * time of day, and either no limit or a numeric limit entered in a spinner. The constructor builds
 * and lays out every control. An item listener on the mode combo keeps the spinner and its unit
 * label enabled only while the limited mode is selected. setDaysMask, setTimeMinutes and
 * setBandwidthLimit load values into the controls, and initialize, getMinutesOfDay and
 * getBandwidthLimit read them back in the same encodings. OK accepts only when the inputs
 * validate, at least one day is ticked and the start is strictly before the end; only then does it
 * set the flag that isConfirmed returns.
 */
package app.user.dialogs.misc;

import widgets.beans.DateField;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final public class BandwidthThrottleScheduleDialog extends QueuedDialog {

    ///////////////////////////////////////////////////////////////////////////
    //---1) Variables
    ///////////////////////////////////////////////////////////////////////////

    ReentryGuard transaction = new ReentryGuard();
    NumericSpinner bandwidthSpinner;
    private JPanel bandwidthPanel;
    /**
     * Holds one ComboItem per ThrottleMode, added in ordinal order, so an item's index equals its
     * mode's ordinal; setBandwidthLimit depends on this when it selects an item by index.
     */
    JComboBox scheduleCombo;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JPanel daysPanel;
    private JPanel endPanel;
    DateField endTime;
    JCheckBox friday;
    JLabel unitLabel;
    JCheckBox monday;
    private JButton okButton;
    JCheckBox saturday;
    private JPanel startPanel;
    private DateField startTime;
    JCheckBox sunday;
    JCheckBox thursday;
    JCheckBox tuesday;
    JCheckBox wednesday;

    // Holds if modification was confirmed
    boolean confirmed = false;

    ///////////////////////////////////////////////////////////////////////////
    //---2) Construction
    ///////////////////////////////////////////////////////////////////////////

    public BandwidthThrottleScheduleDialog(Dialog parent, boolean aModal) {

        super(parent, true);

        // Initialize comonents
        daysPanel = new JPanel();
        // One check box per weekday; their states become the bits of the day mask that initialize
        // returns and setDaysMask sets.
        monday = new JCheckBox();
        tuesday = new JCheckBox();
        wednesday = new JCheckBox();
        thursday = new JCheckBox();
        friday = new JCheckBox();
        saturday = new JCheckBox();
        sunday = new JCheckBox();
        startPanel = new JPanel();
        startTime = new DateField();
        endPanel = new JPanel();
        endTime = new DateField();
        bandwidthPanel = new JPanel();
        scheduleCombo = new JComboBox();
        bandwidthSpinner = new NumericSpinner();
        unitLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        // Self configuration
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The title comes from the UserMsg resource bundle, while the button, unit and error texts
        // come from Messages.
        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        setTitle(rb.getString("dialogs.BandwidthThrottle.ScheduleDetail.TitleNew"));
        setMinimumSize(new Dimension(360, 200));
        setResizable(false);
        this.getContentPane().setLayout(new GridBagLayout());

        // Days panel
        daysPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("days")));
        daysPanel.setLayout(new GridBagLayout());
        // Monday to Friday start ticked and Saturday and Sunday do not, so a fresh dialog yields
        // day mask 62 (2+4+8+16+32).
        monday.setSelected(true);
        monday.setText(rb.getString("label.Monday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        // Monday to Thursday fill rows 0 to 3 of column 0, and Friday to Sunday fill rows 0 to 2
        // of column 1, whose wider left inset separates the two columns.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 15, 1, 3);
        daysPanel.add(monday, gridBagConstraints);

        tuesday.setSelected(true);
        tuesday.setText(rb.getString("label.Tuesday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 15, 1, 3);
        daysPanel.add(tuesday, gridBagConstraints1);

        wednesday.setSelected(true);
        wednesday.setText(rb.getString("label.Wednesday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(1, 15, 1, 3);
        daysPanel.add(wednesday, gridBagConstraints2);

        thursday.setSelected(true);
        thursday.setText(rb.getString("label.Thursday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        // The larger bottom inset on Thursday, the last row of the first column, leaves space
        // above the panel's lower border.
        gridBagConstraints3.insets = new Insets(1, 15, 10, 3);
        daysPanel.add(thursday, gridBagConstraints3);

        friday.setSelected(true);
        friday.setText(rb.getString("label.Friday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(1, 80, 1, 3);
        daysPanel.add(friday, gridBagConstraints4);

        saturday.setText(rb.getString("label.Saturday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(1, 80, 1, 3);
        daysPanel.add(saturday, gridBagConstraints5);

        sunday.setText(rb.getString("label.Sunday")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(1, 80, 1, 3);
        daysPanel.add(sunday, gridBagConstraints6);

        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        // The days panel takes row 0 across both columns of the content pane; start and end share
        // row 1, the bandwidth panel takes row 2 and the buttons row 3.
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(daysPanel, gridBagConstraints7);

        // Start panel
        startPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("startingAt")));
        startPanel.setLayout(new GridBagLayout());
        // Default start text is 08:00; with the end default of 09:00 this gives 480 and 540
        // minutes of day, so the start is before the end.
        startTime.setEditable(false);
        startTime.setText("08:00"); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.insets = new Insets(3, 18, 3, 3);
        startPanel.add(startTime, gridBagConstraints8);

        GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1;
        this.getContentPane().add(startPanel, gridBagConstraints9);

        // End panel
        endPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("endingAt")));
        endPanel.setLayout(new GridBagLayout());
        endTime.setEditable(false);
        endTime.setText("09:00"); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new Insets(3, 18, 3, 3);
        endPanel.add(endTime, gridBagConstraints10);

        GridBagConstraints gridBagConstraints11;
        gridBagConstraints11 = new GridBagConstraints();
        // Column 1 of row 1, beside the start panel; both panels have weightx 1, so they share any
        // extra width equally.
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1;
        this.getContentPane().add(endPanel, gridBagConstraints11);

        // Bandwidth panel
        bandwidthPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("bandwidthThrottle")));
        bandwidthPanel.setLayout(new GridBagLayout());
        // Runs on every selection change, including the automatic selection of the first item when
        // the combo is filled at the end of the constructor. It reads the current selection rather
        // than the event's item, so the deselect and select events of one change give the same
        // result.
        scheduleCombo.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(final ItemEvent e) {
                ComboItem selected = (ComboItem) scheduleCombo.getSelectedItem();
                int mode = (int) selected.getValue();
                // Only the limited mode enables the spinner and unit label; the unlimited mode
                // greys them out, but the spinner keeps its value.
                if (mode == ThrottleMode.LIMITED.ordinal()) {
                    bandwidthSpinner.setEnabled(true);
                    unitLabel.setEnabled(true);
                } else {
                    bandwidthSpinner.setEnabled(false);
                    unitLabel.setEnabled(false);
                }
            }
        });
        GridBagConstraints gridBagConstraints12;
        gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.insets = new Insets(3, 18, 3, 0);
        bandwidthPanel.add(scheduleCombo, gridBagConstraints12);

        bandwidthSpinner.setColumns(6);
        // Minimum 5 and default 64; in limited mode an untouched spinner makes getBandwidthLimit
        // return 64.
        bandwidthSpinner.setMinimum(5d);
        bandwidthSpinner.setValue(64d);
        bandwidthSpinner.setMaxIntegerDigitsValue(6);
        GridBagConstraints gridBagConstraints13;
        gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.weightx = 1;
        gridBagConstraints13.insets = new Insets(3, 25, 3, 0);
        bandwidthPanel.add(bandwidthSpinner, gridBagConstraints13);

        unitLabel.setText(Messages.getString("dialogs.BandwidthThrottle.KBPerSecond")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints14;
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.weightx = 1;
        gridBagConstraints14.insets = new Insets(3, 3, 3, 3);
        bandwidthPanel.add(unitLabel, gridBagConstraints14);

        GridBagConstraints gridBagConstraints15;
        gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(bandwidthPanel, gridBagConstraints15);

        // Button panel
        buttonPanel.setLayout(new GridBagLayout());
        okButton.setIcon(PictureIcons.okIcon);
        okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
        okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {

                // Validate with component validator
                if (!GuiUtils.validateInputs(BandwidthThrottleScheduleDialog.this)) {
                    return;
                }

                // One day at least is needed	
                if (sunday.isSelected() || monday.isSelected() || tuesday.isSelected() || wednesday.isSelected() || thursday.isSelected() || friday.isSelected() || saturday.isSelected()) {
                    ; // Allow to continue            	
                } else {
                    // No day ticked: the error is shown, focus goes to Monday and the dialog stays
                    // open.
                    Dialogs.showMessage(BandwidthThrottleScheduleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.NeedDay")); //$NON-NLS-1$
                    monday.requestFocus();
                    return;
                }

                // Get start and end time
                int timeStart = getMinutesOfDay(true);
                // Both times are compared as minutes since midnight, e.g. 08:00 gives 480 and
                // 09:00 gives 540.
                int timeEnd = getMinutesOfDay(false);

                // End time must be greater than start time
                if (timeStart >= timeEnd) {
                    // Equal times are rejected too, and a range crossing midnight such as 22:00 to
                    // 02:00 (1320 against 120) cannot be entered as one entry; focus moves to the
                    // end time.
                    Dialogs.showMessage(BandwidthThrottleScheduleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.StartEndConflict")); //$NON-NLS-1$
                    endTime.requestFocus();
                    return;
                }

                // OK and Cancel share the transaction guard. When enter() throws ReentryException
                // the click is dropped, and exit() in finally runs on both paths.
                try {
                    // Ignore re-entry
                    transaction.enter();

                    // Signal that confirmation was made
                    confirmed = true;

                    // Hide window
                    setVisible(false);
                    // confirmed is set before the dialog is hidden and disposed, so code that
                    // reads isConfirmed once the dialog has closed sees true.
                    dispose();
                } catch (ReentryException ex) {
                    // ignore          
                } finally {
                    transaction.exit();
                }
            }
        });

        GridBagConstraints gridBagConstraints16;
        gridBagConstraints16 = new GridBagConstraints();
        // OK is at grid column 4 and Cancel at column 6; the empty columns between take no space,
        // so the buttons sit next to each other with OK on the left.
        gridBagConstraints16.gridx = 4;
        gridBagConstraints16.gridy = 0;
        buttonPanel.add(okButton, gridBagConstraints16);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                // Cancel closes without touching confirmed, so isConfirmed stays false; closing
                // the window from its frame also leaves it false, through DISPOSE_ON_CLOSE.
                try {
                    // Ignore re-entry
                    transaction.enter();

                    // Hide window
                    setVisible(false);
                    dispose();
                } catch (ReentryException ex) {
                    // ignore          
                } finally {
                    transaction.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints17;
        gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 6;
        gridBagConstraints17.gridy = 0;
        buttonPanel.add(cancelButton, gridBagConstraints17);

        GridBagConstraints gridBagConstraints18;
        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 3;
        gridBagConstraints18.gridwidth = 2;
        gridBagConstraints18.insets = new Insets(2, 5, 5, 5);
        // The button panel goes in row 3, spanning both columns, and is centred because no fill is
        // set.
        this.getContentPane().add(buttonPanel, gridBagConstraints18);

        // Pack main dialog
        pack();

        // Add schedule options (mush match ThrottleMode enumeration)
        scheduleCombo.addItem(new ComboItem(Messages.getString("dialogs.BandwidthThrottle.Schedule.Unlimited"), ThrottleMode.UNLIMITED.ordinal())); //$NON-NLS-1$
        // Items are added after pack(). Adding the first item to the empty combo selects it, which
        // fires the listener and disables the spinner. The order here must follow the ThrottleMode
        // ordinals, because items are later selected by ordinal.
        scheduleCombo.addItem(new ComboItem(Messages.getString("dialogs.BandwidthThrottle.Schedule.LimitedTo"), ThrottleMode.LIMITED.ordinal())); //$NON-NLS-1$							
        // Index 1 is LIMITED, so a new dialog starts in limited mode with the spinner enabled.
        scheduleCombo.setSelectedIndex(1);

        // Center Dialog to parent
        setLocationRelativeTo(parent);
    }

    ///////////////////////////////////////////////////////////////////////////
    //---7) Access
    ///////////////////////////////////////////////////////////////////////////        

    /* (non-Javadoc) @see ds.util.windows.QueuedDialog#getHelpTopic()      */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.newBandwidthScheduleDetails;
    }

    // Get representation in minutes of Date
    public final int getMinutesOfDay(boolean start) {

        // Parse day time
        Date d;
        // Reads the date held by the chosen field and converts it with GuiUtils.toCalendar; only
        // hour and minute are used, so the date part and the seconds do not matter.
        if (start) {
            d = startTime.getDate();
        } else {
            d = endTime.getDate();
        }
        Calendar timeCal = GuiUtils.toCalendar(d);

        // Compute minutes of day
        int minutes = timeCal.get(Calendar.HOUR_OF_DAY) * 60;
        // Hours times 60 plus minutes, e.g. 13:45 gives 13*60+45 = 825; results range from 0 to
        // 1439.
        minutes += timeCal.get(Calendar.MINUTE);

        return minutes;
    }

    // Returns bandwidth limit
    public final long getBandwidthLimit() {

        // Get combo value
        ComboItem selected = (ComboItem) scheduleCombo.getSelectedItem();
        // The selected item's value is a ThrottleMode ordinal, set when the items were added in
        // the constructor.
        int mode = (int) selected.getValue();
        long limit = 0;
        // Unlimited returns 0, which setBandwidthLimit reads back as unlimited; limited returns
        // the spinner value as a long.
        if (mode == ThrottleMode.LIMITED.ordinal()) {
            limit = (long) bandwidthSpinner.getValue();
        }
        return limit;
    }

    //---Access

    // Returns selected days of week as flags
    public final long initialize() {

        // Make flags
        long days = 0x0;
        // Sunday is bit 0 (1) up to Saturday at bit 6 (64). Each box adds its power of two at most
        // once, so the sum equals a bitwise OR. Example: Monday, Wednesday and Friday give 2+8+32
        // = 42. The result lies between 0 and 127 and is never 0 after a confirmed OK.
        if (sunday.isSelected()) {
            days += 1;
        }
        if (monday.isSelected()) {
            days += 2;
        }
        if (tuesday.isSelected()) {
            days += 4;
        }
        if (wednesday.isSelected()) {
            days += 8;
        }
        if (thursday.isSelected()) {
            days += 16;
        }
        if (friday.isSelected()) {
            days += 32;
        }
        if (saturday.isSelected()) {
            days += 64;
        }

        return days;
    }

    //---Initialization

    // Set start or end time
    public final void setTimeMinutes(int minutes, boolean start) {
        Calendar timeCal = Calendar.getInstance();
        // The hour is minutes/60 and the minute minutes%60, e.g. 570 gives 9:30. The fixed date
        // only fills the calendar, since getMinutesOfDay reads back just hour and minute.
        // Calendar.getInstance is lenient, so 1500 becomes hour 25, rolls to 01:00 of the next day
        // and reads back as 60.
        timeCal.set(2000, 1, 1, minutes / 60, minutes % 60, 0);
        Date startTimeDate = timeCal.getTime();
        if (start) {
            startTime.setDate(startTimeDate);
        } else {
            endTime.setDate(startTimeDate);
        }
    }

    // Assign limit
    public final void setBandwidthLimit(long limit) {
        // 0 means unlimited, matching getBandwidthLimit. Selecting by ordinal relies on the combo
        // items being in ordinal order, and when the selection actually changes the listener
        // enables or disables the spinner.
        if (limit == 0) {
            scheduleCombo.setSelectedIndex(ThrottleMode.UNLIMITED.ordinal());
        } else {
            scheduleCombo.setSelectedIndex(ThrottleMode.LIMITED.ordinal());
            // The spinner is set only for a non-zero limit; for 0 it keeps whatever value it had,
            // which is 64 in a new dialog.
            bandwidthSpinner.setValue(limit);
        }
    }

    // Initializes days
    public final void setDaysMask(long days) {
        // Inverse of initialize: each weekday box is ticked when its bit is set, and bits above
        // 0x40 are ignored. Example: 65 (1+64) ticks only Sunday and Saturday.
        sunday.setSelected((days & 0x1) > 0);
        monday.setSelected((days & 0x2) > 0);
        tuesday.setSelected((days & 0x4) > 0);
        wednesday.setSelected((days & 0x8) > 0);
        thursday.setSelected((days & 0x10) > 0);
        friday.setSelected((days & 0x20) > 0);
        saturday.setSelected((days & 0x40) > 0);
    }

    // Access to the retult
    public final boolean isConfirmed() {
        // True only after OK has passed all its checks; Cancel or closing the window leaves it
        // false.
        return confirmed;
    }

}
