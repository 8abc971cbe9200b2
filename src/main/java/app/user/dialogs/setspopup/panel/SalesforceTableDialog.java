/*
 * Shows a modal dialog that lists items fetched from a service and lets the user pick rows. The
 * full constructor builds and packs the layout, sets a title containing tableName, installs a
 * glass pane and queues run on the event thread. run fills an AddressBlock request from the
 * connection's backupSet, executes it and loads its responseItems into the table model. The
 * listener classes call the static access methods, which set result and dispose the dialog.
 * Callers then read getResult and getSelectedItems.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import app.user.table.SalesforceTablesModel;
import app.userapi.AddressBlock;
import app.userapi.TimedValue;
import ds.util.GlassPane;
import ds.util.windows.QueuedDialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class SalesforceTableDialog extends QueuedDialog implements Runnable {
    /**
     * Returns 1 when Add closed the dialog, and 0 after Cancel, the close box, or if neither has
     * happened yet.
     */
    public final int getResult() {
        return this.result;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.filesInDirectory;
    }

    /**
     * Builds and packs the layout only; it sets no service, connection or table name and schedules
     * no run, so the table stays empty.
     */
    public SalesforceTableDialog() {
        this.initialize();
        this.pack();
    }

    public SalesforceTableDialog(Dialog owner, ApiManager service, WizardContext connection, String tableName,
            boolean include, boolean selectAll) {
        // The true argument makes the dialog modal to its owner.
        super(owner, true);
        this.service = service;
        this.connection = connection;
        this.tableName = tableName;
        this.include = include;
        this.selectAll = selectAll;
        this.initialize();
        this.pack();
        // Replaces the generic title that initialize set.
        this.setTitle(
                Messages.format("dialogs.newset.panel.SelectSalesforceTable.title", this.tableName));
        // Only the label changes; pressing the button still sets result to 1.
        if (!this.include) {
            this.addButton.setText(
                    Messages.getString("dialogs.newset.panel.SelectSalesforceTable.Exclude"));
        }

        // The glass pane is installed before scheduling so that run can show it and block input
        // while the fetch is in progress.
        this.setGlassPane(this.glassPane);
        // invokeLater defers loading to the event dispatch thread, so it runs after the
        // constructor returns rather than inside it.
        this.scheduleRun();
    }

    /**
     * Returns one entry per selected row, in getSelectedRows order, and an empty array when
     * nothing is selected. For example, with rows 2 and 5 selected, items[0] is
     * tableModel.getRow(2) and items[1] is tableModel.getRow(5).
     */
    public final TimedValue[] getSelectedItems() {
        TimedValue[] items;
        items = new TimedValue[this.table.getSelectedRowCount()];
        int[] selectedRows = this.table.getSelectedRows();
        int i = 0;
        int count;
        for (count = items.length; i < count; ++i) {
            items[i] = this.tableModel.getRow(selectedRows[i]);
        }
        return items;
    }

    /**
     * Lays out one etched panel: the scroll pane spans three columns in row 0, and a spacer, Add
     * and Cancel share row 1. The table is bound to tableModel here, so a later setRows shows up
     * in it.
     */
    private void initialize() {
        this.tablePanel = new JPanel();
        this.tableScroll = new JScrollPane();
        this.table = new JTable();
        this.spacerPanel = new JPanel();
        this.addButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.setTitle(Messages.getString("dialogs.newset.panel.SelectSQLTable.title"));
        this.setModal(true);
        this.addWindowListener(new DialogCloseListener(this));
        this.getContentPane().setLayout(new GridBagLayout());
        this.tablePanel.setBorder(BorderFactory.createEtchedBorder());
        this.tablePanel.setLayout(new GridBagLayout());
        this.tableScroll.setPreferredSize(new Dimension(350, 300));
        this.table.setModel(this.tableModel);
        this.tableScroll.setViewportView(this.table);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.BOTH;
        // Weights of 1 give the scroll pane all extra space when the dialog is resized.
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.tablePanel.add(this.tableScroll, constraints);
        GridBagConstraints otherConstraints = new GridBagConstraints();
        otherConstraints.gridx = 0;
        otherConstraints.gridy = 1;
        // The spacer takes the horizontal slack, which pushes both buttons to the right.
        otherConstraints.weightx = 1;
        this.tablePanel.add(this.spacerPanel, otherConstraints);
        this.addButton.setIcon(PictureIcons.okIcon);
        this.addButton.setText(Messages.getString("button.add"));
        // Equal minimum, maximum and preferred sizes pin the button at 110 by 27 pixels.
        this.addButton.setMaximumSize(new Dimension(110, 27));
        this.addButton.setMinimumSize(new Dimension(110, 27));
        this.addButton.setPreferredSize(new Dimension(110, 27));
        this.addButton.addActionListener(new AddActionListener(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.tablePanel.add(this.addButton, constraints);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMaximumSize(new Dimension(110, 27));
        this.cancelButton.setMinimumSize(new Dimension(110, 27));
        this.cancelButton.setPreferredSize(new Dimension(110, 27));
        this.cancelButton.addActionListener(new CancelActionListener(this));
        otherConstraints = new GridBagConstraints();
        otherConstraints.gridx = 2;
        otherConstraints.gridy = 1;
        otherConstraints.insets = new Insets(5, 5, 5, 5);
        this.tablePanel.add(this.cancelButton, otherConstraints);
        otherConstraints = new GridBagConstraints();
        // The panel fills the whole content pane.
        otherConstraints.fill = GridBagConstraints.BOTH;
        otherConstraints.weightx = 1;
        otherConstraints.weighty = 1;
        otherConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.tablePanel, otherConstraints);
    }

    // Requests the Salesforce table list and fills the table model while the glass pane blocks input.
    @Override
    public final void run() {
        try {
            this.glassPane.setVisible(true);
            // While this is true, scheduleRun returns without queueing another load.
            this.running = true;
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                AddressBlock request = new AddressBlock();
                request.phone = this.connection.backupSet.phoneNumber;
                request.city = this.connection.backupSet.cityName;
                request.note = this.connection.backupSet.contactNote;
                request.postalCode = "salesforce.com";
                request.street = this.connection.backupSet.streetName;
                // floor carries selectAll as 1 for true and 0 for false.
                request.floor = this.selectAll ? 1 : 0;
                // The request object is also the reply; execute fills it in, and its responseItems
                // are read from it afterwards.
                this.service.execute(request, AddressBlock.secondTag);
                Dialogs.showError(this, request);
                this.tableModel.setRows(request.responseItems);
            } catch (Exception e) {
                // Any exception while building, executing or loading goes to ExceptionHandler, and
                // the dialog stays open.
                ExceptionHandler.handle(e);
            }
            // Reached both after success and after a handled exception.
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } finally {
            // The finally block clears the flag and hides the glass pane even if something escapes
            // the inner catch.
            this.running = false;
            this.glassPane.setVisible(false);
        }
    }

    /**
     * Synchronized so that the running check and the queueing of run happen together, without
     * another thread calling in between.
     */
    private synchronized void scheduleRun() {
        if (this.running) {
            return;
        }

        SwingUtilities.invokeLater(this);
    }

    static void access$000(SalesforceTableDialog dialog, WindowEvent event) {
        // The close box counts as a cancel: result 0, then hide and dispose.
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    static void access$100(SalesforceTableDialog dialog, ActionEvent event) {
        // The only path that sets result to 1.
        dialog.result = 1;
        dialog.setVisible(false);
        dialog.dispose();
    }

    static void access$200(SalesforceTableDialog dialog, ActionEvent event) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    private ApiManager service;
    private WizardContext connection;
    private String tableName;
    private JPanel tablePanel;
    private JScrollPane tableScroll;
    private JTable table;
    private JPanel spacerPanel;
    private JButton addButton;
    private JButton cancelButton;
    /**
     * Package-private. It starts at 0, so a dialog disposed any other way reports cancel.
     */
    int result = 0;
    /**
     * The full constructor overwrites this default and selectAll below.
     */
    private boolean include = true;
    private boolean selectAll = true;
    private SalesforceTablesModel tableModel = new SalesforceTablesModel();
    private GlassPane glassPane = new GlassPane();
    private boolean running = false;
}
