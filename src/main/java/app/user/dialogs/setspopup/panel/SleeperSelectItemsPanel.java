/*
 * Builds the wizard page where the user picks backup items: a tree of server folders and libraries
 * on top, and the chosen items in a list below. The tree selection, the filter field and the
 * individual checkbox are combined by getSelectedItem into a candidate BackupItem. refreshState
 * asks the shared SelectionListModel whether that candidate may be added or excluded and enables
 * the buttons to match. The button handlers edit that model, set the changed flag and mostly run
 * inside the ReentryGuard. initialize must come before setApiClient, because loading the tree
 * reads the settings; canGoNext and the close handler copy the list back into the WizardContext.
 */
package app.user.dialogs.setspopup.panel;

import ds.errmsg.Dialogs;
import app.userapi.ApplicationEntry;
import app.userapi.ApplicationsRequest;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.ModifyAppDialog;
import app.user.dialogs.newset.panels.ItemPickerDialog2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.as400.LibraryNode;
import ds.user.tree.as400.ObjectFolderNode;
import ds.user.tree.as400.ServerNode;
import ds.util.ReentryException;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/*****************************************************************************
 This panel is used to define the group of items that should be backed up for
 the current backup set.
 *****************************************************************************/

final public class SleeperSelectItemsPanel extends JPanel implements WizardStep, WizardPage {
	/**
	 * Blocks reentry: handlers call enter before their work and exit in finally. When there is an
	 * owner, the constructor replaces this guard with the owner's, so the panel and the dialog
	 * share one busy state.
	 */
	ReentryGuard waitCursor = new ReentryGuard();
	private JSplitPane splitPane = new JSplitPane();
	private JPanel topPanel = new JPanel();
	private JLabel itemListLabel = new JLabel();
	private JPanel treePanel = new JPanel();
	private JScrollPane treeScroll = new JScrollPane();
	JTree itemTree = new JTree();
	private JPanel actionPanel = new JPanel();
	private JLabel filterLabel = new JLabel();
	private ShadedTextField filterField = new ShadedTextField();
	private JCheckBox individualCheckBox = new JCheckBox();
	private JPanel spacerPanel = new JPanel();
	private FlatButton addButton = new FlatButton();
	private FlatButton excludeButton = new FlatButton();
	private FlatButton objectsButton = new FlatButton();
	private FlatButton regExButton = new FlatButton();
	private JPanel bottomPanel = new JPanel();
	private JLabel selectedItemsLabel = new JLabel();
	private JPanel listPanel = new JPanel();
	private JScrollPane listScroll = new JScrollPane();
	JList selectedList = new JList<>();
	private JPanel listButtonPanel = new JPanel();
	private FlatButton removeButton = new FlatButton();
	private FlatButton modifyButton = new FlatButton();
	private FlatButton applicationsButton = new FlatButton();
	private FlatButton closeButton = new FlatButton();
	private JPanel fillerPanel = new JPanel();
	SettingsItemsDialog owner;
	WizardContext settings;
	/**
	 * Holds the modal dialogs opened by the handlers. Each dialog is enqueued before it is shown
	 * and cancelled after it closes; execute runs whatever is still pending.
	 */
	PendingActionQueue windowStack = new PendingActionQueue();
	/**
	 * Holds the selected items. Its isAllowed and canAdd decide whether a candidate may join the
	 * list, and its conflictName is shown when one is refused.
	 */
	SelectionListModel itemListModel = new SelectionListModel(this);
	ApiManager api;
	DefaultTreeModel treeModel;
	/**
	 * Set by the handlers that edit the list. The close handler reinitializes the owner and copies
	 * the items back only when this is true.
	 */
	boolean changed = false;
	/**
	 * Root of the loaded tree. The applications handler scans its Libraries child and rebuilds its
	 * Applications child.
	 */
	ServerNode rootNode;
	/**
	 * True until the first call to canEnter, which equalizes the button sizes once and then
	 * clears it.
	 */
	private boolean buttonsInitialized = true;

	/**
	 * The layout is built first, so the tree and list exist before their models, renderers and
	 * selection mode are set. Single tree selection means getLastSelectedPathComponent names
	 * exactly one candidate node.
	 */
	public SleeperSelectItemsPanel(SettingsItemsDialog owner) {
		jbInit();

		this.owner = owner;
		if (this.owner != null) {
			waitCursor = this.owner.getWaitCursor();
		}
		itemTree.putClientProperty("JTree.lineStyle", "Angled");

		TreeSelectionModel smodel = itemTree.getSelectionModel();

		itemTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		itemTree.setCellRenderer(new TreeItemRenderer());
		itemTree.setShowsRootHandles(true);
		selectedList.setModel(itemListModel);
		selectedList.setCellRenderer(new ItemListRenderer());
		// The objects button starts disabled until refreshState sees a candidate.
		objectsButton.setEnabled(false);

		owner.setGlassPane(new GlassPane());
		individualCheckBox.setSelected(true);
	}

	/**
	 * Lays out a vertical split: the top holds the label, tree and action column, and the bottom
	 * holds the selected list and its button column. The action column rows are add 0, exclude 1,
	 * regex 2, spacer 3, objects 4, filter 5 and checkbox 6. The spacer's weighty of 1 takes the
	 * spare height, so objects, filter and checkbox sit at the bottom.
	 */
	private void jbInit() //GEN-BEGIN:jbInit
	{
		this.setLayout(new GridBagLayout());
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A resize weight of .7 gives the top pane 70 percent of any extra height; for example,
		// 100 extra pixels go 70 to the tree and 30 to the list.
		splitPane.setResizeWeight(.7);
		topPanel.setLayout(new GridBagLayout());
		itemListLabel.setDisplayedMnemonic('d');
		itemListLabel.setLabelFor(itemTree);
		itemListLabel.setText(Messages.getString("dialogs.newset.panels.SelectAS400Items.ItemList"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		topPanel.add(itemListLabel, gridBagConstraints);
		treePanel.setLayout(new GridBagLayout());
		treeScroll.setMinimumSize(new Dimension(250, 150));
		treeScroll.setPreferredSize(new Dimension(250, 150));
		itemTree.addFocusListener(new NClosure12(this));
		itemTree.addTreeExpansionListener(new NClosure16(this));
		itemTree.addTreeSelectionListener(new NClosure17(this));
		itemTree.addTreeWillExpandListener(new NClosure18(this));
		treeScroll.setViewportView(itemTree);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		treePanel.add(treeScroll, gridBagConstraints);
		actionPanel.setLayout(new GridBagLayout());
		filterLabel.setDisplayedMnemonic('l');
		filterLabel.setLabelFor(filterField);
		filterLabel.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.Filter")
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 3);
		actionPanel.add(filterLabel, gridBagConstraints);
		// The default filter *.* is appended to library and folder paths in getSelectedItem.
		filterField.setText("*.*");
		filterField.setMinimumSize(new Dimension(50, 20));
		filterField.setPreferredSize(new Dimension(50, 20));
		filterField.addCaretListener(new NClosure19(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(4, 3, 4, 0);
		actionPanel.add(filterField, gridBagConstraints);
		individualCheckBox.setMnemonic('i');
		individualCheckBox.setSelected(true);
		individualCheckBox.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.IndividualObj")
		);
		individualCheckBox.addActionListener(new NClosure20(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		actionPanel.add(individualCheckBox, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0;
		actionPanel.add(spacerPanel, gridBagConstraints);
		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		addButton.setEnabled(false);
		addButton.addActionListener(new NClosure21(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		actionPanel.add(addButton, gridBagConstraints);
		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setMnemonic('e');
		excludeButton.setText(Messages.getString("button.exclude"));
		excludeButton.setEnabled(false);
		excludeButton.addActionListener(new NClosure22(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		actionPanel.add(excludeButton, gridBagConstraints);
		objectsButton.setIcon(Icons.objectsIcon);
		objectsButton.setMnemonic('f');
		objectsButton.setText(Messages.getString("button.objects"));
		objectsButton.addActionListener(new NClosure2(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		actionPanel.add(objectsButton, gridBagConstraints);
		regExButton.setIcon(Icons.excludeIcon);
		regExButton.setMnemonic('g');
		regExButton.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.RegEx")
		);
		regExButton.setEnabled(false);
		regExButton.addActionListener(new NClosure3(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		actionPanel.add(regExButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		treePanel.add(actionPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.25;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		topPanel.add(treePanel, gridBagConstraints);
		splitPane.setTopComponent(topPanel);
		bottomPanel.setLayout(new GridBagLayout());
		selectedItemsLabel.setDisplayedMnemonic('s');
		selectedItemsLabel.setLabelFor(selectedList);
		selectedItemsLabel.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.SelectedItems")
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		bottomPanel.add(selectedItemsLabel, gridBagConstraints);
		listPanel.setLayout(new GridBagLayout());
		listScroll.setMinimumSize(new Dimension(250, 70));
		listScroll.setPreferredSize(new Dimension(250, 70));
		selectedList.addFocusListener(new NClosure4(this));
		selectedList.addListSelectionListener(new NClosure5(this));
		listScroll.setViewportView(selectedList);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		listPanel.add(listScroll, gridBagConstraints);
		listButtonPanel.setLayout(new GridBagLayout());
		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove"));
		// Remove and modify start disabled; updateButtons enables them once a list row is
		// selected.
		removeButton.setEnabled(false);
		removeButton.addActionListener(new NClosure6(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		listButtonPanel.add(removeButton, gridBagConstraints);
		modifyButton.setIcon(Icons.modifyIcon);
		modifyButton.setMnemonic('m');
		modifyButton.setText(Messages.getString("button.modify"));
		modifyButton.setEnabled(false);
		modifyButton.addActionListener(new NClosure7(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		listButtonPanel.add(modifyButton, gridBagConstraints);
		applicationsButton.setIcon(Icons.objectsIcon);
		applicationsButton.setMnemonic('m');
		applicationsButton.setText(Messages.getString("button.applications")
		);
		applicationsButton.addActionListener(new NClosure8(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		listButtonPanel.add(applicationsButton, gridBagConstraints);
		closeButton.setIcon(Icons.closeIcon);
		closeButton.setMnemonic('c');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new NClosure9(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		listButtonPanel.add(closeButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The filler in row 4 takes the spare height, so the remove, modify, applications and
		// close buttons stay packed at the top.
		listButtonPanel.add(fillerPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		listPanel.add(listButtonPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		bottomPanel.add(listPanel, gridBagConstraints);
		splitPane.setBottomComponent(bottomPanel);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.add(splitPane, gridBagConstraints);
	}

	/**
	 * Returns false only when the server root has no children, and setApiClient passes that to the
	 * owner. A thrown exception goes to ExceptionHandler, and the method then still returns true.
	 */
	private boolean loadTree() {

		try {
			// This first model, whose root is an empty node, is only handed to the ServerNode
			// constructor. It is replaced once the root proves to have children.
			treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

			rootNode = new ServerNode(treeModel, this.owner, this.api, this.settings);
			if (rootNode.getChildCount() == 0) {
				return false;
			}
			treeModel = new DefaultTreeModel(rootNode);

			itemTree.setModel(treeModel);

			int typeId = settings.backupSet.typeId;

			// Row 0 is the root, so selecting row 1 picks its first visible child. With only one
			// row, nothing is selected.
			if (itemTree.getRowCount() > 1) {
				itemTree.setSelectionRow(1);
				SwingUtilities.invokeLater(new NClosure(this));
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return true;
	}

	/**
	 * Strips the server part from a path. For a path starting with two backslashes, the loop
	 * counts backslashes and keeps everything from the fourth one on. Trace of \\srv\share\dir\f:
	 * the fourth backslash is read at index 11, leaving start at 12, so substring(11) returns
	 * \dir\f. For set types -1 and -2, the text before the first backslash (character code 92) is
	 * dropped, so LIB\dir\*.* becomes \dir\*.*. Other types keep the path as given.
	 */
	private String normalizePath(String path, boolean startAt500) {

		// UNC path: keep everything from the fourth backslash on
		if (path.indexOf("\\\\") == 0) {
			int slashCount = 0;
			int start = 0;
			while (slashCount < 4) {
				if (path.charAt(start++) == '\\') {
					slashCount++;
				}
			}
			return path.substring(start - 1);
		}

		if (settings.backupSet.typeId == -1 || settings.backupSet.typeId == -2) {
			return path.substring(path.indexOf(92));
		} else {
			return path;
		}
	}

	/**
	 * Turns the selected tree node into a candidate BackupItem. It returns null when nothing is
	 * selected or the node is neither a LibraryNode nor an ObjectFolderNode. Both node kinds yield
	 * kind 16, the current user as owner, and the checkbox state as the individual flag.
	 */
	final BackupItem getSelectedItem() {
		Object o = itemTree.getLastSelectedPathComponent();

		if (o == null) {
			return null;
		}

		if (o instanceof LibraryNode) {
			LibraryNode ln = (LibraryNode) o;
			// Library paths take the filter text exactly as typed, with no default and no
			// normalizing: relativePath \LIB\ with filter *.* gives \LIB\*.*.
			String path = ln.relativePath + filterField.getText();
			BackupItem item = new BackupItem();

			item.path = path;
			item.individual = individualCheckBox.isSelected();
			item.kind = 16;
			item.ownerId = UserSession.userId;
			item.library = ln.libraryName;
			return item;
		} else if (o instanceof ObjectFolderNode) {
			String path;
			ObjectFolderNode ofn = (ObjectFolderNode) o;
			String folderName = ofn.folderName;

			// A blank or all-space filter falls back to *.*, so folder \dir\ with filter "  "
			// gives \dir\*.* before normalizePath. A non-blank filter is appended untrimmed.
			if (filterField.getText().trim().length() == 0) {
				path = folderName + "*.*";
			} else {
				path = folderName + filterField.getText();
			}
			BackupItem item = new BackupItem();
			item.path = normalizePath(path, false);
			item.individual = individualCheckBox.isSelected();
			item.kind = 16;
			// A folder's item takes the folder's libraryPath as its library, while a library's
			// item takes its libraryName.
			item.library = ofn.libraryPath;
			item.ownerId = UserSession.userId;
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Keeps the list buttons in step with the list selection. Modify only applies to action 4 items,
	 * the kind the regular expression handlers create.
	 */
	final void updateButtons() {
		int x = selectedList.getSelectedIndex();

		if (x >= 0) {
			removeButton.setEnabled(true);
			int type = itemListModel.getItem(x).action;
			modifyButton.setEnabled(type == 4);
			individualCheckBox.setSelected(itemListModel.getItem(x).individual);
		} else {
			removeButton.setEnabled(false);
			modifyButton.setEnabled(false);
		}
	}

	/**
	 * Recomputes the enabled state of the tree-side controls from the current candidate, with the
	 * glass pane shown while it runs. Add follows isAllowed and exclude follows canAdd; both are
	 * given the candidate even when it is null.
	 */
	final void refreshState() {
		owner.getGlassPane().setVisible(true);
		BackupItem item = getSelectedItem();

		if (itemListModel.isAllowed(item)) {
			addButton.setEnabled(true);
		} else {
			addButton.setEnabled(false);
		}
		excludeButton.setEnabled(itemListModel.canAdd(item));
		// getSelectedItem only ever returns kind 16 items, so b is true exactly when a candidate
		// exists.
		boolean b = (item != null) && (item.kind == 16);
		objectsButton.setEnabled(b);
		regExButton.setEnabled(b);

		b = b && (item.library != "SystemInfo");
		individualCheckBox.setEnabled(b);
		// Whenever the checkbox is disabled it is also cleared, so the next candidate is not
		// marked individual until the box is enabled and ticked again.
		if (!b) {
			individualCheckBox.setSelected(false);
		}
		filterField.setEnabled(b);
		filterLabel.setEnabled(b);

		owner.getGlassPane().setVisible(false);
	}

	@Override
	public final String getTitle() {
		return HelpTopics.selectItemsForBackupSet;
	}

	@Override
	public final boolean canGoNext() {

		// An empty list keeps the wizard on this page. Otherwise the list becomes the context's
		// items, and the set status is reset to 0 before moving on.
		if (itemListModel.getSize() == 0) {
			return false;
		}

		settings.items = itemListModel.getItems();
		settings.backupSet.status = 0;
		return true;
	}

	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	public final boolean applyPage() {

		return true;
	}

	@Override
	public final boolean canEnter() {

		// Runs once, on first entry after layout, so all eight buttons get one common size.
		if (buttonsInitialized) {
			GuiUtils.equalizeButtonSizes(new JButton[]{addButton,
					excludeButton,
					regExButton,
					objectsButton,
					removeButton,
					closeButton,
					applicationsButton,
					modifyButton});
			buttonsInitialized = false;
		}
		int typeId = settings.backupSet.typeId;

		return true;
	}

	@Override
	public final String getPageDescription() {
		return Messages.getString("dialogs.newset.SleeperSelectItems.SelectItems");
	}

	@Override
	final public JComponent getPanel() {
		return this;
	}

	@Override
	final public void execute() {
		// Runs any dialogs still held in windowStack.
		windowStack.runPending();
	}

	@Override
	final public void initialize(WizardContext wizardContext,
			ExtendedRecord2 params) {

		// Must run before setApiClient, since loadTree and ServerNode read settings. The context's
		// items are added in order and sorted once, so the list is sorted when first shown.
		this.settings = wizardContext;

		for (int i = 0; i < settings.items.size(); i++) {
			BackupItem item = (BackupItem) settings.items.get(i);

			itemListModel.addItem(item);
		}
		itemListModel.sortItems();
	}

	@Override
	public final void setDialog(WizardDialog wizardDialog) {
	}

	@Override
	public final void setApiClient(ApiManager t) {

		this.api = t;

		// The tree loads as soon as the client arrives. Its result goes to owner.setConfirmed:
		// false when the server root has no children.
		owner.setConfirmed(loadTree());
	}

	// < BEGIN EVENT HANDLERS (called from the listener classes)

	static void access$100(SleeperSelectItemsPanel panel, FocusEvent event) {
	}

	static void access$200(SleeperSelectItemsPanel panel, TreeExpansionEvent event) {
		// Hides the glass pane; access$400 below shows it. Both take a TreeExpansionEvent.
		panel.owner.getGlassPane().setVisible(false);
	}

	static void access$300(SleeperSelectItemsPanel panel, TreeSelectionEvent event) {
		// Tree selection here, and caret and action events in access$500 and access$600, all end
		// in refreshState. This keeps the buttons in step with every input that getSelectedItem
		// reads.
		panel.refreshState();
	}

	static void access$400(SleeperSelectItemsPanel panel, TreeExpansionEvent event) {
		panel.owner.getGlassPane().setVisible(true);
	}

	static void access$500(SleeperSelectItemsPanel panel, CaretEvent event) {
		panel.refreshState();
	}

	static void access$600(SleeperSelectItemsPanel panel, ActionEvent event) {
		panel.refreshState();
	}

	// add button
	static void access$700(SleeperSelectItemsPanel panel, ActionEvent event) {
		// The tree selection rows are captured before any work, so they can be handed to the task
		// queued in finally.
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.waitCursor.enter();
			BackupItem newItem = panel.getSelectedItem();
			if (newItem == null) {
				panel.waitCursor.exit();
				return;
			}
			// A path longer than UserSession.getMaxPathLength is reported and not added; finally
			// still releases the guard.
			if (newItem.path.length() > UserSession.getMaxPathLength()) {
				Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.TooLong2"));
				return;
			}
			// Only an allowed candidate is added, with filter value 0, and the list is resorted
			// after each add. A refused candidate changes nothing in the list, but changed is
			// still set.
			if (panel.itemListModel.isAllowed(newItem)) {
				newItem.filterValue = 0L;
				panel.itemListModel.addItem(newItem);
				panel.itemListModel.sortItems();
			}
			panel.refreshState();
			panel.changed = true;
		} catch (ReentryException ex) {
			return;
		} finally {
			// Runs on every exit path, including the early returns and a ReentryException.
			panel.waitCursor.exit();
			SwingUtilities.invokeLater(new NClosure15(panel, selectionRows));
		}
	}

	// exclude button
	static void access$800(SleeperSelectItemsPanel panel, ActionEvent event) {
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.waitCursor.enter();
			BackupItem newItem = panel.getSelectedItem();
			if (newItem == null) {
				panel.waitCursor.exit();
				return;
			}
			// Action 3 marks an exclude. It is added only when the model accepts it, which is
			// checked with canAdd rather than isAllowed.
			newItem.action = 3;
			newItem.ownerId = 0;
			newItem.filterValue = 0L;
			// Unlike the add handler, an accepted exclude is appended without resorting the list.
			if (panel.itemListModel.canAdd(newItem)) {
				panel.itemListModel.addItem(newItem);
			}
			panel.refreshState();
			panel.changed = true;
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.waitCursor.exit();
			SwingUtilities.invokeLater(new NClosure14(panel, selectionRows));
		}
	}

	// objects button
	static void access$900(SleeperSelectItemsPanel panel, ActionEvent event) {
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.waitCursor.enter();
			BackupItem item = panel.getSelectedItem();
			if (item.kind != 16) {
				panel.waitCursor.exit();
				return;
			}
			// The picker receives the list model, the settings and the combined library and path.
			// For example, library LIB and path \dir\*.* give LIB\dir\*.*.
			ItemPickerDialog2 dlg = new ItemPickerDialog2(panel.owner, true, panel.api, item.library + item.path,
					panel.itemListModel, panel.settings);
			dlg.setTitle(Messages.format("dialogs.newset.Panels.SelectAS400Items.ObjInDir",
					item.library + item.path));
			dlg.setLocation(GuiUtils.getCenteredLocation(panel.owner, dlg));
			// The picker stays in windowStack only while it is shown.
			panel.windowStack.enqueue(dlg);
			dlg.show();
			panel.windowStack.cancel(dlg);
			// Only a result of 1 adds objects. The isAddRequested value chooses the exclude branch
			// below.
			if (dlg.getResult() == 1) {
				boolean exclude = dlg.isAddRequested();
				TimedValue[] objects = dlg.getSelectedItems();
				for (int i = 0; i < objects.length; i++) {
					BackupItem objectItem = new BackupItem();
					objectItem.kind = 16;
					// Each object path is the candidate's folder part, up to and including the
					// last backslash (code 92), plus the object title. Path \dir\*.* with title
					// a.dat gives \dir\a.dat, which then goes through normalizePath.
					objectItem.path = panel.normalizePath(
							item.path.substring(0, item.path.lastIndexOf(92) + 1) + objects[i].title, false);
					if (objectItem.path.length() > UserSession.getMaxPathLength()) {
						Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.TooLong1"));
						return;
					}
					objectItem.library = item.library;
					objectItem.ownerId = UserSession.userId;
					boolean accepted;
					// Excluded objects are added as individual action 3 items checked with canAdd;
					// included objects are added as non-individual items checked with isAllowed.
					if (exclude) {
						objectItem.action = 3;
						objectItem.individual = true;
						accepted = panel.itemListModel.canAdd(objectItem);
					} else {
						objectItem.individual = false;
						accepted = panel.itemListModel.isAllowed(objectItem);
					}
					// A refused object beeps, shows a message naming the model's conflictName, and
					// ends the loop. Objects already added in this pass stay in the list,
					// unsorted.
					if (!accepted) {
						String key = exclude ? "dialogs.newset.SelectDirFiles.CurrSelNoParent"
								: "dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded";
						Toolkit.getDefaultToolkit().beep();
						Dialogs.showMessage(panel.owner, Messages.format(key, panel.itemListModel.conflictName), 2);
						return;
					}
					objectItem.filterValue = 0L;
					panel.itemListModel.addItem(objectItem);
					panel.changed = true;
				}
				// After a complete pass, the list is sorted once.
				panel.itemListModel.sortItems();
				panel.changed = true;
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.waitCursor.exit();
			SwingUtilities.invokeLater(new NClosure13(panel, selectionRows));
		}
	}

	// regular expression button
	static void access$1000(SleeperSelectItemsPanel panel, ActionEvent event) {
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.waitCursor.enter();
			// The glass pane is shown only around building the candidate, not while the dialog is
			// open.
			panel.owner.getGlassPane().setVisible(true);
			BackupItem item = panel.getSelectedItem();
			panel.owner.getGlassPane().setVisible(false);
			// A candidate with a null library also ends here; finally still releases the guard.
			if (item == null || item.library == null) {
				return;
			}
			String path = item.path;
			// drop the filter text after the last backslash
			if (path.lastIndexOf('\\') >= 0) {
				path = path.substring(0, path.lastIndexOf('\\') + 1);
			}
			StringBuffer buffer = new StringBuffer();
			// Each character in this set gets a leading backslash, so the folder is matched
			// literally: \my.dir\ becomes \\my\.dir\\.
			String specialChars = ".|*?+(){}[]^$\\";
			for (int i = 0; i < path.length(); i++) {
				char c = path.charAt(i);
				if (specialChars.indexOf(c) >= 0) {
					buffer.append("\\");
					buffer.append(c);
				} else {
					buffer.append(c);
				}
			}
			// The dialog receives the escaped folder, the raw folder, and the pattern [^\\]*$,
			// which matches the run of non-backslash characters up to the end.
			RegExEditDialog dlg = new RegExEditDialog(panel.owner, panel.api, buffer.toString(), "[^\\\\]*$", path,
					"somedata.dat");
			dlg.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.library));
			dlg.setLocation(GuiUtils.getCenteredLocation(panel.owner, dlg));
			panel.windowStack.enqueue(dlg);
			dlg.setVisible(true);
			panel.windowStack.cancel(dlg);
			// On confirmation the selected item is turned into an action 4 item holding the pattern
			// and the filter value of the dialog.
			if (dlg.getResult() != 0) {
				item.path = dlg.regexField.getText();
				item.action = 4;
				item.ownerId = 0;
				item.filterValue = dlg.getFlags();
				// A pattern is a duplicate only when path, action, kind, library and filter value
				// all match an existing entry; a duplicate is reported and not added.
				for (int i = 0; i < panel.itemListModel.getSize(); i++) {
					BackupItem existing = panel.itemListModel.getItem(i);
					if (existing.path.equals(item.path) && existing.action == item.action && item.kind == existing.kind
							&& item.library.equals(existing.library) && item.filterValue == existing.filterValue) {
						Dialogs.showMessage(panel,
								Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
						return;
					}
				}
				// A new pattern is appended without resorting the list.
				panel.itemListModel.addItem(item);
				panel.changed = true;
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.waitCursor.exit();
			SwingUtilities.invokeLater(new NClosure11(panel, selectionRows));
		}
	}

	static void access$1100(SleeperSelectItemsPanel panel, FocusEvent event) {
	}

	static void access$1200(SleeperSelectItemsPanel panel, ListSelectionEvent event) {
		panel.updateButtons();
	}

	// remove button: excludes are removed before the other items
	static void access$1300(SleeperSelectItemsPanel panel, ActionEvent event) {
		// Items are looked up by index before any removal, because each removal shifts the indices
		// of later rows. Exclude items (action 3) are removed first, then all the others.
		try {
			panel.waitCursor.enter();
			int[] selectedIndices = panel.selectedList.getSelectedIndices();
			ArrayList<BackupItem> includes = new ArrayList<>();
			ArrayList<BackupItem> excludes = new ArrayList<>();
			for (int i = 0; i < selectedIndices.length; i++) {
				BackupItem item = panel.itemListModel.getItem(selectedIndices[i]);
				if (item.action == 3) {
					excludes.add(item);
				} else {
					includes.add(item);
				}
			}
			for (int i = 0; i < excludes.size(); i++) {
				panel.itemListModel.removeItem(excludes.get(i));
			}
			for (int i = 0; i < includes.size(); i++) {
				panel.itemListModel.removeItem(includes.get(i));
			}
			// The list buttons and the tree-side buttons are both recomputed against the shortened
			// list.
			panel.updateButtons();
			panel.refreshState();
			panel.changed = true;
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.waitCursor.exit();
		}
	}

	// modify button
	static void access$1400(SleeperSelectItemsPanel panel, ActionEvent event) {
		// Edits the pattern of the selected row in place, and does nothing when no row is
		// selected. Unlike the other handlers, it takes no reentry guard and queues its dialog on
		// owner.pendingActions rather than windowStack.
		int x = panel.selectedList.getSelectedIndex();
		if (x >= 0) {
			panel.owner.getGlassPane().setVisible(true);
			try {
				BackupItem item = panel.itemListModel.getItem(x);
				RegExEditDialog dlg = new RegExEditDialog(panel.owner, panel.api, "", "[^\\\\]*$", "", "somedata.dat");
				dlg.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.library));
				dlg.setLocation(GuiUtils.getCenteredLocation(panel.owner, dlg));
				// The dialog is created with empty text and then loaded with the row's filter
				// value and pattern.
				dlg.setFlags(item.filterValue, item.path);
				panel.owner.pendingActions.enqueue(dlg);
				dlg.setVisible(true);
				panel.owner.pendingActions.cancel(dlg);
				if (dlg.getResult() != 0) {
					String text = dlg.regexField.getText();
					long filterValue = dlg.getFlags();
					// The duplicate check skips row x itself, so confirming an unchanged pattern
					// is accepted. Kind, action and library come from the row; path and filter
					// value come from the dialog.
					for (int i = 0; i < panel.itemListModel.getSize(); i++) {
						if (i == x) {
							continue;
						}
						BackupItem existing = panel.itemListModel.getItem(i);
						if (existing.path.equals(text) && existing.action == item.action
								&& item.kind == existing.kind && item.library.equals(existing.library)
								&& filterValue == existing.filterValue) {
							Dialogs.showMessage(panel,
									Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
							return;
						}
					}
					item.path = text;
					item.filterValue = filterValue;
					// The row is changed in place, so only that row is reported to the list, and
					// the order is not resorted.
					panel.itemListModel.notifyChanged(x, x);
					panel.changed = true;
				}
				// The return inside try still runs finally, so the glass pane is hidden on every
				// path.
				return;
			} finally {
				panel.owner.getGlassPane().setVisible(false);
			}
		}
	}

	// applications button
	static void access$1500(SleeperSelectItemsPanel panel, ActionEvent event) {
		// Loads the server's application entries and adds an empty-named entry for each Libraries
		// folder not yet named in one. It then lets the user edit the entries, saves the named
		// ones, and rebuilds the Applications branch of the tree.
		try {
			panel.waitCursor.enter();
			ApplicationsRequest request = new ApplicationsRequest();
			try {
				request.server = panel.settings.backupSet.serverPath;
				// Leading backslashes are dropped, so \\SRV becomes SRV.
				while (request.server.charAt(0) == '\\') {
					request.server = request.server.substring(1);
				}
				panel.api.execute(request, ApplicationsRequest.LOAD);
				Dialogs.showError(panel.owner, request);
			} catch (Exception ex) {
				// A failed load goes to ExceptionHandler, and the handler carries on with whatever
				// responseItems holds.
				ExceptionHandler.handle(ex);
			}
			// add every library that has no application yet
			for (int i = panel.rootNode.getChildCount() - 1; i >= 0; i--) {
				TreeNode child = panel.rootNode.getChildAt(i);
				if (child != null && child instanceof LibraryNode
						&& ((LibraryNode) child).getText().compareToIgnoreCase("Libraries") == 0) {
					LibraryNode librariesNode = (LibraryNode) child;
					for (int j = librariesNode.getChildCount() - 1; j >= 0; j--) {
						TreeNode libraryChild = librariesNode.getChildAt(j);
						if (libraryChild != null && libraryChild instanceof ObjectFolderNode) {
							ObjectFolderNode folder = (ObjectFolderNode) libraryChild;
							boolean found = false;
							for (int k = request.responseItems.size() - 1; k >= 0; k--) {
								ApplicationEntry entry = (ApplicationEntry) request.responseItems.get(k);
								if (entry.library != null && entry.library.compareToIgnoreCase(folder.getText()) == 0) {
									found = true;
									break;
								}
							}
							if (!found) {
								ApplicationEntry entry = new ApplicationEntry();
								entry.server = request.server;
								entry.name = "";
								entry.library = folder.getText();
								request.responseItems.add(entry);
							}
						}
					}
				}
			}
			ModifyAppDialog dlg = new ModifyAppDialog(panel.owner, true, request.responseItems);
			dlg.setLocation(GuiUtils.getCenteredLocation(panel.owner, dlg));
			panel.windowStack.enqueue(dlg);
			dlg.show();
			panel.windowStack.cancel(dlg);
			// Only a result of 1 saves. Entries still without a name, including the placeholders
			// added above, are dropped. The loop walks backwards so removals do not disturb the
			// indices still to visit.
			if (dlg.getResult() == 1) {
				for (int i = request.responseItems.size() - 1; i >= 0; i--) {
					ApplicationEntry entry = (ApplicationEntry) request.responseItems.get(i);
					if (entry.name == null || entry.name.length() == 0) {
						request.responseItems.remove(entry);
					}
				}
				try {
					// The filtered list is sent as the request items; both fields now refer to the
					// same list object.
					request.requestItems = request.responseItems;
					panel.api.execute(request, ApplicationsRequest.SAVE);
					Dialogs.showError(panel.owner, request);
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
				}
				// The existing Applications node is detached and then requested again. Each entry
				// gets a child under it, and an entry with a library also gets an ObjectFolderNode
				// whose path is the application node's relativePath plus the library and a
				// backslash.
				panel.rootNode.getOrAddLibraryNode("Applications", "").removeFromParent();
				LibraryNode applicationsNode = panel.rootNode.getOrAddLibraryNode("Applications", "");
				for (int i = 0; i < request.responseItems.size(); i++) {
					ApplicationEntry entry = (ApplicationEntry) request.responseItems.get(i);
					LibraryNode appNode = panel.rootNode.getOrAddChildNode(entry.name, applicationsNode);
					if (entry.library != null && entry.library.trim().length() != 0) {
						ObjectFolderNode folder = new ObjectFolderNode(panel.treeModel, entry.library, panel.api,
								panel.settings, appNode.relativePath + entry.library + "\\");
						appNode.insert(folder, appNode.getChildCount());
						folder.libraryPath = appNode.libraryName;
						folder.setParent(appNode);
					}
				}
				// Children are sorted and the model reloaded, so the tree shows the rebuilt
				// branch.
				ServerNode.sortChildren(panel.rootNode);
				panel.treeModel.reload();
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.waitCursor.exit();
			SwingUtilities.invokeLater(new NClosure10(panel));
		}
	}

	// close button
	static void access$1600(SleeperSelectItemsPanel panel, ActionEvent event) {
		try {
			panel.waitCursor.enter();
			// Only an edited list reinitializes the owner and is copied into the context; the
			// owner is hidden either way.
			if (panel.changed) {
				panel.owner.initialize();
				panel.settings.items = panel.itemListModel.getItems();
			}
			panel.owner.setVisible(false);
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.waitCursor.exit();
		}
	}
	// END EVENT HANDLERS >

}
