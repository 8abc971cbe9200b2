package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.domino.DominoServerNode;
import ds.user.tree.domino.DominoFolderNode;
import ds.user.tree.domino.DominoDirectoryNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TaggedRecord;
import app.userapi.TimedValue;
import app.userapi.UserRecord;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard panel for choosing the folders and files of a backup set. The top
 * half shows the source tree and lets the user pick entries; the bottom half
 * lists the entries already selected and lets the user modify or remove them.
 */
public final class SelectDirFilesPanel3 extends JPanel implements WizardStep, WizardPage {

    /** Guards against re-entrant handling of events fired by programmatic updates. */
    ReentryGuard busyIndicator = new ReentryGuard();

    /** Shared wizard state for the backup set being built. */
    WizardContext dialogState;

    /** Child dialogs opened from this step. */
    PendingActionQueue windowTracker = new PendingActionQueue();

    /** Model of the entries selected so far. */
    SelectionListModel itemListModel = new SelectionListModel(this);

    /** Session user-services client used to access each host's drives. */
    ApiManager apiSession;

    /** Owning dialog. */
    SettingsItemsDialog ownerDialog;

    /** Tree row to restore when the tree regains focus */
    int savedRow = 0;

    /** List selection to restore when the list regains focus */
    int[] savedSelectedIndices = new int[0];

    /**
     * Built by buildTree. Its placeholder empty root is replaced by the root node only when that
     * node has children.
     */
    private DefaultTreeModel treeModel;

    /**
     * Starting value only; buildTree and canEnter overwrite it with backupSet.quota, and
     * validateEntry compares it with the matched record's hostId.
     */
    private long localHostId = -314159265;

    /**
     * Set by the add, exclude, files, regex, remove, modify and failed-files handlers; Close
     * writes the items back to the wizard state only when it is set.
     */
    boolean modified = false;

    /** One-shot flag: size the step's buttons to match once the panel is shown. */
    private boolean needsButtonInit = true;

    private FlatButton addButton;
    private FlatButton closeButton;
    private FlatButton excludeButton;
    private FlatButton failedFilesButton;
    private FlatButton filesButton;
    private FlatButton modifyButton;
    private FlatButton regExButton;
    private FlatButton removeButton;
    private JCheckBox includeSubDirsCheck;
    private JLabel shareListLabel;
    private JLabel selectedItemsLabel;
    private JLabel filterLabel;
    private JPanel treePanel;
    private JPanel listPanel;
    /**
     * access$000 keeps this panel and buttonPanel at the same preferred width.
     */
    JPanel filterPanel;
    private JPanel spacerPanel;
    private JPanel topPanel;
    /**
     * Widened by access$000 when filterPanel is the wider of the two.
     */
    JPanel buttonPanel;
    private JPanel buttonFiller;
    private JPanel bottomPanel;
    private JScrollPane listScrollPane;
    private JSplitPane splitPane;
    /**
     * Shows itemListModel once the one-argument constructor binds it; handlers read its selected
     * indices as model indices.
     */
    JList selectedList;
    private JScrollPane treeScrollPane;
    /**
     * Its text is appended to folder paths by getSelectedEntry; access$600 puts *.* back when it
     * is blanked.
     */
    ShadedTextField filterField;
    /**
     * Single-selection tree whose last selected node getSelectedEntry turns into an entry.
     */
    JTree directoryTree;

    /** {@inheritDoc} */
    @Override
    public final String getTitle() {
        // The title comes from a help-topic constant, not from the message bundle used for the
        // labels.
        return ds.help.HelpTopics.selectItemsForBackupSet;
    }

    /**
     * Builds the widgets and mnemonics only. The tree settings, the list model binding and
     * ownerDialog are set only by the one-argument constructor.
     */
    public SelectDirFilesPanel3() {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Wires the tree and list to their renderers and models. When a dialog is given, busyIndicator
     * is replaced by the dialog's guard, so this panel's enter and exit calls go through that
     * shared object.
     */
    public SelectDirFilesPanel3(SettingsItemsDialog dialog) {
        initComponents();

        ownerDialog = dialog;
        if (ownerDialog != null) {
            busyIndicator = ownerDialog.getWaitCursor();
        }

        directoryTree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel = directoryTree.getSelectionModel();
        directoryTree.getSelectionModel();
        // Single selection makes getLastSelectedPathComponent the one node that getSelectedEntry
        // reads.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        directoryTree.setCellRenderer(new TreeItemRenderer());

        // show handles on the top-level nodes
        directoryTree.setShowsRootHandles(true);

        // Adds and removes on itemListModel are what the bottom list displays.
        selectedList.setModel(itemListModel);
        selectedList.setCellRenderer(new ItemListRenderer());

        // Files stays off until updateTreeButtons finds a directory-category entry. The glass pane
        // installed next is the one that updateTreeButtons, the expansion handlers and the regex
        // handlers show and hide to block input.
        filesButton.setEnabled(false);

        // initialize our glass pane for jtree
        dialog.setGlassPane(new GlassPane());
    }

    /**
     * Returns false when the source fetch reports an error or the root node has no children.
     * Otherwise it returns true, including when an exception was passed to ExceptionHandler.
     * setApiClient forwards the result to the owner dialog's setConfirmed.
     */
    private boolean buildTree() {
        try {
            // fetch the source information once
            if (dialogState.sourceInfo == null) {
                TaggedRecord sourceInfo = new TaggedRecord();
                // The record is keyed by the set's active value before execute fills it.
                sourceInfo.id = dialogState.backupSet.active;

                // Fills the record with the source information; any error it carries is shown next
                // and stops the tree from being built. A failed record is not kept.
                apiSession.execute(sourceInfo, TaggedRecord.KIND_E);

                // show the user the error here if we get one
                if (Dialogs.showError(ownerDialog, sourceInfo) == 1) {
                    // Returning before the assignment below leaves sourceInfo null, so a later
                    // call fetches again.
                    return false;
                }

                // The fetched saved value also becomes the current one, so later use starts from
                // what was fetched.
                sourceInfo.current = sourceInfo.saved;
                dialogState.sourceInfo = sourceInfo;
            }
            // A fresh model on each call. The tree only switches to it once the root node below
            // proves to have children.
            treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

            DominoServerNode rootNode;

            // The root node receives the model, owner dialog, session and wizard state. Its child
            // count decides whether any tree is shown.
            rootNode = new DominoServerNode(treeModel, ownerDialog, apiSession, dialogState);
            if (rootNode.getChildCount() == 0) {
                // No children: the tree keeps its previous model and setApiClient passes false to
                // setConfirmed.
                return false;
            }

            treeModel.setRoot(rootNode);

            directoryTree.setModel(treeModel);

            java.util.Date temp2 = dialogState.backupSet.modifiedDate;
            // Same copy that canEnter makes; validateEntry compares it with a record's hostId.
            localHostId = dialogState.backupSet.quota;


            // select the first row
            directoryTree.setSelectionRow(0);

        } catch (Exception e) {
            // The failure is reported, but control still falls through to return true.
            ds.errmsg.ExceptionHandler.handle(e);
        }
        return true;
    }

    /**
     * Strips the host part from a selected path so the entry stores it apart from componentName. The
     * filter argument is not read.
     */
    private String normalizePath(String path, boolean filter) {
        // remove the host part from a UNC path
        if (path.indexOf("\\\\") == 0) {
            // i counts backslashes and slashLoc is the next index to read. Worked example: for
            // \\srv1\share\dir\*.* the fourth backslash sits at index 12, so slashLoc ends at 13
            // and the result is \dir\*.*, without the host and share.
            int i = 0, slashLoc = 0;
            boolean found = false;

            // find the fourth backslash
            while (!found && i < 4) {
                // slashLoc advances past every character, so after the fourth backslash it points
                // one beyond it; hence the -1 below.
                if (path.charAt(slashLoc++) == '\\') {
                    ++i;
                }

                if (i == 4) {
                    found = true;
                }
            }
            return (path.substring(slashLoc - 1));
        } else {
            // Only quota values -1 and -2 trim a non-UNC path; for example C:\data\*.* becomes
            // \data\*.*. Any other quota returns the path unchanged.
            if (dialogState.backupSet.quota == -1 || dialogState.backupSet.quota == -2) {
                // drop everything before the first backslash
                return (path.substring(path.indexOf('\\')));
            }
        }

        return path;
    }

    /**
     * Builds a new entry from the selected node, the filter field and the checkbox. Returns null
     * when nothing is selected or when the node is of any other type. updateTreeButtons and each
     * tree action handler call it, so each caller works on its own object.
     */
    final BackupItem getSelectedEntry() {
        Object item = directoryTree.getLastSelectedPathComponent();

        if (item == null) {
            return null;
        }

        BackupItem object = new BackupItem();

        // a host node
        if (item instanceof DominoDirectoryNode) {
            DominoDirectoryNode node = (DominoDirectoryNode) item;

            // For this node kind the path is a backslash plus the raw filter text, with no
            // normalizePath call. The node's directoryName becomes componentName.
            object.path = "\\" + filterField.getText();
            object.includeSubDirs = includeSubDirsCheck.isSelected();
            // Both node kinds get category 20, which updateTreeButtons tests to enable the
            // directory-only controls.
            object.category = 20;
            object.level = UserSession.getCurrentUser().level;
            object.componentName = node.directoryName;

        } // or a folder node
        else if (item instanceof DominoFolderNode) {
            DominoFolderNode node = (DominoFolderNode) item;

            String tmp = node.folderName;
            // A blank or whitespace-only filter becomes \*.*. Any other filter text is appended
            // exactly as typed, with no separator added.
            if (filterField.getText().trim().length() == 0) {
                tmp = tmp + "\\*.*";
            } else {
                tmp = tmp + filterField.getText();
            }
            // normalizePath then removes a UNC host and share or, for quota -1 or -2, the part
            // before the first backslash.
            object.path = normalizePath(tmp, false);
            object.includeSubDirs = includeSubDirsCheck.isSelected();
            object.category = 20;
            // The folder's parentPath, not the folder itself, is what validateEntry and
            // applyFilesystemFlags match against record names.
            object.componentName = node.parentPath;
            object.level = UserSession.getCurrentUser().level;

        } else {
            return null;
        }
        return object;
    }

    /**
     * Sets flags for the filesystem of the selected entry.
     *
     * @param state wizard state holding the known volumes
     * @param entry the entry to flag
     */
    private static void applyFilesystemFlags(WizardContext state, BackupItem entry) {

        // exclude and expression entries carry no flags
        if (entry.action >= 3) {
            // Flags already on the entry are cleared, so an exclusion or expression leaves here
            // with zero.
            entry.flags = 0;
            return;
        }

        // retrieve this volume's record
        ComponentRecord driveRoot = null;
        // Linear scan. driveRoot ends as the first matching record, or null when none matches, and
        // null skips the FAT and NTFS checks below.
        for (int i = 0; i < state.list.size(); i++) {
            driveRoot = (ComponentRecord) state.list.get(i);

            // A volume matches on name, ignoring case, and on type.
            if (driveRoot.name.equalsIgnoreCase(entry.componentName) && driveRoot.type == entry.category) {
                break;
            } else {
                // Resetting on each miss makes a full scan with no match end at null rather than
                // at the last record.
                driveRoot = null;
            }
        }

        // Bits of the current user's quota and bonus fields gate the flags below. For example, a
        // quota of 0x48 sets multiPolicy and forceUpgrade but not warnUpgrade.
        UserRecord user = UserSession.getCurrentUser();
        boolean multiPolicy = (user.quota & 8) != 0;
        boolean forceUpgrade = (user.quota & 0x40) != 0;
        boolean warnUpgrade = (user.quota & 4) != 0;
        boolean wholeDriveSecurity = (user.bonus & 4) != 0;

        // With bonus bit 4 set, only the first matching branch applies, tested in the order
        // 0x1000, 0x80, then NetWare.
        if (wholeDriveSecurity) {
            if ((state.backupSet.typeFlags & 0x1000) != 0) {
                // compress, but not on FAT file systems
                if (warnUpgrade) {
                    // A volume whose filesystem name contains FAT, or an entry with no matching
                    // record, gets no 0x4.
                    if (driveRoot != null && driveRoot.fileSystem.indexOf("FAT") < 0) {
                        entry.flags |= 0x4;
                    }
                }
            } else if ((state.backupSet.typeFlags & 0x80) != 0) {
                if (forceUpgrade) {
                    entry.flags |= 0x200;
                }
            } else if (UserUtil.isNetWare(state.backupSet.typeFlags)) {
                // Unlike the two branches above, this one needs no user quota bit.
                entry.flags |= 0x10000;
            }
        }

        // NTFS volumes
        if (driveRoot != null) {
            // Needs an exact NTFS name ignoring case, set status 0, set bit 0x1000 and the user's
            // multiPolicy bit. Bits are only ORed in here, never cleared, for entries with action
            // below 3.
            if (driveRoot.fileSystem.equalsIgnoreCase("NTFS")) {
                if (state.backupSet.status == 0 && (state.backupSet.typeFlags & 0x1000) != 0) {
                    if (multiPolicy) {
                        entry.flags |= 0x20;
                    }
                }
            }
        }
    }

    /**
     * Creates and lays out every widget and attaches listener objects built with this panel.
     * Renderers, the list model and the glass pane are set later by the one-argument constructor.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        splitPane = new javax.swing.JSplitPane();
        topPanel = new javax.swing.JPanel();
        shareListLabel = new javax.swing.JLabel();
        treePanel = new javax.swing.JPanel();
        treeScrollPane = new javax.swing.JScrollPane();
        directoryTree = new javax.swing.JTree();
        filterPanel = new javax.swing.JPanel();
        filterLabel = new javax.swing.JLabel();
        filterField = new widgets.beans.ShadedTextField();
        includeSubDirsCheck = new javax.swing.JCheckBox();
        spacerPanel = new javax.swing.JPanel();
        addButton = new widgets.beans.FlatButton();
        excludeButton = new widgets.beans.FlatButton();
        filesButton = new widgets.beans.FlatButton();
        regExButton = new widgets.beans.FlatButton();
        bottomPanel = new javax.swing.JPanel();
        selectedItemsLabel = new javax.swing.JLabel();
        listPanel = new javax.swing.JPanel();
        listScrollPane = new javax.swing.JScrollPane();
        selectedList = new javax.swing.JList<>();
        buttonPanel = new javax.swing.JPanel();
        removeButton = new widgets.beans.FlatButton();
        buttonFiller = new javax.swing.JPanel();
        closeButton = new widgets.beans.FlatButton();
        modifyButton = new widgets.beans.FlatButton();
        failedFilesButton = new widgets.beans.FlatButton();

        addAncestorListener(new PrimaryAncestorListener(this));

        setLayout(new java.awt.GridBagLayout());

        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // Resize weight 0.7 gives the tree half 70% of any extra height; for example, 100 extra
        // pixels split 70 top and 30 bottom.
        splitPane.setResizeWeight(0.7);
        topPanel.setLayout(new java.awt.GridBagLayout());

        // The label carries the mnemonic for the tree through setLabelFor.
        shareListLabel.setDisplayedMnemonic('d');
        shareListLabel.setLabelFor(directoryTree);
        shareListLabel.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.ShareList"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        topPanel.add(shareListLabel, gridBagConstraints);

        treePanel.setLayout(new java.awt.GridBagLayout());

        // Minimum equals preferred, so the tree view does not shrink below 250 by 150.
        treeScrollPane.setPreferredSize(new java.awt.Dimension(250, 150));
        treeScrollPane.setMinimumSize(new java.awt.Dimension(250, 150));
        // Four tree listeners are registered: expansion, selection, focus and will-expand.
        directoryTree.addTreeExpansionListener(new PrimaryTreeExpansionListener(this));
        directoryTree.addTreeSelectionListener(new PrimaryTreeSelectionListener(this));
        directoryTree.addFocusListener(new PrimaryFocusHandlerA(this));
        directoryTree.addTreeWillExpandListener(new PrimaryTreeWillExpandListener(this));

        treeScrollPane.setViewportView(directoryTree);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        treePanel.add(treeScrollPane, gridBagConstraints);

        filterPanel.setLayout(new java.awt.GridBagLayout());

        filterLabel.setLabelFor(filterField);
        filterLabel.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Filter"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Rows in filterPanel are Add 0, Exclude 1, RegEx 2, spacer 3, Files 4, filter 5 and
        // checkbox 6. The spacer's weighty pushes rows 4 to 6 toward the bottom.
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 3);
        filterPanel.add(filterLabel, gridBagConstraints);

        // Same default that access$600 restores when the field is blanked.
        filterField.setText("*.*");
        filterField.setMinimumSize(new java.awt.Dimension(50, 20));
        filterField.setPreferredSize(new java.awt.Dimension(50, 20));
        filterField.addKeyListener(new PrimaryKeyReleasedHandler(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(4, 3, 4, 0);
        filterPanel.add(filterField, gridBagConstraints);

        includeSubDirsCheck.setMnemonic('i');
        // Starts ticked; updateTreeButtons ticks it again whenever the selection is not a
        // directory entry.
        includeSubDirsCheck.setSelected(true);
        includeSubDirsCheck.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.IncludeSubDirs"));
        includeSubDirsCheck.addActionListener(new PrimaryActionHandlerG(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        filterPanel.add(includeSubDirsCheck, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weighty = 1.0;
        filterPanel.add(spacerPanel, gridBagConstraints);

        addButton.setIcon(ds.pictures.PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(ds.errmsg.Messages.getString("button.add"));
        // Add, Exclude, RegEx, Remove and Modify start disabled until the update methods enable
        // them.
        addButton.setEnabled(false);
        addButton.addActionListener(new PrimaryActionHandlerH(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(addButton, gridBagConstraints);

        excludeButton.setIcon(ds.user.pictures.Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new PrimaryActionHandlerI(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(excludeButton, gridBagConstraints);

        filesButton.setIcon(ds.user.pictures.Icons.filesIcon);
        filesButton.setMnemonic('f');
        filesButton.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Files"));
        filesButton.addActionListener(new PrimaryActionHandlerA(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(filesButton, gridBagConstraints);

        regExButton.setIcon(ds.user.pictures.Icons.regExIcon);
        regExButton.setMnemonic('g');
        regExButton.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.RegEx"));
        regExButton.setEnabled(false);
        regExButton.addActionListener(new PrimaryActionHandlerB(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(regExButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        treePanel.add(filterPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        topPanel.add(treePanel, gridBagConstraints);

        splitPane.setTopComponent(topPanel);

        bottomPanel.setLayout(new java.awt.GridBagLayout());

        selectedItemsLabel.setLabelFor(selectedList);
        selectedItemsLabel.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.SelectedItems"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        bottomPanel.add(selectedItemsLabel, gridBagConstraints);

        listPanel.setLayout(new java.awt.GridBagLayout());

        listScrollPane.setPreferredSize(new java.awt.Dimension(250, 70));
        listScrollPane.setMinimumSize(new java.awt.Dimension(250, 70));
        selectedList.addFocusListener(new PrimaryFocusHandlerB(this));
        selectedList.addListSelectionListener(new PrimarySelectionListener(this));
        listScrollPane.setViewportView(selectedList);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        listPanel.add(listScrollPane, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        removeButton.setIcon(ds.user.pictures.Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(ds.errmsg.Messages.getString("button.remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new PrimaryActionHandlerC(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        buttonPanel.add(removeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(buttonFiller, gridBagConstraints);

        closeButton.setIcon(ds.user.pictures.Icons.closeIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(ds.errmsg.Messages.getString("button.close"));
        closeButton.addActionListener(new PrimaryActionHandlerD(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        buttonPanel.add(closeButton, gridBagConstraints);

        modifyButton.setIcon(ds.user.pictures.Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(ds.errmsg.Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new PrimaryActionHandlerE(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        buttonPanel.add(modifyButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // buttonPanel stretches vertically beside the list, so its filler can push Close and
        // Modify upward.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        listPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bottomPanel.add(listPanel, gridBagConstraints);

        // Reuses the files icon and sits below the list, spanning both columns of bottomPanel.
        failedFilesButton.setIcon(ds.user.pictures.Icons.filesIcon);
        failedFilesButton.setMnemonic('f');
        failedFilesButton.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectDirFiles.FailedFiles"));
        failedFilesButton.addActionListener(new PrimaryActionHandlerF(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bottomPanel.add(failedFilesButton, gridBagConstraints);

        splitPane.setBottomComponent(bottomPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(splitPane, gridBagConstraints);

    }// GEN-END:initComponents

    // UPDATE
    final void updateListButtons() {
        // Remove is enabled for any selection. Modify is enabled only when the lowest selected
        // item has action 4, the expression kind added by the regex handler.
        if (selectedList.getSelectedIndex() >= 0) {
            removeButton.setEnabled(true);
            // getSelectedIndex gives the lowest selected index, so with several rows only that one
            // sets the checkbox.
            BackupItem object = itemListModel.getItem(selectedList.getSelectedIndex());

            // show the entry's sub-directory setting
            includeSubDirsCheck.setSelected(object.includeSubDirs);
            // setSelected on the checkbox above fires no ActionEvent, so updateTreeButtons is not
            // triggered by it.
            modifyButton.setEnabled(object.action == 4);
        } else {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Rebuilds the candidate entry from the current tree selection, filter and checkbox, then sets
     * Add from isAllowed and Exclude from canAdd. It runs on tree selection, filter keys, checkbox
     * clicks, tree focus restore, after each add or exclude and after removals.
     */
    final void updateTreeButtons() {
        // block input while the buttons are updated
        ownerDialog.getGlassPane().setVisible(true);

        BackupItem object = getSelectedEntry();

        // object is null when nothing is selected or the node kind is unsupported; the model
        // receives it as is.
        addButton.setEnabled(itemListModel.isAllowed(object));
        excludeButton.setEnabled(itemListModel.canAdd(object));

        // Both supported node kinds produce category 20, so in practice a non-null entry enables
        // these controls and null disables them.
        boolean isADirectory = (object != null && object.category == 20);	// mark these options as enabled or disabled
        filesButton.setEnabled(isADirectory);
        regExButton.setEnabled(isADirectory);
        includeSubDirsCheck.setEnabled(isADirectory);
        if (!isADirectory) {
            // Resetting to ticked means a later directory selection starts with subfolders
            // included.
            includeSubDirsCheck.setSelected(true);
        }

        filterField.setEnabled(isADirectory);
        filterLabel.setEnabled(isADirectory);
        ownerDialog.getGlassPane().setVisible(false);
    }

    /**
     * Returns false after showing a message when the entry breaks a host rule. Only sets with
     * credit 5 and typeFlags exactly 4194304 are checked; any exception also yields false, with no
     * message.
     */
    private boolean validateEntry(BackupItem object) {
        try {
            ComponentRecord info = null;
            int i;

            // find the record of the host where the drive lives
            for (i = dialogState.list.size() - 1; i >= 0; i--) {
                info = (ComponentRecord) dialogState.list.get(i);

                if (info.name.equals(object.componentName)) {
                    break;
                }

                info = null;
            }

            if (dialogState.backupSet.credit == 5) {
                // 4194304 equals 0x400000, so whenever this test passes, the bit test below holds
                // as well.
                if (dialogState.backupSet.typeFlags == 4194304L) {
                    // A null info makes this read throw, and the catch turns that into false with
                    // no message.
                    if (localHostId != info.hostId) {
                        Dialogs.showMessage(ownerDialog, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CantSelectLocalRmt"));
                        return false;
                    }

                    // entries may not come from two different hosts
                    if ((dialogState.backupSet.typeFlags & 0x400000L) != 0) {
                        // Defaults to the local computer name; only a UNC node above a directory
                        // entry overrides it.
                        String domain = UserSession.computerName;

                        if (object.category == 20)		// dir
                        {
                            // find the host node above the selection
                            TreePath path3 = directoryTree.getSelectionPath();

                            while (path3 != null) {
                                if (path3.getLastPathComponent() instanceof DominoDirectoryNode) {
                                    break;
                                }

                                path3 = path3.getParentPath();
                            }

                            if (path3 != null) {
                                DominoDirectoryNode unc = (DominoDirectoryNode) path3.getLastPathComponent();

                                // a UNC node: take the host name after the leading backslashes
                                if (unc.nodeName.indexOf("\\\\") >= 0) {
                                    // Takes the text between the leading double backslash and the
                                    // next backslash. For example, \\srv1\share gives srv1, which
                                    // becomes \\srv1 below.
                                    int loc = unc.nodeName.indexOf("\\\\");
                                    domain = unc.nodeName.substring(loc + 2, unc.nodeName.indexOf('\\', loc + 2));
                                }
                            }
                        }

                        // Rebuilt in the \\name form so it compares directly with the set's group
                        // value, ignoring case.
                        String hostName = "\\\\" + domain;

                        if (!hostName.equalsIgnoreCase(dialogState.backupSet.group)) {
                            Dialogs.showMessage(ownerDialog, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CantSelectTwoHosts"));
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception refuses the entry silently.
            return false;
        }

        return true;
    }

    //
    // wizard step implementation
    //
    @Override
    public final boolean canGoNext() {
        // check to see if we can move on
        if (itemListModel.getSize() == 0) {
            // An empty selection list blocks moving forward.
            return false;
        }

        // hand the selection back to the wizard state
        dialogState.items = itemListModel.getItems();
        dialogState.backupSet.status = 0;
        return true;
    }

    @Override
    public final boolean canGoBack() {
        // we can always go back
        return true;
    }

    @Override
    public final boolean applyPage() {
        // Nothing is applied here; the items are copied in canGoNext and by Close.
        return true;
    }

    @Override
    public final boolean canEnter() {
        // The button sizes are equalized only the first time the step is entered.
        if (needsButtonInit) {
            ds.util.GuiUtils.equalizeButtonSizes(new JButton[]{addButton, excludeButton, regExButton, filesButton,
                removeButton, closeButton, modifyButton});
            needsButtonInit = false;
        }

        // Refreshed on each entry, so a quota changed on another step is used by validateEntry.
        localHostId = dialogState.backupSet.quota;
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
        // Runs windowTracker's pending work. The handlers enqueue each child dialog before showing
        // it and cancel it once show returns.
        windowTracker.runPending();
    }

    @Override
    public final void initialize(WizardContext state, ExtendedRecord2 host) {
        dialogState = state;

        // Copies the stored entries into the model. The wizard's list is replaced again only by
        // canGoNext or Close.
        for (int i = 0; i < dialogState.items.size(); i++) {
            BackupItem object = (BackupItem) dialogState.items.get(i);

            itemListModel.addItem(object);
        }

        // Bit 2 of the set's bits sets case sensitivity before the first sort, so that sort
        // already follows it.
        itemListModel.setCaseSensitive((dialogState.backupSet.bits & 2L) != 0);
        itemListModel.sortItems();
    }

    /**
     * Kept empty: this panel uses the dialog given to its constructor, not the wizard dialog
     * passed here.
     */
    @Override
    public final void setDialog(ds.util.dialog.WizardDialog dialog) {
    }

    @Override
    public final void setApiClient(ApiManager session2) {
        apiSession = session2;

        // build the entire tree now
        boolean approved = buildTree();
        // A failed build is reported to the owner dialog through setConfirmed(false).
        ownerDialog.setConfirmed(approved);
    }

    // Widen the narrower of the filter panel and the button panel to match the other.
    static void access$000(SelectDirFilesPanel3 panel, AncestorEvent event) {
        // Only widths are matched; each panel keeps its own height. For example, filter 180 and
        // buttons 120 make the buttons 180 wide and repack the window, while equal widths change
        // nothing.
        Dimension filterSize = panel.filterPanel.getPreferredSize();
        Dimension buttonSize = panel.buttonPanel.getPreferredSize();
        if (filterSize.width > buttonSize.width) {
            buttonSize.width = filterSize.width;
            panel.buttonPanel.setPreferredSize(buttonSize);
            panel.buttonPanel.setMinimumSize(buttonSize);
            panel.buttonPanel.setSize(buttonSize);
            // Repacking lets the window grow to the new preferred size; with no window yet the
            // resize simply waits.
            Window window = SwingUtilities.getWindowAncestor(panel);
            if (window != null) {
                window.pack();
            }
            return;
        }
        if (filterSize.width < buttonSize.width) {
            filterSize.width = buttonSize.width;
            panel.filterPanel.setPreferredSize(filterSize);
            panel.filterPanel.setMinimumSize(filterSize);
            panel.filterPanel.setSize(filterSize);
            Window window = SwingUtilities.getWindowAncestor(panel);
            if (window != null) {
                window.pack();
            }
        }
    }

    /**
     * Hides the glass pane that access$500 shows for a tree expansion event.
     */
    static void access$100(SelectDirFilesPanel3 panel, TreeExpansionEvent event) {
        panel.ownerDialog.getGlassPane().setVisible(false);
    }

    /**
     * Any tree selection change refreshes the tree buttons.
     */
    static void access$200(SelectDirFilesPanel3 panel, TreeSelectionEvent event) {
        panel.updateTreeButtons();
    }

    // Restore the saved tree row when the tree gains focus with nothing selected.
    static void access$300(SelectDirFilesPanel3 panel, FocusEvent event) {
        // The row count is checked because rows saved earlier may be gone after collapses.
        if (panel.directoryTree.isSelectionEmpty() && panel.savedRow < panel.directoryTree.getRowCount()) {
            panel.directoryTree.setSelectionRow(panel.savedRow);
            panel.updateTreeButtons();
        }
    }

    /**
     * Saves the lowest selected row, or 0 with no selection, for access$300 to restore when the
     * tree next gains focus.
     */
    static void access$400(SelectDirFilesPanel3 panel, FocusEvent event) {
        if (panel.directoryTree.isSelectionEmpty()) {
            panel.savedRow = 0;
            return;
        }
        panel.savedRow = panel.directoryTree.getMinSelectionRow();
    }

    /**
     * Shows the glass pane for a tree expansion event, blocking input until access$100 hides it.
     */
    static void access$500(SelectDirFilesPanel3 panel, TreeExpansionEvent event) {
        panel.ownerDialog.getGlassPane().setVisible(true);
    }

    // An empty filter falls back to all files.
    static void access$600(SelectDirFilesPanel3 panel, KeyEvent event) {
        // Whitespace-only text also counts as empty, so "   " becomes *.*. It runs on key events,
        // so Add and Exclude follow the filter as it is typed.
        if (panel.filterField.getText().trim().length() == 0) {
            panel.filterField.setText("*.*");
        }
        panel.updateTreeButtons();
    }

    /**
     * A checkbox click changes includeSubDirs on the candidate, so the buttons are rechecked.
     */
    static void access$700(SelectDirFilesPanel3 panel, ActionEvent event) {
        panel.updateTreeButtons();
    }

    // Add the selected tree entry.
    static void access$800(SelectDirFilesPanel3 panel, ActionEvent event) {
        // Captured before any change and handed to the runnable queued in finally, which runs
        // after the current event finishes.
        int[] selectionRows = panel.directoryTree.getSelectionRows();
        try {
            // If enter throws ReentryException, the catch returns, but finally still calls exit
            // and queues the runnable.
            panel.busyIndicator.enter();
            BackupItem object = panel.getSelectedEntry();
            if (object == null) {
                panel.busyIndicator.exit();
                return;
            }
            // A path longer than the session limit shows a message and adds nothing.
            if (object.path.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong1"));
                return;
            }
            // When isAllowed refuses, nothing is added, but the buttons refresh and modified is
            // still set.
            if (panel.itemListModel.isAllowed(object)) {
                if (!panel.validateEntry(object)) {
                    return;
                }
                // Flags are set before the add, so the model receives the finished entry.
                applyFilesystemFlags(panel.dialogState, object);
                panel.itemListModel.addItem(object);
                panel.itemListModel.sortItems();
            }
            panel.updateTreeButtons();
            panel.modified = true;
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new PrimaryRestoreSelectionRunnableE(panel, selectionRows));
        }
    }

    // Exclude the selected tree entry.
    static void access$900(SelectDirFilesPanel3 panel, ActionEvent event) {
        // Same bracket as Add: rows saved, guard entered, and the runnable queued in finally.
        int[] selectionRows = panel.directoryTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            BackupItem object = panel.getSelectedEntry();
            if (object == null) {
                panel.busyIndicator.exit();
                return;
            }
            // Action 3 marks an exclusion; exclusions carry no level or flags.
            object.action = 3;
            // Exclusions keep the path and subfolder setting from getSelectedEntry but drop level
            // and flags.
            object.level = 0;
            object.flags = 0L;
            // Exclusions are checked with canAdd, while Add uses isAllowed.
            if (panel.itemListModel.canAdd(object)) {
                panel.itemListModel.addItem(object);
            }
            panel.updateTreeButtons();
            panel.modified = true;
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new PrimaryRestoreSelectionRunnableD(panel, selectionRows));
        }
    }

    // Pick single files of the selected folder.
    static void access$1000(SelectDirFilesPanel3 panel, ActionEvent event) {
        // Files is enabled only when updateTreeButtons found an entry, and this handler relies on
        // getSelectedEntry returning one.
        int[] selectionRows = panel.directoryTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            BackupItem object = panel.getSelectedEntry();
            // The picker receives componentName plus path as the folder to list, along with the
            // model and wizard state.
            ItemPickerDialog filesDialog = new ItemPickerDialog(panel.ownerDialog, true, panel.apiSession,
                    object.componentName + object.path, panel.itemListModel, panel.dialogState);
            filesDialog.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesInDir",
                    object.componentName + object.path));
            filesDialog.setLocation(GuiUtils.getCenteredLocation(panel.ownerDialog, filesDialog));
            // Tracked by windowTracker only between enqueue and cancel, around show.
            panel.windowTracker.enqueue(filesDialog);
            filesDialog.show();
            panel.windowTracker.cancel(filesDialog);
            // A result of 1 accepts the picked files; any other result changes nothing.
            if (filesDialog.getResult() == 1) {
                // isAdded's result chooses, for every picked file, between an exclusion checked by
                // canAdd and an inclusion checked by isAllowed.
                boolean exclude = filesDialog.isAdded();
                TimedValue[] files = filesDialog.getSelectedItems();
                for (int i = 0; i < files.length; i++) {
                    BackupItem item = new BackupItem();
                    item.category = 20;
                    // The folder part keeps everything up to the last backslash. For example,
                    // \dir\*.* with a.txt gives \dir\a.txt, which then goes through normalizePath.
                    item.path = panel.normalizePath(
                            object.path.substring(0, object.path.lastIndexOf('\\') + 1) + files[i].fileName, false);
                    if (item.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
                        // Returns at the first path that is too long. Files added before it stay
                        // in the model, but the list is not sorted and modified is not set.
                        return;
                    }
                    item.componentName = object.componentName;
                    item.level = UserSession.getCurrentUser().level;
                    // Single files never include subfolders.
                    item.includeSubDirs = false;
                    boolean accepted;
                    if (exclude) {
                        item.action = 3;
                        accepted = panel.itemListModel.canAdd(item);
                    } else {
                        accepted = panel.itemListModel.isAllowed(item);
                    }
                    if (accepted) {
                        if (!panel.validateEntry(item)) {
                            // A validation failure stops the loop the same way, after
                            // validateEntry has shown its message.
                            return;
                        }
                        applyFilesystemFlags(panel.dialogState, item);
                        panel.itemListModel.addItem(item);
                    }
                }
                panel.itemListModel.sortItems();
                panel.modified = true;
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new PrimaryRestoreSelectionRunnableC(panel, selectionRows));
        }
    }

    // Add a regular expression entry below the selected folder.
    static void access$1100(SelectDirFilesPanel3 panel, ActionEvent event) {
        int[] selectionRows = panel.directoryTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            // The glass pane blocks input only while the entry is built.
            panel.ownerDialog.getGlassPane().setVisible(true);
            BackupItem object = panel.getSelectedEntry();
            panel.ownerDialog.getGlassPane().setVisible(false);
            if (object != null && object.componentName != null) {
                String path = object.path;
                // Drops the filter text after the last backslash, leaving the folder path with its
                // trailing backslash.
                if (path.lastIndexOf('\\') >= 0) {
                    // For example, \dir\*.txt becomes \dir\.
                    path = path.substring(0, path.lastIndexOf('\\') + 1);
                }
                // escape regular expression metacharacters of the folder path
                StringBuffer buffer = new StringBuffer();
                // Every listed metacharacter, backslash included, gets a leading backslash. For
                // example, \dir.v2\ becomes \\dir\.v2\\.
                String special = ".|*?+(){}[]^$\\";
                for (int i = 0; i < path.length(); i++) {
                    char ch = path.charAt(i);
                    if (special.indexOf(ch) >= 0) {
                        buffer.append("\\");
                        buffer.append(ch);
                    } else {
                        buffer.append(ch);
                    }
                }
                // The escaped folder goes in together with the pattern [^\\]*$, which matches a
                // final name with no backslash, the raw folder path and a sample file name.
                RegExEditDialog regExDialog = new RegExEditDialog(panel.ownerDialog, panel.apiSession, buffer.toString(),
                        "[^\\\\]*$", path, "somedata.dat");
                regExDialog.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.RegExpFor", object.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.ownerDialog, regExDialog));
                panel.windowTracker.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.windowTracker.cancel(regExDialog);
                // Any non-zero result accepts the expression.
                if (regExDialog.getResult() != 0) {
                    // The entry's path is replaced by the expression text, so category and
                    // componentName come from the tree entry.
                    object.path = regExDialog.regexField.getText();
                    // Action 4 marks an expression entry, the only kind the Modify button edits.
                    object.action = 4;
                    object.level = 0;
                    // Flags come from the dialog, not from applyFilesystemFlags.
                    object.flags = regExDialog.getFlags();
                    // A new expression entry is refused if one with the same path, action, category,
                    // host and flags is already in the list.
                    for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                        BackupItem other = panel.itemListModel.getItem(i);
                        if (other.path.equals(object.path) && other.action == object.action && object.category == other.category
                                && object.componentName.equals(other.componentName) && object.flags == other.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.setspopup.panel.SelectDirFiles.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    panel.itemListModel.addItem(object);
                    panel.modified = true;
                }
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new PrimaryRestoreSelectionRunnableB(panel, selectionRows));
        }
    }

    // Restore the saved list selection when the list gains focus with nothing selected.
    static void access$1200(SelectDirFilesPanel3 panel, FocusEvent event) {
        // -1 means nothing is selected. Focus with an existing selection leaves it untouched.
        if (panel.selectedList.getSelectedIndex() == -1) {
            if (panel.savedSelectedIndices.length == 0) {
                if (panel.selectedList.getVisibleRowCount() > 0) {
                    // With no saved selection the first row is chosen; otherwise the indices saved
                    // by access$1300 come back.
                    panel.selectedList.setSelectedIndex(0);
                    panel.selectedList.ensureIndexIsVisible(0);
                }
            } else {
                panel.selectedList.setSelectedIndices(panel.savedSelectedIndices);
            }
            panel.updateListButtons();
        }
    }

    /**
     * Saves the current selection for access$1200 to restore.
     */
    static void access$1300(SelectDirFilesPanel3 panel, FocusEvent event) {
        panel.savedSelectedIndices = panel.selectedList.getSelectedIndices();
    }

    /**
     * Any list selection change refreshes Remove, Modify and the checkbox.
     */
    static void access$1400(SelectDirFilesPanel3 panel, ListSelectionEvent event) {
        panel.updateListButtons();
    }

    // Remove the selected list entries, exclusions first.
    static void access$1500(SelectDirFilesPanel3 panel, ActionEvent event) {
        try {
            panel.busyIndicator.enter();
            // Items are collected by index before any removal, because removing shifts the indices
            // after it.
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            ArrayList<BackupItem> includes = new ArrayList<>();
            ArrayList<BackupItem> excludes = new ArrayList<>();
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem object = panel.itemListModel.getItem(selectedIndices[i]);
                // Exclusions are removed before includes, per the comment above; the action of each
                // item decides its group.
                if (object.action == 3) {
                    excludes.add(object);
                } else {
                    includes.add(object);
                }
            }
            for (int i = 0; i < excludes.size(); i++) {
                panel.itemListModel.removeItem(excludes.get(i));
            }
            for (int i = 0; i < includes.size(); i++) {
                panel.itemListModel.removeItem(includes.get(i));
            }
            // Both refreshes are needed because removing entries can change what isAllowed and
            // canAdd allow for the tree selection.
            panel.updateListButtons();
            panel.updateTreeButtons();
            panel.modified = true;
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
        }
    }

    /**
     * Close handler. It also runs under the shared guard, so it is refused while another guarded
     * action is running.
     */
    static void access$1600(SelectDirFilesPanel3 panel, ActionEvent event) {
        try {
            panel.busyIndicator.enter();
            // When nothing was modified, the dialog is hidden without touching the wizard's items.
            if (panel.modified) {
                // The owner dialog is initialized before the items are copied into the wizard
                // state.
                panel.ownerDialog.initialize();
                panel.dialogState.items = panel.itemListModel.getItems();
            }
            panel.ownerDialog.setVisible(false);
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
        }
    }

    // Edit the regular expression of the selected list entry.
    static void access$1700(SelectDirFilesPanel3 panel, ActionEvent event) {
        int selectedIndex = panel.selectedList.getSelectedIndex();
        if (selectedIndex >= 0) {
            // Unlike the other editors this handler does not use busyIndicator; the glass pane
            // alone blocks input and is hidden in finally.
            panel.ownerDialog.getGlassPane().setVisible(true);
            try {
                BackupItem object = panel.itemListModel.getItem(selectedIndex);
                // The dialog starts with empty texts; setFlags then loads the entry's flags and
                // path.
                RegExEditDialog regExDialog = new RegExEditDialog(panel.ownerDialog, panel.apiSession, "", "[^\\\\]*$", "",
                        "somedata.dat");
                regExDialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", object.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.ownerDialog, regExDialog));
                regExDialog.setFlags(object.flags, object.path);
                // Tracked in the owner dialog's pendingActions rather than in windowTracker.
                panel.ownerDialog.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.ownerDialog.pendingActions.cancel(regExDialog);
                if (regExDialog.getResult() != 0) {
                    String text = regExDialog.regexField.getText();
                    long flags = regExDialog.getFlags();
                    for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                        BackupItem other;
                        // The edited row itself is skipped, so saving the text unchanged is not
                        // reported as a duplicate.
                        if (i != selectedIndex && (other = panel.itemListModel.getItem(i)).path.equals(text)
                                && other.action == object.action && object.category == other.category
                                && object.componentName.equals(other.componentName) && flags == other.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    object.path = text;
                    object.flags = flags;
                    // The entry is edited in place; notifyChanged redraws just that row and the
                    // list is not re-sorted.
                    panel.itemListModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.modified = true;
                }
                // Returning here still runs finally, which hides the glass pane.
                return;
            } finally {
                panel.ownerDialog.getGlassPane().setVisible(false);
            }
        }
    }

    // Exclude files picked from the list of failed files.
    static void access$1800(SelectDirFilesPanel3 panel, ActionEvent event) {
        // Same bracket as the other tree actions: rows saved, guard entered, and the runnable
        // queued in finally.
        int[] selectionRows = panel.directoryTree.getSelectionRows();
        try {
            panel.busyIndicator.enter();
            ExcludeFilesDialog specialDialog = new ExcludeFilesDialog(panel.ownerDialog, true,
                    panel.apiSession, panel.itemListModel, panel.dialogState);
            specialDialog.setTitle(Messages.getString("dialogs.setspopup.SelectSpecialFiles.Title"));
            specialDialog.setLocation(GuiUtils.getCenteredLocation(panel.ownerDialog, specialDialog));
            panel.windowTracker.enqueue(specialDialog);
            specialDialog.show();
            panel.windowTracker.cancel(specialDialog);
            if (specialDialog.getResult() == 1) {
                // Collects refused entries, one per line, for a single message after the loop.
                String rejected = "";
                BackupItem[] items = specialDialog.getSelectedSpecs();
                for (int i = 0; i < items.length; i++) {
                    BackupItem item = new BackupItem();
                    item.category = 20;
                    // The stored path is normalized, while componentName is derived below from the
                    // unnormalized path.
                    item.path = panel.normalizePath(items[i].path, false);
                    if (item.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
                        return;
                    }
                    // host part: a drive letter or the host of a UNC path
                    String fullPath = items[i].path;
                    String host = "";
                    // A second character of ':' takes the drive prefix; for example, C:\data\x.tmp
                    // gives C:.
                    if (fullPath.charAt(1) == ':') {
                        host = fullPath.substring(0, 2);
                    } else {
                        int first;
                        int second;
                        // Otherwise the text between the first backslash found from index 2 and
                        // the next one is used. For example, \\srv1\share\x gives share; with no
                        // such pair, componentName stays empty.
                        if ((first = fullPath.indexOf('\\', 2)) > 0
                                && (second = fullPath.indexOf('\\', first + 1)) > first) {
                            host = fullPath.substring(first + 1, second);
                        }
                    }
                    item.componentName = host;
                    item.level = 0;
                    // Entries from this dialog are exclusions with subfolders included and level
                    // 0.
                    item.action = 3;
                    item.includeSubDirs = true;
                    if (panel.itemListModel.canAdd(item)) {
                        if (!panel.validateEntry(item)) {
                            return;
                        }
                        applyFilesystemFlags(panel.dialogState, item);
                        panel.itemListModel.addItem(item);
                    } else {
                        // Refused items are listed as componentName plus path.
                        rejected = rejected + "\n" + item.componentName + item.path;
                    }
                }
                // Sorting and modified are applied even when every item was refused.
                panel.itemListModel.sortItems();
                panel.modified = true;
                if (rejected != "") {
                    Dialogs.showMessage(panel,
                            Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesExcluded", rejected));
                }
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyIndicator.exit();
            SwingUtilities.invokeLater(new PrimaryRestoreSelectionRunnableA(panel, selectionRows));
        }
    }
}
