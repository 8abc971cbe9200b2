/*
 * Lets the user build the list of items a backup set will cover by picking nodes in a tree and
 * moving them into a selection list. Entering the page through canEnter rebuilds the tree with
 * reloadTree when the account fields in the shared WizardContext differ from those last loaded,
 * and it shows or hides controls for backupSet.status 34, 35 or 36. Tree selection and focus
 * events feed updateButtons, which turns the selected node into a BackupItem through
 * getSelectedItem and enables the add, exclude, tables and regex actions according to what
 * itemModel accepts. The button handlers run under busyState, open child dialogs tracked by
 * windowTracker or the dialog's pendingActions, and add, exclude or edit entries in itemModel.
 * Leaving through canGoNext copies itemModel into settings.items and records virtual share entries
 * in settings.list. initialize and setDialog must run before canEnter, because nearly every method
 * reads settings and dialog.
 */
package app.user.dialogs.newset.panels;

import app.user.UserSession;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.AccountDetails;
import app.userapi.TimedValue;

import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.salesforce.SalesforceDatabaseNode;
import ds.user.tree.salesforce.SalesforceRootNode;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareNode;

import ds.pictures.PictureIcons;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.URLDecoder;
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
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** Panel for selecting Google Apps, Office 365 and Salesforce items to back up */
public final class SelectItemsPanel extends JPanel implements WizardStep, WizardPage {

    /** Text defining topic for help page to be used by this panel */
    @Override
	public final String getTitle() {

        // Returns the help topic key for this page rather than display text.
        return HelpTopics.selectDirectoriesFilesForBackup;
    }

    /** Re-entry Avoidance */
    ReentryGuard busyState = new ReentryGuard();

    /** Wizard context (shared data) */
    WizardContext settings;

    /** Tracks child windows opened by this panel */
    PendingActionQueue windowTracker = new PendingActionQueue();

    /** Items chosen to be backed up. */
    /* package */SelectionListModel itemModel = new SelectionListModel(this);

    /** API manager client */
    ApiManager apiClient;

    /** Owner dialog */
    WizardDialog dialog;

    /** Tree model associated with current user ID. */
    private DefaultTreeModel treeModel;

    /** User name currently selected */
    private String userName = "";

    /** Account Id currently selected */
    private String accountId = "";

    /** Server name currently selected */
    private String serverName = "";

    /** Site url currently selected */
    private String siteUrl = "";

    /** Include Subdirectories flag */
    /* package */boolean includeSubDirs = true;

	/** List of items chosen to be backed up. */
	private ArrayList items = new ArrayList<BackupItem>();

    public boolean selectAll;

    /** Salesforce Root Node. */
    private SalesforceRootNode salesforceRoot;

	private TreePath lastPath = null;

	/** True until the page has been shown for the first time */
	private boolean firstShow = true;

    private boolean dirty = false;

	private String pendingKey = null;
    /** Add button */
    private FlatButton addButton;
    /** Exclude button */
    private FlatButton excludeButton;
    /** Modify button */
    private FlatButton modifyButton;
    /** Regex button */
    private FlatButton regexButton;
    /** Remove button */
    private FlatButton removeButton;
    /** Tables button */
    private FlatButton tablesButton;
    /** Include child folders and files checkbox */
    JCheckBox includeSubDirsBox;
    /** List label */
    private JLabel listLabel;
    /** Selected items label */
    private JLabel selectedLabel;
    /** Filter field label */
    private JLabel filterLabel;
    /** Tree panel */
    private JPanel treePanel;
    /** Selected items panel */
    private JPanel selectedPanel;
    /** Add/Remove buttons panel */
    private JPanel buttonPanel;
    /** Spacer panel */
    private JPanel spacerPanel;
    /** Top panel */
    private JPanel topPanel;
    /** List button panel */
    private JPanel listButtonPanel;
    /** Spacer panel */
    private JPanel spacer;
    /** Bottom panel */
    private JPanel bottomPanel;
    /** Selected list scroll area */
    private JScrollPane listScroll;
    /** Split pane */
    private JSplitPane splitPane;
    /** List of selected items. */
    JList selectedList;
    /** Tree scroll area */
    private JScrollPane treeScroll;
    /** File/Folder filter field */
    ShadedTextField filterField;
    /** Tree object */
    JTree itemTree;

    /** Creates new form Select Items Panel */
	public SelectItemsPanel() {
		// Builds the whole component tree in one pass: a vertical split pane whose top holds the
		// node tree beside a column of action buttons and the include-subfolders checkbox, and
		// whose bottom holds the selected-items list beside the remove and modify buttons. Every
		// action button starts disabled; updateButtons and updateRemoveButton enable them once a
		// tree node or list entry is selected.
		SelectItemsPanel self = this;
		splitPane = new JSplitPane();
		topPanel = new JPanel();
		listLabel = new JLabel();
		treePanel = new JPanel();
		treeScroll = new JScrollPane();
		itemTree = new JTree();
		buttonPanel = new JPanel();
		spacerPanel = new JPanel();
		addButton = new FlatButton();
		tablesButton = new FlatButton();
		excludeButton = new FlatButton();
		filterLabel = new JLabel();
		filterField = new ShadedTextField();
		regexButton = new FlatButton();
		includeSubDirsBox = new JCheckBox();
		bottomPanel = new JPanel();
		selectedLabel = new JLabel();
		selectedPanel = new JPanel();
		listScroll = new JScrollPane();
		selectedList = new JList();
		listButtonPanel = new JPanel();
		removeButton = new FlatButton();
		spacer = new JPanel();
		modifyButton = new FlatButton();

		// Each listener is a TClosure object built with this panel; the static access$ methods
		// further down hold the handling for each event source.
		self.addAncestorListener(new TClosure11(self));

		setLayout(new GridBagLayout());

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A resize weight of 0.70 gives the top tree area 70% of any extra height and the selected
		// list the remaining 30%.
		splitPane.setResizeWeight(0.70);
		topPanel.setLayout(new GridBagLayout());

		listLabel.setDisplayedMnemonic('d');
		listLabel.setLabelFor(itemTree);
		listLabel.setText(Messages.getString("dialogs.newset.panel.SelectSalesforceItems.DBList"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		topPanel.add(listLabel, gridBagConstraints1);

		treePanel.setLayout(new GridBagLayout());

		treeScroll.setMinimumSize(new Dimension(250, 150));
		treeScroll.setPreferredSize(new Dimension(250, 150));

		itemTree.addTreeSelectionListener(new TClosure12(self));
		itemTree.addFocusListener(new TClosure13(self));

		treeScroll.setViewportView(itemTree);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		treePanel.add(treeScroll, gridBagConstraints3);

		buttonPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		// Rows in buttonPanel run add (0), exclude (1), regex (2), spacer (3), tables (4) and the
		// filter label with its field (5); the spacer at row 3 is the only cell with weighty 1.0,
		// so it takes all spare height.
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.weighty = 1.0;
		buttonPanel.add(spacerPanel, gridBagConstraints5);

		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		addButton.setEnabled(false);
		// The 150 x 23 size is set as minimum, preferred and maximum on each action button so the
		// column keeps a fixed width; on first entry canEnter equalizes add and tables to the
		// width their font needs.
		addButton.setMaximumSize(new Dimension(150, 23));
		addButton.setMinimumSize(new Dimension(150, 23));
		addButton.setPreferredSize(new Dimension(150, 23));
		addButton.addActionListener(new TClosure14(self));

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.gridwidth = 2;
		buttonPanel.add(addButton, gridBagConstraints6);

		tablesButton.setIcon(Icons.tablesIcon);
		tablesButton.setMnemonic('t');
		tablesButton.setText(Messages.getString("dialogs.newset.panel.SelectSalesforceItems.Tables")); // NOI18N
		tablesButton.setEnabled(false);
		tablesButton.setMaximumSize(new Dimension(150, 23));
		tablesButton.setMinimumSize(new Dimension(150, 23));
		tablesButton.setPreferredSize(new Dimension(150, 23));
		tablesButton.addActionListener(new TClosure15(self));

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 4;
		gridBagConstraints8.gridwidth = 2;
		buttonPanel.add(tablesButton, gridBagConstraints8);

		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setMnemonic('e');
		excludeButton.setText(Messages.getString("button.exclude"));
		excludeButton.setEnabled(false);
		excludeButton.setMaximumSize(new Dimension(150, 23));
		excludeButton.setMinimumSize(new Dimension(150, 23));
		excludeButton.setPreferredSize(new Dimension(150, 23));
		excludeButton.addActionListener(new TClosure16(self));

		GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
		gridBagConstraints39.gridx = 0;
		gridBagConstraints39.gridy = 1;
		gridBagConstraints39.gridwidth = 2;
		gridBagConstraints39.fill = GridBagConstraints.HORIZONTAL;
		buttonPanel.add(excludeButton, gridBagConstraints39);

		filterLabel.setDisplayedMnemonic('i');
		filterLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.Filter"));
		GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
		gridBagConstraints29.gridx = 0;
		gridBagConstraints29.gridy = 5;
		buttonPanel.add(filterLabel, gridBagConstraints29);

		// The filter starts as *; access$700 puts * back whenever the field is blanked, and
		// getSelectedItem appends this text to share paths.
		filterField.setText("*"); // NOI18N
		filterField.setMinimumSize(new Dimension(112, 20));
		filterField.setPreferredSize(new Dimension(112, 20));
		filterField.addKeyListener(new TClosure17(self));

		GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
		gridBagConstraints30.gridx = 1;
		gridBagConstraints30.gridy = 5;
		buttonPanel.add(filterField, gridBagConstraints30);

		regexButton.setIcon(Icons.regexIcon);
		regexButton.setMnemonic('g');
		regexButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
		regexButton.setEnabled(false);
		regexButton.setMaximumSize(new Dimension(150, 23));
		regexButton.setMinimumSize(new Dimension(150, 23));
		regexButton.setPreferredSize(new Dimension(150, 23));
		regexButton.addActionListener(new TClosure18(self));

		GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
		gridBagConstraints28.gridx = 0;
		gridBagConstraints28.gridy = 2;
		gridBagConstraints28.gridwidth = 2;
		buttonPanel.add(regexButton, gridBagConstraints28);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weighty = 1.0;
		treePanel.add(buttonPanel, gridBagConstraints2);

		includeSubDirsBox.setMnemonic('d');
		// Starts checked to match the initial includeSubDirs value of true.
		includeSubDirsBox.setSelected(true);
		includeSubDirsBox.setText(Messages.getString("dialogs.newset.SelectDirFiles.IncludeSubDirs"));
		includeSubDirsBox.addActionListener(new TClosure2(self));

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		treePanel.add(includeSubDirsBox, gridBagConstraints4);

		GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.gridx = 0;
		gridBagConstraints25.gridy = 1;
		gridBagConstraints25.fill = GridBagConstraints.BOTH;
		gridBagConstraints25.weightx = 1.0;
		gridBagConstraints25.weighty = 0.25;
		gridBagConstraints25.insets = new Insets(5, 5, 5, 5);
		topPanel.add(treePanel, gridBagConstraints25);

		splitPane.setTopComponent(topPanel);

		bottomPanel.setLayout(new GridBagLayout());

		selectedLabel.setDisplayedMnemonic('s');
		selectedLabel.setLabelFor(selectedList);
		selectedLabel.setText(Messages.getString("dialogs.newset.panel.SelectSalesforceItems.SelectedItems"));
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(5, 5, 0, 5);
		bottomPanel.add(selectedLabel, gridBagConstraints12);

		selectedPanel.setLayout(new GridBagLayout());

		listScroll.setPreferredSize(new Dimension(250, 70));
		listScroll.setMinimumSize(new Dimension(250, 70));

		selectedList.addListSelectionListener(new TClosure3(self));

		selectedList.addFocusListener(new TClosure4(self));

		listScroll.setViewportView(selectedList);

		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.fill = GridBagConstraints.BOTH;
		gridBagConstraints14.weightx = 1.0;
		gridBagConstraints14.weighty = 1.0;
		selectedPanel.add(listScroll, gridBagConstraints14);

		listButtonPanel.setLayout(new GridBagLayout());

		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.setEnabled(false);
		removeButton.setMaximumSize(new Dimension(150, 23));
		removeButton.setMinimumSize(new Dimension(150, 23));
		removeButton.setPreferredSize(new Dimension(150, 23));
		removeButton.addActionListener(new TClosure5(self));

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		listButtonPanel.add(removeButton, gridBagConstraints15);

		GridBagConstraints gridBagConstraints78 = new GridBagConstraints();
		gridBagConstraints78.gridx = 0;
		gridBagConstraints78.gridy = 2;
		gridBagConstraints78.weightx = 1.0;
		gridBagConstraints78.weighty = 1.0;
		listButtonPanel.add(spacer, gridBagConstraints78);

		modifyButton.setIcon(Icons.modifyIcon);
		modifyButton.setMnemonic('r');
		modifyButton.setText(Messages.getString("button.modify"));
		modifyButton.setEnabled(false);
		modifyButton.setMaximumSize(new Dimension(150, 23));
		modifyButton.setMinimumSize(new Dimension(150, 23));
		modifyButton.setPreferredSize(new Dimension(150, 23));
		modifyButton.addActionListener(new TClosure6(self));

		GridBagConstraints gridBagConstraints77 = new GridBagConstraints();
		gridBagConstraints77.gridx = 0;
		gridBagConstraints77.gridy = 1;
		listButtonPanel.add(modifyButton, gridBagConstraints77);

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.fill = GridBagConstraints.BOTH;
		gridBagConstraints16.weighty = 1.0;
		selectedPanel.add(listButtonPanel, gridBagConstraints16);

		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 3;
		gridBagConstraints13.fill = GridBagConstraints.BOTH;
		gridBagConstraints13.weightx = 1.0;
		gridBagConstraints13.weighty = 1.0;
		gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
		bottomPanel.add(selectedPanel, gridBagConstraints13);

		splitPane.setBottomComponent(bottomPanel);

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		add(splitPane, gridBagConstraints11);

		MnemonicSupport.applyMnemonics(this);

		// use angled tree lines
		itemTree.putClientProperty("JTree.lineStyle", "Angled"); // NOI18N
        // set tree selection mode to single path selection
        itemTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        // setup tree renderer
        itemTree.setCellRenderer(new TreeItemRenderer());
        itemTree.setShowsRootHandles(true);
        // set model to select range list box
        selectedList.setModel(itemModel);
        selectedList.setCellRenderer(new ItemListRenderer(true));
    }

	/** Reloads tree */
	private boolean reloadTree() {
        // Builds a new root, a ServerNode for status 35 or 36 or a SalesforceRootNode for status
        // 34, and returns false when the status is anything else or the root has no children; on
        // those false paths the tree model is not replaced, although settings.list has already
        // been cleared. On success it clears the selection, installs the model, records the four
        // account fields that canEnter compares against and resets the flag words. Exceptions go
        // to ExceptionHandler and the method still returns true.
        try {
			if (settings.list != null) {
				settings.list.clear();
			}

			if (settings.backupSet.status == 35) {
				ServerNode serverNode = new ServerNode(treeModel, dialog, apiClient, settings, true);
				if (serverNode.getChildCount() == 0) {
					return false;
				}
				treeModel = new DefaultTreeModel(serverNode);
			} else if (settings.backupSet.status == 36) {
				ServerNode serverNode = new ServerNode(treeModel, dialog, apiClient, settings, true);
				if (serverNode.getChildCount() == 0) {
					return false;
				}
				treeModel = new DefaultTreeModel(serverNode);
			} else if (settings.backupSet.status == 34) {
                // create salesforce root node
                salesforceRoot = new SalesforceRootNode(dialog, apiClient, settings);
                if (salesforceRoot.getChildCount() == 0) {
                    return false;
                }
                // Only the status 34 path sets the root row visible; the other paths keep whatever
                // root visibility the tree already has.
                itemTree.setRootVisible(true);
                // create salesforce root model
				treeModel = new DefaultTreeModel(salesforceRoot);
			} else {
				return false;
			}

            // clear previous selection
            itemModel.clear();
			if (settings.items != null) {
				settings.items.clear();
			}

            // replace tree model
            itemTree.setModel(treeModel);

            // save account details
			userName = settings.backupSet.userName;
			accountId = settings.backupSet.domain;
			serverName = settings.backupSet.serverName;
			siteUrl = settings.backupSet.siteUrl;

			// Only bit 0x200 survives the reset for status 35, and bits 0x800, 0x400 and 0x100
			// (mask 0xd00) for status 36; status 34 keeps none. Example: flags 0xF00 with status
			// 36 gives savedFlags 0xd00. canGoNext later reads 0x800 and 0x400 from these kept
			// bits to decide which virtual shares to add.
			int savedFlags = 0;

			if (settings.backupSet.status == 35) {
				savedFlags = settings.backupSet.flags & 0x200;
			} else if (settings.backupSet.status == 36) {
				savedFlags = settings.backupSet.flags & 0xd00;
			}

			// reset flags, keeping the saved ones
			settings.backupSet.flags = 0;
			settings.backupSet.flagsHigh = 0;
			settings.backupSet.flagsMid = 0;
			settings.backupSet.flagsLow = 0;

			settings.backupSet.flags |= savedFlags;

            // select first item below the root
			if (itemTree.getRowCount() > 1) {
				itemTree.setSelectionRow(1);
				SwingUtilities.invokeLater(new TClosure(this));
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return true;
	}

    /** Normalizes local and UNC paths */
    private String normalizePath(String path, boolean trim) {
        // A path starting with two backslashes is cut just before its fourth backslash, dropping
        // server and share names: for \\server\folder\file the loop stops after reading the
        // backslash at index 15, leaves index at 16, and substring(15) returns \file. With
        // pathMode -1 or -2 everything before the first backslash is dropped, so C:\dir\f becomes
        // \dir\f; any other path is returned as given.
        if (path.indexOf("\\\\") == 0) { // handle UNC paths (like \\server\folder\file)
            int count = 0;
            int index = 0;
            while (count < 4) {
                if (path.charAt(index++) == '\\') {
                    ++count;
                }
            }
            path = path.substring(index - 1);
        } else if (settings.backupSet.pathMode == -1
                || settings.backupSet.pathMode == -2) {
            // remove drive letter
            int index = path.indexOf('\\');
            path = path.substring(index);
        }
        return path;
    }

	/** Returns item to be added for BKPi records */
	/* package */final BackupItem getSelectedItem() {
		// Maps the last selected tree node to a new BackupItem without adding it anywhere; callers
		// decide whether itemModel takes it. SalesforceDatabaseNode and SalesforceRootNode both
		// give the same whole-database item of kind 27, ShareFolderNode and ShareNode give items
		// whose kind comes from comparing a label with the localized virtual-share names, and any
		// other node or no selection gives null. includeSubDirs is read from the checkbox at call
		// time and ownerId from UserSession.userId.
		Object object;
		if ((object = itemTree.getLastSelectedPathComponent()) == null) {
			return null;
		}

        BackupItem item;
        // allow selecting SF database node
        if (object instanceof SalesforceDatabaseNode) {
            item = new BackupItem();
            item.kind = 27;
            item.path = "\\Salesforce.fdb\\*";
            item.label = "Salesforce";
            item.includeSubDirs = includeSubDirsBox.isSelected();
            item.ownerId = UserSession.userId;
        }
        // allow selecting SF root node
        else if (object instanceof SalesforceRootNode) {
            item = new BackupItem();
            item.kind = 27;
            item.path = "\\Salesforce.fdb\\*";
            item.label = "Salesforce";
            item.includeSubDirs = includeSubDirsBox.isSelected();
            item.ownerId = UserSession.userId;
        }
        // allow selecting a virtual share
        else if (object instanceof ShareFolderNode) {
			item = new BackupItem();
			item.label = object.toString();
            // The path is a backslash followed by the raw filter text, for example \* with the
            // default filter.
            String strPath = new StringBuilder().append("\\").append(filterField.getText()).toString();

			// When the label matches none of the three names, kind is left as the new BackupItem
			// had it.
			if (item.label.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"))) {
				item.kind = 50;
			} else if (item.label.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"))) {
				item.kind = 57;
			} else if (item.label.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"))) {
				item.kind = 64;
			}

			item.path = strPath;
			item.includeSubDirs = includeSubDirsBox.isSelected();
			item.ownerId = UserSession.userId;
		} else if (object instanceof ShareNode) {
			ShareNode folder = (ShareNode) object;
			String strPath = folder.itemPath;
			// check which virtual share the folder belongs to
			boolean isGA = (folder.networkRoot.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")));
			boolean isEX = (folder.networkRoot.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")));
			boolean isSP = (folder.networkRoot.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")));

			// add supported wildcards to item text
			if (filterField.getText().trim().length() == 0) {
				if (isGA) {
					strPath += "\\*";
				} else {
					strPath += "\\*.*";
				}
			} else {
				if (isEX || isSP) {
					filterField.setText("*.*");
				}
				strPath += filterField.getText();
			}

			item = new BackupItem();
			// normalizePath strips a UNC server and share prefix or a drive letter before the path
			// is stored.
			item.path = normalizePath(strPath, false);
			item.includeSubDirs = includeSubDirsBox.isSelected();
			// The label is the share root name rather than the node text, and kind is derived from
			// it the same way as for a ShareFolderNode.
			item.label = folder.networkRoot;
			if (item.label.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"))) {
				item.kind = 50;
			} else if (item.label.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"))) {
				item.kind = 57;
			} else if (item.label.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"))) {
				item.kind = 64;
			}
			item.ownerId = UserSession.userId;
		} else {
			item = null;
		}
		return item;
	}

    /** Updates GUI to manage remove button */
    final void updateRemoveButton() {
        // Remove works on any non-empty multi-selection, while modify needs exactly one selected
        // entry whose selectionType is 4, the value access$800 gives to regular-expression
        // entries.
        removeButton.setEnabled(selectedList.getSelectedIndices().length > 0);
        modifyButton.setEnabled(selectedList.getSelectedIndices().length == 1
                && itemModel.getItem(selectedList.getSelectedIndex()).selectionType == 4);
    }

    /** Updates GUI to manage buttons */
	/* package */final void updateButtons() {
        // Recomputes the action buttons from the currently selected node. isAllowed decides add,
        // and only when it fails does canAdd decide exclude, so at most one of the two is enabled.
        // A path of * can only be added to an empty list, and while the list holds exactly one
        // entry whose path is *, add stays off for every other node.
        BackupItem item = getSelectedItem();
        // update buttons
        // enable the add button
        if (itemModel.isAllowed(item)) {
			excludeButton.setEnabled(false);
            if (item.path.equals("*")) {
                if (itemModel.getSize() <= 0) {
                    addButton.setEnabled(true);
                } else {
                    addButton.setEnabled(false);
                }
            } else {
                // enable unless the only selected item is a wildcard
                if (itemModel.getSize() != 1) {
                    addButton.setEnabled(true);
                } else {
                    BackupItem tempItem = itemModel.getItem(0);
                    if (tempItem.path.equals("*")) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                }
            }
        }
		// enable exclude button
		else if (itemModel.canAdd(item)) {
            addButton.setEnabled(false);
			excludeButton.setEnabled(true);
        }
        // disable add button
		else {
            addButton.setEnabled(false);
			excludeButton.setEnabled(false);
        }

		// A null item leaves both flags false; any item whose kind is outside 50, 56, 57 and 64
		// enables both tables and regex.
		boolean allowRegEx  =false;
		boolean allowTables  = false;

		if (item != null && item.kind != 50 && item.kind != 56 
			&& item.kind != 57 && item.kind != 64) {
			allowTables = true;
			allowRegEx = true;
		}

        // GoogleApps/Office365 items always allow regex; tables only for known item types
		if (item != null && (item.kind == 50 || item.kind == 56 
            || item.kind == 57 || item.kind == 64)) {
			allowRegEx = true;
            if (item.kind != 64) {
                // typeCodeFor derives a type code from the path and set status; example: a code of
                // 51 enables tables, while a code outside the listed values leaves them off.
                int setType = HtmlElement.typeCodeFor(item.path, settings.backupSet.status);
				if (setType == 51 || setType == 52
						|| setType == 53 || setType == 54
						|| setType == 55 || setType == 58
						|| setType == 59 || setType == 60
						|| setType == 61 || setType == 62
						|| setType == 63) {
					allowTables = true;
                }
            }
		}

		tablesButton.setEnabled(allowTables);
		regexButton.setEnabled(allowRegEx);

        // update include sub-directories option unless a salesforce item is selected
        if (item != null && item.kind != 27) {
			// The checkbox follows allowTables: when disabled it is forced on, and when enabled it
			// shows the last choice saved in includeSubDirs by access$900. Kind 27 items skip this
			// block, so the text and state canEnter set for status 34 are kept.
			includeSubDirsBox.setEnabled(allowTables);
            if (allowTables == false) {
				includeSubDirsBox.setSelected(true);
            } else {
				includeSubDirsBox.setSelected(includeSubDirs);
            }
        }

        // update filter
		filterField.setEnabled(allowTables);
		filterLabel.setEnabled(allowTables);
    }

    @Override
	public final boolean canGoNext() {
        // Re-enables Back for statuses 34, 35 and 36 after canEnter disabled it, refuses to
        // advance with a message while itemModel is empty, then copies the items into
        // settings.items and appends the virtual share records the set needs. Any exception is
        // handled and the method still returns true.
        try {
			// Set the back button if necessary
			if (dialog instanceof WizardDialog) {
				WizardDialog wizDialog = dialog;
				if (settings.backupSet.status == 35
						|| settings.backupSet.status == 36
						|| settings.backupSet.status == 34) {
					wizDialog.setBackEnabled(true);
				}
			}

			// ensure at least one item is selected
			if (itemModel.getSize() == 0) {
				Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.SelectSalesforceItems.PleaseSelect"));
				return false;
			}
			// copy item list for BKPi records
			settings.items = itemModel.getItems();

			if (settings.backupSet.status == 34) {
				settings.backupSet.host = "salesforce.com";
			}

			if (settings.items != null && settings.list != null && settings.items.size() > 0 && settings.list.size() > 0) {
				settings.items.get(0);
			}

            // create virtual shares
			if (settings.items != null && settings.items.size() > 0) {
				// Status 35 gets the type 50 share; status 36 gets type 57 when bit 0x800 and type
				// 64 when bit 0x400 survived the flag reset in reloadTree, so a set with both bits
				// gets both shares. addVirtualShare skips names already present, so repeated Next
				// presses add no duplicates.
				if (settings.backupSet.status == 35) {
					addVirtualShare(50);
				} else if (settings.backupSet.status == 36) {
					if ((settings.backupSet.flags & 0x800L) != 0) {
						addVirtualShare(57);
					}
					if ((settings.backupSet.flags & 0x400L) != 0) {
						addVirtualShare(64);
					}
				}
        }
    } catch (Exception e) {
            ExceptionHandler.handle(e);
    }
        return true;
    }

    @Override
	public final boolean canGoBack() {

		// Re-enables Back for statuses 34, 35 and 36 and never blocks going back.
		if (dialog instanceof WizardDialog) {
			WizardDialog wizDialog = dialog;
			if (settings.backupSet.status == 35
					|| settings.backupSet.status == 36
					|| settings.backupSet.status == 34) {
				wizDialog.setBackEnabled(true);
			}
		}

        return true;
    }

    @Override
	public final boolean applyPage() {

        // Nothing is stored here; settings.items is written in canGoNext.
        return true;
    }

	/** Adds share item to selected list. */
	private boolean addVirtualShare(int type) {
		// Builds a ComponentRecord for type 50, 57 or 64 and appends it to settings.list, creating
		// the list when absent, unless an entry with the same name, ignoring case, is already
		// there. Types 57 and 64 also get a localized description and flags 1024. The return value
		// is always true.
		ComponentRecord item = new ComponentRecord();
		switch (type) {
			case 50:
				item.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps");
				item.type = 50;
				break;
			case 57:
				item.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline");
				item.type = 57;
				item.description = Messages.getString("set.type.description.exchangeonline");
				item.flags = 1024;
				break;
			case 64:
				item.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline");
				item.type = 64;
				item.description = Messages.getString("set.type.description.sharepointonline");
				item.flags = 1024;
				break;
			default:
				break;
		}

		boolean add = true;
		if (settings.list == null) {
			settings.list = new ArrayList<>();
		}
		for (int i = 0; i < settings.list.size(); i++) {
			ComponentRecord listItem = (ComponentRecord) settings.list.get(i);
			if (listItem.name.equalsIgnoreCase(item.name)) {
				add = false;
				break;
			}
		}
		if (add) {
			settings.list.add(item);
		}
		return true;
	}

    /** Callback from dialog after page becomes active */
    @Override
	public final boolean canEnter() {
		// Button widths are equalized only on the first entry, using the font render context of
		// the owner dialog's graphics.
		if (firstShow) {
			// align buttons
			JButton[] buttons = {addButton, tablesButton};
			GuiUtils.equalizeButtonSizesWithFont(buttons, addButton.getFont(), ((Graphics2D) dialog.getGraphics()).getFontRenderContext());
        }
		boolean reloadTree = false;

		// The tree is rebuilt when the user name, domain or server name differs from what
		// reloadTree last stored, or for status 34 when the site URL differs. Because those fields
		// start empty, the first entry with a non-empty user name loads the tree; returning with
		// the same account skips the reload and keeps the selected items.
		if (userName.compareTo(settings.backupSet.userName) != 0 || accountId.compareTo(settings.backupSet.domain) != 0
				|| serverName.compareTo(settings.backupSet.serverName) != 0) {
        	reloadTree = true;
        }
		if (settings.backupSet.status == 34 && siteUrl.compareTo(settings.backupSet.siteUrl) != 0) {
        	reloadTree = true;
        }

        // reload tree if account details were changed
		if (reloadTree) {
			// After a successful reload the selection list and settings.items are emptied, so no
			// item from the previous account is carried over.
			if (reloadTree()) {
				if (settings.items != null) {
					itemModel.clear();
					settings.items.clear();
				}
            }
        }

		// handle visibility for ga user
		if (settings.backupSet.status == 35
				|| settings.backupSet.status == 36) {
			listLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.ShareList.GoogleApps"));
			tablesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Items"));

			regexButton.setVisible(true);
			filterLabel.setVisible(false);
			filterField.setVisible(false);
			includeSubDirsBox.setVisible(true);
			modifyButton.setVisible(true);
		} else if (settings.backupSet.status == 34) {
			// hide extended filter options for salesforce
			regexButton.setVisible(false);
			filterLabel.setVisible(false);
			filterField.setVisible(false);

			// For status 34 the same checkbox is relabelled to exclude system tables and starts
			// checked and enabled; access$500 passes its state to SelectSalesforceTableDialog.
			includeSubDirsBox.setText(Messages.getString("dialogs.newset.SelectDirFiles.ExcludeSystemTables"));
			includeSubDirsBox.setVisible(true);
			includeSubDirsBox.setSelected(true);
			includeSubDirsBox.setEnabled(true);
			modifyButton.setVisible(false);
			excludeButton.setVisible(false);
		}

		// update buttons
		updateButtons();

        // enabled the next button if we have items
        if (dialog instanceof WizardDialog) {
			WizardDialog wizDialog = dialog;
			// Next is enabled only when the list already has entries; Back is disabled on entry
			// for the three statuses and re-enabled by canGoNext and canGoBack.
			wizDialog.setNextEnabledDelayed(itemModel.getSize() > 0);
			if (settings.backupSet.status == 35
					|| settings.backupSet.status == 36
					|| settings.backupSet.status == 34) {
				wizDialog.setBackEnabled(false);
			}
        }

        firstShow = false;
        return true;
    }

    /** Get panel description */
    @Override
	public final String getPageDescription() {
		// Statuses other than 34, 35 and 36 get an empty description.
		if (settings.backupSet.status == 35) {
			return Messages.getString("adv.setspopup.panel.BSProp_Items.DlgTitle.GoogleApps") + ":";
		} else if (settings.backupSet.status == 36) {
			return Messages.getString("adv.setspopup.panel.BSProp_Items.DlgTitle.Office365") + ":";
		} else if (settings.backupSet.status == 34) {
			return Messages.getString("dialogs.newset.SelectSalesforceItems.Desc");
		} else {
			return ""; // NON-NLS
		}
    }

    @Override
	public final JComponent getPanel() {
        // returns panel for display
        return this;
    }

    /** Initializes a new panel being created */
    @Override
	public final void initialize(WizardContext context, ExtendedRecord2 firstItem) {
        settings = context;
    }

    /** Called to inform us of who manages our state */
    @Override
	public final void setDialog(WizardDialog wizardDialog) {
        // Replacing busyState with the lock from getLock makes the handlers here use the same
        // re-entry guard that the owner dialog hands out; addTreeListeners links tree activity to
        // the dialog's glass pane.
        dialog = wizardDialog;
        // setup waiting window on dialog
        GuiUtils.addTreeListeners(itemTree, dialog.getGlassPane());
		// save lock based off of owner dialog
		if (dialog != null) {
			busyState = dialog.getLock();
        }
    }

    /** Sets the API client used by this panel */
    @Override
	public final void setApiClient(ApiManager client) {
        apiClient = client;
    }

    final boolean isSalesforceSelected() {
        boolean salesforce = false;
        // Only the first list entry is checked, against the whole-database path that
        // getSelectedItem gives kind 27 items, ignoring case.
        if (itemModel.getSize() > 0 && itemModel.getItem(0).path.compareToIgnoreCase("\\Salesforce.fdb\\*") == 0) {
            salesforce = true;
        }
        return salesforce;
    }

	@Override
	public void execute() {

		// windowTracker holds a tables or picker dialog only between its enqueue and cancel in
		// access$500.
		windowTracker.runPending();
	}

	/** Panel ancestor event handler */
	static void access$100(SelectItemsPanel panel, AncestorEvent event) {
	}

	/** Tree selection handler */
	static void access$200(SelectItemsPanel panel, TreeSelectionEvent event) {
		// Any tree selection change recomputes the action buttons.
		panel.updateButtons();
	}

	/** Tree focus handler */
	static void access$300(SelectItemsPanel panel, FocusEvent event) {
		// Focusing the tree clears the list selection, so tree and list selections are not both
		// active at once.
		panel.selectedList.clearSelection();
	}

	/** Add button handler */
	static void access$400(SelectItemsPanel panel, ActionEvent event) {
		// Tree selection rows are captured first so they can be restored after the action.
		// busyState.enter throws ReentryException when another guarded action is running, and that
		// case is caught below and ignored.
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.busyState.enter();
			BackupItem item = panel.getSelectedItem();
			if (item == null) {
				panel.busyState.exit();
				return;
			}
			// Added items start with no regex flags; kind 57 items also get displayPath set to the
			// URL-decoded path, so %20 shows as a space while path stays encoded.
			item.regexFlags = 0L;
			if (item.kind == 57) {
				try {
					item.displayPath = URLDecoder.decode(item.path, "UTF-8");
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
			}
			// The item is added and the list re-sorted only when isAllowed accepts it, and Next
			// then follows whether the list is non-empty.
			if (panel.itemModel.isAllowed(item)) {
				panel.itemModel.addItem(item);
				panel.itemModel.sortItems();
				if (panel.dialog instanceof WizardDialog) {
					panel.dialog.setNextEnabledDelayed(panel.itemModel.getSize() > 0);
				}
			}
			panel.updateButtons();
		} catch (ReentryException e) {
			// another operation is in progress
		} finally {
			panel.busyState.exit();
			// restore tree selection
			SwingUtilities.invokeLater(new TClosure9(panel, selectionRows));
		}
	}

	/** Tables/items button handler */
	static void access$500(SelectItemsPanel panel, ActionEvent event) {
		// Opens a child dialog, then turns each chosen entry into its own BackupItem derived from
		// the selected node. Both dialogs are centered, enqueued in windowTracker while shown, and
		// cancelled from it once show returns.
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.busyState.enter();
			BackupItem item = panel.getSelectedItem();
			if (item == null) {
				panel.busyState.exit();
				return;
			}
			AccountDetails[] records = null;
			String itemName = "";
			int result;
			TimedValue[] tables;
			int count;
			boolean exclude;
			// Statuses other than 35 and 36 use SelectSalesforceTableDialog; its chosen tables set
			// the count, and exclusion mode applies when the whole-database item is already
			// listed. Statuses 35 and 36 use ItemPickerDialog; its selected objects set the count
			// and isAdded picks exclusion mode.
			if (panel.settings.backupSet.status != 35 && panel.settings.backupSet.status != 36) {
				SelectSalesforceTableDialog tablesDialog = new SelectSalesforceTableDialog(panel.dialog, panel.apiClient, panel.settings,
						item.path, !panel.isSalesforceSelected(), panel.includeSubDirsBox.isSelected());
				tablesDialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), tablesDialog));
				panel.windowTracker.enqueue(tablesDialog);
				tablesDialog.show();
				panel.windowTracker.cancel(tablesDialog);
				result = tablesDialog.getResult();
				count = (tables = tablesDialog.getSelectedItems()).length;
				exclude = panel.isSalesforceSelected();
			} else {
				ItemPickerDialog itemsDialog = new ItemPickerDialog(panel.dialog, true, panel.apiClient,
						item.label + item.path, panel.itemModel, panel.settings);
				if (panel.settings.backupSet.status == 35 || panel.settings.backupSet.status == 36) {
					// itemName is the file-name part of the selected path as getFileName returns
					// it; kind 57 names are also URL-decoded and their title carries the
					// first-1000-items note.
					itemName = HtmlElement.getFileName(item.path);
				}
				if (item.kind == 57) {
					try {
						itemName = URLDecoder.decode(itemName, "UTF-8");
					} catch (Exception e) {
						ExceptionHandler.handle(e);
					}
					itemsDialog.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.ItemsInAccount", itemName,
							panel.settings.backupSet.userName + '@' + panel.settings.backupSet.serverName) + " "
							+ Messages.getString("dialogs.setspopup.panel.SelectDirFiles.First1000Items"));
				} else {
					itemsDialog.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.ItemsInAccount", itemName,
							panel.settings.backupSet.userName + '@' + panel.settings.backupSet.serverName));
				}
				itemsDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, itemsDialog));
				panel.windowTracker.enqueue(itemsDialog);
				itemsDialog.show();
				panel.windowTracker.cancel(itemsDialog);
				result = itemsDialog.getResult();
				tables = itemsDialog.getSelectedItems();
				count = (records = itemsDialog.getSelectedObjects()).length;
				exclude = itemsDialog.isAdded();
			}
			// Only a dialog result of 1 adds anything.
			if (result == 1) {
				for (int i = 0; i < count; i++) {
					BackupItem newItem = new BackupItem();
					// Each derived item covers one table or object, so includeSubDirs is off, and
					// the remaining settings are copied from the selected node; kinds 50, 57 and
					// 64 are replaced by the code typeCodeFor gives for the node path. In
					// exclusion mode selectionType becomes 3, the same value the exclude handler
					// uses.
					newItem.includeSubDirs = false;
					newItem.ownerId = item.ownerId;
					newItem.kind = item.kind;
					if (item.kind != 50 && item.kind != 57 && item.kind != 64) {
						newItem.kind = item.kind;
					} else {
						newItem.kind = HtmlElement.typeCodeFor(item.path, panel.settings.backupSet.status);
					}
					newItem.options = item.options;
					newItem.attributes = item.attributes;
					newItem.regexFlags = item.regexFlags;
					newItem.properties = item.properties;
					newItem.label = item.label;
					if (!exclude) {
						newItem.selectionType = item.selectionType;
					} else {
						newItem.selectionType = 3;
					}
					// Kind 27 paths are \Salesforce.fdb\ plus the table title. Kinds 50 to 55 keep
					// the node path up to its last backslash and append the record code for path
					// and the title for display; other kinds use the title for both. Example: node
					// path \Mail\*.* with title Inbox gives \Mail\Inbox.
					if (item.kind == 27) {
						newItem.path = new StringBuilder("\\Salesforce.fdb\\").append(tables[i].title).toString();
					} else if (item.kind != 50 && item.kind != 51 && item.kind != 52 && item.kind != 54 && item.kind != 55
							&& item.kind != 53) {
						newItem.displayPath = item.path.substring(0, item.path.lastIndexOf("\\") + 1) + records[i].title;
						if (item.kind == 57) {
							newItem.path = item.path.substring(0, item.path.lastIndexOf("\\") + 1) + records[i].title;
							try {
								newItem.displayPath = URLDecoder.decode(newItem.displayPath, "UTF-8");
							} catch (Exception e) {
								ExceptionHandler.handle(e);
							}
						}
						// Fills path from the title when no earlier step set it; kind 57 already
						// set its encoded path just above.
						if (newItem.path == null || newItem.path.isEmpty()) {
							newItem.path = item.path.substring(0, item.path.lastIndexOf("\\") + 1) + records[i].title;
						}
					} else {
						newItem.path = item.path.substring(0, item.path.lastIndexOf("\\") + 1) + records[i].code;
						newItem.displayPath = item.path.substring(0, item.path.lastIndexOf("\\") + 1) + records[i].title;
					}
					// Include-mode items must pass isAllowed and exclusion-mode items canAdd,
					// matching how updateButtons chooses between add and exclude.
					if (!exclude && panel.itemModel.isAllowed(newItem) || exclude && panel.itemModel.canAdd(newItem)) {
						panel.itemModel.addItem(newItem);
						if (panel.dialog instanceof WizardDialog) {
							panel.dialog.setNextEnabledDelayed(panel.itemModel.getSize() > 0);
						}
					}
				}
			}
			panel.updateButtons();
		} catch (ReentryException e) {
			// another operation is in progress
		} finally {
			panel.busyState.exit();
			// restore tree selection
			SwingUtilities.invokeLater(new TClosure8(panel, selectionRows));
		}
	}

	/** Exclude button handler */
	static void access$600(SelectItemsPanel panel, ActionEvent event) {
		// An exclusion is the selected node's item with selectionType 3, ownerId 0 and no regex
		// flags, added only when canAdd accepts it.
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.busyState.enter();
			BackupItem item = panel.getSelectedItem();
			// This return still runs the finally block, so the guard is released and the tree
			// selection restored.
			if (item == null || item.label == null) {
				return;
			}
			item.selectionType = 3;
			item.ownerId = 0;
			item.regexFlags = 0L;
			if (panel.itemModel.canAdd(item)) {
				panel.itemModel.addItem(item);
			}
			panel.updateButtons();
		} catch (ReentryException e) {
			// another operation is in progress
		} finally {
			panel.busyState.exit();
			// restore tree selection
			SwingUtilities.invokeLater(new TClosure7(panel, selectionRows));
		}
	}

	/** Filter field key handler */
	static void access$700(SelectItemsPanel panel, KeyEvent event) {
		// A blank filter is put back to * on each key event before the buttons are recomputed.
		if (panel.filterField.getText().trim().length() == 0) {
			panel.filterField.setText("*");
		}
		panel.updateButtons();
	}

	/** Regex button handler */
	static void access$800(SelectItemsPanel panel, ActionEvent event) {
		int[] selectionRows = panel.itemTree.getSelectionRows();
		try {
			panel.busyState.enter();
			panel.dialog.getGlassPane().setVisible(true);
			BackupItem item = panel.getSelectedItem();
			panel.dialog.getGlassPane().setVisible(false);
			if (item != null && item.label != null) {
				String path = item.path;
				int lastIndexOf;
				// The pattern offered to RegExEditDialog is the item's parent path up to its last
				// backslash, with each character found in specialChars preceded by a backslash so
				// the parent matches literally; example: \dir\a.b\x gives parent \dir\a.b\ and
				// pattern \\dir\\a\.b\\. The Java literal "[^\\\\]*$" is the regex [^\\]*$, which
				// matches the trailing run of characters containing no backslash.
				if ((lastIndexOf = path.lastIndexOf("\\")) >= 0) {
					path = path.substring(0, lastIndexOf + 1);
				}
				// escape regular expression characters of the parent path
				StringBuffer buffer = new StringBuffer();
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
				RegExEditDialog regexDialog = new RegExEditDialog(panel.dialog, panel.apiClient, buffer.toString(), "[^\\\\]*$",
						path, "somedata.dat");
				regexDialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", item.label));
				regexDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regexDialog));
				panel.dialog.pendingActions.enqueue(regexDialog);
				regexDialog.setVisible(true);
				panel.dialog.pendingActions.cancel(regexDialog);
				// A confirmed dialog turns the item into a regex entry with the edited pattern as
				// path, selectionType 4, ownerId 0 and the dialog's flags. The loop appends it
				// only after comparing path, selectionType, kind, label and flags with every
				// existing entry; the first full match shows a message and nothing is added.
				if (regexDialog.getResult() != 0) {
					item.path = regexDialog.regexField.getText();
					item.selectionType = 4;
					item.ownerId = 0;
					item.regexFlags = regexDialog.getFlags();
					int i = 0;
					while (true) {
						if (i >= panel.itemModel.getSize()) {
							panel.itemModel.addItem(item);
							break;
						}
						BackupItem existing = panel.itemModel.getItem(i);
						if (existing.path.equals(item.path) && existing.selectionType == item.selectionType
								&& item.kind == existing.kind && item.label.equals(existing.label)
								&& item.regexFlags == existing.regexFlags) {
							Dialogs.showMessage(panel,
									Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
							break;
						}
						i++;
					}
				}
			}
		} catch (ReentryException e) {
			// another operation is in progress
		} finally {
			panel.busyState.exit();
			// restore tree selection
			SwingUtilities.invokeLater(new TClosure10(panel, selectionRows));
		}
	}

	/** Include sub-directories checkbox handler */
	static void access$900(SelectItemsPanel panel, ActionEvent event) {
		// The choice is remembered so updateButtons can restore it after forcing the box on for
		// nodes that do not allow tables.
		panel.includeSubDirs = panel.includeSubDirsBox.isSelected();
		panel.updateButtons();
	}

	/** Selected list selection handler */
	static void access$1000(SelectItemsPanel panel, ListSelectionEvent event) {
		panel.updateRemoveButton();
	}

	/** Selected list focus handler */
	static void access$1100(SelectItemsPanel panel, FocusEvent event) {
		// Focusing the list clears the tree selection, the counterpart of access$300.
		panel.itemTree.clearSelection();
	}

	/** Remove button handler */
	static void access$1200(SelectItemsPanel panel, ActionEvent event) {
		try {
			panel.busyState.enter();
			// Selected entries are collected as objects before any removal, so removing one does
			// not change which entries the remaining indices refer to. A selectionType of 3 or
			// more covers exclusions (3) and regex entries (4).
			int[] selectedIndices = panel.selectedList.getSelectedIndices();
			panel.selectedList.clearSelection();
			ArrayList includedItems = new ArrayList<>();
			ArrayList excludedItems = new ArrayList<>();
			for (int i = 0; i < selectedIndices.length; i++) {
				BackupItem item;
				if ((item = panel.itemModel.getItem(selectedIndices[i])).selectionType >= 3) {
					excludedItems.add(item);
				} else {
					includedItems.add(item);
				}
			}
			// remove exclusions and regex entries first
			for (int i = 0; i < excludedItems.size(); i++) {
				panel.itemModel.removeItem((BackupItem) excludedItems.get(i));
			}
			for (int i = 0; i < includedItems.size(); i++) {
				panel.itemModel.removeItem((BackupItem) includedItems.get(i));
			}
			panel.updateRemoveButton();
			panel.updateButtons();
			if (panel.dialog instanceof WizardDialog) {
				panel.dialog.setNextEnabledDelayed(panel.itemModel.getSize() > 0);
			}
		} catch (ReentryException e) {
			return;
		} finally {
			panel.busyState.exit();
		}
	}

	/** Modify button handler */
	static void access$1300(SelectItemsPanel panel, ActionEvent event) {
		int selectedIndex;
		// Works on the single selected entry, which updateRemoveButton only allows for
		// selectionType 4. The dialog is preloaded through setFlags with the entry's flags and
		// path; on confirmation the same five-field duplicate test as access$800 runs against
		// every other entry, and a match shows a message and leaves the entry unchanged.
		if ((selectedIndex = panel.selectedList.getSelectedIndex()) >= 0) {
			panel.dialog.getGlassPane().setVisible(true);
			try {
				BackupItem item = panel.itemModel.getItem(selectedIndex);
				RegExEditDialog regexDialog = new RegExEditDialog(panel.dialog, panel.apiClient, "", "[^\\\\]*$", "",
						"somedata.dat");
				regexDialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.label));
				regexDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regexDialog));
				regexDialog.setFlags(item.regexFlags, item.path);
				panel.dialog.pendingActions.enqueue(regexDialog);
				regexDialog.setVisible(true);
				panel.dialog.pendingActions.cancel(regexDialog);
				if (regexDialog.getResult() != 0) {
					String text = regexDialog.regexField.getText();
					long flags = regexDialog.getFlags();
					for (int i = 0; i < panel.itemModel.getSize(); i++) {
						BackupItem existing;
						if (i != selectedIndex && (existing = panel.itemModel.getItem(i)).path.equals(text)
								&& existing.selectionType == item.selectionType && item.kind == existing.kind
								&& item.label.equals(existing.label) && flags == existing.regexFlags) {
							Dialogs.showMessage(panel,
									Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
							return;
						}
					}
					// The entry is changed in place, so notifyChanged for its single index is what
					// makes the list redraw it.
					item.path = text;
					item.regexFlags = flags;
					panel.itemModel.notifyChanged(selectedIndex, selectedIndex);
				}
				return;
			} finally {
				// Hides the glass pane on every exit, including the early return after a
				// duplicate.
				panel.dialog.getGlassPane().setVisible(false);
			}
		}
	}
}
