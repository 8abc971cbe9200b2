/*
 * Modal dialog that loads table rows for one table name and lets the user select some of them. The
 * constructor installs a GlassPane and calls startRun, which starts a thread on run. That thread
 * shows the glass pane, fills an AddressBlock from backupSet contact fields and the table name,
 * calls ApiManager.execute, and then queues the error display and the row update onto the event
 * thread. Add sets result to 1, while Cancel or closing sets it to 0, and both dispose the dialog.
 * After setVisible returns, the caller reads getResult and getSelectedItems.
 */
package app.user.dialogs.newset.panels;

import app.userapi.AddressBlock;
import app.userapi.TimedValue;
import app.user.table.SqlTablesModel;
import ds.user.dialogs.newset.WizardContext;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog listing the SQL tables returned for one table name. The rows are loaded once on a
 * background thread right after construction, while a busy glass pane covers the dialog.
 */
public final class SelectSqlTableDialog
extends QueuedDialog
implements Runnable {
    /**
     * Package-visible so the anonymous listeners can set it: 1 after Add, 0 after Cancel or close,
     * and 0 if neither has happened.
     */
    int result = 0;
    private SqlTablesModel tableModel;
    private ApiManager api;
    private WizardContext config;
    private String tableName;
    /**
     * Installed as the dialog's glass pane in the full constructor. It is shown and hidden only
     * through invokeLater calls made from run.
     */
    private GlassPane busyGlassPane;
    /**
     * Set to true inside run and reset in run's finally block. The only caller of startRun is the
     * full constructor.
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
     * Builds the layout only. Without an ApiManager, context or table name, no load is started.
     */
    public SelectSqlTableDialog() {
        this.tableModel = new SqlTablesModel();
        this.busyGlassPane = new GlassPane();
        this.running = false;
        this.initialize();
        this.pack();
    }

    /**
     * Modal with the given owner. The title replaces the generic one from initialize.
     */
    public SelectSqlTableDialog(Dialog dialog, ApiManager apiManager, WizardContext wizardContext, String tableName) {
        super(dialog, true);
        this.tableModel = new SqlTablesModel();
        this.busyGlassPane = new GlassPane();
        this.running = false;
        this.api = apiManager;
        this.config = wizardContext;
        this.tableName = tableName;
        this.initialize();
        this.pack();
        this.setTitle(Messages.format("dialogs.newset.SelectSQLTable.title", this.tableName));
        // Must come before startRun, because run shows whatever busyGlassPane is and expects it to
        // already be the dialog's glass pane.
        this.setGlassPane(this.busyGlassPane);
        // The load begins during construction, before the caller makes the dialog visible, so rows
        // may arrive before or after it appears.
        this.startRun();
    }

    /**
     * View rows are used as model rows unchanged, which is correct only while the table has no
     * sorter or filter. For example, if rows 1 and 3 are selected, the result holds model rows 1
     * and 3; with no selection it is an empty array.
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
        this.getContentPane().setLayout(new GridBagLayout());
        this.setTitle(Messages.getString("dialogs.newset.panel.SelectSQLTable.title"));
        this.setModal(true);
        // Closing the window counts as Cancel. Unlike the other dialog, there is no windowOpened
        // hook, because the load is already started by the constructor.
        this.addWindowListener(new WindowAdapter(){

            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                SelectSqlTableDialog.this.result = 0;
                SelectSqlTableDialog.this.setVisible(false);
                SelectSqlTableDialog.this.dispose();
            }
        });
        this.mainPanel.setLayout(new GridBagLayout());
        this.mainPanel.setBorder(new EtchedBorder());
        this.scrollPane.setPreferredSize(new Dimension(350, 300));
        this.table.setModel(this.tableModel);
        this.scrollPane.setViewportView(this.table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans all three columns of the button row beneath it.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.scrollPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The spacer takes all spare width, which pushes Add and Cancel to the right.
        gridBagConstraints.weightx = 1.0;
        this.mainPanel.add(this.spacerPanel, gridBagConstraints);
        this.addButton.setIcon(PictureIcons.okIcon);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.setMaximumSize(new Dimension(110, 27));
        this.addButton.setMinimumSize(new Dimension(110, 27));
        this.addButton.setPreferredSize(new Dimension(110, 27));
        this.addButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // dispose ends the caller's modal wait; the caller then reads this value and
                // getSelectedItems.
                SelectSqlTableDialog.this.result = 1;
                SelectSqlTableDialog.this.setVisible(false);
                SelectSqlTableDialog.this.dispose();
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
                SelectSqlTableDialog.this.result = 0;
                SelectSqlTableDialog.this.setVisible(false);
                SelectSqlTableDialog.this.dispose();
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
     * Runs on a background thread, so the remote call does not block the UI. The glass pane is
     * shown during this time to mark the dialog as busy.
     */
    @Override
    public final void run() {
        try {
            // Queued before any other work, so the busy pane appears before the matching hide
            // queued in finally; the event queue keeps them in that order.
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public final void run() {
                    SelectSqlTableDialog.this.busyGlassPane.setVisible(true);
                }
            });
            this.running = true;
            final SelectSqlTableDialog selectSqlTableDialog = this;
            try {
                final AddressBlock addressBlock = new AddressBlock();
                addressBlock.phone = selectSqlTableDialog.config.backupSet.contactPhone;
                addressBlock.city = selectSqlTableDialog.config.backupSet.contactCity;
                addressBlock.country = selectSqlTableDialog.config.backupSet.contactCountry;
                // The table name chosen for this dialog goes into the street field of the request.
                addressBlock.street = selectSqlTableDialog.tableName;
                // keep only the part after the last backslash
                if (addressBlock.country.lastIndexOf(92) >= 0) {
                    // For example, "a\b" becomes "b", and a value with no backslash stays as it is
                    // because lastIndexOf returns -1. A null country throws here and goes to the
                    // catch block below.
                    addressBlock.country = addressBlock.country.substring(addressBlock.country.lastIndexOf(92) + 1);
                }
                // execute works on this same block, whose responseItems are read later on the
                // event thread. The block is final so the queued Runnable can capture it.
                selectSqlTableDialog.api.execute(addressBlock, AddressBlock.secondTag);
                // Both showing the reply's error and replacing the table rows happen on the event
                // thread, after the call above has returned.
                SwingUtilities.invokeLater(new Runnable(){

                    @Override
                    public final void run() {
                        try {
                            Dialogs.showError(selectSqlTableDialog, addressBlock);
                            // Only reached if showError returns normally; an exception from either
                            // call goes to ExceptionHandler and leaves the previous rows in place.
                            selectSqlTableDialog.tableModel.setRows(addressBlock.responseItems);
                        }
                        catch (Exception exception) {
                            ExceptionHandler.handle(exception);
                        }
                    }
                });
            }
            catch (final Exception exception) {
                SwingUtilities.invokeLater(new Runnable(){

                    @Override
                    public final void run() {
                        ExceptionHandler.handle(exception);
                    }
                });
            }
        }
        finally {
            // Cleared whether or not the load succeeded, and the glass pane hide is queued after
            // every earlier invokeLater from this run.
            this.running = false;
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public final void run() {
                    SelectSqlTableDialog.this.busyGlassPane.setVisible(false);
                }
            });
        }
    }

    /**
     * Private and called only from the constructor. The guard checks running, but that flag is set
     * only once the new thread reaches run.
     */
    private synchronized void startRun() {
        if (this.running) {
            return;
        }
        new Thread(this).start();
    }

}
