/*
 * Modal dialog that lets the user pick a folder from a tree and reports the choice through
 * getResult and initialize. The main constructor fills a DirectoryRequest from its arguments. It
 * then roots the JTree, by treeType, at a DirectoryNode (7), SubFolderNode (16), FolderListNode
 * (17) or FolderNode (any other value), each built from volumes[0]. Select is enabled only while
 * one of those four node types is selected. Select sets result to 1, while Cancel and window
 * closing set 0, and all three hide and dispose the dialog. Afterwards, initialize turns the
 * selected node's path into the part from its first backslash on.
 */
package user.dialogs.restore.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import user.tree.selectdir.DirectoryNode;
import user.tree.selectdir.DirectoryRequest;
import user.tree.selectdir.FolderListNode;
import user.tree.selectdir.FolderNode;
import user.tree.selectdir.SubFolderNode;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

/**
 * Dialog for selecting a directory from a tree.
 * 
 */
public final class SelectDirectoryDialog extends QueuedDialog {

	/**
	 * Gets the dialog result (1 = selected, 0 = cancelled).
	 *
	 */
	public final int getResult() {
		// Stays 0 unless Select was pressed; read it once the modal dialog has been hidden.
		return result;
	}

	/**
	 * Builds and sizes the widgets only, so the tree keeps the sample model a plain JTree creates,
	 * and api stays null.
	 */
	public SelectDirectoryDialog() {
		initComponents();
		pack();
	}

	/**
	 * Creates new form SelectDirectoryDialog.
	 */
	public SelectDirectoryDialog(Dialog dialog, boolean modal, ApiManager manager, String MANAGER_HOSTNAME,
			int mode, String userName, String computer, String password, String shareName, String domain,
			String[] volumes, int treeType, String DOMAIN, String HOSTNAME ) {
		super(dialog, true);
		
		// Save tree type
		this.treeType = treeType;
		// Save API
		this.api = manager;
		
		// Initialize components
		initComponents();
		// pack runs before the tree model is set; the scroll pane's fixed 400 by 270 preferred
		// size keeps the dialog size independent of the tree content.
		pack();
		
		// Build directory request
		DirectoryRequest dr = new DirectoryRequest();
		// Save values
		// DOMAIN and HOSTNAME carry database credentials, which the folder listing does not send.
		dr.mode = mode;
		// The computer argument is stored as basePath; these six values form the request that
		// every root node type receives.
		dr.userName = userName;
		dr.basePath = computer;
		dr.password = password;
		dr.shareName = shareName;
		dr.domain = domain;
		
		// Get item renderer
		dirTree.setCellRenderer(new TreeItemRenderer());
		
		// volumes[0] is read in every branch, so volumes must be non-null with at least one
		// element or construction throws.
		if (this.treeType == 7) {

			// Build top node
			DirectoryNode top = new DirectoryNode(this.api, volumes[0], dr);

			// Create model
			DefaultTreeModel tm = new DefaultTreeModel(top);

			// Set model
			dirTree.setModel(tm);
			
		}
		else if (this.treeType == 16) {
			
			SubFolderNode top = new SubFolderNode(this.api, volumes[0], dr);
			
			DefaultTreeModel tm = new DefaultTreeModel(top);
			dirTree.setModel(tm);
			
		}
		else if (this.treeType == 17) {
			
			FolderListNode top = new FolderListNode(this.api, volumes[0], dr);
			
			DefaultTreeModel tm = new DefaultTreeModel(top);
			dirTree.setModel(tm);
			
		}
		else {

			// Build top node
			FolderNode top = new FolderNode(this.api, volumes[0], dr);

			// Create model
			DefaultTreeModel tm = new DefaultTreeModel(top);
			
			dirTree.setModel(tm);
			
		}
		
		// Add listener
		dirTree.putClientProperty("JTree.lineStyle", "Angled");
		// The angled line style is a client property read by the look and feel; addTreeListeners
		// receives the glass pane along with the tree.
		GuiUtils.addTreeListeners(dirTree, getGlassPane());
	}
	
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.selectPath;
	}
	
	
	/**
	 * Returns the selected node's path from its first backslash, so C:\Mail\In gives \Mail\In and
	 * a path with no backslash, such as C:, gives a single backslash. With no selection or any
	 * other node type it returns an empty string; the four branches repeat the same steps per node
	 * class.
	 */
	public final String initialize() {
		// Get path
		Object o = dirTree.getLastSelectedPathComponent();
		
		// Convert
		if ( o instanceof DirectoryNode ) {
			// Set as string
			DirectoryNode dn = (DirectoryNode) o;
			// Get slash
			int slash = dn.path.indexOf('\\') ;
			// Return string
			if (slash < 0) {
				return "\\";
			}
			else {
				return dn.path.substring(slash);
			}
		}
		else if ( o instanceof FolderListNode ) {
			// Set as string
			FolderListNode dn = (FolderListNode) o;
			// Get slash
			int slash = dn.path.indexOf('\\');
			// Return string
			if (slash < 0) {
				return "\\";
			}
			else {
				return dn.path.substring(slash);
			}
		}
		else if ( o instanceof FolderNode ) {
			// Set as string
			FolderNode dn = (FolderNode) o;
			// Get slash
			int slash = dn.path.indexOf('\\');
			// Return string
			if (slash < 0) {
				return "\\";
			}
			else {
				return dn.path.substring(slash);
			}
		}
		else if ( o instanceof SubFolderNode ) {
			// Set as string
			SubFolderNode dn = (SubFolderNode) o;
			// Get slash
			int slash = dn.path.indexOf('\\');
			// Return string
			if (slash < 0) {
				return "\\";
			}
			else {
				return dn.path.substring(slash);
			}
		}
		else {
			return "";
		}
		
	}
	
	/**
	 * Lays the widgets out in GridBagLayouts: the tree fills row 0 across three columns, and row 1
	 * holds a stretching filler, then Select, then Cancel.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		java.awt.GridBagConstraints gridBagConstraints;

		mainPanel = new JPanel();
		treeScrollPane = new JScrollPane();
		dirTree = new JTree();
		filler = new JPanel();
		selectButton = new FlatButton();
		cancelButton = new FlatButton();

		getContentPane().setLayout(new GridBagLayout());

		setTitle(Messages
				.getString("dialogs.restore.panel.SelectDirectory.title"));
		setModal(true);
		setResizable(false);
		// Closing from the title bar counts as a cancel.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});

		mainPanel.setLayout(new GridBagLayout());

		mainPanel.setBorder(new EtchedBorder());
		treeScrollPane.setPreferredSize(new Dimension(400, 270));
		dirTree.setShowsRootHandles(true);
		dirTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent evt) {
				// Clearing the selection or choosing any other object disables Select, so pressing
				// Select means one of the four path-bearing node types was selected.
				Object o = dirTree.getLastSelectedPathComponent();
				selectButton
						.setEnabled(o != null
								&& (o instanceof DirectoryNode
										|| o instanceof FolderListNode
										|| o instanceof FolderNode
										|| o instanceof SubFolderNode));
			}
		});

		treeScrollPane.setViewportView(dirTree);

		gridBagConstraints = new GridBagConstraints();
		// A width of three columns lets the tree span the filler and both button cells of row 1.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(treeScrollPane, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The filler takes all spare width, which pushes both buttons to the right edge.
		gridBagConstraints.weightx = 1.0;
		mainPanel.add(filler, gridBagConstraints);

		selectButton.setIcon(PictureIcons.okIcon);
		selectButton.setMnemonic('s');
		selectButton.setText(Messages.getString("button.select"));
		// Stays disabled until the tree selection listener sees a usable node.
		selectButton.setEnabled(false);
		selectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				result = 1;
				setVisible(false);
				dispose();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(selectButton, gridBagConstraints);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// mainPanel fills and stretches with the content pane, keeping a 5-pixel margin on each
		// side.
		getContentPane().add(mainPanel, gridBagConstraints);

		// </editor-fold>
	}//GEN-END:initComponents
	
	//
	// DATA AREA
	//
	
	// -- Panel definitions -- 
	
	private ApiManager api;
	/**
	 * The result.
	 * 
	 */
	int result = 0;
	/**
	 * The type.
	 * 
	 */
	private int treeType;
	// -- Auto-generated buttons and texts --
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton cancelButton;
	/*package*/ JButton selectButton;
	private JPanel mainPanel;
	private JPanel filler;
	private JScrollPane treeScrollPane;
	/*package*/ JTree dirTree;
	// End of variables declaration//GEN-END:variables

}
