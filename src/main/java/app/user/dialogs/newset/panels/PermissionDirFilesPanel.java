/*
 * Runs one wizard page where the user picks share directories and files whose permissions go into
 * a backup set, with a tree of shares above a list of chosen items. canEnter compares a snapshot
 * of six set fields with the set and, on any difference, calls rebuildTree to build a new
 * ServerNode tree; when editing it also prunes top-level nodes no component refers to and refills
 * the list from context.items. The handlers taking tree-selection and caret events call
 * updateButtonStates, which builds a candidate BackupItem through getSelectedEntry and asks
 * permissionListModel whether it may be added or excluded. The static handlers add, exclude, pick
 * files, add or edit regular expressions and remove items, mostly under the waitCursor lock.
 * canGoNext writes the items and a server summary back to context.
 */
package app.user.dialogs.newset.panels;

import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;

import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.misc.RegExEditDialog;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import ds.util.GuiUtils;
import ds.user.list.SelectionListModel;
import ds.user.list.ItemListRenderer;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareNode;
import ds.user.tree.shares.ServicesDatabaseNode;
import ds.user.tree.shares.NdsDirectoryNode;
import ds.user.tree.shares.NdsRootNode;
import ds.user.tree.shares.SystemStateNode;
import ds.user.tree.shares.RegistryNode;
import ds.user.userutil.UserUtil;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.pictures.PictureIcons;
import ds.errmsg.Messages;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page for selecting the directories and files whose permissions are backed up.
 * Shows a tree of the available shares and the list of selected items.
 */
public final class PermissionDirFilesPanel extends JPanel implements WizardStep, WizardPage {
    /**
     * canEnter rebuilds the tree whenever any of these five strings or savedId differs from the
     * matching backup-set field, and rebuildTree refreshes all six after a successful build, so
     * these initial values decide whether the first entry rebuilds.
     */
    private String savedName = "";
    private String savedPath = "";
    private String savedOwner = "";
    private String savedGroup = "";
    private String savedComment = "";
    /**
     * Compared with backupSet.createdTicks in canEnter; rebuildTree replaces it with that value
     * after building a tree.
     */
    private long savedId = -314159265;
    /**
     * Copy of context.list taken on each entry while editing; canGoNext puts it back into
     * context.list before sorting, so the summary and sort key are built from the list as it was
     * at entry.
     */
    private ArrayList originalPermissions = new ArrayList();
    /**
     * Model shown by sharesTree. After a successful rebuild its root is a ServerNode, the type
     * canEnter and canGoNext cast it to; the first rebuild attempt assigns it even when that
     * attempt finds no shares.
     */
    private DefaultTreeModel treeModel;
    /**
     * Top-level nodes of the tree as recorded after a build, kept so each editing entry can put
     * back nodes an earlier entry pruned before pruning again against the current component list.
     * Null until canEnter fills it.
     */
    private ArrayList expandedNodes = null;
    private FlatButton addButton;
    private FlatButton excludeButton;
    private FlatButton filesButton;
    private FlatButton modifyButton;
    private FlatButton regExButton;
    private FlatButton removeButton;
    private JCheckBox includeSubDirsBox;
    private JLabel sharesLabel;
    private JLabel selectedLabel;
    private JLabel filterLabel;
    private JPanel sharesPanel;
    private JPanel selectedPanel;
    JPanel actionPanel;
    private JPanel filler;
    private JPanel topPanel;
    JPanel buttonPanel;
    private JPanel spacerPanel;
    private JPanel bottomPanel;
    private JScrollPane sharesScroll;
    private JSplitPane splitPane;
    private JScrollPane selectedScroll;
    private ShadedTextField filterField;
    WizardContext context;
    WizardDialog dialog;
    /**
     * When true, entering keeps the set's fields, reloads the list from context.items and prunes
     * the tree; when false, rebuildTree resets four set fields to zero and canEnter clears the
     * items.
     */
    public boolean editing = false;
    /**
     * Flags copied onto each item getSelectedEntry builds; set by every rebuildTree call that does
     * not return false early.
     */
    long defaultFlags;
    ApiManager api;
    JList selectedList;
    /**
     * Holds the file picker dialog while it is open; execute runs whatever it still has pending.
     */
    PendingActionQueue windowTracker = new PendingActionQueue();
    /**
     * Reentry lock for the action handlers: enter throws ReentryException while another action
     * holds it. setDialog replaces this instance with the dialog's own lock.
     */
    ReentryGuard waitCursor = new ReentryGuard();
    /**
     * The chosen items shown in selectedList. Besides storing them, it answers isAllowed and
     * canAdd, which gate the add and exclude actions.
     */
    SelectionListModel permissionListModel = new SelectionListModel(this);
    JTree sharesTree;
    /**
     * True until the first canEnter has equalized the six button widths; that step reads the
     * dialog's graphics, so it waits for entry instead of running in the constructor.
     */
    private boolean helpInitialized = true;

    @Override
    public final String getTitle() {
        return HelpTopics.selectDirectoriesFilesForBackup;
    }

    /**
     * Builds the whole layout: a vertical split whose top holds the share tree beside the action
     * column, and whose bottom holds the selected list beside remove and modify. All six action
     * buttons end up disabled, files only at the very end, so nothing is usable before a
     * selection.
     */
    public PermissionDirFilesPanel() {

        splitPane = new JSplitPane();
        topPanel = new JPanel();
        sharesLabel = new JLabel();
        sharesPanel = new JPanel();
        sharesScroll = new JScrollPane();
        sharesTree = new JTree();
        actionPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new ShadedTextField();
        includeSubDirsBox = new JCheckBox();
        filler = new JPanel();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        filesButton = new FlatButton();
        regExButton = new FlatButton();
        bottomPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedPanel = new JPanel();
        selectedScroll = new JScrollPane();
        selectedList = new JList();
        buttonPanel = new JPanel();
        removeButton = new FlatButton();
        spacerPanel = new JPanel();
        modifyButton = new FlatButton();

        setLayout(new GridBagLayout());

        addAncestorListener(new LClosure12(this));
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The tree half receives 70 percent of any height change when the split pane is resized,
        // the list half 30 percent.
        splitPane.setResizeWeight(0.7);
        topPanel.setLayout(new GridBagLayout());
        sharesLabel.setDisplayedMnemonic('h');
        sharesLabel.setLabelFor(sharesTree);
        sharesLabel.setText(Messages.getString("dialogs.newset.panel.SelectPermissionDirFiles.SharesDirList"));
        GridBagConstraints sharesLabelConstraints;
        sharesLabelConstraints = new GridBagConstraints();
        sharesLabelConstraints.gridx = 0;
        sharesLabelConstraints.gridy = 0;
        sharesLabelConstraints.anchor = GridBagConstraints.WEST;
        sharesLabelConstraints.insets = new Insets(5, 5, 0, 5);
        topPanel.add(sharesLabel, sharesLabelConstraints);
        sharesPanel.setLayout(new GridBagLayout());
        sharesScroll.setMinimumSize(new Dimension(250, 150));
        sharesScroll.setPreferredSize(new Dimension(250, 150));
        sharesTree.addTreeSelectionListener(new LClosure14(this));
        sharesTree.addFocusListener(new LClosure15(this));
        sharesScroll.setViewportView(sharesTree);
        GridBagConstraints sharesScrollConstraints;
        sharesScrollConstraints = new GridBagConstraints();
        sharesScrollConstraints.fill = GridBagConstraints.BOTH;
        sharesScrollConstraints.weightx = 1.0;
        sharesScrollConstraints.weighty = 1.0;
        sharesPanel.add(sharesScroll, sharesScrollConstraints);
        actionPanel.setLayout(new GridBagLayout());
        filterLabel.setDisplayedMnemonic('i');
        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("dialogs.newset.panel.SelectPermissionDirFiles.Filter"));
        GridBagConstraints filterLabelConstraints;
        filterLabelConstraints = new GridBagConstraints();
        filterLabelConstraints.gridx = 0;
        filterLabelConstraints.gridy = 5;
        filterLabelConstraints.insets = new Insets(4, 3, 4, 3);
        actionPanel.add(filterLabel, filterLabelConstraints);
        // getSelectedEntry appends this text to the selected node's path, so by default every
        // built path ends in *.*.
        filterField.setText("*.*");
        filterField.setMinimumSize(new Dimension(50, 20));
        filterField.setPreferredSize(new Dimension(50, 20));
        filterField.addCaretListener(new LClosure16(this));
        GridBagConstraints filterFieldConstraints;
        filterFieldConstraints = new GridBagConstraints();
        filterFieldConstraints.gridx = 1;
        filterFieldConstraints.gridy = 5;
        filterFieldConstraints.insets = new Insets(4, 3, 4, 0);
        actionPanel.add(filterField, filterFieldConstraints);
        includeSubDirsBox.setMnemonic('d');
        // Checked by default; updateButtonStates forces it back to checked whenever no entry can
        // be built, and updateSelection copies the chosen list item's value into it.
        includeSubDirsBox.setSelected(true);
        includeSubDirsBox.setText(Messages.getString("dialogs.newset.panel.SelectPermissionDirFiles.IncludeSubDirs"));
        includeSubDirsBox.addActionListener(new LClosure17(this));
        GridBagConstraints includeSubDirsConstraints;
        includeSubDirsConstraints = new GridBagConstraints();
        includeSubDirsConstraints.gridx = 0;
        includeSubDirsConstraints.gridy = 6;
        includeSubDirsConstraints.gridwidth = 2;
        includeSubDirsConstraints.insets = new Insets(4, 0, 0, 0);
        actionPanel.add(includeSubDirsBox, includeSubDirsConstraints);
        // The action panel stacks rows 0 to 6: add, exclude, regular expression, this filler,
        // files, filter, include subdirectories. The filler alone has vertical weight, so it
        // absorbs spare height and splits the buttons into a top group and a bottom group.
        GridBagConstraints fillerConstraints;
        fillerConstraints = new GridBagConstraints();
        fillerConstraints.gridx = 0;
        fillerConstraints.gridy = 3;
        fillerConstraints.gridwidth = 2;
        fillerConstraints.weighty = 1.0;
        actionPanel.add(filler, fillerConstraints);
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        // Starts disabled, like exclude and regular expression; updateButtonStates enables it once
        // a tree selection yields an entry the list model accepts.
        addButton.setEnabled(false);
        addButton.addActionListener(new LClosure18(this));
        GridBagConstraints addButtonConstraints;
        addButtonConstraints = new GridBagConstraints();
        addButtonConstraints.gridx = 0;
        addButtonConstraints.gridy = 0;
        addButtonConstraints.gridwidth = 2;
        addButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(addButton, addButtonConstraints);
        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new LClosure19(this));
        GridBagConstraints excludeButtonConstraints;
        excludeButtonConstraints = new GridBagConstraints();
        excludeButtonConstraints.gridx = 0;
        excludeButtonConstraints.gridy = 1;
        excludeButtonConstraints.gridwidth = 2;
        excludeButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(excludeButton, excludeButtonConstraints);
        filesButton.setIcon(Icons.filesIcon);
        filesButton.setMnemonic('f');
        filesButton.setText(Messages.getString("dialogs.newset.panel.SelectPermissionDirFiles.Files"));
        filesButton.addActionListener(new LClosure20(this));
        GridBagConstraints filesButtonConstraints;
        filesButtonConstraints = new GridBagConstraints();
        filesButtonConstraints.gridx = 0;
        filesButtonConstraints.gridy = 4;
        filesButtonConstraints.gridwidth = 2;
        filesButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(filesButton, filesButtonConstraints);
        regExButton.setIcon(Icons.regExIcon);
        regExButton.setMnemonic('g');
        regExButton.setText(Messages.getString("dialogs.newset.panel.SelectPermissionDirFiles.RegEx"));
        regExButton.setEnabled(false);
        regExButton.addActionListener(new LClosure2(this));
        GridBagConstraints regExButtonConstraints;
        regExButtonConstraints = new GridBagConstraints();
        regExButtonConstraints.gridx = 0;
        regExButtonConstraints.gridy = 2;
        regExButtonConstraints.gridwidth = 2;
        regExButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(regExButton, regExButtonConstraints);
        GridBagConstraints actionPanelConstraints;
        actionPanelConstraints = new GridBagConstraints();
        actionPanelConstraints.fill = GridBagConstraints.BOTH;
        actionPanelConstraints.weighty = 1.0;
        sharesPanel.add(actionPanel, actionPanelConstraints);
        GridBagConstraints sharesPanelConstraints;
        sharesPanelConstraints = new GridBagConstraints();
        sharesPanelConstraints.gridx = 0;
        sharesPanelConstraints.gridy = 1;
        sharesPanelConstraints.fill = GridBagConstraints.BOTH;
        sharesPanelConstraints.weightx = 1.0;
        sharesPanelConstraints.weighty = 0.25;
        sharesPanelConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(sharesPanel, sharesPanelConstraints);
        splitPane.setTopComponent(topPanel);
        bottomPanel.setLayout(new GridBagLayout());
        selectedLabel.setDisplayedMnemonic('m');
        selectedLabel.setLabelFor(selectedList);
        selectedLabel.setText(Messages.getString("dialogs.newset.panel.SelectPermissionDirFiles.SelectedItems"));
        GridBagConstraints selectedLabelConstraints;
        selectedLabelConstraints = new GridBagConstraints();
        selectedLabelConstraints.gridx = 0;
        selectedLabelConstraints.gridy = 2;
        selectedLabelConstraints.anchor = GridBagConstraints.WEST;
        selectedLabelConstraints.insets = new Insets(5, 5, 0, 5);
        bottomPanel.add(selectedLabel, selectedLabelConstraints);
        selectedPanel.setLayout(new GridBagLayout());
        selectedScroll.setMinimumSize(new Dimension(250, 70));
        selectedScroll.setPreferredSize(new Dimension(250, 70));
        selectedList.addFocusListener(new LClosure3(this));
        selectedList.addListSelectionListener(new LClosure4(this));
        selectedScroll.setViewportView(selectedList);
        GridBagConstraints selectedScrollConstraints;
        selectedScrollConstraints = new GridBagConstraints();
        selectedScrollConstraints.fill = GridBagConstraints.BOTH;
        selectedScrollConstraints.weightx = 1.0;
        selectedScrollConstraints.weighty = 1.0;
        selectedPanel.add(selectedScroll, selectedScrollConstraints);
        buttonPanel.setLayout(new GridBagLayout());
        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new LClosure5(this));
        GridBagConstraints removeButtonConstraints;
        removeButtonConstraints = new GridBagConstraints();
        removeButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(removeButton, removeButtonConstraints);
        GridBagConstraints spacerConstraints;
        spacerConstraints = new GridBagConstraints();
        // The spacer in row 2 carries all the weight, keeping remove in row 0 and modify in row 1
        // at the top of the button column.
        spacerConstraints.gridx = 0;
        spacerConstraints.gridy = 2;
        spacerConstraints.weightx = 1.0;
        spacerConstraints.weighty = 1.0;
        buttonPanel.add(spacerPanel, spacerConstraints);
        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new LClosure6(this));
        GridBagConstraints modifyButtonConstraints;
        modifyButtonConstraints = new GridBagConstraints();
        modifyButtonConstraints.gridx = 0;
        modifyButtonConstraints.gridy = 1;
        modifyButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        modifyButtonConstraints.insets = new Insets(5, 0, 0, 0);
        buttonPanel.add(modifyButton, modifyButtonConstraints);
        GridBagConstraints buttonPanelConstraints;
        buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.fill = GridBagConstraints.BOTH;
        buttonPanelConstraints.weighty = 1.0;
        selectedPanel.add(buttonPanel, buttonPanelConstraints);
        GridBagConstraints selectedPanelConstraints;
        selectedPanelConstraints = new GridBagConstraints();
        selectedPanelConstraints.gridx = 0;
        selectedPanelConstraints.gridy = 3;
        selectedPanelConstraints.fill = GridBagConstraints.BOTH;
        selectedPanelConstraints.weightx = 1.0;
        selectedPanelConstraints.weighty = 1.0;
        selectedPanelConstraints.insets = new Insets(5, 5, 5, 5);
        bottomPanel.add(selectedPanel, selectedPanelConstraints);
        splitPane.setBottomComponent(bottomPanel);
        GridBagConstraints splitPaneConstraints;
        splitPaneConstraints = new GridBagConstraints();
        splitPaneConstraints.fill = GridBagConstraints.BOTH;
        splitPaneConstraints.weightx = 1.0;
        splitPaneConstraints.weighty = 1.0;
        add(splitPane, splitPaneConstraints);
        // Runs after every child is added, so the mnemonic pass sees the finished component tree.
        MnemonicSupport.applyMnemonics(this);
        sharesTree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel;
        selectionModel = sharesTree.getSelectionModel();
        sharesTree.getSelectionModel();
        // Single selection means getLastSelectedPathComponent in getSelectedEntry is the one
        // selected node, and getSelectionRows in the handlers returns at most one row.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        sharesTree.setCellRenderer(new TreeItemRenderer());
        sharesTree.setShowsRootHandles(true);
        selectedList.setModel(permissionListModel);
        selectedList.setCellRenderer(new ItemListRenderer());
        // From here on updateButtonStates controls this button together with the other option
        // widgets.
        filesButton.setEnabled(false);
    }

    /**
     * Builds a fresh share tree for the current backup set and returns whether the page may be
     * entered. It returns false after a message when the set's flags share a bit with 0x402000,
     * and false without a message when the new ServerNode has no children, leaving the shown tree
     * and list as they were. On success it installs the tree, empties the list and records the six
     * snapshot fields. An exception goes to ExceptionHandler, and the method still sets
     * defaultFlags and returns true.
     */
    private boolean rebuildTree() {
        try {
            if ((context.backupSet.flags & 0x402000L) == 0) {
                DefaultTreeModel newModel = new DefaultTreeModel(new DefaultMutableTreeNode());
                // On the very first call treeModel is filled before the empty-tree check, so it is
                // never null afterwards even if this attempt fails.
                if (treeModel == null) {
                    treeModel = newModel;
                }
                ServerNode rootNode;
                if ((rootNode = new ServerNode(newModel, dialog, api, context, false)).getChildCount() == 0) {
                    return false;
                }
                treeModel = newModel;
                // The old list items belong to the previous tree; canEnter refills the list from
                // context.items when editing.
                permissionListModel.clear();
                treeModel.setRoot(rootNode);
                sharesTree.setModel(treeModel);
                // These six values are the snapshot that canEnter compares with the set. Any
                // difference there triggers a new rebuild.
                savedName = context.backupSet.name;
                savedPath = context.backupSet.path;
                savedGroup = context.backupSet.group;
                savedOwner = context.backupSet.owner;
                savedId = context.backupSet.createdTicks;
                savedComment = context.backupSet.comment;
                // A new set starts these four fields at zero; an edited set keeps its own values.
                if (!editing) {
                    context.backupSet.accessFlags = 0L;
                    context.backupSet.retentionDays = 0;
                    context.backupSet.retentionMode = 0;
                    context.backupSet.scheduleMode = 0;
                }
                // The root occupies row 0, as root visibility keeps the JTree default, so row 1 is
                // the root's first child.
                if (sharesTree.getRowCount() > 1) {
                    sharesTree.setSelectionRow(1);
                    SwingUtilities.invokeLater(new LClosure(this));
                }
            } else {
                Dialogs.showMessage(dialog,
                        Messages.getString("dialogs.newset.SelectPermissionDirFiles.NotSupportPerm"));
                return false;
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
        // Every item built afterwards carries these flags. For a set whose flags equal exactly 128
        // the bits 0x300 are added: 134217732 | 0x300 gives 134218500.
        defaultFlags = 134217732L;
        if (context.backupSet.flags == 128L) {
            defaultFlags |= 0x300L;
        }
        return true;
    }

    /**
     * Strips the server part of a UNC path; for sets without an id, everything before the first backslash.
     */
    private String normalizePath(String path, boolean flag) {
        // A path starting with two backslashes is scanned until four backslashes have been passed,
        // and the result starts at the fourth, so both server and share name go:
        // \\srv\data\dir\*.* becomes \dir\*.*. A string with fewer than four backslashes runs
        // charAt past the end and throws StringIndexOutOfBoundsException.
        if (path.indexOf("\\\\") == 0) {
            int backslashes = 0;
            int position = 0;
            while (backslashes < 4) {
                if (path.charAt(position++) == '\\') {
                    backslashes++;
                }
            }
            return path.substring(position - 1);
        }
        // For a set whose createdTicks is -1, everything before the first backslash is cut, so
        // C:\dir\*.* becomes \dir\*.*; a path without a backslash makes indexOf return -1 and
        // substring throw. Any other path comes back unchanged.
        if (context.backupSet.createdTicks == -1) {
            return path.substring(path.indexOf(92));
        }
        return path;
    }

    /**
     * Builds the item that add, exclude, files and regular expression act on from the single
     * selected tree node, reading the filter field and subdirectory box at call time. It returns
     * null when nothing is selected, when the node is neither a ShareFolderNode nor a ShareNode,
     * when that node has no first item or share item, or when the item's file system name begins
     * with FAT in any case. Every returned item has scope 0, the session's user id and
     * defaultFlags; mode keeps the value a new BackupItem starts with.
     */
    final BackupItem getSelectedEntry() {
        Object entity;
        if ((entity = sharesTree.getLastSelectedPathComponent()) == null) {
            return null;
        }
        if (entity instanceof ShareFolderNode) {
            ShareFolderNode folderNode;
            if (!(folderNode = (ShareFolderNode) entity).isLoaded()) {
                // Loads the folder first if needed, before its firstItem is read below.
                folderNode.ensureLoaded();
            }
            // FAT file systems are skipped
            if ((folderNode.firstItem != null) && (folderNode.firstItem.fileSystem.substring(0, 3).compareToIgnoreCase("FAT") != 0)) {
                // A folder entry's path is a backslash plus the raw filter text, not normalized,
                // and names its component by the folder's displayName; an empty filter gives just
                // a backslash.
                String name = "\\" + filterField.getText();
                BackupItem info;
                (info = new BackupItem()).path = name;
                info.includeSubDirs = includeSubDirsBox.isSelected();
                info.scope = 0;
                info.ownerId = UserSession.userId;
                info.componentName = folderNode.displayName;
                info.flags = defaultFlags;
                return info;
            }
            return null;
        }
        if (entity instanceof ShareNode) {
            ShareNode shareNode;
            if ((shareNode = (ShareNode) entity).shareItem != null) {
                // substring(0, 3) throws StringIndexOutOfBoundsException for a file system name
                // shorter than three characters, here and in the folder branch.
                if (shareNode.shareItem.fileSystem.substring(0, 3).compareToIgnoreCase("FAT") != 0) {
                    String itemPath;
                    String path;
                    itemPath = shareNode.itemPath;
                    // A blank filter becomes \*.* with the separator added; a non-blank filter is
                    // appended to itemPath exactly as typed, with no separator inserted, and the
                    // result then goes through normalizePath.
                    if (filterField.getText().trim().length() == 0) {
                        path = itemPath + "\\*.*";
                    } else {
                        path = itemPath + filterField.getText();
                    }
                    BackupItem info;
                    (info = new BackupItem()).path = normalizePath(path, false);
                    info.includeSubDirs = includeSubDirsBox.isSelected();
                    info.scope = 0;
                    info.componentName = shareNode.networkRoot;
                    info.ownerId = UserSession.userId;
                    info.flags = defaultFlags;
                    return info;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Enables the dialog's next step when the list holds at least one item that is neither
     * excluded nor a regular expression.
     */
    public final void updateValidity() {
        // Items of mode 3 or 4 do not count. For modes [3, 4] Next stays disabled, adding an item
        // of any other mode enables it, and an empty list disables it.
        if (dialog instanceof WizardDialog) {
            WizardDialog wizardDialog = dialog;
            boolean hasCountedItem = false;
            for (int index = 0; index < permissionListModel.getSize(); index++) {
                int mode;
                if ((mode = permissionListModel.getItem(index).mode) != 3 && mode != 3 && mode != 4) {
                    hasCountedItem = true;
                    break;
                }
            }
            wizardDialog.setNextEnabledDelayed(hasCountedItem);
        }
    }

    /**
     * Mirrors the list selection onto the buttons: with a row selected, remove is enabled, the
     * checkbox shows the lowest selected item's subdirectory setting, and modify is enabled only
     * for mode 4, the mode the regular expression handler gives; with no row, both buttons are
     * disabled.
     */
    final void updateSelection() {
        if (selectedList.getSelectedIndex() >= 0) {
            removeButton.setEnabled(true);
            BackupItem info;
            info = permissionListModel.getItem(selectedList.getSelectedIndex());
            includeSubDirsBox.setSelected(info.includeSubDirs);
            modifyButton.setEnabled(info.mode == 4);
        } else {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Re-evaluates the tree-side widgets for the current tree selection and filter text. The glass
     * pane is raised around getSelectedEntry, which may load a folder. Add follows isAllowed and
     * exclude follows canAdd, each given the built entry or null.
     */
    final void updateButtonStates() {
        dialog.getGlassPane().setVisible(true);
        BackupItem selectedEntry;
        selectedEntry = getSelectedEntry();
        addButton.setEnabled(permissionListModel.isAllowed(selectedEntry));
        excludeButton.setEnabled(permissionListModel.canAdd(selectedEntry));
        // getSelectedEntry sets scope 0 on every item it returns, so this is true exactly when an
        // entry could be built; otherwise the option widgets are disabled and the checkbox is
        // reset to checked.
        boolean optionsEnabled = (selectedEntry != null) && (selectedEntry.scope == 0);
        filesButton.setEnabled(optionsEnabled);
        regExButton.setEnabled(optionsEnabled);
        includeSubDirsBox.setEnabled(optionsEnabled);
        if (!optionsEnabled) {
            includeSubDirsBox.setSelected(true);
        }
        filterField.setEnabled(optionsEnabled);
        filterLabel.setEnabled(optionsEnabled);
        dialog.getGlassPane().setVisible(false);
    }

    /**
     * Refuses to advance on an empty list, showing a message. Otherwise it stores the list items
     * in context, sets the set's status to 5, derives the sort key and writes a summary naming
     * each server component that some item refers to.
     */
    @Override
    public final boolean canGoNext() {
        if (permissionListModel.getSize() == 0) {
            Dialogs.showMessage(dialog,
                    Messages.getString("dialogs.newset.SelectPermissionDirFiles.PleaseSelect"));
            return false;
        }
        context.items = permissionListModel.getItems();
        context.backupSet.status = 5;
        // When editing, the component list is restored from the copy taken in canEnter before it
        // is sorted and read.
        if (editing) {
            context.list.clear();
            context.list.addAll(originalPermissions);
        }
        // The sort key comes from the first component before the sort below, and stays untouched
        // when items or components are empty.
        if ((context.items.size() > 0) && (context.list.size() > 0)) {
            ComponentRecord item2;
            item2 = (ComponentRecord) context.list.get(0);
            context.backupSet.sortKey = UserUtil.toSortValue(context.backupSet, item2);
        }
        StringBuffer summaryText = new StringBuffer("");
        // The components are sorted with the panel's comparator first, so servers appear in the
        // summary in that order.
        Collections.sort(context.list, new LClosure13(this));
        boolean firstServer = true;
        Iterator iterator = context.list.iterator();
        while (iterator.hasNext()) {
            ComponentRecord component = (ComponentRecord) iterator.next();
            // Only components of kind 0 are named, and only those some item references with the
            // same componentName and a scope equal to the component's kind.
            if (component.kind != 0) {
                continue;
            }
            boolean found = false;
            for (int i = 0; i < context.items.size(); ++i) {
                BackupItem item = (BackupItem) context.items.get(i);
                if (item.componentName.equals(component.name) && (item.scope == component.kind)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                continue;
            }
            // The shown name is the text of a top-level ShareFolderNode whose displayName matches
            // the component name ignoring case, else the component name itself.
            ServerNode root = (ServerNode) treeModel.getRoot();
            String server = component.name;
            for (int k = 0; k < root.getChildCount(); ++k) {
                ShareFolderNode node;
                if (root.getChildAt(k) instanceof ShareFolderNode
                        && (node = (ShareFolderNode) root.getChildAt(k)).displayName != null
                        && node.displayName.equalsIgnoreCase(component.name)) {
                    server = node.getText();
                    break;
                }
            }
            // The first named server goes into the heading message; a later one gets a comma when
            // more components follow it in the sorted list, else the and form. For matching
            // components A, B, C at the end of the list this yields heading(A), then ", B", then
            // the and form of C. The and form appears only when the matched component is the
            // list's last entry.
            if (firstServer) {
                summaryText.append(Messages.format("dialogs.newset.SelectPermissionDirFiles.BackupOfPermHead", server));
                firstServer = false;
            } else if (iterator.hasNext()) {
                summaryText.append(", ");
                summaryText.append(server);
            } else {
                summaryText.append(Messages.format("label.AndTwo", "", server));
            }
        }
        // One trailing space left by the formatted messages is trimmed.
        if (summaryText.length() > 0 && summaryText.charAt(summaryText.length() - 1) == ' ') {
            summaryText.deleteCharAt(summaryText.length() - 1);
        }
        context.backupSet.summary = summaryText.toString();
        return true;
    }

    @Override
    public final boolean canGoBack() {
        if (editing) {
            context.items = permissionListModel.getItems();
        }
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Prepares the page each time it is shown and returns whether it may be shown. Order matters:
     * button widths are equalized once, which needs setDialog to have run; the component list is
     * copied while editing; the tree is rebuilt only when the snapshot differs from the set, and a
     * failed rebuild returns false at once; then, when editing, the tree is pruned and the list
     * refilled.
     */
    @Override
    public final boolean canEnter() {

        if (helpInitialized) {
            GuiUtils.equalizeButtonSizesWithFont(new JButton[]{addButton,
                    excludeButton,
                    regExButton,
                    filesButton,
                    removeButton,
                    modifyButton},
                    addButton.getFont(),
                    ((Graphics2D) dialog.getGraphics()).getFontRenderContext());
            helpInitialized = false;
        }
        if (editing) {
            // Taken before anything else so canGoNext can restore the component list as it was at
            // entry.
            originalPermissions.clear();
            originalPermissions.addAll(context.list);
        }
        boolean treeValid = true;
        // String.compareTo throws NullPointerException if the set holds a null name, path, group,
        // owner or comment.
        if ((savedName.compareTo(context.backupSet.name) != 0) || (savedPath.compareTo(context.backupSet.path) != 0) || (savedGroup.compareTo(context.backupSet.group) != 0) || (savedOwner.compareTo(context.backupSet.owner) != 0) || (savedId != context.backupSet.createdTicks) || (savedComment.compareTo(context.backupSet.comment) != 0)) {
            treeValid = rebuildTree();
            if (!treeValid) {
                return false;
            }
            expandedNodes = new ArrayList();
            ServerNode root = (ServerNode) treeModel.getRoot();
            // Children are stored last to first because the editing pass reinserts each at index
            // 0: stored [C, B, A] is reinserted as C, then B before it, then A, giving A, B, C
            // again.
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                expandedNodes.add(root.getChildAt(i));
            }
            if (context.items == null) {
                context.items = new ArrayList();
            }
            if (editing) {
                for (int i = 0; i < context.items.size(); i++) {
                    permissionListModel.addItem((BackupItem) context.items.get(i));
                }
            } else {
                // A new set starts with no items after every rebuild.
                context.items.clear();
                permissionListModel.clear();
            }
        }
        if (editing && treeValid) {
            ServerNode root = (ServerNode) treeModel.getRoot();
            // If no nodes were ever recorded, the current children are recorded in their own
            // order; otherwise the recorded nodes replace the children, so nodes pruned on an
            // earlier entry return before pruning again.
            if (expandedNodes == null) {
                expandedNodes = new ArrayList();
                for (int i = 0; i < root.getChildCount(); i++) {
                    expandedNodes.add(root.getChildAt(i));
                }
            } else {
                while (root.getChildCount() > 0) {
                    root.remove(0);
                }
                for (int i = 0; i < expandedNodes.size(); i++) {
                    root.insert((TreeItem) expandedNodes.get(i), 0);
                }
            }
            // drop the top-level nodes that no component of the set refers to
            for (int nodeIndex = (root.getChildCount() - 1); nodeIndex >= 0; nodeIndex--) {
                String text;
                TreeItem treeItem;
                treeItem = (TreeItem) root.getChildAt(nodeIndex);
                // Node text is cut just after its first colon before matching component names, so
                // "D: Data" is matched as "D:"; text without a colon is matched whole.
                if ((text = treeItem.getText()).indexOf(':') >= 0) {
                    text = text.substring(0, text.indexOf(':') + 1);
                }
                boolean keep = false;
                for (int componentIndex = 0; componentIndex < context.list.size(); componentIndex++) {
                    ComponentRecord item;
                    item = (ComponentRecord) context.list.get(componentIndex);
                    if (item.name.equals(text)) {
                        keep = true;
                        break;
                    }
                    // Some nodes are kept by type instead of by name: a component of kind 1, 7 or
                    // 8 keeps services database, system state and registry nodes, kind 3 keeps NDS
                    // directory nodes and kind 2 keeps NDS root nodes.
                    if ((item.kind == 1 || item.kind == 8 || item.kind == 7) && ((treeItem instanceof ServicesDatabaseNode) || (treeItem instanceof SystemStateNode) || (treeItem instanceof RegistryNode))) {
                        keep = true;
                        break;
                    }
                    if ((item.kind == 3) && (treeItem instanceof NdsDirectoryNode)) {
                        keep = true;
                        break;
                    }
                    if ((item.kind == 2) && (treeItem instanceof NdsRootNode)) {
                        keep = true;
                        break;
                    }
                }
                if (!keep) {
                    root.remove(nodeIndex);
                }
            }
            // The removes and inserts above were made on the nodes, not through the model, so no
            // structure events fired; reload makes the tree show the new children.
            treeModel.reload(root);
            // The list is refilled from context.items, so items added before returning to this page
            // reappear.
            permissionListModel.clear();
            for (int i = 0; i < context.items.size(); i++) {
                permissionListModel.addItem((BackupItem) context.items.get(i));
            }
        }
        if (dialog instanceof WizardDialog) {
            SwingUtilities.invokeLater(new LClosure11(this));
        }
        return treeValid;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectPermissionDirFiles.Desc");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        windowTracker.runPending();
    }

    @Override
    public final void initialize(WizardContext wizardContext,
                                 ExtendedRecord2 extendedRecord2) {
        context = wizardContext;
    }

    @Override
    public final void setDialog(WizardDialog dialog) {
        this.dialog = dialog;
        GuiUtils.addTreeListeners(sharesTree, dialog.getGlassPane());
        if (this.dialog != null) {
            // Adopting the dialog's lock means the reentry checks in this page's handlers use that
            // lock rather than the page's own.
            waitCursor = this.dialog.getLock();
        }
    }

    @Override
    public final void setApiClient(ApiManager apiManager) {
        this.api = apiManager;
    }

    /**
     * Gives the action panel and the button panel the same preferred width.
     */
    static void access$100(PermissionDirFilesPanel panel, AncestorEvent event) {
        // The narrower panel is widened to the other's width through its preferred, minimum and
        // current size: an action panel 120 wide and a button panel 90 wide leave the button panel
        // at 120. Equal widths change nothing.
        Dimension actionSize = panel.actionPanel.getPreferredSize();
        Dimension buttonSize = panel.buttonPanel.getPreferredSize();
        if (actionSize.width > buttonSize.width) {
            buttonSize.width = actionSize.width;
            panel.buttonPanel.setPreferredSize(buttonSize);
            panel.buttonPanel.setMinimumSize(buttonSize);
            panel.buttonPanel.setSize(buttonSize);
            return;
        }
        if (actionSize.width < buttonSize.width) {
            actionSize.width = buttonSize.width;
            panel.actionPanel.setPreferredSize(actionSize);
            panel.actionPanel.setMinimumSize(actionSize);
            panel.actionPanel.setSize(actionSize);
        }
    }

    static void access$200(PermissionDirFilesPanel panel, TreeSelectionEvent event) {
        panel.updateButtonStates();
    }

    static void access$300(PermissionDirFilesPanel panel, FocusEvent event) {}

    static void access$400(PermissionDirFilesPanel panel, CaretEvent event) {
        panel.updateButtonStates();
    }

    static void access$500(PermissionDirFilesPanel panel, ActionEvent event) {}

    /**
     * Adds the selected tree entry to the list.
     */
    static void access$600(PermissionDirFilesPanel panel, ActionEvent event) {
        // The tree selection is read before the action and handed to the task queued in finally,
        // which runs after this handler returns.
        int[] selectionRows = panel.sharesTree.getSelectionRows();
        try {
            panel.waitCursor.enter();
            BackupItem selectedEntry;
            if ((selectedEntry = panel.getSelectedEntry()) != null) {
                // The entry is added only when the model allows it, then the list is re-sorted and
                // Next re-checked; the buttons are refreshed either way so add reflects the new
                // list.
                if (panel.permissionListModel.isAllowed(selectedEntry)) {
                    panel.permissionListModel.addItem(selectedEntry);
                    panel.permissionListModel.sortItems();
                    panel.updateValidity();
                }
                panel.updateButtonStates();
            }
        } catch (ReentryException busy) {
            // another action is running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new LClosure10(panel, selectionRows));
        }
    }

    /**
     * Adds the selected tree entry to the list as an exclusion.
     */
    static void access$700(PermissionDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.sharesTree.getSelectionRows();
        try {
            panel.waitCursor.enter();
            BackupItem selectedEntry;
            if ((selectedEntry = panel.getSelectedEntry()) != null) {
                // An exclusion is the same entry turned into mode 3 with owner 0 and no flags;
                // mode 3 items do not count toward enabling Next. It is added without re-sorting
                // the list.
                selectedEntry.mode = 3;
                selectedEntry.ownerId = 0;
                selectedEntry.flags = 0L;
                if (panel.permissionListModel.canAdd(selectedEntry)) {
                    panel.permissionListModel.addItem(selectedEntry);
                    panel.updateValidity();
                }
                panel.updateButtonStates();
            }
        } catch (ReentryException busy) {
            // another action is running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new LClosure9(panel, selectionRows));
        }
    }

    /**
     * Lets the user pick single files of the selected directory.
     */
    static void access$800(PermissionDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.sharesTree.getSelectionRows();
        try {
            panel.waitCursor.enter();
            BackupItem selectedEntry;
            // getSelectedEntry gives every item it returns scope 0, so any built entry passes this
            // check.
            if ((selectedEntry = panel.getSelectedEntry()).scope == 0) {
                ItemPickerDialog filesDialog;
                (filesDialog = new ItemPickerDialog(panel.dialog, true, panel.api,
                        selectedEntry.componentName + selectedEntry.path, panel.permissionListModel, panel.context))
                        .setTitle(Messages.format("dialogs.newset.SelectPermissionDirFiles.FilesFor",
                                selectedEntry.componentName + selectedEntry.path));
                filesDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, filesDialog));
                panel.windowTracker.enqueue(filesDialog);
                filesDialog.show();
                panel.windowTracker.cancel(filesDialog);
                // A result of 1 accepts the picker. When isAdded returns true the picked files
                // become mode 3 exclusions checked by canAdd; otherwise they are ordinary items
                // checked by isAllowed.
                if (filesDialog.getResult() == 1) {
                    boolean exclude = filesDialog.isAdded();
                    TimedValue[] files = filesDialog.getSelectedItems();
                    for (int i = 0; i < files.length; i++) {
                        BackupItem fileItem;
                        (fileItem = new BackupItem()).scope = 0;
                        // Each file path is the entry's path up to and including its last
                        // backslash plus the file's title, then normalized: \dir\*.* and a.txt
                        // give \dir\a.txt. File items never include subdirectories.
                        fileItem.path = panel.normalizePath(selectedEntry.path.substring(0,
                                selectedEntry.path.lastIndexOf(92) + 1) + files[i].title, false);
                        fileItem.componentName = selectedEntry.componentName;
                        fileItem.ownerId = UserSession.userId;
                        fileItem.includeSubDirs = false;
                        boolean accepted;
                        if (exclude) {
                            fileItem.mode = 3;
                            accepted = panel.permissionListModel.canAdd(fileItem);
                        } else {
                            accepted = panel.permissionListModel.isAllowed(fileItem);
                        }
                        if (accepted) {
                            panel.permissionListModel.addItem(fileItem);
                        }
                        fileItem.flags = panel.defaultFlags;
                    }
                    // Sorting and the Next check run once, after the whole batch.
                    panel.permissionListModel.sortItems();
                    panel.updateValidity();
                }
            }
        } catch (ReentryException busy) {
            // another action is running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new LClosure8(panel, selectionRows));
        }
    }

    /**
     * Adds a regular expression built from the selected entry's path.
     */
    static void access$900(PermissionDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.sharesTree.getSelectionRows();
        try {
            panel.waitCursor.enter();
            // The glass pane is raised only around getSelectedEntry, which may load a folder.
            panel.dialog.getGlassPane().setVisible(true);
            BackupItem selectedEntry = panel.getSelectedEntry();
            panel.dialog.getGlassPane().setVisible(false);
            if (selectedEntry != null && selectedEntry.componentName != null) {
                String path;
                // Everything after the last backslash, the filter text, is dropped: \dir\*.*
                // becomes \dir\. A path without a backslash is kept whole.
                if ((path = selectedEntry.path).lastIndexOf('\\') >= 0) {
                    path = path.substring(0, path.lastIndexOf('\\') + 1);
                }
                // escape the characters that have a meaning in regular expressions
                StringBuffer escaped = new StringBuffer();
                // With this set \dir\ becomes \\dir\\ and a.b becomes a\.b, so the prefix matches
                // the path literally.
                String specialChars = ".|*?+(){}[]^$\\";
                for (int i = 0; i < path.length(); i++) {
                    char ch = path.charAt(i);
                    if (specialChars.indexOf(ch) >= 0) {
                        escaped.append("\\");
                        escaped.append(ch);
                    } else {
                        escaped.append(ch);
                    }
                }
                RegExEditDialog regExDialog;
                (regExDialog = new RegExEditDialog(panel.dialog, panel.api, escaped.toString(), "[^\\\\]*$", path,
                        "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SelectPermissionDirFiles.RegExpFor",
                                selectedEntry.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regExDialog));
                panel.dialog.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.dialog.pendingActions.cancel(regExDialog);
                // On a non-zero result the entry becomes a mode 4 item whose path is the edited
                // expression and whose flags come from the dialog. An existing item equal in path,
                // mode, scope, component name and flags stops the add with a message; that return
                // still runs the finally block.
                if (regExDialog.getResult() != 0) {
                    selectedEntry.path = regExDialog.regexField.getText();
                    selectedEntry.mode = 4;
                    selectedEntry.ownerId = 0;
                    selectedEntry.flags = regExDialog.getFlags();
                    for (int i = 0; i < panel.permissionListModel.getSize(); i++) {
                        BackupItem existing;
                        if ((existing = panel.permissionListModel.getItem(i)).path.equals(selectedEntry.path)
                                && existing.mode == selectedEntry.mode && selectedEntry.scope == existing.scope
                                && selectedEntry.componentName.equals(existing.componentName) && selectedEntry.flags == existing.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SelectPermissionDirFiles.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    panel.permissionListModel.addItem(selectedEntry);
                }
            }
        } catch (ReentryException busy) {
            // another action is running
        } finally {
            panel.waitCursor.exit();
            SwingUtilities.invokeLater(new LClosure7(panel, selectionRows));
        }
    }

    static void access$1000(PermissionDirFilesPanel panel, FocusEvent event) {}

    static void access$1100(PermissionDirFilesPanel panel, ListSelectionEvent event) {
        panel.updateSelection();
    }

    /**
     * Removes the selected items from the list.
     */
    static void access$1200(PermissionDirFilesPanel panel, ActionEvent event) {
        try {
            panel.waitCursor.enter();
            int[] selectedIndices;
            // Indices are sorted ascending and each removal shifts later rows up by one, so each
            // index is lowered by the count already removed: [1, 3, 4] removes at 1, then 2, then
            // 2.
            Arrays.sort(selectedIndices = panel.selectedList.getSelectedIndices());
            int removed = 0;
            for (int i = 0; i < selectedIndices.length; i++) {
                panel.permissionListModel.removeItemAt(selectedIndices[i] - removed++);
            }
            // Selection, tree-side buttons and Next are all refreshed, as the removed items may
            // have blocked an add or been what enabled Next.
            panel.updateSelection();
            panel.updateButtonStates();
            panel.updateValidity();
        } catch (ReentryException busy) {
            return;
        } finally {
            panel.waitCursor.exit();
        }
    }

    /**
     * Edits the regular expression of the selected list item.
     */
    static void access$1300(PermissionDirFilesPanel panel, ActionEvent event) {
        int selectedIndex;
        if ((selectedIndex = panel.selectedList.getSelectedIndex()) >= 0) {
            // This handler raises the glass pane instead of taking waitCursor, and the finally
            // block lowers it on every path, including the return after a duplicate message.
            panel.dialog.getGlassPane().setVisible(true);
            try {
                BackupItem item = panel.permissionListModel.getItem(selectedIndex);
                RegExEditDialog regExDialog;
                (regExDialog = new RegExEditDialog(panel.dialog, panel.api, "", "[^\\\\]*$", "", "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regExDialog));
                regExDialog.setFlags(item.flags, item.path);
                panel.dialog.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.dialog.pendingActions.cancel(regExDialog);
                if (regExDialog.getResult() != 0) {
                    String text = regExDialog.regexField.getText();
                    long flags = regExDialog.getFlags();
                    for (int i = 0; i < panel.permissionListModel.getSize(); i++) {
                        BackupItem existing;
                        // The duplicate check skips the edited item's own row, so saving it
                        // unchanged is allowed; any other row equal in text, mode, scope,
                        // component name and flags rejects the edit with a message.
                        if (i != selectedIndex && (existing = panel.permissionListModel.getItem(i)).path.equals(text)
                                && existing.mode == item.mode && item.scope == existing.scope
                                && item.componentName.equals(existing.componentName) && flags == existing.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    // The item is changed in place, and notifyChanged reports that single row as
                    // changed.
                    item.path = text;
                    item.flags = flags;
                    panel.permissionListModel.notifyChanged(selectedIndex, selectedIndex);
                }
                return;
            } finally {
                panel.dialog.getGlassPane().setVisible(false);
            }
        }
    }
}
