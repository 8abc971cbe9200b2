/*
 * Modal dialog that shows a tree of services and lets the user pick one, leaving the outcome in
 * result and selectedService. The full constructor builds the widgets in initialize, packs, then
 * fills the JTree from a ServicesNode root built from the api, settings and publishedOnly flag. A
 * tree-selection listener keeps the Select button enabled only while a ServiceNode is the last
 * selected path component, which the Select handler relies on when it casts. Select sets result to
 * 1 and selectedService to the node's description; Cancel and window closing set result to 0, and
 * all three hide and dispose the dialog.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.service.ServiceNode;
import ds.user.tree.service.ServicesNode;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

public final class SelectServiceDialog
extends QueuedDialog {
    private ApiManager api;
	private WizardContext settings;
    private ServicesNode serviceTree;
    private JPanel panel;
    JTree tree;
    private JScrollPane scrollPane;
    FlatButton selectButton;
    private FlatButton cancelButton;
    /**
     * Stays null unless Select is pressed, which stores the chosen ServiceNode's description here.
     */
    public String selectedService = null;
    /**
     * Starts at 0 and becomes 1 only when Select is pressed; Cancel and window closing set it back
     * to 0.
     */
    int result = 0;

	@Override
	public final String getHelpTopic() {
		return HelpTopics.selectService;
	}

	/**
	 * Builds only the widgets: serviceTree, api and settings stay null, the JTree keeps the model
	 * it was created with, and show never skips.
	 */
	public SelectServiceDialog() {
		initialize();
		pack();
	}

    public SelectServiceDialog(Dialog owner, boolean modal, ApiManager api, WizardContext settings, boolean publishedOnly) {
        // Modality is set to true here and set again by initialize.
        super(owner, true);
        this.settings = settings;
        this.api = api;
        // initialize must run first because it creates the tree that the model, renderer and
        // selection settings below act on; pack runs before the model is set, so the size comes
        // from the scroll pane's 350x270 preferred size.
        this.initialize();
        this.pack();
        this.serviceTree = new ServicesNode( this, this.api, this.settings, publishedOnly );
        this.tree.setModel( new DefaultTreeModel( this.serviceTree ) );
        this.tree.setCellRenderer( new TreeItemRenderer() );
        // Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one path is selected and
        // getLastSelectedPathComponent names the user's single pick.
        this.tree.getSelectionModel().setSelectionMode( 1 );
        this.tree.putClientProperty( "JTree.lineStyle", "Angled" );
	    GuiUtils.addRecenterListener( this );
    }

    /**
     * Returns without showing when the root node's tempBool flag is set, leaving result and
     * selectedService as they were; with the no-argument constructor serviceTree is null, so the
     * dialog always shows.
     */
    @Override
    public final void show() {
        if( this.serviceTree != null && this.serviceTree.tempBool ) {
            return;
        }
        super.show();
    }

    private void initialize() {
        this.scrollPane = new JScrollPane();
        this.tree = new JTree();
        this.selectButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.panel = new JPanel();
        this.getContentPane().setLayout( new GridBagLayout() );
        this.setTitle( Messages.getString("dialogs.setspopup.panel.prepost.SelectService.title") );
        this.setModal( true );
        // Closing through the window frame is handled exactly like Cancel.
        this.addWindowListener( new WindowAdapter() {
            @Override
            public final void windowClosing( WindowEvent windowEvent ) {
                SelectServiceDialog.this.result = 0;
                SelectServiceDialog.this.setVisible( false );
	            SelectServiceDialog.this.dispose();
            }
        } );
        this.scrollPane.setPreferredSize( new Dimension( 350, 270 ) );
        this.tree.addTreeSelectionListener( new TreeSelectionListener() {
            @Override
            public final void valueChanged( TreeSelectionEvent treeSelectionEvent ) {
                Object object;
                // An empty selection disables Select; otherwise it is enabled only for ServiceNode
                // entries, so other node types cannot be chosen.
                if( (object = SelectServiceDialog.this.tree.getLastSelectedPathComponent()) == null ) {
                    SelectServiceDialog.this.selectButton.setEnabled( false );
                    return;
                }
                SelectServiceDialog.this.selectButton.setEnabled( object instanceof ServiceNode );
            }
        } );
        this.scrollPane.setViewportView( this.tree );
        // Row 0: the scroll pane spans all three columns and takes all extra space in both
        // directions.
        GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        this.getContentPane().add( this.scrollPane, gridBagConstraints );
        this.selectButton.setIcon( PictureIcons.okIcon );
        this.selectButton.setMnemonic( 's' );
        this.selectButton.setText( Messages.getString("button.select") );
        this.selectButton.setMaximumSize( new Dimension( 130, 27 ) );
        this.selectButton.setMinimumSize( new Dimension( 130, 27 ) );
        this.selectButton.setPreferredSize( new Dimension( 130, 27 ) );
        this.selectButton.setEnabled( false );
        this.selectButton.addActionListener( new ActionListener() {
            @Override
            public final void actionPerformed( ActionEvent actionEvent ) {
                SelectServiceDialog.this.result = 1;
                // The cast holds because the selection listener only enables this button while a
                // ServiceNode is selected.
                ServiceNode serviceNode = (ServiceNode)SelectServiceDialog.this.tree.getLastSelectedPathComponent();
                SelectServiceDialog.this.selectedService = serviceNode.description;
                SelectServiceDialog.this.setVisible( false );
	            SelectServiceDialog.this.dispose();
            }
        } );
        // Row 1 holds the buttons, Select in column 1 and Cancel in column 2, both at fixed sizes.
        GridBagConstraints gridBagConstraints2;
        (gridBagConstraints2 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets( 5, 5, 5, 5 );
        this.getContentPane().add( this.selectButton, gridBagConstraints2 );
        this.cancelButton.setIcon( PictureIcons.cancelIcon );
        this.cancelButton.setMnemonic( 'c' );
        this.cancelButton.setText( Messages.getString("button.cancel") );
        this.cancelButton.setMaximumSize( new Dimension( 120, 27 ) );
        this.cancelButton.setMinimumSize( new Dimension( 120, 27 ) );
        this.cancelButton.setPreferredSize( new Dimension( 120, 27 ) );
        this.cancelButton.addActionListener( new ActionListener() {
            @Override
            public final void actionPerformed( ActionEvent actionEvent ) {
                SelectServiceDialog.this.result = 0;
                SelectServiceDialog.this.setVisible( false );
	            SelectServiceDialog.this.dispose();
            }
        } );
        GridBagConstraints gridBagConstraints3;
        (gridBagConstraints3 = new GridBagConstraints()).gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets( 5, 5, 5, 5 );
        this.getContentPane().add( this.cancelButton, gridBagConstraints3 );
        // An empty panel in column 0 of row 1 with weightx 1 absorbs the spare width, pushing
        // Select and Cancel to the right edge.
        GridBagConstraints gridBagConstraints1;
        (gridBagConstraints1 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0D;
        this.getContentPane().add( this.panel, gridBagConstraints1 );
    }
}
