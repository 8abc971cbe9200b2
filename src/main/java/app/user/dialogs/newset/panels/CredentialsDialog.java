/*
 * Builds a modal dialog that collects a user name, password, service or target, and token, and
 * reports OK as result 1 or cancel as result 0 through getResult. After construction the caller
 * configures it through setSettings, applyMode, setServices and addService. These show or hide the
 * service row, the token row and the browse button according to the backup set status and the
 * destination type. confirm checks the visible fields before closing, and the static access$
 * handlers route events into confirming, name splitting, OK enabling, file browsing and
 * cancelling. Browsing either packs an ini file and its key file into the wizard context's
 * credential payload, or unlocks a key file to fill in the user name and password.
 */
package app.user.dialogs.newset.panels;

import ds.util.GuiUtils;
import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.makeKey.KeyFile;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.userapi.ByteBlock;
import app.userapi.ByteBlockList;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class CredentialsDialog extends QueuedDialog {

	/**
	 * Holds the password loaded from a key file by the browse handler; getPassword returns it
	 * while the password field still shows the ten-asterisk placeholder.
	 */
	public String savedPassword;
	/**
	 * Set to 0 on cancel or window close and to 1 only after confirm passes every check; read
	 * through getResult once the modal dialog returns.
	 */
	public int result = 0;
    /**
     * Wizard context given to setSettings; may be null, and confirm and the focus handler treat
     * null the same as status 36.
     */
    WizardContext settings;
	private JButton cancelButton;
	JButton okButton;
	private JButton browseButton;
	public JComboBox<Object> serviceCombo;
	private JLabel connectAsLabel;
	private JLabel passwordLabel;
	JLabel fromLabel;
	private JLabel tokenLabel;
	private JPanel credentialsPanel;
	private JPanel buttonPanel;

	public LimitedPasswordField passwordField;
	
	public ShadedTextField userNameField;
	private ShadedTextField tokenField;
    
	public CredentialsDialog(Dialog owner, boolean modal) {
		// The dialog is made modal whatever the modal argument says, here and again by setModal
		// below.
		super(owner, true);
        
		credentialsPanel = new JPanel();
		connectAsLabel   = new JLabel();
		userNameField    = new ShadedTextField();
		browseButton     = new FlatButton(false);
		passwordLabel    = new JLabel();
		passwordField    = new LimitedPasswordField();
		fromLabel        = new JLabel();
		serviceCombo     = new JComboBox<Object>();
		buttonPanel      = new JPanel();
		okButton         = new FlatButton();
		cancelButton     = new FlatButton();
		tokenField       = new ShadedTextField();
		tokenLabel       = new JLabel();

		// Closing goes through the window listener so that result is reset to 0 before disposal.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle( Messages.getString("dialogs.newset.panel.EnterCendentials.title") ); //$NON-NLS-1$
		setModal(true);
		setResizable(false);
		addWindowListener(
			new WindowAdapter() {
				@Override
				public final void windowClosing(WindowEvent we) { 
					result = 0;
					setVisible(false); 
					dispose(); 
				}
				@Override
				public final void windowOpened(WindowEvent e) { 
		    		userNameField.requestFocus();
		    		// OK starts disabled when the user name is empty or only whitespace;
		    		// access$400 and the browse handler re-evaluate the same test later.
		    		okButton.setEnabled( !userNameField.getText().trim().isEmpty() );
		    	}
			}
    	);
		
		getContentPane().setLayout( new GridBagLayout() );
		 
		credentialsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("dialogs.newset.panel.EnterCendentials.Credentials") ) ); //$NON-NLS-1$
		credentialsPanel.setLayout( new GridBagLayout() );
		connectAsLabel.setDisplayedMnemonic('n');
		connectAsLabel.setLabelFor(userNameField);
		connectAsLabel.setText( Messages.getString("dialogs.newset.panel.EnterCendentials.ConnectAs") ); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 11, 5, 5 );
		credentialsPanel.add(connectAsLabel, gridBagConstraints);
		// Caps the user name at 50 characters; the token field uses the same limit and the
		// password field 30.
		userNameField.setMaxLength( 50 );
		userNameField.setMinimumSize( new Dimension(225, 20) );
		userNameField.addActionListener(
			new UserNameActionListener(this)
		);
		userNameField.addFocusListener(
			new UserNameFocusListener(this)
		);
		userNameField.addKeyListener(
			new UserNameKeyListener(this)
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialsPanel.add(userNameField, gridBagConstraints);
		// What the browse button loads depends on the backup set status; see access$500.
		browseButton.setText("..."); //$NON-NLS-1$
		browseButton.setMaximumSize( new Dimension(35, 27) );
		browseButton.setMinimumSize( new Dimension(35, 27) );
		browseButton.setPreferredSize( new Dimension(35, 27) );
		browseButton.addActionListener(
			new BrowseButtonListener(this)
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(browseButton, gridBagConstraints);
		passwordLabel.setLabelFor(passwordField);
		passwordLabel.setText( Messages.getString("dialogs.newset.panel.EnterCendentials.Password") ); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(passwordLabel, gridBagConstraints);
		passwordField.setMaxLength( 30 );
		passwordField.setMinimumSize( new Dimension(250, 20) );
		passwordField.addActionListener(
			new PasswordActionListener(this)
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(passwordField, gridBagConstraints);
		
		fromLabel.setDisplayedMnemonic('r');
		fromLabel.setLabelFor(serviceCombo);
		fromLabel.setText( Messages.getString("dialogs.newset.panel.EnterCendentials.From") ); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(fromLabel, gridBagConstraints);
		
		// Editable at first so a service can be typed; applyMode turns it into a fixed
		// PRODUCTION/SANDBOX list for destination type 34, after which getServiceName reads the
		// selection rather than the editor text.
		serviceCombo.setEditable(true);
		serviceCombo.setMinimumSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(serviceCombo, gridBagConstraints);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText( Messages.getString("button.ok") ); //$NON-NLS-1$
		// Neither button can become the default button, so Enter reaches the field action
		// listeners instead.
		okButton.setDefaultCapable(false);
		okButton.addActionListener(
			new OkButtonListener(this)
		);
		buttonPanel.add(okButton);
		
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText( Messages.getString("button.cancel") ); //$NON-NLS-1$
		cancelButton.setDefaultCapable(false);
		cancelButton.addActionListener(
			new CancelButtonListener(this)
		);
		buttonPanel.add(cancelButton);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Buttons go on row 4, below the token row on row 3, spanning all three columns.
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialsPanel.add(buttonPanel, gridBagConstraints);
		
		tokenField.setMaxLength( 50 );
		tokenField.setMinimumSize( new Dimension(225, 20) );
		tokenField.addActionListener(
			new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					// the token field triggers no action
				}
			}
		);
		tokenField.addKeyListener(
			new KeyAdapter() {
				public final void keyReleased(KeyEvent ke) {
					// key presses in the token field need no handling
				}
			}
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(tokenField, gridBagConstraints);
		tokenLabel.setDisplayedMnemonic('n');
		tokenLabel.setLabelFor(tokenField);
		tokenLabel.setText( Messages.getString("dialogs.newset.panel.EnterCredentials.Token") ); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(tokenLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(credentialsPanel, gridBagConstraints);
		pack();

		// Hides the token row at first; setSettings and applyMode decide later whether it shows.
		setTokenRowVisible(true);
	}
	
	/**
	 * Stores the wizard context and adjusts controls by its backup set status: 23 locks the user
	 * name field, while 34 hides browse, relabels the service row as Target and reveals the token
	 * row. Any other status, or a null context, hides the token row. Example: status 34 sets
	 * initialize to false, so setTokenRowVisible(false) shows the token label and field.
	 */
	public final void setSettings(WizardContext wizardContext) {
		settings = wizardContext;
		boolean initialize = true;
		if (wizardContext != null) {
			if (wizardContext.backupSet.status == 23) {
				userNameField.setEnabled(false);
			}
			if (wizardContext.backupSet.status == 34) {
				initialize = false;
				browseButton.setVisible(false);
				fromLabel.setText( Messages.getString("dialogs.newset.panel.EnterCredentials.Target") ); //$NON-NLS-1$
			}
		}
		setTokenRowVisible(initialize);
	}
	
	public final int getResult() { 
		return result; 
	}
	
	@Override
	public final String getHelpTopic() { 
		return HelpTopics.enterModifyNetworkCredentials;
	}
	
	/**
	 * Sets up the service row from initialize, the target bit mask and the destination type,
	 * tested in that order. Type 34 comes first: a fixed PRODUCTION/SANDBOX choice with PRODUCTION
	 * preselected, browse hidden and the token row shown. With initialize, type 4 relabels the
	 * rows as user name and service and empties the combo, and other types hide the row. Without
	 * initialize the row shows if target has bit value 2 or 4 or the type is 36; for example
	 * target 5 gives 5 & 6 = 4, so it shows.
	 */
	public final void applyMode(boolean initialize, int target, final int destinationType) {
		if (destinationType == 34) {
			fromLabel.setText( Messages.getString("dialogs.newset.panel.EnterCredentials.Target") ); //$NON-NLS-1$
			browseButton.setVisible(false);
			// Fixed indices put these two entries first even if the combo already holds items.
			serviceCombo.insertItemAt("PRODUCTION", 0);
			serviceCombo.insertItemAt("SANDBOX", 1);
			serviceCombo.setEditable(false);
			serviceCombo.setSelectedIndex(0);
			setTokenRowVisible(false);
			return;
		}
		if (initialize) {
			if (destinationType == 4) {
				connectAsLabel.setText( Messages.getString("dialogs.newset.EnterCredentials.Username") ); //$NON-NLS-1$
				connectAsLabel.setDisplayedMnemonic('U');
				fromLabel.setText( Messages.getString("dialogs.newset.EnterCredentials.Service") ); //$NON-NLS-1$
				fromLabel.setDisplayedMnemonic('S');
				fromLabel.setLabelFor(serviceCombo);
				fromLabel.setVisible(true);
				serviceCombo.setVisible(true);
				serviceCombo.removeAllItems();
			}
			else {
				fromLabel.setVisible(false);
				serviceCombo.setVisible(false);
			}
		}
		else if ((target & 6) != 0
		      || destinationType == 36
		) 
		{
			serviceCombo.setVisible(true);
			fromLabel.setLabelFor(serviceCombo);
			if (destinationType == 36) {
				// Only type 36 clears existing entries; otherwise whatever setServices or
				// addService added stays.
				serviceCombo.removeAllItems();
			}
		}
		else {
			// Neither initialising nor matching the mask or type 36, so the service row is hidden.
			initialize();
		}
		
	}
	
	public final void initialize() {
		fromLabel.setVisible(false);
		serviceCombo.setVisible(false);
	}
	
	/**
	 * The flag is inverted: true hides the token label and field, false shows them, and confirm
	 * demands a token only while they are shown.
	 */
	private void setTokenRowVisible(boolean initialize) {
		tokenLabel.setVisible(! initialize);
		tokenField.setVisible(! initialize);
	}

	
	/**
	 * Replaces the combo contents, putting any entry whose text equals the localized none label at
	 * the top and appending the rest in order, then clears the selection.
	 */
	public final void setServices(Object[] services) {
		serviceCombo.removeAllItems();
		for (int i = 0; i < services.length; i++) {
			// Example: services [a, none, b] end up listed as none, a, b.
			if (services[i].toString().equals( Messages.getString("label.none") ))
				serviceCombo.insertItemAt(services[i], 0);
			else
				serviceCombo.addItem(services[i]);
		}
		serviceCombo.setSelectedIndex(-1);
	}
	
	/**
	 * Applies the same ordering rule as setServices to a single entry without clearing the
	 * existing items.
	 */
	public final void addService(Object service) {
		if (service.toString().equals( Messages.getString("label.none") ))
			serviceCombo.insertItemAt(service, 0);
		else
			serviceCombo.addItem(service);
	}
    
	public final String getUserName() { 
		return userNameField.getText(); 
	}

	/**
	 * While the field still holds the ten-asterisk placeholder written by the browse handler, the
	 * key-file password in savedPassword is returned; once the user edits the field, the typed
	 * text is returned.
	 */
	public final String getPassword() { 
		String password = new String(passwordField.getPassword());
		if (password.equals("**********"))
			return savedPassword;
		else
			return password;
	}
	
	/**
	 * Resolves the service from the active source: an empty string when the service label is
	 * hidden, the editor text when editable, else the selected item's text. With nothing selected
	 * it falls back to PRODUCTION for status 34 and to null otherwise; that last step reads
	 * settings, so setSettings must have been called with a non-null context.
	 */
	public final Object getServiceName() { 
		if (fromLabel.isVisible() == false)
			return "";
		if (serviceCombo.isEditable())
			return serviceCombo.getEditor().getItem().toString();
		if (serviceCombo.getSelectedItem() != null)
			return serviceCombo.getSelectedItem().toString();
		return (settings.backupSet.status == 34) ? "PRODUCTION" : null;
	}
	
	public final String getToken() {
		return tokenField.getText();
	}

	
	/**
	 * Checks run in order and the first failure shows a message and leaves the dialog open. The
	 * service must be present, and free of backslash, slash and @ when settings is null or status
	 * is 36. The user name must be free of backslash and slash unless the row is a target. A token
	 * must be given when the token row shows. Only when all pass is result set to 1 and the dialog
	 * closed.
	 */
	final void confirm() {
		if (serviceCombo.isVisible()) {
			// The cast holds because every non-null path of getServiceName yields a String.
			String service = (String) getServiceName();
			// Target mode is recognised only by the label text, so it depends on setSettings or
			// applyMode having set the Target string.
			boolean isTarget = fromLabel.getText().equals( Messages.getString("dialogs.newset.panel.EnterCredentials.Target") ); //$NON-NLS-1$
			boolean isNewOrEdit = (settings == null) || (settings.backupSet.status == 36);
			// check service
			if (service == null || service.length() == 0) {
		     	// Chooses the prompt that matches the current label: select-from, select-target or
		     	// enter-service.
		     	if (fromLabel.getText().equals( Messages.getString("dialogs.newset.EnterCredentials.From") )) //$NON-NLS-1$
		    	 	Dialogs.showMessage(this, Messages.getString("dialogs.newset.EnterCredentials.SelectFrom")); //$NON-NLS-1$
		     	else if (isTarget)
		    	 	Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.EnterCredentials.SelectTargetValue")); //$NON-NLS-1$
		     	else
		    	 	Dialogs.showMessage(this, Messages.getString("dialogs.newset.EnterCredentials.EnterService")); //$NON-NLS-1$
    			return;
		     }
			if (isNewOrEdit) {
				if (service.indexOf('\\') >= 0
				 || service.indexOf('/') >= 0
				 || service.indexOf('@') >= 0) {
					Dialogs.showMessage(this, Messages.getString("dialogs.newset.EnterCredentials.InvalidFrom")); //$NON-NLS-1$
					return;
				}
			}
			// check userName
			if (! isTarget) {
				String userName = userNameField.getText();
				if (userName.indexOf('\\') >= 0
				 || userName.indexOf('/') >= 0) {
					Dialogs.showMessage(this, Messages.getString("dialogs.newset.EnterCredentials.InvalidUserName")); //$NON-NLS-1$
					return;
				}
			}
		}
		// A hidden token row skips this check, so the token may then stay empty.
		if (tokenField.isVisible()) {
			if (tokenField.getText().length() == 0) {
				Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.EnterCredentials.SelectTokenValue")); //$NON-NLS-1$
				return;
			}
		}
        
		result = 1;
		setVisible(false); 
		dispose();
	}

	// Handlers called by the listener classes of this dialog.

	static void access$200(CredentialsDialog dialog, ActionEvent event) {
		// Confirms the dialog; the event itself is not used.
		dialog.confirm();
	}

	/**
	 * Splits a combined name in the user name field into user and service. This happens only when
	 * the service row is visible, the row is not a target, and settings is null or status 36. An @
	 * is tried first, so bob@svc gives user bob and service svc; failing that, a backslash turns
	 * svc\bob into service svc and user bob. Only the first separator counts: a@b@c gives user a
	 * and service b@c.
	 */
	static void access$300(CredentialsDialog dialog, FocusEvent event) {
		if (dialog.serviceCombo.isVisible()) {
			boolean isTarget = dialog.fromLabel.getText().equals( Messages.getString("dialogs.newset.panel.EnterCredentials.Target") ); //$NON-NLS-1$
			if ((dialog.settings == null || dialog.settings.backupSet.status == 36) && !isTarget) {
				// split "user@service" or "service\\user" into user name and service
				int atIndex = dialog.userNameField.getText().indexOf("@");
				if (atIndex >= 0) {
					// On an editable combo this shows the text even when the service is not one of
					// the listed items.
					dialog.serviceCombo.setSelectedItem(dialog.userNameField.getText().substring(atIndex + 1));
					dialog.userNameField.setText(dialog.userNameField.getText().substring(0, atIndex));
					return;
				}
				int slashIndex = dialog.userNameField.getText().indexOf("\\");
				if (slashIndex >= 0) {
					dialog.serviceCombo.setSelectedItem(dialog.userNameField.getText().substring(0, slashIndex));
					dialog.userNameField.setText(dialog.userNameField.getText().substring(slashIndex + 1));
				}
			}
		}
	}

	/**
	 * Re-checks that the user name holds non-whitespace text and enables or disables OK to match.
	 */
	static void access$400(CredentialsDialog dialog, KeyEvent event) {
		dialog.okButton.setEnabled( !dialog.userNameField.getText().trim().isEmpty() );
	}

	/**
	 * Runs the browse action in one of two modes chosen by the backup set status. Status 23 reads
	 * an ini file, checks its mail server against the set's server, and packs the ini text and its
	 * key file into the wizard context's credential payload. Any other status unlocks a chosen key
	 * file with a password from UnlockKeyDialog and fills in the user name, saved password and
	 * possibly the service. Both modes end by re-checking OK from the user name.
	 */
	static void access$500(CredentialsDialog dialog, ActionEvent event) {
		try {
			if (dialog.settings != null && dialog.settings.backupSet.status == 23) {
				JFileChooser chooser = new JFileChooser();
				File file = new File("notes.ini");
				chooser.setCurrentDirectory(UserSession.lastDirectory);
				chooser.setSelectedFile(file);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				if (chooser.showOpenDialog(dialog.getParent()) == JFileChooser.APPROVE_OPTION) {
					UserSession.lastDirectory = chooser.getCurrentDirectory();
					BufferedInputStream stream = new BufferedInputStream(new FileInputStream(chooser.getSelectedFile().getAbsolutePath()));
					// Both buffers hold 32000 bytes; the ini file is taken from a single read
					// call, and fileBytes is reused later for the key file.
					byte[] fileBytes = new byte[32000];
					byte[] iniBytes = new byte[32000];
					int read = stream.read(fileBytes);
					if (read == -1)
						return;
					// Files that come within 4096 bytes of the buffer size are refused; for
					// example a read of 27904 bytes (32000 - 4096) or more is reported as too big.
					if (read >= fileBytes.length - 4096) {
						Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.panels.EnterCredentials.filesizetoobig")); //$NON-NLS-1$
						return;
					}
					// copy the ini file line by line, leaving out the section header, add-ins and key file lines
					StringBuffer line = new StringBuffer(read);
					// Values picked out of the ini lines; each stays empty if its key does not
					// appear.
					String mailServer = "";
					String keyFileName = "";
					String directory = "";
					int iniLength = 0;
					for (int i = 0; i < read; i++) {
						// CR and LF each end a line, so a CRLF pair produces an empty line between
						// them, which the length check skips.
						if (fileBytes[i] != 13 && fileBytes[i] != 10) {
							// Each byte becomes one char directly, with no character set decoding.
							line.append((char) fileBytes[i]);
						}
						else if (line.length() > 0) {
							String text = line.toString();
							boolean skip = false;
							// regionMatches with true ignores case, so a lowercase mailserver=
							// line matches as well.
							if (text.regionMatches(true, 0, "[Notes]", 0, 7)
							 || text.regionMatches(true, 0, "EXTMGR_ADDINS=", 0, 14)) {
								skip = true;
							}
							else if (text.regionMatches(true, 0, "MailServer=", 0, 11)) {
								mailServer = text.substring(11);
							}
							else if (text.regionMatches(true, 0, "Directory=", 0, 10)) {
								directory = text.substring(10);
								// Directory is made to end in a backslash so that it can serve as
								// a prefix for a relative key file name.
								if (!directory.endsWith("\\"))
									directory = directory + "\\";
							}
							else if (text.regionMatches(true, 0, "KeyFilename=", 0, 12)) {
								keyFileName = text.substring(12);
								// A name that neither starts with a backslash nor has a drive
								// colon at index 1 is treated as relative; Directory=C:\data then
								// KeyFilename=my.key gives C:\data\my.key. This needs the
								// Directory line to come before the KeyFilename line.
								if (!keyFileName.startsWith("\\") && keyFileName.charAt(1) != ':')
									keyFileName = directory + keyFileName;
								skip = true;
							}
							if (!skip) {
								for (int j = 0; j < line.length(); j++) {
									iniBytes[iniLength] = (byte) line.charAt(j);
									iniLength++;
								}
								// Each kept line is re-terminated with CR LF, whatever its
								// original line ending was.
								iniBytes[iniLength] = 13;
								iniLength++;
								iniBytes[iniLength] = 10;
								iniLength++;
							}
							line = new StringBuffer(read);
						}
					}
					// The set's server name, without a leading double backslash, must equal
					// MailServer or be its prefix in the form CN=server/, ignoring case; a server
					// \\alpha accepts MailServer alpha or CN=alpha/Org.
					String server = dialog.settings.backupSet.serverName;
					if (server.startsWith("\\\\"))
						server = server.substring(2);
					if (mailServer.compareToIgnoreCase(server) != 0) {
						String prefix = "CN=" + server + "/";
						if (mailServer.length() < prefix.length()
						 || mailServer.substring(0, prefix.length()).compareToIgnoreCase(prefix) != 0) {
							Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.panels.EnterCredentials.differentserver")); //$NON-NLS-1$
							return;
						}
					}
					// If the ini file has no KeyFilename line, nothing is stored and the payload
					// stays as it was.
					if (keyFileName.length() != 0) {
						BufferedInputStream keyStream = new BufferedInputStream(new FileInputStream(keyFileName));
						int keyLength = keyStream.read(fileBytes);
						if (keyLength == -1)
							return;
						// Key bytes plus kept ini bytes must fit within the 32000-byte buffer
						// size; with 2000 ini bytes, a key of 30000 bytes or more is refused.
						if (keyLength >= fileBytes.length - iniLength) {
							Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.panels.EnterCredentials.filesizetoobig")); //$NON-NLS-1$
							return;
						}
						// Replaces any earlier payload with a fresh list that holds just this one
						// block.
						dialog.settings.credentialPayload = new ByteBlockList();
						ByteBlock block = new ByteBlock();
						// Layout: 8 header bytes, then the ini bytes, then the key bytes;
						// iniLength 300 and keyLength 1000 give 1308 bytes with header 2C 01 00 00
						// E8 03 00 00.
						block.bytes = new byte[keyLength + iniLength + 8];
						// header: length of the ini part, then length of the key part, little endian
						block.bytes[0] = (byte) iniLength;
						block.bytes[1] = (byte) (iniLength >> 8);
						block.bytes[2] = (byte) (iniLength >> 16);
						block.bytes[3] = (byte) (iniLength >>> 24);
						block.bytes[4] = (byte) keyLength;
						block.bytes[5] = (byte) (keyLength >> 8);
						block.bytes[6] = (byte) (keyLength >> 16);
						block.bytes[7] = (byte) (keyLength >>> 24);
						int pos = 8;
						for (int i = 0; i < iniLength; i++) {
							block.bytes[pos] = iniBytes[i];
							pos++;
						}
						for (int i = 0; i < keyLength; i++) {
							block.bytes[pos] = fileBytes[i];
							pos++;
						}
						((ByteBlockList) dialog.settings.credentialPayload).blocks.add(block);
						// The user name field shows the key file name after its last backslash.
						dialog.userNameField.setText(keyFileName.substring(keyFileName.lastIndexOf('\\') + 1));
					}
				}
				// Remembers the chooser directory even when the dialog was cancelled.
				UserSession.lastDirectory = chooser.getCurrentDirectory();
			}
			else {
				JFileChooser chooser = new JFileChooser();
				File file = new File("backup.key");
				chooser.setCurrentDirectory(UserSession.lastDirectory);
				chooser.setSelectedFile(file);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				if (chooser.showOpenDialog(dialog.getParent()) == JFileChooser.APPROVE_OPTION) {
					UserSession.lastDirectory = chooser.getCurrentDirectory();
					// The key file password comes from a nested modal dialog; show blocks until it
					// closes, and only result 1 goes on.
					UnlockKeyDialog passwordDialog = new UnlockKeyDialog(dialog, true);
					passwordDialog.setLocation(GuiUtils.getCenteredLocation(dialog, passwordDialog));
					passwordDialog.show();
					if (passwordDialog.result == 1) {
						KeyFile keyFile = new KeyFile(chooser.getSelectedFile().getAbsolutePath());
						// On success the key holds the user name and the data holds the password,
						// which stays out of the field behind the placeholder until getPassword
						// swaps it back.
						if (keyFile.loadKey(passwordDialog.getPassword().toCharArray())) {
							String userName = new String(keyFile.getKey());
							dialog.savedPassword = new String(keyFile.getData());
							dialog.passwordField.setText("**********");
							// a user name of the form "service\\user" also selects the service
							int slashIndex = userName.indexOf('\\');
							// Index must be above 0, so a leading backslash keeps the whole text
							// as the user name.
							if (slashIndex > 0) {
								String service = userName.substring(0, slashIndex);
								String user = userName.substring(slashIndex + 1);
								dialog.userNameField.setText(user);
								dialog.addService(service);
								dialog.serviceCombo.setSelectedItem(service);
							}
							else {
								dialog.userNameField.setText(userName);
							}
						}
						else {
							// Error codes 1, 2, 3 and 9 map to specific messages; any other code
							// shows nothing.
							switch (keyFile.getErrorCode()) {
								case 1:
									Dialogs.showMessage(dialog, Messages.getString("keyFile.error.invalidFile")); //$NON-NLS-1$
									break;
								case 2:
									Dialogs.showMessage(dialog, Messages.getString("keyFile.error.versionNotMatch")); //$NON-NLS-1$
									break;
								case 3:
									Dialogs.showMessage(dialog, Messages.getString("keyFile.error.decryptKey")); //$NON-NLS-1$
									break;
								case 9:
									Dialogs.showMessage(dialog,
											Messages.format("keyFile.error.readErr", //$NON-NLS-1$
											chooser.getSelectedFile().getAbsolutePath()));
									break;
								default:
									break;
							}
						}
					}
				}
				// Remembers the chooser directory even when the dialog was cancelled or the key
				// failed to load.
				UserSession.lastDirectory = chooser.getCurrentDirectory();
			}
			// Browsing may have changed the user name, so the OK state is re-checked.
			dialog.okButton.setEnabled( !dialog.userNameField.getText().trim().isEmpty() );
		}
		catch (IOException e) {
			// A read failure ends the action without any message, and field changes made earlier
			// stay in place.
			return;
		}
	}

	static void access$600(CredentialsDialog dialog, ActionEvent event) {
		// Confirms the dialog; the event itself is not used.
		dialog.confirm();
	}

	static void access$700(CredentialsDialog dialog, ActionEvent event) {
		// Confirms the dialog; the event itself is not used.
		dialog.confirm();
	}

	static void access$800(CredentialsDialog dialog, ActionEvent event) {
		// Cancels just as closing the window does: result 0, then hide and dispose.
		dialog.result = 0;
		dialog.setVisible(false);
		dialog.dispose();
	}

}
