/*
 * A wizard page for choosing MySQL server items for a backup set, with a tree of the server built
 * from the wizard settings above a list of the chosen items. canEnter compares the connection
 * fields in settings.backupSet with copies cached by reloadTree and rebuilds the tree only when
 * one differs. While editing, canEnter also saves settings.list and derives a catalog prefix that
 * limits what may be added. Tree selection changes drive updateButtons, which enables Add or
 * Exclude by comparing the selected node's path with what the list holds. The add, exclude and
 * remove handlers run under the busy guard and keep the dialog's Next button in step. canGoNext
 * copies the list into settings.items, sets status and option bits, and builds a filter expression
 * from a component record picked by the first item's catalog.
 */
package app.user.dialogs.newset.panels;

import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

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
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.MySql.MySqlEntryNode;
import ds.user.tree.MySql.MySqlServerNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.userutil.UserUtil;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

/*
 * Component selection
 */
public final class SelectSqlItemsPanel extends JPanel implements WizardStep, WizardPage, PendingAction {
	
	@Override
	public final String getTitle() {
		return HelpTopics.selectDirectoriesFilesForBackup; 
	}
	
	/**
	 * Reentry guard entered by the add, exclude and remove handlers; setDialog replaces it with
	 * the dialog's lock, so the page shares that lock with the dialog.
	 */
	ReentryGuard busy = new ReentryGuard();
	private WizardContext settings;		// new set wizard description

	/**
	 * execute drains whatever actions are pending in this queue.
	 */
	private PendingActionQueue windowHelper = new PendingActionQueue();
	/**
	 * Model behind itemList holding the chosen BackupItems; its isAllowed and canAdd answers
	 * decide which of Add and Exclude is enabled.
	 */
	SelectionListModel selectedList = new SelectionListModel(this);
	private ApiManager api;
	WizardDialog dialog;
	private DefaultTreeModel treeModel;
	/**
	 * Connection fields as of the last successful reloadTree; canEnter compares each one against
	 * settings.backupSet to decide whether the tree must be rebuilt.
	 */
	private String serverName = "";
	private String databaseName = "";
	private String userName = "";
	private String hostName = "";
	private String password = "";
	private String catalog = "";
	private String schema = "";
	/**
	 * Holds the same value as catalog after a reload; canEnter checks both against
	 * settings.backupSet.catalog.
	 */
	private String previousCatalog = "";
	/**
	 * Starting value that should never equal a real port, so the first canEnter call sees a
	 * change and loads the tree.
	 */
	private int  previousPort = -314159265;
	/**
	 * Tree row remembered when the tree loses focus and selected again when it regains focus with
	 * nothing selected.
	 */
	int lastSelectedRow = 0;
	/**
	 * List selection remembered when itemList loses focus and restored when it regains focus with
	 * nothing selected.
	 */
	int[] selectedIndices = new int[0];
	/**
	 * Copy of settings.list taken in canEnter while editing; canGoNext puts it back so the
	 * records replaced by reloadTree come back.
	 */
	private ArrayList savedItems = new ArrayList();
    private MySqlServerNode rootNode;
    public boolean editing = false; 	// True if editing existing settings
    /* if editing, prefix for the currently selected items. Used for checking items for addition. */
    private String selectedPrefix = null;
	
	public SelectSqlItemsPanel() {
		initComponents();
		tree.putClientProperty("JTree.lineStyle", "Angled");
		TreeSelectionModel treeSelectionModel = tree.getSelectionModel();
		// Single selection lets getLastSelectedPathComponent name the one node that Add and
		// Exclude act on.
		treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new TreeItemRenderer());
		tree.setShowsRootHandles(true);
		itemList.setModel(this.selectedList);
		itemList.setCellRenderer(new ItemListRenderer());
	}
	
	/**
	 * populate the server tree. Returns false if the tree
	 * has no entries.
	 */
	private boolean reloadTree() {
		// settings.list is emptied before the root node is built from the same settings; the code
		// below reads settings.list.get(0), so the list is expected to hold records once the node
		// exists.
		try {
			if (settings.list != null)
				settings.list.clear();
			this.rootNode = new MySqlServerNode(this.dialog, this.api, this.settings);
			int count = rootNode.getChildCount();
			// An empty server returns false before any field is cached or the model is replaced,
			// so the old tree stays and the next canEnter still sees a change.
			if (count == 0) {
				return false;
			}
			this.tree.setRootVisible(true);
			this.selectedList.clear();
			// A new set starts with no items; while editing, the items are kept so canEnter can
			// put them back in the list.
			if ((!this.editing) && (this.settings.items != null))
				this.settings.items.clear();
			this.treeModel = new DefaultTreeModel(rootNode);
			this.tree.setModel(this.treeModel);
			// Caches the connection fields that canEnter compares against, so the tree reloads
			// only when one of them changes.
			serverName = settings.backupSet.serverName;
			databaseName = settings.backupSet.databaseName;
			hostName = settings.backupSet.hostName;
			userName = settings.backupSet.userName;
			previousPort = settings.backupSet.port;
			password = settings.backupSet.password;
			catalog = settings.backupSet.catalog;
			schema = settings.backupSet.schema;
			previousCatalog = settings.backupSet.catalog;
			// A new set starts with its row options reset to zero; when editing, the stored values
			// are kept.
			if (!editing) {
				settings.backupSet.optionBits = 0;
				settings.backupSet.rowCount = 0;
				settings.backupSet.rowOffset = 0;
				settings.backupSet.rowLimit = 0;
			}
			ComponentRecord rec = (ComponentRecord)settings.list.get(0);
			if ( (rec.version != null) && (rec.version.charAt(0) == '6') && (rec.version.charAt(1) == '.') ) {
				String version = rec.version;
			}
			// With the root expanded and visible, row 1 is the first child, so it is selected only
			// if the root has at least one shown child.
			expandRoot();
			if (tree.getRowCount() > 1) {
				tree.setSelectionRow(1);
				// The focus request is deferred until queued events are processed, after the new
				// model and selection are in place.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public final void run() {
						tree.requestFocus();
					}
				});
			}
		} catch (Exception ex) {
			// Any failure, including an empty settings.list at the get(0) read, is handed to
			// ExceptionHandler and the method still returns true.
			ExceptionHandler.handle(ex);
		}
		return true;
	}
	
	/**
	 * Builds a fresh BackupItem on each call from the selected node: an entry node yields its
	 * topic as the path, the server node yields "*" for the whole server, and any other node or no
	 * selection yields null.
	 */
	final BackupItem getSelectedItem() {
		BackupItem item = null;
		Object selectedNode = tree.getLastSelectedPathComponent();
		if (selectedNode == null)
			return null;
		if (selectedNode instanceof MySqlEntryNode) {
			//entry node
			MySqlEntryNode entryNode = (MySqlEntryNode)selectedNode;
			item = new BackupItem();
			item.category = 18;
			item.path = entryNode.info.topic;
			item.componentName = "MySQL Server";
			item.dbItem = true;
			item.ownerId = UserSession.userId;
		} else if (selectedNode instanceof MySqlServerNode) {
			// MySQL server node
			item = new BackupItem();
			item.category = 18;
			item.path = "*";
			item.componentName = "MySQL Server";
			item.dbItem = true;
			item.ownerId = UserSession.userId;
		} 
		return item;
	}
	
	/**
	 * expand the root row of the tree
	 */
	private void expandRoot() {
		try {
			tree.expandRow(0);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}
	
	final void updateRemoveButton() {
		// Remove is enabled while at least one list row is selected.
		removeButton.setEnabled(itemList.getSelectedIndices().length > 0);
	}
	
	/**
	 * For an allowed item, Add is enabled by its path shape and Exclude is disabled; for an item
	 * that isAllowed rejects but canAdd accepts, only Exclude is enabled.
	 */
	final void updateButtons() {
		BackupItem selected = getSelectedItem();
		if (this.selectedList.isAllowed(selected)) {
			excludeButton.setEnabled(false);
			// A bracketed path such as "[sales]orders" gives catalog "sales"; with "[sales]items"
			// first in the list it is addable, but "[hr]staff" or any path containing '*' disables
			// Add.
			if (selected.path.charAt(0) == '[') {
				// bracketed entry
				String catalog = selected.path.substring(1, selected.path.indexOf(']'));
				BackupItem addedItem = null;
				if (this.selectedList.getSize() > 0) {
					addedItem = this.selectedList.getItem(0);	
				}
				if (addedItem != null) {
					String addedCatalog = addedItem.path.substring(1, addedItem.path.indexOf(']'));
					if (( catalog.equalsIgnoreCase(addedCatalog)) && 
						    (selected.path.indexOf('*') < 0) && 
						    (addedItem.path.indexOf('*') < 0)) {
						addButton.setEnabled(true);
					} else {
						addButton.setEnabled(false);
					}
				} else {  
					addButton.setEnabled(true);
				}
				// if editing, also check for matching catalog
				if (this.selectedPrefix != null) {
					if (!this.selectedPrefix.equalsIgnoreCase(catalog))
						addButton.setEnabled(false);
				}
			} else if (selected.path.equals("*")) {
				// whole server
				if (this.selectedList.getSize() <= 0) {
					addButton.setEnabled(true);
				} else {
					addButton.setEnabled(false);
				}
			} else {  
				// A plain path is blocked only when the list holds exactly one item and that item
				// is the whole server.
				if (this.selectedList.getSize() == 1) {
					BackupItem bdbi = this.selectedList.getItem(0);	
					if (bdbi.path.equals("*")) {  // this list has only the whole server in it
						addButton.setEnabled(false); // don't allow add
					} else {
						addButton.setEnabled(true);
					}
				} else {
					addButton.setEnabled(true);
				}
			}
		} else {
			// canAdd accepting an item that isAllowed rejected means it can go in only as an
			// exclusion.
			if (this.selectedList.canAdd(selected)) {
				// item cannot be added, but can be excluded
				addButton.setEnabled(false);
				excludeButton.setEnabled(true);
			} else {
				addButton.setEnabled(false);
				excludeButton.setEnabled(false);
			}
			
		}
	}

	
	/* validate the component selection; return true if valid */
	@Override
	public final boolean canGoNext() {
		try {
			
			// An empty list keeps the user on this page with a message.
			if (this.selectedList.getSize() == 0) {
				Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectSQLItems.PleaseSelect"));
				return false;
			}
			settings.items = selectedList.getItems();
			settings.backupSet.status = 10;
			// The mask sets bits 20 through 23 and leaves the other option bits unchanged.
			settings.backupSet.optionBits |= 0xf00000L;
			if (     (settings.items.size() > 0) &&
					(settings.list.size() > 0)
			) {
				ComponentRecord rec = (ComponentRecord)settings.list.get(0);
				BackupItem item = (BackupItem)settings.items.get(0);
				// For a first item "[srv\db1]t" the catalog is "srv\db1" and the prefix "db1"; the
				// loop stops at the first record whose path before its first backslash is "db1",
				// such as "db1\tables". Without a match rec ends as the last record, and without a
				// backslash it stays as the first.
				if (item.path.indexOf('[') >= 0) {
					String catalog = item.path.substring(item.path.indexOf('[') + 1, item.path.indexOf(']'));
					if (catalog.indexOf('\\') >= 0) {
						String prefix = catalog.substring(catalog.indexOf('\\') + 1);
						int i = 0;
						for (i = 0; i < settings.list.size(); i++) {
							rec = (ComponentRecord)settings.list.get(i);
							if (     (rec.path.indexOf('\\') > 0) && 
									(rec.path.substring(0, rec.path.indexOf('\\')).equals(prefix))) {
								break;
							}						
						}
					}
				}
				settings.backupSet.filterExpr = UserUtil.toSortValue(settings.backupSet, rec);
			}
			// Puts back the list saved in canEnter, because reloadTree replaced its contents.
			if (editing) {
				// Runs after settings.items has been read from the list, so restoring
				// settings.list does not touch the chosen items.
				settings.list.clear();
				settings.list.addAll(savedItems);
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
		// Exceptions are reported but still return true, so the wizard advances.
		return true;
	} 
	
	/* always returns true */
	@Override
	public final boolean canGoBack() {
		// Keeps the current selection so that canEnter can show it again when the page is
		// entered.
		if (editing) {
			// editing: remember selected items to use in later dialog pages
			settings.items = selectedList.getItems();
		}
		return true;
	}
	
	/* always returns true */
	@Override
	public final boolean applyPage() {
		return true;
	}

	/* refresh the page from the current settings; always returns true */
	@Override
	public final boolean canEnter() {
		// A copy of settings.list is taken before any reload can clear it; canGoNext copies it
		// back.
		if (editing) {
			savedItems.clear();
			savedItems.addAll(settings.list);
			if (savedItems.size() > 0) {
				ComponentRecord rec = (ComponentRecord)savedItems.get(0);
				// With sharePath "\\srv" the first two characters are dropped, giving "srv"; a
				// first record path "db1\x" then extends it to "srv\db1", which updateButtons
				// compares with the bracketed catalog of the selected node.
				if (settings.backupSet.sharePath.indexOf('\\') >= 0) {
					this.selectedPrefix = this.settings.backupSet.sharePath.substring(2);
				} else {
					this.selectedPrefix = this.settings.backupSet.sharePath;				
				}
				if (rec.path.indexOf('\\') > 0) {
					this.selectedPrefix = this.selectedPrefix + "\\" + rec.path.substring(0, rec.path.indexOf('\\'));
				}
			}
		}
		// The checks stop at the first difference; equal fields keep the current tree and
		// selection.
		boolean same = true;
		if (serverName.compareTo(this.settings.backupSet.serverName) != 0) {
			same = false;
		} else if (databaseName.compareTo(this.settings.backupSet.databaseName) != 0) {
			same = false;
		} else if (hostName.compareTo(this.settings.backupSet.hostName) != 0) {
			same = false;
		} else if (userName.compareTo(this.settings.backupSet.userName) != 0) {
			same = false;
		} else if (previousPort != this.settings.backupSet.port) {
			same = false;
		} else if (password.compareTo(this.settings.backupSet.password) != 0) {
			same = false;			
		} else if (catalog.compareTo(this.settings.backupSet.catalog) != 0) {
			same = false;
		} else if (schema.compareTo(this.settings.backupSet.schema) != 0) {
			same = false;
		} else if (previousCatalog.compareTo(this.settings.backupSet.catalog) != 0) {
			same = false;
		}
		if (!same) {
			// same now reflects whether the reload found any entries; a failed reload leaves the
			// list as it was.
			same = reloadTree();
			if ( (same) && (this.settings.items != null) ) {
				if (this.editing) {
					for (int i = 0; i < this.settings.items.size(); i++) {
						this.selectedList.addItem((BackupItem)this.settings.items.get(i));
					}
				} else {
					this.selectedList.clear();
					this.settings.items.clear();
				}
			}
		} else {
			if (this.editing) {
				expandRoot();
				
			}
		}
		// Whenever same is true while editing, whether the settings were unchanged or the reload
		// succeeded, the list is rebuilt from settings.items so it matches exactly what was stored
		// last.
		if ( (same) && (this.editing) ) {
			this.selectedList.clear();
			for (int i = 0; i < this.settings.items.size(); i++) {
				this.selectedList.addItem((BackupItem)this.settings.items.get(i));
			}
		}		
		updateButtons();
		if (this.dialog instanceof WizardDialog) {
			// Next is enabled only while at least one item is chosen.
			this.dialog.setNextEnabledDelayed(this.selectedList.getSize() > 0);
		}
		return true;
	}	
	
	/* return page description */
	@Override
	public final String getPageDescription() {
		return Messages.getString("dialogs.newset.SelectSQLItems.Desc");
	}
	
	/* return page panel */
	@Override
	public final JComponent getPanel() { return this; }

	private void initComponents() {
		splitPane = new JSplitPane();
		topPanel = new JPanel();
		dbListLabel = new JLabel();
		treePanel = new JPanel();
		treeScrollPane = new JScrollPane();
		tree = new JTree();
		treeButtonPanel = new JPanel();
		fillerPanel = new JPanel();
		addButton = new FlatButton();
		excludeButton = new FlatButton();
		bottomPanel = new JPanel();
		selectedItemsLabel = new JLabel();
		listPanel = new JPanel();
		listScrollPane = new JScrollPane();
		itemList = new JList();
		removePanel = new JPanel();
		removeButton = new FlatButton();
		removeSpacer = new JPanel();

		//======== this ========
		addAncestorListener(new HClosure4(this));
		setLayout(new GridBagLayout());

		//======== splitPane ========
		{
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The top split pane receives 70% of any extra height.
			splitPane.setResizeWeight(0.7);

			//======== topPanel ========
			{
				topPanel.setLayout(new GridBagLayout());

				//---- dbListLabel ----
				dbListLabel.setLabelFor(tree);
				dbListLabel.setText(Messages.getString("dialogs.newset.panel.SelectSQLItems.DBList"));
				topPanel.add(dbListLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 5), 0, 0));

				//======== treePanel ========
				{
					treePanel.setLayout(new GridBagLayout());

					//======== treeScrollPane ========
					{
						treeScrollPane.setPreferredSize(new Dimension(250, 150));
						treeScrollPane.setMinimumSize(new Dimension(250, 150));

						//---- tree ----
						tree.addTreeSelectionListener(new HClosure5(this));
						tree.addFocusListener(new HClosure6(this));
						treeScrollPane.setViewportView(tree);
					}
					treePanel.add(treeScrollPane, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//======== treeButtonPanel ========
					{
						treeButtonPanel.setLayout(new GridBagLayout());
						treeButtonPanel.add(fillerPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- addButton ----
						addButton.setIcon(PictureIcons.addIcon);
						addButton.setMnemonic('a');
						addButton.setText(Messages.getString("button.add"));
						addButton.setEnabled(false);
						addButton.setMaximumSize(new Dimension(95, 23));
						addButton.setMinimumSize(new Dimension(95, 23));
						addButton.setPreferredSize(new Dimension(95, 23));
						addButton.addActionListener(new HClosure7(this));
						treeButtonPanel.add(addButton, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- excludeButton ----
						excludeButton.setIcon(Icons.excludeIcon);
						excludeButton.setMnemonic('e');
						excludeButton.setText(Messages.getString("button.exclude"));
						excludeButton.setEnabled(false);
						excludeButton.setMaximumSize(new Dimension(95, 23));
						excludeButton.setMinimumSize(new Dimension(95, 23));
						excludeButton.setPreferredSize(new Dimension(95, 23));
						excludeButton.addActionListener(new HClosure8(this));
						treeButtonPanel.add(excludeButton, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					treePanel.add(treeButtonPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				topPanel.add(treePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.25,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			}
			splitPane.setTopComponent(topPanel);

			//======== bottomPanel ========
			{
				bottomPanel.setLayout(new GridBagLayout());

				//---- selectedItemsLabel ----
				selectedItemsLabel.setLabelFor(itemList);
				selectedItemsLabel.setText(Messages.getString("dialogs.newset.panel.SelectSQLItems.SelectedItems"));
				bottomPanel.add(selectedItemsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 5), 0, 0));

				//======== listPanel ========
				{
					listPanel.setLayout(new GridBagLayout());

					//======== listScrollPane ========
					{
						listScrollPane.setPreferredSize(new Dimension(250, 70));
						listScrollPane.setMinimumSize(new Dimension(250, 70));

						//---- itemList ----
						itemList.addFocusListener(new HClosure9(this));
						// Keeps Remove in step with the list selection.
						itemList.addListSelectionListener(new ListSelectionListener() {
							@Override
							public final void valueChanged(ListSelectionEvent e) {
								updateRemoveButton();
							}
						});
						listScrollPane.setViewportView(itemList);
					}
					listPanel.add(listScrollPane, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//======== removePanel ========
					{
						removePanel.setLayout(new GridBagLayout());

						//---- removeButton ----
						removeButton.setIcon(Icons.removeIcon);
						removeButton.setMnemonic('r');
						removeButton.setText(Messages.getString("button.remove"));
						removeButton.setEnabled(false);
						removeButton.addActionListener(new HClosure11(this));
						removePanel.add(removeButton, new GridBagConstraints());
						removePanel.add(removeSpacer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					listPanel.add(removePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				bottomPanel.add(listPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			}
			splitPane.setBottomComponent(bottomPanel);
		}
		add(splitPane, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		// Runs last so that every label and button created above is included.
		MnemonicSupport.applyMnemonics(this);
	}

	@Override
	public final void execute() {
		windowHelper.runPending();
	}

	private JSplitPane splitPane;
	private JPanel topPanel;
	private JLabel dbListLabel;
	private JPanel treePanel;
	private JScrollPane treeScrollPane;
	JTree tree;
	private JPanel treeButtonPanel;
	private JPanel fillerPanel;
	private FlatButton addButton;
	private FlatButton excludeButton;
	private JPanel bottomPanel;
	private JLabel selectedItemsLabel;
	private JPanel listPanel;
	private JScrollPane listScrollPane;
	JList itemList;
	private JPanel removePanel;
	private FlatButton removeButton;
	private JPanel removeSpacer;

	@Override
	public final void initialize(WizardContext wizarDSettings, ExtendedRecord2 mainRecord) {
		settings = wizarDSettings;
	}

	@Override
	public final void setDialog(WizardDialog dialog) {
		this.dialog = dialog;
		// The dialog's glass pane is passed to GuiUtils along with the tree before the reentry
		// lock is taken from the dialog.
		GuiUtils.addTreeListeners(this.tree, dialog.getGlassPane());
		if (this.dialog != null) {
			busy = this.dialog.getLock();
		}
	}

	@Override
	public final void setApiClient(ApiManager api) {
		this.api = api;
	}

	static void access$100(SelectSqlItemsPanel panel, AncestorEvent event) {}

	static void access$200(SelectSqlItemsPanel panel, TreeSelectionEvent event) {
		// Each tree selection change recomputes which of Add and Exclude is enabled.
		panel.updateButtons();
	}

	// tree gained focus: restore the last selected row and clear the list selection
	static void access$300(SelectSqlItemsPanel panel, FocusEvent event) {
		// The row-count bound keeps a row remembered from a larger tree from being selected after
		// a reload.
		if (panel.tree.isSelectionEmpty() && panel.lastSelectedRow < panel.tree.getRowCount()) {
			panel.tree.setSelectionRow(panel.lastSelectedRow);
		}
		panel.itemList.clearSelection();
	}

	// tree lost focus: remember the selected row
	static void access$400(SelectSqlItemsPanel panel, FocusEvent event) {
		if (panel.tree.isSelectionEmpty()) {
			// With nothing selected the remembered row falls back to the first row.
			panel.lastSelectedRow = 0;
			return;
		}
		panel.lastSelectedRow = panel.tree.getMinSelectionRow();
	}

	// add the selected tree item
	static void access$500(SelectSqlItemsPanel panel, ActionEvent event) {
		// Rows are read before the list changes and handed to a runnable queued in the finally
		// block.
		int[] selectionRows = panel.tree.getSelectionRows();
		try {
			// A second trigger while the guard is held raises ReentryException and ends in the
			// catch below; the finally block still runs.
			panel.busy.enter();
			BackupItem selItem = panel.getSelectedItem();
			if (selItem == null) {
				panel.busy.exit();
				return;
			}
			// The size is reset to zero before the item goes into the list.
			selItem.size = 0L;
			if (panel.selectedList.isAllowed(selItem)) {
				panel.selectedList.addItem(selItem);
				// Items are kept sorted after each addition.
				panel.selectedList.sortItems();
				if (panel.dialog instanceof WizardDialog) {
					panel.dialog.setNextEnabledDelayed(panel.selectedList.getSize() > 0);
				}
			}
			panel.updateButtons();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.busy.exit();
			SwingUtilities.invokeLater(new HClosure3(panel, selectionRows));
		}
	}

	// exclude the selected tree item
	static void access$600(SelectSqlItemsPanel panel, ActionEvent event) {
		int[] selectionRows = panel.tree.getSelectionRows();
		try {
			panel.busy.enter();
			BackupItem selItem = panel.getSelectedItem();
			if (selItem == null || selItem.componentName == null) {
				return;
			}
			// action 3 marks the item as an exclusion, the value the remove handler treats as
			// excluded; ownerId is set to 0 for it.
			selItem.action = 3;
			selItem.ownerId = 0;
			selItem.size = 0L;
			// Unlike adding, excluding neither sorts the list nor updates the Next button.
			if (panel.selectedList.canAdd(selItem)) {
				panel.selectedList.addItem(selItem);
			}
			panel.updateButtons();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.busy.exit();
			SwingUtilities.invokeLater(new HClosure2(panel, selectionRows));
		}
	}

	// list gained focus: restore the previous selection and clear the tree selection
	static void access$700(SelectSqlItemsPanel panel, FocusEvent event) {
		// Restores the saved indices, or falls back to the first row when none were saved.
		if (panel.itemList.getSelectedIndex() == -1) {
			if (panel.selectedIndices.length == 0) {
				if (panel.itemList.getVisibleRowCount() > 0) {
					panel.itemList.setSelectedIndex(0);
					panel.itemList.ensureIndexIsVisible(0);
				}
			} else {
				panel.itemList.setSelectedIndices(panel.selectedIndices);
			}
		}
		// Clearing the tree selection means Add and Exclude follow the tree only while it has
		// focus.
		panel.tree.clearSelection();
	}

	// list lost focus: remember the selection
	static void access$800(SelectSqlItemsPanel panel, FocusEvent event) {
		panel.selectedIndices = panel.itemList.getSelectedIndices();
	}

	// remove the selected list items, excluded ones first
	static void access$1000(SelectSqlItemsPanel panel, ActionEvent event) {
		try {
			panel.busy.enter();
			// Indices are turned into item objects before any removal, because removing one item
			// shifts the indices of those after it.
			int[] selected = panel.itemList.getSelectedIndices();
			panel.itemList.clearSelection();
			ArrayList includedItems = new ArrayList();
			ArrayList excludedItems = new ArrayList();
			for (int i = 0; i < selected.length; i++) {
				BackupItem item = panel.selectedList.getItem(selected[i]);
				// action 3 or above counts as excluded, so exclusions are removed before the
				// included items they may refer to.
				if (item.action >= 3) {
					excludedItems.add(item);
				} else {
					includedItems.add(item);
				}
			}
			for (int i = 0; i < excludedItems.size(); i++) {
				panel.selectedList.removeItem((BackupItem)excludedItems.get(i));
			}
			for (int i = 0; i < includedItems.size(); i++) {
				panel.selectedList.removeItem((BackupItem)includedItems.get(i));
			}
			panel.updateRemoveButton();
			panel.updateButtons();
			// Removing the last item disables Next.
			if (panel.dialog instanceof WizardDialog) {
				panel.dialog.setNextEnabledDelayed(panel.selectedList.getSize() > 0);
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.busy.exit();
		}
	}
	
}
