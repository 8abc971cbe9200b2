package app.user.dialogs.setspopup.panel;

import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.SelectSqlTableDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.sqlsrv.SqlGroupNode;
import ds.user.tree.sqlsrv.SqlInstanceNode;
import ds.user.tree.sqlsrv.SqlServersNode;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Select items for backup set.
 */
public final class SqlItemsPanel2 extends JPanel implements WizardStep, WizardPage {

    /** Guard against reentrancy */
    ReentryGuard guard = new ReentryGuard();

    // ------------------------------- data members
    WizardContext context;

    /** Action queue */
    PendingActionQueue actionQueue = new PendingActionQueue();

    /** Selected items model */
    SelectionListModel listModel = new SelectionListModel(this);

    /** Associated task */
    ApiManager api;


    // ------------------------------- tree data
    /** Associated host panel */
    SettingsItemsDialog host;

    /** Data model */
    private DefaultTreeModel treeModel;

    /** Name of current database */
    private String dbName;

    /** True, if the list of selected items has been modified */
    boolean changed = false;

    /** Indicates to bracket names */
    private boolean bracketNames = false;

    /** Instance tree root */
    private SqlServersNode serverRoot;

    /** Name of server */
    private String serverName;

    /** 6.5 instance? */
    private boolean legacyServer = false;

    /** First paint? */
    private boolean firstPaint = true;

    // ------------------------------------------------- visual components
    private FlatButton addButton;
    private FlatButton closeButton;
    private FlatButton excludeButton;
    private FlatButton modifyButton;
    private FlatButton regexButton;
    private FlatButton removeButton;
    private FlatButton tablesButton;
    private JLabel dbListLabel;
    private JLabel selectedItemsLabel;
    private JPanel treePanel;
    private JPanel listPanel;
    private JPanel treeButtonPanel;
    private JPanel treeFiller;
    private JPanel topPanel;
    private JPanel listButtonPanel;
    private JPanel listSpacer;
    private JPanel bottomPanel;
    private JScrollPane listScroll;
    private JSplitPane splitPane;
    JList selectedList;
    private JScrollPane treeScroll;
    JTree databaseTree;

    // END visual components

    /**
     * Get dialog title
     * @return dialog title
     */
    @Override
    public final String getTitle() {
        return HelpTopics.selectItemsForBackupSet;
    }

    /**
     * Constructor for use in design editor
     */
    public SqlItemsPanel2() {
        // initialize form
        initComponents();

        // apply the mnemonic characters to the components
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Initialize panel
     * @param host to show wizard panel
     */
    public SqlItemsPanel2(SettingsItemsDialog host) {
        // initialize form
        initComponents();

        // set host panel
        this.host = host;

        // use appropriate
        if (this.host != null) {
            // Sharing the host's guard keeps actions in this panel and in the host from
            // overlapping.
            guard = this.host.getWaitCursor();
        }

        // arrange visual components
        databaseTree.putClientProperty("JTree.lineStyle", "Angled");
        databaseTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The return value is discarded, so this line has no effect.
        databaseTree.getSelectionModel();
        databaseTree.setCellRenderer(new TreeItemRenderer());
        databaseTree.setShowsRootHandles(true);

        // selected items list box
        selectedList.setModel(listModel);
        selectedList.setCellRenderer(new ItemListRenderer(true));
    }

    /**
     * Load database to be selected. Gets started when task data dialog is
     * painted the very first time.
     */
    private boolean loadTree() {
        boolean result = true;

        try {
            // remember server name
            if (context.list.size() > 0) {
                // The first component record supplies the server name; an empty list leaves it
                // empty and skips the check below.
                serverName = ((ComponentRecord) context.list.get(0)).name;
            } else {
                serverName = "";
            }

            serverRoot = new SqlServersNode(host, api, context);

            // check if there are servers at all
            if (serverRoot.getChildCount() == 0) {
                // Returning false with no servers tells the host, through setApiClient, that the
                // page is not ready.
                return false;
            }

            // check if server group should be shown
            databaseTree.setRootVisible(serverRoot.getPropertyCount() == 0);

            // get all servers
            treeModel = new DefaultTreeModel(serverRoot);

            // set tree to panel
            databaseTree.setModel(treeModel);

            context.backupSet.totalBytes = 0;
            context.backupSet.fileCount = 0;
            context.backupSet.folderCount = 0;

            context.backupSet.errorCount = 0;

            // check version
            ComponentRecord component = (ComponentRecord) context.list.get(0);
            // The 6.5 check needs the version to have at least three characters; a shorter string
            // throws.
            legacyServer = (component.version.charAt(0) == '6'
                && component.version.charAt(1) == '.' && component.version.charAt(2) == '5');

            // The tree model must be set before this call because it walks the visible rows.
            selectDatabaseRow();
        } catch (Exception error) {
            ExceptionHandler.handle(error);
        }

        return result;
    }

    /**
     * Get selected item in backup selection
     * @return selected item
     */
    final BackupItem getSelectedItem() {
        BackupItem item = null;

        // get tje ui component selected item and check the database properties
        Object object = databaseTree.getLastSelectedPathComponent();

        // is a component selected?
        if (object == null) {
            return null;
        }

        // selected item is the server mssqlserver name?
        if (object instanceof SqlInstanceNode) {
            // select server
            SqlInstanceNode serverNode = ((SqlInstanceNode) object);

            // create SQL server item
            item = new BackupItem();
            item.componentType = 4;

            // insert items into database selection lists
            if (serverNode.instance.payload.trim().length() == 0) {
                // old naming
                if (bracketNames) {
                    // current name is folder object?
                    int backslash = dbName.indexOf('\\');
                    if (backslash >= 0) {
                        item.name = dbName.substring(backslash + 1);
                    } else {
                        item.name = dbName;
                    }
                    // For dbName "HOST\INST" and database "db" this gives "[INST]db".
                    item.name = new StringBuilder("[").append(item.name).append("]").append(
                        serverNode.instance.topic).toString();
                    // add or modify item
                } else {
                    item.name = serverNode.instance.topic;
                } // END add or modify item

                // full name
                item.componentName = Messages.getString("label.MSSQLServer");
            } else {
                // omit meta name
                String metaName;
                String machineName = serverNode.instance.payload.toUpperCase();
                // The part of an upper-cased name after its backslash becomes a prefix to the
                // component name, for example "INST\".
                if (machineName.indexOf('\\') >= 0) {
                    metaName = machineName.substring(machineName.indexOf('\\') + 1)
                        + "\\";
                } else {
                    metaName = "";
                }

                // new naming
                if ((dbName != null)
                    && serverNode.instance.payload.equalsIgnoreCase(dbName)) {
                    item.name = new StringBuilder("[").append(dbName).append("]").append(
                        serverNode.instance.topic).toString();
                } else {
                    item.name = new StringBuilder("[").append(
                        serverNode.instance.payload.toUpperCase()).append("]").append(
                        serverNode.instance.topic).toString();
                }

                // full name
                item.componentName = metaName + Messages.getString("label.MSSQLServer");
            } // END is same server?

            // selected
            item.selected = true;
            item.action = 1;

            // belongs to me
            item.ownerId = UserSession.userId;
        } else if (object instanceof SqlGroupNode) {
            // insert items into database selection lists
            SqlGroupNode node = ((SqlGroupNode) object);

            // create SQL server item
            item = new BackupItem();
            item.componentType = 4;

            // add or modify item
            item.name = new StringBuilder("[").append(node.groupName).append("]*").toString();

            // omit meta name
            String metaName;
            String groupName = new String(node.groupName);
            if (groupName.indexOf('\\') >= 0) {
                metaName = groupName.substring(groupName.indexOf('\\') + 1) + "\\";
            } else {
                metaName = "";
            }

            // full name
            item.componentName = metaName + Messages.getString("label.MSSQLServer");

            // selected
            item.selected = true;
            item.action = 1;

            // belongs to me
            item.ownerId = UserSession.userId;
        } else if (object instanceof SqlServersNode) {
            // create SQL server item
            item = new BackupItem();
            item.componentType = 4;

            // add or modify item
            item.name = "*";

            // full name
            item.componentName = Messages.getString("label.MSSQLServer");

            // selected
            item.selected = true;
            item.action = 1;

            // belongs to me
            item.ownerId = UserSession.userId;
        }

        return item;
    }

    /**
     * Automatically select database row, if there is only one directory
     */
    private void selectDatabaseRow() {
        try {
            // getPropertyCount never returns below zero in any usual sense, so the branch that
            // selects row 1 is effectively never taken.
            if (serverRoot.getPropertyCount() >= 0) {
                // check if one of the properties is bracketed-meta item
                boolean bracketsFound = false;

                // get possible list of selected items for update
                if ((context.items != null) && (context.items.size() > 0)) {
                    // copy the list row by row from selected items
                    BackupItem item = (BackupItem) context.items.get(0);
                    // An existing bracketed item fixes dbName to the text between its first "["
                    // and "]", so "[SRV\INST]db" gives "SRV\INST".
                    if (item.name.indexOf('[') >= 0) {
                        // we need the -[- and -]- symbols to make the string
                        dbName = item.name.substring(item.name.indexOf('[') + 1,
                            item.name.indexOf(']'));
                        bracketsFound = true;
                    } else {
                        dbName = context.backupSet.serverPath;

                        // strip leading backslashes
                        while (dbName.indexOf('\\') == 0) {
                            dbName = dbName.substring(1);
                        }
                    }
                    // take server name
                } else if (serverName.length() > 0) {
                    // prefix the machine name
                    int length = serverName.indexOf('\\');
                    if (length >= 0) {
                        dbName = context.backupSet.machineName + '\\' + serverName.substring(0,
                            serverName.indexOf('\\'));
                    } else {
                        dbName = context.backupSet.machineName;
                    }
                } else {
                    dbName = "";
                }

                // find matching item and modify list
                boolean anySelected = false;
                for (int n = 0; n < databaseTree.getRowCount(); n++) {
                    // get path
                    TreePath treePath = databaseTree.getPathForRow(n);

                    // only group nodes are of interest
                    if (!(treePath.getLastPathComponent() instanceof SqlGroupNode)) {
                        continue;
                    }

                    // get node from last selected path component
                    SqlGroupNode node = (SqlGroupNode) treePath.getLastPathComponent();

                    // equal name?
                    if (node.groupName.equalsIgnoreCase(dbName)) {
                        // select path
                        databaseTree.expandPath(treePath);
                        // The row after the matched group is selected, which after expansion is
                        // its first child.
                        databaseTree.setSelectionRow(n + 1);

                        // set anySelected status
                        SqlInstanceNode dbNode = (SqlInstanceNode) node.getChildAt(0);
                        if (dbNode != null) {
                            anySelected = dbNode.instance.payload.trim().length() != 0;
                        }

                        // done
                        break;
                    } // END row matches
                } // END for each row

                // unified names
                if (anySelected && !bracketsFound && (context.items != null)
                    && (context.items.size() > 0)) {
                    // full correction of items
                    for (int k = 0; k < context.items.size(); k++) {
                        BackupItem item = (BackupItem) context.items.get(k);

                        // brackets found?
                        if (item.name.indexOf('[') < 0) {
                            item.name = new StringBuilder("[").append(dbName).append(
                                "]").append(item.name).toString();
                        }
                    } // END for each item
                } // END unified names

                // Bracketed names are used only when stored items were already bracketed and no
                // named-instance group matched.
                bracketNames = ((anySelected == false) && (bracketsFound == true));
            } else {
                // select the first row below the root
                databaseTree.setSelectionRow(1);
            } // END not only one server
        } catch (Exception error) {
            ExceptionHandler.handle(error);
        } // END try/catch

    }

    // --------------------------------------------------------------------------------------------------------- visual
    // components

    /**
     * Create and arrange the visual components.
     */
    private void initComponents() {
        splitPane = new JSplitPane();
        topPanel = new JPanel();
        dbListLabel = new JLabel();
        treePanel = new JPanel();
        treeScroll = new JScrollPane();
        databaseTree = new JTree();
        treeButtonPanel = new JPanel();
        treeFiller = new JPanel();
        addButton = new FlatButton();
        tablesButton = new FlatButton();
        excludeButton = new FlatButton();
        regexButton = new FlatButton();
        bottomPanel = new JPanel();
        selectedItemsLabel = new JLabel();
        listPanel = new JPanel();
        listScroll = new JScrollPane();
        selectedList = new JList<>();
        listButtonPanel = new JPanel();
        removeButton = new FlatButton();
        listSpacer = new JPanel();
        closeButton = new FlatButton();
        modifyButton = new FlatButton();

        setLayout(new GridBagLayout());

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setResizeWeight(0.7);

        // upper part: database tree
        topPanel.setLayout(new GridBagLayout());

        dbListLabel.setDisplayedMnemonic('b');
        dbListLabel.setLabelFor(databaseTree);
        dbListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.DBList"));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 0, 5);
        topPanel.add(dbListLabel, constraints);

        treePanel.setLayout(new GridBagLayout());

        treeScroll.setPreferredSize(new Dimension(250, 150));
        treeScroll.setMinimumSize(new Dimension(250, 150));
        databaseTree.addTreeSelectionListener(new ZClosure(this));
        databaseTree.addFocusListener(new ZClosure8(this));
        treeScroll.setViewportView(databaseTree);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        treePanel.add(treeScroll, constraints);

        treeButtonPanel.setLayout(new GridBagLayout());

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 2;
        constraints.weighty = 1.0;
        treeButtonPanel.add(treeFiller, constraints);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('d');
        addButton.setText(Messages.getString("button.add"));
        addButton.setEnabled(false);
        addButton.addActionListener(new ZClosure9(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        treeButtonPanel.add(addButton, constraints);

        tablesButton.setIcon(Icons.TABLES);
        tablesButton.setMnemonic('t');
        tablesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.Tables"));
        tablesButton.setEnabled(false);
        tablesButton.addActionListener(new ZClosure10(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(10, 0, 0, 0);
        treeButtonPanel.add(tablesButton, constraints);

        excludeButton.setIcon(Icons.EXCLUDE);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new ZClosure11(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        treeButtonPanel.add(excludeButton, constraints);

        regexButton.setIcon(Icons.REGEX);
        regexButton.setMnemonic('g');
        regexButton.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.RegEx"));
        regexButton.setEnabled(false);
        regexButton.addActionListener(new ZClosure12(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        treeButtonPanel.add(regexButton, constraints);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        treePanel.add(treeButtonPanel, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.25;
        constraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(treePanel, constraints);

        splitPane.setTopComponent(topPanel);

        // lower part: selected items
        bottomPanel.setLayout(new GridBagLayout());

        selectedItemsLabel.setDisplayedMnemonic('i');
        selectedItemsLabel.setLabelFor(selectedList);
        selectedItemsLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.SelectedItems"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 0, 5);
        bottomPanel.add(selectedItemsLabel, constraints);

        listPanel.setLayout(new GridBagLayout());

        listScroll.setPreferredSize(new Dimension(250, 70));
        listScroll.setMinimumSize(new Dimension(250, 70));
        selectedList.addFocusListener(new ZClosure13(this));
        selectedList.addListSelectionListener(new ZClosure14(this));
        listScroll.setViewportView(selectedList);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        listPanel.add(listScroll, constraints);

        listButtonPanel.setLayout(new GridBagLayout());

        removeButton.setIcon(Icons.REMOVE);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ZClosure15(this));
        listButtonPanel.add(removeButton, new GridBagConstraints());

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        listButtonPanel.add(listSpacer, constraints);

        closeButton.setIcon(Icons.CLOSE);
        closeButton.setMnemonic('l');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ZClosure2(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridheight = 4;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        listButtonPanel.add(closeButton, constraints);

        modifyButton.setIcon(Icons.MODIFY);
        // This mnemonic repeats the one on the Remove button.
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new ZClosure3(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        listButtonPanel.add(modifyButton, constraints);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        listPanel.add(listButtonPanel, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 5, 5, 5);
        bottomPanel.add(listPanel, constraints);

        splitPane.setBottomComponent(bottomPanel);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        add(splitPane, constraints);
    }

    // ------------------------------------------------------------------------------------ access and check methods

    /**
     * Update state of button
     */
    final void updateButtonStates() {
        // get selected item
        int row = selectedList.getSelectedIndex();

        // no selection?
        if (row >= 0) {
            // enable buttons, we have a selection
            removeButton.setEnabled(true);

            // get corresponding item
            BackupItem item = listModel.getItem(selectedList.getSelectedIndex());

            // enable modify button for regular expression items
            modifyButton.setEnabled(item.action == 4);
        } else {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        } // END selection check
    }

    /**
     * Update buttons and menus according to current selection. This method updates the item view panel accordingly.
     */
    final void updateActionStates() {
        // get selected item in view and adjuist the buttons
        BackupItem item = getSelectedItem();

        // regular expressions button
        regexButton.setEnabled(false);

        // conclude what to do in the following
        if (listModel.isAllowed(item)) {
            // exclude button
            excludeButton.setEnabled(false);

            // decide about add button
            // non bracket item, for instance a single file?
            if (item.name.charAt(0) != '[') {
                // only one item in list and this is empty?
                if (item.name.equals("*")) {
                    // no items in list yet?
                    if (listModel.getSize() <= 0) {
                        addButton.setEnabled(true);
                    } else {
                        addButton.setEnabled(false);
                    }
                } else {
                    // check all items in list for conflicts with new item
                    if (listModel.getSize() != 1) {
                        addButton.setEnabled(true);
                    } else {
                        // get item
                        BackupItem listItem = listModel.getItem(0);

                        // permit exchanging items
                        if (listItem.name.equals("*")) {
                            addButton.setEnabled(false);
                        } else {
                            addButton.setEnabled(true);
                        }
                    }
                } // END non database items

                // bracketed dbName
            } else {
                // remember database and host name
                String rBox = item.name.substring(1, item.name.indexOf(']'));

                // database name known?
                if (dbName.length() > 0) {
                    // check if it is same server
                    if (rBox.equalsIgnoreCase(dbName)) {
                        // selected node is group node?
                        if (item.name.indexOf('*') >= 0) {
                            // check all items in list for conflicting group items
                            int found = 0;

                            for (int n = 0; n < listModel.getSize(); n++) {
                                // count items which are not regular expressions
                                BackupItem k = listModel.getItem(n);
                                if ((k).action != 4) {
                                    found++;
                                }
                            } // END for each component

                            // no items of undesired kind found?
                            if (found <= 0) {
                                addButton.setEnabled(true);
                            } else {
                                addButton.setEnabled(false);
                            } // END add buttons
                            // non group item
                        } else {
                            // check all items in list for conflicts with new item
                            if (listModel.getSize() > 0) {
                                // get item
                                BackupItem listItem = listModel.getItem(0);

                                // no regular expression item containing the wildcard symbol?
                                if ((listItem).action != 4 && listItem.name.indexOf('*') >= 0) {
                                    addButton.setEnabled(false);
                                } else {
                                    addButton.setEnabled(true);
                                }
                            } else {
                                addButton.setEnabled(true);
                            } // END list size check
                            // no add operations
                        } // END non group item
                        // else, great it is not the same host!
                    } else {
                        addButton.setEnabled(false);
                    } // END host match
                    // no database filter
                } else {
                    addButton.setEnabled(true);
                } // END database filter
            }
        } else if (listModel.canAdd(item)) {
            addButton.setEnabled(false);
            excludeButton.setEnabled(true);
        } else {
            // enable/disable buttons
            addButton.setEnabled(false);
            excludeButton.setEnabled(false);
        } // END item is allowed

        // enable regex and tables buttons
        regexButton.setEnabled(item != null);
        tablesButton.setEnabled(item != null && legacyServer);

    }

    // ------------------------------------------------------------------------------------ WizardStep implementation

    /**
     * Check if task is completely defined and wizard can be closed.
     * @return false if no item is selected, true otherwise.
     */
    @Override
    public final boolean canGoNext() {
        // anything selected?
        if (listModel.getSize() == 0) {
            return false;
        }

        // set data elements for the backup set
        context.items = listModel.getItems();
        context.backupSet.selectionType = 1;

        // do the depo version calc
        if ((context.items.size() > 0) && (context.list.size() > 0)) {
            // take first server
            ComponentRecord component = (ComponentRecord) context.list.get(0);

            // check the selected items, maybe there is use a different server
            BackupItem item = (BackupItem) context.items.get(0);
            // A bracketed first item names its server, so the loop looks for a matching entry;
            // with no match, component ends as the last server in the list.
            if (item.name.indexOf('[') >= 0) {
                // remember database and host name
                String rBox = item.name.substring(item.name.indexOf('[') + 1,
                    item.name.indexOf(']'));

                // loop the server list and find the matching instance
                for (int n = 0; n < context.list.size(); n++) {
                    component = (ComponentRecord) context.list.get(n);

                    // instance name matches?
                    if (component.name.equals(rBox)) {
                        break;
                    }
                } // END for each server
            } // END has item name

            // set depo version
            int cut = component.version.indexOf('.');
            if (cut >= 0) {
                int major = Integer.parseInt(component.version.substring(0, cut));
                // Only one minor digit is read, so "10.50" gives 105; a non-digit there makes
                // parseInt throw.
                int minor = Integer.parseInt(component.version.substring(cut + 1, cut + 2));
                context.backupSet.serverVersion = major * 10 + minor;
            }
        } // END update depo version

        // proceed
        return true;
    }

    /**
     * Check if user should be able to go back to the previous card.
     * @return true
     */
    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Perform validation and apply settings to current page.
     * @return true if settings are ok, false otherwise.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Check, whether the page may be entered. It always may.
     * @return true
     */
    @Override
    public final boolean canEnter() {
        // equalize button sizes once
        if (firstPaint) {
            // Button sizes are evened out once; this needs the host's Graphics, which is available
            // only once the host is displayed.
            JButton[] list = { addButton, tablesButton, removeButton, closeButton };
            GuiUtils.equalizeButtonSizesWithFont(list, addButton.getFont(),
                ((Graphics2D) host.getGraphics()).getFontRenderContext());
            firstPaint = false;
        }
        return true;
    }

    // -------------------------------------------------------------------------------------- WizardPage implementation

    /**
     * Return description string.
     * @return description
     */
    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.setspopup.panel.SelectSQLItems.Desc");
    }

    /**
     * Retrieve panel.
     * @return this panel
     */
    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * Process pending actions.
     */
    @Override
    public final void execute() {
        // run pending actions
        actionQueue.runPending();
    }

    /**
     * Initialize the page with the wizard context and list its selected items.
     * @param context holding the server list and the selected items.
     */
    @Override
    public final void initialize(WizardContext context, ExtendedRecord2 record) {
        // remember context
        this.context = context;

        // arrange items in list
        for (int n = 0; n < this.context.items.size(); n++) {
            BackupItem item = (BackupItem) this.context.items.get(n);
            listModel.addItem(item);
        }

        // Sorting matters because updateActionStates inspects list entry 0.
        listModel.sortItems();
    }

    @Override
    public final void setDialog(WizardDialog dialog) {
    }

    /**
     * Set the api.
     * @param task interface
     */
    @Override
    public final void setApiClient(ApiManager task) {
        // save task
        api = task;

        // load componentw trees from servwr
        host.setConfirmed(loadTree());
    }

    // -------------------------------------------------------------------------------------- event handlers

    /** Tree selection changed */
    static void access$000(SqlItemsPanel2 panel, TreeSelectionEvent event) {
        panel.updateActionStates();
    }

    /** Tree gained focus: clear list selection */
    static void access$100(SqlItemsPanel2 panel, FocusEvent event) {
        panel.selectedList.clearSelection();
    }

    /** Action: add selected tree item to the list */
    static void access$200(SqlItemsPanel2 panel, ActionEvent event) {
        int[] selectionRows = panel.databaseTree.getSelectionRows();
        try {
            panel.guard.enter();
            BackupItem item = panel.getSelectedItem();
            // guard.leave runs here and again in finally, so the guard is left twice on this path.
            if (item == null) {
                panel.guard.exit();
                return;
            }
            item.action = UserSession.defaultAction;
            // These flags mark items added through this button; the extra flag below is set only
            // while the stored server version is below 90, as computed in canGoNext.
            item.flags |= 0x200000L;
            item.flags |= 0x800000L;
            // serverVersion is written by canGoNext; before that it holds whatever the backup set
            // already carried.
            if (panel.context.backupSet.serverVersion < 90L) {
                item.flags |= 0x400000L;
            }
            if (panel.listModel.isAllowed(item)) {
                panel.listModel.addItem(item);
                panel.listModel.sortItems();
            }
            panel.updateActionStates();
            panel.changed = true;
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.guard.exit();
            // The tree selection captured before the action is put back later on the event thread,
            // after list and button updates may have cleared it.
            SwingUtilities.invokeLater(new ZClosure6(panel, selectionRows));
        }
    }

    /** Action: select tables of the selected database */
    static void access$300(SqlItemsPanel2 panel, ActionEvent event) {
        int[] selectionRows = panel.databaseTree.getSelectionRows();
        try {
            panel.guard.enter();
            BackupItem item = panel.getSelectedItem();
            if (item == null) {
                panel.guard.exit();
                return;
            }
            SelectSqlTableDialog dialog = new SelectSqlTableDialog(panel.host, panel.api, panel.context, item.name);
            dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), dialog));
            // The dialog is registered for the length of show() so execute can run its pending
            // actions while it is open.
            panel.actionQueue.enqueue(dialog);
            dialog.show();
            panel.actionQueue.cancel(dialog);
            if (dialog.getResult() == 1) {
                TimedValue[] tables = dialog.getSelectedItems();
                for (int n = 0; n < tables.length; n++) {
                    // copy the database item and append the table name
                    BackupItem table = new BackupItem();
                    // Table entries copy every field of the database item except selected, which
                    // stays false.
                    table.selected = false;
                    table.action = item.action;
                    table.componentType = item.componentType;
                    table.description = item.description;
                    table.ownerId = item.ownerId;
                    table.type = item.type;
                    table.flags = item.flags;
                    table.attributes = item.attributes;
                    table.name = item.name;
                    table.componentName = item.componentName;
                    // Each table entry is the database item's name plus a backslash and the table
                    // name, for example "[SRV]db\orders".
                    table.name = table.name + "\\" + tables[n].title;
                    if (panel.listModel.isAllowed(table)) {
                        panel.listModel.addItem(table);
                    }
                }
            }
            panel.updateActionStates();
            panel.changed = true;
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.guard.exit();
            SwingUtilities.invokeLater(new ZClosure5(panel, selectionRows));
        }
    }

    /** Action: exclude selected tree item */
    static void access$400(SqlItemsPanel2 panel, ActionEvent event) {
        int[] selectionRows = panel.databaseTree.getSelectionRows();
        try {
            panel.guard.enter();
            BackupItem item = panel.getSelectedItem();
            // Returning here still runs finally, so the guard is released once and the selection
            // is restored.
            if (item == null || item.componentName == null) {
                return;
            }
            // An exclusion is stored as action 3 with flags reset, so it is never merged with
            // include entries.
            item.action = 3;
            item.flags = 0L;
            if (panel.listModel.canAdd(item)) {
                panel.listModel.addItem(item);
                panel.changed = true;
            }
            panel.updateActionStates();
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.guard.exit();
            SwingUtilities.invokeLater(new ZClosure4(panel, selectionRows));
        }
    }

    /** Action: add a regular expression item based on the selected tree item */
    static void access$500(SqlItemsPanel2 panel, ActionEvent event) {
        int[] selectionRows = panel.databaseTree.getSelectionRows();
        try {
            panel.guard.enter();
            // The glass pane is shown only while the selected item is built and is hidden before
            // the modal dialog opens.
            panel.host.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            panel.host.getGlassPane().setVisible(false);
            if (item != null && item.componentName != null) {
                String name = item.name;
                // A group item name such as "[SRV]*" loses its trailing "*" so the escaped text
                // matches the group prefix, "[SRV]".
                if (name.endsWith("*")) {
                    name = name.substring(0, name.length() - 1);
                }

                // escape regular expression meta characters
                StringBuffer buffer = new StringBuffer();
                // Every regex metacharacter, including the brackets around the server name, is
                // preceded by a backslash; "[A.B]" becomes "\[A\.B\]".
                String special = ".|*?+(){}[]^$\\";
                for (int n = 0; n < name.length(); n++) {
                    char symbol = name.charAt(n);
                    if (special.indexOf(symbol) >= 0) {
                        buffer.append("\\");
                        buffer.append(symbol);
                    } else {
                        buffer.append(symbol);
                    }
                }

                // "[^\\\\]*$" is the regex [^\\]*$, meaning the rest of the name up to the end
                // with no further backslash.
                RegExEditDialog dialog = new RegExEditDialog(panel.host, panel.api, buffer.toString(), "[^\\\\]*$", name,
                    "data");
                dialog.setTitle(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.RegExpFor"));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.host, dialog));
                dialog.initialize();
                dialog.resetFlags(6L);
                panel.host.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.host.pendingActions.cancel(dialog);
                if (dialog.getResult() != 0) {
                    item.name = dialog.regexField.getText();
                    item.action = 4;
                    item.flags = dialog.getFlags();

                    // reject duplicates
                    for (int n = 0; n < panel.listModel.getSize(); n++) {
                        BackupItem listItem = panel.listModel.getItem(n);
                        // Two expressions count as equal only when name, action, component type,
                        // component name and flags all match.
                        if (listItem.name.equals(item.name) && listItem.action == item.action
                            && item.componentType == listItem.componentType
                            && item.componentName.equals(listItem.componentName) && item.flags == listItem.flags) {
                            Dialogs.showMessage(panel,
                                Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            // A duplicate returns early, so the item is not added and changed
                            // stays false; finally still releases the guard and restores the tree
                            // selection.
                            return;
                        }
                    }
                    panel.listModel.addItem(item);
                    panel.changed = true;
                    panel.updateButtonStates();
                    panel.updateActionStates();
                }
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.guard.exit();
            SwingUtilities.invokeLater(new ZClosure7(panel, selectionRows));
        }
    }

    /** List gained focus: clear tree selection */
    static void access$600(SqlItemsPanel2 panel, FocusEvent event) {
        panel.databaseTree.clearSelection();
    }

    /** List selection changed */
    static void access$700(SqlItemsPanel2 panel, ListSelectionEvent event) {
        panel.updateButtonStates();
    }

    /** Action: remove selected items from list */
    static void access$800(SqlItemsPanel2 panel, ActionEvent event) {
        try {
            panel.guard.enter();
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            // The selection is cleared before removing so no listener reads an index that the
            // removal below makes stale.
            panel.selectedList.clearSelection();
            ArrayList<BackupItem> items = new ArrayList<>();
            ArrayList<BackupItem> excludes = new ArrayList<>();
            for (int n = 0; n < selectedIndices.length; n++) {
                // Indices were read before any removal and items are removed by reference, so the
                // later removals are not shifted by the earlier ones.
                BackupItem item = panel.listModel.getItem(selectedIndices[n]);
                // Action 3 is written by the exclude action and 4 by the regex actions, so ">= 3"
                // collects exclusions and expressions together, which are then removed before
                // plain items.
                if (item.action >= 3) {
                    excludes.add(item);
                } else {
                    items.add(item);
                }
            }

            // remove exclusions and expressions first
            for (int n = 0; n < excludes.size(); n++) {
                // Exclusions and expressions go out first, before the items they could refer to
                // are removed.
                panel.listModel.removeItem(excludes.get(n));
            }
            for (int n = 0; n < items.size(); n++) {
                panel.listModel.removeItem(items.get(n));
            }
            panel.updateButtonStates();
            panel.updateActionStates();
            panel.changed = true;
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /** Action: close the dialog, storing changes */
    static void access$900(SqlItemsPanel2 panel, ActionEvent event) {
        try {
            panel.guard.enter();
            if (panel.changed) {
                // The context is updated only when something changed; closing just hides the host.
                panel.host.initialize();
                panel.context.items = panel.listModel.getItems();
            }
            panel.host.setVisible(false);
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /** Action: modify selected regular expression item */
    static void access$1000(SqlItemsPanel2 panel, ActionEvent event) {
        int selectedIndex = panel.selectedList.getSelectedIndex();
        if (selectedIndex >= 0) {
            panel.host.getGlassPane().setVisible(true);
            try {
                // The regex base name comes from the first list entry, not the selected one, with
                // a trailing "*" dropped; for "[SRV]*" the base is "[SRV]".
                BackupItem first = panel.listModel.getItem(0);
                String name = first.name;
                if (name.endsWith("*")) {
                    name = name.substring(0, name.length() - 1);
                }
                BackupItem item = panel.listModel.getItem(selectedIndex);
                RegExEditDialog dialog = new RegExEditDialog(panel.host, panel.api, "", "[^\\\\]*$", name, "data");
                dialog.setTitle(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.RegExpFor"));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.host, dialog));
                dialog.initialize();
                dialog.setFlags(item.flags, item.name);
                panel.host.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.host.pendingActions.cancel(dialog);
                if (dialog.getResult() != 0) {
                    String text = dialog.regexField.getText();
                    long flags = dialog.getFlags();

                    // reject duplicates
                    for (int n = 0; n < panel.listModel.getSize(); n++) {
                        BackupItem listItem;
                        // The entry being edited is skipped so that saving it unchanged does not
                        // count as a duplicate of itself.
                        if (n != selectedIndex && (listItem = panel.listModel.getItem(n)).name.equals(text)
                            && listItem.action == item.action && item.componentType == listItem.componentType
                            && item.componentName.equals(listItem.componentName) && flags == listItem.flags) {
                            Dialogs.showMessage(panel,
                                Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    item.name = text;
                    item.flags = flags;
                    panel.listModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.changed = true;
                }
                // Any path out of the dialog, including the duplicate rejection, leaves through
                // finally, which hides the glass pane again.
                return;
            } finally {
                panel.host.getGlassPane().setVisible(false);
            }
        }
    }
}
