package app.user.dialogs.newset.panels;

import ds.user.pictures.Icons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.tree.oracle.OracleItemNode;
import ds.user.tree.oracle.OracleServerNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.user.tree.abstracttree.TreeItemRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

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

// ======================================================================
// Title:  SelectOracleItemsPanel class
// ======================================================================
public final class SelectOracleItemsPanel extends JPanel implements WizardStep, WizardPage
{
	// ------------------------------------------------------------------
	// Member variables.
	// ------------------------------------------------------------------
	private WizardContext dialogData;
	/**
	 * Actions queued here run only when execute is called.
	 */
	private PendingActionQueue windowHelper = new PendingActionQueue();
	SelectionListModel itemModel = new SelectionListModel(this);
	private ApiManager abstractApi;
	WizardDialog dialog;
	private DefaultTreeModel treeModel;
	/**
	 * When true, a tree reload keeps the backup set counters and adds the items already in
	 * dialogData back into the list. When false, the counters and items are cleared.
	 */
	public boolean keepExisting = false;
	// Synchronization variables.
	ReentryGuard busy = new ReentryGuard();

	/**
	 * These fields copy the connection fields of the backup set at the last tree load. canEnter
	 * compares them with the current values to decide whether to reload.
	 */
	private String serverName = "";
	private String userName = "";
	private String serviceName = "";
	private String databaseName = "";
	private String sid = "";
	/**
	 * This starting value differs from any real config id, so the first canEnter finds the state
	 * changed and loads the tree.
	 */
	private int configId = -314159265;
	private OracleServerNode rootNode;
	private boolean initialLoad = true;

	// ------------------------------------------------------------------
	// UI components.
	// ------------------------------------------------------------------
	private FlatButton addButton;
	private FlatButton excludeButton;
	private FlatButton removeButton;
	private JLabel dbListLabel;
	private JLabel selectedLabel;
	private JPanel treePanel;
	private JPanel selectedPanel;
	private JPanel treeButtonPanel;
	private JPanel treeSpacer;
	private JPanel leftPanel;
	private JPanel removePanel;
	private JPanel removeSpacer;
	private JPanel rightPanel;
	private JScrollPane selectedScroll;
	private JSplitPane splitPane;
	JList selectedList;
	private JScrollPane treeScroll;
	JTree oracleTree;

	@Override
    public final String getTitle()
	{
		// Return page title.
		return HelpTopics.selectDirectoriesFilesForBackup;
	}

	// ------------------------------------------------------------------
	// Method:  SelectOracleItemsPanel
	// ------------------------------------------------------------------
	/**
	 * Constructor
	 */
	// ------------------------------------------------------------------
	public SelectOracleItemsPanel()
	{
		splitPane = new JSplitPane();
		leftPanel = new JPanel();
		dbListLabel = new JLabel();
		treePanel = new JPanel();
		treeScroll = new JScrollPane();
		oracleTree = new JTree();
		treeButtonPanel = new JPanel();
		treeSpacer = new JPanel();
		addButton = new FlatButton();
		excludeButton = new FlatButton();
		rightPanel = new JPanel();
		selectedLabel = new JLabel();
		selectedPanel = new JPanel();
		selectedScroll = new JScrollPane();
		selectedList = new JList();
		removePanel = new JPanel();
		removeButton = new FlatButton();
		removeSpacer = new JPanel();


		this.setLayout(new GridBagLayout());

		// **********************************************************************
		// Tree/Selection.
		// **********************************************************************
		// Create splitter.
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The tree pane takes 70% of any extra height and the selected list takes 30%.
		splitPane.setResizeWeight(.70D);

		leftPanel.setLayout(new GridBagLayout());

		dbListLabel.setDisplayedMnemonic('d');
		dbListLabel.setLabelFor(oracleTree);
		dbListLabel.setText(Messages.getString("dialogs.newset.SelectOracleItems.DBList")); //$NON-NLS-1$
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);
		leftPanel.add(dbListLabel, gbc);

		treePanel.setLayout(new GridBagLayout());

		treeScroll.setMinimumSize(new java.awt.Dimension(250, 150));
		treeScroll.setPreferredSize(new java.awt.Dimension(250, 150));
		oracleTree.addFocusListener(new FocusAdapter() {
			@Override
            public final void focusGained(FocusEvent e) {
				// Clear selection from list.
				SelectOracleItemsPanel.this.selectedList.clearSelection();
			}});
		oracleTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
            public final void valueChanged(TreeSelectionEvent e)
			{
				// Update buttons.
				updateButtonStates();
			}});
		treeScroll.setViewportView(oracleTree);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		treePanel.add(treeScroll, gbc);

		treeButtonPanel.setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weighty = 1;
		treeButtonPanel.add(treeSpacer, gbc);

		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add")); //$NON-NLS-1$
		addButton.setEnabled(false);
		addButton.setMaximumSize(new java.awt.Dimension(240, 27));
		addButton.setMinimumSize(new java.awt.Dimension(140, 27));
		addButton.setPreferredSize(new java.awt.Dimension(140, 27));
		addButton.addActionListener(
			new java.awt.event.ActionListener() {
				@Override
                public final void actionPerformed(ActionEvent e)
				{
                    final SelectOracleItemsPanel self = SelectOracleItemsPanel.this;

					// Save tree selection rows.
                    final int selectionRows[] = self.oracleTree.getSelectionRows();
					try {
						// Enter the reentry guard before reading the selection; if the guard is
						// already held, ReentryException skips straight to finally, and no item is
						// added twice from a double click.
						self.busy.enter();
						BackupItem item = self.getSelectedItem();
						if (item == null) {
							// This early exit releases the guard, and the finally block then calls
							// exit a second time for the same enter.
							self.busy.exit();
							return;
						}
						// isAllowed decides whether the item can be added as an include entry.
						// Items it refuses fall through to updateButtonStates, which may then
						// offer Exclude for them instead.
						if (self.itemModel.isAllowed(item)) {
                            self.itemModel.addItem(item);
                            // The list is sorted after every add, so list indices can shift. Code
                            // that holds an index must fetch it again after an add.
                            self.itemModel.sortItems();

							// Set flag 0x100000 on item types 10 and 9.
							if (item.category == 10) {
								item.flags |= 0x100000L;
							}
							else
							if (item.category == 9) {
								item.flags |= 0x100000L;
							}
							// Enable/disable Next button.
							if (self.dialog instanceof WizardDialog) {
                                self.dialog.setNextEnabledDelayed(self.itemModel.getSize() > 0);
							}
						}

						// Update buttons.
						self.updateButtonStates();
					}
					catch (ReentryException ex)	{
						// Reentry - bail out.
						return;
					}
					finally {
						self.busy.exit();
						// Focus and selection are restored after the current event finishes,
						// because adding an item and updating the buttons can move focus away from
						// the tree. Rows saved before the change are reapplied, so the same node
						// stays selected.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
                            public final void run() {
								self.oracleTree.requestFocus();
								self.oracleTree.setSelectionRows(selectionRows);
							}});
					}
				}});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		treeButtonPanel.add(addButton, gbc);

		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setMnemonic('e');
		excludeButton.setText(Messages.getString("button.exclude")); //$NON-NLS-1$
		excludeButton.setEnabled(false);
		excludeButton.addActionListener(
			new java.awt.event.ActionListener() {
				@Override
                public final void actionPerformed(ActionEvent e)
				{
                    final SelectOracleItemsPanel self = SelectOracleItemsPanel.this;

					// Save tree selection rows.
                    final int selectionRows[] = self.oracleTree.getSelectionRows();
					try {
						self.busy.enter();
						BackupItem item = self.getSelectedItem();
						if (item != null && item.componentName != null) {
							// Set exclude specifier.
							item.action = 3;
							item.ownerId = 0;
							item.flags  = 0L;

							// Add item to selection list.
                            if (self.itemModel.canAdd(item)) {
                                self.itemModel.addItem(item);
							}
							// Update buttons.
							self.updateButtonStates();
						}	
					}
					catch (ReentryException ex)	{
						// Reentry - bail out.
						return;
					}
					finally {
						self.busy.exit();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
                            public final void run() {
								self.oracleTree.requestFocus();
								self.oracleTree.setSelectionRows(selectionRows);
							}});
					}
				}});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		treeButtonPanel.add(excludeButton, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		treePanel.add(treeButtonPanel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = .25;
		gbc.insets = new java.awt.Insets(5, 5, 5, 5);
		leftPanel.add(treePanel, gbc);

		splitPane.setLeftComponent(leftPanel);


		rightPanel.setLayout(new GridBagLayout());

		selectedLabel.setDisplayedMnemonic('s');
		selectedLabel.setLabelFor(selectedList);
		selectedLabel.setText(Messages.getString("dialogs.newset.SelectOracleItems.SelectedItems")); //$NON-NLS-1$
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);
		rightPanel.add(selectedLabel, gbc);

		selectedPanel.setLayout(new GridBagLayout());

		selectedScroll.setPreferredSize(new java.awt.Dimension(250, 70));
		selectedScroll.setMinimumSize(new java.awt.Dimension(250, 70));
		selectedList.addFocusListener(new FocusAdapter() {
			@Override
            public final void focusGained(FocusEvent e) {
				// Clear selection from tree.
				SelectOracleItemsPanel.this.oracleTree.clearSelection();
			}});
		selectedList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public final void valueChanged(ListSelectionEvent e)
			{
				updateRemoveButton();
			}});
		selectedScroll.setViewportView(selectedList);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		selectedPanel.add(selectedScroll, gbc);

		removePanel.setLayout(new GridBagLayout());

		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove")); //$NON-NLS-1$
		removeButton.setMaximumSize(new java.awt.Dimension(240, 27));
		removeButton.setMinimumSize(new java.awt.Dimension(110, 27));
		removeButton.setPreferredSize(new java.awt.Dimension(140, 27));
		removeButton.setEnabled(false);
		removeButton.addActionListener(
			new java.awt.event.ActionListener() {
				@Override
                public final void actionPerformed(ActionEvent e)
				{
					final SelectOracleItemsPanel self = SelectOracleItemsPanel.this;

					try {
						// Lock out reentry.
						self.busy.enter();
				  		// Get selected item indices.
						int indices[] = self.selectedList.getSelectedIndices();
						// The selection is cleared before anything is removed, because the saved
						// indices would point at other rows once the model shrinks.
						self.selectedList.clearSelection();
						// Build lists of selected entries.
                        ArrayList immediate = new ArrayList();
                        ArrayList deferred = new ArrayList();
						// The items are resolved from their indices first and then removed by
						// reference. Removing by index while looping would skip entries.
						for (int i = 0; i < indices.length; ++i) {
							// Get selected item.
							BackupItem item = self.itemModel.getItem(indices[i]);
							// Exclude entry?
							if (item.action >= 3) {
								// Add to deferred list.
								deferred.add(item);
							}
							else {
								// Add to immediate list.
								immediate.add(item);
							}
						}
						// Remove exclude entries from list.
						for (int i = 0; i < deferred.size(); ++i) {
							// Remove selected item(s) from selection list.
							self.itemModel.removeItem((BackupItem)deferred.get(i));
						}
						// Remove immediate entries from list.
						for (int i = 0; i < immediate.size(); ++i) {
							// Remove selected item(s) from selection list.
							self.itemModel.removeItem((BackupItem)immediate.get(i));
						}
						// Update buttons.
						self.updateRemoveButton();
						// Both button updates must run, because removing a wildcard entry can make
						// Add available again for the tree selection.
						self.updateButtonStates();

						// Enable/disable Next button.
						if (self.dialog instanceof WizardDialog) {
                            self.dialog.setNextEnabledDelayed(self.itemModel.getSize() > 0);
						}
					}
					catch (ReentryException ex)	{
						// Reentry - bail out.
					}
					finally {
						self.busy.exit();
					}
				}});
		removePanel.add(removeButton, new GridBagConstraints());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		removePanel.add(removeSpacer, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		selectedPanel.add(removePanel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new java.awt.Insets(5, 5, 5, 5);
		rightPanel.add(selectedPanel, gbc);

		splitPane.setRightComponent(rightPanel);

		this.add(splitPane, new GridBagConstraints());

		MnemonicSupport.applyMnemonics(this);

        // The tree allows only a single selection. getSelectedItem reads only the last selected
        // path component, and the add and exclude handlers build one item per click.
        this.oracleTree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel = this.oracleTree.getSelectionModel();
        this.oracleTree.getSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.oracleTree.setCellRenderer(new TreeItemRenderer());
        this.oracleTree.setShowsRootHandles(true);
        this.selectedList.setModel(this.itemModel);
        this.selectedList.setCellRenderer(new ItemListRenderer());
	}

	// ------------------------------------------------------------------
	// Method:  loadTree
	// ------------------------------------------------------------------
	/**
	 * Load tree with current database list.
	 */
	// ------------------------------------------------------------------
	private boolean loadTree()
	{
		try
		{
			// Create new root and tree model.
			rootNode = new OracleServerNode(dialog, abstractApi, dialogData);
			// A server with no children returns false before anything else happens: the tree
			// model, the list and the saved connection state all stay as they were. A later
			// canEnter will therefore try again.
			if (rootNode.getChildCount() == 0) {
				return false;
			}
			// Load tree.
			itemModel.clear();
			treeModel = new DefaultTreeModel(rootNode);
			oracleTree.setModel(treeModel);
			
			// Save current server state
			this.serverName = this.dialogData.backupSet.serverName;
			this.userName = this.dialogData.backupSet.userName;
			this.databaseName = this.dialogData.backupSet.databaseName;
			this.serviceName = this.dialogData.backupSet.serviceName;
			this.configId = this.dialogData.backupSet.configId;
			this.sid = this.dialogData.backupSet.sid;
			
            if (!this.keepExisting) {
                this.dialogData.backupSet.startTime = 0L;
                this.dialogData.backupSet.recordCount = 0;
                this.dialogData.backupSet.errorCount = 0;
                this.dialogData.backupSet.skipCount = 0;
            }
			// Row 0 is the server root. Row 1, when it exists, is the first item under it and is
			// selected by default.
			if (oracleTree.getRowCount() > 1) {
				oracleTree.setSelectionRow(1);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
                    public final void run() {
						oracleTree.requestFocus();
					}
				});
			}
		}
		catch (Exception e)
		{
			// Handle any exceptions that get thrown.
			ExceptionHandler.handle(e);
			return false;
		}
		// Return success.
		return true;
	}

	// ------------------------------------------------------------------
	// Method:  getSelectedItem
	// ------------------------------------------------------------------
	/**
	 * Returns current tree selection.
	 * 
	 * @return
	 *	BackupItem representing selection.
	 */
	// ------------------------------------------------------------------
	final BackupItem getSelectedItem()
	{
		// No item yet.
		BackupItem item = null;
		// Get selected node.
		Object node = oracleTree.getLastSelectedPathComponent();
		// Selection made?
		if (node != null)
		{
			if (node instanceof OracleItemNode) {
				// Create selected item.
				OracleItemNode data = (OracleItemNode)node;
				item = new BackupItem();

				// Kinds 0, 1 and 2 map to item types 10, 11 and 12. Any other kind leaves the type
				// at the default of BackupItem.
				if (data.info.expiresAt == 0L) {
					item.category = 10;
				}
				else
				if (data.info.expiresAt == 1L) {
					item.category = 11;
				}
				else
				if (data.info.expiresAt == 2L) {
					item.category = 12;
				}
				// The path takes the form "[host]label". A server item uses "[host]*" instead, and
				// the asterisk is what updateButtonStates treats as a wildcard.
				item.path = new StringBuilder("[").append(data.info.payload).append("]").append(data.info.topic).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				item.includeSubDirs = true;
				item.ownerId = UserSession.userId;
				item.componentName = data.info.payload + "\\" + "Oracle Server"; //$NON-NLS-1$ //$NON-NLS-2$
				item.ownerName = UserSession.userName;
			}
			else
			if (node instanceof OracleServerNode) {
				OracleServerNode data = (OracleServerNode)node;
				// Create selected item.
				item = new BackupItem();

				item.category = 9;

				// Get server.
				int p = data.getText().indexOf('\\');
				if(p < 0) {
					p = data.getText().length();
				}
				String server = data.getText().substring(0, p);
				item.path = new StringBuilder("[").append(server).append("]").append("*").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				item.includeSubDirs = true;
				item.ownerId = UserSession.userId;
				item.componentName = server + "\\" + "Oracle Server"; //$NON-NLS-1$ //$NON-NLS-2$
				item.ownerName = UserSession.userName;
			}		
		}
		return item;
	}

	// ------------------------------------------------------------------
	// Method:  updateRemoveButton
	// ------------------------------------------------------------------
	/**
	 * Updates the Remove button state.
	 */
	// ------------------------------------------------------------------
	final void updateRemoveButton()
	{
		// Enable remove button if at least one item is selected.
		removeButton.setEnabled(selectedList.getSelectedIndices().length > 0);
	}

	// ------------------------------------------------------------------
	// Method:  updateButtonStates
	// ------------------------------------------------------------------
	/**
	 * Updates add/exclude button states.
	 */
	// ------------------------------------------------------------------
	final void updateButtonStates()
	{
		// Get current item.
		BackupItem item = getSelectedItem();
		// Enable buttons based on current item and selection list.
		if (itemModel.isAllowed(item))
		{
			// No exclusions.
			excludeButton.setEnabled(false);
			// Wildcard item?
			if (item.path.indexOf('*') >= 0) {
				// Wildcard can be added to an empty list only.
				if (itemModel.getSize() == 0) {
					addButton.setEnabled(true);
				}
				else {
					addButton.setEnabled(false);
				}
			}
			else
			// List does not hold exactly one item.
			if (itemModel.getSize() != 1) {
				addButton.setEnabled(true);
			}
			else
			{
				// Get current list item.
				BackupItem firstItem = itemModel.getItem(0);
				// Wildcard entry in list: allow exclusion only.
				if (firstItem.path.indexOf("*") >= 0)  //$NON-NLS-1$
				{
					addButton.setEnabled(false);
					excludeButton.setEnabled(true);
				}
				else {
					// Item can be added.
					addButton.setEnabled(true);
					excludeButton.setEnabled(false);
				}
			}
		}
		else
		{
			// Item can be excluded.
			if (itemModel.canAdd(item)) {
				addButton.setEnabled(false);
				excludeButton.setEnabled(true);
			}
			else
			{
				// Item can be neither added nor excluded.
				addButton.setEnabled(false);
				excludeButton.setEnabled(false);
			}
		}
	}

	/////////////////////////////////////////////////////
	// Implement WizardPage interface 
	/////////////////////////////////////////////////////

	@Override
	// ------------------------------------------------------------------
	// Method:  canGoNext
	// ------------------------------------------------------------------
	/**
	 * Stores the selected items; refuses if the list is empty.
	 * 
	 * @returns {@literal true} to allow the transition, {@literal false} to prevent it.
	 */
	// ------------------------------------------------------------------
	public final boolean canGoNext()
	{
		// List empty?
		if (itemModel.getSize() == 0)
		{
			// Tell user.
			Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.SelectOracleItems.PleaseSelect")); //$NON-NLS-1$
			// Prevent transition.
			return false;
		}
		// Get items in list.
		dialogData.items = itemModel.getItems();
		// Save selection type.
		dialogData.backupSet.status = 4;

		// Set sort order.
		if (dialogData.items.size () > 0 && dialogData.list.size() > 0)
		{
			// Get first list entry.
			ComponentRecord entry = (ComponentRecord)dialogData.list.get(0);
			// Set sort value based on selected list.
			dialogData.backupSet.sortValue = UserUtil.toSortValue(dialogData.backupSet, entry);
		}
		// Allow transition.
		return true;
	}

	@Override
	// ------------------------------------------------------------------
	// Method:  canGoBack
	// ------------------------------------------------------------------
	/**
	 * Back transition check.
	 * 
	 * @returns {@literal true} to allow the transition, {@literal false} to prevent it.
	 */
	// ------------------------------------------------------------------
	public final boolean canGoBack()
	{
		// Allow transition.
		return true;
	}
	
	@Override
	public final boolean applyPage() { return true; }

	@Override
	// ------------------------------------------------------------------
	// Method:  canEnter
	// ------------------------------------------------------------------
	/**
	 * Reloads the tree if the database selection has changed and
	 * updates the Next button.
	 * 
	 * @returns {@literal true} to allow the transition, {@literal false} to prevent it.
	 */
	// ------------------------------------------------------------------
	public final boolean canEnter()
	{
		// Clear initial-load flag.
		if (this.initialLoad) {
			this.initialLoad = false;
		}
		// Reload tree if database selection has changed.
		if (this.serverName.compareTo(this.dialogData.backupSet.serverName) != 0 
				|| this.userName.compareTo(this.dialogData.backupSet.userName) != 0 
				|| this.databaseName.compareTo(this.dialogData.backupSet.databaseName) != 0 
				|| this.serviceName.compareTo(this.dialogData.backupSet.serviceName) != 0 
				|| this.configId != this.dialogData.backupSet.configId 
				|| this.sid.compareTo(this.dialogData.backupSet.sid) != 0)
		{
			// Load tree.
			boolean ok;
			// The items are restored or cleared only after a successful load. A failed load keeps
			// the list as it was.
			if ((ok = loadTree()) && dialogData.items != null)
			{
				if (this.dialogData.items.size () > 0) {
					if (this.keepExisting) {
						// Update selection list.
						for (int i = 0 ; i < dialogData.items.size() ; i++)
						{
							BackupItem item = (BackupItem)dialogData.items.get(i);
							// The items are added back without sorting, so their order is the
							// order they have in dialogData.items.
							itemModel.addItem(item);
						}
					}
					else {
						// Clear items.
						this.itemModel.clear();
						this.dialogData.items.clear();
					}
				}
			}
		}
		// Enable/disable Next button.
		if (dialog instanceof WizardDialog) {
			dialog.setNextEnabledDelayed(itemModel.getSize() > 0);
		}
		// Allow transition.
		return true;
	}

	@Override
	// ------------------------------------------------------------------
	// Method:  getPageDescription
	// ------------------------------------------------------------------
	/**
	 * Returns page description.
	 * 
	 * @return
	 *	Page description string.
	 */
	// ------------------------------------------------------------------
	public final String getPageDescription()
	{
		// Return description.
		return Messages.getString("dialogs.newset.SelectOracleItems.Desc"); //$NON-NLS-1$
	}

	@Override
	// ------------------------------------------------------------------
	// Method:  getPanel
	// ------------------------------------------------------------------
	/**
	 * Returns the page UI component.
	 * 
	 * @return
	 *	JComponent implementing the page.
	 */
	// ------------------------------------------------------------------
	public final javax.swing.JComponent getPanel()
	{
		// Return panel.
		return this;
	}

	@Override
	// ------------------------------------------------------------------
	// Method:  execute
	// ------------------------------------------------------------------
	/**
	 * Runs pending window actions.
	 */
	// ------------------------------------------------------------------
	public final void execute()
	{
		// Run pending window actions.
		windowHelper.runPending();
	}

	@Override
    public final void initialize(WizardContext dialogData, ExtendedRecord2 rec) {
        this.dialogData = dialogData;
	}

	@Override
	public final void setDialog(WizardDialog dialog) {
		this.dialog = dialog;
		// Connect tree to glass pane.
        GuiUtils.addTreeListeners(oracleTree, dialog.getGlassPane());
        if (dialog != null) {
            this.busy = dialog.getLock();
        }
	}

	@Override
    public final void setApiClient(ApiManager api) {
        abstractApi = api;
	}
}
