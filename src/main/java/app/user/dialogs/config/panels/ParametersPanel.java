/*
 * Builds a Swing settings page of schedule times, backup, retention and retry options and two
 * directory paths, loads it from the UserRecord held in the DialogContext, and on commit writes
 * the edited values back through the ApiManager. The constructor lays out four grouped panels and
 * then calls populateFields while the initializing flag is set, so listeners fired during loading
 * do not mark the page modified. Change handlers set the inherited modified flag and notify the
 * owning dialog. isCommitted packs every control into a new UserRecord, sends it, reads the stored
 * record back, and rejects the commit if the server kept a different buffer path. Two browse
 * handlers open directory choosers: a local picker in server mode and a remote chooser otherwise.
 */
package app.user.dialogs.config.panels;

import wire.api.NameRecord4;
import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ValidatedTextField;
import app.user.UserSession;
import ds.user.dialogs.common.seldir.DirSelectDialog;
import ds.user.dialogs.config.DialogContext;
import user.dialogs.restore.panels.DirectorySelectDialog;
import app.userapi.ChunkRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage;
import ds.util.windows.PendingActionQueue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * A BasePage whose state lives in its Swing controls and in context.api; edits only reach the
 * backend through isCommitted, and the inherited modified flag records whether there is anything
 * to send.
 */
public final class ParametersPanel extends BasePage {
	/**
	 * Backend used for every request this page makes: the commit, the read-back, the LS path check
	 * and the local picker request.
	 */
	ApiManager apiBackend;
	/**
	 * Supplies the loaded record (context.api) and the owning dialog, which is notified of
	 * modified changes and owns the glass pane and pendingActions used by the choosers.
	 */
	DialogContext context;
	/**
	 * True only while the constructor builds and loads the controls; every handler checks it
	 * first, so programmatic setSelected, setDate and addItem calls are not treated as user edits.
	 */
	boolean initializing;
	private JButton lsBrowseButton;
	private JButton bufferBrowseButton;
	private JCheckBox autoExpandCheck;
	JCheckBox dailyStartCheck;
	private JCheckBox rebootCheck;
	private JCheckBox skipPreScanCheck;
	JCheckBox weeklyStartCheck;
	JComboBox backupModeCombo;
	private JComboBox cdpStrategyCombo;
	JComboBox dumpFileCombo;
	JComboBox weekdayCombo;
	private JComboBox logRetentionCombo;
	private JLabel dailyStartLabel;
	private JLabel timesAtLabel;
	private JLabel minIntervalLabel;
	private JLabel keepDumpLabel;
	private JLabel weeklyStartLabel;
	private JLabel everyLabel;
	private JLabel backupLabel;
	private JLabel keepLogsLabel;
	private JLabel reconnectLabel;
	private JLabel cdpLabel;
	private JPanel mainPanel;
	private JPanel adminPanel;
	private JPanel databasePanel;
	private JPanel scheduledPanel;
	private JPanel bufferPanel;
	private JPanel spacerPanel;
	private JLabel lsPathLabel;
	private JLabel bufferLabel;
	private NumericSpinner intervalSpinner;
	private NumericSpinner reconnectSpinner;
	ValidatedTextField bufferPathField;
	DateField dailyStartTime;
	ValidatedTextField lsPathField;
	DateField weeklyStartTime;
	/**
	 * LS path as last loaded or saved; isCommitted compares the field against it to decide whether
	 * to verify the new path and show the restart notice.
	 */
	private String originalLsPath;
	/**
	 * Tracks choosers opened by the browse handlers while they are shown; execute runs whatever is
	 * still pending before hiding the page.
	 */
	PendingActionQueue windowStack = new PendingActionQueue();
	/**
	 * Read once when the page is created; it selects the separator appended to the buffer path,
	 * the browse flow, and which rows are shown.
	 */
	boolean serverMode = UserSession.isServerMode();

	public ParametersPanel(ApiManager apiBackend, DialogContext context) {
		// Set before any control exists so that listeners attached below ignore events raised
		// while the page is still being built and filled.
		initializing = true;
		mainPanel = new JPanel();
		adminPanel = new JPanel();
		dailyStartLabel = new JLabel();
		dailyStartCheck = new JCheckBox();
		dailyStartTime = new DateField();
		weeklyStartLabel = new JLabel();
		weeklyStartCheck = new JCheckBox();
		weeklyStartTime = new DateField();
		everyLabel = new JLabel();
		weekdayCombo = new JComboBox();
		rebootCheck = new JCheckBox();
		cdpLabel = new JLabel();
		cdpStrategyCombo = new JComboBox();
		autoExpandCheck = new JCheckBox();
		databasePanel = new JPanel();
		backupLabel = new JLabel();
		backupModeCombo = new JComboBox();
		keepDumpLabel = new JLabel();
		dumpFileCombo = new JComboBox();
		keepLogsLabel = new JLabel();
		logRetentionCombo = new JComboBox();
		scheduledPanel = new JPanel();
		reconnectLabel = new JLabel();
		reconnectSpinner = new NumericSpinner();
		intervalSpinner = new NumericSpinner();
		timesAtLabel = new JLabel();
		minIntervalLabel = new JLabel();
		skipPreScanCheck = new JCheckBox();
		bufferPanel = new JPanel();
		bufferLabel = new JLabel();
		bufferPathField = new ValidatedTextField();
		bufferBrowseButton = new FlatButton();
		lsBrowseButton = new FlatButton();
		lsPathLabel = new JLabel();
		lsPathField = new ValidatedTextField();
		spacerPanel = new JPanel();
		setLayout(new GridBagLayout());
		mainPanel.setLayout(new GridBagLayout());
		adminPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				Messages.getString("dialogs.config.ParametersPage.AdminProcess")));
		adminPanel.setLayout(new GridBagLayout());
		dailyStartLabel.setLabelFor(dailyStartCheck);
		dailyStartLabel.setText(Messages.getString("dialogs.config.ParametersPage.DailyStart"));
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(dailyStartLabel, gridBagConstraints1);
		dailyStartCheck.setMnemonic('i');
		dailyStartCheck.setSelected(true);
		dailyStartCheck.setMargin(new Insets(0, 2, 0, 2));
		dailyStartCheck.addActionListener(new MClosure(this));

		GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(dailyStartCheck, gridBagConstraints2);
		dailyStartTime.setShaded(false);
		// 11 hours after the epoch (39,600,000 ms) is only a starting value until populateFields
		// loads the stored time; the clock time shown depends on the local time zone.
		dailyStartTime.setDate(new Date(11 * 60 * 60 * 1000));
		dailyStartTime.addChangeListener2(new MClosure11(this));

		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 3;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(dailyStartTime, gridBagConstraints3);
		weeklyStartLabel.setLabelFor(weeklyStartCheck);
		weeklyStartLabel.setText(Messages.getString("dialogs.config.ParametersPage.WeeklyStart"));
		GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(weeklyStartLabel, gridBagConstraints4);
		weeklyStartCheck.setMnemonic('w');
		weeklyStartCheck.setSelected(true);
		weeklyStartCheck.setMargin(new Insets(0, 2, 0, 2));
		weeklyStartCheck.addActionListener(new MClosure12(this));

		GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(weeklyStartCheck, gridBagConstraints5);
		weeklyStartTime.setShaded(false);
		weeklyStartTime.setDate(new Date(11 * 60 * 60 * 1000));
		weeklyStartTime.addChangeListener2(new MClosure13(this));

		GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 3;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(weeklyStartTime, gridBagConstraints6);
		everyLabel.setLabelFor(weekdayCombo);
		everyLabel.setText(Messages.getString("dialogs.config.ParametersPage.Every"));
		GridBagConstraints gridBagConstraints7;
		gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 4;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(everyLabel, gridBagConstraints7);
		weekdayCombo.addActionListener(new MClosure14(this));

		GridBagConstraints gridBagConstraints8;
		gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 5;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(weekdayCombo, gridBagConstraints8);
		rebootCheck.setMnemonic('r');
		rebootCheck.setText(Messages.getString("dialogs.config.ParametersPage.Reboot"));
		rebootCheck.addActionListener(new MClosure15(this));

		GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.gridwidth = 4;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(rebootCheck, gridBagConstraints9);
		cdpLabel.setDisplayedMnemonic('d');
		cdpLabel.setLabelFor(cdpStrategyCombo);
		cdpLabel.setText(Messages.getString("dialogs.config.ParametersPage.CDP_Strategy"));
		GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 4;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		gridBagConstraints10.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(cdpLabel, gridBagConstraints10);
		cdpStrategyCombo.addActionListener(new MClosure16(this));

		GridBagConstraints gridBagConstraints11;
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 5;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(cdpStrategyCombo, gridBagConstraints11);
		autoExpandCheck.setText(Messages.getString("dialogs.config.ParametersPage.AutoExpand"));
		autoExpandCheck.addActionListener(new MClosure17(this));

		GridBagConstraints gridBagConstraints12;
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 3;
		gridBagConstraints12.gridwidth = 5;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(2, 5, 2, 5);
		adminPanel.add(autoExpandCheck, gridBagConstraints12);
		// No gridx or gridy is set, so the admin group, as the first component added to mainPanel,
		// takes row 0 above the database group at gridy 1.
		GridBagConstraints gridBagConstraints14;
		gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.weightx = 1.0;
		gridBagConstraints14.insets = new Insets(1, 5, 1, 5);
		mainPanel.add(adminPanel, gridBagConstraints14);
		databasePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				Messages.getString("dialogs.config.ParametersPage.DatabaseOptions")));
		databasePanel.setLayout(new GridBagLayout());
		backupLabel.setDisplayedMnemonic('s');
		backupLabel.setLabelFor(backupModeCombo);
		backupLabel.setText(Messages.getString("dialogs.config.ParametersPage.DSClientDatabaseBackup"));
		GridBagConstraints gridBagConstraints15;
		gridBagConstraints15 = new GridBagConstraints();

		// gridx and gridy keep their RELATIVE default; as the first component added, the backup
		// label lands in cell 0,0 of the database panel.
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		gridBagConstraints15.insets = new Insets(2, 5, 2, 5);
		databasePanel.add(backupLabel, gridBagConstraints15);
		backupModeCombo.addActionListener(new MClosure18(this));

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 2;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.gridwidth = 2;
		gridBagConstraints16.anchor = GridBagConstraints.WEST;
		gridBagConstraints16.weightx = 1.0;
		gridBagConstraints16.insets = new Insets(2, 5, 2, 5);
		databasePanel.add(backupModeCombo, gridBagConstraints16);
		keepDumpLabel.setDisplayedMnemonic('p');
		keepDumpLabel.setLabelFor(dumpFileCombo);
		keepDumpLabel.setText(Messages.getString("dialogs.config.ParametersPage.KeepDBDumpFile"));
		GridBagConstraints gridBagConstraints17;
		gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.gridy = 1;
		gridBagConstraints17.gridwidth = 2;
		gridBagConstraints17.anchor = GridBagConstraints.WEST;
		gridBagConstraints17.insets = new Insets(2, 5, 2, 5);
		databasePanel.add(keepDumpLabel, gridBagConstraints17);
		dumpFileCombo.addActionListener(new MClosure2(this));

		GridBagConstraints gridBagConstraints18;
		gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 2;
		gridBagConstraints18.gridy = 1;
		gridBagConstraints18.gridwidth = 2;
		gridBagConstraints18.anchor = GridBagConstraints.WEST;
		gridBagConstraints18.insets = new Insets(2, 5, 2, 5);
		databasePanel.add(dumpFileCombo, gridBagConstraints18);
		keepLogsLabel.setDisplayedMnemonic('k');
		keepLogsLabel.setLabelFor(logRetentionCombo);

		keepLogsLabel.setText(Messages.getString("dialogs.config.ParametersPage.KeepDSClientLogs"));
		GridBagConstraints gridBagConstraints19;
		gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 2;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		gridBagConstraints19.insets = new Insets(2, 5, 2, 5);
		databasePanel.add(keepLogsLabel, gridBagConstraints19);
		logRetentionCombo.addActionListener(new MClosure3(this));

		GridBagConstraints gridBagConstraints20;
		gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 2;
		gridBagConstraints20.gridy = 2;
		gridBagConstraints20.gridwidth = 2;
		gridBagConstraints20.anchor = GridBagConstraints.WEST;
		gridBagConstraints20.insets = new Insets(2, 5, 2, 5);
		databasePanel.add(logRetentionCombo, gridBagConstraints20);
		GridBagConstraints gridBagConstraints21;
		gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 1;
		gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints21.insets = new Insets(1, 5, 1, 5);
		mainPanel.add(databasePanel, gridBagConstraints21);
		scheduledPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				Messages.getString("dialogs.config.ParametersPage.ScheduledBackups")));
		scheduledPanel.setLayout(new GridBagLayout());
		reconnectLabel.setDisplayedMnemonic('n');
		reconnectLabel.setLabelFor(reconnectSpinner);
		reconnectLabel.setText(Messages.getString("dialogs.config.ParametersPage.AttemptReconn"));
		GridBagConstraints gridBagConstraints22;
		gridBagConstraints22 = new GridBagConstraints();

		// Also left RELATIVE, so in row 0 the reconnect label takes column 0 and its spinner
		// column 1, ahead of the explicit columns 2 to 4 used by the interval controls.
		gridBagConstraints22.insets = new Insets(3, 5, 3, 5);
		scheduledPanel.add(reconnectLabel, gridBagConstraints22);
		reconnectSpinner.setColumns(2);
		// Reconnect attempts are capped at 99 and two digits, with no minimum set here; the
		// interval spinner below is limited to 1 to 60.
		reconnectSpinner.setMaximum(99d);
		reconnectSpinner.setValue(1d);
		reconnectSpinner.setMaxIntegerDigitsValue(2);
		reconnectSpinner.addActionListener(new MClosure4(this));

		GridBagConstraints gridBagConstraints23;
		gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.insets = new Insets(3, 0, 3, 0);
		scheduledPanel.add(reconnectSpinner, gridBagConstraints23);
		intervalSpinner.setColumns(2);
		intervalSpinner.setMaximum(60d);
		intervalSpinner.setMinimum(1d);
		intervalSpinner.setMaxIntegerDigitsValue(2);
		intervalSpinner.addActionListener(new MClosure5(this));

		GridBagConstraints gridBagConstraints24;
		gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.gridx = 3;
		gridBagConstraints24.gridy = 0;
		gridBagConstraints24.insets = new Insets(3, 0, 3, 0);
		scheduledPanel.add(intervalSpinner, gridBagConstraints24);
		timesAtLabel.setDisplayedMnemonic('m');
		timesAtLabel.setLabelFor(intervalSpinner);
		timesAtLabel.setText(Messages.getString("dialogs.config.ParametersPage.TimesAt"));
		GridBagConstraints gridBagConstraints25;
		gridBagConstraints25 = new GridBagConstraints();

		gridBagConstraints25.gridx = 2;
		gridBagConstraints25.gridy = 0;
		gridBagConstraints25.insets = new Insets(2, 2, 2, 2);
		scheduledPanel.add(timesAtLabel, gridBagConstraints25);
		minIntervalLabel.setText(Messages.getString("dialogs.config.ParametersPage.MinInterval"));
		GridBagConstraints gridBagConstraints26;
		gridBagConstraints26 = new GridBagConstraints();
		gridBagConstraints26.gridx = 4;
		gridBagConstraints26.gridy = 0;
		gridBagConstraints26.anchor = GridBagConstraints.WEST;
		gridBagConstraints26.weightx = 1.0;
		gridBagConstraints26.insets = new Insets(2, 2, 2, 2);
		scheduledPanel.add(minIntervalLabel, gridBagConstraints26);
		skipPreScanCheck.setSelected(true);
		java.util.ResourceBundle b = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
		skipPreScanCheck.setText(b.getString("dialogs.config.ParametersPage.SkipPreScan"));
		skipPreScanCheck.addActionListener(new MClosure6(this));

		GridBagConstraints gridBagConstraints27;
		gridBagConstraints27 = new GridBagConstraints();
		gridBagConstraints27.gridx = 0;
		gridBagConstraints27.gridy = 1;
		gridBagConstraints27.gridwidth = 5;
		gridBagConstraints27.anchor = GridBagConstraints.WEST;
		gridBagConstraints27.insets = new Insets(2, 5, 2, 5);
		scheduledPanel.add(skipPreScanCheck, gridBagConstraints27);
		GridBagConstraints gridBagConstraints28;
		gridBagConstraints28 = new GridBagConstraints();
		gridBagConstraints28.gridx = 0;
		gridBagConstraints28.gridy = 2;
		gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints28.insets = new Insets(1, 5, 1, 5);
		mainPanel.add(scheduledPanel, gridBagConstraints28);
		bufferPanel.setLayout(new GridBagLayout());
		bufferLabel.setDisplayedMnemonic('b');
		bufferLabel.setLabelFor(bufferPathField);
		bufferLabel.setText(Messages.getString("dialogs.config.ParametersPage.DSClientBuffer"));
		GridBagConstraints gridBagConstraints29;
		gridBagConstraints29 = new GridBagConstraints();
		gridBagConstraints29.gridx = 0;
		gridBagConstraints29.gridy = 0;
		gridBagConstraints29.anchor = GridBagConstraints.WEST;
		gridBagConstraints29.insets = new Insets(2, 5, 2, 0);
		bufferPanel.add(bufferLabel, gridBagConstraints29);
		// Both path fields share the session path validator; the browse handlers also call its
		// translate method to normalize chosen paths before putting them in the field.
		bufferPathField.setValidator(UserSession.getPathValidator());
		bufferPathField.setRequired(true);
		bufferPathField.setShaded(true);
		bufferPathField.addChangeListener(new MClosure7(this));

		GridBagConstraints gridBagConstraints30;
		gridBagConstraints30 = new GridBagConstraints();
		gridBagConstraints30.gridx = 1;
		gridBagConstraints30.gridy = 0;
		gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints30.weightx = 1.0;
		gridBagConstraints30.insets = new Insets(2, 5, 2, 0);
		bufferPanel.add(bufferPathField, gridBagConstraints30);
		bufferBrowseButton.setText(">>");
		bufferBrowseButton.addActionListener(new MClosure8(this));

		GridBagConstraints gridBagConstraints31;
		gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.gridx = 2;
		gridBagConstraints31.gridy = 0;
		gridBagConstraints31.insets = new Insets(2, 0, 2, 5);
		bufferPanel.add(bufferBrowseButton, gridBagConstraints31);
		lsBrowseButton.setText(">>");
		lsBrowseButton.addActionListener(new MClosure9(this));

		GridBagConstraints gridBagConstraints32;
		gridBagConstraints32 = new GridBagConstraints();
		gridBagConstraints32.gridx = 2;
		// The LS path row uses gridy 2, so row 1 of the buffer panel holds no components.
		gridBagConstraints32.gridy = 2;
		gridBagConstraints32.insets = new Insets(2, 0, 2, 5);
		bufferPanel.add(lsBrowseButton, gridBagConstraints32);
		lsPathLabel.setDisplayedMnemonic('L');
		lsPathLabel.setLabelFor(lsPathField);
		lsPathLabel.setText(Messages.getString("dialogs.config.ParametersPage.LSPath"));
		GridBagConstraints gridBagConstraints33;
		gridBagConstraints33 = new GridBagConstraints();
		gridBagConstraints33.gridx = 0;
		gridBagConstraints33.gridy = 2;
		gridBagConstraints33.anchor = GridBagConstraints.WEST;
		gridBagConstraints33.insets = new Insets(2, 5, 2, 5);
		bufferPanel.add(lsPathLabel, gridBagConstraints33);
		lsPathField.setValidator(UserSession.getPathValidator());
		lsPathField.setRequired(true);
		lsPathField.setShaded(true);
		lsPathField.addChangeListener(new MClosure10(this));

		GridBagConstraints gridBagConstraints34;
		gridBagConstraints34 = new GridBagConstraints();
		gridBagConstraints34.gridx = 1;
		gridBagConstraints34.gridy = 2;
		gridBagConstraints34.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints34.weightx = 1.0;
		gridBagConstraints34.insets = new Insets(2, 5, 2, 0);
		bufferPanel.add(lsPathField, gridBagConstraints34);
		GridBagConstraints gridBagConstraints35;
		gridBagConstraints35 = new GridBagConstraints();
		gridBagConstraints35.gridx = 0;
		gridBagConstraints35.gridy = 3;
		gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints35.insets = new Insets(5, 6, 2, 6);
		mainPanel.add(bufferPanel, gridBagConstraints35);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// The spacer takes all leftover vertical space, which keeps the four groups packed at the
		// top of the page.
		gridBagConstraints.weighty = 1.0;
		mainPanel.add(spacerPanel, gridBagConstraints);
		GridBagConstraints gridBagConstraints34t;
		gridBagConstraints34t = new GridBagConstraints();
		gridBagConstraints34t.fill = GridBagConstraints.BOTH;
		gridBagConstraints34t.weightx = 1.0;
		gridBagConstraints34t.weighty = 1.0;
		add(mainPanel, gridBagConstraints34t);
		// Both references must be assigned before populateFields, which reads context.api and
		// builds on the fields set here.
		this.apiBackend = apiBackend;
		this.context = context;
		populateFields();
		// Cleared only after loading, so every later control event counts as a user edit.
		initializing = false;
		// all settings are read-only unless bit 0 of the access flags is set
		if ((UserSession.flags & 1L) == 0) {
			dailyStartCheck.setEnabled(false);
			dailyStartTime.setEnabled(false);
			weeklyStartCheck.setEnabled(false);
			weeklyStartTime.setEnabled(false);
			weekdayCombo.setEnabled(false);
			rebootCheck.setEnabled(false);
			backupModeCombo.setEnabled(false);
			dumpFileCombo.setEnabled(false);
			logRetentionCombo.setEnabled(false);
			reconnectSpinner.setEnabled(false);
			intervalSpinner.setEnabled(false);
			skipPreScanCheck.setEnabled(false);
			autoExpandCheck.setEnabled(false);
			bufferPathField.setEnabled(false);
			lsPathField.setEnabled(false);
			bufferBrowseButton.setEnabled(false);
			lsBrowseButton.setEnabled(false);
			cdpStrategyCombo.setEnabled(false);

		}

		// With the buffer feature off, only the browse button is disabled here; the path field
		// keeps the enabled state set by the access check above, and auto-expand is hidden.
		if (!UserSession.bufferEnabled) {
			bufferBrowseButton.setEnabled(false);
			bufferBrowseButton.setToolTipText(Messages.getString("dislogs.config.ParametersPage.DisableDSCBuffer"));
			autoExpandCheck.setVisible(false);
		} else {
			// Even with buffering on, auto-expand stays hidden while context.api.lastSeen is 0.
			if (context.api.lastSeen == 0) {
				autoExpandCheck.setVisible(false);
			}
		}

		// Server mode hides the dump-file row and auto-expand regardless of the checks above.
		if (serverMode) {
			keepDumpLabel.setVisible(false);
			dumpFileCombo.setVisible(false);
			autoExpandCheck.setVisible(false);
		}

	}

	@Override
	public final String getTitle() {
		// The page title is the help topic constant for this tab.
		return HelpTopics.configurationDialogParametersTab;
	}

	@Override
	public final boolean isCommitted() {
		// Nothing has changed since the last load or save, so no request is sent and the page
		// counts as committed.
		if (!modified) {
			return true;
		}
		// Any failed field validation stops the commit before a record is built.
		if (!GuiUtils.validateInputs(this)) {
			return false;
		}
		// Fresh record filled from the controls; quota and kind are copied from context.api
		// further down because the page has no control for them.
		UserRecord account = new UserRecord();
		// The LS path is checked only when it changes from one non-empty value to another.
		// Example: stored "D:/ls" and field "E:/ls" runs checkLsPath and shows the restart notice,
		// while stored "" and field "E:/ls" skips both.
		if (!originalLsPath.equals(lsPathField.getText()) && lsPathField.getText().length() != 0
				&& originalLsPath.length() != 0) {
			if (!checkLsPath(lsPathField.getText())) {
				return false;
			}
			String msg = Messages.getString("dialogs.config.ParametersPage.MustRestartDSC");
			// Both paths are non-empty at this point, so the move notice is always appended to the
			// restart text.
			if (originalLsPath.length() != 0 && lsPathField.getText().length() != 0) {
				msg += Messages.getString("dialogs.config.ParametersPage.MoveToNewLSPath");
			}

			Dialogs.showMessage(this, msg, 1);
		}
		try {
			// Only the time of day is kept; the deprecated Date constructor with year 100, month
			// 1, day 1 gives 1 February 2000 local time, so 14:30:00 in the field becomes
			// 2000-02-01 14:30:00. An unchecked box leaves lastLogin as the new record holds it.
			if (dailyStartCheck.isSelected()) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(dailyStartTime.timeField.getDate());
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				int second = cal.get(Calendar.SECOND);
				account.lastLogin = new Date(100, 1, 1, hour, minute, second);
			}
		} catch (InvalidParameterException e) {
			Dialogs.showMessage(context.dialog, e.getMessage());
			dailyStartTime.requestFocus();
		}
		try {
			if (weeklyStartCheck.isSelected()) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(weeklyStartTime.timeField.getDate());
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				int second = cal.get(Calendar.SECOND);
				account.expiresAt = new Date(100, 1, 1, hour, minute, second);
			}
		} catch (InvalidParameterException e) {
			Dialogs.showMessage(context.dialog, e.getMessage());
			weeklyStartTime.requestFocus();
		}
		// The weekday is stored as -1 whenever the combo is disabled, for example after the weekly
		// box is unchecked. Each combo's item values equal their positions, so the indices written
		// here match the values populateFields looks up; for example, log retention index 3 is
		// value 3.
		account.score = weekdayCombo.isEnabled() ? weekdayCombo.getSelectedIndex() : -1;
		account.amount = rebootCheck.isSelected() ? 1 : 0;
		account.status = backupModeCombo.getSelectedIndex();
		account.endTime = dumpFileCombo.getSelectedIndex();
		account.type = logRetentionCombo.getSelectedIndex();
		// Spinner values are doubles, and the cast truncates them, so 3.0 is stored as 3.
		account.mode = (int) reconnectSpinner.field.getValue();
		account.group = (int) intervalSpinner.field.getValue();
		// Inverted: locked is true when skip pre-scan is cleared, mirroring populateFields, which
		// sets the box to !locked.
		account.locked = !skipPreScanCheck.isSelected();
		account.deleted = autoExpandCheck.isSelected();

		// An empty or blank buffer path aborts the commit. Otherwise the platform separator is
		// appended if missing: "C:\buf" becomes "C:\buf\" outside server mode, and "/var/buf"
		// becomes "/var/buf/" in server mode.
		account.description = bufferPathField.getText().trim();
		if (account.description.length() <= 0) {
			Dialogs.showMessage(context.dialog, Messages.getString("dialogs.config.ParametersPage.BufferPathIsEmpty"));
			return false;
		} else {
			if (!serverMode) {
				if (account.description.charAt(account.description.length() - 1) != '\\')
					account.description += '\\';
			} else {
				if (account.description.charAt(account.description.length() - 1) != '/')
					account.description += '/';
			}
		}

		account.quota = context.api.quota;
		account.kind = context.api.kind;
		account.salt = lsPathField.getText();
		// The CDP strategy is stored as 0 when the combo is disabled, whatever item it shows.
		account.updatedTime = cdpStrategyCombo.isEnabled() ? cdpStrategyCombo.getSelectedIndex() : 0;

		// The record is sent as the single request item with TYPE_SIZE; a showError result of 1 or
		// any exception stops the commit, and the page stays modified.
		try {
			ChunkRecord apiRec = new ChunkRecord();
			apiRec.requestItems.add(account);
			apiBackend.execute(apiRec, ChunkRecord.TYPE_SIZE);
			if (Dialogs.showError(context.dialog, apiRec) == 1)
				return false;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}

		// read the stored record back to check the buffer path the server accepted
		UserRecord user = new UserRecord();
		try {
			ChunkRecord apiRec = new ChunkRecord();
			apiBackend.execute(apiRec, ChunkRecord.TYPE_FLAG);
			if (Dialogs.showError(context.dialog, apiRec) == 1)
				return false;
			user = (UserRecord) apiRec.responseItems.get(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		// The server may keep a different form of the path than was sent; compareTo is
		// case-sensitive, so sending "C:\Buf\" and getting back "C:\buf\" counts as a mismatch.
		// The stored value then replaces the field text, and the commit fails with the page still
		// modified.
		if (account.description.compareTo(user.description.trim()) != 0) {
			String msg = Messages.format("dialogs.config.ParametersPage.SpecifyValidPath",
					user.description.trim());
			Dialogs.showMessage(context.dialog, msg);
			bufferPathField.setText(user.description.trim());
			bufferPathField.requestFocus();
			return false;
		}
		// From here on, later commits compare the LS path against the value just saved.
		originalLsPath = account.salt;
		// Clearing modified and then notifying the dialog lets it update its own state for this
		// page.
		setModified(false);
		context.dialog.onModifiedChanged();

		return true;
	}

	/**
	 * Sends the candidate path in a NameRecord4 (firstName = path, rank = 1) as KIND_NAME. Returns
	 * false when showError returns 1 or when the call throws, after the exception handler runs;
	 * otherwise returns true.
	 */
	private boolean checkLsPath(String ls_path) {
		NameRecord4 rec;
		rec = new NameRecord4();
		rec.firstName = ls_path;
		rec.rank = 1;
		try {
			apiBackend.execute(rec, NameRecord4.KIND_NAME);
			if (Dialogs.showError(context.dialog, rec) == 1)
				return false;

		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}

		return true;

	}

	/**
	 * Called only from the constructor while initializing is true. It adds the combo items with
	 * values 0..n in position order, then copies context.api into the controls. isCommitted relies
	 * on that value-equals-position order when it stores selected indices.
	 */
	private void populateFields() {
		UserRecord account = context.api;
		final ParametersPanel panel = this;
		ComboItem item;
		item = new ComboItem(" " + Messages.getString("label.Sunday"), 0);
		panel.weekdayCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("label.Monday"), 1);
		panel.weekdayCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("label.Tuesday"), 2);
		panel.weekdayCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("label.Wednesday"), 3);
		panel.weekdayCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("label.Thursday"), 4);
		panel.weekdayCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("label.Friday"), 5);
		panel.weekdayCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("label.Saturday"), 6);
		panel.weekdayCombo.addItem(item);

		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.WithDailyAdmin"), 0);
		panel.backupModeCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.WithWeeklyAdmin"), 1);
		panel.backupModeCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.None"), 2);
		panel.backupModeCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.DBDumpFile.DonotDelete"), 0);
		panel.dumpFileCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.DBDumpFile.DeleteIfSuccess"), 1);
		panel.dumpFileCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.DBDumpFile.DeleteAlways"), 2);
		panel.dumpFileCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.SixMonths"), 0);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.OneYear"), 1);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.TwoYears"), 2);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.ThreeYears"), 3);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.FourYears"), 4);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.FiveYears"), 5);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.SixYears"), 6);
		panel.logRetentionCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.SevenYears"), 7);
		panel.logRetentionCombo.addItem(item);

		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.CDP_Strategy_SKIP"), 0);
		panel.cdpStrategyCombo.addItem(item);
		item = new ComboItem(" " + Messages.getString("dialogs.config.ParametersPage.CDP_Strategy_Suspend"), 1);
		panel.cdpStrategyCombo.addItem(item);

		// A zero time means the schedule is off: the field is blanked, the box unchecked and the
		// field disabled. A non-zero time shows the stored value with the box checked.
		if (account.lastLogin.getTime() == 0) {
			panel.dailyStartTime.setText("");
			panel.dailyStartCheck.setSelected(false);
			panel.dailyStartTime.setEnabled(false);
		} else {
			panel.dailyStartTime.setDate(account.lastLogin);
			panel.dailyStartCheck.setSelected(true);
			panel.dailyStartTime.setEnabled(true);
		}
		if (account.expiresAt.getTime() == 0) {
			panel.weeklyStartTime.setText("");
			panel.weeklyStartCheck.setSelected(false);
			panel.weeklyStartTime.setEnabled(false);
		} else {
			panel.weeklyStartTime.setDate(account.expiresAt);
			panel.weeklyStartCheck.setSelected(true);
			panel.weeklyStartTime.setEnabled(true);
		}
		// The weekday can only be chosen while a weekly time is stored; isCommitted then writes -1
		// for it when the combo is disabled.
		panel.weekdayCombo.setEnabled(account.expiresAt.getTime() != 0);
		panel.rebootCheck.setSelected(account.amount > 0);
		// When no item matches, as with a stored score of -1, the selection stays on the first
		// item, which the default combo model selects when the first item is added.
		for (int i = 0; i < panel.weekdayCombo.getItemCount(); i++) {
			ComboItem item_;
			item_ = (ComboItem) panel.weekdayCombo.getItemAt(i);
			if (item_.getValue() == account.score) {
				panel.weekdayCombo.setSelectedIndex(i);
				break;
			}
		}
		for (int i = 0; i < panel.backupModeCombo.getItemCount(); i++) {
			ComboItem item_ = (ComboItem) panel.backupModeCombo.getItemAt(i);
			if (item_.getValue() == account.status) {
				panel.backupModeCombo.setSelectedIndex(i);
				break;
			}
		}
		for (int i = 0; i < panel.dumpFileCombo.getItemCount(); i++) {
			ComboItem item_ = (ComboItem) panel.dumpFileCombo.getItemAt(i);
			if (item_.getValue() == account.endTime) {
				panel.dumpFileCombo.setSelectedIndex(i);
				break;
			}
		}
		// The dump-file choice is enabled only for backup values 0 and 1; for value 2 it stays
		// disabled, and access$800 repeats this rule on later changes.
		panel.dumpFileCombo.setEnabled(account.status == 0 || account.status == 1);
		for (int i = 0; i < panel.logRetentionCombo.getItemCount(); i++) {
			ComboItem item_ = (ComboItem) panel.logRetentionCombo.getItemAt(i);
			if (item_.getValue() == account.type) {
				panel.logRetentionCombo.setSelectedIndex(i);
				break;
			}
		}
		panel.reconnectSpinner.setValue((double) account.mode);
		panel.intervalSpinner.setValue((double) account.group);
		panel.skipPreScanCheck.setSelected(!account.locked);
		panel.autoExpandCheck.setSelected(account.deleted);
		panel.bufferPathField.setText(account.description);
		panel.lsPathField.setText(account.salt);
		// A positive kind forces the third backup entry (value 2) and locks the combo, so
		// isCommitted then stores status 2.
		if (account.kind > 0) {
			panel.backupModeCombo.setSelectedIndex(2);
			panel.backupModeCombo.setEnabled(false);
		}

		for (int i = 0; i < panel.cdpStrategyCombo.getItemCount(); i++) {
			ComboItem item_ = (ComboItem) panel.cdpStrategyCombo.getItemAt(i);
			if (item_.getValue() == account.updatedTime) {
				panel.cdpStrategyCombo.setSelectedIndex(i);
				break;
			}
		}

		// The condition reduces to serverMode or bit 0x1000 of quota. Example: quota 0x1001 on a
		// non-server session shows the LS row, while quota 0x0001 hides it.
		boolean visible = (serverMode || ((!serverMode) && ((account.quota & 0x1000L) != 0)));
		lsPathLabel.setVisible(visible);
		lsBrowseButton.setVisible(visible);
		lsPathField.setVisible(visible);
		lsPathField.setText(account.salt);
		// Baseline for the LS path comparison in isCommitted; it is updated again after each
		// successful save.
		originalLsPath = account.salt;
	}

	@Override
	public final void execute() {
		windowStack.runPending();
		setVisible(false);
	}

	/**
	 * Used by both browse handlers in server mode. It sends a MailboxPickerDialog request with
	 * backupType 0 as KIND_COUNT, reporting errors without stopping, then shows a
	 * DirectorySelectDialog centred on the owning dialog and held in its pendingActions while
	 * shown. Backslashes in the result become forward slashes, so "C:\data\buf" becomes
	 * "C:/data/buf".
	 */
	final String selectLocalPath() {
		try {
			MailboxPickerDialog rec;
			rec = new MailboxPickerDialog();
			rec.backupType = 0;
			apiBackend.execute(rec, MailboxPickerDialog.KIND_COUNT);
			Dialogs.showError(this, rec);
		} catch (Exception ee) {
			ExceptionHandler.handle(ee);
		}
		DirectorySelectDialog dialog = new DirectorySelectDialog(context.dialog, apiBackend,
				"Local File System\\My Computer",
				"Local File System\\My Computer\\\\", null,
				false, false);
		dialog.setLocation(GuiUtils.getCenteredLocation(context.dialog, dialog));
		context.dialog.pendingActions.enqueue(dialog);
		dialog.show();
		context.dialog.pendingActions.cancel(dialog);
		String result = dialog.getSelectedDirectory();
		result = result.replace('\\', '/');
		return result;
	}

	/**
	 * Reacts to the daily check box after construction by enabling the time field to match. When
	 * the box is checked, it shows context.api.lastLogin, first setting it to the current time if
	 * it was 0, which changes the shared record itself. Unchecking blanks the field. In both cases
	 * the page becomes modified and the dialog is notified.
	 */
	static void access$000(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.dailyStartTime.setEnabled(panel.dailyStartCheck.isSelected());
			UserRecord account = panel.context.api;
			new SimpleDateFormat("HH:mm");
			if (panel.dailyStartCheck.isSelected()) {
				if (account.lastLogin.getTime() == 0) {
					account.lastLogin = new Date();
				}
				panel.dailyStartTime.setDate(account.lastLogin);
			} else {
				panel.dailyStartTime.setText("");
			}
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	/**
	 * Handlers with this body mark the page modified and notify the dialog, ignoring events raised
	 * while initializing is true.
	 */
	static void access$100(ParametersPanel panel, ChangeEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	/**
	 * Weekly counterpart of the daily handler: it also enables or disables the weekday combo with
	 * the box, and a zero expiresAt is replaced by the current time on the shared record when the
	 * box is checked.
	 */
	static void access$200(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.weeklyStartTime.setEnabled(panel.weeklyStartCheck.isSelected());
			panel.weekdayCombo.setEnabled(panel.weeklyStartCheck.isSelected());
			UserRecord account = panel.context.api;
			new SimpleDateFormat("HH:mm");
			if (panel.weeklyStartCheck.isSelected()) {
				if (account.expiresAt.getTime() == 0) {
					account.expiresAt = new Date();
				}
				panel.weeklyStartTime.setDate(account.expiresAt);
			} else {
				panel.weeklyStartTime.setText("");
			}
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$300(ParametersPanel panel, ChangeEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$400(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$500(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$600(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$700(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	/**
	 * Besides marking the page modified, re-applies the populateFields rule using the selected
	 * index, which equals the item value: index 0 or 1 enables the dump-file combo, and index 2
	 * disables it.
	 */
	static void access$800(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			int selectedIndex = panel.backupModeCombo.getSelectedIndex();
			panel.dumpFileCombo.setEnabled(selectedIndex == 0 || selectedIndex == 1);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$900(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$1000(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$1100(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$1200(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$1300(ParametersPanel panel, ActionEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	static void access$1400(ParametersPanel panel, ChangeEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}

	/**
	 * Buffer path browse. A ReentryException from guard.enter ends the handler without action. In
	 * server mode, the local picker's result is translated by the field's validator and placed in
	 * the field only if non-empty. Otherwise the glass pane is shown while a
	 * SelectDirectoryDialog, tracked in windowStack, is open, and any result other than 1 leaves
	 * the field unchanged.
	 */
	static void access$1500(ParametersPanel panel, ActionEvent event) {
		try {
			panel.guard.enter();
			if (panel.serverMode) {
				String path = panel.bufferPathField.getValidator().translate(panel.selectLocalPath());
				if (path.length() != 0) {
					panel.bufferPathField.setText(path);
				}
				return;
			}
			panel.context.dialog.getGlassPane().setVisible(true);
			SelectDirectoryDialog dialog = new SelectDirectoryDialog(panel.context.dialog, true, panel.apiBackend);
			dialog.setLocation(GuiUtils.getCenteredLocation(panel.context.dialog, dialog));
			dialog.setTitle(Messages.getString("dialogs.config.ParametersPage.title"));
			panel.windowStack.enqueue(dialog);
			dialog.show();
			panel.windowStack.cancel(dialog);
			if (dialog.getResult() != 1) {
				return;
			}
			String path = dialog.getSelectedPath();
			// paths longer than 235 characters are rejected
			if (path.length() <= 235) {
				// A path of exactly 235 characters is still accepted; at 236 characters the
				// TooLongPath message appears and the field keeps its old text.
				String normalized = panel.bufferPathField.getValidator().translate(path);
				panel.bufferPathField.setText(normalized);
				panel.setModified(true);
				panel.context.dialog.onModifiedChanged();
				return;
			}
			Dialogs.showMessage(panel, Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
		} catch (ReentryException e) {
			return;
		} finally {
			// The finally block runs on every exit, including both early returns, so the glass
			// pane is hidden after each run.
			panel.guard.exit();
			panel.context.dialog.getGlassPane().setVisible(false);
		}
	}

	/**
	 * LS path browse button. It follows the same flow as the buffer button but uses the directory
	 * selector. The path is taken from selector.result after exit code 1.
	 */
	static void access$1600(ParametersPanel panel, ActionEvent event) {
		try {
			panel.guard.enter();
			if (panel.serverMode) {
				String path = panel.lsPathField.getValidator().translate(panel.selectLocalPath());
				if (path.length() != 0) {
					panel.lsPathField.setText(path);
				}
				return;
			}
			// Non-server flow: the glass pane blocks the owning dialog while the remote chooser is
			// open.
			panel.context.dialog.getGlassPane().setVisible(true);
			DirSelectDialog selector = new DirSelectDialog(panel.context.dialog, panel.apiBackend, false);
			panel.windowStack.enqueue(selector);
			// The DirSelectDialog wrapper is what windowStack tracks, while its inner dialog is
			// the one shown and asked for the result code.
			selector.dialog.show();
			panel.windowStack.cancel(selector);
			if (selector.dialog.getResult() != 1) {
				return;
			}
			String path = selector.result.path;
			// paths longer than 235 characters are rejected
			if (path.length() <= 235) {
				// Same length rule as the buffer handler: 235 characters pass, and 236 bring up
				// TooLongPath without changing the field.
				String normalized = panel.lsPathField.getValidator().translate(path);
				panel.lsPathField.setText(normalized);
				panel.setModified(true);
				panel.context.dialog.onModifiedChanged();
				return;
			}
			Dialogs.showMessage(panel, Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
		} catch (ReentryException e) {
			return;
		} finally {
			// The guard exit and hiding the glass pane run on every path out of the handler,
			// including the server-mode return.
			panel.guard.exit();
			panel.context.dialog.getGlassPane().setVisible(false);
		}
	}

	/**
	 * Like the other change handlers, marks the page modified and notifies the dialog only after
	 * construction has finished.
	 */
	static void access$1700(ParametersPanel panel, ChangeEvent event) {
		if (!panel.initializing) {
			panel.setModified(true);
			panel.context.dialog.onModifiedChanged();
		}
	}
}
