/*
 * Lets the user build the list of SQL Server items for a backup set on one wizard page, with a
 * tree of servers, groups and instances on top and the chosen items below. initialize, setDialog
 * and setApiClient supply the shared WizardContext, the dialog and the ApiManager. canEnter
 * prepares each showing and rebuilds the tree through loadTree only when the backup set's
 * connection fields differ from the values saved after the last successful load. Tree and list
 * selections drive updateTreeButtons and updateListButtons, while the static access$ handlers turn
 * the selected node into a BackupItem through getSelectedItem and add, exclude, pattern, table or
 * remove entries in itemList. canGoNext copies itemList back into settings.items and uses
 * applySelectedItem to set the backup set's sort value from the matching component record.
 */
package app.user.dialogs.newset.panels;

import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.sqlsrv.SqlGroupNode;
import ds.user.tree.sqlsrv.SqlInstanceNode;
import ds.user.tree.sqlsrv.SqlServersNode;
import ds.user.userutil.UserUtil;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Item selection page for SQL Server backup sets.
 */
public final class SelectSQLItemsPanel extends JPanel implements WizardStep, WizardPage {
    /**
     * Reentry guard entered by the add, tables, exclude, regex and remove actions. setDialog
     * replaces it with the dialog's lock, so those actions share one guard with the dialog. A
     * second entry while one is held throws ReentryException, which each of those handlers catches
     * and ignores.
     */
    ReentryGuard waitCursor = new ReentryGuard();
    /**
     * Shared wizard state set by initialize. This page reads and writes backupSet, list (cast to
     * ComponentRecord) and items (cast to BackupItem) in place, so later pages see whatever it
     * leaves there.
     */
    WizardContext settings;
    /**
     * Holds the table selection dialog only around its show() call; execute() runs whatever is
     * pending in it.
     */
    PendingActionQueue windowHistory = new PendingActionQueue();
    /**
     * Model behind selectedList. Its isAllowed and canAdd checks decide what each action may add,
     * and getItems is what canGoNext and canGoBack store in settings.items.
     */
    SelectionListModel itemList = new SelectionListModel(this);
    ApiManager connection;
    WizardDialog dialog;
    private DefaultTreeModel treeModel;
    /**
     * The saved connection fields start empty and are compared in canEnter against the backup
     * set; any difference makes the tree reload.
     */
    private String savedServer = "";
    private String savedDatabase = "";
    private String savedTable = "";
    private String savedUser = "";
    private String savedOwner = "";
    private String savedCatalog = "";
    private String savedSchema = "";
    private String savedPath = "";
    /**
     * Starts as a value no backup set is expected to carry, so the first canEnter sees the flags
     * as changed and builds the tree.
     */
    private int savedFlags = -314159265;
    /**
     * Snapshot of settings.list taken by canEnter in keepExisting mode, before loadTree clears
     * that list. expandToSavedPath reads its first record and canGoNext copies it back into
     * settings.list.
     */
    private ArrayList savedItems = new ArrayList();
    /**
     * Root of the current tree, replaced by each loadTree that reaches the child check;
     * expandToSavedPath reads its property count.
     */
    private SqlServersNode rootNode;
    /**
     * True when the first component record's version begins with "6.5", for example "6.50.201",
     * and false for "8.00.194". The Tables button can be enabled only while this is true.
     */
    private boolean sqlServer65 = false;
    /**
     * Group path expanded by expandToSavedPath, scrolled into view once by access$100 and then
     * cleared.
     */
    TreePath pendingPath = null;
    /**
     * Lets canEnter equalize the add and tables button sizes only on the first showing.
     */
    private boolean firstShow = true;
    /**
     * When true the page edits an existing selection. loadTree then keeps settings.items and the
     * backup set's bits and counters, canEnter snapshots settings.list and re-adds settings.items
     * to the list, and canGoNext puts the snapshot back into settings.list.
     */
    public boolean keepExisting = false;
    @Override
    public final String getTitle() { return HelpTopics.selectDirectoriesFilesForBackup; }
    /**
     * The group the saved items belong to, worked out in canEnter; while set, bracketed items
     * from any other group cannot be added.
     */
    private String lastSchema = null;

    private JSplitPane splitPane = new JSplitPane();
    private JPanel topPanel = new JPanel();
    private JLabel dbListLabel = new JLabel();
    private JPanel treeContainer = new JPanel();
    private JScrollPane treeScroll = new JScrollPane();
    JTree treeView = new JTree();
    private JPanel treeButtonPanel = new JPanel();
    private JPanel treeButtonSpacer = new JPanel();
    private FlatButton addButton = new FlatButton();
    private FlatButton tablesButton = new FlatButton();
    private FlatButton excludeButton = new FlatButton();
    private FlatButton regExButton = new FlatButton();
    private JPanel bottomPanel = new JPanel();
    private JLabel selectedItemsLabel = new JLabel();
    private JPanel listContainer = new JPanel();
    private JScrollPane listScroll = new JScrollPane();
    JList selectedList = new JList();
    private JPanel listButtonPanel = new JPanel();
    private FlatButton removeButton = new FlatButton();
    private JPanel listButtonSpacer = new JPanel();
    private FlatButton modifyButton = new FlatButton();

    /**
     * Lays out a vertical split with the tree and its button column on top and the selected list
     * with its buttons below. Every action button starts disabled until updateTreeButtons or
     * updateListButtons enables it.
     */
    public SelectSQLItemsPanel() {
        this.addAncestorListener(new NClosure9(this));
        this.setLayout(new GridBagLayout());
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The top half takes 70 percent of any extra height when the split pane grows.
        splitPane.setResizeWeight(0.7);
        topPanel.setLayout(new GridBagLayout());
        dbListLabel.setDisplayedMnemonic('d');
        dbListLabel.setLabelFor(treeView);
        dbListLabel.setText(Messages.getString("dialogs.newset.panel.SelectSQLItems.DBList"));

        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets = new Insets(5, 5, 0, 5);
        topPanel.add(dbListLabel, gbc1);
        treeContainer.setLayout(new GridBagLayout());

        // Set up the tree view and scroll pane
        treeScroll.setPreferredSize(new Dimension(250, 150));
        treeScroll.setMinimumSize(new Dimension(250, 150));
        treeView.addTreeSelectionListener(new NClosure10(this));
        treeView.addFocusListener(new NClosure11(this));
        treeScroll.setViewportView(treeView);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
        treeContainer.add(treeScroll, gbc2);
        // The button column has a fixed width of 110 pixels, so the tree scroll pane, weighted 1.0
        // horizontally, takes all extra width.
        treeButtonPanel.setMinimumSize(new Dimension(110, 112));
        treeButtonPanel.setPreferredSize(new Dimension(110, 112));
        treeButtonPanel.setLayout(new GridBagLayout());

        // First place a spacer panel to allocated all of the extra space
        // at the bottom.  The buttons will be kept a the top of this panel.
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = 0;
        gbc3.gridy = 4;
        gbc3.gridwidth = 2;
        gbc3.weighty = 1.0;
        treeButtonPanel.add(treeButtonSpacer, gbc3);
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        addButton.setEnabled(false);
        addButton.addActionListener(new NClosure12(this));
        GridBagConstraints gbc4 = new GridBagConstraints();
        gbc4.gridx = 0;
        gbc4.gridy = 0;
        gbc4.gridwidth = 2;
        gbc4.fill = GridBagConstraints.HORIZONTAL;
        treeButtonPanel.add(addButton, gbc4);
        tablesButton.setIcon(Icons.tablesIcon);
        tablesButton.setMnemonic('t');
        tablesButton.setText(Messages.getString("dialogs.newset.panel.SelectSQLItems.Tables"));
        tablesButton.setEnabled(false);
        tablesButton.addActionListener(new NClosure13(this));
        // Rows in the column run add (0), exclude (1), regex (2) and tables (3), each spanning two
        // columns. The tables button gets a 10-pixel top inset to set it apart from the other
        // three.
        GridBagConstraints gbc5 = new GridBagConstraints();
        gbc5.gridx = 0;
        gbc5.gridy = 3;
        gbc5.gridwidth = 2;
        gbc5.fill = GridBagConstraints.HORIZONTAL;
        gbc5.insets = new Insets(10, 0, 0, 0);
        treeButtonPanel.add(tablesButton, gbc5);
        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new NClosure14(this));
        GridBagConstraints gbc6 = new GridBagConstraints();
        gbc6.gridx = 0;
        gbc6.gridy = 1;
        gbc6.gridwidth = 2;
        gbc6.fill = GridBagConstraints.HORIZONTAL;
        gbc6.insets = new Insets(3, 0, 0, 0);
        treeButtonPanel.add(excludeButton, gbc6);
        regExButton.setIcon(Icons.regexIcon);
        regExButton.setMnemonic('g');
        regExButton.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.RegEx"));
        regExButton.setEnabled(false);
        regExButton.addActionListener(new NClosure15(this));
        GridBagConstraints gbc7 = new GridBagConstraints();
        gbc7.gridx = 0;
        gbc7.gridy = 2;
        gbc7.gridwidth = 2;
        gbc7.fill = GridBagConstraints.HORIZONTAL;
        gbc7.insets = new Insets(3, 0, 0, 0);
        treeButtonPanel.add(regExButton, gbc7);
        GridBagConstraints gbc8 = new GridBagConstraints();
        gbc8.gridx = 1;
        gbc8.gridy = 0;
        gbc8.fill = GridBagConstraints.BOTH;
        gbc8.weighty = 1.0;
        // gridx 1 puts the button column to the right of the tree scroll pane, which default
        // constraints place in the first column. weighty 1.0 lets the column stretch so its spacer
        // can absorb the height.
        treeContainer.add(treeButtonPanel, gbc8);
        GridBagConstraints gbc9 = new GridBagConstraints();
        gbc9.gridx = 0;
        gbc9.gridy = 1;
        gbc9.fill = GridBagConstraints.BOTH;
        gbc9.weightx = 1.0;
        gbc9.weighty = 0.25;
        gbc9.insets = new Insets(5, 5, 5, 5);
        topPanel.add(treeContainer, gbc9);
        splitPane.setTopComponent(topPanel);
        bottomPanel.setLayout(new GridBagLayout());
        selectedItemsLabel.setDisplayedMnemonic('s');
        selectedItemsLabel.setLabelFor(selectedList);
        selectedItemsLabel.setText(Messages.getString("dialogs.newset.panel.SelectSQLItems.SelectedItems"));
        GridBagConstraints gbc10 = new GridBagConstraints();
        gbc10.gridx = 0;
        gbc10.gridy = 2;
        gbc10.anchor = GridBagConstraints.WEST;
        gbc10.insets = new Insets(5, 5, 0, 5);
        bottomPanel.add(selectedItemsLabel, gbc10);
        listContainer.setLayout(new GridBagLayout());
        listScroll.setPreferredSize(new Dimension(250, 70));
        listScroll.setMinimumSize(new Dimension(250, 70));
        selectedList.addListSelectionListener(new NClosure16(this));
        selectedList.addFocusListener(new NClosure2(this));
        listScroll.setViewportView(selectedList);
        GridBagConstraints gbc11 = new GridBagConstraints();
        gbc11.fill = GridBagConstraints.BOTH;
        gbc11.weightx = 1.0;
        gbc11.weighty = 1.0;
        listContainer.add(listScroll, gbc11);
        listButtonPanel.setMinimumSize(new Dimension(110, 56));
        listButtonPanel.setPreferredSize(new Dimension(110, 56));
        listButtonPanel.setLayout(new GridBagLayout());
        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setEnabled(false);
        removeButton.setMaximumSize(new Dimension(200, 50));
        removeButton.setMinimumSize(new Dimension(90, 23));
        removeButton.setPreferredSize(new Dimension(105, 23));
        removeButton.addActionListener(new NClosure3(this));
        // Default constraints put remove in the first cell of the column. modify goes in row 1 and
        // the spacer in row 2 takes the leftover space.
        listButtonPanel.add(removeButton, new GridBagConstraints());
        GridBagConstraints gbc12 = new GridBagConstraints();
        gbc12.gridx = 0;
        gbc12.gridy = 2;
        gbc12.weightx = 1.0;
        gbc12.weighty = 1.0;
        listButtonPanel.add(listButtonSpacer, gbc12);
        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.setMaximumSize(new Dimension(200, 50));
        modifyButton.setMinimumSize(new Dimension(90, 23));
        modifyButton.setPreferredSize(new Dimension(90, 23));
        modifyButton.addActionListener(new NClosure4(this));
        GridBagConstraints gbc13 = new GridBagConstraints();
        gbc13.gridx = 0;
        gbc13.gridy = 1;
        gbc13.fill = GridBagConstraints.HORIZONTAL;
        listButtonPanel.add(modifyButton, gbc13);
        GridBagConstraints gbc14 = new GridBagConstraints();
        gbc14.fill = GridBagConstraints.BOTH;
        gbc14.weighty = 1.0;
        listContainer.add(listButtonPanel, gbc14);
        GridBagConstraints gbc15 = new GridBagConstraints();
        gbc15.gridx = 0;
        gbc15.gridy = 3;
        gbc15.fill = GridBagConstraints.BOTH;
        gbc15.weightx = 1.0;
        gbc15.weighty = 1.0;
        gbc15.insets = new Insets(5, 5, 5, 5);
        bottomPanel.add(listContainer, gbc15);
        splitPane.setBottomComponent(bottomPanel);
        GridBagConstraints gbc16 = new GridBagConstraints();
        gbc16.fill = GridBagConstraints.BOTH;
        gbc16.weightx = 1.0;
        gbc16.weighty = 1.0;
        this.add(splitPane, gbc16);
        ds.plugin.MnemonicSupport.applyMnemonics(this);

        // Set selection mode and display
        treeView.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
        TreeSelectionModel tsm = treeView.getSelectionModel();
        // With single selection, getSelectedItem and updateTreeButtons can work from
        // getLastSelectedPathComponent alone.
        tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeView.setCellRenderer(new TreeItemRenderer());
        treeView.setShowsRootHandles(true);

        // Set up the list view
        selectedList.setModel(itemList);
        selectedList.setCellRenderer(new ItemListRenderer(true));
    }

    /**
     * Rebuilds the SQL Server tree from the wizard settings.
     * @return false if the tree has no children
     */
    private boolean loadTree() {
        // An exception anywhere in the load goes to ExceptionHandler and the method still returns
        // true, so canEnter treats the load as done. Saved values not yet stored stay old, so the
        // next canEnter tries again.
        try {
            if (settings.list != null) {
                settings.list.clear();
            }

            // Load the tree view based on the wizard settings
            rootNode = new SqlServersNode(dialog, this.connection, this.settings);
            // An empty tree returns false before any saved value changes. canEnter then skips
            // restoring items, and the next canEnter tries the load again.
            if (rootNode.getChildCount() == 0) {
                return false;
            }
            treeView.setRootVisible(rootNode.getPropertyCount() == 0);
            // The visible list is always emptied here; in keepExisting mode canEnter re-adds
            // settings.items afterwards.
            itemList.clear();
            if (!this.keepExisting) {
                if (this.settings.items != null) {
                    this.settings.items.clear();
                }
            }

            // Set up the tree
            this.treeModel = new DefaultTreeModel(rootNode);
            this.treeView.setModel(treeModel);
            // These saved values are what canEnter compares against; they must be stored after a
            // successful load, or every show would reload again.
            this.savedServer = settings.backupSet.server;
            this.savedDatabase = settings.backupSet.database;
            this.savedUser = settings.backupSet.user;
            this.savedTable = settings.backupSet.table;
            this.savedFlags = settings.backupSet.flags;
            this.savedOwner = settings.backupSet.owner;
            // The saved catalog is taken from path as well, and canEnter compares it with path
            // again, so it follows path.
            this.savedCatalog = settings.backupSet.path;
            this.savedSchema = settings.backupSet.schema;
            this.savedPath = settings.backupSet.path;
            // A fresh selection also resets the backup set's bits and its row, page and scroll
            // counters to zero.
            if (!this.keepExisting) {
                settings.backupSet.bits = 0L;
                settings.backupSet.rowCount = 0;
                settings.backupSet.pageIndex = 0;
                settings.backupSet.scrollOffset = 0;
            }
            // Reads the first component record, so settings.list must hold at least one record
            // once the root node has been built.
            ComponentRecord rc = (ComponentRecord)settings.list.get(0);
            if (rc.version != null) {
                this.sqlServer65 = (rc.version.charAt(0)=='6') && (rc.version.charAt(1)=='.') && (rc.version.charAt(2)=='5');
            }
            // Expansion runs after the new model is installed, because expandToSavedPath walks
            // treeView's rows.
            expandToSavedPath();
            // Row 1 is selected only when more than one row is visible, and the follow-up runnable
            // is queued on the event thread after that selection.
            if (this.treeView.getRowCount() > 1) {
                this.treeView.setSelectionRow(1);
                SwingUtilities.invokeLater(new NClosure(this));
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;
    }

    /**
     * Creates an item specification with the information shown in the selected
     * tree node.
     * @return BackupItem
     */
    final BackupItem getSelectedItem() {
        // Stays null when nothing is selected or when the node is none of the three handled types.
        // Every caller treats null as nothing to act on.
        BackupItem item = null;

        // Is there anything selected?
        Object node = this.treeView.getLastSelectedPathComponent();
        if (node == null) {
            return null;
        }

        // Add a server item
        if (node instanceof SqlInstanceNode) {
            SqlInstanceNode instance = (SqlInstanceNode)node;
            item = new BackupItem();
            // Every item built here has category 4, container set to true and the current user's
            // level; only path and componentName differ.
            item.category = 4;
            // An instance without a server name is matched by instance name alone; otherwise the
            // path is "[server]instance", for example "[HOST\\A]MSSQL" with componentName "A\\"
            // plus the server text.
            if (instance.instance.payload.trim().length() == 0) {
                item.path = instance.instance.topic;
                item.componentName = Messages.getString("label.MSSQLServer");
            }
            else {
                // Use the machine name to identify the server
                String serverName;
                if ((serverName = instance.instance.payload).indexOf('\\') >= 0) {
                    serverName = serverName.substring(serverName.indexOf('\\') + 1) + "\\";
                }
                else {
                    // A server name without a backslash gives no prefix. For example, payload
                    // "HOST" with topic "MSSQL" yields path "[HOST]MSSQL" and the plain label as
                    // componentName.
                    serverName = "";
                }
                item.path = "[" + instance.instance.payload + "]" + instance.instance.topic;
                item.componentName = serverName + Messages.getString("label.MSSQLServer");
            }
            item.container = true;
            item.level = UserSession.getCurrentUser().level;
        }

        // Add a server group
        else if (node instanceof SqlGroupNode) {
            SqlGroupNode group = (SqlGroupNode)node;
            item = new BackupItem();
            item.category = 4;
            // A group path matches every instance in the group, for example "[HOST\\A]*"; the
            // componentName prefix follows the same rule as for instances.
            item.path = "[" + group.groupName + "]*";
            String group2 = new String(group.groupName);
            if (group2.indexOf('\\') >= 0) {
                group2 = group2.substring(group2.indexOf('\\') + 1) + "\\";
            }
            else {
                // A group name without a backslash, such as "HOST", gives path "[HOST]*" and the
                // plain label.
                group2 = "";
            }
            item.componentName = group2 + Messages.getString("label.MSSQLServer");
            item.container = true;
            item.level = UserSession.getCurrentUser().level;
        }

        // The root node covers all servers
        else if (node instanceof SqlServersNode) {
            item = new BackupItem();
            item.category = 4;
            // "*" is the one unbracketed path that updateTreeButtons treats as covering
            // everything.
            item.path = "*";
            item.componentName = Messages.getString("label.MSSQLServer");
            item.container = true;
            item.level = UserSession.getCurrentUser().level;
        }

        // Any other node yields no item
        return item;
    }

    /**
     * Expands the tree view based on the store set settings.
     */
    private void expandToSavedPath() {
        try {
            // Only a tree whose root has properties is expanded here. With no saved items, just
            // row 0 is opened.
            if (rootNode.getPropertyCount() > 0) {
                if ((savedItems != null) && (savedItems.size() > 0)) {
                    // For rootPath "\\HOST" the first two characters are dropped, giving "HOST". A
                    // first record named "A\db" then makes the term "HOST\A". A rootPath without a
                    // backslash is used whole, and a name with no backslash after its first
                    // character adds nothing. canEnter builds lastSchema the same way.
                    String searchTerm = "";
                    ComponentRecord rc2;
                    rc2 = (ComponentRecord)savedItems.get(0);
                    if (settings.backupSet.rootPath.indexOf('\\') >= 0) {
                        searchTerm = settings.backupSet.rootPath.substring(2);
                    }
                    else {
                        searchTerm = settings.backupSet.rootPath;
                    }
                    if (rc2.name.indexOf('\\') > 0) {
                        searchTerm += "\\" + rc2.name.substring(0, rc2.name.indexOf('\\'));
                    }

                    // Search for an existing row to expand
                    for (int row=0; row<this.treeView.getRowCount(); row++) {
                        TreePath path = this.treeView.getPathForRow(row);
                        if (path.getLastPathComponent() instanceof SqlGroupNode) {
                            SqlGroupNode group = (SqlGroupNode)path.getLastPathComponent();
                            if (group.groupName.equalsIgnoreCase(searchTerm)) {
                                this.treeView.expandPath(path);
                                this.pendingPath = path;
                                break;
                            }
                        }
                    }
                }
                else {
                    this.treeView.expandRow(0);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Handles a change in list selection.
     */
    final void updateListButtons() {
        // Remove is enabled for any selection. Modify is enabled only when the smallest selected
        // index holds a kind 4 item, the kind the regex action creates.
        if (this.selectedList.getSelectedIndex() >= 0) {
            this.removeButton.setEnabled(true);
            BackupItem item = this.itemList.getItem(this.selectedList.getSelectedIndex());
            this.modifyButton.setEnabled((item.kind == 4));
        }

        // Nothing selected
        else {
            this.removeButton.setEnabled(false);
            this.modifyButton.setEnabled(false);
        }
    }

    /**
     * Updates GUI state when a new tree item is selected.
     */
    final void updateTreeButtons() {
        BackupItem item = getSelectedItem();

        // The regex button stays disabled unless the item qualifies below
        this.regExButton.setEnabled(false);
        // The cast assumes every node in the tree is a TreeItem; a null selection skips the walk
        // and leaves user at 0.
        TreeItem child = (TreeItem)this.treeView.getLastSelectedPathComponent();
        int user = 0;

        // Navigate to a parent node
        while ((child != null) && !(child instanceof SqlGroupNode) && !(child instanceof SqlServersNode)) {
            child = (TreeItem)child.getParent();
        }
        if (child != null) {
            String text = child.getText();
            // Takes the last space-separated word of the parent's text and cuts it at the first
            // dot. For example, "SQL Servers 8.0" gives "8" and user 8, while "Servers" does not
            // start with a digit and leaves user at 0.
            String num = text.substring(text.lastIndexOf(' ') + 1);
            if (num.indexOf('.') >= 0) {
                num = num.substring(0, num.indexOf('.'));
            }
            if ((num.length() > 0) && (num.charAt(0) >= '0') && (num.charAt(0) <= '9')) {
                user = Integer.parseInt(num);
            }
        }

        // Add and exclude buttons are only available when the parent node text ends in a number
        if (user != 0) {

            // This item is allowed?
            if (this.itemList.isAllowed(item)) {
                this.excludeButton.setEnabled(false);
                // An unbracketed path comes from the root ("*") or from an instance without a
                // server name.
                if (item.path.charAt(0) != '[') {
                    if (item.path.equals("*")) {
                        // "*" may only be added to an empty list.
                        if (this.itemList.getSize() <= 0) {
                            this.addButton.setEnabled(true);
                        }
                        else {
                            this.addButton.setEnabled(false);
                        }
                    }
                    else if (this.itemList.getSize() != 1) {
                        this.addButton.setEnabled(true);
                    }
                    else {
                        BackupItem item2 = this.itemList.getItem(0);

                        // A single "*" item already covers everything
                        if (item2.path.equals("*")) {
                            this.addButton.setEnabled(false);
                        }
                        else {
                            this.addButton.setEnabled(true);
                        }
                    }
                }

                // Items qualified with a bracketed server name
                else {
                    // The server name between the brackets, for example "HOST\A" from
                    // "[HOST\A]MSSQL".
                    String schema = item.path.substring(1, item.path.indexOf(']'));
                    BackupItem item2 = null;
                    if (this.itemList.getSize() > 0) {
                        item2 = this.itemList.getItem(0);
                    }
                    // Only the first list item is compared, and an empty list or a kind 4 first
                    // item skips the check. For example, with "[HOST\A]MSSQL\orders" first,
                    // "[host\a]MSSQL" can be added, but "[HOST\A]*" cannot because of its
                    // wildcard.
                    if ((item2 != null) && (item2.kind != 4)) {
                        String schema2 = "";
                        if (item2.path.indexOf(']') > 0) {
                            schema2 = item2.path.substring(1, item2.path.indexOf(']'));
                        }
                        if (schema.equalsIgnoreCase(schema2) && (item.path.indexOf('*') < 0) && (item2.path.indexOf('*') < 0)) {
                            this.addButton.setEnabled(true);
                        }

                        // Another server or a wildcard item is not allowed
                        else {
                            this.addButton.setEnabled(false);
                        }
                    }
                    else {
                        this.addButton.setEnabled(true);
                    }
                    // lastSchema, set by canEnter from the saved records, overrides the checks
                    // above and limits adds to that one server name, compared without regard to
                    // case.
                    if ((this.lastSchema != null) && !this.lastSchema.equalsIgnoreCase(schema)) {
                        this.addButton.setEnabled(false);
                    }
                }
            }

            // This item can only be excluded
            else if (this.itemList.canAdd(item)) {
                this.addButton.setEnabled(false);
                this.excludeButton.setEnabled(true);
            }

            // This item can never be added!
            else {
                this.addButton.setEnabled(false);
                this.excludeButton.setEnabled(false);
            }

            // Update the regex button
            this.regExButton.setEnabled(item != null);
        }

        // This object does not support any actions
        else {
            this.addButton.setEnabled(false);
            this.excludeButton.setEnabled(false);
        }
        // The tables button ignores the numbered-parent check and depends only on a selection and
        // sqlServer65.
        this.tablesButton.setEnabled(item != null && this.sqlServer65);
    }

    /**
     * Returns false if no items have been specified.
     */
    @Override
    public final boolean canGoNext() {
        // Only an empty list blocks the step. Exceptions are handled and the method still returns
        // true.
        try {
            if (this.itemList.getSize() == 0) {
                Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectSQLItems.PleaseSelect"));
                return false;
            }
            else {

                // Copy the items
                this.settings.items = this.itemList.getItems();
                // status is set to 1 whenever the list is not empty.
                this.settings.backupSet.status = 1;
                if ((this.settings.items.size() > 0) && (this.settings.list.size() > 0)) {
                    // Only the first item decides which component record sets the sort value.
                    applySelectedItem((BackupItem)this.settings.items.get(0));
                }

                // Restore the saved component records
                if (keepExisting) {
                    // In keepExisting mode, whatever settings.list holds after loadTree is
                    // replaced with the snapshot taken in canEnter.
                    this.settings.list.clear();
                    this.settings.list.addAll(this.savedItems);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;
    }

    /**
     * Save the selected items in case we backtrack again.
     */
    @Override
    public final boolean canGoBack() {
        // In keepExisting mode the current list goes into settings.items, which canEnter re-adds
        // when the page is shown again; otherwise settings.items is left as it was.
        if (this.keepExisting) {
            this.settings.items = this.itemList.getItems();
        }
        return true;
    }

    /**
     * Nothing to apply on this page.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Prepares the page when it is shown, reloading the tree if the
     * connection settings have changed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final boolean canEnter() {
        // Stays true unless a reload finds an empty tree.
        boolean refresh = true;

        // Equalize button sizes on first show
        if (this.firstShow) {
            // dialog.getGraphics() must be non-null here, so the dialog has to be displayable by
            // the first showing.
            GuiUtils.equalizeButtonSizesWithFont(new JButton[] {this.addButton, this.tablesButton}, this.addButton.getFont(), ((Graphics2D)this.dialog.getGraphics()).getFontRenderContext());
        }

        // Saved items
        if (this.keepExisting) {
            // The snapshot is taken before any loadTree below clears settings.list.
            this.savedItems.clear();
            this.savedItems.addAll(this.settings.list);

            // Remember the group the saved items belong to
            if (this.savedItems.size() > 0) {
                // lastSchema is built like expandToSavedPath's search term, for example "HOST\A"
                // from rootPath "\\HOST" and record "A\db"; updateTreeButtons then allows
                // bracketed adds only for that server name.
                ComponentRecord rc2 = (ComponentRecord)this.savedItems.get(0);
                if (this.settings.backupSet.rootPath.indexOf('\\') >= 0) {
                    this.lastSchema = this.settings.backupSet.rootPath.substring(2);
                }
                else {
                    this.lastSchema = this.settings.backupSet.rootPath;
                }
                if (rc2.name.indexOf('\\') > 0) {
                    this.lastSchema += "\\" + rc2.name.substring(0, rc2.name.indexOf('\\'));
                }
            }
        }

        // Refresh the contents if the connection information has changed
        if ((this.savedServer.compareTo(this.settings.backupSet.server) != 0) ||
            (this.savedDatabase.compareTo(this.settings.backupSet.database) != 0) ||
            (this.savedUser.compareTo(this.settings.backupSet.user) != 0) ||
            (this.savedTable.compareTo(this.settings.backupSet.table) != 0) ||
            (this.savedFlags != this.settings.backupSet.flags) ||
            (this.savedOwner.compareTo(this.settings.backupSet.owner) != 0) ||
            (this.savedCatalog.compareTo(this.settings.backupSet.path) != 0) ||
            (this.savedSchema.compareTo(this.settings.backupSet.schema) != 0) ||
            (this.savedPath.compareTo(this.settings.backupSet.path) != 0)) {

            // Regenerate the tree
            refresh = loadTree();
            // After a good reload in keepExisting mode the stored items go back into the list;
            // otherwise both the list and settings.items are emptied.
            if (refresh) {
                if (this.settings.items != null) {
                    if (this.keepExisting) {
                        for (int loop=0; loop<this.settings.items.size(); loop++) {
                            this.itemList.addItem((BackupItem)this.settings.items.get(loop));
                        }
                    }
                    else {
                        this.itemList.clear();
                        this.settings.items.clear();
                    }
                }
            }
        }
        else if (this.keepExisting) {
            // Without a reload the tree is kept, but it is expanded again toward the freshly saved
            // records.
            expandToSavedPath();
        }

        // Reload any settings that were found
        if (refresh) {
            // In keepExisting mode the list is rebuilt from settings.items on every showing that
            // did not hit an empty tree, so settings.items must be non-null then.
            if (this.keepExisting) {
                this.itemList.clear();
                for (int loop=0; loop<this.settings.items.size(); loop++) {
                    this.itemList.addItem((BackupItem)this.settings.items.get(loop));
                }
            }
        }

        // Update the buttons!
        updateTreeButtons();
        if (this.dialog instanceof WizardDialog) {
            // Next is enabled only while the list has entries; the add, tables and remove actions
            // re-evaluate this the same way.
            this.dialog.setNextEnabledDelayed(this.itemList.getSize() > 0);
        }
        this.firstShow = false;

        return true;
    }

    /**
     * Description needed for a WizardPage.
     */
    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectSQLItems.Desc");
    }

    /**
     * Returns this panel.
     */
    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * Runs the pending actions of the window queue.
     */
    @Override
    public final void execute() {
        this.windowHistory.runPending();
    }

    /**
     * Saves the wizard settings.
     * @param newSettings
     * @param newCredentials
     */
    @Override
    public final void initialize(WizardContext newSettings, ExtendedRecord2 newCredentials) {
        this.settings = newSettings;
    }

    /**
     * Sets the dialog associated with this data page.
     * @param newDialog
     */
    @Override
    public final void setDialog(WizardDialog newDialog) {
        this.dialog = newDialog;

        // Set up GUI support for the tree
        GuiUtils.addTreeListeners(this.treeView, newDialog.getGlassPane());

        if (this.dialog != null) {
            // The panel adopts the dialog's lock as its reentry guard.
            this.waitCursor = this.dialog.getLock();
        }
    }

    /**
     * Saves the connection information for later use.
     * @param newClient
     */
    @Override
    public final void setApiClient(ApiManager newClient) {
        this.connection = newClient;
    }

    /**
     * Sets the current selectedItem settings source.
     * @param newItem
     */
    private void applySelectedItem(BackupItem newItem) {
        ComponentRecord rc;

        // Make sure the data items are consistent
        rc = (ComponentRecord)this.settings.list.get(0);
        if (newItem.path.indexOf('[') >= 0) {
            // Takes the part after the first backslash inside the brackets. "[HOST\A]MSSQL" gives
            // "A", while "[HOST]*" gives an empty name.
            String domainName = newItem.path.substring(newItem.path.indexOf('[') + 1,
                                                          newItem.path.indexOf(']'));
            if (domainName.indexOf('\\') >= 0) {
                domainName = domainName.substring(domainName.indexOf('\\') + 1);
            }
            else {
                domainName = "";
            }
            // Stops at the first record whose name, up to its first backslash, equals that name,
            // such as "A\db" for "A". A name with no backslash after its first character has an
            // empty part and matches the empty name. With no match, rc is left at the last record.
            for (int loop=0; loop<this.settings.list.size(); loop++) {
                rc = (ComponentRecord)this.settings.list.get(loop);
                String test = "";
                if (rc.name.indexOf('\\') > 0) {
                    test = rc.name.substring(0, rc.name.indexOf('\\'));
                }
                if (test.equals(domainName)) {
                    break;
                }
            }
        }
        settings.backupSet.sortValue = UserUtil.toSortValue(settings.backupSet, rc);
    }

    /**
     * Scrolls the tree so that the pending expanded path is visible.
     */
    static void access$100(SelectSQLItemsPanel panel, AncestorEvent event) {
        if (panel.pendingPath != null) {
            // x is set to 0 and the height grows by the visible height minus 16, so the rows under
            // the group come into view as well. For example, a path 18 high in a 300-pixel view
            // becomes a 302-pixel rectangle.
            Rectangle bounds = panel.treeView.getPathBounds(panel.pendingPath);
            bounds.x = 0;
            bounds.height += panel.treeView.getVisibleRect().height - 16;
            panel.treeView.scrollRectToVisible(bounds);
            // Clearing the path makes the scroll happen only once per expansion.
            panel.pendingPath = null;
        }
    }

    static void access$200(SelectSQLItemsPanel panel, TreeSelectionEvent event) {
        panel.updateTreeButtons();
    }

    /**
     * Tree focus gained: clears the list selection.
     */
    static void access$300(SelectSQLItemsPanel panel, FocusEvent event) {
        panel.selectedList.clearSelection();
    }

    /**
     * Adds the selected tree item to the list.
     */
    static void access$400(SelectSQLItemsPanel panel, ActionEvent event) {
        // The rows are captured before the action and handed to a runnable that finally queues on
        // the event thread once the list changes are done.
        int[] selectionRows = panel.treeView.getSelectionRows();
        try {
            panel.waitCursor.enter();
            BackupItem item = panel.getSelectedItem();
            if (item == null) {
                panel.waitCursor.exit();
                return;
            }
            // Every added item gets 0x200000 and 0x800000, which is 0xA00000. A serverVersion
            // below 90 also adds 0x400000, which gives 0xE00000.
            item.flags = 2097152L;
            item.flags |= 0x800000L;
            // serverVersion 0, as left by the remove action once the list empties, makes this add
            // recompute the sort value from the selected item.
            if (panel.settings.backupSet.serverVersion == 0L && panel.settings.list.size() > 0) {
                panel.applySelectedItem(item);
            }
            if (panel.settings.backupSet.serverVersion < 90L) {
                item.flags |= 0x400000L;
            }
            // Only an allowed item is added. The add clears bit 0x40000000 of bits, re-sorts the
            // list and lets Next follow whether the list has entries.
            if (panel.itemList.isAllowed(item)) {
                panel.settings.backupSet.bits &= ~0x40000000L;
                panel.itemList.addItem(item);
                panel.itemList.sortItems();
                if (panel.dialog instanceof WizardDialog) {
                    panel.dialog.setNextEnabledDelayed(panel.itemList.getSize() > 0);
                }
            }
            panel.updateTreeButtons();
        } catch (ReentryException e) {
            // Another action is already running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new NClosure7(panel, selectionRows));
        }
    }

    /**
     * Opens the table selection dialog and adds one item per chosen table.
     */
    static void access$500(SelectSQLItemsPanel panel, ActionEvent event) {
        int[] selectionRows = panel.treeView.getSelectionRows();
        try {
            panel.waitCursor.enter();
            BackupItem item = panel.getSelectedItem();
            if (item == null) {
                panel.waitCursor.exit();
                return;
            }
            // The table dialog is scoped to the selected node's path.
            SelectSqlTableDialog tablesDialog = new SelectSqlTableDialog(panel.dialog, panel.connection, panel.settings, item.path);
            tablesDialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), tablesDialog));
            // The dialog sits in windowHistory only while show() runs, the span in which execute()
            // would see it.
            panel.windowHistory.enqueue(tablesDialog);
            tablesDialog.show();
            panel.windowHistory.cancel(tablesDialog);
            // Only a result of 1 adds tables.
            if (tablesDialog.getResult() == 1) {
                TimedValue[] tables = tablesDialog.getSelectedItems();
                for (int i = 0; i < tables.length; i++) {
                    // Each table item copies the selected item's fields and appends "\" plus the
                    // table title, so "[HOST\A]MSSQL" with table "orders" becomes
                    // "[HOST\A]MSSQL\orders". These items are not re-sorted, unlike a plain add.
                    BackupItem tableItem = new BackupItem();
                    tableItem.container = false;
                    tableItem.level = item.level;
                    tableItem.category = item.category;
                    tableItem.groupId = item.groupId;
                    tableItem.itemId = item.itemId;
                    tableItem.kind = item.kind;
                    tableItem.flags = item.flags;
                    tableItem.details = item.details;
                    tableItem.path = item.path;
                    tableItem.componentName = item.componentName;
                    tableItem.path = tableItem.path + "\\" + tables[i].title;
                    if (panel.itemList.isAllowed(tableItem)) {
                        panel.itemList.addItem(tableItem);
                        if (panel.dialog instanceof WizardDialog) {
                            panel.dialog.setNextEnabledDelayed(panel.itemList.getSize() > 0);
                        }
                    }
                }
            }
            panel.updateTreeButtons();
        } catch (ReentryException e) {
            // Another action is already running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new NClosure6(panel, selectionRows));
        }
    }

    /**
     * Adds an exclusion for the selected tree item.
     */
    static void access$600(SelectSQLItemsPanel panel, ActionEvent event) {
        int[] selectionRows = panel.treeView.getSelectionRows();
        try {
            panel.waitCursor.enter();
            BackupItem item = panel.getSelectedItem();
            // Exclusions are kind 3 and drop their generations and flags; this early return still
            // passes through finally, so the guard is exited once.
            if (item == null || item.componentName == null) {
                return;
            }
            item.kind = 3;
            item.level = 0;
            item.flags = 0L;
            // canAdd rather than isAllowed decides here, matching the case in updateTreeButtons
            // where an item can only be excluded.
            if (panel.itemList.canAdd(item)) {
                panel.itemList.addItem(item);
            }
            panel.updateTreeButtons();
        } catch (ReentryException e) {
            // Another action is already running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new NClosure5(panel, selectionRows));
        }
    }

    /**
     * Adds a regular expression item based on the selected tree item.
     */
    static void access$700(SelectSQLItemsPanel panel, ActionEvent event) {
        int[] selectionRows = panel.treeView.getSelectionRows();
        try {
            panel.waitCursor.enter();
            panel.dialog.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            panel.dialog.getGlassPane().setVisible(false);
            if (item != null && item.componentName != null) {
                String base = item.path;
                // A trailing '*', as in the group path "[HOST\A]*", is dropped, so the pattern
                // starts from the bracketed prefix "[HOST\A]".
                if (base.endsWith("*")) {
                    base = base.substring(0, base.length() - 1);
                }

                // Escape regular expression meta characters
                StringBuffer buffer = new StringBuffer();
                // Each metacharacter gets a backslash, so "[HOST\A]" becomes "\[HOST\\A\]" and
                // matches only the literal text.
                String specialChars = ".|*?+(){}[]^$\\";
                for (int i = 0; i < base.length(); i++) {
                    char ch = base.charAt(i);
                    if (specialChars.indexOf(ch) >= 0) {
                        buffer.append("\\");
                        buffer.append(ch);
                    } else {
                        buffer.append(ch);
                    }
                }
                // The escaped prefix and the suffix [^\\]*$, a regular expression for any run of
                // non-backslash characters up to the end, are passed to the editor with the
                // unescaped base.
                RegExEditDialog regExDialog = new RegExEditDialog(panel.dialog, panel.connection, buffer.toString(), "[^\\\\]*$", base, "data");
                regExDialog.setTitle(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.RegExpFor"));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regExDialog));
                regExDialog.initialize();
                regExDialog.resetFlags(6L);
                panel.dialog.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.dialog.pendingActions.cancel(regExDialog);
                // Any non-zero result is accepted.
                if (regExDialog.getResult() != 0) {
                    // The item becomes a kind 4 pattern with level 0 and the editor's flags, the
                    // kind updateListButtons lets the modify action edit.
                    item.path = regExDialog.regexField.getText();
                    item.kind = 4;
                    item.level = 0;
                    item.flags = regExDialog.getFlags();
                    // An item matching an existing one in path, kind, category, componentName and
                    // flags is refused. That return still runs finally, which exits the guard and
                    // queues the selection runnable.
                    for (int i = 0; i < panel.itemList.getSize(); i++) {
                        BackupItem other = panel.itemList.getItem(i);
                        if (other.path.equals(item.path) && other.kind == item.kind && item.category == other.category
                                && item.componentName.equals(other.componentName) && item.flags == other.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    // Pattern items are appended without sorting, and both button sets are
                    // refreshed.
                    panel.itemList.addItem(item);
                    panel.updateListButtons();
                    panel.updateTreeButtons();
                }
            }
        } catch (ReentryException e) {
            // Another action is already running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new NClosure8(panel, selectionRows));
        }
    }

    static void access$800(SelectSQLItemsPanel panel, ListSelectionEvent event) {
        panel.updateListButtons();
    }

    /**
     * List focus gained: clears the tree selection.
     */
    static void access$900(SelectSQLItemsPanel panel, FocusEvent event) {
        panel.treeView.clearSelection();
    }

    /**
     * Removes the selected items from the list.
     */
    static void access$1000(SelectSQLItemsPanel panel, ActionEvent event) {
        try {
            panel.waitCursor.enter();
            // Items are looked up by index before any removal, because each removeItem shifts the
            // indices after it.
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            panel.selectedList.clearSelection();
            ArrayList plainItems = new ArrayList();
            ArrayList specialItems = new ArrayList();
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem item = panel.itemList.getItem(selectedIndices[i]);
                // Kind 3 exclusions and kind 4 patterns are gathered apart from plain items.
                if (item.kind >= 3) {
                    specialItems.add(item);
                } else {
                    plainItems.add(item);
                }
            }

            // Exclusion and pattern items go first
            for (int i = 0; i < specialItems.size(); i++) {
                panel.itemList.removeItem((BackupItem)specialItems.get(i));
            }
            for (int i = 0; i < plainItems.size(); i++) {
                panel.itemList.removeItem((BackupItem)plainItems.get(i));
            }
            panel.updateListButtons();
            panel.updateTreeButtons();
            if (panel.dialog instanceof WizardDialog) {
                panel.dialog.setNextEnabledDelayed(panel.itemList.getSize() > 0);
            }
            // An empty list clears bit 0x40000000 and resets serverVersion to 0, so the next add
            // recomputes the sort value through applySelectedItem.
            if (panel.itemList.getSize() == 0) {
                panel.settings.backupSet.bits &= ~0x40000000L;
                panel.settings.backupSet.serverVersion = 0;
            }
        } catch (ReentryException e) {
            // The return still runs finally, which exits the guard.
            return;
        } finally {
            panel.waitCursor.exit();
        }
    }

    /**
     * Edits the regular expression of the selected list item.
     */
    static void access$1100(SelectSQLItemsPanel panel, ActionEvent event) {
        // Uses the smallest selected index; updateListButtons enables modify only for kind 4
        // items.
        int selectedIndex = panel.selectedList.getSelectedIndex();
        if (selectedIndex >= 0) {
            panel.dialog.getGlassPane().setVisible(true);
            try {
                // The editor's base comes from the first list item's path, with a trailing '*'
                // removed.
                String base = panel.itemList.getItem(0).path;
                if (base.endsWith("*")) {
                    base = base.substring(0, base.length() - 1);
                }
                BackupItem item = panel.itemList.getItem(selectedIndex);
                RegExEditDialog regExDialog = new RegExEditDialog(panel.dialog, panel.connection, "", "[^\\\\]*$", base, "data");
                regExDialog.setTitle(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.RegExpFor"));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regExDialog));
                regExDialog.initialize();
                // Loads the editor with the item's current flags and pattern.
                regExDialog.setFlags(item.flags, item.path);
                panel.dialog.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.dialog.pendingActions.cancel(regExDialog);
                if (regExDialog.getResult() != 0) {
                    String text = regExDialog.regexField.getText();
                    long flags = regExDialog.getFlags();
                    for (int i = 0; i < panel.itemList.getSize(); i++) {
                        // The duplicate check skips the edited item itself and compares path,
                        // kind, category, componentName and flags.
                        if (i != selectedIndex) {
                            BackupItem other = panel.itemList.getItem(i);
                            if (other.path.equals(text) && other.kind == item.kind && item.category == other.category
                                    && item.componentName.equals(other.componentName) && flags == other.flags) {
                                Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                                return;
                            }
                        }
                    }
                    item.path = text;
                    item.flags = flags;
                    // The item is changed in place, so the model is told to repaint just that row.
                    panel.itemList.notifyChanged(selectedIndex, selectedIndex);
                }
            } finally {
                // The glass pane is hidden on every exit, including the duplicate return.
                panel.dialog.getGlassPane().setVisible(false);
            }
        }
    }
}
