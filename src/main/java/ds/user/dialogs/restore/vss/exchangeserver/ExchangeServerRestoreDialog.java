/*
 * Wizard page that picks where selected databases are restored: either the original host taken
 * from the request or an alternate computer chosen in SelectComputerDialog, plus a restore path
 * and a logs path for each database row. loadFromRequest and chooseAlternateLocation write the
 * same host and credential fields, and loadLocations rebuilds the table from restorePanel's
 * current selection. The PathCellEditor on columns 2 and 3 calls choose, which fills a row's path
 * from SelectDirectoryDialog4. canEnter reloads when the selection has changed, canGoNext demands
 * every path and any requested credentials, and accept copies the fields and the row paths into
 * the outgoing UserProfile in row order.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.SelectComputerDialog;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import ds.user.dialogs.restore.vss.ResultCallback;
import app.user.dialogs.setspopup.CredentialsDialog;
import ds.user.userutil.UserUtil;
import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;

public final class ExchangeServerRestoreDialog extends BasePage2 implements ValueChooser, ResultCallback {

	private ApiManager service;
	UserProfile2 request;
	private RestoreSelectionPanel restorePanel;
	private MailboxTableModel locationModel = new MailboxTableModel();
	WizardDialog parentDialog;
	/**
	 * Host used for the restore: request.title after loadFromRequest, or the computer picked in
	 * chooseAlternateLocation with its two leading characters dropped when the path holds a
	 * backslash.
	 */
	private String alternatePath;
	private String alternateName;
	/**
	 * setSource, setName, setPath and setIndex carry the credential parts sent by accept and
	 * passed to SelectDirectoryDialog4; they are filled from the request, from
	 * SelectComputerDialog or from promptForSets.
	 */
	String setName;
	String setPath;
	String setSource;
	private int setIndex;
	/**
	 * sizeLimit, startTime and endTime are only carried from the request or the computer dialog
	 * through to accept.
	 */
	private long sizeLimit;
	private long startTime;
	private long endTime;
	boolean askCredentials = false;

	private PathCellEditor cellEditor;
	/**
	 * Last restorePanel change count seen by canEnter; starting at -1 makes the first entry reload
	 * unless the count is itself -1.
	 */
	private long lastRefreshCount = -1;

	private String pageDescription = ds.errmsg.Messages.getString("dialogs.restore.selectLocation");//$NON-NLS-1$

	JButton browseButton;
	JCheckBox credentialsCheckBox;
	private JLabel label;
	private JScrollPane tableScrollPane;
	JRadioButton alternateRadio;
	JRadioButton originalRadio;
	JTable locationTable;
	JTextField alternateField;

	@Override
	public final String getTitle() {
		return HelpTopics.vssExchangeGranularRestoreDbLocation;
	}

	/**
	 * Builds only the widgets; it sets no request, service, restore panel or parent dialog, which
	 * the other methods read.
	 */
	public ExchangeServerRestoreDialog() {
		initComponents();
		locationTable.setRowHeight(20);
		MnemonicSupport.applyMnemonics(this);
	}

	public ExchangeServerRestoreDialog(
		ApiManager session,
		UserProfile2 request,
		RestoreSelectionPanel restoreSelectionPanel,
		WizardDialog parentDialog) {
		initComponents();
		locationTable.setRowHeight(25);
		this.request = request;

		this.service = session;
		restorePanel = restoreSelectionPanel;
		this.parentDialog = parentDialog;
		if (this.parentDialog != null) {
			// Uses the wizard's lock, so the reentry guard in the alternate-radio handler shares
			// it with the wizard.
			lock = this.parentDialog.getLock();
		}

		ButtonGroup restoreLocationGroup = new ButtonGroup();
		restoreLocationGroup.add(originalRadio);
		restoreLocationGroup.add(alternateRadio);

		setColumnWidths();
		locationTable.getTableHeader().setReorderingAllowed(false);
		locationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The checkbox stays hidden until updateLocationControls shows it for the original
		// location; it starts checked only when request.level is zero or more.
		credentialsCheckBox.setVisible(false);
		if (this.request.level < 0) {
			credentialsCheckBox.setEnabled(false);
			credentialsCheckBox.setSelected(false);
		} else {
			credentialsCheckBox.setEnabled(true);
			credentialsCheckBox.setSelected(true);
		}

		alternateField.setText(this.request.email);

		// One editor instance serves both path columns; it calls back into choose with this page
		// as the ValueChooser.
		cellEditor = new PathCellEditor(this);
		locationTable.getColumnModel().getColumn(2).setCellEditor(cellEditor);
		locationTable.getColumnModel().getColumn(3).setCellEditor(cellEditor);
	}

	/**
	 * askCredentials decides whether the credentials checkbox appears for the original location
	 * and whether picking the alternate radio opens the computer dialog at once.
	 */
	public final void setAskCredentials(boolean askCredentials, int counter) {
		this.askCredentials = (askCredentials);
	}

	/**
	 * Copies the host and credential parts from the request only when one of the compared values
	 * differs from the current fields, so unchanged state is not reset; the host field is then
	 * refreshed either way.
	 */
	final void loadFromRequest() {
		if (!request.title.equals(alternatePath)
			|| !request.email.equals(alternateName)
			|| !request.keyword.equals(setSource)
			|| !request.code.equals(setName)
			|| !request.label.equals(setPath)
			|| setIndex != request.level) {

			alternatePath = request.title;
			alternateName = request.email;
			setSource = request.keyword;
			setName = request.region;
			setPath = request.label;
			setIndex = request.level;

			sizeLimit = request.revision;
			startTime = request.counter;
			endTime = request.total;
		}

		// For the local computer the field shows GuiUtils' label for request.title rather than the
		// raw path.
		if (UserUtil.isLocalComputerName(request.email)) {
			alternateField.setText(GuiUtils.getComputerLabel(request.title));
		} else {
			alternateField.setText(alternatePath);
		}
	}

	/**
	 * Rebuilds the table from restorePanel's selection; rows keep the entries' order, which accept
	 * relies on when it matches rows to entries by index.
	 */
	final void loadLocations() {
		try {
			UserProfile options = new UserProfile();
			restorePanel.fillSelection(options, false);

			locationModel.clear();
			for (int i = 0; i < options.responseItems.size(); i++) {
				ServerEndpoint dbi = options.getEntry(i);
				MailboxRow mailboxInfo = new MailboxRow();
				// Drops the last character, then keeps the text after the last backslash, so
				// "D:\Data\DB1\" becomes "DB1"; an empty path makes substring throw, and the catch
				// hands that to ExceptionHandler.
				mailboxInfo.databaseName = dbi.path;
				mailboxInfo.databaseName = mailboxInfo.databaseName.substring( 
					0,
					mailboxInfo.databaseName.length() - 1);
				mailboxInfo.databaseName = mailboxInfo.databaseName.substring(
					mailboxInfo.databaseName.lastIndexOf("\\") + 1);
				locationModel.addRow(mailboxInfo);
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Columns 1 to 3 start at 200 pixels; column 0 is pinned to 20 by equal minimum and maximum
	 * widths, and AUTO_RESIZE_OFF keeps the table from stretching them.
	 */
	private void setColumnWidths() {
		int[] colWidth = { 20, 200, 200, 200 };
		for (int i = 0; i < colWidth.length; i++) {
			locationTable.getColumnModel().getColumn(i).setWidth(colWidth[i]);
			locationTable.getColumnModel().getColumn(i).setPreferredWidth(colWidth[i]);
		}
		locationTable.getColumnModel().getColumn(0).setWidth(colWidth[0]);
		locationTable.getColumnModel().getColumn(0).setMaxWidth(colWidth[0]);
		locationTable.getColumnModel().getColumn(0).setMinWidth(colWidth[0]);
	}

	@Override
	public final void accept(UserProfile options) {
		options.gender = setIndex;
		options.firstName = alternatePath;
		options.company = alternateName;
		options.street = setSource;
		options.phone = setName;
		options.displayName = setPath;
		options.notes = "";
		options.points = sizeLimit;
		options.level = startTime;
		options.score = endTime;

		int index = 0;
		// Leading backslashes are stripped from the host sent with the request, so "\\\\SRV"
		// becomes "SRV".
		while (index < options.firstName.length() && options.firstName.charAt(index) == '\\') {
			index++;
		}

		if (index > 0) {
			options.firstName = options.firstName.substring(index);
		}

		// Row i is paired with entry i, so the options must list the same entries in the same
		// order as when loadLocations built the table.
		for (int i = 0; i < options.responseItems.size(); i++) {
			MailboxRow mailb = locationModel.getRow(i);
			ServerEndpoint dbi = options.getEntry(i);
			dbi.digest = mailb.restoreTo;
			dbi.scheme = mailb.logsTo;
		}
	}

	private void initComponents() {

		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		tableScrollPane = new JScrollPane();
		locationTable = new JTable();
		label = new JLabel();
		originalRadio = new JRadioButton();
		alternateRadio = new JRadioButton();
		alternateField = new JTextField();
		browseButton = new FlatButton();

		credentialsCheckBox = new JCheckBox();
		tableScrollPane.setPreferredSize(new Dimension(300, 150));
		locationTable.setModel(locationModel);

		// With auto-resize off, the scroll pane scrolls sideways instead of squeezing the 620
		// pixels of columns.
		locationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScrollPane.setViewportView(locationTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(tableScrollPane, gridBagConstraints);

		label.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));//$NON-NLS-1$ 

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		add(label, gridBagConstraints);

		originalRadio.setMnemonic('o');
		originalRadio.setSelected(true);
		originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));//$NON-NLS-1$ 
		originalRadio.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				updateLocationControls();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(originalRadio, gridBagConstraints);

		alternateRadio.setMnemonic('a');
		alternateRadio.setText(Messages.getString(
			"dialogs.restore.panel.SelectAllLocation.AlternateLocation"));//$NON-NLS-1$ 
		// Runs under the page lock with the glass pane shown; a ReentryException from a second
		// click is swallowed, and the finally block always releases the lock and hides the pane.
		alternateRadio.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				ExchangeServerRestoreDialog fr = ExchangeServerRestoreDialog.this;
				try {
					fr.lock.enter();
					fr.parentDialog.getGlassPane().setVisible(true);

					// finish any running cell edit before the locations are reloaded
					int editingRow = fr.locationTable.getEditingRow();
					int editingColumn = fr.locationTable.getEditingColumn();
					if (editingRow >= 0 && editingColumn >= 0) {
						fr.locationTable.getCellEditor(editingRow, editingColumn).stopCellEditing();
					}

					// When credentials are wanted, the computer dialog opens at once; cancelling
					// it reselects the original radio and reloads from the request before
					// returning.
					if (fr.askCredentials && !fr.chooseAlternateLocation()) {
						fr.originalRadio.setSelected(true);
						fr.updateLocationControls();
						return;
					}

					if (fr.originalRadio.isSelected()) {
						fr.loadFromRequest();
					} else {
						fr.credentialsCheckBox.setVisible(false);
					}
					// Reloads rows even when the computer dialog was skipped, so any paths typed
					// in earlier are cleared.
					fr.loadLocations();
					fr.alternateField.setEnabled(fr.alternateRadio.isSelected());
					fr.browseButton.setEnabled(fr.alternateRadio.isSelected());
				} catch (ReentryException e) {
					// another action is already in progress
				} finally {
					fr.lock.exit();
					fr.parentDialog.getGlassPane().setVisible(false);
				}
			}

		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(alternateRadio, gridBagConstraints);

		alternateField.setEditable(false);
		alternateField.setEnabled(false);
		alternateField.setMaximumSize(new Dimension(2147483647, 20));
		alternateField.setPreferredSize(new Dimension(57, 20));
		// Gaining focus only re-syncs the field, the browse button and the checkbox with the radio
		// state.
		alternateField.addFocusListener(new java.awt.event.FocusAdapter() {
			public final void focusGained(java.awt.event.FocusEvent evt) {
				ExchangeServerRestoreDialog fr = ExchangeServerRestoreDialog.this;
				if (!fr.originalRadio.isSelected()) {
					fr.credentialsCheckBox.setVisible(false);
				}
				fr.alternateField.setEnabled(fr.alternateRadio.isSelected());
				fr.browseButton.setEnabled(fr.alternateRadio.isSelected());
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		add(alternateField, gridBagConstraints);

		browseButton.setText(">>"); //$NON-NLS-1$
		browseButton.setEnabled(false);
		browseButton.setMaximumSize(new Dimension(50, 20));
		browseButton.setMinimumSize(new Dimension(50, 20));
		browseButton.setPreferredSize(new Dimension(50, 20));
		// chooseAlternateLocation shows the glass pane itself; the finally block hides it whether
		// the dialog was accepted or cancelled.
		browseButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				
				ExchangeServerRestoreDialog fr = ExchangeServerRestoreDialog.this;
				try {
					fr.chooseAlternateLocation();
				} finally {
					fr.parentDialog.getGlassPane().setVisible(false);
				}
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 20);
		add(browseButton, gridBagConstraints);

		credentialsCheckBox.setMnemonic('s');
		credentialsCheckBox.setText(Messages.getString("label.AskNetworkCredentials"));//$NON-NLS-1$ 
		credentialsCheckBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				ExchangeServerRestoreDialog fr = ExchangeServerRestoreDialog.this;
				// Unchecking restores the request's credential parts, discarding any that
				// promptForSets stored.
				if (!fr.credentialsCheckBox.isSelected()) {
					fr.setSource = fr.request.keyword;
					fr.setName = fr.request.region;
					fr.setPath = fr.request.label;
				}
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		add(credentialsCheckBox, gridBagConstraints);
	}

	/**
	 * Shows SelectComputerDialog and, on result 1, stores its host, server, account, login,
	 * domain, mode and range, then reloads the table and returns true; any other result leaves
	 * every field unchanged and returns false.
	 */
	final boolean chooseAlternateLocation() {
		
		parentDialog.getGlassPane().setVisible(true);

		if (!originalRadio.isSelected()) {
			credentialsCheckBox.setVisible(false);
		}
		alternateField.setEnabled(alternateRadio.isSelected());
		browseButton.setEnabled(alternateRadio.isSelected());

		SelectComputerDialog computerDialog = new SelectComputerDialog(parentDialog, true, request, service);
		computerDialog.setLocationRelativeTo(parentDialog);
		parentDialog.addPendingAction(computerDialog);

		computerDialog.show();
		parentDialog.removePendingAction(computerDialog);

		if (computerDialog.getResult() == 1) {
			// A path with a backslash is taken to start with two of them, so "\\SRV" becomes
			// "SRV".
			if (computerDialog.selectedPath.indexOf('\\') >= 0) {
				alternatePath = computerDialog.selectedPath.substring(2);
			} else {
				alternatePath = computerDialog.selectedPath;
			}

			alternateField.setText(alternatePath);
			// When the chosen host is this computer, with or without the leading backslashes, and
			// a server was picked, the field shows the server name instead.
			if (alternatePath.equals(UserSession.computerName)
				|| ("\\\\" + alternatePath).equals(UserSession.computerName))//$NON-NLS-1$ 
			{
				if (computerDialog.isServerSelected()) {
					alternateField.setText(computerDialog.serverName);
				}
			}

			String name = computerDialog.hostPath;
			alternateName = computerDialog.serverName;
			setSource = computerDialog.account;
			setName = computerDialog.loginName;
			setPath = computerDialog.domain;

			setIndex = computerDialog.credentialMode;

			sizeLimit = computerDialog.dataSize;
			startTime = computerDialog.startOffset;
			endTime = computerDialog.endOffset;

			loadLocations();
			return true;
		}
		return false;
	}

	/**
	 * Only the original choice reloads the request data and table and shows the checkbox per
	 * askCredentials; the alternate choice just enables the field and browse button.
	 */
	final void updateLocationControls() {
		parentDialog.getGlassPane().setVisible(true);
		if (originalRadio.isSelected()) {
			loadFromRequest();
			loadLocations();
			credentialsCheckBox.setVisible(askCredentials);
		}

		alternateField.setEnabled(alternateRadio.isSelected());
		browseButton.setEnabled(alternateRadio.isSelected());
		parentDialog.getGlassPane().setVisible(false);

	}

	/**
	 * Asks for a token, password and service, then checks them with a KIND_2 call, repeating until
	 * the call returns no message or the user cancels; on success it stores the credentials and
	 * hides the checkbox so later steps do not ask again.
	 */
	private boolean promptForSets() {
		try {
			CredentialsDialog dialog = new CredentialsDialog(parentDialog, true);
			dialog.setLocationRelativeTo(parentDialog);
			// Entry 0 is the localized "none" label, followed by every name in
			// UserSession.serviceNames in order.
			String[] names = new String[UserSession.serviceNames.length + 1];
			names[0] = Messages.getString("label.none");//$NON-NLS-1$ 
			for (int i = 0; i < UserSession.serviceNames.length; i++) {
				names[i+1] = UserSession.serviceNames[i];                                                                                                                                           
			}
			dialog.setServiceItems(names);
			dialog.configureForMode(false, request.flags, request.status);
			// This local record hides the request field; the field is reached through this.request
			// below.
			ProfileRecord4 request = new ProfileRecord4();
			String keyword;
			String code;
			String email;
			while (true) {
				parentDialog.addPendingAction(dialog);
				dialog.show();
				parentDialog.removePendingAction(dialog);
				if (dialog.getResult() == 0) {
					return false;
				}

				keyword = dialog.getToken();
				// Only the encoded form of the password is sent and later kept in setPath.
				code = StreamCodec.encodeString(dialog.getPassword());

				email = dialog.getSelectedService().toString();
				request.width = 3;
				request.optionFlags = 3;
				request.title = this.request.email;
				request.path = code;
				request.author = keyword;
				request.owner = email;
				request.summary = this.request.alias;

				// pageCount keeps a negative request level; otherwise "." gives 1, and a service
				// name from serviceNames gives 1 only when request.flags has bit value 4 set, as
				// with flags 5; everything else gives 0.
				if (this.request.level < 0)
				{
					request.pageCount = this.request.level;
				} else
				if (request.owner.equals(".")) {
					request.pageCount = 1;
				} else {
					request.pageCount = 0;
					if (!request.owner.equalsIgnoreCase("None") //$NON-NLS-1$
						&& ((this.request.flags & 4) != 0)) {
						for (int i = 0; i < UserSession.serviceNames.length; i++) {
							if (request.owner.equalsIgnoreCase(UserSession.serviceNames[i])) {
								request.pageCount = 1;
								break;
							}
						}
					}
				}

				service.execute(request, ProfileRecord4.KIND_2);
				// A message on the record means the check failed: the error is shown and the
				// dialog opens again with the loop.
				if (!Dialogs.hasMessage(request)) {
					break;
				}
				Dialogs.reportError(parentDialog, request);
			} // while-loop

			setName = keyword;
			setPath = code;
			setSource = email;
			setIndex = request.pageCount;
			credentialsCheckBox.setVisible(false);
			return true;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return false;
	}

	@Override
	public final boolean canGoNext() {
		// Unanswered requested credentials block the page, since promptForSets returns false on
		// cancel.
		if (credentialsCheckBox.isVisible() && credentialsCheckBox.isSelected() && !promptForSets()) {
			return false;
		}

		ExchangeServerRestoreDialog dlg = this;
		boolean result = true;
		// Stops at the first row with a blank restore path (column 2) or logs path (column 3),
		// shows the message and opens the editor on that cell.
		for (int i = 0; i < dlg.locationModel.getRowCount(); i++) {
			MailboxRow row = dlg.locationModel.getRow(i);
			String errMsg;
			if (row.restoreTo == null || row.restoreTo.trim().length() == 0) {
				errMsg = Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectRestoreLocation");	//$NON-NLS-1$
				Dialogs.showMessage(dlg.parentDialog, errMsg);
				dlg.locationTable.changeSelection(i, 2, false, false);
				dlg.locationTable.editCellAt(i, 2);
				result = false;
				break;
			}
			if (row.logsTo == null || row.logsTo.trim().length() == 0) {
				errMsg = Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectRestoreLocation");	//$NON-NLS-1$
				Dialogs.showMessage(dlg.parentDialog, errMsg);
				dlg.locationTable.changeSelection(i, 3, false, false);
				dlg.locationTable.editCellAt(i, 3);
				result = false;
				break;
			}

		}
		
		if (result == false )
		{
			return false;
		}
		
		// When restorePanel.allowSelection is set, the user must confirm the overwrite warning;
		// any answer but YES keeps the page open.
		if ((restorePanel.allowSelection && Dialogs.confirm(
			parentDialog,
			Messages.getString("dialogs.restore.OverWriteWarning")) != JOptionPane.YES_OPTION)) { //$NON-NLS-1$
			return false;
		}
		return true;
	}

	@Override
	public final boolean canEnter() {
		// Reloads only when restorePanel reports a new change count, resetting to the original
		// location so earlier edits are not kept for a different selection.
		if (lastRefreshCount != restorePanel.getChangeCount()) {
			lastRefreshCount = restorePanel.getChangeCount();
			originalRadio.setSelected(true);
			loadFromRequest();
			updateLocationControls();
		}
		return true;
	}

	@Override
	public final String getPageDescription() {
		return pageDescription;
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final String choose(String current, int rowIndex, int colIndex) {
		parentDialog.initialize();
		try {
			if (credentialsCheckBox.isVisible() && credentialsCheckBox.isSelected() && !promptForSets()) {
				return current;
			}

			String selServer = alternateField.getText();
			// Strips a leading double backslash from the host text, so "\\SRV" becomes "SRV"
			// before browsing.
			if (selServer.indexOf("\\\\") == 0) //$NON-NLS-1$
			{
				selServer = selServer.substring(2);
			}
			SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(
				parentDialog,
				true,
				service,
				selServer,
				setIndex,
				setName,
				alternateName,
				setPath,
				alternatePath,
				setSource,
				null);
			dialog.setLocationRelativeTo(parentDialog);

			parentDialog.pendingActions.enqueue(dialog);
			dialog.show();
			parentDialog.pendingActions.cancel(dialog);

			parentDialog.hideGlassPane();
			if (dialog.getResult() == 1) {
				String value = dialog.getSelectedFullPath();
				// A path longer than UserSession.getMaxPathLength() is refused with a message and
				// the cell keeps its old value.
				if (value.length() > UserSession.getMaxPathLength()) {
					Dialogs.showMessage(
						this,
						Messages.getString("dialogs.restore.panel.SelectFilesLocation.TooLongPath"));//$NON-NLS-1$ 
					return current;
				}
				MailboxRow mailboxInfo = locationModel.getRow(rowIndex);
				// Column 2 sets restoreTo and column 3 sets logsTo; any other column changes no
				// row but still returns the value.
				if (colIndex == 2) {
					mailboxInfo.restoreTo = value;
				} else
				if (colIndex == 3) {
					mailboxInfo.logsTo = value;
				}
				return value;
			}
			return current;
		} finally {
			parentDialog.hideGlassPane();
		}
	}
}
