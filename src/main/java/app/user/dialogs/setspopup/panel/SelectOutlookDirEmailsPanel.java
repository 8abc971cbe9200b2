/*
 * Lets the user build the list of backup items for a backup set from a mail folder tree, as one
 * page of a wizard. Once initialize has stored the wizard context and seeded listModel,
 * setApiClient loads the tree. Selecting a tree node turns it into a BackupItem through
 * getSelectedCriteria, and the add, exclude, message-pick and regex actions put such items into
 * listModel, which the lower list displays. The remove and modify actions edit that list.
 * canGoNext and the close action copy listModel's items back into the shared WizardContext. The
 * static access$ methods hold the event logic, each receiving this panel and the triggering event.
 */
package app.user.dialogs.setspopup.panel;

import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.EmailSelectDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.emailgroupwise.GroupWiseFolder;
import ds.user.tree.emailgroupwise.GroupWiseRoot;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.EmailItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class SelectOutlookDirEmailsPanel extends JPanel implements WizardStep, WizardPage {
    /**
     * Guards the action handlers. enter throws ReentryException while another guarded handler is
     * running, and each handler catches it and returns. When an owner is given, the constructor
     * replaces this instance with the owner's guard, so this panel and its dialog share one guard.
     */
    ReentryGuard actionGuard = new ReentryGuard();
    /**
     * Set by initialize. loadTree, canGoNext, findExisting, the message-pick dialog and the close
     * action all read or write it, so it must be assigned before any of them runs.
     */
    WizardContext dialogData;
    /**
     * Holds the message-pick dialog only while that dialog is shown. execute runs whatever is
     * pending in it.
     */
    PendingActionQueue windowTracker = new PendingActionQueue();
    /**
     * The items chosen so far, built with this panel. Its isAllowed and canAdd decide whether an
     * include or an exclude may be added, and the list shows its contents.
     */
    SelectionListModel listModel = new SelectionListModel(this);
    ApiManager api;
    /**
     * Set after any add, exclude, regex or remove action. The close action pushes listModel back
     * into the wizard context only when this is true.
     */
    boolean changed = false;
    SettingsItemsDialog owner;
    private DefaultTreeModel treeModel;
    /**
     * True until the first canEnter call, so the button widths are equalized only once.
     */
    private boolean firstShow;
    private FlatButton addButton;
    private FlatButton closeButton;
    private FlatButton excludeButton;
    private FlatButton emailsButton;
    private FlatButton modifyButton;
    private FlatButton regexButton;
    private FlatButton removeButton;
    /**
     * Its state is copied into each new folder criterion, and it is set from the includeSubDirs of
     * whichever list item is selected.
     */
    JCheckBox includeSubDirsBox;
    private JLabel foldersLabel;
    private JLabel selectedLabel;
    private JPanel foldersPanel;
    private JPanel selectedPanel;
    JPanel actionPanel;
    private JPanel spacerPanel;
    private JPanel topPanel;
    JPanel buttonsPanel;
    private JPanel bottomPanel;
    private JScrollPane listScroll;
    private JSplitPane splitPane;
    JList selectedList;
    private JScrollPane treeScroll;
    JTree folderTree;

    @Override
    public final String getTitle() {
        return HelpTopics.selectItemsForBackupSet;
    }

    /**
     * Builds the split layout, with the folder tree and its action buttons on top and the
     * selected-items list with its buttons below. Buttons that need a tree or list selection start
     * disabled and are switched on by updateButtons or updateSelectionButtons.
     */
    public SelectOutlookDirEmailsPanel(SettingsItemsDialog owner) {
        super();
        new ArrayList<>();
        firstShow = true;

        splitPane = new JSplitPane();
        topPanel = new JPanel();
        foldersLabel = new JLabel();
        foldersPanel = new JPanel();
        treeScroll = new JScrollPane();
        folderTree = new JTree();
        actionPanel = new JPanel();
        includeSubDirsBox = new JCheckBox();
        spacerPanel = new JPanel();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        emailsButton = new FlatButton();
        regexButton = new FlatButton();
        bottomPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedPanel = new JPanel();
        listScroll = new JScrollPane();
        selectedList = new JList();
        buttonsPanel = new JPanel();
        removeButton = new FlatButton();
        closeButton = new FlatButton();
        modifyButton = new FlatButton();
        setLayout(new GridBagLayout());

        addAncestorListener(new SClosure(this));
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // With a resize weight of 0.7, the top half gets 70% of any extra height. For example, 100
        // extra pixels give 70 to the tree and 30 to the list.
        splitPane.setResizeWeight(0.7);
        topPanel.setLayout(new GridBagLayout());

        foldersLabel.setDisplayedMnemonic('s');
        foldersLabel.setLabelFor(folderTree);
        foldersLabel.setText(Messages.getString(
                "dialogs.setspopup.panel.SelectOutlookDirEmails.FoldersList"));
        GridBagConstraints gridBagConstraints316 = new GridBagConstraints();
        gridBagConstraints316.gridx = 0;
        gridBagConstraints316.gridy = 0;
        gridBagConstraints316.anchor = GridBagConstraints.WEST;
        gridBagConstraints316.insets = new Insets(5, 5, 0, 5);
        topPanel.add(foldersLabel, gridBagConstraints316);

        foldersPanel.setLayout(new GridBagLayout());

        treeScroll.setMinimumSize(new Dimension(250, 150));
        treeScroll.setPreferredSize(new Dimension(250, 150));
        folderTree.addFocusListener(new SClosure7(this));
        folderTree.addTreeSelectionListener(new SClosure8(this));
        treeScroll.setViewportView(folderTree);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        foldersPanel.add(treeScroll, gridBagConstraints2);

        actionPanel.setLayout(new GridBagLayout());

        includeSubDirsBox.setMnemonic('d');
        // Checked by default, so a folder added without touching the box includes its subfolders.
        includeSubDirsBox.setSelected(true);
        includeSubDirsBox.setText(Messages.getString(
                "dialogs.setspopup.panel.SelectOutlookDirEmails.IncludeSubDirs"));
        includeSubDirsBox.addActionListener(new SClosure9(this));
        GridBagConstraints gridBagConstraints310 = new GridBagConstraints();
        gridBagConstraints310.gridx = 0;
        // The action column rows are add 0, exclude 1, regex 2, spacer 3, message-pick 4 and this
        // box 5.
        gridBagConstraints310.gridy = 5;
        gridBagConstraints310.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints310.insets = new Insets(4, 0, 0, 0);
        actionPanel.add(includeSubDirsBox, gridBagConstraints310);

        GridBagConstraints gridBagConstraints59 = new GridBagConstraints();
        gridBagConstraints59.gridx = 0;
        gridBagConstraints59.gridy = 3;
        // The spacer alone has vertical weight, so it takes the slack and keeps rows 0 to 2 at the
        // top and rows 4 and 5 at the bottom.
        gridBagConstraints59.weighty = 1.0;
        actionPanel.add(spacerPanel, gridBagConstraints59);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        // Stays disabled until updateButtons finds a folder that listModel will accept.
        addButton.setEnabled(false);
        addButton.addActionListener(new SClosure10(this));
        GridBagConstraints gridBagConstraints88 = new GridBagConstraints();
        gridBagConstraints88.gridx = 0;
        gridBagConstraints88.gridy = 0;
        gridBagConstraints88.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(addButton, gridBagConstraints88);

        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new SClosure11(this));
        GridBagConstraints gridBagConstraints99 = new GridBagConstraints();
        gridBagConstraints99.gridx = 0;
        gridBagConstraints99.gridy = 1;
        gridBagConstraints99.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(excludeButton, gridBagConstraints99);

        emailsButton.setIcon(Icons.emailsIcon);
        emailsButton.setMnemonic('f');
        emailsButton.setText(Messages
                .getString("dialogs.setspopup.panel.SelectOutlookDirEmails.Emails"));
        emailsButton.addActionListener(new SClosure12(this));
        GridBagConstraints gridBagConstraints510 = new GridBagConstraints();
        gridBagConstraints510.gridx = 0;
        gridBagConstraints510.gridy = 4;
        gridBagConstraints510.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(emailsButton, gridBagConstraints510);

        regexButton.setIcon(Icons.regexIcon);
        regexButton.setMnemonic('g');
        regexButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
        regexButton.setEnabled(false);
        regexButton.addActionListener(new SClosure13(this));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        actionPanel.add(regexButton, gridBagConstraints6);

        GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
        gridBagConstraints46.fill = GridBagConstraints.BOTH;
        gridBagConstraints46.weighty = 1.0;
        foldersPanel.add(actionPanel, gridBagConstraints46);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        topPanel.add(foldersPanel, gridBagConstraints7);

        splitPane.setTopComponent(topPanel);

        bottomPanel.setLayout(new GridBagLayout());

        selectedLabel.setDisplayedMnemonic('m');
        selectedLabel.setLabelFor(selectedList);
        selectedLabel.setText(Messages.getString(
                "dialogs.setspopup.panel.SelectOutlookDirEmails.SelectedItems"));
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        gridBagConstraints17.insets = new Insets(5, 5, 0, 5);
        bottomPanel.add(selectedLabel, gridBagConstraints17);

        selectedPanel.setLayout(new GridBagLayout());

        listScroll.setMinimumSize(new Dimension(250, 70));
        listScroll.setPreferredSize(new Dimension(250, 70));
        selectedList.addFocusListener(new SClosure14(this));
        selectedList.addListSelectionListener(new SClosure2(this));
        listScroll.setViewportView(selectedList);

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        selectedPanel.add(listScroll, gridBagConstraints13);

        buttonsPanel.setLayout(new GridBagLayout());

        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new SClosure3(this));
        GridBagConstraints gridBagConstraints103 = new GridBagConstraints();
        gridBagConstraints103.fill = GridBagConstraints.HORIZONTAL;
        buttonsPanel.add(removeButton, gridBagConstraints103);

        closeButton.setIcon(Icons.closeIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new SClosure4(this));
        GridBagConstraints gridBagConstraints113 = new GridBagConstraints();
        gridBagConstraints113.gridx = 0;
        gridBagConstraints113.gridy = 2;
        gridBagConstraints113.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints113.insets = new Insets(5, 0, 0, 0);
        buttonsPanel.add(closeButton, gridBagConstraints113);

        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new SClosure5(this));
        GridBagConstraints gridBagConstraints914 = new GridBagConstraints();
        gridBagConstraints914.gridx = 0;
        gridBagConstraints914.gridy = 1;
        gridBagConstraints914.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints914.insets = new Insets(3, 0, 0, 0);
        buttonsPanel.add(modifyButton, gridBagConstraints914);

        GridBagConstraints gridBagConstraints123 = new GridBagConstraints();
        gridBagConstraints123.fill = GridBagConstraints.BOTH;
        gridBagConstraints123.weighty = 1.0;
        selectedPanel.add(buttonsPanel, gridBagConstraints123);

        GridBagConstraints gridBagConstraints145 = new GridBagConstraints();
        gridBagConstraints145.gridx = 0;
        gridBagConstraints145.gridy = 1;
        gridBagConstraints145.fill = GridBagConstraints.BOTH;
        gridBagConstraints145.weightx = 1.0;
        gridBagConstraints145.weighty = 1.0;
        gridBagConstraints145.insets = new Insets(5, 5, 5, 5);
        bottomPanel.add(selectedPanel, gridBagConstraints145);

        splitPane.setBottomComponent(bottomPanel);

        GridBagConstraints gridBagConstraints148 = new GridBagConstraints();
        gridBagConstraints148.fill = GridBagConstraints.BOTH;
        gridBagConstraints148.weightx = 1.0;
        gridBagConstraints148.weighty = 1.0;
        add(splitPane, gridBagConstraints148);

        this.owner = owner;
        if (this.owner != null) {
            // Shares the owner's reentry guard so actions on this panel and on the owning dialog
            // exclude each other.
            this.actionGuard = this.owner.getWaitCursor();
        }
        folderTree.putClientProperty("JTree.lineStyle", "Angled");
        // Single selection, so getLastSelectedPathComponent names exactly the one folder a
        // criterion is built from.
        folderTree.getSelectionModel()
                .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        folderTree.setCellRenderer(new TreeItemRenderer());
        folderTree.setShowsRootHandles(true);
        selectedList.setModel(listModel);
        selectedList.setCellRenderer(new ItemListRenderer());
        // Enabled later by updateButtons once a folder node is selected.
        emailsButton.setEnabled(false);
        // Installs the glass pane that updateButtons, the regex action and the modify action show
        // and hide around their work.
        owner.setGlassPane(new GlassPane());
    }

    /**
     * Returns false only when the root has no child folders, and setApiClient passes that result
     * to the owner's setConfirmed. Any exception is passed to ExceptionHandler, and the method
     * then still returns true.
     */
    private boolean loadTree() {
        try {
            GroupWiseRoot root = new GroupWiseRoot(owner, api, dialogData);
            if (root.getChildCount() == 0) return false;
            treeModel = new DefaultTreeModel(root);
            folderTree.setModel(treeModel);
            // Hides the root node, so the top level of the tree shows the root's child folders
            // directly.
            folderTree.setRootVisible(false);
            String path = dialogData.backupSet.path;
            // Resets the backup set's lastRun, version, status and mode to zero whenever the tree
            // loads.
            dialogData.backupSet.lastRun = 0L;
            dialogData.backupSet.version = 0;
            dialogData.backupSet.status = 0;
            dialogData.backupSet.mode = 0;
            // Row 0 is the first top-level folder, because the root is hidden.
            folderTree.setSelectionRow(0);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;
    }

    /**
     * Builds a new BackupItem on every call, so callers may change the result freely. It returns
     * null when nothing is selected or the node is not a GroupWiseFolder. For example, a
     * relativePath of "Inbox\Sub" gives a path of "Inbox\Sub\*.*", with type 17, folder set to the
     * node's full path, and includeSubDirs taken from the checkbox.
     */
    final BackupItem getSelectedCriteria() {
        Object val = folderTree.getLastSelectedPathComponent();
        if (val == null) return null;
        if (val instanceof GroupWiseFolder) {
            GroupWiseFolder folder = (GroupWiseFolder) val;
            BackupItem criteria = new BackupItem();
            criteria.path = folder.relativePath + "\\*.*";
            criteria.includeSubDirs = this.includeSubDirsBox.isSelected();
            criteria.type = 17;
            criteria.ownerId = UserSession.userId;
            criteria.folder = folder.path;
            return criteria;
        }
        return null;
    }

    private static void findExisting(WizardContext editDialogData, BackupItem criteria) {
        // For kind 3 (exclude) and above, which includes regex items of kind 4, the flags are
        // cleared to zero.
        if (criteria.kind >= 3) {
            criteria.flags = 0L;
            return;
        }
        for (int i = 0;
                i < editDialogData.list.size()
                        && (!((ComponentRecord) editDialogData.list.get(i)).name
                                        .equalsIgnoreCase(criteria.folder)
                                || ((ComponentRecord) editDialogData.list.get(i)).type
                                        != criteria.type);
                i++)
            ;
    }

    /**
     * Keeps the lower buttons and the checkbox in step with the list. Remove works on any
     * selection. Modify is enabled only for kind 4 items, which the regex action creates. The
     * checkbox is set to the selected item's includeSubDirs value.
     */
    final void updateSelectionButtons() {
        if (selectedList.getSelectedIndex() >= 0) {
            removeButton.setEnabled(true);
            BackupItem cr = listModel.getItem(selectedList.getSelectedIndex());
            includeSubDirsBox.setSelected(cr.includeSubDirs);
            modifyButton.setEnabled(cr.kind == 4);
        } else {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        }
    }

    /**
     * The message-pick and regex buttons need only a folder selection. Add and exclude ask
     * listModel, which receives null when no folder is selected. The owner's glass pane is visible
     * while these checks run.
     */
    final void updateButtons() {
        owner.getGlassPane().setVisible(true);
        BackupItem dirCriteria = getSelectedCriteria();
        emailsButton.setEnabled(dirCriteria != null);
        regexButton.setEnabled(dirCriteria != null);
        addButton.setEnabled(listModel.isAllowed(dirCriteria));
        excludeButton.setEnabled(listModel.canAdd(dirCriteria));
        owner.getGlassPane().setVisible(false);
    }

    @Override
    public final boolean canGoNext() {
        if (listModel.getSize() == 0) {
            return false;
        }
        this.dialogData.items = listModel.getItems();
        this.dialogData.backupSet.status = 17;
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final boolean canEnter() {
        // The buttons have been laid out by the first entry, so equalizing here gives all seven
        // the same size once.
        if (firstShow) {
            GuiUtils.equalizeButtonSizes(
                    new JButton[] {
                        addButton, excludeButton, regexButton, emailsButton, removeButton,
                        closeButton, modifyButton
                    });
            firstShow = false;
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.Desc");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        // Runs the actions queued in windowTracker, which holds the message-pick dialog while it
        // is open.
        windowTracker.runPending();
    }

    @Override
    public final void initialize(final WizardContext dialogData, ExtendedRecord2 context) {
        this.dialogData = dialogData;
        for (int i = 0; i < this.dialogData.items.size(); i++) {
            final BackupItem criteria_da = (BackupItem) this.dialogData.items.get(i);
            listModel.addItem(criteria_da);
        }
        listModel.sortItems();
    }

    @Override
    public final void setDialog(WizardDialog dialog) {}

    @Override
    public final void setApiClient(ApiManager api) {
        // The API must be stored before loadTree, which hands it to GroupWiseRoot. The owner is
        // confirmed only if the tree has folders.
        this.api = api;
        owner.setConfirmed(this.loadTree());
    }

    /** Gives the two button columns the same width. */
    static void access$000(SelectOutlookDirEmailsPanel panel, AncestorEvent event) {
        // Widens the narrower column to the wider one's preferred width. For example, an action
        // column of 120 and a buttons column of 90 set the buttons column to 120. Equal widths
        // change nothing.
        Dimension actionSize = panel.actionPanel.getPreferredSize();
        Dimension buttonsSize = panel.buttonsPanel.getPreferredSize();
        if (actionSize.width > buttonsSize.width) {
            buttonsSize.width = actionSize.width;
            panel.buttonsPanel.setPreferredSize(buttonsSize);
            panel.buttonsPanel.setMinimumSize(buttonsSize);
            panel.buttonsPanel.setSize(buttonsSize);
            Window window = SwingUtilities.getWindowAncestor(panel);
            if (window != null) {
                // Repacks the window so it takes on the new preferred size, but only once the
                // panel sits in a window.
                window.pack();
            }
            return;
        }
        if (actionSize.width < buttonsSize.width) {
            actionSize.width = buttonsSize.width;
            panel.actionPanel.setPreferredSize(actionSize);
            panel.actionPanel.setMinimumSize(actionSize);
            panel.actionPanel.setSize(actionSize);
            Window window = SwingUtilities.getWindowAncestor(panel);
            if (window != null) {
                window.pack();
            }
        }
    }

    static void access$100(SelectOutlookDirEmailsPanel panel, FocusEvent event) {
        // The checkbox is enabled here and disabled in access$800, both in response to focus
        // events.
        panel.includeSubDirsBox.setEnabled(true);
    }

    static void access$200(SelectOutlookDirEmailsPanel panel, TreeSelectionEvent event) {
        panel.updateButtons();
    }

    static void access$300(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        panel.updateButtons();
    }

    static void access$400(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            // The finally block releases the guard on every path out, including the early returns
            // below.
            panel.actionGuard.enter();
            BackupItem criteria = panel.getSelectedCriteria();
            if (criteria == null) {
                return;
            }
            // A path longer than the session's maximum is refused with a message, and nothing is
            // added.
            if (criteria.path.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString(
                        "dialogs.setspopup.panel.SelectOutlookDirEmails.TooLong2"));
                return;
            }
            // The criterion is added and the list re-sorted only when listModel allows it. The
            // buttons are refreshed and changed is set in either case.
            if (panel.listModel.isAllowed(criteria)) {
                findExisting(panel.dialogData, criteria);
                panel.listModel.addItem(criteria);
                panel.listModel.sortItems();
            }
            panel.updateButtons();
            panel.changed = true;
        } catch (ReentryException e) {
            return;
        } finally {
            panel.actionGuard.exit();
        }
    }

    static void access$500(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.actionGuard.enter();
            BackupItem criteria = panel.getSelectedCriteria();
            if (criteria == null) {
                return;
            }
            // An exclude is kind 3 with ownerId 0 and no flags, and it is added only if canAdd
            // agrees. Unlike add, this action does not re-sort the list.
            criteria.kind = 3;
            criteria.ownerId = 0;
            criteria.flags = 0L;
            if (panel.listModel.canAdd(criteria)) {
                panel.listModel.addItem(criteria);
            }
            panel.updateButtons();
            panel.changed = true;
        } catch (ReentryException e) {
            return;
        } finally {
            panel.actionGuard.exit();
        }
    }

    static void access$600(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.actionGuard.enter();
            BackupItem criteria = panel.getSelectedCriteria();
            // Only folder criteria, which getSelectedCriteria always gives type 17, open the
            // message picker.
            if (criteria.type != 17) {
                return;
            }
            String folder = criteria.folder;
            // Keeps only the folder path's first segment, before any backslash. For example,
            // "Mailbox\Inbox" becomes "Mailbox".
            if (folder.indexOf("\\") >= 0) {
                folder = folder.substring(0, folder.indexOf("\\"));
            }
            EmailSelectDialog dialog = new EmailSelectDialog(panel.owner, true, panel.api,
                    folder + criteria.path, panel.listModel, panel.dialogData, null);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
            // The dialog sits in windowTracker only for as long as show() runs, and it is
            // cancelled from the queue right after.
            panel.windowTracker.enqueue(dialog);
            dialog.show();
            panel.windowTracker.cancel(dialog);
            // Only a result of 1 applies the picked messages. Any other result leaves the list
            // untouched.
            if (dialog.getResult() == 1) {
                EmailItem[] entries = dialog.getSelectedItems();
                boolean exclude = dialog.isExcludeRequested();
                for (int i = 0; i < entries.length; i++) {
                    BackupItem item = new BackupItem();
                    EmailItem entry = entries[i];
                    item.type = 17;
                    item.includeSubDirs = false;
                    // Uses the criterion's directory part, up to and including the last backslash,
                    // plus the entry's file name. For example, "Inbox\*.*" and "m1.eml" give
                    // "Inbox\m1.eml".
                    item.path = criteria.path.substring(0, criteria.path.lastIndexOf('\\') + 1)
                            + entry.fileName;
                    // Stops at the first path that is too long. Entries added before it stay in
                    // the list, but the list is not re-sorted and changed is not set.
                    if (item.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel, Messages.getString(
                                "dialogs.setspopup.panel.SelectOutlookDirEmails.TooLong1"));
                        return;
                    }
                    item.folder = criteria.folder;
                    item.ownerId = UserSession.userId;
                    item.displayPath = criteria.path.substring(0, criteria.path.lastIndexOf('\\') + 1)
                            + entry.displayName;
                    boolean accepted;
                    // Excluded messages become kind 3 with includeSubDirs true and are checked
                    // with canAdd. Included messages keep includeSubDirs false and are checked
                    // with isAllowed.
                    if (exclude) {
                        item.kind = 3;
                        item.includeSubDirs = true;
                        accepted = panel.listModel.canAdd(item);
                    } else {
                        item.includeSubDirs = false;
                        accepted = panel.listModel.isAllowed(item);
                    }
                    if (accepted) {
                        findExisting(panel.dialogData, item);
                        panel.listModel.addItem(item);
                    }
                }
                panel.listModel.sortItems();
                panel.changed = true;
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.actionGuard.exit();
        }
    }

    static void access$700(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        // The tree rows are captured before anything else and handed to SClosure6, which is posted
        // with invokeLater after the guard is released.
        int[] selectionRows = panel.folderTree.getSelectionRows();
        try {
            panel.actionGuard.enter();
            panel.owner.getGlassPane().setVisible(true);
            BackupItem criteria = panel.getSelectedCriteria();
            panel.owner.getGlassPane().setVisible(false);
            if (criteria != null && criteria.folder != null) {
                // Drop the trailing "*.*"
                String path = criteria.path;
                // Cuts the last three characters, the "*.*", when the path is longer than three.
                // For example, "Inbox\*.*" becomes "Inbox\".
                if (path.length() - 3 > 0) {
                    path = path.substring(0, path.length() - 3);
                }
                // Escape regex metacharacters of the folder path
                StringBuffer buffer = new StringBuffer();
                String specialChars = ".|*?+(){}[]^$\\";
                // Each character in specialChars gets a backslash before it. For example, "A.B\"
                // becomes "A\.B\\", so the folder prefix matches literally.
                for (int i = 0; i < path.length(); i++) {
                    char c = path.charAt(i);
                    if (specialChars.indexOf(c) >= 0) {
                        buffer.append("\\");
                        buffer.append(c);
                    } else {
                        buffer.append(c);
                    }
                }
                RegExEditDialog dialog = new RegExEditDialog(panel.owner, panel.api, buffer.toString(),
                        "[^\\\\]*$", path, "somedata.dat");
                dialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", criteria.folder));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
                // Registers this dialog with the owner's pendingActions rather than with
                // windowTracker.
                panel.owner.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.owner.pendingActions.cancel(dialog);
                // A non-zero result accepts the dialog. The criterion then becomes a kind 4 item
                // whose path is the typed regex and whose flags come from the dialog.
                if (dialog.getResult() != 0) {
                    criteria.path = dialog.regexField.getText();
                    criteria.kind = 4;
                    criteria.ownerId = 0;
                    criteria.flags = dialog.getFlags();
                    // An item counts as a duplicate when its path, kind, type, folder and flags
                    // all match. A duplicate shows a message and returns without adding, and the
                    // new item is not sorted.
                    for (int i = 0; i < panel.listModel.getSize(); i++) {
                        BackupItem existing = panel.listModel.getItem(i);
                        if (existing.path.equals(criteria.path) && existing.kind == criteria.kind
                                && criteria.type == existing.type
                                && criteria.folder.equals(existing.folder)
                                && criteria.flags == existing.flags) {
                            Dialogs.showMessage(panel, Messages.getString(
                                    "dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
                            return;
                        }
                    }
                    panel.listModel.addItem(criteria);
                    panel.changed = true;
                }
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.actionGuard.exit();
            // Posted through invokeLater so the saved tree rows are restored after the current
            // event finishes.
            SwingUtilities.invokeLater(new SClosure6(panel, selectionRows));
        }
    }

    static void access$800(SelectOutlookDirEmailsPanel panel, FocusEvent event) {
        panel.includeSubDirsBox.setEnabled(false);
    }

    static void access$900(SelectOutlookDirEmailsPanel panel, ListSelectionEvent event) {
        panel.updateSelectionButtons();
    }

    static void access$1000(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.actionGuard.enter();
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            ArrayList<BackupItem> includes = new ArrayList<>();
            ArrayList<BackupItem> excludes = new ArrayList<>();
            // Collects the items by index before removing any, since each removal shifts the later
            // indices. For example, with rows 1 and 3 selected, removing row 1 first would make
            // index 3 point at the old row 4.
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem item = panel.listModel.getItem(selectedIndices[i]);
                if (item.kind == 3) {
                    excludes.add(item);
                } else {
                    includes.add(item);
                }
            }
            // Excluded items are removed first
            for (int i = 0; i < excludes.size(); i++) {
                panel.listModel.removeItem(excludes.get(i));
            }
            for (int i = 0; i < includes.size(); i++) {
                panel.listModel.removeItem(includes.get(i));
            }
            panel.updateSelectionButtons();
            panel.updateButtons();
            panel.changed = true;
        } catch (ReentryException e) {
            return;
        } finally {
            panel.actionGuard.exit();
        }
    }

    static void access$1100(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.actionGuard.enter();
            // Only when the list was edited is the owner re-initialized and the items copied into
            // the context, in that order. The owner is hidden either way.
            if (panel.changed) {
                panel.owner.initialize();
                panel.dialogData.items = panel.listModel.getItems();
            }
            panel.owner.setVisible(false);
        } catch (ReentryException e) {
            return;
        } finally {
            panel.actionGuard.exit();
        }
    }

    static void access$1200(SelectOutlookDirEmailsPanel panel, ActionEvent event) {
        // Works on the first selected row. With nothing selected, the action does nothing, and
        // this handler does not use the reentry guard.
        int selectedIndex = panel.selectedList.getSelectedIndex();
        if (selectedIndex >= 0) {
            panel.owner.getGlassPane().setVisible(true);
            try {
                BackupItem criteria = panel.listModel.getItem(selectedIndex);
                // The dialog starts empty and is then loaded with the selected item's path and
                // flags through setFlags.
                RegExEditDialog dialog = new RegExEditDialog(panel.owner, panel.api, "", "[^\\\\]*$", "",
                        "somedata.dat");
                dialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor",
                        criteria.folder));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
                dialog.setFlags(criteria.flags, criteria.path);
                panel.owner.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.owner.pendingActions.cancel(dialog);
                if (dialog.getResult() != 0) {
                    String text = dialog.regexField.getText();
                    long flags = dialog.getFlags();
                    for (int i = 0; i < panel.listModel.getSize(); i++) {
                        // The item being edited is skipped, so saving it with unchanged text does
                        // not count as a duplicate of itself.
                        if (i != selectedIndex) {
                            BackupItem other = panel.listModel.getItem(i);
                            if (other.path.equals(text) && other.kind == criteria.kind
                                    && criteria.type == other.type
                                    && criteria.folder.equals(other.folder)
                                    && flags == other.flags) {
                                Dialogs.showMessage(panel, Messages.getString(
                                        "dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                                return;
                            }
                        }
                    }
                    // Changes the item in place, then tells listModel that row selectedIndex
                    // changed so the list repaints it. The order is not re-sorted.
                    criteria.path = text;
                    criteria.flags = flags;
                    panel.listModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.changed = true;
                }
            } finally {
                // Hides the glass pane on every exit, including the duplicate return above.
                panel.owner.getGlassPane().setVisible(false);
            }
        }
    }
}
