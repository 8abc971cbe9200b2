/*
 * Lists the entries of one restore tree node in a sortable table. A File Info button opens
 * FileGenerationsDialog for the selected entry. The button stays enabled only while a row is
 * selected, and a selection listener keeps that true. While the generations dialog is open, the
 * glass pane is shown and a ReentryGuard blocks a second click. The dialog also acts as a
 * PendingAction whose execute only hides it.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.user.table.ArchiveFileListTableModel;
import app.user.table.LongCellRenderer;
import ds.user.tree.restoreitems.RestoreItemNode;
import app.userapi.FileGeneration;
import app.userapi.EmailListResult;
import app.userapi.FileGenerationsRequest;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingAction;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class RestoreItemsDialog extends QueuedDialog implements PendingAction {
    /**
     * This builds only the components. server and backupInfo stay null, and no sorter, widths or
     * rows are set up, unlike the full constructor.
     */
    public RestoreItemsDialog() {
        busyCursor = new ReentryGuard();
        itemsModel = new ArchiveFileListTableModel();
        sorter = new TableSorter(itemsModel);
        initComponents();
        fileInfoButton.setIcon(Icons.fileInfoIcon);
        cancelButton.setIcon(Icons.cancelIcon);
        pack();
    }

    public RestoreItemsDialog(Dialog dialog, ApiManager server, RestoreItemNode node, UserProfile2 backupinfo) {
        super(dialog, true);
        busyCursor = new ReentryGuard();
        this.server = server;
        this.backupInfo = backupinfo;
        itemsModel = new ArchiveFileListTableModel();
        sorter = new TableSorter(itemsModel);
        initComponents();
        pack();
        // The title set in initComponents is replaced by one that names the node.
        setTitle(Messages.format("dialogs.newset.SelectDirFiles.title2", node.name));
        fileInfoButton.setIcon(Icons.fileInfoIcon);
        cancelButton.setIcon(Icons.cancelIcon);
        sorter.installOnTable(table);
        // Only the first three columns get explicit widths, because auto-resize is off. Any other
        // columns keep the default width.
        table.getColumnModel().getColumn(0).setPreferredWidth(140);
        table.getColumnModel().getColumn(1).setPreferredWidth(140);
        table.getColumnModel().getColumn(2).setPreferredWidth(180);
        loadItems(node);
        table.setDefaultRenderer(java.lang.Long.class, new LongCellRenderer());
        // Each selection change checks the File Info button's state again.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent listselectionevent) {
                initialize();
            }
        });
        // Run once at the start so the button begins disabled, since nothing is selected yet.
        initialize();
    }

    /**
     * Fills the model from the node's unfilteredEntries. Any exception goes to the shared handler
     * and leaves the table empty.
     */
    private void loadItems(RestoreItemNode node) {
        try {
            itemsModel.setRows(node.unfilteredEntries);
        } catch (Exception exn) {
            ExceptionHandler.handle(exn);
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.filesInDirectory;
    }

    public final void initialize() {
        // The button is enabled only when the table has rows and at least one of them is selected,
        // because the info action reads the selected row.
        fileInfoButton.setEnabled(table.getRowCount() > 0 && table.getSelectedRowCount() > 0);
    }

    @Override
    public final void execute() {
        setVisible(false);
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        fileInfoButton = new FlatButton();
        cancelButton = new FlatButton();
        setTitle(Messages.getString("adv.newset.selectfiles.title"));
        setModal(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent windowevent) {
                closeDialog(windowevent);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        scrollPane.setPreferredSize(new Dimension(450, 300));
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(table);
        GridBagConstraints gridbagconstraints;
        (gridbagconstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0;
        gridbagconstraints.weighty = 1.0;
        getContentPane().add(scrollPane, gridbagconstraints);
        buttonPanel.setLayout(new GridBagLayout());
        fileInfoButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.FileInfo"));
        fileInfoButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                fileInfoButtonActionPerformed(actionevent);
            }
        });
        (gridbagconstraints = new GridBagConstraints()).insets = new Insets(0, 5, 0, 5);
        buttonPanel.add(fileInfoButton, gridbagconstraints);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                cancelButtonActionPerformed(actionevent);
            }
        });
        (gridbagconstraints = new GridBagConstraints()).gridx = 2;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.insets = new Insets(0, 5, 0, 5);
        buttonPanel.add(cancelButton, gridbagconstraints);
        (gridbagconstraints = new GridBagConstraints()).gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.insets = new Insets(5, 0, 5, 0);
        getContentPane().add(buttonPanel, gridbagconstraints);
        pack();
    }

    private void closeDialog(WindowEvent windowevent) {
        setVisible(false);
        dispose();
    }

    private void fileInfoButtonActionPerformed(ActionEvent actionevent) {
        try {
            // If the guard is already entered, enter throws ReentryException and the catch below
            // returns, so a second click does nothing.
            busyCursor.enter();
            getGlassPane().setVisible(true);
            // The selected view row is converted through the sorter to the model index, because
            // sorting reorders the rows on screen.
            FileGeneration afrow = itemsModel.getRow(sorter.convertRowIndexToModel(table.getSelectedRow()));
            FileGenerationsRequest fgenrequest = new FileGenerationsRequest();
            boolean flag;
            if (backupInfo.status != 6 && backupInfo.status != 7 && backupInfo.status != 17)
                flag = backupInfo.status == 16;
            EmailListResult detailsreq = new EmailListResult();
            // Building the dialog loads its generations right away, so the row count read for the
            // title below is already filled in.
            FileGenerationsDialog filegenerationsdialog = new FileGenerationsDialog(this, true, server, afrow.generationId, backupInfo);
            filegenerationsdialog.setLocation(GuiUtils.getCenteredLocation(this, filegenerationsdialog));
            String s = afrow.name;
            // For these backup types, strip the middle part of a multi-dot file name
            if (backupInfo.status == 1 || backupInfo.status == 4) {
                int firstDot = afrow.name.indexOf('.');
                int lastDot = afrow.name.lastIndexOf('.');
                // Example: with "a.b.c", firstDot is 1 and lastDot is 3, giving "a.c". With
                // "notes.txt" both dots are at 5, giving "notes". With ".profile", firstDot is 0
                // and the name is kept unchanged.
                if (firstDot > 0) {
                    s = s.substring(0, firstDot);
                    if (lastDot > firstDot)
                        s = s + afrow.name.substring(lastDot);
                }
            }
            String s1 = Long.toString(afrow.generationId);
            // The title gets the shortened name, the generation id and the number of generation
            // rows loaded.
            filegenerationsdialog.setTitle(Messages.format("dialogs.restore.panel.SelectItems.BackupGenFileID", s, s1, Long.toString(filegenerationsdialog.generationsModel.getRowCount())));
            // The dialog is queued before show. Because it is modal, show blocks until it closes,
            // and then it is removed from the queue.
            pendingActions.enqueue(filegenerationsdialog);
            filegenerationsdialog.show();
            pendingActions.cancel(filegenerationsdialog);
        } catch (ReentryException ex) {
            return;
        } finally {
            // Runs on every exit path, so the guard is released and the glass pane hidden after
            // the generations dialog closes or fails.
            busyCursor.exit();
            getGlassPane().setVisible(false);
        }
    }

    private void cancelButtonActionPerformed(ActionEvent actionevent) {
        setVisible(false);
        dispose();
    }

    /**
     * Guards fileInfoButtonActionPerformed against re-entry while the generations dialog is open.
     */
    ReentryGuard busyCursor;
    ArchiveFileListTableModel itemsModel;
    TableSorter sorter;
    ApiManager server;
    UserProfile2 backupInfo;
    private JButton cancelButton;
    private JButton fileInfoButton;
    private JPanel buttonPanel;
    private JScrollPane scrollPane;
    JTable table;
}
