/*
 * Builds one wizard page of backup set options. It offers check boxes for buffering, detailed
 * logging, pre-scan, local storage and cache, continuous backup and no-comm files, plus a
 * scheduled start date and time, an error limit and a list of extra options loaded from the
 * server. The constructor lays out the widgets, then reads bit flags from the UserProfile2,
 * UserSession and the set kind to decide each box's selection, visibility and enablement. The
 * static access$ methods hold the click logic that keeps the boxes consistent with each other.
 * canGoNext runs applyOptions, which turns the box states into numbered BackupItem entries and
 * typeFlags bits on the FilterSettings; invoke sends those criteria items to a connection, one
 * TradeRecord each.
 */
package ds.user.adv.backup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import app.user.adv.beans.ActionCallback;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.BackupSetOptions;
import app.user.adv.beans.CertificateInfo;
import ds.user.adv.common.PrePostEditDialog;
import ds.user.adv.common.StateCallback;
import ds.user.advanced.newset.panel.FilterSettings;
import app.user.dialogs.misc.ContinuousBackupDialog;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.user.userutil.UserUtil;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.ui.mnemonic.MnemonicHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Acts as the page itself, as the callback for the extra options list and as the state callback
 * whose setChecked drives the continuous backup box.
 */
final public class AdditionalOptionsPanel extends JPanel
	implements ActionCallback, StateCallback, WizardPage
{
	private final ApiManager connection;
	final FilterSettings newSet;
	private final PrePostEditDialog prePostDialog;
	/**
	 * Cleared in the constructor when neither session access flag is set or the set kind is
	 * non-zero. The buffer handler reads it before it touches the pre-scan box.
	 */
	boolean canPreScan              = true;
	/**
	 * Bit 0x100 of the session flags, fixed at construction; decides whether the local storage and
	 * local cache boxes are shown.
	 */
	private final boolean isLimitedUser;
	/**
	 * Seeded from bit 0x400 of typeFlags. It becomes true when the configure dialog returns 1 and
	 * false when the box is unchecked; setChecked acts only while it is true.
	 */
	boolean continuousBackupOn      = false;
	private final UserProfile2 settings;
	JCheckBox infiniteBlmBox;
	private JCheckBox localCacheBox;
	JCheckBox continuousBackupBox;
	JButton configureButton;
	private JCheckBox detailedLogBox;
	private JLabel stopOnErrorsLabel;
	private JCheckBox localStorageBox;
	private JCheckBox noCommFilesBox;
	private JPanel extraOptionsPanel;
	/**
	 * Holds the server-side options; the constructor hides its whole titled panel when it loads
	 * none.
	 */
	private BackupSetOptions extraOptionsList;
	private JPanel optionsPanel;
	JCheckBox preScanBox;
	private JPanel localCachePanel;
	JCheckBox startAtBox;
	DateField2 startDatePicker;
	NumericSpinner errorLimitField;
	DateField startTimeField;
	JCheckBox useBufferBox;

	public AdditionalOptionsPanel(FilterSettings parent, ApiManager conn, UserProfile2 profile,
		MnemonicHelper mn)
	{
		final ReentryGuard re = new ReentryGuard();

		optionsPanel = new JPanel();
		useBufferBox = new JCheckBox();
		detailedLogBox = new JCheckBox();
		errorLimitField = new NumericSpinner();
		startAtBox = new JCheckBox();
		startDatePicker = new DateField2();
		noCommFilesBox = new JCheckBox();
		continuousBackupBox = new JCheckBox();
		configureButton = new FlatButton(false);
		localCachePanel = new JPanel();
		localStorageBox = new JCheckBox();
		localCacheBox = new JCheckBox();
		preScanBox = new JCheckBox();
		infiniteBlmBox = new JCheckBox();
		startTimeField = new DateField();
		stopOnErrorsLabel = new JLabel();
		extraOptionsPanel = new JPanel();
		extraOptionsList = new BackupSetOptions();

		// The page has two rows: the set options panel at row 0 and the extra options panel at row
		// 1.
		setLayout(new GridBagLayout());
		{
			optionsPanel.setBorder(BorderFactory.createTitledBorder(
				Messages.getString("adv.newset.panel.SelectAdditionalOptions.setOptTitle")));
			optionsPanel.setLayout(new GridBagLayout());

			useBufferBox.setMnemonic('f');
			useBufferBox.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.usebuffer"));
			useBufferBox.addActionListener(new AClosure1(this));

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(useBufferBox, gridBagConstraints);

			detailedLogBox.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.detailedlog"));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(detailedLogBox, gridBagConstraints);

			errorLimitField.setColumns(6);
			errorLimitField.setMaxIntegerDigitsValue(4);

			// Column 1 of row 5, to the right of the stop-on-errors label that is added later at
			// column 0 of the same row.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(errorLimitField, gridBagConstraints);

			startAtBox.setMnemonic('t');
			startAtBox.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.StartAt"));
			startAtBox.addActionListener(new AClosure2(this));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(startAtBox, gridBagConstraints);

			// Starts disabled and not editable; the start-at handler enables it and sets today's
			// date when that box is checked.
			startDatePicker.setEditable(false);
			startDatePicker.setEnabled(false);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(startDatePicker, gridBagConstraints);

			noCommFilesBox.setMnemonic('m');
			noCommFilesBox.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.noCommFiles"));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(noCommFilesBox, gridBagConstraints);

			// Some labels come from this bundle instead of Messages, so both sources must contain
			// their keys.
			ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
			continuousBackupBox.setText(bundle.getString(
				"dialogs.newset.panel.osubpanels.SetOptions.ContinuousBackup"));
			continuousBackupBox.addActionListener(new AClosure3(this));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(continuousBackupBox, gridBagConstraints);

			configureButton.setText(">>");
			configureButton.addActionListener(new AClosure4(this));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(configureButton, gridBagConstraints);

			localCachePanel.setLayout(new GridBagLayout());

			localStorageBox.setMnemonic('r');
			localStorageBox.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.LocalStorage"));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.ipadx = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			localCachePanel.add(localStorageBox, gridBagConstraints);

			localCacheBox.setText(bundle.getString(
				"adv.newset.panel.SelectAdditionalOptions.LocalCache"));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.ipadx = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.insets = new Insets(0, 2, 0, 2);
			localCachePanel.add(localCacheBox, gridBagConstraints);

			preScanBox.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.PreScan"));
			preScanBox.addActionListener(new AClosure5(this));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			localCachePanel.add(preScanBox, gridBagConstraints);

			infiniteBlmBox.setText(bundle.getString(
				"dialogs.setpopup.panel.setoptions.BLMInfinite"));
			infiniteBlmBox.addActionListener(new AClosure6(this));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.insets = new Insets(0, 2, 0, 2);
			localCachePanel.add(infiniteBlmBox, gridBagConstraints);

			// The cache panel sits at column 3, spanning rows 0 to 2 to the right of the first
			// options, and takes the spare width.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.gridheight = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 5;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0D;
			optionsPanel.add(localCachePanel, gridBagConstraints);

			// Shows 12:00 until the start-at box is checked, which replaces it with the current
			// HH:mm.
			startTimeField.setEditable(false);
			startTimeField.setText("12:00");

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(startTimeField, gridBagConstraints);

			stopOnErrorsLabel.setLabelFor(errorLimitField);
			stopOnErrorsLabel.setText(Messages.getString(
				"adv.newset.panel.SelectAdditionalOptions.StopOnErrors")+":");

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			optionsPanel.add(stopOnErrorsLabel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			add(optionsPanel, gridBagConstraints);
		}
		{
			extraOptionsPanel.setBorder(BorderFactory.createTitledBorder(
				Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle")));
			extraOptionsPanel.setLayout(new GridBagLayout());


			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.insets = new Insets(0, 5, 0, 5);
			extraOptionsPanel.add(extraOptionsList, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.weightx = 1.0D;
			add(extraOptionsPanel, gridBagConstraints);
		}
		// The collaborators are stored only after the layout is built; everything below them reads
		// settings and newSet.
		newSet = parent;
		connection = conn;
		settings = profile;

		// Built once here but handed to newSet only in canGoNext, after the error limit validates.
		prePostDialog = new PrePostEditDialog(parent.progressDialog, connection,
			settings.createdTicks);
		isLimitedUser = (UserSession.flags & 0x100L) != 0L;
		// The extra options list takes its mnemonics and mode from the injected helper and the
		// profile status.
		extraOptionsList.mnemonics = mn.forComponent(this);
		extraOptionsList.mode = settings.status;

		if(settings != null) {

			// Bit 0x400 of typeFlags holds the continuous backup state; the box also shows when
			// the session mode is non-zero.
			continuousBackupOn = (settings.typeFlags & 0x400L) != 0L;
			continuousBackupBox.setVisible(continuousBackupOn ||
												(UserSession.sessionMode != 0L));
			continuousBackupBox.setSelected(continuousBackupOn);
			continuousBackupBox.setEnabled(false);
			// The configure button is shown exactly when the continuous box is shown, and it is
			// enabled only while continuous backup is on.
			configureButton.setVisible(continuousBackupBox.isVisible());
			configureButton.setEnabled(continuousBackupOn);

			// Bit 0x10000000 of backupOptionFlags selects the detailed log box.
			detailedLogBox.setSelected((settings.backupOptionFlags & 0x10000000L) != 0L);

			boolean localStorage = (settings.backupOptionFlags & 8L) != 0L;
			boolean localCache = (settings.typeFlags & 0x20000L) != 0L;

			// Pre-scan stays allowed only when at least one of the two access flags is set and the
			// set kind is 0. For example, flags set with kind 5 still give false.
			if ((UserSession.flags & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) == 0L) {
				canPreScan = false;
			} else if (newSet.kind != 0) {
				canPreScan = false;
			}

			useBufferBox.setSelected((settings.backupOptionFlags & 1L) != 0L);
			// Pre-scan is enabled only while the buffer box is clear, and it stays selected only
			// if it is enabled and bit 0x2000 of backupOptionFlags is set.
			preScanBox.setEnabled(!useBufferBox.isSelected() && canPreScan);
			preScanBox.setSelected(preScanBox.isEnabled() &&
									((settings.backupOptionFlags & 0x2000L) != 0L));
			useBufferBox.setSelected((settings.backupOptionFlags & 1L) != 0L);

			localStorageBox.setVisible(isLimitedUser);
			localStorageBox.setSelected(localStorage);
			localStorageBox.setEnabled(false);

			localCacheBox.setVisible(isLimitedUser);
			localCacheBox.setSelected(localCache);
			localCacheBox.setEnabled(false);

			errorLimitField.setEnabled(true);
			// The error limit starts from the profile's rank and stays editable; canGoNext
			// validates it later.
			errorLimitField.setValue(settings.rank);

			// Buffering or continuous backup overrides any pre-scan choice made above, disabling
			// and clearing the box.
			if(useBufferBox.isSelected() || continuousBackupOn) {
				preScanBox.setEnabled(false);
				preScanBox.setSelected(false);
			}

			// startAtBox has not been selected by this point, so both start fields end up
			// disabled.
			startDatePicker.setEnabled(startAtBox.isSelected());
			startTimeField.setEnabled(startAtBox.isSelected());

			// Without session bit 0x1000 the no-comm box is hidden and stays unselected; with it,
			// the box is shown read-only with bit 0x800 of backupOptionFlags.
			boolean debugBitSet = (UserSession.flags & 0x1000L) != 0L;

			if(!debugBitSet) {
				noCommFilesBox.setVisible(false);
			} else {
				noCommFilesBox.setSelected((settings.backupOptionFlags & 0x800L) != 0L);
				noCommFilesBox.setEnabled(false);
			}

			boolean infinite = (UserSession.flags & 0x2000L) != 0L;
			// The infinite box shows only when session flag 0x2000 is set, bit 0x1000 of typeFlags
			// is clear and weight, cast to int, is at least -1.
			infinite = infinite && ((settings.typeFlags & 0x1000L) == 0L &&
										(int)settings.weight >= -1);

			infiniteBlmBox.setVisible(infinite);
			// Bit 0x200 of typeFlags selects the infinite box, which is then made read-only.
			infiniteBlmBox.setSelected((settings.typeFlags & 0x200L) != 0L);
			infiniteBlmBox.setEnabled(false);

			// Continuous backup locks the buffer box in whatever state it was loaded with.
			useBufferBox.setEnabled(!(continuousBackupOn));

			// Kind 27 hides and clears both the buffer box and the local cache box, so
			// applyOptions removes item 6.
			if(newSet.kind == 27) {
				useBufferBox.setVisible(false);
				useBufferBox.setSelected(false);
				localCacheBox.setVisible(false);
				localCacheBox.setSelected(false);
			}

			// Kind 29 hides the buffer box but keeps its loaded selection; applyOptions adds no
			// item 6 for that kind.
			if(newSet.kind == 29) {
				useBufferBox.setEnabled(false);
				useBufferBox.setVisible(false);
			}

			// With pre-scan disallowed, the box is hidden and cleared, so applyOptions removes
			// item 8.
			if(!canPreScan) {
				preScanBox.setSelected(false);
				preScanBox.setVisible(false);
			} else {
				preScanBox.setVisible(true);
			}

			// The group passed to the server is the title, or the title plus two backslash
			// characters plus the secret when the secret is non-empty. For example, title A with
			// secret b gives A\\b.
			String group = settings.title;

			if(settings.secret.length() > 0) {
				group = group + "\\\\" + settings.secret;
			}

			// The panel passes itself as the callback for the loaded options.
			extraOptionsList.loadOptionsWithServer(connection, settings.createdTicks, group,
				newSet.kind, this, false
			);

			if(extraOptionsList.getOptionCount() > 0) {
				extraOptionsList.disableOptions(false);
			} else {
				extraOptionsPanel.setVisible(false);
			}

			// Pre-scan and buffering exclude each other: a selected pre-scan clears and locks the
			// buffer box.
			if(preScanBox.isSelected()) {
				useBufferBox.setSelected(false);
				useBufferBox.setEnabled(false);
			}
		}

		// A hidden local storage box is always cleared, so applyOptions removes item 12 instead of
		// adding it.
		if(!localStorageBox.isVisible()) {
			localStorageBox.setSelected(false);
		}
	}

	@Override
	public final void execute()
	{
	}

	/**
	 * Writes the page into newSet. On/off boxes become items 6, 7, 8, 12 and 13, each holding one
	 * YES certificate with the same id, or those items are removed. Item 9 carries the error limit
	 * text, item 11 the start time in milliseconds, and items 14 to 16 are rebuilt from the
	 * options dates and zip code. It returns false only when the start time cannot be parsed, and
	 * items written before that point stay written.
	 */
	private boolean applyOptions()
	{
		// Bit 0x400 of typeFlags mirrors the continuous backup box.
		if(continuousBackupBox.isSelected()) {
			newSet.options.typeFlags |= 0x400L;
		} else {
			newSet.options.typeFlags &= ~0x400L;
		}

		// maxValue is reset and bits 0x2000 and 0x800 of typeFlags are cleared on every apply,
		// whatever their earlier state.
		newSet.options.maxValue = 0;
		newSet.options.typeFlags &= ~0x2800L;

		// For kind 29 a selected buffer box neither adds nor removes item 6.
		if(useBufferBox.isSelected()) {
			if(newSet.kind != 29) {
				BackupItem item = new BackupItem(6L);
				CertificateInfo info = new CertificateInfo(6L, "YES");
				item.certificates.addCertificate(info);
				newSet.criteria.addItem(item);
			}
		} else {
			newSet.criteria.removeItem(6L);
		}

		if(detailedLogBox.isSelected()) {
			BackupItem item = new BackupItem(7L);
			CertificateInfo info = new CertificateInfo(7L, "YES");
			item.certificates.addCertificate(info);
			newSet.criteria.addItem(item);
		} else {
			newSet.criteria.removeItem(7L);
		}

		if(preScanBox.isSelected()) {
			BackupItem item = new BackupItem(8L);
			CertificateInfo info = new CertificateInfo(8L, "YES");
			item.certificates.addCertificate(info);
			newSet.criteria.addItem(item);
		} else {
			newSet.criteria.removeItem(8L);
		}

		if(localStorageBox.isSelected()) {
			BackupItem item = new BackupItem(12L);
			CertificateInfo info = new CertificateInfo(12L, "YES");
			item.certificates.addCertificate(info);
			newSet.criteria.addItem(item);
		} else {
			newSet.criteria.removeItem(12L);
		}

		// Item 9 is added on every call, whatever the value.
		BackupItem item = new BackupItem(9L);
		CertificateInfo info = new CertificateInfo(9L,
			errorLimitField.field.getText()
		);

		item.certificates.addCertificate(info);
		newSet.criteria.addItem(item);
		// Retries take the spinner's value cast to int, while item 9 keeps the raw text.
		newSet.retries = (int)errorLimitField.field.getValue();


		// time stays 0 when the start box is clear or when combining the date fails. In the
		// failure case item 11 is neither added nor removed.
		long time = 0;
		if(startAtBox.isSelected()) {
			Calendar calendar;

			try {
				// On a parse failure the message is shown and the page refuses to advance.
				calendar = GuiUtils.parseShortTime(startTimeField.timeField.getText());
			} catch(Exception e) {
				Dialogs.showMessage(this, e.getMessage());
				return false;
			}

			Calendar tmp = Calendar.getInstance();

			try {
				// Takes the picker's date, then the parsed hour, minute and second. It then adds
				// the parsed day of year minus one, so a day of year of 1 adds nothing and a day
				// of year of 3 adds two days.
				tmp.setTime(startDatePicker.date);
				tmp.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
				tmp.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
				tmp.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
				tmp.add(Calendar.DAY_OF_YEAR,  calendar.get(Calendar.DAY_OF_YEAR) - 1);
				time = tmp.getTime().getTime();
			} catch(Exception e) {
				ExceptionHandler.handle(e);
			}

			// A non-positive result, such as one from a failed combination, skips item 11 and
			// leaves lastModified unchanged.
			if(time > 0L) {
				BackupItem special = new BackupItem(11L);
				CertificateInfo specialInfo = new CertificateInfo(11L,
					Long.toString(time)
				);

				special.certificates.addCertificate(specialInfo);
				newSet.criteria.addItem(special);

				newSet.lastModified = tmp.getTime();
			}
		} else {
			newSet.criteria.removeItem(11L);
		}

		// Kind 5 forces item 13 even when the no-comm box is clear or hidden.
		if(noCommFilesBox.isSelected() || (newSet.kind == 5)) {
			BackupItem special = new BackupItem(13L);
			CertificateInfo specialInfo = new CertificateInfo(13L,
				"YES"
			);

			special.certificates.addCertificate(specialInfo);
			newSet.criteria.addItem(special);
		} else {
			newSet.criteria.removeItem(13L);
		}

		// Items 14 to 16 are dropped first so they are rebuilt only from the current dates and zip
		// code.
		newSet.criteria.removeItem(14L);
		newSet.criteria.removeItem(15L);
		newSet.criteria.removeItem(16L);

		// Item 14 stores updatedDate in whole seconds, so 90,500 ms becomes 90, and item 16 is set
		// to 0 alongside it.
		if((newSet.options.updatedDate != null) &&
			(newSet.options.updatedDate.getTime() != 0l))
		{
			long timeInSeconds = newSet.options.updatedDate.getTime() / 1000;
			BackupItem special = new BackupItem(14L);
			CertificateInfo specialInfo = new CertificateInfo(14L,
				Long.toString(timeInSeconds)
			);

			special.certificates.addCertificate(specialInfo);
			newSet.criteria.addItem(special);

			special = new BackupItem(16L);
			specialInfo = new CertificateInfo(16L, "0");
			special.certificates.addCertificate(specialInfo);
			newSet.criteria.addItem(special);
		}

		// A non-empty zip code adds item 15. If closedDate is null or 0, item 16 also gets the
		// current time in seconds.
		if((newSet.options.zipCode != null) && (newSet.options.zipCode.length() != 0)) {
			BackupItem special = new BackupItem(15L);
			CertificateInfo specialInfo = new CertificateInfo(15L,
				newSet.options.zipCode
			);

			special.certificates.addCertificate(specialInfo);
			newSet.criteria.addItem(special);

			if((newSet.options.closedDate == null) ||
				(newSet.options.closedDate.getTime() == 0l))
			{
				Date today = new Date();
				long timeInSeconds = today.getTime() / 1000;
				special = new BackupItem(16L);
				specialInfo = new CertificateInfo(16L,
					Long.toString(timeInSeconds)
				);

				special.certificates.addCertificate(specialInfo);
				newSet.criteria.addItem(special);
			}
		}

		if(newSet.options != null) {
			// Copies minValue from the profile into the options.
			newSet.options.minValue = settings.minValue;
		}

		return true;
	}

	/**
	 * Returns a help topic constant as the page title.
	 */
	@Override
	public final String getTitle()
	{
		return HelpTopics.propertiesDialogOptionsTabLinux;
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("adv.newset.panel.SelectAdditionalOptions.description");
	}

	@Override
	public final JComponent getPanel()
	{
		return this;
	}

	@Override
	public final boolean canGoBack()
	{
		return true;
	}

	/**
	 * Returns true without writing anything; the options are written in canGoNext instead.
	 */
	@Override
	public final boolean applyPage()
	{
		return true;
	}

	/**
	 * Validates the error-limit field first; only then is the pre/post command dialog set and the options applied,
	 * so an invalid value changes nothing.
	 */
	@Override
	public final boolean canGoNext()
	{
		if(GuiUtils.validateInputs(errorLimitField)) {
			newSet.prePostDialog = prePostDialog;

			return applyOptions();
		} else {
			return false;
		}
	}

	@Override
	public final boolean canEnter()
	{
		// Reapplies mnemonics each time the page is entered.
		MnemonicSupport.applyMnemonics(this);
		return true;
	}

	/**
	 * Opens the continuous backup dialog on newSet.options. A result of 1 turns continuous backup
	 * on; any other result keeps the previous state. For example, checking the box and then
	 * cancelling while continuousBackupOn is false unchecks the box again.
	 */
	final void configureContinuousBackup()
	{
		ContinuousBackupDialog d = new ContinuousBackupDialog(newSet.progressDialog,
			true, newSet.options);

		d.setLocationRelativeTo(this);
		// The dialog is registered in pendingActions only while it is showing and is cancelled
		// there after show returns.
		newSet.progressDialog.pendingActions.enqueue(d);
		d.show();
		newSet.progressDialog.pendingActions.cancel(d);

		if(d.getResult() == 1) {
			continuousBackupOn = true;
		}

		continuousBackupBox.setSelected(continuousBackupOn);
		// The buffer box is enabled only when continuous backup is off and the set is not
		// selectable.
		useBufferBox.setEnabled(!continuousBackupBox.isSelected() &&
				(!newSet.isSelectable()));
		configureButton.setEnabled(continuousBackupBox.isSelected() && continuousBackupOn);
	}

	/**
	 * Sends one record with createdAt -1 first, then one record per criteria item, with every
	 * certificate of that item as a UserDetails entry. Any server message is reported and the loop
	 * goes on. An exception stops the remaining items and goes to ExceptionHandler.
	 */
	@Override
	public final void invoke(ApiManager conn)
	{
		try {

			TradeRecord record;
			record = new TradeRecord();
			record.createdAt = -1;

			conn.execute(record, TradeRecord.KIND_1);

			if(Dialogs.hasMessage(record)) {
				Dialogs.reportError(this, record);
			}

			for(int i = 0; i < newSet.criteria.items.size(); i++) {
				BackupItem item = newSet.criteria.getItem(i);
				record = new TradeRecord();
				record.createdAt = item.id;

				for(int j = 0; j < item.certificates.items.size(); j++) {
					CertificateInfo info = item.certificates.getCertificate(j);
					UserDetails value = new UserDetails();
					value.sequence = info.id;
					value.version = info.type;

					// Certificate id 2 has its name passed through UserUtil.encrypt before
					// sending; all other ids are sent as they are.
					if(value.sequence == 2) {
						value.description = UserUtil.encrypt(info.name);
					} else {
						value.description = info.name;
					}

					record.requestItems.add(value);
				}

				conn.execute(record, TradeRecord.KIND_1);

				if(Dialogs.hasMessage(record)) {
					Dialogs.reportError(this, record);
				}
			}
		} catch(Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	@Override
	public final void setChecked(final boolean flag)
	{
		if(continuousBackupOn) {
			continuousBackupBox.setSelected(flag);
		}
	}

	/**
	 * Copies the floor, ceiling, margin and spread of the given profile into newSet.options.
	 */
	public final void loadSettings(UserProfile2 item)
	{
		newSet.options.floor = item.floor;
		newSet.options.ceiling = item.ceiling;
		newSet.options.margin = item.margin;
		newSet.options.spread = item.spread;
	}

	// Handlers invoked by the action listener classes of the check boxes and the button.

	static void access$000(AdditionalOptionsPanel panel, ActionEvent event)
	{
		// Buffer box click: disables the configure button. When pre-scan is allowed, it enables
		// pre-scan only while buffering is clear and always clears its selection.
		panel.configureButton.setEnabled(false);

		if(panel.canPreScan) {
			panel.preScanBox.setEnabled(!panel.useBufferBox.isSelected());
			panel.preScanBox.setSelected(false);
		}
	}

	static void access$100(AdditionalOptionsPanel panel, ActionEvent event)
	{
		// Start-at click: checking the box enables both fields and fills them with the current
		// date and HH:mm time. Unchecking only disables them and keeps their text.
		if(panel.startAtBox.isSelected()) {

			SimpleDateFormat f = new SimpleDateFormat("HH:mm");
			panel.startDatePicker.setEnabled(true);
			panel.startDatePicker.setDate(new Date());
			panel.startTimeField.setEnabled(true);
			panel.startTimeField.setText(f.format(new Date()));
			return;
		}

		panel.startDatePicker.setEnabled(false);
		panel.startTimeField.setEnabled(false);
	}

	static void access$200(AdditionalOptionsPanel panel, ActionEvent event)
	{
		// Continuous box click: checking opens the configure dialog. Unchecking clears bit 0x400
		// at once and turns the state off. Both paths then recompute the buffer and pre-scan
		// enablement.
		if(panel.continuousBackupBox.isSelected()) {
			panel.configureContinuousBackup();
		} else {
			panel.configureButton.setEnabled(false);
			panel.newSet.options.typeFlags &= ~0x400L;
			panel.continuousBackupOn = false;
		}

		panel.useBufferBox.setEnabled(!panel.continuousBackupBox.isSelected() &&
			(!panel.newSet.isSelectable()));
		// This enables pre-scan even when canPreScan is false; the constructor hides the box in
		// that case.
		panel.preScanBox.setEnabled(!panel.continuousBackupBox.isSelected());
	}

	static void access$300(AdditionalOptionsPanel panel, ActionEvent event)
	{
		// The configure button always reopens the dialog, whatever the box state.
		panel.configureContinuousBackup();
	}

	static void access$400(AdditionalOptionsPanel panel, ActionEvent event)
	{
		// A selected pre-scan locks the buffer box, matching the exclusion set up in the
		// constructor.
		panel.useBufferBox.setEnabled(!panel.preScanBox.isSelected());
	}

	/**
	 * Infinite box handler: writes bit 0x200 of typeFlags right away.
	 */
	static void access$500(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if(panel.infiniteBlmBox.isSelected()) {
			panel.newSet.options.typeFlags |= 0x200L;
			return;
		}

		panel.newSet.options.typeFlags &= ~0x200L;
	}
}
