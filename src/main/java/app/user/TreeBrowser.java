package app.user;

import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.userutil.UserUtil;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.model.BackupSchedulesModel;
import ds.user.tree.model.BackupTreeModel;
import ds.user.tree.model.RetentionRulesModel;
import ds.util.GuiUtils;
import ds.util.tree.AutoscrollTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The main panel of the user window: the backup sets, backup schedules and retention rules trees
 * in tabs (tab 0, 1 and 2), beside the desktop pane that holds the process windows.
 *
 * Each tree has its own popup menu. Its actions work on the backup set selected in the backup
 * sets tree.
 */
public final class TreeBrowser extends JPanel {

    private final Frame owner;
    private ApiManager api;

    public final JTabbedPane tabbedPane = new JTabbedPane();
    public final JDesktopPane desktopPane = new JDesktopPane();
    public final Component processPanel;

    // The three trees with the renderer their tool tips are read from.
    final JTree backupSetsTree;
    final TreeCellRenderer backupSetsRenderer = new TreeItemRenderer();
    final AutoscrollTree schedulesTree;
    final TreeCellRenderer schedulesRenderer = new TreeItemRenderer();
    final AutoscrollTree retentionTree;
    final TreeCellRenderer retentionRenderer = new TreeItemRenderer();

    private final BackupTreeModel backupSets;
    private final BackupSchedulesModel schedules;
    private final RetentionRulesModel retentionRules;

    private final JPopupMenu backupSetsMenu = new JPopupMenu();
    private final JPopupMenu schedulesMenu = new JPopupMenu();
    private final JPopupMenu retentionMenu = new JPopupMenu();
    /** Popup items that are enabled only while a backup set is selected. */
    private final java.util.List setItems = new java.util.ArrayList();

    public TreeBrowser(Frame owner, BackupTreeModel backupSets, ApiManager api) {
        super(new BorderLayout());
        this.owner = owner;
        this.api = api;

        this.backupSets = backupSets;
        backupSetsTree = new CClosure(this);
        initTree(backupSetsTree, backupSets, backupSetsRenderer);
        backupSets.setTree(backupSetsTree);
        addItem(backupSetsMenu, "treeBrowser.NewBackupSet", new CClosure2(this));
        addSetItem(backupSetsMenu, "treeBrowser.BackupNow", new CClosure3(this));
        addSetItem(backupSetsMenu, "treeBrowser.Restore", new CClosure4(this));
        addItem(backupSetsMenu, "treeBrowser.Delete", new CClosure5(this));
        addSetItem(backupSetsMenu, "treeBrowser.SelectiveDelete", new CClosure30(this));
        addSetItem(backupSetsMenu, "treeBrowser.Properties", new CClosure6(this));
        addSetItem(backupSetsMenu, "treeBrowser.Clone", new CClosure7(this));
        addSetItem(backupSetsMenu, "treeBrowser.Migrate", new CClosure8(this));
        addSetItem(backupSetsMenu, "treeBrowser.ChangeOwner", new CClosure9(this));
        addSetItem(backupSetsMenu, "treeBrowser.Permissions", new CClosure10(this));
        addItem(backupSetsMenu, "button.refresh", new CClosure11(this));

        schedules = new BackupSchedulesModel(owner, api);
        schedulesTree = new CClosure12(this);
        initTree(schedulesTree, schedules, schedulesRenderer);
        schedules.setTree(schedulesTree);
        addSetItem(schedulesMenu, "treeBrowser.AssignToSchedule", new CClosure13(this));
        addItem(schedulesMenu, "button.refresh", new CClosure14(this));
        addItem(schedulesMenu, "treeBrowser.ExpandAll", new CClosure15(this));
        addItem(schedulesMenu, "treeBrowser.CollapseAll", new CClosure16(this));
        addItem(schedulesMenu, "treeBrowser.BackupSetsPriority", new CClosure17(this));
        addItem(schedulesMenu, "dialogs.schedule.ScheduleCalendar.title", new CClosure18(this));

        retentionRules = new RetentionRulesModel(owner, api);
        retentionTree = new CClosure23(this);
        initTree(retentionTree, retentionRules, retentionRenderer);
        retentionRules.setTree(retentionTree);
        addSetItem(retentionMenu, "treeBrowser.AssignToRetention", new CClosure24(this));
        addItem(retentionMenu, "button.refresh", new CClosure25(this));
        addItem(retentionMenu, "treeBrowser.ExpandAll", new CClosure26(this));
        addItem(retentionMenu, "treeBrowser.CollapseAll", new CClosure27(this));
        addItem(retentionMenu, "dialogs.retention.RetentionRulesWizard.Title", new CClosure28(this));
        addItem(retentionMenu, "dialogs.retention.RetentionActions.title", new CClosure29(this));

        backupSetsMenu.addSeparator();
        addSetItem(backupSetsMenu, "treeBrowser.RequestBlmRestore", new CClosure34(this));
        addSetItem(backupSetsMenu, "treeBrowser.NativeArchiveRestore", new CClosure35(this));
        addSetItem(backupSetsMenu, "treeBrowser.AdvancedRestore", new CClosure36(this));
        addSetItem(backupSetsMenu, "treeBrowser.AdvancedClone", new CClosure37(this));
        addSetItem(backupSetsMenu, "treeBrowser.Validate", new CClosure45(this));
        addSetItem(backupSetsMenu, "button.failover", new CClosure56(this));
        addSetItem(backupSetsMenu, "button.failback", new CClosure57(this));
        addSetItem(backupSetsMenu, "treeBrowser.DemandBackup", new CClosure58(this));
        addItem(backupSetsMenu, "treeBrowser.RestoreFromDiscTape", new CClosure59(this));

        JScrollPane backupSetsScroll = new JScrollPane(backupSetsTree);
        JScrollPane schedulesScroll = new JScrollPane(schedulesTree);
        schedulesTree.setScrollPane(schedulesScroll);
        JScrollPane retentionScroll = new JScrollPane(retentionTree);
        retentionTree.setScrollPane(retentionScroll);
        tabbedPane.addTab(Messages.getString("treeBrowser.BackupSets"), backupSetsScroll);
        tabbedPane.addTab(Messages.getString("treeBrowser.BackupSchedules"), schedulesScroll);
        tabbedPane.addTab(Messages.getString("treeBrowser.RetentionRules"), retentionScroll);

        JScrollPane desktopScroll = new JScrollPane(desktopPane);
        processPanel = desktopScroll;

        tabbedPane.addComponentListener(new CClosure38(this));
        tabbedPane.addChangeListener(new CClosure39(this));
        desktopPane.addComponentListener(new CClosure40(this));
        desktopPane.addMouseListener(new CClosure41(this));
        backupSetsTree.addTreeSelectionListener(new CClosure42(this));
        backupSetsTree.addKeyListener(new CClosure43(this));
        backupSetsTree.addMouseListener(new CClosure44(this));
        schedulesTree.addTreeSelectionListener(new CClosure46(this));
        schedulesTree.addMouseMotionListener(new CClosure47(this));
        schedulesTree.addKeyListener(new CClosure48(this));
        schedulesTree.addMouseListener(new CClosure49(this));
        retentionTree.addTreeSelectionListener(new CClosure50(this));
        retentionTree.addMouseMotionListener(new CClosure51(this));
        retentionTree.addKeyListener(new CClosure52(this));
        desktopPane.addContainerListener(new CClosure53(this));
        retentionTree.addMouseListener(new CClosure54(this));
        desktopScroll.addKeyListener(new CClosure55(this));

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabbedPane, processPanel);
        split.setDividerLocation(300);
        add(split, BorderLayout.CENTER);
    }

    private static void initTree(JTree tree, javax.swing.tree.TreeModel model, TreeCellRenderer renderer) {
        tree.setModel(model);
        tree.setCellRenderer(renderer);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        javax.swing.ToolTipManager.sharedInstance().registerComponent(tree);
    }

    private static JMenuItem addItem(JPopupMenu menu, String key, ActionListener action) {
        JMenuItem item = new JMenuItem(Messages.getString(key));
        item.addActionListener(action);
        menu.add(item);
        return item;
    }

    /** Adds an item that works on the selected backup set. */
    private void addSetItem(JPopupMenu menu, String key, ActionListener action) {
        setItems.add(addItem(menu, key, action));
    }

    /**
     * The tool tip of the node under the mouse, as the renderer draws it.
     */
    static String toolTipFor(JTree tree, TreeCellRenderer renderer, MouseEvent event) {
        int row = tree.getRowForLocation(event.getX(), event.getY());
        if (row < 0) return null;
        TreePath path = tree.getPathForRow(row);
        Component c = renderer.getTreeCellRendererComponent(tree, path.getLastPathComponent(),
                tree.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(path.getLastPathComponent()),
                row, false);
        if (c instanceof JComponent) return ((JComponent) c).getToolTipText();
        return null;
    }

    /**
     * Points the three trees at another service.
     */
    public final void setConnection(ApiManager api) {
        this.api = api;
        backupSets.setConnection(api);
        schedules.setApi(api);
        retentionRules.setSession(api);
    }

    /**
     * Reloads the trees; the schedules and retention rules only when the user may see them.
     */
    public final void refresh(boolean all) {
        backupSets.refresh(true);
        if (all) {
            schedules.refresh(true);
            retentionRules.refresh(true);
        }
    }

    /**
     * The backup set selected in the backup sets tree, or null. With reload the tree is loaded
     * again first; with select the first backup set is selected when none is.
     */
    public final UserProfile2 loadProfile(boolean reload, boolean select) {
        if (reload) backupSets.refresh(false);
        tabbedPane.setSelectedIndex(0);
        UserProfile2 profile = selectedProfile();
        if (profile == null && select) {
            for (int i = 0; i < backupSetsTree.getRowCount(); i++) {
                Object node = backupSetsTree.getPathForRow(i).getLastPathComponent();
                if (node instanceof ColoredTreeNode || node instanceof StatusTreeNode) {
                    backupSetsTree.setSelectionRow(i);
                    return selectedProfile();
                }
            }
        }
        return profile;
    }

    /** The backup set selected in the tree of the selected tab, or null. */
    private UserProfile2 selectedProfile() {
        TreePath path = selectedTree().getSelectionPath();
        if (path == null) return null;
        Object node = path.getLastPathComponent();
        if (node instanceof ColoredTreeNode) return ((ColoredTreeNode) node).itemInfo;
        if (node instanceof StatusTreeNode) return ((StatusTreeNode) node).itemInfo;
        return null;
    }

    /** An advanced (Linux) session, or a selected set on an advanced (NFS/UNIX) computer. */
    private boolean advanced() {
        UserProfile2 set = selectedProfile();
        return UserSession.isAdvancedMode() || set != null && UserUtil.isNetWare(set.platformFlags);
    }

    private void showDialog(JDialog dialog) {
        dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
        dialog.setVisible(true);
    }

    private static void expandAll(JTree tree, boolean expand) {
        // Rows grow while expanding, so the count is read again on every pass.
        for (int i = tree.getRowCount() - 1; i >= 0; i--) {
            if (expand) tree.expandRow(i); else tree.collapseRow(i);
        }
    }

    private void showPopup(JTree tree, JPopupMenu menu, MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        int row = tree.getRowForLocation(e.getX(), e.getY());
        if (row >= 0) tree.setSelectionRow(row);
        menu.show(tree, e.getX(), e.getY());
    }

    private static void refreshOnF5(KeyEvent e, Runnable refresh) {
        if (e.getKeyCode() == KeyEvent.VK_F5) refresh.run();
    }

    // ------------------------------------------------------------------
    // Handlers, reached from the CClosure listeners.
    // ------------------------------------------------------------------

    // The popup actions that open a dialog of another area are joined by that area's part as it
    // comes into the build; until then they do nothing.

    static void access$700(TreeBrowser b, ActionEvent e) {
        if (b.advanced()) ds.user.advanced.newset.panel.SetTypePanel.runNewSetWizard(b.owner, b.api);
        else new ds.user.dialogs.newset.NewBackupSetDialog().showNewBackupDialog(b.owner, b.api);
        b.backupSets.refresh(true);
    }
    static void access$800(TreeBrowser b, ActionEvent e) {
        new ds.user.adv.backup.BackupWizard().runBackup(b.owner, b.api, b.selectedProfile());
    }
    static void access$900(TreeBrowser b, ActionEvent e) {
        UserProfile2 profile = b.selectedProfile();
        if (profile == null) return;
        new ds.user.dialogs.restore.RestoreWizard2().restoreNow(b.owner, b.api, profile.createdTicks);
    }

    static void access$1000(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.delete.AssistDeleteWizard().showWizard(b.owner, b.api);
        b.backupSets.refresh(true);
    }
    static void access$1100(TreeBrowser b, ActionEvent e) {
        if (b.advanced()) new ds.user.adv.setspopup.SetPropertiesDialog(b.owner).open(b.owner, b.api, b.selectedProfile(), UserSession.isReadOnly());
        else b.showDialog(new app.user.dialogs.setspopup.PropertiesDialog(b.owner, true, b.api, b.selectedProfile()));
        b.backupSets.refresh(true);
    }
    static void access$1200(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.newset.CloneBackupSetWizard().run(b.owner, b.api, b.selectedProfile());
        b.backupSets.refresh(true);
    }
    static void access$1300(TreeBrowser b, ActionEvent e) {
        if (b.advanced()) ds.api.apihandlers.ApiMigrateHandler.runMigrate(b.owner, b.api, b.selectedProfile());
        else new ds.user.dialogs.newset.MigrateBackupSetDialog().showMigrateDialog(b.owner, b.api, b.selectedProfile());
        b.backupSets.refresh(true);
    }
    static void access$1400(TreeBrowser b, ActionEvent e) {
        b.showDialog(new app.user.dialogs.setspopup.ChangeOwnerDialog(b.owner, true, b.api, b.selectedProfile()));
        b.backupSets.refresh(true);
    }
    static void access$1500(TreeBrowser b, ActionEvent e) {
        b.showDialog(new app.user.dialogs.setspopup.SetPermissionsDialog(b.owner, true, b.selectedProfile(), b.api));
    }

    static void access$1600(TreeBrowser b, ActionEvent e) {
        b.backupSets.refresh(true);
    }

    static void access$1700(TreeBrowser b, ActionEvent e) {
        b.showDialog(new app.user.dialogs.schedule.AssignToScheduleDialog(b.owner, true, b.api, b.selectedProfile()));
        b.schedules.refresh(true);
    }

    static void access$1800(TreeBrowser b, ActionEvent e) {
        b.schedules.refresh(true);
    }

    static void access$1900(TreeBrowser b, ActionEvent e) {
        expandAll(b.schedulesTree, true);
    }

    static void access$2000(TreeBrowser b, ActionEvent e) {
        expandAll(b.schedulesTree, false);
    }

    static void access$2700(TreeBrowser b, ActionEvent e) {
        b.showDialog(new ds.user.dialogs.retention.AssignToRetentionDlg(b.owner, true, b.api, b.selectedProfile()));
        b.retentionRules.refresh(true);
    }

    static void access$2800(TreeBrowser b, ActionEvent e) {
        b.retentionRules.refresh(true);
    }

    static void access$2900(TreeBrowser b, ActionEvent e) {
        expandAll(b.retentionTree, true);
    }

    static void access$3000(TreeBrowser b, ActionEvent e) {
        expandAll(b.retentionTree, false);
    }

    static void access$100(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.restore.BlmRequestRestoreDialog().showDialog(b.owner, b.api, b.selectedProfile());
    }
    static void access$3700(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.restore.NativeArchiveRestoreDialog().showDialog(b.owner, b.api, b.selectedProfile());
    }
    static void access$3800(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.restore.RestoreWizard().showRestoreDialog(b.owner, b.api, b.selectedProfile());
    }
    /** The advanced clone wizard for the selected backup set. */
    static void access$3900(TreeBrowser b, ActionEvent e) {
        new ds.user.adv.newset.CloneBackupWizard().runCloneWizard(b.owner, b.api, b.selectedProfile());
        b.backupSets.refresh(true);
    }

    // No action is joined to these handlers yet (their menu text is lost).
    static void access$200(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.restore.RestoreWizard3().runRestoreWizard(b.owner, b.api, b.selectedProfile());
    }
    static void access$300(TreeBrowser b, ActionEvent e) {
        b.showDialog(new ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationFailoverDialog((ds.user.JavaUserAdvanced) b.owner, b.api, b.selectedProfile()));
    }
    static void access$400(TreeBrowser b, ActionEvent e) {
        b.showDialog(new ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationFailbackDialog(b.owner, b.api, b.selectedProfile()));
    }
    static void access$500(TreeBrowser b, ActionEvent e) {
        UserProfile2 profile = b.selectedProfile();
        if (profile == null) return;
        new ds.user.dialogs.backup.DemandBackupWizard().showBackupDialog(b.owner, b.api, profile.createdTicks);
    }
    /** Restore from disc/tape: the chosen computer's set goes to the restore wizard, which asks for the media. */
    static void access$600(TreeBrowser b, ActionEvent e) {
        ds.user.dialogs.restore.RestoreFromDiscTapeDialog d = new ds.user.dialogs.restore.RestoreFromDiscTapeDialog(b.owner, true, b.api);
        b.showDialog(d);
        if (!d.isAccepted()) return;
        ds.user.dialogs.restore.RestoreWizard2 wizard = new ds.user.dialogs.restore.RestoreWizard2();
        wizard.selectionList = d.getFileTree();
        wizard.startRestore(b.owner, b.api, d.getSelectedSet(), 0L, 3);
    }
    /** Order and limit the backup sets the schedule selected in the schedules tree runs. */
    static void access$2100(TreeBrowser b, ActionEvent e) {
        app.userapi.Schedule schedule = b.selectedSchedule();
        if (schedule == null) return;
        b.showDialog(new app.user.dialogs.schedule.BackupSetsPriorityDialog(b.owner, true, b.api, schedule));
        b.schedules.refresh(true);
    }

    /** The schedule of the selected schedules tree branch, as the service lists it; or null. */
    private app.userapi.Schedule selectedSchedule() {
        TreePath path = schedulesTree.getSelectionPath();
        if (path == null || !(path.getLastPathComponent() instanceof ds.user.tree.ReferenceTreeNode)) return null;
        long id = ((ds.user.tree.ReferenceTreeNode) path.getLastPathComponent()).reference;
        try {
            app.userapi.ScheduleRequest list = new app.userapi.ScheduleRequest();
            api.execute(list, app.userapi.ScheduleRequest.SCHEDULE_SPEC);
            if (ds.errmsg.Dialogs.showError(this, list) == 1) return null;
            for (Object row : list.responseItems) {
                if (((app.userapi.Schedule) row).id == id) return (app.userapi.Schedule) row;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return null;
    }
    static void access$2200(TreeBrowser b, ActionEvent e) {
        b.showDialog(new app.user.dialogs.schedule.ScheduleCalendarDialog(b.owner, true, b.api));
    }
    static void access$2300(TreeBrowser b, ActionEvent e) {}
    static void access$2400(TreeBrowser b, ActionEvent e) {}
    static void access$2500(TreeBrowser b, ActionEvent e) {}
    static void access$2600(TreeBrowser b, ActionEvent e) {}
    static void access$3100(TreeBrowser b, ActionEvent e) {
        new ds.user.dialogs.retention.RetentionRulesWizard().showDialog(null, b.api, 0L, true, Messages.getString("dialogs.retention.RetentionRulesWizard.Title"));
        b.retentionRules.refresh(true);
    }
    static void access$3200(TreeBrowser b, ActionEvent e) {
        b.showDialog(new ds.user.dialogs.retention.RetentionActions(b.owner, true, b.api));
        b.retentionRules.refresh(true);
    }
    /** The selective delete wizard for the selected backup set. */
    static void access$3300(TreeBrowser b, ActionEvent e) {
        UserProfile2 profile = b.selectedProfile();
        if (profile == null) return;
        new ds.user.dialogs.delete.SelectiveDeleteWizard().showWizard(b.owner, b.api, profile.createdTicks);
        b.backupSets.refresh(true);
    }
    static void access$3400(TreeBrowser b, ActionEvent e) {}
    static void access$3500(TreeBrowser b, ActionEvent e) {}
    static void access$3600(TreeBrowser b, ActionEvent e) {}

    /** The tabs were resized: the selected tree keeps its selection in view. */
    static void access$4000(TreeBrowser b, ComponentEvent e) {
        JTree tree = b.selectedTree();
        if (tree.getSelectionPath() != null) tree.scrollPathToVisible(tree.getSelectionPath());
    }

    /** Another tab was chosen: its tree is loaded again. */
    static void access$4100(TreeBrowser b, ChangeEvent e) {
        switch (b.tabbedPane.getSelectedIndex()) {
            case 0: b.backupSets.refresh(true); break;
            case 1: b.schedules.refresh(true); break;
            default: b.retentionRules.refresh(true); break;
        }
    }

    /** The desktop was resized: process windows are moved back inside it. */
    static void access$4200(TreeBrowser b, ComponentEvent e) {
        Dimension size = b.desktopPane.getSize();
        JInternalFrame[] frames = b.desktopPane.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            Rectangle r = frames[i].getBounds();
            int x = Math.max(0, Math.min(r.x, size.width - r.width));
            int y = Math.max(0, Math.min(r.y, size.height - r.height));
            if (x != r.x || y != r.y) frames[i].setLocation(x, y);
        }
    }

    /** A click on the empty desktop takes the focus from the process windows. */
    static void access$4300(TreeBrowser b, MouseEvent e) {
        b.desktopPane.requestFocusInWindow();
    }

    static void access$4400(TreeBrowser b, TreeSelectionEvent e) {
        b.enableSetItems();
    }

    private void enableSetItems() {
        boolean set = selectedProfile() != null;
        for (int i = 0; i < setItems.size(); i++) ((JMenuItem) setItems.get(i)).setEnabled(set);
    }

    static void access$4500(TreeBrowser b, KeyEvent e) {
        refreshOnF5(e, () -> b.backupSets.refresh(true));
    }

    static void access$4600(TreeBrowser b, MouseEvent e) {
        b.showPopup(b.backupSetsTree, b.backupSetsMenu, e);
    }

    static void access$4700(TreeBrowser b, MouseEvent e) {
        b.showPopup(b.backupSetsTree, b.backupSetsMenu, e);
    }

    static void access$4800(TreeBrowser b, TreeSelectionEvent e) {
        b.schedulesTree.scrollPathToVisible(e.getPath());
        b.enableSetItems();
    }

    static void access$4900(TreeBrowser b, MouseEvent e) {
        int row = b.schedulesTree.getRowForLocation(e.getX(), e.getY());
        if (row >= 0) b.schedulesTree.setSelectionRow(row);
    }

    static void access$5000(TreeBrowser b, KeyEvent e) {
        refreshOnF5(e, () -> b.schedules.refresh(true));
    }

    static void access$5100(TreeBrowser b, MouseEvent e) {
        b.showPopup(b.schedulesTree, b.schedulesMenu, e);
    }

    static void access$5200(TreeBrowser b, MouseEvent e) {
        b.showPopup(b.schedulesTree, b.schedulesMenu, e);
    }

    static void access$5300(TreeBrowser b, TreeSelectionEvent e) {
        b.retentionTree.scrollPathToVisible(e.getPath());
        b.enableSetItems();
    }

    static void access$5400(TreeBrowser b, MouseEvent e) {
        int row = b.retentionTree.getRowForLocation(e.getX(), e.getY());
        if (row >= 0) b.retentionTree.setSelectionRow(row);
    }

    static void access$5500(TreeBrowser b, KeyEvent e) {
        refreshOnF5(e, () -> b.retentionRules.refresh(true));
    }

    /** A process window was added to the desktop: it comes to the front. */
    static void access$5600(TreeBrowser b, ContainerEvent e) {
        if (e.getChild() instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) e.getChild();
            frame.toFront();
            try { frame.setSelected(true); } catch (java.beans.PropertyVetoException ignored) {}
        }
    }

    /** A double click on a retention rule expands or collapses it. */
    static void access$5700(TreeBrowser b, MouseEvent e) {
        if (e.getClickCount() != 2) return;
        int row = b.retentionTree.getRowForLocation(e.getX(), e.getY());
        if (row < 0) return;
        if (b.retentionTree.isExpanded(row)) b.retentionTree.collapseRow(row); else b.retentionTree.expandRow(row);
    }

    static void access$5800(TreeBrowser b, MouseEvent e) {
        b.showPopup(b.retentionTree, b.retentionMenu, e);
    }

    static void access$5900(TreeBrowser b, MouseEvent e) {
        b.showPopup(b.retentionTree, b.retentionMenu, e);
    }

    /** Ctrl+Tab on the desktop steps to the next process window. */
    static void access$6000(TreeBrowser b, KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_TAB || !e.isControlDown()) return;
        JInternalFrame[] frames = b.desktopPane.getAllFrames();
        if (frames.length > 1) frames[frames.length - 1].toFront();
    }

    private JTree selectedTree() {
        switch (tabbedPane.getSelectedIndex()) {
            case 0: return backupSetsTree;
            case 1: return schedulesTree;
            default: return retentionTree;
        }
    }
}
