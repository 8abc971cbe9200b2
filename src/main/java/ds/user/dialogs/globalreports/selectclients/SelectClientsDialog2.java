/*
 * Keeps a list of report clients in a sortable table and lets the user build it by auto-search,
 * add, modify and remove, then save it to or load it from the application's settings store. User,
 * from and password are stored encrypted with a key built from a master key the user types in. The
 * buttons call the static helpers and inline listeners, which change clientTableModel through the
 * clientSorter view and set clientsModified on every change. Load and save both prompt with
 * LockKeyDialog and use one store section of numbered keys. OK is enabled only while
 * hasCompleteClients holds, and it offers to save unsaved changes before closing with closeResult
 * 1.
 */
package ds.user.dialogs.globalreports.selectclients;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.AppFrame;
import app.user.dialogs.globalreports.ClientEntry;
import app.user.dialogs.globalreports.GlobalReportUtil;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import ds.util.GuiUtils;
import ds.util.PropertyStore;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.ServicePortLookup;
import ds.util.Settings;
import ds.util.table.allsorter.TableSorter;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class SelectClientsDialog2 extends QueuedDialog {
	/**
	 * OK and the close helper call enter() and return quietly on ReentryException, so a second
	 * click during one of these handlers does nothing.
	 */
	ReentryGuard operationGuard = new ReentryGuard();
	ClientSelectTableModel clientTableModel = new ClientSelectTableModel();
	/**
	 * The table shows the sorter's view, so every view row index must pass through
	 * convertRowIndexToModel before it is used with getClientAt.
	 */
	TableSorter clientSorter = new TableSorter(clientTableModel);
	
	/**
	 * Holds the key from the last successful LockKeyDialog and is passed back in as the starting
	 * value of the next prompt.
	 */
	String							masterKey;
	/**
	 * Set by add, modify, remove and access$1400; cleared after a load or a save. OK reads it to
	 * decide whether to ask about saving.
	 */
	boolean							clientsModified;
	String							reportName = "Global Reports";
	/**
	 * Store keys are the count key plus one key per client and field with the row index appended;
	 * for example, client 2's name is kept under "Client-Name-2".
	 */
	String							clientCountKey = "Total-DS-Clients";
	String							clientNamePrefix = "Client-Name-";
	String							clientAddrPrefix = "Client-Addr-";
	String							clientUserPrefix = "Client-User-";
	String							clientPswdPrefix = "Client-Pswd-";
	String							clientFromPrefix = "Client-From-";

	/*
	========================================================================
	 *  Constructor
	========================================================================
	 */
	public SelectClientsDialog2(Dialog d, boolean isModal) {
		super(d, true);
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.reports.selectcomputer.title"));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				SelectClientsDialog2.this.setVisible(false);
				dispose();
			}
		});
		
		// Set up the button panel
		GridBagConstraints constraints; 
		// Button panel grid: the table sits in column 0 and spans 11 rows, while the buttons fill
		// column 1. Load and OK carry weighty with a SOUTH anchor, which pushes them and the
		// buttons below them toward the bottom.
		buttonPanel.setLayout(new GridBagLayout());
		okButton.setIcon(Icons.OK);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {SelectClientsDialog2.this.okButton_actionPerformed(evt);}
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 9;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(okButton, constraints);
		
		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ClientSelectActionListener5(this));
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 10;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(cancelButton, constraints);

		// Set up the client table panel
		tablePanel.setLayout(new GridBagLayout());
		tableScrollPane.setPreferredSize(new Dimension(445, 400));
		clientTable.setModel(clientSorter);
		// With auto-resize off, the preferred widths set below are kept, and the scroll pane
		// scrolls sideways when the columns are wider than the view.
		clientTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScrollPane.setViewportView(clientTable);
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		tablePanel.add(tableScrollPane, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.gridheight = 11;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(tablePanel, constraints);
		
		autoSearchButton.setIcon(Icons.AUTO_SEARCH);
		autoSearchButton.setText(Messages.getString("button.autosearch"));
		autoSearchButton.addActionListener(new ClientSelectActionListener6(this));
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(autoSearchButton, constraints);
		
		addButton.setIcon(Icons.ADD);
		addButton.setText(Messages.getString("button.add"));
		addButton.addActionListener(new ClientSelectActionListener7(this));
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(addButton, constraints);
		
		modifyButton.setIcon(Icons.MODIFY);
		modifyButton.setText(Messages.getString("button.modify"));
		modifyButton.addActionListener(new ClientSelectActionListener8(this));
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(modifyButton, constraints);
		
		removeButton.setIcon(Icons.REMOVE);
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.addActionListener(new ClientSelectActionListener9(this));
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(removeButton, constraints);
		
		saveButton.setIcon(Icons.SAVE);
		saveButton.setText(Messages.getString("button.save"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {initialize();}
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 7;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(saveButton, constraints);
		
		loadButton.setIcon(Icons.LOAD);
		loadButton.setText(Messages.getString("button.load"));
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Settings			settings;
				LockKeyDialog		dlg = new LockKeyDialog(SelectClientsDialog2.this, true, masterKey);
				
				int					i, j, numberClients;
				String				str, key;
				PropertyStore		store;
				ClientEntry			client;
				boolean				success = true;
				byte				data[];
				

				// Get the master key password
				dlg.setLocationRelativeTo(SelectClientsDialog2.this);
				dlg.show();
				// A closeResult of 0 means the key prompt was cancelled, so the table and the
				// stored list are left as they are.
				if (dlg.closeResult == 0) return;
				masterKey = dlg.getLockKey();
				
				// The key is repeated and cut to 16 characters; for example, "abc" doubles to 6,
				// then 12, then 24 characters and is cut to "abcabcabcabcabca". Its bytes come
				// from getBytes() in the platform's default charset, the same as on save.
				key = masterKey;
				while (key.length() < 16) key += key;
				if (key.length() > 16) key = key.substring(0, 16);
				settings = AppFrame.getCurrentSettings();
				store = settings.store;
				
				// A count that is missing, empty or not a number counts as 0, and the current
				// table is then kept.
				str = store.get(reportName, clientCountKey);
				numberClients = 0;
				if (str != null && str.length() != 0) {
					try {numberClients = Integer.parseInt(str);} catch (Exception ex) {numberClients = 0;}
				}
				
				if (numberClients != 0) {
					// A non-zero stored count replaces the whole table with the stored list.
					clientTableModel.clear();
					
					for (i = 0; i < numberClients; i++) {
						client = new ClientEntry();
						
						// Name and address are stored in plain text, and a missing value becomes
						// "".
						client.name = store.getOrDefault(reportName, clientNamePrefix + i, "");
						client.address = store.getOrDefault(reportName, clientAddrPrefix + i, "");
						data = store.getBytes(reportName, clientUserPrefix + i);
						byte[] data1 = store.getBytes(reportName, clientFromPrefix + i);
						byte[] data2 = store.getBytes(reportName, clientPswdPrefix + i);
						// After the first decryption failure, every later entry is skipped. The
						// table then holds only the clients before that failure, and the message
						// is shown once.
						if (!success) continue;
						
						try {
							client.user = GlobalReportUtil.decrypt(data, key.getBytes());
							// Removes the random number and dot that initialize adds in front of
							// each value; "-42.alice" becomes "alice". Only the first dot is cut,
							// so a dot inside the value stays.
							j = client.user.indexOf('.');
							if (j >= 0) client.user = client.user.substring(j + 1);
							
							client.from = GlobalReportUtil.decrypt(data1, key.getBytes());
							j = client.from.indexOf('.');
							if (j >= 0) client.from = client.from.substring(j + 1);
							
							client.password = GlobalReportUtil.decrypt(data2, key.getBytes());
							j = client.password.indexOf('.');
							if (j >= 0) client.password = client.password.substring(j + 1);
							
							clientTableModel.addClient(client);
						} catch (Exception ex) {
							success = false;
							Dialogs.showMessage(SelectClientsDialog2.this, Messages.getString("global.report.generate.failed.decrypt.cred"));
						}
					}
					// Reset even after a failed decryption, so OK will not ask to save a partly
					// loaded list.
					clientsModified = false;
				}
				okButton.setEnabled(hasCompleteClients());
			}
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 6;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(loadButton, constraints);

		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, constraints);
		pack();
		
		// Runs after pack() so that the buttons have their natural sizes before they are made
		// equal.
		GuiUtils.equalizeButtonSizes(new JButton[] {autoSearchButton, addButton, modifyButton, removeButton, loadButton, saveButton, okButton, cancelButton});
		clientSorter.installOnTable(clientTable);
		clientTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Modify and Remove need at least one selected row; OK is checked again on every
				// selection change.
				int rows[] = clientTable.getSelectedRows();
				modifyButton.setEnabled(rows.length > 0);
				removeButton.setEnabled(rows.length > 0);
				okButton.setEnabled(hasCompleteClients());
			}});
		
		// Initialize the column widths
		int widths[] = {120, 100, 100, 100};
		// setWidth is applied together with the preferred width so the widths take effect at once,
		// since the table does not resize columns itself.
		for (int i = 0; i < widths.length; i++) {
			TableColumn column = clientTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(widths[i]);
			column.setWidth(widths[i]);
			
		}
		
		modifyButton.setEnabled(false);
		removeButton.setEnabled(false);
		okButton.setEnabled(false);
	}


	@Override
	public final String getHelpTopic() {return HelpTopics.selectDsClientPrintGlobalReport;}


	/*
	========================================================================
	 *  Data interface
	========================================================================
	 */
	public final void fillClientList(List clients) {
		// Appends in the shown, sorted order and never clears the caller's list first.
		for (int i = 0; i < clientTableModel.getRowCount(); i++)
			clients.add(clientTableModel.getClientAt(clientSorter.convertRowIndexToModel(i)));
	}
	
	
	public final void setClientList(List clients) {
		// Appends to the model without clearing it, leaves clientsModified unchanged and does not
		// refresh the OK button.
		for (int i = 0; i < clients.size(); i++)
			clientTableModel.addClient((ClientEntry) clients.get(i));
	}


	/*
	========================================================================
	 *  Callback actions
	========================================================================
	 */
	void okButton_actionPerformed(ActionEvent evt) {
		int result;
		
		try {
			operationGuard.enter();

			// Nothing to do if the client table is empty
			if (clientTable.getRowCount() == 0) return;
			
			// Check whether we need to save the client list
			if (clientsModified) {
				// Yes saves through initialize and then closes, and it closes even if the key
				// prompt there is cancelled. No closes without saving. Cancel or closing the
				// prompt keeps the dialog open.
				result = JOptionPane.showConfirmDialog(this, Messages.getString("global.report.save.client.list"), "DS-User", JOptionPane.YES_NO_CANCEL_OPTION);
				if (result == JOptionPane.CANCEL_OPTION) return;
				if (result == JOptionPane.CLOSED_OPTION) return;
				if (result == JOptionPane.YES_OPTION) initialize();
			}

			closeResult = 1;
			setVisible(false);
			dispose();
		} catch (ReentryException ex) {return;
		} catch (Exception ex) {ExceptionHandler.handle(ex);
		} finally {operationGuard.exit();}
	}


	/**
	 * Hides and disposes under the guard without setting closeResult.
	 */
	static void access$600(SelectClientsDialog2 dialog, ActionEvent evt) {
		try {
			dialog.operationGuard.enter();
			dialog.setVisible(false);
			dialog.dispose();
		} catch (ReentryException ex) {return;
		} finally {dialog.operationGuard.exit();}
	}


	static void access$700(SelectClientsDialog2 dialog, ActionEvent evt) {
		// The search dialog gets the same table model, so rows it adds show up in this dialog's
		// table.
		SelectClientsDialog dlg = new SelectClientsDialog(dialog, true, dialog.clientTableModel);
		dlg.setLocationRelativeTo(dialog);
		dlg.setListener(new ClientLoader(dialog, dlg));
		dlg.show();
	}


	static void access$800(SelectClientsDialog2 dialog, ActionEvent evt) {
		ClientEditDialog		dlg;
		ClientEntry				client;

		try {
			// The visible glass pane blocks mouse input to this dialog while the edit dialog runs;
			// the finally block always hides it again.
			dialog.getGlassPane().setVisible(true);
			
			client = new ClientEntry();
			// The new blank entry is edited in place and added to the model only when the edit
			// dialog closes with a non-zero result.
			dlg = new ClientEditDialog(dialog, client, true, true, dialog.clientTableModel);
			dlg.setLocationRelativeTo(dialog);
			dlg.show();
			if (dlg.closeResult == 0) return;
			
			dialog.clientTableModel.addClient(client);
			dialog.clientsModified = true;
			dialog.okButton.setEnabled(dialog.hasCompleteClients());
		} finally {dialog.getGlassPane().setVisible(false);}
	}


	static void access$900(SelectClientsDialog2 dialog, ActionEvent evt) {
		int				i, count, rows[];
		ClientEntry		clientInfo;

		try {
			dialog.getGlassPane().setVisible(true);

			// With one row selected, the full editor changes that client in place. With several
			// rows, only the shared user, from and password are edited.
			if ((count = dialog.clientTable.getSelectedRowCount()) == 0) return;
		
			if (count == 1) {
				if ((i = dialog.clientTable.getSelectedRow()) < 0) return;
				clientInfo = dialog.clientTableModel.getClientAt(dialog.clientSorter.convertRowIndexToModel(i));
				if (clientInfo == null) return;

				ClientEditDialog	dlg = new ClientEditDialog(dialog, clientInfo, true, false, dialog.clientTableModel);
				dlg.setLocationRelativeTo(dialog);
				dlg.show();
				if (dlg.closeResult == 0) return;
				
				// i is a view index, so the update is fired through the sorter, not the model.
				dialog.clientSorter.fireTableRowsUpdated(i, i);
				dialog.clientsModified = true;
		
			} else {	
				rows = dialog.clientTable.getSelectedRows();
				// Keeps a value only if every selected client has it; for users "bob", "bob",
				// "ann" the username starts as "" in the dialog. A null on the first row becomes
				// "", and a later null never equals it, so it gives "" as well.
				String username = null, fromStr = null;
				for (i = 0; i < rows.length; i++) {
					clientInfo = dialog.clientTableModel.getClientAt(dialog.clientSorter.convertRowIndexToModel(rows[i]));
					if (i == 0) {
						username = clientInfo.user == null ? "" : clientInfo.user;
						fromStr = clientInfo.from == null ? "" : clientInfo.from;
					} else {
						if (!username.equals(clientInfo.user)) username = "";
						if (!fromStr.equals(clientInfo.from)) fromStr = "";
					}
				}
		
				EditConnectionDialog dlg = new EditConnectionDialog(dialog, username, fromStr, true);
				dlg.setLocationRelativeTo(dialog);
				dlg.show();
				if (dlg.closeResult == 0) return;
				
				username = dlg.getUsername();
				String from = dlg.getFrom();
				String password = dlg.passwordField.getText();
				// The port comes from the service lookup, or from the given fallback when the
				// lookup finds nothing.
				int port = ServicePortLookup.lookupPortOrDefault("ds-user", "tcp", 4403);
				ApiManager mgr;
		
				for (i = 0; i < rows.length; i++) {
					clientInfo = dialog.clientTableModel.getClientAt(dialog.clientSorter.convertRowIndexToModel(rows[i]));
					String fromLoc = from;
					// A blank from field means each client is tested with its own stored from
					// value.
					if (fromLoc == null || fromLoc.length() == 0) fromLoc = clientInfo.from;

					// Every selected client is connected to and checked before any of them is
					// changed. The first failed connection or failed rights check returns, so no
					// client is changed.
					try {mgr = GlobalReportUtil.connect(clientInfo.address, port, username, fromLoc, password, 1L);}
					catch (Exception ex) {
						Dialogs.showMessage(dialog, clientInfo.name + ":  " + ex.getMessage());
						return;
					}

					if (!UserUtil.checkRights(dialog, clientInfo.address, mgr, true, new StringBuffer())) {mgr.stop(); return;}
					mgr.stop();
				}

				// User and password are always replaced, but from is replaced only when the
				// dialog's from field is not empty.
				for (i = 0; i < rows.length; i++) {
					clientInfo = dialog.clientTableModel.getClientAt(dialog.clientSorter.convertRowIndexToModel(rows[i]));
					clientInfo.user = dlg.getUsername();
					clientInfo.password = dlg.passwordField.getText();
					if (dlg.getFrom().length() > 0) clientInfo.from = dlg.getFrom();
					
					dialog.clientSorter.fireTableRowsUpdated(rows[i], rows[i]);
					dialog.clientsModified = true;
				}
			}
		} finally {
			// Runs on every exit, including the early returns, so the glass pane is always hidden
			// and OK is always checked again.
			dialog.getGlassPane().setVisible(false);
			dialog.okButton.setEnabled(dialog.hasCompleteClients());
		}
	}


	static void access$1000(SelectClientsDialog2 dialog, ActionEvent evt) {
		int				i, j, rows[], result;
		ClientEntry		clientInfo;
		List			clients = new ArrayList();

		// Selected view rows are mapped to entries before anything is removed, because removing
		// rows first would shift the model indices of the rows after them.
		rows = dialog.clientTable.getSelectedRows();
		if (rows.length == 0) return;
		result = Dialogs.confirm(dialog, Messages.getString("global.report.remove.clients"));
		if (result != JOptionPane.YES_OPTION) return;
		
		for (i = 0; i < rows.length; i++) {
			j = dialog.clientSorter.convertRowIndexToModel(rows[i]);
			clients.add(dialog.clientTableModel.getClientAt(j));
		}
		for (i = 0; i < rows.length; i++) {
			clientInfo = (ClientEntry) clients.get(i);
			dialog.clientTableModel.removeClient(clientInfo);
			dialog.clientsModified = true;
		}
		// Removal changes the row set, so the sorter is told that all data changed and it can
		// rebuild its view.
		dialog.clientSorter.fireTableDataChanged();
		dialog.okButton.setEnabled(dialog.hasCompleteClients());
	}


	/**
	 * Marks the list as changed and always returns true; the modified argument is not read.
	 */
	static boolean access$1400(SelectClientsDialog2 dialog, boolean modified) {
		dialog.clientsModified = true;
		return true;
	}


	public final boolean hasCompleteClients() {
		// An empty table is never complete. A row with null in model column 2 makes the whole list
		// incomplete.
		if (clientTable.getRowCount() == 0) return false;
		for (int i = 0; i < clientTable.getRowCount(); i++) {
			// Uses the view row count with model indices. The two counts are equal, and every row
			// is checked, so the order does not matter.
			if (clientTableModel.getValueAt(i, 2) == null) return false;
		}
		return true;
	}




	/*
	========================================================================
	 *  Dialog Layout
	========================================================================
	 */
	   
	// Panels
	private JPanel		buttonPanel = new JPanel();
	private JPanel		tablePanel = new JPanel();

	// Scroll panes
	private JScrollPane	tableScrollPane = new JScrollPane();

	// Tables
	JTable				clientTable = new JTable();

	// Buttons
	private FlatButton	autoSearchButton = new FlatButton();
	private FlatButton	addButton = new FlatButton();
	FlatButton			modifyButton = new FlatButton();
	FlatButton			removeButton = new FlatButton();
	private FlatButton	loadButton = new FlatButton();
	private FlatButton	saveButton = new FlatButton();
	FlatButton			okButton = new FlatButton();
	private FlatButton	cancelButton = new FlatButton();


	final void initialize() {
		int i;
		long rand;
		String key, encryptedUser, encryptedFrom, encryptedPassword;
		Settings settings;
		ClientEntry info;
		PropertyStore store;
		Random random = new SecureRandom();
		
		LockKeyDialog dlg = new LockKeyDialog(this, true, masterKey);
		dlg.setLocationRelativeTo(SelectClientsDialog2.this);
		dlg.show();
		// Cancelling the key prompt saves nothing and leaves clientsModified as it is.
		if (dlg.closeResult == 0) return;
		masterKey = dlg.getLockKey();

		key = masterKey;
		while (key.length() < 16) key += key;
		if (key.length() > 16) key = key.substring(0, 16);
		settings = AppFrame.getCurrentSettings();
		store = settings.store;
		
		// Save how many clients are in the list
		store.removeSection(reportName);
		// The count is always the full row count, even if some entries below fail to encrypt.
		store.set(reportName, clientCountKey, "" + clientTable.getRowCount());
		
		for (i = 0; i < clientTable.getRowCount(); i++) {
			// Entries are saved in the shown, sorted order, so the next load brings them back in
			// that order.
			info = clientTableModel.getClientAt(clientSorter.convertRowIndexToModel(i));
			store.set(reportName, clientNamePrefix + i, info.name);
			store.set(reportName, clientAddrPrefix + i, info.address);

			// Encrypt user, from and password (each prefixed with a random number) and store them
			try {
				// A new random long and a dot go in front of each value, so equal plain values
				// give different inputs to encrypt. Load removes this prefix again.
				rand = random.nextLong();
				encryptedUser = rand + "." + info.user;
				byte[] data = GlobalReportUtil.encrypt(encryptedUser, key.getBytes());
				store.setBytes(reportName, clientUserPrefix + i, data);
				
				rand = random.nextLong();
				encryptedFrom = rand + "." + info.from;
				data = GlobalReportUtil.encrypt(encryptedFrom, key.getBytes());
				store.setBytes(reportName, clientFromPrefix + i, data);
				
				rand = random.nextLong();
				encryptedPassword = rand + "." + info.password;
				data = GlobalReportUtil.encrypt(encryptedPassword, key.getBytes());
				store.setBytes(reportName, clientPswdPrefix + i, data);
			} catch (Exception ex) {continue;}
		}
		
		// Writes the changed store out through the settings; after this the list counts as
		// unmodified.
		settings.save();
		clientsModified = false;
	}


}
