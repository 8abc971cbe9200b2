/*
 * Shows a modal tree of directories rooted at a LocalDirNode built from the API manager, machine
 * name and filter, and records how the user left it. Select stores 1 in result, while cancel and
 * the close box store 0; each then hides and disposes the dialog. Afterwards getResult tells
 * whether a choice was made, and initialize turns the tree's current selection into a path
 * starting at its first backslash. Tree selection changes drive the select button's enabled state
 * through treeValueChanged.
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
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import user.tree.selectdir.LocalDirNode;
import ds.util.GuiUtils;

/**
 * A directory selection dialog.
 */
public final class TreeSelectionDialog extends ds.util.windows.QueuedDialog {
    
    /**
     * Set only by the parameterized constructor and handed to the root LocalDirNode.
     */
    private ApiManager api;
    
	private JPanel mainPanel;
	private JScrollPane scrollPane;
	JTree tree;
	private JPanel buttonPanel;
	JButton selectButton;
	private JButton cancelButton;
	/** 1 when a directory was selected, 0 otherwise */
	int result = 0;
	
	@Override
	public final String getHelpTopic() {
		return ds.help.HelpTopics.selectPath;
	}
	
	/**
	 * Gives the value set by the last button or close action; it stays 0 after a cancel or a
	 * close.
	 */
	public final int getResult() {
		return this.result;
	}
	
	/**
	 * Dialog constructor.
	 */
	public TreeSelectionDialog() {
		// Builds the UI only, so the tree keeps the model JTree creates by default and api stays
		// null.
		buildUi();
		pack();
	}
	
	public TreeSelectionDialog(Dialog owner, ApiManager wireApi, String machineName, final String[] filter) {
		super(owner, true);
        this.api = wireApi;
        
		// The UI must exist before the root node is attached, because the tree field is created in
		// buildUi.
		buildUi();
		pack();
        
        // Root node for machineName with an empty starting path, created with the API manager.
        LocalDirNode root = new LocalDirNode(this.api, 3, machineName, "");
        root.setFilter(filter);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		
        this.tree.setCellRenderer(new TreeItemRenderer());
        this.tree.setModel(treeModel);
		this.tree.putClientProperty("JTree.lineStyle", "Angled");
        GuiUtils.addTreeListeners(this.tree, getGlassPane());
	}
	
	/**
	 * @return the selected directory path from its first backslash on, ending with a backslash;
	 *         empty if no directory is selected
	 */
	public final String initialize() {
		String sub = "";
		
		Object selected;
		if ((selected = this.tree.getLastSelectedPathComponent()) instanceof LocalDirNode) {
			String path = ((LocalDirNode) selected).getDirPath();
			// A trailing backslash is added first, so "C:\data" becomes "C:\data\" and the result
			// is "\data\".
			if (path.endsWith("\\") == false) path += "\\";
			// indexOf cannot return -1 here, because the line above guarantees a backslash; a bare
			// "C:" gives "\".
			sub = path.substring(path.indexOf('\\'));
		}
		
		return sub;
	}
	
	private void buildUi() {
		this.mainPanel = new JPanel();
		this.scrollPane = new JScrollPane();
		this.tree = new JTree();
		this.buttonPanel = new JPanel();
		this.selectButton = new FlatButton();
		this.cancelButton = new FlatButton();
		
		GridBagConstraints gridBagConstraints;
		
		getContentPane().setLayout(new GridBagLayout());
		
		setTitle(Messages.getString("dialogs.restore.panel.SleeperSelectDirectory.title"));
		// Modal, so showing the dialog blocks the caller until a button or the close box hides it.
		setModal(true);
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(WindowEvent event) {
				formWindowClosing(event);
			}
		});
		
		this.mainPanel.setLayout(new GridBagLayout());
		this.mainPanel.setBorder(new EtchedBorder());
		
		this.scrollPane.setPreferredSize(new Dimension(400, 270));
		this.tree.setShowsRootHandles(true);
		this.tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public final void valueChanged(TreeSelectionEvent event) {
				treeValueChanged(event);
			}
		});
		this.scrollPane.setViewportView(this.tree);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.scrollPane, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		// The button panel, with nothing added here, takes the spare width in row 1, pushing
		// select and cancel to the right.
		this.mainPanel.add(this.buttonPanel, gridBagConstraints);
		
		this.selectButton.setIcon(PictureIcons.okIcon);
		this.selectButton.setMnemonic('s');
		this.selectButton.setText(Messages.getString("button.select"));
		// Stays disabled until treeValueChanged sees a suitable node.
		this.selectButton.setEnabled(false);
		
		this.selectButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent event) {
				selectButtonPressed(event);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.selectButton, gridBagConstraints);
		
		this.cancelButton.setIcon(PictureIcons.cancelIcon);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel"));
		this.cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent event) {
				cancelButtonPressed(event);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.cancelButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.mainPanel, gridBagConstraints);
	}
	
	private void formWindowClosing(WindowEvent event) {
		// The close box counts as a cancel.
		this.result = 0;
		setVisible(false);
		dispose();
	}
	
	/** Enables the select button only for a directory node with a path longer than one character. */
	private void treeValueChanged(TreeSelectionEvent event) {
		boolean enable = false;
		Object selected = this.tree.getLastSelectedPathComponent();
		if (selected != null && (selected instanceof LocalDirNode)) {
			LocalDirNode dirNode = (LocalDirNode) selected;
			// A null path keeps the button disabled, as does a path of length 1 such as "\".
			if (dirNode.getDirPath() != null && dirNode.getDirPath().length() > 1) {
				enable = true;
			}
		}
		this.selectButton.setEnabled(enable);
	}
	
	private void selectButtonPressed(ActionEvent event) {
		// Result 1 marks a confirmed choice; the selection itself stays in the tree, where
		// initialize reads it.
		this.result = 1;
		setVisible(false);
		dispose();
	}
	
	private void cancelButtonPressed(ActionEvent event) {
		this.result = 0;
		setVisible(false);
		dispose();
	}
	
}
