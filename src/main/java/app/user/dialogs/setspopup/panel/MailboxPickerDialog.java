/*
 * Lets the user build a backup set's item list from Outlook folders, shown as a wizard page and
 * run inside a parent SettingsItemsDialog. initialize copies the context's existing items into
 * itemModel, and setApiClient then fills the folder tree. Each button handler builds a fresh
 * BackupItem from the selected folder with buildSelectedItem. It adds the item as an include, an
 * exclusion (action 3), a regex entry (action 4) or single emails, checking first with itemModel's
 * isAllowed or canAdd. Close and canGoNext write the list back into the WizardContext, and
 * busyGuard keeps the handlers from overlapping.
 */
package app.user.dialogs.setspopup.panel;

import ds.errmsg.Dialogs;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.EmailItem;
import app.userapi.ExtendedRecord2;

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
import app.user.dialogs.newset.panels.EmailSelectDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.emailoutlook.OutlookFolder;
import ds.user.tree.emailoutlook.OutlookRoot;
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

public final class MailboxPickerDialog extends JPanel implements WizardStep, WizardPage
{
    /**
     * Every button handler except Modify calls enter first and returns quietly on
     * ReentryException, then calls exit in finally. The second constructor swaps in the parent's
     * wait-cursor guard, so this panel and its parent share one guard.
     */
    ReentryGuard busyGuard = new ReentryGuard();
    WizardContext dialogModel;
    /**
     * Holds child dialogs while they are open: the Emails dialog is enqueued before show and
     * cancelled once show returns. execute runs whatever is still pending.
     */
    PendingActionQueue windowStack = new PendingActionQueue();
    /**
     * Backs selectedList and holds every chosen item. Its isAllowed and canAdd checks decide
     * whether Add and Exclude are enabled and whether a new item is actually stored.
     */
    SelectionListModel itemModel = new SelectionListModel(this);
    ApiManager context;
    /**
     * Set by each handler that changes the list. Close writes the items back into dialogModel only
     * when this is true.
     */
    boolean modified = false;
    SettingsItemsDialog parentFrame;
    private DefaultTreeModel treeModel;
    /**
     * True until the first canEnter call, which equalizes the button sizes once and then clears
     * it.
     */
    private boolean needsInit;
    private FlatButton addButton;
    private FlatButton closeButton;
    private FlatButton excludeButton;
    private FlatButton emailsButton;
    private FlatButton modifyButton;
    private FlatButton regExButton;
    private FlatButton removeButton;
    JCheckBox includeSubDirsBox;
    private JLabel foldersLabel;
    private JLabel selectedLabel;
    private JPanel treePanel;
    private JPanel selectedPanel;
    JPanel optionsPanel;
    private JPanel spacerPanel;
    private JPanel topPanel;
    JPanel buttonPanel;
    private JPanel bottomPanel;
    private JScrollPane listScroll;
    private JSplitPane splitPane;
    JList selectedList;
    private JScrollPane treeScroll;
    JTree folderTree;

    @Override
    public final String getTitle()
    {
        return HelpTopics.selectItemsForBackupSet;
    }

    /**
     * Builds the components only: parentFrame stays null, and the tree renderer, selection mode
     * and list model set by the other constructor are not applied here.
     */
    public MailboxPickerDialog()
    {
        new ArrayList<>();
        needsInit = true;
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    public MailboxPickerDialog(SettingsItemsDialog parentFrame)
    {
        new ArrayList<>();
        needsInit = true;
        initComponents();
        this.parentFrame = parentFrame;
        if (this.parentFrame != null){
            // The parent's wait-cursor guard replaces the local one, so a busy parent also blocks
            // this panel's handlers.
            busyGuard = this.parentFrame.getWaitCursor();
        }
        folderTree.putClientProperty("JTree.lineStyle", "Angled");
        // Single selection matches buildSelectedItem, which reads only the last selected path
        // component.
        folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        folderTree.setCellRenderer(new TreeItemRenderer());
        folderTree.setShowsRootHandles(true);
        // updateButtons and the Remove and Modify handlers index itemModel with the list's
        // selected index, so the list must show this model.
        selectedList.setModel(itemModel);
        selectedList.setCellRenderer(new ItemListRenderer());
        // Stays disabled until refreshState finds a folder selected in the tree.
        emailsButton.setEnabled(false);
        // refreshState and the RegEx and Modify handlers show this glass pane while they work and
        // hide it afterwards.
        parentFrame.setGlassPane(new GlassPane());
    }

    /**
     * Returns false only when the Outlook root has no children; setApiClient passes that result to
     * the parent's setConfirmed. Any exception is passed to ExceptionHandler, and the method still
     * returns true.
     */
    private boolean loadTree()
    {
        try
        {
            OutlookRoot outlookRoot = new OutlookRoot(parentFrame, context, dialogModel);
            if (outlookRoot.getChildCount() == 0){
                return false;
            }
            treeModel = new DefaultTreeModel(outlookRoot);
            folderTree.setModel(treeModel);
            // Hiding the root makes its children the top-level rows, so row 0 is the first of
            // them.
            folderTree.setRootVisible(false);
            String dummy = dialogModel.backupSet.tagName;
            int groupId = dialogModel.backupSet.groupId;
            dummy = dialogModel.backupSet.label;
            // Resets lastSync, version and status to 0 and zipCode to "0" on the backup set each
            // time the tree is loaded.
            dialogModel.backupSet.lastSync = 0;
            dialogModel.backupSet.version = 0;
            dialogModel.backupSet.status = 0;
            dialogModel.backupSet.zipCode = "0";
            // Selecting the first row gives buildSelectedItem a folder to read as soon as the tree
            // is shown.
            folderTree.setSelectionRow(0);
        }
        catch (Exception e){
            ExceptionHandler.handle(e);
        }
        return true;
    }


    /**
     * Builds a new candidate item from the tree selection on every call, so handlers can change it
     * freely without touching stored items. Returns null when nothing is selected or the node is
     * not an OutlookFolder. The action field is left as BackupItem sets it; Exclude and RegEx
     * overwrite it afterwards.
     */
    final BackupItem buildSelectedItem()
    {
        Object lastSelectedPathComponent;
        if ((lastSelectedPathComponent =
                folderTree.getLastSelectedPathComponent()) == null){
            return null;
        }
        if (lastSelectedPathComponent instanceof OutlookFolder)
        {
            OutlookFolder treeNode = (OutlookFolder)lastSelectedPathComponent;
            BackupItem item = new BackupItem();
            // A folder whose relativePath is "\Inbox" gives the path "\Inbox\*.*", meaning every
            // entry in that folder; the RegEx handler later strips these last three characters.
            item.path = treeNode.relativePath +"\\*.*";
            // Read at build time, so the checkbox state when a button is pressed decides whether
            // subfolders are included.
            item.includeSubDirs = includeSubDirsBox.isSelected();
            item.kind = 15;
            item.category = 15;
            item.level = UserSession.getCurrentUser().level;
            item.componentName = treeNode.path;
            return item;
        }
        return null;
    }

    // Excluded items get their flags cleared; the lookup below has no effect on the item.
    private static void findItem(WizardContext wizardContext, BackupItem item)
    {
        // Actions 3 and above, which covers exclusions (3) and regex entries (4), carry no flags.
        if (item.action >= 3){
            item.flags = 0L;
        }
        else
        {
            // The loop only locates the first record matching componentName and kind, ignoring case.
            // It writes nothing to the item.
            for (int i = 0; i < wizardContext.list.size(); i++)
            {
                // The cast assumes every element of wizardContext.list is a ComponentRecord; any
                // other element type throws ClassCastException.
                ComponentRecord record = (ComponentRecord)wizardContext.list.get(i);
                if (record.path.equalsIgnoreCase(item.componentName) && record.kind == item.kind){
                    break;
                }
            }
        }
    }
    /**
     * Lays out a vertical split. The top holds the folder label, the tree and an options column
     * (Add row 0, Exclude 1, RegEx 2, spacer 3, Emails 4, checkbox 5). The bottom holds the
     * selected-items label, the list and a button column (Remove 0, Modify 1, Close 2).
     */
    private void initComponents()
    {
        splitPane = new JSplitPane();
        topPanel = new JPanel();
        foldersLabel = new JLabel();
        treePanel = new JPanel();
        treeScroll = new JScrollPane();
        folderTree = new JTree();
        optionsPanel = new JPanel();
        includeSubDirsBox = new JCheckBox();
        spacerPanel = new JPanel();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        emailsButton = new FlatButton();
        regExButton = new FlatButton();
        bottomPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedPanel = new JPanel();
        listScroll = new JScrollPane();
        selectedList = new JList();
        buttonPanel = new JPanel();
        removeButton = new FlatButton();
        closeButton = new FlatButton();
        modifyButton = new FlatButton();
        this.setLayout(new GridBagLayout());

        this.addAncestorListener(new XClosure(this));
        this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // With a weight of 0.7, the top half gets 70% of any extra height when the split pane
        // grows.
        this.splitPane.setResizeWeight(0.7);
        this.topPanel.setLayout(new GridBagLayout());
        this.foldersLabel.setDisplayedMnemonic('s');
        this.foldersLabel.setLabelFor(folderTree);
        this.foldersLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.FoldersList"));
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets(5, 5, 0, 5);
        this.topPanel.add(this.foldersLabel, gridbagconstraints);
        this.treePanel.setLayout(new GridBagLayout());

        this.treeScroll.setMinimumSize(new java.awt.Dimension(250, 150));
        this.treeScroll.setPreferredSize(new java.awt.Dimension(250, 150));
        this.folderTree.addFocusListener(new XClosure7(this));

        this.folderTree.addTreeSelectionListener(new XClosure8(this));
        this.treeScroll.setViewportView(this.folderTree);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        this.treePanel.add(this.treeScroll, gridbagconstraints);
        this.optionsPanel.setLayout(new GridBagLayout());
        this.includeSubDirsBox.setMnemonic('d');
        // Starts checked, so new folder items include subfolders until the user clears it.
        this.includeSubDirsBox.setSelected(true);
        this.includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.IncludeSubDirs"));
        this.includeSubDirsBox.addActionListener(new XClosure9(this));

        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 5;
        gridbagconstraints.insets = new Insets(4, 0, 0, 0);
        this.optionsPanel.add(this.includeSubDirsBox, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        // The spacer in row 3 takes all spare height, pushing Add, Exclude and RegEx to the top
        // and Emails and the checkbox to the bottom of the column.
        gridbagconstraints.weighty = 1.0D;
        this.optionsPanel.add(this.spacerPanel, gridbagconstraints);

        this.addButton.setIcon(PictureIcons.addIcon);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        // Add, Exclude, RegEx, Remove and Modify start disabled; refreshState and updateButtons
        // turn them on once there is something to act on.
        this.addButton.setEnabled(false);
        this.addButton.addActionListener(new XClosure10(this));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        this.optionsPanel.add(this.addButton, gridbagconstraints);

        this.excludeButton.setIcon(Icons.excludeIcon);
        this.excludeButton.setMnemonic('e');
        this.excludeButton.setText(Messages.getString("button.exclude"));
        this.excludeButton.setEnabled(false);
        this.excludeButton.addActionListener(new XClosure11(this));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        this.optionsPanel.add(this.excludeButton, gridbagconstraints);
        this.emailsButton.setIcon(Icons.emailsIcon);
        this.emailsButton.setMnemonic('f');
        this.emailsButton.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.Emails"));
        this.emailsButton.addActionListener(new XClosure12(this));

        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 4;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        this.optionsPanel.add(this.emailsButton, gridbagconstraints);
        this.regExButton.setIcon(Icons.regExIcon);
        this.regExButton.setMnemonic('g');
        this.regExButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
        this.regExButton.setEnabled(false);
        this.regExButton.addActionListener(new XClosure13(this));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        this.optionsPanel.add(this.regExButton, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weighty = 1.0D;
        // No gridx is set, so the options column goes into the next column to the right of the
        // tree scroll pane, and only the tree takes extra width.
        this.treePanel.add(this.optionsPanel, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.25D;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        this.topPanel.add(this.treePanel, gridbagconstraints);
        this.splitPane.setTopComponent(this.topPanel);
        this.bottomPanel.setLayout(new GridBagLayout());
        this.selectedLabel.setDisplayedMnemonic('m');
        this.selectedLabel.setLabelFor(selectedList);
        this.selectedLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.SelectedItems"));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        // GridBagLayout gives empty rows no space, so using rows 2 and 3 here behaves like rows 0
        // and 1; only their relative order matters.
        gridbagconstraints.gridy = 2;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets(5, 5, 0, 5);
        this.bottomPanel.add(this.selectedLabel, gridbagconstraints);

        this.selectedPanel.setLayout(new GridBagLayout());
        this.listScroll.setMinimumSize(new java.awt.Dimension(250, 70));
        this.listScroll.setPreferredSize(new java.awt.Dimension(250, 70));

        this.selectedList.addFocusListener(new XClosure14(this));

        this.selectedList.addListSelectionListener(new XClosure2(this));
        this.listScroll.setViewportView(this.selectedList);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        this.selectedPanel.add(this.listScroll, gridbagconstraints);
        this.buttonPanel.setLayout(new GridBagLayout());
        this.removeButton.setIcon(Icons.removeIcon);
        this.removeButton.setMnemonic('r');
        this.removeButton.setText(Messages.getString("button.remove"));
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new XClosure3(this));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        this.buttonPanel.add(this.removeButton, gridbagconstraints);

        this.closeButton.setIcon(Icons.closeIcon);
        this.closeButton.setMnemonic('c');
        this.closeButton.setText(Messages.getString("button.close"));
        this.closeButton.addActionListener(new XClosure4(this));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets = new Insets(5, 0, 0, 0);
        this.buttonPanel.add(this.closeButton, gridbagconstraints);
        this.modifyButton.setIcon(Icons.modifyIcon);
        this.modifyButton.setMnemonic('r');
        this.modifyButton.setText(Messages.getString("button.modify"));
        this.modifyButton.setEnabled(false);
        this.modifyButton.addActionListener(new XClosure5(this));
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets = new Insets(5, 0, 0, 0);
        this.buttonPanel.add(this.modifyButton, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weighty = 1.0D;
        // As in the top half, the button column sits right of the list and does not grow sideways.
        // The ancestor-time width matching keeps both columns equally wide.
        this.selectedPanel.add(this.buttonPanel, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        this.bottomPanel.add(this.selectedPanel, gridbagconstraints);
        this.splitPane.setBottomComponent(this.bottomPanel);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        this.add(this.splitPane, gridbagconstraints);
    }

    /**
     * When a list row is selected, the checkbox is set to mirror that item's includeSubDirs.
     * setSelected fires no ActionEvent, so the checkbox's action listener does not run here.
     */
    final void updateButtons()
    {
        if (selectedList.getSelectedIndex() >= 0)
        {
            removeButton.setEnabled(true);
            BackupItem item = itemModel.getItem(selectedList.getSelectedIndex());
            includeSubDirsBox.setSelected(item.includeSubDirs);
            // Only regex entries (action 4) can be modified.
            modifyButton.setEnabled(item.action == 4);
        }
        else
        {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Shows the glass pane while the candidate item is built. Emails and RegEx need only a folder
     * selection. Add follows itemModel.isAllowed, and Exclude follows itemModel.canAdd, both given
     * the candidate even when it is null.
     */
    final void refreshState()
    {
        parentFrame.getGlassPane().setVisible(true);
        BackupItem item = buildSelectedItem();
        emailsButton.setEnabled(item != null);
        regExButton.setEnabled(item != null);
        addButton.setEnabled(itemModel.isAllowed(item));
        excludeButton.setEnabled(itemModel.canAdd(item));
        parentFrame.getGlassPane().setVisible(false);
    }

    @Override
    public final boolean canGoNext()
    {
        // The wizard cannot continue with an empty list; in that case dialogModel is left
        // unchanged.
        if (itemModel.getSize() == 0){
            return false;
        }
        dialogModel.items = itemModel.getItems();
        // Status 7 is written only on a successful move forward, after the items have been copied
        // into the context.
        dialogModel.backupSet.status = 7;
        return true;
    }

    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    @Override
    public final boolean applyPage()
    {
        return true;
    }

    @Override
    public final boolean canEnter()
    {
        // Button sizes are equalized only on the first entry. Later calls skip this step because
        // needsInit is then false.
        if (needsInit)
        {
            JButton abutton[] = {
                    addButton, excludeButton, regExButton, emailsButton, removeButton, closeButton, modifyButton
            };
            GuiUtils.equalizeButtonSizes(abutton);
            needsInit = false;
        }
        int groupId = this.dialogModel.backupSet.groupId;
        return true;
    }

    @Override
    public final String getPageDescription()
    {
        return Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.Desc");
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    @Override
    public final void execute(){
        // Runs the actions still waiting in windowStack, such as an Emails dialog enqueued while
        // it is open.
        windowStack.runPending();
    }

    @Override
    public final void initialize(WizardContext wizardContext, ExtendedRecord2 linkedRecord)
    {
        // loadTree later reads dialogModel, including its backupSet, so initialize is expected to
        // run before setApiClient.
        dialogModel = wizardContext;
        for (int i = 0; i < dialogModel.items.size(); i++)
        {
            // The cast assumes each element of dialogModel.items is a BackupItem. The items are
            // added as they are, then sorted once after the loop rather than on each add.
            BackupItem item = (BackupItem)dialogModel.items.get(i);
            itemModel.addItem(item);
        }

        itemModel.sortItems();
    }

    @Override
    public final void setDialog(WizardDialog appController)
    {
    }

    @Override
    public final void setApiClient(ApiManager api)
    {
        // The api must be stored before loadTree, because the OutlookRoot built there receives it
        // as its context.
        this.context = api;
        parentFrame.setConfirmed(loadTree());
    }

    // Gives the button columns of both halves the same width.
    static void access$000(MailboxPickerDialog panel, AncestorEvent event)
    {
        Dimension optionsSize = panel.optionsPanel.getPreferredSize();
        Dimension buttonsSize = panel.buttonPanel.getPreferredSize();
        // Only the narrower column is changed, and the window is repacked to fit. For example, an
        // options width of 120 and a buttons width of 100 set the buttons column to 120. Equal
        // widths change nothing.
        if (optionsSize.width > buttonsSize.width)
        {
            buttonsSize.width = optionsSize.width;
            panel.buttonPanel.setPreferredSize(buttonsSize);
            panel.buttonPanel.setMinimumSize(buttonsSize);
            panel.buttonPanel.setSize(buttonsSize);
            Window windowAncestor = SwingUtilities.getWindowAncestor(panel);
            if (windowAncestor != null){
                windowAncestor.pack();
            }
            return;
        }
        if (optionsSize.width < buttonsSize.width)
        {
            optionsSize.width = buttonsSize.width;
            panel.optionsPanel.setPreferredSize(optionsSize);
            panel.optionsPanel.setMinimumSize(optionsSize);
            panel.optionsPanel.setSize(optionsSize);
            Window windowAncestor = SwingUtilities.getWindowAncestor(panel);
            if (windowAncestor != null){
                windowAncestor.pack();
            }
        }
    }

    static void access$100(MailboxPickerDialog panel, FocusEvent event)
    {
        // Enables the subfolder checkbox; the FocusEvent handler further down disables it again.
        panel.includeSubDirsBox.setEnabled(true);
    }

    static void access$200(MailboxPickerDialog panel, TreeSelectionEvent event)
    {
        panel.refreshState();
    }

    static void access$300(MailboxPickerDialog panel, ActionEvent event)
    {
        panel.refreshState();
    }

    // Add button
    static void access$400(MailboxPickerDialog panel, ActionEvent event)
    {
        try
        {
            // A second click while a handler is still running throws here and is ignored by the
            // catch below.
            panel.busyGuard.enter();
            BackupItem item = panel.buildSelectedItem();
            if (item == null){
                return;
            }
            // Rejects folder paths longer than the session's maximum with a message; in that case
            // nothing is added and modified stays unchanged.
            if (item.path.length() > UserSession.getMaxPathLength())
            {
                Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.TooLong2"));
                return;
            }
            if (panel.itemModel.isAllowed(item))
            {
                findItem(panel.dialogModel, item);
                panel.itemModel.addItem(item);
                // The list is re-sorted after every include so its order stays consistent with
                // initialize.
                panel.itemModel.sortItems();
            }
            // Re-running refreshState lets the model's isAllowed and canAdd see the new entry,
            // which can disable Add for the same folder.
            panel.refreshState();
            panel.modified = true;
        }
        catch (ReentryException e){
            return;
        }
        finally
        {
            panel.busyGuard.exit();
        }
    }

    // Exclude button
    static void access$500(MailboxPickerDialog panel, ActionEvent event)
    {
        try
        {
            panel.busyGuard.enter();
            // The item is built fresh, so changing its action, level and flags below leaves stored
            // entries untouched.
            BackupItem item = panel.buildSelectedItem();
            if (item == null){
                return;
            }
            // An exclusion is stored as action 3 with generations 0 and flags 0.
            item.action = 3;
            item.level = 0;
            item.flags = 0L;
            // Unlike Add, this path does not re-sort the list after adding.
            if (panel.itemModel.canAdd(item)){
                panel.itemModel.addItem(item);
            }
            panel.refreshState();
            panel.modified = true;
        }
        catch (ReentryException e){
            return;
        }
        finally
        {
            panel.busyGuard.exit();
        }
    }

    // Emails button: picks single messages of the selected folder
    static void access$600(MailboxPickerDialog panel, ActionEvent event)
    {
        try
        {
            panel.busyGuard.enter();
            BackupItem item = panel.buildSelectedItem();
            // Only folder items (kind 15) go on to the email picker.
            if (item.kind != 15){
                return;
            }
            // The path handed to the email dialog is the folder path up to its first backslash
            // followed by the item's path, which starts with a backslash. For example, a
            // componentName of "Mailbox\Inbox" with path "\Inbox\*.*" gives "Mailbox\Inbox\*.*".
            // A top-level folder's name has no backslash and is used whole.
            int separatorIndex = item.componentName.indexOf('\\');
            String mailboxPrefix = separatorIndex >= 0 ? item.componentName.substring(0, separatorIndex)
                    : item.componentName;
            EmailSelectDialog emailDialog = new EmailSelectDialog(panel.parentFrame, true, panel.context,
                    mailboxPrefix + item.path, panel.itemModel,
                    panel.dialogModel, null);
            emailDialog.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, emailDialog));
            // The dialog stays in windowStack while it is shown and is cancelled right after show
            // returns, so a later execute does not reach it.
            panel.windowStack.enqueue(emailDialog);
            emailDialog.show();
            panel.windowStack.cancel(emailDialog);
            // A result of 1 means the user confirmed a selection; any other result adds nothing
            // and leaves modified unchanged.
            if (emailDialog.getResult() == 1)
            {
                EmailItem[] emails = emailDialog.getSelectedItems();
                boolean exclude = emailDialog.isExcludeRequested();
                for (int i = 0; i < emails.length; i++)
                {
                    BackupItem emailItem = new BackupItem();
                    EmailItem email = emails[i];
                    emailItem.kind = 15;
                    emailItem.includeSubDirs = false;
                    // Keeps the folder part of the item's path, up to and including its last
                    // backslash, and appends the email's file name. For example, "\Inbox\*.*" with
                    // file name "a.msg" gives "\Inbox\a.msg".
                    emailItem.path = item.path.substring(0, item.path.lastIndexOf('\\') + 1) + email.fileName;
                    if (emailItem.path.length() > UserSession.getMaxPathLength())
                    {
                        Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.TooLong1"));
                        // Stops at the first email whose path is too long.
                        return;
                    }
                    emailItem.componentName = item.componentName;
                    emailItem.category = 15;
                    emailItem.level = UserSession.getCurrentUser().level;
                    // The stored path uses the file name and the shown path uses the display name,
                    // with the same folder prefix.
                    emailItem.displayPath = item.path.substring(0, item.path.lastIndexOf('\\') + 1) + email.displayName;
                    boolean accepted;
                    // An excluded email gets action 3 and is checked with canAdd. An included email
                    // is checked with isAllowed. These are the same two checks the Exclude and Add
                    // buttons use.
                    if (exclude)
                    {
                        emailItem.action = 3;
                        emailItem.includeSubDirs = true;
                        accepted = panel.itemModel.canAdd(emailItem);
                    }
                    else
                    {
                        emailItem.includeSubDirs = false;
                        accepted = panel.itemModel.isAllowed(emailItem);
                    }
                    if (accepted)
                    {
                        findItem(panel.dialogModel, emailItem);
                        panel.itemModel.addItem(emailItem);
                    }
                }
                // One sort after the loop covers every email added in this batch.
                panel.itemModel.sortItems();
                panel.modified = true;
            }
        }
        catch (ReentryException e){
            return;
        }
        finally
        {
            panel.busyGuard.exit();
        }
    }

    // RegEx button
    static void access$700(MailboxPickerDialog panel, ActionEvent event)
    {
        // The tree rows are captured before the dialog opens and are handed to XClosure6 in
        // finally, so the saved selection is available after the dialog closes.
        int[] selectionRows = panel.folderTree.getSelectionRows();
        try
        {
            panel.busyGuard.enter();
            panel.parentFrame.getGlassPane().setVisible(true);
            BackupItem item = panel.buildSelectedItem();
            // The glass pane covers only the building of the item, not the dialog that follows.
            panel.parentFrame.getGlassPane().setVisible(false);
            if (item != null && item.componentName != null)
            {
                String path = item.path;
                // Drops the trailing "*.*": "\Inbox\*.*" becomes "\Inbox\". A path of three or
                // fewer characters is kept as it is.
                if (path.length() - 3 > 0){
                    path = path.substring(0, path.length() - 3);
                }
                // escape regex special characters of the folder path
                StringBuffer buffer = new StringBuffer();
                // Each of these characters is preceded by a backslash, so the folder path matches
                // literally inside a regex. For example, "\Old.Mail\" becomes "\\Old\.Mail\\".
                String specialChars = ".|*?+(){}[]^$\\";
                for (int i = 0; i < path.length(); i++)
                {
                    char charAt = path.charAt(i);
                    if (specialChars.indexOf(charAt) >= 0)
                    {
                        buffer.append("\\");
                        buffer.append(charAt);
                    }
                    else
                    {
                        buffer.append(charAt);
                    }
                }
                // Passes the escaped folder path, a default pattern meaning "the rest of the name,
                // with no further backslash", and the raw folder path.
                RegExEditDialog regExDialog = new RegExEditDialog(panel.parentFrame, panel.context, buffer.toString(),
                        "[^\\\\]*$", path, "somedata.dat");
                regExDialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", item.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, regExDialog));
                panel.parentFrame.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.parentFrame.pendingActions.cancel(regExDialog);
                // A non-zero result means the user accepted the expression; otherwise the item is
                // dropped and nothing changes.
                if (regExDialog.getResult() != 0)
                {
                    item.path = regExDialog.regexField.getText();
                    item.action = 4;
                    item.level = 0;
                    // The item becomes a regex entry: the expression replaces the path, level is
                    // reset to 0 and the flags come from the dialog.
                    item.flags = regExDialog.getFlags();
                    // A regex item counts as a duplicate only when path, action, kind, componentName
                    // and flags all match an existing entry.
                    for (int i = 0; i < panel.itemModel.getSize(); i++)
                    {
                        BackupItem existing = panel.itemModel.getItem(i);
                        if (existing.path.equals(item.path) && existing.action == item.action && item.kind == existing.kind
                                && item.componentName.equals(existing.componentName) && item.flags == existing.flags)
                        {
                            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
                            return;
                        }
                    }
                    // Added without re-sorting, unlike items added by Add or Emails.
                    panel.itemModel.addItem(item);
                    panel.modified = true;
                }
            }
        }
        catch (ReentryException e){
            return;
        }
        finally
        {
            panel.busyGuard.exit();
            // Scheduled in finally, so it runs on every exit path, including the early returns and
            // a reentry.
            SwingUtilities.invokeLater(new XClosure6(panel, selectionRows));
        }
    }

    static void access$800(MailboxPickerDialog panel, FocusEvent event)
    {
        panel.includeSubDirsBox.setEnabled(false);
    }

    static void access$900(MailboxPickerDialog panel, ListSelectionEvent event)
    {
        panel.updateButtons();
    }

    // Remove button: excluded items go first
    static void access$1000(MailboxPickerDialog panel, ActionEvent event)
    {
        try
        {
            panel.busyGuard.enter();
            // The indices are read once, and items are removed by object rather than by index, so
            // shifting positions during removal do not matter.
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            ArrayList<BackupItem> includedItems = new ArrayList<>();
            ArrayList<BackupItem> excludedItems = new ArrayList<>();
            for (int i = 0; i < selectedIndices.length; i++)
            {
                BackupItem item = panel.itemModel.getItem(selectedIndices[i]);
                if (item.action == 3){
                    excludedItems.add(item);
                }
                else {
                    includedItems.add(item);
                }
            }
            // Excluded entries (action 3) are removed before included ones. Any ordering that
            // removeItem depends on therefore sees the exclusions gone first.
            for (int i = 0; i < excludedItems.size(); i++){
                panel.itemModel.removeItem(excludedItems.get(i));
            }
            for (int i = 0; i < includedItems.size(); i++){
                panel.itemModel.removeItem(includedItems.get(i));
            }
            // updateButtons resets Remove and Modify for the new selection. refreshState runs
            // again because a removed entry can make Add or Exclude possible for the current
            // folder.
            panel.updateButtons();
            panel.refreshState();
            panel.modified = true;
        }
        catch (ReentryException e){
            return;
        }
        finally
        {
            panel.busyGuard.exit();
        }
    }

    // Close button: hands the changed selection back before hiding
    static void access$1100(MailboxPickerDialog panel, ActionEvent event)
    {
        try
        {
            panel.busyGuard.enter();
            if (panel.modified)
            {
                // The parent is reinitialized before the context's items are replaced by the
                // list's items. When nothing changed, both steps are skipped.
                panel.parentFrame.initialize();
                panel.dialogModel.items = panel.itemModel.getItems();
            }
            // The parent is hidden whether or not anything changed.
            panel.parentFrame.setVisible(false);
        }
        catch (ReentryException e){
            return;
        }
        finally
        {
            panel.busyGuard.exit();
        }
    }

    // Modify button: edits the expression of a selected regex item
    static void access$1200(MailboxPickerDialog panel, ActionEvent event)
    {
        // Unlike the other handlers, this one does not use busyGuard; the glass pane is shown for
        // the whole edit and hidden in finally, even after an early return.
        int selectedIndex = panel.selectedList.getSelectedIndex();
        if (selectedIndex >= 0)
        {
            panel.parentFrame.getGlassPane().setVisible(true);
            try
            {
                BackupItem item = panel.itemModel.getItem(selectedIndex);
                RegExEditDialog regExDialog = new RegExEditDialog(panel.parentFrame, panel.context, "", "[^\\\\]*$", "",
                        "somedata.dat");
                regExDialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
                regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, regExDialog));
                // Loads the item's current flags and expression into the dialog, so it opens with
                // the existing values instead of the empty strings given to the constructor.
                regExDialog.setFlags(item.flags, item.path);
                panel.parentFrame.pendingActions.enqueue(regExDialog);
                regExDialog.setVisible(true);
                panel.parentFrame.pendingActions.cancel(regExDialog);
                if (regExDialog.getResult() != 0)
                {
                    String text = regExDialog.regexField.getText();
                    long flags = regExDialog.getFlags();
                    for (int i = 0; i < panel.itemModel.getSize(); i++)
                    {
                        // The edited item itself is skipped, so saving it unchanged is not
                        // reported as a duplicate of itself.
                        if (i == selectedIndex){
                            continue;
                        }
                        BackupItem other = panel.itemModel.getItem(i);
                        if (other.path.equals(text) && other.action == item.action && item.kind == other.kind
                                && item.componentName.equals(other.componentName) && flags == other.flags)
                        {
                            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }
                    // The item is edited in place, so its list position stays the same and no
                    // re-sort happens.
                    item.path = text;
                    item.flags = flags;
                    // Tells the list that this one row changed so it repaints with the new
                    // expression.
                    panel.itemModel.notifyChanged(selectedIndex, selectedIndex);
                    panel.modified = true;
                }
            }
            finally
            {
                panel.parentFrame.getGlassPane().setVisible(false);
            }
        }
    }
}
