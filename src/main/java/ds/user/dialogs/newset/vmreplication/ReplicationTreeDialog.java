/*
 * Shows a modal, single-selection tree of MachineEntry nodes under a root labelled with the host
 * name and lets the user pick one. Picking a selectable node enables Select and records its label
 * and a LibraryEntry built from its data; Select and Cancel then set closeResult and close. The
 * tree is filled recursively before the DefaultTreeModel wraps the root, then fully expanded. A
 * listener on the tree's text editor relabels the node, builds its backslash path, sends it in a
 * ContactRecord through the ApiManager, and removes the parent's first child on an empty edit, a
 * cancel or a nonzero reply score.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import wire.api.ContactRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

public final class ReplicationTreeDialog
extends QueuedDialog
implements PendingAction
{

	/**
	 * Shared with LocationNode.removeFirstChild, which removes nodes through it so the tree is
	 * told of the change.
	 */
	DefaultTreeModel treeModel;

	private LocationNode rootNode;

	private JPanel treePanel;

	private JScrollPane treeScroll;

	JTree tree;

	private JPanel spacerPanel;

	JButton selectButton;

	private JButton cancelButton;

	ApiManager api;

	/**
	 * Node the edit listener works on; it reads the node's parent and is cleared after each
	 * stopped edit that gets past the reply check.
	 */
	LocationNode selectedNode;

	String selectedPath;

	LibraryEntry selection;

	/**
	 * Builds a modal tree of machine entries under a root named after mHost; Select sets
	 * closeResult to 1, Cancel sets it to 0.
	 */
	public ReplicationTreeDialog(Dialog dialog, ApiManager imgr, String mHost, List entries, boolean autoselect )
	{
		super(dialog, true);
		api = imgr;

		treePanel = new JPanel();
		treeScroll = new JScrollPane();
		tree = new JTree();
		spacerPanel = new JPanel();
		selectButton = new FlatButton();
		cancelButton = new FlatButton();

		getContentPane().setLayout( new GridBagLayout() );

		final ReplicationTreeDialog self = this;

		treePanel.setBorder( BorderFactory.createEtchedBorder() );
		treePanel.setLayout( new GridBagLayout() );

		treeScroll.setPreferredSize(new Dimension(400, 270));

		tree.addTreeSelectionListener( new TreeSelectionListener()
		{
			public final void valueChanged( TreeSelectionEvent e )
			{
				LocationNode node = (LocationNode) tree.getLastSelectedPathComponent();

				boolean selectable = node != null && node.isSelectable();

				selectButton.setEnabled(selectable);

				// Deselecting or picking a non-selectable node only disables Select; selectedPath
				// and selection keep the last selectable node's values.
				if ( selectable )
				{
					selectedPath = node.label;

					// Priority and rank are stored one lower: priority 3 and rank 1 become 2 and
					// 0.
					selection = new LibraryEntry(node.data.name, node.data.date, node.data.priority - 1,
							node.data.rank - 1);
				}

			}
		});

		treeScroll.setViewportView(tree);

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		treePanel.add( treeScroll, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		treePanel.add( spacerPanel, gridBagConstraints );

		selectButton.setIcon( PictureIcons.okIcon );
		selectButton.setMnemonic( 's' );
		selectButton.setText( Messages.getString("button.select") );
		// Starts disabled until the selection listener sees a selectable node.
		selectButton.setEnabled(false);

		selectButton.addActionListener( new ActionListener()
		{
			public final void actionPerformed( ActionEvent evt )
			{
				// closeResult records which button closed the dialog: 1 for Select, 0 for Cancel.
				self.closeResult = 1;
				setVisible(false);
				dispose();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		treePanel.add( selectButton, gridBagConstraints );

		cancelButton.setIcon( PictureIcons.cancelIcon );
		cancelButton.setMnemonic( 'c' );
		cancelButton.setText( Messages.getString("button.cancel") );

		cancelButton.addActionListener( new ActionListener()
		{
			public final void actionPerformed( ActionEvent evt )
			{
				self.closeResult = 0;
				setVisible(false);
				dispose();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		treePanel.add( cancelButton, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add( treePanel, gridBagConstraints );

		pack();

		// BEGIN MODEL //

		MachineEntry mdata = new MachineEntry(mHost, -1, 0, new Date(), false);
		rootNode = new LocationNode(this, null, mHost, api, mdata);

		// Children are attached before the DefaultTreeModel wraps the root, so no insertion events
		// are needed.
		addChildren(rootNode, entries);

		treeModel = new DefaultTreeModel(rootNode);
		tree.setCellRenderer(new VmTreeCellRenderer());
		tree.setModel(treeModel);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		// Single selection keeps getLastSelectedPathComponent in the listener equal to the one
		// selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		GuiUtils.addTreeListeners(tree, getGlassPane());

		// EDITABLE TREE //
		final ReplicationTreeDialog owner = this;
		tree.setCellEditor( new DefaultCellEditor( new JTextField() ) );
		owner.tree.getCellEditor().addCellEditorListener( new CellEditorListener()
		{
			// Once an edit has stopped past the reply check, later cancels no longer remove a
			// node.
			private boolean finished = false;

			public void editingCanceled( ChangeEvent e )
			{
				// A cancel before that removes the first child of the selected node's parent;
				// every cancel turns tree editing off.
				if ( !finished )
					((LocationNode) owner.selectedNode.getParent()).removeFirstChild(0);
				owner.tree.setEditable(false);
			}

			public void editingStopped( ChangeEvent e )
			{
				// Empty Field
				if ( owner.tree.getCellEditor().getCellEditorValue().toString().length() != 0 )
				{
					TreeCellEditor ce = owner.tree.getCellEditor();
					String value = ce.getCellEditorValue().toString();
					TreePath path = owner.tree.getSelectionPath();
					Object objects[] = path.getPath();
					owner.selectedNode.setLabel(value);

					// Joins each path element's text with a trailing backslash: elements "a" and
					// "b" give "a\b\".
					StringBuilder pathBld = new StringBuilder();
					for ( Object obj : objects )
					{
						pathBld.append(obj);
						pathBld.append('\\');
					}
					owner.selectedNode.path = pathBld.toString();

					try
					{
						ContactRecord rec = new ContactRecord();
						rec.nickname = owner.selectedNode.path;

						owner.api.execute(rec, ContactRecord.TYPE_NAME);

						// Returning here skips the reset below, so finished stays false and
						// selectedNode keeps its node.
						if ( Dialogs.hasMessage(rec) )
						{
							return;
						}
						else
						{
							// A nonzero score removes the parent's first child, as an empty entry
							// does.
							if ( rec.score != 0 )
							{
								((LocationNode) owner.selectedNode.getParent()).removeFirstChild(0);
							}
						}

					}
					catch ( Exception err )
					{
						// After the handler runs, execution falls through to the reset below.
						ExceptionHandler.handle(err);
					}

				}
				else
				{
					((LocationNode) owner.selectedNode.getParent()).removeFirstChild(0);
				}

				finished = true;
				owner.selectedNode = null;
			}

		});

		setTitle( Messages.format("dialog.vmrconfig.location.generation.title", mHost) );

		// END MODEL //

		expandRows(tree, 0, tree.getRowCount());
	}

	/**
	 * Expanding a row can add rows after to, so each pass expands the rows revealed by the last
	 * one and stops once a pass leaves the row count unchanged. Example: a root with two leaf
	 * children starts as row 0 alone; expanding it gives 3 rows, the next pass expands rows 1 and
	 * 2, the count stays 3 and the loop returns.
	 */
	private void expandRows( JTree tree, int from, int to )
	{
		while ( true )
		{
			for ( int i = from; i < to; i++ )
			{
				tree.expandRow(i);
			}
			if ( tree.getRowCount() == to )
			{
				return;
			}
			from = to;
			to = tree.getRowCount();
		}
	}

	public final String getHelpTopic()
	{
		return HelpTopics.selectVmrGeneration;
	}

	/**
	 * Walks entries in list order, inserting each at its index under root and recursing into
	 * non-empty children; the label is '#' plus priority minus one, so priority 1 and name vm1
	 * give "#0 : vm1".
	 */
	private void addChildren( LocationNode root, List entries )
	{
		for ( int i = 0; i < entries.size(); i++ )
		{
			MachineEntry mdata = (MachineEntry) entries.get(i);
			LocationNode vmNode = new LocationNode(this, root, "#" + (mdata.priority - 1) + " : " + mdata.name, api,
					mdata);
			root.insert(vmNode, i);

			// children must not be null, since isEmpty is called on it.
			if ( !mdata.children.isEmpty() )
			{
				addChildren(vmNode, mdata.children);
			}
		}
	}

}
