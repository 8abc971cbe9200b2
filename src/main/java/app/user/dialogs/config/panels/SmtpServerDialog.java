/*
 * Modal dialog that edits SMTP connection settings held in a UserRecord. The server and port are
 * stored together in code as "host:port", the account name in firstName, the encoded password in
 * sessionKey, and SSL and TLS as bits 0x100 and 0x200 of notificationFlags. The constructor splits
 * the record into the controls, initialize builds the layout and listeners, and the OK handler
 * validates the input and writes it back into the same record before setting confirmed and hiding
 * the dialog. A string of spaces placed in both password fields stands for "keep the stored
 * password", and the OK handler compares against it. updateAuthControls ties the account fields
 * and the SSL/TLS boxes to the authentication box.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.userapi.UserRecord;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for entering SMTP server and account information.
 */
public final class 
SmtpServerDialog 
	extends QueuedDialog
{
	// flag indicating if the content of the dialog has been confirmed
	boolean confirmed = false;
	
	// the settings data
	UserRecord settings;
	
	// the value used to differ between existing password and
	// a newly entered password
	String blankPassword = "              ";
	
	private FlatButton cancelButton;
	private FlatButton okButton;
	JCheckBox authCheckBox;
	JCheckBox sslCheckBox;
	JCheckBox tlsCheckBox;
	private JLabel serverLabel;
	private JLabel authLabel;
	private JLabel portLabel;
	private JLabel accountLabel;
	private JLabel passwordLabel;
	private JLabel confirmLabel;
	private JPanel accountPanel;
	private JPanel mainPanel;
	ShadedTextField accountField;
	LimitedPasswordField passwordField;
	LimitedPasswordField confirmPasswordField;
	NumericSpinner portField;
	ShadedTextField serverField;
	
	/**
	 * Returns the help topic used as context-sensitive help for this dialog.
	 */
	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.smtpSettings;
	}

	/**
	 * Default constructor.
	 */
	public SmtpServerDialog() 
	{
		// Builds the controls only; settings stays null and the button sizes are not equalized.
		initialize();
	}
	
	/**
	 * Constructs a <I>SmtpServerDialog</I> with the specified settings.
	 * 
	 * @param parent dialog box's parent
	 * @param isModal ignored; the dialog is always modal
	 * @param settings settings for the SMTP server
	 * @param service server API
	 */
	public SmtpServerDialog(Dialog parent, boolean isModal,
		UserRecord settings, ApiManager service)
	{
		// Passes true whatever isModal holds, so the dialog is always created modal.
		super(parent, true);
		// Must run before anything below, because every control field is created inside
		// initialize.
		initialize();

		// synchronize buttons' size
		GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton });

		// Only the reference is kept, so the OK handler changes the caller's record in place.
		this.settings = settings;
		
		// Any exception while filling the controls goes to ExceptionHandler, and the controls not
		// yet filled keep their initial state.
		try 
		{
			// server:port
			if (settings.code.indexOf(':') >= 0)
			{
				// Splits at the first colon, so "host:587" gives server "host" and port text
				// "587".
				serverField.setText(settings.code.substring(0, settings.code.indexOf(':')));
				portField.setText(settings.code.substring(settings.code.indexOf(':') + 1));
			}
			
			// no port given, use the default SMTP port
			else {
				serverField.setText(settings.code);
				// Without a colon the whole code is the server name and the port falls back to 25.
				portField.setText("25");
			}

			// account name
			if (settings.firstName.length() > 0)
			{
				// A non-empty account name is what marks authentication as enabled; there is no
				// separate flag.
				authCheckBox.setSelected(true);
				accountField.setText(settings.firstName);

				// set passwords to some arbitrary string to indicate existence
				passwordField.setText(blankPassword);
				confirmPasswordField.setText(blankPassword);
			}
			else {
				authCheckBox.setSelected(false);
			}
			// Runs after the auth box is set, so the enabled state matches the loaded record.
			updateAuthControls();

			// SSL or TLS connection?
			if ((settings.notificationFlags & 0x100) != 0)
				sslCheckBox.setSelected(true);
			else
				sslCheckBox.setSelected(false);
			// Both bits can be set in the record, and then both boxes end up selected, because the
			// mutual exclusion exists only in the click listeners.
			if ((settings.notificationFlags & 0x200) != 0)
				tlsCheckBox.setSelected(true);
			else
				tlsCheckBox.setSelected(false);
		}
		catch (Exception e)
		{
			// The dialog is still shown after an error; only the fields filled before the failure
			// carry record data.
			ExceptionHandler.handle(e);
		}

		// synchronize buttons' size
		GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton });
	}
		
	/**
	 * Queries if the content of the dialog has been confirmed, i.e. the user
	 * has pressed the OK button.
	 */
	public final boolean isConfirmed() 
	{
		return confirmed;	// set by okButton handler
	}

	/**
	 * Initializes the dialog.
	 */
	private void initialize()
	{
		mainPanel = new JPanel();
		serverLabel = new JLabel();
		serverField = new ShadedTextField();
		portLabel = new JLabel();
		portField = new NumericSpinner();
		authCheckBox = new JCheckBox();
		authLabel = new JLabel();
		accountPanel = new JPanel();
		accountLabel = new JLabel();
		passwordLabel = new JLabel();
		confirmLabel = new JLabel();
		accountField = new ShadedTextField();
		passwordField = new LimitedPasswordField();
		confirmPasswordField = new LimitedPasswordField();
		sslCheckBox = new JCheckBox();
		tlsCheckBox = new JCheckBox();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		setTitle(Messages.getString("dialogs.config.SMTPServer.title"));
		setResizable(false);

		// register an inner class to respond to dialog window's close event
		addWindowListener(new WindowAdapter() 
		{
			// close the window without performing any action
			@Override
			public final void windowClosing(WindowEvent e) 
			{
				// Closing the window this way leaves confirmed false and the record untouched.
				setVisible(false);
				dispose();
			}
		});

		// Content pane grid: mainPanel in row 0 across two columns, OK at column 0 and Cancel at
		// column 1 of row 2.
		getContentPane().setLayout(new GridBagLayout());

		mainPanel.setBorder(BorderFactory.createTitledBorder(
			Messages.getString("dialogs.config.SMTPServer.SMTPSettings")));
		mainPanel.setLayout(new GridBagLayout());

		serverLabel.setLabelFor(serverField);
		serverLabel.setText(
			Messages.getString("dialogs.config.SMTPServer.SMTPServer"));
		GridBagConstraints constraints;
		
		
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 5);
		mainPanel.add(serverLabel, constraints);

		// Limits the typed host name to 245 characters.
		serverField.setMaxLength(245);
		serverField.setMinimumSize(new Dimension(200, 21));
		serverField.setPreferredSize(new Dimension(200, 21));
		(constraints = new GridBagConstraints()).gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 0, 0, 5);
		mainPanel.add(serverField, constraints);

		portLabel.setLabelFor(portField);
		portLabel.setText(
			Messages.getString("dialogs.config.SMTPServer.Port"));
		(constraints = new GridBagConstraints()).gridx = 2;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 3, 5);
		mainPanel.add(portLabel, constraints);

		// Restricts the port to 1–65535 with at most five integer digits, so the value cast to int
		// in the OK handler fits a TCP port.
		portField.setMaximum(65535.0);
		portField.setMinimum(1.0);
		portField.setMinimumSize(new Dimension(60, 21));
		portField.setMaxIntegerDigitsValue(5);
		(constraints = new GridBagConstraints()).gridx = 3;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(3, 0, 3, 5);
		mainPanel.add(portField, constraints);

		authCheckBox.setText(
			Messages.getString("dialogs.config.SMTPServer.RequiresAuthentication"));
		// Each click re-evaluates the enabled state of the account controls and the SSL/TLS boxes.
		authCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent e)
			{
				updateAuthControls();
			}});	
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 5, 0, 5);
		mainPanel.add(authCheckBox, constraints);

		authLabel.setText(
			Messages.getString("dialogs.config.SMTPServer.SMTPAuthentication"));
		authLabel.setOpaque(true);
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(3, 15, 0, 3);
		mainPanel.add(authLabel, constraints);

		// A title of two spaces draws a frame around the account controls without visible text.
		accountPanel.setBorder(BorderFactory.createTitledBorder("  "));
		accountPanel.setLayout(new GridBagLayout());

		accountLabel.setLabelFor(accountField);
		accountLabel.setText(
			Messages.getString("dialogs.config.SMTPServer.AccountName"));
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 5, 0, 5);
		accountPanel.add(accountLabel, constraints);

		passwordLabel.setLabelFor(passwordField);
		passwordLabel.setText(
			Messages.getString("dialogs.config.SMTPServer.Password"));
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 3, 5);
		accountPanel.add(passwordLabel, constraints);

		confirmLabel.setLabelFor(confirmPasswordField);
		confirmLabel.setText(
			Messages.getString("dialogs.config.SMTPServer.Confirm"));
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 3, 5);
		accountPanel.add(confirmLabel, constraints);

		(constraints = new GridBagConstraints()).gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 5);
		accountPanel.add(accountField, constraints);

		// Both password fields accept at most 30 characters.
		passwordField.setMaxLength(30);
		(constraints = new GridBagConstraints()).gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 0, 3, 5);
		accountPanel.add(passwordField, constraints);

		confirmPasswordField.setMaxLength(30);
		(constraints = new GridBagConstraints()).gridx = 1;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 3, 5);
		accountPanel.add(confirmPasswordField, constraints);

		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 4;
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 6, 3, 5);
		mainPanel.add(accountPanel, constraints);

		sslCheckBox.setText(Messages.getString("dialogs.config.SMTPServer.SSL"));
		// Unchecks TLS only when the user selects SSL; clearing SSL leaves TLS as it is.
		sslCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent e)
			{
				// SSL and TLS are mutually exclusive
				if (sslCheckBox.isSelected())
					tlsCheckBox.setSelected(false);
			}});
		(constraints = new GridBagConstraints()).gridx = 1;
		constraints.gridy = 1;
		mainPanel.add(sslCheckBox, constraints);
		
		tlsCheckBox.setText(Messages.getString("dialogs.config.SMTPServer.TLS"));
		tlsCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent e)
			{
				// SSL and TLS are mutually exclusive
				if (tlsCheckBox.isSelected())
					sslCheckBox.setSelected(false);
			}});
		(constraints = new GridBagConstraints()).gridx = 2;
		constraints.gridy = 1;
		mainPanel.add(tlsCheckBox, constraints);

		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(mainPanel, constraints);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		// Checks run in order: server, port, account name, passwords; each failure shows a
		// message, focuses the offending field and returns, so the dialog stays open with
		// confirmed false and the record unchanged.
		okButton.addActionListener(new ActionListener() 
		{
			@Override
			public final void actionPerformed(ActionEvent e) 
			{
				// check if SMTP server is entered
				if (serverField.getText().trim().length() == 0)
				{
					Dialogs.showMessage(SmtpServerDialog.this,
						Messages.getString("dialogs.config.SMTPServer.EnterSMTPServerAddr"));
					serverField.requestFocus();
					return;
				}

				// check for valid port number
				if (!GuiUtils.validateInputs(portField))
					return;

				// verify account information
				if (authCheckBox.isSelected())
				{
					String password, confirm;

					// check if account name is entered
					if (accountField.getText().trim().length() == 0)
					{
						Dialogs.showMessage(SmtpServerDialog.this,
							Messages.getString("dialogs.config.SMTPServer.EnterAccountName"));
						accountField.requestFocus();
						return;
					}

					// if both passwords do not have the default value (which
					// indicates no password change), check if
					// password is too long
					password = new String(passwordField.getPassword());
					confirm = new String(confirmPasswordField.getPassword());

					if (!password.equals(blankPassword) || !confirm.equals(blankPassword)) 
					{
						if (password.length() > 32)
						{
							Dialogs.showMessage(SmtpServerDialog.this,
								Messages.getString("dialogs.config.SMTPServer.PasswdTooLong"));
							passwordField.requestFocus();
							return;
						}

						if (!password.equals(confirm))
						{
							Dialogs.showMessage(SmtpServerDialog.this,
								Messages.getString("dialogs.config.SMTPServer.PasswdNotMatch"));
							confirmPasswordField.requestFocus();
							return;
						}
							
						// make sure a new password is entered if the account
						// has no existing password
						if (password.length() == 0 && confirm.length() == 0)
						{
							Dialogs.showMessage(SmtpServerDialog.this,
								Messages.getString("dialogs.config.SMTPServer.EnterPasswd"));
							passwordField.requestFocus();
							return;
						}
					}
				}

				// update settings
				settings.code = serverField.getText() + ":" + (int) portField.getValue();
				if (authCheckBox.isSelected())
				{
					settings.firstName = accountField.getText();
					// sessionKey is replaced only when the password field no longer holds the
					// placeholder, so an untouched field keeps the previously encoded value.
					if (!blankPassword.equals(new String(passwordField.getPassword())))
						settings.sessionKey = StreamCodec.encodeString(
							new String(passwordField.getPassword()));
				}
				else
				{
					// Turning authentication off erases both the account name and the stored
					// password.
					settings.firstName = "";
					settings.sessionKey = "";
				}

				// clear the remaining fields
				settings.notificationFlags &= ~0x20;
				settings.bio = "";
				settings.lastName = "";
				settings.hash = "";
				settings.notificationFlags &= ~0x40;

				// SSL or TLS connection?
				if (sslCheckBox.isSelected())
					settings.notificationFlags |= 0x100;
				else
					settings.notificationFlags &= ~0x100;
				if (tlsCheckBox.isSelected())
					settings.notificationFlags |= 0x200;
				else
					settings.notificationFlags &= ~0x200;

				// Set before hiding so isConfirmed reports true once the modal dialog returns;
				// unlike Cancel, the dialog is not disposed here.
				confirmed = true;	// indicate OK button was pressed
				setVisible(false);	// hide the dialog
			}});
			
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(5, 5, 5, 10);
		getContentPane().add(okButton, constraints);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() 
		{
			@Override
			public final void actionPerformed(ActionEvent e) 
			{
				// Cancel leaves confirmed false and writes nothing to the record.
				setVisible(false);
				dispose();
			}});
		(constraints = new GridBagConstraints()).gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(5, 10, 5, 5);
		getContentPane().add(cancelButton, constraints);
		// Sizes the dialog to the preferred sizes of its components; it cannot be resized
		// afterwards.
		pack();
	}
	
	/**
	 * Update the state of the GUI controls for the SMTP authentication account.
	 */
	final void updateAuthControls()
	{
		// b is the single switch for every control below.
		boolean b = authCheckBox.isSelected();
			
		accountField.setEnabled(b);
		passwordField.setEnabled(b);
		confirmPasswordField.setEnabled(b);
		// Copies the account field's background after its enabled state changes, so the password
		// fields follow the same look.
		passwordField.setBackground(accountField.getBackground());
		confirmPasswordField.setBackground(accountField.getBackground());
			
		accountLabel.setEnabled(b);
		passwordLabel.setEnabled(b);
		confirmLabel.setEnabled(b);
		accountPanel.setEnabled(b);
		authLabel.setEnabled(b);

		sslCheckBox.setEnabled(b);
		tlsCheckBox.setEnabled(b);
		// SSL and TLS are usable only with authentication, so unchecking it also clears both
		// boxes, and the next OK then clears both flag bits.
		if (b == false)
		{
			sslCheckBox.setSelected(false);
			tlsCheckBox.setSelected(false);
		}
	}
}
