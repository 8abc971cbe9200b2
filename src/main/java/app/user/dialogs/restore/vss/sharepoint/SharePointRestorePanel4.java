/*
 * Wizard page for choosing where the selected items are restored: a computer, an instance on it
 * and a target directory, with a table that previews the name each item will get. The location
 * button runs showRestoreDialog, which stores the chosen computer's credentials in fields, queries
 * its instances and fills the combo. Choosing an instance, or entering the page after the source
 * selection changed, rebuilds the table through populateTable. The server button is enabled only
 * after a computer is chosen; it sends a request to that computer and then lets the user pick
 * restorePath. canGoNext checks these choices, and accept copies them into the profile and renames
 * its entries.
 */
package app.user.dialogs.restore.vss.sharepoint;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.SelectComputerDialog;
import ds.user.dialogs.restore.vss.ResultCallback;
import app.user.table.DatabaseLocationTableModel;
import app.user.table.LocationRow;
import ds.user.userutil.UserUtil;
import app.userapi.AccountInfo;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JOptionPane;

public final class SharePointRestorePanel4 extends JPanel implements ResultCallback, WizardPage {
	private JButton locationButton, serverButton;
	JComboBox instanceCombo;
	private JLabel computerLabel, instanceLabel;
	private JPanel tablePanel;
	private JScrollPane tableScroll;
	private JLabel locationLabel;
	private JTable fileTable;
	private JTextField locationField, providerField;

	private DatabaseLocationTableModel tableModel = new DatabaseLocationTableModel();
	ApiManager connection;

	private UserProfile2 options;

	private RestoreSelectionPanel sourceModel;

	WizardDialog parentDialog;

	private String title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation"); //$NON-NLS-1$

	/**
	 * Guards the two long button actions against re-entry; it is replaced by the parent dialog's
	 * lock when a dialog is given, so page and dialog use the same guard.
	 */
	ReentryGuard busyIndicator = new ReentryGuard();
	/**
	 * Server path and credentials copied from the computer dialog by showRestoreDialog, then read
	 * by accept, the server button and the instance query.
	 */
	String serverPath, dbName, userName, password, authentication;

	/**
	 * Change count of the source selection the table was last built from; see canEnter.
	 */
	private long lastRefreshId = -1;
	private String remoteLogin;

	private String hostName;

	int port;

	private long restoreSize;

	private long backupDate;

	private long sequenceNumber;

	/**
	 * Target directory from the directory picker, cleared whenever a new computer is chosen.
	 */
	String restorePath;

	/**
	 * Instance picked in the combo; buildDisplayName puts it in brackets before each name.
	 */
	String selectedInstance;

	public void onLayoutChanged(boolean firstPage, int pageCount) {
	}

	/**
	 * Returns a help topic key, not the title field; the page text comes from getPageDescription.
	 */
	@Override
	public String getTitle() {
		return HelpTopics.vssSharepointSelectDatabaseRestoreLocation;
	}

	@Override
	public void execute() {

	}

	/**
	 * Builds only the components, leaving connection, options, source model and dialog unset.
	 */
	public SharePointRestorePanel4() {
		initComponents();
		MnemonicSupport.applyMnemonics(this);

	}

	public SharePointRestorePanel4(ApiManager connection, UserProfile2 options, RestoreSelectionPanel sourceModel,
			WizardDialog parentDialog) {
		initComponents();
		this.options = options;
		this.connection = connection;
		this.sourceModel = sourceModel;
		this.parentDialog = parentDialog;
		if (parentDialog != null)
			busyIndicator = parentDialog.getLock();

		// Column 0 is pinned at 20 pixels by equal preferred, minimum and maximum widths; with
		// auto-resize off, columns 1 and 2 keep 250 and 270 pixels and the scroll pane scrolls
		// sideways.
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		fileTable.getColumnModel().getColumn(0).setMaxWidth(20);
		fileTable.getColumnModel().getColumn(0).setMinWidth(20);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(250);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(270);
		tableModel.setEditable(false);
	}

	// Copies the selections of this page into the given profile
	@Override
	public void accept(UserProfile userRecord) {
		userRecord.street = authentication;
		userRecord.displayName = password;
		userRecord.phone = userName;
		userRecord.postalCode = hostName;
		userRecord.region = remoteLogin;
		userRecord.gender = port;
		userRecord.country = restorePath;
		// Strips every leading and trailing backslash from the server path, so \\HOST\ becomes
		// HOST. serverPath must be non-null and contain at least one character other than a
		// backslash.
		StringBuilder buf = new StringBuilder(serverPath);
		while (buf.charAt(0) == '\\')
			buf.deleteCharAt(0);
		while (buf.charAt(buf.length() - 1) == '\\')
			buf.deleteCharAt(buf.length() - 1);
		userRecord.firstName = buf.toString();
		userRecord.company = dbName;
		userRecord.points = restoreSize;
		userRecord.level = backupDate;
		userRecord.score = sequenceNumber;

		// Sets bit 256 and keeps every other bit of optionFlags.
		userRecord.optionFlags = userRecord.optionFlags | 256;

		// Each entry's scheme is replaced by a display name built from its own path and the
		// instance selected at this moment.
		for (int i = 0; i < userRecord.responseItems.size(); i++) {
			ServerEndpoint file = userRecord.getEntry(i);
			file.scheme = buildDisplayName(file);
		}
	}

	/**
	 * Makes a name usable as an SQL identifier. The first character must be a letter, '_', '@' or
	 * '#', so a leading digit gets '_' put before it and any other leading character becomes '_'.
	 * Later characters may also be digits or '$', and anything else becomes '_'. Examples: 9
	 * Sales-DB gives _9_Sales_DB, and -Data gives _Data. Input must be non-empty.
	 */
	private static String toSqlIdentifier(String input) {
		StringBuilder buf = new StringBuilder(input);
		char ch = buf.charAt(0);
		if (!Character.isLetter(ch) && ch != '_' && ch != '@' && ch != '#') {
			if (Character.isDigit(ch))
				buf.insert(0, '_');
			else
				buf.setCharAt(0, '_');
		}
		for (int i = 1; i < buf.length(); i++) {
			ch = buf.charAt(i);
			if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '@' && ch != '#' && ch != '$')
				buf.setCharAt(i, '_');
		}
		return buf.toString();
	}

	/**
	 * Builds the target name for one item. It drops one trailing backslash and everything through
	 * the first \SqlServer\ (11 characters, matched case-sensitively), turns the rest into an
	 * identifier, cuts it to 100 characters, then prefixes the selected instance in brackets.
	 * Example: C:\X\SqlServer\INST\Sales\ with instance SQL01 gives [SQL01]INST_Sales. The cut
	 * happens before the prefix, so results can exceed 100 characters.
	 */
	private String buildDisplayName(ServerEndpoint file) {
		String shortName = file.path;
		String prefix = ""; //$NON-NLS-1$
		String fullPath = file.path;

		if (fullPath.endsWith("\\")) //$NON-NLS-1$
			fullPath = fullPath.substring(0, fullPath.length() - 1);
		int pos = fullPath.indexOf("\\SqlServer\\"); //$NON-NLS-1$
		// Strip everything up to and including the SqlServer component
		if (pos >= 0)
			fullPath = fullPath.substring(pos + 11);
		pos = fullPath.indexOf('\\');
		if (pos >= 0) {
			pos = fullPath.lastIndexOf('\\');
			prefix = fullPath.substring(0, pos + 1);
			shortName = fullPath.substring(pos + 1);
		}
		fullPath = prefix + shortName;
		String dbName = toSqlIdentifier(fullPath);
		// Limit the name to 100 characters
		if (dbName.length() > 100) {

			dbName = dbName.substring(0, 100);
		}
		if (selectedInstance != null && selectedInstance.length() > 0)
			dbName = '[' + selectedInstance + ']' + dbName;
		return dbName;
	}

	/**
	 * Rebuilds the table from scratch from the source panel's current selection, one row per
	 * requested item. Each row keeps a copy of the item with its path rewritten to the bracketed
	 * instance form, plus a target name from buildDisplayName on the original item. Names are made
	 * unique only within this pass.
	 */
	final void populateTable() {
		UserProfile selectedFiles = new UserProfile();
		tableModel.clear();
		sourceModel.collectSelection(selectedFiles);
		HashSet<String> nameSet = new HashSet<String>();
		for (ServerEndpoint file : (ArrayList<ServerEndpoint>) selectedFiles.requestItems) {
			String shortName = file.path;
			String instance = null;
			String fullPath = file.path;
			if (fullPath.endsWith("\\")) //$NON-NLS-1$
				fullPath = fullPath.substring(0, fullPath.length() - 1);
			int pos = fullPath.indexOf("\\SqlServer\\"); //$NON-NLS-1$
			if (pos >= 0)
				fullPath = fullPath.substring(pos + 11);
			// When a backslash remains, the part before the last one is the instance and the part
			// after it is the short name. INST\Sales gives instance INST and short name Sales, so
			// the copy's path becomes \[INST\Microsoft SQL Server]Sales\.
			pos = fullPath.indexOf('\\');
			if (pos >= 0) {
				pos = fullPath.lastIndexOf('\\');
				shortName = fullPath.substring(pos + 1);
				instance = fullPath.substring(0, pos);
			}
			LocationRow restoreEntry = new LocationRow();
			restoreEntry.info = (ServerEndpoint) GuiUtils.cloneFields(file);
			if (instance != null && instance.length() > 0)
				restoreEntry.info.path = "\\[" + instance + "\\Microsoft SQL Server]" + shortName + "\\"; //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-4$
			else
				restoreEntry.info.path = shortName;
			// The display name comes from the original file, not the clone whose path was
			// rewritten above.
			restoreEntry.target = buildDisplayName(file);
			// Suffixes build on each other: if A and A_1 are both taken, A becomes A_1 and then
			// A_1_2.
			int index = 1;
			while (nameSet.contains(restoreEntry.target)) {
				restoreEntry.target += "_" + index; //$NON-NLS-1$
				index++;
			}
			nameSet.add(restoreEntry.target);
			tableModel.addRow(restoreEntry);
		}
	}

	/**
	 * Refresh text box with currently selected restore path
	 */
	final void showRestorePath() {
		// A null or empty path shows as empty text.
		if (restorePath != null && restorePath.length() != 0) {
			locationField.setText(restorePath);
		} else {
			locationField.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Lays out four grid rows: the provider field and location button in row 0, the instance combo
	 * in row 1, the location field and server button in row 2, and the table across all three
	 * columns in row 3. Only the table takes extra height.
	 */
	private void initComponents() {
		computerLabel = new JLabel();
		providerField = new JTextField();
		locationButton = new FlatButton();
		locationLabel = new JLabel();
		locationField = new JTextField();
		tablePanel = new JPanel();
		tableScroll = new JScrollPane();
		fileTable = new JTable();
		serverButton = new FlatButton();
		instanceLabel = new JLabel();
		instanceCombo = new JComboBox<String>();

		//======== this ========
		setLayout(new GridBagLayout());

		//---- computerLabel ----
		computerLabel.setText(Messages.getString("dialogs.selectDir.computer.title")); //$NON-NLS-1$
		add(computerLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 5, 0, 2), 0, 0));

		//---- providerField ----
		providerField.setEditable(false);
		add(providerField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 5, 0, 0), 0, 0));

		//---- locationButton ----
		locationButton.setText(">>"); //$NON-NLS-1$
		locationButton.setMaximumSize(new Dimension(50, 20));
		locationButton.setMinimumSize(new Dimension(50, 20));
		locationButton.setPreferredSize(new Dimension(50, 20));
		locationButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showRestoreDialog();
			}
		});
		add(locationButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(2, 0, 0, 20), 0, 0));

		//---- locationLabel ----
		locationLabel.setDisplayedMnemonic('d');
		// The 'd' mnemonic moves focus to the server button, not to the location field.
		locationLabel.setLabelFor(serverButton);
		locationLabel.setText(Messages.getString("dialogs.restore.database.location")); //$NON-NLS-1$
		add(locationLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 5, 2, 2), 0, 0));

		//---- locationField ----
		locationField.setEditable(false);
		add(locationField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 5, 2, 0), 0, 0));

		//======== tablePanel ========
		{
			tablePanel.setBorder(BorderFactory.createEtchedBorder());
			tablePanel.setLayout(new GridBagLayout());

			//======== tableScroll ========
			{
				tableScroll.setMinimumSize(new Dimension(300, 120));
				tableScroll.setPreferredSize(new Dimension(300, 120));

				//---- fileTable ----
				fileTable.setModel(tableModel);
				fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				tableScroll.setViewportView(fileTable);
			}
			tablePanel.add(tableScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		}
		add(tablePanel, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		//---- serverButton ----
		serverButton.setText(">>"); //$NON-NLS-1$
		// Stays disabled until showRestoreDialog has a confirmed computer.
		serverButton.setEnabled(false);
		serverButton.setMaximumSize(new Dimension(50, 20));
		serverButton.setMinimumSize(new Dimension(50, 20));
		serverButton.setPreferredSize(new Dimension(50, 20));
		serverButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// While the guard is held, a second click ends silently through the empty
					// ReentryException catch below.
					busyIndicator.enter();
					parentDialog.getGlassPane().setVisible(true);
					ProfileRecord4 message = new ProfileRecord4();
					message.width = 3;
					message.optionFlags = 3;
					message.pageCount = port;
					message.title = dbName;
					message.path = password;
					message.author = userName;
					message.owner = authentication;
					// The server path is sent with a leading double backslash. showRestoreDialog
					// strips that prefix when it stores serverPath, so it is normally added here.
					if (serverPath.startsWith("\\\\")) //$NON-NLS-1$
						message.summary = serverPath;
					else
						message.summary = "\\\\" + serverPath; //$NON-NLS-1$
					// A failing execute is passed to ExceptionHandler, and the flow still goes on
					// to showError with the message.
					try {
						connection.execute(message, ProfileRecord4.KIND_2);
					} catch (Exception xerror) {
						ExceptionHandler.handle(xerror);
					}
					// A showError result of 1 ends the action before the picker opens.
					if (Dialogs.showError(SharePointRestorePanel4.this, message) == 1) {
						parentDialog.getGlassPane().setVisible(false);
						return;
					}
					// The picker gets the computer name without its leading double backslash,
					// along with the same credentials.
					String computerPath = serverPath;
					if (computerPath.indexOf("\\\\") == 0) //$NON-NLS-1$
						computerPath = computerPath.substring(2);
					SelectDirectoryDialog4 pickerDialog = new SelectDirectoryDialog4(parentDialog, true, connection,
							computerPath, port, userName, dbName, password, serverPath, authentication, null);

					pickerDialog.setLocationRelativeTo(parentDialog);
					pickerDialog.show();
					if (pickerDialog.getResult() == 1) {
						String dstPath = pickerDialog.getSelectedFullPath();
						// Paths longer than 255 characters are refused with a message and leave
						// restorePath unchanged.
						if (dstPath.length() > 255)
							Dialogs.showMessage(SharePointRestorePanel4.this, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.TooLongPath")); //$NON-NLS-1$
						else {
							restorePath = dstPath;
							showRestorePath();
						}
					}
				} catch (ReentryException busyException) {
				} finally {
					busyIndicator.exit();
					parentDialog.getGlassPane().setVisible(false);
				}
			}
		});
		add(serverButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(2, 0, 2, 20), 0, 0));

		//---- instanceLabel ----
		instanceLabel.setText(Messages.getString("vssrestore.restore.database.instance")); //$NON-NLS-1$
		add(instanceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 5, 0, 2), 0, 0));

		//---- instanceCombo ----
		instanceCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any selection in the combo rebuilds the table, so the display names carry the
				// newly chosen instance prefix.
				selectedInstance = (String) instanceCombo.getSelectedItem();
				populateTable();
			}
		});
		add(instanceCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 5, 0, 0), 0, 0));
	}

	/**
	 * Lets the user choose a computer and loads its instances. Returns false when the dialog is
	 * cancelled or the guard is busy. Otherwise it returns true, including when a request error
	 * was reported and the combo was left unchanged.
	 */
	final boolean showRestoreDialog() {
		try {
			busyIndicator.enter();
			parentDialog.getGlassPane().setVisible(true);
			// options.status is set to 1 only while the computer dialog is open and is restored
			// right after it closes.
			int oldStatus = options.status;
			options.status = 1;
			SelectComputerDialog selectComputerDialog = new SelectComputerDialog(parentDialog, true, options,
					connection);
			selectComputerDialog.setLocationRelativeTo(parentDialog);
			// The modal dialog is registered in the parent's pending actions while it is shown and
			// removed once show returns.
			parentDialog.pendingActions.enqueue(selectComputerDialog);
			selectComputerDialog.show();
			parentDialog.pendingActions.cancel(selectComputerDialog);
			options.status = oldStatus;

			// Take over the selection if the dialog was confirmed
			if (selectComputerDialog.getResult() == 1) {
				// The chosen path is upper-cased and loses a leading double backslash, so \\host
				// is stored as HOST.
				serverPath = selectComputerDialog.selectedPath.toUpperCase();
				if (serverPath.indexOf("\\\\") == 0) //$NON-NLS-1$
					serverPath = serverPath.substring(2);
				dbName = selectComputerDialog.serverName;
				authentication = selectComputerDialog.account;
				userName = selectComputerDialog.loginName;
				password = selectComputerDialog.domain;
				port = selectComputerDialog.credentialMode;
				restoreSize = selectComputerDialog.dataSize;
				backupDate = selectComputerDialog.startOffset;
				sequenceNumber = selectComputerDialog.endOffset;
				hostName = selectComputerDialog.password;
				remoteLogin = selectComputerDialog.userName;

				// A local computer shows its server name, and any other computer shows the stored
				// path.
				if (UserUtil.isLocalComputerName(dbName))
					providerField.setText(dbName);
				else
					providerField.setText(serverPath);

				// A new computer clears the old restore path and enables the server button for a
				// fresh pick.
				restorePath = null;
				showRestorePath();
				serverButton.setEnabled(true);
				AccountInfo restoreNeeds = selectComputerDialog.getLastRequest();
				try {
					// If not already loaded, retrieve SQL Server instances
					if (restoreNeeds == null) {
						ProfileRecord4 message = new ProfileRecord4();
						message.width = 0;
						message.optionFlags = 7;
						message.title = dbName;
						message.summary = serverPath;
						message.author = userName;
						message.path = password;
						message.owner = authentication;
						message.pageCount = port;
						// Prefixes two backslashes unless the path already starts with one, so
						// serverPath must be non-empty here.
						if (message.summary.charAt(0) != '\\')
							message.summary = "\\\\" + message.summary; //$NON-NLS-1$
						connection.execute(message, ProfileRecord4.KIND_2);
						// If either request reports a message, the error is shown and the method
						// returns true, leaving the combo and the table as they were.
						if (Dialogs.hasMessage(message)) {
							Dialogs.reportError(parentDialog, message);
							return true;
						}
						// Search for available instances
						restoreNeeds = new AccountInfo();
						restoreNeeds.title = serverPath;
						restoreNeeds.code = hostName;
						restoreNeeds.subtitle = remoteLogin;
						restoreNeeds.note = "?"; //$NON-NLS-1$
						connection.execute(restoreNeeds, AccountInfo.HEADER_SPEC);
						if (Dialogs.hasMessage(restoreNeeds)) {
							Dialogs.reportError(parentDialog, restoreNeeds);
							return true;
						}
					}
					// A TreeSet sorts the names and drops duplicates; a blank payload is replaced
					// by the server path without a leading double backslash.
					TreeSet<String> instanceList = new TreeSet<String>();
					// Merge retrieved instance names to the tree set
					for (MessageRecord rec : (ArrayList<MessageRecord>) restoreNeeds.responseItems) {
						if (rec.payload.trim().length() > 0)
							instanceList.add(rec.payload);
						else if (serverPath.startsWith("\\\\")) //$NON-NLS-1$
							instanceList.add(serverPath.substring(2));
						else
							instanceList.add(serverPath);
					}
					instanceCombo.removeAllItems();
					// Insert instance names to combo box
					for (String name : instanceList)
						instanceCombo.addItem(name);
					// The first name in sorted order becomes the selected instance before the
					// table is rebuilt.
					selectedInstance = (String) instanceCombo.getSelectedItem();
					populateTable();
				} catch (Exception xerror) {
					ExceptionHandler.handle(xerror);
				}
			} else
				return false;
		} catch (ReentryException e) {
			return false;
		} finally {
			busyIndicator.exit();
			parentDialog.getGlassPane().setVisible(false);
		}
		return true;
	}

	// Validates the page; returns true only if a restore path is set and
	// the overwrite warning was confirmed
	@Override
	public boolean canGoNext() {
		// An empty provider field means no computer has been confirmed yet.
		if (providerField.getText().isEmpty()) {
			Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.InvalidProviderName"));
			return false;
		} else if (restorePath == null || restorePath.length() == 0) {
			Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDumpPath")); //$NON-NLS-1$
			// Focus moves to the server button so the user can pick a directory.
			serverButton.requestFocus();
		} else {
			int msgId = Dialogs.confirm(parentDialog, Messages.getString("dialogs.restore.OverWriteWarning")); //$NON-NLS-1$
			// Only a yes to the confirmation lets the wizard move on.
			if (msgId == JOptionPane.YES_OPTION)
				return true;
		}
		return false;
	}

	@Override
	public boolean canGoBack() {
		return true; // true to activate "Back" button
	}

	@Override
	public boolean applyPage() {
		return true;
	}

	@Override
	public boolean canEnter() {
		// The table is rebuilt only when the source selection's change count differs from the one
		// last used. Because lastRefreshId starts at -1, the first entry rebuilds the table unless
		// the count is -1.
		if (lastRefreshId != sourceModel.getChangeCount()) {
			lastRefreshId = sourceModel.getChangeCount();
			populateTable();
		}
		return true;
	}

	@Override
	public String getPageDescription() {
		return title;
	}

	/**
	 * Changes the text returned by getPageDescription.
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public JComponent getPanel() {
		return this;
	}

}
