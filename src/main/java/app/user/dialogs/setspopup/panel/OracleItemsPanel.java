/*
 * Lets the user build the include and exclude item list of a backup set from a tree of Oracle
 * servers and their databases, as a wizard page or inside a host dialog. The host calls initialize
 * to load the set's existing items into the list model, then setApiClient to build the tree;
 * populateTree reads setsData, so that order is needed. Each tree selection is turned into a
 * candidate BackupItem by buildSelectedItem, and updateButtons asks the list model whether it may
 * be added or excluded. The add, exclude, remove and close handlers share one ReentryGuard and
 * mark the panel modified. canGoNext or the close button then copies the list back into
 * setsData.items.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.oracle.OracleItemNode;
import ds.user.tree.oracle.OracleServerNode;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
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
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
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
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class OracleItemsPanel extends JPanel implements WizardStep, WizardPage
{
    /**
     * Guards the button handlers against running inside each other; the first constructor replaces
     * it with the host dialog's guard, so this panel and its dialog share one.
     */
    ReentryGuard operationGuard = new ReentryGuard();
    WizardContext setsData;
    private PendingActionQueue windowHelper = new PendingActionQueue();
    /**
     * Holds the items chosen so far, include and exclude entries alike; selectedList shows this
     * model, and every enable rule in updateButtons is decided by asking it.
     */
    SelectionListModel itemListModel = new SelectionListModel(this);
    private ApiManager apiHandle;
    SettingsItemsDialog dialogHost;
    private DefaultTreeModel treeModel;
    /**
     * Set by the add, exclude and remove handlers; the close button copies the list back to
     * setsData only when this is true.
     */
    boolean modified = false;
    private OracleServerNode oracleRoot;
    /**
     * Stays true until canEnter has equalized the button sizes once, so that work is not repeated
     * on each entry to the page.
     */
    private boolean fontsPending = true;
    private FlatButton addButton;
    private FlatButton excludeButton;
    private FlatButton removeButton;
    private FlatButton closeButton;
    private JLabel dbListLabel;
    private JLabel selectedLabel;
    private JPanel treePanel;
    private JPanel listPanel;
    private JPanel treeButtonsPanel;
    private JPanel spacerPanel;
    private JPanel leftPanel;
    private JPanel rightButtonsPanel;
    private JPanel rightSpacer;
    private JPanel rightPanel;
    private JScrollPane listScroll;
    private JSplitPane splitPane;
    JList selectedList;
    private JScrollPane treeScroll;
    JTree oracleTree;

public OracleItemsPanel(SettingsItemsDialog dialogHost)
{
    this.initComponents();

    this.dialogHost = dialogHost;

    if (this.dialogHost != null)
    {
        // Only replaced when a host exists, so without a dialog the panel keeps its own private
        // guard.
        this.operationGuard = this.dialogHost.getWaitCursor();
    }

    this.oracleTree.putClientProperty("JTree.lineStyle", "Angled");
    // Single selection matters because buildSelectedItem and the add and exclude handlers read
    // only the last selected node.
    this.oracleTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    this.oracleTree.setCellRenderer(new TreeItemRenderer());
    this.oracleTree.setShowsRootHandles(true);

    this.selectedList.setModel(this.itemListModel);
    this.selectedList.setCellRenderer(new ItemListRenderer());
}

/**
 * This constructor leaves dialogHost null, and setApiClient, closeButtonActionPerformed and
 * canEnter all call it directly.
 */
public OracleItemsPanel()
{
    this.initComponents();

    // Unlike the other constructor, this one sets no tree renderer, selection mode or list model
    // on the widgets, but it does apply mnemonics.
    MnemonicSupport.applyMnemonics(this);
}

@Override
public final String getTitle()
{
    return HelpTopics.selectItemsForBackupSet;
}
/**
 * Returns false only when the root node finds no servers; the result is passed to the dialog's
 * setConfirmed. Any exception raised while building is passed to ExceptionHandler.handle, and the
 * method still returns true.
 */
private boolean populateTree()
{
    try
    {
        this.oracleRoot = new OracleServerNode(this.dialogHost, this.apiHandle, this.setsData);
        if (this.oracleRoot.getChildCount() == 0)
        {
            return false;
        }

        this.treeModel = new DefaultTreeModel(this.oracleRoot);
        this.oracleTree.setModel(this.treeModel);

        // Resets these fields of the set being edited before the user picks any items.
        this.setsData.backupSet.TYPE_FOUR = 0L;
        this.setsData.backupSet.version = 0;
        this.setsData.backupSet.status = 0;
        this.setsData.backupSet.zipCode = "0";
        this.setsData.list.get(0);

        // Row 0 is the root, so row 1 is its first child; selecting it fires jTreeValueChanged and
        // sets the initial button states.
        if (this.oracleTree.getRowCount() > 1)
        {
            this.oracleTree.setSelectionRow(1);
        }
    }
    catch (Exception ex)
    {
        ExceptionHandler.handle(ex);
    }


    return true;
}

/**
 * Returns null when nothing is selected or when the selection is neither a database node nor a
 * server node. Callers must handle null; the add and exclude handlers return early on it.
 */
final BackupItem buildSelectedItem()
{
    Object selected = this.oracleTree.getLastSelectedPathComponent();
    if (selected == null)
    {
        return null;
    }

    BackupItem backupItem = null;

    if (selected instanceof OracleItemNode)
    {
        OracleItemNode node = (OracleItemNode)selected;

        backupItem = new BackupItem();

        // The item type follows the node's expiresAt code: 0 gives 10, 1 gives 11, 2 gives 12. Any
        // other code leaves the type at whatever BackupItem starts with.
        if (node.info.expiresAt == 0)
        {
            backupItem.type = 10;
        }
        else if (node.info.expiresAt == 1)
        {
            backupItem.type = 11;
        }
        else if (node.info.expiresAt == 2)
        {
            backupItem.type = 12;
        }

        // With payload "HOST1" and topic "ORCL", the pattern is "[HOST1]ORCL" and the path is
        // "HOST1\Oracle Server". The pattern has no '*', so updateButtons treats it as a single
        // database.
        backupItem.pattern     = "[" + node.info.payload + "]" + node.info.topic;
        backupItem.includeSubDirs   = true;
        backupItem.mode        = 4;
        backupItem.path        = node.info.payload + "\\Oracle Server";
        backupItem.ownerId    = UserSession.userId;
    }

    else if (selected instanceof OracleServerNode)
    {
        OracleServerNode node     = (OracleServerNode)selected;
        backupItem                = new BackupItem();
        backupItem.type           = 9;

        // The host is the node text up to the first backslash, or the whole text if there is none.
        // "HOST1\XE" gives host "HOST1", pattern "[HOST1]*" and path "HOST1\Oracle Server".
        int slash  = node.getText().indexOf('\\');

        int usePos = slash >= 0 ? slash : node.getText().length();
        String host  = node.getText().substring(0, usePos);
        // The trailing '*' makes this a wildcard entry, which updateButtons allows only into an
        // empty list.
        backupItem.pattern    = "[" + host + "]*";
        backupItem.includeSubDirs  = true;
        backupItem.mode       = 4;
        backupItem.path       = host + "\\Oracle Server";
        backupItem.ownerId   = UserSession.userId;
    }

    return backupItem;
}

/**
 * Builds a vertical split: on top, the tree with the add and exclude buttons; below, the selected
 * list with the remove and close buttons. It also wires every listener to the handler methods
 * below.
 */
private void initComponents()
{
    this.splitPane   = new JSplitPane();
    this.leftPanel   = new JPanel();
    this.dbListLabel = new JLabel();
    this.treePanel   = new JPanel();
    this.treeScroll  = new JScrollPane();
    this.oracleTree     = new JTree();
    this.treeButtonsPanel = new JPanel();
    this.spacerPanel = new JPanel();
    this.addButton   = new FlatButton();
    this.excludeButton = new FlatButton();
    this.rightPanel  = new JPanel();
    this.selectedLabel = new JLabel();
    this.listPanel       = new JPanel();
    this.listScroll = new JScrollPane();
    this.selectedList   = new JList();
    this.rightButtonsPanel = new JPanel();
    this.removeButton  = new FlatButton();
    this.rightSpacer   = new JPanel();
    this.closeButton   = new FlatButton();

    this.setLayout(new GridBagLayout());

    this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // Gives 70 percent of any extra height to the tree side and 30 percent to the list.
    this.splitPane.setResizeWeight(0.7);

    this.leftPanel.setLayout(new GridBagLayout());

    this.dbListLabel.setDisplayedMnemonic('d');
    this.dbListLabel.setLabelFor(this.oracleTree);

    this.dbListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectOracleItems.DBList"));

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;

    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    this.leftPanel.add(this.dbListLabel, gridBagConstraints);

    this.treePanel.setLayout(new GridBagLayout());

    this.treeScroll.setPreferredSize(new Dimension(250, 150));
    this.treeScroll.setMinimumSize(new Dimension(250, 150));

    this.oracleTree.addFocusListener(new FocusAdapter()
    {
        @Override
        public final void focusGained(FocusEvent evt)
        {
            OracleItemsPanel.this.jTreeFocusGained(evt);
        }
    });
    this.oracleTree.addTreeSelectionListener(new TreeSelectionListener()
    {
        @Override
        public final void valueChanged(TreeSelectionEvent evt)
        {
            OracleItemsPanel.this.jTreeValueChanged(evt);
        }
    });

    this.treeScroll.setViewportView(this.oracleTree);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill    = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;

    this.treePanel.add(this.treeScroll, gridBagConstraints);


    this.treeButtonsPanel.setLayout(new GridBagLayout());

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;

    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weighty = 1.0;
    this.treeButtonsPanel.add(this.spacerPanel, gridBagConstraints);

    this.addButton.setIcon(PictureIcons.addIcon);
    this.addButton.setMnemonic('a');

    this.addButton.setText(Messages.getString("button.add"));

    // Add, exclude and remove start disabled; only updateButtons and updateRemoveButton enable
    // them once there is a selection.
    this.addButton.setEnabled(false);
    this.addButton.addActionListener(new ActionListener()
    {
        @Override
        public final void actionPerformed(ActionEvent p1)
        {
            OracleItemsPanel.this.addButtonActionPerformed(p1);
        }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    this.treeButtonsPanel.add(this.addButton, gridBagConstraints);

    this.excludeButton.setIcon(Icons.excludeIcon);
    this.excludeButton.setMnemonic('e');

    this.excludeButton.setText(Messages.getString("button.exclude"));

    this.excludeButton.setEnabled(false);
    this.excludeButton.addActionListener(new ActionListener()
    {
        @Override
        public final void actionPerformed(ActionEvent p1)
        {
            OracleItemsPanel.this.excludeButtonActionPerformed(p1);
        }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    this.treeButtonsPanel.add(this.excludeButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    this.treePanel.add(this.treeButtonsPanel, gridBagConstraints);


    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.25;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.leftPanel.add(this.treePanel, gridBagConstraints);


    this.splitPane.setLeftComponent(this.leftPanel);

    this.rightPanel.setLayout(new GridBagLayout());

    this.selectedLabel.setDisplayedMnemonic('s');
    this.selectedLabel.setLabelFor(this.selectedList);

    this.selectedLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectOracleItems.SelectedItems"));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;

    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    this.rightPanel.add(this.selectedLabel, gridBagConstraints);

    this.listPanel.setLayout(new GridBagLayout());

    this.listScroll.setPreferredSize(new Dimension(250, 70));
    this.listScroll.setMinimumSize(new Dimension(250, 70));

    this.selectedList.addFocusListener(new FocusAdapter()
    {
        @Override
        public final void focusGained(FocusEvent evt)
        {
            OracleItemsPanel.this.jListFocusGained(evt);
        }
    });
    this.selectedList.addListSelectionListener(new ListSelectionListener()
    {
        @Override
        public final void valueChanged(ListSelectionEvent evt)
        {
            OracleItemsPanel.this.jListValueChanged(evt);
        }
    });

    this.listScroll.setViewportView(this.selectedList);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;

    this.listPanel.add(this.listScroll, gridBagConstraints);


    this.rightButtonsPanel.setLayout(new GridBagLayout());

    this.removeButton.setIcon(Icons.removeIcon);
    this.removeButton.setMnemonic('r');

    this.removeButton.setText(Messages.getString("button.remove"));

    this.removeButton.setEnabled(false);
    this.removeButton.addActionListener(new ActionListener()
    {
        @Override
        public final void actionPerformed(ActionEvent p1)
        {
            OracleItemsPanel.this.removeButtonActionPerformed(p1);
        }
    });

    this.rightButtonsPanel.add(this.removeButton, new GridBagConstraints());

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    this.rightButtonsPanel.add(this.rightSpacer, gridBagConstraints);

    this.closeButton.setIcon(Icons.closeIcon);
    this.closeButton.setMnemonic('c');

    this.closeButton.setText(Messages.getString("button.close"));

    this.closeButton.addActionListener(new ActionListener()
    {
        @Override
        public final void actionPerformed(ActionEvent p1)
        {
            OracleItemsPanel.this.closeButtonActionPerformed(p1);
        }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    this.rightButtonsPanel.add(this.closeButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    this.listPanel.add(this.rightButtonsPanel, gridBagConstraints);


    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.rightPanel.add(this.listPanel, gridBagConstraints);

    this.splitPane.setRightComponent(this.rightPanel);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    this.add(this.splitPane, gridBagConstraints);
}

private void jTreeValueChanged(TreeSelectionEvent evt)
{
    this.updateButtons();
}

/**
 * Builds the candidate item from the tree selection and sets the add and exclude buttons from it.
 * If the list model allows the item, exclude is off. If it refuses the item but canAdd accepts it,
 * only exclude is on. Otherwise both are off.
 */
private void updateButtons()
{
    BackupItem item = this.buildSelectedItem();

    if (this.itemListModel.isAllowed(item))
    {
        this.excludeButton.setEnabled(false);

        // A wildcard server entry may be added only while the list is empty; for example, with
        // "[HOST1]ORCL" already listed, "[HOST1]*" cannot be added.
        if (item.pattern.indexOf('*') >= 0)
        {
            //wildcard allowed only if nothing else is in the list

            if (this.itemListModel.getSize() == 0)
            {
                this.addButton.setEnabled(true);
            }
            else
            {
                this.addButton.setEnabled(false);
            }
        }
        else
        {
            // A single-database entry is blocked only when the list holds exactly one item and
            // that item is a wildcard. With one entry "[HOST1]*", adding "[HOST1]ORCL" is
            // disabled; with zero, two or more entries it is enabled.
            if (this.itemListModel.getSize() != 1)
            {
                this.addButton.setEnabled(true);
            }
            else
            {
                item = this.itemListModel.getItem(0);
                if (item.pattern.indexOf("*") < 0)
                {
                    this.addButton.setEnabled(true);
                }
                else
                {
                    this.addButton.setEnabled(false);
                }
            }
        }
    }
    else if (this.itemListModel.canAdd(item))
    {
        this.addButton.setEnabled(false);
        this.excludeButton.setEnabled(true);
    }
    else
    {
        this.addButton.setEnabled(false);
        this.excludeButton.setEnabled(false);
    }

}

/**
 * Clearing the list selection when the tree takes focus, and the tree selection when the list
 * takes focus, keeps only one side selected, so the add, exclude and remove states do not
 * conflict.
 */
private void jTreeFocusGained(FocusEvent evt)
{
    this.selectedList.clearSelection();
}

private void addButtonActionPerformed(ActionEvent evt)
{
    //Add
    final int[] selPaths = this.oracleTree.getSelectionRows();

    try
    {
        operationGuard.enter();

        BackupItem item = this.buildSelectedItem();
        if (item == null)
        {
            return;
        }

        // Replaces the mode of 4 set by buildSelectedItem with the session's current mode.
        item.mode = UserSession.mode;
        Object selected = this.oracleTree.getLastSelectedPathComponent();

        if (selected instanceof OracleItemNode)
        {
            OracleItemNode node = (OracleItemNode)selected;

            // A database with expiresAt 0 gets flag 0x100000 and one with 1 gets 0x400000; code 2
            // gets neither. A server node gets both flags.
            if (node.info.expiresAt == 0)
            {
                item.flags |= 0x100000L;
            }
            if (node.info.expiresAt == 1)
            {
                item.flags |= 0x400000L;
            }
        }
        else
        {
            item.flags |= 0x100000L;
            item.flags |= 0x400000L;
        }

        // isAllowed is checked again because the list may have changed since updateButtons last
        // ran. modified is still set even when the item was not added.
        if (this.itemListModel.isAllowed(item))
        {
            this.itemListModel.addItem(item);
            this.itemListModel.sortItems();
        }
        this.updateButtons();
        this.modified = true;
    }
    catch (ReentryException ree)
    {
    }
    finally
    {
        operationGuard.exit();
        // Deferred with invokeLater so focus and the old selection rows are restored after the
        // current event handling ends; setting the rows fires jTreeValueChanged, which refreshes
        // the buttons.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public final void run()
            {
                OracleItemsPanel.this.oracleTree.requestFocus();
                OracleItemsPanel.this.oracleTree.setSelectionRows(selPaths);
            }
        });

    }
}

/**
 * Turns the selected node into an exclude entry and adds it only if the list model's canAdd
 * accepts it. Unlike in the add handler, modified is set only when the item is actually added.
 */
private void excludeButtonActionPerformed(ActionEvent evt)
{
    final int[] selPaths = this.oracleTree.getSelectionRows();

    try
    {
        operationGuard.enter();

        BackupItem item = this.buildSelectedItem();
        if (item == null)
        {
            return;
        }
        // Both node kinds that buildSelectedItem handles always set a path, so this only stops an
        // item whose path is still null.
        if (item.path == null)
        {
            return;
        }

        // Level 3 marks the entry as an exclude; the remove handler sorts entries on level 3 or
        // more into its exclude group. Mode and flags are cleared, so none of the add handler's
        // flags carry over.
        item.level = 3; //exclude
        item.mode = 0;
        item.flags = 0;

        if (this.itemListModel.canAdd(item))
        {
            this.itemListModel.addItem(item);
            this.modified = true;
        }
        this.updateButtons();
    }
    catch (ReentryException ree)
    {
    }
    finally
    {
        operationGuard.exit();
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public final void run()
            {
                OracleItemsPanel.this.oracleTree.requestFocus();
                OracleItemsPanel.this.oracleTree.setSelectionRows(selPaths);
            }
        });

    }
}

private void jListFocusGained(FocusEvent evt)
{
    this.oracleTree.clearSelection();
}

private void jListValueChanged(ListSelectionEvent evt)
{
    this.updateRemoveButton();
}

/**
 * Remove is enabled only while at least one list row is selected. jListValueChanged and the remove
 * handler call this after a change.
 */
final void updateRemoveButton()
{
    if (this.selectedList.getSelectedIndices().length > 0)
    {
        this.removeButton.setEnabled(true);
    }
    else
    {
        this.removeButton.setEnabled(false);
    }
}

private void removeButtonActionPerformed(ActionEvent evt)
{
    try
    {
        this.operationGuard.enter();

        // The indices must be read before clearSelection, which would empty them.
        int[] indices = this.selectedList.getSelectedIndices();

        this.selectedList.clearSelection();

            //Sort into exclude and include lists.
            ArrayList includeList = new ArrayList();
            ArrayList excludeList = new ArrayList();

            // All items are looked up by index before any removal, because removing one shifts the
            // later ones. With selected indices 1 and 3, removing index 1 first would move the old
            // index 3 down to 2.
            for (int index = 0; index < indices.length; index++)
            {
                BackupItem item = this.itemListModel.getItem(indices[index]);

                if (item.level >= 3)
                {
                    excludeList.add(item);
                }
                else
                {
                    includeList.add(item);
                }
            }

            //Remove excludes first.
            for (int index = 0; index < excludeList.size(); index++)
            {
                BackupItem item = (BackupItem)excludeList.get(index);
                this.itemListModel.removeItem(item);
            }
            for (int index = 0; index < includeList.size(); index++)
            {
                BackupItem item = (BackupItem)includeList.get(index);
                this.itemListModel.removeItem(item);
            }


        // The selection was cleared above, so this disables remove. updateButtons then re-checks
        // add and exclude against the shorter list.
        this.updateRemoveButton();
        this.updateButtons();
        this.modified = true;

    }
    catch (ReentryException ree)
    {
    }
    finally
    {
        this.operationGuard.exit();
    }
}

/**
 * Needs a non-null dialogHost. When modified, it calls the host's initialize and then writes the
 * list model's items into setsData.items; the host is hidden either way.
 */
private void closeButtonActionPerformed(ActionEvent evt)
{
    try
    {
        operationGuard.enter();
        if (this.modified)
        {
            this.dialogHost.initialize();
            this.setsData.items = this.itemListModel.getItems();
        }

        this.dialogHost.setVisible(false);
    }
    catch (ReentryException ree)
    {
    }
    finally
    {
        operationGuard.exit();
    }
}

@Override
public final boolean canGoNext()
{
    // An empty list blocks moving forward. Otherwise the items are copied into setsData and the
    // backup set's status is set to 4.
    if (this.itemListModel.getSize() == 0)
    {
        return false;
    }

    this.setsData.items = this.itemListModel.getItems();
    this.setsData.backupSet.status = 4;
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

/**
 * On first entry only, sizes the add, remove and close buttons to match, using the font context
 * from dialogHost's Graphics; it therefore needs a host that has a Graphics.
 */
@Override
public final boolean canEnter()
{
    if (this.fontsPending)
    {
        GuiUtils.equalizeButtonSizesWithFont(
                    new JButton[]{this.addButton,
                                  this.removeButton,
                                  this.closeButton
                                 },
                    this.addButton.getFont(),  ((Graphics2D)this.dialogHost.getGraphics()).getFontRenderContext());
        this.fontsPending = false;
    }
    return true;
}

@Override
public final String getPageDescription()
{
    return Messages.getString("dialogs.setspopup.panel.SelectOracleItems.Desc");

}

@Override
public final JComponent getPanel()
{
    return this;
}

@Override
final public void execute()
{
    // Runs whatever actions windowHelper has queued.
    windowHelper.runPending();
}

/**
 * Appends every item already in setsData.items to the list model and then sorts it; the current
 * record argument is not used. Call it once before setApiClient, since a second call would append
 * the same items again.
 */
@Override
public final void initialize(WizardContext setsData, ExtendedRecord2 current)
{
    this.setsData = setsData;

    for (int index = 0; index < this.setsData.items.size(); index++)
    {
        BackupItem item = (BackupItem)this.setsData.items.get(index);
        this.itemListModel.addItem(item);
    }

    this.itemListModel.sortItems();
}

@Override
public final void setDialog(WizardDialog dialog)
{
}

/**
 * Stores the API handle, builds the tree through populateTree, and tells the host dialog whether
 * any server was found.
 */
@Override
public final void setApiClient(ApiManager apiHandle)
{
    this.apiHandle = apiHandle;

    this.dialogHost.setConfirmed(this.populateTree());
}
}
