/*
 * Builds the "defaults" page of a configuration dialog, fills it from the dialog context's
 * UserRecord and writes the edited values back to the backend when the page is committed. The
 * constructor creates the widgets in initComponents, then loadSettings copies configContext.api
 * into them; populateSchedules and selectRetentionRule query the backend for the schedule and
 * retention rule lists while doing so. The listener handlers at the end mark the page modified and
 * notify the owning dialog. The notification handlers write straight into configContext.api, which
 * isCommitted later reads along with the widget values to build and send a new UserRecord. Modal
 * child dialogs are enqueued in windowTracker while shown, and execute runs whatever the tracker
 * has pending before hiding the page.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.config.DialogContext;
import app.user.dialogs.misc.ScheduleDialog;
import app.user.dialogs.newset.panels.NotificationSettingsDialog;
import ds.user.dialogs.retention.RetentionRulesWizard;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.ChunkRecord;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserRecord;
import ds.util.ReentryException;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * The modified flag and guard used below are not declared here, so they come from BasePage or its
 * ancestors.
 */
public final class DefaultsPanel extends BasePage {
	private JComboBox compressionCombo;
	private JComboBox openFilesCombo;
	private JComboBox scheduleCombo;
	private JComboBox retentionRuleCombo;
	/**
	 * Every backend request made by this page goes through this manager: the save, the schedule
	 * list, the retention rule list and the backup list reset.
	 */
	ApiManager apiBackend;
	/**
	 * Supplies the owning dialog (parent for child dialogs and target of onModifiedChanged) and
	 * the UserRecord "api" that loadSettings reads and the notification handlers edit in place.
	 */
	DialogContext configContext;
	/**
	 * Child dialogs are enqueued just before they are shown and cancelled once the show call
	 * returns; execute asks it to run what is still pending.
	 */
	PendingActionQueue windowTracker = new PendingActionQueue();
	/**
	 * Fixed at construction; it chooses which bonus bit the permissions checkbox maps to and hides
	 * two panels in the constructor.
	 */
	boolean demoMode = !UserSession.isLicensed();
	/**
	 * Compression value last loaded or saved; isCommitted compares the new choice with it to
	 * decide whether to offer the reset prompt.
	 */
	private long lastCompressionType;
	private JButton addNotificationButton;
	private JButton deleteNotificationButton;
	private JButton newScheduleButton;
	private JButton browseRetentionButton;
	private JCheckBox backupPermissionsBox;
	private JLabel onlineLabel;
	private JLabel retentionRuleLabel;
	private JLabel retryLabel;
	private JLabel openFilesLabel;
	private JLabel withLabel;
	private JLabel compressionLabel;
	private JPanel retryPanel;
	private JPanel backupOptionsPanel;
	private JPanel openFilesPanel;
	private JPanel schedulePanel;
	private JPanel notificationPanel;
	private JPanel spacerPanel;
	private JPanel compressionPanel;
	private JPanel mainPanel = new JPanel();
	/**
	 * Value is saved as userRecord.level; initComponents limits it to at least 1 and four integer
	 * digits.
	 */
	private NumericSpinner onlineField = new NumericSpinner();
	private NumericSpinner withField;
	private NumericSpinner retryField;
	/**
	 * Read-only display of configContext.api.label; only code in this class sets its text, and
	 * isCommitted saves that text as userRecord.label.
	 */
	ShadedTextField notificationField = new ShadedTextField();

	/**
	 * Order matters: widgets must exist before loadSettings fills them, and apiBackend and
	 * configContext must be set before it because the list loads use both. setModified(false)
	 * comes last so that any change events raised while filling the widgets do not leave the page
	 * marked as edited.
	 */
	public DefaultsPanel(ApiManager apiManager, DialogContext dialogContext) {
		super();
		initComponents();
		apiBackend = apiManager;
		configContext = dialogContext;
		loadSettings();
		setModified(false);
		// When bit 1 of UserSession.flags is clear, every editing control is disabled; the loaded
		// values are still shown, so the page becomes view-only.
		if ((UserSession.flags & 1L) == 0L) {
			onlineField.setEnabled(false);
			backupPermissionsBox.setEnabled(false);
			openFilesCombo.setEnabled(false);
			withField.setEnabled(false);
			retryField.setEnabled(false);
			scheduleCombo.setEnabled(false);
			newScheduleButton.setEnabled(false);
			addNotificationButton.setEnabled(false);
			deleteNotificationButton.setEnabled(false);
			compressionCombo.setEnabled(false);
			browseRetentionButton.setEnabled(false);
			retentionRuleCombo.setEnabled(false);
		}
		// Hiding these panels does not change what is saved; isCommitted still reads the hidden
		// checkbox, combo and spinners.
		if (demoMode) {
			openFilesPanel.setVisible(false);
			backupOptionsPanel.setVisible(false);
			backupOptionsPanel.setVisible(false);
		}
	}

	@Override
	public final String getTitle() {
		return HelpTopics.configurationDialogDefaultsTab;
	}

	@Override
	public final boolean isCommitted() {
		if (!modified) {
			return true;
		}
		if (GuiUtils.validateInputs(this)) {
			UserRecord userRecord = new UserRecord();
			userRecord.level = (int) onlineField.field.getValue();
			onlineField.field.getText();
			// createdTime carries the selected retention rule id; 0 is the "no retention" entry
			// that populateRetentionRules always puts first.
			userRecord.createdTime = ((ComboItem) retentionRuleCombo.getSelectedItem()).getValue();
			// The bit chosen here mirrors the one loadSettings tests: 0x10 in demo mode, 4
			// otherwise. An unchecked box sets neither bit.
			if (backupPermissionsBox.isSelected())
				if (demoMode)
					userRecord.bonus |= 0x10L;
				else
					userRecord.bonus |= 4L;
			userRecord.deletedTime = 1L;
			userRecord.count = (int) retryField.field.getValue();
			userRecord.channel = (int) withField.field.getValue();
			userRecord.total = ((ComboItem) scheduleCombo.getSelectedItem()).getValue();
			userRecord.label = notificationField.getText();
			// Only the label has a widget; tier, discount and margin were set on configContext.api
			// by the notification handlers, so they are copied from there.
			userRecord.tier = configContext.api.tier;
			userRecord.discount = configContext.api.discount;
			userRecord.margin = configContext.api.margin;
			userRecord.startTime = ((ComboItem) compressionCombo.getSelectedItem()).getValue();
			// Open-files items are added with values 0 to 3 in index order, so the value saved
			// here equals the index that loadSettings later passes to setSelectedIndex.
			userRecord.depth = (int) ((ComboItem) openFilesCombo.getSelectedItem()).getValue();
			userRecord.verified = true;
			try {
				ChunkRecord chunkRecord = new ChunkRecord();
				chunkRecord.requestItems.add(userRecord);
				// The record is sent as the single request item of a ChunkRecord, and any error
				// comes back in that ChunkRecord, which showError then reports.
				apiBackend.execute(chunkRecord, ChunkRecord.TYPE_ID);
				// A result of 1 from showError is treated as a failed save, so nothing after this
				// point runs and the page stays modified.
				if (Dialogs.showError(configContext.dialog, chunkRecord) == 1) {
					return false;
				}
				// The session is refreshed, as the Notification page does, so that new items take
				// the online count saved here.
				UserSession.update(apiBackend, null);
				// The prompt appears only when the compression differs from the loaded or last
				// saved value. For example, loaded 2 (ZLIB) and LZOP chosen gives startTime 3, and
				// the prompt names "LZOP". Any value other than 3 is named ZLIB.
				if (lastCompressionType != userRecord.startTime) {
					String algorithm;
					if (userRecord.startTime == 3L) {
						algorithm = "LZOP";
					} else {
						algorithm = "ZLIB";
					}
					// Only Yes from the confirm dialog is taken as acceptance; any other
					// answer skips the backup list request.
					if (Dialogs.confirm(this, Messages.format("dialogs.config.DefaultsPage.reset.compression.algorithm", algorithm)) == JOptionPane.YES_OPTION) {
						BackupListRequest ubrl = new BackupListRequest();
						ubrl.compressionType = (int) userRecord.startTime;
						apiBackend.execute(ubrl, BackupListRequest.TYPE);
						// The result of this showError is ignored, so a failed reset request does
						// not fail the commit.
						Dialogs.showError(configContext.dialog, ubrl);
					}
					// Updated whether or not the user accepted, so saving again with the same
					// choice does not prompt a second time.
					lastCompressionType = userRecord.startTime;
				}
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
				return false;
			}
			// Clears the flag first, then notifies the dialog so it sees the page as unmodified.
			setModified(false);
			configContext.dialog.onModifiedChanged();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Copies configContext.api into the widgets, converting counts to double for the spinners.
	 * populateSchedules must run before the compression and open-files steps, because on the first
	 * call it is what adds their fixed items. Without those items the compression search would
	 * match nothing, and setSelectedIndex(api.depth) would be out of range on an empty combo.
	 */
	private void loadSettings() {
		UserRecord api = configContext.api;
		onlineField.setValue((double) api.level);
		if (demoMode) {
			// Tests the same bonus bit that isCommitted sets for the current mode.
			backupPermissionsBox.setSelected((api.bonus & 0x10L) == 16L);
		} else {
			backupPermissionsBox.setSelected((api.bonus & 4L) == 4L);
			// A margin of -1 is what the delete handler leaves behind; blanking the label in
			// configContext.api here makes the field show empty and disables the delete button.
			if (api.margin == -1) {
				api.label = "";
			}
		}
		retryField.setValue((double) api.count);
		withField.setValue((double) api.channel);
		// populateSchedules already reloads the retention list with the current selection; the
		// next call reloads it again and selects the stored rule id.
		populateSchedules(api.total);
		selectRetentionRule(api.createdTime);
		notificationField.setText(api.label);
		// Same rule as refreshDeleteButton: Delete is enabled only when there is a label.
		deleteNotificationButton.setEnabled(api.label.length() > 0);
		// Linear search for the item whose value equals api.startTime; if none matches, the combo
		// keeps whatever it had selected.
		for (int i = 0; i < compressionCombo.getItemCount(); i++) {
			ComboItem combo = (ComboItem) compressionCombo.getItemAt(i);
			if (combo.getValue() == api.startTime) {
				compressionCombo.setSelectedIndex(i);
				break;
			}
		}
		lastCompressionType = api.startTime;
		openFilesCombo.setSelectedIndex(api.depth);
	}

	/**
	 * Rebuilds the schedule combo: a fixed "not scheduled" item with value 0, then one item per
	 * distinct schedule id in the order given by the comparator. Schedules that share an id share
	 * one ComboItem, whose data list collects all of them. For example, responses with ids 7, 7, 9
	 * give items 0, 7 and 9, with item 7 holding two schedules. If the request throws, the error
	 * is handled and the selection step still runs on whatever items were added.
	 */
	private void populateSchedules(long scheduleId) {
		try {
			scheduleCombo.removeAllItems();
			ComboItem item = new ComboItem(Messages.getString("dialogs.config.DefaultsPage.NotSched"), 0L);
			scheduleCombo.addItem(item);
			ComboItem comboitem;
			// The fixed choices are only added once, on the first load
			if (compressionCombo.getItemCount() == 0) {
				comboitem = new ComboItem("LZOP", 3L);
				compressionCombo.addItem(comboitem);
				comboitem = new ComboItem("ZLIB", 2L);
				compressionCombo.addItem(comboitem);
			}
			// The open-files items are likewise added only when the combo is empty, with values 0
			// to 3 in index order.
			if (openFilesCombo.getItemCount() == 0) {
				comboitem = new ComboItem(Messages.getString("dialogs.config.DefaultsPage.TryDenyWrite"), 0L);
				openFilesCombo.addItem(comboitem);
				comboitem = new ComboItem(Messages.getString("dialogs.config.DefaultsPage.DenyWrite"), 1L);
				openFilesCombo.addItem(comboitem);
				comboitem = new ComboItem(Messages.getString("dialogs.config.DefaultsPage.PreventWrite"), 2L);
				openFilesCombo.addItem(comboitem);
				comboitem = new ComboItem(Messages.getString("dialogs.config.DefaultsPage.AllowWrite"), 3L);
				openFilesCombo.addItem(comboitem);
			}
			ScheduleRequest scheduleList = new ScheduleRequest();
			apiBackend.execute(scheduleList, ScheduleRequest.TYPE);
			// The showError result is not checked; the responseItems list is read either way.
			Dialogs.showError(configContext.dialog, scheduleList);
			List schedules = scheduleList.responseItems;
			Collections.sort(schedules, new HClosure(this));
			for (int i = 0; i < schedules.size(); i++) {
				boolean itemFound = false;
				Schedule schedule = (Schedule) schedules.get(i);
				ComboItem comboItem = null;
				// Scans every item already in the combo for one with the same id, so duplicates
				// group together instead of adding a second entry.
				for (int j = 0; j < scheduleCombo.getItemCount(); j++) {
					comboItem = (ComboItem) scheduleCombo.getItemAt(j);
					if (comboItem.getValue() == schedule.id) {
						itemFound = true;
						List children = (List) comboItem.getData();
						children.add(schedule);
						break;
					}
				}
				if (!itemFound) {
					comboItem = new ComboItem(schedule.name, schedule.id);
					scheduleCombo.addItem(comboItem);
					// The new data list is sized to the whole response, the most schedules that
					// could share one id.
					comboItem.setData(new ArrayList(schedules.size()));
					((List) comboItem.getData()).add(schedule);
				}
			}
			// Reloads the retention rules while keeping the current choice. On the first load from
			// the constructor nothing is selected yet, so 0 ("no retention") is used.
			ComboItem selectedRule = (ComboItem) retentionRuleCombo.getSelectedItem();
			selectRetentionRule(selectedRule == null ? 0L : selectedRule.getValue());
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
		// A non-positive id selects "not scheduled"; the loop then looks for an exact match. An id
		// that is not found leaves the selection the combo took while being filled.
		if (scheduleId <= 0L)
			scheduleCombo.setSelectedIndex(0);
		for (int i = 0; i < scheduleCombo.getItemCount(); i++) {
			ComboItem comboItem = (ComboItem) scheduleCombo.getItemAt(i);
			if (comboItem.getValue() == scheduleId) {
				scheduleCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Clears and refills the retention combo: "no retention" with value 0 first, then each rule
	 * from the CounterRecord5 request, sorted by the comparator, with recordId as its value. Any
	 * exception is passed to ExceptionHandler, and the combo keeps whatever items were added
	 * before it.
	 */
	private void populateRetentionRules() {
		try {
			retentionRuleCombo.removeAllItems();
			ComboItem comboItem = new ComboItem(Messages.getString("dialogs.config.DefaultsPage.NoRetention"), 0L);
			retentionRuleCombo.addItem(comboItem);
			CounterRecord5 counterRecord5 = new CounterRecord5();
			apiBackend.execute(counterRecord5, CounterRecord5.SHORT_FORM);
			Dialogs.showError(configContext.dialog, counterRecord5);
			List rules = counterRecord5.responseItems;
			Collections.sort(rules, new HClosure9(this));
			for (int i = 0; i < rules.size(); i++) {
				NamedIdRecord record = (NamedIdRecord) rules.get(i);
				comboItem = new ComboItem(record.name, record.recordId);
				retentionRuleCombo.addItem(comboItem);
				retentionRuleCombo.setToolTipText(retentionRuleCombo.getSelectedItem().toString());
			}
			// Wrap the existing renderer
			final ListCellRenderer renderer = retentionRuleCombo.getRenderer();
			retentionRuleCombo.setRenderer(new HClosure10(this, renderer));
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Every call reloads the rule list from the backend before selecting. A non-positive id
	 * selects "no retention"; otherwise the item with that recordId is selected, and an unknown id
	 * leaves the selection as the reload left it.
	 */
	private void selectRetentionRule(long ruleId) {
		populateRetentionRules();
		if (ruleId <= 0L) {
			retentionRuleCombo.setSelectedIndex(0);
			return;
		}
		for (int i = 0; i < retentionRuleCombo.getItemCount(); i++) {
			ComboItem comboItem = (ComboItem) retentionRuleCombo.getItemAt(i);
			if (comboItem.getValue() == ruleId) {
				retentionRuleCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Reads the label from configContext.api rather than from the text field; the notification
	 * handlers call it after changing that label.
	 */
	final void refreshDeleteButton() {
		deleteNotificationButton.setEnabled(configContext.api.label.length() > 0);
	}

	/**
	 * Creates the remaining widgets and stacks the page's sections in GridBag rows of this page:
	 * general setup (0), backup options (1), open files (2), schedule (3), notification (4),
	 * compression (5) and an empty spacer (6). No combo items are added here; populateSchedules
	 * and populateRetentionRules supply them.
	 */
	private void initComponents() {
		notificationPanel = new JPanel();
		addNotificationButton = new FlatButton();
		deleteNotificationButton = new FlatButton();
		spacerPanel = new JPanel();
		compressionPanel = new JPanel();
		compressionLabel = new JLabel();
		compressionCombo = new JComboBox();
		onlineLabel = new JLabel();
		retentionRuleLabel = new JLabel();
		retentionRuleCombo = new JComboBox();
		backupOptionsPanel = new JPanel();
		backupPermissionsBox = new JCheckBox();
		openFilesPanel = new JPanel();
		openFilesCombo = new JComboBox();
		openFilesLabel = new JLabel();
		retryPanel = new JPanel();
		retryLabel = new JLabel();
		retryField = new NumericSpinner();
		withLabel = new JLabel();
		withField = new NumericSpinner();
		schedulePanel = new JPanel();
		scheduleCombo = new JComboBox();
		newScheduleButton = new FlatButton();
		browseRetentionButton = new JButton();
		setLayout(new GridBagLayout());
		// [this] main panel
		mainPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.DefaultsPage.GenSetup")));
		mainPanel.setPreferredSize(new Dimension(476, 105));
		mainPanel.setLayout(new GridBagLayout());
		{
			onlineLabel.setDisplayedMnemonic('l');
			onlineLabel.setLabelFor(onlineField);
			onlineLabel.setText(Messages.getString("dialogs.config.DefaultsPage.Online"));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.gridwidth = 2;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(0, 3, 0, 3);
			}
			mainPanel.add(onlineLabel, constraints);
			// The online count is limited to four integer digits and a minimum of 1, matching the
			// int level it is saved into.
			onlineField.setMaxIntegerDigitsValue(4);
			onlineField.setMinimum(1d);
			onlineField.setColumns(4);
			onlineField.addActionListener(new HClosure11(this));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 3.0;
				constraints.insets = new Insets(0, 3, 0, 3);
			}
			mainPanel.add(onlineField, constraints);
		}
		{
			browseRetentionButton.setText("...");
			browseRetentionButton.setPreferredSize(new Dimension(30, 23));
			browseRetentionButton.addActionListener(new HClosure12(this));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			{
				gridBagConstraints.gridx = 3;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.insets = new Insets(3, 4, 0, 4);
			}
			mainPanel.add(browseRetentionButton, gridBagConstraints);
		}
		{
			retentionRuleLabel.setDisplayedMnemonic('r');
			retentionRuleLabel.setLabelFor(retentionRuleCombo);
			retentionRuleLabel.setText(Messages.getString("dialogs.config.DefaultsPage.DefaultRetentionRule"));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(3, 3, 0, 3);
			}
			mainPanel.add(retentionRuleLabel, constraints);
		}
		{
			// The small preferred width lets the horizontal fill size the combo to its cell
			// instead of to its longest rule name.
			retentionRuleCombo.setMaximumSize(new Dimension(80, 20));
			retentionRuleCombo.setMinimumSize(new Dimension(6, 20));
			retentionRuleCombo.setPreferredSize(new Dimension(6, 20));
			retentionRuleCombo.addItemListener(new HClosure13(this));
			GridBagConstraints gridbagcons = new GridBagConstraints();
			{
				gridbagcons.gridx = 1;
				gridbagcons.gridy = 1;
				gridbagcons.gridwidth = 2;
				gridbagcons.fill = GridBagConstraints.HORIZONTAL;
				gridbagcons.anchor = GridBagConstraints.WEST;
				// The negative left inset pulls the combo 40 pixels left, toward the label column.
				gridbagcons.insets = new Insets(3, -40, 0, 0);
			}
			mainPanel.add(retentionRuleCombo, gridbagcons);
		}
		{
			GridBagConstraints gridbagcons = new GridBagConstraints();
			{
				gridbagcons.gridx = 0;
				gridbagcons.gridy = 0;
				gridbagcons.fill = GridBagConstraints.BOTH;
				gridbagcons.anchor = GridBagConstraints.NORTH;
				gridbagcons.weightx = 1.0;
				gridbagcons.insets = new Insets(1, 5, 1, 5);
			}
			add(mainPanel, gridbagcons);
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// Backup options panel
		////////////////////////////////////////////////////////////////////////////////////////
		{
			backupOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.DefaultsPage.BackupOptions")));
			backupOptionsPanel.setLayout(new GridBagLayout());
			backupPermissionsBox.setMnemonic('B');
			backupPermissionsBox.setText(Messages.getString("dialogs.config.DefaultsPage.BackupPermissions"));
			backupPermissionsBox.addItemListener(new HClosure14(this));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
			}
			backupOptionsPanel.add(backupPermissionsBox, constraints);
		}
		/////////////////////////////////////////////////////////////////////////////////////////
		{
			GridBagConstraints gridbagcons = new GridBagConstraints();
			{
				gridbagcons.gridx = 0;
				gridbagcons.gridy = 1;
				gridbagcons.fill = GridBagConstraints.BOTH;
				gridbagcons.anchor = GridBagConstraints.NORTH;
				gridbagcons.weightx = 1.0;
				gridbagcons.insets = new Insets(1, 5, 1, 5);
			}
			add(backupOptionsPanel, gridbagcons);
		}
		{
			openFilesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.DefaultsPage.OpenFiles")));
			openFilesPanel.setLayout(new GridBagLayout());
			openFilesCombo.addItemListener(new HClosure15(this));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(0, 3, 0, 0);
			}
			openFilesPanel.add(openFilesCombo, constraints);
			openFilesLabel.setLabelFor(openFilesCombo);
			openFilesLabel.setText(Messages.getString("dialogs.config.DefaultsPage.DefaultOperation"));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(0, 3, 0, 0);
			}
			openFilesPanel.add(openFilesLabel, constraints);
			retryPanel.setLayout(new GridBagLayout());
			retryLabel.setDisplayedMnemonic('y');
			retryLabel.setLabelFor(retryField);
			retryLabel.setText(Messages.getString("dialogs.config.DefaultsPage.Retry"));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(5, 3, 0, 0);
			}
			retryPanel.add(retryLabel, constraints);
			// The retry count is capped at 10; no maximum is set on withField.
			retryField.setMaximum(10d);
			retryField.setMinimumSize(new Dimension(60, 20));
			retryField.setColumns(3);
			retryField.addActionListener(new HClosure16(this));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 1;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(5, 3, 0, 0);
			}
			retryPanel.add(retryField, constraints);
			withLabel.setDisplayedMnemonic('i');
			withLabel.setLabelFor(withField);
			withLabel.setText(Messages.getString("dialogs.config.DefaultsPage.With"));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 2;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(5, 20, 0, 0);
			}
			retryPanel.add(withLabel, constraints);
			withField.setMinimumSize(new Dimension(60, 20));
			withField.setColumns(3);
			withField.addActionListener(new HClosure2(this));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 3;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(5, 3, 0, 0);
			}
			retryPanel.add(withField, constraints);
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.gridwidth = 2;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
			}
			openFilesPanel.add(retryPanel, constraints);
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(1, 5, 1, 5);
			}
			add(openFilesPanel, constraints);
		}
		{
			schedulePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.DefaultsPage.BackupSchedule")));
			schedulePanel.setLayout(new GridBagLayout());
			scheduleCombo.setMinimumSize(new Dimension(126, 20));
			scheduleCombo.setPreferredSize(new Dimension(130, 20));
			scheduleCombo.addItemListener(new HClosure3(this));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(2, 5, 2, 5);
			}
			schedulePanel.add(scheduleCombo, constraints);
			newScheduleButton.setIcon(ds.user.pictures.Icons.NEW_ICON);
			newScheduleButton.setMnemonic('n');
			newScheduleButton.setText(Messages.getString("button.new"));
			newScheduleButton.addActionListener(new HClosure4(this));
			constraints = new GridBagConstraints();
			{
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(0, 5, 2, 5);
			}
			schedulePanel.add(newScheduleButton, constraints);
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 3;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(1, 5, 1, 5);
			}
			add(schedulePanel, constraints);
			schedulePanel.getAccessibleContext().setAccessibleName("Back^up schedule");
		}
		{
			notificationPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.DefaultsPage.Notification")));
			notificationPanel.setLayout(new GridBagLayout());
			// Not editable, so the label can change only through the notification handlers.
			notificationField.setEditable(false);
			notificationField.setMaximumSize(new Dimension(220, 21));
			notificationField.setMinimumSize(new Dimension(220, 21));
			notificationField.setPreferredSize(new Dimension(220, 21));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.gridwidth = 3;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(2, 5, 2, 5);
			}
			notificationPanel.add(notificationField, constraints);
			addNotificationButton.setIcon(ds.user.pictures.Icons.ADD_ICON);
			addNotificationButton.setText(Messages.getString("dialogs.config.DefaultsPage.AddModify"));
			addNotificationButton.setToolTipText("Add/Modify the notification.");
			addNotificationButton.addActionListener(new HClosure5(this));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 1;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(2, 5, 2, 5);
			}
			notificationPanel.add(addNotificationButton, constraints);
			deleteNotificationButton.setIcon(ds.user.pictures.Icons.DELETE_ICON);
			deleteNotificationButton.setText(Messages.getString("dialogs.config.DefaultsPage.Delete"));
			deleteNotificationButton.setToolTipText("Delete the notification");
			deleteNotificationButton.addActionListener(new HClosure6(this));
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 2;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(2, 5, 2, 5);
			}
			notificationPanel.add(deleteNotificationButton, constraints);
			constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 4;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(1, 5, 1, 5);
			}
			add(notificationPanel, constraints);
		}
		{
			spacerPanel.setMinimumSize(new Dimension(0, 0));
			spacerPanel.setPreferredSize(new Dimension(0, 0));
			GridBagConstraints constraints = new GridBagConstraints();
			{
				constraints.gridx = 0;
				constraints.gridy = 6;
				// With the only vertical weight, the spacer takes any spare height and keeps the
				// sections packed at the top.
				constraints.weighty = 1.0;
			}
			add(spacerPanel, constraints);
		}
		{
			compressionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.panel.default.DataCompression")));
			compressionPanel.setLayout(new GridBagLayout());
			compressionLabel.setLabelFor(compressionCombo);
			compressionLabel.setText(Messages.getString("dialogs.config.panel.default.CompressionType"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			{
				gridBagConstraints.insets = new Insets(0, 5, 2, 5);
			}
			compressionPanel.add(compressionLabel, gridBagConstraints);
			compressionCombo.setMinimumSize(new Dimension(31, 20));
			compressionCombo.setPreferredSize(new Dimension(31, 20));
			compressionCombo.addItemListener(new HClosure7(this));
			compressionCombo.addActionListener(new HClosure8(this));
			gridBagConstraints = new GridBagConstraints();
			{
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.insets = new Insets(0, 0, 2, 5);
			}
			compressionPanel.add(compressionCombo, gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			{
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 5;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.insets = new Insets(1, 5, 1, 5);
			}
			add(compressionPanel, gridBagConstraints);
		}
	}

	@Override
	public final void execute() {
		windowTracker.runPending();
		setVisible(false);
	}

	/**
	 * The wizard is tracked while open so execute can act on it if the page closes; it is removed
	 * from the queue again once the modal call returns. A non-zero result means a rule was chosen,
	 * and the list is reloaded to include it.
	 */
	final int editRetentionRule() {
		RetentionRulesWizard rrw = new RetentionRulesWizard();
		windowTracker.enqueue(rrw);
		int result;
		// The current selection's value is passed to the wizard as the rule to start from.
		ComboItem comboItem = (ComboItem) retentionRuleCombo.getSelectedItem();
		if ((result = rrw.showDialog(configContext.dialog, apiBackend, comboItem.getValue(), true, Messages.getString("dialogs.retention.RetentionRulesWizard.Title"))) != 0) {
			selectRetentionRule(rrw.rule.recordId);
		}
		windowTracker.cancel(rrw);
		return result;
	}

	// Event handlers invoked from the listener classes
	static void access$000(DefaultsPanel panel, ActionEvent event) {
		// Each plain handler in this group marks the page modified and tells the owning dialog so
		// it can react to the change; the event argument is not used.
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$100(DefaultsPanel panel, ActionEvent event) {
		// The wizard result returned by editRetentionRule is discarded here.
		panel.editRetentionRule();
	}

	/**
	 * Same as the action variant, for item events from combos and the checkbox.
	 */
	static void access$200(DefaultsPanel panel, ItemEvent event) {
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$300(DefaultsPanel panel, ItemEvent event) {
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$400(DefaultsPanel panel, ItemEvent event) {
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$500(DefaultsPanel panel, ActionEvent event) {
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$600(DefaultsPanel panel, ActionEvent event) {
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$700(DefaultsPanel panel, ItemEvent event) {
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$800(DefaultsPanel panel, ActionEvent event) {
		try {
			// If guard.enter throws ReentryException, the handler returns without opening a
			// dialog; the finally block still calls guard.exit.
			panel.guard.enter();
			ScheduleDialog dialog = new ScheduleDialog(panel.configContext.dialog, true, panel.apiBackend);
			dialog.prepareNew();
			dialog.setLocation(GuiUtils.getCenteredLocation(panel.configContext.dialog, dialog));
			// The dialog stays enqueued only while show runs, so execute can reach it if the page
			// closes meanwhile.
			panel.windowTracker.enqueue(dialog);
			dialog.show();
			panel.windowTracker.cancel(dialog);
			// A positive id means a schedule was created; the list is rebuilt and that id
			// selected. For example, id 12 makes populateSchedules(12) select the item with value
			// 12.
			if (dialog.getScheduleId() > 0L) {
				panel.populateSchedules(dialog.getScheduleId());
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard.exit();
		}
	}

	static void access$900(DefaultsPanel panel, ActionEvent event) {
		long options;
		// In demo mode, when bit 0x400 of UserSession.options is clear, the handler shows a
		// message and opens no dialog.
		if (panel.demoMode && ((options = UserSession.options) & 0x400L) == 0L && (options & 0x400L) == 0L) {
			Dialogs.showMessage(panel, Messages.getString("adv.newset.panel.SelectNotification.InitNotifSetting"));
			return;
		}
		try {
			panel.guard.enter();
			// A non-empty label means a notification exists, so it is edited. The settings are
			// mapped into a BackupItem: discount to options, tier to completion, label to
			// recipient and margin to method.
			if (panel.configContext.api.label.length() > 0) {
				BackupItem notification = new BackupItem();
				notification.options = panel.configContext.api.discount;
				notification.completion = panel.configContext.api.tier;
				notification.recipient = panel.configContext.api.label;
				notification.method = panel.configContext.api.margin;
				NotificationSettingsDialog dialog = new NotificationSettingsDialog(panel.configContext.dialog, true, panel.apiBackend);
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.configContext.dialog, dialog));
				dialog.setTitle(Messages.getString("dialogs.config.DefaultsPage.EditNotif"));
				dialog.applySettings(notification);
				panel.windowTracker.enqueue(dialog);
				dialog.show();
				panel.windowTracker.cancel(dialog);
				// Only a result of 1 is taken as acceptance. The settings are copied back with the
				// reverse mapping, with completion cast to int, straight into configContext.api,
				// where isCommitted will read them.
				if (dialog.getResult() == 1) {
					BackupItem edited = dialog.collectSettings();
					panel.configContext.api.tier = (int) edited.completion;
					panel.configContext.api.discount = edited.options;
					panel.configContext.api.label = edited.recipient;
					panel.configContext.api.margin = edited.method;
					panel.notificationField.setText(panel.configContext.api.label);
					panel.setModified(true);
					panel.configContext.dialog.onModifiedChanged();
					panel.refreshDeleteButton();
				}
			} else {
				// With no label there is nothing to load, so the dialog opens empty under the
				// "add" title and its accepted result is applied as in the edit branch.
				NotificationSettingsDialog dialog = new NotificationSettingsDialog(panel.configContext.dialog, true, panel.apiBackend);
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.configContext.dialog, dialog));
				dialog.setTitle(Messages.getString("dialogs.config.DefaultsPage.AddNotif"));
				panel.windowTracker.enqueue(dialog);
				dialog.show();
				panel.windowTracker.cancel(dialog);
				if (dialog.getResult() == 1) {
					BackupItem added = dialog.collectSettings();
					panel.configContext.api.tier = (int) added.completion;
					panel.configContext.api.discount = added.options;
					panel.configContext.api.label = added.recipient;
					panel.configContext.api.margin = added.method;
					panel.notificationField.setText(panel.configContext.api.label);
					panel.setModified(true);
					panel.configContext.dialog.onModifiedChanged();
					panel.refreshDeleteButton();
				}
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard.exit();
		}
	}

	static void access$1000(DefaultsPanel panel, ActionEvent event) {
		try {
			panel.guard.enter();
			// A margin of -1 with an empty label is the state loadSettings treats as "no
			// notification"; refreshDeleteButton then disables Delete because the label is empty.
			panel.configContext.api.margin = -1;
			panel.configContext.api.tier = 0;
			panel.configContext.api.discount = 0L;
			panel.configContext.api.label = "";
			panel.notificationField.setText(panel.configContext.api.label);
			panel.setModified(true);
			panel.configContext.dialog.onModifiedChanged();
			panel.refreshDeleteButton();
			panel.setModified(true);
			panel.configContext.dialog.onModifiedChanged();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard.exit();
		}
	}

	static void access$1100(DefaultsPanel panel, ItemEvent event) {
		// Marks the page modified and notifies the dialog, like the other plain handlers.
		panel.setModified(true);
		panel.configContext.dialog.onModifiedChanged();
	}

	/**
	 * Receives the panel and the event but does nothing with either.
	 */
	static void access$1200(DefaultsPanel panel, ActionEvent event) {
	}
}
