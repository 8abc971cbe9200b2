/*
 * Shows a modal dialog that lists one user's permissions in a sortable, single-selection table and
 * lets the user add, edit or remove them through an ApiManager. The standard constructor loads the
 * list with one request and keeps that ConfigRecord in permissions. The add and remove handlers
 * change its responseItems list in place, and each handler passes that list back to
 * PermissionsModel. The close, add, remove and edit handlers run inside busyGuard. The add, remove
 * and edit handlers then call initialize, so the remove and edit buttons follow the table's row
 * count and selection.
 */
package app.user.dialogs.setspopup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.table.PermissionsModel;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SetPermissionsDialog extends QueuedDialog
{
    /**
     * @return the default help topic
     */
    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.permissions;
    }


    /**
     * Guards against re-entrant button handling
     */
    ReentryGuard busyGuard = new ReentryGuard();


	/**
	 * Default constructor
	 */
	public SetPermissionsDialog()
	{
		// Only builds and packs the widgets; targetUser, permissionApi and permissions stay null,
		// and no sorter, column widths, title, listener or initial data are set up.
		initComponents();

		pack();
	}


	/**
	 * Standard constructor
	 */
	public SetPermissionsDialog(
	    Frame parent,
	    boolean modal,
	    UserProfile2 targetUser,
	    ApiManager permissionApi)
	{
		super(parent, true);

		this.targetUser = targetUser;
		this.permissionApi = permissionApi;

		initComponents();

		pack();

		// The table shows the sorter, which wraps permissionTableModel, so a view row index can
		// differ from the model index; the remove and edit handlers convert it before reading a
		// permission.
		permissionTable.setModel(tableSorter);
		tableSorter.installOnTable(permissionTable);

		ListSelectionModel lsm = permissionTable.getSelectionModel();
		// With single selection, getSelectedRow names the one row that the remove and edit
		// handlers act on.
		lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// size columns
		final int[] widths =
				{
					20,
					100,
					120,
					120,
					50
				};

		// The widths array has five entries and the loop reads columns 0 to 4, so the model needs
		// at least five columns or getColumn throws; the widths sum to 410, which fits the
		// 413-pixel scroll pane set in initComponents.
		for (int i = 0; i < widths.length; i++)
			permissionTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);

		// The Java literal "\\" is a single backslash, so alias "a" and owner "b" are passed to
		// format as "a\b".
		setTitle(Messages.format("dialogs.setspopup.SetPermissionsDlg.PermTitle",
				targetUser.alias + "\\" + targetUser.owner));

		GuiUtils.equalizeButtonSizes(
		    new JButton []
		    {
		        addButton,
		        removeButton,
		        editButton,
		        closeButton
		    }
		);

		try
		{
			// create a new request object
			ConfigRecord record = new ConfigRecord();
			record.timestamp = targetUser.createdTicks;
			record.label = "P";
			record.enabled = true;
			// The record is kept so that the add, remove and edit handlers can change its items
			// list in place. It is kept before the load, so they have it even if the load fails.
			permissions = record;

			// The same record goes to showError after execute, and its responseItems then become
			// the table rows; an exception at any of these steps skips the rest of them and goes
			// to ExceptionHandler, so setPermissions is not called.
			permissionApi.execute(record, ConfigRecord.TYPE_EIGHT);
			Dialogs.showError(this, record);


			permissionTableModel.setPermissions(record.responseItems);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}


		// Adjusting events are skipped, so the buttons are re-evaluated once per settled selection
		// change.
		permissionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener ()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;

				initialize();
			}
		});

		// No selection event has fired yet, so this call sets the starting state; with no row
		// selected both buttons start disabled.
		initialize();
	}


	/**
	 * Enables the edit and remove buttons when a row is selected
	 */
	public final void initialize()
	{
	    // getRowCount counts the sorter's view rows; for example, with 3 rows and no selection
	    // getSelectedRow is -1, so both buttons are disabled.
	    removeButton.setEnabled(permissionTable.getRowCount() > 0 && permissionTable.getSelectedRow() >= 0);
	    editButton.setEnabled(permissionTable.getRowCount() > 0 && permissionTable.getSelectedRow() >= 0);
	}


	/**
	 * Close the dialog
	 */
	private void cancelButtonActionPerformed()
	{
		try
		{
		    // When enter throws ReentryException, the catch returns without closing, and the
		    // finally block runs exit in either case.
		    busyGuard.enter();

			setVisible(false);
			dispose();
		}
		catch (ReentryException e)
		{
		    // cannot enter twice
			return;
		}
		finally
		{
		    busyGuard.exit();
		}
	}


	/**
	 * Add a set permission to the set
	 */
	private void addButtonActionPerformed()
	{
		try
		{
		    busyGuard.enter();

			// bring up the add permission dialog
			AddPermissionDialog dialog = new AddPermissionDialog(
			    this,
			    true,
			    permissionApi,
			    targetUser,
			    permissions);
			dialog.setLocationRelativeTo(this);
			// The child dialog is modal, so show blocks until it closes; it is registered as
			// pending only for that span, and confirmed and selectedPermission are read after show
			// returns.
			addPendingAction(dialog);
			dialog.show();
			removePendingAction(dialog);

			// apply only when confirmed
			if (dialog.confirmed)
			{
				// get the permission and add remaining fields
				final MetricRecord permission = dialog.selectedPermission;

				try
				{
					// create a new request object
					ConfigRecord record = new ConfigRecord();
					record.requestItems.add(permission);
					// Sets the field on the same object that is sent and later appended to
					// permissions.responseItems, so the table row carries the value too.
					permission.kills = targetUser.createdTicks;
					record.label = "P";

					// The add goes out in its own new record, so the label, timestamp and items of
					// the loaded permissions record are not used for this request.
					permissionApi.execute(record, ConfigRecord.TYPE_ZERO);
					Dialogs.showError(this, record);
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e);
				}


				permissions.responseItems.add(permission);
				// The whole row list is handed to the model again rather than one row being
				// inserted.
				permissionTableModel.setPermissions(permissions.responseItems);
			}

		    initialize();
		}
		catch (ReentryException e)
		{
		    // cannot enter twice
			return;
		}
		finally
		{
		    busyGuard.exit();
		}
	}


	/**
	 * Remove a permission from the set
	 */
	private void removeButtonActionPerformed()
	{
		try
		{
		    busyGuard.enter();

			// extract the record selected by the user
			MetricRecord selectedRecord = null;
			int row = permissionTable.getSelectedRow();
			if (row >= 0)
			{
				// The selected view row is mapped to the model row before the lookup; without
				// this, a sorted table would remove the wrong permission.
				row = tableSorter.convertRowIndexToModel(row);
				selectedRecord = permissionTableModel.getPermission(row);

				// The row leaves the local list and the table before the request is sent.
				permissions.responseItems.remove(selectedRecord);
				permissionTableModel.setPermissions(permissions.responseItems);

				// prep the selected permission for delete
				permissions.requestItems.clear();
				permissions.requestItems.add(selectedRecord);

				try
				{
			        // Unlike add and edit, remove sends the shared permissions record itself,
			        // which still has the timestamp, label and enabled flag set in the
			        // constructor.
			        permissionApi.execute(permissions, ConfigRecord.TYPE_TWO);
					Dialogs.showError(this, permissions);
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e);
				}
			}

		    initialize();
		}
		catch (ReentryException e)
		{
		    // cannot enter twice
			return;
		}
		finally
		{
		    busyGuard.exit();
		}
	}


	/**
	 * Edit a permission in the set
	 */
	private void editButtonActionPerformed()
	{
		try
		{
		    busyGuard.enter();

			// extract the record selected by the user
			MetricRecord selectedRecord = null;
			int row = permissionTable.getSelectedRow();
			if (row >= 0)
			{
				// Same view-to-model mapping as in remove, so the edit dialog receives the
				// permission that the user actually selected.
				row = tableSorter.convertRowIndexToModel(row);
				selectedRecord = permissionTableModel.getPermission(row);

				// bring up the edit permission dialog
				PermissionEditDialog dialog = new PermissionEditDialog(
				    this,
				    true,
				    permissionApi,
				    targetUser,
				    permissions,
				    selectedRecord);
				dialog.setLocationRelativeTo(this);
				addPendingAction(dialog);
				// Blocks until the modal edit dialog closes; updated and permission are read only
				// afterwards.
				dialog.show();
				removePendingAction(dialog);

				// apply only when updated
				if (dialog.updated)
				{
					// get the permission and add remaining fields
					final MetricRecord permission = dialog.permission;

					try
					{
						// create a new request object
						ConfigRecord record = new ConfigRecord();
						// The edited permission is sent in a fresh one-item record, and its kills
						// field is set to createdTicks as in add.
						record.requestItems.add(permission);
						permission.kills = targetUser.createdTicks;
						record.label = "P";

				        permissionApi.execute(record, ConfigRecord.TYPE_FIVE);
						Dialogs.showError(this, record);
					}
					catch (Exception e)
					{
						ExceptionHandler.handle(e);
					}

					// Rebuilds the rows from permissions.responseItems, which this handler does
					// not change itself; permissions was also passed to the edit dialog.
					permissionTableModel.setPermissions(permissions.responseItems);
				}
			}

		    initialize();
		}
		catch (ReentryException e)
		{
		    // cannot enter twice
			return;
		}
		finally
		{
		    busyGuard.exit();
		}
	}




	/**
	 * API used for the permission requests
	 */
	ApiManager permissionApi;


	/**
	 * Target user
	 */
	UserProfile2 targetUser;


	/**
	 * Standard table model
	 */
	PermissionsModel permissionTableModel = new PermissionsModel();


	/**
	 * Table sorter
	 */
	TableSorter tableSorter = new TableSorter(permissionTableModel);


	/**
	 * Store permissions
	 */
	ConfigRecord permissions;


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        contentPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        permissionTable = new JTable();
        addButton = new FlatButton();
        closeButton = new FlatButton();
        removeButton = new FlatButton();
        editButton = new FlatButton();

        GridBagConstraints gridBagConstraints1;

        getContentPane().setLayout(new GridBagLayout());

        setResizable(false);
        // Closing through the window frame calls closeDialog, which hides and disposes without
        // entering busyGuard.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        contentPanel.setLayout(new GridBagLayout());

        contentPanel.setBorder(BorderFactory.createTitledBorder(""));
        // Minimum and preferred sizes match, so the table area stays 413 by 200; with
        // AUTO_RESIZE_OFF the columns keep their set widths and scroll sideways if they outgrow
        // it.
        tableScrollPane.setMinimumSize(new Dimension(413, 200));
        tableScrollPane.setPreferredSize(new Dimension(413, 200));
        permissionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        permissionTable.setShowVerticalLines(false);
        permissionTable.setShowHorizontalLines(false);
        tableScrollPane.setViewportView(permissionTable);

        gridBagConstraints1 = new GridBagConstraints();
        // Spanning four rows puts the table beside the column of four buttons: add is placed
        // relatively next to it in row 0, and edit, remove and close are in rows 1, 2 and 3.
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 0);
        contentPanel.add(tableScrollPane, gridBagConstraints1);

        addButton.setIcon(Icons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addButtonActionPerformed();
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        contentPanel.add(addButton, gridBagConstraints1);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });

        // Close is the only button with weighty 1.0 and a SOUTH anchor, so the spare height goes
        // to row 3 and pushes close to the bottom while add, edit and remove stay at the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        contentPanel.add(closeButton, gridBagConstraints1);

        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                removeButtonActionPerformed();
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 10, 0, 10);
        contentPanel.add(removeButton, gridBagConstraints1);

        editButton.setIcon(Icons.editIcon);
        editButton.setMnemonic('e');
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                editButtonActionPerformed();
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
        contentPanel.add(editButton, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(contentPanel, gridBagConstraints1);

	}//GEN-END:initComponents

	/** Closes the dialog */
	private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
	{
		// Does the same as the close button's handler, but without the re-entry guard.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog


	// Variables declaration//GEN-BEGIN:variables
	private FlatButton addButton;
	private FlatButton closeButton;
	private FlatButton editButton;
	private FlatButton removeButton;
	private JPanel contentPanel;
	private JScrollPane tableScrollPane;
	/**
	 * Unlike the buttons, this field is not private; initialize and the remove and edit handlers
	 * read its selection.
	 */
	JTable permissionTable;
	// End of variables declaration//GEN-END:variables
}
