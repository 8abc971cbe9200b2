/*
 * Presents a wizard page where the user picks MySQL backup items, with a tree of server and
 * database nodes on top and the list of chosen items below. Selecting a tree node turns it into a
 * BackupItem through getSelectedItem. updateButtons then uses the list model's rules to enable Add
 * or Exclude, and Add, Exclude and Remove edit the model and set the modified flag. The wizard
 * must call initialize, which loads existing items from the context, before setApiClient, which
 * builds the tree from that context and tells the host whether it found any children. canGoNext
 * and the Close button write the model's items back to the context, and canGoNext also derives the
 * set's format and version number.
 */
package app.user.dialogs.setspopup.panel;

import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.MySql.MySqlEntryNode;
import ds.user.tree.MySql.MySqlServerNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class SqlItemsPanel extends JPanel implements WizardStep, WizardPage {


	/**
	 * Guard entered by every button action; a nested entry raises ReentryException, which the
	 * actions swallow while their finally blocks still call exit.
	 */
	ReentryGuard               waitCursor = new ReentryGuard();
	WizardContext              settings;
	
	private PendingActionQueue                    dialogHelper = new PendingActionQueue();
    /**
     * Items chosen for the backup set, shown in selectedList; its isAllowed and canAdd checks
     * decide which buttons updateButtons enables.
     */
    SelectionListModel                     itemModel = new SelectionListModel(this);
    
	private ApiManager                             connection;
	/**
	 * Owning dialog; the Close action and setApiClient call it without a null check, so only the
	 * constructor that takes a host yields a working page.
	 */
	SettingsItemsDialog                    host;
    private DefaultTreeModel                      treeModel;
	/**
	 * Set by Add, Exclude and Remove; Close copies the items back to the context only when this is
	 * true.
	 */
	boolean                                    modified = false;
	
	private MySqlServerNode                      rootNode;
	
	@Override
	public final String getTitle() {
		return HelpTopics.selectItemsForBackupSet;
	}
	
	/**
	 * Builds the widgets and mnemonics only; the tree renderer, list model and host are left
	 * unset.
	 */
	public SqlItemsPanel() {
		initComponents();
		MnemonicSupport.applyMnemonics(this);
	}

	public SqlItemsPanel(SettingsItemsDialog host) {
		initComponents();

		this.host = host;
		// A host supplies its own guard, so the dialog and this panel share one and block each
		// other's reentrant actions.
		if(this.host != null) waitCursor = this.host.getWaitCursor();

        dbTree.putClientProperty("JTree.lineStyle", "Angled");
        // Single selection lets getSelectedItem work from getLastSelectedPathComponent alone.
        dbTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        dbTree.setCellRenderer(new TreeItemRenderer());
        dbTree.setShowsRootHandles(true);
        
        selectedList.setModel(itemModel);
        selectedList.setCellRenderer(new ItemListRenderer());
	}
	
	/**
	 * Rebuilds the tree from the connection and context and returns false only when the server
	 * node has no children; any exception is handed to ExceptionHandler and the method still
	 * returns true. It reads settings, so initialize must have run first.
	 */
	private boolean loadTree()
	{
		try {
			if(settings.list.size() > 0) {
                ComponentRecord  rec = (ComponentRecord)(settings.list.get(0));
				@SuppressWarnings("unused")
                String           name = rec.name;
			}
    		
    		// The server node receives host, connection and context and builds its children from
    		// them; an empty result ends the load before the tree model is replaced.
    		rootNode = new MySqlServerNode(host, connection, settings);

    		if(rootNode.getChildCount() == 0) return false;

    		dbTree.setRootVisible(true);
    		treeModel = new DefaultTreeModel(rootNode);
    		dbTree.setModel(treeModel);

        	String db      = settings.backupSet.dbName; 
        	String val     = settings.backupSet.dumpPath;

        	ComponentRecord  rec;
        	if((rec = (ComponentRecord)(settings.list.get(0))).version.charAt(0) == '6' && rec.version.charAt(1) == '.') {
        		val = rec.version;
        	}

    		try { 
    			// Selects the second row, the first child under the visible root, which also fires
    			// updateButtons through the tree's selection listener.
    			dbTree.setSelectionRow(1);
    		}catch(Exception ee) {
    			ExceptionHandler.handle(ee);
    		}
    		
    	}catch(Exception ee) {
    		ExceptionHandler.handle(ee);
    	}

		return true;
	}

	/**
	 * Turns the selected tree node into a new BackupItem of type 18: an entry node gives its topic
	 * as text, the server node gives '*' for the whole server. Returns null when nothing is
	 * selected or the node is of another kind.
	 */
	final BackupItem getSelectedItem()
	{
		Object o = dbTree.getLastSelectedPathComponent();
		if(o == null) return null;
		
		BackupItem item = null;

		if(o instanceof MySqlEntryNode) {
			MySqlEntryNode node = (MySqlEntryNode)o;
			BackupItem info = new BackupItem();
			info.type = 18;
			info.text = node.info.topic;
			info.label = "MySQL Server";
			info.selected = true;
			info.option = 10;
			info.ownerId = UserSession.userId;
			item = info;

		}else if(o instanceof MySqlServerNode) {
			BackupItem info = new BackupItem();
			info.type = 18;
			info.text = "*";
			info.label = "MySQL Server";
			info.selected = true;
			info.option = 10;
			info.ownerId = UserSession.userId;
			item = info;
		}

		return item;
	}
	

	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		splitPane = new javax.swing.JSplitPane();
		topPanel = new javax.swing.JPanel();
		dbListLabel = new javax.swing.JLabel();
		dbPanel = new javax.swing.JPanel();
		treeScroll = new javax.swing.JScrollPane();
		dbTree = new javax.swing.JTree();
		buttonPanel = new javax.swing.JPanel();
		spacerPanel = new javax.swing.JPanel();
		addButton = new FlatButton();
		excludeButton = new FlatButton();
		bottomPanel = new javax.swing.JPanel();
		selectedLabel = new javax.swing.JLabel();
		selectedPanel = new javax.swing.JPanel();
		selectedScroll = new javax.swing.JScrollPane();
		selectedList = new javax.swing.JList<>();
		listButtonPanel = new javax.swing.JPanel();
		removeButton = new FlatButton();
		fillerPanel = new javax.swing.JPanel();
		closeButton = new FlatButton();

		setLayout(new java.awt.GridBagLayout());

		splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// Gives the tree area 70% of any extra height.
		splitPane.setResizeWeight(0.7);
		topPanel.setLayout(new java.awt.GridBagLayout());


		dbListLabel.setDisplayedMnemonic('b');
		dbListLabel.setLabelFor(dbTree);
		dbListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.DBList"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		topPanel.add(dbListLabel, gridBagConstraints);

		dbPanel.setLayout(new java.awt.GridBagLayout());

		treeScroll.setPreferredSize(new java.awt.Dimension(250, 150));
		treeScroll.setMinimumSize(new java.awt.Dimension(250, 150));
		dbTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
				updateButtons();
			}
		});
		// Focusing one view clears the other's selection, so at most one of the tree and the list
		// holds a selection and the buttons follow only that view.
		dbTree.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				selectedList.clearSelection();
			}
		});

		treeScroll.setViewportView(dbTree);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		dbPanel.add(treeScroll, gridBagConstraints);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0;
		buttonPanel.add(spacerPanel, gridBagConstraints);


		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('d');
		addButton.setText(Messages.getString("button.add"));
		addButton.setEnabled(false);
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Rows are captured before anything else so the finally block can restore the tree
				// selection after the action.
				final int[] selectionRows = dbTree.getSelectionRows();
				
				try {
					waitCursor.enter();

					BackupItem item = getSelectedItem();
					if(item == null) return;					// nothing selected
					// Replaces the option 10 set by getSelectedItem with the session default.
					item.option = UserSession.defaultOption;
					// The model rejects items that conflict with its contents; sortItems keeps the
					// list ordered after each insert.
					if(itemModel.isAllowed(item)) {
						itemModel.addItem(item);
						itemModel.sortItems();
					}
					updateButtons();
					modified = true;                            // Window is now dirty

				}catch(final ReentryException ee) {
				}finally {
					waitCursor.exit();
					
					// restore focus and selection on the tree
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dbTree.requestFocus();
							dbTree.setSelectionRows(selectionRows);
						}
					});
				}
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		buttonPanel.add(addButton, gridBagConstraints);


		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setMnemonic('e');
		excludeButton.setText(Messages.getString("button.exclude"));
		excludeButton.setEnabled(false);
		excludeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				final int[] selectionRows = dbTree.getSelectionRows();

				try {
					waitCursor.enter();

					BackupItem item = getSelectedItem();
					if(item == null) return;
					if(item.label == null) return;              // no server selection
					item.kind = 3;							    // marked as exclude type database
					item.option = 0;	                        // default = none
					item.sortOrder = 0;							// sort in first position
					// Exclusions go through canAdd rather than isAllowed, matching the case in
					// updateButtons that enables only Exclude.
					if(itemModel.canAdd(item)) {
						itemModel.addItem(item);
						modified = true;
					}
					updateButtons();

				}catch(final ReentryException ee) {
				}finally {
					waitCursor.exit();
					
					// restore focus and selection on the tree
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dbTree.requestFocus();
							dbTree.setSelectionRows(selectionRows);
						}
					});
				}
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		buttonPanel.add(excludeButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		dbPanel.add(buttonPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.25;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(dbPanel, gridBagConstraints);

		splitPane.setTopComponent(topPanel);

		bottomPanel.setLayout(new java.awt.GridBagLayout());


		selectedLabel.setDisplayedMnemonic('i');
		selectedLabel.setLabelFor(selectedList);
		selectedLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectSQLItems.SelectedItems"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		bottomPanel.add(selectedLabel, gridBagConstraints);

		selectedPanel.setLayout(new java.awt.GridBagLayout());

		selectedScroll.setPreferredSize(new java.awt.Dimension(250, 70));
		selectedScroll.setMinimumSize(new java.awt.Dimension(250, 70));
		selectedList.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				dbTree.clearSelection();
			}
		});
		selectedList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				updateRemoveButton();
			}
		});

		selectedScroll.setViewportView(selectedList);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		selectedPanel.add(selectedScroll, gridBagConstraints);

		listButtonPanel.setLayout(new java.awt.GridBagLayout());


		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.setEnabled(false);
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					waitCursor.enter();

					int[] indexes = selectedList.getSelectedIndices();
					// The indices were copied just above, so clearing the selection first does not
					// lose them.
					selectedList.clearSelection();

					ArrayList<BackupItem> plain = new ArrayList<>();
					ArrayList<BackupItem> deleted = new  ArrayList<>();

					BackupItem   item;
					// Indices are resolved to item objects before any removal, because each
					// removal shifts later positions; removing index 0 first would move the item
					// at index 2 to index 1.
					for(int i=0; i<indexes.length; i++) {
						item = itemModel.getItem(indexes[i]);

						if(item.kind >= 3) deleted.add(item);
						else plain.add(item);
					}
					// Exclusion items (kind 3 or more) are removed before plain ones.
					for(int i=0; i<deleted.size(); i++) {
						itemModel.removeItem(deleted.get(i));
					}
					for(int i=0; i<plain.size(); i++) {
						itemModel.removeItem(plain.get(i));
					}

					updateRemoveButton();
					updateButtons();
					modified = true;
											
				}catch(final ReentryException ee) {
				}finally {
					waitCursor.exit();
				}
			}
		});

		listButtonPanel.add(removeButton, new java.awt.GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		listButtonPanel.add(fillerPanel, gridBagConstraints);


		closeButton.setIcon(Icons.closeIcon);
		closeButton.setMnemonic('l');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					waitCursor.enter();

					// Only a dirty panel re-initializes the host and copies the model's items into
					// the context; otherwise the context keeps its previous items.
					if(modified) {
						host.initialize();
						settings.items = itemModel.getItems();
					}

					host.setVisible(false);		// removes the view

				}catch(final ReentryException ee) {
				}finally {
					waitCursor.exit();
				}
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		listButtonPanel.add(closeButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		selectedPanel.add(listButtonPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		bottomPanel.add(selectedPanel, gridBagConstraints);

		splitPane.setBottomComponent(bottomPanel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(splitPane, gridBagConstraints);

	}

	void updateRemoveButton()
	{
		int count = selectedList.getSelectedIndices().length;
		removeButton.setEnabled(count > 0);
	}
	
	/**
	 * Decides Add and Exclude from the current tree selection. When the model does not allow the
	 * item, Add stays off and Exclude is on only if canAdd accepts it; otherwise Exclude is off
	 * and Add depends on the item text and on what the list already holds.
	 */
	void updateButtons()
	{
		BackupItem item = getSelectedItem();

		if(!itemModel.isAllowed(item)) {
			if(itemModel.canAdd(item)) {
				addButton.setEnabled(false);
				excludeButton.setEnabled(true);
			}else {
				addButton.setEnabled(false);
				excludeButton.setEnabled(false);
			}
			return;
		}

		excludeButton.setEnabled(false);

		if(item.text.charAt(0) == '[') {                // we have a server
			String server = "";
			String db = item.text.substring(1, item.text.indexOf(']'));
			if(server.length() > 0) {
				if(!db.equalsIgnoreCase(server)) {
					addButton.setEnabled(false);
					return;
				}else {
					if(item.text.indexOf('*') < 0) {
						if(itemModel.getSize() == 1) {
							BackupItem item1 = itemModel.getItem(0);
							if(item1.text.indexOf('*') >= 0) {
								addButton.setEnabled(false);
								return;
							}
							addButton.setEnabled(true);
						}else addButton.setEnabled(true);
					}else {
						if(itemModel.getSize() > 0) {
							addButton.setEnabled(false);
							return;
						}else addButton.setEnabled(true);

					}
				}
			}else addButton.setEnabled(true);
			
		}else if(item.text.equals("*")) {
			if(itemModel.getSize() <= 0) addButton.setEnabled(true);
			else addButton.setEnabled(false);
		}else {
			// A single database can be added unless the list holds exactly one item and that item
			// is '*'; with list ['*'] Add is off, while with an empty list or with two items it is
			// on.
			if(itemModel.getSize() != 1) addButton.setEnabled(true);
			else {
				BackupItem item1 = itemModel.getItem(0);
				if(!item1.text.equals("*")) addButton.setEnabled(true);
				else addButton.setEnabled(false);
			}
		}
	}
	
 	private javax.swing.JLabel dbListLabel;
	private javax.swing.JPanel dbPanel;
	javax.swing.JTree dbTree;
	private javax.swing.JScrollPane treeScroll;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JPanel spacerPanel;

	private FlatButton addButton;
	private FlatButton excludeButton;
 
 	private javax.swing.JLabel selectedLabel;
	private javax.swing.JPanel selectedPanel;
	JList   selectedList;
	private javax.swing.JScrollPane selectedScroll;
	private javax.swing.JPanel listButtonPanel;
	private FlatButton removeButton;
	private javax.swing.JPanel fillerPanel;
	private FlatButton closeButton;

	private javax.swing.JPanel topPanel;
	private javax.swing.JPanel bottomPanel;

	private javax.swing.JSplitPane splitPane;


    /**
     * Refuses to advance with an empty list; otherwise stores the items in the context, sets
     * format 10 and derives versionNumber from the matching component record.
     */
    @Override
    public final boolean canGoNext()
	{
	    if(itemModel.getSize() == 0) {
             return false;
        }
        // The model's item collection is handed to the context here, so later pages see the
        // current selection.
        settings.items = itemModel.getItems();

        settings.backupSet.formatId = 10;

  		if(settings.items.size() > 0 && settings.list.size() > 0) {
  			ComponentRecord rec = (ComponentRecord)(settings.list.get(0));
  			BackupItem item = (BackupItem)(settings.items.get(0));
  			
  			// A '[name]' in the first item picks the component whose name matches; when none
  			// matches, the loop leaves rec on the last record in the list.
  			if(item.text.indexOf('[') >= 0) {
  				// find server
  				String name = item.text.substring(item.text.indexOf('[') + 1, item.text.indexOf(']'));
  				for(int i=0; i<settings.list.size(); i++) {
  					rec = (ComponentRecord)(settings.list.get(i));
  					if(rec.name.equals(name)) {
  						break;
  					}
  				}
  			}
  			
  			int index;
  	        // Takes the major part and a single minor digit: '5.7.30' gives 5*10+7 = 57 and
  	        // '10.11' gives 101. A version with no dot leaves versionNumber unchanged, and a
  	        // non-numeric part makes parseInt throw NumberFormatException.
  	        if((index = rec.version.indexOf('.')) >= 0) {       // do we have a major / minor
                int number = Integer.parseInt(rec.version.substring(0,index));
                int minor = Integer.parseInt(rec.version.substring(index+1,index + 2));

                settings.backupSet.versionNumber = number * 10 + minor;
  	        }
		}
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
    	return true;
    }
    
    @Override
	public final String getPageDescription() {
        return Messages.getString("dialogs.setspopup.panel.SelectSQLItems.Desc");
    }

    @Override
	public final JComponent getPanel() {
        return this;
    }

    @Override
	public final void execute() {
		// Runs any actions queued on the pending-action helper.
		dialogHelper.runPending();
    }
    
    /**
     * Must run before setApiClient, because it stores the context that loadTree reads; it then
     * copies the context's existing items into the model and sorts them once.
     */
    @Override
	public final void initialize(WizardContext set, ExtendedRecord2 info)
	{
    	this.settings = set;
    	
		for(int i=0; i<this.settings.items.size(); i++) {
			BackupItem item = (BackupItem)this.settings.items.get(i);
			itemModel.addItem(item);
		}
		itemModel.sortItems();
	}

    @Override
	public final void setDialog(WizardDialog dialog)
	{
    }

    /**
     * Stores the connection, then confirms the host only when loadTree found nodes to show.
     */
    @Override
	public final void setApiClient(ApiManager connection) {
    	this.connection = connection;
    	
    	host.setConfirmed(loadTree());
    }
}
