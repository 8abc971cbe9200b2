/*
 * Implements a wizard page that lists the configured bridges in a combo box, loads the chosen
 * bridge's items into a tree, and lets the user build a list of items to replicate. On
 * construction, setupPanel fetches the bridge list and fills the combo. It then calls
 * loadSourceTree, which requests the bridge's records and builds the tree from them.
 * Tree-selection, add, remove, reload and combo handlers keep selectedNode, selectedPathParts,
 * selectedItems and the table in step. canGoNext sends each chosen item to the service and copies
 * the accepted ones into outputRequest. serviceApi and bridgeRecords are static, so they are
 * shared by every panel instance.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.dialogs.newset.vmreplication.VmTreeCellRenderer;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page whose state lives in fields that the event handlers below read and write, so the
 * handlers assume setupPanel has already run.
 */
public class SelectBridgeSourcePanel extends JPanel implements WizardPage {
    /**
     * Static, so each constructor call with non-null filterSettings replaces the API used by every
     * instance, including tree nodes built later.
     */
    private static ApiManager serviceApi;
    private WizardDialog dialogHost;
    private CatalogRecord outputRequest;
    private CatalogRecord sourceRequest;
    private FilterSettings filterSettings;
    /**
     * UserRecord2 entries from the KIND_L request; each one becomes one combo item in setupPanel.
     */
    private ArrayList bridges;
    /**
     * Records from the last loadSourceTree whose device is "p"; the first one names the tree root
     * and supplies the criteria that canGoNext puts in the set name.
     */
    private static ArrayList bridgeRecords;
    /**
     * Zero means no bridge has been chosen yet; only in that case does setupPanel reload the
     * bridge list.
     */
    int selectedBridgeId = 0;
    public DefaultTreeModel treeModel;
    private ReplicationListingNode rootNode;
    /**
     * Set to false when the constructor's setupPanel call fails, for example when no bridges are
     * found.
     */
    public boolean valid = true;
    TreePath selectedPath;
    /**
     * Empty unless the current tree selection is a node of operation 5; updateAddButtonState
     * enables the add button only when it is non-empty.
     */
    String selectedName = "";
    ReplicationListingNode selectedNode;
    FolderTableModel tableModel = new FolderTableModel();
    /**
     * The table shows this sorted view of tableModel, so view row indexes must be converted before
     * tableModel.getEntry is used.
     */
    TableSorter sortedModel = new TableSorter(tableModel, true);
    /**
     * Nodes from the tree root down to the last eligible selection; access$300 joins them into the
     * item's path.
     */
    Object[] selectedPathParts;
    /**
     * Backing list of the table, created fresh by each setupPanel call; tableModel.setEntries is
     * called after every change so the table follows it.
     */
    ArrayList selectedItems;
    /**
     * userId and authMode are overwritten by each "p" record in loadSourceTree, so the last such
     * record decides what authenticate checks.
     */
    private long userId;
    private String authMode = "n";
    private JButton addButton;
    private JButton reloadButton;
    private JButton removeButton;
    JComboBox bridgeCombo;
    private JLabel selectedItemsLabel;
    private JLabel bridgeLabel;
    private JPanel rootPanel;
    private JPanel tablePanel;
    private JPanel sourcePanel;
    private JScrollPane tableScroll;
    public JScrollPane treeScroll;
    JTable selectedTable;
    public JTree sourceTree;

    /**
     * Builds only the widgets; serviceApi, dialogHost and the request records stay unset and
     * setupPanel is not run.
     */
    public SelectBridgeSourcePanel() {
        new ReentryGuard();
        new ReentryGuard();
        new HashMap<>();
        initComponents();
    }

    /**
     * initComponents must come first because setupPanel fills the combo, tree and table it
     * creates. A null filterSettings returns before anything else is stored, which leaves
     * dialogHost null.
     */
    public SelectBridgeSourcePanel(FilterSettings filterSettings, ApiManager serviceApi1, CatalogRecord outRequestData, CatalogRecord inRequestData, WizardDialog dialogHost) {
        new ReentryGuard();
        new ReentryGuard();
        new HashMap<>();
        initComponents();
        this.filterSettings = filterSettings;
        if (filterSettings == null) {
            return;
        }
        serviceApi = serviceApi1;
        this.dialogHost = dialogHost;
        outputRequest = outRequestData;
        sourceRequest = inRequestData;

        if (!setupPanel()) {
            valid = false;
            return;
        }
    }

    @Override
    public final String getTitle() {
        return HelpTopics.contRepSelBridgeEsxi;
    }

    /**
     * selectedName is set by the tree selection handler access$500, which calls this after every
     * non-null selection change.
     */
    final void updateAddButtonState() {
        if (selectedName.isEmpty()) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    /**
     * Returns false only when the bridge list cannot be loaded; the first bridge becomes current,
     * and the source tree and selected-items table are (re)initialised. Because it replaces
     * selectedItems, every call drops the items chosen so far.
     */
    final boolean setupPanel() {
        if (selectedBridgeId == 0) {
            // loadBridgeList returns false both on a service error and on an empty list, so either
            // case ends setup here.
            if (!loadBridgeList()) {
                return false;
            }

            bridgeCombo.removeAllItems();
            if (bridges.size() > 0) {
                NamedValue item;
                for (int i = 0; i < bridges.size(); i++) {
                    item = new NamedValue((UserRecord2) bridges.get(i));
                    bridgeCombo.addItem(new ComboItem(item.name, item.value));
                }

                // A JComboBox selects the first item added to an empty model, so this is the first
                // bridge's value.
                selectedBridgeId = (int) ((ComboItem) bridgeCombo.getSelectedItem()).getValue();
            } else {
                sourceTree.setVisible(false);
            }
        }

        // Must run after the combo is filled, since loadSourceTree reads the combo's selected
        // item.
        loadSourceTree();
        updateAddButtonState();

        // Keeps the add button disabled after setup until the user makes a new eligible tree
        // selection.
        addButton.setEnabled(false);

        selectedItems = new ArrayList();
        // Long columns go through ZeroTextNumberRenderer; the header is given a very wide
        // preferred size with a height of 16.
        selectedTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
        selectedTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectedTable.getTableHeader().setPreferredSize(new Dimension(32000, 16));
        // Sorts the view by column 1 before the model is installed on the table.
        this.sortedModel.sortByColumn(1);
        selectedTable.getSelectionModel().addListSelectionListener(new JClosure(this));

        // Replaces the raw tableModel set in initComponents with the sorted view, and centres
        // column 0.
        selectedTable.setModel(sortedModel);
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        selectedTable.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);

        sortedModel.installOnTable(selectedTable);
        // Preferred widths for columns 0 and 1 come from FolderTableModel.columnCodes; they hold
        // because auto-resize is off.
        for (int i = 0; i <= 1; i++) {
            selectedTable.getColumnModel().getColumn(i).setPreferredWidth(FolderTableModel.columnCodes[i]);
        }

        tableModel.setEntries(selectedItems);
        selectedTable.repaint();

        return true;
    }

    /**
     * The remove button is enabled only when exactly one row is selected; an empty table, no
     * selection, or a multi-row selection such as three rows all disable it.
     */
    public final void updateRemoveButtonState() {
        int[] selectedRows = selectedTable.getSelectedRows();

        if ((selectedTable.getRowCount() == 0) || (selectedRows.length == 0)) {
            removeButton.setEnabled(false);
        } else if (selectedRows.length == 1) {
            removeButton.setEnabled(true);
        } else {
            removeButton.setEnabled(false);
        }
    }

    /**
     * Does nothing when the combo is empty. Otherwise it asks the service for the current bridge's
     * records, stores them all in sourceRequest, and rebuilds the tree from the "p" records. If
     * that request fails or yields no "p" record, the method returns and the previous tree stays
     * on screen.
     */
    final void loadSourceTree() {

        if (bridgeCombo.getItemCount() > 0) {
            ComboItem bridgeTO = (ComboItem) bridgeCombo.getSelectedItem();
            new NamedValue(bridgeTO.toString(), bridgeTO.getValue());

            // Reset before the request so a failure or exception leaves an empty list, which stops
            // the method at the emptiness check below.
            bridgeRecords = new ArrayList();
            try {
                // Cleared first so sourceRequest holds only the currently selected bridge's
                // records.
                sourceRequest.requestItems.clear();
                CatalogRecord requestData = new CatalogRecord();

                // The bridge's combo value travels in width, with version 0, on a KIND_N request.
                requestData.width = ((ComboItem) bridgeCombo.getSelectedItem()).getValue();
                requestData.version = 0;

                serviceApi.execute(requestData, CatalogRecord.KIND_N);
                // A result of 1 from Dialogs.showError is treated as failure; both request lists
                // are cleared and no records are kept.
                if (Dialogs.showError(this, requestData) == 1) {
                    requestData.requestItems.clear();
                    sourceRequest.requestItems.clear();
                } else {
                    bridgeRecords = new ArrayList();
                    UserRecord2 record;
                    for (int i = 0; i < requestData.responseItems.size(); i++) {
                        record = (UserRecord2) requestData.responseItems.get(i);
                        // retries becomes the negated visits value, for example visits 42 gives
                        // -42, and every record's zone is forced to "v".
                        record.retries = 0 - record.visits;
                        record.zone = "v";
                        sourceRequest.requestItems.add(record);
                        if (record.device.compareTo("p") == 0) {
                            bridgeRecords.add(record);
                            userId = record.visits;
                            authMode = record.locale; // n : no authentication 
                        }
                    }
                }
            } catch (IOException ex) {
                // Exceptions are only logged, under the ContinuousReplicationDialog logger, and
                // control falls through to the emptiness check.
                Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ApiException ex) {
                Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (bridgeRecords.isEmpty()) {
                return;
            }
            // The root has no parent and is labelled from the first "p" record as title, " : ",
            // size; buildTreeNodes attaches children by comparing each setting's timeout with a
            // node's id.
            rootNode = new ReplicationListingNode(null, serviceApi, ((UserRecord2) bridgeRecords.get(0)).title + " : " + ((UserRecord2) bridgeRecords.get(0)).size);
            buildTreeNodes(rootNode, collectRootSettings(bridgeRecords));
            treeModel = new DefaultTreeModel(rootNode);
            showTree(treeScroll, sourceTree, treeModel);
        }
    }

    /**
     * Sends a KIND_W request with version 0 and one item carrying the key in visits. It returns
     * true only when no error is reported and the reply's startTime is 1; any error or exception
     * gives false.
     */
    private boolean checkAuthentication(long key) {
        try {
            CatalogRecord requestData = new CatalogRecord();
            UserRecord2 item = new UserRecord2();
            requestData.version = 0;
            item.visits = key; // for authentication
            requestData.requestItems.add(item);
            serviceApi.execute(requestData, CatalogRecord.KIND_W);

            if (Dialogs.showError(this, requestData) == 1) {
                requestData.requestItems.clear();
                return false;
            } else if (requestData.startTime == 1) {
                return true;
            } else {
                return false;
            }
        } catch (IOException ex) {
            Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (ApiException ex) {
            Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Installs renderer and model, forces single selection with angled lines, puts the tree in the
     * scroll pane and revalidates it. GuiUtils.addTreeListeners needs dialogHost, so this only
     * works on a panel built with the full constructor.
     */
    public final void showTree(JScrollPane scrollPane, JTree theTree, DefaultTreeModel theModel) {
        theTree.setCellRenderer(new VmTreeCellRenderer());
        theTree.setModel(theModel);

        theTree.putClientProperty("JTree.lineStyle", "Angled");
        theTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        scrollPane.setViewportView(theTree);
        scrollPane.validate();
        scrollPane.repaint();

        GuiUtils.addTreeListeners(theTree, dialogHost.getGlassPane());

    }

    /**
     * Recursive depth-first build: every setting whose timeout equals the parent's id becomes a
     * child appended at the end, and then gets its own children. The whole settings list is
     * scanned again at each node.
     */
    public final void buildTreeNodes(ReplicationListingNode parentNode, List settings) {
        ReplicationSetting setting;
        ReplicationListingNode childNode;
        for (int i = 0; i < settings.size(); i++) {
            setting = (ReplicationSetting) settings.get(i);
            if (setting.timeout == parentNode.id) {
                // map the source type code to the node type index
                int nodeType;
                // Type codes map to node types 0 to 7 in the order r, v, e, c, d, m, k, f; any
                // other code falls back to 7 like "f". For example "m" gives 5, the only type the
                // tree selection handler accepts for adding.
                switch (setting.sourceHost) {
                    case "r":
                        nodeType = 0;
                        break;
                    case "v":
                        nodeType = 1;
                        break;
                    case "e":
                        nodeType = 2;
                        break;
                    case "c":
                        nodeType = 3;
                        break;
                    case "d":
                        nodeType = 4;
                        break;
                    case "m":
                        nodeType = 5;
                        break;
                    case "k":
                        nodeType = 6;
                        break;
                    case "f":
                        nodeType = 7;
                        break;
                    default:
                        nodeType = 7;
                        break;
                }
                childNode = new ReplicationListingNode(parentNode, serviceApi,
                        setting.id,
                        setting.start,
                        setting.end,
                        setting.name,
                        nodeType,
                        setting.targetHost,
                        setting.path,
                        setting.user,
                        setting.password,
                        setting.comment,
                        this);
                // A child with an empty but non-null oldName or oldPath takes the parent's value
                // when the parent's is non-null. For example a child "" under a parent "A" becomes
                // "A", while null values stay unchanged.
                childNode.oldName = (childNode.oldName != null && parentNode.oldName != null && childNode.oldName.isEmpty()) ? parentNode.oldName : childNode.oldName;
                childNode.oldPath = (childNode.oldPath != null && parentNode.oldPath != null && childNode.oldPath.isEmpty()) ? parentNode.oldPath : childNode.oldPath;

                // Inserting at getChildCount keeps children in the order the settings list holds
                // them.
                parentNode.insert(childNode, parentNode.getChildCount());
                childNode.setParent(parentNode);
                buildTreeNodes(childNode, settings);
            }
        }
    }

    /**
     * Turns UserRecord2 entries into ReplicationSetting objects and returns those without a
     * parent, keeping input order. Records with zone "k" are skipped, but loadSourceTree sets
     * every zone to "v", so none are skipped on that path.
     */
    public static List collectRootSettings(ArrayList entries) {
        UserRecord2 record;
        List foundNodes = new ArrayList(0);
        for (int i = 0; i < entries.size(); i++) {
            // entries1 is rebuilt for every record, so it holds at most one setting. The pairing
            // loops therefore compare that setting only with itself, and it is returned unless its
            // timeout equals its own id.
            List entries1 = new ArrayList(0);
            record = (UserRecord2) entries.get(i);
            if (record.zone.compareTo("k") != 0) {
                entries1.add(new ReplicationSetting(record.path,
                        record.retries,
                        record.port,
                        record.visits,
                        record.version,
                        record.zone,
                        record.query,
                        record.agent,
                        record.owner,
                        record.locale,
                        record.model));
            }

            ReplicationSetting child, parent;
            boolean found;
            for (int j = 0; j < entries1.size(); j++) {
                found = false;
                child = (ReplicationSetting) entries1.get(j);
                for (int k = 0; k < entries1.size(); k++) {
                    parent = (ReplicationSetting) entries1.get(k);
                    if (child.timeout == parent.id) {
                        parent.entries.add(child);
                        found = true;
                    }
                }
                if (found == false) {
                    foundNodes.add(child);
                }
            }
        }

        return foundNodes;
    }

    /**
     * Sends an empty KIND_L request and copies every response item into a new bridges list. It
     * returns true only when at least one bridge came back; an empty reply also shows a warning.
     * An error result or an exception returns false, and an exception leaves bridges as it was.
     */
    private boolean loadBridgeList() {
        try {
            CatalogRecord requestData = new CatalogRecord();
            serviceApi.execute(requestData, CatalogRecord.KIND_L);

            if (Dialogs.showError(this, requestData) == 1) {
                requestData.requestItems.clear();
                return false;
            } else {
                boolean success = false;
                bridges = new ArrayList();
                if (requestData.responseItems.size() > 0) {
                    success = true;
                } else {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.configuredbridge.notfound"), JOptionPane.WARNING_MESSAGE);
                }
                UserRecord2 item;
                for (int i = 0; i < requestData.responseItems.size(); i++) {
                    item = (UserRecord2) requestData.responseItems.get(i);
                    bridges.add(item);
                }
                return success;
            }
        } catch (IOException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Authentication is skipped when authMode is "n"; otherwise it is checked on the server with
     * userId, and a failure shows an error message before false is returned.
     */
    public final boolean authenticate() {
        boolean loggedIn = authMode.compareTo("n") == 0;

        if (!loggedIn) {
            loggedIn = checkAuthentication(userId);
        }

        if (!loggedIn) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.user.authentication"), JOptionPane.ERROR_MESSAGE);
        }

        return loggedIn;
    }

    /**
     * True when some selected item's platform equals fullPath or starts with fullPath plus a
     * backslash. With "A\B\C" selected, "A\B" matches, while "A\Bx" and "A\B\C\D" do not. The
     * separator stops plain prefix matches such as "A\B" against "A\Bx".
     */
    private boolean isPathSelected(String fullPath) {
        UserRecord2 record;
        boolean found = false;
        String s = "";
        int i = 0;
        for (; i < selectedItems.size(); i++) {
            record = (UserRecord2) selectedItems.get(i);
            s = fullPath + "\\";
            if (record.platform.compareTo(fullPath)
                    == 0 || record.platform.indexOf(s) == 0) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Creates the widgets and lays them out on a GridBag grid: label and combo in row 1, the tree
     * panel in rows 2–3, the items label in row 4, the table in row 5, and the add, reload and
     * remove buttons in column 2. Each listener is handed this panel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        new javax.swing.ButtonGroup();
        removeButton = new FlatButton();
        bridgeCombo = new javax.swing.JComboBox();
        bridgeLabel = new javax.swing.JLabel();
        addButton = new FlatButton();
        selectedItemsLabel = new javax.swing.JLabel();
        reloadButton = new FlatButton();
        tablePanel = new javax.swing.JPanel();
        tableScroll = new javax.swing.JScrollPane();
        selectedTable = new javax.swing.JTable();
        rootPanel = new javax.swing.JPanel();
        sourcePanel = new javax.swing.JPanel();
        treeScroll = new javax.swing.JScrollPane();
        sourceTree = new javax.swing.JTree();

        setLayout(new java.awt.GridBagLayout());

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        removeButton.setMaximumSize(new java.awt.Dimension(95, 23));
        removeButton.setMinimumSize(new java.awt.Dimension(95, 23));
        removeButton.setPreferredSize(new java.awt.Dimension(95, 23));
        removeButton.addActionListener(new JClosure2(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(removeButton, gridBagConstraints);

        bridgeCombo.addPopupMenuListener(new JClosure3(this));
        bridgeCombo.addActionListener(new JClosure4(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 3, 15, 5);
        add(bridgeCombo, gridBagConstraints);

        // Static labels read UserMsg through a ResourceBundle directly, while button texts go
        // through Messages.getString.
        java.util.ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        bridgeLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.bridge"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 9, 15, 2);
        add(bridgeLabel, gridBagConstraints);

        addButton.setIcon(PictureIcons.okIcon);
        addButton.setText(Messages.getString("button.add"));
        addButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        addButton.setMaximumSize(new java.awt.Dimension(95, 23));
        addButton.setMinimumSize(new java.awt.Dimension(60, 23));
        addButton.setPreferredSize(new java.awt.Dimension(60, 23));
        addButton.addActionListener(new JClosure5(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(addButton, gridBagConstraints);

        selectedItemsLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.selecteditems"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(15, 10, 3, 3);
        add(selectedItemsLabel, gridBagConstraints);

        reloadButton.setIcon(PictureIcons.refreshIcon);
        reloadButton.setText(Messages.getString("button.reload"));
        reloadButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        reloadButton.setMaximumSize(new java.awt.Dimension(95, 23));
        reloadButton.setMinimumSize(new java.awt.Dimension(95, 23));
        reloadButton.setPreferredSize(new java.awt.Dimension(95, 23));
        reloadButton.addActionListener(new JClosure6(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(reloadButton, gridBagConstraints);

        tablePanel.setMinimumSize(new java.awt.Dimension(281, 100));
        tablePanel.setLayout(new java.awt.GridBagLayout());

        tableScroll.setMinimumSize(new java.awt.Dimension(25, 300));
        tableScroll.setPreferredSize(new java.awt.Dimension(104, 150));
        // The raw model is used until setupPanel swaps in sortedModel.
        selectedTable.setModel(tableModel);
        // Auto-resize is off so the column widths set in setupPanel are kept and the table scrolls
        // sideways.
        selectedTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        selectedTable.setRowHeight(27);
        tableScroll.setViewportView(selectedTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 8.0;
        gridBagConstraints.weighty = 8.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 11, 3, 3);
        tablePanel.add(tableScroll, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(tablePanel, gridBagConstraints);

        rootPanel.setLayout(new java.awt.GridBagLayout());

        sourcePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.sourceitems")));
        sourcePanel.setAutoscrolls(true);
        sourcePanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        sourcePanel.setMinimumSize(new java.awt.Dimension(300, 200));
        sourcePanel.setPreferredSize(new java.awt.Dimension(300, 200));
        sourcePanel.setLayout(new java.awt.GridBagLayout());

        treeScroll.setMinimumSize(new java.awt.Dimension(250, 130));
        treeScroll.setName("");

        sourceTree.setMaximumSize(new java.awt.Dimension(200, 300));
        sourceTree.setName("");
        // Clearing the preferred size lets the tree size itself from its rows, so the scroll pane
        // can scroll it.
        sourceTree.setPreferredSize(null);
        sourceTree.setRequestFocusEnabled(false);
        sourceTree.addTreeSelectionListener(new JClosure7(this));
        sourceTree.addFocusListener(new JClosure8(this));
        treeScroll.setViewportView(sourceTree);
        sourceTree.getAccessibleContext().setAccessibleName(bundle.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.sourceitems"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        sourcePanel.add(treeScroll, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        rootPanel.add(sourcePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        add(rootPanel, gridBagConstraints);

    }//GEN-END:initComponents

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.contiuousreplication.newcontreplicationsetwizard.selectitem.title");
    }

    /**
     * This page does no work of its own here; calling execute throws
     * UnsupportedOperationException.
     */
    @Override
    public final void execute() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * If the dialog's toggled flag is set, the help button is clicked programmatically; entering
     * the page is always allowed.
     */
    @Override
    public final boolean canEnter() {
        if (dialogHost.toggled) {
            dialogHost.helpButton.doClick();
        }
        return true;
    }

    /**
     * Fails at once without bridge records. It then sets the set name and clears outputRequest,
     * which happen even when the combo is empty and false is returned. Each selected item is sent
     * alone in a KIND_VC_HOSTS request and copied into outputRequest if accepted. The first
     * failure stops the loop: with three items and a failure on the second, outputRequest keeps
     * only the first and false is returned.
     */
    @Override
    public final boolean canGoNext() {
        boolean success = false;
        if (bridgeRecords == null || bridgeRecords.isEmpty()) {
            return false;
        }
        // The set name is a message text, a backslash, and the criteria of the first bridge
        // record.
        filterSettings.name = Messages.getString("adv.newset.panel.SetName.SetNameBackup.contreplication.sets") + "\\" + ((UserRecord2) bridgeRecords.get(0)).criteria;
        outputRequest.requestItems.clear();
        if (bridgeCombo.getItemCount() > 0) {
            outputRequest.width = (int) ((ComboItem) bridgeCombo.getSelectedItem()).getValue();
            // success starts true only when at least one item was chosen, so an empty list returns
            // false.
            success = selectedItems.size() > 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    CatalogRecord requestData = new CatalogRecord();
                    requestData.requestItems.add((UserRecord2) selectedItems.get(i));
                    serviceApi.execute(requestData, CatalogRecord.KIND_VC_HOSTS);

                    if (Dialogs.showError(this, requestData) == 1) {
                        requestData.requestItems.clear();
                        success = false;
                        break;
                    } else {
                        outputRequest.requestItems.add((UserRecord2) selectedItems.get(i));
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ContinuousReplicationDialog.class
                            .getName()).log(Level.SEVERE, null, ex);
                    success = false;
                    break;
                } catch (ApiException ex) {
                    Logger.getLogger(ContinuousReplicationDialog.class
                            .getName()).log(Level.SEVERE, null, ex);
                    success = false;
                    break;
                }
            }
        }

        return success;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Removes the record under the first selected view row, converted through sortedModel to a
     * tableModel index, then refreshes the table; with several rows selected only the first is
     * removed.
     */
    static void access$000(SelectBridgeSourcePanel panel, ActionEvent evt) {
        int[] selectedRows;
        if (panel.selectedTable.getSelectedRows().length > 0 && (selectedRows = panel.selectedTable.getSelectedRows()).length > 0) {
            int modelRow = panel.sortedModel.convertRowIndexToModel(selectedRows[0]);
            UserRecord2 record = panel.tableModel.getEntry(modelRow);
            panel.selectedItems.remove(record);
            panel.tableModel.setEntries(panel.selectedItems);
        }
    }

    /**
     * Reacts to the combo's popup event: when the chosen bridge differs from selectedBridgeId, the
     * chosen items are dropped and the tree is reloaded. Picking the same bridge again changes
     * nothing.
     */
    static void access$100(SelectBridgeSourcePanel panel, PopupMenuEvent evt) {
        if (panel.bridgeCombo.getItemCount() > 0) {
            int bridgeId = (int) ((ComboItem) panel.bridgeCombo.getSelectedItem()).getValue();
            if (panel.selectedBridgeId != bridgeId) {
                panel.selectedItems.clear();
                panel.tableModel.setEntries(panel.selectedItems);
                panel.selectedBridgeId = bridgeId;
                panel.loadSourceTree();
            }
        }
    }

    static void access$200(SelectBridgeSourcePanel panel, ActionEvent evt) {
    }

    /**
     * Builds a UserRecord2 from the last eligible tree node, so it needs a prior selection handled
     * by access$500. The record is not added when its path or an ancestor path is already chosen.
     */
    static void access$300(SelectBridgeSourcePanel panel, ActionEvent evt) {
        UserRecord2 record = new UserRecord2();
        record.query = panel.selectedNode.path;
        record.agent = panel.selectedNode.filter;
        record.oldName = panel.selectedNode.oldName;
        record.oldPath = panel.selectedNode.oldPath;
        // port carries the current bridge's combo value.
        record.port = (int) ((ComboItem) panel.bridgeCombo.getSelectedItem()).getValue();
        Object[] pathParts = panel.selectedPathParts;
        String fullPath = "";
        // Index 0, the root, is skipped: [root, A, B, C] gives "A\B\C". A root-only path gives
        // "/", and an empty array leaves "".
        if (pathParts.length > 1) {
            // join the path below the root node with backslashes
            for (int i = 1; i < pathParts.length - 1; i++) {
                fullPath = fullPath + pathParts[i].toString() + "\\";
            }
            fullPath = fullPath + pathParts[pathParts.length - 1].toString();
        } else if (pathParts.length == 1) {
            fullPath = "/";
        }
        record.platform = fullPath;
        String zone;
        // This is the reverse of the buildTreeNodes mapping: types 0 to 7 become r, v, e, c, d, m,
        // k, f, and any other type becomes "f".
        switch (panel.selectedNode.operation) {
            case 0:
                zone = "r";
                break;
            case 1:
                zone = "v";
                break;
            case 2:
                zone = "e";
                break;
            case 3:
                zone = "c";
                break;
            case 4:
                zone = "d";
                break;
            case 5:
                zone = "m";
                break;
            case 6:
                zone = "k";
                break;
            case 7:
                zone = "f";
                break;
            default:
                zone = "f";
                break;
        }
        record.zone = zone;
        if (panel.isPathSelected(record.platform)) {
            Dialogs.showMessage(panel,
                    Messages.format("dialogs.newset.contiuousreplication.SelectBridgeESXi.error.findselectedinsource",
                            record.platform), JOptionPane.ERROR_MESSAGE);
            return;
        }
        record.itemName = panel.selectedPathParts[panel.selectedPathParts.length - 1].toString();
        // retries holds the node id and status is fixed at 1; owner comes from the node's newName.
        record.retries = panel.selectedNode.id;
        record.owner = panel.selectedNode.newName;
        record.status = 1L;
        panel.selectedItems.add(record);
        panel.tableModel.setEntries(panel.selectedItems);
    }

    /**
     * After a successful first setup selectedBridgeId is non-zero, so a reload rebuilds only the
     * tree and table for the current bridge and drops chosen items; the boolean result is ignored.
     */
    static void access$400(SelectBridgeSourcePanel panel, ActionEvent evt) {
        panel.setupPanel();
    }

    /**
     * A null selection path, as after clearSelection, changes nothing. A node whose operation is
     * not 5 clears selectedName but keeps selectedNode and selectedPathParts from the last
     * eligible pick.
     */
    static void access$500(SelectBridgeSourcePanel panel, TreeSelectionEvent evt) {
        if (panel.sourceTree.getSelectionPath() != null) {
            // only nodes of type 5 can be added
            if (((ReplicationListingNode) panel.sourceTree.getSelectionPath().getLastPathComponent()).operation == 5) {
                panel.selectedPath = panel.sourceTree.getSelectionPath();
                panel.selectedNode = (ReplicationListingNode) panel.sourceTree.getSelectionPath().getLastPathComponent();
                panel.selectedName = panel.selectedPath.getLastPathComponent().toString();
                panel.selectedPathParts = panel.selectedPath.getPath();
            } else {
                panel.selectedName = "";
            }
            panel.updateAddButtonState();
        }
    }

    /**
     * Clearing the selection fires a selection event with a null path, which access$500 ignores,
     * so selectedName and the add button keep their state.
     */
    static void access$600(SelectBridgeSourcePanel panel, FocusEvent evt) {
        panel.sourceTree.clearSelection();
    }
}
