/*
 * Modal dialog that asks the server, through ApiManager, for the backup sessions of a folder or of
 * one named file, sorts them newest first into a sortable table, and preselects the row whose
 * birth date equals the given date. Each constructor stores its arguments and calls initialize,
 * which must run buildUi before it touches the table, then fills the GenerationModel that the
 * TableSorter wraps. The select, cancel and close listeners write result (1 for a valid row, 0
 * otherwise) and dispose the dialog, so callers read result and table after it closes.
 */
package user.dialogs.restore.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.user.table.GenerationModel;
import ds.util.table.allsorter.TableSorter;
import app.util.table.DateCellRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

public final class DeletedFilterDialog extends QueuedDialog {
    /**
     * Holds the session records in model order; the table never sees it directly, only through
     * sorter.
     */
    GenerationModel tableModel = new GenerationModel();
    /**
     * Sorting wrapper installed as the table's model, so a table row index can differ from a
     * tableModel row index.
     */
    TableSorter sorter = new TableSorter(tableModel);
    /**
     * Written by the listeners before the dialog is disposed: 1 when Select was pressed with a row
     * inside the model's range, 0 for Cancel, window close or no selection.
     */
    int result = 0;
    /**
     * Left at 0 by the shorter constructor; the value 9 switches the request to a lookup by
     * fileName.
     */
    private int mode = 0;
    private String fileName;
    private ApiManager api;
    private long folderId;
    private boolean deletedOnly;

    /**
     * Leaves mode at 0, so initialize builds the request from folderId.
     */
    public DeletedFilterDialog(final Dialog parent, final boolean modal,
                               final ApiManager api,    // user api - used for connecting to the server
                               final long folderId,     // id of the folder to restore files from
                               final Date date,         // currently selected date
                               final boolean deletedOnly) {
        super(parent, true);
        initialize(api, folderId, date, true);
    }

    public DeletedFilterDialog(
        final Dialog parent,
        final boolean modal, 
        final ApiManager api,    // user api - used for connecting to the server
        final long folderId,     // id of the folder to restore files from
        final Date date,         // currently selected date
        final boolean deletedOnly,
        final int mode,
        final String fileName ) {
        super(parent, true);
        // Mode and fileName must be set before initialize, because initialize reads them to choose
        // which request to send.
        this.mode = mode;
        this.fileName = fileName;
        initialize(api, folderId, date, true);
    }

    @Override
	public final String getHelpTopic() {
        // Picks the help topic that matches the deleted-only or backup-session layout of the
        // table.
        if (deletedOnly) {
            return HelpTopics.selectDeletionTime;
        }
        return HelpTopics.selectBackupSession;
    }
    
    /**
     * The order of steps matters: buildUi creates table, which the selection mode, renderers,
     * sorter and preselection all need; the records are loaded before the preselection loop
     * searches them.
     */
    private void initialize(
        final ApiManager api,    // user api - used for connecting to the server
        final long folderId,     // id of the folder to restore files from
        final Date date,         // currently selected date
        final boolean deletedOnly) {
        // Save parameters for later
        this.api = api;
        this.folderId = folderId;
        this.deletedOnly = deletedOnly;
        // Build the dialog contents
        buildUi();
        // Size the dialog to its contents
        pack();
        // set selection mode
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Submit sessions request
        try {
            // Build the request
            SessionRecord2 cmd = new SessionRecord2();
            // Mode 9 looks the sessions up by file name instead of folder id
            if (mode != 9) {
                // In the folder branch the folder id is sent in the request's length field, and
                // the request is run with KIND_MEDIUM.
                cmd.length = this.folderId;
                if (this.deletedOnly) {
                    cmd.sizeBytes = -1;
                }
                this.api.execute(cmd, SessionRecord2.KIND_MEDIUM);
            } else {
                // In the file-name branch the name goes in label, count is set to -1, and the
                // request is run with KIND_WIDE.
                cmd.label = fileName;
                if (this.deletedOnly) {
                    cmd.sizeBytes = -1;
                }
                cmd.count = -1;
                this.api.execute(cmd, SessionRecord2.KIND_WIDE);
            }
            // Check the response and display any error messages
            Dialogs.showError(this, cmd);
            // Sort the list by date and time, newest first
            GuiUtils.sortList(
                cmd.responseItems, new DeletedFilterDateComparator());
            // Display the list to the user
            tableModel.setRecords(cmd.responseItems);
        } catch (Exception e) {
            // The exception is only reported, so the dialog still configures its columns and
            // opens, possibly with an empty table.
            ExceptionHandler.handle(e);
        }
        // Set cell renderers
        table.setDefaultRenderer(Long.class, 
            new ZeroTextNumberRenderer(true));
        if (deletedOnly) {
            // Done before the per-column setup below, whose deletedOnly branch configures only
            // columns 0 and 1.
            tableModel.showDeletedColumns(true);
        }
        // Column 0 shows the session time as a short date plus a medium time.
        table.getColumnModel().getColumn(0).setCellRenderer (
            new DateCellRenderer(
                DateFormatFactory.getDateTimeFormatByStyle(
                    DateFormat.SHORT, DateFormat.MEDIUM)));
        if (deletedOnly) {
            // When filtering by deletion time
            table.getColumnModel().getColumn(0).setPreferredWidth(220);
            // Column 1 gets the same number renderer used for every Long cell.
            table.getColumnModel().getColumn(1).setPreferredWidth(170);
            table.getColumnModel().getColumn(1).setCellRenderer(
                new ZeroTextNumberRenderer(true));
        } else {
            // When filtering by backup session
            table.getColumnModel().getColumn(0).setPreferredWidth(130);
            table.getColumnModel().getColumn(1).setPreferredWidth(70);
            // Column 2 shows the time of day only.
            table.getColumnModel().getColumn(2).setCellRenderer (
                new DateCellRenderer(
                    DateFormatFactory.getTimeFormat()));
            table.getColumnModel().getColumn(2).setPreferredWidth(80);
            table.getColumnModel().getColumn(3).setPreferredWidth(70);
            table.getColumnModel().getColumn(4).setPreferredWidth(100);
        }
        // Set sortable table model
        sorter.installOnTable(table);
        // Now highlight the item that corresponds to specified date
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            // The selection model works in view rows and getRecord takes model rows, so each view
            // row i is converted first; for example, if view row 2 maps to model row 0 and that
            // record matches date, the table selects row 2.
            int row = sorter.convertRowIndexToModel(i);
            ProfileRecord5 session = tableModel.getRecord(row);
            // Only the first matching row is selected. If date is null, equals never matches and
            // nothing is preselected.
            if (session.birthDate.equals(date)) {
                table.getSelectionModel()
                    .setSelectionInterval(i, i);
                break;
            }
        }
        // Add a recenter listener
        GuiUtils.addRecenterListener(this);
    }

    private JButton cancelButton;
    private JButton selectButton;
    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane scrollPane;

    /**
     * Package-private so DeletedFilterSelectListener can read the selected row and callers can
     * read it after the dialog closes.
     */
    JTable table;

    /**
     * Build user interface
     */
    private void buildUi() {
		this.mainPanel = new JPanel();
        this.selectButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.spacerPanel = new JPanel();

        // Set window properties
        this.setTitle(Messages.getString("dialogs.restore.panel.SelectDeletedFilter.title"));
		// Closing the window routes through DeletedFilterCloseListener, which sets result to 0.
		this.addWindowListener(new DeletedFilterCloseListener(this));
		this.getContentPane().setLayout(new GridBagLayout());

		// Setup main panel
		this.mainPanel.setBorder(BorderFactory.createEtchedBorder());
		this.mainPanel.setLayout(new GridBagLayout());

		// -- Ok button
		this.selectButton.setIcon(PictureIcons.okIcon);
		this.selectButton.setMnemonic('s');
		this.selectButton.setText(Messages.getString("button.select"));
		// Select sets result to 1 only when a row is selected.
		this.selectButton.addActionListener(new DeletedFilterSelectListener(this));
		GridBagConstraints cstSelect = new GridBagConstraints();
		cstSelect.gridx = 1;
		cstSelect.gridy = 1;
		cstSelect.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.selectButton, cstSelect);

		// -- Cancel button
		this.cancelButton.setIcon(PictureIcons.cancelIcon);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel"));
		this.cancelButton.addActionListener(new DeletedFilterCancelListener(this));
		GridBagConstraints cstCancel = new GridBagConstraints();
		cstCancel.gridx = 2;
		cstCancel.gridy = 1;
		cstCancel.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.cancelButton, cstCancel);

		// -- Table
		this.scrollPane
				.setPreferredSize(new Dimension(460, 200));
		// The sorter, not tableModel, backs the table, which is why the preselection loop converts
		// view rows to model rows.
		this.table.setModel(this.sorter);
		// With auto-resize off, the preferred column widths set in initialize hold, and wide
		// content scrolls horizontally.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.scrollPane.setViewportView(this.table);
		GridBagConstraints cstTable = new GridBagConstraints();
		cstTable.gridx = 0;
		cstTable.gridy = 0;
		// The table spans all three grid columns above the button row.
		cstTable.gridwidth = 3;
		cstTable.fill = GridBagConstraints.BOTH;
		cstTable.weightx = 1.0;
		cstTable.weighty = 1.0;
		cstTable.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.scrollPane, cstTable);
		GridBagConstraints cstSpacer = new GridBagConstraints();
		cstSpacer.gridx = 0;
		cstSpacer.gridy = 1;
		// The spacer in column 0 takes all spare horizontal space in the button row, which pushes
		// Select and Cancel to the right edge.
		cstSpacer.weightx = 1.0;
		this.mainPanel.add(this.spacerPanel, cstSpacer);

		// Add main panel
		GridBagConstraints cstMainPanel = new GridBagConstraints();
		// fill plus both weights let the etched panel grow with the dialog, so the scroll pane
		// also stretches.
		cstMainPanel.fill = GridBagConstraints.BOTH;
		cstMainPanel.weightx = 1.0;
		cstMainPanel.weighty = 1.0;
		cstMainPanel.insets = new Insets(5, 5, 5, 5);
		this.getContentPane().add(this.mainPanel, cstMainPanel);
	}

}
