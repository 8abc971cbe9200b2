package app.user.dialogs.misc;

import ds.user.pictures.Icons;
import app.user.table.InitBackupStatusTableModel;
import app.userapi.AccountRecord7;
import app.userapi.BackupListRequest;
import app.userapi.KindRecord;
import app.userapi.UserProfile2;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* A dialog where the user can view status information for initial backups,
* and mark them completed or uncompleted.
*/

public final class InitBackupStatusDialog2 extends QueuedDialog {
	/**
	 * Assigned near the end of the constructor. It must be set before the reloadRows call that
	 * follows, because reloadRows and the button handlers use it.
	 */
	ApiManager apiClient;

	/** Glass pane used to display a "busy" icon while the rows are being refreshed */
	private GlassPane busyGlassPane = new GlassPane();

	/** Model containing backup entries to be displayed */
	InitBackupStatusTableModel backupRowModel = new InitBackupStatusTableModel();

	/** Sorter for the table model */
	TableSorter sortedModel = new TableSorter(backupRowModel);

	private JButton  markCompletedButton;
	JButton  markUncompletedButton;
	private JButton  closeButton;
	private JButton  refreshButton;
	private JScrollPane  scrollPane;
	JTable  table;

	/** Returns the java help Id for the dialog */
	@Override
	public final String getHelpTopic() { return HelpTopics.initBackupStatus; }

	/**
	 * Create a new backup status dialog
	 * @param parent parent frame to which the dialog is bound
	 * @param modal unused, the dialog is always modal
	 * @param apiClient manager to use for API operations
	 */
	public InitBackupStatusDialog2(Frame parent, boolean modal, ApiManager apiClient) {
		super(parent, true /*modal*/);
		scrollPane = new JScrollPane();
		table = new JTable();
		refreshButton = new FlatButton();
		markCompletedButton = new FlatButton();
		markUncompletedButton = new FlatButton();
		closeButton = new FlatButton();
    getContentPane().setLayout(new GridBagLayout());
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(Messages.getString("dialogs.misc.InitBackupStatus.Title"));
    scrollPane.setMinimumSize(new Dimension(700, 260));
    scrollPane.setPreferredSize(new Dimension(700, 260));
    // The table shows the sorted view. Selected row indices are view indices and must go through
    // convertRowIndexToModel before getEntry.
    table.setModel(sortedModel);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		getContentPane().add(scrollPane, gridBagConstraints);
		refreshButton.setIcon(PictureIcons.refreshIcon);
		refreshButton.setMnemonic('r');
		refreshButton.setText(Messages.getString("button.refresh"));
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				reloadRows();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 8, 10);
		getContentPane().add(refreshButton, gridBagConstraints);
		markCompletedButton.setIcon(Icons.markCompletedIcon);
		markCompletedButton.setMnemonic('M');
		markCompletedButton.setText(Messages.getString("dialogs.misc.InitBackupStatus.ButtonMarkCompleted"));
		markCompletedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				int rowIndex = table.getSelectedRow();
				// Guards against no selection, or an index left over after the rows were replaced.
				if (rowIndex < 0 || rowIndex >= backupRowModel.getRowCount()) {
					markUncompletedButton.setEnabled(false);
					return;
				}

				// Confirm
				Object[] options = {Messages.getString("option.yes"), Messages.getString("option.no"), };
				// Only the first option, Yes, goes on. No, or closing the dialog, returns without
				// contacting the server.
				if (0 != JOptionPane.showOptionDialog(
					InitBackupStatusDialog2.this,
					Messages.getString("dialogs.initbackupstatus.markcompleted"),
					Messages.getString("label.dsuser"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[0]))
						return;

				// Scroll down in the list
				table.scrollRectToVisible(table.getCellRect(rowIndex + 1, table.getSelectedColumn(), true));

				// Get the row at that index
				int realRowIndex = sortedModel.convertRowIndexToModel(rowIndex);
				// Using rowIndex directly here would pick the wrong record once the table is
				// sorted.
				UserProfile2 record = backupRowModel.getEntry(realRowIndex);

				// Update the server
				try {
					BackupListRequest request = new BackupListRequest();
					// The update carries only createdTicks and the new typeFlags copied from the
					// selected record.
					UserProfile2 backupRecord = new UserProfile2();
					backupRecord.createdTicks = record.createdTicks;
					// Sets bit 0x2000, the bit initialize() tests to choose which mark button is
					// enabled. Other flag bits are kept.
					backupRecord.typeFlags = record.typeFlags | 0x2000L;
					request.requestItems.add(backupRecord);
					// If execute throws, the reload below is skipped and the error goes to
					// ExceptionHandler.
					InitBackupStatusDialog2.this.apiClient.execute(request, BackupListRequest.COMMAND_UPDATE);
					Dialogs.showError(InitBackupStatusDialog2.this, request);

					// Reload the rows
					reloadRows();
				}
				// Handle any error
				catch (Exception e) { ExceptionHandler.handle(e); }
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 8, 10);
		getContentPane().add(markCompletedButton, gridBagConstraints);
		markUncompletedButton.setIcon(Icons.markUncompletedIcon);
		markUncompletedButton.setMnemonic('U');
		markUncompletedButton.setText(Messages.getString("dialogs.misc.InitBackupStatus.ButtonMarkUncompleted"));
		markUncompletedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				int rowIndex = table.getSelectedRow();
				if (rowIndex < 0 || rowIndex >= backupRowModel.getRowCount()) {
					markUncompletedButton.setEnabled(false);
					return;
				}

				// Confirm
				Object[] options = {Messages.getString("option.yes"), Messages.getString("option.no"), };
				if (0 != JOptionPane.showOptionDialog(
					InitBackupStatusDialog2.this,
					Messages.getString("dialogs.initbackupstatus.markuncompleted"),
					Messages.getString("label.dsuser"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[0]))
						return;

				// Scroll down in the list
				table.scrollRectToVisible(table.getCellRect(rowIndex + 1, table.getSelectedColumn(), true));

				// Get the row at that index
				int realRowIndex = sortedModel.convertRowIndexToModel(rowIndex);
				UserProfile2 record = backupRowModel.getEntry(realRowIndex);

				// Update the server
				try {
					BackupListRequest request = new BackupListRequest();
					// Flag 8 is set only for the mark-uncompleted update, not for mark-completed.
					request.flags |= 8;
					UserProfile2 backupRecord = new UserProfile2();
					backupRecord.createdTicks = record.createdTicks;
					// Clears only bit 0x2000 and keeps every other flag bit.
					backupRecord.typeFlags = record.typeFlags & (~0x2000L);
					request.requestItems.add(backupRecord);
					InitBackupStatusDialog2.this.apiClient.execute(request, BackupListRequest.COMMAND_UPDATE);
					Dialogs.showError(InitBackupStatusDialog2.this, request);

					// Reload the rows
					reloadRows();
				}
				// Handle any error
				catch (Exception e) { ExceptionHandler.handle(e); }
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 8, 10);
		getContentPane().add(markUncompletedButton, gridBagConstraints);
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('O');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
				dispose();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 8, 5);
		getContentPane().add(closeButton, gridBagConstraints);
    pack();
    pack();

		// Add the busy cursor pane
		setGlassPane(busyGlassPane);

		// Store the api client
		this.apiClient = apiClient;

		// Set the column widths
		table.getColumnModel().getColumn(0).setMinWidth(20);
		// Minimum, maximum and preferred width are all 20, so column 0 cannot be resized. Columns
		// 0 to 5 must exist in the model or getColumn throws.
		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(250);
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
		table.getColumnModel().getColumn(4).setPreferredWidth(120);
		table.getColumnModel().getColumn(5).setPreferredWidth(300);

		// Attach the header handler to the sorted model
		sortedModel.installOnTable(table);
		// Single selection keeps the mark handlers acting on exactly one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Add a selection listener to update the buttons for the selected entry
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// Skips intermediate events while the selection is still changing, so the buttons
				// update once per settled selection.
				if (!event.getValueIsAdjusting()) initialize();
			}
		});

		// Add a recenter listener
		GuiUtils.addRecenterListener(this);

    // Load the backup rows
    reloadRows();

    // Send an update request with -1 values
    try {

    	// Sent after the first load. A failure is handled by ExceptionHandler and does not stop
    	// the dialog from being built.
    	BackupListRequest request = new BackupListRequest();
      UserProfile2 record = new UserProfile2();
      // Both fields are -1L, so this record does not come from any table row.
      record.createdTicks = -1L;
      record.typeFlags = -1L;
    	request.requestItems.add(record);
    	apiClient.execute(request, BackupListRequest.COMMAND_UPDATE);
			Dialogs.showError(this, request);

      }
      // Handle any error
      catch (Exception e) { ExceptionHandler.handle(e); }

	}

	/** Updates the button states for the selected row */
	public final void initialize() {

		try {

			// Configure the state of the buttons
			int rowIndex = table.getSelectedRow();
			// With no selection, neither button applies.
			if (rowIndex < 0) {
				markCompletedButton.setEnabled(false);
				markUncompletedButton.setEnabled(false);
				return;
			}

			// Scroll down in the list
			table.scrollRectToVisible(table.getCellRect(rowIndex + 1, table.getSelectedColumn(), true));

			// Get the row at that index
			int realRowIndex = sortedModel.convertRowIndexToModel(rowIndex);
			UserProfile2 record = backupRowModel.getEntry(realRowIndex);
			// Mark completed needs a non-zero expiry date, a priority other than 4 and bit 0x2000
			// clear. Mark uncompleted needs that bit set, so the two are never enabled together. A
			// null expiryDate throws and lands in the handler.
			markCompletedButton.setEnabled(
				record.expiryDate.getTime() != 0 &&
				record.priority != 4 &&
				(record.typeFlags & 0x2000L) == 0
			);
			markUncompletedButton.setEnabled((record.typeFlags & 0x2000L) != 0);
    }

    // Handle any error
    catch (Exception e) { ExceptionHandler.handle(e); }
	}

	/** Loads the rows */
	final void reloadRows() {

		// Enable the busy icon while we load the entries
		busyGlassPane.setVisible(true);

		// Load all the entries
		try {

			// Get the accounts for the user
			KindRecord accounts = new KindRecord();
			accounts.value = 0L;
			// Accounts are fetched first so that each backup row can be given its account title
			// below.
			apiClient.execute(accounts, KindRecord.COMMAND_GET);
			Dialogs.showError(this, accounts);

			// Load the backup objects
      BackupListRequest request = new BackupListRequest();
      request.since = 0L;
      request.flags = 1;
      apiClient.execute(request, BackupListRequest.COMMAND_LIST);
			Dialogs.showError(this, request);

      // Keep only initial backups and fill in their account titles
      for (int i = request.responseItems.size() - 1; i >= 0; --i) {
      	// Walking backwards lets remove(i) drop entries without shifting the ones not yet visited.
      	UserProfile2 record = (UserProfile2)request.responseItems.get(i);
      	// Only records with bit 0x800 set are kept; all others are removed from the list.
      	if ((record.typeFlags & 0x800L) != 0) {
      		// Reset first so that a record with no matching account shows an empty title.
      		record.token = "";
      		for (int j = 0; j < accounts.responseItems.size(); ++j) {
      			AccountRecord7 accountRecord = (AccountRecord7)accounts.responseItems.get(j);
      			// Matched on maxValue against the account's createdAt; the first match wins.
      			if (record.maxValue == accountRecord.createdAt) {
			      	record.token = accountRecord.title;
			      	break;
      			}
      		}
        }
      	else {
      		request.responseItems.remove(i);
      	}
      }
			// The filtered response list itself is handed to the model.
			backupRowModel.setEntries(request.responseItems);

			// If there are records then initialize the button states
			if (request.responseItems.size() > 0) {
				// Selecting row 0 can also fire the selection listener, which runs initialize().
				table.setRowSelectionInterval(0, 0);
				UserProfile2 record = backupRowModel.getEntry(0);
				// Same enable rules as initialize(); keep the two in step.
				markCompletedButton.setEnabled(
					record.expiryDate.getTime() != 0 &&
					record.priority != 4 &&
					(record.typeFlags & 0x2000L) == 0
				);
				markUncompletedButton.setEnabled((record.typeFlags & 0x2000L) != 0);
			}

			// Otherwise disable both buttons
			else {
				// With no initial backups, both buttons stay off.
				markCompletedButton.setEnabled(false);
				markUncompletedButton.setEnabled(false);
			}
		}

		// Handle any error
		catch (Exception e) { ExceptionHandler.handle(e); }

		// Disable the busy pane
		finally { busyGlassPane.setVisible(false); }
	}
}
