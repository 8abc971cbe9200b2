/*
 * Builds a modal Swing dialog that lists connection schedules fetched through the ApiManager,
 * shows the selected one's details, and writes edits back. The constructor lays out every
 * component with GridBagLayout, wires the listeners, stores the api and then calls
 * loadSettings(false). loadSettings fetches the user record and the schedule list, fills the
 * address combo with one ComboItem per ScheduleRecord3, and initialize copies the selected record
 * into the fields. The spinner listeners write straight into that selected record, so the records
 * held by the combo items are the state shared across methods. applySettings sends only the
 * checkbox state as part of the user record, while access$600 additionally sends the selected
 * schedule record.
 */
package app.user.dialogs.setup;

import widgets.beans.NumericSpinner;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.userapi.SlotListRecord;
import app.userapi.ChunkRecord;
import app.userapi.UserRecord;
import app.userapi.ScheduleRecord3;
import ds.api.abstractapi.ApiManager;
import ds.util.windows.QueuedDialog;
import ds.util.locale.DateFormatFactory;
import ds.util.ComboItem;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public final class NocSettingsDialog extends QueuedDialog {
	/**
	 * Read once at construction and never refreshed. It blocks the write in applySettings, forces
	 * the proxy flag on in loadSettings and keeps the checkbox disabled in initialize.
	 */
	private boolean readOnly = UserSession.isLimitedUser();
	ApiManager api;
	private JButton closeButton;
	private JButton checkButton;
	private JButton connectButton;
	private JCheckBox monitoredCheck;
	private JCheckBox useProxyCheck;
	/**
	 * Package-private so the static helpers below can read the current selection. Each item
	 * carries its ScheduleRecord3 via setRecord.
	 */
	JComboBox addressCombo;
	private JLabel monitoredLabel;
	private JPanel buttonPanel;
	private JPanel mainPanel;
	private JPanel retryPanel;
	private JPanel headerPanel;
	private JLabel attemptReconnectLabel;
	private JLabel frequencyLabel;
	private JLabel lastConnectionLabel;
	private JLabel lastSuccessLabel;
	private JLabel minIntervalLabel;
	private JLabel minutesLabel;
	private JLabel addressLabel;
	private JLabel onceEveryLabel;
	private JLabel retryLabel;
	private JLabel systemNameLabel;
	private JLabel timesAtLabel;
	/**
	 * Package-private spinners; their listeners copy edited values into the selected schedule
	 * record.
	 */
	NumericSpinner intervalSpinner;
	private JTextField lastConnectionField;
	private JTextField lastSuccessField;
	NumericSpinner retryIntervalSpinner;
	NumericSpinner attemptsSpinner;
	private JTextField systemNameField;

	/**
	 * Builds the layout first and only then stores api and loads data, because loadSettings
	 * dereferences api.
	 */
	public NocSettingsDialog(Frame parent, ApiManager api) {
		super(parent, true);
		mainPanel = new JPanel();
		headerPanel = new JPanel();
		addressLabel = new JLabel();
		systemNameLabel = new JLabel();
		systemNameField = new JTextField();
		frequencyLabel = new JLabel();
		onceEveryLabel = new JLabel();
		intervalSpinner = new NumericSpinner();
		minutesLabel = new JLabel();
		retryLabel = new JLabel();
		retryPanel = new JPanel();
		minIntervalLabel = new JLabel();
		attemptReconnectLabel = new JLabel();
		timesAtLabel = new JLabel();
		attemptsSpinner = new NumericSpinner();
		retryIntervalSpinner = new NumericSpinner();
		lastConnectionLabel = new JLabel();
		lastConnectionField = new JTextField();
		addressCombo = new JComboBox();
		lastSuccessLabel = new JLabel();
		lastSuccessField = new JTextField();
		useProxyCheck = new JCheckBox();
		monitoredCheck = new JCheckBox();
		monitoredLabel = new JLabel();
		buttonPanel = new JPanel();
		checkButton = new FlatButton();
		connectButton = new FlatButton();
		closeButton = new FlatButton();
		// Closing the window disposes it without applying anything; only the close button path
		// runs applySettings.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(Messages.getString("nocsettings.title"));
		getContentPane().setLayout(new GridBagLayout());

		mainPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("nocsettings.title")));
		mainPanel.setLayout(new GridBagLayout());

		headerPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(headerPanel, gridBagConstraints);

		// Ties the label to the combo so a mnemonic or accessibility reader on the label targets
		// the combo.
		addressLabel.setLabelFor(addressCombo);

		addressLabel.setText(Messages.getString("nocsettings.noc.address"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(addressLabel, gridBagConstraints);

		systemNameLabel.setText(Messages.getString("nocsettings.system.name"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(systemNameLabel, gridBagConstraints);

		// Display-only; initialize fills it from the selected schedule's notes field.
		systemNameField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(systemNameField, gridBagConstraints);

		frequencyLabel.setText(Messages.getString("nocsettings.connect.freq"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(frequencyLabel, gridBagConstraints);

		onceEveryLabel.setText(Messages.getString("nocsettings.freq.once.every"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		mainPanel.add(onceEveryLabel, gridBagConstraints);

		// Starts disabled; initialize enables it only once a combo item with a non-null record is
		// selected.
		intervalSpinner.setEnabled(false);
		intervalSpinner.setMinimumSize(new Dimension(50, 20));
		// Copies the spinner value into the selected record's interval. Nothing reaches the server
		// here; the record is sent later by access$600.
		intervalSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboItem item = (ComboItem)NocSettingsDialog.this.addressCombo.getSelectedItem();
				if (item == null) return;
				ScheduleRecord3 record = (ScheduleRecord3)item.getRecord();
				if (record == null) return;
				record.interval = (long)intervalSpinner.getValue();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(intervalSpinner, gridBagConstraints);

		minutesLabel.setText(Messages.getString("nocsettings.freq.minutes"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		mainPanel.add(minutesLabel, gridBagConstraints);

		retryLabel.setText(Messages.getString("nocsettings.retry"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(retryLabel, gridBagConstraints);

		retryPanel.setLayout(new GridBagLayout());

		minIntervalLabel.setText(Messages.getString("dialogs.config.ParametersPage.MinInterval"));

		// The retry row reads left to right as attemptReconnectLabel (0), attemptsSpinner (1),
		// timesAtLabel (2), retryIntervalSpinner (3), minIntervalLabel (4). The last column takes
		// the extra width through weightx 1.0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		retryPanel.add(minIntervalLabel, gridBagConstraints);

		attemptReconnectLabel.setText(Messages.getString("dialogs.config.ParametersPage.AttemptReconn"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		retryPanel.add(attemptReconnectLabel, gridBagConstraints);

		timesAtLabel.setText(Messages.getString("dialogs.config.ParametersPage.TimesAt"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		retryPanel.add(timesAtLabel, gridBagConstraints);

		attemptsSpinner.setEnabled(false);
		attemptsSpinner.setMinimumSize(new Dimension(50, 20));
		attemptsSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboItem item = (ComboItem)NocSettingsDialog.this.addressCombo.getSelectedItem();
				if (item == null) return;
				ScheduleRecord3 record = (ScheduleRecord3)item.getRecord();
				if (record == null) return;
				// The attempts spinner is stored in the record's priority field, and initialize
				// reads it back from the same field.
				record.priority = (int)attemptsSpinner.getValue();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		retryPanel.add(attemptsSpinner, gridBagConstraints);

		retryIntervalSpinner.setEnabled(false);
		retryIntervalSpinner.setMinimumSize(new Dimension(50, 20));
		retryIntervalSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboItem item = (ComboItem)NocSettingsDialog.this.addressCombo.getSelectedItem();
				if (item == null) return;
				ScheduleRecord3 record = (ScheduleRecord3)item.getRecord();
				if (record == null) return;
				// This spinner is stored in repeatCount, which initialize reads back into the same
				// spinner.
				record.repeatCount = (int)retryIntervalSpinner.getValue();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		retryPanel.add(retryIntervalSpinner, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		mainPanel.add(retryPanel, gridBagConstraints);

		lastConnectionLabel.setText(Messages.getString("nocsettings.connect.last.conn"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(lastConnectionLabel, gridBagConstraints);

		lastConnectionField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(lastConnectionField, gridBagConstraints);

		// Any selection change, including those caused while loadSettings rebuilds the item list,
		// reruns initialize to refresh the fields for the new record.
		addressCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				initialize();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(addressCombo, gridBagConstraints);

		lastSuccessLabel.setText(Messages.getString("nocsettings.connect.last.success"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(lastSuccessLabel, gridBagConstraints);

		lastSuccessField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(lastSuccessField, gridBagConstraints);

		// getBundle throws MissingResourceException if the bundle or key is absent, and that would
		// escape the constructor.
		ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");

		// The checkbox state is read by applySettings, which copies it into the user record's
		// archived flag.
		useProxyCheck.setText(rb.getString("nocsettings.use.proxy"));
		useProxyCheck.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		useProxyCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboItem item = (ComboItem)NocSettingsDialog.this.addressCombo.getSelectedItem();
				if (item != null) {
					ScheduleRecord3 record = (ScheduleRecord3)item.getRecord();
				}
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(useProxyCheck, gridBagConstraints);

		// Never enabled; loadSettings only sets its selected state, true when schedules exist and
		// false when the list is empty.
		monitoredCheck.setEnabled(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		mainPanel.add(monitoredCheck, gridBagConstraints);

		monitoredLabel.setText(Messages.getString("nocsettings.monitored"));

		gridBagConstraints = new GridBagConstraints();
		// Default constraints use RELATIVE grid positions, so the label lands after the previously
		// added component, the monitored checkbox.
		mainPanel.add(monitoredLabel, gridBagConstraints);

		// The main panel takes all extra space in both directions; the button panel below only
		// stretches horizontally.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(mainPanel, gridBagConstraints);

		buttonPanel.setLayout(new GridBagLayout());

		checkButton.setIcon(Icons.checkSettingsIcon);
		checkButton.setText(Messages.getString("nocsettings.check.settings"));
		checkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The glass pane is shown during apply and reload, and hidden again afterwards.
				NocSettingsDialog.this.getGlassPane().setVisible(true);
				// The reload runs only when applySettings returned true. It passes true, so the
				// schedule list is requested with TYPE_BETA instead of the TYPE_ALPHA used on
				// open.
				if (applySettings()) {
					loadSettings(true);
				}
				NocSettingsDialog.this.getGlassPane().setVisible(false);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(checkButton, gridBagConstraints);

		connectButton.setIcon(Icons.connectIcon);
		connectButton.setText(Messages.getString("nocsettings.connect.to.noc"));
		connectButton.addActionListener(new FClosure7(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(connectButton, gridBagConstraints);

		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new FClosure8(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(closeButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, gridBagConstraints);

		// Sizes the window from the still-empty components, before any data is loaded.
		this.pack();

		// Must precede loadSettings, which calls api.execute; swapping these lines would throw
		// NullPointerException.
		this.api = api;
		loadSettings(false);
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.dsnocSettings;
	}

	/**
	 * Called with false on open and after failures in access$600 (TYPE_ALPHA request), and with
	 * true from the check button (TYPE_BETA request). Any API error is reported and the method
	 * returns, leaving the fields as they were. Any exception, including a malformed schedule URL,
	 * goes to ExceptionHandler.
	 */
	private void loadSettings(boolean alphaOrBeta) {
		try {
			/** get the NOC configuration */
			ChunkRecord chunk = new ChunkRecord();
			api.execute(chunk, ChunkRecord.TYPE_FLAG);
			if (Dialogs.hasMessage(chunk)) {
				Dialogs.reportError(this, chunk);
				return;
			}
			// The user record is fetched first because its archived flag drives the proxy
			// checkbox.
			UserRecord rec = chunk.getItem(0);
			/** get the monitored system list */
			SlotListRecord schedules = new SlotListRecord();
			if (alphaOrBeta) api.execute(schedules, SlotListRecord.TYPE_BETA);
			else api.execute(schedules, SlotListRecord.TYPE_ALPHA);
			/** check for errors */
			if (Dialogs.hasMessage(schedules)) {
				Dialogs.reportError(this, schedules);
				return;
			}
			// A limited user always sees the checkbox ticked, since archived is forced true here
			// before setSelected reads it, and cannot change it.
			if (readOnly) {
				rec.archived = true;
				useProxyCheck.setEnabled(false);
			}
			// With no schedules the combo is emptied and all fields are cleared and disabled. The
			// monitored box is unticked and connect is disabled, so access$600 cannot be triggered
			// from the button.
			if (schedules.responseItems.isEmpty()) {
				addressCombo.removeAllItems();
				systemNameField.setText("");
				intervalSpinner.setValue(0.0);
				attemptsSpinner.setValue(0.0);
				retryIntervalSpinner.setValue(0.0);
				lastConnectionField.setText("");
				lastSuccessField.setText("");
				monitoredCheck.setSelected(false);
				addressCombo.setEnabled(false);
				lastConnectionField.setEnabled(false);
				lastSuccessField.setEnabled(false);
				systemNameField.setEnabled(false);
				addressLabel.setEnabled(false);
				systemNameLabel.setEnabled(false);
				frequencyLabel.setEnabled(false);
				onceEveryLabel.setEnabled(false);
				minutesLabel.setEnabled(false);
				retryLabel.setEnabled(false);
				attemptReconnectLabel.setEnabled(false);
				timesAtLabel.setEnabled(false);
				minIntervalLabel.setEnabled(false);
				lastConnectionLabel.setEnabled(false);
				lastSuccessLabel.setEnabled(false);
				connectButton.setEnabled(false);
				return;
			}
			// At least one schedule exists, so every display control and the connect button are
			// re-enabled.
			monitoredCheck.setSelected(true);
			addressCombo.setEnabled(true);
			lastConnectionField.setEnabled(true);
			lastSuccessField.setEnabled(true);
			systemNameField.setEnabled(true);
			addressLabel.setEnabled(true);
			systemNameLabel.setEnabled(true);
			frequencyLabel.setEnabled(true);
			onceEveryLabel.setEnabled(true);
			minutesLabel.setEnabled(true);
			retryLabel.setEnabled(true);
			attemptReconnectLabel.setEnabled(true);
			timesAtLabel.setEnabled(true);
			minIntervalLabel.setEnabled(true);
			lastConnectionLabel.setEnabled(true);
			lastSuccessLabel.setEnabled(true);
			connectButton.setEnabled(true);
			// set use proxy check
			useProxyCheck.setSelected(rec.archived);
			/** load the monitor system list */
			Object previousValue = "";
			Object selected = addressCombo.getSelectedItem();
			addressCombo.removeAllItems();
			for (int i = 0; i < schedules.responseItems.size(); i++) {
				ScheduleRecord3 schedule = schedules.getItem(i);
				// show only protocol, host and port of the address
				URL url = new URL(schedule.title);
				String itemName = url.getProtocol() + "://" + url.getHost();
				if (url.getPort() > 0) itemName = itemName + ":" + url.getPort();
				ComboItem item = new ComboItem(itemName, 0L);
				item.setRecord(schedule);
				addressCombo.addItem(item);
				if (schedule.title.equalsIgnoreCase((String)previousValue)) addressCombo.setSelectedItem(item);
			}
			// Falls back to the first entry when no entry ended up selected, so initialize has a
			// record to show.
			if ((addressCombo.getItemCount() > 0) && (addressCombo.getSelectedIndex() < 0)) addressCombo.setSelectedIndex(0);
			// Called explicitly so the fields reflect the final selection even if no selection
			// event fired for it.
			initialize();
		} catch (Exception e2) {
			ExceptionHandler.handle(e2);
		}
	}

	/**
	 * Disables the editable controls first, so they stay disabled when nothing or a record-less
	 * item is selected. Then it enables them and copies the selected record's values into the
	 * fields.
	 */
	final void initialize() {
		useProxyCheck.setEnabled(false);
		intervalSpinner.setEnabled(false);
		attemptsSpinner.setEnabled(false);
		retryIntervalSpinner.setEnabled(false);
		// get the selected schedule
		ComboItem item = (ComboItem)addressCombo.getSelectedItem();
		if (item == null) return;
		ScheduleRecord3 schedule = (ScheduleRecord3)item.getRecord();
		if (schedule == null) return;
		// Only the proxy checkbox depends on read-only mode; the spinners are enabled for any
		// selected record.
		useProxyCheck.setEnabled(!readOnly);
		intervalSpinner.setEnabled(true);
		attemptsSpinner.setEnabled(true);
		retryIntervalSpinner.setEnabled(true);
		systemNameField.setText(schedule.notes);
		intervalSpinner.setValue(schedule.interval);
		// priority and repeatCount are widened to double for the spinners, while interval is
		// passed as it is.
		attemptsSpinner.setValue((double)schedule.priority);
		retryIntervalSpinner.setValue((double)schedule.repeatCount);
		// A null date or one at or before the epoch (getTime() <= 0) is shown as an empty field.
		// Otherwise it is formatted with the locale date-time format from DateFormatFactory.
		if ((schedule.startDate != null) && (schedule.startDate.getTime() > 0)) {
			DateFormat dateFormat = DateFormatFactory.getDateTimeFormat();
			lastConnectionField.setText(dateFormat.format(schedule.startDate));
		} else lastConnectionField.setText("");
		if ((schedule.endDate != null) && (schedule.endDate.getTime() > 0)) {
			DateFormat dateFormat = DateFormatFactory.getDateTimeFormat();
			lastSuccessField.setText(dateFormat.format(schedule.endDate));
		} else lastSuccessField.setText("");
	}

	/**
	 * @return False if the apply failed.
	 */
	final boolean applySettings() {
		try {
			// exit if in read-only mode
			if (readOnly) return true;
			/** get the NOC configuration */
			ChunkRecord chunk = new ChunkRecord();
			// A fresh user record is fetched rather than reusing the one from loadSettings. The
			// same chunk is then sent back with TYPE_NAME after the edited record is added to its
			// request items.
			api.execute(chunk, ChunkRecord.TYPE_FLAG);
			if (Dialogs.hasMessage(chunk)) {
				// show the error
				Dialogs.reportError(this, chunk);
				return false;
			}
			UserRecord rec = chunk.getItem(0);
			// set the new status
			rec.archived = useProxyCheck.isSelected();
			chunk.requestItems.add(rec);
			this.api.execute(chunk, ChunkRecord.TYPE_NAME);
			// The success branch runs when Dialogs.showError does not return 1, or when the chunk
			// holds no message. On success the archived flag is copied into the session's current
			// user so the rest of the session sees the new value.
			if (Dialogs.showError(this, chunk) != 1 || !Dialogs.hasMessage(chunk)) {
				// update the user session settings
				UserRecord userRec = UserSession.getCurrentUser();
				userRec.archived = rec.archived;
				return true;
			}
			Dialogs.reportError(this, chunk);
			return false;
		} catch (Exception e) {
			// Any exception is handed to ExceptionHandler, and the method then falls through to
			// return false.
			ExceptionHandler.handle(e);
		}
		return false;
	}

	/**
	 * Applies the settings, then sends the selected schedule, with any spinner edits already
	 * stored in it, as a TYPE_GAMMA request. The dialog closes only if the reply's first record
	 * has startTime > 0. An API error, an empty reply or a non-positive startTime reloads with
	 * TYPE_ALPHA instead. A failed apply or a missing selection does nothing further.
	 */
	static void access$600(NocSettingsDialog dialog, ActionEvent event) {
		dialog.getGlassPane().setVisible(true);
		try {
			// In read-only mode applySettings returns true, so the schedule request is still sent.
			if (dialog.applySettings()) {
				// get the selected schedule
				ComboItem item = (ComboItem)dialog.addressCombo.getSelectedItem();
				if (item != null) {
					ScheduleRecord3 scheduleRecord = (ScheduleRecord3)item.getRecord();
					if (scheduleRecord != null) {
						SlotListRecord slots = new SlotListRecord();
						slots.requestItems.add(scheduleRecord);
						dialog.api.execute(slots, SlotListRecord.TYPE_GAMMA);
						// check for errors
						if (Dialogs.hasMessage(slots)) {
							Dialogs.reportError(dialog, slots);
							dialog.loadSettings(false);
						} else if (slots.responseItems.size() > 0) {
							ScheduleRecord3 rec = slots.getItem(0);
							// open the returned entry in the main window
							long key = rec.startTime;
							// The positive startTime is passed to the application's updateProgress
							// before the dialog is hidden and disposed.
							if (key > 0) {
								JavaUserAdvanced app = UserSession.Application;
								app.updateProgress(key, 172);
								dialog.setVisible(false);
								dialog.dispose();
							} else dialog.loadSettings(false);
						} else dialog.loadSettings(false);
					}
				}
			}
		} catch (Exception e2) {
			ExceptionHandler.handle(e2);
		}
		// Reached after the catch as well, so the glass pane is hidden even when an exception was
		// handled.
		dialog.getGlassPane().setVisible(false);
	}

	/**
	 * Closes only when applySettings returns true, so a failed apply keeps the dialog open. In
	 * read-only mode it always closes.
	 */
	static void access$700(NocSettingsDialog dialog, ActionEvent event) {
		if (dialog.applySettings()) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
