/*
 * A Swing wizard page with a tree of VSS writers and components above a list of chosen backup
 * items. Add and Exclude turn the tree selection into a BackupItem, and Remove takes items out of
 * the list. buildSelectedItem sets the item's action and path from context.backupSet.status, and
 * markItemFlags sets its option bits. The host is expected to call setApiClient and initialize
 * before canEnter, because buildTree reads both apiContext and context. canGoNext and the Close
 * button copy the list back into context.items, and the modified flag shared by the handlers
 * decides whether item flags are recomputed.
 */
package app.user.dialogs.setspopup.panel;

import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.vss.VssRootNode;
import ds.user.tree.vss.VssItemNode;
import ds.util.dialog.BasePage2;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.userutil.UserUtil;
import ds.api.abstractapi.ApiManager;

/**
 * <p/>
 * This is VSS Writers filesselection module, event handlers, etc.
 *
 */
public final class VssWritersPanel extends BasePage2 implements WizardStep {

	// Dialog hosting this panel
	SettingsItemsDialog owner;

	// API context used to build the tree
	private ApiManager apiContext;

	/**
	 * Replaced on each buildTree call, and read back in canEnter to reach the root node.
	 */
	private DefaultTreeModel treeModel;

	// Items selection list model
	SelectionListModel itemModel = new SelectionListModel ( this );

	// Parent wizard data
	WizardContext context;

	// VSS Writers
	JTree tree;

	// Items to Backup List
	JList selectedList;
	/**
	 * Reset by canEnter and then set from context.cancelled. Add, Exclude and Remove set it to
	 * true. When it is true, canGoNext re-marks every item's flags and Close calls
	 * owner.initialize() and stores the items.
	 */
	boolean modified = false;

	// Selection saved when the tree and the list lose focus
	int savedRow = 0;
	/**
	 * Cleared to an empty array by Remove, so the next focus gain on the list falls back to
	 * selecting row 0 instead of restoring indices that may no longer exist.
	 */
	int[] savedSelectedIndices = new int[0];

	/**
	 * Constructor
	 */
	public VssWritersPanel (SettingsItemsDialog owner)  {

		// Building Swing GUI
		initComponents ();

		// initComponents must run first because tree, selectedList and the buttons are created
		// there. itemModel already exists from its field initializer, so the list can take it as
		// its model below.
		this.owner = owner;

		// Configuring tree

		tree.putClientProperty ( "JTree.lineStyle", "Angled");

		// Single selection matters because buildSelectedItem reads only
		// getLastSelectedPathComponent, so one tree node maps to at most one item.
		tree.getSelectionModel ().setSelectionMode (
			TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.setCellRenderer ( new TreeItemRenderer ());
		tree.setShowsRootHandles ( true );

		// Configuring list

		selectedList.setModel ( itemModel );
		// The list shows whatever itemModel holds, so adding, removing and sorting through the
		// model is enough to refresh it.
		selectedList.setCellRenderer ( new ItemListRenderer ());
	}

	//
	// Builds VSS writers tree
	//
	// @return false if the root has no writers
	//
	private boolean buildTree () {

		try {

			// A plain TreeItem root is created first, but it is replaced by the VssRootNode below
			// whenever writers exist.
			treeModel = new DefaultTreeModel ( new TreeItem ( apiContext ));

			// The writer nodes come from this root. A root with no children makes the method
			// return false and leaves the tree showing its earlier model.
			VssRootNode rootNode = new VssRootNode ( owner, apiContext, 
			                                         context );

			if ( rootNode.getChildCount () == 0 ) {
				return false;
			}
			treeModel.setRoot ( rootNode );
			tree.setModel ( treeModel );

			// Row 0 is the root, so row 1 is the first writer. Setting it fires the tree selection
			// listener, which goes on to updateButtons.
			if ( tree.getRowCount () > 1 ) {

				tree.setSelectionRow ( 1 );

				// Focus is requested later, after the current event has finished, so the tree gets
				// it once the page is on screen.
				SwingUtilities.invokeLater ( new Runnable () {

					@Override
					public final void run () {

						tree.requestFocus ();
					}
				});
			}
		}
		catch ( Exception e ) {
			// After an exception the method still falls through and returns true.
			ExceptionHandler.handle ( e );
		}

		return true;
	}

	//
	// Builds selected item representation
	//
	// @return BackupItem object
	//
	final BackupItem buildSelectedItem () {

		// A null result means nothing is selected, and callers then see a null item and do
		// nothing.
		Object component = tree.getLastSelectedPathComponent ();

		if ( component == null ) {
			return null;
		}

		BackupItem item;

		// Every item takes its componentName from the first element of context.list, so that list
		// must be non-empty whenever a node is selected, even a node that yields no item.
		ComponentRecord component_ = ( ComponentRecord ) context.list.get ( 0 );

		// Selecting the root itself gives an item only in status 28. The item then covers "\\*"
		// under the first component.
		if ( component instanceof VssRootNode &&
		     context.backupSet.status == 28 ) {

			item = new BackupItem ();

			item.action = 24;
			item.sessionId = UserSession.getSessionId();
			item.includeSubDirs = true;
			item.path= "\\*";
			item.componentName = component_.name;

			return item;
		}

		// Nodes that are neither the root nor a VssItemNode give no item, and neither do
		// VssItemNodes that report isSelectable() as false.
		if ( ! ( component instanceof VssItemNode )) {
			return null;
		}

		VssItemNode wrapper = ( VssItemNode ) component;

		if ( ! wrapper.isSelectable ()) {
			return null;
		}

		item = new BackupItem ();

		// Each status branch picks an action and shapes the path differently. A status not matched
		// below returns the item with only the fields that BackupItem sets itself.
		if ( context.backupSet.status == 25 ) {

			item.action = 22;
			item.sessionId = UserSession.getSessionId();
			item.includeSubDirs = true;
			item.path = wrapper.getFullPath ();

			// A node with children gets a trailing wildcard. For example, the full path "W\\C"
			// with children becomes "W\\C\\*".
			if ( wrapper.getChildCount () != 0 ) {
				item.path += "\\*";
			}

			// Drops the first path level. "W\\C\\*" becomes "C\\*", and "W\\C" with no children
			// becomes "C", which the next step turns into ".\\C". A full path with no backslash
			// stays unchanged.
			if ( item.path.indexOf ( '\\' ) >= 0 ) {

				item.path = item.path.substring (
					item.path.indexOf ( '\\' ) + 1 );

				if ( item.path.indexOf ( '\\' ) < 0 ) {
					item.path = ".\\" + item.path;
				}
			}

			item.componentName = component_.name;
		}
		else if ( context.backupSet.status == 28 ) {

			item.action = 24;
			item.sessionId = UserSession.getSessionId();
			item.includeSubDirs = true;
			// In this branch the full path is wrapped on both sides. For example, "W\\C" becomes
			// "\\W\\C\\*".
			item.path = "\\" + wrapper.getFullPath () + "\\*";
			item.componentName = component_.name;
		}
		else if ( context.backupSet.status == 26 ) {

			item.action = 23;
			item.sessionId = UserSession.getSessionId();
			item.includeSubDirs = true;

			// This branch uses getPath rather than getFullPath. For example, "\\W\\C" becomes
			// "W\\C", then "\\C", then "\\C\\*", and that final string is also copied into
			// displayPath.
			item.path = wrapper.getPath ();

			// Dropping the leading backslash and the first path level
			if ( item.path.indexOf ( '\\' ) == 0 ) {
				item.path = item.path.substring ( 1 );
			}

			// This needs a second level after the leading one. If no backslash remains, indexOf
			// gives -1 and substring throws StringIndexOutOfBoundsException.
			item.path = item.path.substring ( item.path.indexOf ( '\\' ));

			item.path += "\\*";

			item.displayPath = item.path;

			item.componentName = component_.name;
		}
		else if ( context.backupSet.status == 24 ) {

			item.action = 21;
			item.sessionId = UserSession.getSessionId();
			item.includeSubDirs = true;
			// A node with children maps to the whole component as "\\*". A leaf maps to its own
			// text, for example "X" becomes "\\X\\*".
			if ( wrapper.getChildCount () != 0 ) {
				item.path = "\\*";
			}else{
				item.path = "\\" + wrapper.getText () + "\\*";
			}
			item.componentName = component_.name;
		}
		else if ( context.backupSet.status == 32 ) {
			item.action = 21;
			item.sessionId = UserSession.getSessionId();
			item.includeSubDirs = true;
			// This branch is the same action as status 24 but keeps the node's full getPath with
			// "\\*" appended.
			item.path = wrapper.getPath ();
			item.path += "\\*";
			item.componentName = component_.name;
		}

		// Every branch above that fills the item sets a nonzero action from 21 to 24, which is
		// what the action != 0 checks in canGoNext and the Add handler test for.
		return item;
	}

	//
	// Sets the option bits of an item according to its mode and the set type
	//
	private static void markItemFlags ( WizardContext context, BackupItem item ) {

		// Mode 4 items keep their bits as they are. Mode 3, the mode set by Exclude, has all bits
		// cleared.
		if ( item.mode == 4 ) {
			return;
		}
		else if ( item.mode == 3 ) {
			item.optionBits = 0L;
			return;
		}

		// For example, starting from 0 with status 25 the result is 0x24. With status 24 or 32 it
		// is only 0x4. The OR keeps any bits that were already set.
		item.optionBits |= 4L;

		if ( context.backupSet.status != 24 &&
		     context.backupSet.status != 32 ) {
			item.optionBits |= 0x20L;
		}
	}

	//
	// Updates Remove button according to the current selection event
	//
	final void updateRemoveButton () {

		// Something selected
		if ( selectedList.getSelectedIndex () >= 0 ) {

			// Any selected index enables Remove. The handler then removes every selected index,
			// not only this one.
			removeButton.setEnabled ( true );
			itemModel.getItem ( selectedList.getSelectedIndex () );
		}
		// Nothing selected, disabling the button
		else {
			removeButton.setEnabled ( false );
		}
	}

	//
	// Adjust Add/Exclude buttons
	//
	final void updateButtons () {

		// The glass pane stays visible while buildSelectedItem runs, so input to the dialog is
		// covered during that call.
		owner.getGlassPane ().setVisible ( true );

		BackupItem item = buildSelectedItem ();
		// Add uses isAllowed and Exclude uses canAdd. The two handlers apply the same tests before
		// changing the model, so each button's state matches what its click will do.
		addButton.setEnabled ( itemModel.isAllowed ( item ));
		excludeButton.setEnabled ( itemModel.canAdd ( item ));

		owner.getGlassPane ().setVisible ( false );
	}

	//
	// Returns topic for the help system
	//
	@Override
	public final String getTitle () {

		return HelpTopics.selectDirectoriesFilesForBackup;
	}

	//
	// Returns swing panel implementing this tab
	//
	@Override
	public final JComponent getPanel () {

		return this;
	}

	//
	// Initializes the panel with the wizard data
	//
	@Override
	public final void initialize ( WizardContext context,
	                               ExtendedRecord2 record2 ) {

		this.context = context;

		// Loads the existing items from the wizard into the list model, then sorts them once at
		// the end.
		for ( int i = 0; i < this.context.items.size (); i++ ) {

			BackupItem item = ( BackupItem ) this.context.items.get ( i );

			itemModel.addItem ( item );
		}

		itemModel.sortItems ();
	}

	//
	// Prepares the panel before it is shown
	//
	// @return false if there are no VSS writers configured
	//
	@Override
	public final boolean canEnter () {

		// modified is cleared before the tree is rebuilt and is set again from context.cancelled
		// only after a successful build.
		modified = false;

		// Making all the buttons in the bottom of the page
		// with equal width

		GuiUtils.equalizeButtonSizesWithFont (
				new JButton[] { addButton, excludeButton, removeButton, closeButton },
			addButton.getFont (), 
			( ( Graphics2D ) owner.getGraphics ()).getFontRenderContext ());

		// Fill VSS Writers tree model
		boolean success = buildTree ();

		// With no writers, the message is shown and the page is refused. The check of the root's
		// children below repeats the same test on the tree that was just built.
		if ( ! success ) {
			Dialogs.showMessage ( owner, Messages.getString (
				"dialogs.panel.SelectVSSWriters" ));
			return false;
		}

		TreeItem rootNode = ( TreeItem ) treeModel.getRoot ();

		if ( rootNode.getChildCount () == 0 ) {

			Dialogs.showMessage ( owner, Messages.getString (
				"dialogs.panel.SelectVSSWriters" ));
		}

		// The owner is told the result of buildTree. The method returns before this point when
		// that result is false.
		owner.setConfirmed ( success );
		modified = context.cancelled;
		return success;
	}

	//
	// This method is called to check if the panel choice is valid
	//
	@Override
	public final boolean canGoNext () {

		// An empty list blocks the step with a message, and context.items is left unchanged.
		if ( itemModel.getSize () == 0 ) {

			Dialogs.showMessage ( owner, Messages.getString (
				"dialogs.newset.SelectDirFiles.SelBackupItems" ));

			return false;
		}
		else {
			// The wizard now holds the model's items. The loops below change those items in place.
			context.items = itemModel.getItems ();
		}

		boolean hasExcludedItems = false;

		// Stops at the first item with a nonzero action, because one such item is enough to need
		// the check below.
		for ( int i = 0; i < context.items.size (); i++ ) {

			BackupItem item = ( BackupItem ) context.items.get ( i );

			if ( item.action != 0 ) {
				hasExcludedItems = true;
				break;
			}
		}

		if ( hasExcludedItems ) {

			// Continuous protection is on
			if ( ( context.backupSet.flags & 0x400L ) != 0L ) {

				int result = Dialogs.confirm (
					owner, Messages.getString (
						"dialogs.newset.SelectDirFiles.RemoveContinuousConfirm" ));

				// Any answer other than 0 cancels the step and leaves the flags unchanged.
				// Otherwise the continuous-protection bit and two related extraFlags bits are
				// cleared before going on.
				if ( result != 0 ) {
					return false;
				}

				context.backupSet.flags &= ~0x400L;

				context.backupSet.extraFlags &= ~1L;

				context.backupSet.extraFlags &= ~0x40000000L;
			}
		}

		// Updating items with exclude flags
		if ( modified ) {
			// The flags are recomputed only after an edit on this page, so items loaded unchanged
			// keep the option bits they came with.
			for ( int i = 0; i < context.items.size (); i++ ) {
				markItemFlags ( context, ( BackupItem ) context.items.get ( i ));
			}
		}

		// Use the first component as a basis for the sort value
		if ( context.items.size () > 0 && context.list.size () > 0 ) {
			// The sort value is skipped when either the items or context.list is empty, so the
			// backup set keeps its earlier value.
			ComponentRecord component = ( ComponentRecord ) context.list.get ( 0 );
			context.backupSet.sortValue =
				UserUtil.toSortValue ( context.backupSet, component );
		}

		return true;
	}

	//
	// This panel does not need the dialog
	//
	@Override
	public final void setDialog( ds.util.dialog.WizardDialog dialog ) {
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// GEN-BEGIN:initComponents
    private void initComponents () {
        java.awt.GridBagConstraints gridBagConstraints;

        splitPane = new javax.swing.JSplitPane();
        topPanel = new javax.swing.JPanel();
        treeScroll = new javax.swing.JScrollPane();
        tree = new javax.swing.JTree();
        treeButtonPanel = new javax.swing.JPanel();
        treeFiller = new javax.swing.JPanel();
        addButton = new widgets.beans.FlatButton();
        excludeButton = new widgets.beans.FlatButton();
        treeLabel = new javax.swing.JLabel();
        bottomPanel = new javax.swing.JPanel();
        listScroll = new javax.swing.JScrollPane();
        selectedList = new javax.swing.JList();
        listButtonPanel = new javax.swing.JPanel();
        removeButton = new widgets.beans.FlatButton();
        listFiller = new javax.swing.JPanel();
        closeButton = new widgets.beans.FlatButton();
        listLabel = new javax.swing.JLabel();

        setFocusable(false);
        // The listener objects below each take this panel. The static access methods at the end of
        // the class forward to the private handlers.
        addAncestorListener(new FClosure5(this));

        setLayout(new java.awt.GridBagLayout());

        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The tree side gets 70% of any extra height when the split pane is resized.
        splitPane.setResizeWeight(0.7);
        topPanel.setLayout(new java.awt.GridBagLayout());

        treeScroll.setFocusable(false);
        treeScroll.setMinimumSize(new java.awt.Dimension(350, 150));
        treeScroll.setPreferredSize(new java.awt.Dimension(350, 150));
        tree.setVerifyInputWhenFocusTarget(false);
        tree.addTreeSelectionListener(new FClosure6(this));

        tree.addFocusListener(new FClosure7(this));

        treeScroll.setViewportView(tree);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        topPanel.add(treeScroll, gridBagConstraints);

        treeButtonPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        treeButtonPanel.add(treeFiller, gridBagConstraints);

        addButton.setIcon(ds.pictures.PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(ds.errmsg.Messages.getString("button.add"));
        addButton.setEnabled(false);
        addButton.addActionListener(new FClosure8(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        treeButtonPanel.add(addButton, gridBagConstraints);

        excludeButton.setIcon(ds.user.pictures.Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(ds.errmsg.Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new FClosure9(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        treeButtonPanel.add(excludeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        topPanel.add(treeButtonPanel, gridBagConstraints);

        treeLabel.setLabelFor(tree);
        treeLabel.setText("VSS writers and components list:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        topPanel.add(treeLabel, gridBagConstraints);

        splitPane.setTopComponent(topPanel);

        bottomPanel.setLayout(new java.awt.GridBagLayout());

        listScroll.setMinimumSize(new java.awt.Dimension(250, 70));
        listScroll.setPreferredSize(new java.awt.Dimension(250, 70));
        selectedList.addFocusListener(new FClosure10(this));

        selectedList.addListSelectionListener(new FClosure11(this));

        listScroll.setViewportView(selectedList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        bottomPanel.add(listScroll, gridBagConstraints);

        listButtonPanel.setLayout(new java.awt.GridBagLayout());

        removeButton.setIcon(ds.user.pictures.Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(ds.errmsg.Messages.getString("dialogs.newset.SelectDirFiles.Remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new FClosure12(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        listButtonPanel.add(removeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        listButtonPanel.add(listFiller, gridBagConstraints);

        closeButton.setIcon(ds.user.pictures.Icons.closeIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(ds.errmsg.Messages.getString("button.close"));
        closeButton.addActionListener(new FClosure2(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        listButtonPanel.add(closeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        bottomPanel.add(listButtonPanel, gridBagConstraints);

        listLabel.setLabelFor(selectedList);
        listLabel.setText(ds.errmsg.Messages.getString("dialogs.newset.SelectDirFiles.SelectedItems"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        bottomPanel.add(listLabel, gridBagConstraints);

        splitPane.setBottomComponent(bottomPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(splitPane, gridBagConstraints);

        // Called last so that every button and label text already set above is present when
        // mnemonics are applied.
        ds.plugin.MnemonicSupport.applyMnemonics(this);
    }
    // GEN-END:initComponents

	private void excludeButtonActionPerformed ( java.awt.event.ActionEvent e ) {// GEN-FIRST:event_excludeButtonActionPerformed

		// The rows are saved before the item is built. The finally block restores them later even
		// when the method returns early.
		int[] selectionRows = tree.getSelectionRows ();

		try {

			owner.getWaitCursor ().enter ();

			BackupItem item = buildSelectedItem ();

			// A null item or one without a component name is dropped quietly, which is the result
			// for the root node outside status 28.
			if ( item == null || item.componentName == null ) {
				return;
			}

			// An excluded item gets mode 3 and zero option bits. markItemFlags would keep the bits
			// at zero for this mode anyway.
			item.mode = 3;
			item.ownerId = 0;
			item.optionBits = 0L;

			// Unlike Add, no sort follows here, so the excluded item stays where addItem put it.
			if ( itemModel.canAdd ( item )) {
				itemModel.addItem ( item );
				modified = true;
			}

			updateButtons ();
		}
		catch ( ReentryException ex ) {
			return;
		}
		finally {
			// The exit is in finally so that it is paired with the enter on every path, including
			// early returns.
			owner.getWaitCursor ().exit ();

			// Restoring the tree selection
			SwingUtilities.invokeLater ( new FClosure3 ( this, selectionRows ));
		}
	}// GEN-LAST:event_excludeButtonActionPerformed

	private void closeButtonActionPerformed ( java.awt.event.ActionEvent e ) {// GEN-FIRST:event_closeButtonActionPerformed

		try {

			owner.getWaitCursor ().enter ();

			// An unchanged page closes without touching the owner or context.items.
			if ( modified ) {
				owner.initialize ();
				context.items = itemModel.getItems ();
			}

			owner.setVisible ( false );
		}
		catch ( ReentryException ex ) {
			return;
		}
		finally {
			owner.getWaitCursor ().exit ();
		}
	}// GEN-LAST:event_closeButtonActionPerformed

	private void removeButtonActionPerformed ( java.awt.event.ActionEvent e ) {// GEN-FIRST:event_removeButtonActionPerformed

		try {

			owner.getWaitCursor ().enter ();

			// The indices are read before clearSelection. Clearing first would leave nothing to
			// remove.
			int[] selectedIndices = selectedList.getSelectedIndices ();

			// savedSelectedIndices is then read back as an empty array, so the next focus gain
			// selects row 0 instead of stale positions.
			selectedList.clearSelection ();
			savedSelectedIndices = selectedList.getSelectedIndices ();

			ArrayList<BackupItem> plainItems = new ArrayList<> ();
			ArrayList<BackupItem> excludedItems = new ArrayList<> ();

			// The items are collected by index before any removal. Removing by index inside this
			// loop would shift the positions still to be read.
			for ( int i = 0; i < selectedIndices.length; i++ ) {

				BackupItem item = itemModel.getItem ( selectedIndices[i] );

				if ( item.mode >= 3 ) {
					excludedItems.add ( item );
				}
				else {
					plainItems.add ( item );
				}
			}

			// Items with a client-set mode are removed first
			for ( int i = 0; i < excludedItems.size (); i++ ) {
				itemModel.removeItem ( excludedItems.get ( i ));
			}

			for ( int i = 0; i < plainItems.size (); i++ ) {
				itemModel.removeItem ( plainItems.get ( i ));
			}

			// Set even when nothing was selected, so Close then re-initializes the owner.
			modified = true;

			updateRemoveButton ();
			updateButtons ();
		}
		catch ( ReentryException ex ) {
			return;
		}
		finally {
			owner.getWaitCursor ().exit ();
		}
	}// GEN-LAST:event_removeButtonActionPerformed

	private void addButtonActionPerformed ( java.awt.event.ActionEvent e ) {// GEN-FIRST:event_addButtonActionPerformed

		int[] selectionRows = tree.getSelectionRows ();

		try {

			owner.getWaitCursor ().enter ();

			owner.getGlassPane ().setVisible ( true );
			BackupItem item = buildSelectedItem ();
			owner.getGlassPane ().setVisible ( false );

			if ( item == null || item.componentName == null ) {
				return;
			}

			// A path longer than the session maximum is rejected with a message before any model
			// checks run.
			if ( item.path.length () > UserSession.getMaxPathLength ()) {
				Dialogs.showMessage ( this, Messages.getString (
					"dialogs.newset.SelectDirFiles.TooLong2" ));
				return;
			}

			// Special items cannot be added while continuous protection is on
			if ( ( context.backupSet.flags & 0x400L ) != 0L && item.action != 0 ) {
				Dialogs.showMessage ( this, Messages.getString (
					"dialogs.setspopup.panel.SelectDirFiles.CannotAddSpecailItemForCDP" ));
				return;
			}

			// Flags are set before adding, and the model is sorted again so the list stays
			// ordered.
			if ( itemModel.isAllowed ( item )) {
				markItemFlags ( context, item );
				itemModel.addItem ( item );
				itemModel.sortItems ();
				modified = true;
			}

			updateButtons ();
		}
		catch ( ReentryException ex ) {
			return;
		}
		finally {
			owner.getWaitCursor ().exit ();

			// Restoring the tree selection
			SwingUtilities.invokeLater ( new FClosure4 ( this, selectionRows ));
		}
	}// GEN-LAST:event_addButtonActionPerformed

	private void treeFocusLost ( java.awt.event.FocusEvent e ) {// GEN-FIRST:event_treeFocusLost

		// An empty selection resets the saved row to 0, so the next focus gain selects the root
		// row.
		if ( tree.isSelectionEmpty ()) {
			savedRow = 0;
			return;
		}

		savedRow = tree.getMinSelectionRow ();
	}// GEN-LAST:event_treeFocusLost

	private void treeFocusGained ( java.awt.event.FocusEvent e ) {// GEN-FIRST:event_treeFocusGained

		// The saved row is restored only into an empty selection and only while it is still below
		// the row count, which can shrink when nodes collapse.
		if ( tree.isSelectionEmpty () && savedRow < tree.getRowCount ()) {
			tree.setSelectionRow ( savedRow );
			updateButtons ();
		}
}// GEN-LAST:event_treeFocusGained

	private void formAncestorAdded ( javax.swing.event.AncestorEvent e ) {// GEN-FIRST:event_formAncestorAdded

		// Giving both button columns the same width
		Dimension treeButtonsSize = treeButtonPanel.getPreferredSize ();
		Dimension listButtonsSize = listButtonPanel.getPreferredSize ();

		// Both button columns get the wider of the two widths while keeping their own heights. For
		// example, 120 against 100 sets the list column to 120.
		if ( treeButtonsSize.width > listButtonsSize.width ) {
			listButtonsSize.width = treeButtonsSize.width;
			listButtonPanel.setPreferredSize ( listButtonsSize );
			listButtonPanel.setMinimumSize ( listButtonsSize );
			listButtonPanel.setSize ( listButtonsSize );
			return;
		}

		if ( treeButtonsSize.width < listButtonsSize.width ) {
			treeButtonsSize.width = listButtonsSize.width;
			treeButtonPanel.setPreferredSize ( treeButtonsSize );
			treeButtonPanel.setMinimumSize ( treeButtonsSize );
			treeButtonPanel.setSize ( treeButtonsSize );
		}
}// GEN-LAST:event_formAncestorAdded

	private void selectedListFocusGained ( java.awt.event.FocusEvent e ) {

		// Focus only restores a selection when none exists, so a selection made by the user is
		// never overwritten.
		if ( selectedList.getSelectedIndex () == -1 ) {

			if ( savedSelectedIndices.length == 0 ) {

				if ( selectedList.getVisibleRowCount () > 0 ) {
					selectedList.setSelectedIndex ( 0 );
					selectedList.ensureIndexIsVisible ( 0 );
				}
			}
			else {
				// These indices come from the last focus loss. Remove clears them, so stale
				// positions are not applied after the list shrinks.
				selectedList.setSelectedIndices ( savedSelectedIndices );
			}

			updateRemoveButton ();
		}
	}

	private void selectedListFocusLost ( java.awt.event.FocusEvent e ) {// GEN-FIRST:event_selectedListFocusLost
		// Saving on focus loss lets selectedListFocusGained put back the same rows when the user
		// tabs back.
		savedSelectedIndices = selectedList.getSelectedIndices ();
	}// GEN-LAST:event_selectedListFocusLost

	private void selectedListValueChanged ( javax.swing.event.ListSelectionEvent e ) {// GEN-FIRST:event_selectedListValueChanged
		updateRemoveButton ();
}// GEN-LAST:event_selectedListValueChanged

	private void treeValueChanged ( javax.swing.event.TreeSelectionEvent e ) {// GEN-FIRST:event_treeValueChanged

		updateButtons ();
	}// GEN-LAST:event_treeValueChanged

	//
	// Entry points for the listener classes
	//
	static void access$100 ( VssWritersPanel panel, AncestorEvent event ) {
		// Each static method forwards one event to its private handler, so the handlers stay
		// private.
		panel.formAncestorAdded ( event );
	}

	static void access$200 ( VssWritersPanel panel, TreeSelectionEvent event ) {
		panel.treeValueChanged ( event );
	}

	static void access$300 ( VssWritersPanel panel, FocusEvent event ) {
		panel.treeFocusGained ( event );
	}

	static void access$400 ( VssWritersPanel panel, FocusEvent event ) {
		panel.treeFocusLost ( event );
	}

	static void access$500 ( VssWritersPanel panel, ActionEvent event ) {
		panel.addButtonActionPerformed ( event );
	}

	static void access$600 ( VssWritersPanel panel, ActionEvent event ) {
		panel.excludeButtonActionPerformed ( event );
	}

	static void access$700 ( VssWritersPanel panel, FocusEvent event ) {
		panel.selectedListFocusGained ( event );
	}

	static void access$800 ( VssWritersPanel panel, FocusEvent event ) {
		panel.selectedListFocusLost ( event );
	}

	static void access$900 ( VssWritersPanel panel, ListSelectionEvent event ) {
		panel.selectedListValueChanged ( event );
	}

	static void access$1000 ( VssWritersPanel panel, ActionEvent event ) {
		panel.removeButtonActionPerformed ( event );
	}

	static void access$1100 ( VssWritersPanel panel, ActionEvent event ) {
		panel.closeButtonActionPerformed ( event );
	}

	@Override
	public final void setApiClient ( ApiManager context ) {

		// Stored only. buildTree uses it to create both the placeholder root and the VssRootNode.
		apiContext = context;
	}

	@Override
	public final String getPageDescription () {

		return Messages.getString ( "dialogs.panel.SelectVSSWriters.Title" );
	}

	// GEN-BEGIN:variables
    // Variables declaration - do not modify
    private widgets.beans.FlatButton addButton;
    private javax.swing.JPanel bottomPanel;
    private widgets.beans.FlatButton closeButton;
    private widgets.beans.FlatButton excludeButton;
    javax.swing.JPanel listButtonPanel;
    private javax.swing.JPanel listFiller;
    private javax.swing.JLabel listLabel;
    private javax.swing.JScrollPane listScroll;
    private widgets.beans.FlatButton removeButton;
    private javax.swing.JSplitPane splitPane;
    private javax.swing.JPanel topPanel;
    javax.swing.JPanel treeButtonPanel;
    private javax.swing.JPanel treeFiller;
    private javax.swing.JLabel treeLabel;
    private javax.swing.JScrollPane treeScroll;
    // End of variables declaration
// GEN-END:variables
}
