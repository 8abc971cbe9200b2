/*
 * Shows a modal tree of hosts with check boxes, loads each host's writers on demand, and turns the
 * checked state into a list of DeviceInfo selections. The constructor sends a ComponentListing
 * request built from the wizard's backup set, sorts the hosts, and adds one CheckTreeNode per host
 * whose state comes from the previously chosen writers. addPendingAction fills in one host's
 * writers with a second request. A click on the check box area or the space key toggles a node,
 * then removePendingAction updates the ancestors and repaints the descendants. After the dialog
 * closes, callers read getResult and getWriters.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.panels.tree.CheckTreeNode;
import ds.user.dialogs.newset.panels.tree.LoadingTreeNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.restoreitems.RestoreIconFactory;
import app.userapi.ComponentListing;
import app.userapi.ConnectionSettings;
import app.userapi.DeviceInfo;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class WriterSelectDialog extends QueuedDialog{
	private ApiManager apiClient;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JPanel emptyPanel;
	private FlatButton cancelButton;
	private FlatButton okButton;
	javax.swing.JTree writerTree;
	private DefaultTreeModel treeModel = null;
	private ComponentListing request;
	/**
	 * Earlier selection: DeviceInfo entries whose address is either a host key or a host key
	 * followed by a backslash and a writer path. The OK button replaces this list; cancel keeps
	 * it.
	 */
	List  writers = null;
	LoadingTreeNode rootNode;
	private WizardContext settingsContext;
	private RestoreIconFactory iconFactory;
	/**
	 * 1 after OK; 0 after cancel or closing the window.
	 */
	int result = 0;
	/**
	 * Shown while a node toggles, so input to the dialog is held back until the tree is updated.
	 */
	GlassPane glassPane = new GlassPane();
	
	public final int getResult(){
		return result;
	}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.fileSystemVssExcludeWriters;
	}
	
	
	/**
	 * Builds only the widgets: no request is made and the tree keeps the default model that JTree
	 * creates.
	 */
	public WriterSelectDialog(){
		initialize();
		pack();
	}
	
	
	
	public WriterSelectDialog(Dialog parent, boolean modal, ApiManager api, WizardContext settingsContext){
		super(parent, true);
		this.settingsContext = settingsContext;
		apiClient = api;
		
		// Runs before initialize so the host states below can be matched against the wizard's
		// error list; setWriters turns null into an empty list.
		setWriters(settingsContext.errors);
		setGlassPane(glassPane);
		initialize();
		
		request = new ComponentListing();
		// 0xFFFF asks for up to 65535 entries.
		request.maxResults = 0xFFFFL;
		request.server = this.settingsContext.backupSet.server;
		request.user = this.settingsContext.backupSet.user;
		request.domain = this.settingsContext.backupSet.domain;
		request.port = this.settingsContext.backupSet.port;
		request.flags = this.settingsContext.backupSet.flags;
		request.timeout = this.settingsContext.backupSet.timeout;
		request.password = this.settingsContext.backupSet.password;
		request.withKeys = this.settingsContext.backupSet.withKeys;
		
		// A failed call is reported and the dialog still opens with whatever responseItems holds.
		try {
			apiClient.execute(request, ComponentListing.REQUEST_INIT); 
		} catch (Exception error) {
			ExceptionHandler.handle(error);
		}
		if(request.responseItems.size() > 0){
			// Orders hosts by path, then by host name, ignoring case. For example "b/x" sorts
			// before "B/y", which sorts before "c/a".
			GuiUtils.sortList(request.responseItems, new Comparator(){
				@Override
				public final int compare(Object leftValue, Object rightValue){
					ConnectionSettings left = (ConnectionSettings) leftValue;
					ConnectionSettings right = (ConnectionSettings) rightValue;
					
					if(left.path.compareToIgnoreCase(right.path) != 0){ 
						return left.path.compareToIgnoreCase(right.path);
					}
					return left.host.compareToIgnoreCase(right.host);
				}
			});
		}
		writerTree.setShowsRootHandles(true);
		iconFactory = new RestoreIconFactory(writerTree);
		writerTree.setCellRenderer(new TreeItemRenderer());
		writerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		writerTree.putClientProperty("JTree.lineStyle", "Angled");
		
		// This root is hidden (setRootVisible(false) in initialize), so the hosts appear as
		// top-level rows.
		rootNode = new LoadingTreeNode("???", apiClient, this); //$NON-NLS-1$
		
		if(writers == null){
			setWriters(null);
		}
		
		CheckTreeNode treeNode;
		ConnectionSettings connection;		
		for(Iterator i = request.responseItems.iterator(); i.hasNext();){
			connection = (ConnectionSettings) i.next();				
			treeNode = new CheckTreeNode(connection.host, apiClient, this, iconFactory, 1);
			treeNode.path = connection.host;
			treeNode.tooltip = connection.path;
			treeNode.key = connection.fragment;
			treeNode.title = connection.host;
			
			// 0 = no writer selected, 1 = some writers below selected, 2 = fully selected
			int state = 0;
			// The first matching writer decides the state. An exact match on the host key gives 2.
			// An address under the key gives 1, e.g. key "H1" with writer "H1\Sys". A partial
			// match met before an exact one therefore yields 1.
			for(int idx = 0; idx < writers.size(); idx++){
				if(((DeviceInfo) writers.get(idx)).address.compareTo(connection.fragment) == 0){
					state = 2;
					break;
				}
				
				if(((DeviceInfo) writers.get(idx)).address.startsWith(connection.fragment + "\\")){ //$NON-NLS-1$
					state = 1;
					break;
				}
			}
			treeNode.setState(state);
			// Both the insert and setParent run so that the node is in the root's child list and
			// also refers back to the root.
			rootNode.insert(treeNode, rootNode.getChildCount());
			treeNode.setParent(rootNode);
		}
		
		// The model is created only after all hosts are attached, so the tree receives its full
		// first level at once.
		treeModel = new DefaultTreeModel(rootNode);
		writerTree.setModel(treeModel);
		pack();		
	}
	
	private void setWriters(List writers){
		if(writers == null){
			this.writers = new ArrayList();
		} else {
			this.writers = writers;
		}
	}
	
	private void initialize(){
		scrollPane = new javax.swing.JScrollPane();
		writerTree = new javax.swing.JTree();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		emptyPanel = new javax.swing.JPanel();
		setTitle(Messages.getString("dialogs.setprop.subpanel.advopt.selectwriters.title")); //$NON-NLS-1$
		setModal(true);
		// Closing the window counts as cancel.
		addWindowListener(new java.awt.event.WindowAdapter(){
			@Override
			public final void windowClosing(java.awt.event.WindowEvent evt){
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		
		getContentPane().setLayout(new java.awt.GridBagLayout());
		
		// The scroll pane fills row 0 across three columns. Row 1 holds a stretching empty panel,
		// which pushes OK and Cancel to the right.
		scrollPane.setPreferredSize(new java.awt.Dimension(650, 470));
		writerTree.setRootVisible(false);
		writerTree.addMouseListener(new java.awt.event.MouseAdapter(){
			@Override
			public final void mouseReleased(java.awt.event.MouseEvent evt){
				TreePath treePath = writerTree.getClosestPathForLocation(evt.getX(), evt.getY());
				Object lastComp = treePath.getLastPathComponent();
				if(!(lastComp instanceof CheckTreeNode)){
					return;
				}
				CheckTreeNode node = (CheckTreeNode) lastComp;
				java.awt.Rectangle rectangle = writerTree.getRowBounds(writerTree.getRowForPath(treePath));
				// only a click on the check box area at the start of the row toggles the node
				if(evt.getX() < rectangle.x || evt.getX() > (rectangle.x + 14)){
					return;
				}
				// After the toggle, removePendingAction refreshes the affected rows and the
				// ancestors' partial or full state.
				glassPane.setVisible(true);
				node.toggleChecked();
				removePendingAction(node);
				glassPane.setVisible(false);
			}
		});
		writerTree.addKeyListener(new java.awt.event.KeyAdapter(){
			@Override
			public final void keyReleased(java.awt.event.KeyEvent evt){
				// Space toggles the selected node, the same as a click on its check box.
				if(evt.getKeyChar() != ' '){
					return;
				}
				Object lastComp = writerTree.getLastSelectedPathComponent();
				if(lastComp == null){
					return;
				}
				if(!(lastComp instanceof CheckTreeNode)){
					return;
				}
				CheckTreeNode node = (CheckTreeNode) lastComp;
				glassPane.setVisible(true);
				node.toggleChecked();
				removePendingAction(node);
				glassPane.setVisible(false);
			}
		});
		scrollPane.setViewportView(writerTree);
		
		java.awt.GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(scrollPane, gridBagConstraints);
		
		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('s');
		okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
		okButton.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public final void actionPerformed(java.awt.event.ActionEvent evt){
				// Rebuilds the selection from the tree. Hosts that are neither checked nor partial
				// add nothing.
				result = 1;
				List items = new ArrayList();
				
				CheckTreeNode node;
				Enumeration i = rootNode.children();
				DeviceInfo ask;
				while(i.hasMoreElements()){
					node = (CheckTreeNode) i.nextElement();
					// A fully checked host is stored as a single entry: its key as address and its
					// path as name.
					if(node.isChecked()){
						ask = new DeviceInfo();
						ask.address = node.key;
						ask.name = node.path;
						items.add(ask);
						continue;
					}
					if(node.isPartial()){
						if(node.childrenLoaded){
							Enumeration j = node.children();
							while(j.hasMoreElements()){
								CheckTreeNode child = (CheckTreeNode) j.nextElement();
								if(!child.isCheckedOrPartial()){
									continue;
								}
								ask = new DeviceInfo();
								// The address is key\tooltip\title, or key\title when the tooltip
								// is empty. For example key "H1", tooltip "Sys", title "W" gives
								// "H1\Sys\W".
								ask.address = child.key + "\\" + ((child.tooltip.isEmpty() ? "" : child.tooltip + "\\") + child.title);
								ask.name = child.path + "\\" + child.getText();
								items.add(ask);
							}
						} else {
							// children not loaded yet: keep the previously selected writers of this host
							DeviceInfo inf;
							for(Iterator k = writers.iterator(); k.hasNext();){
								inf = (DeviceInfo) k.next();
								String host = "";
								// The host is the text before the first backslash. Addresses with
								// no backslash, or one that starts with a backslash, get "" and
								// are not kept.
								if(inf.address.indexOf("\\") > 0){
									host = inf.address.substring(0, inf.address.indexOf("\\"));
								} 
								if(host.compareTo(node.key) == 0){
									items.add(inf);
								}
							}
						}
					}
				}
				// getWriters now returns this list, and result is 1.
				writers = items;
				setVisible(false);
				dispose();
			}
		});
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(okButton, gridBagConstraints1);
		
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public final void actionPerformed(java.awt.event.ActionEvent evt){
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(cancelButton, gridBagConstraints1);
		
		// The empty panel takes all extra width in row 1, keeping the buttons at their preferred
		// size.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(emptyPanel, gridBagConstraints1);
	}
	
	/**
	 * Loads the writers of the given host node and adds them as its children.
	 */
	public final void addPendingAction(final CheckTreeNode node){
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ComponentListing request = new ComponentListing();
		request.maxResults = 0xFFFFL;
		request.server = settingsContext.backupSet.server;
		request.user = settingsContext.backupSet.user;
		request.domain = settingsContext.backupSet.domain;
		request.port = settingsContext.backupSet.port;
		request.flags = settingsContext.backupSet.flags;
		request.timeout = settingsContext.backupSet.timeout;
		request.password = settingsContext.backupSet.password;
		// Setting the key limits the listing to the writers of this host.
		request.key = node.key;
		request.withKeys = settingsContext.backupSet.withKeys;
		try {
			apiClient.execute(request, ComponentListing.REQUEST_REFRESH); 
		} catch (Exception error){
			ExceptionHandler.handle(error);
		}
		
		if(request.responseItems.size() > 0){
			// Sorts by path, then query, then host, all ignoring case.
			GuiUtils.sortList(request.responseItems, new Comparator(){
				@Override
				public final int compare(Object leftValue, Object rightValue){
					ConnectionSettings left = (ConnectionSettings) leftValue;
					ConnectionSettings right = (ConnectionSettings) rightValue;

					if (left.path.compareToIgnoreCase(right.path) != 0){ 
						return left.path.compareToIgnoreCase(right.path);
					}

					if (left.query.compareToIgnoreCase(right.query) != 0){ 
						return left.query.compareToIgnoreCase(right.query);
					}

					return left.host.compareToIgnoreCase(right.host);
				}
			});
		}

		CheckTreeNode pendingTreeNode;
		ConnectionSettings pendingNode;
		pendingNode = null;
		String treeNodeId;
		for(Iterator i = request.responseItems.iterator(); i.hasNext();){
			pendingNode = (ConnectionSettings) i.next();
			// Only items flagged secure become child nodes.
			if(!pendingNode.secure){
				continue;
			}
			// The id is path\query, or path\host when the query is empty. An empty path drops the
			// prefix, e.g. path "", query "", host "W" gives "W".
			treeNodeId = (pendingNode.path.isEmpty() ? "" : pendingNode.path + "\\") + (pendingNode.query.isEmpty() ? pendingNode.host : pendingNode.query);
			pendingTreeNode = new CheckTreeNode(treeNodeId, apiClient, this, iconFactory, 2);
			node.insert(pendingTreeNode, node.getChildCount());
			pendingTreeNode.setParent(node);
			pendingTreeNode.title = pendingNode.host;
			pendingTreeNode.description = pendingNode.query;
			pendingTreeNode.tooltip = pendingNode.path;
			// Children copy the host's key and path, because the OK handler builds addresses and
			// names from them.
			pendingTreeNode.key = node.key;
			pendingTreeNode.path = node.path;
			// A checked host checks every child and an unchecked host clears every child. A
			// partial host checks only the children whose address key\path\host, or key\host when
			// the path is empty, appears in writers.
			if(node.isChecked()){
				pendingTreeNode.setChecked(true);
			} else if(!node.isCheckedOrPartial()){
				pendingTreeNode.setChecked(false);
			} else {
				pendingTreeNode.setChecked(false);
				DeviceInfo inf;
				for(Iterator k = writers.iterator(); k.hasNext();){
					inf = (DeviceInfo) k.next();
					if(inf.address.compareTo(node.key + "\\" + (pendingNode.path.isEmpty() ? "" : pendingNode.path + "\\") + pendingNode.host) == 0){
						pendingTreeNode.setChecked(true);
						break;
					}
				}	
			}
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Holds the list built by OK, or the wizard's error list (or an empty list) if OK was not
	 * pressed.
	 */
	public final List getWriters(){
		return writers;
	}

	/**
	 * Repaints the toggled row, then walks up its ancestors. updateState reports whether a
	 * parent's state changed; the walk stops at the first unchanged parent or at the root, which
	 * is not a CheckTreeNode. Last, it repaints the toggled node's loaded descendants.
	 */
	private void removePendingAction(CheckTreeNode node){
		TreePath path;
		path = new TreePath(treeModel.getPathToRoot(node));
		treeModel.nodeChanged(node);
		TreePath tmpPath = path.getParentPath();
		TreeNode row;
		int idx = writerTree.getRowForPath(path);
		java.awt.Rectangle rect = writerTree.getRowBounds(idx);
		if(rect != null){
			writerTree.repaint(rect);
		}
		// walk up the ancestors as long as their state changes
		while(tmpPath != null){
			if(!(tmpPath.getLastPathComponent() instanceof CheckTreeNode)){
				break;
			}
			row = (TreeNode) tmpPath.getLastPathComponent();
			if(!((CheckTreeNode) row).updateState()){
				break;
			}
			treeModel.nodeChanged(row);
			idx = writerTree.getRowForPath(tmpPath);
			rect = writerTree.getRowBounds(idx);
			if(rect != null){
				writerTree.repaint(rect);
			}
			tmpPath = tmpPath.getParentPath();
		}
		refreshChildren(node);
	}

	/**
	 * Repaints loaded descendants depth first. It recurses only into rows with bounds, so children
	 * under collapsed rows, which have no visible row, are skipped.
	 */
	private void refreshChildren(CheckTreeNode root){
		if(!root.childrenLoaded){
			return;
		}
		Enumeration i = root.children();
		CheckTreeNode element;
		TreeNode[] nodes;
		while(i.hasMoreElements()){
			element = (CheckTreeNode) i.nextElement();
			nodes = treeModel.getPathToRoot(element);
			java.awt.Rectangle rect;
			int idx = writerTree.getRowForPath(new TreePath(nodes));
			if((rect = writerTree.getRowBounds(idx)) != null){
				writerTree.repaint(rect);
				refreshChildren(element);
			}
		}
	}
}
