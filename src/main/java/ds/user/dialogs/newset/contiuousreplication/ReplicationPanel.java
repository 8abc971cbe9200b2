/*
 * Wizard page that lists the request's items in a sortable table, lets the user pick paths for
 * columns 3 and 6 through a folder dialog, and fills the choices for columns 4 and 5 from API list
 * calls. applyPage must run before canGoNext: it creates the row list on first entry, merges the
 * request's items into it through refreshTableRows and writes placeholder paths. Choosing a
 * column-3 path reloads column 4's choices, then refreshRow reloads column 5's. canGoNext rejects
 * any row with empty or placeholder fields, and otherwise replaces the request's items with the
 * table's rows in model order.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.advanced.newset.panel.FilterSettings;
import app.user.table.LongCellRenderer;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

@SuppressWarnings({"serial", "ClassWithoutLogger"})
public final class ReplicationPanel extends JPanel implements ValueChooser, WizardPage {

    // The table shows this data through sorter, so view row indexes are converted with
    // convertRowIndexToModel before records are read.
    DataStoreTableModel replicationModel;
    TableSorter sorter;
    // Static, so every panel uses the manager passed to the most recently constructed one.
    private static ApiManager apiContext;
    private WizardDialog dialog;
    private CatalogRecord request;
    private FilterSettings filterSettings;
    // Records shown in the table; null until the first applyPage.
    private ArrayList rows;
    private TableColumn datastoreColumn;
    private TableColumn durationColumn;
    private TableColumn vmColumn;
    private TableColumn priorityColumn;
    private ArrayList datastoreChoices;
    ArrayList vmChoices;
    ArrayList priorityChoices;
    private ArrayList durationChoices;
    // Per-row choice lists keyed by rowKey; the list fields above point to whichever lists were
    // created most recently.
    private Map datastoreChoicesByKey;
    public Map vmChoicesByKey;
    public Map priorityChoicesByKey;
    private Map durationChoicesByKey;
    public int selectedRow = 0;
    public int lastRow;
    // True until the first applyPage finishes; decides whether lists are recreated, whether every
    // request item is re-added, and whether placeholder paths are written.
    private boolean firstLoad = true;
    // canGoNext treats a record whose role equals this text, ignoring case, as unfilled.
    protected static final String vcPathText = Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.vcpath");
    // canGoNext treats a record whose model equals this text, ignoring case, as unfilled.
    protected static final String jourPathText = Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.jourpath");

    @Override
    public final String getTitle() {
        return (HelpTopics.contRepSelectHostDatastore);
    }

    public ReplicationPanel(FilterSettings filterSettings, final ApiManager api,
            CatalogRecord factory, CatalogRecord dr,
            WizardDialog dialog) {

        new ReentryGuard();
        replicationModel = new DataStoreTableModel(this);
        sorter = new TableSorter(replicationModel, true);
        datastoreChoicesByKey = new HashMap();
        vmChoicesByKey = new HashMap();
        priorityChoicesByKey = new HashMap();
        durationChoicesByKey = new HashMap();
        apiContext = api;
        this.dialog = dialog;
        this.filterSettings = filterSettings;
        request = dr;

        ReplicationPanel dialogPanel = this;
        dialogPanel.contentPanel = new JPanel();
        dialogPanel.scrollPane = new JScrollPane();
        // The table is a ComboColumnTable that is given this panel.
        dialogPanel.table = new ComboColumnTable(this);

        dialogPanel.setMinimumSize(new Dimension(500, 400));
        dialogPanel.setLayout(new GridBagLayout());
        
        ResourceBundle resource;
        // The title is read straight from the ds/errmsg/UserMsg bundle; a missing key throws
        // MissingResourceException.
        String contName=((resource= ResourceBundle.getBundle("ds/errmsg/UserMsg")).getString(
                "dialogs.newset.contiuousreplication.modifybackupset.modifyvcenter.page"));
       
        dialogPanel.contentPanel.setBorder(BorderFactory.createTitledBorder(contName));
        dialogPanel.contentPanel.setPreferredSize(new Dimension(1140, 350));
        dialogPanel.contentPanel.setLayout(new GridBagLayout());
        dialogPanel.scrollPane.setPreferredSize(new Dimension(750, 340));
        // The table's model is the sorter, so the row indexes the table reports are view indexes.
        dialogPanel.table.setModel(dialogPanel.sorter);
        // With auto-resize off, columns keep the preferred widths set in applyPage and the scroll
        // pane scrolls sideways.
        dialogPanel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dialogPanel.table.setRowHeight(27);
        dialogPanel.table.addMouseListener(new MouseAdapter() {

            @Override
            public final void mouseReleased(MouseEvent event) {
            }
        });
        dialogPanel.table.addKeyListener(new KeyAdapter() {

            @Override
            public final void keyReleased(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_TAB) {
                    int currentRow = selectedRow;
                }
            }
        });
        dialogPanel.scrollPane.setViewportView(dialogPanel.table);

        GridBagConstraints scrollConstraints;
        (scrollConstraints = new GridBagConstraints()).gridx = 0;
        scrollConstraints.gridy = 0;
        scrollConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Internal padding adds to the scroll pane's minimum size, so its grid cell grows well
        // past the preferred size set above.
        scrollConstraints.ipadx = 1102;
        scrollConstraints.ipady = 389;
        scrollConstraints.anchor = GridBagConstraints.NORTHWEST;
        scrollConstraints.weightx = 1.0;
        scrollConstraints.weighty = 1.0;
        scrollConstraints.insets = new Insets(8, 5, 5, 5);
        dialogPanel.contentPanel.add(dialogPanel.scrollPane, scrollConstraints);

        GridBagConstraints contentConstraints;
        (contentConstraints = new GridBagConstraints()).gridx = 0;
        contentConstraints.gridy = 1;
        contentConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentConstraints.anchor = GridBagConstraints.NORTHWEST;
        contentConstraints.weightx = 1.0;
        contentConstraints.weighty = 1.0;
        contentConstraints.insets = new Insets(5, 5, 5, 5);
        dialogPanel.add(dialogPanel.contentPanel, contentConstraints);
    }
    
    // Null gives an empty array; every element must be a String, e.g. ["a", "b"] gives {"a", "b"},
    // while a non-String throws ClassCastException and a null element throws NullPointerException.
    static String[] toStringArray(ArrayList l) {
        int n = (l == null) ? 0 : l.size();
        String[] a = new String[n];
        for (int i = 0; i < n; i++) {
            a[i] = ((String) l.get(i)).toString();
        }
        return a;
    }

    @Override
    public final boolean canGoBack() {
        return (true);
    }

    // Checks model rows in order and stops with an error dialog at the first one whose role,
    // owner, platform or model is empty, or whose role or model still holds its placeholder; only
    // when every row passes are the request's items replaced. rows must exist, so applyPage has to
    // have run first.
    @Override
    public final boolean canGoNext() {
        ReplicationPanel panel= this;
        boolean result = false;
        boolean tmpOk = true;
        for (int rowIDx=0; rowIDx<panel.rows.size(); rowIDx++){
            UserRecord2 currentRecord= panel.replicationModel.getRecord(rowIDx);
            if (currentRecord.role.isEmpty() || currentRecord.role.equalsIgnoreCase(vcPathText) ||
                currentRecord.owner.isEmpty() || 
                currentRecord.platform.isEmpty() || currentRecord.model.isEmpty() ||  
                currentRecord.model.equalsIgnoreCase(jourPathText)){
             Dialogs.showMessage(panel, 
                     Messages.getString(
                            "dialogs.newset.contiuousreplication.selectdatastore.askToFillOutDetails"),
                     JOptionPane.ERROR_MESSAGE);
            tmpOk=false;
            break;
            }
        }
        
        if (tmpOk) {
            // Cleared and refilled in model order, so sorting the table does not change the order
            // passed on.
            request.requestItems.clear();
            for (int i = 0; i < this.rows.size(); i++) {
                UserRecord2 row = (UserRecord2) (this.replicationModel
                        .getRecord(i));
                request.requestItems.add(row);
            }
            result = true;
        }
        return result;
    }

    @Override
    public final boolean canEnter() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        // Runs on every entry to the page; the listeners below are added again on each run.
        dialog.setGlassPane(new GlassPane());
        table.setDefaultRenderer(Long.class, new LongCellRenderer());
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setPreferredSize(new Dimension(32000, 16));
        GuiUtils.addRecenterListener(this);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public final void valueChanged(ListSelectionEvent event) {
                event.getValueIsAdjusting();
            }
        });
        // The table needs at least seven columns and DataStoreTableModel.columnWidths at least
        // seven entries.
        for (int i = 0; i <= 6; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(DataStoreTableModel.columnWidths[i]);
        }
        if (firstLoad) {
            rows = new ArrayList();
            datastoreChoices = new ArrayList();
            vmChoices = new ArrayList();
            priorityChoices = new ArrayList();
            durationChoices = new ArrayList();
        }
        GuiUtils.addRecenterListener(this);
        // Merges the request's current items into rows before the model is given them.
        refreshTableRows();

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
        table.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);
        sorter.installOnTable(table);

        datastoreColumn = table.getColumnModel().getColumn(3);
        datastoreColumn.setCellEditor(new TextCellEditor(this));
        ((TextCellEditor) datastoreColumn.getCellEditor()).getTextField().setEditable(false);
        datastoreColumn.setCellRenderer(new TextFieldRenderer(""));
        vmColumn = table.getColumnModel().getColumn(4);
        priorityColumn = table.getColumnModel().getColumn(5);
        durationColumn = table.getColumnModel().getColumn(6);
        durationColumn.setCellEditor(new TextCellEditor(this));
        ((TextCellEditor) durationColumn.getCellEditor()).getTextField().setEditable(false);
        durationColumn.setCellRenderer(new TextFieldRenderer(""));

        // Rows reach the model only after refreshTableRows, so the placeholder writes below
        // address the merged list.
        replicationModel.setRows(rows);
        table.repaint();
        // placeholder paths shown in the first two rows until the user picks real ones
        if (firstLoad) {
            // This needs at least one row on first load; row 1 is only filled when it exists.
            replicationModel.setValueAt(vcPathText, 0, 3);
            replicationModel.setValueAt(jourPathText, 0, 6);
            if (rows.size() > 1) {
                replicationModel.setValueAt(vcPathText, 1, 3);
                replicationModel.setValueAt(jourPathText, 1, 6);
            }
        }
        // Cleared only after the placeholder writes, so those happen just once, on the first
        // entry.
        firstLoad = false;
        return true;
    }

    @Override
    public final String getPageDescription() {
        String pageDesc = Messages
                .getString("dialogs.newset.contiuousreplication.newcontreplicationsetwizard.vcentersetting.title");
        return pageDesc;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Replaces the whole column's editor and renderer with ones built from the current vmChoices,
    // then writes the value at view row rowIndex through the sorter and refreshes that cell.
    private void updateVmCell(String value, int rowIndex) {
        this.vmColumn.setCellEditor(new ReplicationCellEditor(ReplicationPanel.toStringArray(this.vmChoices)));
        this.vmColumn.setCellRenderer(createChoicePopup(toStringArray(this.vmChoices),
                value));
        this.sorter.setValueAt(value, rowIndex, 4);
        this.sorter.fireTableCellUpdated(rowIndex, 4);
    }

    // Same as updateVmCell, for column 5 and priorityChoices.
    private void updatePriorityCell(String value, int rowIndex) {
        this.priorityColumn.setCellEditor(new ReplicationCellEditor(ReplicationPanel.toStringArray(this.priorityChoices)));
        this.priorityColumn.setCellRenderer(createChoicePopup(toStringArray(this.priorityChoices),
                value));
        this.sorter.setValueAt(value, rowIndex, 5);
        this.sorter.fireTableCellUpdated(rowIndex, 5);
    }

   
    // Takes a view row: reloads its priority choices with the host list from loadVms, stores them
    // under the record's key, and sets column 5 to the first host, or "" when there is none.
    public final void refreshRow(int row) {
        int modelRow = this.sorter.convertRowIndexToModel(row);
        UserRecord2 record = (UserRecord2) this.replicationModel
                .getRecord(modelRow);
        priorityChoices = new ArrayList();
        loadVms(record, priorityChoices);
        priorityChoicesByKey.put(ReplicationPanel.rowKey(record),
                priorityChoices);
        updatePriorityCell((priorityChoices.size() == 0) ? "" : (String) priorityChoices
                .get(0), row);
        this.table.repaint();
    }

    // Sends a one-record LIST_HOSTS request and appends each response record's host to targetList;
    // the list is never cleared here, so callers pass a fresh one.
    final void loadVms(UserRecord2 record, ArrayList targetList) {
        try {
            CatalogRecord request = new CatalogRecord();
            request.requestItems.add(record);
            apiContext.execute(request, CatalogRecord.LIST_HOSTS);
            // When showError returns 1 the response is skipped and targetList stays unchanged.
            int result = Dialogs.showError(this, request);

            if (result != 1) {
                final int nrOfRecords = request.responseItems.size();
                for (int i = 0; i < nrOfRecords; i++) {
                    UserRecord2 elem = (UserRecord2) request.responseItems.get(i);
                    targetList.add(elem.host);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE,
                    null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    // Like loadVms but with LIST_FULL_PATHS, appending street and host joined together, e.g.
    // street "x" and host "y" give "xy".
    final void loadPriorities(UserRecord2 record, ArrayList targetList) {
        try {
            CatalogRecord request = new CatalogRecord();
            request.requestItems.add(record);
            apiContext.execute(request, CatalogRecord.LIST_FULL_PATHS);
            int result = Dialogs.showError(this, request);

            if (result != 1) {
                final int nrOfRecords = request.responseItems.size();
                for (int i = 0; i < nrOfRecords; i++) {
                    UserRecord2 elem = (UserRecord2) request.responseItems.get(i);
                    targetList.add(elem.street + elem.host);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE,
                    null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    // Column 3 opens the folder dialog, and a non-empty, non-placeholder result reloads column 4
    // from loadPriorities and then column 5 through refreshRow. Column 6 only opens the dialog;
    // any other column gets "".
    @Override
    public final String choose(String currentValue, int row, int column) {
        String newPath;
        if (column == 3) {
            // compareTo is case-sensitive here, unlike the ignore-case checks in canGoNext.
            if (!(newPath = chooseCellValue(currentValue, row, column)).isEmpty()
                    && newPath.compareTo(vcPathText)!=0
                      && newPath.compareTo(jourPathText)!=0){
           
                int modelIndex = this.sorter.convertRowIndexToModel(row);
                UserRecord2 curr = (UserRecord2) this.replicationModel
                        .getRecord(modelIndex);
                String availDX= curr.role;
                int rowDx=row;
                ReplicationPanel panel = this;

                int modelIndex1 = panel.sorter.convertRowIndexToModel(rowDx);
                UserRecord2 record = (UserRecord2) panel.replicationModel.getRecord(modelIndex1);
                // A fresh list, so loadPriorities' appends do not mix with an earlier row's
                // choices.
                panel.vmChoices = new ArrayList();
                panel.loadPriorities(record, panel.vmChoices);
                panel.vmChoicesByKey.put(rowKey(record), panel.vmChoices);
                panel.updateVmCell((panel.vmChoices.size() == 0) ? ""
                        : (String) panel.vmChoices.get(0), rowDx);
                panel.table.repaint();
                // Runs after column 4 is set, so column 5 is reloaded for the same record.
                panel.refreshRow(rowDx);
            }
            return newPath;
        } else if (column == 6) {
            return chooseCellValue(currentValue, row, column);
        } else {
            return "";
        }
    }

    // Returns currentValue unless the dialog closes with result 1; then the selected path, which
    // may be empty, is written to the cell at this view row and column and returned.
    private String chooseCellValue(String currentValue, int row, int column) {
        FolderSelectDialog dialog = null;
        String chosenPath = currentValue;
        int modelIndex = this.sorter.convertRowIndexToModel(row);
        UserRecord2 record = (UserRecord2) this.replicationModel
                .getRecord(modelIndex);

        try {
            // While a progress dialog exists, the folder dialog is queued in its pendingActions
            // and cancelled there once show returns.
            if (filterSettings.progressDialog != null) {
                dialog = new FolderSelectDialog(this.dialog, apiContext, record);
                dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
                filterSettings.progressDialog.pendingActions.enqueue(dialog);
            } else {
                SwingUtilities.getAncestorOfClass(Dialog.class, this);
                dialog = new FolderSelectDialog(this.dialog, apiContext, record);
                dialog.setLocationRelativeTo(this);

            }
            dialog.show();

            if (filterSettings.progressDialog != null) {
                filterSettings.progressDialog.pendingActions.cancel(dialog);
            }

            // Only close result 1 changes the cell.
            if (dialog.getCloseResult() == 1) {
                // An empty selection clears the cell and opens its editor with focus; this needs
                // the cell's editor to be a TextCellEditor.
                if (dialog.getSelectedPath().length() == 0) {
                    this.sorter.setValueAt("", row, column);
                    this.table.editCellAt(row, column);
                    TextCellEditor cellEditor = (TextCellEditor) this.table
                            .getCellEditor(row, column);
                    ShadedTextField textField = cellEditor.getTextField();
                    textField.setSelectionStart(0);
                    textField.requestFocusInWindow();
                } else {
                    this.sorter.setValueAt(dialog.getSelectedPath(), row, column);
                }
                // Written again for both branches, so after an empty selection the cell holds "".
                this.sorter.setValueAt(dialog.getSelectedPath(), row, column);
                this.sorter.fireTableCellUpdated(row, column);
                chosenPath = dialog.getSelectedPath();
            }
        } catch (Exception error) {
            ExceptionHandler.handle(error);
        }
        return chosenPath;
    }

    // Builds a renderer over the given choices with value preselected. Its listener, on a column-4
    // update whose value differs from the record's group, copies the record's owner into group and
    // reloads that row's column-5 choices.
    public final SelectableComboRenderer createChoicePopup(
            final String[] columnChoices, String value) {
        SelectableComboRenderer tmpPopup = new SelectableComboRenderer(
                columnChoices);
        tmpPopup.selectItem(value);

        tmpPopup.addListener(new RowUpdateListener() {

            @Override
            public void rowUpdated(int rowIndex, int colIndex, String value) {
                int ix = ReplicationPanel.this.sorter.convertRowIndexToModel(rowIndex);
                UserRecord2 r = (UserRecord2) ReplicationPanel.this.replicationModel
                        .getRecord(ix);

                if (colIndex == 4 && value.compareTo(r.group) != 0) {
                    r.group = r.owner;
                    ReplicationPanel.this.refreshRow(rowIndex);
                }
            }
        });
        return (tmpPopup);
    }

    // Rows match on equal title and size, the same pair rowKey joins.
    private static boolean containsRow(UserRecord2 row, ArrayList rows2) {
        for (int i = 0; i < rows2.size(); i++) {
            UserRecord2 r = (UserRecord2) rows2.get(i);
            if (r.title.compareTo(row.title) == 0 && r.size == row.size) {
                return true;
            }
        }
        return (false);
    }

    // On first load every request item is added, duplicates included; later only items not yet in
    // rows are added, and then rows no longer in the request are dropped.
    private void refreshTableRows() {
        for (int i = 0; i < this.request.requestItems.size(); i++) {
            UserRecord2 row = (UserRecord2) (this.request.requestItems.get(i));
            if (firstLoad || !containsRow(row, this.rows)) {
                // The added record is the request's own object, so these fields are cleared on the
                // request's item as well.
                row.session = "";
                row.owner = "";
                row.group = "";
                row.role = "";
                row.platform = "";
                row.model = "";

                this.rows.add(row);

                this.datastoreChoices = new ArrayList();
                this.vmChoices = new ArrayList();
                this.priorityChoices = new ArrayList();
                this.durationChoices = new ArrayList();

                // A key already present keeps its lists; only new keys get the fresh ones.
                if (this.datastoreChoicesByKey.get(ReplicationPanel.rowKey(row)) == null) {
                    this.datastoreChoicesByKey.put(ReplicationPanel.rowKey(row),
                            this.datastoreChoices);
                }
                if (this.vmChoicesByKey.get(ReplicationPanel.rowKey(row)) == null) {
                    this.vmChoicesByKey.put(ReplicationPanel.rowKey(row),
                            this.vmChoices);
                }
                if (this.priorityChoicesByKey.get(ReplicationPanel.rowKey(row)) == null) {
                    this.priorityChoicesByKey.put(ReplicationPanel.rowKey(row),
                            this.priorityChoices);
                }
                if (this.durationChoicesByKey.get(ReplicationPanel.rowKey(row)) == null) {
                    this.durationChoicesByKey.put(ReplicationPanel.rowKey(row),
                            this.durationChoices);
                }
            }
        }
        
        if (this.firstLoad == false) {
            // Walks backward so a removal does not shift rows still to be visited.
            for (int i = this.rows.size() - 1; i >= 0; i--) {
                UserRecord2 row = (UserRecord2) this.rows.get(i);
                if (!containsRow(row, this.request.requestItems)) {
                    this.rows.remove(row);
                }
            }
        }
    }

    // e.g. title "db" and size 5 give "db:5".
    static String rowKey(UserRecord2 row) {
        return row.title + ":" + row.size;
    }

    // first choice by default; a value already set on the record wins for the VM and priority columns
    String choiceValue(UserRecord2 record, ArrayList choices, int column) {
        String value = "";
        if (choices.size() > 0) {
            value = (String) choices.get(0);
        }
        // Record values are checked after the default, so e.g. choices [a, b] with owner x give x
        // for column 4 and a for column 6; a null choices list throws.
        if (column == 4 && record.owner != null && !record.owner.isEmpty()) {
            value = record.owner;
        } else if (column == 5 && record.session != null && !record.session.isEmpty()) {
            value = record.session;
        }
        return value;
    }

    private JPanel contentPanel;
    private JScrollPane scrollPane;
    // The ComboColumnTable built in the constructor; every row index it reports is a view index.
    private JTable table;
}
