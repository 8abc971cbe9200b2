package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks only for an initial backup path, with no account: the form a session without the right to
 * give credentials gets. result is 1 after OK, with the path in pathField.
 */
public final class SimplePathDialog extends QueuedDialog {
	public int result = 0;
	public JTextField pathField = new JTextField(30);

	ApiManager api;
	private JButton okButton = new FlatButton();
	private JButton cancelButton = new FlatButton();

	public SimplePathDialog(Dialog owner, boolean modal, ApiManager api) {
		super(owner, modal);
		this.api = api;
		initComponents();
		pack();
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.initBackupPath;
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.misc.InitBackupPathDlg.Title"));
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(10, 10, 5, 5);
		JLabel pathLabel = new JLabel(Messages.getString("dialogs.misc.InitBackupPathDlg.Path"));
		pathLabel.setLabelFor(pathField);
		getContentPane().add(pathLabel, c);
		c.gridx = 1;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(10, 5, 5, 10);
		getContentPane().add(pathField, c);

		okButton.setIcon(Icons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				// A path is required.
				if (pathField.getText().trim().length() == 0) {
					Dialogs.showMessage(SimplePathDialog.this, Messages.getString("dialogs.misc.InitBackupPathDlg.NoPath"));
					pathField.requestFocus();
					return;
				}
				result = 1;
				setVisible(false);
				dispose();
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
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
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
}
