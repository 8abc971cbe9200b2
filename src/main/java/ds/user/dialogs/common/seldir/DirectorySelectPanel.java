/*
 * Second wizard page: it lists the shares of the computer recorded in a SelectDirectoryResult and
 * writes the picked share back into it. On each entry, canEnter compares the result's path, user,
 * password, server, domain and kind with a copy kept in a WizardContext. Only a change rebuilds
 * the tree from a new ServerNode root, so returning with the same computer keeps the loaded tree
 * and its selection. The Next button is enabled only while a ShareNode or ShareFolderNode is
 * selected, and canGoNext stores that node's path as the result's share.
 */
package ds.user.dialogs.common.seldir;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareNode;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

/** Wizard page selecting a shared directory on the chosen computer. */
public final class DirectorySelectPanel extends BasePage2 implements LoadCallback 
{
	private WizardDialog   dialog;
	private ApiManager handler;
	
	/**
	 * Shared with the previous page: canEnter reads the connection fields, and canGoNext writes
	 * only share.
	 */
	private SelectDirectoryResult settings;
	
	private JScrollPane scrollPane;
	private JTree         tree;
	
	/**
	 * Created on the first canEnter call; its backupSet holds the connection data the current tree
	 * was built from, and it is handed to the ServerNode root.
	 */
	private WizardContext state;
	
	/**
	 * Creates new page listing the shares of the computer chosen in the previous page.
	 * @param owner     dialog hosting the page
	 * @param handler   handler for performing API calls
	 * @param settings  result holding the chosen computer and receiving the selected share
	 */
	public DirectorySelectPanel(
		WizardDialog          owner,
		ApiManager handler,
		SelectDirectoryResult settings) 
	{
		scrollPane = new JScrollPane();
		tree = new JTree();
		
	    setLayout(new java.awt.GridBagLayout());

	    scrollPane.setMaximumSize(new java.awt.Dimension(320, 270));
	    scrollPane.setMinimumSize(new java.awt.Dimension(320, 270));
	    scrollPane.setPreferredSize(new java.awt.Dimension(320, 270));
	  
	    // Every selection change re-evaluates whether Next may be enabled.
	    tree.addTreeSelectionListener(new TreeSelectionListener() 
	    {
	        @Override
	        public final void valueChanged(TreeSelectionEvent event) 
	        {
	            DirectorySelectPanel.this.updateSelectionState();
	        }
	    });
	    
	    scrollPane.setViewportView(tree);

	    java.awt.GridBagConstraints gridBagConstraints;
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.weighty = 1.0;
	    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	    add(scrollPane, gridBagConstraints);

		
		this.dialog   = owner;
		this.handler  = handler;
		this.settings = settings;
				
	    tree.putClientProperty("JTree.lineStyle", "Angled");
	    TreeSelectionModel selectionModel = tree.getSelectionModel();
	    tree.getSelectionModel();
	    // canGoNext reads only the last selected node, so one node at a time.
	    selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    tree.setCellRenderer(new TreeItemRenderer());
	    tree.setShowsRootHandles(true);
	}
	
	@Override
	public final boolean canEnter() 
	{
		
		if(this.state == null) 
		{
			this.state = new WizardContext();
            this.state.backupSet = new UserProfile2();
		}
		
		int needReset = 1;
		// Every compared settings field must be non-null, since the call is made on it. Unless the
		// fresh UserProfile2 already holds equal values, the first entry builds the tree. The
		// password is compared case-sensitively, the other strings ignoring case.
		if(this.settings.path.equalsIgnoreCase(this.state.backupSet.alias) && 
		   this.settings.user.equalsIgnoreCase(this.state.backupSet.region) && 
		   this.settings.secret.equals(this.state.backupSet.label) && 
		   this.settings.server.equalsIgnoreCase(this.state.backupSet.description) && 
		   this.settings.domain.equalsIgnoreCase(this.state.backupSet.keyword) &&
	           this.settings.kind == this.state.backupSet.level 
	           )
		{
			needReset = 0;
		}
		
		if(needReset != 0) 
		{
			String path;
			// The display title drops a leading UNC double backslash, so \\host becomes host;
			// alias keeps the full path.
			if((path = this.settings.path).startsWith("\\\\")) 
			{
				path = path.substring(2);
			}
	
			DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
            this.state.backupSet.description = this.settings.server;
            this.state.backupSet.level = this.settings.kind;
            this.state.backupSet.alias = this.settings.path;
            this.state.backupSet.region = this.settings.user;
            this.state.backupSet.label = this.settings.secret;
            this.state.backupSet.keyword = this.settings.domain;
            this.state.backupSet.title = path;
            this.state.backupSet.version = this.settings.level;
            this.state.backupSet.flags = this.settings.flags;
			// Replacing the model discards the old tree with its expansion and selection; the
			// ServerNode reports loading back through this page as LoadCallback.
			model.setRoot(new ServerNode(model,this,this.handler,this.state,false));
			this.tree.setModel(model);
			
			GuiUtils.addTreeListeners(this.tree, this.dialog.getGlassPane());
			// The new tree has no selection, so Next starts disabled.
			this.dialog.setNextEnabledDelayed(false);
		}
		else 
		{
			// For the same connection, the tree is kept and the Next button is resynced with the
			// kept selection.
			this.updateSelectionState();
		}
		
		return true;
	}
	
	@Override
	public final boolean canGoNext()
	{
		
		boolean canGo = true;
		// Only a share or a folder inside one is an acceptable answer; any other node, or no
		// selection, keeps the wizard on this page.
		Object node = this.tree.getLastSelectedPathComponent();
		if(node instanceof ShareFolderNode) 
		{
			ShareFolderNode directory = (ShareFolderNode)node;
		    this.settings.share = directory.path;
		}
		else if(node instanceof ShareNode) 
		{
			ShareNode indicator = (ShareNode)node;
		    this.settings.share = indicator.itemPath;
		}
		else 
		{
			canGo = false;
		}
		
		return canGo;
	}
	
	final void updateSelectionState() 
	{
		boolean selected = false;
		TreePath path;
		Object selectedItem;
		if((path = this.tree.getSelectionPath()) != null) 
		{
			selectedItem = path.getLastPathComponent();
			if(selectedItem != null) 
			{
				if(selectedItem instanceof ShareFolderNode || selectedItem instanceof ShareNode) 
				{
					selected = true;
				}
			}
		}
		
		this.dialog.setNextEnabledDelayed(selected);
	}
	
	@Override
	public final void onChildrenLoaded(final TreeNode node) 
	{
	}

	@Override
	public final void setBusy(boolean busy) 
	{
		// Shows the dialog's glass pane while busy and hides it afterwards.
		this.dialog.getGlassPane().setVisible(busy);
	}
	
	@Override
	public final String getPageDescription() 
	{
		return Messages.getString("dialogs.selectDir.directory.title");
	}
}
