/*
 * Lets the user fill in or change one client connection entry: computer name, a read-only address
 * chosen through a browse dialog, user name, password and a source picked from a list. The small
 * listener classes in this package route window, caret and button events into the static access$
 * methods here. Caret moves re-run updateButtons. Browsing replaces the address and, with
 * loadPending set, initialize refills the source list from the server found for that address. OK
 * checks the fields, opens a test connection and rejects an address already used by another table
 * row, and only then stores the values.
 */
package ds.user.dialogs.globalreports.selectclients;

import wire.api.AccountRecord3;
import wire.api.NameRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import app.user.dialogs.globalreports.ClientEntry;
import app.user.dialogs.globalreports.GlobalReportUtil;
import ds.user.userutil.UserUtil;
import app.ui.panel.connect.RemoteConnectDialog;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.multiconn.ServiceRow;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

/**
 * Modal dialog that adds or edits one client entry; on OK it writes the fields back into the given
 * ClientEntry and sets closeResult to 1.
 */
public final class ClientEditDialog extends QueuedDialog {
	/**
	 * True when adding an entry; then any table row with the same address counts as a duplicate on
	 * OK, and the OK button starts disabled.
	 */
	boolean isNew;
	/**
	 * Rows scanned on OK for an entry that already uses the address; this dialog only reads it.
	 */
	ClientSelectTableModel clientTable;
	/**
	 * Entry shown in the fields and written back on a successful OK; its from value also picks the
	 * initial source in initialize.
	 */
	ClientEntry client;
	/**
	 * One-shot request flag: initialize does nothing unless it is set and clears it before
	 * loading, so each load must be requested by setting it first.
	 */
	boolean loadPending;
	private JButton cancelButton;
	private JButton okButton;
	private JButton browseButton;
	private JPanel entryPanel;
	private JLabel computerNameLabel;
	private JLabel ipLabel;
	private JLabel userNameLabel;
	private JLabel passwordLabel;
	ShadedTextField computerNameField;
	JTextField ipField;
	JTextField userNameField;
	JTextField passwordField;
	private JLabel fromLabel;
	/**
	 * Holds the source names split from the server's first address record; OK requires a selected
	 * index of 0 or more.
	 */
	JComboBox fromComboBox;

	public ClientEditDialog(Dialog parent, ClientEntry client, boolean ignored, boolean isNew, ClientSelectTableModel clientTable) {
		super(parent, true);
		this.loadPending = false;
		this.client = client;
		this.clientTable = clientTable;
		this.isNew = isNew;
		ClientEditDialog dialog = this;
		this.entryPanel = new JPanel();
		dialog.computerNameLabel = new JLabel();
		dialog.ipLabel = new JLabel();
		dialog.userNameLabel = new JLabel();
		dialog.passwordLabel = new JLabel();
		dialog.computerNameField = new ShadedTextField();
		dialog.ipField = new JTextField();
		dialog.userNameField = new JTextField();
		dialog.passwordField = new JPasswordField();
		dialog.fromLabel = new JLabel();
		dialog.fromComboBox = new JComboBox();
		dialog.browseButton = new FlatButton(false);
		dialog.okButton = new FlatButton();
		dialog.cancelButton = new FlatButton();
		// Content pane grid: the entry panel on top spanning two columns, with OK and Cancel side
		// by side on row 1.
		dialog.getContentPane().setLayout(new GridBagLayout());
		dialog.addWindowListener(new CloseWindowListener(dialog));
		// Entry panel grid: labels in column 0 and fields spanning columns 1 and 2, except the
		// address field, which takes only column 1 so the browse button fits in column 2.
		dialog.entryPanel.setLayout(new GridBagLayout());
		dialog.entryPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("global.report.connection.entry")));
		dialog.computerNameLabel.setLabelFor(dialog.computerNameField);
		dialog.computerNameLabel.setText(Messages.getString("global.report.connection.computername"));
		GridBagConstraints constraints;
		(constraints = new GridBagConstraints()).gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.computerNameLabel, constraints);
		dialog.ipLabel.setLabelFor(dialog.ipField);
		dialog.ipLabel.setText(Messages.getString("global.report.connection.ip"));
		GridBagConstraints constraints1;
		(constraints1 = new GridBagConstraints()).gridx = 0;
		constraints1.gridy = 1;
		constraints1.anchor = GridBagConstraints.WEST;
		constraints1.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.ipLabel, constraints1);
		dialog.userNameLabel.setLabelFor(dialog.userNameField);
		dialog.userNameLabel.setText(Messages.getString("global.report.connection.username"));
		GridBagConstraints constraints2;
		(constraints2 = new GridBagConstraints()).gridx = 0;
		constraints2.gridy = 2;
		constraints2.anchor = GridBagConstraints.WEST;
		constraints2.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.userNameLabel, constraints2);
		dialog.passwordLabel.setLabelFor(dialog.passwordField);
		dialog.passwordLabel.setText(Messages.getString("global.report.connection.password"));
		GridBagConstraints constraints3;
		(constraints3 = new GridBagConstraints()).gridx = 0;
		constraints3.gridy = 3;
		constraints3.anchor = GridBagConstraints.WEST;
		constraints3.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.passwordLabel, constraints3);
		dialog.computerNameField.setMaxLength(32);
		dialog.computerNameField.setPreferredSize(new Dimension(200, 22));
		// Each caret move in the name field re-runs updateButtons, so OK follows whether the
		// required fields are filled; the user name field is wired the same way.
		dialog.computerNameField.addCaretListener(new ComputerNameCaretListener(dialog));
		GridBagConstraints constraints4;
		(constraints4 = new GridBagConstraints()).gridx = 1;
		constraints4.gridy = 0;
		constraints4.gridwidth = 2;
		constraints4.fill = GridBagConstraints.HORIZONTAL;
		constraints4.weightx = 1.0D;
		constraints4.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.computerNameField, constraints4);
		// The address is read-only here; it changes only through the browse button, whose handler
		// also reloads the source list.
		dialog.ipField.setEditable(false);
		dialog.ipField.setPreferredSize(new Dimension(200, 22));
		GridBagConstraints constraints5;
		(constraints5 = new GridBagConstraints()).gridx = 1;
		constraints5.gridy = 1;
		constraints5.fill = GridBagConstraints.HORIZONTAL;
		constraints5.weightx = 1.0D;
		constraints5.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.ipField, constraints5);
		dialog.userNameField.setPreferredSize(new Dimension(200, 22));
		dialog.userNameField.addCaretListener(new UserNameCaretListener(dialog));
		GridBagConstraints constraints6;
		(constraints6 = new GridBagConstraints()).gridx = 1;
		constraints6.gridy = 2;
		constraints6.gridwidth = 2;
		constraints6.fill = GridBagConstraints.HORIZONTAL;
		constraints6.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.userNameField, constraints6);
		dialog.passwordField.setPreferredSize(new Dimension(200, 22));
		GridBagConstraints constraints7;
		(constraints7 = new GridBagConstraints()).gridx = 1;
		constraints7.gridy = 3;
		constraints7.gridwidth = 2;
		constraints7.fill = GridBagConstraints.HORIZONTAL;
		constraints7.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.passwordField, constraints7);
		dialog.fromLabel.setLabelFor(dialog.fromComboBox);
		dialog.fromLabel.setText(Messages.getString("global.report.connection.from"));
		GridBagConstraints constraints8;
		(constraints8 = new GridBagConstraints()).gridx = 0;
		constraints8.gridy = 4;
		constraints8.anchor = GridBagConstraints.WEST;
		constraints8.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.fromLabel, constraints8);
		dialog.fromComboBox.setPreferredSize(new Dimension(200, 22));
		GridBagConstraints constraints9;
		(constraints9 = new GridBagConstraints()).gridx = 1;
		constraints9.gridy = 4;
		constraints9.gridwidth = 2;
		constraints9.fill = GridBagConstraints.HORIZONTAL;
		constraints9.insets = new Insets(5, 5, 5, 5);
		dialog.entryPanel.add(dialog.fromComboBox, constraints9);
		dialog.browseButton.setText("...");
		dialog.browseButton.setMargin(new Insets(2, 2, 2, 2));
		dialog.browseButton.setMaximumSize(new Dimension(30, 20));
		dialog.browseButton.setMinimumSize(new Dimension(30, 20));
		dialog.browseButton.setPreferredSize(new Dimension(30, 20));
		dialog.browseButton.addActionListener(new BrowseActionListener(dialog));
		GridBagConstraints constraints10;
		(constraints10 = new GridBagConstraints()).gridx = 2;
		constraints10.gridy = 1;
		constraints10.insets = new Insets(5, 0, 5, 5);
		dialog.entryPanel.add(dialog.browseButton, constraints10);
		GridBagConstraints constraints11;
		(constraints11 = new GridBagConstraints()).gridwidth = 2;
		constraints11.fill = GridBagConstraints.BOTH;
		constraints11.weightx = 1.0D;
		constraints11.weighty = 1.0D;
		constraints11.insets = new Insets(10, 10, 10, 10);
		dialog.getContentPane().add(dialog.entryPanel, constraints11);
		dialog.okButton.setIcon(PictureIcons.okIcon);
		dialog.okButton.setText(Messages.getString("button.ok"));
		dialog.okButton.setMinimumSize(new Dimension(100, 27));
		dialog.okButton.setPreferredSize(new Dimension(100, 27));
		dialog.okButton.addActionListener(new OkActionListener(dialog));
		GridBagConstraints constraints12;
		(constraints12 = new GridBagConstraints()).gridx = 0;
		constraints12.gridy = 1;
		constraints12.weightx = 1.0D;
		constraints12.insets = new Insets(0, 0, 10, 0);
		dialog.getContentPane().add(dialog.okButton, constraints12);
		dialog.cancelButton.setIcon(PictureIcons.cancelIcon);
		dialog.cancelButton.setText(Messages.getString("button.cancel"));
		dialog.cancelButton.setMinimumSize(new Dimension(100, 27));
		dialog.cancelButton.setPreferredSize(new Dimension(100, 27));
		dialog.cancelButton.addActionListener(new CancelActionListener(dialog));
		GridBagConstraints constraints13;
		(constraints13 = new GridBagConstraints()).gridx = 1;
		constraints13.gridy = 1;
		constraints13.weightx = 1.0D;
		constraints13.insets = new Insets(0, 0, 10, 0);
		dialog.getContentPane().add(dialog.cancelButton, constraints13);
		// Components are sized and packed before any values are loaded, so the window size comes
		// from the preferred sizes set above.
		dialog.pack();
		// In edit mode the fields are copied from the entry, and loadPending is set before
		// initialize so the source list is fetched for the stored address. The password field
		// starts empty, so OK stores whatever is typed into it.
		if(!isNew) {
			this.computerNameField.setText(client.name);
			this.ipField.setText(client.address);
			this.loadPending = true;
			this.userNameField.setText(client.user);
			this.passwordField.setText("");
			String selectedFrom = client.from;
			this.initialize();
			this.setTitle(Messages.getString("global.report.connection.title.modify"));
			// An existing entry starts with OK enabled without going through updateButtons; a new
			// entry starts disabled until caret updates enable it.
			this.okButton.setEnabled(true);
		} else {
			this.setTitle(Messages.getString("global.report.connection.title.new"));
			this.okButton.setEnabled(false);
		}

		// The browse button takes the address label's mnemonic, because the address field itself
		// is read-only and the key should open the browse dialog.
		this.browseButton.setMnemonic(this.ipLabel.getDisplayedMnemonic());
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.addModifyDsClientConnectionEntryPrintGlobalReport;
	}

	/**
	 * Loads the source names for the current address into the combo box. It exits early when the
	 * address is empty or the combo box already has items, so a caller that wants a reload must
	 * empty the combo box first, as the browse handler does.
	 */
	final void initialize() {
		if(this.loadPending) {
			this.loadPending = false;
			if(this.ipField.getText().length() == 0) {
				return;
			}

			if(this.fromComboBox.getItemCount() > 0) {
				return;
			}

			// The glass pane stays visible during the server lookup and is hidden again after the
			// lookup, whether or not a server was found.
			this.getGlassPane().setVisible(true);
			ServiceRow server;
			if((server = GlobalReportUtil.findServer(this.ipField.getText())) != null) {
				AccountRecord3 addressList = server.getAddressList();
				NameRecord nameRecord = (NameRecord)addressList.responseItems.get(0);
				// the first record holds a comma separated list of source names
				StringTokenizer tokenizer = new StringTokenizer(nameRecord.text, ",");

				while(tokenizer.hasMoreTokens()) {
					String token;
					this.fromComboBox.addItem(token = tokenizer.nextToken());
					// Matching ignores case: for the text "A,b,C" and a client source of "B", the
					// items are A, b and C, and b is selected.
					if(token.equalsIgnoreCase(this.client.from)) {
						this.fromComboBox.setSelectedItem(token);
					}
				}

				// If no token matched the entry's source, the first item is used.
				if(this.fromComboBox.getSelectedItem() == null) {
					this.fromComboBox.setSelectedIndex(0);
				}
			} else {
				// With no server found, the combo box stays empty, so OK stays disabled and its
				// check for a selected source fails.
				Dialogs.showMessage(this, Messages.getString("global.report.connection.connect.failed"));
			}

			this.getGlassPane().setVisible(false);
		}

	}

	/**
	 * Requires a selected source item, which the OK handler checks before calling. Returns true
	 * only when the connection succeeds and checkRights passes; the connection is stopped in both
	 * of those outcomes. The address, user and source are trimmed, and the password is used as
	 * typed.
	 */
	final boolean testConnection() {
		String address = this.ipField.getText().trim();
		int port = GlobalReportUtil.getPort();
		String userName = this.userNameField.getText().trim();
		String from = this.fromComboBox.getSelectedItem().toString().trim();
		String password = this.passwordField.getText();
		ServiceRow server;
		// an address list is resolved to the server's name and one of its known sources
		if(address.indexOf(",") >= 0 && (server = GlobalReportUtil.findServer(address)) != null) {
			address = server.getName();
			String[] alternates;
			if((alternates = server.getAlternates()).length > 0) {
				boolean found = false;

				for(int i = 0; i < alternates.length; ++i) {
					if(alternates[i].equals(from)) {
						found = true;
						break;
					}
				}

				// Example: with alternates X and Y, a selected source of Z becomes X, while Y
				// stays Y. This match is case-sensitive, unlike the one in initialize.
				if(!found) {
					from = alternates[0];
				}
			}
		}

		ApiManager api;
		try {
			api = GlobalReportUtil.connect(address, port, userName, from, password, 1L);
		} catch (Exception ex) {
			Dialogs.showMessage(this, ex.getMessage());
			return false;
		}

		if(!UserUtil.checkRights(this, address, api, true, new StringBuffer())) {
			api.stop();
			return false;
		} else {
			api.stop();
			return true;
		}
	}

	/**
	 * Lengths are taken untrimmed, so a field holding only spaces counts as filled.
	 */
	final void updateButtons() {
		if(this.computerNameField.getText().length() > 0 && this.userNameField.getText().length() > 0 && this.ipField.getText().length() > 0 && this.fromComboBox.getSelectedIndex() >= 0) {
			this.okButton.setEnabled(true);
		} else {
			this.okButton.setEnabled(false);
		}

	}

	/**
	 * Window closing hides and disposes the dialog and leaves closeResult unchanged.
	 */
	static void access$000(ClientEditDialog dialog, WindowEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Caret update from the computer name field.
	 */
	static void access$100(ClientEditDialog dialog, CaretEvent event) {
		dialog.updateButtons();
	}

	/**
	 * Caret update from the user name field.
	 */
	static void access$200(ClientEditDialog dialog, CaretEvent event) {
		dialog.updateButtons();
	}

	/**
	 * Opens a modal RemoteConnectDialog preloaded with the current address.
	 */
	static void access$300(ClientEditDialog dialog, ActionEvent event) {
		int port = GlobalReportUtil.getPort();
		RemoteConnectDialog connectDialog;
		(connectDialog = new RemoteConnectDialog(dialog, true, port, HelpTopics.addDsClient, HelpTopics.addNewIpAddress, HelpTopics.modifyIpAddress)).setAddress(dialog.ipField.getText());
		// only the address is edited here: hide the port and UDP controls
		connectDialog.portLabel.setVisible(false);
		connectDialog.portField.setVisible(false);
		// The dialog is packed after the port controls are hidden and again after the UDP check
		// box is hidden, so it shrinks to the remaining controls.
		connectDialog.pack();
		connectDialog.udpCheckBox.setVisible(false);
		connectDialog.pack();
		connectDialog.setTitle(Messages.getString("global.report.addedit.clientip"));
		connectDialog.setLocationRelativeTo(dialog);
		connectDialog.show();
		String address;
		// The sources are reloaded only when selectedIndex is 1 and the returned address differs;
		// an unchanged address keeps the current list. The flag is set and the combo box emptied
		// before initialize, because initialize skips the load if either is left as it was.
		if(connectDialog.selectedIndex == 1 && !(address = connectDialog.getAddress()).equals(dialog.ipField.getText())) {
			dialog.loadPending = true;
			dialog.fromComboBox.removeAllItems();
			dialog.ipField.setText(address);
			dialog.initialize();
			dialog.updateButtons();
		}

	}

	/**
	 * The glass pane covers the dialog while the checks run, and the finally block hides it on
	 * every return path and on exceptions.
	 */
	static void access$400(ClientEditDialog dialog, ActionEvent event) {
		dialog.getGlassPane().setVisible(true);

		try {
			boolean valid;
			// The fields are checked in this order, and only the first missing one is reported.
			if(dialog.computerNameField.getText().length() == 0) {
				Dialogs.showMessage(dialog, Messages.getString("global.report.connection.no.computer"));
				valid = false;
			} else if(dialog.ipField.getText().length() == 0) {
				Dialogs.showMessage(dialog, Messages.getString("global.report.connection.no.ipaddr"));
				valid = false;
			} else if(dialog.userNameField.getText().length() == 0) {
				Dialogs.showMessage(dialog, Messages.getString("global.report.connection.no.username"));
				valid = false;
			} else if(dialog.fromComboBox.getSelectedIndex() < 0) {
				Dialogs.showMessage(dialog, Messages.getString("global.report.connection.no.from"));
				valid = false;
			} else {
				valid = true;
			}

			if(!valid) {
				return;
			}

			// The connection test runs only after the field checks, so it never sees an empty
			// address or a missing source.
			if(!dialog.testConnection()) {
				return;
			}

			String address = dialog.ipField.getText().trim();
			boolean duplicate = false;

			for(int i = 0; i < dialog.clientTable.getRowCount(); ++i) {
				if(dialog.clientTable.getClientAt(i).address.equals(address)) {
					if(dialog.isNew) {
						duplicate = true;
						break;
					}

					// Identity comparison: only a matching row that is a different object from the
					// edited entry counts as a duplicate.
					if(dialog.clientTable.getClientAt(i) != dialog.client) {
						duplicate = true;
						break;
					}
				}
			}

			if(duplicate) {
				Dialogs.showMessage(dialog, Messages.getString("global.report.duplicated.ip.address"));
				return;
			}

			// Values are written only after every check has passed, so a rejected OK leaves the
			// entry untouched; every field but the password is trimmed.
			dialog.client.name = dialog.computerNameField.getText().trim();
			dialog.client.address = dialog.ipField.getText().trim();
			dialog.client.user = dialog.userNameField.getText().trim();
			dialog.client.password = dialog.passwordField.getText();
			dialog.client.from = dialog.fromComboBox.getSelectedItem().toString().trim();
			// Hidden but not disposed, unlike cancel and close; closeResult 1 tells the caller the
			// entry was updated.
			dialog.closeResult = 1;
			dialog.setVisible(false);
		} finally {
			dialog.getGlassPane().setVisible(false);
		}

	}

	/**
	 * Cancel hides and disposes the dialog without setting closeResult.
	 */
	static void access$500(ClientEditDialog dialog, ActionEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}
}
