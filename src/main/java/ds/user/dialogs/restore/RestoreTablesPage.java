/*
 * Implements the wizard page where the user picks which tables of the session's database path to
 * restore. On first entry, `canEnter` asks the server for the tables and fills `tableModel`.
 * Clicking the check column or pressing space toggles every selected row, and the "..." editor in
 * column 1 calls back through `RowUpdateListener` into `editRowOptions` to choose columns. After
 * each of these changes, the wizard's Next button is enabled only when at least one table is
 * selected. `applyTableSelection` later copies the chosen table names into a profile.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.CellRendererEditor;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.table.TableSelectionModel;
import app.userapi.ColumnItem;
import app.userapi.ContactInfo2;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard page for selecting the tables to be restored.
 */

public final class RestoreTablesPage extends BasePage2 {
    private ApiManager connection;
    private WizardDialog dialog;
    private SalesforceRestorePanel session;
    /**
     * Holds one entry per table with a status; 0 means not selected, and `applyTableSelection`
     * counts only statuses above 0.
     */
    private TableSelectionModel tableModel = new TableSelectionModel();

    /**
     * Cleared at the start of the first `canEnter`, so the server load runs at most once per page,
     * even if that load fails.
     */
    private boolean firstLoad = true;
    private JPanel panel;
    private JScrollPane scrollPane;
    JTable table;

    /**
     * The table is built in `initComponents` before the column setup below, because that setup
     * reads its column model.
     */
    public RestoreTablesPage(WizardDialog dialog, ApiManager connection, SalesforceRestorePanel session) {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
        this.dialog = dialog;
        this.connection = connection;
        this.session = session;
        // The lock comes from the wizard dialog; canEnter releases it in its finally block after
        // the first table load.
        this.lock = dialog.getLock();

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableColumnModel cm = table.getColumnModel();
        // One `CellRendererEditor` both draws and edits column 1; its callback hands each edited
        // view row to `RowUpdateListener`.
        CellRendererEditor cellEditor = new CellRendererEditor("...");
        cellEditor.addCallback(new RowUpdateListener(this));

        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        // Column 0 holds the check mark and is capped at 20 pixels so it never widens.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(30);
        table.getColumnModel().getColumn(2).setPreferredWidth(180);
        table.getColumnModel().getColumn(3).setPreferredWidth(50);
        TableColumn actionsCol = cm.getColumn(1);
        actionsCol.setCellRenderer(cellEditor);
        actionsCol.setCellEditor(cellEditor);
        // This installs a row sorter, which is why every table row index in this class is
        // converted with `convertRowIndexToModel` before it reaches `tableModel`.
        table.setAutoCreateRowSorter(true);
    }

    @Override
    public final void setLock(ReentryGuard lock) {
        this.lock = lock;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("restore.site.collection.select.database");
    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectDirectoriesFilesForBackup;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean canGoNext() {
        try {
            // With nothing selected, the user gets a prompt and the wizard stays on this page; an
            // exception from the check is reported and the page still allows Next.
            if (tableModel.getSelectedCount() == 0) {
                Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.SelectSQLItems.PleaseSelect"));
                return false;
            }
        } catch (Exception exp) {
            ExceptionHandler.handle(exp);
        }
        return true;
    }

    @Override
    public final boolean canEnter() {
        if (firstLoad) {
            firstLoad = false;
            // The first request sends the database path with `ContactInfo2.thirdTag`; if it fails,
            // the error is reported and entry is refused. Because `firstLoad` is already false, a
            // later entry does not try the load again.
            ContactInfo2 cmdTableLoad2Cancel = new ContactInfo2();
            cmdTableLoad2Cancel.phone = session.getDbPath();
            try {
                connection.execute(cmdTableLoad2Cancel, ContactInfo2.thirdTag);
            } catch (ApiException e) {
                ExceptionHandler.handle(e);
                return false;
            } catch (IOException e) {
                ExceptionHandler.handle(e);
                return false;
            }

            // The glass pane covers the wizard while the table list loads, and the `finally` block
            // hides it again whatever happens.
            dialog.getGlassPane().setVisible(true);
            try {
                ContactInfo2 cmdTableLoad2 = new ContactInfo2();
                cmdTableLoad2.phone = session.getDbPath();
                connection.execute(cmdTableLoad2, ContactInfo2.secondTag);
                // A result of 1 from `showError` skips adding tables, so the list stays empty; any
                // other result adds the returned tables.
                if (Dialogs.showError(this, cmdTableLoad2) == 1) {
                    dialog.getGlassPane().setVisible(false);
                } else {
                    tableModel.addTables(cmdTableLoad2.responseItems);
                }
            } catch (Exception tpex) {
                ExceptionHandler.handle(tpex);
            } finally {
                lock.exit();
                dialog.getGlassPane().setVisible(false);
            }
        }

        // enable button if a table is selected
        dialog.setNextEnabledDelayed(tableModel.getSelectedCount() > 0);

        firstLoad = false;
        return true;
    }

    /**
     * The first selected row's status decides the action for the whole selection. For example,
     * with view rows 2, 3 and 5 selected and row 2 at status 0, all three are selected; if row 2
     * had a non-zero status, all three are deselected.
     */
    void toggleSelectedRows() {
        int cnt = table.getSelectedRowCount();
        if (cnt <= 0) {
            return;
        }

        int activeRow = table.getSelectedRow();
        int status = tableModel.getStatus(table.convertRowIndexToModel(activeRow));
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < cnt; i++) {
            // select if activeRow wasn't already selected
            if (status == 0) {
                tableModel.select(table.convertRowIndexToModel(rows[i]));
            } // otherwise, deselect all selected rows
            else {
                tableModel.deselect(table.convertRowIndexToModel(rows[i]));
            }
        }
        // The repaint makes the changed check marks show, since the model is changed directly and
        // not through the table.
        table.repaint();

        // enable button if a table is selected
        dialog.setNextEnabledDelayed(tableModel.getSelectedCount() > 0);
    }

    /**
     * Replaces the profile's request items with a single `ServerEndpoint` whose path is
     * `profile.lastName`. It then stores the comma-joined names of tables with status above 0 in
     * `profile.language`; for example, with "A" and "C" chosen the value is "A,C", and with none
     * chosen it is empty.
     */
    public void applyTableSelection(UserProfile profile) {
        profile.requestItems.clear();

        ServerEndpoint source = new ServerEndpoint();
        source.path = profile.lastName;
        profile.requestItems.add(source);

        String tmp = "";
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (tableModel.getStatus(i) > 0) {
                if (tmp.length() > 0) {
                    tmp += ",";
                }
                tmp += tableModel.getRow(i).tableName;
            }
        }
        profile.language = tmp;
    }

    /**
     * These static accessors let `RowUpdateListener` reach the table and model from outside.
     */
    public static JTable getTable(RestoreTablesPage page) {
        return page.table;
    }

    /**
     * Lets the user pick the columns of the given model row and sends the choice to the server.
     */
    public static void editRowOptions(RestoreTablesPage page, int row) {
        // `row` must be a model index, since it reads `tableModel` directly; `RowUpdateListener`
        // converts it before calling.
        String tableName = page.tableModel.getRow(row).tableName;
        int type = page.tableModel.getRow(row).status;
        ItemSelectDialog columnDialog = new ItemSelectDialog(page.dialog, true, page.connection, page.session.getDbPath(), tableName);
        // The column dialog is preset with the row's stored `rowCount`; if the user cancels it,
        // the row and the Next button are left unchanged.
        columnDialog.setSelectedCount(page.tableModel.getRow(row).rowCount);
        columnDialog.setLocationByPlatform(true);
        if (columnDialog.showDialog()) {
            ContactInfo2 cmdColumns = new ContactInfo2();
            try {
                cmdColumns.phone = page.session.getDbPath();
                cmdColumns.tableName = tableName;
                cmdColumns.requestItems.clear();
                String[] selectedColumns = columnDialog.getSelectedItems();
                // The number of columns chosen sets the row state: none deselects the table, all
                // of them selects it, and anything in between marks it partial.
                if (selectedColumns.length == 0) {
                    page.tableModel.deselect(row);
                } else if (selectedColumns.length == columnDialog.getRowCount()) {
                    page.tableModel.select(row);
                } else {
                    page.tableModel.setPartial(row);
                    // Only a partial choice lists columns, each sent as an item with `selected`
                    // set to 1; for none or all, the request goes out with an empty item list.
                    for (String column : selectedColumns) {
                        ColumnItem item = new ColumnItem();
                        item.name = column;
                        item.selected = 1L;
                        cmdColumns.requestItems.add(item);
                    }
                }
                page.connection.execute(cmdColumns, ContactInfo2.columnsTag);
            } catch (Exception exp) {
                ExceptionHandler.handle(exp);
            }
            // After a confirmed choice, Next is re-evaluated even if the server request failed,
            // because the model state has already changed.
            page.dialog.setNextEnabledDelayed(page.tableModel.getSelectedCount() > 0);
        }
    }

    public static TableSelectionModel getTableModel(RestoreTablesPage page) {
        return page.tableModel;
    }

    private void initComponents() {
        panel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();

        setLayout(new GridBagLayout());

        panel.setBorder(BorderFactory.createTitledBorder("Select tables to be restored:"));
        panel.setLayout(new GridBagLayout());

        scrollPane.setPreferredSize(new Dimension(320, 300));

        table.setModel(tableModel);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                tableKeyPressed(evt);
            }
        });
        scrollPane.setViewportView(table);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        panel.add(scrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(panel, gridBagConstraints);
    }

    /**
     * The selected row and column are read, not the click point; the toggle runs only when the
     * selection lies in the check column.
     */
    private void tableMouseClicked(MouseEvent evt) {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        // clicks in the check column toggle the selection
        if (column == 0 && row >= 0) {
            toggleSelectedRows();
        }
    }

    private void tableKeyPressed(KeyEvent evt) {
        if (table.hasFocus() && evt.getKeyCode() == KeyEvent.VK_SPACE) {
            // Consuming the space keeps the table's own key bindings from acting on it as well, so
            // each press causes exactly one toggle.
            evt.consume();
            toggleSelectedRows();
        }
    }
}
