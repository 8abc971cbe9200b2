/*
 * A wizard page and settings-panel that picks SharePoint items for a backup set, with a tree of
 * server, site, library and folder nodes above a list of chosen items. initialize fills the list
 * from the set, and setApiClient then builds the tree through refreshTree, which reads settings,
 * so initialize must come first. A selected tree node becomes a fresh BackupItem through toItem.
 * The add, exclude, files, regex and special-files handlers test that item with canAdd, the
 * model's canAdd or checkHost before putting it into itemModel. The static access$ handlers share
 * the busy guard, the owner's glass pane and windowTracker for open dialogs. canGoNext, and Close
 * when something changed, copy the list back into settings.items.
 */
package app.user.dialogs.setspopup.panel;

import ds.util.GuiUtils;
import app.user.UserSession;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.sharepoint.SharePointFolderNode;
import ds.user.tree.sharepoint.SharePointLibraryNode;
import ds.user.tree.sharepoint.SharePointServerNode;
import ds.user.tree.sharepoint.SharePointSiteNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.userutil.UserUtil;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.GlassPane;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SelectDirFilesPanel extends JPanel implements WizardStep, WizardPage {

    @Override
    public final String getTitle() {
        // The page title is a help-topic constant, not a message string.
        return HelpTopics.selectItemsForBackupSet;
    }

    /**
     * Each handler calls enter on this guard and calls exit in finally; a ReentryException from
     * enter makes the handler return at once. The owner constructor swaps in the owner's
     * wait-cursor guard, so the panel and its dialog share one guard.
     */
    ReentryGuard busy = new ReentryGuard();
    /**
     * Shared wizard state set by initialize; backupSet, items and list are read here, and items is
     * written back on leaving or closing.
     */
    WizardContext settings;
    /**
     * Holds dialogs while they are open: each handler enqueues its dialog before showing it and
     * cancels it once the dialog returns; execute() runs whatever is still pending.
     */
    PendingActionQueue windowTracker = new PendingActionQueue();
    /**
     * Items chosen so far; every add, exclude, regex and remove action edits this model, and
     * canGoNext and Close copy it into settings.items.
     */
    SelectionListModel itemModel = new SelectionListModel(this);
    /**
     * Client stored by setApiClient and handed to the server node and to every dialog opened from
     * this panel.
     */
    ApiManager api;
    /**
     * Hosting dialog; its glass pane is shown during work, and its setConfirmed receives the
     * result of refreshTree.
     */
    SettingsItemsDialog owner;
    /**
     * Tree row stored by access$400 and reselected by access$300 when the tree has no selection; 0
     * when nothing was selected.
     */
    int savedRow = 0;
    /**
     * List indices stored by access$1300; when empty, access$1200 selects index 0 instead of
     * restoring anything.
     */
    int savedSelection[] = new int[0];
    private DefaultTreeModel treeModel;
    /**
     * This initial value is replaced with the set's hostId in refreshTree and canEnter.
     */
    private int hostId = -314159265;
    /**
     * Set by the handlers that edit the list; Close copies the items back into settings only when
     * it is true.
     */
    boolean changed = false;
    FlatButton addButton;
    FlatButton closeButton;
    FlatButton excludeButton;
    private FlatButton failedFilesButton;
    FlatButton filesButton;
    FlatButton modifyButton;
    FlatButton regExButton;
    FlatButton removeButton;
    private JCheckBox includeSubDirsBox;
    private JLabel shareListLabel;
    private JLabel selectedItemsLabel;
    private JLabel filterLabel;
    private JPanel treePanel;
    private JPanel listPanel;
    JPanel filterPanel;
    private JPanel spacerPanel;
    private JPanel topPanel;
    JPanel buttonPanel;
    private JPanel fillerPanel;
    private JPanel bottomPanel;
    private JScrollPane listScrollPane;
    private JSplitPane splitPane;
    JList selectedList;
    private JScrollPane treeScrollPane;
    private ShadedTextField filterField;
    JTree tree;

    /**
     * Builds the widgets and applies mnemonics only; owner stays null and the list keeps its
     * default model and renderer.
     */
    public SelectDirFilesPanel() {
        this.initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Sets up the tree for single selection with the item renderer and root handles, binds the
     * list to itemModel, and keeps Files disabled until a node is selected.
     */
    public SelectDirFilesPanel(SettingsItemsDialog owner) {
        initComponents();
        this.owner = owner;
        if (this.owner != null) {
            // Sharing the owner's guard makes this panel's handlers and the owner's busy periods
            // exclude each other.
            this.busy = this.owner.getWaitCursor();
        }
        this.tree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel = this.tree.getSelectionModel();
        this.tree.getSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.setCellRenderer(new TreeItemRenderer());
        this.tree.setShowsRootHandles(true);
        this.selectedList.setModel(this.itemModel);
        this.selectedList.setCellRenderer(new ItemListRenderer());
        this.filesButton.setEnabled(false);
        owner.setGlassPane(new GlassPane());
    }

    /**
     * Rebuilds the tree under a new server node and resets the set's byte, file, folder and error
     * counters. It returns false only when the server node has no children. An exception goes to
     * ExceptionHandler, and the method still returns true.
     */
    private boolean refreshTree() {
        try {
            // For a set UserUtil treats as large, filtering is fixed: subdirectories stay on, the
            // filter stays *.*, and the exclude, regex, modify and failed-files controls are
            // hidden.
            if (UserUtil.isLargeItem(settings.backupSet)) {
                includeSubDirsBox.setSelected(true);
                includeSubDirsBox.setEnabled(false);
                includeSubDirsBox.setVisible(false);
                filterField.setText("*.*");
                filterField.setEnabled(false);
                filterField.setVisible(false);
                filterLabel.setVisible(false);
                excludeButton.setVisible(false);
                regExButton.setVisible(false);
                modifyButton.setVisible(false);
                failedFilesButton.setVisible(false);
            }
            SharePointServerNode serverNode = null;
            // The empty placeholder root is replaced by the server node only when that node has
            // children; otherwise the method returns before touching the tree.
            treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

            if ((serverNode = new SharePointServerNode(treeModel, owner, api, settings)).getChildCount() == 0) {
                return false;
            }
            treeModel.setRoot(serverNode);
            tree.setModel(treeModel);
            String name = settings.backupSet.name;
            String sourceType = settings.backupSet.sourceType;
            // checkHost compares item records against this value, and canEnter sets it again on
            // each entry.
            hostId = settings.backupSet.hostId;
            settings.backupSet.totalBytes = 0L;
            settings.backupSet.fileCount = 0;
            settings.backupSet.folderCount = 0;
            settings.backupSet.errorCount = 0;
            // Starts with the first row, the server node, selected.
            tree.setSelectionRow(0);

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;


    }

    // Strips the \\server\share prefix of UNC paths; for local hosts the drive part is dropped.
    private String normalizePath(String path, boolean unused) {

        // In the UNC case the loop walks to the fourth backslash and keeps the path from that
        // backslash on. For \\srv\share\dir\f the fourth backslash is at index 11, index ends at
        // 12, and the result is \dir\f. A UNC path with fewer than four backslashes runs charAt
        // past its end and throws.
        if (path.indexOf("\\\\") == 0) {
            int separators = 0;
            int index = 0;

            for (; separators < 4; index++) {
                if (path.charAt(index) == '\\') {
                    separators++;
                }
            }

            return path.substring(index - 1);
        } else {
            // Example for hostId -1 or -2: C:\dir\f becomes \dir\f. A path that already starts
            // with a backslash comes back unchanged. A path with no backslash makes substring(-1)
            // throw.
            return settings.backupSet.hostId != -1 && settings.backupSet.hostId != -2 ? path : path.substring(path.indexOf('\\'));
        }
    }

    // Encodes path separators contained in a single file name.
    private static String escapeSeparators(String name) {
        // A name with neither separator is returned as it is. Otherwise '/' is written as %047%
        // and '\' as %092%, so a/b.txt becomes a%047%b.txt, and all other characters are copied
        // unchanged.
        if (name.indexOf('/') < 0 && name.indexOf('\\') < 0) {
            return name;
        } else {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < name.length(); i++) {
                char ch;
                if ((ch = name.charAt(i)) == '/') {
                    builder.append("%047%");
                } else if (ch == '\\') {
                    builder.append("%092%");
                } else {
                    builder.append(ch);
                }
            }

            return builder.toString();
        }
    }

    /**
     * Returns null when the tree has no selection, and toItem also returns null for a node that is
     * not a site, library or folder. Each call builds a new item from the current filter text and
     * checkbox state.
     */
    final BackupItem getSelectedItem() {
        Object selected;
        if ((selected = tree.getLastSelectedPathComponent()) == null) {
            return null;
        } else {
            return this.toItem(selected);
        }
    }

    /**
     * Library, folder and site nodes all become kind 19 items with the user's generations. The scope
     * is the library folder name, the folder's relative name or the site name. A library or site
     * path is "\" followed by the filter text. A folder uses its subPath plus the filter, or
     * "\*.*" when the filter is blank. Any other node gives null.
     */
    private BackupItem toItem(Object node) {
        BackupItem item;
        if (node instanceof SharePointLibraryNode) {
            SharePointLibraryNode library;
            item = new BackupItem();
            String path = "\\" + this.filterField.getText();
            item.path = path;
            item.includeSubDirs = this.includeSubDirsBox.isSelected();
            item.type = item.category = 19;
            library = (SharePointLibraryNode) node;
            item.componentName = library.folderName;
            item.level = UserSession.getCurrentUser().level;
            return item;
        } else if (node instanceof SharePointFolderNode) {
            String path;
            SharePointFolderNode folder;
            String subPath = (folder = (SharePointFolderNode) node).subPath;
            if (this.filterField.getText().trim().length() == 0) {
                path = subPath + "\\*.*";
            } else {
                path = subPath + this.filterField.getText();
            }

            item = new BackupItem();
            item.path = this.normalizePath(path, false);
            item.includeSubDirs = this.includeSubDirsBox.isSelected();
            item.type = item.category = 19;
            item.componentName = folder.relativeName;
            item.level = UserSession.getCurrentUser().level;
            return item;
        } else if (node instanceof SharePointSiteNode) {
            BackupItem siteItem;
            SharePointSiteNode site;
            String path = "\\" + this.filterField.getText();
            siteItem = new BackupItem();
            siteItem.path = path;
            siteItem.includeSubDirs = this.includeSubDirsBox.isSelected();
            siteItem.type = siteItem.category = 19;
            siteItem.level = UserSession.getCurrentUser().level;
            site = (SharePointSiteNode) node;
            siteItem.componentName = site.siteName;
            return siteItem;
        } else {
            return null;
        }
    }

    /**
     * A null item is never addable. Ordinary sets defer to the model's isAllowed. For large sets,
     * only listed items with the same scope can block the new item: an identical path does; a
     * listed \*.* does when the selected node is a folder directly under a library; and a new \*.*
     * for a selected library does when one of its child folders maps to a listed path.
     */
    private boolean canAdd(BackupItem item1) {
        if (item1 == null) {
            return false;
        } else if (!UserUtil.isLargeItem(settings.backupSet)){
            return this.itemModel.isAllowed(item1);
        }else {
            for (int i = 0; i < this.itemModel.getSize(); i++) {
                BackupItem existing;
                if ((existing = this.itemModel.getItem(i)).componentName.equals(item1.componentName)) {
                    if (existing.path.equals(item1.path)) {
                        return false;
                    }
                    TreeNode parent;
                    // Example: Docs\*.* is listed and a folder directly under a library is
                    // selected, with the same scope Docs, so the folder item is refused.
                    if (existing.path.equals("\\*.*")) {
                        Object selected;
                        SharePointFolderNode folder;
                        // Without a tree selection the node kind cannot be checked, so the item is
                        // refused.
                        if ((selected = this.tree.getLastSelectedPathComponent()) == null) {
                            return false;
                        }

                        if (selected instanceof SharePointFolderNode && (parent = (folder = (SharePointFolderNode) selected).getParent()) instanceof SharePointLibraryNode) {
                            return false;
                        }
                    }

                    if (item1.path.equals("\\*.*")) {
                        Object selected;
                        SharePointLibraryNode library;
                        if ((selected = this.tree.getLastSelectedPathComponent()) == null) {
                            return false;
                        }

                        if (selected instanceof SharePointLibraryNode) {
                            library = (SharePointLibraryNode) selected;

                            // Each child folder is turned into an item with the current filter
                            // text, so whether a child matches depends on what the filter field
                            // holds at the time of the check.
                            for (int j = 0; j < library.getChildCount(); j++) {
                                BackupItem childItem;
                                if ((childItem = this.toItem((SharePointFolderNode) library.getChildAt(j))).path.equals(existing.path)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Builds the layout, a vertical split that gives 70% of extra height to the top. The tree and
     * its filter column sit above, and the selected-items list with its button column below. Add,
     * exclude, regex, remove and modify start disabled, and the two update methods enable them
     * from the selection. All fields are created here, so this must run before anything else
     * touches them.
     */
    private void initComponents() {
        this.splitPane = new JSplitPane();
        this.topPanel = new JPanel();
        this.shareListLabel = new JLabel();
        this.treePanel = new JPanel();
        this.treeScrollPane = new JScrollPane();
        this.tree = new JTree();
        this.filterPanel = new JPanel();
        this.filterLabel = new JLabel();
        this.filterField = new ShadedTextField();
        this.includeSubDirsBox = new JCheckBox();
        this.spacerPanel = new JPanel();
        this.addButton = new FlatButton();
        this.excludeButton = new FlatButton();
        this.filesButton = new FlatButton();
        this.regExButton = new FlatButton();
        this.bottomPanel = new JPanel();
        this.selectedItemsLabel = new JLabel();
        this.listPanel = new JPanel();
        this.listScrollPane = new JScrollPane();
        this.selectedList = new JList();
        this.buttonPanel = new JPanel();
        this.removeButton = new FlatButton();
        this.fillerPanel = new JPanel();
        this.closeButton = new FlatButton();
        this.modifyButton = new FlatButton();
        this.failedFilesButton = new FlatButton();

        addAncestorListener(new DClosure(this));

        this.setLayout(new GridBagLayout());

        this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.splitPane.setResizeWeight(0.7);
        this.topPanel.setLayout(new GridBagLayout());

        this.shareListLabel.setDisplayedMnemonic('d');
        this.shareListLabel.setLabelFor(this.tree);
        this.shareListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.ShareList"));
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 0, 5);
        this.topPanel.add(this.shareListLabel, constraints);

        this.treePanel.setLayout(new GridBagLayout());

        this.treeScrollPane.setMinimumSize(new Dimension(250, 150));
        this.treeScrollPane.setPreferredSize(new Dimension(250, 150));
        this.tree.addTreeExpansionListener(new DClosure12(this));

        this.tree.addTreeSelectionListener(new DClosure16(this));

        this.tree.addFocusListener(new DClosure17(this));

        this.tree.addTreeWillExpandListener(new DClosure18(this));

        this.treeScrollPane.setViewportView(this.tree);

        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.treePanel.add(this.treeScrollPane, constraints);

        // Filter column rows: add 0, exclude 1, regex 2, spacer 3, files 4, filter label and field
        // 5, subdirectories box 6. The spacer carries the only vertical weight in the column, so
        // extra height opens between regex and files.
        this.filterPanel.setLayout(new GridBagLayout());

        this.filterLabel.setLabelFor(this.filterField);
        this.filterLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Filter"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(4, 0, 4, 3);
        this.filterPanel.add(this.filterLabel, constraints);

        // toItem appends the filter text to every path it builds, so *.* is the starting filter
        // for each selection.
        this.filterField.setText("*.*");
        this.filterField.setMinimumSize(new Dimension(50, 20));
        this.filterField.setPreferredSize(new Dimension(50, 20));
        this.filterField.addCaretListener(new DClosure19(this));

        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 5;
        constraints.insets = new Insets(4, 3, 4, 0);
        this.filterPanel.add(this.filterField, constraints);

        this.includeSubDirsBox.setMnemonic('i');
        // Subdirectories are included by default, and updateTreeButtons checks the box again
        // whenever no node maps to an item.
        this.includeSubDirsBox.setSelected(true);
        this.includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.IncludeSubDirs"));
        this.includeSubDirsBox.addActionListener(new DClosure20(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(4, 0, 0, 0);
        this.filterPanel.add(this.includeSubDirsBox, constraints);

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 2;
        constraints.weighty = 1.0D;
        this.filterPanel.add(this.spacerPanel, constraints);

        this.addButton.setIcon(PictureIcons.addIcon);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.setEnabled(false);
        this.addButton.addActionListener(new DClosure21(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.filterPanel.add(this.addButton, constraints);

        this.excludeButton.setIcon(Icons.excludeIcon);
        this.excludeButton.setMnemonic('e');
        this.excludeButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Exclude"));
        this.excludeButton.setEnabled(false);
        this.excludeButton.addActionListener(new DClosure22(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.filterPanel.add(this.excludeButton, constraints);

        this.filesButton.setIcon(Icons.filesIcon);
        this.filesButton.setMnemonic('f');
        this.filesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Files"));
        this.filesButton.addActionListener(new DClosure2(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.filterPanel.add(this.filesButton, constraints);

        this.regExButton.setIcon(Icons.regExIcon);
        this.regExButton.setMnemonic('g');
        this.regExButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.RegEx"));
        this.regExButton.setEnabled(false);
        this.regExButton.addActionListener(new DClosure3(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.filterPanel.add(this.regExButton, constraints);

        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(0, 5, 0, 0);
        this.treePanel.add(this.filterPanel, constraints);

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.25D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.topPanel.add(this.treePanel, constraints);

        this.splitPane.setTopComponent(this.topPanel);

        this.bottomPanel.setLayout(new GridBagLayout());

        this.selectedItemsLabel.setLabelFor(this.selectedList);
        this.selectedItemsLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.SelectedItems"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 0, 5);
        this.bottomPanel.add(this.selectedItemsLabel, constraints);

        this.listPanel.setLayout(new GridBagLayout());

        this.listScrollPane.setMinimumSize(new Dimension(250, 70));
        this.listScrollPane.setPreferredSize(new Dimension(250, 70));
        this.selectedList.addFocusListener(new DClosure4(this));

        this.selectedList.addListSelectionListener(new DClosure5(this));

        this.listScrollPane.setViewportView(this.selectedList);

        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.listPanel.add(this.listScrollPane, constraints);

        // Button column: remove on top, then modify in row 1, close in row 2, and a filler in row
        // 3 that takes the spare height.
        this.buttonPanel.setLayout(new GridBagLayout());

        this.removeButton.setIcon(Icons.removeIcon);
        this.removeButton.setMnemonic('r');
        this.removeButton.setText(Messages.getString("button.remove"));
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new DClosure6(this));

        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0D;
        this.buttonPanel.add(this.removeButton, constraints);

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 3;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.buttonPanel.add(this.fillerPanel, constraints);

        this.closeButton.setIcon(Icons.closeIcon);
        this.closeButton.setMnemonic('c');
        this.closeButton.setText(Messages.getString("button.close"));
        this.closeButton.addActionListener(new DClosure7(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 0, 0, 0);
        this.buttonPanel.add(this.closeButton, constraints);

        this.modifyButton.setIcon(Icons.modifyIcon);
        this.modifyButton.setMnemonic('r');
        this.modifyButton.setText(Messages.getString("button.modify"));
        this.modifyButton.setEnabled(false);
        this.modifyButton.addActionListener(new DClosure8(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(5, 0, 0, 0);
        this.buttonPanel.add(this.modifyButton, constraints);

        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(0, 5, 0, 0);
        this.listPanel.add(this.buttonPanel, constraints);

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 3;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.bottomPanel.add(this.listPanel, constraints);

        // Failed-files sits in the bottom panel below the list, not in the button column, and
        // equalizeButtonSizes leaves it out.
        this.failedFilesButton.setIcon(Icons.filesIcon);
        this.failedFilesButton.setMnemonic('f');
        this.failedFilesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.FailedFiles"));
        this.failedFilesButton.addActionListener(new DClosure9(this));

        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.bottomPanel.add(this.failedFilesButton, constraints);

        this.splitPane.setBottomComponent(this.bottomPanel);

        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.add(this.splitPane, constraints);
    }

    /**
     * Remove follows any list selection. The first selected item copies its includeSubDirs into
     * the checkbox, so the box shows that item's setting until the tree changes it again.
     */
    final void updateListButtons() {
        if (this.selectedList.getSelectedIndex() >= 0) {
            removeButton.setEnabled(true);
            BackupItem item = this.itemModel.getItem(this.selectedList.getSelectedIndex());
            this.includeSubDirsBox.setSelected(item.includeSubDirs);
            // Only regex items (action 4) can be modified.
            modifyButton.setEnabled(item.action == 4);
        } else {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Recomputes the tree-side controls from a new toItem result while the owner's glass pane is
     * shown. Add uses this panel's canAdd, while Exclude uses the model's own canAdd. Files,
     * regex, subdirectories and the filter are enabled only when the selection maps to an item.
     */
    final void updateTreeButtons() {
        this.owner.getGlassPane().setVisible(true);
        BackupItem item = this.getSelectedItem();
        this.addButton.setEnabled(this.canAdd(item));
        this.excludeButton.setEnabled(this.itemModel.canAdd(item));
        boolean hasItem = item != null;
        this.filesButton.setEnabled(hasItem);
        this.regExButton.setEnabled(hasItem);
        this.includeSubDirsBox.setEnabled(hasItem);
        if (!hasItem) {
            // With no usable node the box goes back to checked, the same as its initial state.
            this.includeSubDirsBox.setSelected(true);
        }

        this.filterField.setEnabled(hasItem);
        this.filterLabel.setEnabled(hasItem);
        if (UserUtil.isLargeItem(settings.backupSet)) {
            Object selected;
            String folderPath;
            // For large sets Files is further limited to folder nodes whose text contains no '/'.
            this.filesButton.setEnabled((selected = this.tree.getLastSelectedPathComponent()) != null && !(selected instanceof SharePointLibraryNode) && selected instanceof SharePointFolderNode && !(folderPath = ((SharePointFolderNode) selected).getText()).contains("/"));
        }
        this.owner.getGlassPane().setVisible(false);
    }

    /**
     * This applies only to a set whose sourceMode is 5 and whose sourceFlags equal 4194304
     * exactly; every other set passes at once. The loop keeps the last record in settings.list whose
     * name matches the item's scope. If none matches, record stays null, the hostId read throws,
     * and the catch turns that into false. A host mismatch also returns false, but only after a
     * message is shown.
     */
    final boolean checkHost(BackupItem item1) {
        try {
            ComponentRecord record = null;
            int index = this.settings.list.size() - 1;
            for (; index >= 0; --index) {
                if ((record = (ComponentRecord) this.settings.list.get(index)).name.equals(item1.componentName)) {
                    break;
                }
                record = null;
            }

            // The record lookup runs before this test, so for every other set a missing record has
            // no effect.
            if (this.settings.backupSet.sourceMode != 5 || this.settings.backupSet.sourceFlags != 4194304L) {
                return true;
            }

            if (this.hostId != record.hostId) {
                Dialogs.showMessage(this.owner, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CantSelectLocalRmt"));
                return false;
            }

            if ((this.settings.backupSet.sourceFlags & 4194304L) == 0L) {
                return true;
            }

            // The host defaults to this machine's name. It is replaced by the server part of the
            // nearest ShareFolderNode above the selection when that node's path holds a double
            // backslash.
            String computerName = UserSession.computerName;
            TreePath path = this.tree.getSelectionPath();
            while(path != null && !(path.getLastPathComponent() instanceof ShareFolderNode)) {

                path = path.getParentPath();
            }

            ShareFolderNode shareNode;
            if (path != null && (shareNode = (ShareFolderNode) path.getLastPathComponent()).path.indexOf("\\\\") >= 0) {
                int start = shareNode.path.indexOf("\\\\");
                // Example: a share path \\fs01\data gives start 0 and the text from index 2 up to
                // the next backslash, fs01. If no backslash follows the host name, indexOf gives
                // -1, substring throws, and the catch returns false.
                computerName = shareNode.path.substring(start + 2, shareNode.path.indexOf('\\', start + 2));
            }

            String hostPath;
            // The comparison ignores case, so \\FS01 matches a set host name of \\fs01.
            if ((hostPath = "\\\\" + computerName).equalsIgnoreCase(this.settings.backupSet.hostName)) {
                return true;
            }

                Dialogs.showMessage(this.owner, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CantSelectTwoHosts"));
                return false;


        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public final boolean canGoNext() {
        // Blocks the move while the list is empty. Otherwise it publishes the list to
        // settings.items and sets the set's status to 18 before allowing it.
        if (itemModel.getSize() == 0) {
            return false;
        } else {
            this.settings.items = itemModel.getItems();
            this.settings.backupSet.status = 18;
            return true;
        }
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Entering the page puts hostId back to the set's value.
     */
    @Override
    public final boolean canEnter() {
        this.hostId = this.settings.backupSet.hostId;
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.setspopup.panel.SelectDirFiles.SelectDir");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        // Runs whatever windowTracker still holds, which includes any dialog opened by a handler
        // and not yet closed.
        this.windowTracker.runPending();
    }

    @Override
    public final void initialize(WizardContext dialog, ExtendedRecord2 set) {
        // Must run before setApiClient, because refreshTree reads settings.backupSet. The set's
        // existing items go straight into the model, without canAdd or checkHost, and are then
        // sorted once.
        this.settings = dialog;
        for (int i = 0; i < this.settings.items.size(); ++i) {
            BackupItem item = (BackupItem) this.settings.items.get(i);
            this.itemModel.addItem(item);
        }

        this.itemModel.sortItems();
    }

    @Override
    public final void setDialog(WizardDialog wizardDialog) {
    }

    @Override
    public final void setApiClient(ApiManager apiClient) {
        // owner must already be set, so this suits only the owner-taking constructor.
        // owner.setConfirmed receives false when the server node has no children.
        this.api = apiClient;
        this.owner.setConfirmed(this.refreshTree());
    }

    static void access$000(SelectDirFilesPanel panel, AncestorEvent event) {
        // Makes the seven buttons equal in size. It then widens the narrower of the filter column
        // and the button column to the other's preferred width and repacks the window. Example: a
        // filter column of 120 px and a button column of 100 px set the button column to 120.
        // Equal widths leave both unchanged.
        GuiUtils.equalizeButtonSizes(new JButton[]{panel.addButton, panel.excludeButton, panel.regExButton, panel.filesButton, panel.removeButton, panel.closeButton, panel.modifyButton});
        Dimension filterSize = panel.filterPanel.getPreferredSize();
        Dimension buttonSize = panel.buttonPanel.getPreferredSize();
        if (filterSize.width > buttonSize.width) {
            buttonSize.width = filterSize.width;
            panel.buttonPanel.setPreferredSize(buttonSize);
            panel.buttonPanel.setMinimumSize(buttonSize);
            panel.buttonPanel.setSize(buttonSize);
            Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
            return;
        }
        if (filterSize.width < buttonSize.width) {
            filterSize.width = buttonSize.width;
            panel.filterPanel.setPreferredSize(filterSize);
            panel.filterPanel.setMinimumSize(filterSize);
            panel.filterPanel.setSize(filterSize);
            Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
        }
    }

    static void access$100(SelectDirFilesPanel panel, TreeExpansionEvent event) {
        // Hides the owner's glass pane for this tree expansion event; access$500 shows it.
        panel.owner.getGlassPane().setVisible(false);
    }

    static void access$200(SelectDirFilesPanel panel, TreeSelectionEvent event) {
        panel.updateTreeButtons();
    }

    static void access$300(SelectDirFilesPanel panel, FocusEvent event) {
        // Restores savedRow only when the tree has no selection and the row still exists. For
        // example, savedRow 3 is reselected in a tree of 5 rows and ignored in a tree of 3 rows.
        if (panel.tree.isSelectionEmpty() && panel.savedRow < panel.tree.getRowCount()) {
            panel.tree.setSelectionRow(panel.savedRow);
            panel.updateTreeButtons();
        }
    }

    static void access$400(SelectDirFilesPanel panel, FocusEvent event) {
        // Records the lowest selected row, or 0 when nothing is selected, for access$300 to
        // restore.
        if (panel.tree.isSelectionEmpty()) {
            panel.savedRow = 0;
            return;
        }
        panel.savedRow = panel.tree.getMinSelectionRow();
    }

    static void access$500(SelectDirFilesPanel panel, TreeExpansionEvent event) {
        panel.owner.getGlassPane().setVisible(true);
    }

    static void access$600(SelectDirFilesPanel panel, CaretEvent event) {
        // Each caret move in the filter changes the path that toItem would build, so all the tree
        // buttons are recomputed.
        panel.updateTreeButtons();
    }

    static void access$700(SelectDirFilesPanel panel, ActionEvent event) {
        panel.updateTreeButtons();
    }

    static void access$800(SelectDirFilesPanel panel, ActionEvent event) {
        // The tree rows are captured before any change and handed to a deferred task queued in
        // finally, after the guard is released.
        int[] selectionRows = panel.tree.getSelectionRows();
        try {
            panel.busy.enter();
            BackupItem item;
            if ((item = panel.getSelectedItem()) == null) {
                panel.busy.exit();
                return;
            }
            // The length check comes first. An over-long path only shows a message, and finally
            // still releases the guard.
            if (item.path.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong1"));
                return;
            }
            // The item is added and sorted only when both canAdd and checkHost accept it. A host
            // mismatch returns before the buttons are refreshed.
            if (panel.canAdd(item)) {
                if (!panel.checkHost(item)) {
                    return;
                }
                panel.itemModel.addItem(item);
                panel.itemModel.sortItems();
            }
            panel.updateTreeButtons();
            // changed is set whenever the checks ran, including when canAdd refused the item.
            panel.changed = true;
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.busy.exit();
            SwingUtilities.invokeLater(new DClosure15(panel, selectionRows));
        }
    }

    /**
     * An exclude is stored as action 3 with no generations and no flags, and it is added only if the
     * model accepts it.
     */
    static void access$900(SelectDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.tree.getSelectionRows();
        try {
            panel.busy.enter();
            BackupItem item;
            if ((item = panel.getSelectedItem()) == null) {
                panel.busy.exit();
                return;
            }
            // getSelectedItem builds a new object, so these changes do not touch the tree. Unlike
            // Add, there is no length or host check here and the list is not resorted.
            item.action = 3;
            item.level = 0;
            item.flags = 0L;
            if (panel.itemModel.canAdd(item)) {
                panel.itemModel.addItem(item);
            }
            panel.updateTreeButtons();
            panel.changed = true;
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.busy.exit();
            SwingUtilities.invokeLater(new DClosure14(panel, selectionRows));
        }
    }

    static void access$1000(SelectDirFilesPanel panel, ActionEvent event) {
        // Opens ItemPickerDialog on the selected node's scope plus path and turns each picked
        // entry into its own kind 19 item. The set's sourceType is switched to SHAREPOINT while
        // the dialog is in use. The accepted branch and the other branch each put the old value
        // back.
        int[] selectionRows = panel.tree.getSelectionRows();
        try {
            panel.busy.enter();
            panel.owner.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            String sourceType = panel.settings.backupSet.sourceType;
            panel.settings.backupSet.sourceType = "SHAREPOINT";
            if (UserUtil.isLargeItem(panel.settings.backupSet)) {
                // For large sets \*.* becomes \**.** in the path given to the dialog. The prefix
                // taken later, up to the last backslash, stays the same: \Reports\*.* and
                // \Reports\**.** both give \Reports\.
                item.path = item.path.replace("\\*.*", "\\**.**");
            }
            ItemPickerDialog filesDialog;
            (filesDialog = new ItemPickerDialog(panel.owner, true, panel.api, item.componentName + item.path, panel.itemModel,
                    panel.settings))
                    .setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesInDir",
                    item.componentName + item.path));
            filesDialog.setLocationRelativeTo(panel.owner);
            panel.windowTracker.enqueue(filesDialog);
            if (UserUtil.isLargeItem(panel.settings.backupSet)) {
                filesDialog.initialize();
                filesDialog.hideExcludeButton();
            }
            filesDialog.show();
            // Once show returns, the dialog is removed from windowTracker, so execute() no longer
            // reaches it.
            panel.windowTracker.cancel(filesDialog);
            if (filesDialog.getResult() == 1) {
                panel.settings.backupSet.sourceType = sourceType;
                // When isAdded() returns true, every picked file becomes an exclude (action 3,
                // subdirectories on) checked by the model. Otherwise each becomes a single-file
                // item without subdirectories, checked by canAdd.
                boolean exclude = filesDialog.isAdded();
                TimedValue[] files = filesDialog.getSelectedItems();
                for (int i = 0; i < files.length; i++) {
                    BackupItem fileItem;
                    (fileItem = new BackupItem()).type = fileItem.category = 19;
                    // path and displayPath share the folder prefix, and only path escapes
                    // separators in the name. Example: \Reports\*.* with the title a/b.txt gives
                    // path \Reports\a%047%b.txt and displayPath \Reports\a/b.txt, because
                    // normalizePath keeps paths that start with a backslash.
                    fileItem.path = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1)
                            + escapeSeparators(files[i].title), false);
                    fileItem.displayPath = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1)
                            + files[i].title, false);
                    // An over-long path shows a message and stops the loop. Files added before it
                    // stay in the list, unsorted.
                    if (fileItem.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel,
                                Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
                        return;
                    }
                    fileItem.componentName = item.componentName;
                    fileItem.level = UserSession.getCurrentUser().level;
                    boolean accepted;
                    if (exclude) {
                        fileItem.action = 3;
                        fileItem.includeSubDirs = true;
                        accepted = panel.itemModel.canAdd(fileItem);
                    } else {
                        fileItem.includeSubDirs = false;
                        accepted = panel.canAdd(fileItem);
                    }
                    if (accepted) {
                        // A host mismatch also stops the loop at that file, leaving earlier files
                        // in place.
                        if (!panel.checkHost(fileItem)) {
                            return;
                        }
                        panel.itemModel.addItem(fileItem);
                    }
                }
                panel.itemModel.sortItems();
                panel.changed = true;
                return;
            }
            panel.settings.backupSet.sourceType = sourceType;
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.owner.getGlassPane().setVisible(false);
            panel.busy.exit();
            SwingUtilities.invokeLater(new DClosure13(panel, selectionRows));
        }
    }

    static void access$1100(SelectDirFilesPanel panel, ActionEvent event) {
        // Builds a starting pattern from the selected node's folder part and opens
        // RegExEditDialog. When the dialog is accepted, the item becomes a regex item (action 4,
        // no generations, flags from the dialog) unless an equal one is already listed.
        int[] selectionRows = panel.tree.getSelectionRows();
        try {
            panel.busy.enter();
            panel.owner.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            panel.owner.getGlassPane().setVisible(false);
            // A node that does not map to an item, or an item without a scope, opens nothing.
            if (item != null && item.componentName != null) {
                String path;
                // drop the filter text after the last backslash
                if ((path = item.path).lastIndexOf('\\') >= 0) {
                    path = path.substring(0, path.lastIndexOf('\\') + 1);
                }
                // Every regex metacharacter in the folder part is preceded by a backslash.
                // Example: \Reports\ becomes \\Reports\\, and the dialog also gets [^\\]*$ as the
                // pattern for the file-name part.
                StringBuffer pattern = new StringBuffer();
                String specialChars = ".|*?+(){}[]^$\\";
                for (int i = 0; i < path.length(); i++) {
                    char ch = path.charAt(i);
                    if (specialChars.indexOf(ch) >= 0) {
                        pattern.append("\\");
                        pattern.append(ch);
                    } else {
                        pattern.append(ch);
                    }
                }
                RegExEditDialog regExDialog;
                (regExDialog = new RegExEditDialog(panel.owner, panel.api, pattern.toString(), "[^\\\\]*$", path,
                        "somedata.dat"))
                        .setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.RegExpFor", item.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, regExDialog));
                panel.windowTracker.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.windowTracker.cancel(regExDialog);
                if (regExDialog.getResult() != 0) {
                    item.path = regExDialog.regexField.getText();
                    item.action = 4;
                    item.level = 0;
                    item.flags = regExDialog.getFlags();
                    // A regex item counts as a duplicate only when path, action, kind, scope and
                    // flags all match. A duplicate is reported and nothing is added.
                    for (int i = 0; i < panel.itemModel.getSize(); i++) {
                        BackupItem existing;
                        if ((existing = panel.itemModel.getItem(i)).path.equals(item.path) && existing.action == item.action
                                && item.type == existing.type && item.componentName.equals(existing.componentName)
                                && item.flags == existing.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.setspopup.panel.SelectDirFiles.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    // The regex item is appended without sorting.
                    panel.itemModel.addItem(item);
                    panel.changed = true;
                }
            }
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.busy.exit();
            SwingUtilities.invokeLater(new DClosure11(panel, selectionRows));
        }
    }

    static void access$1200(SelectDirFilesPanel panel, FocusEvent event) {
        // Acts only when the list has no selection: it restores the indices saved by access$1300,
        // or selects and scrolls to the first row when none were saved, then refreshes the list
        // buttons.
        if (panel.selectedList.getSelectedIndex() == -1) {
            if (panel.savedSelection.length == 0) {
                if (panel.selectedList.getVisibleRowCount() > 0) {
                    panel.selectedList.setSelectedIndex(0);
                    panel.selectedList.ensureIndexIsVisible(0);
                }
            } else {
                panel.selectedList.setSelectedIndices(panel.savedSelection);
            }
            panel.updateListButtons();
        }
    }

    static void access$1300(SelectDirFilesPanel panel, FocusEvent event) {
        // Saves the current list indices for access$1200. An empty array means nothing was
        // selected.
        panel.savedSelection = panel.selectedList.getSelectedIndices();
    }

    static void access$1400(SelectDirFilesPanel panel, ListSelectionEvent event) {
        panel.updateListButtons();
    }

    /**
     * Selected entries are split into excludes (action 3) and includes, and the excludes are removed
     * first. Removal works on the collected objects rather than on indices, because indices shift
     * as entries are removed.
     */
    static void access$1500(SelectDirFilesPanel panel, ActionEvent event) {
        try {
            panel.busy.enter();
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            ArrayList<BackupItem> included = new ArrayList<>();
            ArrayList<BackupItem> excluded = new ArrayList<>();
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem item;
                if ((item = panel.itemModel.getItem(selectedIndices[i])).action == 3) {
                    excluded.add(item);
                } else {
                    included.add(item);
                }
            }
            for (int i = 0; i < excluded.size(); i++) {
                panel.itemModel.removeItem(excluded.get(i));
            }
            for (int i = 0; i < included.size(); i++) {
                panel.itemModel.removeItem(included.get(i));
            }
            // The tree buttons are refreshed as well, since canAdd checks against the list and a
            // removed item can make the selected node addable again.
            panel.updateListButtons();
            panel.updateTreeButtons();
            panel.changed = true;
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.busy.exit();
        }
    }

    static void access$1600(SelectDirFilesPanel panel, ActionEvent event) {
        // When anything changed, Close calls owner.initialize and then copies the list into
        // settings.items. The owner is hidden in either case.
        try {
            panel.busy.enter();
            if (panel.changed) {
                panel.owner.initialize();
                panel.settings.items = panel.itemModel.getItems();
            }
            panel.owner.setVisible(false);
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.busy.exit();
        }
    }

    static void access$1700(SelectDirFilesPanel panel, ActionEvent event) {
        // Reopens the selected regex item in RegExEditDialog, and setFlags loads the item's flags
        // and path into it. The duplicate check skips the item's own index, so saving it unchanged
        // is allowed. On acceptance the item is edited in place and notifyChanged reports that
        // single row. This dialog is tracked in owner.pendingActions rather than windowTracker.
        int selectedIndex;
        if ((selectedIndex = panel.selectedList.getSelectedIndex()) >= 0) {
            panel.owner.getGlassPane().setVisible(true);
            try {
                BackupItem item = panel.itemModel.getItem(selectedIndex);
                RegExEditDialog regExDialog;
                (regExDialog = new RegExEditDialog(panel.owner, panel.api, "", "[^\\\\]*$", "", "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, regExDialog));
                regExDialog.setFlags(item.flags, item.path);
                panel.owner.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.owner.pendingActions.cancel(regExDialog);
                if (regExDialog.getResult() != 0) {
                    String text = regExDialog.regexField.getText();
                    long flags = regExDialog.getFlags();
                    for (int i = 0; i < panel.itemModel.getSize(); i++) {
                        BackupItem existing;
                        if (i != selectedIndex && (existing = panel.itemModel.getItem(i)).path.equals(text)
                                && existing.action == item.action && item.type == existing.type
                                && item.componentName.equals(existing.componentName) && flags == existing.flags) {
                            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    item.path = text;
                    item.flags = flags;
                    panel.itemModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.changed = true;
                }
                return;
            } finally {
                panel.owner.getGlassPane().setVisible(false);
            }
        }
    }

    static void access$1800(SelectDirFilesPanel panel, ActionEvent event) {
        // Each spec chosen in ExcludeFilesDialog becomes an exclude (action 3, subdirectories on,
        // no generations) with a normalized path and a scope taken from the spec's raw path. Specs
        // the model refuses are collected and reported in one message after the loop. An over-long
        // path or a host mismatch stops the loop.
        int[] selectionRows = panel.tree.getSelectionRows();
        try {
            panel.busy.enter();
            panel.owner.getGlassPane().setVisible(true);
            ExcludeFilesDialog specialDialog;
            (specialDialog = new ExcludeFilesDialog(panel.owner, true, panel.api, panel.itemModel, panel.settings))
                    .setTitle(Messages.getString("dialogs.setspopup.SelectSpecialFiles.Title"));
            specialDialog.setLocationRelativeTo(panel.owner);
            panel.windowTracker.enqueue(specialDialog);
            specialDialog.show();
            panel.windowTracker.cancel(specialDialog);
            if (specialDialog.getResult() == 1) {
                String excludedList = "";
                BackupItem[] selectedItems = specialDialog.getSelectedSpecs();
                for (int i = 0; i < selectedItems.length; i++) {
                    BackupItem item;
                    (item = new BackupItem()).type = item.category = 19;
                    // When the set's hostId is -1 or -2, C:\temp\x.tmp is stored as \temp\x.tmp;
                    // other hosts keep the path unchanged.
                    item.path = panel.normalizePath(selectedItems[i].path, false);
                    if (item.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel,
                                Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
                        return;
                    }
                    String sourcePath = selectedItems[i].path;
                    // drive letter for local paths, share name for UNC paths
                    String scope = "";
                    // Example: C:\temp\x.tmp gives the scope C:, while \\srv\share\dir gives
                    // shareStart 5, shareEnd 11 and the scope share. A path in neither form leaves
                    // the scope empty, and one shorter than two characters makes charAt(1) throw.
                    if (sourcePath.charAt(1) == ':') {
                        scope = sourcePath.substring(0, 2);
                    } else {
                        int shareStart;
                        int shareEnd;
                        if ((shareStart = sourcePath.indexOf('\\', 2)) > 0
                                && (shareEnd = sourcePath.indexOf('\\', shareStart + 1)) > shareStart) {
                            scope = sourcePath.substring(shareStart + 1, shareEnd);
                        }
                    }
                    item.componentName = scope;
                    item.level = 0;
                    item.action = 3;
                    item.includeSubDirs = true;
                    if (panel.itemModel.canAdd(item)) {
                        if (!panel.checkHost(item)) {
                            return;
                        }
                        panel.itemModel.addItem(item);
                    } else {
                        // Each refused spec adds a new line with its scope and path to the report.
                        excludedList = excludedList + "\n" + item.componentName + item.path;
                    }
                }
                panel.itemModel.sortItems();
                panel.changed = true;
                if (excludedList != "") {
                    Dialogs.showMessage(panel,
                            Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesExcluded", excludedList));
                }
            }
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.owner.getGlassPane().setVisible(false);
            panel.busy.exit();
            SwingUtilities.invokeLater(new DClosure10(panel, selectionRows));
        }
    }

}
