/*
 * Implements a wizard page where the user builds the list of server items to back up, by picking
 * from a tree of the server's libraries and folders. The tree is built by ServerNode in loadItems,
 * and canEnter rebuilds it only when the backup set's source fields differ from the copies cached
 * at the last load. In edit mode, canEnter also trims the tree's top level to the components
 * recorded in the wizard's component list. The static button handlers turn the selected node into
 * a BackupItem through getSelectedItem, check it against the list model, add it, and call
 * markChanged so the dialog's Next button follows the list. canGoNext then copies the list into
 * the wizard state, and busyCursor keeps one guarded handler from starting while another holds it.
 */
package app.user.dialogs.newset.panels;

import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.as400.LibraryNode;
import ds.user.tree.as400.ObjectFolderNode;
import ds.user.tree.as400.ServerNode;
import ds.user.tree.shares.NdsDirectoryNode;
import ds.user.tree.shares.NdsRootNode;
import ds.user.tree.shares.RegistryNode;
import ds.user.tree.shares.ServicesDatabaseNode;
import ds.user.tree.shares.SystemStateNode;
import ds.user.userutil.UserUtil;
import app.user.UserSession;
import app.userapi.ApplicationEntry;
import app.userapi.ApplicationsRequest;
import app.userapi.ComponentRecord;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;

import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.windows.PendingActionQueue;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dimension;
import java.awt.Graphics2D;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public final class SelectAS400ItemsPanel
extends JPanel
implements WizardStep, WizardPage {

	/**
	 * Entered at the start of every handler except the modify handler. A ReentryException from
	 * enter is caught and ignored, and exit always runs in the finally block, including after a
	 * rejected enter.
	 */
	ReentryGuard busyCursor = new ReentryGuard();
	WizardContext wizardState;
	/**
	 * The object-picker and applications dialogs are enqueued here while shown and cancelled once
	 * they close, so execute() reaches a dialog only while it is open.
	 */
	PendingActionQueue dialogRegistry = new PendingActionQueue();
	/**
	 * Model behind selectedList that holds the chosen BackupItems; isAllowed and canAdd on it
	 * decide whether an inclusion or an exclusion may be added.
	 */
	SelectionListModel itemListModel = new SelectionListModel(this);
	ApiManager apiClient;
	/**
	 * Set true by the add, object, remove and modify handlers and reset on each canEnter;
	 * canGoNext reads it to decide whether to zero item flags.
	 */
	boolean itemsChanged = false;
	WizardDialog parentDialog;
	DefaultTreeModel treeModel;
	/**
	 * Copies of the backup set's library, folder, source type, host, user and flags, refreshed by
	 * loadItems after a successful load; canEnter reloads the tree whenever any one differs from
	 * the backup set's current value.
	 */
	private String sourceLibrary = "";
	private String sourceFolder = "";
	private String sourceType = "";
	private String sourceHost = "";
	private String sourceUser = "";
	private int sourceFlags = -314159265;
	private int savedFlags;
	private boolean unused = false;
	/**
	 * Snapshot of wizardState.list taken on each edit-mode canEnter; it drives the pruning of
	 * top-level tree nodes, and canGoNext writes it back into wizardState.list.
	 */
	private ArrayList originalItems = new ArrayList();
	/**
	 * Server node that roots the tree model; assigned in loadItems even when it turns out to have
	 * no children.
	 */
	ServerNode rootNode;
	private boolean firstShow = true;
	/**
	 * When true, items already in the wizard state are shown and kept, and the wizard's filter
	 * counters are left alone; when false they are cleared.
	 */
	public boolean editMode = false;
	/**
	 * Top-level children captured after a reload, so that an edit-mode visit can put back nodes
	 * that an earlier visit pruned.
	 */
	private ArrayList savedChildren = null;

	private FlatButton addButton;
	private FlatButton excludeButton;
	private FlatButton objectsButton;
	private FlatButton regExButton;
	private FlatButton removeButton;
	private FlatButton applicationsButton;
	private FlatButton modifyButton;
	private JCheckBox individualCheckBox;
	private JLabel itemListLabel;
	private JLabel selectedItemsLabel;
	private JLabel filterLabel;
	private JPanel leftPanel;
	private JPanel rightListPanel;
	private JPanel filterPanel;
	private JPanel filterSpacer;
	private JPanel leftContainer;
	private JPanel rightButtonPanel;
	private JPanel buttonFiller;
	private JPanel rightContainer;
	private JScrollPane selectedScroll;
	private JSplitPane splitPane;
	JList selectedList;
	private JScrollPane treeScroll;
	private ShadedTextField filterField;
	JTree itemTree;

	@Override
	public final String getTitle() {
		return HelpTopics.selectDirectoriesFilesForBackup;
	}

	/**
	 * Default constructor 
	 */
	public SelectAS400ItemsPanel() {
		// Builds a vertical split: the top holds the item tree beside a column of Add, Exclude,
		// RegEx and Objects buttons plus the filter field and check box, and the bottom holds the
		// selected list beside Remove, Modify and Applications.
		splitPane = new JSplitPane();
		leftContainer = new JPanel();
		itemListLabel = new JLabel();

		leftPanel = new JPanel();
		treeScroll = new JScrollPane();
		itemTree = new JTree();
		filterPanel = new JPanel();
		filterLabel = new JLabel();
		filterField = new ShadedTextField();
		individualCheckBox = new JCheckBox();
		filterSpacer = new JPanel();
		addButton = new FlatButton();
		excludeButton = new FlatButton();
		objectsButton = new FlatButton();
		regExButton = new FlatButton();
		rightContainer = new JPanel();
		selectedItemsLabel = new JLabel();
		rightListPanel = new JPanel();
		selectedScroll = new JScrollPane();
		selectedList = new JList();
		rightButtonPanel = new JPanel();
		removeButton = new FlatButton();
		modifyButton = new FlatButton();
		applicationsButton = new FlatButton();
		buttonFiller = new JPanel();
		GridBagConstraints gridBagConstraints;
		GridBagConstraints gridBagConstraints4;
		GridBagConstraints gridBagConstraints5;
		GridBagConstraints gridBagConstraints6;
		GridBagConstraints gridBagConstraints7;
		GridBagConstraints gridBagConstraints8;
		GridBagConstraints gridBagConstraints9;
		GridBagConstraints gridBagConstraints10;
		GridBagConstraints gridBagConstraints12;
		GridBagConstraints gridBagConstraints13;
		GridBagConstraints gridBagConstraints14;
		GridBagConstraints gridBagConstraints19;
		GridBagConstraints gridBagConstraints20;
		GridBagConstraints gridBagConstraints24;
		GridBagConstraints gridBagConstraints25;
		this.setLayout(new GridBagLayout());
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A weight of 0.7 gives the tree half 70% of any extra height; for example, 100 extra
		// pixels split as 70 to the top and 30 to the bottom.
		splitPane.setResizeWeight(0.7);
		leftContainer.setLayout(new GridBagLayout());
		itemListLabel.setDisplayedMnemonic('s');
		itemListLabel.setLabelFor(itemTree);
		itemListLabel.setText(Messages.getString("dialogs.newset.panels.SelectAS400Items.ItemList"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		leftContainer.add(itemListLabel, gridBagConstraints);
		leftPanel.setLayout(new GridBagLayout());
		treeScroll.setMinimumSize(new Dimension(250, 150));
		treeScroll.setPreferredSize(new Dimension(250, 150));
		itemTree.addFocusListener(new PClosure12(this));
		itemTree.addTreeSelectionListener(new PClosure14(this));
		treeScroll.setViewportView(itemTree);
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		leftPanel.add(treeScroll, gridBagConstraints5);
		filterPanel.setLayout(new GridBagLayout());
		filterLabel.setDisplayedMnemonic('i');
		filterLabel.setLabelFor(filterField);
		filterLabel.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.Filter"));
		gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 5;
		gridBagConstraints8.insets = new Insets(4, 3, 4, 3);
		filterPanel.add(filterLabel, gridBagConstraints8);
		// The filter starts as "*.*". getSelectedItem appends this text to the selected node's
		// path, so each caret change must refresh the tree buttons.
		filterField.setText("*.*");
		filterField.setMinimumSize(new Dimension(50, 20));
		filterField.setPreferredSize(new Dimension(50, 20));
		filterField.addCaretListener(new PClosure15(this));
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 5;
		gridBagConstraints9.insets = new Insets(4, 3, 4, 0);
		filterPanel.add(filterField, gridBagConstraints9);
		individualCheckBox.setMnemonic('i');
		individualCheckBox.setSelected(true);
		individualCheckBox.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.IndividualObj"));
		individualCheckBox.addActionListener(new PClosure16(this));
		gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 6;
		gridBagConstraints7.gridwidth = 2;
		gridBagConstraints7.insets = new Insets(4, 0, 0, 0);
		filterPanel.add(individualCheckBox, gridBagConstraints7);
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 3;
		gridBagConstraints12.gridwidth = 2;
		gridBagConstraints12.weighty = 1.0;
		filterPanel.add(filterSpacer, gridBagConstraints12);
		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		// Add, Exclude and RegEx stay disabled until updateTreeButtons finds a usable tree
		// selection.
		addButton.setEnabled(false);
		addButton.addActionListener(new PClosure17(this));
		gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(addButton, gridBagConstraints4);
		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setMnemonic('e');
		excludeButton.setText(Messages.getString("button.exclude"));
		excludeButton.setEnabled(false);
		excludeButton.addActionListener(new PClosure18(this));
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(excludeButton, gridBagConstraints5);
		objectsButton.setIcon(Icons.objectsIcon);
		objectsButton.setMnemonic('f');
		objectsButton.setText(Messages.getString("button.objects"));
		objectsButton.addActionListener(new PClosure19(this));
		gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 4;
		gridBagConstraints6.gridwidth = 2;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(objectsButton, gridBagConstraints6);
		regExButton.setIcon(Icons.excludeIcon);
		regExButton.setMnemonic('g');
		regExButton.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.RegEx"));
		regExButton.setEnabled(false);
		regExButton.addActionListener(new PClosure20(this));
		gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 2;
		gridBagConstraints14.gridwidth = 2;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(regExButton, gridBagConstraints14);
		gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.fill = GridBagConstraints.BOTH;
		gridBagConstraints24.weighty = 1.0;
		leftPanel.add(filterPanel, gridBagConstraints24);
		gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 0;
		gridBagConstraints20.gridy = 1;
		gridBagConstraints20.fill = GridBagConstraints.BOTH;
		gridBagConstraints20.weightx = 1.0;
		gridBagConstraints20.weighty = 1.0;
		gridBagConstraints20.insets = new Insets(5, 5, 5, 5);
		leftContainer.add(leftPanel, gridBagConstraints20);
		splitPane.setLeftComponent(leftContainer);
		rightContainer.setLayout(new GridBagLayout());
		selectedItemsLabel.setDisplayedMnemonic('m');
		selectedItemsLabel.setLabelFor(selectedList);
		selectedItemsLabel.setText(Messages.getString("dialogs.newset.panel.SleeperSelectItems.SelectedItems"));
		gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.gridx = 0;
		gridBagConstraints25.gridy = 2;
		gridBagConstraints25.anchor = GridBagConstraints.WEST;
		gridBagConstraints25.insets = new Insets(5, 5, 0, 5);
		rightContainer.add(selectedItemsLabel, gridBagConstraints25);
		rightListPanel.setLayout(new GridBagLayout());
		selectedScroll.setMinimumSize(new Dimension(250, 70));
		selectedScroll.setPreferredSize(new Dimension(250, 70));
		selectedList.addFocusListener(new PClosure2(this));
		selectedList.addListSelectionListener(new PClosure3(this));
		selectedScroll.setViewportView(selectedList);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		rightListPanel.add(selectedScroll, gridBagConstraints);
		rightButtonPanel.setLayout(new GridBagLayout());
		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.setEnabled(false);
		removeButton.addActionListener(new PClosure4(this));
		gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		rightButtonPanel.add(removeButton, gridBagConstraints4);
		modifyButton.setIcon(Icons.modifyIcon);
		modifyButton.setMnemonic('m');
		modifyButton.setText(Messages.getString("button.modify"));
		modifyButton.setEnabled(false);
		modifyButton.setFocusPainted(false);
		modifyButton.addActionListener(new PClosure5(this));
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		rightButtonPanel.add(modifyButton, gridBagConstraints5);
		applicationsButton.setIcon(Icons.objectsIcon);
		applicationsButton.setMnemonic('m');
		applicationsButton.setText(Messages.getString("button.applications"));
		applicationsButton.addActionListener(new PClosure6(this));
		gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		rightButtonPanel.add(applicationsButton, gridBagConstraints10);
		gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 3;
		gridBagConstraints13.weightx = 1.0;
		gridBagConstraints13.weighty = 1.0;
		rightButtonPanel.add(buttonFiller, gridBagConstraints13);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		rightListPanel.add(rightButtonPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		rightContainer.add(rightListPanel, gridBagConstraints);
		splitPane.setRightComponent(rightContainer);
		gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.fill = GridBagConstraints.BOTH;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 1.0;
		add(splitPane, gridBagConstraints19);
		// Single selection makes getLastSelectedPathComponent the one selected node, which
		// getSelectedItem relies on.
		itemTree.putClientProperty("JTree.lineStyle", "Angled");
		itemTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		itemTree.setCellRenderer(new TreeItemRenderer());
		itemTree.setShowsRootHandles(true);
		selectedList.setModel(itemListModel);
		selectedList.setCellRenderer(new ItemListRenderer());
		// Objects is disabled here after its setup above; only updateTreeButtons enables it, for a
		// folder or library selection.
		objectsButton.setEnabled(false);
		individualCheckBox.setSelected(true);
	}

	/**
	 * Builds a fresh server tree and returns false, leaving the previous tree shown, when the
	 * server node has no children or any exception is thrown. On success it clears the item list,
	 * installs the new model, caches the backup set's source fields and, outside edit mode, zeroes
	 * the filter flags, depth, limit and count.
	 */
	private boolean loadItems() {
		boolean result = true;

		try {
			// The server node is first built against a placeholder model with an empty root. Only
			// when it has children does it become the root of a new model, a few lines below.
			this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
			this.rootNode = new ServerNode(this.treeModel, this.parentDialog, this.apiClient, this.wizardState);

			if (this.rootNode.getChildCount() == 0) {
				result = false;
			} else {
				this.itemListModel.clear();
				this.treeModel = new DefaultTreeModel(this.rootNode);
				this.itemTree.setModel(this.treeModel);
				// These copies are what canEnter compares against; they are updated only on a
				// successful load, so a failed load is retried on the next entry.
				this.sourceLibrary = this.wizardState.backupSet.library;
				this.sourceFolder = this.wizardState.backupSet.folder;
				this.sourceHost = this.wizardState.backupSet.host;
				this.sourceType = this.wizardState.backupSet.sourceType;
				this.sourceFlags = this.wizardState.backupSet.flags;
				this.sourceUser = this.wizardState.backupSet.user;

				if (!editMode) {
					this.wizardState.backupSet.filterFlags = 0L;
					this.wizardState.backupSet.depth = 0;
					this.wizardState.backupSet.limit = 0;
					this.wizardState.backupSet.count = 0;
				}

				// With the root shown as row 0, a row count above 1 means at least one child is
				// visible, and row 1 selects the first child.
				if (this.itemTree.getRowCount() > 1) {
					this.itemTree.setSelectionRow(1);
					SwingUtilities.invokeLater(new PClosure(this));
				}
			}
		} catch (final Exception ex) {
			ExceptionHandler.handle(ex);
			result = false;
		}
		return result;
	}

	/**
	 * Cuts a UNC path down to the part after the host and share, or, when the
	 * backup set flags are -1, drops everything before the first backslash.
	 */
	private String normalizePath(final String value, final boolean allItems) {
		// The Java literal "\\\\" is two backslashes, so this branch handles UNC-style values. The
		// loop stops just after the fourth backslash, which ends the host and share. For
		// \\host\share\dir\f, pos ends one past the backslash after "share", and substring(pos -
		// 1) returns \dir\f. The value must hold at least four backslashes, or charAt runs past
		// the end and throws.
		if (value.indexOf("\\\\") == 0) {
			int backslashCount = 0;
			int pos = 0;

			while (backslashCount < 4) {
				if (value.charAt(pos++) == '\\') {
					backslashCount += 1;
				}
			}
			return value.substring(pos - 1);
		} else {
			if (this.wizardState.backupSet.flags == -1) {
				// Keeps the value from its first backslash on, so X\dir\f becomes \dir\f; a value
				// with no backslash makes indexOf return -1 and substring throw.
				return value.substring(value.indexOf('\\'));
			} else {
				return value;
			}
		}
	}

	/**
	 * Builds a new BackupItem from the selected tree node on every call. It returns null when
	 * nothing is selected or the node is neither a LibraryNode nor an ObjectFolderNode. Both
	 * branches set kind 16, take include from the check box and stamp the session id, so callers
	 * can treat kind 16 as "a node was selected".
	 */
	final BackupItem getSelectedItem() {
		String currentPath;
		final Object currentNode;

		if ((currentNode = this.itemTree.getLastSelectedPathComponent()) == null) {
			return null;
		} else if (currentNode instanceof LibraryNode) {
			final LibraryNode library = ((LibraryNode)currentNode);

			// For a library node the filter text is appended as typed, with no blank check and no
			// normalizePath, and componentName is the library name.
			currentPath = library.relativePath + this.filterField.getText();
			final BackupItem libraryItem = new BackupItem();
			libraryItem.path = currentPath;
			libraryItem.include = this.individualCheckBox.isSelected();
			libraryItem.kind = 16;
			libraryItem.serverKey = UserSession.getSessionId();
			libraryItem.componentName = library.libraryName;

			return libraryItem;
		} else if (currentNode instanceof ObjectFolderNode) {
			String path;

			final ObjectFolderNode objectFolder = (ObjectFolderNode)currentNode;
			final String folderPath = objectFolder.folderName;

			// A blank filter, such as "   ", falls back to "*.*", so the path is the folder name
			// followed by *.*.
			if (this.filterField.getText().trim().length() == 0) {
				path = folderPath + "*.*";
			} else {
				path = folderPath + this.filterField.getText();
			}
			final BackupItem fileItem = new BackupItem();
			fileItem.path = normalizePath(path, false);
			fileItem.include = this.individualCheckBox.isSelected();
			fileItem.kind = 16;
			// componentName comes from the folder node's libraryPath, which the applications
			// handler sets when it rebuilds nodes under the "Applications" branch.
			fileItem.componentName = objectFolder.libraryPath;
			fileItem.serverKey = UserSession.getSessionId();

			return fileItem;

		}
		return null;
	}

	/**
	 * Enables the dialog's Next button if any listed item has an action other than 3 or 4.
	 */
	public final void markChanged() {
		// The instanceof test also fails when parentDialog is still null, so the call does nothing
		// before setDialog. The loop stops at the first item whose action is neither 3 nor 4. For
		// example, a list of [action 3, action 4] leaves Next disabled, and adding an item of
		// action 0 enables it. An empty list disables it.
		if (this.parentDialog instanceof WizardDialog) {
			final WizardDialog dialog = this.parentDialog;
			boolean enableNext = false;

			for (int i = 0; i < this.itemListModel.getSize(); i++) {
				final BackupItem item = this.itemListModel.getItem(i);

				if (item.action == 3 || item.action == 4) {
					continue;
				} else {
					enableNext = true;
					break;
				}
			}
			dialog.setNextEnabledDelayed(enableNext);
		}
	}

	/**
	 * getSelectedIndex gives the lowest selected row, or -1 when none. Remove is enabled for any
	 * selection, Modify only for a regular-expression entry (action 4), and the check box copies
	 * that row's include flag.
	 */
	final void updateListButtons() {
		int index;

		if ((index = this.selectedList.getSelectedIndex()) >= 0) {
			this.removeButton.setEnabled(true);
			final int action = this.itemListModel.getItem(index).action;
			this.modifyButton.setEnabled(action == 4);
			this.individualCheckBox.setSelected(this.itemListModel.getItem(index).include);
		} else {
			this.removeButton.setEnabled(false);
			this.modifyButton.setEnabled(false);
		}
	}

	/**
	 * The glass pane is shown while getSelectedItem runs and hidden once the buttons are set. Add
	 * follows isAllowed and Exclude follows canAdd for the same item. Objects and RegEx follow
	 * kind 16, which any non-null item has. The check box and filter are enabled only for kind-16
	 * items whose componentName is none of the three names below, and the check box is cleared
	 * whenever it is disabled.
	 */
	final void updateTreeButtons() {
		this.parentDialog.getGlassPane().setVisible(true);
		final BackupItem selectedItem = getSelectedItem();

		if (this.itemListModel.isAllowed(selectedItem)) {
			this.addButton.setEnabled(true);
		} else {
			this.addButton.setEnabled(false);
		}
		this.excludeButton.setEnabled(this.itemListModel.canAdd(selectedItem));
		final boolean listFolder = selectedItem != null && selectedItem.kind == 16;

		this.objectsButton.setEnabled(listFolder);
		this.regExButton.setEnabled(listFolder);
		final boolean isSelectedObjects = listFolder && !selectedItem.componentName.equalsIgnoreCase("SystemInfo") && !selectedItem.componentName.equalsIgnoreCase("IBM System Libraries") && !selectedItem.componentName.equalsIgnoreCase("IBM User Libraries");
		this.individualCheckBox.setEnabled(isSelectedObjects);

		if (!isSelectedObjects) {
			this.individualCheckBox.setSelected(false);
		}
		this.filterField.setEnabled(isSelectedObjects);
		this.filterLabel.setEnabled(isSelectedObjects);
		this.parentDialog.getGlassPane().setVisible(false);
	}

	/**
	 * Stores the selected items in the wizard state.
	 * 
	 * @return false if no item is selected, true otherwise 
	 */
	@Override
	public final boolean canGoNext() {

		// An empty list blocks the step with a message, and the backup set is left untouched.
		if (this.itemListModel.getSize() == 0) {
			Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.newset.SleeperSelectItems.PleaseSelect"));
			return false;
		} else {
			this.wizardState.items = this.itemListModel.getItems();

			// After any add, remove or edit, the flags of every item other than a regular
			// expression entry are reset to 0, so those entries are sent without the old flags.
			if (this.itemsChanged) {
				// Regular-expression entries (action 4) keep their flags, which come from the
				// RegEx dialog; every other item goes out with flags 0.
				for (int i = 0; i < this.wizardState.items.size(); i++) {
					final BackupItem item = (BackupItem)this.wizardState.items.get(i);
					if (item.action != 4) {
						item.flags = 0L;
					}
				}
			}
			// Status 9 is written before any edit-mode restore or sort value is computed.
			this.wizardState.backupSet.status = 9;

			// In edit mode the component list is put back to the snapshot taken in canEnter.
			if (this.editMode) {
				this.wizardState.list.clear();
				this.wizardState.list.addAll(this.originalItems);
			}

			// The sort value is derived from the first component record only, and only when both
			// the item list and the component list are non-empty.
			if (this.wizardState.items.size() > 0 && this.wizardState.list.size() > 0) {
				final ComponentRecord component = (ComponentRecord)this.wizardState.list.get(0);
				this.wizardState.backupSet.sortValue = UserUtil.toSortValue(this.wizardState.backupSet, component);
			}
		}
		// The backup name is set only on the success path, after the early return for an empty
		// list.
		this.wizardState.backupSet.backupName = Messages.getString("dialogs.newset.SelectBSName.BackupOfAS400Server");
		return true;
	}

	/**
	 * Stores the listed items in the wizard state when in edit mode.
	 * 
	 * @return always true 
	 */
	@Override
	public final boolean canGoBack() {
		// Outside edit mode going back leaves wizardState.items as it was.
		if (editMode) {
			this.wizardState.items = this.itemListModel.getItems();
		}
		return true;
	}

	/**
	 * @return always true 
	 */
	@Override
	public final boolean applyPage() {
		return true;
	}

	/**
	 * Prepares this page: sizes its buttons once and reloads the tree and the item list
	 * when the backup set source has changed.
	 * 
	 * @return false if the tree could not be filled, true otherwise
	 */
	@Override
	public final boolean canEnter() {
		// The buttons are equalized once, on the first entry, using the dialog's graphics, so
		// setDialog must have run and the dialog must be displayable, because getGraphics returns
		// null otherwise.
		this.itemsChanged = false;

		if (this.firstShow) {
			final JButton[] _buttons = {this.addButton, this.excludeButton, this.regExButton, this.objectsButton, this.removeButton, this.applicationsButton, this.modifyButton};

			GuiUtils.equalizeButtonSizesWithFont(_buttons, this.addButton.getFont(), ((Graphics2D)this.parentDialog.getGraphics()).getFontRenderContext());
			this.firstShow = false;
		}
		// The snapshot is taken before any reload, so the pruning below and canGoNext both see the
		// component list as it was on entry.
		if (this.editMode) {
			this.originalItems.clear();
			this.originalItems.addAll(this.wizardState.list);
		}
		this.savedFlags = this.wizardState.backupSet.flags;
		boolean result = true;

		// Any change in library, folder, host, source type, flags or user since the last
		// successful load triggers a full reload; otherwise the existing tree and list are kept.
		if (this.sourceLibrary.compareTo(this.wizardState.backupSet.library) != 0 || this.sourceFolder.compareTo(this.wizardState.backupSet.folder) != 0 || this.sourceHost.compareTo(this.wizardState.backupSet.host) != 0 || this.sourceType.compareTo(this.wizardState.backupSet.sourceType) != 0 || this.sourceFlags != this.wizardState.backupSet.flags || this.sourceUser.compareTo(this.wizardState.backupSet.user) != 0) {
			result = loadItems();
			this.savedChildren = new ArrayList();

			// Children are saved last first: for root children A, B, C the list becomes C, B, A.
			// The start index is -1 when rootNode is null, so the loop is skipped.
			for (int j = this.rootNode == null ? -1 : this.rootNode.getChildCount() - 1; j >= 0; j--) {
				this.savedChildren.add(this.rootNode.getChildAt(j));
			}
			if (this.wizardState.items == null) {
				this.wizardState.items = new ArrayList();
			}

			// In edit mode the stored items are added to the list model, which loadItems has just
			// cleared if the load succeeded; otherwise both the stored items and the model are
			// emptied.
			if (this.editMode) {
				for (int i = 0; i < this.wizardState.items.size(); i++) {
					this.itemListModel.addItem((BackupItem)this.wizardState.items.get(i));
				}
			} else {
				this.wizardState.items.clear();
				this.itemListModel.clear();
			}
		}

		if (this.editMode && result) {
			// Without a prior reload, the children are captured once, in tree order.
			if (this.savedChildren == null) {
				this.savedChildren = new ArrayList();

				for (int j = 0; j < this.rootNode.getChildCount(); j++) {
					this.savedChildren.add(this.savedChildren.size(), this.rootNode.getChildAt(j));
				}
			} else {
				// Every current child is detached and the saved ones are put back, so nodes pruned
				// on an earlier visit return before pruning runs again. Each insert goes to index
				// 0, so a saved list C, B, A comes back as A, B, C.
				while (this.rootNode.getChildCount() > 0) {
					this.rootNode.remove(0);
				}

				for (int j = 0; j < this.savedChildren.size(); j++) {
					this.rootNode.insert((TreeItem)this.savedChildren.get(j), 0);
				}
			}

			// Walking from the last child down lets remove(j) run without shifting children that
			// are still to be checked.
			for (int j = this.rootNode.getChildCount() - 1; j >= 0; j--) {
				final TreeItem childItem = (TreeItem)this.rootNode.getChildAt(j);
				String childText = childItem.getText();
				boolean found = false;

				// Text after the first colon is dropped but the colon is kept, so "C: Data"
				// becomes "C:", to match a component record's name.
				if (childText.indexOf(':') >= 0) {
					childText = childText.substring(0, childText.indexOf(':') + 1);
				}

				// A child stays if any snapshot record matches: by exact name, by type 1, 7 or 8
				// for services-database, system-state or registry nodes, by type 3 for NDS
				// directory nodes, or by type 2 for NDS root nodes. Unmatched children are
				// removed.
				for (int i = 0; i < this.originalItems.size(); i++) {
					final ComponentRecord item = (ComponentRecord)this.originalItems.get(i);

					if (item.name.equals(childText)) {
						found = true;
						break;
					} else if ((item.type == 1 || item.type == 8 || item.type == 7) && (childItem instanceof ServicesDatabaseNode || childItem instanceof SystemStateNode || childItem instanceof RegistryNode)) {
						found = true;
						break;
					} else if (item.type == 3 && childItem instanceof NdsDirectoryNode) {
						found = true;
						break;
					} else if (item.type == 2 && childItem instanceof NdsRootNode) {
						found = true;
						break;
					}
				}

				if (!found) {
					this.rootNode.remove(j);
				}
			}
			// reload tells the tree the root's structure changed, so the removals and reinsertions
			// become visible.
			this.treeModel.reload(this.rootNode);
			// The list is cleared before refilling, so items already added during a reload above
			// are not listed twice.
			this.itemListModel.clear();

			for (int i = 0; i < this.wizardState.items.size(); i++) {
				this.itemListModel.addItem((BackupItem)this.wizardState.items.get(i));
			}
		}

		if (this.parentDialog instanceof WizardDialog) {
			SwingUtilities.invokeLater(new PClosure13(this));
		}
		return result;
	}

	/**
	 * Get description of this wizard page
	 * 
	 * @return description of this wizard page
	 */
	@Override
	public final String getPageDescription() {
		return Messages.getString("dialogs.newset.SleeperSelectItems.SelectItems");
	}

	/**
	 * @return this panel
	 */
	@Override
	public final JComponent getPanel() {
		return this;
	}

	/**
	 * Runs the pending actions of the dialog registry.
	 */
	@Override
	public final void execute() {
		this.dialogRegistry.runPending();
	}

	/**
	 * Stores the wizard state.
	 * 
	 * @param curState - current wizard state
	 * @param baseBS - backup set object, not used here
	 */
	@Override
	public final void initialize(final WizardContext curState, final ExtendedRecord2 baseBS) {
		this.wizardState = curState;
	}

	/**
	 * Stores the wizard dialog and hooks the item tree to its glass pane.
	 * 
	 * @param dialog - instance of WizardDialog
	 */
	@Override
	public final void setDialog(final WizardDialog dialog) {
		this.parentDialog = dialog;
		// The glass pane is also shown and hidden by the handlers around slow tree calls; canEnter
		// and updateTreeButtons need parentDialog set here first.
		GuiUtils.addTreeListeners(this.itemTree, dialog.getGlassPane());
	}

	/**
	 * Stores the API client used by this wizard page.
	 * 
	 * @param client - ApiManager instance 
	 */
	@Override
	public final void setApiClient(final ApiManager client) {
		this.apiClient = client;
	}

	// Tree focus changes need no handling.
	static void access$100(final SelectAS400ItemsPanel panel, final FocusEvent event) {
	}

	/**
	 * Refreshes the tree buttons whenever the tree selection changes.
	 */
	static void access$200(final SelectAS400ItemsPanel panel, final TreeSelectionEvent event) {
		panel.updateTreeButtons();
	}

	/**
	 * Caret moves change the filter text that getSelectedItem appends, so the tree buttons are
	 * recomputed.
	 */
	static void access$300(final SelectAS400ItemsPanel panel, final CaretEvent event) {
		panel.updateTreeButtons();
	}

	/**
	 * Recomputes the tree buttons on an action event; in updateTreeButtons the check box state
	 * does not feed into any enable decision.
	 */
	static void access$400(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		panel.updateTreeButtons();
	}

	// Adds the selected tree item to the list.
	static void access$500(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		// The tree selection rows are captured before anything changes and handed to the task
		// queued in the finally block.
		final int[] selectionRows = panel.itemTree.getSelectionRows();

		try {
			panel.busyCursor.enter();
			panel.parentDialog.getGlassPane().setVisible(true);
			final BackupItem item = panel.getSelectedItem();
			panel.parentDialog.getGlassPane().setVisible(false);

			if (item != null && item.componentName != null) {
				// Paths longer than the session maximum are refused with a message, and nothing is
				// added.
				if (item.path.length() > UserSession.getMaxPathLength()) {
					Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.TooLong2"));
				} else {
					if (panel.itemListModel.isAllowed(item)) {
						// The new inclusion is added with flags 0, the list is re-sorted, and Next
						// is re-evaluated.
						item.flags = 0L;
						panel.itemListModel.addItem(item);
						panel.itemListModel.sortItems();
						panel.itemsChanged = true;
						panel.markChanged();
					}
					panel.updateTreeButtons();
				}
			}
		} catch (final ReentryException ex) {
			// another action is already running
		} finally {
			panel.busyCursor.exit();
			SwingUtilities.invokeLater(new PClosure11(panel, selectionRows));
		}
	}

	// Adds the selected tree item to the list as an exclusion.
	static void access$600(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		final int[] selectionRows = panel.itemTree.getSelectionRows();

		try {
			panel.busyCursor.enter();
			final BackupItem item = panel.getSelectedItem();

			if (item != null && item.componentName != null) {
				// Action 3 marks the item as an exclusion. Its owner id is cleared because
				// exclusions carry none.
				item.action = 3;
				item.ownerId = 0;
				item.flags = 0L;

				// Unlike Add, an accepted exclusion is appended without re-sorting the list.
				if (panel.itemListModel.canAdd(item)) {
					panel.itemListModel.addItem(item);
					panel.markChanged();
				}
				panel.updateTreeButtons();
			}
		} catch (final ReentryException ex) {
			// another action is already running
		} finally {
			panel.busyCursor.exit();
			SwingUtilities.invokeLater(new PClosure10(panel, selectionRows));
		}
	}

	// Lets the user pick single objects of the selected folder and adds them to the list.
	static void access$700(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		final int[] selectionRows = panel.itemTree.getSelectionRows();

		try {
			panel.busyCursor.enter();
			final BackupItem item = panel.getSelectedItem();

			// The button is only enabled for a kind-16 selection, which is why the item is used
			// here without a null check.
			if (item.kind == 16) {
				final ItemPickerDialog2 dialog = new ItemPickerDialog2(panel.parentDialog, true, panel.apiClient, item.componentName + item.path, panel.itemListModel, panel.wizardState);
				dialog.setTitle(Messages.format("dialogs.newset.Panels.SelectAS400Items.ObjInDir", item.componentName + item.path));
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
				// The dialog sits in dialogRegistry only while it is shown, and its result is read
				// after show returns.
				panel.dialogRegistry.enqueue(dialog);
				dialog.show();
				panel.dialogRegistry.cancel(dialog);

				// Only a result of 1 applies the picked objects; any other result leaves the list
				// unchanged.
				if (dialog.getResult() == 1) {
					// When isAddRequested returns true the picked objects become exclusions
					// (action 3, include true, checked with canAdd); otherwise they become
					// inclusions (include false, checked with isAllowed).
					final boolean exclude = dialog.isAddRequested();
					final TimedValue[] objects = dialog.getSelectedItems();
					final ArrayList newItems = new ArrayList();

					for (int i = 0; i < objects.length; i++) {
						final BackupItem objectItem = new BackupItem();
						objectItem.kind = 16;
						// The object path keeps item.path up to and including its last backslash
						// and appends the object's title. For example, \LIB1\*.* with title OBJA
						// gives \LIB1\OBJA, which then goes through normalizePath.
						objectItem.path = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1) + objects[i].title, false);

						// Items are collected in newItems and added only after all pass, so one
						// overlong or rejected object cancels the whole batch. For three objects
						// where the second fails, none is added.
						if (objectItem.path.length() > UserSession.getMaxPathLength()) {
							Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.TooLong1"));
							return;
						}
						objectItem.componentName = item.componentName;
						objectItem.serverKey = UserSession.getSessionId();
						boolean accepted;

						if (exclude) {
							objectItem.action = 3;
							objectItem.include = true;
							accepted = panel.itemListModel.canAdd(objectItem);
						} else {
							objectItem.include = false;
							accepted = panel.itemListModel.isAllowed(objectItem);
						}

						if (!accepted) {
							final String messageKey = exclude ? "dialogs.newset.SelectDirFiles.CurrSelNoParent"
									: "dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded";
							Toolkit.getDefaultToolkit().beep();
							// The warning names the entry reported by the model's conflictName
							// after the failed check.
							Dialogs.showMessage(panel.parentDialog, Messages.format(messageKey, panel.itemListModel.conflictName), JOptionPane.WARNING_MESSAGE);
							return;
						}
						newItems.add(objectItem);
					}

					// Every accepted item gets flags 0, the list is sorted once after the loop,
					// and Next is re-evaluated.
					for (int i = 0; i < newItems.size(); i++) {
						final BackupItem newItem = (BackupItem)newItems.get(i);
						newItem.flags = 0L;
						panel.itemListModel.addItem(newItem);
						panel.itemsChanged = true;
					}
					panel.itemListModel.sortItems();
					panel.markChanged();
				}
			}
		} catch (final ReentryException ex) {
			// another action is already running
		} finally {
			panel.busyCursor.exit();
			SwingUtilities.invokeLater(new PClosure9(panel, selectionRows));
		}
	}

	// Adds a regular expression item for the selected folder.
	static void access$800(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		final int[] selectionRows = panel.itemTree.getSelectionRows();

		try {
			panel.busyCursor.enter();
			panel.parentDialog.getGlassPane().setVisible(true);
			final BackupItem item = panel.getSelectedItem();
			panel.parentDialog.getGlassPane().setVisible(false);

			if (item != null && item.componentName != null) {
				String folderPath = item.path;

				// Drops everything after the last backslash, the filter text that getSelectedItem
				// appends, to get the folder path. A path without a backslash is kept whole.
				if (folderPath.lastIndexOf('\\') >= 0) {
					// For \LIB1\*.* the folder path becomes \LIB1\.
					folderPath = folderPath.substring(0, folderPath.lastIndexOf('\\') + 1);
				}
				// escape the characters that have a meaning in regular expressions
				final StringBuffer buffer = new StringBuffer();
				// Each character in this set gets a backslash in front of it, so A.B\ becomes
				// A\.B\\ and the folder is matched literally.
				final String specialChars = ".|*?+(){}[]^$\\";

				for (int i = 0; i < folderPath.length(); i++) {
					final char c = folderPath.charAt(i);

					if (specialChars.indexOf(c) >= 0) {
						buffer.append("\\");
						buffer.append(c);
					} else {
						buffer.append(c);
					}
				}
				// The dialog receives the escaped folder, the pattern [^\\]*$ (the Java literal
				// "[^\\\\]*$"), which matches the trailing run of characters that are not
				// backslashes, the unescaped folder path, and a sample file name.
				final RegExEditDialog dialog = new RegExEditDialog(panel.parentDialog, panel.apiClient, buffer.toString(), "[^\\\\]*$", folderPath, "somedata.dat");
				dialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
				// This dialog is queued in the dialog's own pendingActions, not in dialogRegistry,
				// and is cancelled once it closes.
				panel.parentDialog.pendingActions.enqueue(dialog);
				dialog.setVisible(true);
				panel.parentDialog.pendingActions.cancel(dialog);

				// A non-zero result turns the item into a regular-expression entry (action 4)
				// holding the dialog's pattern and flags.
				if (dialog.getResult() != 0) {
					item.path = dialog.regexField.getText();
					item.action = 4;
					item.ownerId = 0;
					item.flags = dialog.getFlags();

					// An existing entry with the same path, action, kind, component and flags
					// blocks the add with a message. The return still runs the finally block,
					// which releases the guard.
					for (int i = 0; i < panel.itemListModel.getSize(); i++) {
						final BackupItem existing = panel.itemListModel.getItem(i);

						if (existing.path.equals(item.path) && existing.action == item.action && item.kind == existing.kind
								&& item.componentName.equals(existing.componentName) && item.flags == existing.flags) {
							Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
							return;
						}
					}
					panel.itemListModel.addItem(item);
				}
			}
		} catch (final ReentryException ex) {
			// another action is already running
		} finally {
			panel.busyCursor.exit();
			SwingUtilities.invokeLater(new PClosure8(panel, selectionRows));
		}
	}

	// List focus changes need no handling.
	static void access$900(final SelectAS400ItemsPanel panel, final FocusEvent event) {
	}

	/**
	 * Keeps Remove, Modify and the check box in step with the list selection.
	 */
	static void access$1000(final SelectAS400ItemsPanel panel, final ListSelectionEvent event) {
		panel.updateListButtons();
	}

	// Removes the selected list entries, exclusions first.
	static void access$1100(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		try {
			panel.busyCursor.enter();
			// Items are collected before any removal because each removal shifts later indices.
			// With rows 1 and 3 selected, removing row 1 first would move the old row 3 to row 2.
			final int[] selectedIndices = panel.selectedList.getSelectedIndices();
			final ArrayList includes = new ArrayList();
			final ArrayList excludes = new ArrayList();

			for (int i = 0; i < selectedIndices.length; i++) {
				final BackupItem item = panel.itemListModel.getItem(selectedIndices[i]);

				// Action 3 (exclusion) and action 4 (regular expression) both count as exclusions
				// here and are removed before the inclusions.
				if (item.action >= 3) {
					excludes.add(item);
				} else {
					includes.add(item);
				}
			}

			for (int i = 0; i < excludes.size(); i++) {
				panel.itemListModel.removeItem((BackupItem)excludes.get(i));
			}

			for (int i = 0; i < includes.size(); i++) {
				panel.itemListModel.removeItem((BackupItem)includes.get(i));
			}
			// The flag is set and the buttons refreshed even when no row was selected and nothing
			// was removed.
			panel.itemsChanged = true;
			panel.updateListButtons();
			panel.updateTreeButtons();
			panel.markChanged();
		} catch (final ReentryException ex) {
			// another action is already running
		} finally {
			panel.busyCursor.exit();
		}
	}

	// Edits the regular expression of the selected list entry.
	static void access$1200(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		final int index;

		// Only the lowest selected row is edited. This handler does not use busyCursor, but it
		// shows the glass pane until the finally block.
		if ((index = panel.selectedList.getSelectedIndex()) >= 0) {
			panel.parentDialog.getGlassPane().setVisible(true);

			try {
				final BackupItem item = panel.itemListModel.getItem(index);
				// The dialog starts with an empty prefix and folder; setFlags then loads the
				// entry's current flags and pattern into it.
				final RegExEditDialog dialog = new RegExEditDialog(panel.parentDialog, panel.apiClient, "", "[^\\\\]*$", "", "somedata.dat");
				dialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
				dialog.setFlags(item.flags, item.path);
				panel.parentDialog.pendingActions.enqueue(dialog);
				dialog.setVisible(true);
				panel.parentDialog.pendingActions.cancel(dialog);

				if (dialog.getResult() != 0) {
					final String pattern = dialog.regexField.getText();
					final long flags = dialog.getFlags();

					for (int i = 0; i < panel.itemListModel.getSize(); i++) {
						final BackupItem existing;

						// The edited row itself is skipped (i != index), so saving an unchanged
						// pattern is not reported as a duplicate of itself.
						if (i != index && (existing = panel.itemListModel.getItem(i)).path.equals(pattern) && existing.action == item.action
								&& item.kind == existing.kind && item.componentName.equals(existing.componentName) && flags == existing.flags) {
							Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
							return;
						}
					}
					item.path = pattern;
					item.flags = flags;
					// The entry is changed in place, and notifyChanged repaints just that row.
					panel.itemListModel.notifyChanged(index, index);
					panel.itemsChanged = true;
				}
			} finally {
				panel.parentDialog.getGlassPane().setVisible(false);
			}
		}
	}

	// Lets the user assign libraries to applications and rebuilds the "Applications" node.
	static void access$1300(final SelectAS400ItemsPanel panel, final ActionEvent event) {
		try {
			panel.busyCursor.enter();
			final ApplicationsRequest request = new ApplicationsRequest();

			try {
				request.server = panel.wizardState.backupSet.server;

				// Leading backslashes are stripped, so \\SRV becomes SRV. An empty server string,
				// or one of only backslashes, makes charAt throw; the catch below handles that and
				// the handler returns.
				while (request.server.charAt(0) == '\\') {
					request.server = request.server.substring(1);
				}
				// The current application assignments are loaded into request.responseItems, and
				// the request is passed to Dialogs.showError afterward.
				panel.apiClient.execute(request, ApplicationsRequest.LOAD);
				Dialogs.showError(panel.parentDialog, request);
			} catch (final Exception ex) {
				ExceptionHandler.handle(ex);
				return;
			}

			// every library without an application gets an empty entry
			for (int i = panel.rootNode.getChildCount() - 1; i >= 0; i--) {
				final TreeNode child;
				final LibraryNode category;

				if ((child = panel.rootNode.getChildAt(i)) != null && child instanceof LibraryNode
						&& (category = (LibraryNode)child).getText().compareToIgnoreCase("Libraries") == 0) {
					for (int j = category.getChildCount() - 1; j >= 0; j--) {
						final TreeNode categoryChild;

						if ((categoryChild = category.getChildAt(j)) != null && categoryChild instanceof ObjectFolderNode) {
							final ObjectFolderNode library = (ObjectFolderNode)categoryChild;
							boolean found = false;

							for (int k = request.responseItems.size() - 1; k >= 0; k--) {
								final ApplicationEntry entry = (ApplicationEntry)request.responseItems.get(k);

								if (entry.library != null && entry.library.compareToIgnoreCase(library.getText()) == 0) {
									found = true;
									break;
								}
							}

							if (!found) {
								final ApplicationEntry entry = new ApplicationEntry();
								entry.server = request.server;
								entry.name = "";
								entry.library = library.getText();
								request.responseItems.add(entry);
							}
						}
					}
				}
			}
			final ModifyAppDialog dialog = new ModifyAppDialog(panel.parentDialog, true, request.responseItems);
			dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
			panel.dialogRegistry.enqueue(dialog);
			dialog.show();
			panel.dialogRegistry.cancel(dialog);

			// Only a result of 1 saves the changes and rebuilds the tree.
			if (dialog.getResult() == 1) {
				// Entries left with no application name are dropped before saving. Walking
				// backward keeps removals from skipping entries.
				for (int i = request.responseItems.size() - 1; i >= 0; i--) {
					final ApplicationEntry entry = (ApplicationEntry)request.responseItems.get(i);

					if (entry.name == null || entry.name.length() == 0) {
						request.responseItems.remove(entry);
					}
				}

				try {
					request.requestItems = request.responseItems;
					panel.apiClient.execute(request, ApplicationsRequest.SAVE);
					Dialogs.showError(panel.parentDialog, request);
				} catch (final Exception ex) {
					// A failed save is reported, but the tree below is still rebuilt from the
					// local entries.
					ExceptionHandler.handle(ex);
				}
				// getOrAddLibraryNode is called a second time after the old node is detached, so that a
				// fresh empty "Applications" node is returned and then filled from the saved
				// entries.
				final LibraryNode oldApplications = panel.rootNode.getOrAddLibraryNode("Applications", "");
				oldApplications.removeFromParent();
				final LibraryNode applications = panel.rootNode.getOrAddLibraryNode("Applications", "");

				// Each entry gets an application node under "Applications" and, if its library is
				// not blank, a library folder node whose path is the application node's path plus
				// the library and a backslash.
				for (int i = 0; i < request.responseItems.size(); i++) {
					final ApplicationEntry entry = (ApplicationEntry)request.responseItems.get(i);
					final LibraryNode applicationNode = panel.rootNode.getOrAddChildNode(entry.name, applications);

					if (entry.library != null && entry.library.trim().length() != 0) {
						final ObjectFolderNode libraryNode = new ObjectFolderNode(panel.treeModel, entry.library, panel.apiClient, panel.wizardState,
								applicationNode.relativePath + entry.library + "\\");
						applicationNode.insert(libraryNode, applicationNode.getChildCount());
						// libraryPath set here becomes the componentName that getSelectedItem
						// gives items picked from this folder.
						libraryNode.libraryPath = applicationNode.libraryName;
						libraryNode.setParent(applicationNode);
					}
				}
				// Children are re-sorted before a full model reload, so the rebuilt "Applications"
				// branch shows in order.
				ServerNode.sortChildren(panel.rootNode);
				panel.treeModel.reload();
			}
		} catch (final ReentryException ex) {
			// another action is already running
		} finally {
			panel.busyCursor.exit();
			SwingUtilities.invokeLater(new PClosure7(panel));
		}
	}

}
