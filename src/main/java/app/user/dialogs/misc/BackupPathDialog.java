package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.PathAccount;
import app.userapi.ProfileRecord4;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for a new initial backup path and the account that reaches it: user name, password and
 * domain. OK checks with the service that the account reaches the computer of the path. result is
 * 1 after OK; account then holds the user, the encoded password, the domain ("." for this
 * computer), the computer (code) and priority -1 for a path on this computer, 0 for a network
 * path. mode and flags stay as set here for the record the caller adds.
 */
public final class BackupPathDialog extends QueuedDialog {
	public int result = 0;
	public PathAccount account = null;
	public String mode = "";
	public long flags = 0L;

	ApiManager api;
	private JTextField pathField = new JTextField(30);
	private JTextField userField = new JTextField(30);
	private JPasswordField passwordField = new JPasswordField(30);
	private JComboBox domainCombo = new JComboBox();
	private JButton okButton = new FlatButton();
	private JButton cancelButton = new FlatButton();

	public BackupPathDialog(Dialog owner, boolean modal, ApiManager api) {
		super(owner, modal);
		this.api = api;
		initComponents();
		pack();
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.initBackupPath;
	}

	public final String getPath() {
		return pathField.getText().trim();
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.misc.InitBackupPathDlg.Title"));
		getContentPane().setLayout(new GridBagLayout());
		domainCombo.setEditable(true);
		domainCombo.addItem(UserSession.computerName);
		for (int i = 0; i < UserSession.domains.length; i++) {
			if (!UserSession.domains[i].equals(UserSession.computerName)) {
				domainCombo.addItem(UserSession.domains[i]);
			}
		}
		addRow(0, "dialogs.misc.InitBackupPathDlg.Path", pathField);
		addRow(1, "dialogs.misc.InitBackupPathDlg.UserName", userField);
		addRow(2, "dialogs.misc.InitBackupPathDlg.Password", passwordField);
		addRow(3, "dialogs.misc.BackupPathDlg.Domain", domainCombo);

		okButton.setIcon(Icons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 4;
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 1.0;
		c.insets = new Insets(10, 5, 10, 5);
		getContentPane().add(okButton, c);
		c.gridx = 2;
		c.weightx = 0.0;
		c.insets = new Insets(10, 5, 10, 10);
		getContentPane().add(cancelButton, c);
		getRootPane().setDefaultButton(okButton);
		setInitialFocus(pathField);
	}

	private void addRow(int row, String key, Component field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 10, 0, 5);
		JLabel label = new JLabel(Messages.getString(key));
		label.setLabelFor(field);
		getContentPane().add(label, c);
		c.gridx = 1;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(5, 5, 0, 10);
		getContentPane().add(field, c);
	}

	/**
	 * A path and a user name are required. A network path ("\\computer\share...") is on that
	 * computer; any other path is on this one.
	 */
	final void okAction() {
		String path = getPath();
		if (path.length() == 0) {
			Dialogs.showMessage(this, Messages.getString("dialogs.misc.InitBackupPathDlg.NoPath"));
			pathField.requestFocus();
			return;
		}
		if (userField.getText().trim().length() == 0) {
			Dialogs.showMessage(this, Messages.getString("dialogs.misc.BackupPathDlg.NoUser"));
			userField.requestFocus();
			return;
		}
		boolean network = path.startsWith("\\\\") && path.indexOf('\\', 2) > 2;
		PathAccount entered = new PathAccount();
		entered.userName = userField.getText().trim();
		entered.password = StreamCodec.encodeString(new String(passwordField.getPassword()));
		Object domain = domainCombo.getEditor().getItem();
		entered.domain = domain == null ? "" : domain.toString().trim();
		// This computer is stored as ".", as the credentials of an existing path are.
		if (entered.domain.equals(UserSession.computerName)) {
			entered.domain = ".";
		}
		entered.code = network ? path.substring(2, path.indexOf('\\', 2)) : UserSession.computerName;
		entered.priority = network ? 0 : -1;
		try {
			ProfileRecord4 check = new ProfileRecord4();
			check.width = 3;
			check.optionFlags = 3;
			check.pageCount = entered.priority;
			check.title = entered.code;
			check.path = entered.password;
			check.author = entered.userName;
			check.summary = network ? path.substring(0, path.indexOf('\\', 2)) : "\\\\" + UserSession.computerName;
			check.owner = entered.domain;
			api.execute(check, ProfileRecord4.KIND_2);
			if (Dialogs.showError(this, check) == 1) {
				return;
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return;
		}
		account = entered;
		result = 1;
		setVisible(false);
		dispose();
	}
}
