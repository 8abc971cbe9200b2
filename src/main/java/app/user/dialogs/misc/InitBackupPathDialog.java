package app.user.dialogs.misc;

import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for a new initial backup path: the computer and share it is on, the account that reaches
 * it, the path itself and the encryption of the data there. result is 1 after OK; selectedBackup
 * then holds the location (region computer, label share, description user, keyword password,
 * level encryption type).
 */
public final class InitBackupPathDialog extends QueuedDialog {
	public int result = 0;
	public UserProfile2 selectedBackup = null;
	public String keyType = "";
	public String encryptionKey = "";

	ApiManager api;
	/** Type of the backup set the path is for; -1 when the path is not tied to a set. */
	int setStatus = -1;

	private JTextField serverField = new JTextField(25);
	private JTextField shareField = new JTextField(25);
	private JTextField userField = new JTextField(25);
	private JPasswordField passwordField = new JPasswordField(25);
	private JTextField pathField = new JTextField(25);
	private JComboBox encryptionCombo = new JComboBox();
	private JPasswordField keyField = new JPasswordField(25);
	private JButton okButton = new FlatButton();
	private JButton cancelButton = new FlatButton();

	public InitBackupPathDialog(Dialog owner, boolean modal, ApiManager api) {
		this(owner, modal, api, -1);
	}

	public InitBackupPathDialog(Dialog owner, boolean modal, ApiManager api, int status) {
		// Always modal, as the other init backup dialogs.
		super(owner, true);
		this.api = api;
		this.setStatus = status;
		initComponents();
		pack();
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.initBackupPath;
	}

	public final String getBackupPath() {
		return pathField.getText().trim();
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.misc.InitBackupPathDlg.Title"));
		getContentPane().setLayout(new GridBagLayout());

		JPanel locationPanel = new JPanel(new GridBagLayout());
		locationPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.misc.InitBackupPathDlg.Location")));
		addRow(locationPanel, 0, "dialogs.misc.InitBackupPathDlg.Computer", serverField);
		addRow(locationPanel, 1, "dialogs.misc.InitBackupPathDlg.Share", shareField);
		addRow(locationPanel, 2, "dialogs.misc.InitBackupPathDlg.UserName", userField);
		addRow(locationPanel, 3, "dialogs.misc.InitBackupPathDlg.Password", passwordField);
		addRow(locationPanel, 4, "dialogs.misc.InitBackupPathDlg.Path", pathField);

		JPanel encryptionPanel = new JPanel(new GridBagLayout());
		encryptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.misc.InitBackupPathDlg.Encryption")));
		encryptionCombo.addItem(Messages.getString("dialogs.misc.InitBackupPathDlg.EncNone"));
		encryptionCombo.addItem("DES");
		encryptionCombo.addItem("AES");
		encryptionCombo.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				keyField.setEnabled(encryptionCombo.getSelectedIndex() > 0);
			}
		});
		keyField.setEnabled(false);
		addRow(encryptionPanel, 0, "dialogs.misc.InitBackupPathDlg.EncType", encryptionCombo);
		addRow(encryptionPanel, 1, "dialogs.misc.InitBackupPathDlg.EncKey", keyField);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(locationPanel, c);
		c.gridy = 1;
		getContentPane().add(encryptionPanel, c);

		okButton.setIcon(Icons.okIcon);
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 1.0;
		c.insets = new Insets(10, 5, 5, 5);
		getContentPane().add(okButton, c);
		c.gridx = 1;
		c.weightx = 0.0;
		getContentPane().add(cancelButton, c);
		getRootPane().setDefaultButton(okButton);
	}

	private static void addRow(JPanel panel, int row, String key, java.awt.Component field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 5, 3, 5);
		panel.add(new JLabel(Messages.getString(key)), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		panel.add(field, c);
	}

	/**
	 * A path is required, and an encryption key when the data is encrypted.
	 */
	final void okAction() {
		if (getBackupPath().length() == 0) {
			Dialogs.showMessage(this, Messages.getString("dialogs.misc.InitBackupPathDlg.NoPath"));
			return;
		}
		int encType = encryptionCombo.getSelectedIndex();
		if (encType > 0 && keyField.getPassword().length == 0) {
			Dialogs.showMessage(this, Messages.getString("dialogs.misc.InitBackupPathDlg.NoKey"));
			return;
		}
		UserProfile2 location = new UserProfile2();
		location.region = serverField.getText().trim();
		location.label = shareField.getText().trim();
		location.description = userField.getText().trim();
		location.keyword = new String(passwordField.getPassword());
		location.level = encType;
		selectedBackup = location;
		keyType = (encType > 0) ? (String) encryptionCombo.getSelectedItem() : "";
		encryptionKey = (encType > 0) ? new String(keyField.getPassword()) : "";
		result = 1;
		setVisible(false);
		dispose();
	}
}
