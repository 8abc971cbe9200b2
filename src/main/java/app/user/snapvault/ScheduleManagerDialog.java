/*
 * Shows a modal window that lists schedules in a sortable, single-selection table, with buttons to
 * create, edit, remove and close. The constructor builds the widgets. Then initialize sets up
 * sorting, a context menu and the selection listener, and calls reload, which fetches the rows
 * through the ApiManager and refills the table model. Each create, edit or remove action ends with
 * reload, and reload ends with updateButtonStates, so Edit and Remove follow whether a row is
 * selected. The table shows the sorter rather than the model, so a selected view row is always
 * converted to a model row before its record is read.
 */
package app.user.snapvault;

import ds.help.HelpTopics;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import app.user.adv.beans.FlagItem;
import ds.util.table.allsorter.TableSorter;

import wire.api.CounterRecord;
import wire.api.SeparatorRecord;
import ds.api.abstractapi.ApiManager;

import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ScheduleManagerDialog extends QueuedDialog {
    /**
     * Set by the constructor and used by every request this dialog sends; reload is first called
     * only after it is assigned.
     */
    ApiManager api;

    /**
     * Holds the schedule records in the order they were fetched; the sorter wraps it, and the
     * sorter is what the table actually displays.
     */
    ScheduleTableModel model = new ScheduleTableModel();
    TableSorter sorter = new TableSorter(model);

    private JButton closeButton;
    private JButton editButton;
    private JButton newButton;
    private JButton removeButton;
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JPanel spacerPanel;
    private JScrollPane scrollPane;
    /**
     * Package-private; its row indexes are view positions under the sorter, not positions in
     * model.
     */
    JTable table;

    /*
     * Creates new form ScheduleManagerDialog
     */
    public ScheduleManagerDialog(Dialog owner, boolean modal, ApiManager api) {
        super(owner, true);
        // Widgets are built before api is set and before initialize runs, because initialize reads
        // the buttons and table and ends in reload, which needs api.
        initComponents();

        this.api = api;
        initialize();
    }

    public ScheduleManagerDialog(Frame parent, boolean modal, ApiManager api) {
        super(parent, true);
        initComponents();

        this.api = api;
        initialize();
    }

    private void initialize() {
        // Gives the four buttons one common size, worked out from the close button's font and its
        // font render context, so the button column lines up.
        GuiUtils.equalizeButtonSizesWithFont(new JButton[]{closeButton, newButton, editButton, removeButton}, closeButton.getFont(), ((Graphics2D) closeButton.getGraphics()).getFontRenderContext());

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Sets preferred widths of 120, 160 and 180 pixels for the first three columns. These
        // widths hold because auto-resize is off, and the model must have at least three columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setPreferredWidth(160);
        table.getColumnModel().getColumn(2).setPreferredWidth(180);

        sorter.installOnTable(table);

        FlagItem.addContextMenu(this, table, "nas_schedule.txt");
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent event) {
                // Events that are still adjusting are skipped, so the buttons are refreshed once
                // per finished selection change.
                if (!event.getValueIsAdjusting()) {
                    updateButtonStates();
                }
            }
        });

        reload();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.snapVaultScheduleManager;
    }

    /**
     * Edit and Remove need a selected row, because their handlers read getSelectedRow without
     * checking it; New and Close are not touched here.
     */
    final void updateButtonStates() {
        int selectedRow = table.getSelectedRow();
        editButton.setEnabled(selectedRow >= 0);
        removeButton.setEnabled(selectedRow >= 0);
    }

    final void reload() {
        try {
            // Zero stands for nothing selected, because the restore step below runs only when the
            // saved key is above zero.
            long selectKey = 0;

            /*
             * Get the selected items key
             */
            int selectedRow;
            if ((selectedRow = table.getSelectedRow()) >= 0) {
                // Converts the view row to a model row. For example, if sorting shows model row 5
                // at view row 2, selecting view row 2 reads the key of model row 5.
                int modelRow = sorter.convertRowIndexToModel(selectedRow);
                CounterRecord schedule = model.getSchedule(modelRow);
                selectKey = schedule.key;
            }

            SeparatorRecord request = new SeparatorRecord();

            /*
             * Retrieve the list of schedules
             */
            api.execute(request, SeparatorRecord.KIND_THREE);

            // A nonzero result from showError means the request failed and its message was shown.
            // The method then returns before the rows are replaced and before the button states
            // are refreshed.
            if (Dialogs.showError(this, request) != 0) {
                return;
            }

            // Replacing the rows can move a record to another position, which is why the selection
            // is found again by key and not by index.
            model.setRows(request.responseItems);

            /*
             * Reselect the item retrieved to the model selection
             */
            if (selectKey > 0) {
                int modelIndex;
                /*
                 * Find the key we had selected and reselect it
                 */
                for (modelIndex = 0; modelIndex < model.getRowCount(); modelIndex++) {
                    CounterRecord key = model.getSchedule(modelIndex);
                    if (key.key == selectKey) {
                        int viewIndex = sorter.convertRowIndexToView(modelIndex);
                        table.addRowSelectionInterval(viewIndex, viewIndex);
                    }
                }
            }

        } catch (Exception error) {
            // Exceptions from the request or the model go to the shared handler, and control still
            // reaches the button update below.
            ExceptionHandler.handle(error);
        }

        // Runs after the table may have changed, so Edit and Remove match the current selection.
        updateButtonStates();
    }

    /*
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        tablePanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        newButton = new FlatButton();
        editButton = new FlatButton();
        removeButton = new FlatButton();
        closeButton = new FlatButton();
        spacerPanel = new JPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("user.snapvault.schedule.manager.title"));
        setName("FilerManager");
        getContentPane().setLayout(new GridBagLayout());

        tablePanel.setLayout(new GridBagLayout());

        // The table's model is the sorter, not the raw model, so view indexes must be converted
        // through the sorter.
        table.setModel(sorter);
        // Auto-resize is off so the preferred column widths set in initialize are kept; a
        // horizontal scrollbar appears when they exceed the viewport.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(table);

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        tablePanel.add(scrollPane, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        // The table panel takes cell (0,0) of the content pane with all the extra width and
        // height, so the table grows when the window is resized.
        getContentPane().add(tablePanel, gridBagConstraints2);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        newButton.setIcon(PictureIcons.addIcon);
        newButton.setText(Messages.getString("button.new"));
        newButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                handleNewPushed();
            }
        });

        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        // New, Edit and Remove stack in rows 0 to 2 of the button panel, with 5 pixel insets, and
        // stretch horizontally to a common width.
        buttonPanel.add(newButton, gridBagConstraints3);

        editButton.setIcon(PictureIcons.modifyIcon);
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                handleEditPushed();
            }
        });

        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(editButton, gridBagConstraints4);

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                handleRemovePushed();
            }
        });

        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(removeButton, gridBagConstraints5);

        closeButton.setIcon(PictureIcons.cancelIcon);
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                handleClosePushed();
            }
        });

        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 5;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        // Close is placed in row 5, below the spacer in row 3, so it sits at the bottom of the
        // column.
        buttonPanel.add(closeButton, gridBagConstraints6);

        GroupLayout spacerPanelLayout;
        spacerPanelLayout = new GroupLayout(spacerPanel);
        spacerPanel.setLayout(spacerPanelLayout);
        // The spacer panel holds nothing; its gaps may grow up to Short.MAX_VALUE in both
        // directions.
        spacerPanelLayout.setHorizontalGroup(spacerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
        spacerPanelLayout.setVerticalGroup(spacerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));

        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        // A weight of 1.0 in both directions lets the spacer take up the extra height, which
        // pushes Close away from the three action buttons.
        buttonPanel.add(spacerPanel, gridBagConstraints7);

        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = GridBagConstraints.VERTICAL;
        // The button panel sits in column 1 beside the table and stretches only vertically; with
        // no weight, it keeps its width when the window grows.
        getContentPane().add(buttonPanel, gridBagConstraints8);

        pack();
    }

    private void handleNewPushed() {
        // A ScheduleDialog made without a record is the create form; the edit path passes the
        // selected record instead.
        ScheduleDialog dialog = new ScheduleDialog(this, api);

        // The child dialog is registered as a pending action while it is shown, and removed once
        // show returns.
        addPendingAction(dialog);
        dialog.setLocationRelativeTo(this);
        dialog.show();
        removePendingAction(dialog);

        // Reloads after the child dialog returns, so a newly saved schedule appears in the table.
        reload();
    }

    private void handleEditPushed() {
        // Assumes a row is selected, which updateButtonStates ensures by enabling Edit only then.
        // With no selection the index would be -1.
        int selectedRow = table.getSelectedRow();
        int modelRow = sorter.convertRowIndexToModel(selectedRow);
        CounterRecord remoteSchedule = model.getSchedule(modelRow);

        ScheduleDialog dialog = new ScheduleDialog(this, api, remoteSchedule);

        addPendingAction(dialog);
        dialog.setLocationRelativeTo(this);
        dialog.show();
        removePendingAction(dialog);

        reload();
    }

    private void handleRemovePushed() {
        int selectedRow = table.getSelectedRow();
        int modelRow = sorter.convertRowIndexToModel(selectedRow);
        CounterRecord remoteSchedule = model.getSchedule(modelRow);

        // Asks for confirmation, naming the schedule by its tag; any answer other than Yes leaves
        // the schedule in place.
        if (Dialogs.confirm(this, Messages.format("snapvault.schedule.delete.question", remoteSchedule.tag)) != JOptionPane.YES_OPTION) {
            return;
        }

        try {
            SeparatorRecord request = new SeparatorRecord();

            /*
             * Remove the selected schedule
             */
            request.requestItems.add(remoteSchedule);

            // The selected record itself is the request item, sent with the KIND_ONE kind instead
            // of the KIND_THREE kind that reload uses for listing.
            api.execute(request, SeparatorRecord.KIND_ONE);

            // If the removal reports an error, the method returns without reloading, so the table
            // keeps its old rows.
            if (Dialogs.showError(this, request) != 0) {
                return;
            }
        } catch (Exception error) {
            // After an exception is handled, control falls through to the reload below.
            ExceptionHandler.handle(error);
        }

        /*
         * finish the load for the table
         */
        reload();
    }

    private void handleClosePushed() {
        /*
         * Handle the close of the window
         */
        setVisible(false);
        // Hides the window and then frees its resources; closing from the title bar does the same
        // through DISPOSE_ON_CLOSE.
        dispose();
    }

}
