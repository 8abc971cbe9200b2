package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.delete.panels.DeleteOptionsPanel;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.restoreitems.RestoreCounters;
import ds.user.tree.restoreitems.RestoreItemNode;
import ds.user.tree.restoreitems.RestoreTreeNode;
import app.userapi.LocationDialog;
import app.userapi.ScheduleEntry;
import app.userapi.SelectionEntry;
import app.userapi.SelectionList;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import widgets.beans.DateField2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.JOptionPane;

/**
 * First page of the restore, delete and media-order wizards: the tree of backed-up items of one
 * backup set, with a file name filter, the restore point and the statistics of the selection.
 * Location pages compare getChangeCount() with the value they saw last to know when to reload.
 */
public class RestoreSelectionPanel extends JPanel implements WizardPage {

    ApiManager api;
    UserProfile2 backupSet;
    public WizardDialog parentDialog;
    public WizardDialog dialog;
    UserProfile request;
    LocationDialog restoreRequest;
    int mode;
    long backupTime;
    String backupPath;
    TreeWizardManager treeManager;
    RestoreOptionsPages optionsPages;

    public JTree tree = new JTree();
    public DefaultTreeModel treeModel;
    public RestoreTreeNode restoreTree;
    public DateField2 statusSource = new DateField2();
    JTextField filterField = new JTextField();
    JLabel descriptionLabel = new JLabel();
    JLabel statisticsLabel = new JLabel();
    JButton findButton = new JButton();
    JButton advancedButton = new JButton();
    JButton expandButton = new JButton();
    JButton selectAllButton = new JButton();
    JButton clearButton = new JButton();
    JButton itemsButton = new JButton();
    JButton refreshButton = new JButton();
    JButton collapseButton = new JButton();

    /** Set when the service denied the listing; the wizard managers then build no further page. */
    public boolean isFiltered;
    /** The user agreed to overwrite existing files at the target. */
    public boolean allowSelection;
    public boolean failed;
    public boolean overwriteExisting;
    public boolean overwriteNotice;
    public boolean overwriteWarning;
    public boolean restoreMode;
    public boolean rootExpanded = true;
    public boolean useSimpleWildcard;
    public Date toDate;
    Date fromDate = new Date(0L);

    private long changeCount;
    private long lastRestoreSize;
    private int lastRow = -1;
    private int selectionMode;
    private boolean advancedEnabled = true;
    private boolean skipChecks;
    private boolean dateDialog = true;
    private boolean deleteMode;
    private boolean confirmOnDelete;
    private boolean readOnly;
    private boolean allowBrowse = true;
    private boolean loaded;
    private DeleteOptionsPanel deleteOptions;

    public RestoreSelectionPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog, UserProfile request,
            LocationDialog restoreRequest) {
        this(backupSet, api, dialog, 0, 0L, null, null, null);
        this.request = request;
        this.restoreRequest = restoreRequest;
    }

    public RestoreSelectionPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog, UserProfile request) {
        this(backupSet, api, dialog, request, null);
    }

    public RestoreSelectionPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog, int mode, long backupTime,
            String backupPath, TreeWizardManager treeManager, RestoreOptionsPages optionsPages) {
        this.backupSet = backupSet;
        this.api = api;
        this.parentDialog = dialog;
        this.dialog = dialog;
        this.mode = mode;
        this.backupTime = backupTime;
        this.backupPath = backupPath;
        this.treeManager = treeManager;
        this.optionsPages = optionsPages;
        this.restoreMode = mode != 0;
        if (backupTime != 0L) {
            this.toDate = new Date(backupTime * 1000L);
            this.statusSource.setDate(this.toDate);
        } else {
            this.statusSource.setDate(new Date(0L));
        }
        this.restoreTree = new RestoreTreeNode(this, api, backupSet, tree, mode, fromDate, toDate, new Date(),
                0, backupPath, false, 0, treeManager, optionsPages);
        this.treeModel = new DefaultTreeModel(restoreTree);
        this.isFiltered = restoreTree.accessDenied;
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        descriptionLabel.setText(Messages.getString("dialogs.restore.panel.SelectItems.Description"));
        add(descriptionLabel, BorderLayout.NORTH);
        tree.setModel(new DefaultTreeModel(null));
        tree.setCellRenderer(new TreeItemRenderer());
        tree.setShowsRootHandles(true);
        tree.addFocusListener(new NClosure19(this));
        addAncestorListener(new NClosure20(this));
        advancedButton.addActionListener(new NClosure21(this));
        tree.addMouseListener(new NClosure22(this));
        tree.addTreeExpansionListener(new NClosure23(this));
        tree.addTreeSelectionListener(new NClosure2(this));
        filterField.addFocusListener(new NClosure3(this));
        filterField.addKeyListener(new NClosure4(this));
        filterField.addActionListener(new NClosure5(this));
        tree.addMouseListener(new NClosure6(this));
        tree.addKeyListener(new NClosure7(this));
        findButton.addActionListener(new NClosure8(this));
        expandButton.addActionListener(new NClosure9(this));
        selectAllButton.addActionListener(new NClosure10(this));
        clearButton.addActionListener(new NClosure11(this));
        statusSource.addFocusListener(new NClosure13(this));
        itemsButton.addActionListener(new NClosure14(this));
        refreshButton.addActionListener(new NClosure15(this));
        collapseButton.addActionListener(new NClosure16(this));
        add(new JScrollPane(tree), BorderLayout.CENTER);
        findButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.Find"));
        advancedButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.Advanced"));
        expandButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.ExpandAll"));
        selectAllButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.SelectAll"));
        clearButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.ClearAll"));
        itemsButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.FileInfo"));
        refreshButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.Refresh"));
        collapseButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.CollapseAll"));
        JPanel south = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JLabel(Messages.getString("dialogs.restore.panel.SelectItems.Filter")));
        filterField.setColumns(12);
        buttons.add(filterField);
        buttons.add(findButton);
        buttons.add(expandButton);
        buttons.add(collapseButton);
        buttons.add(selectAllButton);
        buttons.add(clearButton);
        buttons.add(itemsButton);
        buttons.add(refreshButton);
        buttons.add(advancedButton);
        south.add(buttons, BorderLayout.NORTH);
        south.add(statisticsLabel, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
    }

    // ---------------------------------------------------------------- loading

    /** Starts loading the tree in the background; NClosure18 shows it when done. */
    final void loadTree() {
        if (loaded) {
            return;
        }
        loaded = true;
        // Only the worker loads the tree (loading clears it first); NClosure18 shows it again.
        tree.setModel(new DefaultTreeModel(null));
        SwingUtilities.invokeLater(new NClosure12(this));
        new Thread(new Runnable() {
            public void run() {
                synchronized (restoreTree) {
                    try {
                        failed = false;
                        restoreTree.ensureLoaded();
                    } catch (Exception e) {
                        failed = true;
                        ExceptionHandler.handle(e);
                    }
                }
                SwingUtilities.invokeLater(new NClosure18(RestoreSelectionPanel.this));
            }
        }).start();
    }

    private void showLoading() {
        statisticsLabel.setText(Messages.getString("dialogs.restore.panel.SelectItems.Loading"));
    }

    /** The first top-level item node, or null while the tree is empty. */
    public final RestoreItemNode findRootNode() {
        for (int i = 0; i < restoreTree.getChildCount(); i++) {
            if (restoreTree.getChildAt(i) instanceof RestoreItemNode) {
                return (RestoreItemNode) restoreTree.getChildAt(i);
            }
        }
        return null;
    }

    /** The child of root whose full path starts the backup path the wizard was opened with. */
    private RestoreItemNode findStartNode(RestoreItemNode root) {
        if (backupPath == null || backupPath.length() == 0) {
            return null;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeNode child = root.getChildAt(i);
            if (child instanceof RestoreItemNode) {
                String path = ((RestoreItemNode) child).getFullPath();
                if (path != null && path.length() > 0 && backupPath.startsWith(path)) {
                    return (RestoreItemNode) child;
                }
            }
        }
        return null;
    }

    public final void refreshNode(RestoreItemNode node) {
        treeModel.nodeChanged(node);
        selectionChanged();
    }

    private void selectionChanged() {
        changeCount++;
        lastRow = -1;
        updateStatistics(restoreTree.sumTotals());
        updateWizardButtons();
    }

    public final void updateStatistics(RestoreCounters counters) {
        lastRestoreSize = counters.count;
        statisticsLabel.setText(Messages.format("dialogs.restore.panel.SelectItems.Statistics",
                Long.toString(counters.count), Long.toString(counters.duration)));
    }

    public final void updateButtons() {
        boolean hasTree = restoreTree.getChildCount() > 0;
        findButton.setEnabled(hasTree && allowBrowse);
        expandButton.setEnabled(hasTree);
        selectAllButton.setEnabled(hasTree && !readOnly);
        clearButton.setEnabled(hasTree && !readOnly);
        itemsButton.setEnabled(tree.getSelectionPath() != null
                && tree.getSelectionPath().getLastPathComponent() instanceof RestoreItemNode);
        advancedButton.setEnabled(advancedEnabled);
    }

    public final void updateWizardButtons() {
        updateButtons();
        parentDialog.setNextEnabled(hasSelection());
    }

    private RestoreItemNode selectedNode() {
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof RestoreItemNode) {
            return (RestoreItemNode) path.getLastPathComponent();
        }
        return null;
    }

    private void toggleNode(RestoreItemNode node) {
        if (node == null || readOnly || !node.isSelectable()) {
            return;
        }
        node.applySelection(true, useSimpleWildcard ? "*" : "*.*");
        // The nodes above take the new state of their children, as the delete tree's do.
        for (TreeNode p = node.getParent(); p instanceof RestoreItemNode; p = p.getParent()) {
            ((RestoreItemNode) p).refreshState();
            treeModel.nodeChanged(p);
        }
        refreshNode(node);
    }

    private void selectAll(boolean select) {
        for (int i = 0; i < restoreTree.getChildCount(); i++) {
            TreeNode child = restoreTree.getChildAt(i);
            if (child instanceof RestoreItemNode && ((RestoreItemNode) child).isSelectable()) {
                ((RestoreItemNode) child).applySelectionRecursive(select, true, useSimpleWildcard ? "*" : "*.*");
            }
        }
        treeModel.reload();
        selectionChanged();
    }

    // ---------------------------------------------------------------- event handlers

    private void treeFocusGained(FocusEvent e) {
        updateButtons();
    }

    private void panelShown(AncestorEvent e) {
        loadTree();
    }

    private void advancedPressed(ActionEvent e) {
        AdvancedRestoreOptionsDialog dlg = new AdvancedRestoreOptionsDialog(parentDialog, true, backupSet, api, false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (dlg.getResult() == 1) {
            fromDate = dlg.getSelectedFromDate();
            toDate = dlg.getToDate();
            if (toDate != null) {
                statusSource.setDate(toDate);
            }
            restoreTree.setDates(fromDate, toDate, new Date());
            loaded = false;
            loadTree();
        }
    }

    private void treeMousePressed(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof RestoreItemNode)) {
            return;
        }
        java.awt.Rectangle bounds = tree.getPathBounds(path);
        // A press on the check box part of the row (left of the text) toggles the node.
        if (bounds != null && e.getX() < bounds.x + 18) {
            toggleNode((RestoreItemNode) path.getLastPathComponent());
        }
    }

    private void treeCollapsed(TreeExpansionEvent e) {
        if (e.getPath().getLastPathComponent() instanceof RestoreItemNode) {
            RestoreItemNode node = (RestoreItemNode) e.getPath().getLastPathComponent();
            node.setExpanded(false);
            node.setIcon(node.chooseIcon());
        }
    }

    private void treeExpanded(TreeExpansionEvent e) {
        if (e.getPath().getLastPathComponent() instanceof RestoreItemNode) {
            RestoreItemNode node = (RestoreItemNode) e.getPath().getLastPathComponent();
            node.setExpanded(true);
            node.setIcon(node.chooseIcon());
        }
    }

    private void treeSelectionChanged(TreeSelectionEvent e) {
        lastRow = tree.getMinSelectionRow();
        updateButtons();
    }

    private void filterFocusGained(FocusEvent e) {
        filterField.selectAll();
    }

    private void filterKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            filterField.setText("");
        }
    }

    private void filterApplied(ActionEvent e) {
        String filter = filterField.getText().trim();
        restoreTree.setOption(filter.length() > 0 ? 1 : 0, filter);
        loaded = false;
        loadTree();
    }

    private void treeMouseReleased(MouseEvent e) {
        if (e.getClickCount() == 2) {
            showItems(null);
        }
    }

    private void treeKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            toggleNode(selectedNode());
        }
    }

    private void findPressed(ActionEvent e) {
        FindFileDialog dlg = new FindFileDialog(parentDialog, true, api, backupSet,
                !readOnly, mode, backupPath, selectionMode);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void expandPressed(ActionEvent e) {
        for (int row = 0; row < tree.getRowCount() && row < 1000; row++) {
            tree.expandRow(row);
        }
    }

    private void selectAllPressed(ActionEvent e) {
        selectAll(true);
    }

    private void clearPressed(ActionEvent e) {
        selectAll(false);
    }

    private void dateFocusGained(FocusEvent e) {
        updateButtons();
    }

    private void showItems(ActionEvent e) {
        RestoreItemNode node = selectedNode();
        if (node == null) {
            return;
        }
        node.loadItems();
        RestoreItemsDialog dlg = new RestoreItemsDialog(parentDialog, api, node, backupSet);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        refreshNode(node);
    }

    private void refreshPressed(ActionEvent e) {
        loaded = false;
        loadTree();
    }

    private void collapsePressed(ActionEvent e) {
        for (int row = tree.getRowCount() - 1; row > 0; row--) {
            tree.collapseRow(row);
        }
    }

    // ---------------------------------------------------------------- selection output

    /** Adds the parent directory of every selected entry, so that a restore recreates them. */
    public static void addParentEntries(UserProfile request) {
        ArrayList parents = new ArrayList();
        for (Iterator it = request.requestItems.iterator(); it.hasNext();) {
            Object item = it.next();
            if (!(item instanceof ServerEndpoint)) {
                continue;
            }
            ServerEndpoint entry = (ServerEndpoint) item;
            int cut = entry.path == null ? -1 : entry.path.lastIndexOf('\\');
            if (cut <= 0) {
                continue;
            }
            String parent = entry.path.substring(0, cut);
            boolean known = false;
            for (Iterator pi = parents.iterator(); pi.hasNext();) {
                if (((ServerEndpoint) pi.next()).path.equals(parent)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                ServerEndpoint p = new ServerEndpoint();
                p.path = parent;
                p.kind = entry.kind;
                p.nonce = entry.nonce;
                p.window = entry.window;
                p.filter = "";
                parents.add(p);
            }
        }
        request.requestItems.addAll(parents);
    }

    private ArrayList selectedEntries() {
        ArrayList entries = new ArrayList();
        for (int i = 0; i < restoreTree.getChildCount(); i++) {
            TreeNode child = restoreTree.getChildAt(i);
            if (child instanceof RestoreItemNode) {
                ((RestoreItemNode) child).collectEntries(entries);
            }
        }
        return entries;
    }

    /** Writes the selected items into the request that is sent. */
    public final void collectSelection(UserProfile request) {
        request.requestItems.clear();
        request.requestItems.addAll(selectedEntries());
    }

    public final void applyTo(UserProfile request) {
        collectSelection(request);
    }

    /** Lists the selected items in the reply list of request (false: the list is cleared first). */
    public final void fillSelection(UserProfile request, boolean append) {
        if (!append) {
            request.responseItems.clear();
        }
        request.responseItems.addAll(selectedEntries());
    }

    public final void fillSelection(SelectionList list, boolean append) {
        if (!append) {
            list.entries.clear();
        }
        for (Iterator it = selectedEntries().iterator(); it.hasNext();) {
            ServerEndpoint endpoint = (ServerEndpoint) it.next();
            SelectionEntry entry = new SelectionEntry();
            entry.type = endpoint.kind;
            entry.id = endpoint.nonce;
            entry.path = endpoint.path;
            list.entries.add(entry);
        }
    }

    public final void fillRestoreRequest(LocationDialog request) {
        for (int i = 0; i < restoreTree.getChildCount(); i++) {
            TreeNode child = restoreTree.getChildAt(i);
            if (child instanceof RestoreItemNode) {
                ((RestoreItemNode) child).addRestoreEntries(request);
            }
        }
    }

    public final void fillOptionsRequest(ScheduleEntry request) {
        for (int i = 0; i < restoreTree.getChildCount(); i++) {
            TreeNode child = restoreTree.getChildAt(i);
            if (child instanceof RestoreItemNode) {
                ((RestoreItemNode) child).addEntries(request);
            }
        }
    }

    /** The selected entry path whose source part is source, or source itself. */
    public final String findChildPath(String source) {
        for (Iterator it = selectedEntries().iterator(); it.hasNext();) {
            ServerEndpoint entry = (ServerEndpoint) it.next();
            if (entry.path != null && entry.path.startsWith(source)) {
                return entry.path;
            }
        }
        return source;
    }

    /** The path of the selected entry whose id (nonce) is id, or "" when there is none. */
    public final String findPathById(String id) {
        for (Iterator it = selectedEntries().iterator(); it.hasNext();) {
            ServerEndpoint entry = (ServerEndpoint) it.next();
            if (Long.toString(entry.nonce).equals(id)) {
                return entry.path;
            }
        }
        return "";
    }

    /** The names of the selected entries under path with the given kind. */
    public final ArrayList listFileNames(String path, int kind) {
        ArrayList names = new ArrayList();
        for (Iterator it = selectedEntries().iterator(); it.hasNext();) {
            ServerEndpoint entry = (ServerEndpoint) it.next();
            if (entry.kind == kind && entry.path != null && entry.path.startsWith(path)) {
                names.add(entry.path.substring(path.length()));
            }
        }
        return names;
    }

    public final RestoreTreeNode getRestoreTree() {
        return restoreTree;
    }

    // ---------------------------------------------------------------- state

    public final long getChangeCount() {
        return changeCount;
    }

    public final long getLastRestoreSize() {
        return lastRestoreSize;
    }

    public final int getLastRow() {
        return lastRow;
    }

    public final void resetLastRow(int row) {
        lastRow = row;
    }

    public final int getSelectionMode() {
        return selectionMode;
    }

    public final void setSelectionMode(int mode) {
        selectionMode = mode;
        changeCount++;
    }

    public final boolean isFileMode() {
        return selectionMode == 0;
    }

    public final boolean isDirMode() {
        return selectionMode == 1;
    }

    public final boolean isRootSelection() {
        RestoreItemNode root = findRootNode();
        return root != null && root.getState() == 2;
    }

    public final boolean isFullRestore() {
        for (int i = 0; i < restoreTree.getChildCount(); i++) {
            TreeNode child = restoreTree.getChildAt(i);
            if (child instanceof RestoreItemNode && ((RestoreItemNode) child).getState() != 2) {
                return false;
            }
        }
        return restoreTree.getChildCount() > 0;
    }

    public final boolean hasBackupFiles() {
        return !restoreTree.hasFailed() && restoreTree.hasVersions();
    }

    public final boolean isControlFileSelected() {
        return listFileNames("", 3).size() > 0;
    }

    public final boolean isVmDisksPending() {
        RestoreItemNode root = findRootNode();
        return root != null && root.hasDiskConfig() && !root.hasDiskItems();
    }

    public final boolean supportsTempFiles() {
        return backupSet.status == 3 || backupSet.status == 4;
    }

    public final boolean isAutoDialog() {
        return dateDialog && !skipChecks;
    }

    public final boolean getDateDialogFlag() {
        return dateDialog;
    }

    public final Date getFromDate() {
        return fromDate;
    }

    public final void adjustDateDialog(boolean show) {
        dateDialog = show;
    }

    public final void setAdvancedEnabled(boolean enabled) {
        advancedEnabled = enabled;
        advancedButton.setEnabled(enabled);
    }

    public final void setSkipChecks(boolean skip) {
        skipChecks = skip;
    }

    public final void setDescriptionText(String text) {
        descriptionLabel.setText(text);
    }

    public final void setDeleteMode(boolean delete) {
        deleteMode = delete;
    }

    public final void setConfirmOnDelete(boolean confirm) {
        confirmOnDelete = confirm;
    }

    public final void setAllowBrowse(boolean allow) {
        allowBrowse = allow;
    }

    public final void markReadOnly(boolean value) {
        readOnly = value;
    }

    /** Delete mode: the date range of options limits what is deleted. */
    public final void isSelectable(DeleteOptionsPanel options) {
        deleteOptions = options;
        setDeleteMode(true);
    }

    public final boolean isRestoreSelectable() {
        return !deleteMode;
    }

    public final long getCount() {
        return selectedEntries().size();
    }

    public final long getStateStamp() {
        return changeCount;
    }

    public final boolean hasClusterQuorum() {
        return backupSet.status == 34;
    }

    public final boolean supportsAuthoritativeRestore() {
        return backupSet.status == 35;
    }

    // ---------------------------------------------------------------- WizardPage

    public boolean canGoBack() {
        return true;
    }

    private boolean hasSelection() {
        return !failed && (readOnly || selectedEntries().size() > 0);
    }

    public boolean canGoNext() {
        if (!hasSelection()) {
            Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectItems.NothingSelected"));
            return false;
        }
        return !deleteMode || !confirmOnDelete
                || Dialogs.confirm(this, Messages.getString("dialogs.restore.panel.SelectItems.ConfirmDelete")) == JOptionPane.YES_OPTION;
    }

    public boolean canEnter() {
        return true;
    }

    public boolean applyPage() {
        return true;
    }

    public String getTitle() {
        return Messages.getString("dialogs.restore.panel.SelectItems.Title");
    }

    public String getPageDescription() {
        return descriptionLabel.getText();
    }

    public JComponent getPanel() {
        return this;
    }

    public void execute() {
        loadTree();
    }

    // ---------------------------------------------------------------- accessors for the closures

    static void access$000(RestoreSelectionPanel panel) {
        panel.showLoading();
    }

    static RestoreItemNode access$400(RestoreSelectionPanel panel, RestoreItemNode root) {
        return panel.findStartNode(root);
    }

    static void access$900(RestoreSelectionPanel panel, FocusEvent e) {
        panel.treeFocusGained(e);
    }

    static void access$1000(RestoreSelectionPanel panel, AncestorEvent e) {
        panel.panelShown(e);
    }

    static void access$1100(RestoreSelectionPanel panel, ActionEvent e) {
        panel.advancedPressed(e);
    }

    static void access$1200(RestoreSelectionPanel panel, MouseEvent e) {
        panel.treeMousePressed(e);
    }

    static void access$1300(RestoreSelectionPanel panel, TreeExpansionEvent e) {
        panel.treeCollapsed(e);
    }

    static void access$1400(RestoreSelectionPanel panel, TreeExpansionEvent e) {
        panel.treeExpanded(e);
    }

    static void access$1500(RestoreSelectionPanel panel, TreeSelectionEvent e) {
        panel.treeSelectionChanged(e);
    }

    static void access$1600(RestoreSelectionPanel panel, FocusEvent e) {
        panel.filterFocusGained(e);
    }

    static void access$1700(RestoreSelectionPanel panel, KeyEvent e) {
        panel.filterKeyPressed(e);
    }

    static void access$1800(RestoreSelectionPanel panel, ActionEvent e) {
        panel.filterApplied(e);
    }

    static void access$1900(RestoreSelectionPanel panel, MouseEvent e) {
        panel.treeMouseReleased(e);
    }

    static void access$2000(RestoreSelectionPanel panel, KeyEvent e) {
        panel.treeKeyReleased(e);
    }

    static void access$2100(RestoreSelectionPanel panel, ActionEvent e) {
        panel.findPressed(e);
    }

    static void access$2200(RestoreSelectionPanel panel, ActionEvent e) {
        panel.expandPressed(e);
    }

    static void access$2300(RestoreSelectionPanel panel, ActionEvent e) {
        panel.selectAllPressed(e);
    }

    static void access$2400(RestoreSelectionPanel panel, ActionEvent e) {
        panel.clearPressed(e);
    }

    static void access$2500(RestoreSelectionPanel panel, FocusEvent e) {
        panel.dateFocusGained(e);
    }

    static void access$2600(RestoreSelectionPanel panel, ActionEvent e) {
        panel.showItems(e);
    }

    static void access$2700(RestoreSelectionPanel panel, ActionEvent e) {
        panel.refreshPressed(e);
    }

    static void access$2800(RestoreSelectionPanel panel, ActionEvent e) {
        panel.collapsePressed(e);
    }
}
