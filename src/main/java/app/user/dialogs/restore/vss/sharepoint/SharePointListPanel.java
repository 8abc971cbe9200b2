/*
 * Wizard page that lists the SharePoint lists and libraries returned by a server request and lets
 * the user pick the ones to restore from. On entry, while options.checksum is set, it builds a
 * ContactRecord from the shared RestoreSettings, sends it through the ApiManager and loads the
 * reply into the list model. Moving forward stores the picked entries in options.relocatedFiles
 * and sets options.recovery when they differ from the previous pick, which makes
 * SharePointItemsPanel fetch its items again.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AddressRecord4;
import app.userapi.ContactRecord;

import ds.api.abstractapi.ApiManager;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SharePointListPanel extends BasePage2 {

	private JPanel mainPanel = new JPanel();
	private JLabel label = new JLabel();
	private JPanel listPanel = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private JList list = new JList();
	private RestoreSettings options;
	private SharePointNameListModel listModel;
	private ApiManager restoreApi;
	private WizardDialog dialog;

	/**
	 * Replaces the lock the constructor took from the dialog.
	 */
	@Override
	public final void setLock(ReentryGuard lock) {
		this.lock = lock;
	}

	@Override
	public final String getTitle() {
		return HelpTopics.vssSharepointSelectRestoreList;
	}

	public SharePointListPanel(WizardDialog dialog, ApiManager restoreApi, RestoreSettings options) {
		super();

		this.setLayout(new GridBagLayout());
		mainPanel.setLayout(new GridBagLayout());
		// Together with setLabelFor, the S mnemonic on this label moves keyboard focus to the
		// list.
		label.setDisplayedMnemonic('s');
		label.setLabelFor(list);
		label.setText(" " + "Lists, Customer Lists, and Document Libraries" + ":");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		mainPanel.add(label, gridBagConstraints);
		listPanel.setLayout(new GridBagLayout());
		scrollPane.setPreferredSize(new Dimension(500, 150));
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public final void valueChanged(ListSelectionEvent event) {
				updateButtonState();
			}

		});
		scrollPane.setViewportView(list);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		listPanel.add(scrollPane, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(listPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.add(mainPanel, gridBagConstraints);

		MnemonicSupport.applyMnemonics(this);
		this.dialog = dialog;
		this.restoreApi = restoreApi;
		this.options = options;
		// dialog is dereferenced here, so this page needs a non-null dialog, unlike
		// SharePointItemsPanel.
		this.lock = dialog.getLock();

		this.listModel = new SharePointNameListModel();
		list.setModel(listModel);

		// restoreType 1 allows several lists, any other value one; SharePointItemsPanel enables
		// several rows for restoreType 2 instead.
		if (options.restoreType == 1)
			list.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * getSelectedIndex returns -1 with no selection, so Next is enabled once any list is picked.
	 */
	final void updateButtonState() {
		int index = list.getSelectedIndex();
		if (index < 0)
			dialog.setNextEnabledDelayed(false);
		else
			dialog.setNextEnabledDelayed(true);
	}

	@Override
	public final boolean canGoNext() {
		int[] values = list.getSelectedIndices();
		if (values == null)
			return false;
		if (values.length == 0)
			return false;

		// a changed list selection makes the items page load again
		if (values.length == 1 && options.relocatedFiles.size() == 1) {
			AddressRecord4 list = listModel.getItem(values[0]);
			// Lists are compared by their city field, so an entry with the same city counts as
			// unchanged.
			if (!options.relocatedFiles.get(0).city.equals(list.city)) {
				// The flag is only ever set here, never cleared, so a reload still pending from an
				// earlier step stays pending.
				options.recovery = true;
			}
		}
		else {
			// Every other case forces a reload: a first visit with nothing stored, several lists
			// picked, or a change from several to one. Stored [A] with [A] picked keeps the flag
			// as it was; stored [A] with [B] or [A, B] sets it.
			options.recovery = true;
		}

		// Replaced in ascending index order; SharePointItemsPanel.canEnter sends the city of the
		// first entry.
		options.relocatedFiles.clear();
		for (int i = 0; i < values.length; i++) {
			AddressRecord4 list = listModel.getItem(values[i]);
			options.relocatedFiles.add(list);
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

	@Override
	public final boolean canEnter() {
		// The names are fetched only while checksum is set; it is cleared after the attempt, so
		// later entries reuse the loaded names.
		if (options.checksum) {
			try {
				// Same settings copy as SharePointItemsPanel.canEnter, except backupName goes to
				// region, backupDescription to zipCode, and no list is sent.
				ContactRecord temp = new ContactRecord();
				temp.title = options.sqlUser;
				temp.key = options.sqlPassword;
				temp.code = options.hostName;
				temp.value = options.logPath;
				temp.tag = options.dataPath;
				temp.name = options.instanceName;
				temp.region = options.backupName;
				temp.zipCode = options.backupDescription;
				temp.token = options.targetDir;
				temp.comment = options.fileName;
				// Same cut as the items page: "[SQL01]Farm" becomes "Farm"; a null name throws and
				// ends in the catch below.
				temp.description = options.sourceDevice.firstName;
				// drop a leading "[...]" prefix
				if (temp.description.indexOf("[") >= 0 && temp.description.indexOf("]") >= 0)
					temp.description = temp.description.substring(temp.description.indexOf("]") + 1);
				temp.owner = options.sourceDevice.lastName;
				if (options.targetDevice != null)
					temp.city = options.targetDevice.lastName;
				restoreApi.execute(temp, ContactRecord.INFO);

				// Reported errors do not stop the model from being cleared and refilled.
				if (Dialogs.hasMessage(temp)) {
					Dialogs.reportError(dialog, temp);
				}
				// If the request throws, this is skipped and the earlier names stay in the list.
				listModel.clear();
				listModel.setItems(temp.responseItems);
			}
			catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			// Cleared even after a failure, so entering again does not retry the request.
			options.checksum = false;
		}
		updateButtonState();
		return true;
	}

	@Override
	public final String getPageDescription() {
		return Messages.getString("restore.site.collection.select.list");
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	/**
	 * Nothing runs here; the pick is saved in canGoNext.
	 */
	@Override
	public final void execute() {
	}

}
