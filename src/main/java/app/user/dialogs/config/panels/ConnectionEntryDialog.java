package app.user.dialogs.config.panels;

import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;
import app.userapi.AccountSummary;
import app.userapi.UserRecord;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import ds.user.pictures.Icons;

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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One entry of the connections page: whether it is the active connection and the service system
 * addresses it tries, one a line (the page keeps them in note1, separated by ';', and shows one
 * column each). getResult is 1 after OK. The entry's summary record travels with it unchanged:
 * setSummary takes the row's record and fillSummary copies it into the page's new one.
 */
public final class ConnectionEntryDialog extends QueuedDialog
{

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.systemActivitiesAdministration;
	}

	public ConnectionEntryDialog(Dialog parent, boolean modal, ApiManager api)
	{
		// The modal argument is ignored, so this dialog is always modal.
		super(parent, true);
		this.api = api;
		initialize();
		pack();
	}

	/** The first entry of an empty table is the active one and cannot be made inactive. */
	public final void markFirstEntry()
	{
		activeCheck.setSelected(true);
		activeCheck.setEnabled(false);
	}

	public final void setEntry(UserRecord entry)
	{
		this.entry = entry;
		activeCheck.setSelected(entry.active);
		String note = entry.note1 == null ? "" : entry.note1;
		addressArea.setText(note.replace(';', '\n'));
	}

	public final void setSummary(AccountSummary summary)
	{
		this.summary = summary;
	}

	/** The entry as edited: a copy of the one set (if any) with the active flag and addresses. */
	public final UserRecord getEntry()
	{
		UserRecord result = new UserRecord();
		if (entry != null) {
			result.address1 = entry.address1;
		}
		result.active = activeCheck.isSelected();
		result.note1 = joinAddresses();
		return result;
	}

	public final void fillSummary(AccountSummary target)
	{
		if (summary == null) {
			return;
		}
		target.accountId = summary.accountId;
		target.accountName = summary.accountName;
		target.email = summary.email;
		target.balance = summary.balance;
		target.creditLimit = summary.creditLimit;
		target.openedAt = summary.openedAt;
		target.closedAt = summary.closedAt;
		target.flags = summary.flags;
		target.amount = summary.amount;
		target.detail = summary.detail;
		target.length = summary.length;
		target.offset = summary.offset;
	}

	public final int getResult()
	{
		return result;
	}

	/** The non-blank lines of the address box, trimmed and joined with ';'. */
	final String joinAddresses()
	{
		String[] lines = addressArea.getText().split("\n");
		StringBuffer note = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0) {
				continue;
			}
			if (note.length() > 0) {
				note.append(';');
			}
			note.append(line);
		}
		return note.toString();
	}

	private void initialize()
	{
		getContentPane().setLayout(new GridBagLayout());
		setResizable(false);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(""));
		activeCheck.setMnemonic('a');
		activeCheck.setText(Messages.getString("dialogs.config.table.ConnectionModel.Primary"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 6, 6, 6);
		mainPanel.add(activeCheck, gbc);

		JLabel addressLabel = new JLabel(Messages.format("dialogs.config.table.ConnectionModel.DSSystemAddr", ""));
		addressLabel.setLabelFor(addressArea);
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(addressLabel, gbc);

		JScrollPane addressScroll = new JScrollPane(addressArea);
		addressScroll.setPreferredSize(new Dimension(260, 120));
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 6, 6, 6);
		mainPanel.add(addressScroll, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 10, 6);
		getContentPane().add(mainPanel, gbc);

		okButton.setIcon(Icons.okIcon);
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					guard.enter();
					// An entry needs at least one address.
					if (joinAddresses().length() == 0) {
						Dialogs.showMessage(ConnectionEntryDialog.this,
								Messages.format("dialogs.config.table.ConnectionModel.DSSystemAddr", ""));
						return;
					}
					result = 1;
					setVisible(false);
				} catch (ReentryException e2) {
					return;
				} finally {
					guard.exit();
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(16, 0, 6, 10);
		getContentPane().add(okButton, gbc);

		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					guard.enter();
					result = 0;
					setVisible(false);
					dispose();
				} catch (ReentryException e2) {
					return;
				} finally {
					guard.exit();
				}
			}
		});
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 10, 10);
		getContentPane().add(cancelButton, gbc);
	}

	ApiManager api;
	UserRecord entry;
	AccountSummary summary;
	int result = 0;
	ReentryGuard guard = new ReentryGuard();
	JCheckBox activeCheck = new JCheckBox();
	JTextArea addressArea = new JTextArea();
	private FlatButton okButton = new FlatButton();
	private FlatButton cancelButton = new FlatButton();

}
