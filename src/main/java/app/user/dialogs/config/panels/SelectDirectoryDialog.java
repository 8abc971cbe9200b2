/*
 * Modal dialog for picking a directory from a tree of shares and remote folders. The caller shows
 * it, then reads getResult (1 for Select, 0 for Cancel or window close) and getSelectedPath. The
 * constructor that takes an ApiManager builds a root request from UserSession and hands it to a
 * ShareListNode, which fills the tree. The no-argument constructor lays out the same widgets but
 * loads nothing. The listener classes in this package reach the package-private tree,
 * selectButton, result and guard fields directly.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import user.tree.selectdir.DirectoryRequest;
import user.tree.selectdir.RemoteDirNode;
import user.tree.selectdir.ShareFolderNode;
import user.tree.selectdir.ShareListNode;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class SelectDirectoryDialog extends QueuedDialog {

	/**
	 * Shared by the Select and Cancel handlers, so an action arriving while another is still
	 * closing the dialog is dropped.
	 */
	ReentryGuard guard = new ReentryGuard();

	private JPanel contentPanel;
	private JScrollPane treeScroll;
	JTree tree;
	JButton selectButton;
	private JButton cancelButton;
	/**
	 * Set to 1 only by Select. It starts at 0, so a dialog closed by Cancel or the window reads as
	 * cancelled.
	 */
	int result = 0;
	private ApiManager api;
	private DirectoryRequest rootInfo;
	private DefaultTreeModel treeModel;

	private GlassPane glassPane = new GlassPane();

	@Override
	public final String getHelpTopic() {
		return HelpTopics.selectPath;
	}
	
	public SelectDirectoryDialog() {
		initComponents();
		tree.putClientProperty("JTree.lineStyle", "Angled");

		TreeSelectionModel tsm = tree.getSelectionModel();
		// Single selection makes the last selected path component, read by getSelectedPath, the
		// only choice.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new TreeItemRenderer());
		tree.setShowsRootHandles(true);
		pack();
		// Stays disabled until the tree selection listener sees a row other than row 0.
		selectButton.setEnabled(false);
	}

	public SelectDirectoryDialog(Dialog owner, boolean modal,ApiManager api) {
		// Always modal; the modal argument is not passed on.
		super(owner, true);
		initComponents();
		this.api=api;
		tree.putClientProperty("JTree.lineStyle", "Angled");

		TreeSelectionModel tsm = tree.getSelectionModel();
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new TreeItemRenderer());
		tree.setShowsRootHandles(true);
		pack();
		selectButton.setEnabled(false);

		// The glass pane is installed here and handed to GuiUtils together with the tree.
		this.setGlassPane(glassPane);
		GuiUtils.addTreeListeners(tree, glassPane);

		try {
			rootInfo = new DirectoryRequest();
			rootInfo.shareType = -1;
			rootInfo.shareName = "My Computer";
			
			// Limited users send empty credentials; others send the session's user name and
			// password.
			if(UserSession.isLimitedUser()){
				rootInfo.userName="";
				rootInfo.password="";
			}else{
				rootInfo.userName=UserSession.userName;
				rootInfo.password=UserSession.password;
			}
			// The session id reaches the root node as its text (below).
			rootInfo.basePath=UserSession.installPath;
			
			// A placeholder root goes in first, so the tree has a model even if building
			// ShareListNode throws or returns early.
			treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
			tree.setModel(treeModel);
			ShareListNode root = new ShareListNode(api,UserSession.getSessionId(),rootInfo, null);
			
			// With no shares the tree keeps the empty placeholder root and Select stays disabled.
			if(root.getChildCount()==0)return;
			treeModel.setRoot(root);
		} catch (Exception e) {
			// A failure while building the root is reported, and the dialog still opens with the
			// placeholder tree.
			ExceptionHandler.handle(e);
		}

	}

	public final int getResult() {
		return result;
	}

	/**
	 * Returns basePath for a ShareFolderNode and path for a RemoteDirNode. It returns null when
	 * nothing is selected or the node is of any other type.
	 */
	public final String getSelectedPath() {
		Object comp = tree.getLastSelectedPathComponent();
		if (comp == null) {
			return null;
		} else if (comp instanceof ShareFolderNode) {
			ShareFolderNode node=(ShareFolderNode)comp;
			if(node==null)return null;
			return (node).basePath;
		} else if (comp instanceof RemoteDirNode) {
			RemoteDirNode node=(RemoteDirNode)comp;
			if(node==null)return null;
			return (node).path;
		} else {
			return null;
		}
	}

	/**
	 * Both constructors call this first, because every later step uses tree and selectButton.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		treeScroll = new JScrollPane();
		tree = new JTree();
		selectButton = new FlatButton();
		cancelButton = new FlatButton();

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		setTitle(Messages.getString("dialogs.config.SelectDirectoryDlg.title")); //NOI18N
		setResizable(false);
		addWindowListener(new SelectDirectoryDialog$1(this));

		contentPanel.setLayout(new GridBagLayout());

		contentPanel.setBorder(new TitledBorder(""));
		// A fixed 300 by 300 panel, together with setResizable(false), keeps the dialog the same
		// size whatever the tree holds.
		contentPanel.setMaximumSize(new Dimension(300, 300));
		contentPanel.setMinimumSize(new Dimension(300, 300));
		contentPanel.setPreferredSize(new Dimension(300, 300));
		tree.addTreeSelectionListener(new SelectDirectoryDialog$2(this));

		treeScroll.setViewportView(tree);

		gridBagConstraints = new GridBagConstraints();
		// The tree fills row 0 across three columns. The buttons sit in row 1 at columns 1 and 2,
		// and Select's weightx pushes both to the right edge.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		contentPanel.add(treeScroll, gridBagConstraints);

		selectButton.setIcon(Icons.SELECT);
		selectButton.setMnemonic('s');
		selectButton.setText(Messages.getString("button.select")); //NOI18N
		selectButton.addActionListener(new SelectDirectoryDialog$3(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		contentPanel.add(selectButton, gridBagConstraints);

		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel")); //NOI18N
		cancelButton.addActionListener(new SelectDirectoryDialog$4(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		contentPanel.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(contentPanel, gridBagConstraints);

	}

	
}
