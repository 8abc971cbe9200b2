package ds.user.dialogs.delete.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.delete.DeleteItemNode;
import ds.user.dialogs.delete.DeleteItemNode2;
import ds.user.dialogs.delete.DeleteRootNode;
import ds.user.dialogs.delete.DeleteTreeModel;
import app.user.table.Refreshable;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import app.userapi.ScheduleEntry;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.NumberFormats;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public final class AssistedDeleteSelectionPanel extends JPanel
		implements
			Refreshable,
			WizardPage
{

	private PendingActionQueue busyIndicator = new PendingActionQueue();
	private ApiManager context;
	WizardDialog dialog;
	public DeleteTreeModel model;
	private AssistedDeletePanel deleteSettings;
	private Date fromDate, toDate, modifiedDate;
	private int mode = 0;
	long changeCount = 0;
	private int selectionState;
	private boolean hasBlmInfGen;

	private long selectedSize = 0;

	@Override
	public final String getTitle()
	{ // from WizardPage
		return HelpTopics.assistedDeleteSelectBackupSetDirectory;
	}

	private boolean userAccepted = false;

	public final boolean isUserAccepted()
	{
		return userAccepted;
	}

	private JScrollPane scrollPane;
	private JLabel summaryLabel;

	JTree tree;

	/***
	 * Creates new Form AssistedDeleteSelectionPanel
	 */
	public AssistedDeleteSelectionPanel()
	{
		new ReentryGuard();
		selectedSize = 0;
		initComplexComponent();
	}

	public AssistedDeleteSelectionPanel(ApiManager context, WizardDialog dialog,
			AssistedDeletePanel settings)
	{
		this();

		this.context = context;
		this.dialog = dialog;

		if (this.dialog != null)
			this.dialog.getLock();

		model = new DeleteTreeModel(this.dialog, null);

		this.deleteSettings = settings;

		updateSummary(0, 0);
		model.setTree(tree);
		model.setBackupApi(this.context);
		tree.setModel(model);
		tree.setCellRenderer(new TreeItemRenderer());
		tree.putClientProperty("JTree.lineStyle", "Angled");
	}

	private void initComplexComponent()
	{
		scrollPane = new JScrollPane();
		summaryLabel = new JLabel();
		tree = new JTree();

		setLayout(new GridBagLayout());

		summaryLabel.setText(Messages.format(
				"dialogs.delete.panel.AssistedDeleteSelection.SelectedTotal", //$NON-NLS-1$
				"0", "0"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(summaryLabel, gridBagConstraints);

		scrollPane.setPreferredSize(new Dimension(250, 165));
		scrollPane.setMinimumSize(new Dimension(250, 165));

		tree.setShowsRootHandles(true);
		tree.setRootVisible(false);
		tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				treeMouseClicked(e);
			}
		});

		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				treeValueChanged(e);
			}
		});

		scrollPane.setViewportView(tree);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		add(scrollPane, gridBagConstraints1);

		hasBlmInfGen = false;
	}

	/**
	 * Repaints only the visible rows of the root's direct DeleteItemNode2 children, then recurses
	 * into each visible child.
	 */
	private void repaintNodes(final DeleteRootNode rootNode)
	{
		// Get the node's children
		final Enumeration e = rootNode.children();

		// Iterate over the children
		while (e.hasMoreElements())
		{
			// Get the current node
			Object node = e.nextElement();

			if (node instanceof DeleteItemNode2)
			{
				DeleteItemNode2 host = (DeleteItemNode2) node;

				// Create a path from the root to this node
				TreePath treePath = new TreePath(model.getPathToRoot(host));

				// Get the rectangle associated with the node on the tree
				final Rectangle rect = tree.getRowBounds(tree
						.getRowForPath(treePath));

				// Is a repaint necessary?
				if (rect != null)
				{
					// Yes, it is
					// Force the node's row to be repainted
					tree.repaint(rect);

					// Repaint the sub-slots
					repaintSubtree(host);
				}
			}
		}
	}

	// Updates the summary label with the selected size (in KB) and item count
	private void updateSummary(final long size, long itemCount)
	{
		// Convert bytes to kilobytes, rounded
		selectedSize = ((size + 512) >> 10);

		// Fill in the summary information
		summaryLabel
				.setText(Messages.format(
						"dialogs.delete.panel.AssistedDeleteSelection.SelectedTotal", //$NON-NLS-1$
						NumberFormats.getNumberFormat().format(selectedSize),
						NumberFormats.getNumberFormat().format(itemCount)));
	}

	// Repaints the visible rows below the given node
	private void repaintSubtree(final DeleteItemNode2 host)
	{
		// Get an enumeration of the slot's children
		final Enumeration e = host.children();

		// Iterate over the children
		while (e.hasMoreElements())
		{
			// Get the next child
			DeleteItemNode2 node = (DeleteItemNode2) e.nextElement();

			// Create a path from the root to this node
			final TreePath treePath = new TreePath(model.getPathToRoot(node));

			// Get the rectangle associated with the node on the tree
			final Rectangle rect = tree.getRowBounds(tree
					.getRowForPath(treePath));

			// Is a repaint necessary?
			if (rect != null)
			{
				// Yes, it is
				// Force the node's row to be repainted
				tree.repaint(rect);

				// Repaint the sub-slots
				repaintSubtree(node);
			}
		}
	}

	/**
	 * Walks root, then entries, then hosts, then DeleteRootNode sets, and marks the page as having
	 * a selection if any set has a non-zero state.
	 */
	@Override
	public final boolean canGoNext()
	{ // from WizardPage
		TreeItem root = (TreeItem) model.getRoot();
		selectionState = 0;
		hasBlmInfGen = false;

		for (Enumeration e1 = root.children(); e1.hasMoreElements();)
		{
			/* get the host entries */
			EmptyFirstTreeNode rootEntry = (EmptyFirstTreeNode) e1
					.nextElement();

			for (Enumeration e2 = rootEntry.children(); e2
					.hasMoreElements();)
			{
				DeleteItemNode hostEntry = (DeleteItemNode) e2.nextElement();
				for (int ii = 0; ii < hostEntry.getChildCount(); ii++)
				{
					DeleteRootNode child = (DeleteRootNode) hostEntry
							.getChildAt(ii);
					if (child.state != 0)
					{
						selectionState = 1;

						// Bit 0x200 of typeFlags flags a set that needs the extra confirmation
						// below.
						if ((child.backupSet.typeFlags & 0x200L) != 0)
							hasBlmInfGen = true;
					}
				}
			}
		}

		if (selectionState == 1)
		{

			// Ask for confirmation when BLM info-generation sets are selected
			boolean proceed = true;

			// The confirmation is shown only when such a set is selected and the delete mode is 0.
			if (hasBlmInfGen && deleteSettings.getDeleteMode() == 0)
			{
				int result = Dialogs
						.showDialog(
								dialog,
								Messages
										.getString("dialogs.delete.AssistDeleteWizard.HasBLMInfGenSets"),
								Messages
										.getString("dialogs.delete.AssistDeleteWizard.BLMInfGenSetsDetected"),
								JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
				// Yes records acceptance, and Yes and No both let the wizard advance;
				// any other result keeps the user on this page.
				userAccepted = result == JOptionPane.YES_OPTION ? true : false;
				proceed = result == JOptionPane.YES_OPTION || result == JOptionPane.NO_OPTION;
			}

			return proceed;
		}

		else
		{
			Dialogs
					.showMessage(
							dialog,
							Messages
									.getString("dialogs.delete.panel.AssistedDeleteSelection.NothingSelected")); //$NON-NLS-1$
			// With nothing selected, focus goes back to the tree so the user can pick an entry.
			tree.requestFocus();
		}
		return false;
	}

	@Override
	public final boolean canGoBack()
	{ // from WizardPage
		return true;
	}

	@Override
	public final boolean applyPage()
	{ // from WizardPage
		// Clears the flag that canGoNext sets, so the next visit recomputes it.
		selectionState = 0;
		return true;
	}

	// Expands the branches that contain selected entries
	private void expandNodes(TreeItem node)
	{
		// An item node that has children causes its parent's path to be expanded, so the node
		// itself becomes visible.
		if (node instanceof DeleteItemNode && node.getChildCount() > 0)
		{
			TreePath treePath = new TreePath(model.getPathToRoot(node.getParent()));
			tree.expandPath(treePath);
		}
		DeleteItemNode2 item;
		// Item nodes in state 1, or whose updateSelectionState returns true, are expanded to show their
		// selected content.
		if (node instanceof DeleteItemNode2
				&& ((item = (DeleteItemNode2) node).state == 1 || item.updateSelectionState()))
		{
			TreePath treePath = new TreePath(model.getPathToRoot(node));
			tree.expandPath(treePath);
		}
		Enumeration e = node.children();
		while (e.hasMoreElements())
		{
			expandNodes((TreeItem) e.nextElement());
		}
	}

	@Override
	public final boolean canEnter()
	{ // from WizardPage
		// Copies the date range, cutoff, limit and filter mode from the settings page into the
		// model before repopulating it, so the tree reflects the current criteria.
		fromDate = deleteSettings.startDate;
		toDate = deleteSettings.endDate;
		modifiedDate = deleteSettings.cutoffDate;
		mode = deleteSettings.getCount();

		model.setFromDate(fromDate);
		model.setToDate(toDate);
		model.setCutoffDate(modifiedDate);
		model.setLimit(mode);
		model.setFilterMode(deleteSettings.getIndex());
		model.populate(false);
		// The summary and the expansion have to follow populate, because both read the newly built
		// tree.
		updateSummary(model.getTotalSize(), model.getTotalCost());
		expandNodes((TreeItem) model.getRoot());
		return true;
	}

	@Override
	public final String getPageDescription()
	{ // from WizardPage
		return Messages.getString("dialogs.delete.panel.AssistedDeleteSelection.Desc");
	}

	@Override
	public final JComponent getPanel()
	{ // from WizardPage
		return this;
	}

	@Override
	public final void execute()
	{ // from WizardPage
		busyIndicator.runPending();
	}

	@Override
	public final void refresh()
	{ // from Refreshable
		// Relies on a lead selection existing, because a null path would throw on the next line.
		changeCount++;

		TreePath treePath = tree.getLeadSelectionPath();
		Object node = treePath.getLastPathComponent();
		TreePath parentTreePath;

		if (node instanceof DeleteItemNode2)
		{
			DeleteItemNode2 leaf = (DeleteItemNode2) node;
			int row = tree.getRowForPath(treePath);
			Rectangle rect = tree.getRowBounds(row);

			// Row bounds are fetched again after nodeChanged, because the change can resize or
			// move the row.
			dialog.initialize();

			model.nodeChanged(leaf);

			row = tree.getRowForPath(treePath);
			rect = tree.getRowBounds(row);

			if (rect != null)
			{
				tree.repaint(rect);
			}

			parentTreePath = treePath.getParentPath();
			// Propagates the change upward through ancestor item nodes and stops at the first one
			// whose state does not change.
			while (parentTreePath != null
					&& parentTreePath.getLastPathComponent() instanceof DeleteItemNode2)
			{
				// Now look deeper
				DeleteItemNode2 parent2 = (DeleteItemNode2) parentTreePath
						.getLastPathComponent();

				if (!parent2.updateSelectionState())
					break;

				model.nodeChanged(parent2);
				row = tree.getRowForPath(parentTreePath);
				rect = tree.getRowBounds(row);
				if (rect != null)
				{
					tree.repaint(rect);
				}

				parentTreePath = parentTreePath.getParentPath();
			}

			// Pairs with dialog.initialize() above, so the glass pane is hidden again after the
			// update.
			dialog.hideGlassPane();
		}
	}

	/**
	 * For each item child, collects entries into the profile, then rewrites host names in place:
	 * for window 0 it keeps the text from the first backslash, otherwise it drops everything up to
	 * and including the first backslash.
	 */
	public static void normalizePaths(UserProfile profile, boolean flags,
			final DeleteRootNode root)
	{
		UserProfile2 settings = root.backupSet;
		for (Enumeration e = root.children(); e.hasMoreElements();)
		{
			DeleteItemNode2 child = (DeleteItemNode2) e.nextElement();
			child.collectItems(profile.requestItems);
			for (Iterator items = profile.requestItems.iterator(); items.hasNext();)
			{
				ServerEndpoint serverEndpoint = (ServerEndpoint) items.next();
				if (serverEndpoint.window == 0L)
				{
					// An empty path or a name without a backslash is kept as it is.
					if (serverEndpoint.path.indexOf("\\") > 0)
					{
						serverEndpoint.path = serverEndpoint.path.substring(serverEndpoint.path.indexOf("\\"));
					}
					continue;
				}
				if (serverEndpoint.path.indexOf("\\") >= 0)
					serverEndpoint.path = serverEndpoint.path.substring(serverEndpoint.path.indexOf("\\") + 1);
			}
		}
	}

	/**
	 * Collects the items of every child node into the schedule entry's list.
	 */
	public static void assignPaths(ScheduleEntry entry,
			final DeleteRootNode root)
	{
		UserProfile2 settings = root.backupSet;
		for (Enumeration e = root.children(); e.hasMoreElements();)
		{
			DeleteItemNode2 child = (DeleteItemNode2) e.nextElement();
			child.collectItems(entry.requestItems);
			entry.requestItems.iterator();
		}
	}

	private void treeValueChanged(TreeSelectionEvent evt)
	{
	}

	private void treeMouseClicked(MouseEvent evt)
	{
		TreePath treePath;
		Object leaf;
		Rectangle rect;
		DeleteItemNode2 parent;
		DeleteRootNode parent1;
		TreePath parentTreePath;
		// A click acts only when it lands within 14 pixels to the right of the row's left edge,
		// the checkbox area, and outside that area it is ignored.
		if ((leaf = (treePath = tree.getClosestPathForLocation(evt.getX(),
				evt.getY())).getLastPathComponent()) instanceof DeleteItemNode2)
		{
			int row;
			DeleteItemNode2 host = (DeleteItemNode2) leaf;
			rect = tree.getRowBounds(row = tree.getRowForPath(treePath));

			// Is the user really interested in flipping the selection state of
			// this leaf?
			if (evt.getX() < rect.x)
				return;
			if (evt.getX() > rect.x + 14)
				return;

			// Yes, it seems so
			// Flip the selection state of this host
			dialog.initialize();
			(parent = host).applySelection(true, "*.*");

			changeCount++;

			// Update the model
			parentTreePath = new TreePath(model.getPathToRoot(parent));
			model.nodeChanged(parent);

			// Force the node's row to be repainted
			row = tree.getRowForPath(parentTreePath);
			if ((rect = tree.getRowBounds(row)) != null)
				tree.repaint(rect);

			parentTreePath = parentTreePath.getParentPath();

			// Traverse the tree
			while (parentTreePath != null)
			{
				// Look for the top-level (root) node
				if (!(parentTreePath.getLastPathComponent() instanceof DeleteItemNode2))
				{
					if (parentTreePath.getLastPathComponent() instanceof DeleteRootNode)
					{
						parent1 = (DeleteRootNode) parentTreePath
								.getLastPathComponent();
						if (parent1.refreshState())
						{
							model.nodeChanged(parent1);
							row = tree.getRowForPath(parentTreePath);
							if ((rect = tree.getRowBounds(row)) != null)
								tree.repaint(rect);
						}
					}
					break;
				}

				// Get the current node
				DeleteItemNode2 parent2 = (DeleteItemNode2) parentTreePath
						.getLastPathComponent();

				// Force the state to be updated
				if (!parent2.updateSelectionState())
					break;

				model.nodeChanged(parent2);

				// Not done yet; keep traversing the tree
				row = tree.getRowForPath(parentTreePath);
				if ((rect = tree.getRowBounds(row)) != null)
					tree.repaint(rect);

				parentTreePath = parentTreePath.getParentPath();
			}

			// Update the model
			repaintSubtree(host);

			// Need only to adjust the tabular information
			updateSummary(model.getTotalSize(), model.getTotalCost());

			// Done with processing the update
			dialog.hideGlassPane();
		}

		// Root-node clicks follow the same 14-pixel hit test, then repaint all of the root's
		// visible descendants and refresh the totals.
		if (leaf instanceof DeleteRootNode)
		{ // mouse click on root
			DeleteRootNode root = (DeleteRootNode) leaf;
			int row;
			rect = tree.getRowBounds(row = tree.getRowForPath(treePath));

			// Is the user really interested in flipping the selection state of
			// this leaf?
			if (evt.getX() < rect.x)
				return;
			if (evt.getX() > rect.x + 14)
				return;

			// Yes, it seems so
			// Flip the selection state of this root node
			dialog.initialize();
			root.applySelection(true, "*.*");

			changeCount++;

			// Update the model
			parentTreePath = new TreePath(model.getPathToRoot(root));
			model.nodeChanged(root);

			// Force the node's row to be repainted
			row = tree.getRowForPath(parentTreePath);
			if ((rect = tree.getRowBounds(row)) != null)
				tree.repaint(rect);

			// Repaint the sub-slots
			repaintNodes(root);
			updateSummary(model.getTotalSize(), model.getTotalCost());

			// Done with processing
			dialog.hideGlassPane();
		}
	}
}
