/*
 * Wizard page that shows the items of the chosen SharePoint list or lists and records which ones
 * the user picks for recovery. On entry it checks options.recovery, which
 * SharePointListPanel.canGoNext sets when the list selection changes; only then does it build a
 * request from the shared RestoreSettings, send it through the ApiManager and fill the table from
 * the reply. Selection changes drive the wizard's Next button through updateButtonState, and
 * moving forward copies the selected rows into options.relocatedLogs.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AccountRecord2;
import app.userapi.MailEntry;

import ds.api.abstractapi.ApiManager;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Select Items to Recover
 */
public final class SharePointItemsPanel extends BasePage2 {

	private JLabel label = new JLabel();
	private JScrollPane scrollPane = new JScrollPane();
	private JTable table = new JTable();

	private SharePointTableModel itemModel = new SharePointTableModel();
	/**
	 * Shared with the other wizard pages; this page reads the connection and backup fields, the
	 * recovery flag and relocatedFiles, and writes relocatedLogs.
	 */
	private RestoreSettings options;
	private ApiManager restoreApi;
	private WizardDialog dialog;

	/**
	 * The title comes from a HelpTopics constant rather than from Messages, unlike the page
	 * description.
	 */
	@Override
	public final String getTitle() {
		return HelpTopics.vssSharepointSelectRestoreListItem;
	}

	public SharePointItemsPanel(WizardDialog dialog, ApiManager restoreApi, RestoreSettings options) {
		super();

		this.setLayout(new GridBagLayout());
		label.setText(Messages.getString("restore.site.collection.list.items")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(label, gridBagConstraints);
		// The preferred size only seeds the layout; the weights of 1.0 below let the scroll pane
		// grow with the page.
		scrollPane.setPreferredSize(new Dimension(500, 150));
		table.setModel(itemModel);
		// With auto-resize off, columns keep the widths set below and the scroll pane scrolls
		// sideways when they are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setViewportView(table);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(scrollPane, gridBagConstraints);

		this.table.setRowHeight(20);
		this.options = options;
		this.restoreApi = restoreApi;
		this.dialog = dialog;
		// With a dialog the page shares the wizard's lock; otherwise lock keeps the value
		// BasePage2 gave it.
		if (this.dialog != null)
			this.lock = dialog.getLock();

		// SharePointTableModel must report at least three columns, or getColumn throws while the
		// page is built.
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setPreferredWidth(200);
		table.getTableHeader().setReorderingAllowed(false);

		// restoreType 2 allows several rows at once, any other value only one; canGoNext copies
		// however many are selected.
		if (options.restoreType == 2)
			table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public final void valueChanged(ListSelectionEvent e) {
				updateButtonState();
			}

		});

	}

	/**
	 * getSelectedRow returns -1 with no selection, so Next is enabled exactly when at least one
	 * row is picked; runs on each selection change and each entry to the page.
	 */
	final void updateButtonState() {
		int row = table.getSelectedRow();
		if (row >= 0)
			dialog.setNextEnabledDelayed(true);
		else
			dialog.setNextEnabledDelayed(false);
	}

	@Override
	public final boolean canGoNext() {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return false;

		// compares with the previous selection; no state is changed here
		if (rows.length == 1 && options.relocatedLogs.size() == 1) {
			MailEntry sharepointAddress = itemModel.getRow(rows[0]);
			if (!options.relocatedLogs.get(0).currency.equals(sharepointAddress.currency)) {
			}
		}

		// The stored list is replaced, not merged, in the ascending order getSelectedRows returns:
		// selecting row 4 and then row 1 stores row 1 first, then row 4.
		options.relocatedLogs.clear();
		for (int i = 0; i < rows.length; i++) {

			MailEntry sharepointAddress = itemModel.getRow(rows[i]);
			options.relocatedLogs.add(sharepointAddress);
		}
		return true;
	}

	@Override
	public final boolean canEnter() {
		// The request is sent only while options.recovery is set, so coming back without changing
		// the list selection keeps the rows already loaded.
		if (options.recovery) {
			try {
				// The settings-to-field mapping differs from SharePointListPanel's ContactRecord,
				// where backupName goes to region and backupDescription to zipCode.
				AccountRecord2 temp = new AccountRecord2();
				temp.title = options.sqlUser;
				temp.key = options.sqlPassword;
				temp.code = options.hostName;
				temp.value = options.logPath;
				temp.tag = options.dataPath;
				temp.name = options.instanceName;
				temp.zipCode = options.backupName;
				temp.street = options.backupDescription;
				temp.token = options.targetDir;
				temp.comment = options.fileName;
				// The cut falls after the first ']' wherever it sits, provided some '[' exists:
				// "[SQL01]Farm" becomes "Farm" and "Farm [x] A" becomes " A"; a null name throws
				// and ends in the catch below.
				temp.description = options.sourceDevice.firstName;
				// drop a leading "[...]" prefix
				if (temp.description.indexOf("[") >= 0 && temp.description.indexOf("]") >= 0)
					temp.description = temp.description.substring(temp.description.indexOf("]") + 1);
				temp.owner = options.sourceDevice.lastName;
				// Without a target device, city stays unset on the request.
				if (options.targetDevice != null)
					temp.city = options.targetDevice.lastName;
				// Only the first stored list goes into region, even when the list page allowed
				// several.
				if (options.relocatedFiles.size() > 0)
					temp.region = options.relocatedFiles.get(0).city;
				restoreApi.execute(temp, AccountRecord2.INFO);

				// Reported errors do not stop the table from being filled from responseItems
				// afterwards.
				if (Dialogs.hasMessage(temp)) {
					Dialogs.reportError(dialog, temp);
				}
				itemModel.setRows(temp.responseItems);
			}
			catch (Exception e) {
				// Any failure is passed to ExceptionHandler and the page still opens with its
				// previous rows.
				ExceptionHandler.handle(e);
			}
			// Cleared even after a failure, so no retry happens until SharePointListPanel sets the
			// flag again.
			options.recovery = false;
		}
		// Next is re-evaluated on every entry, also when no request was sent.
		updateButtonState();
		return true;
	}

	@Override
	public final String getPageDescription() {
		return Messages.getString("restore.site.collection.select.list.items");
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

}
