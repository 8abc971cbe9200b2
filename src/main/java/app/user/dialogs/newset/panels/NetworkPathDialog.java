/*
 * A modal dialog in which the user picks a network location from a tree and gets it back through
 * result and pathField. The main constructor roots the tree model in a RootNode that is given this
 * dialog as its LoadCallback, so each time children arrive, onChildrenLoaded queues a
 * NodeChangeTask that reloads that node while keeping the view. Every selection change runs
 * initialize, which shows the chosen path, stores a copy in selectedPath and enables Select only
 * for a FolderNode or a special DirectoryNode. Select sets result to 1 and copies selectedPath
 * into pathField; Cancel or closing the window sets it to 0.
 */
package app.user.dialogs.newset.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import ds.api.abstractapi.ApiManager;
import ds.util.windows.QueuedDialog;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.net.RootNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.GlassPane;
import ds.util.tree.TreeState;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;
import app.user.UserSession;

public final class NetworkPathDialog extends QueuedDialog
implements LoadCallback {

	/**
	 * Stays null when built with the no-argument constructor, which is why onChildrenLoaded checks
	 * it before scheduling a refresh.
	 */
	DefaultTreeModel treeModel;		//the data model for the tree
	/**
	 * Null until initialize first runs; afterwards an empty string whenever the selection cannot
	 * be chosen, and it is only copied out when Select is pressed.
	 */
	String selectedPath = null;		//the path the user selected
	/**
	 * Shown and hidden by setBusy to cover the dialog.
	 */
	private GlassPane glassPane = new GlassPane();

	// constructor **********************************************

	public NetworkPathDialog() {
		// Builds the layout only: no RootNode model, renderer, glass pane or initial initialize
		// call.
		super();
		initComponents();
		pack();
	}

	public NetworkPathDialog(Dialog parent, boolean modal, ApiManager api, boolean srv) {
		super(parent, true);
		// Passing this dialog to RootNode is what routes loaded children back to onChildrenLoaded.
		treeModel = new DefaultTreeModel(new RootNode(api,this,true,srv));
		initComponents();
		pack();
		setGlassPane(glassPane);

		//initialize the tree
		tree.setModel(treeModel);
		tree.setCellRenderer(new TreeItemRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.putClientProperty("JTree.lineStyle", "Angled");

		// No row is selected yet, so this clears the field, sets selectedPath to an empty string
		// and disables Select.
		this.initialize();
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.selectComputer;
	}

	// initialize ***********************************************

	/**
	 * Update the path with the new one selected.
	 */
	final void initialize() {

		// Single selection mode is set in the constructor, so the last selected component is the
		// only selected one.
		Object node = tree.getLastSelectedPathComponent();

		if (node == null) {
			pathField.setText("");
			selectedPath = "";
			selectButton.setEnabled(false);
			return;
		}

		if (node instanceof FolderNode) {
			String path;
			FolderNode fldr = (FolderNode)node;
			path = fldr.getEntry().path;

			// The field shows the full path, but selectedPath gets the stripped form; for example
			// "\\srv\data" is shown while selectedPath becomes "srv\data".
			pathField.setText(path);

			//strip the leading path separators
			int index = 0;
			while(path.charAt(index) == '\\')index++;
			selectedPath = path.substring(index);

			selectButton.setEnabled(true);
		} else if (node instanceof DirectoryNode) {
			DirectoryNode dnode = (DirectoryNode)node;
			// A special directory is chosen by its shared UserSession.specialNodePath, not by its
			// displayed text.
			if(dnode.special){
				String path = dnode.getText();
				pathField.setText(path);
				selectedPath = UserSession.specialNodePath;
				selectButton.setEnabled(true);
				return;
			}else{
				// Ordinary directory nodes cannot be chosen, so Select is turned off.
				pathField.setText("");
				selectedPath = "";
				selectButton.setEnabled(false);
				return;
			}
		} else {
			pathField.setText("");
			selectedPath = "";
			selectButton.setEnabled(false);
		}
	}

	// GUI ******************************************************

	private JLabel pathLabel;
	/**
	 * Public so callers can read it after the dialog closes; after Select it holds selectedPath
	 * rather than the displayed path.
	 */
	public JTextField pathField;
	JScrollPane scrollPane;
	public JTree tree;
	private JPanel buttonPanel;
	private JButton selectButton;
	private JButton cancelButton;
	private JPanel spacerPanel;

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		pathLabel = new JLabel();
		pathField = new JTextField();
		scrollPane = new JScrollPane();
		tree = new JTree();
		buttonPanel = new JPanel();
		selectButton = new FlatButton();
		cancelButton = new FlatButton();
		spacerPanel = new JPanel();

		// Row 0 holds the label and the read-only field, row 1 the tree across both columns, row 2
		// the button panel.
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.newset.panel.GetNotifComputer.title"));
		setModal(true);
		setResizable(false);
		// Closing the window counts as Cancel.
		addWindowListener(new CloseListener(this));

		pathLabel.setText(Messages.getString("label.path"));

		GridBagConstraints constraintspathLabel = new GridBagConstraints();
		constraintspathLabel.gridx = 0;
		constraintspathLabel.gridy = 0;
		constraintspathLabel.anchor = GridBagConstraints.WEST;
		constraintspathLabel.insets = new Insets(5,5,5,5);
		getContentPane().add(pathLabel, constraintspathLabel);

		pathField.setEditable(false);

		GridBagConstraints constraintspathField = new GridBagConstraints();
		constraintspathField.gridx = 1;
		constraintspathField.gridy = 0;
		constraintspathField.fill = GridBagConstraints.HORIZONTAL;
		constraintspathField.weightx = 1.0D;
		constraintspathField.insets = new Insets(5,5,5,5);
		getContentPane().add(pathField, constraintspathField);

		scrollPane.setPreferredSize(new Dimension(350, 250));
		tree.setShowsRootHandles(true);
		tree.setRootVisible(false);
		// Every selection change recomputes the field, selectedPath and the Select button through
		// initialize.
		tree.addTreeSelectionListener(new SelectionListener(this));
		scrollPane.setViewportView(tree);

		GridBagConstraints constraintsscrollPane = new GridBagConstraints();
		constraintsscrollPane.gridx = 0;
		constraintsscrollPane.gridy = 1;
		constraintsscrollPane.gridwidth = 2;
		constraintsscrollPane.fill = GridBagConstraints.BOTH;
		constraintsscrollPane.weightx = 1.0D;
		constraintsscrollPane.weighty = 1.0D;
		constraintsscrollPane.insets = new Insets(5,5,5,5);
		getContentPane().add(scrollPane, constraintsscrollPane);

		buttonPanel.setLayout(new GridBagLayout());
		selectButton.setIcon(PictureIcons.okIcon);
		selectButton.setMnemonic('s');
		selectButton.setText(Messages.getString("button.select"));
		selectButton.addActionListener(new SelectListener(this));

		GridBagConstraints constraintsselectButton = new GridBagConstraints();
		constraintsselectButton.gridx = 1;
		constraintsselectButton.gridy = 0;
		constraintsselectButton.insets = new Insets(5,5,5,5);
		buttonPanel.add(selectButton, constraintsselectButton);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new CancelListener(this));

		GridBagConstraints constraintscancelButton = new GridBagConstraints();
		constraintscancelButton.gridx = 2;
		constraintscancelButton.gridy = 0;
		constraintscancelButton.insets = new Insets(5,5,5,5);
		buttonPanel.add(cancelButton, constraintscancelButton);

		GridBagConstraints constraintsspacerPanel = new GridBagConstraints();
		constraintsspacerPanel.gridx = 0;
		constraintsspacerPanel.gridy = 0;
		// The weighted spacer in column 0 takes the spare width and pushes the two buttons to the
		// right.
		constraintsspacerPanel.weightx = 1.0D;
		buttonPanel.add(spacerPanel, constraintsspacerPanel);

		GridBagConstraints constraintsbuttonPanel = new GridBagConstraints();
		constraintsbuttonPanel.gridx = 0;
		constraintsbuttonPanel.gridy = 2;
		constraintsbuttonPanel.gridwidth = 2;
		constraintsbuttonPanel.fill = GridBagConstraints.BOTH;
		constraintsbuttonPanel.weightx = 1.0D;
		getContentPane().add(buttonPanel, constraintsbuttonPanel);

	}

	@Override
	public final void setBusy(boolean b){
		// The glass pane is only installed by the main constructor; with the no-argument one this
		// toggles a pane that is not attached.
		glassPane.setVisible(b);
	}

	// LoadCallback implementation ******************************

	/**
	 * Refreshes the given node in the tree, keeping the tree state
	 * and the scroll position.
	 */
	@Override
	public final void onChildrenLoaded(TreeNode node) {
		// Posting to the event queue keeps the model change on the Swing event thread, whatever
		// thread reports the load.
		if (treeModel != null)
			SwingUtilities.invokeLater(new NodeChangeTask(this,node));
	}

	/**
	 * Treats a window close like Cancel: result 0, then hide and dispose.
	 */
	static final class CloseListener extends WindowAdapter{
		private NetworkPathDialog dialog;
		CloseListener(NetworkPathDialog dialog){
			this.dialog = dialog;
		}
	    public final void windowClosing(WindowEvent e) {
	    	dialog.result = 0;
	        dialog.setVisible(false);
	        dialog.dispose();
	      }
	}

	static final class SelectionListener implements TreeSelectionListener{
		private NetworkPathDialog dialog;
		SelectionListener(NetworkPathDialog dialog){
			this.dialog = dialog;
		}
		public final void valueChanged(TreeSelectionEvent e){
			dialog.initialize();
		}
	}

	static final class SelectListener implements ActionListener{
		private NetworkPathDialog dialog;
		SelectListener(NetworkPathDialog dialog){
			this.dialog = dialog;
		}
		public final void actionPerformed(ActionEvent e){
			dialog.result = 1;
			// Overwrites the displayed path, so a caller reading pathField after result 1 gets the
			// stripped or special path, not what was shown.
			dialog.pathField.setText(dialog.selectedPath);
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	static final class CancelListener implements ActionListener{
		private NetworkPathDialog dialog;
		CancelListener(NetworkPathDialog dialog){
			this.dialog = dialog;
		}
		public final void actionPerformed(ActionEvent e){
			dialog.result = 0;
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	/**
	 * Reloads one node after its children change, restoring expansion, selection state and scroll
	 * position.
	 */
	static final class NodeChangeTask implements Runnable{
		private TreeNode node;
		private NetworkPathDialog dialog;
		NodeChangeTask(NetworkPathDialog dialog,TreeNode node){
			this.dialog = dialog;
			this.node = node;
		}
		public final void run(){
			// reload the node and keep the view
			Rectangle r = dialog.scrollPane.getViewport().getViewRect();
			TreeState t = TreeState.capture(dialog.tree);
			dialog.treeModel.nodeStructureChanged(node);
			TreeState.restore(dialog.tree,t,false);
			// Scroll back to the saved top-left corner so the reload does not make the view jump.
			dialog.scrollPane.getViewport().setViewPosition(new Point(r.x,r.y));
		}
	}

	// 1 when the user pressed select, 0 otherwise
	int result = 0;

}
