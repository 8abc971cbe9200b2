/*
 * Shows a dialog listing restore orders fetched from the server through the `ApiManager`, in a
 * table that can be sorted. `initialize` fills `dataModel` with the orders and then with the
 * names, and sorts on column 0. The table displays `sorter`, which wraps `dataModel`, so any row
 * index read from the table must be converted before it reaches the model. The refresh and close
 * buttons share `busyGuard`, so a press that arrives while the guard is held is dropped. Closing
 * the window directly skips the guard and just hides and disposes the dialog.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.table.ConfirmOrderTableModel;
import app.userapi.NameRecord;
import app.userapi.UserTokenRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A dialog which lists the restore orders to be confirmed.
 */
public final class RestoreConfirmDialog extends QueuedDialog {

    /**
     * Entered by both button handlers; each treats a `ReentryException` from `enter` as a reason
     * to do nothing for that press.
     */
    ReentryGuard busyGuard = new ReentryGuard();

    private ConfirmOrderTableModel dataModel = new ConfirmOrderTableModel();
    /**
     * The table's model is this sorter, not `dataModel`, so view rows and model rows can differ
     * once a sort has run.
     */
    private TableSorter sorter = new TableSorter(dataModel);
    private ApiManager connection;

    public RestoreConfirmDialog() {
        initComponents();
        pack();
    }

    /**
     * `owner` becomes the dialog's parent, the connection is kept for later refreshes, and the
     * orders load at the end of construction, so the dialog opens already filled.
     */
    public RestoreConfirmDialog(Frame owner, boolean modal, ApiManager connection) {
        super(owner, true);
        this.connection = connection;
        initComponents();
        pack();

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sorter.installOnTable(table);

        // One preferred width per column, applied by index, so the table must expose at least
        // eight columns or `getColumn` fails for the missing index.
        int widths[] = {75, 200, 130, 120, 50, 90, 60, 70};
        for (int x = 0; x < widths.length; x++) {
            table.getColumnModel().getColumn(x).setPreferredWidth(widths[x]);
        }
        // One renderer serves every cell, so the alignment is reset on each call; without that,
        // the right alignment set for a column 2 cell would carry over to the cells painted after
        // it.
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                int alignment = SwingConstants.LEFT;
                switch (column) {
                    case 2:
                        alignment = SwingConstants.RIGHT;
                        break;
                }
                setHorizontalAlignment(alignment);
                return this;
            }
        });
        // `initialize` runs last, after the renderer and sorter are installed, so the first data
        // shows with their settings.
        GuiUtils.addRecenterListener(this);
        initialize();
    }

    /**
     * Loads the orders and their names from the server into the table.
     */
    final void initialize() {
        // A `sessionId` of 0 is sent with the order request.
        UserTokenRecord cmdOrders = new UserTokenRecord();
        cmdOrders.sessionId = 0L;
        try {
            connection.execute(cmdOrders, UserTokenRecord.descriptor);
            // Any error for a request is shown before its result is handed to the model; the names
            // load only after the rows are in place.
            Dialogs.showError(this, cmdOrders);
            dataModel.setRows(cmdOrders.responseItems);
            NameRecord cmdNames = new NameRecord();
            connection.execute(cmdNames, NameRecord.KIND_0);
            Dialogs.showError(this, cmdNames);
            dataModel.setNames(cmdNames.names, cmdNames.ids);
            // The sort runs after both rows and names are set, so it orders the complete data. Any
            // exception stops the sequence where it happened and goes to `ExceptionHandler`,
            // leaving whatever was already loaded in the model.
            sorter.sortByColumn(0);
        } catch (Exception exp) {
            ExceptionHandler.handle(exp);
        }
    }

    /**
     * Select the row selected by the user.
     */
    final void deleteSelected() {
        // `getSelectedRow` returns -1 when nothing is selected, so the method returns without
        // changing anything.
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // The selected index counts rows as the sorter shows them; after a sort, view row 0 may be
        // model row 5, so the index is converted before the model is touched.
        row = sorter.convertRowIndexToModel(row);
        dataModel.select(row);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.ordersForDiscTape;
    }

    private void initComponents() {
        scrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        refreshButton = new FlatButton();
        closeButton = new FlatButton();
        footerLabel = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle(Messages.getString("dialogs.restore.ConfirmOrderDlg.title")); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Minimum and preferred sizes match, so `pack` gives the table at least 500 by 200 pixels.
        scrollPane.setMinimumSize(new java.awt.Dimension(500, 200));
        scrollPane.setPreferredSize(new java.awt.Dimension(500, 200));

        table.setModel(sorter);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        table.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tableKeyReleased(evt);
            }
        });
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tableMouseReleased(evt);
            }
        });
        scrollPane.setViewportView(table);

        // The scroll pane fills row 0 across five grid columns, with weight on both axes, so it
        // takes up any space the dialog gains when resized.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        getContentPane().add(scrollPane, gridBagConstraints);

        refreshButton.setIcon(Icons.refreshIcon);
        refreshButton.setMnemonic('r');
        refreshButton.setText(Messages.getString("button.refresh")); // NOI18N
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        getContentPane().add(refreshButton, gridBagConstraints);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('e');
        closeButton.setText(Messages.getString("button.close")); // NOI18N
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        getContentPane().add(closeButton, gridBagConstraints);

        // The footer label in column 2 takes all the extra horizontal weight, which pushes the
        // refresh and close buttons in columns 3 and 4 to the right edge.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        getContentPane().add(footerLabel, gridBagConstraints);
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            busyGuard.enter();
            setVisible(false);
            dispose();
        } catch (ReentryException re) {
            // A close press that finds the guard held leaves the dialog open.
            return;
        } finally {
            busyGuard.exit();
        }
    }

    /**
     * Any key release and any mouse release on the table act on the selected row through
     * `deleteSelected`.
     */
    private void tableKeyReleased(java.awt.event.KeyEvent evt) {
        deleteSelected();
    }

    private void tableMouseReleased(java.awt.event.MouseEvent evt) {
        deleteSelected();
    }

    /**
     * Closing from the window frame hides and disposes the dialog without entering `busyGuard`.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * While a refresh holds the guard, another refresh or close press makes `enter` throw, and
     * that press is ignored.
     */
    private void refreshButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            busyGuard.enter();
            initialize();
        } catch (ReentryException re) {
            return;
        } finally {
            busyGuard.exit();
        }
    }

    private FlatButton closeButton;
    private javax.swing.JLabel footerLabel;
    private FlatButton refreshButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable table;
}
