/*
 * Wizard page that chooses where a restore goes: the original location read from a profile record,
 * an alternate location whose credentials are entered in a dialog and tested against the server,
 * or a folder for a single-file or multi-file restore. When the selection panel's change count
 * moves, canEnter reloads the source fields and rebuilds the file table. The radio and checkbox
 * listeners keep the cached flags and control enablement in step, and canGoNext decides whether
 * the wizard may advance. fillRequest then copies the cached strings, option bits and table rows
 * into the outgoing request. The host, authMode, environment and databaseName fields are shared:
 * loadSourceInfo or the credentials dialog writes them, and checkConnection and fillRequest read
 * them.
 */
package user.dialogs.restore.panels;

import app.user.UserSession;
import app.user.dialogs.config.panels.SelectDirectoryDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.table.FileLocationTableModel;
import app.user.table.FileLocation;
import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.plugin.MnemonicSupport;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JOptionPane;

/**
 * Implements the WizardPage callbacks, but only canEnter and canGoNext do real work; canGoBack and
 * applyPage always return true, execute is empty and getPanel returns this page.
 */
public final class RestoreLocationPanel7 extends JPanel implements WizardPage {

	/**
	 * Starts as a private guard and is replaced by the owner's lock in the four-argument
	 * constructor, so browse clicks are serialized with whatever else holds that lock.
	 */
	ReentryGuard busyState = new ReentryGuard();
	ApiManager connection;

	private app.userapi.UserProfile2 sourceInfo;
	private RestoreSelectionPanel restoreService;
	/**
	 * Dereferenced without null checks by the browse listeners, checkConnection,
	 * editNetworkCredentials and canGoNext. The no-argument constructor leaves it, connection,
	 * sourceInfo and restoreService null, so those paths and canEnter need the four-argument
	 * constructor.
	 */
	WizardDialog owner;

	/**
	 * Cached source values. loadSourceInfo refreshes them from sourceInfo and
	 * editNetworkCredentials replaces the credential ones. restorePath is set only by
	 * loadSourceInfo, so canEnter must run before fillRequest.
	 */
	private String restorePath;
	private String databaseName;
	private String host;
	private String authMode;
	private String environment;
	private String outputName;
	private String restoreSetId;
	private int restoreMode;

	/**
	 * Cached copies of the two checkbox states, re-read by the listeners and by refreshOptionState
	 * and updateControlStates. When locked is set, restoreMode becomes 1 and the original-location
	 * radio stays disabled.
	 */
	boolean pureFileRestore = false;
	boolean multiFileRestore = false;
	boolean locked = false;

	private FileLocationTableModel sourceTableModel = new FileLocationTableModel();
	/**
	 * Starts at -1 so the first canEnter rebuilds the table, unless the selection panel reports -1
	 * as its change count.
	 */
	private long lastSourceId = -1L;
	private String title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation"); //$NON-NLS-1$

	private JButton alternateBrowseButton;
	JButton browseFileButton;
	JCheckBox multiFileCheckBox;
	JCheckBox pureFileCheckBox;
	private JLabel restoreToLabel;
	private JPanel spacerPanel;
	private JPanel tablePanel;
	private JPanel optionsPanel;
	private JScrollPane tableScrollPane;
	JRadioButton alternateLocationRadio;
	JRadioButton originalLocationRadio;
	JTable fileTable;
	JTextField fileField;
	private JTextField locationField;

	@Override
	public final String getTitle() {
		// Returns a help topic key, not the page heading; the heading comes from
		// getPageDescription.
		return HelpTopics.selectDatabaseRestoreLocationSql;
	}

	/**
	* Collects the options panel, alternate source panel, and the restore table.
	*/
	public RestoreLocationPanel7() {
		// Builds only the controls; no source, connection or owner is attached.
		initComponents();

		MnemonicSupport.applyMnemonics(this);
	}

	/**
	* Creates new Salesforce panel with a reference to the source object.
	* @param connectionManager server connection
	* @param sourceId information about the selected restore source
	* @param sourcePanel panel with the restore source selection
	* @param parentDialog where this page appears in the wizard dialog
	*/
	public RestoreLocationPanel7(ApiManager connectionManager, UserProfile2 sourceId, RestoreSelectionPanel sourcePanel, WizardDialog parentDialog) {
		initComponents();

		sourceInfo = sourceId;
		connection = connectionManager;
		restoreService = sourcePanel;

		owner = parentDialog;
		if (owner != null) {
			// Shares the dialog's lock so that a second browse click while the owner is busy
			// raises ReentryException instead of opening another dialog.
			busyState = owner.getLock();
		}

		// Equal minimum, maximum and preferred widths pin column 0 at 20 pixels. Because
		// auto-resize is off, the other widths stay as set here.
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		fileTable.getColumnModel().getColumn(0).setMaxWidth(20);
		fileTable.getColumnModel().getColumn(0).setMinWidth(20);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(160);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(160);

		// Grouping makes the two radios exclusive, so selecting one clears the other before its
		// listener runs.
		ButtonGroup buttons = new ButtonGroup();
		buttons.add(originalLocationRadio);
		buttons.add(alternateLocationRadio);

		// Syncs enablement with the default selection; with the original radio selected, the
		// location field and its browse button start disabled.
		updateControlStates();
	}

	/**
	* Locks the restore options.
	* @param state if true control states are locked
	* @param options ignored
	*/
	public final void setLocked(boolean state, int options) {
		// Takes effect at the next loadSourceInfo or canEnter, not on the controls right away.
		locked = state;
	}

	/**
	* Defines the profile request based on user input.
	* @param request existing service request
	*/
	public final void fillRequest(UserProfile request) {
		// No value is checked here; an empty or null cached string is copied through unchanged.
		request.street = environment;
		request.displayName = authMode;
		request.phone = host;
		request.postalCode = restoreSetId;
		request.region = outputName;
		request.gender = restoreMode;
		request.term = databaseName;

		// Leading and trailing backslashes are stripped before the path is sent, so
		// "\\Sales\\Q1\\" becomes "Sales\\Q1". The loops call charAt on index 0 and on the last
		// index, so restorePath must be non-null. An empty or all-backslash path becomes an
		// empty string.
		StringBuilder path = new StringBuilder(restorePath);
		while (path.length() > 0 && path.charAt(0) == '\\') {
			path.deleteCharAt(0);
		}
		while (path.length() > 0 && path.charAt(path.length() - 1) == '\\') {
			path.deleteCharAt(path.length() - 1);
		}
		request.firstName = path.toString();
		request.company = databaseName;

		// The two file options set different bits in optionFlags and both reuse country for the
		// chosen folder. They are OR-ed into whatever the request already holds. The listeners
		// keep the two boxes exclusive, so at most one bit is added here.
		if (pureFileCheckBox.isSelected()) {
			request.optionFlags |= 0x8000;
			request.country = fileField.getText();
		} else if (multiFileCheckBox.isSelected()) {
			request.optionFlags |= 0x10000;
			request.country = fileField.getText();
		}

		// Rows are added in table order. Each row's source endpoint is modified in place by
		// replacing its scheme with the row's destination, so the table and the request share the
		// same objects.
		request.requestItems.clear();
		FileLocation row;
		for (int i = 0; i < sourceTableModel.getRowCount(); i++) {
			row = sourceTableModel.getRow(i);
			row.source.scheme = row.destination;
			request.requestItems.add(row.source);
		}
	}

	/**
	* Writes the source information to the display.
	*/
	final void loadSourceInfo() {
		// Reverting to the profile record discards any alternate credentials entered earlier.
		restorePath = sourceInfo.title;
		databaseName = sourceInfo.token;
		environment = sourceInfo.keyword;
		host = sourceInfo.region;
		authMode = sourceInfo.label;

		// When locked, the profile's level is ignored and the mode is forced to 1.
		if (!locked) {
			restoreMode = sourceInfo.level;
		} else {
			restoreMode = 1;
		}

		long size = sourceInfo.revision;
		long backups = sourceInfo.counter;
		long record = sourceInfo.total;

		restoreSetId = sourceInfo.nickname;
		outputName = sourceInfo.category;

		// Showing the host here makes canGoNext skip the credentials dialog whenever the profile
		// supplies a non-empty host.
		locationField.setText(host);

		// Only the cached flags are reset; the checkboxes keep their state until a listener or
		// refreshOptionState re-reads them.
		pureFileRestore = false;
		multiFileRestore = false;
	}

	/**
	* Tells whether the alternate location is selected.
	* @return true if the alternate location is selected
	*/
	public final boolean isAlternateLocation() {
		return alternateLocationRadio.isSelected();
	}

	/**
	* Keeps option selections consistent.
	*/
	final void updateControlStates() {
		pureFileRestore = pureFileCheckBox.isSelected();
		multiFileRestore = multiFileCheckBox.isSelected();

		locationField.setEnabled(alternateLocationRadio.isSelected());
		alternateBrowseButton.setEnabled(alternateLocationRadio.isSelected());

		// Unlike fileField, the browse button also needs UserSession.restoreAllowed, so without it
		// a folder can only be typed.
		browseFileButton.setEnabled((pureFileRestore || multiFileRestore) && UserSession.restoreAllowed);

		fileField.setEnabled(pureFileRestore || multiFileRestore);

		// Re-enables editing of the file table on every call.
		sourceTableModel.lockEditing(false);
	}

	/**
	* Generates the interface.
	*/
	private void initComponents() {

		restoreToLabel = new JLabel();
		originalLocationRadio = new JRadioButton();
		alternateLocationRadio = new JRadioButton();
		locationField = new JTextField();
		alternateBrowseButton = new FlatButton();
		optionsPanel = new JPanel();
		pureFileCheckBox = new JCheckBox();
		fileField = new JTextField();
		browseFileButton = new JButton();
		multiFileCheckBox = new JCheckBox();
		spacerPanel = new JPanel();
		tablePanel = new JPanel();
		tableScrollPane = new JScrollPane();
		fileTable = new JTable();

		setLayout(new GridBagLayout());

		restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreTo"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 5, 0, 2);
		add(restoreToLabel, gbc);

		originalLocationRadio.setMnemonic('o');
		originalLocationRadio.setSelected(true);
		originalLocationRadio.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.OriginalLocation")); //$NON-NLS-1$
		originalLocationRadio.setMaximumSize(new Dimension(130, 20));
		originalLocationRadio.setMinimumSize(new Dimension(130, 20));
		originalLocationRadio.setPreferredSize(new Dimension(130, 20));
		originalLocationRadio.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				// Reselecting the original location reloads the profile values, undoing alternate
				// credentials.
				if (originalLocationRadio.isSelected()) {
					loadSourceInfo();
				}

				updateControlStates();
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 4, 0, 4);
		add(originalLocationRadio, gbc);

		alternateLocationRadio.setMnemonic('a');
		alternateLocationRadio.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.AlternateLocation")); //$NON-NLS-1$
		alternateLocationRadio.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				// When alternate is clicked, the group has already cleared the original radio, so
				// loadSourceInfo is skipped and the current values stay until credentials are
				// entered.
				if (originalLocationRadio.isSelected()) {
					loadSourceInfo();
				}

				updateControlStates();
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 0, 5);
		add(alternateLocationRadio, gbc);

		locationField.setEditable(false);
		locationField.setEnabled(false);
		locationField.setMaximumSize(new Dimension(2147483647, 24));
		locationField.setPreferredSize(new Dimension(57, 20));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2, 5, 0, 0);
		add(locationField, gbc);

		alternateBrowseButton.setText(">>");
		alternateBrowseButton.setEnabled(false);
		alternateBrowseButton.setMaximumSize(new Dimension(50, 20));
		alternateBrowseButton.setMinimumSize(new Dimension(50, 20));
		alternateBrowseButton.setPreferredSize(new Dimension(50, 20));
		alternateBrowseButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				// If the guard is already held, enter throws ReentryException and the empty catch
				// makes the click do nothing.
				try {
					busyState.enter();
					// The visible glass pane blocks input to the wizard while the credentials
					// dialog loops.
					owner.getGlassPane().setVisible(true);

					editNetworkCredentials();
				} catch (ReentryException e) {
				} finally {
					busyState.exit();
					owner.getGlassPane().setVisible(false);
				}
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 0, 0, 20);
		add(alternateBrowseButton, gbc);

		optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreOptions"))); //$NON-NLS-1$
		optionsPanel.setLayout(new GridBagLayout());

		pureFileCheckBox.setMnemonic('r');
		pureFileCheckBox.setText(Messages.getString("dialogs.restore.panel.SelectSalesforceLocation.restorePureFile")); //$NON-NLS-1$
		pureFileCheckBox.setMaximumSize(new Dimension(189, 21));
		pureFileCheckBox.setMinimumSize(new Dimension(189, 21));
		pureFileCheckBox.setPreferredSize(new Dimension(189, 21));
		pureFileCheckBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				refreshOptionState();
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 3, 0, 0);
		optionsPanel.add(pureFileCheckBox, gbc);

		fileField.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 6;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 23, 0, 0);
		optionsPanel.add(fileField, gbc);

		browseFileButton.setText(">>");
		browseFileButton.setEnabled(false);
		browseFileButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				// Registering the modal dialog with the owner's pending actions before show, and
				// cancelling it after, brackets the time it is open.
				SelectDirectoryDialog  directoryDialog = new SelectDirectoryDialog(owner, true, connection);

				directoryDialog.setLocation(GuiUtils.getCenteredLocation(owner, directoryDialog));
				directoryDialog.setTitle(Messages.getString("dialogs.config.ParametersPage.title"));
				owner.pendingActions.enqueue(directoryDialog);
				directoryDialog.show();
				owner.pendingActions.cancel(directoryDialog);
				// Only result 1 is accepted. A path longer than 235 characters, for example 236,
				// shows a message and leaves fileField unchanged.
				if (directoryDialog.getResult() == 1) {
					String dir = directoryDialog.getSelectedPath();
					if (dir.length() > 235) {
						Dialogs.showMessage(RestoreLocationPanel7.this, Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
						return;
					}
					fileField.setText(dir);
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		optionsPanel.add(browseFileButton, gbc);

		multiFileCheckBox.setText("Restore to multiple data files (CSV)");
		multiFileCheckBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				// Mirrors refreshOptionState with the roles of the two checkboxes swapped, so
				// selecting one clears the other.
				multiFileRestore = multiFileCheckBox.isSelected();
				fileField.setEnabled(pureFileRestore || multiFileRestore);
				browseFileButton.setEnabled((pureFileRestore || multiFileRestore) && UserSession.restoreAllowed);

				// Locking disables only the original radio; the alternate radio depends on the
				// file options alone.
				originalLocationRadio.setEnabled(!pureFileRestore && !multiFileRestore && !locked);
				alternateLocationRadio.setEnabled(!pureFileRestore && !multiFileRestore);
				if (multiFileCheckBox.isSelected()) {
					pureFileCheckBox.setSelected(false);
					pureFileRestore = false;
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 3, 0, 0);
		optionsPanel.add(multiFileCheckBox, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		add(optionsPanel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.weighty = 1.0;
		add(spacerPanel, gbc);

		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		tablePanel.setLayout(new GridBagLayout());

		tableScrollPane.setMinimumSize(new Dimension(300, 120));
		tableScrollPane.setPreferredSize(new Dimension(300, 120));

		fileTable.setModel(sourceTableModel);
		// Auto-resize off keeps the column widths set in the constructor; the scroll pane scrolls
		// horizontally instead.
		fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fileTable.addKeyListener(new KeyAdapter() {
			@Override
			public final void keyReleased(KeyEvent evt) {
				// Moves focus to the cell editor once a key starts an edit, so later keystrokes go
				// to the editor rather than the table.
				if (fileTable.isEditing()) {
					fileTable.getEditorComponent().requestFocus();
				}
			}
		});
		tableScrollPane.setViewportView(fileTable);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		tablePanel.add(tableScrollPane, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		add(tablePanel, gbc);
	}

	/**
	* Tests the server connection.
	*/
	private boolean checkConnection() {
		try {
			// The wait cursor and visible glass pane last until the finally block resets them on
			// every path.
			owner.getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			owner.getGlassPane().setVisible(true);

			ProfileRecord4 transferInfo = new ProfileRecord4();

			// width is set twice, and only the later value of 6 reaches execute.
			transferInfo.width = 0;
			transferInfo.optionFlags = 3;

			// The page count comes from the profile's level, not from restoreMode, so locking does
			// not change what is tested.
			transferInfo.pageCount = sourceInfo.level;
			transferInfo.path = authMode;
			transferInfo.author = host;
			transferInfo.owner = environment;
			transferInfo.summary = databaseName;
			transferInfo.width = 6;
			// After execute, showError inspects the record; a return of 1 counts as a failed test,
			// and the credentials loop asks again.
			connection.execute(transferInfo, ProfileRecord4.KIND_2);

			if (Dialogs.showError(owner, transferInfo) == 1) {
				return false;
			}

			// On success the location field shows the new host, which is what lets canGoNext pass
			// its first check.
			locationField.setText(host);
		} catch (Exception e) {
			// Any exception is reported and counted as a failed test, so editNetworkCredentials
			// shows the dialog again.
			ExceptionHandler.handle(e);
			return false;
		} finally {
			owner.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			owner.getGlassPane().setVisible(false);
		}

		return true;
	}

	/**
	* Displays the network credential dialog box.
	*/
	final boolean editNetworkCredentials() {
		// Loops on the modal dialog until checkConnection accepts the entered values or the user
		// cancels.
		CredentialsDialog dialog = new CredentialsDialog(owner, true);

		dialog.setTitle(Messages.getString("dialogs.setspopup.panel.SharePanel.ModifyNetCred"));
		dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
		dialog.configureForMode(false, 0, 34);
		// The token field is cleared on each call, so a previous token is never prefilled.
		dialog.setTokenText("");

		// The dialog is shown again until checkConnection succeeds. The only other way out is
		// cancelling, which restores the previous fields and returns false.
		String oldHost = host;
		String oldAuthMode = authMode;
		String oldEnvironment = environment;
		String oldDatabaseName = databaseName;
		do {
			owner.pendingActions.enqueue(dialog);
			dialog.show();
			owner.pendingActions.cancel(dialog);

			if (dialog.getResult() == 0) {
				host = oldHost;
				authMode = oldAuthMode;
				environment = oldEnvironment;
				databaseName = oldDatabaseName;
				return false;
			}

			host = dialog.getUserName();
			// The password is stored only in encoded form, and checkConnection and fillRequest
			// pass that encoded text on.
			authMode = StreamCodec.encodeString(dialog.getPassword());
			environment = dialog.getSelectedService().toString().trim();
			// A blank or all-space service, such as "  ", trims to empty and falls back to the
			// default environment name.
			if (environment.length() == 0) {
				environment = "PRODUCTION";
			}

			databaseName = dialog.getToken();
		} while (!checkConnection());

		return true;
	}

	/**
	* Correctly changes each option.
	*/
	final void refreshOptionState() {
		// Reads pure-file state from its checkbox but uses the cached multi-file flag, which the
		// multi-file listener keeps current.
		pureFileRestore = pureFileCheckBox.isSelected();
		fileField.setEnabled(pureFileRestore || multiFileRestore);
		browseFileButton.setEnabled((pureFileRestore || multiFileRestore) && UserSession.restoreAllowed);

		// While either file option is on, both radios are disabled, so the location cannot change
		// during a file restore.
		originalLocationRadio.setEnabled(!pureFileRestore && !multiFileRestore && !locked);
		alternateLocationRadio.setEnabled(!pureFileRestore && !multiFileRestore);
		if (pureFileCheckBox.isSelected()) {
			multiFileCheckBox.setSelected(false);
			multiFileRestore = false;
		}
	}

	/**
	* Certifies the settings between the panels are valid for restore.
	* @return <i>true</i> if it is acceptable to continue with the process;
	*			<i>false</i> if more information is required
	*/
	@Override
	public final boolean canGoNext() {
		// An empty location field opens the credentials dialog; cancelling it blocks the step, and
		// success fills the field.
		if (locationField.getText().isEmpty() && !editNetworkCredentials()) {
			return false;
		}

		// File location must be given when restoring to a file
		if ((pureFileRestore || multiFileRestore) && fileField.getText().isEmpty()) {
			Dialogs.showMessage(owner, Messages.getString("dialogs.restore.panel.SelectSalesforceLocation.SelectFileLocation"));
			browseFileButton.requestFocus();

			return false;
		}

		// Any answer other than Yes to the overwrite warning, including closing the dialog, blocks
		// the step.
		if (Dialogs.confirm(owner, Messages.getString("dialogs.restore.OverWriteWarning")) != JOptionPane.YES_OPTION) {
			return false;
		}

		return true;
	}

	/**
	* Moves the panel one step previous in the wizard panel sequence.
	* @return <i>true</i> if applying changes allowed moving to the previous
	*/
	@Override
	public final boolean canGoBack() {
		return true;
	}

	/**
	* Applies the panel settings.
	*/
	@Override
	public final boolean applyPage() {
		return true;
	}

	/**
	* Makes sure the content of this panel reflects the selections on the
	* restore table panel.
	*/
	@Override
	public final boolean canEnter() {
		// Unlocks table editing before anything else, on every entry.
		sourceTableModel.lockEditing(false);

		// The reload runs only when the selection panel's change count differs, so returning to
		// this page with an unchanged selection keeps edited rows and entered credentials.
		if (lastSourceId != restoreService.getChangeCount()) {
			lastSourceId = restoreService.getChangeCount();

			// setSelected fires no ActionEvent, so loadSourceInfo is called directly instead of
			// through the radio listener.
			originalLocationRadio.setSelected(true);
			loadSourceInfo();

			RestoreLocationPanel7 self = this;

			UserProfile request = new UserProfile();

			self.sourceTableModel.clear();
			// Items come back in the request's list, and each one must be a ServerEndpoint or the
			// cast throws ClassCastException.
			self.restoreService.collectSelection(request);
			for (Object item : request.requestItems) {
				ServerEndpoint endpoint = (ServerEndpoint) item;
				// Every row starts with the same fixed destination, written both to the row and to
				// the endpoint's scheme.
				String destination = "Salesforce";

				FileLocation column = new FileLocation();

				column.source = endpoint;
				column.source.scheme = destination;
				column.destination = destination;

				self.sourceTableModel.addRow(column);
			}
		}

		// Re-applies the checkbox rules so that the radio enablement reflects the current file
		// options and lock.
		refreshOptionState();

		// When locked, the alternate location is forced and the field is emptied, so canGoNext
		// always opens the credentials dialog.
		if (locked) {
			alternateLocationRadio.setSelected(true);
			locationField.setText("");

			updateControlStates();
		}

		return true;
	}

	/**
	* Header title describing the Wizard step.
	* @return description for the associated page
	*/
	@Override
	public final String getPageDescription() {
		// Starts as the localized default from the field initializer and can be replaced through
		// setTitle.
		return title;
	}

	/**
	* Allows the parent to set the title text for the Restore Wizard step.
	* @param pageTitle new description for the page
	*/
	public final void setTitle(String pageTitle) {
		title = pageTitle;
	}

	/**
	* Provides the panel at this Wizard step.
	* @return JComponent for this page
	*/
	@Override
	public final JComponent getPanel() {
		// The page is its own component, so the wizard shows this panel directly.
		return this;
	}

	/**
	* Does nothing for this page.
	*/
	@Override
	public final void execute() {
	}
}
