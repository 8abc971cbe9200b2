/*
 * Lets the user choose source items for a replication job from a tree filled from the backend, and
 * keeps the chosen items in a sortable table backed by the request catalog's item list.
 * Construction builds the widgets, then populate() asks the backend for the job's source id,
 * fetches the items under it, turns the chosen root entry into a tree of ReplicationTask nodes and
 * binds the table through a TableSorter. Selecting a tree node of operation 5 stores it in the
 * selection fields that the add button reads. Add and remove both edit request.requestItems,
 * refresh the table model and call changeListener.setupTable(). The page refuses to commit while
 * that list is empty.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.dialogs.newset.vmreplication.VmTreeCellRenderer;
import ds.util.dialog.BasePage;
import ds.util.table.allsorter.TableSorter;
import app.util.table.ZeroTextNumberRenderer;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ReplicationSourceDialog extends BasePage
{
	/**
	 * Static, so every instance shares it; each call to the full constructor replaces it, and the
	 * no-argument constructor leaves whatever value is already there.
	 */
	private static ApiManager apiBackend;
	/**
	 * Its requestItems list holds the selected items that the table shows and that add and remove
	 * edit; the full constructor replaces it with the caller's catalog object, so those edits land
	 * directly in that object.
	 */
	CatalogRecord request = new CatalogRecord();
	FolderTableModel itemModel;
	TableSorter sortedModel;
	private long jobId;
	/**
	 * Set by loadSourceId from the port of the last response item; used as the query key in
	 * loadRootItems and copied into each added item's port.
	 */
	long sourceVmId;
	FailoverSettingsPanel changeListener;
	public DefaultTreeModel treeModel;
	private ReplicationTask rootNode;
	/**
	 * Empty means no addable node is selected, and updateAddButton then disables the add button.
	 */
	String selectedName;
	ReplicationTask selectedNode;
	TreePath selectedTreePath;
	Object[] selectedPathParts;
	/**
	 * Holds at most one record, because loadRootItems clears it before adding each device "p"
	 * entry, so the last such entry wins.
	 */
	private ArrayList rootItems;
	private boolean initializing;
	private long sourceItemId;
	/**
	 * Starts as "n" and changes only when loadRootItems finds a device "p" entry;
	 * validateAuthentication skips the backend check whenever it equals "n".
	 */
	private String sourceName;
	private JButton addButton;
	private JButton reloadButton;
	private JButton removeButton;
	private JLabel selectedItemsLabel;
	private JPanel tablePanel;
	private JPanel treePanel;
	private JPanel mainPanel;
	private JPanel bottomPanel;
	private JScrollPane tableScrollPane;
	public JScrollPane treeScrollPane;
	JTable itemTable;
	public JTree itemTree;
	
	public ReplicationSourceDialog()
	{
		itemModel = new FolderTableModel();
		sortedModel = new TableSorter(itemModel, true);
		selectedName = "";
		rootItems = new ArrayList();
		sourceName = "n";
		initComponents();
	}
	
	public ReplicationSourceDialog(FilterSettings filter, ApiManager bkm, FailoverSettingsPanel pp, 
			CatalogRecord catalog, CatalogRecord catalogSource, UserRecord2 bridge, boolean edit, long jobId)
	{
		itemModel = new FolderTableModel();
		sortedModel = new TableSorter(itemModel, true);
		selectedName = "";
		rootItems = new ArrayList();
		sourceName = "n";
		initComponents();
		apiBackend = bkm;
		changeListener = pp;
		initializing = true;
		this.jobId = jobId;
		request = catalog;
		// Without a filter the page keeps its widgets but never queries the backend, so the tree
		// stays empty and the table keeps the unsorted itemModel.
		if (filter == null) {
			return;
		}
		populate();
		if (initializing) {
			for (int i = 0; i < request.requestItems.size(); i++) {
				request.requestItems.get(i);
			}
		}
		initializing = false;
	}
	
	final void updateAddButton()
	{
		if (selectedName.isEmpty()) {
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
	}
	
	/**
	 * Must run after initComponents and after apiBackend is set, because it calls the backend and
	 * fills the widgets built there. It runs again on each reload, rebuilding the tree from fresh
	 * backend data while keeping request.requestItems.
	 */
	final void populate() {
		// Order matters: loadRootItems queries with sourceVmId, which loadSourceId sets; if that
		// call fails, sourceVmId keeps its previous value (0 on the first run).
		loadSourceId();
		loadRootItems();
		// The tree root is labelled from the first root item. If loadRootItems found no device "p"
		// entry, rootItems is empty and the tree is not built.
		if (!rootItems.isEmpty())
		{
			rootNode = new ReplicationTask(null, apiBackend, ((UserRecord2)rootItems.get(0)).title + " : " + ((UserRecord2)rootItems.get(0)).size);
			buildTree(rootNode, toItemRecords(rootItems));
			treeModel = new DefaultTreeModel(rootNode);
			configureTree(treeScrollPane, itemTree, treeModel);
		}
		// The table is refilled from request.requestItems each time, so items chosen before a
		// reload stay listed.
		itemModel.setEntries(request.requestItems);
		itemTable.repaint();
		updateAddButton();
		// Forced off after updateAddButton, so after a reload the add button waits for a new
		// operation-5 selection even if selectedName still holds an old one.
		addButton.setEnabled(false);
		itemTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
		itemTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		itemTable.getTableHeader().setPreferredSize(new Dimension(32000, 16));
		sortedModel.sortByColumn(1);
		itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public final void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting()) {
					updateRemoveButton();
				}
			}
		});
		// From here the table shows rows through the sorter, so view row indexes must be converted
		// with sortedModel.convertRowIndexToModel before reading itemModel, as the remove handler
		// does.
		itemTable.setModel(sortedModel);
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		itemTable.getColumnModel()
				.getColumn(0).setCellRenderer(cellRenderer);
		sortedModel.installOnTable(itemTable);
		for (int i = 0; i <= 1; i++)
		{
			TableColumn column = itemTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(FolderTableModel.columnCodes[i]);
		}
	}
	
	public final void updateRemoveButton()
	{
		int[] selectedRows = itemTable.getSelectedRows();
		// Remove is enabled only when exactly one row is selected; with none or several it is
		// disabled even though the table allows multiple-interval selection, and the remove
		// handler acts only on the first selected row anyway.
		if ((itemTable.getRowCount() == 0) || (selectedRows.length == 0))
		{
			removeButton.setEnabled(false);
		}
		else if (selectedRows.length == 1) {
			removeButton.setEnabled(true);
		} else {
			removeButton.setEnabled(false);
		}
	}
	
	/**
	 * Installs a model into a tree with the VmTreeCellRenderer, angled lines and single selection,
	 * which itemTreeValueChanged relies on since it reads one path, then puts the tree in the
	 * scroll pane and revalidates so a newly built model shows at once.
	 */
	public static void configureTree(JScrollPane scrollPane, JTree tree, DefaultTreeModel treeModel)
	{
		tree.setCellRenderer(new VmTreeCellRenderer());
		tree.setModel(treeModel);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		scrollPane.setViewportView(tree);
		scrollPane.validate();
		scrollPane.repaint();
	}
	
	/**
	 * Recursively attaches under node every record whose position equals node.rootId, depth first.
	 * Each call scans the whole list, so the work grows with the number of records times the
	 * number of tree nodes.
	 */
	public final void buildTree(ReplicationTask node, List itemRecords)
	{
		for (int i = 0; i < itemRecords.size(); i++)
		{
			ReplicationInfo ir = (ReplicationInfo)itemRecords.get(i);
			if (ir.position == node.rootId)
			{
				// map the item type code to the node operation
				int operation;
				// Type codes map to operations 0 to 7 and unknown codes become 7, like "f";
				// addButtonActionPerformed maps them back, so "m" gives 5 and returns as "m",
				// while an unknown code returns as "f".
				switch (ir.localPath)
				{
				case "r": 
					operation = 0;
					break;
				case "v": 
					operation = 1;
					break;
				case "e": 
					operation = 2;
					break;
				case "c": 
					operation = 3;
					break;
				case "d": 
					operation = 4;
					break;
				case "m": 
					operation = 5;
					break;
				case "k": 
					operation = 6;
					break;
				case "f": 
					operation = 7;
					break;
				default: 
					operation = 7;
				}
				ReplicationTask newNode = new ReplicationTask(node, 
						apiBackend, ir.timestamp, ir.offset, ir.length, ir.label, operation, 
						ir.remotePath, ir.backupPath, ir.owner, ir.mode, ir.comment, this);
				// A child whose lastValue is an empty string takes the parent's non-null value; a
				// null child value stays null. description is inherited the same way on the next
				// line.
				newNode.lastValue = ((newNode.lastValue != null) && (node.lastValue != null) && (newNode.lastValue.isEmpty()) ? 
						node.lastValue : newNode.lastValue);
				newNode.description = ((newNode.description != null) && (node.description != null) && (newNode.description.isEmpty()) ? 
						node.description : newNode.description);
				node.insert(newNode, node.getChildCount());
				newNode.setParent(node);
				buildTree(newNode, itemRecords);
			}
		}
	}
	
	/**
	 * Converts backend records to ReplicationInfo entries, skipping any whose zone is "k"; records
	 * from loadRootItems always carry zone "v", so none of those are skipped. Parent matching runs
	 * within a list of one record, so an entry stays out of the result only when its own position
	 * equals its own timestamp.
	 */
	public static List toItemRecords(ArrayList arrRes)
	{
		List result = new ArrayList(0);
		for (int i = 0; i < arrRes.size(); i++)
		{
			List itemRecordsTemp = new ArrayList(0);
			UserRecord2 res = (UserRecord2)arrRes.get(i);
			if (res.zone.compareTo("k") != 0)
			{
				itemRecordsTemp.add(new ReplicationInfo(res.path, res.retries, res.port, res.visits, 
						res.version, res.zone, res.query, res.agent, res.owner, res.locale, res.model));
				for (int j = 0; j < itemRecordsTemp.size(); j++)
				{
					boolean haveParent = false;
					ReplicationInfo ir1 = (ReplicationInfo)itemRecordsTemp.get(j);
					for (int k = 0; k < itemRecordsTemp.size(); k++)
					{
						ReplicationInfo ir2 = (ReplicationInfo)itemRecordsTemp.get(k);
						if (ir1.position == ir2.timestamp)
						{
							haveParent = true;
							ir2.children.add(ir1);
						}
					}
					if (!haveParent) {
						result.add(ir1);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Sends a KIND_W request carrying itemId and returns true only when the answer sets startTime
	 * to 1; an error shown by Dialogs.showError (return value 1), any other startTime, or a logged
	 * IOException or ApiException all give false.
	 */
	private boolean checkAuthentication(long itemId)
	{
		try
		{
			CatalogRecord result = new CatalogRecord();
			UserRecord2 itemRecord = new UserRecord2();
			result.version = 0L;
			itemRecord.version = itemId;
			result.requestItems.add(itemRecord);
			apiBackend.execute(result, CatalogRecord.KIND_W);
			if (Dialogs.showError(this, result) == 1)
			{
				result.requestItems.clear();
				return false;
			}
			if (result.startTime == 1L) {
				return true;
			}
			return false;
		}
		catch (IOException ex)
		{
			Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (ApiException ex)
		{
			Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		return false;
	}
	
	public final boolean validateAuthentication()
	{
		boolean authenticated = sourceName.compareTo("n") == 0 ? true : checkAuthentication(sourceItemId);
		if (!authenticated) {
			Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.user.authentication"), JOptionPane.ERROR_MESSAGE);
		}
		return authenticated;
	}
	
	/**
	 * True when an item already in the request has exactly this path or lies beneath it: for
	 * "A\B", both "A\B" and "A\B\C" match but "A\BC" does not, since the prefix test includes the
	 * trailing backslash. An item above the path, such as "A", does not match.
	 */
	private boolean isPathInSource(String path)
	{
		boolean found = false;
		UserRecord2 res = null;
		for (int i = 0; i < request.requestItems.size(); i++)
		{
			res = (UserRecord2)request.requestItems.get(i);
			String path1 = path + "\\";
			if ((res.platform.compareTo(path) == 0) || (res.platform.indexOf(path1) == 0))
			{
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Returns one more than the largest order number, or 1 when there are no records. For order numbers 2
	 * and 7 the result is 8. The value is truncated to int.
	 */
	final int nextIndex()
	{
		int index = 0;
		for (int i = 0; i < request.requestItems.size(); i++)
		{
			UserRecord2 r = (UserRecord2)request.requestItems.get(i);
			if (index < r.orderNumber) {
				index = (int)r.orderNumber;
			}
		}
		return index + 1;
	}
	
	/**
	 * Builds and lays out the widgets only, loading no data. The tree spans four rows on the left
	 * with add and reload beside it; the label, remove button and table fill the lower rows. The
	 * table starts on the raw itemModel until populate switches it to the sorter.
	 */
	private void initComponents()
	{
		mainPanel = new JPanel();
		treePanel = new JPanel();
		treeScrollPane = new JScrollPane();
		itemTree = new JTree();
		addButton = new FlatButton();
		reloadButton = new FlatButton();
		removeButton = new FlatButton();
		selectedItemsLabel = new JLabel();
		bottomPanel = new JPanel();
		tablePanel = new JPanel();
		tableScrollPane = new JScrollPane();
		itemTable = new JTable();
		setPreferredSize(new Dimension(514, 300));
		setLayout(new GridBagLayout());
		mainPanel.setPreferredSize(new Dimension(514, 500));
		mainPanel.setLayout(new GridBagLayout());
		ResourceBundle msg = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		treePanel.setBorder(BorderFactory.createTitledBorder(msg.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.sourceitems")));
		treePanel.setAutoscrolls(true);
		treePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		treePanel.setMinimumSize(new Dimension(300, 200));
		treePanel.setPreferredSize(new Dimension(300, 200));
		treePanel.setLayout(new GridBagLayout());
		treeScrollPane.setMinimumSize(new Dimension(250, 130));
		treeScrollPane.setName("");
		itemTree.setMaximumSize(new Dimension(200, 300));
		itemTree.setName("");
		itemTree.setPreferredSize(null);
		itemTree.setRequestFocusEnabled(false);
		// Losing focus clears the tree selection; itemTreeValueChanged ignores the resulting null
		// path, so the stored node stays ready for the add button.
		itemTree.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				ReplicationSourceDialog.this.itemTreeFocusLost(evt);
			}
		});
		itemTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent evt)
			{
				ReplicationSourceDialog.this.itemTreeValueChanged(evt);
			}
		});
		treeScrollPane.setViewportView(itemTree);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		treePanel.add(treeScrollPane, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 89;
		gridBagConstraints.ipady = 46;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		mainPanel.add(treePanel, gridBagConstraints);
		addButton.setIcon(PictureIcons.okIcon);
		addButton.setText(Messages.getString("button.add"));
		addButton.setMargin(new Insets(2, 6, 2, 6));
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ReplicationSourceDialog.this.addButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 52;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(15, 5, 5, 5);
		mainPanel.add(addButton, gridBagConstraints);
		reloadButton.setIcon(PictureIcons.refreshIcon);
		reloadButton.setText(Messages.getString("button.reload"));
		reloadButton.setMargin(new Insets(2, 6, 2, 6));
		reloadButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ReplicationSourceDialog.this.reloadButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 38;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(reloadButton, gridBagConstraints);
		removeButton.setIcon(PictureIcons.removeIcon);
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.setMargin(new Insets(2, 6, 2, 6));
		removeButton.addActionListener(new ParentActionListener(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.ipadx = 32;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		mainPanel.add(removeButton, gridBagConstraints);
		selectedItemsLabel.setText(msg.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.selecteditems"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 20, 3, 10);
		mainPanel.add(selectedItemsLabel, gridBagConstraints);
		bottomPanel.setLayout(new GridBagLayout());
		tablePanel.setLayout(new GridBagLayout());
		tableScrollPane.setPreferredSize(new Dimension(104, 250));
		itemTable.setModel(itemModel);
		itemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		itemTable.setRowHeight(27);
		tableScrollPane.setViewportView(itemTable);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 366;
		gridBagConstraints.ipady = 116;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		tablePanel.add(tableScrollPane, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		bottomPanel.add(tablePanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		mainPanel.add(bottomPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		add(mainPanel, gridBagConstraints);
	}
	
	/**
	 * Only nodes with operation 5 (type code "m") can be added, so only they are stored for
	 * addButtonActionPerformed. Any other node blanks selectedName, which disables add but leaves
	 * the previously stored node in place. A null path, as after a focus loss, changes nothing.
	 */
	private void itemTreeValueChanged(TreeSelectionEvent evt)
	{
		if (itemTree.getSelectionPath() != null) {
			if (((ReplicationTask)itemTree.getSelectionPath().getLastPathComponent()).operation == 5)
			{
				selectedTreePath = itemTree.getSelectionPath();
				selectedNode = ((ReplicationTask)itemTree.getSelectionPath().getLastPathComponent());
				selectedName = selectedTreePath.getLastPathComponent().toString();
				selectedPathParts = selectedTreePath.getPath();
			}
			else
			{
				selectedName = "";
			}
			updateAddButton();
		}
	}
	
	@Override
	public final String getTitle()
	{
		return HelpTopics.propertiesDialogContRepItemsTab;
	}
	
	@Override
	public final boolean isPageReady()
	{
		return true;
	}
	
	@Override
	public final boolean isCommitted()
	{
		boolean committed = false;
		// An empty selection list blocks the commit with an error message; otherwise the modified
		// flag is cleared and the commit goes ahead.
		if (request.requestItems.size() == 0)
		{
			Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.error.vmcount"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			setModified(false);
			committed = true;
		}
		return committed;
	}
	
	/**
	 * Asks the backend (KIND_CAP_C) about this job and stores a response item's port in
	 * sourceVmId; with several items the last wins, and with none, an error or an exception
	 * sourceVmId keeps its previous value.
	 */
	private void loadSourceId()
	{
		try
		{
			CatalogRecord result = new CatalogRecord();
			UserRecord2 res = new UserRecord2();
			res.version = (this.jobId);
			result.requestItems.add(res);
			apiBackend.execute(result, CatalogRecord.KIND_CAP_C);
			if (Dialogs.showError(this, result) == 1)
			{
				result.requestItems.clear();
				return;
			}
			for (int i = 0; i < result.responseItems.size(); i++)
			{
				res = (UserRecord2)result.responseItems.get(i);
				sourceVmId = res.port;
			}
		}
		catch (IOException ex)
		{
			Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (ApiException ex)
		{
			Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Fetches the items under sourceVmId (KIND_N). Each response item gets retries set to minus
	 * its visits (visits 12 gives -12) and zone "v", which toItemRecords accepts. On error
	 * rootItems is left unchanged, so a reload after a failure rebuilds the previous root.
	 */
	private void loadRootItems()
	{
		try
		{
			CatalogRecord result = new CatalogRecord();
			UserRecord2 res = null;
			result.width = (this.sourceVmId);
			result.version = 0L;
			apiBackend.execute(result, CatalogRecord.KIND_N);
			if (Dialogs.showError(this, result) == 1)
			{
				result.requestItems.clear();
				return;
			}
			for (int i = 0; i < result.responseItems.size(); i++)
			{
				res = (UserRecord2)result.responseItems.get(i);
				res.retries = (0L - res.visits);
				res.zone = "v";
				if (res.device.compareTo("p") == 0)
				{
					rootItems.clear();
					rootItems.add(res);
					sourceItemId = res.version;
					sourceName = res.locale;
				}
			}
		}
		catch (IOException ex)
		{
			Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (ApiException ex)
		{
			Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	// Invoked by ParentActionListener when the remove button is pressed
	static void access$400(ReplicationSourceDialog dialog, ActionEvent evt)
	{
		int[] selectedRows;
		if ((dialog.itemTable.getSelectedRows().length > 0) && ((selectedRows = dialog.itemTable.getSelectedRows()).length > 0))
		{
			// The selected view row goes through the sorter so the right record is removed after
			// sorting; setEntries and setupTable then refresh this table and the listener's table
			// from the updated list.
			int index = dialog.sortedModel.convertRowIndexToModel(selectedRows[0]);
			UserRecord2 item = dialog.itemModel.getEntry(index);
			dialog.request.requestItems.remove(item);
			dialog.itemModel.setEntries(dialog.request.requestItems);
			dialog.changeListener.setupTable();
			dialog.setModified(true);
		}
	}
	
	private void itemTreeFocusLost(FocusEvent evt)
	{
		itemTree.clearSelection();
	}
	
	private void reloadButtonActionPerformed(ActionEvent evt)
	{
		populate();
	}
	
	/**
	 * Reads the node stored by itemTreeValueChanged rather than the live tree selection, so that
	 * node and its path parts must already be set.
	 */
	private void addButtonActionPerformed(ActionEvent evt)
	{
		UserRecord2 item = new UserRecord2();
		item.query = (this.selectedNode.basePath);
		item.agent = (this.selectedNode.targetPath);
		item.role = (this.selectedNode.lastValue);
		item.country = (this.selectedNode.description);
		item.port = (this.sourceVmId);
		Object[] arrObj = this.selectedPathParts;
		String path = "";
		// Skips the root element and joins the rest with backslashes: parts [root, A, B] give
		// "A\B"; a root-only path gives "/".
		if (arrObj.length > 1)
		{
			for (int i = 1; i < arrObj.length - 1; i++) {
				path = path + arrObj[i].toString() + "\\";
			}
			path = path + arrObj[(arrObj.length - 1)].toString();
		}
		else if (arrObj.length == 1)
		{
			path = "/";
		}
		item.platform = (path);
		String type;
		switch (selectedNode.operation)
		{
		case 0: 
			type = "r";
			break;
		case 1: 
			type = "v";
			break;
		case 2: 
			type = "e";
			break;
		case 3: 
			type = "c";
			break;
		case 4: 
			type = "d";
			break;
		case 5: 
			type = "m";
			break;
		case 6: 
			type = "k";
			break;
		case 7: 
			type = "f";
			break;
		default: 
			type = "f";
		}
		item.zone = (type);
		item.level = 0L;
		// One above the highest existing order number, so the first item in an empty list gets 1.
		item.orderNumber = (nextIndex());
		// Copied from the first item already in the list; with no items or a null owner it becomes
		// "".
		item.owner = ((request.requestItems.size() != 0) && (((UserRecord2)request.requestItems.get(0)).owner != null) ? ((UserRecord2)request.requestItems.get(0)).owner : "");
		// The duplicate check runs before anything is added, so choosing the same node twice shows
		// an error instead of adding a second row.
		if (isPathInSource(item.platform))
		{
			Dialogs.showMessage(this, Messages.format("dialogs.newset.contiuousreplication.SelectBridgeESXi.error.findselectedinsource", item.platform), JOptionPane.ERROR_MESSAGE);
			return;
		}
		item.street = (this.selectedPathParts[(this.selectedPathParts.length - 1)].toString());
		item.retries = (this.selectedNode.rootId);
		item.sequence = 1L;
		
		// The table model and the listener's table are refreshed from the same list, and the page
		// is marked modified.
		request.requestItems.add(item);
		itemModel.setEntries(request.requestItems);
		changeListener.setupTable();
		setModified(true);
	}
}
