package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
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
 * Asks for an initial backup path and the encryption of the data found there: none (0), DES (1)
 * or AES (2), with its key. result is 1 after OK; the path is in pathField, getEncType() and
 * getKey() give the encryption.
 */
public final class InitBackupDialog extends QueuedDialog {
	public int result = 0;
	public JTextField pathField = new JTextField(30);

	ApiManager api;
	private JComboBox encryptionCombo = new JComboBox();
	private JPasswordField keyField = new JPasswordField(30);
	private JButton okButton = new FlatButton();
	private JButton cancelButton = new FlatButton();

	public InitBackupDialog(Dialog owner, boolean modal, ApiManager api) {
		super(owner, modal);
		this.api = api;
		initComponents();
		pack();
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.initBackupPath;
	}

	/** The index of the encryption: 0 none, 1 DES, 2 AES. */
	public final int getEncType() {
		return encryptionCombo.getSelectedIndex();
	}

	/** The encryption key, empty when the data is not encrypted. */
	public final String getKey() {
		return getEncType() > 0 ? new String(keyField.getPassword()) : "";
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.misc.InitBackupPathDlg.Title"));
		getContentPane().setLayout(new GridBagLayout());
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
		addRow(0, "dialogs.misc.InitBackupPathDlg.Path", pathField);
		addRow(1, "dialogs.misc.InitBackupPathDlg.EncType", encryptionCombo);
		addRow(2, "dialogs.misc.InitBackupPathDlg.EncKey", keyField);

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
		c.gridy = 3;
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

	/** A path is required, and a key when the data is encrypted. */
	final void okAction() {
		if (pathField.getText().trim().length() == 0) {
			Dialogs.showMessage(this, Messages.getString("dialogs.misc.InitBackupPathDlg.NoPath"));
			pathField.requestFocus();
			return;
		}
		if (getEncType() > 0 && keyField.getPassword().length == 0) {
			Dialogs.showMessage(this, Messages.getString("dialogs.misc.InitBackupPathDlg.NoKey"));
			keyField.requestFocus();
			return;
		}
		result = 1;
		setVisible(false);
		dispose();
	}
}
