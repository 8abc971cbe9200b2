/*
 * Implements a wizard page, with its button handlers, for choosing what goes into a backup set.
 * The top half is a directory tree loaded through the API connection, and the bottom half is a
 * sorted list of chosen BackupItem entries. getSelectedEntry turns the tree selection into an
 * item, and the Add, Exclude, Files and RegEx handlers pass such items through the list model's
 * canAdd check before adding them. Remove and Modify change entries already in the list. The
 * handlers share the busy guard, the modified flag, the list model and the WizardContext.
 * initialize must run before canEnter, because canEnter reads the set's path and status from the
 * context; canGoNext and the Close handler copy the list back into that context.
 */
package app.user.dialogs.setspopup.panel;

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
import app.user.dialogs.newset.panels.ModifyAppDialog;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import user.tree.selectdir.LocalDirNode;
import app.userapi.ApplicationEntry;
import app.userapi.ApplicationsRequest;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.TimedValue;
import app.userapi.ExtendedRecord;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Enumeration;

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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 *  Standard interface panel for selecting directories
 *  and files for inclusion in a backup set.
 *
 */
public final class SleeperSelectPanel extends JPanel implements WizardStep, WizardPage {

    /**
     * Guards the button handlers against re-entry: enter throws ReentryException while a handler
     * is already running, and each handler catches that and ignores the event. The working
     * constructor replaces this instance with the host's guard.
     */
    ReentryGuard busyHandler = new ReentryGuard();

    /**
     * Returns the help topic constant for this page rather than a displayed text.
     */
    @Override
    public final String getTitle() {
        return HelpTopics.SLEEPER_SELECT_ITEMS;
    }

    //- Data Passed to Object
    /** reference to our dialog data */
    WizardContext dialogData;
    /**
     * Stack of modal dialogs currently shown by this panel. The Files and Applications handlers
     * push their dialog here while it is open, and execute runs the queued actions.
     */
    PendingActionQueue modalStack = new PendingActionQueue();
    //- Utilities & Child Objects
    /** Data model for items in list */
    SelectionListModel itemListModel = new SelectionListModel(this);
    /** reference to api object */
    ds.api.abstractapi.ApiManager apiConnection;
    /**
     * Set by every handler that changes the item list. canEnter resets it, and the Close handler
     * only hands the list back to the host when it is true.
     */
    boolean modified = false;
    /** host dialog */
    SettingsItemsDialog owner;
    //- Tree Data
    DefaultTreeModel treeModel;
    private boolean loaded = false;
    /**
     * ComponentRecords from the most recent tree load. loadTreeItems removes this batch from
     * dialogData.list before it builds and appends the next one, so repeated rebuilds do not pile
     * up duplicates.
     */
    private ArrayList pendingItems = new ArrayList();
    /**
     * Lets canEnter equalize the button sizes only on the first showing, once a host dialog exists
     * to supply graphics for font metrics.
     */
    private boolean firstShow = true;
    private boolean dirty = false;
    /**
     * Set status and path at the last tree rebuild. canEnter compares them with the current set to
     * skip needless rebuilds. The starting -1 causes a rebuild on the first call for any other
     * status.
     */
    private int lastItemType = -1;
    private String lastPath = "";
    /** root node of directory tree */
    LocalDirNode rootNode = null;

    private FlatButton addButton;
    private FlatButton closeButton;
    private FlatButton excludeButton;
    private FlatButton filesButton;
    private FlatButton modifyButton;
    private FlatButton regexButton;
    private FlatButton removeButton;
    private FlatButton applicationsButton;

    /**
     * Serves as both input and display: when an item is added, its includeSubDirs value comes from
     * this box, and when a list entry is selected the box is set from that entry.
     */
    private JCheckBox includeSubDirsBox;

    private JLabel listLabel;
    private JLabel selectedLabel;
    private JLabel filterLabel;
    private JPanel treePanel;
    private JPanel listPanel;
    JPanel filterPanel;
    private JPanel spacerPanel;
    private JPanel topPanel;
    JPanel actionPanel;
    private JPanel bottomPanel;
    private JScrollPane listScroll;
    private JSplitPane splitPane;
    JList itemList;
    private JScrollPane treeScroll;
    private ShadedTextField filterField;
    JTree dirTree;

    /**
     * Default constructor.
     */
    public SleeperSelectPanel() {
        // Builds only the widgets. No list model, renderers or host are attached, so this form
        // does not have the state the handlers rely on.
        buildUi();

        // set button mnemonics
        MnemonicSupport.applyMnemonics(this);
    } // end default constructor

    /**
     * Constructor for actual use.
     *
     * @param api host dialog
     */
    public SleeperSelectPanel(final SettingsItemsDialog api) {
        buildUi();

        // save reference to our host
        this.owner = api;

        // share the host's busy guard
        if (owner != null) {
            // The host and this panel use one guard, so a handler here cannot run while the host
            // is busy, and the reverse.
            this.busyHandler = owner.getWaitCursor();
        } // end if we have a host

        // some fancy tracking lines for tree
        this.dirTree.putClientProperty("JTree.lineStyle", "Angled");

        // now we can set the list & tree renderers
        this.dirTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Tree selection is limited to one node, so getLastSelectedPathComponent gives the single
        // node that getSelectedEntry reads.
        this.dirTree.setCellRenderer(new TreeItemRenderer());
        this.dirTree.setShowsRootHandles(true);

        // The list shows the panel's own model; every add, remove and sort below goes through
        // itemListModel, and the JList only reflects it.
        this.itemList.setModel(this.itemListModel);
        this.itemList.setCellRenderer(new ItemListRenderer());
        this.filesButton.setEnabled(false);  // don't allow file select unless tree has file obj

        // save the set settings and report the result to the host
        owner.setConfirmed(submitSettings());
    } // end working constructor

    /**
     * Saves the set settings on the server; true on success.
     */
    private boolean submitSettings() {
        // Copies five fields of the host's backup set into an ExtendedRecord and runs it as a save
        // action through the host's API object. The return value goes to the host through
        // setConfirmed in the constructor.
        try {
            final ExtendedRecord request = new ExtendedRecord();
            request.createdAt = owner.item.backupSet.status;
            request.name = owner.item.backupSet.label;
            request.detail = owner.item.backupSet.hostName;
            request.title = owner.item.backupSet.title;
            request.code = owner.item.backupSet.instanceName;
            owner.api.execute(request, ExtendedRecord.ACTION_SAVE);

            // showError receives the executed request and returns 0 when it found no error to
            // report; that is the only success path.
            if (Dialogs.showError(SleeperSelectPanel.this, request) == 0) {
                return true;
            } // did it save ok?
            return false;
        } catch (final Exception e2) {
            // A failure during the request is passed to the common exception handler and reported
            // as not saved.
            ExceptionHandler.handle(e2);
            return false;
        } // end try/catch
    } // end submitSettings

    /** Builds an item from the node selected in the dir tree */
    final BackupItem getSelectedEntry() {
        Object os;

        // Result is null when nothing is selected, when the node is not a LocalDirNode, or when
        // its path is blank.
        if ((os = this.dirTree.getLastSelectedPathComponent()) == null) {
            return null; // no selected item
        } // end if any tree item is selected
        if (os instanceof LocalDirNode) {
            final LocalDirNode n = (LocalDirNode)os;

            final BackupItem i = new BackupItem();
            i.directory = n.getDirPath();
            if (i.directory == null || i.directory.trim().length() == 0) {
                return null;
            }
            // Adding a trailing backslash guarantees that the indexOf calls below find one. For
            // example, "HOST" becomes "HOST\", which gives directory "HOST" and spec "\".
            if (!i.directory.endsWith("\\")) {
                i.directory += "\\";
            } // end if we didn't get a trailing backslash
            // The path is split at its first backslash. For example, "HOST\Docs" becomes
            // "HOST\Docs\", so fileSpec is "\Docs\" and directory is "HOST". The order matters,
            // because directory is cut only after fileSpec has been taken from it.
            i.fileSpec = i.directory.substring(i.directory.indexOf('\\')); // path from first backslash
            i.directory = i.directory.substring(0, i.directory.indexOf('\\')); // trim to host
            i.includeSubDirs = this.includeSubDirsBox.isSelected();
            // Item kind follows the set status: status 9 gives kind 16, and any other status gives
            // kind 0. The Files handler later applies the same rule to each file it adds.
            if (this.dialogData.backupSet.status == 9) {
                i.kind = 16;
            } else {
                i.kind = 0;
            } // end if sleeper set
            i.ownerId = UserSession.userId;
            // The filter text is appended unchanged, so with the default filter the example above
            // ends as "\Docs\*.*". An empty filter leaves just the directory spec.
            i.fileSpec += this.filterField.getText(); // append filter
            return i;
        } // end if directory node

        // Tree nodes of any other class cannot become list entries.
        return null; // cannot use this item
    } // end getSelectedEntry

    /**
     * Creates and lays out every widget with GridBagLayout and connects each widget to its
     * listener. Both constructors call this first, so every later step can assume the components
     * exist.
     */
    private void buildUi() {
        java.awt.GridBagConstraints gridBagConstraints;

        splitPane = new JSplitPane();
        topPanel = new JPanel();
        listLabel = new JLabel();
        treePanel = new JPanel();
        treeScroll = new JScrollPane();
        dirTree = new JTree();
        filterPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new ShadedTextField();
        includeSubDirsBox = new JCheckBox();
        spacerPanel = new JPanel();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        filesButton = new FlatButton();
        regexButton = new FlatButton();
        bottomPanel = new JPanel();
        selectedLabel = new JLabel();
        listPanel = new JPanel();
        listScroll = new JScrollPane();
        itemList = new JList();
        actionPanel = new JPanel();
        removeButton = new FlatButton();
        modifyButton = new FlatButton();
        applicationsButton = new FlatButton();
        closeButton = new FlatButton();

        setLayout(new java.awt.GridBagLayout());

        // Ancestor events on the panel trigger the width matching in access$000, which runs once
        // the panel sits in a window that can be packed.
        addAncestorListener(new JClosure(this));
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.7 gives the tree half 70 percent of any extra height when the dialog is
        // resized, and the item list 30 percent.
        splitPane.setResizeWeight(0.7);

        topPanel.setLayout(new java.awt.GridBagLayout());

        listLabel.setDisplayedMnemonic('s');
        listLabel.setLabelFor(dirTree);
        listLabel.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.SharesDirList"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        topPanel.add(listLabel, gridBagConstraints);

        treePanel.setLayout(new java.awt.GridBagLayout());

        treeScroll.setMinimumSize(new java.awt.Dimension(250, 150));
        treeScroll.setPreferredSize(new java.awt.Dimension(250, 150));

        dirTree.addFocusListener(new JClosure12(this));
        // Each tree selection refreshes the buttons with a non-null event. updateButtons treats a
        // non-null event as a new selection when it decides whether to clear the subdirectory box.
        dirTree.addTreeSelectionListener(new JClosure14(this));

        treeScroll.setViewportView(dirTree);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        treePanel.add(treeScroll, gridBagConstraints);

        filterPanel.setLayout(new java.awt.GridBagLayout());

        filterLabel.setDisplayedMnemonic('i');
        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.Filter"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(4, 3, 4, 3);
        filterPanel.add(filterLabel, gridBagConstraints);

        // The default filter takes in every file name, so a plain Add produces a spec that ends in
        // "*.*".
        filterField.setText("*.*");
        filterField.setMinimumSize(new java.awt.Dimension(50, 20));
        filterField.setPreferredSize(new java.awt.Dimension(50, 20));
        // Each caret move in the filter field refreshes the tree buttons with a null event, so
        // typing never counts as a new selection.
        filterField.addCaretListener(new JClosure15(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(4, 3, 4, 0);
        filterPanel.add(filterField, gridBagConstraints);

        includeSubDirsBox.setMnemonic('d');
        // Subdirectories are included by default. updateButtons can force this box on or off
        // depending on the selected node.
        includeSubDirsBox.setSelected(true);
        includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.IncludeSubDirs"));
        includeSubDirsBox.addActionListener(new JClosure16(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        filterPanel.add(includeSubDirsBox, gridBagConstraints);

        // The spacer in row 3 takes all spare vertical weight. This keeps Add, Exclude and RegEx
        // (rows 0 to 2) at the top and Files, the filter row and the checkbox (rows 4 to 6) at the
        // bottom.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weighty = 1.0;
        filterPanel.add(spacerPanel, gridBagConstraints);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        // Add, Exclude and RegEx stay disabled until a tree selection passes updateButtons'
        // checks.
        addButton.setEnabled(false);
        addButton.addActionListener(new JClosure17(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(addButton, gridBagConstraints);

        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new JClosure18(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(excludeButton, gridBagConstraints);

        filesButton.setIcon(Icons.filesIcon);
        filesButton.setMnemonic('f');
        filesButton.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.Files"));
        filesButton.addActionListener(new JClosure19(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(filesButton, gridBagConstraints);

        regexButton.setIcon(Icons.regexIcon);
        regexButton.setMnemonic('g');
        regexButton.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.RegEx"));
        regexButton.setEnabled(false);
        regexButton.addActionListener(new JClosure20(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(regexButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        treePanel.add(filterPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        topPanel.add(treePanel, gridBagConstraints);

        splitPane.setTopComponent(topPanel);

        bottomPanel.setLayout(new java.awt.GridBagLayout());

        selectedLabel.setDisplayedMnemonic('m');
        selectedLabel.setLabelFor(itemList);
        selectedLabel.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.SelectedItems"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        bottomPanel.add(selectedLabel, gridBagConstraints);

        listPanel.setLayout(new java.awt.GridBagLayout());

        listScroll.setMinimumSize(new java.awt.Dimension(250, 70));
        listScroll.setPreferredSize(new java.awt.Dimension(250, 70));

        itemList.addFocusListener(new JClosure2(this));
        // List selection changes go through access$1000 to updateListButtons, which turns Remove
        // and Modify on and off.
        itemList.addListSelectionListener(new JClosure3(this));

        listScroll.setViewportView(itemList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        listPanel.add(listScroll, gridBagConstraints);

        actionPanel.setLayout(new java.awt.GridBagLayout());

        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        // Remove and Modify need a list selection, so they start disabled.
        removeButton.setEnabled(false);
        removeButton.addActionListener(new JClosure4(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        actionPanel.add(removeButton, gridBagConstraints);

        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new JClosure5(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        actionPanel.add(modifyButton, gridBagConstraints);

        applicationsButton.setIcon(Icons.filesIcon);
        applicationsButton.setMnemonic('m');
        applicationsButton.setText(Messages.getString("button.applications"));
        applicationsButton.addActionListener(new JClosure6(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        actionPanel.add(applicationsButton, gridBagConstraints);

        closeButton.setIcon(ds.user.pictures.Icons.closeIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new JClosure7(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The close button has the only vertical weight in the action column and is anchored
        // north, so the spare space collects below the buttons.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        actionPanel.add(closeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        listPanel.add(actionPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bottomPanel.add(listPanel, gridBagConstraints);

        splitPane.setBottomComponent(bottomPanel);

        // The split pane fills the whole panel and is the panel's only direct child.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(splitPane, gridBagConstraints);
    }

    /** Updates the list buttons from the list selection */
    final void updateListButtons() {
        // Reads only the first selected index, even when several rows are selected for removal.
        if (itemList.getSelectedIndex() >= 0) {
            removeButton.setEnabled(true);
            final BackupItem i = itemListModel.getItem(itemList.getSelectedIndex());
            includeSubDirsBox.setSelected(i.includeSubDirs);
            // Only action 4 (regex) items can be modified. The checkbox mirrors the selected item's
            // subdirectory setting.
            this.modifyButton.setEnabled(i.action == 4);
        } else {
            removeButton.setEnabled(false);
            this.modifyButton.setEnabled(false);
        } // end if nothing selected on right
    } // end updateListButtons

    /** updates button status based on what is selected in the tree */
    private void updateButtons(final javax.swing.event.TreeSelectionEvent e) {
        // The glass pane covers the host while the selection is converted, because
        // getSelectedEntry reads the tree node's path.
        this.owner.getGlassPane().setVisible(true);

        final BackupItem i = getSelectedEntry();
        // Add and Exclude are enabled together, and both depend on the list model accepting the
        // current entry.
        this.addButton.setEnabled(this.itemListModel.canAdd(i));
        this.excludeButton.setEnabled(this.itemListModel.canAdd(i));

        // Files and RegEx work only for directory entries of kind 0 or 16. For anything else the
        // subdirectory box is forced on.
        boolean kind = i != null && (i.kind == 0 || i.kind == 16);
        this.filesButton.setEnabled(kind);
        this.regexButton.setEnabled(kind);

        if (!kind) {
            this.includeSubDirsBox.setSelected(true); // force include if not a share
        }
        // The subdirectory box and the filter are further disabled for a kind 16 entry whose host
        // part is "SystemInfo".
        kind = kind && (i.kind != 16 || !"SystemInfo".equals(i.directory));

        this.includeSubDirsBox.setEnabled(kind);

        // For kind 16, a real tree selection (non-null event) or a "SystemInfo" entry clears the
        // box. Caret and checkbox events pass null, so they leave the user's choice alone for
        // other kind 16 entries.
        if (i != null && i.kind == 16 && (e != null || "SystemInfo".equals(i.directory))) { // we just got here by selecting an object
            this.includeSubDirsBox.setSelected(false);
        } // end if we need to force includeSubDirs

        this.filterField.setEnabled(kind);
        this.filterLabel.setEnabled(kind);
        this.owner.getGlassPane().setVisible(false);
    } // end updateButtons

    /**
     * Called by dialog box to check if we can go forward
     * panels may perform any processing needed before
     * getting next panel.
     */
    @Override
    public final boolean canGoNext() {
        // An empty list keeps the wizard on this page and tells the user to choose something
        // first.
        if (itemListModel.getSize() == 0) {
            Dialogs.showMessage(owner, Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.PleaseSelect"));
            return false;
        } // anything selected in list?
        // On success the page's list is copied into the wizard context, which is where later pages
        // read the items from.
        dialogData.items = this.itemListModel.getItems(); // accept data
        return true;
    } // end canGoNext

    /**
     * Called by dialog box to check if we can go backward.
     */
    @Override
    public final boolean canGoBack() {
        // Going back is never blocked, and nothing is saved when leaving backward.
        return true;
    } // end canGoBack

    /** Always accepts the page. */
    @Override
    public final boolean applyPage() {
        // No validation happens here. canGoNext is where the item list is checked and stored.
        return true;
    } // end applyPage

    /** Adds a component record for every top-level tree node to the set's list */
    private void loadTreeItems() {
        // Needs rootNode and dialogData to be set, so it is only called from canEnter right after
        // the tree has been rebuilt.
        dialogData.list.removeAll(pendingItems);
        pendingItems.clear();
        final Enumeration e = rootNode.children();
        while (e.hasMoreElements()) {
            final LocalDirNode n = (LocalDirNode)e.nextElement();
            ComponentRecord c = new ComponentRecord();
            // For status 9, a child named "LIB\X" gives path "LIB". A name with no backslash, or
            // one that starts with a backslash, is kept whole, because the trim only happens when
            // the index is greater than 0.
            if (dialogData.backupSet.status == 9) {
                c.path = n.getText();
                final int i;
                if ((i = n.getText().indexOf('\\')) > 0) {
                    c.path = c.path.substring(0, i); // trim to first backslash
                } // end if we have a slash specifier to trim to
                c.flags = 16;
            } else {
                // For other sets only the first two characters are kept, for example "C:\Data"
                // gives "C:". The names of these children are therefore expected to be at least
                // two characters long.
                c.path = n.getText().substring(0, 2);
                c.flags = 0;
            } // end if sleeper set
            // Apart from path and flags, each record gets the same fixed starting values: block
            // size 1024, zero offsets and times, and the placeholder label "???".
            c.blockSize = 1024;
            c.lowOffset = 0;
            c.lastSeen = 0;
            c.highOffset = 0;
            c.lastCheck = 0;
            c.status = 0;
            c.label = "???";
            c.description = "";
            pendingItems.add(c);
        } // end while we have all second-level tree nodes
        // The previous batch is removed from dialogData.list before the current batch is appended.
        // pendingItems holds the current batch.
        dialogData.list.addAll(pendingItems);
    } // end loadTreeItems

    /**
     * Called by dialog box before the page is shown.
     * Rebuilds the directory tree when the set has changed.
     */
    @Override
    public final boolean canEnter() {
        // The modified flag starts over each time the page is entered. The tree is rebuilt further
        // down only when the set's path or status has changed since the last rebuild, so returning
        // to the page keeps the tree's expansion state.
        this.modified = false;
        if (this.firstShow) {
            // equalize button sizes
            javax.swing.JButton[] array = {this.addButton, this.excludeButton, this.filesButton, this.removeButton};
            // Matches the widths of the four main buttons using the Add button's font and the
            // host's font render context. This needs the host to be displayable, which is why it
            // is done here and not in the constructor.
            GuiUtils.equalizeButtonSizesWithFont(array, this.addButton.getFont(), ((java.awt.Graphics2D)this.owner.getGraphics()).getFontRenderContext());
            this.firstShow = false; // and don't reset!
        } // end if first time showing
        // see if we really need to wipe what we had
        if (!lastPath.equals(dialogData.backupSet.path) || lastItemType != dialogData.backupSet.status) {
            // Status 9 switches the labels to the item and object texts and moves the Files
            // mnemonic to 'o'. The else branch restores the share and directory texts, because one
            // panel may be entered for both kinds of set.
            if (dialogData.backupSet.status == 9) {
                this.listLabel.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.ItemsList"));
                this.includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.IndividualObj"));
                this.filesButton.setMnemonic('o');
                this.filesButton.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.objects"));
            } else {
                this.listLabel.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.SharesDirList"));
                this.includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.IncludeSubDirs"));
                this.filesButton.setMnemonic('f');
                this.filesButton.setText(Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.Files"));
            } // end if sleeper set

            // The Applications button is only enabled for status 9 sets.
            this.applicationsButton.setEnabled(this.dialogData.backupSet.status == 9);

            // A new root node is made for the current host, and a fresh tree model replaces the
            // old one. This drops every node loaded for the previous set.
            rootNode = new LocalDirNode(apiConnection, 2, Messages.format("dialogs.setspopup.panel.SleeperSelectItems.SleeperOn", dialogData.backupSet.hostName), "");
            treeModel = new DefaultTreeModel(rootNode);
            dirTree.setModel(treeModel);
            // Expanding row 0 shows the root's children straight away, which loadTreeItems then
            // reads.
            dirTree.expandRow(0);
            // The path and status are saved before the load, so the next canEnter can see that
            // nothing has changed.
            lastPath = dialogData.backupSet.path;
            lastItemType = dialogData.backupSet.status;
            this.loadTreeItems();
        } // end if we really are replacing the dir list
        return true;
    } // end canEnter

    /**
     * Returns the description for the panel.
     */
    @Override
    public final String getPageDescription() {
        // Gives the wizard the page description text from the message bundle.
        return Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.Desc");
    } // end getPageDescription

    /** Returns the panel component */
    @Override
    public final JComponent getPanel() {
        // The panel is its own page component.
        return this;
    } // end getPanel

    /**
     * Execute after page activation if must be performed
     * after page gets to front.
     */
    @Override
    public final void execute() {
        // Runs the actions queued on modalStack once the page is in front.
        modalStack.runPending();
    } // end execute

    /** Populates list */
    @Override
    public final void initialize(final WizardContext context, final ExtendedRecord2 k) {
        // Must happen before canEnter and the handlers, since all of them read the set and the
        // lists from this context. The ExtendedRecord2 argument is ignored.
        this.dialogData = context;

        // enter all flat items into shown list (and leave tree alone)
        for (int i = 0; i < this.dialogData.items.size(); i++) {
            final BackupItem j = (BackupItem)this.dialogData.items.get(i);
            // Each saved item is added as a flat list entry. The tree is not expanded or marked to
            // match it.
            this.itemListModel.addItem(j); // nothing recursive here!
        } // end for
        // One sort after the loop puts the entries in model order instead of sorting on every
        // insert.
        this.itemListModel.sortItems();
    } // end initialize

    /**
     * The wizard dialog reference is not kept.
     */
    @Override
    public final void setDialog(final WizardDialog wz) {
        // not used
    } // end setDialog

    /**
     * Sets the API connection.
     */
    @Override
    public final void setApiClient(final ds.api.abstractapi.ApiManager api) {
        // The tree nodes created in canEnter and the Files, RegEx and Applications handlers all
        // use this connection, so it has to be set before the page is entered.
        this.apiConnection = api;
    } // end setApiClient

    /** Gives the filter panel and the action panel the same width, then repacks the window */
    static void access$000(final SleeperSelectPanel panel, final AncestorEvent event) {
        // Gives the narrower of the filter column and the action column the preferred width of the
        // wider one. For example, with 180 and 120, the action panel becomes 180 wide and the
        // window is packed again. Equal widths change nothing.
        final Dimension filterSize = panel.filterPanel.getPreferredSize();
        final Dimension actionSize = panel.actionPanel.getPreferredSize();
        // The returned Dimension objects are changed and then set back, so only the width changes
        // and the height is kept.
        if (filterSize.width > actionSize.width) {
            actionSize.width = filterSize.width;
            panel.actionPanel.setPreferredSize(actionSize);
            panel.actionPanel.setMinimumSize(actionSize);
            panel.actionPanel.setSize(actionSize);
            final Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
            return;
        }
        // The mirror case: the filter panel is widened to the action panel's width. Packing is
        // skipped when the panel has no window ancestor yet.
        if (filterSize.width < actionSize.width) {
            filterSize.width = actionSize.width;
            panel.filterPanel.setPreferredSize(filterSize);
            panel.filterPanel.setMinimumSize(filterSize);
            panel.filterPanel.setSize(filterSize);
            final Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
        }
    } // end access$000

    /**
     * Focus events on the tree are received and ignored.
     */
    static void access$100(final SleeperSelectPanel panel, final FocusEvent event) {
    }

    /**
     * Tree selection: refreshes the buttons with the event, which counts as a new selection.
     */
    static void access$200(final SleeperSelectPanel panel, final TreeSelectionEvent event) {
        panel.updateButtons(event);
    }

    /**
     * Caret movement in the filter field: refreshes the buttons with a null event.
     */
    static void access$300(final SleeperSelectPanel panel, final CaretEvent event) {
        panel.updateButtons(null);
    }

    /**
     * Action event that refreshes the tree buttons with a null event, so the subdirectory box is
     * re-checked without being reset.
     */
    static void access$400(final SleeperSelectPanel panel, final ActionEvent event) {
        panel.updateButtons(null);
    }

    /** "Add" button: adds the selected tree entry to the item list */
    static void access$500(final SleeperSelectPanel panel, final ActionEvent event) {
        // The selected rows are taken before anything runs, so that the deferred task in finally
        // can get back the tree selection that the dialog work may have moved.
        final int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            // A second click while a handler is running throws here. The event is then dropped by
            // the catch, but finally still runs.
            panel.busyHandler.enter();
            // The glass pane is shown only while the selection is converted, and hidden again
            // before any message or return.
            panel.owner.getGlassPane().setVisible(true);
            final BackupItem item = panel.getSelectedEntry();
            panel.owner.getGlassPane().setVisible(false);
            if (item == null || item.directory == null) {
                return;
            }
            // The spec length, for example "\Docs\*.*" as 9 characters, is compared with the
            // session limit. A longer path is refused with a message and nothing is added.
            if (item.fileSpec.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.TooLongPath"));
                return;
            }
            // The list model can refuse the item, for example when it clashes with an existing
            // entry, and then nothing changes. Accepted items are sorted in right away.
            if (panel.itemListModel.canAdd(item)) {
                panel.itemListModel.addItem(item);
                panel.itemListModel.sortItems();
                panel.modified = true;
            }
            // Refreshing afterwards disables Add when the model would now refuse the same
            // selection.
            panel.updateButtons(null);
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
            // restore the tree selection afterwards
            SwingUtilities.invokeLater(new JClosure13(panel, selectionRows));
        }
    } // end access$500

    /** "Exclude" button: adds an exclusion for the selected tree entry */
    static void access$600(final SleeperSelectPanel panel, final ActionEvent event) {
        // Same flow as Add: capture the tree rows, take the guard, convert the selection, and
        // restore the rows later.
        final int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyHandler.enter();
            final BackupItem item;
            if ((item = panel.getSelectedEntry()) == null || item.directory == null) {
                return;
            }
            final int lastSlash;
            // The exclusion covers the whole directory: "\Dir\*.txt" becomes "\Dir\*.*" with
            // action 3. A spec whose only backslash is at position 0 becomes "\*.*" in the same
            // way.
            if ((lastSlash = item.fileSpec.lastIndexOf('\\')) >= 0) {
                item.fileSpec = item.fileSpec.substring(0, lastSlash + 1) + "*.*";
                item.action = 3;
            }
            // Exclusions carry owner 0 and no regex flags, so they are unlike the owned entries
            // that Add creates.
            item.ownerId = 0;
            item.regexFlags = 0L;
            // The exclusion goes through the same canAdd check but is not sorted in afterwards,
            // unlike Add.
            if (panel.itemListModel.canAdd(item)) {
                panel.itemListModel.addItem(item);
                panel.modified = true;
            }
            panel.updateButtons(null);
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
            SwingUtilities.invokeLater(new JClosure11(panel, selectionRows));
        }
    } // end access$600

    /** "Files" button: lets the user pick single files of the selected directory */
    static void access$700(final SleeperSelectPanel panel, final ActionEvent event) {
        // Lets the user pick individual files in the selected directory and adds one entry for
        // each file.
        final int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyHandler.enter();
            final BackupItem item;
            // Only kind 0 and 16 entries may list files, matching the rule that enables this
            // button in updateButtons.
            if ((item = panel.getSelectedEntry()).kind != 0 && item.kind != 16) {
                return;
            }
            // The picker is given the full path (directory plus spec, for example
            // "HOST\Docs\*.*"), the list model and the wizard context.
            final ItemPickerDialog dialog = new ItemPickerDialog(panel.owner, true, panel.apiConnection,
                    item.directory + item.fileSpec, panel.itemListModel, panel.dialogData);
            dialog.setTitle(Messages.format("dialogs.setspopup.panel.SleeperSelectItems.FilesInDir",
                    item.directory + item.fileSpec));
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
            // The dialog sits on the pending-action stack while it is shown, so execute can run
            // queued actions against it. It is popped once show() returns.
            panel.modalStack.enqueue(dialog);
            dialog.show();
            panel.modalStack.cancel(dialog);
            // Only result 1 leads to any change. Any other result leaves the list as it was.
            if (dialog.getResult() == 1) {
                final TimedValue[] files = dialog.getSelectedItems();
                final ArrayList newItems = new ArrayList();
                // Pass one builds and checks every chosen file. If any file is too long or refused
                // by canAdd, the handler returns before pass two, so none of the selection is
                // added.
                for (int i = 0; i < files.length; i++) {
                    final BackupItem fileItem = new BackupItem();
                    if (panel.dialogData.backupSet.status == 9) {
                        fileItem.kind = 16;
                    } else {
                        fileItem.kind = 0;
                    }
                    fileItem.includeSubDirs = false;
                    // The file name replaces everything after the last backslash of the spec. For
                    // example, "\Docs\*.*" with the file "a.txt" gives "\Docs\a.txt".
                    // Subdirectories are off for single files.
                    fileItem.fileSpec = item.fileSpec.substring(0, item.fileSpec.lastIndexOf('\\') + 1) + files[i].title;
                    // Each built spec is checked against the session path length limit, the same
                    // one Add uses.
                    if (fileItem.fileSpec.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel,
                                Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.CantAddFile"));
                        return;
                    }
                    fileItem.directory = item.directory;
                    fileItem.ownerId = UserSession.userId;
                    // On a refusal the user hears a beep and sees a warning naming the conflicting
                    // entry, which the model exposes as conflictName.
                    if (!panel.itemListModel.canAdd(fileItem)) {
                        Toolkit.getDefaultToolkit().beep();
                        Dialogs.showMessage(panel.owner,
                                Messages.format("dialogs.setspopup.panel.SleeperSelectItems.AlreadyIncluded",
                                panel.itemListModel.conflictName), 2);
                        return;
                    }
                    newItems.add(fileItem);
                }
                // Pass two adds the checked files and sorts once at the end.
                for (int i = 0; i < newItems.size(); i++) {
                    final BackupItem fileItem = (BackupItem) newItems.get(i);
                    panel.itemListModel.addItem(fileItem);
                    panel.modified = true;
                }
                panel.itemListModel.sortItems();
            }
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
            SwingUtilities.invokeLater(new JClosure10(panel, selectionRows));
        }
    } // end access$700

    /** "RegEx" button: adds a regular expression item for the selected directory */
    static void access$800(final SleeperSelectPanel panel, final ActionEvent event) {
        // Builds a regular expression entry for the directory of the selected tree node, using the
        // RegExEditDialog.
        final int[] selectionRows = panel.dirTree.getSelectionRows();
        try {
            panel.busyHandler.enter();
            panel.owner.getGlassPane().setVisible(true);
            final BackupItem item = panel.getSelectedEntry();
            panel.owner.getGlassPane().setVisible(false);
            // Nothing to do without a usable selection. The glass pane has already been hidden at
            // this point.
            if (item == null || item.directory == null) {
                return;
            }
            String path;
            // The filter text after the last backslash of the fileSpec is dropped, e.g. "\Dir\*.*"
            // becomes "\Dir\". A spec without a backslash is kept whole.
            if ((path = item.fileSpec).lastIndexOf('\\') >= 0) {
                path = path.substring(0, path.lastIndexOf('\\') + 1);
            }
            // escape regular expression metacharacters of the path
            final StringBuffer buffer = new StringBuffer();
            // Each character of the path that has a special meaning in regular expressions gets a
            // backslash in front. For example, the path "\Docs\" becomes the pattern text
            // "\\Docs\\".
            final String special = ".|*?+(){}[]^$\\";
            for (int i = 0; i < path.length(); i++) {
                final char c = path.charAt(i);
                if (special.indexOf(c) >= 0) {
                    buffer.append("\\");
                    buffer.append(c);
                } else {
                    buffer.append(c);
                }
            }
            // The dialog gets the escaped path as the starting pattern, a suffix pattern that
            // matches the rest of the name up to the end as long as it contains no backslash, the
            // raw path and a sample file name.
            final RegExEditDialog dialog = new RegExEditDialog(panel.owner, panel.apiConnection, buffer.toString(), "[^\\\\]*$", path,
                    "somedata.dat");
            dialog.setTitle(Messages.format("dialogs.setspopup.panel.SleeperSelectItems.RegExpFor", item.directory));
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
            // This dialog is queued on the host's pendingActions for as long as it is visible,
            // unlike the Files dialog, which uses this panel's modalStack.
            panel.owner.pendingActions.enqueue(dialog);
            dialog.setVisible(true);
            panel.owner.pendingActions.cancel(dialog);
            // Any non-zero result accepts the edit. The selected entry is then turned into an
            // action 4 item with the dialog's pattern and flags and owner 0.
            if (dialog.getResult() != 0) {
                item.fileSpec = dialog.regexField.getText();
                item.action = 4;
                item.ownerId = 0;
                item.regexFlags = dialog.getFlags();
                // An item with the same spec, action, kind, directory and flags is refused, so the
                // list never holds two identical regex items.
                for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                    final BackupItem other;
                    if ((other = panel.itemListModel.getItem(i)).fileSpec.equals(item.fileSpec) && other.action == item.action
                            && item.kind == other.kind && item.directory.equals(other.directory)
                            && item.regexFlags == other.regexFlags) {
                        Dialogs.showMessage(panel,
                                Messages.getString("dialogs.setspopup.panel.SleeperSelectItems.AlreasyHaveSimilar"));
                        return;
                    }
                }
                // The regex item is appended without a sort, unlike the Add and Files handlers.
                panel.itemListModel.addItem(item);
                panel.modified = true;
            }
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
            SwingUtilities.invokeLater(new JClosure9(panel, selectionRows));
        }
    } // end access$800

    /**
     * Focus events on the item list are received and ignored.
     */
    static void access$900(final SleeperSelectPanel panel, final FocusEvent event) {
    }

    /**
     * List selection: refreshes Remove, Modify and the subdirectory box.
     */
    static void access$1000(final SleeperSelectPanel panel, final ListSelectionEvent event) {
        panel.updateListButtons();
    }

    /** "Remove" button: removes the selected list items, pattern items first */
    static void access$1100(final SleeperSelectPanel panel, final ActionEvent event) {
        // Removes every selected list entry. With no selection it removes nothing, but it still
        // marks the panel as modified.
        try {
            panel.busyHandler.enter();
            // The items are looked up by index before any removal, because removing would shift
            // the indices of later rows.
            final int[] selectedIndices = panel.itemList.getSelectedIndices();
            final ArrayList plainItems = new ArrayList();
            final ArrayList patternItems = new ArrayList();
            for (int i = 0; i < selectedIndices.length; i++) {
                final BackupItem item;
                // Action 3 and 4 items (directory exclusions and regex patterns) are collected
                // apart and removed before the plain items.
                if ((item = panel.itemListModel.getItem(selectedIndices[i])).action >= 3) {
                    patternItems.add(item);
                } else {
                    plainItems.add(item);
                }
            }
            for (int i = 0; i < patternItems.size(); i++) {
                panel.itemListModel.removeItem((BackupItem) patternItems.get(i));
            }
            for (int i = 0; i < plainItems.size(); i++) {
                panel.itemListModel.removeItem((BackupItem) plainItems.get(i));
            }
            // After removal both button groups are refreshed: Remove and Modify follow the new
            // list selection, and Add and Exclude may become usable again for the current tree
            // node.
            panel.modified = true;
            panel.updateListButtons();
            panel.updateButtons(null);
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
        }
    } // end access$1100

    /** "Modify" button: edits the regular expression of the selected list item */
    static void access$1200(final SleeperSelectPanel panel, final ActionEvent event) {
        // Edits the pattern and flags of the selected list entry. The button is only enabled for
        // action 4 entries.
        final int selectedIndex;
        if ((selectedIndex = panel.itemList.getSelectedIndex()) >= 0) {
            // This handler does not take the busy guard. The glass pane is shown here and hidden
            // in finally, whichever way the method ends.
            panel.owner.getGlassPane().setVisible(true);
            try {
                final BackupItem item = panel.itemListModel.getItem(selectedIndex);
                // The dialog starts empty, and setFlags below then loads the entry's current flags
                // and pattern into it.
                final RegExEditDialog dialog = new RegExEditDialog(panel.owner, panel.apiConnection, "", "[^\\\\]*$", "",
                        "somedata.dat");
                dialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.directory));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
                // setFlags gets both the saved regex flags and the saved spec, so the dialog opens
                // showing the entry as it stands.
                dialog.setFlags(item.regexFlags, item.fileSpec);
                panel.owner.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.owner.pendingActions.cancel(dialog);
                if (dialog.getResult() != 0) {
                    final String text = dialog.regexField.getText();
                    final long flags = dialog.getFlags();
                    for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                        final BackupItem other;
                        // The duplicate check skips the entry's own index, so saving it unchanged
                        // is allowed. Any other entry with the same text, action, kind, directory
                        // and flags blocks the edit.
                        if (i != selectedIndex && (other = panel.itemListModel.getItem(i)).fileSpec.equals(text)
                                && other.action == item.action && item.kind == other.kind
                                && item.directory.equals(other.directory) && flags == other.regexFlags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    item.fileSpec = text;
                    item.regexFlags = flags;
                    // The entry is changed in place, so the model is told that just this row
                    // changed and the list redraws it.
                    panel.itemListModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.modified = true;
                }
            } finally {
                // Hides the glass pane on every exit, including the early return after the
                // duplicate warning.
                panel.owner.getGlassPane().setVisible(false);
            }
        }
    } // end access$1200

    /** "Applications" button: edits the client's application list */
    static void access$1300(final SleeperSelectPanel panel, final ActionEvent event) {
        // Loads the server's application list, adds a placeholder for each library in the tree
        // that has no entry, lets the user edit the list, then saves the list and reloads the
        // tree.
        try {
            panel.busyHandler.enter();
            final ApplicationsRequest request = new ApplicationsRequest();
            try {
                // Leading backslashes are removed from the host name. For example, "\\HOST"
                // becomes "HOST".
                request.server = panel.dialogData.backupSet.hostName;
                // This loop reads the first character, so it expects a non-empty host name.
                while (request.server.charAt(0) == '\\') {
                    request.server = request.server.substring(1);
                }
                // A failed load is reported, but the handler goes on using whatever responseItems
                // already holds.
                panel.apiConnection.execute(request, ApplicationsRequest.LOAD);
                Dialogs.showError(panel.owner, request);
            } catch (final Exception e) {
                ExceptionHandler.handle(e);
            }
            // add an entry for every child of the "Libraries" nodes that is not listed yet
            for (int i = panel.rootNode.getChildCount() - 1; i >= 0; i--) {
                final TreeNode child;
                final LocalDirNode libraries;
                // Looks for root children named "Libraries" in any letter case. Each one found is
                // loaded if needed so that its children can be listed.
                if ((child = panel.rootNode.getChildAt(i)) != null && child instanceof LocalDirNode
                        && (libraries = (LocalDirNode) child).getText().compareToIgnoreCase("Libraries") == 0) {
                    if (!libraries.isLoaded()) {
                        libraries.ensureLoaded();
                    }
                    for (int j = libraries.getChildCount() - 1; j >= 0; j--) {
                        final TreeNode libraryChild;
                        if ((libraryChild = libraries.getChildAt(j)) != null && libraryChild instanceof LocalDirNode) {
                            final LocalDirNode library = (LocalDirNode) libraryChild;
                            boolean found = false;
                            // A library counts as listed when any entry's library matches its
                            // name, ignoring case. Entries with no library are skipped.
                            for (int n = request.responseItems.size() - 1; n >= 0; n--) {
                                final ApplicationEntry entry = (ApplicationEntry) request.responseItems.get(n);
                                if (entry.library != null && entry.library.compareToIgnoreCase(library.getText()) == 0) {
                                    found = true;
                                    break;
                                }
                            }
                            // Unlisted libraries get an entry with an empty name, which the user
                            // can fill in the dialog.
                            if (!found) {
                                final ApplicationEntry entry = new ApplicationEntry();
                                entry.server = request.server;
                                entry.name = "";
                                entry.library = library.getText();
                                request.responseItems.add(entry);
                            }
                        }
                    }
                }
            }
            // The dialog edits the response list directly, so any changes are made in
            // request.responseItems.
            final ModifyAppDialog dialog = new ModifyAppDialog(panel.owner, true, request.responseItems);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
            panel.modalStack.enqueue(dialog);
            dialog.show();
            panel.modalStack.cancel(dialog);
            // Only result 1 saves. Any other result discards the edits, including the placeholders
            // that were added.
            if (dialog.getResult() == 1) {
                // drop entries without a location
                for (int i = request.responseItems.size() - 1; i >= 0; i--) {
                    final ApplicationEntry entry;
                    // Entries with no name or an empty name, including placeholders left blank,
                    // are removed before saving.
                    if ((entry = (ApplicationEntry) request.responseItems.get(i)).name == null
                            || entry.name.length() == 0) {
                        request.responseItems.remove(entry);
                    }
                }
                try {
                    // The edited list is sent back as the request items of the same request
                    // object, reusing the server name set above.
                    request.requestItems = request.responseItems;
                    panel.apiConnection.execute(request, ApplicationsRequest.SAVE);
                    Dialogs.showError(panel.owner, request);
                } catch (final Exception e) {
                    ExceptionHandler.handle(e);
                }
                // After saving, the first root child named "Applications" is loaded again so the
                // tree shows the saved list.
                for (int i = panel.rootNode.getChildCount() - 1; i >= 0; i--) {
                    final TreeNode child;
                    final LocalDirNode node;
                    if ((child = panel.rootNode.getChildAt(i)) != null && child instanceof LocalDirNode
                            && (node = (LocalDirNode) child).getText().compareToIgnoreCase("Applications") == 0) {
                        node.ensureLoaded();
                        break;
                    }
                }
                // Reloading the whole model makes the tree show the newly loaded nodes.
                panel.treeModel.reload();
            }
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
            // Queued on every exit, including when the guard was busy or the dialog was cancelled.
            SwingUtilities.invokeLater(new JClosure8(panel));
        }
    } // end access$1300

    /** "Close" button: hands changed items back and hides the dialog */
    static void access$1400(final SleeperSelectPanel panel, final ActionEvent event) {
        // Closes the host dialog, first handing the list back to it if anything was changed.
        try {
            panel.busyHandler.enter();
            // Only a changed list triggers the host's initialize and is copied into the wizard
            // context. An unchanged list leaves the context as it was.
            if (panel.modified) {
                panel.owner.initialize();
                panel.dialogData.items = panel.itemListModel.getItems();
            }
            // The host is hidden, not disposed, so it can be shown again with the same panel.
            panel.owner.setVisible(false);
        } catch (final ReentryException e) {
            // busy: ignore the event
        } finally {
            panel.busyHandler.exit();
        }
    } // end access$1400
} // end class SleeperSelectPanel
