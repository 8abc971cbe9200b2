/*
 * Shows a modal, sortable table of backup sets, filtered by the server picked in a combo box. The
 * constructor builds the layout and fills the combo from a server list request in initialize,
 * preselecting an optional server. It then loads the table once through refreshBackupSets, and the
 * Refresh button repeats that load for the current selection. A load takes two requests: one
 * returns sessions for the chosen server id, whose positive version values form a set, and one
 * returns backup entries, of which only those whose createdTicks is in that set reach the table
 * model. Thrown failures go to ExceptionHandler and server-reported errors to Dialogs.reportError.
 */
package ds.user.unprotectednetworkresource;

import widgets.beans.FlatButton;
import app.userapi.BackupListRequest;
import app.userapi.InvoiceRecord;
import app.userapi.ListRecord;
import app.userapi.LongPairMessage;
import app.userapi.SessionInfo;
import app.userapi.UserProfile2;
import ds.user.unprotectednetworkresource.table.BackupSetTableModel;
import app.user.adv.beans.FlagItem;
import ds.user.pictures.Icons;
import ds.util.table.allsorter.TableSorter;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The table is bound to sorter, which wraps backupSetTableModel; refreshBackupSets writes only to
 * the model.
 */
public final class BackupSetsSummaryDialog extends QueuedDialog {
    private ApiManager apiBackend;
    /**
     * Server whose invoiceId initialize looks for in the list so it can preselect it; may be null.
     */
    private InvoiceRecord selectedServer;
    private BackupSetTableModel backupSetTableModel = new BackupSetTableModel();
    private TableSorter sorter = new TableSorter(this.backupSetTableModel);
    private JScrollPane scrollPane;
    private JTable table;
    private JPanel selectPanel;
    private JLabel serverLabel;
    private JComboBox serverComboBox;
    private JButton refreshButton;
    private JButton closeButton;

    /**
     * A null server leaves the combo on its first item, All, because initialize then finds no
     * match.
     */
    public BackupSetsSummaryDialog(Dialog dialog, ApiManager manager, InvoiceRecord server) {
        super(dialog, true);
        this.apiBackend = manager;
        this.selectedServer = server;
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.selectPanel = new JPanel();
        this.serverLabel = new JLabel();
        this.serverComboBox = new JComboBox();
        this.refreshButton = new FlatButton();
        this.closeButton = new FlatButton();
        setTitle(Messages.getString("newBackupSetsSummary"));
        setModal(true);
        // Closing from the window frame hides and disposes the dialog, the same as the Close
        // button.
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent event) {
                setVisible(false);
                dispose();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        this.scrollPane.setPreferredSize(new Dimension(700, 250));
        this.table.setModel(this.sorter);
        // Auto-resize is off, so the column widths set below hold and the table scrolls
        // sideways. They add up to 150 + 350 + 100 + 100 = 700, the scroll pane's preferred width.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.scrollPane.setViewportView(this.table);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        // The table spans both grid columns of row 0 and takes all extra space, since both weights
        // are 1.
        getContentPane().add(this.scrollPane, constraints);
        this.selectPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("selectBy")));
        this.selectPanel.setLayout(new GridBagLayout());
        this.serverLabel.setLabelFor(this.serverComboBox);
        this.serverLabel.setText(Messages.getString("serverName") + ":");
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        this.selectPanel.add(this.serverLabel, constraints);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.selectPanel.add(this.serverComboBox, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        // A gridheight of 2 lets the select panel cover rows 1 and 2, beside the Refresh and Close
        // buttons stacked in column 1.
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.selectPanel, constraints);
        this.refreshButton.setIcon(Icons.refreshIcon);
        this.refreshButton.setText(Messages.getString("refresh"));
        this.refreshButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                BackupSetsSummaryDialog.this.refreshBackupSets();
            }
        });
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.refreshButton, constraints);
        this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
        this.closeButton.setText(Messages.getString("close"));
        this.closeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                setVisible(false);
                dispose();
            }
        });
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.closeButton, constraints);
        pack();
        // The loop asks the column model for columns 0 to 3, so the table model must report at
        // least four columns or getColumn fails.
        int[] columnWidths = new int[]{150, 350, 100, 100};
        for (int i = 0; i < columnWidths.length; i++) {
            this.table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        FlagItem.addContextMenu(this, this.table, "bkset_list");
        this.sorter.installOnTable(this.table);
        // initialize must run before refreshBackupSets, since the refresh reads the combo's
        // selected item to pick the server id.
        initialize();
        refreshBackupSets();
        GuiUtils.addRecenterListener(this);
        // Cleared once initialize has used it; no later code in the dialog reads it.
        this.selectedServer = null;
    }

    /**
     * Loads the server list with ListRecord.TYPE_THREE and rebuilds the combo: first an All item
     * with value 0, then one item per returned server, labelled by number and valued by invoiceId.
     * On a thrown failure or a server-reported error it returns before touching the combo, so the
     * combo stays empty and refreshBackupSets sees no selection.
     */
    private void initialize() {
        ListRecord listRecord = new ListRecord();
        try {
            this.apiBackend.execute(listRecord, ListRecord.TYPE_THREE);
        } catch (IOException e) {
            ExceptionHandler.handle(e);
            return;
        } catch (ApiException e) {
            ExceptionHandler.handle(e);
            return;
        }
        if (Dialogs.hasMessage(listRecord)) {
            Dialogs.reportError(this, listRecord);
            return;
        }
        // After removeAllItems the first item added, All, becomes the selection, so All stays
        // chosen unless a later server matches.
        this.serverComboBox.removeAllItems();
        ComboItem allItem = new ComboItem(Messages.getString("common.all"), 0L);
        this.serverComboBox.addItem(allItem);
        int count = listRecord.responseItems.size();
        for (int i = 0; i < count; i++) {
            InvoiceRecord server = listRecord.getEntry(i);
            ComboItem serverItem = new ComboItem(server.number,
                    server.invoiceId);
            this.serverComboBox.addItem(serverItem);
            // Matching is by invoiceId, not object identity; for example, a selectedServer with
            // invoiceId 42 selects whichever listed server carries 42.
            if ((this.selectedServer != null) && (this.selectedServer.invoiceId == server.invoiceId)) {
                this.serverComboBox.setSelectedItem(serverItem);
            }
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.netResBackupSetDialog;
    }

    /**
     * Runs from the constructor and from the Refresh button. It sends the selected combo value as
     * firstValue, 0 for All, then filters the backup list by the versions of the returned sessions
     * and passes the result to backupSetTableModel.
     */
    final void refreshBackupSets() {
        try {
            LongPairMessage sessionRequest = new LongPairMessage();
            // The index is -1 when the combo is empty, as after a failed initialize; firstValue
            // then keeps whatever the new LongPairMessage holds.
            if (this.serverComboBox.getSelectedIndex() >= 0) {
                sessionRequest.firstValue = ((ComboItem) this.serverComboBox.getSelectedItem())
                        .getValue();
            }
            this.apiBackend.execute(sessionRequest, LongPairMessage.DESCRIPTOR);
            if (Dialogs.hasMessage(sessionRequest)) {
                Dialogs.reportError(this, sessionRequest);
                return;
            }
            // A raw set of boxed longs: versions of zero or less are skipped and duplicates
            // collapse, so versions 5, 0, 5, 9 give {5, 9}.
            Set versions = new HashSet();
            for (int i = 0; i < sessionRequest.responseItems.size(); i++) {
                SessionInfo session;
                if ((session = sessionRequest.getEntry(i)).version > 0L) {
                    versions.add(session.version);
                }
            }
            // With no usable version the server has no backup sets, and the table is emptied.
            if (versions.size() <= 0) {
                this.backupSetTableModel.setItems(new ArrayList());
                return;
            }
            BackupListRequest backupRequest = new BackupListRequest();
            // This request carries no server id; narrowing to the chosen server happens only
            // through the versions set below.
            this.apiBackend.execute(backupRequest, BackupListRequest.COMMAND);
            if (!Dialogs.hasMessage(backupRequest)) {
                // keep only entries referenced by one of the returned sessions
                for (int i = 0; i < backupRequest.responseItems.size(); i++) {
                    // contains compares by equals, so createdTicks must box to Long, like version,
                    // for an entry to be kept. Removing at i shifts the next entry down, and i--
                    // makes the loop check that index again: with versions {5, 9} and createdTicks
                    // 5, 7, 9, the 7 at index 1 is removed, the next pass checks index 1 again,
                    // and 9 is kept.
                    if (!versions.contains(
                            ((UserProfile2) backupRequest.responseItems.get(i)).createdTicks)) {
                        backupRequest.responseItems.remove(i);
                        i--;
                    }
                }
                this.backupSetTableModel.setItems(backupRequest.responseItems);
                return;
            }
            // Reached only when the backup list request returned an error message; the table keeps
            // its previous rows.
            Dialogs.reportError(this, backupRequest);
        } catch (IOException e) {
            // Thrown failures from either request go to ExceptionHandler and leave the table
            // unchanged.
            ExceptionHandler.handle(e);
            return;
        } catch (ApiException e) {
            ExceptionHandler.handle(e);
        }
    }
}
