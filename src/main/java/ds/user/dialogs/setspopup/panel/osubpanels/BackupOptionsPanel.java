/*
 * Builds a Swing panel for choosing a backup set's policy and its schedule details. It stores that
 * choice both as bits in the bound WizardContext's backupSet.flags and as a StatsRecord exchanged
 * through an ApiManager. The constructor lays out the widgets and fills the combo boxes. bind and
 * setBackupService must run before loadFromSettings. loadFromSettings trims or replaces the policy
 * items according to backupSet.status, picks the selected item from the flag bits, and fills the
 * detail controls from a TYPE_TWO query. The static access$ handlers record user edits through the
 * shared modified flag and setsPopup.enableApply, and most of them call updateEnabledStates. The
 * shared updating flag silences those handlers while the code changes widgets itself. applyChanges
 * writes the flag bits back and sends a TYPE_ONE StatsRecord carrying the schedule.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import ds.user.userutil.UserUtil;
import app.userapi.ExtendedRecord2;
import app.userapi.StatsRecord;
import ds.util.GuiUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Options subpanel whose state lives in its widgets plus the modified and updating flags; the
 * backup-set data itself is read from and written to the WizardContext passed to bind.
 */
public final class BackupOptionsPanel extends JPanel implements OptionsSubpanel {
	/**
	 * Null until bind runs; access$000 checks it, and loadFromSettings and applyChanges read
	 * backupSet through it.
	 */
	WizardContext settings;
	/**
	 * Dialog that receives enableApply on every recorded edit; it is assigned only at the end of
	 * the constructor, so handlers must stay blocked by updating until then.
	 */
	PropertiesDialog setsPopup;
    /**
     * Service used for the TYPE_TWO query in loadFromSettings and the TYPE_ONE update in
     * applyChanges; loadFromSettings skips its query while this is null.
     */
    private ApiManager backupService;
    /**
     * First time-type code listed in everyCombo; a combo index plus this value is the stored code,
     * e.g. index 1 stands for code 4, and code 4 read back becomes index 4-3=1.
     */
    private int retentionBase = 3;
    /**
     * Either 0 or 1; it rotates the weekday combo so that index i shows day key (i+offset)%7, and
     * applyChanges and loadFromSettings apply the same rotation in both directions.
     */
    private int weekStartOffset = 0;
    /**
     * The four indices 0 to 3 address policyCombo positions, so they only stay valid while items
     * are removed from the end of the list.
     */
    private static int MODE_NONE = 0;	// This should match the item order in the comboBox
    static int MODE_DAILY = 1;
    static int MODE_SKIP = 2;
    static int MODE_OTHER = 3;
    /**
     * Shares index 1 with MODE_DAILY; it is used for statuses 6, 24 and 32, whose two-item list
     * puts backupPolicyKeys[2] at index 1.
     */
    private static int MODE_WEEKLY = 1;
	/**
	 * monthDayCombo holds days 1 to 27 at indices 0 to 26 and a final "Last" item at index 27,
	 * which is stored as 99.
	 */
	private static int MAX_MONTH_DAY = 27;
	/**
	 * Set by any handler that records a user edit; applyChanges writes nothing while it is false,
	 * and nothing in this class resets it.
	 */
	boolean modified = false;
	/**
	 * Starts true so that events fired while the constructor builds and fills widgets are ignored;
	 * loadFromSettings and updateEnabledStates raise it again while they set widgets.
	 */
	boolean updating = true;
	private JLabel afterLabel;
	private JCheckBox fullEveryCheck;
	private JCheckBox fridayCheck;
	private JCheckBox mondayCheck;
	private JCheckBox fullMonthlyCheck;
	private JCheckBox saturdayCheck;
	private JCheckBox fromCheck;
	private JCheckBox skipFullCheck;
	private JCheckBox toCheck;
	private JCheckBox sundayCheck;
	private JCheckBox thursdayCheck;
	private JCheckBox tuesdayCheck;
	private JCheckBox wednesdayCheck;
	private JCheckBox fullWeeklyCheck;
	JComboBox policyCombo;
	private JComboBox monthDayCombo;
	private JComboBox everyCombo;
	private JComboBox weekdayCombo;
	private JLabel dayAfterLabel;
	private JLabel policyLabel;
	private DateField fromTime;
	private DateField monthTime;
	private NumericSpinner everyCount;
	private JPanel detailPanel;
	private JPanel rangePanel;
 	private DateField toTime;
 	private DateField weeklyTime;

 	/**
 	 * Creates every widget, places it on the outer grid, wires each to its listener object, fills
 	 * the combo boxes and sets default times; updating stays true throughout, so the selection
 	 * calls made here never mark the panel as modified.
 	 */
 	public BackupOptionsPanel(PropertiesDialog setsPopup) {
        ButtonGroup backupPolicyGroup = new ButtonGroup();
        policyLabel = new JLabel();
        policyCombo = new JComboBox();
        skipFullCheck = new JCheckBox();
        mondayCheck = new JCheckBox();
        tuesdayCheck = new JCheckBox();
        wednesdayCheck = new JCheckBox();
        thursdayCheck = new JCheckBox();
        fridayCheck = new JCheckBox();
        saturdayCheck = new JCheckBox();
        sundayCheck = new JCheckBox();
        rangePanel = new JPanel();
        fromCheck = new JCheckBox();
        fromTime = new DateField();
        toCheck = new JCheckBox();
        toTime = new DateField();
        detailPanel = new JPanel();
        fullEveryCheck = new JCheckBox();
        everyCount = new NumericSpinner();
        everyCombo = new JComboBox();
        fullWeeklyCheck = new JCheckBox();
        weekdayCombo = new JComboBox();
        weeklyTime = new DateField();
        afterLabel = new JLabel();
        fullMonthlyCheck = new JCheckBox();
        monthDayCombo = new JComboBox();
        monthTime = new DateField();
        dayAfterLabel = new JLabel();
        GridBagConstraints gridBagConstraints;

        setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.DBBackupPolicy.title")));
        setLayout(new GridBagLayout());

        policyLabel.setLabelFor(policyCombo);
        // Most labels come from this bundle, while the border title and combo items go through
        // Messages.getString.
        ResourceBundle res = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        policyLabel.setText(res.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.full")); 	// NOI18N
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        add(policyLabel, gridBagConstraints);

        // The focus order runs policyCombo, skipFullCheck, the weekday boxes and, after
        // sundayCheck, fromCheck.
        policyCombo.setNextFocusableComponent(skipFullCheck);
        policyCombo.addActionListener(new EClosure(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(policyCombo, gridBagConstraints);

        skipFullCheck.setText(res.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.skipfull")); 	// NOI18N
        skipFullCheck.setNextFocusableComponent(mondayCheck);
        skipFullCheck.setVerticalAlignment(SwingConstants.BOTTOM);
        skipFullCheck.setVerticalTextPosition(SwingConstants.BOTTOM);
        skipFullCheck.addActionListener(new EClosure12(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 1, 0);
        add(skipFullCheck, gridBagConstraints);

        // The seven weekday boxes occupy grid columns 2 to 8, span rows 1 and 2 and are anchored
        // south with text above, so their boxes line up with skipFullCheck in row 2.
        mondayCheck.setText(res.getString("label.MondayShort")); 	// NOI18N
        mondayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        mondayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        mondayCheck.setVerticalTextPosition(SwingConstants.TOP);
        mondayCheck.addActionListener(new EClosure16(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 3, 1, 3);
        add(mondayCheck, gridBagConstraints);

        tuesdayCheck.setText(res.getString("label.TuesdayShort")); 	// NOI18N
        tuesdayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        tuesdayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        tuesdayCheck.setVerticalTextPosition(SwingConstants.TOP);
        tuesdayCheck.addActionListener(new EClosure17(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 0, 1, 3);
        add(tuesdayCheck, gridBagConstraints);

        wednesdayCheck.setText(res.getString("label.WednesdayShort")); 	// NOI18N
        wednesdayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        wednesdayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        wednesdayCheck.setVerticalTextPosition(SwingConstants.TOP);
        wednesdayCheck.addActionListener(new EClosure18(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 0, 1, 3);
        add(wednesdayCheck, gridBagConstraints);

        thursdayCheck.setText(res.getString("label.ThursdayShort")); 	// NOI18N
        thursdayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        thursdayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        thursdayCheck.setVerticalTextPosition(SwingConstants.TOP);
        thursdayCheck.addActionListener(new EClosure19(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 0, 1, 3);
        add(thursdayCheck, gridBagConstraints);

        fridayCheck.setText(res.getString("label.FridayShort")); 	// NOI18N
        fridayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        fridayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        fridayCheck.setVerticalTextPosition(SwingConstants.TOP);
        fridayCheck.addActionListener(new EClosure20(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 0, 1, 3);
        add(fridayCheck, gridBagConstraints);

        saturdayCheck.setText(res.getString("label.SaturdayShort")); 	// NOI18N
        saturdayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        saturdayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        saturdayCheck.setVerticalTextPosition(SwingConstants.TOP);
        saturdayCheck.addActionListener(new EClosure21(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 0, 1, 3);
        add(saturdayCheck, gridBagConstraints);

        sundayCheck.setText(res.getString("label.SundayShort")); 	// NOI18N
        sundayCheck.setHorizontalAlignment(SwingConstants.CENTER);
        sundayCheck.setHorizontalTextPosition(SwingConstants.CENTER);
        sundayCheck.setNextFocusableComponent(fromCheck);
        sundayCheck.setVerticalTextPosition(SwingConstants.TOP);
        sundayCheck.addActionListener(new EClosure22(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(6, 0, 1, 5);
        add(sundayCheck, gridBagConstraints);

        // rangePanel holds the from/to checks and times on one row and spans all nine outer
        // columns in row 3.
        rangePanel.setLayout(new GridBagLayout());

        fromCheck.setText(res.getString("label.From")); 	// NOI18N
        fromCheck.addActionListener(new EClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 20, 5, 5);
        rangePanel.add(fromCheck, gridBagConstraints);

        fromTime.addChangeListener2(new EClosure3(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        rangePanel.add(fromTime, gridBagConstraints);

        toCheck.setText(res.getString("label.To")); 	// NOI18N
        toCheck.addActionListener(new EClosure4(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        rangePanel.add(toCheck, gridBagConstraints);

        toTime.addChangeListener2(new EClosure5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        rangePanel.add(toTime, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 8.0;
        add(rangePanel, gridBagConstraints);

        // detailPanel holds three rows: the full-every count and unit, the weekly day and time,
        // and the monthly day and time; it sits in outer row 4.
        detailPanel.setLayout(new GridBagLayout());

        fullEveryCheck.setText(res.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.fullEvery")); 	// NOI18N
        fullEveryCheck.addActionListener(new EClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        detailPanel.add(fullEveryCheck, gridBagConstraints);

        // The spinner is bounded to 1..99999; applyChanges still rejects a value of 0 or less
        // before sending.
        everyCount.setMaximum(99999.0);
        everyCount.setMinimum(1.0);
        everyCount.addFocusLostListener(new EClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        detailPanel.add(everyCount, gridBagConstraints);

        everyCombo.addActionListener(new EClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        detailPanel.add(everyCombo, gridBagConstraints);

        fullWeeklyCheck.setText(res.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.fullWeekly")); 	// NOI18N
        fullWeeklyCheck.addActionListener(new EClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        detailPanel.add(fullWeeklyCheck, gridBagConstraints);

        weekdayCombo.addActionListener(new EClosure10(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        detailPanel.add(weekdayCombo, gridBagConstraints);

        weeklyTime.addChangeListener2(new EClosure11(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        detailPanel.add(weeklyTime, gridBagConstraints);

        afterLabel.setText(res.getString("label.after")); 	// NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        detailPanel.add(afterLabel, gridBagConstraints);

        fullMonthlyCheck.setText(res.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.fullMonthly")); 	// NOI18N
        fullMonthlyCheck.addActionListener(new EClosure13(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        detailPanel.add(fullMonthlyCheck, gridBagConstraints);

        monthDayCombo.addActionListener(new EClosure14(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        detailPanel.add(monthDayCombo, gridBagConstraints);

        monthTime.addChangeListener2(new EClosure15(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        detailPanel.add(monthTime, gridBagConstraints);

        dayAfterLabel.setText(res.getString("label.dayAfter")); 	// NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        detailPanel.add(dayAfterLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 3.0;
        add(detailPanel, gridBagConstraints);

        // Items follow backupPolicyKeys order, so index 0 is the first key; loadFromSettings later
        // trims or replaces this list depending on status.
        for (int i = 0; i < UserUtil.backupPolicyKeys.length; ++i)
        	policyCombo.addItem(Messages.getString(UserUtil.backupPolicyKeys[i]));
        policyCombo.setSelectedIndex(0);

        // Adds codes 3 to 7, so five items; 4-retentionBase selects index 1, which is code 4.
        for (int i = retentionBase; i <= 7; ++i)
        	everyCombo.addItem(GuiUtils.getTimeTypeName(i));
        everyCombo.setSelectedIndex(4-retentionBase);

 	    // For a "DE" language code the weekday list is rotated by one position.
 	    if(Messages.getLanguageCode().equalsIgnoreCase("DE"))
			weekStartOffset = 1;
        // Example with offset 1: index 0 shows dayNameKeys[1], and index 6 shows
        // dayNameKeys[(6+1)%7] = dayNameKeys[0].
        for (int i=0; i<7; ++i)
        	weekdayCombo.addItem(Messages.getString(UserUtil.dayNameKeys[(i+weekStartOffset)%7]));
        
        // Entries for days 1 to 27 come first; the "Last" entry added next takes index
        // MAX_MONTH_DAY.
        for (int i=1; i<=MAX_MONTH_DAY; ++i)
        	monthDayCombo.addItem(UserUtil.describeDayOfMonth(i));
        monthDayCombo.addItem(Messages.getString("userutil.UserUtil.Last"));

        // Default times, set on a fixed date
        GregorianCalendar calendar = new GregorianCalendar();
        // Only the time of day matters, because applyChanges reads hours, minutes and seconds back
        // from the field text; the defaults are 07:00 from, 18:00 to and 19:00 for the weekly and
        // monthly times.
        calendar.set(2001, 1, 1, 7, 0, 0);
        fromTime.setDate(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        toTime.setDate(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        weeklyTime.setDate(calendar.getTime());
        monthTime.setDate(calendar.getTime());
      
        this.setsPopup = setsPopup;
        // From here on, user events reach the handlers.
        updating = false;
    }

    // Backup policy combo box
    static void access$000(BackupOptionsPanel panel, ActionEvent evt) {
    	// Ignores events while widgets are set in code and before bind has supplied settings.
    	if (!panel.updating && panel.settings != null) {
    		// The change is accepted when the status is neither 24 nor 32, when index 0 is chosen,
    		// or when backupSet.version is at least 60020; otherwise the code drops to the
    		// revert-and-message path below.
    		if (panel.settings.backupSet.status != 24 && panel.settings.backupSet.status != 32
    				|| panel.policyCombo.getSelectedIndex() == 0
    				|| panel.settings.backupSet.version >= 60020L) {
    			panel.setsPopup.enableApply();
    			panel.modified = true;
    			// 0xc000000 is 0x4000000 | 0x8000000, so both policy bits are cleared first and at
    			// most one is set again; index 0 leaves both clear.
    			panel.settings.backupSet.flags &= ~0xc000000L;
    			if (panel.policyCombo.getSelectedIndex() == MODE_DAILY)
    				panel.settings.backupSet.flags |= 0x4000000L;
    			else if (panel.policyCombo.getSelectedIndex() == MODE_SKIP) {
    				// Example for status 1: MODE_SKIP leaves 0x8000000 set and 0x400000 clear,
    				// while MODE_OTHER sets both.
    				panel.settings.backupSet.flags |= 0x8000000L;
    				if (panel.settings.backupSet.status == 1)
    					panel.settings.backupSet.flags &= ~0x400000L;
    			} else if (panel.policyCombo.getSelectedIndex() == MODE_OTHER) {
    				panel.settings.backupSet.flags |= 0x8000000L;
    				if (panel.settings.backupSet.status == 1)
    					panel.settings.backupSet.flags |= 0x400000L;
    			}
    			// The return keeps an accepted change from falling through to the revert below.
    			panel.updateEnabledStates();
    			return;
    		}
    		// Older servers: only the first policy is allowed here
    		panel.policyCombo.setSelectedIndex(0);
    		Dialogs.showMessage(panel,
    				Messages.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.IncrementalNotSupportForOldVer"));
    	}
    }

    /**
     * Recomputes which controls are enabled from the current selections; despite their names, the
     * local booleans hold "enable" values. Example: policy index 2 with skipFullCheck ticked and
     * no weekday ticked enables the weekday boxes but disables from, to and their times.
     */
    final void updateEnabledStates() {
    	// Raised so that events fired while the enabled states change are ignored; it is cleared
    	// at the end, so callers that need it kept raised must not call this method in between.
    	updating = true;
    	boolean dailyDisabled = policyCombo.getSelectedIndex() == 0;
    	boolean skipDisabled = policyCombo.getSelectedIndex() == MODE_OTHER;
        // Index 0 and MODE_OTHER both disable the four option checks, and with them everything
        // those checks gate below.
        skipFullCheck.setEnabled(!dailyDisabled && !skipDisabled);
        fullEveryCheck.setEnabled(!dailyDisabled && !skipDisabled);
        fullWeeklyCheck.setEnabled(!dailyDisabled && !skipDisabled);
        fullMonthlyCheck.setEnabled(!dailyDisabled && !skipDisabled);

        // The weekday boxes are usable only when skipFullCheck is both enabled and ticked.
        dailyDisabled = skipFullCheck.isEnabled() && skipFullCheck.isSelected();
    	mondayCheck.setEnabled(dailyDisabled);
    	tuesdayCheck.setEnabled(dailyDisabled);
    	wednesdayCheck.setEnabled(dailyDisabled);
    	thursdayCheck.setEnabled(dailyDisabled);
    	fridayCheck.setEnabled(dailyDisabled);
    	saturdayCheck.setEnabled(dailyDisabled);
        sundayCheck.setEnabled(dailyDisabled);

    	// The from/to range also needs at least one weekday ticked, and each time field
    	// additionally needs its own check box ticked.
    	dailyDisabled &= (weekdayMask() != 0);
        fromCheck.setEnabled(dailyDisabled);
        toCheck.setEnabled(dailyDisabled);
        fromTime.setEnabled(dailyDisabled && fromCheck.isSelected());
        toTime.setEnabled(dailyDisabled && toCheck.isSelected());

        // Each detail row follows its check box, and only while that check box is itself enabled.
        boolean everyDisabled = fullEveryCheck.isEnabled() && fullEveryCheck.isSelected();
        everyCount.setEnabled(everyDisabled);
        everyCombo.setEnabled(everyDisabled);
        
        boolean weeklyDisabled = fullWeeklyCheck.isEnabled() && fullWeeklyCheck.isSelected();
    	weekdayCombo.setEnabled(weeklyDisabled);
    	afterLabel.setEnabled(weeklyDisabled);
    	weeklyTime.setEnabled(weeklyDisabled);

    	boolean monthlyDisabled = fullMonthlyCheck.isEnabled() && fullMonthlyCheck.isSelected();
    	monthDayCombo.setEnabled(monthlyDisabled);
    	dayAfterLabel.setEnabled(monthlyDisabled);
    	monthTime.setEnabled(monthlyDisabled);
    	updating = false;
    }

    // Skip-full check box
    static void access$100(BackupOptionsPanel panel, ActionEvent evt) {
    	// The handlers below share this pattern: ignore events while updating, otherwise enable
    	// Apply, mark the panel modified and, for check boxes that gate other controls, recompute
    	// the enabled states.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Monday check box
    static void access$200(BackupOptionsPanel panel, ActionEvent evt) {
    	// A weekday box changes weekdayMask(), which decides whether the from/to range can be
    	// enabled.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Tuesday check box
    static void access$300(BackupOptionsPanel panel, ActionEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Wednesday check box
    static void access$400(BackupOptionsPanel panel, ActionEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Thursday check box
    static void access$500(BackupOptionsPanel panel, ActionEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Friday check box
    static void access$600(BackupOptionsPanel panel, ActionEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Saturday check box
    static void access$700(BackupOptionsPanel panel, ActionEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Sunday check box
    static void access$800(BackupOptionsPanel panel, ActionEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // "From" check box
    static void access$900(BackupOptionsPanel panel, ActionEvent evt) {
    	// The from check box decides whether fromTime is editable.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // "From" time
    static void access$1000(BackupOptionsPanel panel, ChangeEvent evt) {
    	// Time and combo edits gate no other control, so these handlers only record the change.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // "To" check box
    static void access$1100(BackupOptionsPanel panel, ActionEvent evt) {
    	// The to check box decides whether toTime is editable.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // "To" time
    static void access$1200(BackupOptionsPanel panel, ChangeEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // Full-every check box
    static void access$1300(BackupOptionsPanel panel, ActionEvent evt) {
    	// Enables or disables the count and unit controls of the full-every row.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Full-every count
    static void access$1400(BackupOptionsPanel panel, java.awt.event.FocusEvent evt) {
    	// Runs on focus loss, so a typed count is recorded only when the spinner loses focus.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // Full-every unit combo box
    static void access$1500(BackupOptionsPanel panel, ActionEvent evt) {
    	// Records a change of the unit that applyChanges stores as index plus retentionBase.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // Full-weekly check box
    static void access$1600(BackupOptionsPanel panel, ActionEvent evt) {
    	// Enables or disables the weekly day and time row.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Weekday combo box
    static void access$1700(BackupOptionsPanel panel, ActionEvent evt) {
    	// Records a change of the weekday that applyChanges stores after rotating it by
    	// weekStartOffset.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // Weekly time
    static void access$1800(BackupOptionsPanel panel, ChangeEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // Full-monthly check box
    static void access$1900(BackupOptionsPanel panel, ActionEvent evt) {
    	// Enables or disables the monthly day and time row.
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    		panel.updateEnabledStates();
    	}
    }

    // Day-of-month combo box
    static void access$2000(BackupOptionsPanel panel, ActionEvent evt) {
    	// Records a change of the day of month that applyChanges stores as index plus 1, or as 99
    	// for "Last".
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    // Monthly time
    static void access$2100(BackupOptionsPanel panel, ChangeEvent evt) {
    	if (!panel.updating) {
    		panel.setsPopup.enableApply();
    		panel.modified = true;
    	}
    }

    /**
     * Bit layout Sunday 1, Monday 2, Tuesday 4, Wednesday 8, Thursday 16, Friday 32, Saturday 64;
     * e.g. Monday, Wednesday and Friday give 2+8+32 = 42. loadFromSettings reads the same layout
     * from request.level.
     */
    private int weekdayMask() {
    	int mask = 0;
    	mask += sundayCheck.isSelected() ? 1 : 0;
    	mask += mondayCheck.isSelected() ? 2 : 0;
    	mask += tuesdayCheck.isSelected() ? 4 : 0;
    	mask += wednesdayCheck.isSelected() ? 8 : 0;
    	mask += thursdayCheck.isSelected() ? 16 : 0;
    	mask += fridayCheck.isSelected() ? 32 : 0;
    	mask += saturdayCheck.isSelected() ? 64 : 0;
    	return mask;
    }

    @Override
    public final void loadFromSettings() {
    	// Every item change and selection below runs with updating raised, so no edit is recorded
    	// and the dialog's Apply is not enabled by loading.
    	updating = true;
        // Statuses 25 and 28 keep only indices 0 and 1, and the 0x8000000 bit is cleared, so the
        // flags cannot select a removed item.
        if (this.settings.backupSet.status == 25
        		|| this.settings.backupSet.status == 28) {
            while (policyCombo.getItemCount() > MODE_SKIP)
            	policyCombo.removeItemAt(MODE_SKIP);
            // clear the 0x8000000 flag for these job types
            if ((this.settings.backupSet.flags & 0x8000000L) != 0L)
            	this.settings.backupSet.flags &= ~0x8000000L;
        } else if (this.settings.backupSet.status == 6) {
			// Status 6 relabels the border and the policy label and rebuilds the list as two
			// items, backupPolicyKeys[0] and backupPolicyKeys[2].
			String title = Messages.getString("dialogs.backup.panel.BackupOptions.EMailScanPolicy.title");
			((TitledBorder)getBorder()).setTitle(title);
			String pre = Messages.getString("dialogs.backup.panel.BackupOptions.EMailScanPolicy.fullscan");
			String label = pre + ":";
			policyLabel.setText(label);
			policyCombo.removeAllItems();
			pre = Messages.getString(UserUtil.backupPolicyKeys[0]);
			policyCombo.addItem(pre);
			pre = Messages.getString(UserUtil.backupPolicyKeys[2]);
			policyCombo.addItem(pre);
			pre = Messages.getString("dialogs.backup.panel.BackupOptions.EMailScanPolicy.skipfull");
			skipFullCheck.setText(pre);
        } else if (this.settings.backupSet.status == 24
        		|| this.settings.backupSet.status == 32) {
			// Statuses 24 and 32 get their own border title and the same two-item list as status
			// 6.
			String title = Messages.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.HyperV.title");
			((TitledBorder)getBorder()).setTitle(title);
			policyCombo.removeAllItems();
			String pre = Messages.getString(UserUtil.backupPolicyKeys[0]);
			policyCombo.addItem(pre);
			pre = Messages.getString(UserUtil.backupPolicyKeys[2]);
			policyCombo.addItem(pre);
        } else if (this.settings.backupSet.status != 1) {
            // Any other status except 1 keeps three items, dropping MODE_OTHER; status 1 keeps all
            // four here.
            while (policyCombo.getItemCount() > MODE_OTHER)
            	policyCombo.removeItemAt(MODE_OTHER);
        }

    	// 0x4000000 selects index 1. 0x8000000 selects index 1 for statuses 6, 24 and 32, index 3
    	// for status 1 with 0x400000 set, and index 2 otherwise. With neither bit set, index 0 is
    	// selected.
    	if ((this.settings.backupSet.flags&0x4000000L) != 0L)
    		policyCombo.setSelectedIndex(MODE_DAILY);
		else if ((this.settings.backupSet.flags&0x8000000L) != 0L) {
	        if (this.settings.backupSet.status == 6
	        		|| this.settings.backupSet.status == 24
	        		|| this.settings.backupSet.status == 32)
	    		policyCombo.setSelectedIndex(MODE_WEEKLY);
	        else if (this.settings.backupSet.status == 1 
	        		&& (this.settings.backupSet.flags&0x400000L) != 0L)
	    		policyCombo.setSelectedIndex(MODE_OTHER);
	        else
	    		policyCombo.setSelectedIndex(MODE_SKIP);
		} else {
			policyCombo.setSelectedIndex(0);
		}
        // For status 1, a stored MODE_OTHER choice locks the combo, since updateEnabledStates
        // never enables it again; otherwise the fourth item is removed so it cannot be picked.
        if (this.settings.backupSet.status == 1) {
        	if (policyCombo.getSelectedIndex() == MODE_OTHER)
            	policyCombo.setEnabled(false);
        	else
	            while (policyCombo.getItemCount() > MODE_OTHER)
	            	policyCombo.removeItemAt(MODE_OTHER);
        }
        
        // The detail controls are filled only when a context is bound and a service is set;
        // otherwise they keep their constructor defaults.
        if (settings != null && this.backupService != null) {
			StatsRecord request = new StatsRecord();
			// The backup set's createdTicks identifies the set for the TYPE_TWO query.
			request.backupSetId = settings.backupSet.createdTicks;
	        try {
				this.backupService.execute(request, StatsRecord.TYPE_TWO);
				// Fields are copied only when Dialogs.showError does not return 1.
				if (Dialogs.showError(this, request) != 1) {
					// The peak bits match those applyChanges writes into policyFlags: 1 skip-full,
					// 2 from, 4 to, 8 full-every, 16 weekly, 32 monthly.
					skipFullCheck.setSelected((request.peak&1) != 0);
					fromCheck.setSelected((request.peak&2) != 0);
					toCheck.setSelected((request.peak&4) != 0);
					fullEveryCheck.setSelected((request.peak&8) != 0);
					fullWeeklyCheck.setSelected((request.peak&16) != 0);
					fullMonthlyCheck.setSelected((request.peak&32) != 0);
					int mask = request.level;
					sundayCheck.setSelected((mask&1)!=0);
					mondayCheck.setSelected((mask&2)!=0);
					tuesdayCheck.setSelected((mask&4)!=0);
					wednesdayCheck.setSelected((mask&8)!=0);
					thursdayCheck.setSelected((mask&16)!=0);
					fridayCheck.setSelected((mask&32)!=0);
					saturdayCheck.setSelected((mask&64)!=0);
					// One Date object is reused for each time field; the setters below overwrite
					// its time of day each time.
					Date date = new Date();
					if (fromCheck.isSelected()) {
						// Times are stored as seconds since midnight. setTime gives a date near
						// the epoch, and setHours, setMinutes and setSeconds then force the time,
						// so a time-zone offset cannot shift it. For example, 25200 seconds gives hour 7.
						date.setTime(request.minValue*1000L);
						date.setHours((int)request.minValue/3600);
						date.setMinutes((int)(request.minValue%3600)/60);
						date.setSeconds((int)(request.minValue%60));
						fromTime.setDate(date);
					}
					if (toCheck.isSelected()) {
						// The to time is rebuilt from maxValue in the same way as the from time,
						// e.g. 64800 seconds gives 18:00:00.
						date.setTime(request.maxValue*1000L);
						date.setHours((int)request.maxValue/3600);
						date.setMinutes((int)(request.maxValue%3600)/60);
						date.setSeconds((int)(request.maxValue%60));
						toTime.setDate(date);
					}
					// A sumValue of 0 leaves the default count and unit; otherwise, e.g., avgValue
					// 5 selects everyCombo index 5-3 = 2.
					if (request.sumValue != 0) {
						everyCount.setValue(request.sumValue);
						everyCombo.setSelectedIndex((int)request.avgValue-retentionBase);
					}
					// This reverses the rotation done in applyChanges; with offset 1, a stored
					// mode of 0 gives index (0-1+7)%7 = 6. It runs whether or not the weekly box
					// is ticked.
					weekdayCombo.setSelectedIndex((request.mode-weekStartOffset+7)%7);
					if (fullWeeklyCheck.isSelected()) {
						date.setTime(request.lastSeen*1000L);
						date.setHours((int)request.lastSeen/3600);
						date.setMinutes((int)(request.lastSeen%3600)/60);
						date.setSeconds((int)(request.lastSeen%60));
						weeklyTime.setDate(date);
					}
					if (fullMonthlyCheck.isSelected()) {
						// 99 selects "Last" at index 27. Values outside 1..28 select index 0.
						// Other values select state-1, so a stored 28 also lands on "Last".
						if (request.state == 99)
							monthDayCombo.setSelectedIndex(MAX_MONTH_DAY);
						else if (request.state <= 0 || request.state > MAX_MONTH_DAY+1)
							monthDayCombo.setSelectedIndex(0);
						else
							monthDayCombo.setSelectedIndex(request.state-1);
						// The monthly time is rebuilt from checksum as seconds since midnight,
						// like the other times.
						date.setTime(request.checksum*1000L);
						date.setHours((int)request.checksum/3600);
						date.setMinutes((int)(request.checksum%3600)/60);
						date.setSeconds((int)(request.checksum%60));
						monthTime.setDate(date);
					}
				}
			} catch (Exception e) {
				// Controls already set before the failure keep their new values; the rest keep
				// their defaults.
				ExceptionHandler.handle(e);
			}
		}
        // Lowered before the call because updateEnabledStates raises and lowers the flag itself;
        // the enabled states then match the loaded selections.
        updating = false;
        updateEnabledStates();
    }

    @Override
    public final void bind(WizardContext settings, ExtendedRecord2 user) {
    	// Only stores the context; the widgets are filled later by loadFromSettings.
    	this.settings = settings;
    }

    @Override
    public final boolean applyChanges() {
        // A hidden panel clears both policy bits and reports success without contacting the
        // service.
        if (!isVisible()) {
        	settings.backupSet.flags &= ~0xc000000L;
            return true;
        }
        // Without a recorded edit, neither the flags nor the server record are touched.
        if (!modified)
            return true;

		StatsRecord request;

    	if (settings != null) {
    		// Both policy bits are cleared and then set again from the current combo index,
    		// following the same index meaning loadFromSettings used for this status.
    		settings.backupSet.flags &= ~0xc000000L;

            if (settings.backupSet.status == 6
            		|| settings.backupSet.status == 24
            		|| settings.backupSet.status == 32) {
	    		// In the two-item lists for statuses 6, 24 and 32, only index 1 sets a bit,
	    		// 0x8000000.
	    		if (policyCombo.getSelectedIndex() == MODE_WEEKLY)
	    			settings.backupSet.flags |= 0x8000000L;
	        } else if (settings.backupSet.status == 1) {
	    		// Status 1 maps its four items as follows: index 0 sets no bit; MODE_DAILY sets
	    		// 0x4000000; MODE_SKIP sets 0x8000000 and clears 0x400000; MODE_OTHER sets
	    		// 0x8400000, which is 0x8000000 | 0x400000.
	    		if (policyCombo.getSelectedIndex() == MODE_DAILY)
	    			settings.backupSet.flags |= 0x4000000L;
	    		else if (policyCombo.getSelectedIndex() == MODE_SKIP) {
	    			settings.backupSet.flags |= 0x8000000L;
	    			settings.backupSet.flags &= ~0x400000L;
	    		} else if (policyCombo.getSelectedIndex() == MODE_OTHER)
	    			settings.backupSet.flags |= 0x8400000L;
	        } else if (policyCombo.getSelectedIndex() == MODE_DAILY)
	    			settings.backupSet.flags |= 0x4000000L;
	    		else if (policyCombo.getSelectedIndex() == MODE_SKIP)
	    			settings.backupSet.flags |= 0x8000000L;
    	    
			// The labelled block lets the full-every check abandon the request with break build,
			// which leaves request null so that no server call is made.
			build: {
			// A request is built only for status 1 with version 90 or above, or for statuses 25,
			// 26, 6, 24 and 32; any other status, 28 for example, sends nothing.
			if (settings == null || settings.backupSet == null)
				request = null;
			else if ((settings.backupSet.status == 1
        			&& settings.backupSet.version >= 90L)
        		|| settings.backupSet.status == 25
        		|| settings.backupSet.status == 26
        		|| settings.backupSet.status == 6
        		|| settings.backupSet.status == 24
        		|| settings.backupSet.status == 32) {
				request = new StatsRecord();
	    		// The weekday mask and the from/to times are sent only when skip-full is ticked.
	    		if (skipFullCheck.isSelected()) {
	    			// policyFlags is used as a bit set, with the same bits loadFromSettings reads from
	    			// peak: 1 skip-full, 2 from, 4 to, 8 full-every, 16 weekly, 32 monthly.
	    			request.policyFlags |= 1;
	    			// Uses the same bit layout that loadFromSettings reads from request.level.
	    			request.flags = weekdayMask();
					if (fromCheck.isSelected()) {
						request.policyFlags |= 2;
		    			GregorianCalendar calendar = GuiUtils.parseTime(fromTime.timeField.getText());
		    			// Seconds since midnight, e.g. 07:30:00 gives 7*3600 + 30*60 = 27000; this
		    			// value goes into bytesIn, while loadFromSettings reads the from time from
		    			// minValue.
		    			request.bytesIn = calendar.get(Calendar.HOUR_OF_DAY)*3600+calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND);
					}
					if (toCheck.isSelected()) {
						request.policyFlags |= 4;
		    			GregorianCalendar calendar = GuiUtils.parseTime(toTime.timeField.getText());
		    			// The to time is sent in bytesOut, while loadFromSettings reads it from
		    			// maxValue.
		    			request.bytesOut = calendar.get(Calendar.HOUR_OF_DAY)*3600+calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND);
					}
	    		}
	    		if (fullEveryCheck.isSelected()) {
	    			request.policyFlags |= 8;
	    			// The spinner value is truncated to a whole number; the unit is index plus
	    			// retentionBase, e.g. index 1 gives 4.
	    			request.packetsIn = (long) everyCount.field.getValue();
	    			request.packetsOut = everyCombo.getSelectedIndex()+retentionBase;
	    			// A count of 0 or less shows a message, moves focus to the spinner and drops
	    			// the whole request.
	    			if (request.packetsIn <= 0) {
		            	Dialogs.showMessage(this, Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrAccurateTime"));
		            	everyCount.requestFocus();
		            	request = null;
		            	break build;
	    			}
	    		}
	    		if (fullWeeklyCheck.isSelected()) {
	    			request.policyFlags |= 16;
	    			// The combo index is rotated back to the stored weekday; with offset 1, index
	    			// 6 gives (6+1)%7 = 0.
	    			request.errors = (weekdayCombo.getSelectedIndex()+weekStartOffset)%7;
	    			GregorianCalendar calendar = GuiUtils.parseTime(weeklyTime.timeField.getText());
	    			request.latency = calendar.get(Calendar.HOUR_OF_DAY)*3600+calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND);
	    		}
	    		if (fullMonthlyCheck.isSelected()) {
	    			request.policyFlags |= 32;
	    			// Index 4 gives day 5; the "Last" item at index 27 gives 28, which exceeds
	    			// MAX_MONTH_DAY and becomes 99.
	    			request.retries = monthDayCombo.getSelectedIndex()+1;
	    			if (request.retries > MAX_MONTH_DAY)
	    				request.retries = 99;
	    			GregorianCalendar calendar = GuiUtils.parseTime(monthTime.timeField.getText());
	    			request.total = calendar.get(Calendar.HOUR_OF_DAY)*3600+calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND);
	    		}
			} else
				request = null;
			}
			
			// A null request also clears any earlier serverInfo held in the context.
			settings.serverInfo = request;
    		if (settings.serverInfo != null) {
				try {
					// The record is tied to the backup set by createdTicks and then sent as
					// TYPE_ONE; the outcome is shown against the context's parent component.
					settings.serverInfo.backupSetId = settings.backupSet.createdTicks;
					backupService.execute(settings.serverInfo, StatsRecord.TYPE_ONE);
					Dialogs.showError(settings.parentComponent, settings.serverInfo);
		        } catch (Exception e) {
					// A failed send returns false, while the flag bits changed above stay as they
					// are.
					ExceptionHandler.handle(e);
					return false;
				}
    		}
    	}
        // Also reached when settings is null or when no request was built.
        return true;
    }

    /**
     * Must be called before loadFromSettings for server-side values to be loaded, and before
     * applyChanges for them to be sent.
     */
    public final void setBackupService(ApiManager service) {
    	backupService = service;
    }

    /**
     * True once any handler has recorded a user edit; it stays true for the life of the panel.
     */
    public final boolean isModified() {
    	return modified;
	}

    @Override
    public final String getTitle() {
    	// Returns a fixed string rather than one taken from the message bundles.
    	return "Contents";
    }
}
