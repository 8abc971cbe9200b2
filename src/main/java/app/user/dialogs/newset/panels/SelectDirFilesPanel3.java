/*
 * Wizard page that shows a tree of server, directory and folder nodes above a list of chosen
 * backup items, and turns tree selections into include, exclusion, single-file and
 * regular-expression items. The host hands over the shared WizardContext, the dialog and the API
 * client through initialize, setDialog and setApiClient before canEnter runs, since canEnter and
 * the tree build use all three. canEnter compares key fields of the backup set with the values
 * saved by the last tree build and rebuilds the tree when any differ. The button handlers build an
 * item from the selected node with buildSelectedItem, test it against itemListModel and
 * validateSelection, stamp flags with applyFlags and add it, then let updateNextState enable the
 * wizard's next button. canGoNext copies the list into the context, swaps in the server id held in
 * savedFlags when maskChanged is set, and writes a summary naming the computers that own items.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.domino.DominoDirectoryNode;
import ds.user.tree.domino.DominoFolderNode;
import ds.user.tree.domino.DominoServerNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import app.userapi.UserRecord;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as both the wizard step and its visible page: getPanel returns this panel, and the static
 * access handlers below all receive this instance as their first argument.
 */
public final class SelectDirFilesPanel3 extends JPanel implements WizardStep, WizardPage {
    
    // Help topic of this page
    @Override
    public final String getTitle() {
        // Returns a help topic key, not a display string; the text shown for the page comes from
        // getPageDescription.
        return HelpTopics.selectDirectoriesFilesForBackup;
    }
    
    /**
     * Guards the add, exclude, files, regex and remove handlers: each calls enter first, catches
     * ReentryException, and calls exit in a finally block, so exit runs even when entry is
     * refused.
     */
    ReentryGuard busyIndicator = new ReentryGuard();
    
    // The dialog data
    WizardContext dialogData;
    
    /**
     * Holds the files dialog only while it is open: access$800 enqueues it before showing it and
     * cancels it afterwards. execute hands whatever is still queued to runPending.
     */
    PendingActionQueue windowTracker = new PendingActionQueue();
    
    /**
     * Model behind the selected-items list. Includes are tested with isAllowed and exclusions with
     * canAdd before they are added. canGoNext and canGoBack copy its items into dialogData.items,
     * and canEnter refills it from there.
     */
    SelectionListModel itemListModel = new SelectionListModel(this);
    
    // The API client
    ApiManager parentApi;
    
    // Set if anything changed
    boolean modified = false;

    // Host dialog
    WizardDialog dialogHost;
    
    // The tree model
    private DefaultTreeModel treeModel;
    
    // Values from the last tree build
    private String savedHost = "";
    /**
     * These saved strings start empty, so on first entry any set with a non-empty createdDate,
     * sourcePath, group, bonus or subPath differs from them and triggers a rebuild.
     */
    private String savedDir = "";
    private String savedPattern = "";
    private String savedRoot = "";
    private String savedExtra = "";
    /**
     * Only rebuildTree sets this, from backupSet.serverId. canEnter rebuilds whenever the current
     * server id differs from it. validateSelection sets maskChanged when the first item's computer
     * flags differ from it. canEnter also writes it back into serverId to undo the swap made by
     * canGoNext.
     */
    private int savedMask = -314159265;
    /**
     * Holds either the flags of the computer behind the first item of a set with credit 5 and
     * advanced flags 0x400000, or the server id seen on entry when no swap is pending. canGoNext
     * stores it in serverId when maskChanged is set.
     */
    private int savedFlags;
    
    // True if the flags changed
    private boolean maskChanged = false;
    
    // Tree row to restore when the tree regains focus
    int lastRow = 0;
    
    // List selection to restore when the list regains focus
    int[] savedSelection = new int[0];
    
    // The state of the sub dir checkbox
    boolean includeSubDirs = true;
    
    // Previous items
    private ArrayList previousItems = new ArrayList();
    
    // Set on the first load only
    private boolean firstLoad = true;
    
    // Keep the current selection when the page is shown again
    public boolean preserveSelection = false;
    
    // Saved root children for restoring the tree
    private ArrayList savedRootChildren = null;
    

    /**
     * Builds a vertical split. The top half holds the tree and its label, a button column with
     * add, exclude, regex and files, the filter field and the subdirectory checkbox. The bottom
     * half holds the item list with remove and modify. The action buttons start disabled;
     * refreshButtons enables the tree-side buttons from the tree selection, and updateButtons
     * enables the list-side buttons from the list selection.
     */
    public SelectDirFilesPanel3() {
        splitPane = new JSplitPane();
        topPanel = new JPanel();
        treeScroll = new JScrollPane();
        dirTree = new JTree();
        dirButtonsPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new ShadedTextField();
        spacerPanel = new JPanel();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        filesButton = new FlatButton();
        regexButton = new FlatButton();
        includeSubDirsCheck = new JCheckBox();
        shareDirListLabel = new JLabel();
        bottomPanel = new JPanel();
        listScroll = new JScrollPane();
        selectedList = new JList();
        selectedButtonsPanel = new JPanel();
        removeButton = new FlatButton();
        removeSpacerPanel = new JPanel();
        modifyButton = new FlatButton();
        selectedItemsLabel = new JLabel();
        this.setFocusable(false);
        this.addAncestorListener(new YClosure12(this));
        this.setLayout(new GridBagLayout());
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // When the split pane grows, the tree half receives 70 percent of the extra height and the
        // list half 30 percent.
        splitPane.setResizeWeight(0.7);
        topPanel.setLayout(new GridBagLayout());
        treeScroll.setFocusable(false);
        treeScroll.setMinimumSize(new Dimension(250, 150));
        treeScroll.setPreferredSize(new Dimension(250, 150));
        // Focus can move into the tree without first running the input verifier of the component
        // being left.
        dirTree.setVerifyInputWhenFocusTarget(false);
        dirTree.addTreeSelectionListener(new YClosure14(this));
        dirTree.addFocusListener(new YClosure15(this));
        treeScroll.setViewportView(dirTree);
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        topPanel.add(treeScroll, gridBagConstraints);
        dirButtonsPanel.setLayout(new GridBagLayout());
        filterLabel.setDisplayedMnemonic('i');
        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.Filter"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 3, 4, 3);
        dirButtonsPanel.add(filterLabel, gridBagConstraints);
        // buildSelectedItem appends this text to folder paths and prefixes directory paths with a
        // backslash. access$500 restores "*.*" whenever a keystroke leaves the field blank.
        filterField.setText("*.*");
        filterField.setMinimumSize(new Dimension(50, 20));
        filterField.setPreferredSize(new Dimension(50, 20));
        filterField.addKeyListener(new YClosure16(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 3, 4, 0);
        dirButtonsPanel.add(filterField, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weighty = 1.0;
        dirButtonsPanel.add(spacerPanel, gridBagConstraints);
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        addButton.setEnabled(false);
        addButton.addActionListener(new YClosure17(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dirButtonsPanel.add(addButton, gridBagConstraints);
        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new YClosure18(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dirButtonsPanel.add(excludeButton, gridBagConstraints);
        filesButton.setIcon(Icons.filesIcon);
        filesButton.setMnemonic('f');
        filesButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Files"));
        filesButton.setMaximumSize(new Dimension(110, 27));
        filesButton.setMinimumSize(new Dimension(110, 27));
        filesButton.addActionListener(new YClosure19(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dirButtonsPanel.add(filesButton, gridBagConstraints);
        regexButton.setIcon(Icons.regexIcon);
        regexButton.setMnemonic('g');
        regexButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
        regexButton.setEnabled(false);
        regexButton.addActionListener(new YClosure20(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dirButtonsPanel.add(regexButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        topPanel.add(dirButtonsPanel, gridBagConstraints);
        includeSubDirsCheck.setMnemonic('d');
        includeSubDirsCheck.setSelected(true);
        includeSubDirsCheck.setText(Messages.getString("dialogs.newset.SelectDirFiles.IncludeSubDirs"));
        includeSubDirsCheck.addActionListener(new YClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        topPanel.add(includeSubDirsCheck, gridBagConstraints);
        shareDirListLabel.setDisplayedMnemonic('l');
        shareDirListLabel.setLabelFor(dirTree);
        shareDirListLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.ShareDirList"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        topPanel.add(shareDirListLabel, gridBagConstraints);
        splitPane.setTopComponent(topPanel);
        bottomPanel.setLayout(new GridBagLayout());
        listScroll.setMinimumSize(new Dimension(250, 70));
        listScroll.setPreferredSize(new Dimension(250, 70));
        selectedList.addFocusListener(new YClosure3(this));
        selectedList.addListSelectionListener(new YClosure4(this));
        listScroll.setViewportView(selectedList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        bottomPanel.add(listScroll, gridBagConstraints);
        selectedButtonsPanel.setLayout(new GridBagLayout());
        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new YClosure5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        selectedButtonsPanel.add(removeButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        selectedButtonsPanel.add(removeSpacerPanel, gridBagConstraints);
        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new YClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        selectedButtonsPanel.add(modifyButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        bottomPanel.add(selectedButtonsPanel, gridBagConstraints);
        selectedItemsLabel.setLabelFor(selectedList);
        selectedItemsLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.SelectedItems"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        bottomPanel.add(selectedItemsLabel, gridBagConstraints);
        splitPane.setBottomComponent(bottomPanel);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.add(splitPane, gridBagConstraints);
        MnemonicSupport.applyMnemonics(this);
        // Set up drawing icons and renderers
        dirTree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel = dirTree.getSelectionModel();
        dirTree.getSelectionModel();
        // Only one node can be selected at a time. buildSelectedItem relies on this when it reads
        // getLastSelectedPathComponent as the single chosen node.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        dirTree.setCellRenderer(new TreeItemRenderer());
        dirTree.setShowsRootHandles(true);
        // Associate a list model with the backup items list
        selectedList.setModel(itemListModel);
        selectedList.setCellRenderer(new ItemListRenderer());
        // The files button is enabled again only by refreshButtons, and only when the selected
        // node yields a type 20 item.
        filesButton.setEnabled(false);
    }

    private FlatButton addButton;
    private FlatButton excludeButton;
    private FlatButton filesButton;
    private FlatButton regexButton;
    private FlatButton removeButton;
    private FlatButton modifyButton;
    JCheckBox includeSubDirsCheck;
    private JLabel shareDirListLabel;
    private JLabel selectedItemsLabel;
    private JLabel filterLabel;
    private JPanel topPanel;
    private JPanel bottomPanel;
    JPanel dirButtonsPanel;
    private JPanel spacerPanel;
    JPanel selectedButtonsPanel;
    private JPanel removeSpacerPanel;
    private JScrollPane listScroll;
    private JSplitPane splitPane;
    JList selectedList;
    private JScrollPane treeScroll;
    ShadedTextField filterField;
    JTree dirTree;
    
    // Tree initialization
    private boolean rebuildTree() {
        // Builds a DominoServerNode root into a fresh model and adopts it only if the root has
        // children. An empty root returns false and leaves the current tree, list and saved values
        // as they were. On success the list is cleared, the set's key fields are saved for
        // canEnter's change test, and, unless preserveSelection is set, four set fields are reset
        // to 0. An exception goes to ExceptionHandler, and the method still returns true.
        try {
            // Get the root node
            DefaultTreeModel newModel = new DefaultTreeModel(new DefaultMutableTreeNode());
            // Until a build succeeds the field holds the empty model, which canEnter refuses.
            if (treeModel == null)
                treeModel = newModel;
            
            // The root is created from the new model, the dialog, the API client and the context.
            // Its child count alone decides whether this build is used.
            DominoServerNode rootNode = new DominoServerNode(newModel, dialogHost, parentApi, dialogData);
            if (rootNode.getChildCount() == 0) {
                return false;
            }
            
            treeModel = newModel;
            // A successful rebuild drops every item chosen so far. canEnter adds them back from
            // dialogData.items only when preserveSelection is set.
            itemListModel.clear();
            // Set the model
            treeModel.setRoot(rootNode);
            dirTree.setModel(treeModel);
            // Save values for later comparison
            savedHost = dialogData.backupSet.createdDate;
            savedDir = dialogData.backupSet.sourcePath;
            savedRoot = dialogData.backupSet.group;
            savedPattern = dialogData.backupSet.bonus;
            savedMask = dialogData.backupSet.serverId;
            savedExtra = dialogData.backupSet.subPath;
            // With preserveSelection false, each successful rebuild zeroes the set's flags, end
            // time, start time and offset.
            if (preserveSelection == false) {
                dialogData.backupSet.flags = 0;
                dialogData.backupSet.endTime = 0;
                dialogData.backupSet.startTime = 0;
                dialogData.backupSet.offset = 0;
            }
            // Row 0 is the root, so more than one row means a child is visible. The first child is
            // then selected, which fires the selection listener and refreshes the buttons, and a
            // follow-up task is queued on the event thread.
            if (dirTree.getRowCount() > 1) {
                dirTree.setSelectionRow(1);
                SwingUtilities.invokeLater(new YClosure(this));
            }
        }  catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return true;
    }
    
    // Strips the UNC server and share prefix from a path
    private String normalizePath(String inPath, boolean addDot) {
        // A path that starts with two backslashes is a UNC path. The loop stops just past the
        // fourth backslash, and the substring keeps that backslash and everything after it, so
        // \\srv\share\dir\*.* becomes \dir\*.*. A UNC path with fewer than four backslashes runs
        // charAt past the end and throws.
        if (inPath.indexOf("\\\\") == 0) {
            int slashCount = 0;
            int i = 0;
            while (slashCount < 4) {
                if (inPath.charAt(i++) == '\\')
                    slashCount++;
                
            }
            return inPath.substring(i - 1);
        } else {
            // A server id of -1 strips everything before the first backslash, so "C:\dir\a.txt"
            // becomes "\dir\a.txt". A path with no backslash here makes indexOf return -1 and
            // substring throw. The addDot argument is never read.
            if (dialogData.backupSet.serverId == -1) {
                return inPath.substring(inPath.indexOf('\\'));
            } else
                return inPath;
            
        }
    }
    
    // Builds a backup item from the node selected in the tree
    final BackupItem buildSelectedItem() {
        // Returns null when nothing is selected or when the selected node is neither a directory
        // node nor a folder node, such as the root. Every handler treats null as nothing to add.
        Object selectedNode = dirTree.getLastSelectedPathComponent();
        if (selectedNode == null)
            return null;
        
        if (selectedNode instanceof DominoDirectoryNode) {
            DominoDirectoryNode dirInfo = (DominoDirectoryNode)selectedNode;
            // A directory node yields a path made of a backslash plus the raw filter text, with
            // the directory name as the component. The blank-filter fallback below applies only to
            // folder nodes, and this path does not go through normalizePath.
            String dirPath = "\\" + filterField.getText();
            BackupItem backupItem = new BackupItem();
            backupItem.path = dirPath;
            backupItem.includeSubDirs = includeSubDirsCheck.isSelected();
            // Both node kinds yield type 20. refreshButtons, validateSelection and the summary
            // loop in canGoNext all test for this type.
            backupItem.type = 20;
            backupItem.level = UserSession.getCurrentUser().level;
            backupItem.componentName = dirInfo.directoryName;
            return backupItem;
        }
        else if (selectedNode instanceof DominoFolderNode) {
            DominoFolderNode dirInfo = (DominoFolderNode)selectedNode;
            String dirPath = dirInfo.folderName;
            // A blank filter adds \*.* to the folder name. Otherwise the filter text is appended
            // exactly as typed, with no separator inserted.
            if (filterField.getText().trim().length() == 0)
                dirPath = dirPath + "\\*.*";
            else
                dirPath = dirPath + filterField.getText();
            
            BackupItem backupItem = new BackupItem();
            // Folder paths pass through normalizePath, which removes a UNC server and share
            // prefix. The component is the folder's parent path, which applyFlags and
            // validateSelection later match against the context's component list.
            backupItem.path = normalizePath(dirPath, false);
            backupItem.includeSubDirs = includeSubDirsCheck.isSelected();
            backupItem.componentName = dirInfo.parentPath;
            backupItem.type = 20;
            backupItem.level = UserSession.getCurrentUser().level;
            return backupItem;
        }
        return null;
    }
    
    // Applies the user's and the set's flags to one backup item
    private static void applyFlags(WizardContext dialogData, BackupItem itemInfo) {
        // Kind 4 items keep their flags, and kind 3 items get 0. Every other kind keeps its
        // existing flags and can only gain bits below, so running this again on the same item with
        // unchanged user and set data leaves it the same. canGoNext relies on that when it
        // reapplies flags to the whole list.
        if (itemInfo.kind == 4) {
            return;
        }
        if (itemInfo.kind == 3) {
            itemInfo.flags = 0L;
            return;
        }
        
        ComponentRecord selectedComputer = null;
        // Find the matching computer
        for (int i = 0; i < dialogData.list.size(); i++) {
            selectedComputer = (ComponentRecord)dialogData.list.get(i);
            if (selectedComputer.name.equalsIgnoreCase(itemInfo.componentName) && selectedComputer.type == itemInfo.type) {
                break;
            } else {
                selectedComputer = null;
            }
        }
        
        UserRecord loggedInUser = UserSession.getCurrentUser();
        boolean hasRemoteAbility = (loggedInUser.quota & 0x40L) != 0L;
        boolean canManageOthersData = (loggedInUser.quota & 8L) != 0L;
        boolean hasResizeAbility = (loggedInUser.quota & 4L) != 0L;
        // Only users whose bonus has bit 0x4 set get the set-dependent flags, and the advanced-flag bits
        // choose one branch in this order: 0x1000 first, then 0x80, then the advanced check. Flag
        // 0x4 also needs the resize ability and a file system whose name does not contain "FAT".
        if ((loggedInUser.bonus & 4L) != 0L) {
            // Example: with advancedFlags 0x1080 only the 0x1000 branch runs, so a user who holds
            // quota bit 0x40 still does not get flag 0x200 on that set.
            if ((dialogData.backupSet.advancedFlags & 0x1000L) != 0L) {
                if (hasResizeAbility && selectedComputer != null && selectedComputer.fileSystem.indexOf("FAT") < 0)
                    itemInfo.flags |= 4L;
                
            } else if ((dialogData.backupSet.advancedFlags & 0x80L) != 0L) {
                if (hasRemoteAbility) {
                    itemInfo.flags |= 0x200L;
                }
                
            } else {
                if (UserUtil.isNetWare(dialogData.backupSet.advancedFlags)) {
                    itemInfo.flags |= 0x10000L;
                }
                
            }
        }
        
        // NTFS file systems
        if (selectedComputer != null && selectedComputer.fileSystem.equalsIgnoreCase("NTFS") && dialogData.backupSet.status == 0 && (dialogData.backupSet.advancedFlags & 0x1000L) != 0L && canManageOthersData) {
            // Flag 0x20 is added independently of the branch above. It needs a matched computer
            // whose file system is NTFS in any case, set status 0, advanced bit 0x1000 and quota
            // bit 8. canGoNext sets status to 23 only after its own applyFlags pass.
            itemInfo.flags |= 0x20L;
        }
    }
    
    // Enables the next button if the list holds an item of another kind than 3 or 4
    public final void updateNextState() {
        // The instanceof test also fails while dialogHost is null, so the method does nothing
        // before setDialog. The scan stops at the first item whose kind is neither 3 nor 4. A list
        // that is empty or holds only kind 3 and kind 4 items disables next.
        if (dialogHost instanceof WizardDialog) {
            WizardDialog wizDlg = dialogHost;
            boolean nextState = false;
            BackupItem item;
            for (int i = 0; i < itemListModel.getSize(); i++) {
                item = itemListModel.getItem(i);
                int kind = item.kind;
                if (kind == 3 || kind == 3 || kind == 4) {
                    // do nothing
                } else {
                    nextState = true;
                    break;
                    
                }
            }
            // Set the next
            wizDlg.setNextEnabledDelayed(nextState);
            return;
        }
    }
    
    // Update buttons for the selection in the list
    final void updateButtons() {
        // getSelectedIndex gives the lowest selected row. The checkbox then mirrors that item's
        // includeSubDirs without changing the includeSubDirs field. Modify is enabled only for
        // kind 4 items, which the regex handler creates. With no selection, remove and modify are
        // both disabled.
        if (selectedList.getSelectedIndex() >= 0) {
            removeButton.setEnabled(true);
            BackupItem itemInfo = itemListModel.getItem(selectedList.getSelectedIndex());
            includeSubDirsCheck.setSelected(itemInfo.includeSubDirs);
            modifyButton.setEnabled(itemInfo.kind == 4);
            return;
        }
        removeButton.setEnabled(false);
        modifyButton.setEnabled(false);
    }
    
    // Enable / disable add, exclude, regex and files buttons based on the active selection
    final void refreshButtons() {
        // Show hour glass while processing
        dialogHost.getGlassPane().setVisible(true);
        // The item, which may be null, goes straight to isAllowed and canAdd, so those model
        // methods decide whether add and exclude are enabled for an empty or unsupported
        // selection.
        BackupItem itemInfo = buildSelectedItem();
        addButton.setEnabled(itemListModel.isAllowed(itemInfo));
        excludeButton.setEnabled(itemListModel.canAdd(itemInfo));
        // Every non-null result of buildSelectedItem has type 20. Files, regex, the checkbox and
        // the filter controls are therefore enabled exactly when a directory or folder node is
        // selected.
        boolean buttonsState = (itemInfo != null && itemInfo.type == 20);
        filesButton.setEnabled(buttonsState);
        regexButton.setEnabled(buttonsState);
        includeSubDirsCheck.setEnabled(buttonsState);
        // While the checkbox is disabled it shows checked, without touching includeSubDirs. Once
        // it is enabled again, it shows the user's last choice, which is kept in that field.
        if (buttonsState == false) {
            includeSubDirsCheck.setSelected(true);
        } else {
            if (itemInfo != null)
                includeSubDirsCheck.setSelected(includeSubDirs);
            
        }
        filterField.setEnabled(buttonsState);
        filterLabel.setEnabled(buttonsState);
        dialogHost.getGlassPane().setVisible(false);
    }
    
    // Validates selection based on parent dialog control requirements
    private boolean validateSelection(BackupItem item) {
        // Returns false to refuse an item. It can also change the set: for the first item of a
        // qualifying set it records the computer's flags and rewrites group and title. Any
        // exception is turned into false with no message. That includes a missing computer, and a
        // UNC node name with no backslash after the server, where indexOf gives -1 and substring
        // throws.
        try {
            // Find the matching computer
            ComponentRecord selectedComputer = null;
            for (int i = 0; i < dialogData.list.size(); i++) {
                selectedComputer = (ComponentRecord)dialogData.list.get(i);
                // Names are compared case-sensitively, and the type is not checked here.
                // applyFlags, by contrast, ignores case and requires the type to match.
                if (selectedComputer.name.equals(item.componentName)) {
                    break;
                } else {
                    selectedComputer = null;
                }
            }
            // The computer rules below apply only to sets whose credit is 5 and whose advanced flags are
            // exactly 0x400000; every other set accepts any item.
            if (dialogData.backupSet.credit != 5 || dialogData.backupSet.advancedFlags != 4194304L) {
                return true;
            }
            // The first item fixes the computer for the whole set: its stored flags replace the
            // set's server id later in canGoNext, and group and title become "\\" plus the computer
            // name. The lookup uses a case-sensitive name match, and a missing computer throws
            // here and is caught below as a refusal.
            if (itemListModel.getSize() == 0) {
                // Save flags
                savedFlags = selectedComputer.flags;
                // maskChanged is true when the computer's flags differ from the server id saved at
                // the last tree build. canGoNext and canEnter use it to swap the set's server id
                // between these two values.
                maskChanged = savedFlags != savedMask;
                // Set the root to be the current computer
                String currentComputer = UserSession.computerName;
                if (item.type == 20) {
                    DominoDirectoryNode dirNode;
                    TreePath selectionPath = dirTree.getSelectionPath();
                    // Walks up the selection path to the nearest directory node, ending at null
                    // when there is none, in which case the session name stays.
                    while (!(selectionPath == null || selectionPath.getLastPathComponent() instanceof DominoDirectoryNode))
                        selectionPath = selectionPath.getParentPath();
                    if (!(selectionPath == null)) {
                        dirNode = (DominoDirectoryNode)selectionPath.getLastPathComponent();
                        if (dirNode.nodeName.indexOf("\\\\") >= 0) {
                            // Use the computer name of the UNC path
                            int startIdx = dirNode.nodeName.indexOf("\\\\");
                            int stopIdx = dirNode.nodeName.indexOf('\\', startIdx + 2);
                            // The server name runs from just after the double backslash to the
                            // next backslash, so a node name of \\srv\share gives srv, and group
                            // and title become \\srv.
                            currentComputer = dirNode.nodeName.substring(startIdx + 2, stopIdx);
                        }
                    }
                }
                // DOS style UNC
                dialogData.backupSet.group = "\\\\" + currentComputer;
                dialogData.backupSet.title = "\\\\" + currentComputer;
            }
            // The guard above already required advancedFlags to equal 0x400000, so here only an
            // empty list, meaning the first item, returns true without further checks.
            if (itemListModel.getSize() == 0 || (dialogData.backupSet.advancedFlags & 0x400000L) == 0L) {
                return true;
            }
            // Compare with UNC
            String currentComputer = UserSession.computerName;
            if (item.type == 20) {
                DominoDirectoryNode dirNode;
                TreePath selectionPath = dirTree.getSelectionPath();
                while (!(selectionPath == null || selectionPath.getLastPathComponent() instanceof DominoDirectoryNode))
                    selectionPath = selectionPath.getParentPath();
                if (!(selectionPath == null)) {
                    dirNode = (DominoDirectoryNode)selectionPath.getLastPathComponent();
                    if (dirNode.nodeName.indexOf("\\\\") >= 0) {
                        // Use the computer name of the UNC path
                        int startIdx = dirNode.nodeName.indexOf("\\\\");
                        int stopIdx = dirNode.nodeName.indexOf('\\', startIdx + 2);
                        currentComputer = dirNode.nodeName.substring(startIdx + 2, stopIdx);
                    }
                }
            }
            String baseName = "\\\\" + currentComputer;
            // If same basename, continue
            if (baseName.equalsIgnoreCase(dialogData.backupSet.group)) {
                return true;
            }
            // Alert
            Dialogs.showMessage(dialogHost, Messages.getString("dialogs.newset.SelectDirFiles.CantSelectDiffComputers"));
            return false;
        }  catch (Exception ex) {
            // A refusal caused by an exception shows no message, unlike the different-computer
            // case above.
            return false;
        }
    }
    
    // When the user tries to go next
    @Override
    public final boolean canGoNext() {
        // Don't continue if no files were selected
        if (itemListModel.getSize() == 0) {
            // An empty list blocks the step with a prompt and leaves the context unchanged.
            Dialogs.showMessage(dialogHost, Messages.getString("dialogs.newset.SelectDirFiles.SelBackupItems"));
            return false;
        }
        
        // Get a list of selected items
        dialogData.items = itemListModel.getItems();
        // If one of the action buttons were pressed
        if (modified) {
            // For each row in the list
            for (int i = 0; i < dialogData.items.size(); i++) {
                // Flags are reapplied to every item only when modified is set. Because applyFlags
                // only adds bits, items already stamped when added change only if user rights or
                // set fields changed since then.
                applyFlags(dialogData, (BackupItem)dialogData.items.get(i));
            }
        }
        if (maskChanged) {
            // The computer flags saved by validateSelection become the set's server id. If the
            // user comes back to this page, canEnter restores savedMask so its rebuild test does
            // not fire.
            dialogData.backupSet.serverId = savedFlags;
        }
        // Status becomes 23 on every successful next. This happens after the applyFlags pass,
        // whose 0x20 rule tests for status 0.
        dialogData.backupSet.status = 23;
        if (preserveSelection) {
            // With preserveSelection, the component list is replaced by previousItems. canEnter
            // snapshots that list on entry and may replace it with the root node's options list.
            dialogData.list.clear();
            dialogData.list.addAll(previousItems);
        } else if ((dialogData.backupSet.updateTime == null || dialogData.backupSet.updateTime.getTime() <= 0L) && dialogData.backupSet.priority != 0) {
            int priority = dialogData.backupSet.priority;
        }
        
        if (dialogData.items.size() > 0 && dialogData.list.size() > 0) {
            // The first component of the list, taken before the sort below, is used to compute the
            // sort value stored in note5.
            ComponentRecord selectedComputer = (ComponentRecord)dialogData.list.get(0);
            dialogData.backupSet.note5 = UserUtil.toSortValue(dialogData.backupSet, selectedComputer);
        }
        // Build the summary of the selected computers
        StringBuffer summary = new StringBuffer("");
        boolean first = true;
        // Sorts the component list in place with the comparator built from this panel, so the
        // stored list order and the summary order are the same.
        Collections.sort(dialogData.list, new YClosure13(this));
        for (ComponentRecord component : (List<ComponentRecord>) dialogData.list) {
            boolean hasItems = false;
            for (int i = 0; i < dialogData.items.size(); i++) {
                BackupItem itemInfo = (BackupItem)dialogData.items.get(i);
                if (itemInfo.componentName.equals(component.name) && itemInfo.type == component.type) {
                    hasItems = true;
                    break;
                }
            }
        }
        // Only type 20 components that own at least one item are named in the summary. An item
        // belongs to a component when the name matches exactly and the type matches.
        Iterator iterator = dialogData.list.iterator();
        while (iterator.hasNext()) {
            ComponentRecord component = (ComponentRecord)iterator.next();
            if (component.type == 20) {
                boolean hasItems = false;
                for (int i = 0; i < dialogData.items.size(); i++) {
                    BackupItem itemInfo = (BackupItem)dialogData.items.get(i);
                    if (itemInfo.componentName.equals(component.name) && itemInfo.type == component.type) {
                        hasItems = true;
                        break;
                    }
                }
                if (hasItems) {
                    // The display name comes from the first root child that is a directory node
                    // whose directoryName matches the component name ignoring case. Without such a
                    // child, the component name itself is used.
                    DominoServerNode rootNode = (DominoServerNode)treeModel.getRoot();
                    String friendlyName = component.name;
                    // Find a tree item that matches this one
                    for (int i = 0; i < rootNode.getChildCount(); i++) {
                        if (rootNode.getChildAt(i) instanceof DominoDirectoryNode) {
                            DominoDirectoryNode dirInfo = (DominoDirectoryNode)rootNode.getChildAt(i);
                            if (dirInfo.directoryName != null && dirInfo.directoryName.equalsIgnoreCase(component.name)) {
                                // They match, get the friendly name
                                friendlyName = dirInfo.getText();
                                break;
                            }
                        }
                    }
                    // The first name goes through the FinalNameHead message, and later names are
                    // appended after a comma. A name whose component is the last one in the whole
                    // list is passed, with the summary so far, to the AndTwo message. For matches
                    // A, B and C, with C last in the list, the result is AndTwo(FinalNameHead(A) +
                    // ",B", C).
                    if (first) {
                        summary.append(Messages.format("dialogs.newset.SelectDirFiles.FinalNameHead", friendlyName));
                        first = false;
                    } else {
                        if (!iterator.hasNext()) {
                            summary = new StringBuffer(Messages.format("label.AndTwo", summary.toString(), friendlyName));
                            continue;
                        }
                        summary.append(",");
                        summary.append(friendlyName);
                    }
                }
            }
        }
        // At most one trailing space is removed. An empty summary is stored as an empty string.
        if (summary.length() > 0 && summary.charAt(summary.length() - 1) == ' ') {
            summary.deleteCharAt(summary.length() - 1);
        }
        dialogData.backupSet.summary = summary.toString();
        return true;
    }
    
    @Override
    public final boolean canGoBack() {
        // Get a list of selected items
        if (preserveSelection) {
            // With preserveSelection, the current list is stored in the context when going back,
            // so canEnter can put it back into the list on return.
            dialogData.items = itemListModel.getItems();
        }
        return true;
    }
    
    @Override
    public final boolean applyPage() {
        // Nothing to commit here; canGoNext copies the selections into the context.
        return true;
    }
    
    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectDirFiles.Desc");
    }
    
    @Override
    public final boolean canEnter() {
        // Explicitly turn off modified
        modified = false;
        // Button sizes are equalized only on the first entry, using the font render context of the
        // dialog's graphics. The dialog must therefore be set and have graphics available by the
        // first canEnter.
        if (firstLoad) {
            // Set equal button sizes
            GuiUtils.equalizeButtonSizesWithFont(new JButton[]{addButton, excludeButton, regexButton, filesButton, removeButton, modifyButton}, addButton.getFont(), ((Graphics2D)dialogHost.getGraphics()).getFontRenderContext());
            firstLoad = false;
        }
        // If refreshing with previous state
        if (preserveSelection) {
            // Update the previous list of components to the current one
            previousItems.clear();
            // On each entry with preserveSelection, previousItems becomes a snapshot of the
            // component list, taken before any rebuild or filtering.
            previousItems.addAll(dialogData.list);
        }
        
        // Undoes the server id swap made by canGoNext, so the rebuild test below compares against
        // the id of the last build.
        if (maskChanged) {
            // Apply selected flags back
            dialogData.backupSet.serverId = savedMask;
            
        } else {
            // Records the current server id when no swap is pending.
            savedFlags = dialogData.backupSet.serverId;
        }
        boolean loadedRoot = true;
        // Rebuild the tree if the set changed since the last build
        if (savedHost.compareTo(dialogData.backupSet.createdDate) != 0 || savedDir.compareTo(dialogData.backupSet.sourcePath) != 0 || savedRoot.compareTo(dialogData.backupSet.group) != 0 || savedPattern.compareTo(dialogData.backupSet.bonus) != 0 || savedMask != dialogData.backupSet.serverId || savedExtra.compareTo(dialogData.backupSet.subPath) != 0 || 0 >= dialogData.list.size()) {
            // loadedRoot is false when the new root had no children. After a failed first build
            // the model still holds a plain node, so the instanceof test below returns false.
            loadedRoot = rebuildTree();
            savedRootChildren = new ArrayList();
            // If the tree is supported
            if (!(treeModel.getRoot() instanceof DominoServerNode))
                return false;
            
            DominoServerNode root = (DominoServerNode)treeModel.getRoot();
            // Save root children
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                savedRootChildren.add(root.getChildAt(i));
            }
            // Prepare the collection
            if (dialogData.items == null)
                dialogData.items = new ArrayList();
            
            // With preserveSelection, the items in the context are added back to the list that the
            // rebuild just cleared. Otherwise the context items and the list are both emptied.
            if (preserveSelection) {
                for (int i = 0; i < dialogData.items.size(); i++) {
                    itemListModel.addItem((BackupItem)dialogData.items.get(i));
                }
            } else {
                // Blow away any previous selections
                dialogData.items.clear();
                // Clear out the selection list
                itemListModel.clear();
            }
        }
        // Ensure dialog data is in sync with selections
        if (preserveSelection && loadedRoot) {
            // Restores the root's children from the saved copy, then removes every child whose
            // text, cut just after its first colon, matches no component name in previousItems.
            // For example, a child shown as "C: (System)" is compared as "C:".
            DominoServerNode root = (DominoServerNode)treeModel.getRoot();
            if (savedRootChildren == null) {
                savedRootChildren = new ArrayList();
                for (int i = 0; i < root.getChildCount(); i++) {
                    savedRootChildren.add(savedRootChildren.size(), root.getChildAt(i));
                }
            } else {
                while (root.getChildCount() > 0) {
                    root.remove(0);
                }
                // Take from saved list
                for (int i = 0; i < savedRootChildren.size(); i++) {
                    root.insert((TreeItem)savedRootChildren.get(i), 0);
                }
            }
            // Go through root children and remove anything not in the previous items
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                // Get the TreeItem
                TreeItem item = (TreeItem)root.getChildAt(i);
                // Get the name and truncate if needed (after the colon)
                String name = item.getText();
                if (name.indexOf(':') >= 0) {
                    name = name.substring(0, name.indexOf(':') + 1);
                }
                boolean itemExists = false;
                for (int j = 0; j < previousItems.size(); j++) {
                    ComponentRecord comp = (ComponentRecord)previousItems.get(j);
                    if (comp.name.equals(name)) {
                        itemExists = true;
                        break;
                    }
                }
                // Remove if it wasn't found
                if (itemExists == false) {
                    root.remove(i);
                }
            }// Save new list
            // When the root's options list is not empty, it replaces previousItems. canGoNext
            // later copies that list back into the component list.
            if (root.options.list.size() > 0) {
                previousItems.clear();
                previousItems.addAll(root.options.list);
            }
            // The children were removed and inserted directly on the nodes, which fires no model
            // events, so reload tells the tree its structure changed.
            treeModel.reload(root);
            // The list is rebuilt from dialogData.items, which canGoBack filled when the user left
            // the page.
            itemListModel.clear();
            // Build instance list
            for (int i = 0; i < dialogData.items.size(); i++) {
                itemListModel.addItem((BackupItem)dialogData.items.get(i));
            }
        }
        if (dialogHost instanceof WizardDialog) {
            WizardDialog wizardDlg = dialogHost;
            // A follow-up task is queued on the event thread whenever a dialog has been set, so it
            // runs after the page is shown.
            SwingUtilities.invokeLater(new YClosure11(this));
        }
        // False only when a rebuild found no children or the root is not a DominoServerNode. An
        // exception inside rebuildTree still counts as loaded.
        return loadedRoot;
    }
    
    @Override
    public final JComponent getPanel() {
        return this;
    }
    
    @Override
    public final void execute() {
        // Passes on to windowTracker.runPending. Only access$800 enqueues into this queue.
        windowTracker.runPending();
    }
    
    @Override
    public final void initialize(WizardContext dialogData, ExtendedRecord2 instanceRecord) {
        // Save the form data
        this.dialogData = dialogData;
    }
    
    @Override
    public final void setDialog(WizardDialog parentDialog) {
        this.dialogHost = parentDialog;
        // Adds the tree listeners tied to the dialog's glass pane. This has to happen before
        // canEnter and before any handler that shows the glass pane, since they all read
        // dialogHost.
        GuiUtils.addTreeListeners(dirTree, parentDialog.getGlassPane());
    }
    
    @Override
    public final void setApiClient(ApiManager parentApi) {
        this.parentApi = parentApi;
    }
    
    // Gives both button panels the same width
    static void access$100(SelectDirFilesPanel3 panel, AncestorEvent event) {
        // Takes the larger of the two button columns' preferred widths and gives it to the
        // narrower column as its preferred, minimum and current size. Heights are left as they
        // were. With widths 120 and 100, the list column becomes 120 wide. Equal widths change
        // nothing.
        Dimension dirButtonsSize = panel.dirButtonsPanel.getPreferredSize();
        Dimension selectedButtonsSize = panel.selectedButtonsPanel.getPreferredSize();
        if (dirButtonsSize.width > selectedButtonsSize.width) {
            selectedButtonsSize.width = dirButtonsSize.width;
            panel.selectedButtonsPanel.setPreferredSize(selectedButtonsSize);
            panel.selectedButtonsPanel.setMinimumSize(selectedButtonsSize);
            panel.selectedButtonsPanel.setSize(selectedButtonsSize);
            return;
        }
        if (dirButtonsSize.width < selectedButtonsSize.width) {
            dirButtonsSize.width = selectedButtonsSize.width;
            panel.dirButtonsPanel.setPreferredSize(dirButtonsSize);
            panel.dirButtonsPanel.setMinimumSize(dirButtonsSize);
            panel.dirButtonsPanel.setSize(dirButtonsSize);
        }
    }
    
    static void access$200(SelectDirFilesPanel3 panel, TreeSelectionEvent event) {
        // Every change of tree selection recomputes the tree-side buttons from the newly selected
        // node.
        panel.refreshButtons();
    }
    
    // Restores the tree selection when the tree gains focus
    static void access$300(SelectDirFilesPanel3 panel, FocusEvent event) {
        // Acts only when the tree has no selection and the remembered row still exists. That row
        // is selected again, and the checkbox shows includeSubDirs before refreshButtons runs.
        if (panel.dirTree.isSelectionEmpty() && panel.lastRow < panel.dirTree.getRowCount()) {
            panel.dirTree.setSelectionRow(panel.lastRow);
            panel.includeSubDirsCheck.setSelected(panel.includeSubDirs);
            panel.refreshButtons();
        }
    }
    
    // Remembers the tree selection when the tree loses focus
    static void access$400(SelectDirFilesPanel3 panel, FocusEvent event) {
        // With nothing selected, lastRow falls back to 0, the root row.
        if (panel.dirTree.isSelectionEmpty()) {
            panel.lastRow = 0;
            return;
        }
        panel.lastRow = panel.dirTree.getMinSelectionRow();
    }
    
    // Filter typed
    static void access$500(SelectDirFilesPanel3 panel, KeyEvent event) {
        // Runs on each key event of the filter field, so emptying the field restores "*.*"
        // immediately, before the buttons are refreshed.
        if (panel.filterField.getText().trim().length() == 0) {
            panel.filterField.setText("*.*");
        }
        panel.refreshButtons();
    }
    
    // Adds the selected tree node to the list
    static void access$600(SelectDirFilesPanel3 panel, ActionEvent event) {
        // Selection rows are captured before anything changes and handed to a task queued in the
        // finally block. That task is therefore queued on every exit path, including early returns
        // and a refused reentry.
        int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            panel.dialogHost.getGlassPane().setVisible(true);
            BackupItem item = panel.buildSelectedItem();
            panel.dialogHost.getGlassPane().setVisible(false);
            if (item == null || item.componentName == null) {
                return;
            }
            // A path longer than the session maximum is refused with a message before any check
            // against the model.
            if (item.path.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLong2"));
                return;
            }
            // An item the model refuses is dropped without a message here. validateSelection may
            // show its own message when it refuses.
            if (panel.itemListModel.isAllowed(item)) {
                if (!panel.validateSelection(item)) {
                    return;
                }
                // Flags are applied before the item enters the model, then the list is re-sorted.
                // modified is set so canGoNext reapplies flags to the whole list.
                applyFlags(panel.dialogData, item);
                panel.itemListModel.addItem(item);
                panel.itemListModel.sortItems();
                panel.modified = true;
                panel.updateNextState();
            }
            panel.refreshButtons();
        } catch (ReentryException ex) {
            // ignored
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new YClosure10(panel, selectionRows));
        }
    }
    
    // Adds the selected tree node to the list as an exclusion
    static void access$700(SelectDirFilesPanel3 panel, ActionEvent event) {
        int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            BackupItem item = panel.buildSelectedItem();
            if (item == null || item.componentName == null) {
                return;
            }
            // Exclusions are kind 3 with level 0 and flags 0. They skip the path-length check,
            // validateSelection and applyFlags, are not sorted, and do not set modified.
            item.kind = 3;
            item.level = 0;
            item.flags = 0L;
            if (panel.itemListModel.canAdd(item)) {
                panel.itemListModel.addItem(item);
                panel.updateNextState();
            }
            panel.refreshButtons();
        } catch (ReentryException ex) {
            // ignored
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new YClosure9(panel, selectionRows));
        }
    }
    
    // Pops up the select files dialog
    static void access$800(SelectDirFilesPanel3 panel, ActionEvent event) {
        int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            BackupItem item = panel.buildSelectedItem();
            // The picker is opened on the component name joined with the item path, and it shares
            // the item list model and the context.
            ItemPickerDialog2 filesDialog = new ItemPickerDialog2(panel.dialogHost, true, panel.parentApi, item.componentName + item.path, panel.itemListModel, panel.dialogData);
            filesDialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title2", item.componentName + item.path));
            filesDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialogHost, filesDialog));
            // The dialog is enqueued before show and cancelled once show returns, so windowTracker
            // holds it only while it is open.
            panel.windowTracker.enqueue(filesDialog);
            filesDialog.show();
            panel.windowTracker.cancel(filesDialog);
            // Only a result of 1 adds anything; any other result leaves the list untouched.
            if (filesDialog.getResult() == 1) {
                boolean exclude = filesDialog.isAddRequested();
                TimedValue[] files = filesDialog.getSelectedItems();
                ArrayList newItems = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    BackupItem fileItem = new BackupItem();
                    fileItem.type = 20;
                    // Each file path is the selected item's path up to and including its last
                    // backslash, plus the file name, then normalized. For item path \dir\*.* and
                    // file a.txt this gives \dir\a.txt.
                    fileItem.path = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1) + files[i].fileName, false);
                    if (fileItem.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLongPath"));
                        return;
                    }
                    fileItem.componentName = item.componentName;
                    fileItem.level = UserSession.getCurrentUser().level;
                    fileItem.includeSubDirs = false;
                    boolean accepted;
                    // When isAddRequested is true, every file becomes a kind 3 exclusion checked
                    // with canAdd. Otherwise the files are includes checked with isAllowed.
                    if (exclude) {
                        fileItem.kind = 3;
                        accepted = panel.itemListModel.canAdd(fileItem);
                    } else {
                        accepted = panel.itemListModel.isAllowed(fileItem);
                    }
                    // All files are checked before any is added, so a single refusal beeps, warns
                    // with the model's conflictName and returns without changing the list.
                    if (!accepted) {
                        String messageKey = exclude ? "dialogs.newset.SelectDirFiles.CurrSelNoParent"
                                : "dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded";
                        Toolkit.getDefaultToolkit().beep();
                        Dialogs.showMessage(panel.dialogHost, Messages.format(messageKey, panel.itemListModel.conflictName), JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (!panel.validateSelection(fileItem)) {
                        return;
                    }
                    newItems.add(fileItem);
                }
                for (int i = 0; i < newItems.size(); i++) {
                    BackupItem newItem = (BackupItem)newItems.get(i);
                    // applyFlags also runs for exclusions, where it sets their flags to 0. The
                    // list is sorted once after the whole batch.
                    applyFlags(panel.dialogData, newItem);
                    panel.itemListModel.addItem(newItem);
                    panel.modified = true;
                }
                panel.itemListModel.sortItems();
                panel.updateNextState();
            }
        } catch (ReentryException ex) {
            // ignored
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new YClosure8(panel, selectionRows));
        }
    }
    
    // Pops up the regex dialog for the selected tree node
    static void access$900(SelectDirFilesPanel3 panel, ActionEvent event) {
        int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            panel.dialogHost.getGlassPane().setVisible(true);
            BackupItem item = panel.buildSelectedItem();
            panel.dialogHost.getGlassPane().setVisible(false);
            if (item == null || item.componentName == null) {
                return;
            }
            String basePath = item.path;
            // Drops everything after the last backslash, the filter text. A path without a
            // backslash is kept as it is.
            if (basePath.lastIndexOf('\\') >= 0) {
                basePath = basePath.substring(0, basePath.lastIndexOf('\\') + 1);
            }
            // Escape the regex special characters of the path
            StringBuffer buffer = new StringBuffer();
            // Each regex metacharacter, the backslash included, gets a backslash in front, so
            // \dir\ becomes \\dir\\. The dialog receives this escaped prefix, the pattern [^\\]*$
            // that matches the last path segment, and the raw base path.
            String specialChars = ".|*?+(){}[]^$\\";
            for (int i = 0; i < basePath.length(); i++) {
                char charAt = basePath.charAt(i);
                if (specialChars.indexOf(charAt) >= 0) {
                    buffer.append("\\");
                    buffer.append(charAt);
                } else {
                    buffer.append(charAt);
                }
            }
            RegExEditDialog regexDialog = new RegExEditDialog(panel.dialogHost, panel.parentApi, buffer.toString(), "[^\\\\]*$", basePath,
                    "somedata.dat");
            regexDialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", item.componentName));
            regexDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialogHost, regexDialog));
            // This dialog is tracked in the host dialog's own pendingActions queue rather than in
            // windowTracker.
            panel.dialogHost.pendingActions.enqueue(regexDialog);
            regexDialog.setVisible(true);
            panel.dialogHost.pendingActions.cancel(regexDialog);
            // A nonzero result turns the item into kind 4 with level 0, the regex text as its path
            // and the dialog's flags. An entry equal in path, kind, type, component and flags is
            // refused with a message.
            if (regexDialog.getResult() != 0) {
                item.path = regexDialog.regexField.getText();
                item.kind = 4;
                item.level = 0;
                item.flags = regexDialog.getFlags();
                for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                    BackupItem other = panel.itemListModel.getItem(i);
                    if (other.path.equals(item.path) && other.kind == item.kind && item.type == other.type
                            && item.componentName.equals(other.componentName) && item.flags == other.flags) {
                        Dialogs.showMessage(panel,
                                Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
                        return;
                    }
                }
                // The regex item is added without sorting, applyFlags, updateNextState or setting
                // modified. As kind 4, it can never enable next on its own.
                panel.itemListModel.addItem(item);
            }
        } catch (ReentryException ex) {
            // ignored
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new YClosure7(panel, selectionRows));
        }
    }
    
    // Include changed
    static void access$1000(SelectDirFilesPanel3 panel, ActionEvent event) {
        // The checkbox state is kept in includeSubDirs. refreshButtons shows it again while a
        // directory or folder is selected, and buildSelectedItem reads it from the checkbox.
        panel.includeSubDirs = panel.includeSubDirsCheck.isSelected();
        panel.refreshButtons();
    }
    
    // Restores the list selection when the list gains focus
    static void access$1100(SelectDirFilesPanel3 panel, FocusEvent event) {
        // Acts only when nothing in the list is selected. The saved indices are restored, or, when
        // none were saved, the first row is selected and scrolled into view.
        if (panel.selectedList.getSelectedIndex() == -1) {
            if (panel.savedSelection.length == 0) {
                if (panel.selectedList.getVisibleRowCount() > 0) {
                    panel.selectedList.setSelectedIndex(0);
                    panel.selectedList.ensureIndexIsVisible(0);
                }
            } else {
                panel.selectedList.setSelectedIndices(panel.savedSelection);
            }
            panel.updateButtons();
        }
    }
    
    // Remembers the list selection when the list loses focus
    static void access$1200(SelectDirFilesPanel3 panel, FocusEvent event) {
        // Saved on focus loss so access$1100 can restore it. access$1400 empties it after a
        // removal.
        panel.savedSelection = panel.selectedList.getSelectedIndices();
    }
    
    static void access$1300(SelectDirFilesPanel3 panel, ListSelectionEvent event) {
        // Every change of list selection updates remove, modify and the checkbox.
        panel.updateButtons();
    }
    
    // Removes the selected list items, exclusions first
    static void access$1400(SelectDirFilesPanel3 panel, ActionEvent event) {
        try {
            panel.busyIndicator.enter();
            // Indices are read before the selection is cleared, and all items are fetched by index
            // before any removal, so removing one item cannot shift another that is still being
            // looked up.
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            panel.selectedList.clearSelection();
            panel.savedSelection = panel.selectedList.getSelectedIndices();
            ArrayList includedItems = new ArrayList();
            ArrayList excludedItems = new ArrayList();
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem item = panel.itemListModel.getItem(selectedIndices[i]);
                // Items of kind 3 or more, the exclusion and regex kinds this page creates, form
                // the first batch removed; includes are removed after them.
                if (item.kind >= 3) {
                    excludedItems.add(item);
                } else {
                    includedItems.add(item);
                }
            }
            for (int i = 0; i < excludedItems.size(); i++) {
                panel.itemListModel.removeItem((BackupItem)excludedItems.get(i));
            }
            for (int i = 0; i < includedItems.size(); i++) {
                panel.itemListModel.removeItem((BackupItem)includedItems.get(i));
            }
            panel.modified = true;
            panel.updateButtons();
            panel.refreshButtons();
            panel.updateNextState();
        } catch (ReentryException ex) {
            // A refused reentry returns, and the finally block still calls exit.
            return;
        } finally {
            panel.busyIndicator.exit();
        }
    }
    
    // Edits the regular expression of the selected list item
    static void access$1500(SelectDirFilesPanel3 panel, ActionEvent event) {
        // Only the lowest selected item is edited. The regex dialog opens empty, and setFlags
        // loads the item's flags and path into it.
        int selectedIndex = panel.selectedList.getSelectedIndex();
        if (selectedIndex >= 0) {
            panel.dialogHost.getGlassPane().setVisible(true);
            try {
                BackupItem item = panel.itemListModel.getItem(selectedIndex);
                RegExEditDialog regexDialog = new RegExEditDialog(panel.dialogHost, panel.parentApi, "", "[^\\\\]*$", "", "somedata.dat");
                regexDialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
                regexDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialogHost, regexDialog));
                regexDialog.setFlags(item.flags, item.path);
                panel.dialogHost.pendingActions.enqueue(regexDialog);
                regexDialog.setVisible(true);
                panel.dialogHost.pendingActions.cancel(regexDialog);
                if (regexDialog.getResult() != 0) {
                    String text = regexDialog.regexField.getText();
                    long flags = regexDialog.getFlags();
                    for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                        BackupItem other;
                        // The duplicate test skips the row being edited, so saving an unchanged
                        // expression is accepted.
                        if (i != selectedIndex && (other = panel.itemListModel.getItem(i)).path.equals(text) && other.kind == item.kind
                                && item.type == other.type && item.componentName.equals(other.componentName) && flags == other.flags) {
                            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    item.path = text;
                    item.flags = flags;
                    // The item is changed in place, so the model is told that its row changed. The
                    // list is not re-sorted.
                    panel.itemListModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.modified = true;
                }
                return;
            } finally {
                // The glass pane is hidden in finally, so this also happens when the duplicate
                // message returns early.
                panel.dialogHost.getGlassPane().setVisible(false);
            }
        }
    }
}
