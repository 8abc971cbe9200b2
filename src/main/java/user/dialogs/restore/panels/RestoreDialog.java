/*
 * Shows the records of a restore request in a sortable table and lets the user mark which ones to
 * restore. The constructor copies any records passed in. It requests a fresh transfer through the
 * ApiManager when there are none or their fee or timestamp differ from the arguments, then keeps
 * only *USRPRF entries when any exist before building the table and button column. The select and
 * deselect buttons change each record's selected flag through the model, mapping view rows to
 * model rows via the sorter, and call initialize to recompute which buttons are enabled. OK and
 * cancel store the outcome in confirmed and dispose the dialog under a reentry lock.
 */
package user.dialogs.restore.panels;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ds.api.abstractapi.ApiManager;
import app.userapi.SettingsRecord;
import app.userapi.TransferRecord;
import app.user.table.AS400ObjTableModel;
import ds.util.table.allsorter.TableSorter;
import widgets.beans.FlatButton;
import ds.util.ReentryGuard;
import ds.util.ReentryException;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;

/**
 Dialog listing the records of a restore request.
 <p>
 In view-only mode the select, deselect and OK buttons
 are hidden and only a close button remains.
 */
public final class RestoreDialog
        extends QueuedDialog
{

    /**
     * Shared by the OK, cancel, select and deselect handlers, so a handler entered while another
     * holds it gets a ReentryException and returns without acting; the select all and deselect all
     * handlers do not use it.
     */
    ReentryGuard operationLock = new ReentryGuard();

    /**
     * Holds the SettingsRecord rows; the selected value of each row is what the select and
     * deselect handlers change and what initialize reads.
     */
    AS400ObjTableModel tableModel = new AS400ObjTableModel();
    /**
     * Wraps tableModel and is the table's model, so table row indices are view indices and must
     * pass through convertRowIndexToModel before they are used on tableModel.
     */
    TableSorter sorter = new TableSorter(tableModel);
    /**
     * Outcome of the dialog: OK sets 1 and cancel sets 0; it starts at 0, and in this class only
     * OK sets it to 1.
     */
    int confirmed = 0;
    /**
     * The request whose responseItems are shown: either the constructor's copy of the passed
     * records or a newly created TransferRecord handed to the ApiManager.
     */
    TransferRecord restoreRequest = null;

    // restore kind
    private int mode = 0;

    // restore target
    private String restoreTarget;

    private FlatButton closeButton;
    private FlatButton deselectButton;
    private FlatButton deselectAllButton;
    private FlatButton okButton;
    private FlatButton selectButton;
    private FlatButton selectAllButton;
    private JPanel buttonPanel;
    private JScrollPane tableScroll;
    JTable table;

    /**
     Creates new form
     */
    public RestoreDialog(Dialog parent, boolean modal,
                         ApiManager apiMngr,
                         long fee, long ts, long amount,
                         boolean mode, TransferRecord records,
                         int kind, /* restore target */ String target)
    {
        // call super
        super(parent, true);
        // The anonymous listeners below reach the dialog through self, since this inside them
        // refers to the listener object.
        final RestoreDialog self = this;
        // make copy
        self.restoreRequest = null;
        if (records != null) {
            // Copies amount, fee, timestamp and the five listed fields of every SettingsRecord
            // into new objects, so the table works on these copies rather than the caller's
            // records; reference is not copied.
            self.restoreRequest = new TransferRecord();
            self.restoreRequest.amount = records.amount;
            self.restoreRequest.fee = records.fee;
            self.restoreRequest.timestamp = records.timestamp;
            for (int i = 0; (i < records.responseItems.size()); i++) {
                SettingsRecord original =
                        (SettingsRecord) records.responseItems.get(i);
                SettingsRecord copy = new SettingsRecord();
                copy.selected = original.selected;
                copy.retryCount = original.retryCount;
                copy.hostName = original.hostName;
                copy.portName = original.portName;
                copy.timeoutA = original.timeoutA;
                self.restoreRequest.responseItems.add(copy);
            }
        }
        // set mode and target
        self.mode = kind;
        // self.mode now holds the int kind; inside this constructor the boolean parameter named
        // mode hides that field, so the later if (mode) tests the view flag, not the kind.
        self.restoreTarget = target;
        // request the transfer unless the copy matches fee and timestamp
        if ((self.restoreRequest == null) ||
                (self.restoreRequest.fee != fee) ||
                (self.restoreRequest.timestamp != ts)) {
            // create transfer record
            try {
                // Reached when no records were passed or their fee or timestamp differ from the
                // arguments, e.g. records with fee 5 and timestamp 100 are kept only for fee 5 and
                // ts 100, while ts 101 discards the copy. The new record is stored before execute,
                // so restoreRequest is set even if execute throws.
                self.restoreRequest = new TransferRecord();
                self.restoreRequest.amount = amount;
                self.restoreRequest.fee = fee;
                self.restoreRequest.timestamp = ts;
                // request restore
                switch (self.mode) {
                    // Kind 9 also sends restoreTarget as the reference and uses KIND_GAMMA, kind 3
                    // uses KIND_BETA, and every other kind, including 0, uses KIND_ALPHA.
                    case 9:
                        self.restoreRequest.reference =
                                self.restoreTarget;
                        apiMngr.execute(
                                self.restoreRequest, TransferRecord.KIND_GAMMA);
                        break;
                    case 3:
                        apiMngr.execute(
                                self.restoreRequest, TransferRecord.KIND_BETA);
                        break;
                    default:
                        apiMngr.execute(
                                self.restoreRequest, TransferRecord.KIND_ALPHA);
                        break;
                }
                // Runs only when execute returns normally; an exception from execute jumps
                // straight to the catch and skips it.
                Dialogs.showError(self, self.restoreRequest);
            }
            // catch any exception possible
            catch (Exception e) {
                // Any failure while creating or executing the request goes to the shared handler,
                // and construction continues with whatever restoreRequest holds at that point.
                ds.errmsg.ExceptionHandler.handle(e);
            }
        }
        // if any record refers to *USRPRF, keep only the *USRPRF records
        boolean profileFound = false;
        // First pass only detects whether any row's portName equals *USRPRF exactly, stopping at
        // the first match.
        for (int i = 0; (i < self.restoreRequest.responseItems.size()); i++) {
            SettingsRecord check =
                    (SettingsRecord) self.restoreRequest.responseItems.get(i);
            if (check.portName.equals("*USRPRF")) {
                profileFound = true;
                break;
            }
        }
        if (profileFound) {
            // Walks backwards so that removing a row does not shift rows still to be visited; for
            // rows A, *USRPRF, B only the *USRPRF row is left.
            for (int i = (self.restoreRequest.responseItems.size() - 1); (i >= 0); i--) {
                SettingsRecord check =
                        (SettingsRecord) self.restoreRequest.responseItems.get(i);
                if (!check.portName.equals("*USRPRF")) {
                    // remove this record
                    self.restoreRequest.responseItems.remove(check);
                }
            }
        }

        // update table to show restore records
        self.tableModel.setRows(self.restoreRequest.responseItems);

        // perform UI initialization
        tableScroll = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        buttonPanel = new javax.swing.JPanel();
        okButton = new widgets.beans.FlatButton();
        closeButton = new widgets.beans.FlatButton();
        selectButton = new widgets.beans.FlatButton();
        deselectButton = new widgets.beans.FlatButton();
        selectAllButton = new widgets.beans.FlatButton();
        deselectAllButton = new widgets.beans.FlatButton();

        // The scroll pane goes in column 0 and takes all spare width and height; the button panel
        // goes in column 1 and stretches only vertically.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        tableScroll.setPreferredSize(new java.awt.Dimension(400, 260));
        table.setModel(sorter);
        // With auto resize off the preferred column widths set below are kept, and the scroll pane
        // scrolls horizontally when the columns are wider than the view.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(table);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(tableScroll, gridBagConstraints1);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setIcon(Icons.okIcon);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent e)
            {
                // If enter throws, the handler returns with nothing done; the finally block calls
                // exit whether or not enter succeeded.
                try {
                    // guarantee single threaded operation
                    self.operationLock.enter();
                    // Set before dispose, so the value is in place by the time the modal dialog
                    // stops showing.
                    self.confirmed = 1;
                    self.setVisible(false);
                    self.dispose();
                }
                // entering an entry locked operation
                catch (ReentryException entry) {
                    // ignore (already locked)
                    return;
                }
                // exit lock condition
                finally {
                    self.operationLock.exit();
                }
            }
        });

        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        // Rows 0 to 3 hold select, deselect, select all and deselect all; OK at row 4 has weighty
        // 1 and anchor SOUTH, so it takes the panel's spare height and sits at its bottom, just
        // above cancel at row 5.
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.insets = new java.awt.Insets(5, 10, 5, 10);
        buttonPanel.add(okButton, gridBagConstraints13);

        closeButton.setIcon(Icons.cancelIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.cancel"));
        closeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent e)
            {
                try {
                    // guarantee single threaded operation
                    self.operationLock.enter();
                    // 0 records that the user left through cancel.
                    self.confirmed = 0;
                    self.setVisible(false);
                    self.dispose();
                }
                // entering an entry locked operation
                catch (ReentryException entry) {
                    // ignore (already locked)
                    return;
                }
                // exit lock condition
                finally {
                    self.operationLock.exit();
                }
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(5, 10, 5, 10);
        buttonPanel.add(closeButton, gridBagConstraints2);

        selectButton.setIcon(Icons.selectIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        selectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent e)
            {
                try {
                    // guarantee single threaded operation
                    self.operationLock.enter();
                    // Each selected view row is converted through the sorter before
                    // tableModel.select, so sorting does not change which record is marked; with
                    // no selected row nothing is changed, repainted or recomputed.
                    int rows = self.table.getSelectedRowCount();
                    if (rows > 0) {
                        int[] indices = self.table.getSelectedRows();
                        for (int i = 0; (i < rows); i++) {
                            // tells model to select specific item
                            self.tableModel.select(
                                    self.sorter.convertRowIndexToModel(indices[i])
                            );
                        }
                        // inform table to repaint itself
                        self.table.repaint();
                        // update buttons
                        self.initialize();
                    }
                }
                // entering an entry locked operation
                catch (ReentryException entry) {
                    // ignore (already locked)
                    return;
                }
                // exit lock condition
                finally {
                    self.operationLock.exit();
                }
            }
        });

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = new java.awt.Insets(5, 10, 5, 10);
        buttonPanel.add(selectButton, gridBagConstraints14);

        deselectButton.setIcon(Icons.deselectIcon);
        deselectButton.setMnemonic('d');
        deselectButton.setText(Messages.getString("button.deselect"));
        deselectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent e)
            {
                try {
                    // guarantee single threaded operation
                    self.operationLock.enter();
                    // Same path as the select handler but clears the flag through
                    // tableModel.deselect on each mapped model row.
                    int rows = self.table.getSelectedRowCount();
                    if (rows > 0) {
                        int[] indices = self.table.getSelectedRows();
                        for (int i = 0; (i < rows); i++) {
                            // tells model to deselect specific item
                            self.tableModel.deselect(
                                    self.sorter.convertRowIndexToModel(indices[i])
                            );
                        }
                        // inform table to repaint itself
                        self.table.repaint();
                        // update buttons
                        self.initialize();
                    }
                }
                // entering an entry locked operation
                catch (ReentryException entry) {
                    // ignore (already locked)
                    return;
                }
                // exit lock condition
                finally {
                    self.operationLock.exit();
                }
            }
        });

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets = new java.awt.Insets(5, 10, 5, 10);
        buttonPanel.add(deselectButton, gridBagConstraints15);

        selectAllButton.setIcon(ds.pictures.PictureIcons.selectAllIcon);
        selectAllButton.setText(Messages.getString("button.selectall"));
        selectAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Walks model rows directly, so no sorter conversion is needed; unlike select and
                // deselect this handler runs without operationLock.
                for (int i = 0; (i < self.tableModel.getRowCount()); i++) {
                    self.tableModel.select(i);
                }
                // inform table to repaint itself
                self.table.repaint();
                // update buttons
                self.initialize();
            }
        });

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(5, 10, 5, 10);
        buttonPanel.add(selectAllButton, gridBagConstraints16);

        deselectAllButton.setIcon(ds.pictures.PictureIcons.unselectAllIcon);
        deselectAllButton.setText(Messages.getString("button.deselectall"));
        deselectAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Clears every model row, then repaints and recomputes button states the same way
                // as select all.
                for (int i = 0; (i < self.tableModel.getRowCount()); i++) {
                    self.tableModel.deselect(i);
                }
                // inform table to repaint itself
                self.table.repaint();
                // update buttons
                self.initialize();
            }
        });

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 3;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.insets = new java.awt.Insets(5, 10, 5, 10);
        buttonPanel.add(deselectAllButton, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints12.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints12);

        pack();

        // install sorter
        sorter.installOnTable(table);
        // allow multiple selection
        table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // set renderers
        table.setDefaultRenderer(Long.class,
                new app.util.table.ZeroTextNumberRenderer(true)
        );

        // setup column size
        javax.swing.table.TableColumnModel m = table.getColumnModel();
        // Preferred widths of 120, 100, 70 and 70 pixels for the first four columns, kept as set
        // because auto resize is off.
        m.getColumn(0).setPreferredWidth(120);
        m.getColumn(1).setPreferredWidth(100);
        m.getColumn(2).setPreferredWidth(70);
        m.getColumn(3).setPreferredWidth(70);

        // view mode? disable select buttons
        if (mode) {
            // View mode, the boolean mode argument being true: the select, deselect, select all,
            // deselect all and OK buttons are hidden and disabled, and the close button is given a
            // new icon, the close label and a mnemonic. No selection listener is added and
            // initialize is not called, so button states are never recomputed in this mode.
            selectButton.setEnabled(false);
            selectButton.setVisible(false);
            selectAllButton.setEnabled(false);
            selectAllButton.setVisible(false);
            okButton.setEnabled(false);
            okButton.setVisible(false);
            deselectButton.setEnabled(false);
            deselectButton.setVisible(false);
            deselectAllButton.setEnabled(false);
            deselectAllButton.setVisible(false);
            closeButton.setIcon(ds.pictures.PictureIcons.cancelButtonIcon);
            closeButton.setText(Messages.getString("button.close"));
            ds.plugin.MnemonicSupport.applyButtonMnemonic(closeButton);
        } else {
            // add selection listener and refresh
            table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener()
            {
                // Recomputes button states on every selection event, including the intermediate
                // ones fired while a selection is still being changed.
                public final void valueChanged(javax.swing.event.ListSelectionEvent e)
                {
                    self.initialize();
                }
            });
            // refresh buttons
            initialize();
        }

        // equalize button size
        ds.util.GuiUtils.equalizeButtonSizes(
                new JButton[]{
                        okButton, closeButton,
                        selectButton, deselectButton,
                        selectAllButton, deselectAllButton
                });

    }

    /**
     Updates the enabled state of the buttons from the
     current selection and the selected records.
     */
    public final void initialize()
    {
        // set default state
        boolean select = false;
        // select turns true when a selected row holds a record with selected 0, deselect when one
        // holds any other value.
        boolean deselect = false;
        // compute state
        int rows = table.getSelectedRowCount();
        // With no selected row both select and deselect stay disabled.
        if (rows > 0) {
            int[] indices = table.getSelectedRows();
            // find out if there are any activated
            for (int i = 0; (i < rows); i++) {
                // Each selected view row is mapped to its model row to fetch the record; e.g.
                // selecting rows whose records have selected 0 and 1 enables both buttons and the
                // loop stops after the second row.
                SettingsRecord r = tableModel.getObjectAt(
                        sorter.convertRowIndexToModel(indices[i])
                );
                // A null record enables neither button.
                if (r != null) {
                    if (r.selected == 0) {
                        select = true;
                    } else {
                        deselect = true;
                    }
                }
                // check
                if (select && deselect) {
                    break;
                }
            }
        }
        // apply state to buttons
        selectButton.setEnabled(select);
        // select and deselect can both be enabled when the selection mixes marked and unmarked
        // records.
        deselectButton.setEnabled(deselect);
        // fetch count and compute "any activated" condition
        boolean activated = false;
        // OK needs at least one record with selected above zero. A negative selected enables
        // deselect but not OK. Here table.getRowCount and model index i are used directly, which
        // relies on the table and model having the same row count. An empty table leaves OK
        // disabled.
        for (int i = 0; (i < table.getRowCount()); i++) {
            if (tableModel.getObjectAt(i).selected > 0) {
                activated = true;
                break;
            }
        }
        // set state of OK button accordingly
        okButton.setEnabled(activated);
    }

    /**
     Returns the help topic id for this component
     (dialog mostly).
     *
     @return the help topic id
     */
    @Override
    public final String getHelpTopic()
    {
        // Every instance reports the selectObjects help topic.
        return HelpTopics.selectObjects;
    }

}
