/*
 * Wizard page that collects where a Salesforce backup is restored. It takes a database file path,
 * plus either Salesforce credentials or a CSV target path. The three browse buttons open modal
 * dialogs whose results fill fields and then call updateNavigation, which recomputes whether Next
 * is enabled; the radio buttons also switch which controls are active. Credentials are held in
 * four string fields, seeded from the backup entry by the full constructor, with the password
 * stored in StreamCodec-encoded form. canGoNext rechecks the same requirements with messages, and
 * fillRestoreRequest copies the chosen values into a UserProfile.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.ValidatedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.user.dialogs.config.panels.SelectDirectoryDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.table.FileLocationTableModel;
import app.userapi.ProfileRecord4;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingActionQueue;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class SalesforceRestorePanel extends BasePage2 {
	/**
	 * Both stay null with the no-argument constructor; updateNavigation, verifyCredentials and the
	 * browse handlers dereference dialog, so such an instance only lays out the controls.
	 */
	ApiManager apiConnection;
	WizardDialog dialog;

	{
		// the instance is not kept
		new FileLocationTableModel();
	}

	private UserProfile2 backupEntry;

	/**
	 * Salesforce credential state; all four start empty, and encryptedPassword is decoded only to
	 * prefill the credentials dialog.
	 */
	String userName = "", encryptedPassword = "", environment = "", serverUrl = "";
	private String selectedPath;
	/**
	 * Cleared by the first canEnter call; nothing else reads it.
	 */
	private boolean firstVisit = true;
	/**
	 * Returned by getPageDescription, while getTitle returns a help topic key instead.
	 */
	private String title = Messages.getString("dialogs.restore.selectLocation");
	private FlatButton credentialButton;
	private JButton csvBrowseButton;
	private FlatButton dbBrowseButton;
	private ButtonGroup destinationGroup ;
	private JLabel dbPathLabel;
	private JPanel dbPanel;
	private JPanel fillerPanel;
	private JPanel destinationPanel;
	private JLabel csvPathLabel;
	private JLabel credentialLabel;
	private JRadioButton csvRadio;
	private JRadioButton salesforceRadio;
	JTextField csvPathField;
	ValidatedTextField dbPathField;
	JTextField credentialField;

	public SalesforceRestorePanel() {
		buildUi();
	}

	/**
	 * When backupEntry is given, dialog must be non-null as well, because updateNavigation is
	 * called at once.
	 */
	public SalesforceRestorePanel(WizardDialog dialog, ApiManager apiConnection, UserProfile2 backupEntry) {
		buildUi();
		this.apiConnection = apiConnection;
		this.dialog = dialog;
		this.backupEntry = backupEntry;
		if (dialog!=null) {
			// The database and credential handlers enter this shared lock before opening their own
			// dialogs and return quietly on ReentryException.
			lock = dialog.getLock();
		}
		// The entry's token, keyword, region and label become serverUrl, environment, userName and
		// encryptedPassword; only the user name is shown.
		if(backupEntry!=null) {
			serverUrl = backupEntry.token;
			environment = backupEntry.keyword;
			userName = backupEntry.region; 
			encryptedPassword = backupEntry.label;
			credentialField.setText(userName);
			updateNavigation();
			
		}
	}

	@Override
	public String getTitle() {
		return HelpTopics.selectRestoreLocation;
	}

	/**
	 * Copies only the selected destination's values into the request. The CSV branch sets bit
	 * 0x10000 of optionFlags and never clears it, so calling this again after switching to
	 * Salesforce leaves that bit set. The database path is copied in both branches.
	 */
	public void fillRestoreRequest(UserProfile restoreRequest) {
		if (salesforceRadio.isSelected()) {
			restoreRequest.phone = userName;
			restoreRequest.displayName = encryptedPassword;
			restoreRequest.term = serverUrl;
			restoreRequest.street = environment;

		} else {
			restoreRequest.optionFlags |= 0x10000L;
			restoreRequest.country = csvPathField.getText();
		}
		restoreRequest.lastName = dbPathField.getText();
	}

	final boolean verifyCredentials() {
		try {
			// The glass pane shows a wait cursor during the blocking call, and finally resets it
			// on every path, including exceptions.
			dialog.getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			dialog.getGlassPane().setVisible(true);
			ProfileRecord4 conn = new ProfileRecord4();
			conn.type = 0;
			conn.path = encryptedPassword;
			conn.author = userName;
			conn.owner = environment;
			conn.summary = serverUrl;
			conn.type = 6;
			apiConnection.execute(conn, ProfileRecord4.KIND_2);
			// Returns true unless showError returns 1; an exception is handled and also yields
			// false, so the credential loop asks again.
			if (Dialogs.showError(this, conn) != 1) {
				return true;
			}
			return false;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		} finally {
			dialog.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			dialog.getGlassPane().setVisible(false);
		}

	}

	final void updateNavigation() {
		// Example: database path "D:\x\salesforce.fdb", CSV chosen and CSV path empty gives false;
		// filling the CSV path makes it true. The visible credential field, not userName, is what
		// is checked.
		dialog.setNextEnabledDelayed(
				!dbPathField.getText().isEmpty() &&
				((salesforceRadio.isSelected() && !credentialField.getText().isEmpty()) ||
				(csvRadio.isSelected() && !csvPathField.getText().isEmpty())));
	}

	final void updateControlStates() {
		// Salesforce controls follow salesforceRadio and CSV controls follow csvRadio; the
		// database path controls stay enabled in both cases.
		credentialLabel.setEnabled(salesforceRadio.isSelected());
		credentialField.setEnabled(salesforceRadio.isSelected());
		credentialButton.setEnabled(salesforceRadio.isSelected());
		csvPathLabel.setEnabled(csvRadio.isSelected());
		csvPathField.setEnabled(csvRadio.isSelected());
		csvBrowseButton.setEnabled(csvRadio.isSelected());
	}

	private void buildUi() {
		destinationGroup = new ButtonGroup();
		dbPanel = new JPanel();
		dbPathLabel = new JLabel();
		dbPathField = new ValidatedTextField();
		dbBrowseButton = new FlatButton();
		destinationPanel = new JPanel();
		credentialLabel = new JLabel();
		credentialField = new JTextField();
		credentialButton = new FlatButton();
		csvPathField = new JTextField();
		csvBrowseButton = new JButton();
		salesforceRadio = new JRadioButton();
		csvRadio = new JRadioButton();
		csvPathLabel = new JLabel();
		fillerPanel = new JPanel();

		// Page rows: database panel at gridy 1, destination panel at 2, and a filler at 4 whose
		// weighty of 1 takes the spare height so the panels stay at the top.
		setLayout(new GridBagLayout());

		dbPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.salesforceupload.SelectDBFile")));
		dbPanel.setMinimumSize(new Dimension(14, 50));
		dbPanel.setPreferredSize(new Dimension(204, 48));
		dbPanel.setLayout(new GridBagLayout());

		dbPathLabel.setDisplayedMnemonic('p');
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		dbPathLabel.setText(bundle.getString("dialogs.salesforceupload.DBPath"));
		dbPathLabel.setMinimumSize(new Dimension(197, 14));
		dbPathLabel.setPreferredSize(new Dimension(102, 14));
		dbPanel.add(dbPathLabel, new GridBagConstraints());

		dbPathField.setMaximumSize(new Dimension(2147483647, 23));
		dbPathField.setPreferredSize(new Dimension(116, 23));
		// Typed text is checked by the session's path validator; browse results are written to the
		// field directly.
		dbPathField.setValidator(UserSession.getPathValidator());

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		dbPanel.add(dbPathField, gridBagConstraints1);

		dbBrowseButton.setText(">>");
		dbBrowseButton.setMargin(new Insets(2, 2, 2, 2));
		dbBrowseButton.setMaximumSize(new Dimension(30, 21));
		dbBrowseButton.setMinimumSize(new Dimension(30, 21));
		dbBrowseButton.setPreferredSize(new Dimension(30, 21));
		dbBrowseButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				final SelectDirectoryDialog dialog;
				final PendingActionQueue queue = new PendingActionQueue();
				try {
					// A ReentryException from lock.enter ends the handler through the catch below.
					lock.enter();
					dialog = new SelectDirectoryDialog(SalesforceRestorePanel.this.dialog, true, apiConnection);
					dialog.setLocationRelativeTo(SalesforceRestorePanel.this);
					dialog.setTitle(Messages.getString("dialogs.salesforceupload.SelectDBFile"));

					queue.enqueue(dialog);
					dialog.show();
					queue.cancel(dialog);

					// A result of 0 returns with the field unchanged.
					if (dialog.getResult() == 0) {
						return;
					}
					String path = dialog.getSelectedPath();
					// A trailing backslash is added if missing, then the fixed file name:
					// "D:\data" becomes "D:\data\salesforce.fdb".
					if (!path.endsWith("\\")) {
						path += "\\";
					}
					final String filename = path + "salesforce.fdb";
					// Paths over 235 characters are refused with a message and leave the field
					// unchanged.
					if (filename.length() > 235) {
						Dialogs.showMessage(SalesforceRestorePanel.this,
								ds.errmsg.Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
					} else {
						dbPathField.setText(filename);
						updateNavigation();
					}
				} catch (ReentryException r) {
					return;
				} finally {
					lock.exit();
				}
			}
		});
		dbPanel.add(dbBrowseButton, new GridBagConstraints());

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.ipady = 4;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
		add(dbPanel, gridBagConstraints2);

		// Destination rows: 0 Salesforce radio; 1 credential label, field and button; 2 CSV radio;
		// 3 CSV label, field and button.
		destinationPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.salesforceupload.RestoreTo")));

		destinationPanel.setLayout(new GridBagLayout());

		credentialLabel.setText(bundle.getString("dialogs.salesforceupload.ConnectAS"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		destinationPanel.add(credentialLabel, gridBagConstraints);

		// Not editable, so the user name reaches it only from the backup entry or a verified
		// credentials dialog.
		credentialField.setEditable(false);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
		destinationPanel.add(credentialField, gridBagConstraints3);

		credentialButton.setText(">>");
		credentialButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				final CredentialsDialog dialog;
				try {
					final PendingActionQueue queue = new PendingActionQueue();

					lock.enter();
					dialog = new CredentialsDialog(SalesforceRestorePanel.this.dialog, true);
					dialog.setTitle(Messages.getString("dialogs.setspopup.panel.SharePanel.ModifyNetCred"));
					dialog.setLocation(GuiUtils.getCenteredLocation(SalesforceRestorePanel.this, dialog));
					dialog.configureForMode(false, 0, 34);
					// The stored password is decoded only to prefill the dialog and is encoded
					// again as soon as it is read back.
					dialog.fillCredentials(userName, StreamCodec.decodeString(encryptedPassword), environment);
					dialog.setTokenText(serverUrl);
					// Repeats until verifyCredentials accepts the entered values; the four
					// credential fields are assigned before each check, and a result of 0 leaves
					// the handler.
					do {
						queue.enqueue(dialog);
						dialog.show();
						queue.cancel(dialog);
						if (dialog.getResult() == 0) {
							return;
						}
						userName = dialog.getUserName();
						encryptedPassword = StreamCodec.encodeString(dialog.getPassword());
						environment = dialog.getSelectedService().toString().trim();
						// A blank service selection falls back to "PRODUCTION".
						if (environment.length() == 0) {
							environment = "PRODUCTION";
						}
						serverUrl = dialog.getToken();
					} while (!verifyCredentials());

					// The visible field changes only after a successful check, which can then
					// enable Next if a database path is set.
					credentialField.setText(userName);
					updateNavigation();
				} catch (ReentryException r) {
					return;
				} finally {
					lock.exit();
				}
			}
		});
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		destinationPanel.add(credentialButton, gridBagConstraints4);

		// CSV controls start disabled because Salesforce is the default selection made below.
		csvPathField.setEnabled(false);
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
		destinationPanel.add(csvPathField, gridBagConstraints5);

		csvBrowseButton.setText(">>");
		csvBrowseButton.setEnabled(false);
		csvBrowseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Unlike the database button, this handler takes no lock and uses the dialog's own
				// pendingActions queue; only a result of 1 is accepted.
				final SelectDirectoryDialog selectDirectoryDialog = new SelectDirectoryDialog(dialog, true, apiConnection);
				selectDirectoryDialog.setLocation(GuiUtils.getCenteredLocation(dialog,selectDirectoryDialog));
				selectDirectoryDialog.setTitle(ds.errmsg.Messages.getString("dialogs.config.ParametersPage.title"));

				dialog.pendingActions.enqueue(selectDirectoryDialog);
				selectDirectoryDialog.show();
				dialog.pendingActions.cancel(selectDirectoryDialog);
				if (selectDirectoryDialog.getResult() != 1) {
					return;
				}
				// The selected path is used as is, without the backslash and file name added for
				// the database path.
				String filename = selectDirectoryDialog.getSelectedPath();
				if (filename.length() > 235) {
					Dialogs.showMessage(SalesforceRestorePanel.this, ds.errmsg.Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
				} else {
					// Setting the CSV path recomputes the Next state.
					csvPathField.setText(filename);
					updateNavigation();
				}
			}
		});
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.gridy = 3;
		destinationPanel.add(csvBrowseButton, gridBagConstraints6);

		// Both radios share destinationGroup, so only one is selected at a time; each listener
		// refreshes control states before recomputing Next.
		destinationGroup.add(salesforceRadio);
		salesforceRadio.setSelected(true);
		salesforceRadio.setText(bundle.getString("dialogs.salesforceupload.ToSalesforceAccount"));
		salesforceRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateControlStates();
				updateNavigation();
			}
		});
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints7.insets = new Insets(5, 5, 0, 5);
		destinationPanel.add(salesforceRadio, gridBagConstraints7);

		destinationGroup.add(csvRadio);
		csvRadio.setText(bundle.getString("dialogs.salesforceupload.ToCsvFile"));
		csvRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateControlStates();
				updateNavigation();
			}
		});
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints8.insets = new Insets(5, 5, 0, 5);
		destinationPanel.add(csvRadio, gridBagConstraints8);

		csvPathLabel.setText(bundle.getString("dialogs.salesforceupload.CsvFilePath"));
		csvPathLabel.setEnabled(false);
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.anchor = GridBagConstraints.LINE_END;
		destinationPanel.add(csvPathLabel, gridBagConstraints9);

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.weightx = 1.0D;
		gridBagConstraints10.insets = new Insets(10, 10, 10, 10);
		add(destinationPanel, gridBagConstraints10);

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 4;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		// Only the filler takes vertical weight, so extra height goes below the two panels.
		gridBagConstraints11.weighty = 1.0D;
		add(fillerPanel, gridBagConstraints11);
	}

	
	@Override
	public boolean canGoNext() {
		// The trimmed path is kept in selectedPath; the checks run database path, credentials,
		// then CSV path, and stop at the first failure with a message and a focus move.
		selectedPath = dbPathField.getText().trim();
		try {
			if (selectedPath==null || selectedPath.length()==0) {
				Dialogs.showMessage(dialog, Messages.getString("dialogs.salesforceupload.SelectDBFile"));
				GuiUtils.requestFocusDelayed(dbBrowseButton);
				return false;
			}
			if (salesforceRadio.isSelected() && credentialField.getText().isEmpty()) {
				Dialogs.showMessage(dialog, Messages.getString("dialogs.restore.panel.SelectSalesforceLocation.SelectCredential"));
				GuiUtils.requestFocusDelayed(credentialButton);
				return false;
			}
			if (csvRadio.isSelected() && csvPathField.getText().isEmpty()) {
				Dialogs.showMessage(dialog, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDumpPath"));
				GuiUtils.requestFocusDelayed(credentialButton);
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public String getDbPath() {
		// Same trimmed value that canGoNext checks, read fresh from the field on each call.
		return dbPathField.getText().trim();
	}

	@Override
	public boolean canEnter() {
		// Entering is never refused; the only effect is clearing firstVisit.
		if (firstVisit) {
			firstVisit = false;
		}
		return true;
	}

	@Override
	public String getPageDescription() {
		return title;
	}

	@Override
	public JComponent getPanel() {
		return this;
	}
	
}
