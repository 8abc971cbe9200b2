/*
 * Shows the snapshots of one volume in a sortable, single-selection table, with a maximize button,
 * a close button and no edit actions. The constructor builds the widgets, stores the api and the
 * volume's identity, and then calls reload once. Reload sends the volume's id and name in a
 * request and puts the returned items into the table model. Nothing in this class calls reload
 * again, so the list shows the state at the moment the dialog opened.
 */
package app.user.snapvault;

import ds.help.HelpTopics;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import app.user.adv.beans.FlagItem;
import ds.util.table.allsorter.TableSorter;

import wire.api.LabelRecord2;
import ds.api.abstractapi.ApiManager;

import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;

import java.awt.Dialog;

import javax.swing.GroupLayout;
import javax.swing.ListSelectionModel;

public final class SnapshotListDialog extends QueuedDialog {
    private ApiManager api;

    /**
     * The table displays the sorter that wraps this model, so any row index read from the table is
     * a view index.
     */
    private SnapshotTableModel model = new SnapshotTableModel();
    private TableSorter sorter = new TableSorter(model);
    /**
     * These defaults of 0 and an empty name are overwritten by the constructor before reload reads
     * them.
     */
    private long volumeId = 0;
    private String volumeName = "";

    /*
     * Creates new form SnapshotListDialog
     */
    public SnapshotListDialog(Dialog owner, boolean modal, ApiManager api, long volumeId, String volumeName, String filerName) {
        super(owner, true);
        initComponents();

        // Replaces the title set from the resource bundle in initComponents with one that names
        // the filer and the volume.
        this.setTitle(Messages.format("user.snapvault.snapshot.title", filerName, volumeName));
        this.api = api;
        this.volumeId = volumeId;
        this.volumeName = volumeName;

        // Selection mode and sorting are set up after initComponents, because that method creates
        // the table.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        sorter.installOnTable(table);
        FlagItem.addContextMenu(this, table, "nas_snapshots.txt");
        // Runs last, after api and the volume fields are set, because the request is built from
        // them.
        reload();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.snapVaultViewSnapshot;
    }

    final void reload() {
        try {
            LabelRecord2 request = new LabelRecord2();

            // The volume id is sent in the request's version field and the name in its label
            // field.
            request.version = volumeId;
            request.label = volumeName;

            /*
             * Retrieve the list of snapshots
             */
            api.execute(request, LabelRecord2.KIND_TWO);

            // On a reported error the method returns before setRows, so the model keeps the rows
            // it already held.
            if (Dialogs.showError(this, request) != 0) {
                return;
            }

            model.setRows(request.responseItems);

        } catch (Exception error) {
            // Exceptions go to the shared handler, and the table keeps its earlier rows.
            ExceptionHandler.handle(error);
        }
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;
        tablePanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        buttonPanel = new javax.swing.JPanel();
        maximizeButton = new MaximizeButton();
        spacerPanel = new javax.swing.JPanel();
        closeButton = new FlatButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("user.snapvault.snapshot.title"));
        setName("FilerManager");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        tablePanel.setLayout(new java.awt.GridBagLayout());

        table.setModel(sorter);
        scrollPane.setViewportView(table);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        tablePanel.add(scrollPane, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The table panel fills row 0 of the content pane and takes all the extra space.
        getContentPane().add(tablePanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The maximize button is anchored to the left in column 0 of the button panel.
        buttonPanel.add(maximizeButton, gridBagConstraints);

        GroupLayout spacerPanelLayout = new GroupLayout(spacerPanel);
        spacerPanel.setLayout(spacerPanelLayout);
        spacerPanelLayout.setHorizontalGroup(
                spacerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE));
        spacerPanelLayout.setVerticalGroup(
                spacerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The spacer in column 1 takes all the extra width, which pushes Close to the right edge.
        buttonPanel.add(spacerPanel, gridBagConstraints);

        closeButton.setIcon(PictureIcons.cancelIcon);
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleClosePushed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(closeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The button panel spans the bottom row of the content pane and stretches only
        // horizontally.
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }

    private void handleClosePushed(java.awt.event.ActionEvent evt) {
        /*
         * Handle the close of the window
         */
        setVisible(false);
        // Hides the dialog and frees its resources; closing from the title bar does the same
        // through DISPOSE_ON_CLOSE.
        dispose();
    }

    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton closeButton;
    private MaximizeButton maximizeButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JTable table;
    private javax.swing.JPanel tablePanel;

}
