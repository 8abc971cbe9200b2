package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AccountInfo;
import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import app.userapi.MessageRecord;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SharePointRestorePanel extends BasePage2 {
	private RestoreSettings context;
	ApiManager api;
	WizardDialog parentDialog;
	WizardContext settings = new WizardContext();

	private boolean hasNormalItem = false;
	private boolean hasSpecialItem = false;
	private long normalItemId, specialItemId;

	@Override
	public final String getTitle() {
		return HelpTopics.vssSharepointSelectRestoreOptions;
	}

	private String title = Messages.getString("dialogs.restore.SelectRestoreOptions");
	JButton prePostButton;
	private JCheckBox removeDbCheckBox;
	private JCheckBox overwriteCheckBox;
	JCheckBox skipPrePostCheckBox;
	private JCheckBox detailedLogCheckBox;
	private JLabel overwriteNoticeLabel;
	private JPanel optionsPanel;
	private JPanel checkBoxPanel;
	private JPanel spacerPanel;
	private JPanel noticePanel;
	private JPanel webUrlPanel;
	private JComboBox webUrlComboBox;

	public SharePointRestorePanel() {
		initComponents();
		MnemonicSupport.applyMnemonics(this);
	}

	public SharePointRestorePanel(WizardDialog owner, ApiManager api, RestoreSettings context) {
		initComponents();
		this.api = api;
		this.context = context;
		this.parentDialog = owner;
		if (this.parentDialog != null)
			lock = this.parentDialog.getLock();

		skipPrePostCheckBox.setVisible(false);
		skipPrePostCheckBox.setEnabled(false);
		prePostButton.setVisible(!skipPrePostCheckBox.isSelected());

		try {
			FlagMessage message = new FlagMessage();
			message.enabled = true;
			message.backupSetId = context.server.createdTicks;
			api.execute(message, FlagMessage.THIRD_DESCRIPTOR);
			// Remember the size of the entries flagged with 0x4000 and of the other ones
			for (int i = 0; i < message.responseItems.size(); i++) {
				DeviceInfo record = (DeviceInfo) message.responseItems.get(i);
				record.kind ^= 32768;
				record.kind &= 65535;
				if ((record.kind & 16384) != 0) {
					hasSpecialItem = true;
					specialItemId = record.size;
				} else {
					hasNormalItem = true;
					normalItemId = record.size;
				}
			}
			settings.backupInfo = new FlagMessage();
			settings.backupInfo.requestItems = message.responseItems;

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
		overwriteNoticeLabel.setVisible(false);
		overwriteNoticeLabel.setIcon(Icons.notice);
		overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
		settings.backupSet = new UserProfile2();
		UserProfile user = new UserProfile();
		settings.backupSet.title = user.firstName;
		settings.backupSet.description = user.company;
		settings.backupSet.region = user.phone;
		settings.backupSet.level = user.gender;
		settings.backupSet.keyword = user.street;
		settings.backupSet.label = user.displayName;
		settings.backupSet.revision = user.points;
		settings.backupSet.counter = user.level;
		settings.backupSet.total = user.score;
	}

	public final void applyChanges() {
		try {
			if (skipPrePostCheckBox.isSelected()) {
				return;
			}
			FlagMessage request = new FlagMessage();
			request.backupSetId = context.server.createdTicks;
			request.enabled = true;

			boolean hasNormalJob = false;
			boolean hasSpecialJob = false;
			for (int i = 0; i < settings.backupInfo.requestItems.size(); i++) {
				DeviceInfo record = (DeviceInfo) settings.backupInfo.requestItems.get(i);
				record.kind |= 32768;
				record.kind |= 0xffff0000;

				if ((record.kind & 16384) != 0) {
					hasSpecialJob = true;
					if (hasSpecialItem)
						record.size = specialItemId;
					else
						record.size = 0;
				} else {
					hasNormalJob = true;
					if (hasNormalItem)
						record.size = normalItemId;
					else
						record.size = 0;
				}
				request.requestItems.add(record);
			}

			if (hasSpecialItem && !hasSpecialJob) {
				DeviceInfo record = new DeviceInfo();
				record.size = specialItemId;
				record.optionFlags = Integer.MIN_VALUE;
				request.requestItems.add(record);
			}

			if (hasNormalItem && !hasNormalJob) {
				DeviceInfo record = new DeviceInfo();
				record.size = normalItemId;
				record.optionFlags = Integer.MIN_VALUE;
				request.requestItems.add(record);
			}

			api.execute(request, FlagMessage.SECOND_DESCRIPTOR);

			Dialogs.showError(parentDialog, request);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public final void fillRestoreOptions(UserProfile jobInfo) {
		long options = 0;
		if (detailedLogCheckBox.isSelected())
			options = 268435456L;

		if (overwriteCheckBox.isSelected())
			options |= 0x4000L;

		if (removeDbCheckBox.isSelected()) {
			options |= 2L;
		}
		jobInfo.active = false;
		jobInfo.optionFlags |= options;

		jobInfo.addressLine = webUrlComboBox.getSelectedItem().toString();
	}

	private void initComponents() {
		optionsPanel = new JPanel();
		checkBoxPanel = new JPanel();
		prePostButton = new FlatButton();
		skipPrePostCheckBox = new JCheckBox();
		detailedLogCheckBox = new JCheckBox();
		overwriteCheckBox = new JCheckBox();
		removeDbCheckBox = new JCheckBox();
		spacerPanel = new JPanel();
		webUrlPanel = new JPanel();
		webUrlComboBox = new JComboBox();
		noticePanel = new JPanel();
		overwriteNoticeLabel = new JLabel();

		setLayout(new GridBagLayout());
		optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
		optionsPanel.setLayout(new GridBagLayout());

		checkBoxPanel.setLayout(new GridBagLayout());

		prePostButton.setIcon(Icons.prePost);
		prePostButton.setMnemonic('r');
		prePostButton.setText(Messages.getString("button.prepost"));
		prePostButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				boolean entered = false;
				try {
					lock.enter();
					entered = true;
					parentDialog.getGlassPane().setVisible(true);
					PrePostDialog dialog = new PrePostDialog(parentDialog, true, api, settings, true);
					dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
					parentDialog.pendingActions.enqueue(dialog);
					dialog.show();
					parentDialog.pendingActions.cancel(dialog);
				} catch (ReentryException e) {
				} finally {
					lock.exit();
					if (entered)
						parentDialog.getGlassPane().setVisible(false);
				}
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		checkBoxPanel.add(prePostButton, gridBagConstraints);

		skipPrePostCheckBox.setMnemonic('i');
		skipPrePostCheckBox.setSelected(true);
		skipPrePostCheckBox.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
		skipPrePostCheckBox.setEnabled(false);
		skipPrePostCheckBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		checkBoxPanel.add(skipPrePostCheckBox, gridBagConstraints);

		detailedLogCheckBox.setMnemonic('g');
		detailedLogCheckBox.setSelected(true);
		detailedLogCheckBox.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		checkBoxPanel.add(detailedLogCheckBox, gridBagConstraints);

		overwriteCheckBox.setText(Messages.getString("restore.site.collection.overwrite"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		checkBoxPanel.add(overwriteCheckBox, gridBagConstraints);

		removeDbCheckBox.setText(Messages.getString("restore.site.collection.remove.db"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		checkBoxPanel.add(removeDbCheckBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		checkBoxPanel.add(spacerPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1;

		optionsPanel.add(checkBoxPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(optionsPanel, gridBagConstraints);

		webUrlPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("restore.site.collection.weburl")));
		webUrlPanel.setLayout(new GridBagLayout());

		webUrlComboBox.setEditable(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		webUrlPanel.add(webUrlComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(webUrlPanel, gridBagConstraints);

		noticePanel.setLayout(new GridBagLayout());

		overwriteNoticeLabel.setIcon(Icons.notice);
		overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		noticePanel.add(overwriteNoticeLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		add(noticePanel, gridBagConstraints);
	}

	@Override
	public final boolean canEnter() {
		if (context.statistics) {
			try {
				AccountInfo request = new AccountInfo();
				request.title = context.hostName;
				request.subtitle = context.sqlPassword;
				request.note = "\u0007" + context.instanceName;
				request.code = context.sqlUser;
				api.execute(request, AccountInfo.HEADER_SPEC);
				if (Dialogs.hasMessage(request)) {
					Dialogs.reportError(parentDialog, request);
				}
				webUrlComboBox.removeAllItems();
				for (int i = 0; i < request.responseItems.size(); i++) {
					MessageRecord record = (MessageRecord) request.responseItems.get(i);
					if ((record.expiresAt & 1L) != 0L)
						webUrlComboBox.addItem(record.channel);
				}
				webUrlComboBox.setSelectedItem("");
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			context.statistics = false;
		}
		return true;
	}

	@Override
	public final boolean canGoNext() {
		if (webUrlComboBox.getSelectedItem().toString().trim().length() == 0) {
			Dialogs.showMessage(this, Messages.getString("restore.site.collection.weburl.empty"));
			GuiUtils.requestFocusDelayed(webUrlComboBox);
			return false;
		}
		return true;
	}

	@Override
	public final String getPageDescription() {
		return title;
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}
}
