/*
 * Implements one wizard page for building a set: the user browses a lazily built directory (or
 * database/object) tree and turns tree nodes into include, exclude, single-file and
 * regular-expression entries held in settings.items. canEnter rebuilds the tree through loadTree
 * whenever the computer name, settings.enabled or refreshRequired asks for it, then shows or hides
 * controls according to settings.kind. Each tree or filter change runs updateState, which compares
 * the selected node's path with every stored entry via comparePaths and the wildcard mask to
 * decide which of Add, Exclude and RegEx are allowed. The static access$ handlers carry the button
 * actions and all write through itemModel, which wraps the same settings.items list that
 * sortedModel shows in itemTable. canGoNext checks that a real include entry exists and folds each
 * entry's hidden flag back into bit 0x80 of its size, which canEnter reads again on the next load.
 */
package ds.user.advanced.newset.panel;

import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.adv.newset.tree.FolderNode;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.userutil.UserUtil;
import app.userapi.ApplicationsRequest;
import ds.util.ReentryGuard;
import ds.util.ReentryException;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page: selects the items (directories, files, databases, ...) of a set
 * from a directory tree.
 */
public final class SelectItemsPanel extends JPanel implements ds.util.dialog.WizardPage {
    /**
     * Held only by the regular-expression action so that a second activation raises
     * ReentryException instead of opening another editor while the first is still showing.
     */
    ReentryGuard reentryGuard = new ReentryGuard();
    public ApiManager api;
    public FilterSettings settings;
    public SelectComputerPanel computerPanel;
    /**
     * Consulted only by loadTree when refreshRequired is set: tree roots without a matching source
     * row in this model are dropped.
     */
    public ds.user.adv.setspopup.migrate.table.SharesTableModel sharesModel;
    /**
     * Computer name at the last successful tree load; canEnter reloads when settings.name differs,
     * and the failure path resets it to an empty string so the next visit reloads.
     */
    private String lastPath = "";
    /**
     * When true, canEnter reloads even for an unchanged name and loadTree limits the root children
     * to the shares listed in sharesModel.
     */
    public boolean refreshRequired = false;
    /**
     * Table model over settings.items; every add, remove and in-place change goes through it so
     * the table and the settings list stay the same list.
     */
    public ds.user.adv.newset.table.SelectedItemsModel itemModel;
    /**
     * Sorted view over itemModel; view rows differ from model rows, so every index read from
     * itemTable is passed through convertRowIndexToModel before it is used on settings.items.
     */
    public ds.util.table.allsorter.TableSorter sortedModel;
    /**
     * Remembered state of the include-subdirectories box; updateState puts it back on the box when
     * a directory-style node is selected, because updateButtonsForSelection overwrites the box
     * with the selected entry's value.
     */
    boolean includeSubDirs = true;
    /**
     * Makes the button-size equalisation in access$100 run once, on the first ancestor event, when
     * the buttons already have their texts and icons.
     */
    boolean buttonsInitialized = false;
    public JButton addButton;
    public JButton applicationsButton;
    public JButton excludeButton;
    public JButton filesButton;
    public JButton modifyButton;
    JButton regexButton;
    public JButton removeButton;
    JCheckBox individualObjsBox;
    JCheckBox includeSubDirsBox;
    private JLabel dirListLabel;
    private JLabel selectedItemsLabel;
    private JLabel filterLabel;
    private JPanel mainPanel;
    private JPanel filterPanel;
    private JPanel topPanel;
    private JPanel bottomPanel;
    private JScrollPane tableScroll;
    private JSeparator separator;
    private JSplitPane splitPane;
    private JScrollPane treeScroll;
    public JTable itemTable;
    public ShadedTextField filterField;
    public JTree dirTree;

    /*
     * * * *   D i a l o g   S u p p o r t * * *
     */
    /**
     * Returns the topic name (ID) for the context sensitive help.
     */
    @Override
    public final String getTitle() {
        return HelpTopics.selectItemsForBackupLinux;
    }

    /**
     * Creates new form SelectItemsPanel.
     */
    public SelectItemsPanel(
            FilterSettings settings,
            ApiManager api,
            SelectComputerPanel selectCompPanel
        ) {
        // Initialize Dialog

        initComponents();

        // Remember Settings

        this.settings = settings;
        // initComponents has to run before these assignments and the widget setup below, since
        // every control field is created there and is still null before it.
        this.api = api;
        this.computerPanel = selectCompPanel;

        // Initialize Buttons

        addButton.setIcon(Icons.addIcon);
        excludeButton.setIcon(Icons.filterIcon);
        regexButton.setIcon(Icons.filterIcon);
        removeButton.setIcon(Icons.removeIcon);
        filesButton.setIcon(Icons.selectIcon);
        applicationsButton.setIcon(Icons.selectIcon);

        // Initialize Directory Tree

        dirTree.setCellRenderer(new ds.user.tree.abstracttree.TreeItemRenderer());
        dirTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Initialize the (selected) Items Table

        itemModel = new ds.user.adv.newset.table.SelectedItemsModel(this.settings);
        // The sorter wraps itemModel and replaces the empty placeholder model that initComponents
        // put on the table; sorting by column 1 keeps the rows ordered by path.
        sortedModel = new ds.util.table.allsorter.TableSorter(itemModel);
        sortedModel.sortByColumn(1);
        itemTable.setModel(sortedModel);
        // Column 0 is pinned at 20 pixels by equal preferred, minimum and maximum widths; the
        // other two only get starting widths because auto-resize is off.
        itemTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        itemTable.getColumnModel().getColumn(0).setMinWidth(20);
        itemTable.getColumnModel().getColumn(0).setMaxWidth(20);
        itemTable.getColumnModel().getColumn(1).setPreferredWidth(230);
        itemTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        itemTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Listeners for the filter field and the item table

        filterField.getDocument().addDocumentListener(new RClosure(this));
        // The filter field and the row selection each get their own listener object, both bound to
        // this panel.
        itemTable.getSelectionModel().addListSelectionListener(new RClosure9(this));

        // Disable buttons initially

        addButton.setEnabled(false);
        // Every action starts disabled until a tree node or a table row is selected; updateState
        // and updateButtonsForSelection then enable them case by case.
        removeButton.setEnabled(false);
        modifyButton.setEnabled(false);
        excludeButton.setEnabled(false);
        filesButton.setEnabled(false);
    }

    // Help functions

    /**
     * Returns the selected node in the tree if it is selectable.
     */
    final FolderNode getSelectedNode() {
        Object node;

        // Returns null both when nothing or a non-FolderNode is selected and when the FolderNode
        // reports isVisible false, so every caller treats such nodes as unselectable.
        if (((node = dirTree.getLastSelectedPathComponent()) instanceof FolderNode)
            && ((FolderNode) node).isVisible()) {
            return (FolderNode) node;
        } else {
            return null;
        }
    }

    /**
     * Compares two paths: 3 if both are the same, 2 if the first lies below the
     * second, 1 if the second lies below the first, else 0.
     */
    public static int comparePaths(
            String path1,
            String path2
        ) {
        // Both inputs are trimmed and normalised first, so "C:/data" and "C:\data" compare as
        // equal (3); a null argument fails at trim.
        String np1 = normalizePath(path1.trim());
        String np2 = normalizePath(path2.trim());

        // Containment needs a backslash right after the shorter path: "C:\data\sub" against
        // "C:\data" leaves "\sub" and returns 2, while "C:\database" against "C:\data" leaves
        // "base" and returns 0; swapping the arguments turns the 2 into 1.
        if (np1.equals(np2)) {
            return 3;
        } else if ((np1.indexOf(np2) == 0) && (np1.substring(np2.length()).indexOf("\\") == 0)) {
            return 2;
        } else if ((np2.indexOf(np1) == 0) && (np2.substring(np1.length()).indexOf("\\") == 0)) {
            return 1;
        } else {
            return 0;
        }
    }

    // Internal functions

    /**
     * Normalize a path: replaces all "/" in the path with "\" and makes sure
     * it starts with "/".
     */
    private static String normalizePath(String path) {
        // Null and strings of zero or one character are returned untouched, so "" and "/" get no
        // leading slash and compare only by plain equality.
        if ((path != null) && (path.length() > 1)) {
            if (path.startsWith("/\\")) {
                path = path.substring(1);
            }

            // The replacement string holds an escaped backslash, so each "/" becomes one
            // backslash; the leading "/" is added afterwards, so "a/b" becomes "/a\b", and an
            // input starting "/\" first loses its slash so "/\x" yields "/\x" rather than "//\x".
            path = path.replaceAll("/", "\\\\");
            path = '/' + path;
        }

        return path;
    }

    /**
     * Update buttons and filter settings depending on current selection in the
     * item list.
     */
    public final void updateButtonsForSelection() {
        int selRow;

        // With no row selected getSelectedRow gives -1, which the converter is expected to pass
        // back as -1; an empty table also disables Remove and Modify.
        if (((selRow = sortedModel.convertRowIndexToModel(itemTable.getSelectedRow())) == -1)
            || (itemTable.getRowCount() == 0)) {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);

            return;
        }

        // Enable the button(s)

        removeButton.setEnabled(true);

        // The two check boxes mirror the selected entry: subdirectories from its selected flag and
        // individual objects from the inverse of its hidden flag.
        includeSubDirsBox.setSelected(settings.items.getEntry(selRow).selected);

        if (settings.items.getEntry(selRow).hidden) {
            individualObjsBox.setSelected(false);
        } else {
            individualObjsBox.setSelected(true);
        }

        // While a table row is selected, every control that acts on the tree node is disabled and
        // the tree selection is cleared, so the page acts on either a tree node or a table row,
        // not both.
        excludeButton.setEnabled(false);
        addButton.setEnabled(false);
        regexButton.setEnabled(false);
        filesButton.setEnabled(false);
        filterLabel.setEnabled(false);
        filterField.setEnabled(false);
        includeSubDirsBox.setEnabled(false);
        individualObjsBox.setEnabled(false);
        dirTree.clearSelection();

        // Only regular expression items can be modified

        if (settings.items.getEntry(selRow).id == 1024) {
            modifyButton.setEnabled(true);
        } else {
            modifyButton.setEnabled(false);
        }
    }

    /*
    * * * *   C o m p o n e n t s   a n d   L o a d s   * * *
    */
    private void initComponents() {
        // Builds the page as a vertical split: the upper half holds the tree with the filter and
        // add controls, the lower half the item table with Remove, Modify and Applications;
        // mainPanel wraps the split pane and the panel wraps mainPanel.
        mainPanel = new JPanel();
        separator = new JSeparator();
        splitPane = new JSplitPane();
        topPanel = new JPanel();
        includeSubDirsBox = new JCheckBox();
        filterPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new ShadedTextField();
        individualObjsBox = new JCheckBox();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        filesButton = new FlatButton();
        regexButton = new FlatButton();
        treeScroll = new JScrollPane();
        dirTree = new JTree();
        dirListLabel = new JLabel();
        bottomPanel = new JPanel();
        tableScroll = new JScrollPane();
        itemTable = new JTable();
        selectedItemsLabel = new JLabel();
        removeButton = new FlatButton();
        applicationsButton = new FlatButton();
        modifyButton = new FlatButton();
        // The ancestor listener is the hook for the one-time button sizing done in access$100.
        addAncestorListener(new RClosure10(this));

        setLayout(new java.awt.GridBagLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        mainPanel.add(separator, gridBagConstraints1);

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setResizeWeight(0.5);
        splitPane.setMinimumSize(new java.awt.Dimension(300, 330));
        topPanel.setLayout(new java.awt.GridBagLayout());

        // Subdirectories start included, matching the initial true of includeSubDirs.
        includeSubDirsBox.setSelected(true);
        includeSubDirsBox.setText(Messages.getString("adv.newset.panel.SelectItems.IncludeSubDirs"));
        includeSubDirsBox.addActionListener(new RClosure11(this));

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        topPanel.add(includeSubDirsBox, gridBagConstraints);

        filterPanel.setLayout(new java.awt.GridBagLayout());

        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("adv.newset.panel.SelectItems.Filter"));
        java.awt.GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        filterPanel.add(filterLabel, gridBagConstraints7);

        // The filter starts as "*", the same value updateState and the add actions use when the
        // field is empty.
        filterField.setText("*");
        filterField.setPreferredSize(new java.awt.Dimension(60, 25));
        java.awt.GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 0, 3);
        filterPanel.add(filterField, gridBagConstraints8);

        individualObjsBox.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.IndividualObj"));
        individualObjsBox.setActionCommand("BackupAsWhole");
        individualObjsBox.addActionListener(new RClosure12(this));

        java.awt.GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 5;
        gridBagConstraints9.gridwidth = 2;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        filterPanel.add(individualObjsBox, gridBagConstraints9);

        addButton.setText(Messages.getString("button.add"));
        addButton.addActionListener(new RClosure13(this));

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 3, 0, 3);
        filterPanel.add(addButton, gridBagConstraints2);

        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.addActionListener(new RClosure14(this));

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 0, 3);
        filterPanel.add(excludeButton, gridBagConstraints3);

        filesButton.setText(Messages.getString("button.files"));
        filesButton.addActionListener(new RClosure15(this));

        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        filterPanel.add(filesButton, gridBagConstraints4);

        regexButton.setText(Messages.getString("dialogs.newset.SelectFilesDialog.RegEx"));
        regexButton.addActionListener(new RClosure16(this));

        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints5.weighty = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 0, 3);
        filterPanel.add(regexButton, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.gridheight = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        topPanel.add(filterPanel, gridBagConstraints6);

        treeScroll.setMinimumSize(new java.awt.Dimension(86, 160));
        treeScroll.setPreferredSize(new java.awt.Dimension(86, 160));
        dirTree.setRootVisible(false);
        dirTree.setShowsRootHandles(true);
        dirTree.addTreeSelectionListener(new RClosure2(this));
        treeScroll.setViewportView(dirTree);

        java.awt.GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 1.0;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        topPanel.add(treeScroll, gridBagConstraints10);

        dirListLabel.setLabelFor(dirTree);
        dirListLabel.setText(Messages.getString("adv.newset.panel.SelectItems.DirList"));
        dirListLabel.setMaximumSize(new java.awt.Dimension(156, 20));
        dirListLabel.setMinimumSize(new java.awt.Dimension(156, 20));
        java.awt.GridBagConstraints gridBagConstraints11;
        gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.gridwidth = 2;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        topPanel.add(dirListLabel, gridBagConstraints11);

        splitPane.setTopComponent(topPanel);

        bottomPanel.setLayout(new java.awt.GridBagLayout());

        tableScroll.setPreferredSize(new java.awt.Dimension(350, 120));
        // An empty placeholder model that the full constructor replaces with sortedModel; the
        // no-argument constructor keeps it.
        itemTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] {
                },
                new String[] {
                }
            ));
        // With auto-resize off, the widths set in the constructor hold and the scroll pane scrolls
        // horizontally instead of squeezing the columns.
        itemTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(itemTable);

        java.awt.GridBagConstraints gridBagConstraints12;
        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.gridheight = 3;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 1.0;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        bottomPanel.add(tableScroll, gridBagConstraints12);

        selectedItemsLabel.setLabelFor(itemTable);
        selectedItemsLabel.setText(Messages.getString("adv.newset.panel.SelectItems.SelectedItems"));
        java.awt.GridBagConstraints gridBagConstraints13;
        gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
        bottomPanel.add(selectedItemsLabel, gridBagConstraints13);

        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new RClosure3(this));

        java.awt.GridBagConstraints gridBagConstraints14;
        gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        bottomPanel.add(removeButton, gridBagConstraints14);

        applicationsButton.setText(Messages.getString("button.applications"));
        applicationsButton.addActionListener(new RClosure4(this));

        java.awt.GridBagConstraints gridBagConstraints15;
        gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 3;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints15.weighty = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(3, 0, 0, 0);
        bottomPanel.add(applicationsButton, gridBagConstraints15);

        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.addActionListener(new RClosure5(this));

        java.awt.GridBagConstraints gridBagConstraints16;
        gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(3, 0, 0, 0);
        bottomPanel.add(modifyButton, gridBagConstraints16);

        splitPane.setRightComponent(bottomPanel);

        java.awt.GridBagConstraints gridBagConstraints17;
        gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 1.0;
        mainPanel.add(splitPane, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints18;
        gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        gridBagConstraints18.insets = new java.awt.Insets(5, 5, 5, 5);
        add(mainPanel, gridBagConstraints18);

    }

    /**
     * Handle: Filter Settings changed.
     */
    final void updateState() {
        String filter;

        filter = filterField.getText();

        // The trimmed text is only checked for emptiness; a non-blank filter keeps its surrounding
        // spaces when passed to the wildcard match.
        if (filterField.getText().trim().compareTo("") == 0) {
            filter = "*";
        }

        // Get Selected Node

        FolderNode selectedNode;

        // With no usable node, everything that acts on the tree is disabled and the method stops
        // before the entry loop, leaving the Remove and Modify states and the table selection as
        // they were.
        if (((selectedNode = getSelectedNode()) == null)) {
            // No node could be selected

            addButton.setEnabled(false);
            excludeButton.setEnabled(false);
            regexButton.setEnabled(false);
            filesButton.setEnabled(false);
            filterLabel.setEnabled(false);
            filterField.setEnabled(false);
            includeSubDirsBox.setEnabled(false);
            return;
        } else if (!settings.isSelectable() && (settings.kind != 22)) {
            boolean temp1;

            // For kinds 29 and 38 the files button depends on bit 0x10000 of the node's flags; for
            // other directory-style kinds it is enabled for any node.
            if (settings.kind == 29 || settings.kind == 38) {
                temp1 = (selectedNode.getFlags() & 0x10000) != 0;
            } else {
                temp1 = true;
            }

            filesButton.setEnabled(temp1);

            // Enable Filter Settings and include subdirs

            filterLabel.setEnabled(true);
            filterField.setEnabled(true);
            includeSubDirsBox.setEnabled(true);
            // Restores the user's own subdirectory choice, which updateButtonsForSelection may
            // have replaced with a table entry's value.
            includeSubDirsBox.setSelected(includeSubDirs);
        } else {
            updateForItemType();
        }

        // Check which buttons must be enabled

        boolean addOk, removeOk, removeBlocked, regexOk;

        // Add starts allowed and everything else forbidden; the loop below can only clear addOk or
        // set the other flags, so with no related entries only Add is enabled.
        addOk = true;
        removeOk = false;
        removeBlocked = false;
        regexOk = false;

        // Get Path from Tree

        StringBuffer buffer;

        // Strips the tree-root prefix so nodePath is comparable with the stored entry names: the 2
        // covers the two backslashes loadTree appends after settings.name, and for kinds 12 and 15
        // the extra 9 plus 1 cover the LIST-ROOT segment and its separator; with a four-character
        // name, six characters are removed.
        buffer = new StringBuffer(selectedNode.getPath());

        // The path depends on how the DB is displayed

        if ((settings.kind != 12) && (settings.kind != 15)) {
            buffer.delete(0, settings.name.length() + 2);
        } else {
            buffer.delete(0, settings.name.length() + 2 + 9 + 1);
        }

        String nodePath;

        nodePath = buffer.toString();

        String filterPath, itemPath;
        int addState;

        // Each entry is judged only by how its name relates to the selected node; entries on
        // unrelated paths (state 0) are skipped before the wildcard match.
        for (int i = 0; i < settings.items.size(); i++) {
            itemPath = nodePath;
            filterPath = settings.items.getEntry(i).name;

            // The entry's name comes first, so 2 means the entry lies deeper than the node (entry
            // C:\data\sub, node C:\data) and 1 means the node lies deeper than the entry.
            addState = comparePaths(filterPath, itemPath);

            boolean isDir;

            isDir = settings.items.getEntry(i).id == 256;

            if (addState == 0) {
                continue;
            }

            // What wildcards do we have?

            int wcMask;

            // The returned bits are tested separately below; several may be set at once and each
            // one only tightens or opens a flag.
            wcMask = UserUtil.wildcardMatch(filter, settings.items.getEntry(i).path);

            // A matching entry on exactly this node enables RegEx; bit 2 also blocks Exclude even
            // if bit 4 would allow it, because removeBlocked overrides removeOk at the end.
            if (addState == 3) {
                // Same path

                regexOk = true;

                if ((wcMask & 2) != 0) {
                    addOk = false;
                    removeBlocked = true;
                }

                if ((wcMask & 1) != 0) {
                    addOk = false;
                }

                if ((wcMask & 4) != 0) {
                    removeOk = true;
                    addOk = false;
                }
            }

            // Entries deeper than the node only block Add, and only while subdirectories are
            // included, because only then would the new entry cover them.
            if (addState == 2) {
                // Node lies below the filter path

                if ((wcMask & 2) != 0) {
                    if (includeSubDirsBox.isSelected() == true) {
                        addOk = false;

                        if (isDir) {
                            removeOk = false;
                        }
                    }
                }

                if ((wcMask & 1) != 0) {
                    if (includeSubDirsBox.isSelected() == true) {
                        addOk = false;
                    }
                }

                if ((wcMask & 4) != 0) {
                    if (includeSubDirsBox.isSelected() == true) {
                        addOk = false;
                    }
                }
            }

            // The node lies inside an existing entry: Exclude needs a selected non-exclude entry
            // with bit 4, and an exclude entry with bit 1 blocks Exclude instead of Add.
            if (addState == 1) {
                // Filter path lies below the node

                regexOk = true;

                if (isDir == false) {
                    if (((wcMask & 4) != 0) &&
                            (settings.items.getEntry(i).selected)) {
                        removeOk = true;
                        addOk = false;
                    }
                }

                if (((wcMask & 1) != 0)
                        && (settings.items.getEntry(i).selected)) {
                    if (isDir == true) {
                        removeBlocked = true;
                    } else {
                        addOk = false;
                    }
                }

                if (((wcMask & 2) != 0)
                        && (settings.items.getEntry(i).selected)) {
                    addOk = false;
                }

                // Exclude is only offered below an entry when subdirectories are included.
                if (includeSubDirsBox.isSelected() == false) {
                    removeOk = false;
                }

                // For kind 9, nodes whose path contains .FILE cannot be excluded beneath an entry
                // marked hidden.
                if (((settings.kind == 9)
                        && (buffer.indexOf(".FILE") >= 0))
                        && settings.items.getEntry(i).hidden) {
                    removeOk = false;
                }
            }
        }

        // removeBlocked wins over removeOk: one entry that sets removeBlocked disables Exclude
        // whatever the other entries allowed.
        excludeButton.setEnabled(removeOk & !removeBlocked);
        addButton.setEnabled(addOk);
        regexButton.setEnabled(regexOk);

        // Non-selectable kinds other than 9 change nothing here, while selectable kinds run
        // updateForItemType a second time after the button flags are set.
        if (settings.isSelectable() == false) {
            if (settings.kind == 9) {
                for (int i = 0; i < settings.items.size(); i++) {
                    String str;

                    str = settings.items.getEntry(i).name;

                    // Kind 9 keeps Applications and Libraries apart: once any entry starts with
                    // one of these names, nodes under the other cannot be added.
                    if ((str.startsWith("Applications")
                            && nodePath.startsWith("Libraries"))
                            || (str.startsWith("Libraries")
                            && nodePath.startsWith("Applications"))) {
                        addOk = false;
                        addButton.setEnabled(false);
                        filesButton.setEnabled(false);

                        break;
                    }
                }

                boolean isIndividual;

                // Nodes under any of the three listed prefixes cannot be taken as individual
                // objects, and the box is only offered when Add is allowed at all.
                isIndividual = !nodePath.startsWith("SystemInfo")
                        && !nodePath.startsWith("IBM User Libraries")
                        && !nodePath.startsWith("IBM System Libraries");

                individualObjsBox.setEnabled(isIndividual && addOk);

                if (individualObjsBox.isEnabled() == false) {
                    individualObjsBox.setSelected(false);
                }

                // Check which filter can be set

                filterField.setEnabled(isIndividual && addOk);

                // When objects are taken as a whole and the node is below top level (a backslash
                // after position 0, as in "A\B"), the filter is forced back to "*" and locked.
                if (individualObjsBox.isSelected() == false) {
                    // See if we are deeper than the top level

                    if (nodePath.indexOf('\\') > 0) {
                        // Yes, so no filter

                        if ((filterField.getText().length() > 0)
                                && (filterField.getText().compareTo("*") != 0)) {
                            filterField.setText("*");
                        }

                        filterField.setEnabled(false);
                    }
                }
            }
        } else {
            updateForItemType();
        }

        // Re-sorting and clearing the table selection together with disabling Remove and Modify
        // keep the lower buttons from pointing at a row that is no longer selected.
        sortedModel.sortByColumn(1);
        removeButton.setEnabled(false);
        modifyButton.setEnabled(false);
        itemTable.clearSelection();
    }

    // Update the dialog for the selected item (type)

    private void updateForItemType() {
        // By default make things visible

        regexButton.setVisible(true);

        boolean filesVisible;

        // Kinds 12 and 15 never show the files button.
        filesVisible = (settings.kind != 15) && (settings.kind != 12);
        filesButton.setVisible(filesVisible);

        // Directory-style kinds get all filter controls back and return early; selectable kinds
        // and kind 22 go on to the database layout below.
        if (!settings.isSelectable() && (settings.kind != 22)) {
            includeSubDirsBox.setVisible(true);
            filterField.setVisible(true);
            filterLabel.setVisible(true);
            excludeButton.setVisible(true);
            dirListLabel.setText(Messages.getString("adv.newset.panel.SelectItems.DirList"));

            return;
        }

        // Database selection: No item filter

        includeSubDirsBox.setVisible(false);
        // Database lists take neither a filter nor subdirectories, so both are hidden and the tree
        // label switches to the database list text.
        filterField.setVisible(false);
        filterLabel.setVisible(false);
        excludeButton.setVisible(true);
        dirListLabel.setText(Messages.getString("adv.newset.panel.SelectItems.DBList"));
        // The mnemonics are applied again because the label text has just changed.
        MnemonicSupport.applyMnemonics(dirListLabel);

        // Check if we must enable the button

        filesButton.setEnabled(filesVisible && (getSelectedNode() != null));
    }

    /**
     * Load (initially) the drive tree.
     *
     * @return false if the tree has no entries
     */
    final boolean loadTree() {
        String apath;

        // The root path is the computer name plus two backslashes; kinds other than 12 and 15
        // append the name of every type-17 certificate of every criteria item, one after another,
        // while 12 and 15 append the fixed LIST-ROOT segment.
        apath = settings.name + "\\\\";

        if ((settings.kind != 12) && (settings.kind != 15)) {
            for (int i = 0; i < settings.criteria.items.size(); i++) {
                for (int j = 0; j < settings.criteria.getItem(i).certificates.items.size(); j++) {
                    if (settings.criteria.getItem(i).certificates.getCertificate(j).type == 17L) {
                        apath += settings.criteria.getItem(i).certificates.getCertificate(j).name;
                    }
                }
            }
        } else {
            apath += "LIST-ROOT";
        }

        FolderNode driveRoot;

        // The tree root is built from this path; its children are what the emptiness check below
        // counts.
        driveRoot = new FolderNode("???", 0, apath,
                api, settings.progressDialog, 1);

        // Removal keeps i in step by stepping back after each remove, so the next child, which
        // moves into slot i, is not skipped.
        if (refreshRequired) {
            // Keep only the shares listed in the shares table

            for (int i = 0; i < driveRoot.getChildCount(); i++) {
                int j;
                // A child survives if its text equals, ignoring case, the unescaped source of any
                // shares-table row; j reaching the row count means no row matched.
                TreeItem nodeItem = (TreeItem) driveRoot.getChildAt(i);
                String shareName;
                for (j = 0; j < sharesModel.getRowCount(); j++) {
                    shareName = sharesModel.getRow(j).source;
                    if (nodeItem.getText().equalsIgnoreCase(
                            NotificationHandler.unescape(shareName))) {
                        break;
                    }
                }
                if (j == sharesModel.getRowCount()) {
                    driveRoot.remove(i);
                    i--;
                }
            }
        }

        // Put the tree

        DefaultTreeModel dirModel;

        // A fresh model is installed on each load, so the previous tree selection is dropped with
        // it.
        dirModel = new javax.swing.tree.DefaultTreeModel(driveRoot);
        dirTree.setModel(dirModel);
        dirModel.reload();

        // An empty tree counts as failure. canEnter then resets the computer selection.
        if (driveRoot.getChildCount() == 0) {
            // A root without children makes canEnter fail; access$900 ignores this result after a
            // reload.
            return false;
        }

        return true;
    }

    /**
     * Reloads the tree and adapts the page if the computer or the settings
     * changed.
     */
    @Override
    public final boolean canEnter() {
        // The tree is only rebuilt when the computer name changed since the last load,
        // settings.enabled is set, or a refresh was requested; otherwise the page keeps its state
        // and entering succeeds.
        if ((settings.name.equals(lastPath) == false) || settings.enabled || refreshRequired) {
            try {
                // The sorter's row mapping is reset before loading so that table rows match model
                // rows while the entries are read below.
                sortedModel.resetRowMap();

                boolean ok;

                // ok becomes true only after loadTree succeeds; the finally block uses it to tell
                // a failed load from a later failure in the widget setup.
                ok = false;

                try {
                    // Load items into tree

                    if (loadTree() == false) {
                        // Returning here still runs the finally block, which resets the computer
                        // selection and clears the items.
                        return false;
                    }

                    ok = true;

                    // Each entry's hidden flag is rebuilt from bit 0x80 of its size, the bit
                    // canGoNext writes when the page is left.
                    for (int i = 0; i < itemTable.getRowCount(); i++) {
                        if ((settings.items.getEntry(i).size & 0x80L) != 0L) {
                            settings.items.getEntry(i).hidden = true;
                        } else {
                            settings.items.getEntry(i).hidden = false;
                        }
                    }

                    // Update Add, Exclude-button etc.

                    updateState();
                    // Order matters: updateState sets the add buttons from the tree node,
                    // updateButtonsForSelection the row buttons, and updateForItemType visibility;
                    // the kind-specific block below then overrides all three.
                    updateButtonsForSelection();
                    updateForItemType();

                    // Enable buttons, depending of settings and filter

                    if (settings.kind == 9) {
                        // Object selection

                        applicationsButton.setVisible(true);
                        // For kind 9 subdirectories are always on and hidden, the
                        // individual-objects box starts unchecked, and the labels switch to object
                        // wording.
                        applicationsButton.setEnabled(true);
                        includeSubDirsBox.setSelected(true);
                        includeSubDirsBox.setVisible(false);
                        individualObjsBox.setVisible(true);
                        individualObjsBox.setSelected(false);
                        individualObjsBox.setEnabled(true);
                        filesButton.setText(Messages.getString("button.objects"));
                        dirListLabel.setText(Messages.getString("adv.newset.panel.SelectItems.ObjList"));
                        selectedItemsLabel.setText(Messages.getString("adv.newset.panel.SelectItems.SelectedObjs"));
                    } else if (!settings.isSelectable() && (settings.kind != 22)) {
                        // Directory structure selection

                        if (settings.isFinal()) {
                            // Final settings show only the files button, disabled until a node is
                            // selected, and hide regex, filter and modify.
                            applicationsButton.setVisible(false);
                            individualObjsBox.setEnabled(false);
                            individualObjsBox.setSelected(false);
                            individualObjsBox.setVisible(false);
                            filesButton.setText(Messages.getString("button.files"));
                            filesButton.setVisible(true);
                            filesButton.setEnabled(false);
                            regexButton.setVisible(false);
                            selectedItemsLabel.setText(Messages.getString("adv.newset.panel.SelectItems.SelectedItems.replication"));
                            filterLabel.setVisible(false);
                            filterField.setVisible(false);
                            modifyButton.setVisible(false);
                        } else {
                            applicationsButton.setVisible(false);
                            individualObjsBox.setEnabled(false);
                            individualObjsBox.setSelected(false);
                            individualObjsBox.setVisible(false);
                            filesButton.setText(Messages.getString("button.files"));
                            selectedItemsLabel.setText(Messages.getString("adv.newset.panel.SelectItems.SelectedItems"));
                            updateForItemType();

                            // Kind 5 hides files, regex, filter and modify after updateForItemType
                            // has shown them.
                            if (settings.kind == 5) {
                                filesButton.setVisible(false);
                                regexButton.setVisible(false);
                                filterLabel.setVisible(false);
                                filterField.setVisible(false);
                                modifyButton.setVisible(false);
                            }

                            // Kind 29 keeps the files button visible but disabled until a node is
                            // selected.
                            if (settings.kind == 29) {
                                filesButton.setVisible(true);
                                filesButton.setEnabled(false);
                                regexButton.setVisible(false);
                                filterLabel.setVisible(false);
                                filterField.setVisible(false);
                                modifyButton.setVisible(false);
                            }
                        }
                    } else {
                        // Databases selection

                        applicationsButton.setVisible(false);
                        individualObjsBox.setEnabled(false);
                        individualObjsBox.setSelected(false);
                        individualObjsBox.setVisible(false);
                        filesButton.setText(Messages.getString("button.items"));
                        selectedItemsLabel.setText(Messages.getString("adv.newset.panel.SelectItems.SelectedItems"));
                        updateForItemType();
                    }
                } catch (Exception exc) {
                    // An exception before the tree loaded fails the page; one after it only
                    // reports and the page still opens.
                    ExceptionHandler.handle(exc);

                    if (ok == false) {
                        return false;
                    }
                } finally {
                    // Kind 0 is never reset; for other kinds a failed load sends the user back to
                    // choose a computer and drops the item list, which belongs to the computer
                    // that failed.
                    if ((settings.kind != 0) && (ok == false)) {
                        if (computerPanel != null) {
                            // Reset the computer selection

                            computerPanel.captureSelection();
                            computerPanel.resetSelection();
                            lastPath = "";

                            if (settings.items.size() != 0) {
                                settings.items.clear();
                            }
                        }
                    }
                }
            } catch (Exception exc) {
                ExceptionHandler.handle(exc);

                return false;
            }

            // Mnemonics are applied after the label and button texts changed above.
            MnemonicSupport.applyMnemonics(this);
            // Recording the name and clearing settings.enabled make a later visit skip the reload
            // unless something changes again.
            lastPath = settings.name;

            // Changes are applied

            settings.enabled = false;
        }

        return true;
    }

    /**
     * Can the dialog page be left?
     */
    @Override
    public final boolean canGoNext() {
        // Do we have starting items?

        boolean ok;

        // Only an entry that is neither an exclude (256) nor a regular-expression (1024) entry
        // counts, so a list of only excludes and regex items cannot go on.
        ok = false;

        for (int i = 0; i < settings.items.size(); i++) {
            int type;

            if (((type = settings.items.getEntry(i).id) != 256)
                    && (type != 1024)) {
                ok = true;

                break;
            }
        }

        if (!ok) {
            Dialogs.showMessage(settings.progressDialog,
                Messages.getString("adv.newset.panel.SelectItems.PleaseSelectItem"));

            return false;
        }

        // The hidden flag is stored back into bit 0x80 of size, which canEnter reads again on the
        // next load.
        for (int i = 0; i < itemTable.getRowCount(); i++) {
            // The loop runs over the table's row count while indexing settings.items; the two are
            // one list through itemModel.
            if (settings.items.getEntry(i).hidden) {
                settings.items.getEntry(i).size |= 0x80L;
            } else {
                settings.items.getEntry(i).size &= ~0x80L;
            }
        }

        return true;
    }

    /**
     * Return the (JPanel) panel for the dialog.
     */
    @Override
    public final javax.swing.JComponent getPanel() {
        return this;
    }

    /**
     * Return the title for panel.
     */
    @Override
    public final String getPageDescription() {
        // Kinds 10, 4, 1 and 3 fall through to the database title; the other kinds pick the
        // replication or normal title from isFinal.
        switch (settings.kind) {
            case 10:

            case 4:

            case 1:

            case 3:
                return Messages.getString("adv.newset.panel.SelectItmes.DBSelect.Title");
        }
        if (settings.isFinal()) {
            return Messages.getString("adv.newset.panel.SelectItems.title.replication");
        }
        return Messages.getString("adv.newset.panel.SelectItems.title");
    }

    /**
     * Can the dialog go back?
     */
    @Override
    public final boolean canGoBack() {
        // Clearing the selection means the row-dependent buttons are recomputed on return instead
        // of acting on a stale row.
        itemTable.clearSelection();

        return true;
    }

    @Override
    public final boolean applyPage() {
        // Entries are written into settings.items as they are added, so applying the page has
        // nothing left to do.
        return true;
    }

    /**
     * Builds only the widgets; settings, api, the sorter and the listeners stay unset, so the page
     * methods that read them cannot run on this instance.
     */
    public SelectItemsPanel() {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    @Override
    public final void execute() {
    }

    // EVENTS

    static void access$000(SelectItemsPanel panel, TreeSelectionEvent event) {
        // Any change of the tree selection re-evaluates the add controls against the new node.
        panel.updateState();
    }

    static void access$100(SelectItemsPanel panel, AncestorEvent event) {
        // Give the buttons a common size once the panel is shown

        if (!panel.buttonsInitialized) {
            // The flag is set before equalising, so later ancestor events, such as the panel being
            // shown again, leave the sizes alone.
            panel.buttonsInitialized = true;
            GuiUtils.equalizeButtonSizes(new JButton[]{panel.addButton, panel.excludeButton, panel.regexButton,
                    panel.removeButton, panel.filesButton, panel.applicationsButton, panel.modifyButton});
        }
    }

    static void access$200(SelectItemsPanel panel, ActionEvent event) {
        // The user's choice is stored before updateState, which restores the box from
        // includeSubDirs.
        panel.includeSubDirs = panel.includeSubDirsBox.isSelected();
        panel.updateState();
    }

    static void access$300(SelectItemsPanel panel, ActionEvent event) {
        // Recomputes the controls so the individual-objects choice feeds into the filter rules of
        // updateState.
        panel.updateState();
    }

    /**
     * Add the selected node to the list.
     */
    static void access$400(SelectItemsPanel panel, ActionEvent event) {
        FolderNode node;

        // Nothing happens without a usable node, since getSelectedNode filters out non-folder and
        // invisible nodes.
        if ((node = panel.getSelectedNode()) == null) {
            return;
        }

        // Item type depends on the node type

        int itemType;

        // Only bits 12 to 19 of the node flags decide the item type: flags 0x3005 mask to 12288
        // and give type 3, while a zero mask falls to the default, 7 with subdirectories included
        // or 5 without.
        switch (node.getFlags() & 0xff000) {
            case 4096:
                itemType = 1;
                break;
            case 8192:
                itemType = 2;
                break;
            case 12288:
                itemType = 3;
                break;
            case 16384:
                itemType = 4;
                break;
            case 24576:
                itemType = 6;
                break;
            case 28672:
                itemType = 512;
                break;
            case 36864:
                itemType = 9;
                break;
            case 40960:
                itemType = 10;
                break;
            case 45056:
                itemType = 11;
                break;
            case 49152:
                itemType = 12;
                break;
            case 53248:
                itemType = 13;
                break;
            case 57344:
                itemType = 14;
                break;
            case 61440:
                itemType = 15;
                break;
            default:
                if (!panel.includeSubDirsBox.isSelected()) {
                    itemType = 5;
                    break;
                }
                itemType = 7;
                break;
        }

        StringBuffer buffer;

        // The same root-prefix removal as in updateState, so the stored path compares with entries
        // there.
        buffer = new StringBuffer(node.getPath());

        // The path depends on how the DB is displayed

        if ((panel.settings.kind != 12) && (panel.settings.kind != 15)) {
            buffer.delete(0, panel.settings.name.length() + 2);
        } else {
            buffer.delete(0, panel.settings.name.length() + 2 + 9 + 1);
        }

        // Paths of 765 characters or more are refused with a message and nothing is added.
        if (buffer.length() >= 765) {
            Dialogs.showMessage(panel.settings.progressDialog,
                Messages.getString("adv.newset.panel.SelectItems.PathTooLong"));

            return;
        }

        String selPath;

        selPath = buffer.toString();

        String filter;

        // Only an empty field becomes "*"; each later rule can override the filter.
        if ((filter = panel.filterField.getText()).length() == 0) {
            filter = "*";
        }

        // Type 512 takes no filter.
        if (itemType == 512) {
            filter = "";
        }

        // For kind 12 a path without a backslash after position 0, a top-level item, always takes
        // "*".
        if ((panel.settings.kind == 12) && (buffer.lastIndexOf("\\") <= 0)) {
            filter = "*";
        }

        // For kinds 11 and 10 the filter is the last path segment: "A\B\C" gives "C", and a path
        // without an inner backslash gives "*".
        if ((panel.settings.kind == 11) || (panel.settings.kind == 10)) {
            int lastSep;

            if ((lastSep = buffer.lastIndexOf("\\")) > 0) {
                filter = buffer.substring(lastSep + 1);
            } else {
                filter = "*";
            }
        }

        boolean asWhole;

        asWhole = false;

        // An enabled but unchecked individual-objects box marks the entry as taken whole; for kind
        // 9 a path ending in .LIB or .FILE outside Applications also becomes type 512 with its
        // last segment as filter, so "X\Y.FILE" gives "Y.FILE".
        if (panel.individualObjsBox.isEnabled() && !panel.individualObjsBox.isSelected()) {
            asWhole = true;

            String str;

            if ((panel.settings.kind == 9) && !(str = buffer.toString()).startsWith("Applications")
                    && (str.endsWith(".LIB") || str.endsWith(".FILE"))) {
                itemType = 512;

                int lastSep;

                if ((lastSep = str.lastIndexOf("\\")) > 0) {
                    filter = str.substring(lastSep + 1);
                } else {
                    filter = str;
                }
            }
        }

        // Kind 9 filters are upper-cased, which also applies to a segment taken from the path.
        if ((panel.settings.kind == 9) && (filter.length() > 0)) {
            filter = filter.toUpperCase();
        }

        FileEntry item;

        item = new FileEntry(itemType, selPath, filter, panel.includeSubDirsBox.isSelected(), asWhole);

        // Bit 0x1000 of the option type flags gives every new entry priority 1; the same rule is
        // used when single files are added.
        if ((panel.settings.options.typeFlags & 0x1000L) != 0L) {
            item.priority = 1;
        }

        // updateState runs after adding so that Add is disabled for a node the new entry now
        // covers.
        panel.itemModel.addItem(item);
        panel.updateState();
    }

    /**
     * Add an exclude item for the selected node.
     */
    static void access$500(SelectItemsPanel panel, ActionEvent event) {
        FolderNode node;

        if ((node = panel.getSelectedNode()) == null) {
            return;
        }

        StringBuffer buffer;

        // The exclude entry gets the same path stripping as the add action, so comparePaths in
        // updateState matches it against the node.
        buffer = new StringBuffer(node.getPath());

        if ((panel.settings.kind != 12) && (panel.settings.kind != 15)) {
            buffer.delete(0, panel.settings.name.length() + 2);
        } else {
            buffer.delete(0, panel.settings.name.length() + 2 + 9 + 1);
        }

        String filter;

        // As in updateState, a blank field becomes "*" and any other text is kept untrimmed.
        filter = panel.filterField.getText();

        if (panel.filterField.getText().trim().compareTo("") == 0) {
            filter = "*";
        }

        // Exclude entries take type 256 and the current subdirectory choice;
        // updateButtonsForSelection follows updateState so the row buttons match the cleared table
        // selection.
        panel.itemModel.addItem(new FileEntry(256, buffer.toString(), filter, panel.includeSubDirsBox.isSelected()));
        panel.updateState();
        panel.updateButtonsForSelection();
    }

    /**
     * Select single files (or objects) of the selected node.
     */
    static void access$600(SelectItemsPanel panel, ActionEvent event) {
        FolderNode node;

        if ((node = panel.getSelectedNode()) == null) {
            return;
        }

        String filter;

        // With an empty field, or with the individual-objects box enabled but unchecked, the file
        // dialog opens with "*".
        if (((filter = panel.filterField.getText()).length() == 0)
                || (panel.individualObjsBox.isEnabled() && !panel.individualObjsBox.isSelected())) {
            filter = "*";
        }

        SelectFilesDialog dialog;

        // With a progress dialog the file dialog is registered in its pending actions and centred
        // on it; otherwise it is owned by the enclosing JDialog, whose glass pane is shown while
        // the dialog is built.
        if (panel.settings.progressDialog != null) {
            panel.settings.progressDialog.initialize();
            dialog = new SelectFilesDialog(panel.settings.progressDialog, panel.api, node.getPath(), filter,
                    panel.settings.kind);
            panel.settings.progressDialog.hideGlassPane();
            panel.settings.progressDialog.pendingActions.enqueue(dialog);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.settings.progressDialog, dialog));
        } else {
            JDialog owner;

            owner = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, panel);
            owner.getGlassPane().setVisible(true);
            dialog = new SelectFilesDialog(owner, panel.api, node.getPath(), filter, panel.settings.kind);
            owner.getGlassPane().setVisible(false);
            dialog.setLocationRelativeTo(panel);
        }

        StringBuffer buffer;

        buffer = new StringBuffer(node.getPath());
        // Unlike the other actions, this path drops only the name and two characters for every
        // kind.
        buffer.delete(0, panel.settings.name.length() + 2);

        String selPath;

        selPath = buffer.toString();

        boolean duplicate;
        boolean exclude;
        String[] files;
        boolean allCovered;

        // Repeat until the selection is valid or cancelled

        do {
            // The dialog is shown again after every rejected choice; the loop ends on cancel
            // (null) or on a choice that passes both checks.
            duplicate = false;
            dialog.show();
            // The dialog's replicate flag selects exclude mode: the chosen files become exclude
            // entries that must lie inside existing include entries.
            exclude = dialog.replicate;

            if ((files = dialog.getSelectedItems()) == null) {
                return;
            }

            boolean[] covered = new boolean[files.length];

            for (int k = 0; k < files.length; k++) {
                covered[k] = false;
            }

            // Every stored entry is tested against every chosen file; the first duplicate ends
            // both loops.
            for (int i = 0; (i < panel.settings.items.size()) && (files != null); i++) {
                for (int k = 0; k < files.length; k++) {
                    int cmp;

                    // cmp 3 means the entry is on this node and cmp 1 that the node lies inside
                    // the entry, so an entry covers the node when it is on it, or above it with
                    // its selected flag set.
                    cmp = comparePaths(panel.settings.items.getEntry(i).name, selPath);

                    boolean isDir;

                    isDir = panel.settings.items.getEntry(i).id == 256;

                    // Exclude mode swaps the roles: existing excludes go through the duplicate
                    // check and include entries through the coverage check.
                    if (exclude) {
                        isDir = !isDir;
                    }

                    int wcMask;

                    wcMask = UserUtil.wildcardMatch(files[k], panel.settings.items.getEntry(i).path);

                    // For kind 9, an entry of type 512 whose name ends with its own path also
                    // counts as covering the node and as matching any file, even without wildcard
                    // bit 1.
                    if (!isDir) {
                        if ((cmp == 3 || cmp == 1 && panel.settings.items.getEntry(i).selected
                                || panel.settings.kind == 9 && panel.settings.items.getEntry(i).id == 512
                                && (cmp == 3 || cmp == 1)
                                && panel.settings.items.getEntry(i).name.endsWith(panel.settings.items.getEntry(i).path))
                                && ((wcMask & 1) != 0
                                || panel.settings.kind == 9 && panel.settings.items.getEntry(i).id == 512
                                && (cmp == 3 || cmp == 1)
                                && panel.settings.items.getEntry(i).name.endsWith(panel.settings.items.getEntry(i).path))) {
                            Dialogs.showMessage(panel.settings.progressDialog,
                                Messages.getString("adv.newset.panel.SelectItems.DuplicateList"));
                            duplicate = true;

                            break;
                        }
                    } else if (exclude && (cmp == 3 || cmp == 1 && panel.settings.items.getEntry(i).selected
                            || panel.settings.kind == 9 && panel.settings.items.getEntry(i).id == 512
                            && (cmp == 3 || cmp == 1)
                            && panel.settings.items.getEntry(i).name.endsWith(panel.settings.items.getEntry(i).path))
                            && ((wcMask & 1) != 0
                            || panel.settings.kind == 9 && panel.settings.items.getEntry(i).id == 512
                            && (cmp == 3 || cmp == 1)
                            && panel.settings.items.getEntry(i).name.endsWith(panel.settings.items.getEntry(i).path))) {
                        // A file is covered once any include entry covers the node and matches the
                        // file.
                        covered[k] = true;
                    }
                }

                if (duplicate) {
                    break;
                }
            }

            // allCovered is true for an empty file array, so an empty exclude choice passes the
            // check.
            allCovered = true;

            for (int k = 0; k < files.length; k++) {
                if (!covered[k]) {
                    allCovered = false;

                    break;
                }
            }

            // The message only shows when there was no duplicate, so one pass never shows both
            // messages.
            if (!duplicate && exclude && !allCovered) {
                Dialogs.showMessage(panel.settings.progressDialog,
                    Messages.getString("dialogs.newset.SelectFilesDialog.CurrSelNoParent"));
            }
        } while (duplicate || (exclude && !allCovered));

        // The pending action is only withdrawn after an accepted choice; the cancel path returns
        // from inside the loop.
        if (panel.settings.progressDialog != null) {
            panel.settings.progressDialog.pendingActions.cancel(dialog);
        }

        if (files != null) {
            int itemType;

            // The entry type follows the dialog mode: 256 for excluded files, 512 for selected
            // files, each with subdirectories off.
            itemType = exclude ? 256 : 512;

            for (int k = 0; k < files.length; k++) {
                String file = files[k];
                FileEntry item = new FileEntry(itemType, buffer.toString(), file, false);

                if ((panel.settings.options.typeFlags & 0x1000L) != 0L) {
                    item.priority = 1;
                }

                panel.itemModel.addItem(item);
            }
        }

        panel.updateState();
    }

    /**
     * Add a regular expression item for the selected node.
     */
    static void access$700(SelectItemsPanel panel, ActionEvent event) {
        // The tree selection rows are captured before anything can change them, for the RClosure6
        // call scheduled at the end.
        int[] selectionRows = panel.dirTree.getSelectionRows();

        try {
            // A second activation while the first editor is still open throws ReentryException,
            // which the catch below swallows.
            panel.reentryGuard.enter();

            FolderNode selectedNode;

            if ((selectedNode = panel.getSelectedNode()) == null) {
                return;
            }

            StringBuffer buffer;

            buffer = new StringBuffer(selectedNode.getPath());

            // Strips the root prefix as elsewhere; kinds 12 and 15 then also drop the first path
            // segment, so "A\B\C" becomes "B\C".
            if ((panel.settings.kind != 12) && (panel.settings.kind != 15)) {
                buffer.delete(0, panel.settings.name.length() + 2);
            } else {
                buffer.delete(0, panel.settings.name.length() + 2 + 9 + 1);
            }

            int sep;

            if (((panel.settings.kind == 12) || (panel.settings.kind == 15))
                    && ((sep = buffer.indexOf("\\")) != -1)) {
                buffer.delete(0, sep + 1);
            }

            String nodePath;

            nodePath = buffer.toString();

            // Escape all regular expression characters of the path

            String escapedPath = "";
            // Each listed regex metacharacter gets a backslash, so "C:\data.x" becomes
            // "C:\\data\.x"; characters outside the list, such as ":", pass unchanged.
            char[] specials = {'\\', '^', '$', '.', '[', ']', '|', '(', ')', '?', '*', '+', '{', '}'};

            for (int i = 0; i < nodePath.length(); i++) {
                int k;

                for (k = 0; k < specials.length; k++) {
                    if (nodePath.charAt(i) == specials[k]) {
                        escapedPath = escapedPath + "\\" + specials[k];

                        break;
                    }
                }

                if (k == specials.length) {
                    escapedPath = escapedPath + nodePath.charAt(i);
                }
            }

            String suffix;

            // Kind 11 allows zero or one more segment after the node, so the node itself also
            // matches; other kinds need exactly one further segment without a backslash.
            if (panel.settings.kind == 11) {
                suffix = "(\\\\[^\\\\]*)?$";
            } else {
                suffix = "\\\\[^\\\\]*$";
            }

            // The editor is given the escaped path as fixed prefix, the suffix, the node path with
            // a trailing backslash and this sample file name.
            String sample = "somedata.dat";
            RegExEditDialog dialog;

            if (panel.settings.progressDialog != null) {
                dialog = new RegExEditDialog(panel.settings.progressDialog, panel.api, escapedPath, suffix,
                        nodePath + "\\", sample);
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.settings.progressDialog, dialog));
                panel.settings.progressDialog.pendingActions.enqueue(dialog);
            } else {
                Dialog owner = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, panel);
                dialog = new RegExEditDialog(owner, panel.api, escapedPath, suffix, nodePath + "\\", sample);
                dialog.setLocationRelativeTo(panel);
            }

            dialog.setTitle(Messages.format("dialogs.newset.SelectFilesDialog.title", nodePath));
            dialog.setVisible(true);

            // The pending-action entry is withdrawn once the modal editor has closed, whatever its
            // result.
            if (panel.settings.progressDialog != null) {
                panel.settings.progressDialog.pendingActions.cancel(dialog);
            }

            // A non-zero result means the user confirmed; then the edited pattern and the editor's
            // flags are used.
            if (dialog.getResult() != 0) {
                String text = dialog.regexField.getText();
                String pathFilter = "";
                long flags = dialog.getFlags();

                // An entry is a duplicate only when pattern, type 1024, an empty path and equal
                // flags all match, since regex entries keep their flags in the size field.
                for (int i = 0; i < panel.settings.items.size(); i++) {
                    if (panel.settings.items.getEntry(i).name.equals(text)
                            && (panel.settings.items.getEntry(i).id == 1024)
                            && panel.settings.items.getEntry(i).path.equals(pathFilter)
                            && (panel.settings.items.getEntry(i).size == flags)) {
                        Dialogs.showMessage(panel,
                            Messages.getString("dialogs.newset.SelectFilesDialog.AlreadyHaveSelected"));

                        return;
                    }
                }

                // The new entry takes type 1024 with the flags as size, which is why canGoNext
                // does not count it as a real selection.
                panel.itemModel.addItem(new FileEntry(1024, text, flags));
            }

            panel.updateState();
            panel.updateButtonsForSelection();
        } catch (ReentryException exc) {
            // Cancelled by the user
        } finally {
            panel.reentryGuard.exit();
            // Exit runs even when enter threw; the captured selection rows are handed to RClosure6
            // on the event queue, after the updates above have run.
            SwingUtilities.invokeLater(new RClosure6(panel, selectionRows));
        }
    }

    /**
     * Remove the selected items from the list.
     */
    static void access$800(SelectItemsPanel panel, ActionEvent event) {
        if (panel.itemTable.getSelectedRowCount() <= 0) {
            return;
        }

        int index;

        // The selection is first moved to model order: the removal events carry model rows, so
        // view and model rows must be the same while rows are removed.
        int[] selectedRows = panel.itemTable.getSelectedRows();
        for (int k = 0; k < selectedRows.length; k++) {
            selectedRows[k] = panel.sortedModel.convertRowIndexToModel(selectedRows[k]);
        }
        panel.sortedModel.resetRowMap();
        panel.itemTable.clearSelection();
        for (int k = 0; k < selectedRows.length; k++) {
            panel.itemTable.addRowSelectionInterval(selectedRows[k], selectedRows[k]);
        }

        // Removal walks from the highest selected model row downward, so removing a row never
        // shifts a selected row still waiting below it.
        index = panel.itemTable.getSelectionModel().getMaxSelectionIndex();

        while (panel.itemTable.getSelectedRowCount() > 0) {
            // Does the item have excluded sub directories?

            boolean hasExcludes;

            hasExcludes = false;

            // Looks for the first exclude entry after this row whose path lies inside this row's
            // path; only a selected parent counts as having excludes.
            for (int i = index + 1; i < panel.settings.items.size(); i++) {
                if ((panel.settings.items.getEntry(i).id == 256)
                        && (comparePaths(panel.settings.items.getEntry(index).name,
                            panel.settings.items.getEntry(i).name) == 1)) {
                    if (panel.settings.items.getEntry(index).selected) {
                        hasExcludes = true;
                    }

                    break;
                }
            }

            // A parent with excludes is removed, together with all those excludes, only after
            // confirmation; in either case the method returns at once, leaving other selected rows
            // and the button states as they are.
            if (hasExcludes) {
                if (Dialogs.confirm(panel,
                        "'" + panel.settings.items.getEntry(index).name + "' "
                        + Messages.getString("adv.newset.SelectItems.ConfirmRmExDir")) == JOptionPane.YES_OPTION) {
                    // Each removal shifts later rows up by one, so i steps back to test the entry
                    // that moved into its slot.
                    for (int i = index + 1; i < panel.settings.items.size(); i++) {
                        if ((panel.settings.items.getEntry(i).id == 256)
                                && (comparePaths(panel.settings.items.getEntry(index).name,
                                    panel.settings.items.getEntry(i).name) == 1)
                                && panel.settings.items.getEntry(index).selected) {
                            panel.itemModel.removeRange(i, i + 1);
                            i--;
                        }
                    }

                    panel.itemModel.removeRange(index, index + 1);
                }

                return;
            }

            // Rows the walk reaches without selection are passed over; only selected ones are
            // removed.
            if (panel.itemTable.isCellSelected(index, 0)) {
                panel.itemModel.removeRange(index, index + 1);
            }

            index--;
        }

        // After the loop index points one row above the last removed one, and that row gets
        // selected if it is still in the table.
        if (index < panel.itemTable.getRowCount()) {
            panel.itemTable.getSelectionModel().setSelectionInterval(index, index);
        }

        // The view is sorted again after the reset row map, then both button sets are recomputed.
        panel.sortedModel.sortByColumn(1);
        panel.updateState();
        panel.updateButtonsForSelection();
    }

    /**
     * Show and change the applications of the computer.
     */
    static void access$900(SelectItemsPanel panel, ActionEvent event) {
        ApplicationsRequest request;

        // Loads the application list for the current computer with an empty filter; a failure is
        // reported but the selection dialog still opens with whatever responseItems holds.
        request = new ApplicationsRequest();
        request.target = panel.settings.name;
        request.filter = "";

        try {
            panel.api.execute(request, ApplicationsRequest.LOAD);
            Dialogs.showError(panel, request);
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }

        SelectAppDialog appDialog;

        // As in the other dialogs, a progress dialog is the owner and tracks the dialog as a
        // pending action, otherwise the enclosing Dialog owns it.
        if (panel.settings.progressDialog != null) {
            appDialog = new SelectAppDialog(panel.settings.progressDialog, true, request.responseItems);
            panel.settings.progressDialog.pendingActions.enqueue(appDialog);
            appDialog.setLocation(GuiUtils.getCenteredLocation(panel.settings.progressDialog, appDialog));
        } else {
            Dialog owner = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, panel);
            appDialog = new SelectAppDialog(owner, true, request.responseItems);
            appDialog.setLocationRelativeTo(panel);
        }

        appDialog.show();

        // Only result 1 saves the changed list and rebuilds the tree; the dialog's pending-action
        // entry stays registered.
        if (appDialog.getResult() == 1) {
            try {
                request.requestItems = appDialog.getApps();
                panel.api.execute(request, ApplicationsRequest.SAVE);
                Dialogs.showError(panel, request);
            } catch (Exception exc) {
                ExceptionHandler.handle(exc);
            }

            // The tree is rebuilt so nodes that depend on the saved applications show up.
            panel.loadTree();
        }
    }

    /**
     * Modify the selected regular expression item.
     */
    static void access$1000(SelectItemsPanel panel, ActionEvent event) {
        int row;
        FileEntry item;

        // Works on the model row behind the selected view row and does nothing unless it is a
        // type-1024 entry.
        if (((row = panel.sortedModel.convertRowIndexToModel(panel.itemTable.getSelectedRow())) < 0)
                || ((item = panel.settings.items.getEntry(row)).id != 1024)) {
            return;
        }

        // The editor opens with an empty prefix and sample path, unlike the add action, and gets
        // the stored pattern and flags through setFlags instead.
        String suffix = "[^\\\\]*$";
        String sample = "somedata.dat";
        RegExEditDialog dialog;

        if (panel.settings.progressDialog != null) {
            dialog = new RegExEditDialog(panel.settings.progressDialog, panel.api, "", suffix, "", sample);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.settings.progressDialog, dialog));
            panel.settings.progressDialog.pendingActions.enqueue(dialog);
        } else {
            Dialog owner = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, panel);
            dialog = new RegExEditDialog(owner, panel.api, "", suffix, "", sample);
            dialog.setLocationRelativeTo(panel);
        }

        dialog.setTitle(Messages.format("dialogs.newset.SelectFilesDialog.title", item.name));
        dialog.setFlags(item.size, item.name);
        dialog.setVisible(true);

        if (panel.settings.progressDialog != null) {
            panel.settings.progressDialog.pendingActions.cancel(dialog);
        }

        if (dialog.getResult() != 0) {
            String text = dialog.regexField.getText();
            String pathFilter = "";
            long flags = dialog.getFlags();

            // The duplicate check skips the edited row itself, so confirming without changes is
            // accepted.
            for (int i = 0; i < panel.settings.items.size(); i++) {
                if ((i != row) && panel.settings.items.getEntry(i).name.equals(text)
                        && (panel.settings.items.getEntry(i).id == 1024)
                        && panel.settings.items.getEntry(i).path.equals(pathFilter)
                        && (panel.settings.items.getEntry(i).size == flags)) {
                    Dialogs.showMessage(panel,
                        Messages.getString("dialogs.newset.SelectFilesDialog.AlreadyHaveSelected"));

                    return;
                }
            }

            // The entry is changed in place, and the update event for its model row makes the
            // table repaint that row.
            item.name = text;
            item.size = flags;
            panel.itemModel.fireTableRowsUpdated(row, row);
        }
    }
}
