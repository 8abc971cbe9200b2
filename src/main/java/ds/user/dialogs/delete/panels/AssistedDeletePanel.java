/*
 * Builds one wizard page that collects the options for an assisted delete. The page offers either
 * a time-based mode, with a from/to period, a number of generations to leave and a cutoff date, or
 * a delete-stubs mode whose keep-last or keep-stubs choice sets the value getIndex returns. The
 * constructor builds and fills the controls and shares one ReentryGuard with the three date
 * pickers. Listener objects route radio-button and check-box events back through the static
 * access$ methods, which raise changeCount and switch which controls are enabled. Only canGoNext
 * fills startDate, endDate and cutoffDate, so it must run before their getters return anything but
 * null.
 */
package ds.user.dialogs.delete.panels;

import ds.errmsg.ExceptionHandler;
import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField2;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.help.HelpTopics;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import user.dialogs.restore.panels.RestoreOptions2;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ReentryGuard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class AssistedDeletePanel extends JPanel implements RestoreOptions2, WizardPage {
    /**
     * Starts as the panel's own guard and is replaced by the dialog's lock when a dialog is given.
     * That replacement happens before the three date pickers take this field as their
     * busyIndicator, so all of them end up holding the same guard.
     */
    private ReentryGuard settings = new ReentryGuard();
    private ApiManager connection;
    private WizardDialog dialog;
    /**
     * execute() runs whatever this queue holds; nothing in this class adds actions to it.
     */
    private ds.util.windows.PendingActionQueue windowHelper = new ds.util.windows.PendingActionQueue();

    /* Data */
    Date startDate;
    /**
     * startDate, endDate and cutoffDate are written only by canGoNext in time-based mode and stay
     * null until then.
     */
    Date endDate;
    Date cutoffDate;
    /**
     * Starts at 1 and rises by one on every action event from any of the four radio buttons;
     * getChangeCount reports it as it stands.
     */
    long changeCount = 1;

    private JCheckBox moveToBlmCheck;
    private JCheckBox newPackageCheck;
    private DateField2 cutoffDatePicker;
    private DateField2 fromDatePicker;
    private DateField2 toDatePicker;
    private JLabel leaveLastLabel;
    private JLabel generationsLabel;
    private JLabel showOnlyBeforeSuffixLabel;
    private JPanel deletePeriodPanel;
    private JPanel generationsPanel;
    private JPanel filterPanel;
    private JPanel spacerPanel;
    private JLabel sessionLabel;
    private JLabel fromLabel;
    private JLabel showOnlyBeforeLabel;
    private JLabel toLabel;
    private JPanel spacerPanelSmall;
    private JPanel radioPanel;

    private JPanel optionsPanel;
    JRadioButton radioTimeBased;
    /**
     * Keep-last is added before keep-stubs, and that order fixes the values getIndex returns for
     * them, 1 and 2.
     */
    private ButtonGroup keepGroup;
    private JRadioButton radioKeepLast;
    private JRadioButton radioKeepStubs;
    private JRadioButton radioDeleteStubs;
    /**
     * Holds the time-based and delete-stubs radios, so selecting one clears the other.
     */
    private ButtonGroup modeGroup;
    private JTextField sessionField;
    private NumericSpinner generationsSpinner;
    private ShadedTextField cutoffTimeField;
    private ShadedTextField fromTimeField;
    private ShadedTextField toTimeField;

    public AssistedDeletePanel(final ApiManager connection, final WizardDialog dialog) {
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints1;
        spacerPanel = new JPanel();
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        // The spacer on row 4 takes all spare width and height, which keeps the rows above it
        // packed at the top of the page.
        add(spacerPanel, gridBagConstraints1);

        modeGroup = new ButtonGroup();
        keepGroup = new ButtonGroup();

        optionsPanel = new JPanel();
        deletePeriodPanel = new JPanel();
        fromLabel = new JLabel();
        fromDatePicker = new DateField2();
        fromTimeField = new ShadedTextField();
        toLabel = new JLabel();
        toDatePicker = new DateField2();
        toTimeField = new ShadedTextField();
        leaveLastLabel = new JLabel();
        generationsPanel = new JPanel();
        generationsSpinner = new NumericSpinner();
        generationsLabel = new JLabel();
        filterPanel = new JPanel();
        cutoffDatePicker = new DateField2();
        cutoffTimeField = new ShadedTextField();
        showOnlyBeforeLabel = new JLabel();
        showOnlyBeforeSuffixLabel = new JLabel();
        radioTimeBased = new JRadioButton();
        spacerPanelSmall = new JPanel();
        radioPanel = new JPanel();
        radioDeleteStubs = new JRadioButton();
        radioKeepLast = new JRadioButton();
        radioKeepStubs = new JRadioButton();

        moveToBlmCheck = new JCheckBox();
        sessionLabel = new JLabel();
        sessionField = new JTextField();

        newPackageCheck = new JCheckBox();
        optionsPanel.setLayout(new GridBagLayout());
        deletePeriodPanel.setBorder(BorderFactory.createTitledBorder(ds.errmsg.Messages.getString("dialogs.delete.panel.DeleteOptions.DeletePeriod"))); //$NON-NLS-1$
        deletePeriodPanel.setLayout(new GridBagLayout());

        fromLabel.setDisplayedMnemonic('f');
        fromLabel.setLabelFor(fromDatePicker);
        // The from, to and show-only-before texts come from this bundle; every other text comes
        // through Messages.getString.
        ResourceBundle PanelMessages = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
        fromLabel.setText(PanelMessages.getString("dialogs.delete.panel.DeleteOptions.From")); //$NON-NLS-1$
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
        deletePeriodPanel.add(fromLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        deletePeriodPanel.add(fromDatePicker, gridBagConstraints1);
        fromDatePicker.getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$

        // This default is overwritten near the end of the constructor with the clock time of a
        // month ago.
        fromTimeField.setText("00:00:00");
        fromTimeField.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 2, 2, 0);
        deletePeriodPanel.add(fromTimeField, gridBagConstraints1);

        toLabel.setDisplayedMnemonic('t');
        toLabel.setLabelFor(toDatePicker);
        toLabel.setText(PanelMessages.getString("dialogs.delete.panel.DeleteOptions.To")); //$NON-NLS-1$
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
        deletePeriodPanel.add(toLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        deletePeriodPanel.add(toDatePicker, gridBagConstraints1);
        toDatePicker.getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$

        // This default is likewise replaced by the current clock time further down.
        toTimeField.setText("23:59:59");
        toTimeField.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 2, 2, 0);
        deletePeriodPanel.add(toTimeField, gridBagConstraints1);

        leaveLastLabel.setDisplayedMnemonic('l');
        leaveLastLabel.setLabelFor(generationsSpinner);
        leaveLastLabel.setText(ds.errmsg.Messages.getString("dialogs.delete.panel.AssistedDeleteOptions.LeaveLast")); //$NON-NLS-1$
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
        deletePeriodPanel.add(leaveLastLabel, gridBagConstraints1);

        generationsPanel.setLayout(new GridBagLayout());
        generationsSpinner.setColumns(5);
        // The spinner is capped at 9999 and five integer digits; its value is set to 1 after the
        // layout is finished.
        generationsSpinner.setMaximum(9999.0);
        generationsSpinner.setMaxIntegerDigitsValue(5);

        generationsPanel.add(generationsSpinner, new GridBagConstraints());

        generationsLabel.setText(ds.errmsg.Messages.getString("dialogs.delete.panel.AssistedDeleteOptions.Generations")); //$NON-NLS-1$

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
        generationsPanel.add(generationsLabel, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        // The generations panel spans columns 1 and 2 of row 2, so the spinner and its label line
        // up under the date and time fields.
        deletePeriodPanel.add(generationsPanel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        // Column 1 sits to the right of spacerPanelSmall in column 0, which indents this panel
        // under radioTimeBased on row 0.
        optionsPanel.add(deletePeriodPanel, gridBagConstraints1);
        deletePeriodPanel.getAccessibleContext().setAccessibleParent(AssistedDeletePanel.this);

        filterPanel.setBorder(BorderFactory.createTitledBorder(ds.errmsg.Messages.getString("dialogs.delete.panel.DeleteOptions.Filter"))); //$NON-NLS-1$
        filterPanel.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // The 150-pixel left inset places the cutoff picker under the show-only-before label,
        // which spans three columns on row 0.
        gridBagConstraints1.insets = new Insets(0, 150, 2, 0);
        filterPanel.add(cutoffDatePicker, gridBagConstraints1);

        cutoffTimeField.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new Insets(0, 2, 2, 5);
        filterPanel.add(cutoffTimeField, gridBagConstraints1);

        showOnlyBeforeLabel.setDisplayedMnemonic('S');
        showOnlyBeforeLabel.setLabelFor(cutoffDatePicker);
        showOnlyBeforeLabel.setText(PanelMessages.getString("dialogs.delete.panel.AssistedDeleteOptions.ShowOnlyBefore")); //$NON-NLS-1$
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
        filterPanel.add(showOnlyBeforeLabel, gridBagConstraints1);

        showOnlyBeforeSuffixLabel.setText(PanelMessages.getString("dialogs.delete.panel.AssistedDeleteOptions.ShowOnlyBefore.part2")); //$NON-NLS-1$
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
        filterPanel.add(showOnlyBeforeSuffixLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        optionsPanel.add(filterPanel, gridBagConstraints1);

        modeGroup.add(radioTimeBased);
        radioTimeBased.setText(ds.errmsg.Messages.getString("DeleteOptions.radioTimeBased"));
        // Each listener keeps a reference to this panel and forwards its event to one static
        // access$ method.
        radioTimeBased.addActionListener(new TimeBasedRadioListener(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        optionsPanel.add(radioTimeBased, gridBagConstraints1);

        spacerPanelSmall.setMaximumSize(new Dimension(30, 10));
        spacerPanelSmall.setMinimumSize(new Dimension(30, 10));
        spacerPanelSmall.setPreferredSize(new Dimension(30, 10));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridheight = 2;
        // This fixed 30x10 spacer fills column 0 on rows 1 and 2, indenting both titled panels by
        // 30 pixels.
        optionsPanel.add(spacerPanelSmall, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0D;
        add(optionsPanel, gridBagConstraints1);

        radioPanel.setLayout(new GridBagLayout());

        // Delete-stubs shares modeGroup with radioTimeBased. The keep radios form a separate
        // group, so their selection survives a switch between modes.
        modeGroup.add(radioDeleteStubs);
        radioDeleteStubs.setText(ds.errmsg.Messages.getString("DeleteOptions.radioDeleteStubs1"));
        radioDeleteStubs.addActionListener(new DeleteStubsRadioListener(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        radioPanel.add(radioDeleteStubs, gridBagConstraints1);

        keepGroup.add(radioKeepLast);
        radioKeepLast.setText(ds.errmsg.Messages.getString("DeleteOptions.radioKeepLast"));
        radioKeepLast.addActionListener(new AClosure3(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0D;
        // The 30-pixel left inset indents the keep options under the delete-stubs radio.
        gridBagConstraints1.insets = new Insets(2, 30, 0, 0);
        radioPanel.add(radioKeepLast, gridBagConstraints1);

        keepGroup.add(radioKeepStubs);
        radioKeepStubs.setText(ds.errmsg.Messages.getString("DeleteOptions.radioKeepStubs"));
        radioKeepStubs.addActionListener(new AClosure4(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 30, 0, 0);
        radioPanel.add(radioKeepStubs, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0D;
        add(radioPanel, gridBagConstraints1);

        moveToBlmCheck.setText(ds.errmsg.Messages.getString("dialogs.assisted_delete.panel.DeleteOptions.MovetoBLM"));
        moveToBlmCheck.addItemListener(new AClosure5(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
        add(moveToBlmCheck, gridBagConstraints1);

        sessionLabel.setLabelFor(sessionField);
        sessionLabel.setText(ds.errmsg.Messages.getString("dialogs.delete.panel.assisteddelete.sessionlabel"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(3, 30, 3, 3);
        add(sessionLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        add(sessionField, gridBagConstraints1);

        newPackageCheck.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.selectblmoptions.newpackage"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 7, 5, 14);
        add(newPackageCheck, gridBagConstraints1);

        // When feature 13 is reported off, the move-to-BLM controls are hidden and the check box
        // is forced off. As a result, getDeleteMode returns 0 and canGoNext never asks for a
        // session name.
        if(!JavaUserAdvanced.isFeatureEnabled(13)) {
            moveToBlmCheck.setSelected(false);
            moveToBlmCheck.setVisible(false);
            sessionLabel.setVisible(false);
            sessionField.setVisible(false);
            newPackageCheck.setVisible(false);
        }

        this.connection = connection;
        this.dialog = dialog;

        // The number of generations to leave starts at 1.
        generationsSpinner.setValue(1.0);

        // Without a dialog the panel keeps its own ReentryGuard and skips the button refresh and
        // the fit.
        if(dialog != null) {
            settings = dialog.getLock();
            dialog.refreshNextButton(true);
        }

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
        Date today = new Date();
        // 30*24*60*60 evaluates in int to 2,592,000; multiplying by 1000L widens it to long,
        // giving 2,592,000,000 ms, which is above Integer.MAX_VALUE.
        Date MonthAgo = new Date(today.getTime() - 30 * 24 * 60 * 60 * 1000L);
        fromDatePicker.setDate(MonthAgo);
        // Each time field gets the same clock time as its date. The default period is therefore
        // the 30 days up to now, and the cutoff is now.
        fromTimeField.setText(fmt.format(MonthAgo));
        toDatePicker.setDate(today);
        toTimeField.setText(fmt.format(today));
        cutoffDatePicker.setDate(today);
        cutoffTimeField.setText(fmt.format(today));

        fromDatePicker.setEnabled(true);
        fromTimeField.setEnabled(true);
        toDatePicker.setEnabled(true);
        toTimeField.setEnabled(true);
        cutoffDatePicker.setEnabled(true);
        cutoffTimeField.setEnabled(true);
        // Must follow the lock swap above; otherwise the pickers would hold the panel's own guard
        // instead of the dialog's.
        fromDatePicker.busyIndicator = settings;
        toDatePicker.busyIndicator = settings;
        cutoffDatePicker.busyIndicator = settings;

        // The page opens in time-based mode. Because radioDeleteStubs is not selected, getIndex
        // returns 0 until the user switches modes.
        radioTimeBased.setSelected(true);
        radioKeepLast.setSelected(true);

        boolean limitedUser = UserSession.isLimitedUser();
        // For a limited user, the mode radios and the keep options are hidden and delete-stubs is
        // disabled, so the page stays in time-based mode with index 0.
        if(limitedUser) {
            radioDeleteStubs.setEnabled(false);
            radioPanel.setVisible(false);
            radioTimeBased.setVisible(false);

        }
        // Matches the default time-based selection: the period, generations and cutoff are enabled
        // and the keep radios are disabled.
        setControlsEnabled(true);

        // The wizard fits its pages once they are set (it does nothing before); a pack here, before
        // the wizard holds any page, made the window at the size of its buttons alone.
        if (dialog != null) dialog.revalidatePageSize();

        // Runs last so the session label, field and new-package box follow the check box; with it
        // unchecked by default, all three start disabled.
        updateSessionControls();
    }

    @Override
    public final String getTitle() {
        return HelpTopics.assistedDeleteSelectOptions;
    }

    public final String getSessionName() {
        // Returns an empty string when the field holds only blanks.
        return sessionField.getText().trim();
    }

    /**
     * Also called from access$400 whenever the move-to-BLM check box changes state.
     */
    final void updateSessionControls() {
        boolean selected = moveToBlmCheck.isSelected();
        sessionLabel.setEnabled(selected);
        sessionField.setEnabled(selected);
        newPackageCheck.setEnabled(selected);
    }

    @Override
    public final boolean canGoNext() {
        // Time-based mode: validate the date ranges and the open sessions.
        if(getIndex() == 0) {
            // If the generic input check fails, the page stops before any time text is parsed.
            if(!ds.util.GuiUtils.validateInputs(this)) return false;
            GregorianCalendar startCal = new GregorianCalendar();
            // The date comes from the picker; hour, minute and second come from the parsed time
            // text. The date is then shifted by the parsed DAY_OF_YEAR minus 1. For example,
            // picker 10 March with "08:30:00" whose parse has DAY_OF_YEAR 1 gives 10 March
            // 08:30:00, while DAY_OF_YEAR 2 would give 11 March.
            startCal.setTime((this.fromDatePicker).date);
            try {
                GregorianCalendar cal = ds.util.GuiUtils.parseTime(fromTimeField.getText());
                startCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                startCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                startCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
                startCal.add(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);
            } catch (InvalidParameterException ex) {
                Dialogs.showMessage(dialog, ex.getMessage());
                fromTimeField.requestFocus();
                return false;
            }
            startDate = startCal.getTime();


            GregorianCalendar endCal = new GregorianCalendar();
            endCal.setTime((this.toDatePicker).date);
            try {
                GregorianCalendar cal = ds.util.GuiUtils.parseTime(toTimeField.getText());
                endCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                endCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                endCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
                endCal.add(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);
            } catch (InvalidParameterException ex) {
                Dialogs.showMessage(dialog, ex.getMessage());
                toTimeField.requestFocus();
                return false;
            }
            endDate = endCal.getTime();

            // Only an end strictly before the start is refused. For example, start and end both 10
            // March 08:30:00 pass this check.
            if(endDate.getTime() < startDate.getTime()) {
                Dialogs.showMessage(dialog, ds.errmsg.Messages.getString("dialogs.delete.panel.AssistedDeleteOptions.StartDateErr"));
                fromTimeField.requestFocus();
                return false;
            }

            // At this point, we know we have a valid start/end date
            GregorianCalendar cutoffCal = new GregorianCalendar();
            // The cutoff is built the same way as the start and end. It is not compared with the
            // period.
            cutoffCal.setTime((this.cutoffDatePicker).date);
            try {
                GregorianCalendar cal = ds.util.GuiUtils.parseTime(cutoffTimeField.getText());
                cutoffCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                cutoffCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                cutoffCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
                cutoffCal.add(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);
            } catch (InvalidParameterException ex) {
                Dialogs.showMessage(dialog, ex.getMessage());
                cutoffTimeField.requestFocus();
                return false;
            }
            cutoffDate = cutoffCal.getTime();

            try {
                NoopRecord cmd = new NoopRecord();
                // After the command runs, its response items are read as SessionInfo. The first
                // item whose version is 103, 105 or 106 shows the CantDelete message and keeps the
                // wizard on this page. Any exception here goes to ExceptionHandler, and the check
                // moves on to the session-name test.
                connection.execute(cmd, NoopRecord.KIND_ZERO);
                Dialogs.showError(dialog, cmd);
                SessionInfo li;
                boolean isAdmin = false;
                for(int i = 0; i < cmd.responseItems.size(); i++) {
                    li = (SessionInfo) cmd.responseItems.get(i);
                    if(li.version == 103 || li.version == 105 || li.version == 106)
                        isAdmin = true;
                    if(isAdmin) {
                        Dialogs.showMessage(dialog, ds.errmsg.Messages.getString("dialogs.delete.panel.AssistedDeleteOptions.CantDelete"));
                        return false;
                    }
                }
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
        // This applies in both modes: with move-to-BLM checked, a session name that is blank after
        // trimming blocks the page and takes focus.
        if (moveToBlmCheck.isSelected() && (sessionField.getText().trim().length() == 0)){
            Dialogs.showMessage(this, ds.errmsg.Messages.getString("err.select.archive.label"));
            sessionField.requestFocus();
            return false;
        }
        return true;
    }

  @Override
  public final boolean canGoBack() {
      return true;
  }
  @Override
  public final boolean applyPage() {
      // Nothing is stored here; the wizard reads the choices afterwards through the getters.
      return true;
  }

  @Override
  public final boolean canEnter() {return true;}
    @Override
    public final String getPageDescription() {
        return (ds.errmsg.Messages.getString("dialogs.delete.panel.AssistedDeleteOptions.Desc"));
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        // Runs every action queued in windowHelper.
        windowHelper.runPending();
    }

  @Override
  public final Date getStartDate() {
    return startDate;
  }

  @Override
  public final Date getEndDate() {
    return endDate;
  }

  public final long getDeleteMode() {
    // Returns 0 when move-to-BLM is unchecked, 2 when it is checked, and 3 when new package is
    // also checked. The new-package box is ignored while move-to-BLM is off, even if it was left
    // selected.
    return moveToBlmCheck.isSelected() ? (newPackageCheck.isSelected() ? 3L : 2L) : 0L ;
  }

  @Override
  public final Date getExpiryDate() {
    return cutoffDate;
  }

  @Override
  public final int getCount() {
    // Narrows the spinner value to int; the 9999 maximum keeps it well within range.
    return (int) generationsSpinner.field.getValue();
  }

  @Override
  public final int getPriority() {
    return 0;
  }

  @Override
  public final long getChangeCount() {
    return changeCount;
  }

  @Override
  public final boolean isFullRange() {
    return true;
  }


  /**
   * Passing true enables the period, generations and cutoff controls and disables the keep radios;
   * passing false does the reverse.
   */
  final void setControlsEnabled(boolean timeBased) {

    radioKeepLast.setEnabled(!timeBased);
    radioKeepStubs.setEnabled(!timeBased);

    fromDatePicker.setEnabled(timeBased);
    fromTimeField.setEnabled(timeBased);
    toDatePicker.setEnabled(timeBased);
    toTimeField.setEnabled(timeBased);
    generationsSpinner.setEnabled(timeBased);

    cutoffDatePicker.setEnabled(timeBased);
    cutoffTimeField.setEnabled(timeBased);

  }

  @Override
  public final int getIndex() {
    // Returns radio selection index
    if(radioDeleteStubs.isSelected()) {
      int i = 0;
      for(Enumeration e = keepGroup.getElements(); e.hasMoreElements(); i++) {
        JRadioButton radio = (JRadioButton)e.nextElement();
        if(radio.isSelected()) {
          return i + 1;
        }
      }
      return i;
    }
    return 0;
  }

    // Time-based radio button: counts the change and toggles the dependent controls.
    static void access$000(AssistedDeletePanel panel, ActionEvent event) {
        panel.changeCount++;
        // The enabled state follows radioTimeBased.isSelected() rather than the event, so both
        // mode handlers read the same group state.
        panel.setControlsEnabled(panel.radioTimeBased.isSelected());
    }

    // Delete-stubs radio button: counts the change and toggles the dependent controls.
    static void access$100(AssistedDeletePanel panel, ActionEvent event) {
        panel.changeCount++;
        // Selecting delete-stubs clears radioTimeBased through modeGroup, so this passes false:
        // the keep radios become enabled and the time-based controls disabled.
        panel.setControlsEnabled(panel.radioTimeBased.isSelected());
    }

    // Keep-last radio button: only counts the change.
    static void access$200(AssistedDeletePanel panel, ActionEvent event) {
        panel.changeCount++;
    }

    // Keep-stubs radio button: only counts the change.
    static void access$300(AssistedDeletePanel panel, ActionEvent event) {
        panel.changeCount++;
    }

    // Move-to-archive check box: refreshes the session controls.
    static void access$400(AssistedDeletePanel panel, ItemEvent event) {
        panel.updateSessionControls();
    }
}
