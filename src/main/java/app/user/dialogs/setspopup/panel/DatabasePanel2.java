/*
 * Shows the stored database user name for a backup set and lets the user replace the credentials
 * through a CredentialsDialog. New credentials are tested against the service before being
 * accepted. applyChanges then copies them into setting.backupSet and sends it to the service. The
 * constructor copies driver, directory and credential values out of setting.backupSet into fields.
 * The browse flow updates those fields and sets dirty only after testConnection succeeds.
 * testConnection loads setting.sourceInfo on first use, and applyChanges later writes it back, so
 * the two share that record.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.AccountInfo;
import app.userapi.BackupListRequest;
import app.userapi.TaggedRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DatabasePanel2 extends JPanel implements SettingsTab {

	private ApiManager service;
	/**
	 * Shared with the parent dialog; its backupSet is read in the constructor and overwritten by
	 * applyChanges, and its sourceInfo may be filled in by testConnection.
	 */
	WizardContext setting;

	PendingActionQueue windowTracker;
	/**
	 * Becomes true only after a credentials change passes testConnection, and returns to false
	 * only after applyChanges completes without error.
	 */
	boolean dirty = false;
	/**
	 * password is kept in StreamCodec-encoded form: it is decoded before being shown in the dialog
	 * and encoded again when read back.
	 */
	String userName, password;
	String connectUrl;

	private String driverClass, driverUrl, baseDir;

	@Override
	public final String getTitle() {
		return HelpTopics.propertiesDialogEmailConnectionTab;
	}

	/**
	 * Creates new form DatabasePanel
	 */
	public DatabasePanel2() {
		// This constructor leaves service, setting and parent unset, so it only builds the layout.
		initComponents();

		MnemonicSupport.applyMnemonics(this);
	}

	/**
	 * Creates new form DatabasePanel
	 */
	public DatabasePanel2(PropertiesDialog parent,
			ApiManager service, WizardContext setting, PendingActionQueue queue) {

		this.service = service;
		this.setting = setting;
		this.parent = parent;
		// Field initializers run before this body, so busy already holds its own guard; it is
		// replaced by the parent's guard so that panel and dialog block each other's reentry.
		if (this.parent != null)
			busy = parent.getBusy();

		windowTracker = queue;

		initComponents();

		// The field is not editable, so its text changes only through the browse flow after a
		// passing connection test.
		userNameField.setText(setting.backupSet.userName);

		driverClass = setting.backupSet.driverClass;
		driverUrl = setting.backupSet.driverUrl;
		baseDir = setting.backupSet.baseDir;

		userName = setting.backupSet.userName;
		password = setting.backupSet.password;
		connectUrl = setting.backupSet.connectUrl;

		// The credentials row is shown only for type 23. For other types nothing here can set
		// dirty, so applyChanges does nothing.
		boolean visible = setting.backupSet.status == 23;
		browseButton.setVisible(visible);
		userNameField.setVisible(visible);
		connectLabel.setVisible(visible);
		credentialsPanel.setVisible(visible);
	}

	public final void setBusy(ReentryGuard busy) {
		this.busy = busy;
	}

	@Override
	public final boolean applyChanges() {
		// With nothing changed, no request is sent and the tab reports success.
		if (!dirty)
			return true;

		setting.backupSet.driverClass = driverClass;
		setting.backupSet.driverUrl = driverUrl;

		// A base directory equal to UserSession.installPath is stored as "." instead.
		if (-0 == baseDir.compareTo(UserSession.installPath))
			baseDir = ".";

		setting.backupSet.baseDir = baseDir;
		// The text field and userName are updated together after a passing test, so either could
		// supply the stored name.
		setting.backupSet.userName = userNameField.getText();
		setting.backupSet.password = password;

		try {
			BackupListRequest req = new BackupListRequest();
			// The request is keyed by the set's createdTicks and carries the whole updated backup
			// set.
			req.backupSetId = setting.backupSet.createdTicks;
			req.requestItems.add(setting.backupSet);
			service.execute(req, BackupListRequest.REQUEST_KIND);

			// A status of 1 leaves dirty true, so a later apply sends the same values again.
			if (Dialogs.showError(parent, req) == 1)
				return false;

			// sourceInfo is non-null only if testConnection loaded it; it is re-keyed to the set
			// and sent with KIND_D after the set itself.
			if (setting.sourceInfo != null) {
				setting.sourceInfo.id = setting.backupSet.createdTicks;
				service.execute(setting.sourceInfo, setting.sourceInfo.KIND_D);
			}
		}
		catch (final Exception ex) {
			// Any exception is reported and the tab returns false, with dirty still true.
			ExceptionHandler.handle(ex);
			return false;
		}

		dirty = false;
		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		credentialsPanel = new JPanel();
		connectLabel = new JLabel();
		userNameField = new JTextField();
		browseButton = new FlatButton();
		spacerPanel = new JPanel();

		setLayout(new GridBagLayout());

		credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.DatabasePanel.DBInfo"))); //$NON-NLS-1$
		credentialsPanel.setLayout(new GridBagLayout());

		// setLabelFor makes the 'n' mnemonic move focus to the browse button, since the text field
		// is read-only.
		connectLabel.setDisplayedMnemonic('n');
		connectLabel.setLabelFor(browseButton);
		connectLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs2")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 5, 4);
		credentialsPanel.add(connectLabel, gridBagConstraints);

		userNameField.setEditable(false);
		userNameField.setMaximumSize(new Dimension(220, 21));
		userNameField.setMinimumSize(new Dimension(220, 21));
		userNameField.setPreferredSize(new Dimension(220, 21));
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
		credentialsPanel.add(userNameField, gridBagConstraints1);

		browseButton.setText(">>"); //$NON-NLS-1$
		browseButton.setMargin(new Insets(2, 2, 2, 2));
		browseButton.setMaximumSize(new Dimension(30, 21));
		browseButton.setMinimumSize(new Dimension(30, 21));
		browseButton.setPreferredSize(new Dimension(30, 21));
		browseButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.insets = new Insets(5, 0, 5, 10);
		credentialsPanel.add(browseButton, gridBagConstraints2);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.insets = new Insets(0, 20, 20, 20);
		// The credentials group takes row 1; the spacer in row 2 has weighty 1.0 and absorbs extra
		// height, which keeps the group at the top.
		add(credentialsPanel, gridBagConstraints3);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.weighty = 1.0;
		add(spacerPanel, gridBagConstraints4);
	}// </editor-fold>//GEN-END:initComponents

	ReentryGuard busy = new ReentryGuard();
	// dialog parent
	PropertiesDialog parent;

	private void browseButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_browseButtonActionPerformed
	{//GEN-HEADEREND:event_browseButtonActionPerformed
		try{
			// If the guard is already held, enter throws ReentryException, which the empty catch
			// below swallows; the finally block still runs.
			this.busy.enter();
			
			// The glass pane covers the parent for the whole exchange and is hidden again in
			// finally, even after an exception.
			this.parent.getGlassPane().setVisible(true);
			
			CredentialsDialog setupDialog = new CredentialsDialog(this.parent, true);
			
			setupDialog.setLocation(GuiUtils.getCenteredLocation(this.parent, setupDialog));
			
			setupDialog.hideServiceFields(false);
			setupDialog.fillCredentials(this.userName, StreamCodec.decodeString(this.password), this.connectUrl);
			setupDialog.setTitle(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ModifyDBCred")); //$NON-NLS-1$
			
			setupDialog.configureForMode(true, this.setting.backupSet.mode, this.setting.backupSet.status);
			
			setupDialog.setSourceSet(setting);
			
			// The dialog is registered with windowTracker only while show() is running and is
			// cancelled as soon as it returns.
			this.windowTracker.enqueue(setupDialog);
			
			setupDialog.show();
			
			this.windowTracker.cancel(setupDialog);
			
			// keep asking until the entered credentials pass the connection test or the dialog is left
			while (setupDialog.getResult() > 0){
				
				// An empty user name ends the loop and leaves the stored credentials untouched.
				if (!setupDialog.getUserName().equals("")){
					String usernamePrev = this.userName;
					String passwordPrev = this.password;
					String urlPrev = this.connectUrl;
					
					// The candidate values must be in the fields before the test, because
					// testConnection reads userName, password and connectUrl directly from them.
					this.userName = setupDialog.getUserName();
					this.password = StreamCodec.encodeString( setupDialog.getPassword());
					this.connectUrl = setupDialog.getSelectedService().toString();
					
					
					if(this.testConnection()){
						this.dirty = true;
						this.userNameField.setText(this.userName);

						// The parent's apply action is enabled only after the change has passed
						// the test.
						this.parent.enableApply();
						
						break;
					}
					else{
						// On a failed test the previous credentials are restored and the dialog is
						// shown again; the loop repeats while getResult() stays above 0.
						this.userName = usernamePrev;
						this.password = passwordPrev;
						this.connectUrl = urlPrev;	
						
						this.windowTracker.enqueue(setupDialog);
						
						setupDialog.show();
						
						this.windowTracker.cancel(setupDialog);
					}
				}
				else{
					break;
				}
			}
			
		}
		catch (ReentryException ex){
		}
		finally{
			this.parent.getGlassPane().setVisible(false);
			
			this.busy.exit();
		}
		
	}//GEN-LAST:event_browseButtonActionPerformed

	final boolean testConnection() {
		try {
			AccountInfo tempSet = new AccountInfo();

			// The test record is built from the set's source path plus the candidate driver,
			// credential and directory values.
			tempSet.title = setting.backupSet.sourcePath;

			// strip leading backslashes
			int code = 0;
			// For example, "\\\\host\\db" becomes "host\\db". An empty path, or one made only of
			// backslashes, makes charAt throw, and the catch turns that into false.
			while (tempSet.title.charAt(code) == '\\')
				code++;

			if (code > 0)
				tempSet.title = tempSet.title.substring(code);

			tempSet.subtitle = driverClass;
			tempSet.code = driverUrl;
			tempSet.token = password;

			tempSet.region = userName;
			tempSet.note = (char) 8 + baseDir;

			// The source record is loaded once and then reused. When that load reports 1, the
			// method returns false and the new record is not kept in setting.sourceInfo.
			if (setting.sourceInfo == null) {
				TaggedRecord sourceInfo = new TaggedRecord();
				sourceInfo.id = setting.backupSet.createdTicks;

				// A status of 1 here means the record is never stored in setting.sourceInfo, so
				// the next test tries the load again.
				service.execute(sourceInfo, sourceInfo.KIND_E);

				if (Dialogs.showError(parent, sourceInfo) == 1)
					return false;
				
				// savedTag is seeded from loadedTag on the first load only; later tests reuse the
				// same record.
				sourceInfo.savedTag = sourceInfo.loadedTag;
				setting.sourceInfo = sourceInfo;
			}

			// The tempSet request runs between the KIND_B and KIND_C calls on the same source
			// record; only tempSet's error status decides the result.
			service.execute(setting.sourceInfo, setting.sourceInfo.KIND_B);
			service.execute(tempSet, tempSet.HEADER_SPEC);
			service.execute(setting.sourceInfo, setting.sourceInfo.KIND_C);

			if (Dialogs.showError(parent, tempSet) == 1)
				return false;

			return true;
		}
		catch (final Exception ex) {
			ExceptionHandler.handle(ex);
			return false;
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private FlatButton browseButton;
	private JLabel connectLabel;
	private JPanel credentialsPanel;
	private JPanel spacerPanel;
	/**
	 * Package-private and read-only; the browse flow writes the accepted user name here.
	 */
	JTextField userNameField;
	// End of variables declaration//GEN-END:variables

	private boolean ready = false;
}
