/*
 * Modal dialog that fetches a list of tables for one object name and lets the user pick rows from
 * it. The load starts when the window first opens: startRun sets a wait cursor and starts a thread
 * on run, which fills an AddressBlock from the wizard's backupSet, calls ApiManager.execute, and
 * puts the response items into the table model. Add sets result to 1, while Cancel or closing the
 * window sets it to 0, and both dispose the dialog. Because the dialog is modal, the caller reads
 * getResult and getSelectedItems after setVisible returns.
 */
package app.user.dialogs.newset.panels;

import app.userapi.AddressBlock;
import app.userapi.TimedValue;
import app.user.table.SalesforceTablesModel;
import ds.user.dialogs.newset.WizardContext;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Cursor;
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
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class SelectSalesforceTableDialog
extends QueuedDialog
implements Runnable {
    /**
     * Package-visible so the anonymous listeners below can set it: 1 after Add, 0 after Cancel or
     * window close, and 0 if neither has happened.
     */
    int result = 0;
    /**
     * When false, the constructor relabels the Add button with the Exclude text; clicking it still
     * sets result to 1, so the caller must read the meaning from how it built the dialog.
     */
    private boolean include = true;
    /**
     * Sent to the request as floor: 1 when true, 0 when false.
     */
    private boolean multiSelect = true;
    private SalesforceTablesModel tableModel;
    private ApiManager api;
    private WizardContext config;
    private String objectName;
    /**
     * Set to true at the start of run and not cleared anywhere in this class, so once a load has
     * begun, every later startRun call returns without starting another.
     */
    private boolean running;
    private JButton addButton;
    private JButton cancelButton;
    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane scrollPane;
    private JTable table;

    public final int getResult() {
        return this.result;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.filesInDirectory;
    }

    /**
     * Builds the layout only. No ApiManager is set, so opening this dialog would start a load with
     * no context.
     */
    public SelectSalesforceTableDialog() {
        this.tableModel = new SalesforceTablesModel();
        this.running = false;
        this.initialize();
        this.pack();
    }

    /**
     * The owner dialog is passed with modal true. The title set here replaces the generic one set
     * by initialize, and no load starts until windowOpened fires.
     */
    public SelectSalesforceTableDialog(Dialog dialog, ApiManager apiManager, WizardContext wizardContext, String objectName, boolean include, boolean multiSelect) {
        super(dialog, true);
        this.tableModel = new SalesforceTablesModel();
        this.running = false;
        this.api = apiManager;
        this.config = wizardContext;
        this.objectName = objectName;
        this.include = include;
        this.multiSelect = multiSelect;
        this.initialize();
        this.pack();
        this.setTitle(Messages.format("dialogs.newset.panel.SelectSalesforceTable.title", this.objectName));
        if (!this.include) {
            this.addButton.setText(Messages.getString("dialogs.newset.panel.SelectSalesforceTable.Exclude"));
        }
    }

    /**
     * Maps the table's selected view rows straight to model rows, which holds only while no sorter
     * or filter is set on the table. For example, if rows 0 and 2 are selected, the result has two
     * items, taken from model rows 0 and 2; with nothing selected it is an empty array.
     */
    public final TimedValue[] getSelectedItems() {
        int selectedRowCount;
        TimedValue[] selectedItems = new TimedValue[selectedRowCount = this.table.getSelectedRowCount()];
        int[] selectedRows = this.table.getSelectedRows();
        for (int i = 0; i < selectedRowCount; ++i) {
            selectedItems[i] = this.tableModel.getRow(selectedRows[i]);
        }
        return selectedItems;
    }

    private void initialize() {
        this.mainPanel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.spacerPanel = new JPanel();
        this.addButton = new FlatButton();
        this.cancelButton = new FlatButton();
        // Generic title for the no-argument constructor; the full constructor overwrites it with a
        // title that names the object.
        this.setTitle(Messages.getString("dialogs.newset.panel.SelectSQLTable.title"));
        this.setModal(true);
        // windowOpened delays the remote load until the dialog is on screen. windowClosing treats
        // the close box like Cancel.
        this.addWindowListener(new WindowAdapter(){

            @Override
            public final void windowOpened(WindowEvent windowEvent) {
                SelectSalesforceTableDialog.this.startRun();
            }

            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                SelectSalesforceTableDialog.this.result = 0;
                SelectSalesforceTableDialog.this.setVisible(false);
                SelectSalesforceTableDialog.this.dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.mainPanel.setBorder(BorderFactory.createEtchedBorder());
        this.mainPanel.setLayout(new GridBagLayout());
        // This preferred size is what pack() uses to size the dialog, because the table is the
        // only item that stretches.
        this.scrollPane.setPreferredSize(new Dimension(350, 300));
        this.table.setModel(this.tableModel);
        this.scrollPane.setViewportView(this.table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans the three columns of the row below: spacer, Add, and Cancel.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.scrollPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The spacer takes all spare width, which pushes the two buttons to the right edge.
        gridBagConstraints.weightx = 1.0;
        this.mainPanel.add(this.spacerPanel, gridBagConstraints);
        this.addButton.setIcon(PictureIcons.okIcon);
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.setMaximumSize(new Dimension(110, 27));
        this.addButton.setMinimumSize(new Dimension(110, 27));
        this.addButton.setPreferredSize(new Dimension(110, 27));
        this.addButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // dispose ends the modal wait in the caller, who then reads this value through
                // getResult.
                SelectSalesforceTableDialog.this.result = 1;
                SelectSalesforceTableDialog.this.setVisible(false);
                SelectSalesforceTableDialog.this.dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.addButton, gridBagConstraints);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMaximumSize(new Dimension(110, 27));
        this.cancelButton.setMinimumSize(new Dimension(110, 27));
        this.cancelButton.setPreferredSize(new Dimension(110, 27));
        this.cancelButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                SelectSalesforceTableDialog.this.result = 0;
                SelectSalesforceTableDialog.this.setVisible(false);
                SelectSalesforceTableDialog.this.dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.cancelButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.mainPanel, gridBagConstraints);
    }

    /**
     * Runs on the thread started by startRun, so ApiManager.execute does not block the event
     * thread. An exception from any step, including a null config or backupSet, is handed to
     * ExceptionHandler on this same thread. The finally block restores the cursor through the
     * event queue whether the load succeeded or failed.
     */
    @Override
    public final void run() {
        try {
            this.running = true;
            SelectSalesforceTableDialog selectSalesforceTableDialog = this;
            AddressBlock addressBlock = new AddressBlock();
            addressBlock.phone = selectSalesforceTableDialog.config.backupSet.phoneNumber;
            addressBlock.city = selectSalesforceTableDialog.config.backupSet.cityName;
            addressBlock.note = selectSalesforceTableDialog.config.backupSet.contactNote;
            // A fixed value, unlike the other fields, which all come from backupSet.
            addressBlock.postalCode = "salesforce.com";
            addressBlock.street = selectSalesforceTableDialog.config.backupSet.streetName;
            // Tells the request whether the table allows selecting more than one row.
            addressBlock.floor = selectSalesforceTableDialog.multiSelect ? 1 : 0;
            // execute is given the same block that is read on the next two lines, so it is
            // expected to fill in that block's reply, including responseItems.
            selectSalesforceTableDialog.api.execute(addressBlock, AddressBlock.secondTag);
            // The block goes to Dialogs.showError before its rows are loaded. These two calls run
            // on the worker thread, not through invokeLater.
            Dialogs.showError(selectSalesforceTableDialog, addressBlock);
            selectSalesforceTableDialog.tableModel.setRows(addressBlock.responseItems);
        }
        catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
        finally {
            // Swing components are only changed on the event thread, so the cursor reset is queued
            // there.
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public final void run() {
                    SelectSalesforceTableDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
    }

    /**
     * Called from windowOpened, so the wait cursor is set on the event thread before the worker
     * starts. synchronized lets only one caller at a time check running, but the flag itself is
     * set later, inside run.
     */
    final synchronized void startRun() {
        if (this.running) {
            return;
        }
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new Thread(this).start();
    }

}
