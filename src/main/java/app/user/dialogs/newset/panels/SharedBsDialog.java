/*
 * A modal dialog that lists entries from a SharedTreeModel and lets the user pick one
 * SharedDbNode, exposing its database as selectedShare. The main constructor builds the model
 * before the form, then selects the first row if there is one, which fires the selection listener.
 * That listener keeps selectedShare and the Select button in step, both being set only when the
 * selection is a SharedDbNode. Select sets result to 1, while Cancel or closing sets it to 0;
 * callers read getResult and then selectedShare.
 */
package app.user.dialogs.newset.panels;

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
import javax.swing.tree.TreeSelectionModel;

import app.userapi.MetricRecord;
import ds.api.abstractapi.ApiManager;
import ds.user.tree.model.SharedTreeModel;
import ds.user.tree.sharedbs.SharedDbNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.windows.QueuedDialog;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;

public final class SharedBsDialog extends QueuedDialog{

	private ApiManager api;
	// 1 when the user pressed select, 0 otherwise
	int result = 0;
	/**
	 * The database of the selected SharedDbNode, or null for any other selection; Cancel does not
	 * clear it, so callers should check getResult first.
	 */
	public MetricRecord selectedShare = null;
	/**
	 * Null when built with the no-argument constructor, so the tree is given a null model there.
	 */
	private SharedTreeModel model;
	private JButton cancelButton;
	JButton selectButton;
	private JPanel buttonPanel;
	private JPanel spacerPanel;
	private JScrollPane scrollPane;
	JTree tree;

	// constructors *********************************************

	public final int getResult(){
		// 1 after Select, 0 after Cancel, window close, or if the dialog was never acted on.
		return result;
	}

	public SharedBsDialog(){
		super();
		initialize();
		pack();
	}

	public SharedBsDialog(Dialog parent, boolean modal, ApiManager api){
		super(parent, true);
		this.api = api;
		// Must exist before initialize runs, because initialize installs it on the tree.
		model = new SharedTreeModel(this.api);
		initialize();
		pack();
		tree.putClientProperty("JTree.lineStyle","Angled");
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Selecting row 0 fires the selection listener, so Select starts enabled if the first row
		// is a SharedDbNode; with no rows it stays disabled.
		if(tree.getRowCount()>0)tree.setSelectionRow(0);
	}

	@Override
	public final String getHelpTopic(){
		return HelpTopics.sharedBackupSets;
	}

	// initialization *******************************************

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initialize() {

		buttonPanel = new JPanel();
		scrollPane = new JScrollPane();
		tree = new JTree();
		selectButton = new FlatButton();
		cancelButton = new FlatButton();
		spacerPanel = new JPanel();

		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.newset.panel.GetSharedBS.title"));
		setModal(true);
		setResizable(false);
		addWindowListener(new CloseListener(this));

		buttonPanel.setLayout(new GridBagLayout());
		// The scroll pane lives inside this bordered panel too: the tree spans three columns of
		// row 0, and in row 1 a weighted spacer at column 0 pushes the buttons right.
		buttonPanel.setBorder(new EtchedBorder());
		scrollPane.setPreferredSize(new Dimension(350, 290));
		tree.setShowsRootHandles(true);
		tree.setModel(model);
		tree.setRootVisible(false);
		tree.setCellRenderer(new TreeItemRenderer());
		tree.addTreeSelectionListener(new SelectionListener(this));
		scrollPane.setViewportView(tree);

		GridBagConstraints constraintsscrollPane = new GridBagConstraints();
		constraintsscrollPane.gridx = 0;
		constraintsscrollPane.gridy = 0;
		constraintsscrollPane.gridwidth = 3;
		constraintsscrollPane.fill = GridBagConstraints.BOTH;
		constraintsscrollPane.weightx = 1.0D;
		constraintsscrollPane.weighty = 1.0D;
		constraintsscrollPane.insets = new Insets(5,5,5,5);
		buttonPanel.add(scrollPane, constraintsscrollPane);

		selectButton.setIcon(PictureIcons.okIcon);
		selectButton.setMnemonic('s');
		selectButton.setText(Messages.getString("button.select"));
		// Stays disabled until the selection listener sees a SharedDbNode, so Select can never
		// leave a null selectedShare.
		selectButton.setEnabled(false);
		selectButton.addActionListener(new SelectListener(this));

		GridBagConstraints constraintsselectButton = new GridBagConstraints();
		constraintsselectButton.gridx = 1;
		constraintsselectButton.gridy = 1;
		constraintsselectButton.insets = new Insets(5,5,5,5);
		buttonPanel.add(selectButton, constraintsselectButton);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new CancelListener(this));

		GridBagConstraints constraintscancelButton = new GridBagConstraints();
		constraintscancelButton.gridx = 2;
		constraintscancelButton.gridy = 1;
		constraintscancelButton.insets = new Insets(5,5,5,5);
		buttonPanel.add(cancelButton, constraintscancelButton);

		GridBagConstraints constraintsspacerPanel = new GridBagConstraints();
		constraintsspacerPanel.gridx = 0;
		constraintsspacerPanel.gridy = 1;
		constraintsspacerPanel.weightx = 1.0D;
		buttonPanel.add(spacerPanel, constraintsspacerPanel);

		GridBagConstraints constraintsbuttonPanel = new GridBagConstraints();
		constraintsbuttonPanel.fill = GridBagConstraints.BOTH;
		constraintsbuttonPanel.weightx = 1.0D;
		constraintsbuttonPanel.weighty = 1.0D;
		constraintsbuttonPanel.insets = new Insets(4,4,4,4);
		getContentPane().add(buttonPanel, constraintsbuttonPanel);
	}

	// private inner classes implementing listeners *************

	// close

	static final class CloseListener extends WindowAdapter{

		private SharedBsDialog dialog;

		CloseListener(SharedBsDialog dialog){
			this.dialog = dialog;
		}

		/**
		 * Closing the window counts as Cancel.
		 */
		public final void windowClosing(WindowEvent e){
			dialog.result = 0;
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	// selection

	static final class SelectionListener implements TreeSelectionListener{

		private SharedBsDialog dialog;

		SelectionListener(SharedBsDialog dialog){
			this.dialog = dialog;
		}

		public final void valueChanged(TreeSelectionEvent e){
			Object selection = dialog.tree.getLastSelectedPathComponent();

			// Any other node type, or an empty selection, disables Select and clears the share.
			if(selection != null && selection instanceof SharedDbNode){
				dialog.selectButton.setEnabled(true);
				dialog.selectedShare = ((SharedDbNode)selection).database;
			} else{
				dialog.selectButton.setEnabled(false);
				dialog.selectedShare = null;
			}
		}
	}

	// select

	static final class SelectListener implements ActionListener{

		private SharedBsDialog dialog;

		SelectListener(SharedBsDialog dialog){
			this.dialog = dialog;
		}

		public final void actionPerformed(ActionEvent e){
			// selectedShare is left as the selection listener set it; it is non-null here because
			// the button is only enabled together with it.
			dialog.result = 1;
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	// cancel

	static final class CancelListener implements ActionListener{

		private SharedBsDialog dialog;

		CancelListener(SharedBsDialog dialog){
			this.dialog = dialog;
		}

		public final void actionPerformed(ActionEvent e){
			// Only result changes; selectedShare keeps the last selection.
			dialog.result = 0;
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
