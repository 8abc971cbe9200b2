/*
 * Builds a wizard page where the user picks mail folders from a LotusRoot tree and collects them,
 * with single emails, exclusions and regex entries, as BackupItem rows in itemListModel. A tree
 * selection goes through getSelectedItem into a candidate item, and updateButtonStates enables
 * Add, Exclude, Emails and RegEx from the list model's isAllowed and canAdd checks. Each action
 * builds or edits an item, puts it in the list and sets modified. initialize must run before
 * setApiClient, because loadTree reads setData. canGoNext or the Close action copies the list back
 * into setData.items, and most actions run inside guard so a second action started during one is
 * dropped.
 */
package app.user.dialogs.setspopup.panel;

import ds.errmsg.Dialogs;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.EmailItem;
import app.userapi.ExtendedRecord2;
import app.user.UserSession;
import app.user.dialogs.newset.panels.EmailSelectDialog;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.tree.emaillotus.LotusRoot;
import ds.user.tree.emaillotus.LotusFolder;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.PendingActionQueue;
import ds.user.list.SelectionListModel;
import ds.user.list.ItemListRenderer;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import widgets.beans.FlatButton;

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

public final class OutlookDirEmailsPanel
        extends JPanel
        implements WizardStep, WizardPage {
    /**
     * Entered by most action handlers and exited in their finally blocks. The constructor swaps it
     * for the owner's wait cursor guard when owner is non-null, so this panel and its owner share
     * one guard.
     */
    ReentryGuard guard = new ReentryGuard();

    @Override
    public final String getTitle() {
        return HelpTopics.selectItemsForBackupSet;
    }

    /**
     * Wizard state given to initialize and null before that call. loadTree, canGoNext, canEnter,
     * findMatchingEntry and the Close action all read it.
     */
    WizardContext setData;
    /**
     * Holds the email selection dialog while it is shown modally. execute runs whatever is pending
     * in this queue.
     */
    PendingActionQueue dialogTracker = new PendingActionQueue();
    /**
     * Backing model of selectedList and the single source of the chosen items. isAllowed governs
     * include entries and canAdd governs exclusion entries.
     */
    SelectionListModel itemListModel = new SelectionListModel(this);
    ApiManager apiContext;
    /**
     * Set by every action that changes the list, even one that ends up adding nothing. The Close
     * action writes the list back into setData only when this is true.
     */
    boolean modified = false;

    SettingsItemsDialog owner;
    private DefaultTreeModel treeModel;
    /**
     * Lets canEnter equalize the button sizes only on the first entry to the page.
     */
    private boolean firstRun = true;
    private FlatButton addButton = new FlatButton();
    private FlatButton closeButton = new FlatButton();
    private FlatButton excludeButton = new FlatButton();
    private FlatButton emailsButton = new FlatButton();
    private FlatButton modifyButton = new FlatButton();
    private FlatButton regexButton = new FlatButton();
    private FlatButton removeButton = new FlatButton();
    /**
     * Read into every folder item built by getSelectedItem. updateListButtons also sets it from
     * the chosen list entry, so the box shows that entry's setting.
     */
    JCheckBox includeSubDirsBox = new JCheckBox();
    private JLabel foldersLabel = new JLabel();
    private JLabel selectedLabel = new JLabel();
    private JPanel foldersPanel = new JPanel();
    private JPanel listPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    private JPanel spacerPanel = new JPanel();
    private JPanel topPanel = new JPanel();
    JPanel listButtonPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private JScrollPane listScroll = new JScrollPane();
    private JSplitPane splitPane = new JSplitPane();
    JList selectedList = new JList<>();
    private JScrollPane treeScroll = new JScrollPane();
    JTree folderTree = new JTree();

    /**
     * Lays out a vertical split pane. The top half holds the folder tree and a column of folder
     * buttons, and the bottom half holds the chosen-items list and its buttons. Add, Exclude,
     * RegEx, Remove, Modify and Emails start disabled, and the selection handlers enable them
     * later.
     */
    public OutlookDirEmailsPanel(SettingsItemsDialog owner) {
        new ArrayList<>();
        this.setLayout(new GridBagLayout());
        this.addAncestorListener(new TClosure(this));
        this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.7 gives the top pane 70% of any extra height, so 100 extra pixels
        // become 70 for the tree and 30 for the list.
        this.splitPane.setResizeWeight(0.7D);
        this.topPanel.setLayout(new GridBagLayout());
        this.foldersLabel.setDisplayedMnemonic('s');
        this.foldersLabel.setLabelFor(this.folderTree);
        this.foldersLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.FoldersList"));
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 0, 5);
        this.topPanel.add(this.foldersLabel, constraints);
        this.foldersPanel.setLayout(new GridBagLayout());
        this.treeScroll.setMinimumSize(new Dimension(250, 150));
        this.treeScroll.setPreferredSize(new Dimension(250, 150));
        this.folderTree.addFocusListener(new TClosure7(this));
        this.folderTree.addTreeSelectionListener(new TClosure8(this));
        this.treeScroll.setViewportView(this.folderTree);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.foldersPanel.add(this.treeScroll, constraints);
        this.buttonPanel.setLayout(new GridBagLayout());
        this.includeSubDirsBox.setMnemonic('d');
        this.includeSubDirsBox.setSelected(true);
        this.includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.IncludeSubDirs"));
        this.includeSubDirsBox.addActionListener(new TClosure9(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        // The button column uses rows 0 Add, 1 Exclude, 2 RegEx, 3 spacer, 4 Emails and 5 the
        // checkbox, no matter the order in which they are added here.
        constraints.gridy = 5;
        constraints.insets = new Insets(4, 0, 0, 0);
        this.buttonPanel.add(this.includeSubDirsBox, constraints);
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 3;
        // The spacer takes all spare height in the column, which keeps the first three buttons
        // together at the top and pushes Emails and the checkbox to the bottom.
        constraints.weighty = 1.0D;
        this.buttonPanel.add(this.spacerPanel, constraints);
        this.addButton.setIcon(PictureIcons.addIcon);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.setEnabled(false);
        this.addButton.addActionListener(new TClosure10(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.buttonPanel.add(this.addButton, constraints);
        this.excludeButton.setIcon(Icons.excludeIcon);
        this.excludeButton.setMnemonic('e');
        this.excludeButton.setText(Messages.getString("button.exclude"));
        this.excludeButton.setEnabled(false);
        this.excludeButton.addActionListener(new TClosure11(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.buttonPanel.add(this.excludeButton, constraints);
        this.emailsButton.setIcon(Icons.emailIcon);
        this.emailsButton.setMnemonic('f');
        this.emailsButton.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.Emails"));
        this.emailsButton.addActionListener(new TClosure12(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 4;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.buttonPanel.add(this.emailsButton, constraints);
        this.regexButton.setIcon(Icons.regexIcon);
        this.regexButton.setMnemonic('g');
        this.regexButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
        this.regexButton.setEnabled(false);
        this.regexButton.addActionListener(new TClosure13(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.buttonPanel.add(this.regexButton, constraints);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0D;
        // No gridx is set, so GridBagLayout's relative placement puts the button column to the
        // right of the tree scroll pane in the same row.
        this.foldersPanel.add(this.buttonPanel, constraints);
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        // The folders area gets a quarter of the extra height inside the top panel, and its label
        // row gets none.
        constraints.weighty = 0.25D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.topPanel.add(this.foldersPanel, constraints);
        this.splitPane.setTopComponent(this.topPanel);
        this.bottomPanel.setLayout(new GridBagLayout());
        this.selectedLabel.setDisplayedMnemonic('m');
        this.selectedLabel.setLabelFor(this.selectedList);
        this.selectedLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.SelectedItems"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 0, 5);
        this.bottomPanel.add(this.selectedLabel, constraints);
        this.listPanel.setLayout(new GridBagLayout());
        this.listScroll.setMinimumSize(new Dimension(250, 70));
        this.listScroll.setPreferredSize(new Dimension(250, 70));
        this.selectedList.addFocusListener(new TClosure14(this));
        this.selectedList.addListSelectionListener(new TClosure2(this));
        this.listScroll.setViewportView(this.selectedList);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.listPanel.add(this.listScroll, constraints);
        this.listButtonPanel.setLayout(new GridBagLayout());
        this.removeButton.setIcon(Icons.removeIcon);
        this.removeButton.setMnemonic('r');
        this.removeButton.setText(Messages.getString("button.remove"));
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new TClosure3(this));
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        this.listButtonPanel.add(this.removeButton, constraints);
        this.closeButton.setIcon(Icons.closeIcon);
        this.closeButton.setMnemonic('c');
        this.closeButton.setText(Messages.getString("button.close"));
        this.closeButton.addActionListener(new TClosure4(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 0, 0, 0);
        this.listButtonPanel.add(this.closeButton, constraints);
        this.modifyButton.setIcon(Icons.modifyIcon);
        this.modifyButton.setMnemonic('r');
        this.modifyButton.setText(Messages.getString("button.modify"));
        this.modifyButton.setEnabled(false);
        this.modifyButton.addActionListener(new TClosure5(this));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 0, 0, 0);
        this.listButtonPanel.add(this.modifyButton, constraints);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0D;
        this.listPanel.add(this.listButtonPanel, constraints);
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 3;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.bottomPanel.add(this.listPanel, constraints);
        this.splitPane.setBottomComponent(this.bottomPanel);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.add(this.splitPane, constraints);
        this.owner = owner;
        // Switches to the owner's guard, so actions on this panel and the owner block each other.
        if (this.owner != null) {
            this.guard = this.owner.getWaitCursor();
        }

        this.folderTree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel;
        (selectionModel = this.folderTree.getSelectionModel()).setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.folderTree.setCellRenderer(new TreeItemRenderer());
        this.folderTree.setShowsRootHandles(true);
        this.selectedList.setModel(this.itemListModel);
        this.selectedList.setCellRenderer(new ItemListRenderer());
        // Emails depends on a LotusFolder being selected, and updateButtonStates turns it on once
        // getSelectedItem returns an item.
        this.emailsButton.setEnabled(false);
        // Installs the glass pane that updateButtonStates, the RegEx action and the Modify action
        // show while they work.
        owner.setGlassPane(new GlassPane());
    }

    /**
     * Builds the folder tree from a new LotusRoot using owner, apiContext and setData. It returns
     * false when the root has no children, and the tree keeps its earlier model in that case. Any
     * exception is handed to ExceptionHandler and the method still returns true. setApiClient
     * passes the result to owner.setConfirmed.
     */
    private boolean loadTree() {
        try {
            LotusRoot root;
            if ((root = new LotusRoot(this.owner, this.apiContext, this.setData)).getChildCount() == 0) {
                return false;
            }

            this.treeModel = new DefaultTreeModel(root);
            this.folderTree.setModel(this.treeModel);
            // The root node stays hidden, so its children, the top-level folders, become the first
            // rows.
            this.folderTree.setRootVisible(false);
            int flags = this.setData.backupSet.flags;
            // Clears the backup set's position, count, mode and limit to 0 each time the tree is
            // loaded.
            this.setData.backupSet.position = 0L;
            setData.backupSet.count = 0;
            this.setData.backupSet.mode = 0;
            this.setData.backupSet.limit = 0;
            // Selecting row 0, the first top-level folder, makes JTree notify its selection
            // listeners, so a folder is already chosen when the page first appears.
            this.folderTree.setSelectionRow(0);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        return true;
    }


    /**
     * Returns a new item for the selected Lotus folder, or null when nothing is selected or the
     * node is not a LotusFolder. The path is the relative folder path plus "\*.*", and kind 13
     * marks a folder or email entry of this panel.
     */
    final BackupItem getSelectedItem() {
        Object selected;
        BackupItem item;
        if ((selected = this.folderTree.getLastSelectedPathComponent()) == null) {
            return null;
        } else if (selected instanceof LotusFolder) {
            LotusFolder folder;
            (item = new BackupItem()).path
                    = (folder = (LotusFolder) selected).relativePath + "\\*.*";
            item.includeSubDirs = this.includeSubDirsBox.isSelected();
            item.kind = 13;
            item.category = 13;
            // New include entries take the current user's level, and the Exclude and RegEx actions
            // later reset it to 0.
            item.level = UserSession.getCurrentUser().level;
            item.componentName = folder.path;
            return item;
        } else {
            return null;
        }
    }

    /**
     * Called by the Add and Emails actions just before addItem. It casts each setData.list element
     * to ComponentRecord, so that list must hold only that type.
     */
    private static void findMatchingEntry(WizardContext setData, BackupItem item) {
        // Exclusions (action 3) and higher get their flags cleared. For other actions the loop
        // only searches setData.list for an entry with the same name (compared ignoring case) and
        // the same type. Nothing is done with the match.
        if (item.action >= 3) {
            item.flags = 0L;
        } else {
            int counter = 0;
            ComponentRecord entry;
            while (counter < setData.list.size()) {
                entry = (ComponentRecord) setData.list.get(counter);

                if (entry.name.equalsIgnoreCase(item.componentName) && entry.type == item.kind) {
                    break;
                }
                counter++;
            }

        }
    }

    /**
     * Uses getSelectedIndex, the lowest selected index, so with several rows selected the checkbox
     * and Modify follow the first one. Remove still acts on all of them.
     */
    final void updateListButtons() {
        if (this.selectedList.getSelectedIndex() >= 0) {
            this.removeButton.setEnabled(true);
            BackupItem item;
            // The checkbox mirrors the chosen entry's includeSubDirs, and the next folder item
            // built will use that value unless the user changes it.
            this.includeSubDirsBox.setSelected((item = this.itemListModel.getItem(this.selectedList.getSelectedIndex())).includeSubDirs);
            this.modifyButton.setEnabled(item.action == 4);
        } else {
            this.removeButton.setEnabled(false);
            this.modifyButton.setEnabled(false);
        }
    }

    /**
     * Recomputes the folder buttons from the current tree selection. When no LotusFolder is
     * selected the item is null, and that null goes to isAllowed and canAdd unchanged.
     */
    final void updateButtonStates() {
        // The glass pane stays visible while the item is built and the list model checks run.
        this.owner.getGlassPane().setVisible(true);
        BackupItem item = this.getSelectedItem();
        this.emailsButton.setEnabled(item != null);
        this.regexButton.setEnabled(item != null);
        this.addButton.setEnabled(this.itemListModel.isAllowed(item));
        this.excludeButton.setEnabled(this.itemListModel.canAdd(item));
        this.owner.getGlassPane().setVisible(false);
    }

    /**
     * Blocks the wizard while the list is empty. Otherwise it stores the list's items in setData
     * and sets the backup set's sortOrder to 16 before allowing the move.
     */
    @Override
    public final boolean canGoNext() {
        if (this.itemListModel.getSize() == 0) {
            return false;
        } else {
            this.setData.items = this.itemListModel.getItems();
            this.setData.backupSet.sortOrder = 16;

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

    @Override
    public final boolean canEnter() {
        // Button widths are equalized only once, because firstRun is cleared here and later
        // entries skip this block.
        if (this.firstRun) {
            JButton[] buttons;
            (buttons = new JButton[]{
                         this.addButton, this.excludeButton, this.regexButton,
                         this.emailsButton, this.removeButton, this.closeButton, this.modifyButton}
            )[0] = this.addButton;
            buttons[1] = this.excludeButton;
            buttons[2] = this.regexButton;
            buttons[3] = this.emailsButton;
            buttons[4] = this.removeButton;
            buttons[5] = this.closeButton;
            buttons[6] = this.modifyButton;
            // All seven buttons, across both columns, get one common size.
            GuiUtils.equalizeButtonSizes(buttons);
            this.firstRun = false;
        }

        int flags = this.setData.backupSet.flags;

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

    /**
     * Runs the actions queued in dialogTracker, where the Emails action parks its dialog while it
     * is open.
     */
    @Override
    public final void execute() {
        this.dialogTracker.runPending();
    }

    @Override
    public final void initialize(WizardContext setData, ExtendedRecord2 record) {
        this.setData = setData;

        // Copies each existing item into the list model one by one, then sorts once at the end
        // instead of after each add.
        for (int i = 0; i < this.setData.items.size(); i++) {
            BackupItem item = (BackupItem) this.setData.items.get(i);
            this.itemListModel.addItem(item);
        }

        this.itemListModel.sortItems();
    }

    @Override
    public final void setDialog(WizardDialog dialog) {
    }

    /**
     * apiContext must be stored before loadTree, which passes it to LotusRoot. The owner is
     * confirmed only when the tree has at least one folder.
     */
    @Override
    public final void setApiClient(ApiManager apiContext) {
        this.apiContext = apiContext;
        this.owner.setConfirmed(this.loadTree());
    }

    // Keeps the two button columns at the same width.
    static void access$000(OutlookDirEmailsPanel panel, AncestorEvent event) {
        Dimension buttonSize = panel.buttonPanel.getPreferredSize();
        Dimension listButtonSize = panel.listButtonPanel.getPreferredSize();
        if (buttonSize.width > listButtonSize.width) {
            listButtonSize.width = buttonSize.width;
            panel.listButtonPanel.setPreferredSize(listButtonSize);
            panel.listButtonPanel.setMinimumSize(listButtonSize);
            panel.listButtonPanel.setSize(listButtonSize);
            Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
        } else if (buttonSize.width < listButtonSize.width) {
            buttonSize.width = listButtonSize.width;
            panel.buttonPanel.setPreferredSize(buttonSize);
            panel.buttonPanel.setMinimumSize(buttonSize);
            panel.buttonPanel.setSize(buttonSize);
            Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
        }
    }

    /**
     * Enables the subfolder checkbox on a focus event. access$800 disables it again, so the box is
     * usable or not depending on which focus event came last.
     */
    static void access$100(OutlookDirEmailsPanel panel, FocusEvent event) {
        panel.includeSubDirsBox.setEnabled(true);
    }

    /**
     * Any tree selection change recomputes which folder buttons apply to the new folder.
     */
    static void access$200(OutlookDirEmailsPanel panel, TreeSelectionEvent event) {
        panel.updateButtonStates();
    }

    /**
     * Toggling the subfolder box changes the candidate item's includeSubDirs, and that can change
     * the isAllowed and canAdd results.
     */
    static void access$300(OutlookDirEmailsPanel panel, ActionEvent event) {
        panel.updateButtonStates();
    }

    /**
     * Add action. It builds an include item from the selected folder, rejects it with a message if
     * its path is longer than UserSession.getMaxPathLength(), and adds and re-sorts it only if
     * isAllowed accepts it. The return statements inside try still run the finally block, so the
     * guard is always exited.
     */
    static void access$400(OutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.guard.enter();
            BackupItem item;
            if ((item = panel.getSelectedItem()) == null) {
                return;
            }
            if (item.path.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.TooLong2"));
                return;
            }
            if (panel.itemListModel.isAllowed(item)) {
                findMatchingEntry(panel.setData, item);
                panel.itemListModel.addItem(item);
                panel.itemListModel.sortItems();
            }
            // Runs whether or not the item was added, so the Add and Exclude states reflect the
            // list after the attempt.
            panel.updateButtonStates();
            panel.modified = true;
        } catch (ReentryException e) {
            // another action is already running
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /**
     * Exclude action. It turns the selected folder's item into an exclusion and adds it only if
     * canAdd accepts it. modified is set even when nothing was added.
     */
    static void access$500(OutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.guard.enter();
            BackupItem item;
            if ((item = panel.getSelectedItem()) == null) {
                return;
            }
            // Exclusion entries use action 3, with generations and flags cleared. They are not
            // re-sorted after being added.
            item.action = 3;
            item.level = 0;
            item.flags = 0L;
            if (panel.itemListModel.canAdd(item)) {
                panel.itemListModel.addItem(item);
            }
            panel.updateButtonStates();
            panel.modified = true;
        } catch (ReentryException e) {
            // another action is already running
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /**
     * Emails action. It opens a modal email picker for the selected folder and turns each chosen
     * email into its own entry in that folder. The picker gets the folder's componentName joined
     * with its path, plus the list model and setData.
     */
    static void access$600(OutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.guard.enter();
            BackupItem item;
            if ((item = panel.getSelectedItem()).kind != 13) {
                return;
            }
            EmailSelectDialog dialog;
            (dialog = new EmailSelectDialog(panel.owner, true, panel.apiContext, item.componentName + item.path,
                    panel.itemListModel, panel.setData, null)).setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
            // The dialog stays in dialogTracker only while show() blocks, so execute can run
            // pending actions for it during that time. It is removed right after the dialog
            // closes.
            panel.dialogTracker.enqueue(dialog);
            dialog.show();
            panel.dialogTracker.cancel(dialog);
            // Only a result of 1 adds anything. Any other result leaves the list and modified
            // unchanged.
            if (dialog.getResult() == 1) {
                EmailItem[] emails = dialog.getSelectedItems();
                boolean exclude = dialog.isExcludeRequested();
                for (int i = 0; i < emails.length; i++) {
                    BackupItem emailItem = new BackupItem();
                    EmailItem email = emails[i];
                    emailItem.kind = 13;
                    emailItem.category = 13;
                    emailItem.includeSubDirs = false;
                    // 92 is the backslash character, so the folder prefix is kept up to and
                    // including the last backslash. For example "Inbox\*.*" plus "msg1.eml" gives
                    // "Inbox\msg1.eml".
                    emailItem.path = item.path.substring(0, item.path.lastIndexOf(92) + 1) + email.fileName;
                    if (emailItem.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel,
                                Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.TooLong1"));
                        // Stops at the first email whose path is too long, so emails earlier in
                        // the array stay added, later ones are skipped, and sortItems and the
                        // modified flag below still run.
                        break;
                    }
                    emailItem.componentName = item.componentName;
                    emailItem.level = UserSession.getCurrentUser().level;
                    // Built the same way as path, but from the display name, so the list shows
                    // a readable entry while path holds the file name.
                    emailItem.displayPath = item.path.substring(0, item.path.lastIndexOf(92) + 1) + email.displayName;
                    boolean accepted;
                    // Exclusion emails are checked with canAdd and include subfolders. Include
                    // emails are checked with isAllowed and do not include subfolders, the same
                    // split as the Exclude and Add buttons.
                    if (exclude) {
                        emailItem.action = 3;
                        emailItem.includeSubDirs = true;
                        accepted = panel.itemListModel.canAdd(emailItem);
                    } else {
                        emailItem.includeSubDirs = false;
                        accepted = panel.itemListModel.isAllowed(emailItem);
                    }
                    if (accepted) {
                        findMatchingEntry(panel.setData, emailItem);
                        panel.itemListModel.addItem(emailItem);
                    }
                }
                // Sorts once after the whole batch, including when the loop stopped early on a
                // long path.
                panel.itemListModel.sortItems();
                panel.modified = true;
            }
        } catch (ReentryException e) {
            // another action is already running
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /**
     * RegEx action. It turns the selected folder into an escaped regex prefix, lets the user edit
     * the pattern in RegExEditDialog and adds the result as a new entry. The tree's selected rows
     * are captured before anything runs and are handed to a task queued with invokeLater in the
     * finally block.
     */
    static void access$700(OutlookDirEmailsPanel panel, ActionEvent event) {
        int[] selectionRows = panel.folderTree.getSelectionRows();
        try {
            panel.guard.enter();
            panel.owner.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            panel.owner.getGlassPane().setVisible(false);
            if (item != null && item.componentName != null) {
                // strip the trailing "*.*"
                String path;
                // Removes the trailing "*.*", so "Inbox\*.*" of length 9 becomes "Inbox\". Paths
                // of three characters or fewer are kept whole.
                if ((path = item.path).length() - 3 > 0) {
                    path = path.substring(0, path.length() - 3);
                }
                // escape regex metacharacters of the folder path
                StringBuffer buffer = new StringBuffer();
                String specialChars = ".|*?+(){}[]^$\\";
                // Each regex metacharacter gets a backslash in front, so "a.b\" becomes "a\.b\\"
                // and the folder path matches literally.
                for (int i = 0; i < path.length(); i++) {
                    char c = path.charAt(i);
                    if (specialChars.indexOf(c) >= 0) {
                        buffer.append("\\");
                        buffer.append(c);
                    } else {
                        buffer.append(c);
                    }
                }
                RegExEditDialog dialog;
                (dialog = new RegExEditDialog(panel.owner, panel.apiContext, buffer.toString(), "[^\\\\]*$", path,
                        "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", item.componentName));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
                // The dialog is held in the owner's pending queue only while setVisible(true)
                // blocks.
                panel.owner.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.owner.pendingActions.cancel(dialog);
                // Any nonzero result accepts the edit, and the item takes the pattern text from
                // the dialog's regexField.
                if (dialog.getResult() != 0) {
                    // The entry becomes a regex item (action 4), and updateListButtons enables
                    // Modify only for entries with that action. Generations are reset to 0 as the
                    // Exclude action does.
                    item.path = dialog.regexField.getText();
                    item.action = 4;
                    item.level = 0;
                    item.flags = dialog.getFlags();
                    // An entry counts as a duplicate only if pattern, action, kind, folder and flags
                    // all match. The same pattern with different flags can be added.
                    for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                        BackupItem existing;
                        if ((existing = panel.itemListModel.getItem(i)).path.equals(item.path)
                                && existing.action == item.action && item.kind == existing.kind
                                && item.componentName.equals(existing.componentName) && item.flags == existing.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
                            return;
                        }
                    }
                    // The new regex entry is added without sortItems, unlike the Add and Emails
                    // actions, so it stays where addItem put it.
                    panel.itemListModel.addItem(item);
                    panel.modified = true;
                }
            }
        } catch (ReentryException e) {
            // another action is already running
            return;
        } finally {
            panel.guard.exit();
            SwingUtilities.invokeLater(new TClosure6(panel, selectionRows));
        }
    }

    static void access$800(OutlookDirEmailsPanel panel, FocusEvent event) {
        panel.includeSubDirsBox.setEnabled(false);
    }

    static void access$900(OutlookDirEmailsPanel panel, ListSelectionEvent event) {
        panel.updateListButtons();
    }

    /**
     * Remove action. It first gathers the selected items, then removes them by reference. Removing
     * by index inside the first loop would shift the indices still waiting to be read and remove
     * the wrong rows.
     */
    static void access$1000(OutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.guard.enter();
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            ArrayList<BackupItem> included = new ArrayList<>();
            ArrayList<BackupItem> excluded = new ArrayList<>();
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem item;
                if ((item = panel.itemListModel.getItem(selectedIndices[i])).action == 3) {
                    excluded.add(item);
                } else {
                    included.add(item);
                }
            }
            // exclusions are removed before the included items
            for (int i = 0; i < excluded.size(); i++) {
                panel.itemListModel.removeItem(excluded.get(i));
            }
            for (int i = 0; i < included.size(); i++) {
                panel.itemListModel.removeItem(included.get(i));
            }
            // Both button groups are refreshed, because an item that was just removed may become
            // addable again for the selected folder.
            panel.updateListButtons();
            panel.updateButtonStates();
            panel.modified = true;
        } catch (ReentryException e) {
            // another action is already running
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /**
     * Close action. When the list changed, it re-runs owner.initialize and copies the list into
     * setData.items. The owner window is hidden in every case where the guard is entered.
     */
    static void access$1100(OutlookDirEmailsPanel panel, ActionEvent event) {
        try {
            panel.guard.enter();
            if (panel.modified) {
                panel.owner.initialize();
                panel.setData.items = panel.itemListModel.getItems();
            }
            panel.owner.setVisible(false);
        } catch (ReentryException e) {
            // another action is already running
            return;
        } finally {
            panel.guard.exit();
        }
    }

    /**
     * Modify action for a regex entry. It opens RegExEditDialog filled with the entry's current
     * flags and pattern and saves the edit in place. It does not enter the guard; it only shows
     * the glass pane, and the finally block hides it again.
     */
    static void access$1200(OutlookDirEmailsPanel panel, ActionEvent event) {
        int selectedIndex;
        if ((selectedIndex = panel.selectedList.getSelectedIndex()) >= 0) {
            panel.owner.getGlassPane().setVisible(true);
            try {
                BackupItem item = panel.itemListModel.getItem(selectedIndex);
                RegExEditDialog dialog;
                (dialog = new RegExEditDialog(panel.owner, panel.apiContext, "", "[^\\\\]*$", "", "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
                dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
                // The dialog is built with empty fields, and this call loads the existing pattern
                // and flags so the user edits the current values.
                dialog.setFlags(item.flags, item.path);
                panel.owner.pendingActions.enqueue(dialog);
                dialog.setVisible(true);
                panel.owner.pendingActions.cancel(dialog);
                if (dialog.getResult() != 0) {
                    String text = dialog.regexField.getText();
                    long flags = dialog.getFlags();
                    for (int i = 0; i < panel.itemListModel.getSize(); i++) {
                        BackupItem other;
                        // The entry being edited is skipped (i != selectedIndex), so saving it
                        // with the same pattern and flags is not reported as a duplicate. Only
                        // another entry with the same pattern, action, kind, folder and flags
                        // blocks the save.
                        if (i != selectedIndex && (other = panel.itemListModel.getItem(i)).path.equals(text)
                                && other.action == item.action && item.kind == other.kind
                                && item.componentName.equals(other.componentName) && flags == other.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    item.path = text;
                    item.flags = flags;
                    // The item was changed in place, so notifyChanged for that single row makes
                    // the list repaint it. No re-sort is done.
                    panel.itemListModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.modified = true;
                }
            } finally {
                panel.owner.getGlassPane().setVisible(false);
            }
        }
    }
}
