/*
 * Lets the user pick shares, folders, single files and regular-expression patterns from a server
 * tree in the top half of a split pane, and collects them as BackupItem entries in a sorted list
 * in the bottom half. initialize must run first, because setApiClient calls loadShares, which
 * reads settings.backupSet and builds a ServerNode tree. Tree selection and filter caret changes
 * call updateButtons, which builds a candidate item through buildSelection and asks the
 * SelectionListModel whether it may be added. The static access$ handlers add, exclude, pick
 * files, build and edit expressions, remove items and close; all button handlers except the
 * expression edit one hold operationLock. canGoNext and the close handler copy the model's items
 * back into the shared WizardContext.
 */
package app.user.dialogs.setspopup.panel;

import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;

import app.user.UserSession;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareNode;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Arrays;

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
import javax.swing.event.AncestorEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This panel lets the user pick folders and files to include into or exclude
 * from the backup set. All items are listed in the bottom half of the panel.
 *
 */
public final class SelectPermissionDirFilesPanel
		extends JPanel implements WizardStep, WizardPage {

	/**
	 * Holds dialogs while they are shown: the file picker, regular expression and failed files
	 * handlers enqueue their dialog before showing it and cancel it afterwards, so execute only
	 * runs what is still queued.
	 */
	PendingActionQueue windowStack = new PendingActionQueue();

	/**
	 * The dialog hosting this panel.
	 */
	SettingsItemsDialog owner;

	/**
	 * Model for the selected items. Holds all new backup items to store into the
	 * database.
	 */
	SelectionListModel listModel = new SelectionListModel(this);

	/**
	 * loop prevention
	 */
	ReentryGuard operationLock = new ReentryGuard();

	/**
	 * The wizard session settings.
	 */
	WizardContext settings;

	/**
	 * The local remote share tree model.
	 */
	private DefaultTreeModel treeModel;

	/**
	 * The handler for backup item requests.
	 */
	ApiManager apiHandler;

	/**
	 * Flag set if the user has modified the current selection.
	 */
	boolean modified = false;

	/**
	 * Permission flags used to retrieve backup items from server.
	 */
	long permissionFlags;

	/**
	 * Creates the panel.
	 */
	public SelectPermissionDirFilesPanel() {
		// With this constructor owner stays null, and the tree and list keep the Swing defaults.
		// Methods that use owner, such as canEnter and setApiClient, need the host constructor.
		initComponents();
		MnemonicSupport.applyMnemonics(this);
	}

	/**
	 * Creates the panel for the given host.
	 */
	public SelectPermissionDirFilesPanel(SettingsItemsDialog h) {
		// A given host's wait cursor guard replaces the panel's own ReentryGuard, so the handlers
		// here lock through the host's object.
		initComponents();
		owner = h;
		if (owner != null)
			operationLock = owner.getWaitCursor();

		// initialize directory tree with our renderers
		dirTree.putClientProperty("JTree.lineStyle", "Angled");
		TreeSelectionModel tsm = dirTree.getSelectionModel();
		tsm = dirTree.getSelectionModel();
		// Single selection means getLastSelectedPathComponent in buildSelection always refers to
		// the one node the user picked.
		tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		dirTree.setCellRenderer(new TreeItemRenderer());
		dirTree.setShowsRootHandles(true);

		// initialize selected items list with our renderer
		selectedList.setModel(listModel);
		// The list shows listModel, so the list's selected indices are the same indices that
		// updateListButtons and the remove and edit handlers pass to listModel.
		selectedList.setCellRenderer(new ItemListRenderer());
	}

	/**
	 * Initialize the tree and added based on the privilege flag.
	 */
	private boolean loadShares() {
		// Returns false when the set flags match the unsupported mask or the server node has no
		// children; setApiClient turns that into an unconfirmed host. An exception is passed to
		// ExceptionHandler, after which the flag setup below still runs and true is returned.
		try {
			// these set types are not supported
			if ((settings.backupSet.flags & 0x402000L) != 0L) {
				Dialogs.showMessage(owner, Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.NotSupportPerm"));
				return false;
			}

			// create tree model to show backup item on this computer
			treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
			// The server node receives the tree model, host, API handler and settings; its child
			// count is the only test of whether anything can be listed.
			ServerNode server = new ServerNode(
					treeModel, owner, apiHandler, settings, false);

			// no shares available, then don't add.
			if (server.getChildCount() == 0)
				return false;

			// The root is replaced only when shares exist, so on an early return the tree keeps
			// whatever model it had.
			treeModel.setRoot(server);
			dirTree.setModel(treeModel);

			// reset backup set status
			// Clears the run state so the set is treated as never run.
			settings.backupSet.lastRun = 0L;
			settings.backupSet.retryCount = 0;
			settings.backupSet.state = 0;
			settings.backupSet.errorCode = 0;

			// select the first row
			dirTree.setSelectionRow(0);
		} catch (Exception x) {
			ExceptionHandler.handle(x);
		}

		// Set after the try block, so it is assigned even when loading the tree threw. The base
		// value is fixed; only sets whose flags equal exactly 128 get 0x300 or-ed in.
		// buildSelection copies this value into each item it builds.
		permissionFlags = 134217732L;
		if (settings.backupSet.flags == 128L)
			permissionFlags |= 0x300L;

		return true;
	}

	/**
	 * Strips the server part from UNC paths. If the source type is -1, the path
	 * is cut to start at its first backslash.
	 */
	private String toSharePath(String path, boolean onlyPath) {
		// For a UNC path the loop counts backslashes until the fourth and returns the path from
		// that backslash on. Example: "\\srv\share\dir\a.txt" has its fourth backslash at index
		// 11, the loop ends with i at 12, and the result is "\dir\a.txt". A UNC path with fewer
		// than four backslashes makes charAt throw. The onlyPath argument isn't read.
		if (path.indexOf("\\\\") == 0) {
			int i = 0;
			for (int l = 0; l < 4; i++) {
				if (path.charAt(i) == '\\')
					l++;
			}
			return path.substring(i - 1);
		}

		// When the set's status is -1, a non-UNC path is cut at its first backslash, so "C:\dir\x"
		// becomes "\dir\x"; a path with no backslash makes substring throw. Any other path is
		// returned unchanged.
		if (settings.backupSet.status == -1)
			return path.substring(path.indexOf('\\'));

		return path;
	}

	/**
	 * Creates a backup item for the current selection in the tree, or returns
	 * null if the selection can't be added.
	 */
	final BackupItem buildSelection() {
		// Only ShareFolderNode and ShareNode selections yield an item; no selection or any other
		// node gives null, which updateButtons reads as nothing to add. Both branches set type 0,
		// the current user's level and permissionFlags.
		BackupItem backupItem;
		Object sel = dirTree.getLastSelectedPathComponent();
		if (sel == null) {
			return null;
		} else if (sel instanceof ShareFolderNode) {
			ShareFolderNode itemsNode = (ShareFolderNode) sel;

			// can add whole share only if it is not a FAT share
			if (!itemsNode.isLoaded())
				itemsNode.loadShares();
			if (itemsNode.firstItem == null)
				return null;
			// Compares the first three characters of the first item's path with "FAT", ignoring
			// case; a path shorter than three characters makes substring throw.
			if (itemsNode.firstItem.path.substring(0, 3).compareToIgnoreCase("FAT") == 0)
				return null;

			// A folder item's path is a backslash followed by the raw filter text, so the default
			// filter gives "\*.*". It isn't passed through toSharePath.
			String selPath = "\\" + filterField.getText();

			backupItem = new BackupItem();
			backupItem.path = selPath;
			backupItem.includeSubDirs = includeSubDirsBox.isSelected();
			backupItem.type = 0;
			backupItem.level = UserSession.getCurrentUser().level;
			backupItem.componentName = itemsNode.displayName;
			backupItem.flags = permissionFlags;
			return backupItem;
		} else if (sel instanceof ShareNode) {
			ShareNode itemsNode = (ShareNode) sel;

			// can add whole share only if it is not a FAT share.
			if (itemsNode.shareItem.path.substring(0, 3).compareToIgnoreCase("FAT") == 0)
				return null;

			String selPath = itemsNode.itemPath;
			// A blank filter appends "\*.*"; any other text is appended as typed. Example:
			// itemPath "\\srv\data\docs" with a blank filter gives "\\srv\data\docs\*.*", which
			// toSharePath turns into "\docs\*.*".
			selPath = (filterField.getText().trim().length() == 0) ? selPath + "\\" + "*.*" : selPath + filterField.getText();

			backupItem = new BackupItem();
			backupItem.path = toSharePath(selPath, false);
			backupItem.includeSubDirs = includeSubDirsBox.isSelected();
			backupItem.type = 0;
			// Share items take the node's networkRoot as component name, while folder items use
			// the display name.
			backupItem.componentName = itemsNode.networkRoot;
			backupItem.level = UserSession.getCurrentUser().level;
			backupItem.flags = permissionFlags;
			return backupItem;
		}
		return null;
	}

	/**
	 * Returns help topic.
	 */
	@Override
	public final String getTitle() {
		return HelpTopics.selectItemsForBackupSet;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private JSplitPane splitPane;
	private JPanel topPanel;
	private JLabel dirListLabel;
	private JPanel treeArea;
	private JScrollPane treeScroll;
	JTree dirTree;
	JPanel filterPanel;
	private JLabel filterLabel;
	private ShadedTextField filterField;
	private JCheckBox includeSubDirsBox;
	private JPanel spacerPanel;
	private FlatButton addButton;
	private FlatButton excludeButton;
	private FlatButton filesButton;
	private FlatButton regExButton;
	private JPanel bottomPanel;
	private JLabel selectedItemsLabel;
	private JPanel selectedArea;
	private JScrollPane listScroll;
	JList selectedList;
	JPanel buttonPanel;
	private FlatButton removeButton;
	private JPanel fillerPanel;
	private FlatButton closeButton;
	private FlatButton modifyButton;
	private FlatButton failedFilesButton;
	// End of variables declaration

	private void initComponents() {
		// The top half of the split pane holds the tree and a filter panel with the add, exclude,
		// expression and files buttons, the filter field and the subdirectory box. The bottom half
		// holds the selected list with the remove, modify and close buttons and the failed files
		// button. Each listener is its own YClosure object that receives this panel.
		java.awt.GridBagConstraints gridBagConstraints;

		splitPane = new JSplitPane();
		topPanel = new JPanel();
		dirListLabel = new JLabel();
		treeArea = new JPanel();
		treeScroll = new JScrollPane();
		dirTree = new JTree();
		filterPanel = new JPanel();
		filterLabel = new JLabel();
		filterField = new ShadedTextField();
		includeSubDirsBox = new JCheckBox();
		spacerPanel = new JPanel();
		addButton = new FlatButton();
		excludeButton = new FlatButton();
		filesButton = new FlatButton();
		regExButton = new FlatButton();
		bottomPanel = new JPanel();
		selectedItemsLabel = new JLabel();
		selectedArea = new JPanel();
		listScroll = new JScrollPane();
		selectedList = new JList<BackupItem>();
		buttonPanel = new JPanel();
		removeButton = new FlatButton();
		fillerPanel = new JPanel();
		closeButton = new FlatButton();
		modifyButton = new FlatButton();
		failedFilesButton = new FlatButton();

		setLayout(new GridBagLayout());

		addAncestorListener(new YClosure(this));

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The top half takes 70 percent of any extra height when the split pane grows.
		splitPane.setResizeWeight(0.7);

		topPanel.setLayout(new GridBagLayout());

		dirListLabel.setDisplayedMnemonic('d');
		dirListLabel.setLabelFor(dirTree);
		dirListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.SharesDirList"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		topPanel.add(dirListLabel, gridBagConstraints);

		treeArea.setLayout(new GridBagLayout());

		treeScroll.setMinimumSize(new Dimension(250, 150));
		treeScroll.setPreferredSize(new Dimension(250, 150));
		dirTree.addTreeSelectionListener(new YClosure12(this));
		dirTree.addFocusListener(new YClosure13(this));
		treeScroll.setViewportView(dirTree);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		treeArea.add(treeScroll, gridBagConstraints);

		filterPanel.setLayout(new GridBagLayout());

		filterLabel.setDisplayedMnemonic('l');
		filterLabel.setLabelFor(filterField);
		filterLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.Filter"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(4, 3, 4, 3);
		filterPanel.add(filterLabel, gridBagConstraints);

		// The initial filter "*.*" isn't blank, so buildSelection appends it as typed rather than
		// using its blank-filter default.
		filterField.setText("*.*");
		filterField.setMinimumSize(new Dimension(50, 20));
		filterField.setPreferredSize(new Dimension(50, 20));
		filterField.addCaretListener(new YClosure14(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(4, 3, 4, 0);
		filterPanel.add(filterField, gridBagConstraints);

		includeSubDirsBox.setMnemonic('i');
		// Starts checked; updateButtons checks it again whenever the selection is not a file item.
		includeSubDirsBox.setSelected(true);
		includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.IncludeSubDirs"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		filterPanel.add(includeSubDirsBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0;
		filterPanel.add(spacerPanel, gridBagConstraints);

		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		// Add, exclude, expression, remove and modify start disabled until updateButtons or
		// updateListButtons enable them; files, close and failed files start enabled.
		addButton.setEnabled(false);
		addButton.addActionListener(new YClosure15(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(addButton, gridBagConstraints);

		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setMnemonic('e');
		excludeButton.setText(Messages.getString("button.exclude"));
		excludeButton.setEnabled(false);
		excludeButton.addActionListener(new YClosure16(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(excludeButton, gridBagConstraints);

		filesButton.setIcon(Icons.filesIcon);
		filesButton.setMnemonic('f');
		filesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.Files"));
		filesButton.addActionListener(new YClosure17(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(filesButton, gridBagConstraints);

		regExButton.setIcon(Icons.regexIcon);
		regExButton.setMnemonic('g');
		regExButton.setText(Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.RegEx"));
		regExButton.setEnabled(false);
		regExButton.addActionListener(new YClosure18(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(regExButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		treeArea.add(filterPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.25;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		topPanel.add(treeArea, gridBagConstraints);

		splitPane.setTopComponent(topPanel);

		bottomPanel.setLayout(new GridBagLayout());

		selectedItemsLabel.setDisplayedMnemonic('s');
		selectedItemsLabel.setLabelFor(selectedList);
		selectedItemsLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.SelectedItems"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		bottomPanel.add(selectedItemsLabel, gridBagConstraints);

		selectedArea.setLayout(new GridBagLayout());

		listScroll.setMinimumSize(new Dimension(250, 70));
		listScroll.setPreferredSize(new Dimension(250, 70));
		selectedList.addFocusListener(new YClosure19(this));
		selectedList.addListSelectionListener(new YClosure2(this));
		listScroll.setViewportView(selectedList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		selectedArea.add(listScroll, gridBagConstraints);

		buttonPanel.setLayout(new GridBagLayout());

		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.setEnabled(false);
		removeButton.addActionListener(new YClosure3(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanel.add(removeButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		buttonPanel.add(fillerPanel, gridBagConstraints);

		closeButton.setIcon(Icons.closeIcon);
		closeButton.setMnemonic('c');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new YClosure4(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanel.add(closeButton, gridBagConstraints);

		modifyButton.setIcon(Icons.modifyIcon);
		modifyButton.setMnemonic('r');
		modifyButton.setText(Messages.getString("button.modify"));
		modifyButton.setEnabled(false);
		modifyButton.addActionListener(new YClosure5(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanel.add(modifyButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		selectedArea.add(buttonPanel, gridBagConstraints);

		failedFilesButton.setIcon(Icons.filesIcon);
		failedFilesButton.setMnemonic('f');
		failedFilesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.FailedFiles"));
		failedFilesButton.addActionListener(new YClosure6(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		selectedArea.add(failedFilesButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		bottomPanel.add(selectedArea, gridBagConstraints);

		splitPane.setBottomComponent(bottomPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(splitPane, gridBagConstraints);
	}
	// </editor-fold>

	/**
	 * Enables the remove button if items are selected in the list.
	 */
	final void updateListButtons() {
		// Uses only the lead selected index. Selecting an item also copies its includeSubDirs
		// value into the checkbox, so the box shows that item's setting.
		if (selectedList.getSelectedIndex() >= 0) {
			removeButton.setEnabled(true);
			BackupItem ti = listModel.getItem(selectedList.getSelectedIndex());
			includeSubDirsBox.setSelected(ti.includeSubDirs);
			// Only regular expression items (action 4) can be modified.
			modifyButton.setEnabled(ti.action == 4);
		} else {
			removeButton.setEnabled(false);
			modifyButton.setEnabled(false);
		}
	}

	/**
	 * Enables and disables include/exclude buttons depending on the selection
	 * status in the tree.
	 */
	final void updateButtons() {
		// Runs on every tree selection and filter caret change, so buildSelection sees the current
		// filter text each time.
		BackupItem bi = buildSelection();
		boolean hasSelection = (bi != null);

		// add is enabled only if the model allows the item
		addButton.setEnabled(listModel.isAllowed(bi));

		// exclude is enabled only if the model accepts the item
		excludeButton.setEnabled(listModel.canAdd(bi));

		// filter, regular expression and file selection only for file items
		boolean fileElement = hasSelection && (bi.type == 0);
		// buildSelection sets type 0 on every item it returns, so fileElement is true exactly when
		// there is a selection.
		filesButton.setEnabled(fileElement);
		regExButton.setEnabled(fileElement);
		includeSubDirsBox.setEnabled(fileElement);
		// Forces the box on while it is disabled, so the next selectable node starts with
		// subdirectories included.
		if (!fileElement)
			includeSubDirsBox.setSelected(true);
		filterField.setEnabled(fileElement);
		filterLabel.setEnabled(fileElement);
	}

	/**
	 * Stores the selected items into the settings. Returns false if no items
	 * are selected.
	 */
	@Override
	public final boolean canGoNext() {
		// An empty list blocks moving on. Otherwise the model's items replace settings.items and
		// nextStep is set to 5.
		if (listModel.getSize() == 0)
			return false;
		settings.items = listModel.getItems();
		settings.backupSet.nextStep = 5;
		return true;
	}

	/**
	 * Returns true.
	 */
	@Override
	public final boolean canGoBack() {
		return true;
	}

	/**
	 * Returns true.
	 */
	@Override
	public final boolean applyPage() {
		return true;
	}

	/**
	 * Sets all button sizes once and returns true.
	 */
	@Override
	public final boolean canEnter() {
		// Equalizes the button sizes only on the first entry, with the add button's font and the
		// host's font render context. The host must be displayable, because Component.getGraphics
		// returns null otherwise. The failed files button is not part of the array.
		if (fontsPending) {
			final JButton btns[] = new JButton[] { addButton, excludeButton,
					regExButton, filesButton, removeButton, closeButton,
					modifyButton };
			GuiUtils.equalizeButtonSizesWithFont(
					btns,
					addButton.getFont(),
					((Graphics2D) owner.getGraphics()).getFontRenderContext());
			fontsPending = false;
		}

		return true;
	}

	/**
	 * Returns the page description.
	 */
	@Override
	public final String getPageDescription() {
		return Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.Desc");
	}

	/**
	 * Returns this panel.
	 */
	@Override
	public final JComponent getPanel() {
		return this;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public final void setDialog(WizardDialog dialog) {
	}

	/**
	 * Stores the API handler and loads the shares for the selected host. If that
	 * fails the forward button is disabled.
	 */
	@Override
	public final void setApiClient(ApiManager apiHandler) {
		// The handler is stored before loadShares, which passes it to ServerNode; the result of
		// loadShares sets the host's confirmed state.
		this.apiHandler = apiHandler;
		if (loadShares()) {
			owner.setConfirmed(true);
		} else {
			owner.setConfirmed(false);
		}
	}

	/**
	 * Set until the button sizes have been equalized.
	 */
	private boolean fontsPending = true;

	/**
	 * Runs the pending window actions.
	 */
	@Override
	public final void execute() {
		// Only dialogs this panel enqueued in windowStack are run here; the expression edit
		// handler queues its dialog in the host's pendingActions instead.
		windowStack.runPending();
	}

	/**
	 * Reinitializes step with wizard options.
	 */
	@Override
	public final void initialize(WizardContext settings, ExtendedRecord2 data) {
		// Must run before setApiClient, since loadShares reads settings.backupSet. The model isn't
		// cleared first: items are appended to whatever it already holds and sorted once at the
		// end. Each element of settings.items is cast to BackupItem.
		this.settings = settings;
		for (int i = 0; i < this.settings.items.size(); i++) {
			BackupItem item = (BackupItem) this.settings.items.get(i);
			this.listModel.addItem(item);
		}
		this.listModel.sortItems();
	}

	/**
	 * Gives the filter panel and the list button panel the same width.
	 */
	static void access$000(SelectPermissionDirFilesPanel panel, AncestorEvent event) {
		// Only the narrower panel changes: it gets the wider width as preferred, minimum and
		// current size, and the window is packed again. Example: filter panel 180 wide and button
		// panel 120 gives a 180 wide button panel. Equal widths change nothing.
		Dimension filterSize = panel.filterPanel.getPreferredSize();
		Dimension buttonSize = panel.buttonPanel.getPreferredSize();
		if (filterSize.width > buttonSize.width) {
			buttonSize.width = filterSize.width;
			panel.buttonPanel.setPreferredSize(buttonSize);
			panel.buttonPanel.setMinimumSize(buttonSize);
			panel.buttonPanel.setSize(buttonSize);
			Window window = SwingUtilities.getWindowAncestor(panel);
			if (window != null)
				window.pack();
			return;
		}
		if (filterSize.width < buttonSize.width) {
			filterSize.width = buttonSize.width;
			panel.filterPanel.setPreferredSize(filterSize);
			panel.filterPanel.setMinimumSize(filterSize);
			panel.filterPanel.setSize(filterSize);
			Window window = SwingUtilities.getWindowAncestor(panel);
			if (window != null)
				window.pack();
		}
	}

	static void access$100(SelectPermissionDirFilesPanel panel, TreeSelectionEvent event) {
		// Each tree selection change re-evaluates the add, exclude and file buttons.
		panel.updateButtons();
	}

	/**
	 * Focus events from the tree are received but change nothing.
	 */
	static void access$200(SelectPermissionDirFilesPanel panel, FocusEvent event) {
	}

	static void access$300(SelectPermissionDirFilesPanel panel, CaretEvent event) {
		// Called for filter caret events; the ShareNode and ShareFolderNode items both take their
		// path from the filter text, so the buttons are checked again on each change.
		panel.updateButtons();
	}

	/**
	 * Adds the current tree selection to the list.
	 */
	static void access$400(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		// The selection rows are read before the list changes, and the object scheduled in finally
		// gets them. A ReentryException from the guard makes the catch return, while finally still
		// calls exit and schedules it.
		int[] selectionRows = panel.dirTree.getSelectionRows();
		try {
			panel.operationLock.enter();
			BackupItem item = panel.buildSelection();
			if (item == null) {
				panel.operationLock.exit();
				return;
			}
			item.level = UserSession.getCurrentUser().level;
			// An item the model doesn't allow is dropped without a message, yet modified still
			// becomes true.
			if (panel.listModel.isAllowed(item)) {
				panel.listModel.addItem(item);
				panel.listModel.sortItems();
			}
			panel.updateButtons();
			panel.modified = true;
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
			SwingUtilities.invokeLater(new YClosure11(panel, selectionRows));
		}
	}

	/**
	 * Adds the current tree selection to the list as an exclusion.
	 */
	static void access$500(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		int[] selectionRows = panel.dirTree.getSelectionRows();
		try {
			panel.operationLock.enter();
			BackupItem item = panel.buildSelection();
			if (item == null) {
				panel.operationLock.exit();
				return;
			}
			// Exclusions (action 3) carry no generations and no permission flags.
			item.action = 3;
			item.level = 0;
			item.flags = 0L;
			// canAdd decides for exclusions and isAllowed for inclusions. This handler doesn't
			// sort the list after adding.
			if (panel.listModel.canAdd(item))
				panel.listModel.addItem(item);
			panel.updateButtons();
			panel.modified = true;
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
			SwingUtilities.invokeLater(new YClosure10(panel, selectionRows));
		}
	}

	/**
	 * Lets the user pick single files of the selected directory.
	 */
	static void access$600(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		// Expects a ShareFolderNode or ShareNode selection, because the result of buildSelection
		// is read without a null check.
		int[] selectionRows = panel.dirTree.getSelectionRows();
		try {
			panel.operationLock.enter();
			BackupItem item = panel.buildSelection();
			if (item.type != 0) {
				panel.operationLock.exit();
				return;
			}
			// The picker gets the share name joined with the item path as the directory, plus the
			// list model and settings.
			ItemPickerDialog dialog = new ItemPickerDialog(panel.owner, true, panel.apiHandler,
					item.componentName + item.path, panel.listModel, panel.settings);
			dialog.setTitle("Files for Dirctory " + item.componentName + item.path);
			dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
			// While the dialog is open it sits in the pending window queue, so execute can act on
			// it.
			panel.windowStack.enqueue(dialog);
			dialog.show();
			panel.windowStack.cancel(dialog);
			// Only result 1 adds files. When isAdded returns true the files become exclusions
			// (action 3) checked with canAdd; otherwise they are inclusions checked with
			// isAllowed.
			if (dialog.getResult() == 1) {
				boolean exclude = dialog.isAdded();
				TimedValue[] files = dialog.getSelectedItems();
				for (int i = 0; i < files.length; i++) {
					BackupItem fileItem = new BackupItem();
					fileItem.type = 0;
					// Keeps the item path up to its last backslash and appends the file title.
					// Example: "\docs\*.*" with file "a.txt" gives "\docs\a.txt" before
					// toSharePath. Picked files never include subdirectories.
					fileItem.path = panel.toSharePath(
							item.path.substring(0, item.path.lastIndexOf('\\') + 1) + files[i].title, false);
					fileItem.componentName = item.componentName;
					fileItem.level = UserSession.getCurrentUser().level;
					fileItem.includeSubDirs = false;
					boolean accepted;
					if (exclude) {
						fileItem.action = 3;
						accepted = panel.listModel.canAdd(fileItem);
					} else {
						accepted = panel.listModel.isAllowed(fileItem);
					}
					if (accepted)
						panel.listModel.addItem(fileItem);
					fileItem.flags = panel.permissionFlags;
				}
				panel.listModel.sortItems();
				panel.modified = true;
			}
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
			SwingUtilities.invokeLater(new YClosure9(panel, selectionRows));
		}
	}

	/**
	 * Adds a regular expression item for the current tree selection.
	 */
	static void access$700(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		int[] selectionRows = panel.dirTree.getSelectionRows();
		try {
			panel.operationLock.enter();
			// The glass pane covers the buildSelection call, which can load a folder's shares.
			panel.owner.getGlassPane().setVisible(true);
			BackupItem item = panel.buildSelection();
			panel.owner.getGlassPane().setVisible(false);
			// An item is built only for a selection with a component name; otherwise the dialog
			// isn't opened.
			if (item != null && item.componentName != null) {
				String path = item.path;
				// Drops the filter text after the last backslash. For example, "\dir\*.*" becomes
				// "\dir\". Paths without a backslash are kept whole.
				if (path.lastIndexOf('\\') >= 0)
					path = path.substring(0, path.lastIndexOf('\\') + 1);

				// escape the regular expression meta characters of the path
				StringBuffer buffer = new StringBuffer();
				// Each character in this set gets a backslash before it. Example: "\dir\" becomes
				// "\\dir\\", so the directory is matched literally.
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
				// The dialog gets the escaped directory, the suffix pattern "[^\\]*$" as a Java
				// literal, the unescaped directory and the literal "somedata.dat".
				RegExEditDialog dialog = new RegExEditDialog(panel.owner, panel.apiHandler, buffer.toString(),
						"[^\\\\]*$", path, "somedata.dat");
				dialog.setTitle(Messages.format("dialogs.setspopup.panel.SelectPermissionDirFiles.RegExpFor",
						item.componentName));
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
				panel.windowStack.enqueue(dialog);
				dialog.setVisible(true);
				panel.windowStack.cancel(dialog);
				// A non-zero result turns the item into an expression item: path from the dialog's
				// regexField, action 4, level 0 and the dialog's flags.
				if (dialog.getResult() != 0) {
					item.path = dialog.regexField.getText();
					item.action = 4;
					item.level = 0;
					item.flags = dialog.getFlags();
					// An item is rejected if another item has the same path, action, type, share and
					// flags. The finally block still releases the lock after this return.
					for (int i = 0; i < panel.listModel.getSize(); i++) {
						BackupItem other = panel.listModel.getItem(i);
						if (other.path.equals(item.path) && other.action == item.action && item.type == other.type
								&& item.componentName.equals(other.componentName) && item.flags == other.flags) {
							Dialogs.showMessage(panel,
									Messages.getString("dialogs.setspopup.panel.SelectPermissionDirFiles.AlreadyHaveSimliar"));
							return;
						}
					}
					// Added without sortItems, so it stays at the position addItem gives it.
					panel.listModel.addItem(item);
					panel.modified = true;
				}
			}
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
			SwingUtilities.invokeLater(new YClosure8(panel, selectionRows));
		}
	}

	/**
	 * Focus events from the list are received but change nothing.
	 */
	static void access$800(SelectPermissionDirFilesPanel panel, FocusEvent event) {
	}

	static void access$900(SelectPermissionDirFilesPanel panel, ListSelectionEvent event) {
		// Each list selection change updates remove, modify and the subdirectory box.
		panel.updateListButtons();
	}

	/**
	 * Removes the selected items from the list.
	 */
	static void access$1000(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		try {
			panel.operationLock.enter();
			// Sorting ascending lets each removal subtract the number already removed, since later
			// items shift down by one. Example: selected 1, 3 and 4 call removeItemAt with 1, 2
			// and 2. An empty selection removes nothing but still sets modified.
			int[] indices = panel.selectedList.getSelectedIndices();
			Arrays.sort(indices);
			int removed = 0;
			for (int i = 0; i < indices.length; i++)
				panel.listModel.removeItemAt(indices[i] - removed++);
			panel.updateListButtons();
			panel.updateButtons();
			panel.modified = true;
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
		}
	}

	/**
	 * Stores the items if modified and hides the host dialog.
	 */
	static void access$1100(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		try {
			panel.operationLock.enter();
			// The host is initialized before settings.items is replaced with the model's items. An
			// unmodified list leaves settings.items as it was, and the host is hidden either way.
			if (panel.modified) {
				panel.owner.initialize();
				panel.settings.items = panel.listModel.getItems();
			}
			panel.owner.setVisible(false);
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
		}
	}

	/**
	 * Edits the regular expression of the selected list item.
	 */
	static void access$1200(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		// Holds no operationLock and uses the host's pendingActions queue instead of windowStack.
		// The return inside try still hides the glass pane through finally.
		int selectedIndex = panel.selectedList.getSelectedIndex();
		if (selectedIndex >= 0) {
			panel.owner.getGlassPane().setVisible(true);
			try {
				BackupItem item = panel.listModel.getItem(selectedIndex);
				RegExEditDialog dialog = new RegExEditDialog(panel.owner, panel.apiHandler, "", "[^\\\\]*$", "",
						"somedata.dat");
				dialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
				dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
				// The dialog starts with empty text and then takes the item's flags and path
				// through setFlags.
				dialog.setFlags(item.flags, item.path);
				panel.owner.pendingActions.enqueue(dialog);
				dialog.setVisible(true);
				panel.owner.pendingActions.cancel(dialog);
				if (dialog.getResult() != 0) {
					String text = dialog.regexField.getText();
					long flags = dialog.getFlags();
					for (int i = 0; i < panel.listModel.getSize(); i++) {
						BackupItem other;
						// The edited item's own index is skipped, so saving an expression
						// unchanged is not reported as a duplicate; other is assigned only when i
						// differs.
						if (i != selectedIndex && (other = panel.listModel.getItem(i)).path.equals(text)
								&& other.action == item.action && item.type == other.type
								&& item.componentName.equals(other.componentName) && flags == other.flags) {
							Dialogs.showMessage(panel,
									Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
							return;
						}
					}
					item.path = text;
					item.flags = flags;
					// The item is edited in place, so only its one row is reported as changed.
					panel.listModel.notifyChanged(selectedIndex, selectedIndex);
					panel.modified = true;
				}
				return;
			} finally {
				panel.owner.getGlassPane().setVisible(false);
			}
		}
	}

	/**
	 * Lets the user pick failed files and adds them as exclusions.
	 */
	static void access$1300(SelectPermissionDirFilesPanel panel, ActionEvent event) {
		// Each spec the dialog returns becomes an exclusion (action 3, level 0, no subdirectories)
		// with the share taken from its original path. Rejected specs are gathered and shown in
		// one message after the list is sorted.
		int[] selectionRows = panel.dirTree.getSelectionRows();
		try {
			panel.operationLock.enter();
			ExcludeFilesDialog dialog = new ExcludeFilesDialog(panel.owner, true, panel.apiHandler, panel.listModel,
					panel.settings);
			dialog.setTitle(Messages.getString("dialogs.setspopup.SelectSpecialFiles.Title"));
			dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
			panel.windowStack.enqueue(dialog);
			dialog.show();
			panel.windowStack.cancel(dialog);
			if (dialog.getResult() == 1) {
				String excluded = "";
				BackupItem[] items = dialog.getSelectedSpecs();
				for (int i = 0; i < items.length; i++) {
					BackupItem item = new BackupItem();
					item.type = 0;
					item.path = panel.toSharePath(items[i].path, false);
					// A path over UserSession.getMaxPathLength stops the loop with a message.
					// Items added before it stay in the model unsorted and modified isn't set;
					// finally still runs.
					if (item.path.length() > UserSession.getMaxPathLength()) {
						Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
						return;
					}

					// share is the drive letter or the share name of a UNC path
					String path = items[i].path;
					String share = "";
					// A drive path gives its letter and colon, e.g. "C:\dir\f.txt" gives "C:". A
					// UNC path gives the part between the third and fourth backslash:
					// "\\srv\data\f.txt" gives "data". Anything else leaves the share empty, and a
					// path shorter than two characters makes charAt throw.
					if (path.charAt(1) == ':') {
						share = path.substring(0, 2);
					} else {
						int first;
						int second;
						if ((first = path.indexOf('\\', 2)) > 0
								&& (second = path.indexOf('\\', first + 1)) > first) {
							share = path.substring(first + 1, second);
						}
					}
					item.componentName = share;
					// Failed files become exclusions with no generations and without subdirectories.
					item.level = 0;
					item.action = 3;
					item.includeSubDirs = false;
					if (panel.listModel.canAdd(item)) {
						panel.listModel.addItem(item);
					} else {
						// Each rejected item adds a line of share plus path, e.g.
						// "\nC:\dir\f.txt".
						excluded = excluded + "\n" + item.componentName + item.path;
					}
				}
				panel.listModel.sortItems();
				panel.modified = true;
				// The message is shown only when at least one item was rejected, and lists each of
				// them.
				if (excluded != "") {
					Dialogs.showMessage(panel,
							Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesExcluded", excluded));
				}
			}
		} catch (ReentryException x) {
			return;
		} finally {
			panel.operationLock.exit();
			SwingUtilities.invokeLater(new YClosure7(panel, selectionRows));
		}
	}

}
