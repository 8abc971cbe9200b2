/*
 * Lets the user pick a node from a tree filled by BackupTreeModel through the supplied ApiManager,
 * and returns a path, name and id built from the picked node. The Select handler reads the tree's
 * last selected node and fills resultPath, resultName, resultId and, for some nodes,
 * resultCapacity; then it disposes the dialog and sets hasResult. The caller reads these through
 * the getters after the dialog closes. The getters for name and path return null unless hasResult
 * is true. The tree selection listener enables Select according to selectionMode, and the Select
 * handler relies on that enabled state rather than checking the mode again. The Select and Cancel
 * handlers share busyIndicator to block reentry.
 */
package ds.user.dialogs.common;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.model.BackupTreeModel;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeNode;

public final class NodeSetDialog extends QueuedDialog
{
	private ApiManager callback;

    // Select button filter: 0 - any item except a StatusTreeNode with children,
    // 1 - only EmptyFirstTreeNode, 2 - only a childless StatusTreeNode or a ColoredTreeNode
    int selectionMode = 0;
	
	/**
	 * callback stays null here, and initialize passes that null to treeModel.setConnection.
	 */
	public NodeSetDialog()
	{
		super ();
		initialize();
	}

	public NodeSetDialog( Dialog tbd, boolean modal, ApiManager _callback  )
	{
		super ( tbd, true );
		// Must be set before initialize, which hands callback to treeModel.setConnection and then
		// refreshes the tree.
		callback = _callback;
		initialize();
	}
	
	/**
	 * Takes effect at the next tree selection change; it does not re-evaluate the node already
	 * selected.
	 */
	public final void setSelectionMode( int mode )
	{
		selectionMode = mode;
	}
	
	private BackupTreeModel treeModel = new BackupTreeModel ( this, null, false );

	private FlatButton cancelButton = new FlatButton();
	FlatButton selectButton = new FlatButton();
	private JPanel mainPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JScrollPane treeScrollPane = new JScrollPane();
	JTree nodeTree = new JTree();
	private GlassPane glassPane = new GlassPane();

	boolean hasResult = false;
	String resultPath;
	String resultName;
	/**
	 * Filled from createdTicks for StatusTreeNode and ColoredTreeNode picks only; an
	 * EmptyFirstTreeNode pick leaves the previous value, 0 at first.
	 */
	public long resultId = 0;
	/**
	 * Filled only when a StatusTreeNode is picked.
	 */
	public long resultCapacity = 0;

	private void initialize()
	{
		this.getContentPane().setLayout( new GridBagLayout() );
        this.setTitle( Messages.getString( "dialogs.common.NodeSetDlg.title" ));

        this.addWindowListener ( new java.awt.event.WindowAdapter()
		{
            public void windowClosing( WindowEvent e )
			{
				NodeSetDialog.this.setVisible( false );

				// Closing the window counts as no choice, so getSelectedName and getSelectedPath
				// return null afterwards.
				hasResult = false;

				dispose();
            }
        } );

		mainPanel.setLayout( new GridBagLayout() );
        mainPanel.setBorder( new EtchedBorder() );

        buttonPanel.setLayout( new GridBagLayout() );
        selectButton.setIcon( Icons.permissionIcon );
        selectButton.setMnemonic( 's' );
        selectButton.setText( Messages.getString( "button.select" ));

        selectButton.addActionListener ( new java.awt.event.ActionListener()
		{
            public void actionPerformed( ActionEvent e )
			{
				// Blocks reentry of this routine
				 try
				 {

				 busyIndicator.enter();				 
				
				Object selection = nodeTree.getLastSelectedPathComponent();

				// On Windows the path gets a leading double backslash, e.g. server srv and share
				// data give \\srv\data there and srv\data elsewhere.
				boolean plainPaths = !UserSession.isWindows();

				// With no selection the handler leaves without a result and the dialog stays open.
				if ( selection == null )
				{
					busyIndicator.exit();
					return;
				}

				if ( selection instanceof StatusTreeNode )
				{
					StatusTreeNode stn = (StatusTreeNode) selection;

					// A StatusTreeNode with children is not a valid pick, matching the listener,
					// which keeps Select disabled for it.
					if ( stn.getChildCount() > 0 )
					{
						busyIndicator.exit();
						return;
					}

					if ( !plainPaths )
					{
						resultPath = "\\\\" + stn.itemInfo.server + "\\" + stn.itemInfo.share;
					}
					else
					{
						resultPath = stn.itemInfo.server + "\\" + stn.itemInfo.share;
					}

					resultName = stn.itemInfo.name;

					resultId = stn.itemInfo.createdTicks;

					resultCapacity = stn.itemInfo.capacity;
					NodeSetDialog.this.dispose();

					hasResult = true;
				}
					else if ( selection instanceof ColoredTreeNode )
					{
						ColoredTreeNode ctn = (ColoredTreeNode) selection;

						// Unlike the StatusTreeNode branch, this branch always uses the UNC form
						// on every platform and leaves resultCapacity unchanged.
						resultPath = "\\\\" + ctn.itemInfo.server + "\\" + ctn.itemInfo.share;

						resultName =  ctn.itemInfo.name;
						resultId = ctn.itemInfo.createdTicks;

						NodeSetDialog.this.dispose();

						hasResult = true;
					}
						else if ( selection instanceof EmptyFirstTreeNode )
						{
							EmptyFirstTreeNode eftn = (EmptyFirstTreeNode) selection;

							// Expects the node to have at least one child; a StatusTreeNode child
							// supplies the path from its title, and any other child makes the path
							// come from the node's own text with a UNC prefix.
							TreeNode child = eftn.getChildAt( 0 );
							
							if ( child instanceof StatusTreeNode )
							{
								StatusTreeNode stn = (StatusTreeNode) child;

								if ( !plainPaths )
								{
									resultPath = "\\\\" + stn.itemInfo.title;
								}
								else
								{
									resultPath = stn.itemInfo.title;
								}
							}
							else
							{
								String s = eftn.getText();
								resultPath = "\\\\" + s;
							}
							
							// An empty name is returned for this pick, and resultId keeps its
							// earlier value.
							resultName = "";
							
							NodeSetDialog.this.dispose();

							hasResult = true;
						}
				 }
				 catch( ReentryException ree ) {}
				 finally
				 {
					 busyIndicator.exit();
				 }
            }
        });

        buttonPanel.add( selectButton, new GridBagConstraints() );
        cancelButton.setIcon( Icons.nodeIcon );
        cancelButton.setMnemonic( 'c' );
        cancelButton.setText( Messages.getString( "button.cancel" ));
        cancelButton.addActionListener( new java.awt.event.ActionListener()
		{
            public void actionPerformed( ActionEvent e )
			{
				try
				{
					busyIndicator.enter();
					NodeSetDialog.this.setVisible( false );
					// Cancel clears hasResult so the getters report no choice.
					hasResult = false;
					dispose();
				}
				catch( ReentryException ure ) {}
				finally { busyIndicator.exit(); }
            }
        } );

		GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        buttonPanel.add( cancelButton, gridBagConstraints1 );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        mainPanel.add( buttonPanel, gridBagConstraints1 );
        treeScrollPane.setPreferredSize( new Dimension( 300, 250 ) );
        treeScrollPane.setMinimumSize( new Dimension( 300, 250 ) );
        nodeTree.setBorder( new EtchedBorder() );
        nodeTree.setShowsRootHandles( true );
        nodeTree.setModel( treeModel );
        nodeTree.setRootVisible( false );
        nodeTree.addTreeSelectionListener( new javax.swing.event.TreeSelectionListener()
		{
            public void valueChanged( TreeSelectionEvent e )
			{
				// A cleared selection gives null, which disables Select in mode 1 and mode 2 but
				// falls to the enabling line in the default mode, where the Select handler then
				// returns with no result.
				Object selection = nodeTree.getLastSelectedPathComponent();

				switch( selectionMode )
				{
					// Mode 1 enables Select only for EmptyFirstTreeNode.
					case 1:
						if ( selection instanceof EmptyFirstTreeNode )
						{
							break;
						}
						else
						{
							selectButton.setEnabled( false );
							return;
						}
						
					// Mode 2 enables Select for a childless StatusTreeNode or any ColoredTreeNode
					// and disables it for every other node.
					case 2:
						if ( selection instanceof StatusTreeNode )
						{
							StatusTreeNode stn = (StatusTreeNode) selection;

							if ( stn.getChildCount() > 0 ) selectButton.setEnabled( false );
							else selectButton.setEnabled( true );

							return;
						}
						else if ( selection instanceof ColoredTreeNode )
						{
							break;
						}
						else
						{
							selectButton.setEnabled( false );
							return;
						}
					
					// Default
					default:
						if ( selection instanceof StatusTreeNode )
						{
							StatusTreeNode stn = (StatusTreeNode) selection;

							if ( stn.getChildCount() > 0 ) selectButton.setEnabled( false );
							else selectButton.setEnabled( true );
					
							return;
						}
						else
						{
							break;
						}
				}
				
				selectButton.setEnabled( true );
            }
        } );

        treeScrollPane.setViewportView( nodeTree );
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 0 );
        mainPanel.add( treeScrollPane, gridBagConstraints );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets( 15, 5, 15, 5 );
        this.getContentPane().add( mainPanel, gridBagConstraints );

        setGlassPane( glassPane );
        pack();

		GuiUtils.equalizeButtonSizes( new JButton [] { selectButton, cancelButton } );

        nodeTree.setCellRenderer( new TreeItemRenderer() );

        treeModel.setConnection( callback );
		nodeTree.putClientProperty( "JTree.lineStyle", "Angled" );
        // The glass pane stays visible while refresh(true) fills the tree during construction.
        glassPane.setVisible( true );
        treeModel.refresh( true );
		glassPane.setVisible( false );
		// Select starts disabled until the selection listener approves a node.
		selectButton.setEnabled( false );
	}

	public final String getSelectedName()
	{
		if ( !hasResult ) return null;
		else return resultName;
	}

	public final String getSelectedPath()
	{
		if ( !hasResult ) return null;
		else return resultPath;
	}

	/**
	 * Unlike the other getters this ignores hasResult, so after Cancel it still returns 0 or an id
	 * set by an earlier pick.
	 */
	public final long getSelectedId()
	{
		return resultId;
	}
	
    @Override
    public final String getHelpTopic()
	{
		return HelpTopics.commonNodeSet;
	}

   /**
    * Field initializers run before the constructor body, so the guard exists when initialize
    * installs the handlers that use it.
    */
   ReentryGuard busyIndicator = new ReentryGuard();
	
} // END OF CLASS DEFINITION
