package app.user.dialogs.filesum.discover;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.table.filesum.CredentialsTableModel;
import ds.user.userutil.UserUtil;
import app.userapi.CounterRecord2;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import app.userapi.SessionInfo3;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page that lists host and credential pairs read from the session API and, on Next, sends
 * them all back in one request.
 */
public final class CredentialSelectPanel
	extends JPanel
	implements WizardPage
{
	/**
	 * Shared by the add, modify and delete handlers so a second click cannot open another dialog
	 * while one is still being handled.
	 */
	ReentryGuard busyGuard = new ReentryGuard();
	private ApiManager sessionApi;
	WizardDialog dialogHost;
	CredentialsTableModel credentialModel = new CredentialsTableModel();
	TableSorter credentialSorter = new TableSorter(credentialModel);

	private OrderRecord2 options;
	/**
	 * Column widths are set on the first canEnter call rather than in the constructor.
	 */
	private boolean firstShow = true;
	public DiscoverPanel configState;
	private JButton addButton;
	private JButton deleteButton;
	private JButton modifyButton;
	private JCheckBox overwriteCheck;
	private JPanel credentialPanel;
	private JScrollPane tableScroll;
	JTable credentialTable;

	@Override
	public final boolean canEnter()
	{
		// Runs only once; the table needs at least three columns or getColumn throws.
		if (firstShow){
			firstShow = false;
			credentialTable.getColumnModel().getColumn(0).setPreferredWidth(125);
			credentialTable.getColumnModel().getColumn(1).setPreferredWidth(120);
			credentialTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		}
		return true;
	}

	@Override
	public final boolean canGoNext()
	{
		//  Go through the table and generate a list of
		//  net credentials.
		try {

			// Errors while building or sending the request are handled here and do not block the
			// page, so Next still returns true.
			try {
				CounterRecord2 req = new CounterRecord2();
				req.createdTime = 0;
				req.modifiedTime = 0;
				req.expiryTime = 0;

				try {
					// Rows are sent in sorter order, so the request order follows the sort on
					// column 2 and not the order in the model.
					credentialSorter.sortByColumn(2);
					for (int i=0; i<credentialModel.getRowCount(); ++i){
						int rowIndex = credentialSorter.convertRowIndexToModel(i);

						// Each row becomes two items sharing start 1: end 1 carries the host and
						// end 2 the encrypted signature. loadEntries reads the same end codes
						// back.
						SessionInfo3 si = new SessionInfo3();
						si.start = 1;
						si.end = 1;
						si.reason = credentialModel.getItem(rowIndex).host;
						si.active = false;
						req.requestItems.add(si);

						// The second item is marked active, unlike the host item above it.
						si = new SessionInfo3();
						si.start = 1;
						si.end = 2;
						si.reason = UserUtil.encrypt(credentialModel.getItem(rowIndex).signature);
						si.active = true;

						req.requestItems.add(si);
					}
				} catch (java.lang.Exception e) {
					ExceptionHandler.handle(e);
				}

				// Uses KIND_B to store; the constructor reads with KIND_D.
				sessionApi.execute(req, CounterRecord2.KIND_B);
				// The request is handed to the dialog helper after the call so any error it
				// reports can be shown.
				Dialogs.showError(dialogHost, req);
			} catch (java.lang.Exception e) {
				ExceptionHandler.handle(e);
			}

			// Bit 2 follows the check box each time Next is pressed.
			if (overwriteCheck.isSelected()){
				options.flags |= 2L;
			} else {
				options.flags &= ~2L;
			}

		} catch (java.lang.Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}

		return true;
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("dialogs.filesum.discover.SetCredentials.Desc");
	}

	@Override
	public final String getTitle()
	{
		return HelpTopics.specifyNetworkCredentialsLanShareDiscovery;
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

	@Override
	public final void execute()
	{
	}

	@Override
	public final boolean applyPage()
	{
		return true;
	}

	/**
	 * Modify and Delete are enabled only while a row is selected.
	 */
	public final void refreshButtons()
	{
		int selRow = credentialTable.getSelectedRow();
		deleteButton.setEnabled(selRow >= 0);
		modifyButton.setEnabled(selRow >= 0);
	}

	/**
	 * Pairs items into credentials: a host (end 1) and a signature (end 2), in either order. Items
	 * with other end values are skipped. A later host overwrites an earlier one until its
	 * signature arrives, and a trailing unpaired item is dropped.
	 */
	private void loadEntries(CounterRecord2 request)
	{
		//  Convert the discovery results to usable format for
		//  the GUI elements.
		ProfileRecord6 credential = new ProfileRecord6();
		boolean foundHost = false;
		boolean foundCred = false;
		long ordNum = 1;
		for (Object entry : request.responseItems){
			SessionInfo3 item = ((SessionInfo3)entry);
			if (item.end == 1){
				credential.host = item.reason;
				foundHost = true;
			}else if (item.end == 2){
				credential.signature = item.reason;
				foundCred = true;
			}

			if (foundHost && foundCred){
				// Priorities are numbered 1, 2, 3 in the order the pairs complete. For example,
				// items host A, sig, host B, sig give A=1 and B=2.
				credential.flagsA = ordNum++;
				credential.query = "";
				credentialModel.addItem(credential);

				//  Reset things for the next set of credentials.
				credential = new ProfileRecord6();
				foundHost = false;
				foundCred = false;
			}
		}

	}

	/**
	 * Builds only the controls. sessionApi, dialogHost and options stay null, so canGoNext and the
	 * button handlers cannot be used on this instance.
	 */
	public CredentialSelectPanel()
	{
		buildUi();
		MnemonicSupport.applyMnemonics(this);
	}

	public CredentialSelectPanel(ApiManager sessionApi_, WizardDialog dialogHost_, OrderRecord2 options_)
	{
		sessionApi = sessionApi_;
		dialogHost = dialogHost_;
		options = options_;

		buildUi();

		try {

			CounterRecord2 req = new CounterRecord2();
			req.createdTime = 0;
			req.modifiedTime = 0;
			req.expiryTime = 0;

			// Loads the stored credentials. If this throws, the table stays empty but the
			// selection wiring below still runs.
			sessionApi.execute(req, CounterRecord2.KIND_D);
			Dialogs.showError(dialogHost, req);

			loadEntries(req);

		} catch (java.lang.Exception e) {
			ExceptionHandler.handle(e);
		}

		// Single selection keeps getSelectedRow meaningful for the modify and delete handlers.
		credentialTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		credentialTable.getSelectionModel().addListSelectionListener( new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent le){
				refreshButtons();
			}
		} );

		deleteButton.setEnabled(false);
		modifyButton.setEnabled(false);

	}

	private void buildUi()
	{
		credentialPanel = new JPanel();
		tableScroll = new JScrollPane();
		credentialTable = new JTable();
		addButton = new FlatButton();
		modifyButton = new FlatButton();
		deleteButton = new FlatButton();
		overwriteCheck = new JCheckBox();

		setLayout(new GridBagLayout());

		credentialPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.discover.SelectCredentials.GlobalCredentials")));
		credentialPanel.setLayout(new GridBagLayout());

		// Preferred size only; the weights below let the scroll pane grow with the panel.
		tableScroll.setPreferredSize(new Dimension(230, 90));
		credentialTable.setModel(credentialSorter);
		// With auto-resize off, the widths set in canEnter are kept and the table scrolls
		// sideways.
		credentialTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		tableScroll.setViewportView(credentialTable);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		credentialPanel.add(tableScroll, gridBagConstraints);

		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		addButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				addButton_actionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialPanel.add(addButton, gridBagConstraints);

		modifyButton.setIcon(PictureIcons.modifyIcon);
		modifyButton.setMnemonic('m');
		modifyButton.setText(Messages.getString("button.modify"));
		modifyButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				modifyHostRoute_actionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialPanel.add(modifyButton, gridBagConstraints);

		deleteButton.setIcon(PictureIcons.removeIcon);
		deleteButton.setMnemonic('d');
		deleteButton.setText(Messages.getString("button.delete"));
		deleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				deleteButton_actionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialPanel.add(deleteButton, gridBagConstraints);

		// Row 1 of the page is used, so row 0 is left empty above the titled panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 5, 0, 5);
		add(credentialPanel, gridBagConstraints);

		overwriteCheck.setMnemonic('o');
		overwriteCheck.setText(Messages.getString("dialogs.filesum.discover.SelectCredentials.OverwriteCred"));
		overwriteCheck.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				this_actionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(overwriteCheck, gridBagConstraints);
	}

	private void this_actionPerformed(ActionEvent evt)
	{
	}

	private void addButton_actionPerformed(ActionEvent evt)
	{
		try {
			busyGuard.enter();

			// Passes the current items, presumably so the dialog can check against them. The null
			// marks a new entry.
			SetCredentialsDialog dlg = new SetCredentialsDialog(dialogHost, true, credentialModel.getItems(), null);
			dlg.setLocation(GuiUtils.getCenteredLocation(dialogHost, dlg));
			// The dialog is pushed on the host's modal stack while shown. The pop relies on show()
			// blocking until it closes.
			dialogHost.pendingActions.enqueue(dlg);
			dlg.show();
			dialogHost.pendingActions.cancel(dlg);
			// A result of 1 is treated as accepted; any other value discards the input.
			if (dlg.getResult() == 1){
				ProfileRecord6 profileRecord = new ProfileRecord6();
				profileRecord.host = dlg.getConnectAs();
				profileRecord.query = dlg.getFrom();
				profileRecord.flagsA = dlg.getPriority();
				profileRecord.signature = dlg.getPassword();
				credentialModel.addItem(profileRecord);
			}
		} catch (ReentryException e){
			return;
		} finally {
			busyGuard.exit();
		}
	}

	private void modifyHostRoute_actionPerformed(ActionEvent evt)
	{
		try {
			busyGuard.enter();
			if (credentialTable.getSelectedRow() < 0){
				return;
			}

			//  Display the dialog with the appropriate fields filled in.
			int rowNum = credentialSorter.convertRowIndexToModel(credentialTable.getSelectedRow());
			ProfileRecord6 profileRecord = credentialModel.getItem(rowNum);

			SetCredentialsDialog dlg =
				new SetCredentialsDialog(dialogHost, true, credentialModel.getItems(), profileRecord);
			dlg.setConnectAs(profileRecord.host);
			dlg.setFrom(profileRecord.query);
			// flagsA is a long, narrowed to int for the dialog.
			dlg.setPriority((int)profileRecord.flagsA);
			dlg.setPassword(profileRecord.signature);

			dlg.setLocation(GuiUtils.getCenteredLocation(dialogHost, dlg));
			dialogHost.pendingActions.enqueue(dlg);
			dlg.show();
			dialogHost.pendingActions.cancel(dlg);
			if (dlg.getResult() == 1){
				// The record is edited in place, so the model is only told which row changed.
				profileRecord.host = dlg.getConnectAs();
				profileRecord.query = dlg.getFrom();
				profileRecord.flagsA = dlg.getPriority();
				profileRecord.signature = dlg.getPassword();
				credentialModel.notifyRowUpdated(rowNum);
			}
		} catch (ReentryException e){
			return;
		} finally {
			busyGuard.exit();
		}
	}

	private void deleteButton_actionPerformed(ActionEvent evt)
	{
		try {
			busyGuard.enter();
			if (credentialTable.getSelectedRow() < 0){
					return ;
			}

			//  Remove the row from the table.
			int rowNum = credentialSorter.convertRowIndexToModel(credentialTable.getSelectedRow());
			// Once removed, the selection is gone or shifted, so the button state is refreshed.
			credentialModel.removeItem(rowNum);

			refreshButtons();
		} catch (ReentryException e){
			return;
		} finally {
			busyGuard.exit();
		}
	}

}
