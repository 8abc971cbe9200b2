package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AccountInfo;
import app.userapi.BackupItem;
import app.userapi.MessageRecord;

import ds.api.abstractapi.ApiManager;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.userutil.UserUtil;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page picking the SQL Server instance of the SharePoint farm on the server chosen on the
 * previous page, and the content databases whose sites are restored. The instance goes to
 * instanceName, the databases to databaseList (one BackupItem each, by name).
 */
public final class SqlServerSelectPanel extends BasePage2 {

	private JPanel mainPanel = new JPanel();
	private JLabel instanceLabel = new JLabel();
	private JList instanceList = new JList();
	private JLabel databaseLabel = new JLabel();
	private JList databaseList = new JList();
	private DefaultListModel instanceModel = new DefaultListModel();
	private DefaultListModel databaseModel = new DefaultListModel();
	private RestoreSettings options;
	private ApiManager restoreApi;
	private WizardDialog dialog;
	/** The server and instance the lists were loaded for; a change loads them again. */
	private String loadedServer = null;
	private String loadedInstance = null;

	@Override
	public final void setLock(ReentryGuard lock) {
		this.lock = lock;
	}

	@Override
	public final String getTitle() {
		return HelpTopics.vssSharepointSelectDatabaseRestoreLocation;
	}

	public SqlServerSelectPanel(WizardDialog dialog, ApiManager restoreApi, RestoreSettings options) {
		super();

		this.setLayout(new GridBagLayout());
		mainPanel.setLayout(new GridBagLayout());

		instanceLabel.setDisplayedMnemonic('i');
		instanceLabel.setLabelFor(instanceList);
		instanceLabel.setText(Messages.getString("restore.site.collection.select.db.server") + ":");
		mainPanel.add(instanceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		instanceList.setModel(instanceModel);
		instanceList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		instanceList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public final void valueChanged(ListSelectionEvent event) {
				if (!event.getValueIsAdjusting())
					loadDatabases();
			}
		});
		JScrollPane instanceScroll = new JScrollPane(instanceList);
		instanceScroll.setPreferredSize(new Dimension(500, 90));
		mainPanel.add(instanceScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		databaseLabel.setDisplayedMnemonic('d');
		databaseLabel.setLabelFor(databaseList);
		databaseLabel.setText(Messages.getString("restore.site.collection.select.database") + ":");
		mainPanel.add(databaseLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		databaseList.setModel(databaseModel);
		databaseList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		databaseList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public final void valueChanged(ListSelectionEvent event) {
				updateButtonState();
			}
		});
		JScrollPane databaseScroll = new JScrollPane(databaseList);
		databaseScroll.setPreferredSize(new Dimension(500, 150));
		mainPanel.add(databaseScroll, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		this.add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		MnemonicSupport.applyMnemonics(this);
		this.dialog = dialog;
		this.restoreApi = restoreApi;
		this.options = options;
		this.lock = dialog.getLock();
	}

	/** Next is enabled only while an instance and at least one database are selected. */
	final void updateButtonState() {
		dialog.setNextEnabledDelayed(instanceList.getSelectedIndex() >= 0 && databaseList.getSelectedIndex() >= 0);
	}

	/** Asks the server's SQL Server instances with the database login of the previous page. */
	private void loadInstances() {
		instanceModel.clear();
		databaseModel.clear();
		loadedInstance = null;
		try {
			AccountInfo request = new AccountInfo();
			request.title = options.serverName;
			request.subtitle = options.dataPath;
			request.code = options.logPath;
			request.note = "?";
			restoreApi.execute(request, AccountInfo.HEADER_SPEC);
			if (Dialogs.hasMessage(request)) {
				Dialogs.reportError(dialog, request);
			}
			for (int i = 0; i < request.responseItems.size(); i++) {
				MessageRecord record = (MessageRecord) request.responseItems.get(i);
				// Negative modes are server properties, not instances.
				if (record.mode >= 0)
					instanceModel.addElement(UserUtil.decodeHexEscapes(record.topic));
			}
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// The instance chosen before is selected again when the server still has it.
		if (options.instanceName != null)
			instanceList.setSelectedValue(options.instanceName, true);
	}

	/** Asks the SharePoint content databases of the chosen instance. */
	final void loadDatabases() {
		String instance = (String) instanceList.getSelectedValue();
		if (instance == null || instance.equals(loadedInstance)) {
			updateButtonState();
			return;
		}
		loadedInstance = instance;
		databaseModel.clear();
		try {
			AccountInfo request = new AccountInfo();
			request.title = options.serverName;
			request.subtitle = options.sqlPassword;
			request.code = options.sqlUser;
			request.note = "\u0007" + instance;
			restoreApi.execute(request, AccountInfo.HEADER_SPEC);
			if (Dialogs.hasMessage(request)) {
				Dialogs.reportError(dialog, request);
			}
			for (int i = 0; i < request.responseItems.size(); i++) {
				MessageRecord record = (MessageRecord) request.responseItems.get(i);
				if (record.mode == 0L)
					databaseModel.addElement(record.payload);
			}
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		updateButtonState();
	}

	@Override
	public final boolean canGoNext() {
		int[] values = databaseList.getSelectedIndices();
		if (instanceList.getSelectedIndex() < 0 || values == null || values.length == 0)
			return false;

		String instance = (String) instanceList.getSelectedValue();
		// Another instance or database set makes the following pages load again.
		boolean changed = !instance.equals(options.instanceName) || values.length != options.databaseList.size();
		for (int i = 0; !changed && i < values.length; i++)
			changed = !databaseModel.get(values[i]).equals(((BackupItem) options.databaseList.get(i)).name);
		if (changed)
			options.checksum = true;
		options.instanceName = instance;

		options.databaseList.clear();
		for (int i = 0; i < values.length; i++) {
			BackupItem database = new BackupItem();
			database.name = (String) databaseModel.get(values[i]);
			options.databaseList.add(database);
		}
		return true;
	}

	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	public final boolean applyPage() {
		return true;
	}

	/** Loads the instances when the page is entered for another server than last time. */
	@Override
	public final boolean canEnter() {
		if (options.serverName != null && !options.serverName.equals(loadedServer)) {
			loadedServer = options.serverName;
			loadInstances();
		}
		updateButtonState();
		return true;
	}

	@Override
	public final String getPageDescription() {
		return Messages.getString("restore.site.collection.select.database");
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final void execute() {
	}

}
