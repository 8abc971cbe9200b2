package user.dialogs.restore.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import user.tree.selectdir.DirectoryRequest;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.user.tree.abstracttree.TreeItemRenderer;
import user.tree.selectdir.FileEntryNode;
import user.tree.selectdir.RemoteDirNode;
import user.tree.selectdir.ShareFolderNode;
import user.tree.selectdir.ShareListNode;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

/**
 * Provides a tree-based interface for directory selection dialog
 */
public final class SelectDirectoryDialog4 extends QueuedDialog {
	private ApiManager api;
	/**
	 * 1 means Select was pressed. 0 means the dialog was cancelled or closed.
	 */
	public int result = 0;

	public final int getResult() {
		return this.result;
	}

	/**
	 * When true, only files can be chosen. When false, only folders can be chosen.
	 */
	boolean selectFiles = false;

	/**
	 * Creates the dialog with its controls only
	 */
	public SelectDirectoryDialog4() {
		// This constructor builds the controls but no tree model, so the tree keeps the default
		// JTree sample model.
		this.buildUi();
		this.pack();
	}

	/**
	 * Initializes the dialog
	 * 
	 * @param parent
	 *            parent frame
	 */
	public SelectDirectoryDialog4(
 final Dialog parent,
			final boolean modal, 
			final ApiManager api,
			final String title, // title to use
			final int kind,
			final String share, // share
			final String path, // path
			final String user, // username argument
			final String domain, // domain argument
			final String password, // password argument
			final String[] mustExpand) {
		// The modal argument is ignored; the dialog is always modal.
		super(parent, true);
		DirectoryRequest request = new DirectoryRequest();
		request.shareType = kind;
		request.shareName = share;
		request.basePath = path;
		request.userName = user;
		request.domain = domain;
		// The credentials go into the request that the tree root uses to list the share.
		request.password = password;
		// Initialize rest
		this.initialize(api, title, request, mustExpand);
	}

	/**
	 * Initializes the dialog for selecting files that match a filter
	 * 
	 * @param parent
	 *            parent frame
	 */
	public SelectDirectoryDialog4(
 final Dialog parent,
			final boolean modal, 
			final ApiManager api,
			final String title, // title to use
			final int kind,
			final String share, // share
			final String path, // path
			final String user, // username argument
			final String domain, // domain argument
			final String password, // password argument
			final String[] mustExpand,
			final String filter) { // filter for files
		super(parent, true);
		DirectoryRequest request = new DirectoryRequest();
		request.shareType = kind;
		request.shareName = share;
		request.basePath = path;
		request.userName = user;
		request.domain = domain;
		request.password = password;
		request.filter = filter;
		// Initialize rest
		this.selectFiles = request.filter != null && request.filter.length() > 0;
		this.initialize(api, title, request, mustExpand);
	}

    @Override
	public final String getHelpTopic() {
        return HelpTopics.selectPath;
    }

	/**
	 * Builds the user interface and installs the directory tree model.
	 */
	private void initialize(
			final ApiManager api,
			final String title, // title to use
			final DirectoryRequest request, // directory request to submit to the
											// server
			final String[] mustExpand) {
		// Save arguments for later
		this.api = api;
		// Build UI
		this.buildUi();
		// Size the dialog to its contents
		this.pack();
		// Set call back on the tree listener
		request.parent = this;
		// Create and populate the tree root
		DefaultTreeModel mutableModel = new DefaultTreeModel(
				new DefaultMutableTreeNode());
		// The root node loads its children through the api, using the request. The request has its
		// dialog set just above, for callbacks.
		mutableModel.setRoot(new ShareListNode(this.api, title, request,
				mustExpand));
		tree.setCellRenderer(new TreeItemRenderer());
		// Install the tree model
		tree.setModel(mutableModel);
		// This client property draws angled connecting lines in the Metal look and feel.
		tree.putClientProperty("JTree.lineStyle", "Angled");
		// Attach tree listeners
		GuiUtils.addTreeListeners(tree, this.getGlassPane());
	}

	/**
	 * Calculates the path of the parent of a FileEntryNode object
	 * 
	 * @param node
	 *            node to find path for
	 * @return string path of the parent or empty string if path cant be
	 *         determined
	 */
	private static String getParentPath(FileEntryNode node) {
		// An empty string is returned when the parent is neither a share folder nor a remote
		// directory.
		String retval = "";
		TreeNode folderNode = node.getParent();
		if (folderNode instanceof ShareFolderNode) {
			// Get the parent folder
			ShareFolderNode folder = (ShareFolderNode) folderNode;
			retval = folder.basePath;
		} else if (folderNode instanceof RemoteDirNode) {
			// Get the parent remote directory
			RemoteDirNode folder = (RemoteDirNode) folderNode;
			retval = folder.path;
		}
		return retval;
	}

	/**
	 * Returns the windows-style path to currently select directory
	 * 
	 * @return String path of the currently selected item or empty string if
	 *         none is selected
	 */
	public final String getSelectedPath() {
		// Calculate the path
		String retval = "";
		Object node = tree.getLastSelectedPathComponent();
        // A remote volume is shown as a single backslash.
        if (node instanceof RemoteDirNode) {
            // Remote volume
            retval = "\\";
        } else if (node instanceof ShareFolderNode) {
            // Directory
            ShareFolderNode folder = (ShareFolderNode) node;
            int stripCount = 1;
            // For a UNC path, the first four backslashes are skipped: the two leading ones, the
            // one after the server and the one after the share. Example: in "\\srv\sh\a\b\" the
            // result is "\a\b". For a non-UNC path only the first backslash is skipped. basePath
            // must be non-empty and end with a separator, since the last character is dropped.
            if (folder.basePath.charAt(0) == '\\') {
                stripCount = 4;
            }
            int pos = 0;
            for (int i = 0; i < stripCount; i++) {
                pos = folder.basePath.indexOf('\\', pos) + 1;
            }
            retval = folder.basePath.substring(
                    pos - 1, folder.basePath.length() - 1);
        } else if (node instanceof FileEntryNode) {
            // File in a directory
            // Get the requested node
            FileEntryNode fileNode = (FileEntryNode) node;
			String folderPath = getParentPath(fileNode);
			// Add the wedge character after the simple name
			if (!folderPath.endsWith("\\")) {
				folderPath += "\\";
			}
			// Append the selected element to the path
			retval = folderPath + fileNode.getText();
		}
		return retval;
	}

	/**
	 * Returns the windows-style relative path to the currently selected
	 * directory - one that has the leading double backslash and the
	 * servername removed from it
	 * 
	 * @return String path of the currently selected item or empty string if
	 *         none is selected
	 */
	public final String getSelectedRelativePath() {
		// Calculate the path
		String retval = "";
		Object node = tree.getLastSelectedPathComponent();
		if (node instanceof RemoteDirNode) {
		    // Remote Volume
		    retval = ((RemoteDirNode) node).path;
		} else if (node instanceof ShareFolderNode) {
			// Directory
			ShareFolderNode folder = (ShareFolderNode) node;
			// This assumes basePath starts with a double backslash. Example: "\\srv\sh\a" becomes
			// "sh\a". A path with no further backslash is returned whole.
			retval = folder.basePath.substring(2); // remove leading
													// double-wedge
			retval = retval.substring(retval.indexOf('\\') + 1); // remove
																	// servername
		} else if (node instanceof FileEntryNode) {
			// File in a directory
			// Get the requested node
			FileEntryNode fileNode = (FileEntryNode) node;
			String folderPath = getParentPath(fileNode);
			retval = folderPath.substring(2); // remove leading double-wedge
			// Add the wedge character after the simple name
			if (!retval.endsWith("\\")) {
				retval += "\\";
			}
			// Append the selected element to the path
			retval += fileNode.getText();
			// The server is removed only after the file name is appended, so a server-only folder
			// path still yields "server\file" minus the server part.
			retval = retval.substring(retval.indexOf('\\') + 1); // remove
																	// servername
		}
		return retval;
	}

	/**
	 * Returns the windows-style full path to currently select directory
	 * 
	 * @return String path of the currently selected item or empty string if
	 *         none is selected
	 */
	public final String getSelectedFullPath() {
		// Calculate the path
		String retval = "";
		Object node = tree.getLastSelectedPathComponent();
		if (node instanceof RemoteDirNode) {
			// Remote volume
			RemoteDirNode remoteDir = (RemoteDirNode) node;
			retval = remoteDir.path;
			// Add the wedge character after the simple name
			if (retval != null && !retval.endsWith("\\")) {
				retval += "\\";
			}
		} else if (node instanceof ShareFolderNode) {
			// Directory
			ShareFolderNode folder = (ShareFolderNode) node;
			retval = folder.basePath;
			// Add the wedge character after the simple name
			if (!retval.endsWith("\\")) {
				retval += "\\";
			}
		} else if (node instanceof FileEntryNode) {
			// File in a directory
			// Get the requested node
			FileEntryNode fileNode = (FileEntryNode) node;
			String folderPath = getParentPath(fileNode);
			// Add the wedge character after the simple name
			if (!folderPath.endsWith("\\")) {
				folderPath += "\\";
			}
			// Append the selected element to the path
			retval = folderPath + fileNode.getText();
		}
		// Shorten the path if needed
		if (retval != null && retval.startsWith("\\\\")) {
			retval = retval.substring(2); // remove leading double-wedge
			retval = retval.substring(retval.indexOf('\\') + 1); // remove
																	// servername
		}
		return retval;
	}

	private JPanel mainPanel;
	private JScrollPane scrollPane;
	public JTree tree;
	private JPanel spacerPanel;
	JButton selectButton;
	private JButton cancelButton;

	/**
	 * Generate user interface to be used for this dialog.
	 */
	private void buildUi() {
		this.mainPanel = new JPanel();
		this.scrollPane = new JScrollPane();
		this.tree = new JTree();
		this.spacerPanel = new JPanel();
		this.selectButton = new FlatButton();
		this.cancelButton = new FlatButton();

		// Setup window properties
		this.getContentPane().setLayout(new GridBagLayout());
		this.setTitle(Messages.getString("dialogs.restore.panel.SelectDirectory.title"));
		this.setModal(true);
		this.setResizable(false);
		this.addWindowListener(new SelectDirectoryCloseListener(this));

		// Configure main panel
		this.mainPanel.setLayout(new GridBagLayout());
		this.mainPanel.setBorder(new EtchedBorder());

		// Configure tree
		this.scrollPane.setPreferredSize(new Dimension(400, 270));
		this.tree.setShowsRootHandles(true);
		this.tree.addTreeSelectionListener(new SelectDirectoryTreeListener(this));
		this.scrollPane.setViewportView(this.tree);
		GridBagConstraints cstTree = new GridBagConstraints();
		cstTree.gridwidth = 3;
		cstTree.fill = GridBagConstraints.BOTH;
		cstTree.weightx = 1.0;
		cstTree.weighty = 1.0;
		cstTree.insets = new Insets(5, 5, 5, 5);

		this.mainPanel.add(this.scrollPane, cstTree);
		GridBagConstraints cstSpacer = new GridBagConstraints();
		cstSpacer.gridx = 0;
		cstSpacer.gridy = 1;
		cstSpacer.weightx = 1.0;
		this.mainPanel.add(this.spacerPanel, cstSpacer);

		// Configure select button
		this.selectButton.setIcon(PictureIcons.okIcon);
		this.selectButton.setMnemonic('s');
		this.selectButton.setText(Messages.getString("button.select"));
		// Select stays disabled until the tree listener accepts a node.
		this.selectButton.setEnabled(false);
		this.selectButton.addActionListener(new SelectDirectorySelectListener(this));
		GridBagConstraints cstSelect = new GridBagConstraints();
		cstSelect.gridx = 1;
		cstSelect.gridy = 1;
		cstSelect.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.selectButton, cstSelect);

		// Configure cancel button
		this.cancelButton.setIcon(PictureIcons.cancelIcon);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel"));
		this.cancelButton.addActionListener(new SelectDirectoryCancelListener(this));
		GridBagConstraints cstCancel = new GridBagConstraints();
		cstCancel.gridx = 2;
		cstCancel.gridy = 1;
		cstCancel.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.cancelButton, cstCancel);

		// Add main panel
		GridBagConstraints cstMainPanel = new GridBagConstraints();
		cstMainPanel.fill = GridBagConstraints.BOTH;
		cstMainPanel.weightx = 1.0;
		cstMainPanel.weighty = 1.0;
		cstMainPanel.insets = new Insets(5, 5, 5, 5);
		this.getContentPane().add(this.mainPanel, cstMainPanel);
	}

}
