/*
 * Shows replicated machines fetched from the server in two tables, and starts replication or
 * restore tasks for the rows the user checks. Data flows from loadData, which fills the source
 * combo once and the port combo through initialize, into loadReplications. Its records go to
 * filterRows, which merges them with previousReplications, queuedRows and doneRows and splits them
 * by status string into primaryRows and secondaryRows for the two MachineList models. The
 * connected flag is shared by the fetches in loadData, initialize and loadReplications: once a
 * reply carries a message it turns false and those fetches are skipped. The static methods that
 * take the dialog and an event run reload, close, refresh and task-start steps on it, and choose
 * answers edits of the generation and action columns.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.AccountMessage;
import app.userapi.BookRecord;
import app.userapi.CustomerRecord;
import app.userapi.ExtendedRecord2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public final class VmReplicationDialog extends QueuedDialog
        implements ValueChooser {

    /**
     * Fetches the replication records for source s and port d, stores them in allReplications and
     * returns filterRows(s). The server call runs only while connected; otherwise the records
     * already stored are filtered again. Each new record is matched against the previous fetch
     * before allReplications is replaced, so that matching has to stay ahead of the replacement
     * further down.
     */
    private List loadReplications(String s, String d) {
        AccountMessage b = null;
        if (connected) {
            b = new AccountMessage();
            b.phone = UserSession.getSessionId();
            // "All" means no source filter. The substitution happens only inside this connected
            // branch, so a disconnected call passes s unchanged to filterRows.
            if (s.compareTo("All") == 0) {
                s = "";
            }
            // An empty value leaves the field unset, so the request is not narrowed by it.
            if (!s.isEmpty()) {
                b.userName = s;
            }
            if (!d.isEmpty()) {
                b.email = d;
            }
            // A fresh list on every call, so a reply with a message ends with an empty list, and
            // that empty list then replaces allReplications.
            filteredReplications = new ArrayList();
            try {
                apiClient.execute(b, AccountMessage.DESCRIPTOR);
                // A reply carrying a message marks the dialog disconnected, which stops later
                // server calls in loadData, initialize and loadReplications.
                if (Dialogs.hasMessage(b)) {
                    connected = false;
                } else {
                    CustomerRecord m;
                    if (b.responseItems.size() > 0) {
                        for (int i = 0; i < b.responseItems.size(); i++) {
                            m = (CustomerRecord) b.responseItems.get(i);
                            // An empty firstName is filled from size, minus 100000 when size is
                            // above it: size 100250 gives "250", size 5000 gives "5000", and a
                            // size of exactly 100000 stays "100000".
                            if (m.firstName.isEmpty()) {
                                m.firstName
                                        = (m.size
                                                > 100000L) ? Long.toString(m.size
                                                - 100000L) : Long.toString(m.size);
                            }
                            m.active = true;
                            // Keeps phone and birthDate from the earlier copy of the same machine.
                            // A match needs equal size, lastName, postalCode and region.
                            CustomerRecord match = findMatching(allReplications, m);
                            if (match != null) {
                                m.phone = match.phone;
                                m.birthDate = match.birthDate;
                            }
                            filteredReplications.add(m);
                        }
                    }
                }
                // Runs only after every new record has been matched against the old list. On
                // IOException or ApiException this step is skipped, and allReplications keeps the
                // previous records.
                allReplications.clear();
                allReplications = filteredReplications;
            } catch (IOException ex) {
                Logger.getLogger(VmReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ApiException ex) {
                Logger.getLogger(VmReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return filterRows(s);
    }

    /*------------ Properties ------------*/
    MachineList primaryModel;
    /**
     * Table models: primaryModel holds rows with status "0", "Failover", "Failover Running" or
     * "2", and secondaryModel holds every other row, as split by filterRows and set in loadData
     * and reloadModels.
     */
    MachineList secondaryModel;
    private ArrayList historyEntries;
    /**
     * Distinct client names already added to the source combo, used to skip duplicates while
     * loadData fills it.
     */
    private ArrayList sourceNames;
    /**
     * Ports already in the port combo for the selected source; initialize clears it and refills it
     * together with the combo.
     */
    private ArrayList targetNames;
    /**
     * Every BookRecord of the last source fetch, scanned by initialize to find the ports of one
     * client.
     */
    private ArrayList connectionEntries;
    private MessageDialog optionsPanel = null;
    /**
     * TableSorter wrappers that loadData installs as the tables' models, replacing them on each
     * call.
     */
    private TableSorter primarySorter;
    private TableSorter secondarySorter;
    /**
     * Records of the latest fetch; loadReplications matches new records against them to carry
     * phone and birthDate over.
     */
    private List allReplications;
    private List filteredReplications;
    /**
     * Records from an earlier state. filterRows hides a fetched record whose match here has the
     * same country, and removes the match once its country differs.
     */
    public List previousReplications;
    private List primaryRows;
    private List secondaryRows;
    /**
     * filterRows adds rows from queuedRows to the primary table and rows from doneRows to the
     * secondary table after the fetched rows, whatever their status. access$1100 starts no task
     * for a row that already has a match in them.
     */
    public List queuedRows;
    public List doneRows;
    Frame parentFrame;
    /**
     * Executes every server request; each request object is read back afterwards for its reply
     * items or message.
     */
    protected final ApiManager apiClient;
    /**
     * Receives the sub-dialogs this one opens: enqueue before show, cancel after show returns.
     */
    PendingActionQueue dialogHost;
    /*------------ Model Fields ------------*/
    int primaryMode = 2;
    int secondaryMode = 2;
    /**
     * Column 8 of each table, set in loadData. applyRenderer needs them, so it must not run before
     * loadData has set up the tables while connected.
     */
    private TableColumn primaryActionColumn;
    private TableColumn secondaryActionColumn;
    /*------------ State Variables ------------*/
    public boolean connected = true;
    /**
     * Source and port filters taken from the combos by reloadModels, where an empty string means
     * no filter. loadData passes them to loadReplications, so the first load runs unfiltered.
     */
    private String selectedSource = "";
    private String selectedTarget = "";

    static {
        Color black = Color.BLACK;
        Color blue = Color.BLUE;
    }

    private FlatButton closeButton;
    private FlatButton refreshButton;
    private FlatButton triggerButton;
    private JComboBox sourceCombo;
    private JComboBox targetCombo;
    private JScrollPane primaryScroll;
    private JScrollPane secondaryScroll;
    private JLabel selectClientLabel;
    private JLabel failoverLabel;
    private JLabel failbackLabel;
    private JLabel portLabel;
    private JPanel filterPanel;
    JTable secondaryTable;
    JTable primaryTable;

    /**
     * Builds the components and both layouts, then creates the shared lists before calling
     * loadData. They must exist first, because loadData reaches filterRows and findMatching, which
     * read them.
     */
    public VmReplicationDialog(Frame libAssIds,
            ApiManager jslib, PendingActionQueue ass) {
        super(libAssIds, true);
        this.parentFrame = libAssIds;
        this.apiClient = jslib;
        this.dialogHost = ass;
        new ArrayList();
        primaryModel = new MachineList(this);
        secondaryModel = new MachineList(this);
        primaryScroll = new JScrollPane();
        primaryTable = new PlainTable(this);
        filterPanel = new JPanel();
        selectClientLabel = new JLabel();
        sourceCombo = new JComboBox();
        portLabel = new JLabel();
        targetCombo = new JComboBox();
        closeButton = new FlatButton();
        refreshButton = new FlatButton();
        secondaryScroll = new JScrollPane();
        // The secondary table receives its model only in loadData, when a TableSorter wraps
        // secondaryModel; the primary one gets primaryModel right away and is rewrapped there.
        secondaryTable = new ConfigTable(this);
        triggerButton = new FlatButton();
        failoverLabel = new JLabel();
        failbackLabel = new JLabel();
        primaryScroll.setMinimumSize(new Dimension(25, 300));
        primaryScroll.setPreferredSize(new Dimension(452, 300));
        primaryTable.setModel(primaryModel);
        // The column widths stay as set and the table scrolls sideways.
        primaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        primaryTable.setRowHeight(27);
        primaryScroll.setViewportView(primaryTable);
        // Every label and button text comes from this bundle; a missing key makes getString throw
        // MissingResourceException while the dialog is being constructed.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        filterPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialog.vmrconfig.location.panel.filter.title")));
        filterPanel.setToolTipText("");
        selectClientLabel.setText(bundle.getString("dialog.vmrconfig.select_dsclient"));
        sourceCombo.setMinimumSize(new Dimension(100, 20));
        sourceCombo.setPreferredSize(new Dimension(100, 20));
        sourceCombo.addPopupMenuListener(new AqClosure2(this));
        sourceCombo.addActionListener(new AqClosure3(this));
        portLabel.setText(bundle.getString("dialogs.vmrconfig.sourcedsclientport"));
        targetCombo.setMinimumSize(new Dimension(100, 20));
        targetCombo.setPreferredSize(new Dimension(100, 20));
        targetCombo.addPopupMenuListener(new AqClosure4(this));
        GroupLayout groupLayout = new GroupLayout(filterPanel);
        filterPanel.setLayout(groupLayout);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addComponent(selectClientLabel).addGap(18, 18, 18).addComponent(sourceCombo, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).addGap(110, 110, 110).addComponent(portLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(targetCombo, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(selectClientLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(sourceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(targetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(portLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)).addContainerGap(12, Short.MAX_VALUE)));
        closeButton.setIcon(PictureIcons.cancelIcon);
        closeButton.setText(bundle.getString("button.close "));
        closeButton.addActionListener(new AqClosure5(this));
        refreshButton.setIcon(PictureIcons.refreshIcon);
        refreshButton.setText(bundle.getString("button.refresh.r"));
        refreshButton.addActionListener(new AqClosure6(this));
        secondaryScroll.setMinimumSize(new Dimension(25, 300));
        secondaryScroll.setPreferredSize(new Dimension(452, 300));
        secondaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        secondaryTable.setRowHeight(27);
        secondaryScroll.setViewportView(secondaryTable);
        triggerButton.setIcon(PictureIcons.okIcon);
        triggerButton.setText(bundle.getString("button.trigger"));
        triggerButton.addActionListener(new AqClosure7(this));
        failoverLabel.setText(bundle.getString("dialog.vmrconfig.showreplicatedmachine.failover"));
        failbackLabel.setText(bundle.getString("dialog.vmrconfig.showreplicatedmachine.failback"));
        GroupLayout groupLayout2 = new GroupLayout(getContentPane());
        getContentPane().setLayout(groupLayout2);
        groupLayout2.setHorizontalGroup(
                groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout2.createSequentialGroup().addContainerGap().addGroup(groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(filterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(secondaryScroll, GroupLayout.DEFAULT_SIZE, 1432, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, groupLayout2.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(triggerButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)).addComponent(primaryScroll, GroupLayout.DEFAULT_SIZE, 1432, Short.MAX_VALUE).addGroup(groupLayout2.createSequentialGroup().addGap(10, 10, 10).addComponent(failoverLabel).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()).addGroup(groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout2.createSequentialGroup().addGap(20, 20, 20).addComponent(failbackLabel).addContainerGap(1306, Short.MAX_VALUE))));
        groupLayout2.setVerticalGroup(
                groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout2.createSequentialGroup().addContainerGap().addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(failoverLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(primaryScroll, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE).addGap(44, 44, 44).addComponent(secondaryScroll, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(groupLayout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(triggerButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, groupLayout2.createSequentialGroup().addContainerGap(372, Short.MAX_VALUE).addComponent(failbackLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addGap(272, 272, 272))));
        filterPanel.getAccessibleContext().setAccessibleName("");
        // Sizes the dialog from the preferred sizes set above, before any rows are loaded.
        pack();
        previousReplications = new ArrayList();
        queuedRows = new ArrayList();
        doneRows = new ArrayList();
        allReplications = new ArrayList();
        loadData();
    }

    /**
     * Refills the port combo with the distinct, non-empty ports of the selected source. When the
     * source is "All", the combo stays empty. It needs targetNames and connectionEntries, which
     * loadData sets, and does nothing while no source is selected.
     */
    final void initialize() {
        // Both checks guard the toString call on the selection and the lists, which stay null
        // until loadData's source fetch succeeds.
        if (connected && sourceCombo.getSelectedItem() != null) {
            // Clearing targetNames along with the combo keeps the duplicate check in step with the
            // combo's items.
            targetNames.clear();
            String site = sourceCombo.getSelectedItem().toString();
            targetCombo.removeAllItems();
            if (site.compareTo("All") != 0) {
                for (int i = 0; i < connectionEntries.size(); i++) {
                    BookRecord replication = (BookRecord) connectionEntries.get(i);
                    if (site.compareTo(replication.clientName) == 0) {
                        // A repeated or empty port is not added again: entries A/9000, A/9000 and
                        // A/"" for client A give a single item, 9000.
                        if (!targetNames.contains(replication.port)
                                && !replication.port.isEmpty()) {
                            targetNames.add(replication.port);
                            ComboItem customer = new ComboItem(replication.port, 1L);
                            targetCombo.addItem(customer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the last entry equal on size, lastName, postalCode and region, or
     * null. Each comparison throws if one of those strings is null.
     */
    private static CustomerRecord findMatching(List networks, CustomerRecord target) {
        CustomerRecord match = null;
        for (int i = 0; i < networks.size(); i++) {
            CustomerRecord candidate = (CustomerRecord) networks.get(i);
            if (target.size == candidate.size) {
                if ((target.lastName.compareTo(candidate.lastName) == 0)
                        && (target.postalCode.compareTo(candidate.postalCode) == 0)
                        && (target.region.compareTo(candidate.region) == 0)) {
                    match = candidate;
                }
            }
        }
        return match;
    }

    /**
     * Builds the rows to show from allReplications, splits them between primaryRows and
     * secondaryRows by the country string, and then appends the matching queued and done rows. The
     * returned list holds every row placed in either table. Example: a fetched record whose
     * previous copy had country "2" and now has "3" removes that copy from queuedRows and
     * previousReplications and appears in secondaryRows.
     */
    private List filterRows(String group) {
        List afterRows = new ArrayList();
        for (int i = 0; i < allReplications.size(); i++) {
            CustomerRecord a = (CustomerRecord) allReplications.get(i);
            CustomerRecord b = findMatching(previousReplications, a);
            // A fetched record whose previous copy has the same country is not shown as fetched;
            // only a change of country lets it through and retires the previous copy.
            if (b != null) {
                if (b.country.compareTo(a.country) != 0) {
                    // The previous status decides which list held the copy: "2" and "Failover
                    // Running" rows are removed from queuedRows, and rows with any other status
                    // are removed from doneRows.
                    if (b.country.compareTo("2") == 0
                            || b.country.compareTo("Failover Running") == 0) {
                        queuedRows.remove(b);
                        previousReplications.remove(b);
                    } else {
                        doneRows.remove(b);
                        previousReplications.remove(b);
                    }
                    afterRows.add(a);
                }
            } else {
                afterRows.add(a);
            }
        }
        // Rebuilt on every call, replacing the lists from the last call.
        primaryRows = new ArrayList();
        secondaryRows = new ArrayList();
        for (int i = 0; i < afterRows.size(); i++) {
            CustomerRecord a = (CustomerRecord) afterRows.get(i);
            // applyRenderer uses the same four status strings to pick a table; any other value,
            // "1" for example, lands in secondaryRows.
            if (a.country.compareTo("0") == 0
                    || a.country.compareTo("Failover") == 0
                    || a.country.compareTo("Failover Running") == 0
                    || a.country.compareTo("2") == 0) {
                primaryRows.add(a);
            } else {
                secondaryRows.add(a);
            }
        }
        // Queued and done rows are added after the fetched rows. With an empty group all of them
        // are added; otherwise only those whose lastName equals group. They are also appended to
        // afterRows, so the returned list includes them.
        for (int i = 0; i < queuedRows.size(); i++) {
            CustomerRecord a = (CustomerRecord) queuedRows.get(i);
            if (group.compareTo("") == 0
                    || ((group.compareTo("") != 0)
                    && (a.lastName.compareTo(group) == 0))) {
                primaryRows.add(a);
                afterRows.add(a);
            }
        }
        for (int i = 0; i < doneRows.size(); i++) {
            CustomerRecord a = (CustomerRecord) doneRows.get(i);
            if (group.compareTo("") == 0
                    || ((group.compareTo("") != 0)
                    && (a.lastName.compareTo(group) == 0))) {
                secondaryRows.add(a);
                afterRows.add(a);
            }
        }
        return afterRows;
    }

    /*
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     * ------------- Renderer/Editor Factory ----------------------------
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     */
    private ButtonCellEditor createRenderer(String label, Color color,
            MachineList model, VmReplicationDialog dialog) {
        ButtonCellEditor renderer = new ButtonCellEditor(label);
        RowActionListener listener = new RowActionListener(this, model, dialog);
        renderer.addListener(listener);
        return renderer;
    }

    /**
     * Installs a fresh button renderer and editor on the action column of the table that holds
     * rows of the given status, using the same four status strings as filterRows. One
     * ButtonCellEditor serves as both renderer and editor, and its listener is bound to the
     * matching model. The action columns are set in loadData, so this needs loadData to have run
     * while connected.
     */
    public final void applyRenderer(String label, Color color, boolean flag, String status) {
        if (status.compareTo("Failover") == 0
                || status.compareTo("0") == 0
                || status.compareTo("2") == 0
                || status.compareTo("Failover Running") == 0) {
            ButtonCellEditor renderer = createRenderer(label, color, primaryModel, this);
            primaryActionColumn.setCellRenderer(renderer);
            primaryActionColumn.setCellEditor(renderer);
        } else {
            ButtonCellEditor renderer = createRenderer(label, color, secondaryModel, this);
            secondaryActionColumn.setCellRenderer(renderer);
            secondaryActionColumn.setCellEditor(renderer);
        }
    }

    /*
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     * ------------- Data Loading ---------------------------------------
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     */
    final void loadData() {
        if (connected) {
            VmReplicationDialog dialog = this;
            ExtendedRecord2 request = new ExtendedRecord2();
            // An empty combo is the only trigger for the source fetch; once it is filled, later
            // calls keep the existing sources.
            if (dialog.sourceCombo.getItemCount() == 0) {
                try {
                    request.createdAt = 2L;
                    request.city = UserSession.getSessionId();
                    dialog.apiClient.execute(request, ExtendedRecord2.TYPE_NINE);
                    if (Dialogs.hasMessage(request)) {
                        dialog.connected = false;
                    } else {
                        dialog.connectionEntries = new ArrayList();
                        dialog.sourceNames = new ArrayList();
                        dialog.targetNames = new ArrayList();
                        // "All" is added only when the reply has entries. With no entries the
                        // combo stays empty, and initialize then leaves the port combo as it is.
                        if (request.responseItems.size() > 0) {
                            ComboItem siteCombo = new ComboItem("All", 1L);
                            try {
                                dialog.sourceCombo.addItem(siteCombo);
                            } catch (Exception ex) {
                            	ExceptionHandler.handle(ex);
                            }
                            for (int i = 0; i < request.responseItems.size(); i++) {
                                BookRecord c = (BookRecord) request.responseItems.get(i);
                                dialog.connectionEntries.add(c);
                                // Each client name enters the combo once even when it appears in
                                // several entries, while connectionEntries keeps every entry for
                                // the port lookup.
                                if (!dialog.sourceNames.contains(c.clientName)) {
                                    dialog.sourceNames.add(c.clientName);
                                    ComboItem s = new ComboItem(c.clientName, 1L);
                                    dialog.sourceCombo.addItem(s);
                                }
                            }
                        }
                    }
                } catch (IOException ex) {
                    Logger.getLogger(VmReplicationDialog.class.getName()).log(
                            Level.SEVERE, null, ex);
                } catch (ApiException ex) {
                    Logger.getLogger(VmReplicationDialog.class.getName()).log(
                            Level.SEVERE, null, ex);
                } catch (Exception ex) {
                	ExceptionHandler.handle(ex);
                }
            }
            // Runs even when the fetch failed; initialize itself returns at once when connected is
            // false or no source is selected.
            dialog.initialize();
        }
        // Checked again because the fetch above may have cleared connected.
        if (connected) {
            /* ---- Primary Machine Table Setup ---- */
            primaryTable.getTableHeader().setReorderingAllowed(false);
            primarySorter = new TableSorter(primaryModel);
            primaryTable.setModel(primarySorter);

            // Columns 0 to 8 must exist both in the model and in MachineList.columnWidths, or this
            // throws.
            for (int i = 0; i <= 8; i++) {
                setColumnWidth(i, primaryTable);
            }
            // Column 0 holds the check boxes. Its header check box gets a SelectAllItemListener
            // bound to this table, and the boolean passed is true here and false for the secondary
            // table.
            TableColumn selectCol = primaryTable.getColumnModel().getColumn(0);
            selectCol.setCellEditor(new SelectCellEditor(this));
            selectCol.setCellRenderer(new SelectCellRenderer(this));
            SelectAllItemListener listener = new SelectAllItemListener(this, primaryTable);
            HeaderCheckBox headerCheckBox = new HeaderCheckBox(this, listener,
                    new JCheckBox("CheckBox"), true);
            selectCol.setHeaderRenderer(headerCheckBox);

            // Kept for applyRenderer, which replaces this column's renderer and editor.
            primaryActionColumn = primaryTable.getColumnModel().getColumn(8);

            TableColumn generationCol = primaryTable.getColumnModel().getColumn(7);
            ContinuousGlobalCellEditor globalCellEditor = new ContinuousGlobalCellEditor(this);
            generationCol.setCellEditor(globalCellEditor);
            // The editor is read back from the column so that its text field can be made read-only
            // in the primary table; the secondary table's generation field is left as the editor
            // creates it.
            ContinuousGlobalCellEditor editor = (ContinuousGlobalCellEditor) generationCol.getCellEditor();
            editor.getTextField().setEditable(false);

            SelectedRowListener rowListener = new SelectedRowListener(this, primaryTable);
            primaryTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            primaryTable.getSelectionModel().addListSelectionListener((rowListener));
            // Registered on both the row and the column selection model, so the listener hears a
            // change of either the selected row or the selected column.
            primaryTable.getColumnModel().getSelectionModel().addListSelectionListener((rowListener));

            /* ---- Secondary Machine Table Setup ---- */
            secondaryTable.getTableHeader().setReorderingAllowed(false);
            secondarySorter = new TableSorter(secondaryModel);
            secondaryTable.setModel(secondarySorter);

            for (int i = 0; i <= 8; i++) {
                setColumnWidth(i, secondaryTable);
            }
            TableColumn selectCol2 = secondaryTable.getColumnModel().getColumn(0);
            selectCol2.setCellEditor(new SelectCellEditor(this));
            selectCol2.setCellRenderer(new SelectCellRenderer(this));
            SelectAllItemListener listener2 = new SelectAllItemListener(this, secondaryTable);
            HeaderCheckBox headerCheckBox2 = new HeaderCheckBox(
                    this, listener2,
                    new JCheckBox("CheckBox"), false);
            selectCol2.setHeaderRenderer(headerCheckBox2);

            secondaryActionColumn = secondaryTable.getColumnModel().getColumn(8);

            TableColumn generationCol2 = secondaryTable.getColumnModel().getColumn(7);
            ContinuousGlobalCellEditor globalCellEditor2 = new ContinuousGlobalCellEditor(this);
            generationCol2.setCellEditor(globalCellEditor2);

            SelectedRowListener rowList2 = new SelectedRowListener(this, secondaryTable);
            secondaryTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
            secondaryTable.getSelectionModel().addListSelectionListener(
                    (rowList2));
            secondaryTable.getColumnModel().getSelectionModel().addListSelectionListener(
                    (rowList2));
            /* ---- Load Data & Configure Sorters ---- */
            loadReplications(selectedSource, selectedTarget);
            primaryModel.setRows(primaryRows);
            secondaryModel.setRows(secondaryRows);
            // A TableRowSorter over each model becomes the table's row sorter. Columns 1 to 8 are
            // made unsortable, so only column 0 can be sorted through it, and the null row filter
            // keeps every row visible.
            TableRowSorter secondarySorter = new TableRowSorter(primaryModel);
            TableRowSorter secondarySorter2 = new TableRowSorter(secondaryModel);
            for (int i = 1; i <= 8; i++) {
                secondarySorter.setSortable(i, false);
                secondarySorter2.setSortable(i, false);
            }
            secondarySorter.setRowFilter(null);
            secondarySorter2.setRowFilter(null);
            primaryTable.setRowSorter(secondarySorter);
            secondaryTable.setRowSorter(secondarySorter2);

            refreshButton.setVisible(true);
        }
    }

    @SuppressWarnings("unused")
    public final void onWindowChanged(boolean b) {
    }

    /**
     * Asks the server for the history of the machine in the given row, keyed by columns 5 and 6,
     * and turns each record into a VmItem. Version and size are each raised by one: version 3 and
     * size 4 become 4 and 5, and a size of -1 becomes 0, which buildTree skips. On a server
     * message the error is reported and the list stays empty. The result is sorted in reverse of
     * VmItem's natural order and also kept in historyEntries.
     */
    private List loadHistory(int selectedRow) {
        historyEntries = new ArrayList();
        AccountMessage b = new AccountMessage();
        // Read through the table's view, so selectedRow is a view index here.
        b.lastName = primaryTable.getValueAt(selectedRow, 5).toString();
        b.firstName = primaryTable.getValueAt(selectedRow, 6).toString();
        b.phone = UserSession.getSessionId();
        try {
            apiClient.execute(b, AccountMessage.SECOND_DESCRIPTOR);
            if (Dialogs.hasMessage(b)) {
                Dialogs.reportError(this, b);
            } else {
                CustomerRecord m;
                for (int i = 0; i < b.responseItems.size(); i++) {
                    m = (CustomerRecord) b.responseItems.get(i);
                    VmItem mh = new VmItem();
                    mh.name = m.birthDate.toString();
                    mh.date = m.birthDate;
                    mh.version = m.version + 1L;
                    // The cast binds before the addition, so size is truncated to int and then
                    // incremented.
                    mh.size = (int) m.size + 1;
                    mh.deleted = m.deleted;
                    historyEntries.add(mh);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(VmReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(VmReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        Collections.sort(historyEntries, Collections.reverseOrder());
        return historyEntries;
    }

    /*
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     * ------------- Tree Building -------------------------------------
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     */
    private MachineEntry findNode(MachineEntry node, int size) {
        if (node.priority == size) {
            return node;
        }
        for (MachineEntry child : (List<MachineEntry>) node.children) {
            MachineEntry found = findNode(child, size);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Turns the row's history into a tree under a placeholder root and returns the root's
     * children. Items are ordered by the AqClosure comparator and entries with size 0 are skipped.
     * Each remaining entry goes to MachineEntry.access$000 with the node findNode returns for its
     * size, and is left out when none is found. After the last item, a deleted row also gets the
     * loadRelated entries, each paired with the node whose priority equals the highest version
     * seen.
     */
    private List<MachineEntry> buildTree(int selectedRow) {
        List hostEntries = loadHistory(selectedRow);
        List sorted = new ArrayList();
        List libraryEntries = new ArrayList();
        for (VmItem hostEntry : (List<VmItem>) hostEntries) {
            VmItem mh = hostEntry;
            LibraryEntry lm = new LibraryEntry(mh.name, mh.date, mh.version, mh.size);
            sorted.add(mh);
            libraryEntries.add(lm);
        }
        MachineEntry root = new MachineEntry("", 1, 0, new Date(), false);
        Collections.sort(sorted, new AqClosure(this));
        int last = 0;
        for (int i = 0; i < sorted.size(); i++) {
            VmItem b = (VmItem) sorted.get(i);
            if (b.size == 0) {
                continue;
            }
            MachineEntry current = new MachineEntry(b.name, (int) b.version, b.size, b.date, b.deleted);
            MachineEntry parent = findNode(root, b.size);
            if (parent != null) {
                MachineEntry.access$000(parent, current);
            }
            // Tracks the highest version among the items not skipped: versions 2, 5 and 3 leave 5.
            if (last < (int) b.version) {
                last = (int) b.version;
            }
            // The related entries are handled only at the last index, so an empty history, or one
            // whose last item has size 0, never adds them.
            if (i == sorted.size() - 1) {
                if (primaryModel.getSettingAt(selectedRow).deleted) {
                    List otherBackups = loadRelated(selectedRow);
                    for (int j = 0; j < otherBackups.size(); j++) {
                        VmItem related = (VmItem) otherBackups.get(j);
                        if (related.size == 0) {
                            continue;
                        }
                        MachineEntry relatedEntry = new MachineEntry(related.name, (int) related.version, (int) last, related.date, related.deleted);
                        parent = findNode(root, (int) last);
                        if (parent != null) {
                            MachineEntry.access$000(parent, relatedEntry);
                        }
                    }
                }
            }
        }
        return root.children;
    }

    /**
     * Same conversion and ordering as loadHistory, but with THIRD_DESCRIPTOR. Columns 5 and 6 are
     * read from primaryModel directly rather than through the table, so selectedRow is used as a
     * model index here.
     */
    private List loadRelated(int selectedRow) {
        AccountMessage b = null;
        ArrayList<VmItem> backups = new ArrayList<>();
        b = new AccountMessage();
        b.lastName = primaryModel.getValueAt(selectedRow, 5).toString();
        b.firstName = primaryModel.getValueAt(selectedRow, 6).toString();
        b.phone = UserSession.getSessionId();
        try {
            apiClient.execute(b, AccountMessage.THIRD_DESCRIPTOR);
            if (Dialogs.hasMessage(b)) {
                Dialogs.reportError(this, b);
            } else {
                CustomerRecord m;
                for (int i = 0; i < b.responseItems.size(); i++) {
                    m = (CustomerRecord) b.responseItems.get(i);
                    VmItem mh = new VmItem();
                    mh.name = m.birthDate.toString();
                    mh.date = m.birthDate;
                    mh.version = m.version + 1L;
                    mh.size = (int) m.size + 1;
                    mh.deleted = m.deleted;
                    backups.add(mh);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(VmReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(VmReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        Collections.sort(backups, Collections.reverseOrder());
        return backups;
    }

    /**
     * Lets the user pick a generation for the row from a tree dialog. Returns the chosen
     * generation, the unchanged cellValue, or null when column 7 of the row is empty. Choosing a
     * node writes its generation into column 7 and copies its state into the row. A close with
     * result 1 and an empty path restores cellValue and reopens the cell editor with the selection
     * starting at 0. Any exception is handled, and cellValue is returned.
     */
    private String chooseGeneration(String cellValue, int row) {
        String frGeneration = cellValue;
        try {
            Object primary = primaryTable.getValueAt(row, 7);
            if ((primary == null) || (primary.toString().equals(""))) {
                String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
                String NoGeneration = Messages.getString(
                        "dialogs.restore.panel.VMwareVADP.NoGeneration");
                Dialogs.showDialog(this, NoGeneration, title, 0);
                return null;
            }
            List<MachineEntry> lBackups = null;
            ApiManager lnt = this.apiClient;
            String title1 = primaryTable.getValueAt(row, 6).toString();
            // The machine name is the text after the last slash of column 6: "dc1/vms/web01" gives
            // "web01". With no slash, lastIndexOf returns -1, so the whole string is kept.
            int j = title1.lastIndexOf("/", title1.length()) + 1;
            String VMName = title1.subSequence(j, title1.length()).toString();
            lBackups = buildTree(row);
            ReplicationTreeDialog restorePanel = new ReplicationTreeDialog(this, lnt, VMName, lBackups, true);
            Point location = GuiUtils.getCenteredLocation(this, restorePanel);
            restorePanel.setLocation(location);
            // The tree dialog is queued with dialogHost only when a parent frame exists, and is
            // taken off again once show returns.
            if (this.parentFrame != null) {
                dialogHost.enqueue(restorePanel);
            }
            restorePanel.show();
            if (this.parentFrame != null) {
                dialogHost.cancel(restorePanel);
            }
            // closeResult 1 is the only result that changes the row; any other close returns
            // cellValue as passed in.
            if (restorePanel.closeResult == 1) {
                if (restorePanel.selectedPath.length() == 0) {
                    this.primaryModel.setValueAt(cellValue, row, 7);
                    primaryTable.editCellAt(row, 7);
                    ContinuousGlobalCellEditor generationCombo = (ContinuousGlobalCellEditor) primaryTable.getCellEditor(row, 7);
                    ShadedTextField text = generationCombo.getTextField();
                    text.setSelectionStart(0);
                    text.requestFocusInWindow();
                } else {
                    // The update event is fired after both the value write and copyRowState, so
                    // the repaint of column 7 sees both changes.
                    LibraryEntry selected = restorePanel.selection;
                    this.primaryModel.setValueAt(selected.generation, row, 7);
                    this.primaryModel.copyRowState(selected, row);
                    this.primaryModel.fireTableCellUpdated(row, 7);
                    frGeneration = selected.generation;
                }
            }
        } catch (Exception ex) {
        	ExceptionHandler.handle(ex);
        }
        return frGeneration;
    }

    /*
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     * ------------- Reload / Refresh -----------------------------------
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     */
    final MachineList reloadModels() {
        // An empty source or port combo means no filter, which avoids calling toString on null.
        selectedSource = (sourceCombo.getItemCount() == 0) ? ""
                : sourceCombo.getSelectedItem().toString();
        selectedTarget = (targetCombo.getItemCount() == 0) ? ""
                : targetCombo.getSelectedItem().toString();
        // "All" is mapped to no filter here as well, so loadReplications receives an empty source.
        if (selectedSource.compareTo("All") == 0) {
            selectedSource = "";
        }
        allReplications.clear();
        if (filteredReplications != null) {
            filteredReplications.clear();
        }
        previousReplications.clear();
        if (primaryRows != null) {
            primaryRows.clear();
        }
        if (secondaryRows != null) {
            secondaryRows.clear();
        }
        loadReplications(selectedSource, selectedTarget);
        primaryModel.setRows(primaryRows);
        secondaryModel.setRows(secondaryRows);
        return secondaryModel;
    }

    /*
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     * ------------- Layout / Utility -----------------------------------
     * ------------------------------------------------------------------
     * ------------------------------------------------------------------
     */
    private static void setColumnWidth(int columnIndex, JTable table) {
        table.getColumnModel().getColumn(columnIndex).setPreferredWidth(
                MachineList.columnWidths[columnIndex]);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.showReplicatedMachines;
    }

    @SuppressWarnings("unused")
	@Override
    public final String choose(String cellValue, int row, int column) {
        if (column == 7) {
            return chooseGeneration(cellValue, row);
        }
        if (column == 8) {
            String label = cellValue;
            if (label.compareTo("Failover") == 0) {
                VmReplicationDialog dialog = this;
                // Ends the edit of the action cell of the fail-over table.
                primaryTable.removeEditor();
            } else {
                VmReplicationDialog dialog = this;
                secondaryTable.removeEditor();
            }
            return label;
        }
        return "";
    }

    static MessageDialog access$400(VmReplicationDialog dialog) {
        return null;
    }

    /**
     * Refills the port combo for the chosen source, then reloads. reloadModels therefore reads the
     * first port added to the refilled combo, because adding to an empty default combo model
     * selects that item. A source with no ports gives an empty filter.
     */
    static void access$600(VmReplicationDialog dialog, PopupMenuEvent event) {
        dialog.initialize();
        dialog.reloadModels();
    }

    /**
     * Reloads both tables with the current combo selections.
     */
    static void access$700(VmReplicationDialog dialog, ActionEvent event) {
        dialog.reloadModels();
    }

    /**
     * Reloads both tables with the current combo selections.
     */
    static void access$800(VmReplicationDialog dialog, PopupMenuEvent event) {
        dialog.reloadModels();
    }

    static void access$900(VmReplicationDialog dialog, ActionEvent event) {
        // Hides the dialog, then disposes it, which releases its native window resources.
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Runs loadData again; it keeps the existing source combo items and sets up the tables and
     * rows anew.
     */
    static void access$1000(VmReplicationDialog dialog, ActionEvent event) {
        dialog.loadData();
        // re-apply the first row's action value so its renderer is refreshed
        if (dialog.primaryModel.rowCount > 0) {
            String action = dialog.primaryModel.getValueAt(0, 8).toString();
            dialog.primaryModel.setValueAt(action, 0, 8);
        }
        if (dialog.secondaryModel.rowCount > 0) {
            String action = dialog.secondaryModel.getValueAt(0, 8).toString();
            dialog.secondaryModel.setValueAt(action, 0, 8);
        }
    }

    /**
     * Starts a task for each checked row of both tables and clears its check mark. Primary rows
     * not already in queuedRows get a ReplicateTask, and secondary rows not in doneRows get a
     * RestoreTask once confirmed. started numbers the tasks across both tables: two replicate
     * tasks get 0 and 1, and the first restore task then gets 2.
     */
    static void access$1100(VmReplicationDialog dialog, ActionEvent event) {
        int started = 0;
        int rowCount = dialog.primaryTable.getRowCount();
        // The loop bound is the table's row count, while rows are read from primaryModel by the
        // same index.
        for (int i = 0; i < rowCount; i++) {
            CustomerRecord row = dialog.primaryModel.getSettingAt(i);
            if (row.locked) {
                row.locked = false;
                CustomerRecord queued = findMatching(dialog.queuedRows, row);
                if (queued == null) {
                    ReplicateTask task = new ReplicateTask(dialog, row, i, false, started++);
                    task.start();
                }
            }
        }
        int rowCount2 = dialog.secondaryTable.getRowCount();
        // The checked rows are gathered before any dialog opens, so the loop below works on the
        // set checked at this moment.
        List checked = new ArrayList();
        for (int i = 0; i < rowCount2; i++) {
            CustomerRecord row = dialog.secondaryModel.getSettingAt(i);
            if (row.locked) {
                checked.add(row);
            }
        }
        for (int i = 0; i < checked.size(); i++) {
            CustomerRecord row = (CustomerRecord) checked.get(i);
            row.locked = false;
            CustomerRecord done = findMatching(dialog.doneRows, row);
            if (done == null) {
                // The confirm message is formatted with the row's region.
                String message = Messages.format("dialogs.restore.ShowReplicatedMachine.Isdeleted", row.region);
                boolean confirmed;
                // When the source is unknown, a source dialog is shown instead of the confirm
                // dialog. OK in the confirm dialog means confirm.
                if (row.verified) {
                    confirmed = Dialogs.showDialog(dialog, message, "DS-User", JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
                } else {
                    ReplicationSourceDialog sourceDialog = new ReplicationSourceDialog(null, dialog.apiClient, dialog.dialogHost, row);
                    sourceDialog.setLocation(GuiUtils.getCenteredLocation(dialog.parentFrame, sourceDialog));
                    sourceDialog.setTitle(Messages.getString("dialog.newset.vmreplication.SelectVMRFBSource.pagetitle"));
                    dialog.dialogHost.enqueue(sourceDialog);
                    sourceDialog.show();
                    dialog.dialogHost.cancel(sourceDialog);
                    confirmed = sourceDialog.confirmed;
                    // apply the chosen source to the other machines of the same group
                    for (int j = 0; j < rowCount2; j++) {
                        CustomerRecord other = dialog.secondaryModel.getSettingAt(j);
                        // Here i is the index in checked, not a table row, so j != i does not
                        // reliably skip this row. The region check does skip it.
                        if (j != i && row.firstName.compareTo(other.firstName) == 0
                                && row.region.compareTo(other.region) != 0) {
                            // These copies happen whether or not the source dialog was confirmed.
                            other.department = sourceDialog.savedHost;
                            other.jobTitle = sourceDialog.savedDataStore;
                        }
                    }
                }
                // The RestoreTask receives i, the index in checked, not the table row.
                if (confirmed) {
                    RestoreTask task = new RestoreTask(dialog, row, i, false, started++, dialog);
                    task.start();
                }
            }
        }
    }

    /**
     * Runs findMatching on the given list and record.
     */
    static CustomerRecord access$1200(VmReplicationDialog dialog, List list, CustomerRecord record) {
        return findMatching(list, record);
    }

    /**
     * Sets primaryMode to 1 and returns 1.
     */
    static int access$1500(VmReplicationDialog dialog, int mode) {
        dialog.primaryMode = 1;
        return 1;
    }

    /**
     * Sets secondaryMode to 1 and returns 1.
     */
    static int access$1600(VmReplicationDialog dialog, int mode) {
        dialog.secondaryMode = 1;
        return 1;
    }
}
