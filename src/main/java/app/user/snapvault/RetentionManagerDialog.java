/*
 * Shows the retention policies listed by the service in a sortable single-selection table and lets
 * the user add, edit or delete one. reloadRows fetches the list with a MarkerRecord LIST request
 * and fills RetentionTableModel. It then selects again, by id, the policy that was selected
 * before. New and Edit open a RetentionEditDialog, and Remove sends a MarkerRecord DELETE after
 * confirmation. All three then call reloadRows. The table's model is the TableSorter wrapped
 * around the model, so each selected view row is converted to a model row before a policy is read.
 */
package app.user.snapvault;

import wire.api.MarkerRecord;
import wire.api.ProfileRecord2;
import ds.api.abstractapi.ApiManager;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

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

public final class RetentionManagerDialog extends QueuedDialog {

    /**
     * Used for every list and delete request. The constructors set it after initComponents and
     * before initControls.
     */
    ApiManager service;
    private JButton closeButton;
    private JButton editButton;
    private JButton newButton;
    private JButton removeButton; 
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JPanel spacerPanel;
    private JScrollPane tableScroll;
    JTable table;
    RetentionTableModel model = new RetentionTableModel();
    /**
     * The table shows this sorter, not the model, so view and model row numbers can differ once
     * the user sorts a column.
     */
    TableSorter sorter = new TableSorter(model);

    public RetentionManagerDialog(Dialog dialog, boolean modal, ApiManager api) {
        super(dialog, true);
        // The widgets are built first, then the service is stored, then initControls runs.
        // initControls ends in reloadRows, which needs the service, so this order must hold.
        initComponents();
        service = api;
        initControls();
    }

    public RetentionManagerDialog(Frame owner, boolean modal, ApiManager api) {
        super(owner, true);
        // Same build order as the constructor that takes a Dialog owner.
        initComponents();
        service = api;
        initControls();
    }

    private void initControls() {
        // This relies on pack() having run at the end of initComponents. Component.getGraphics
        // returns null for a component that is not displayable, and getFontRenderContext would
        // then be called on null.
        GuiUtils.equalizeButtonSizesWithFont(new JButton[] {
            closeButton, newButton, editButton, removeButton
        }, closeButton.getFont(), ((Graphics2D)closeButton.getGraphics()).getFontRenderContext());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Setting widths for columns 0 to 6 needs at least seven columns in the model. With
        // AUTO_RESIZE_OFF these widths are kept, and the scroll pane scrolls sideways instead of
        // squeezing the columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(60);
        table.getColumnModel().getColumn(2).setPreferredWidth(60);
        table.getColumnModel().getColumn(3).setPreferredWidth(60);
        table.getColumnModel().getColumn(4).setPreferredWidth(60);
        table.getColumnModel().getColumn(5).setPreferredWidth(60);
        table.getColumnModel().getColumn(6).setPreferredWidth(60);
        sorter.installOnTable(table);
        FlagItem.addContextMenu(this, table, "nas_retention.txt");
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public final void valueChanged(ListSelectionEvent e) {
                // Events sent while a drag selection is still changing are skipped, so the buttons
                // update once per settled selection.
                if (!e.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });
        // Fills the table for the first time and sets the initial button state.
        reloadRows();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.SNAPVAULT_RETENTION;
    }

    /**
     * The Edit and Remove listeners read getSelectedRow without checking for -1. So this must run
     * after every selection change and every reload, to keep both buttons disabled while nothing
     * is selected.
     */
    final void updateButtons() {
        int i = table.getSelectedRow();
        editButton.setEnabled(i >= 0);
        removeButton.setEnabled(i >= 0);
    }

    /**
     * Keeps the selection across a refresh. Example: view row 2 is selected and maps to model row
     * 5, whose id is 17. After the new rows arrive, if model row 3 now has id 17, it is converted
     * to its view row and selected again.
     */
    final void reloadRows() {
        try {
            // The value 0 means nothing to restore, so a policy whose id is 0 or below is never
            // selected again.
            long l = 0L;
            int i = -1;
            if ((i = table.getSelectedRow()) >= 0) {
                int j = sorter.convertRowIndexToModel(i);
                ProfileRecord2 profilerecord2 = model.getPolicy(j);
                l = profilerecord2.id;
            }
            MarkerRecord markerrecord = new MarkerRecord();
            service.execute(markerrecord, MarkerRecord.LIST);
            // A non-zero result from Dialogs.showError returns at once, before setRows and
            // updateButtons, so the table keeps its old rows.
            if (Dialogs.showError(this, markerrecord) != 0) {
                return;
            }
            model.setRows(markerrecord.responseItems);
            if (l > 0L) {
                // restore the previous selection after reloading
                for (int k = 0; k < model.getRowCount(); k++) {
                    ProfileRecord2 profilerecord3 = model.getPolicy(k);
                    if (profilerecord3.id == l) {
                        // Model indexes are converted back to view indexes because the sorter may
                        // show rows in a different order.
                        int i1 = sorter.convertRowIndexToView(k);
                        table.addRowSelectionInterval(i1, i1);
                    }
                }
            }
        }
        catch(Exception exception) {
            // After a reported exception the method still falls through to updateButtons below.
            ExceptionHandler.handle(exception);
        }
        updateButtons();
    }

    private void initComponents() {
        tablePanel = new JPanel();
        tableScroll = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        newButton = new FlatButton();
        editButton = new FlatButton();
        removeButton = new FlatButton();
        closeButton = new FlatButton();
        spacerPanel = new JPanel();
        // Closing through the window frame disposes the dialog, the same end state as the Close
        // button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("user.snapvault.retention.manager.title"));
        setName("FilerManager");
        getContentPane().setLayout(new GridBagLayout());
        tablePanel.setLayout(new GridBagLayout());
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(table);
        // The table panel gets weight 1 in both directions and the button panel gets none, so all
        // extra space on resize goes to the table.
        java.awt.GridBagConstraints gridbagconstraints = new java.awt.GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        tablePanel.add(tableScroll, gridbagconstraints);
        java.awt.GridBagConstraints gridbagconstraints1 = new java.awt.GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.fill = GridBagConstraints.BOTH;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.weighty = 1.0D;
        getContentPane().add(tablePanel, gridbagconstraints1);
        buttonPanel.setLayout(new GridBagLayout());
        newButton.setIcon(PictureIcons.addIcon);
        newButton.setText(Messages.getString("button.new"));
        newButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                // New passes no policy record, while Edit passes the selected one.
                RetentionEditDialog retentioneditdialog = new RetentionEditDialog(RetentionManagerDialog.this, service);
                // The edit dialog is registered as a pending action while it is shown and removed
                // afterwards. reloadRows then lists the policies again, so the table matches the
                // service.
                addPendingAction(retentioneditdialog);
                retentioneditdialog.setLocationRelativeTo(RetentionManagerDialog.this);
                retentioneditdialog.show();
                removePendingAction(retentioneditdialog);
                reloadRows();
            }
        });
        java.awt.GridBagConstraints gridbagconstraints2 = new java.awt.GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 0;
        gridbagconstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(newButton, gridbagconstraints2);
        editButton.setIcon(PictureIcons.modifyIcon);
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                // There is no -1 check because updateButtons keeps this button disabled unless a
                // row is selected.
                int i = table.getSelectedRow();
                int j = sorter.convertRowIndexToModel(i);
                ProfileRecord2 profilerecord2 = model.getPolicy(j);
                RetentionEditDialog retentioneditdialog = new RetentionEditDialog(RetentionManagerDialog.this, service, profilerecord2);
                addPendingAction(retentioneditdialog);
                retentioneditdialog.setLocationRelativeTo(RetentionManagerDialog.this);
                retentioneditdialog.show();
                removePendingAction(retentioneditdialog);
                reloadRows();
            }
        });
        java.awt.GridBagConstraints gridbagconstraints3 = new java.awt.GridBagConstraints();
        gridbagconstraints3.gridx = 0;
        gridbagconstraints3.gridy = 1;
        gridbagconstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints3.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(editButton, gridbagconstraints3);
        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                int i = table.getSelectedRow();
                int j = sorter.convertRowIndexToModel(i);
                ProfileRecord2 profilerecord2 = model.getPolicy(j);
                // Only Yes deletes; any other answer leaves the policy untouched.
                if (Dialogs.confirm(RetentionManagerDialog.this, Messages.format("snapvault.retention.delete.question", profilerecord2.name)) == JOptionPane.YES_OPTION) {
                    try {
                        MarkerRecord markerrecord = new MarkerRecord();
                        // The DELETE request carries the selected policy record as its only
                        // request item.
                        markerrecord.requestItems.add(profilerecord2);
                        service.execute(markerrecord, MarkerRecord.DELETE);
                        // On a reported error the handler returns without reloading. After a
                        // caught exception it still reloads below.
                        if (Dialogs.showError(RetentionManagerDialog.this, markerrecord) != 0) {
                            return;
                        }
                    }
                    catch(Exception exception) {
                        ExceptionHandler.handle(exception);
                    }
                    reloadRows();
                }
            }
        });
        java.awt.GridBagConstraints gridbagconstraints4 = new java.awt.GridBagConstraints();
        gridbagconstraints4.gridx = 0;
        gridbagconstraints4.gridy = 2;
        gridbagconstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints4.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(removeButton, gridbagconstraints4);
        closeButton.setIcon(PictureIcons.closeIcon);
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                setVisible(false);
                dispose();
            }
        });
        java.awt.GridBagConstraints gridbagconstraints5 = new java.awt.GridBagConstraints();
        gridbagconstraints5.gridx = 0;
        // The buttons sit in rows 0 to 2, the spacer in row 3 and Close in row 5. Row 4 holds
        // nothing and takes no space, and the spacer's weighty of 1 takes the spare height, which
        // pushes Close to the bottom.
        gridbagconstraints5.gridy = 5;
        gridbagconstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints5.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(closeButton, gridbagconstraints5);
        javax.swing.GroupLayout grouplayout = new javax.swing.GroupLayout(spacerPanel);
        spacerPanel.setLayout(grouplayout);
        // A gap of 0 to Short.MAX_VALUE lets the spacer grow without limit in both directions.
        grouplayout.setHorizontalGroup(
            grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
        grouplayout.setVerticalGroup(
            grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
        java.awt.GridBagConstraints gridbagconstraints6 = new java.awt.GridBagConstraints();
        gridbagconstraints6.gridx = 0;
        gridbagconstraints6.gridy = 3;
        gridbagconstraints6.weightx = 1.0D;
        gridbagconstraints6.weighty = 1.0D;
        buttonPanel.add(spacerPanel, gridbagconstraints6);
        java.awt.GridBagConstraints gridbagconstraints7 = new java.awt.GridBagConstraints();
        // Column 1 places the buttons to the right of the table, and VERTICAL fill lets that
        // column span the dialog's height.
        gridbagconstraints7.gridx = 1;
        gridbagconstraints7.gridy = 0;
        gridbagconstraints7.fill = GridBagConstraints.VERTICAL;
        getContentPane().add(buttonPanel, gridbagconstraints7);
        pack();
    }
}
