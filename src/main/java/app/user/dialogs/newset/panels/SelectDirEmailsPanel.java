/*
 * Wizard page where the user picks mail folders from an Exchange, Lotus, GroupWise or Outlook
 * folder tree and collects them in a list as inclusions, exclusions, single emails or
 * regular-expression entries. canEnter rebuilds the tree through loadTree only when one of seven
 * backup set fields differs from the values saved at the last successful load. canGoNext copies
 * the list into the shared wizard context, runs findEntry on the non-regex items when the list was
 * edited, and sets the set description. The button handlers turn the selected tree node into a
 * BackupItem with getSelectedEntry, check it against the list model and add it, then call
 * updateEnabledState to refresh which buttons are active. The keepLists flag decides whether the
 * chosen items and the context's component list survive a return to this page or are cleared on
 * every tree reload.
 */
package app.user.dialogs.newset.panels;

import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.emailexchange.ExchangeFolderNode;
import ds.user.tree.emailexchange.ExchangeRootNode;
import ds.user.tree.emailgroupwise.GroupWiseFolder;
import ds.user.tree.emailgroupwise.GroupWiseRoot;
import ds.user.tree.emaillotus.LotusFolder;
import ds.user.tree.emaillotus.LotusRoot;
import ds.user.tree.emailoutlook.OutlookFolder;
import ds.user.tree.emailoutlook.OutlookRoot;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.EmailItem;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.windows.PendingActionQueue;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.help.HelpTopics;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * canEnter reads wizardData, and on the first visit the dialog's graphics, so initialize,
 * setDialog and setApiClient must have been called before the wizard first enters this page.
 */
public final class SelectDirEmailsPanel extends JPanel	implements WizardStep, WizardPage {
	/**
	 * Owning wizard. Its glass pane is shown around tree lookups, and its Next button is enabled
	 * from the size of the selected list.
	 */
	WizardDialog		dialog;
	/**
	 * Shared wizard state. The backupSet fields drive tree loading, items receives the chosen
	 * list, and list holds the component records that findEntry searches.
	 */
	WizardContext		wizardData;
	/**
	 * Passed into every root node constructor and into the email and regular-expression dialogs.
	 */
	ApiManager			apiSession;

	/**
	 * The add, exclude, email, regex and remove handlers call enter first and exit in a finally
	 * block, and they return quietly when enter throws ReentryException.
	 */
	ReentryGuard		inputBlocker		= new ReentryGuard();
	/**
	 * Holds the single-email dialog while it is shown: it is enqueued before the dialog is shown
	 * and cancelled after show returns. execute runs whatever is still pending in it.
	 */
	PendingActionQueue	dialogStack			= new PendingActionQueue();
	/**
	 * Backs the selected-items list. isAllowed decides whether an inclusion may be added and
	 * canAdd whether an exclusion may, and conflictName names the clashing item after a refusal.
	 */
	SelectionListModel	selectedItemsModel	= new SelectionListModel(this);
	/**
	 * When true, canEnter first reruns previousPanel.canGoNext and keeps the wizard off this page
	 * if that returns false.
	 */
	boolean				chainActive			= false;
	SelectNetworkPanel	previousPanel		= null;
	/**
	 * Cleared on each canEnter and set by the add, remove, single-email and modify handlers.
	 * canGoNext runs findEntry over the list only when it is set.
	 */
	boolean				listChanged			= false;

	/**
	 * Replaced only by a loadTree call that succeeds. canEnter casts its root to the root class
	 * that matches the backup set status.
	 */
	private DefaultTreeModel	treeModel;
	/**
	 * This field and the next four hold backup set values from the last successful loadTree;
	 * canEnter compares them with the current values to decide on a reload.
	 */
	private String				savedRootPath		= "";
	private String				savedFolderPath		= "";
	private String				savedUser			= "";
	private String				savedServer			= "";
	private String				savedKey			= "";
	/**
	 * The sentinel value differs from any mode or type a backup set is expected to carry, so the
	 * first call to canEnter always sees a change and loads the tree.
	 */
	private int					savedMode			= -314159265;
	/**
	 * Holds backupSet.status as of the last load and starts from the same sentinel as savedMode.
	 */
	private int					savedType			= -314159265;
	private int					currentMode;
	private boolean				pending				= false;
	/**
	 * Tree row stored by access$300 and selected again by access$200 when the tree has no
	 * selection. It is 0 when nothing was selected.
	 */
	int							selectedRow			= 0;
	/**
	 * List selection stored by access$1100 and restored by access$1000 when the list has no
	 * selection.
	 */
	int[]						savedSelectionIndices = new int[0];
	/**
	 * With keepLists, canEnter copies wizardData.list here and canGoNext copies it back. The
	 * Exchange branch of canEnter also reads it to decide which mailboxes stay in the tree.
	 */
	private ArrayList			savedItems			= new ArrayList();
	/**
	 * Makes canEnter equalize the button sizes and relabel the tree only on the first visit.
	 */
	private boolean				firstShow			= true;
	/**
	 * When true, the chosen items and the component list survive revisits, and loadTree leaves
	 * extraFlags, revision, dirLimit and retries untouched. When false, both lists are cleared on
	 * every tree reload.
	 */
	public boolean				keepLists			= false;
	/**
	 * Top-level children of the tree root, captured after each reload in reverse child order. With
	 * keepLists, canEnter restores the root's children from this list on every visit.
	 */
	private ArrayList			treeNodes			= null;

	/**
	 * Builds a vertical split with the folder tree and its option buttons above, and the
	 * selected-items list with its Remove and Modify buttons below. Each listener receives this
	 * panel. All six action buttons start disabled until a selection enables them.
	 */
	public SelectDirEmailsPanel() {
		// Initialize dialog components
		this.splitPane = new JSplitPane();
		this.topPanel = new JPanel();
		this.foldersLabel = new JLabel();
		this.treePanel = new JPanel();
		this.treeScroll = new JScrollPane();
		this.folderTree = new JTree();
		this.optionsPanel = new JPanel();
		this.includeSubDirsBox = new JCheckBox();
		this.spacerPanel = new JPanel();
		this.addButton = new FlatButton();
		this.excludeButton = new FlatButton();
		this.emailsButton = new FlatButton();
		this.regExButton = new FlatButton();
		this.bottomPanel = new JPanel();
		this.selectedLabel = new JLabel();
		this.listPanel = new JPanel();
		this.listScroll = new JScrollPane();
		this.selectedList = new JList();
		this.listButtonsPanel = new JPanel();
		this.removeButton = new FlatButton();
		this.listSpacerPanel = new JPanel();
		this.modifyButton = new FlatButton();

		this.setLayout(new GridBagLayout());
		this.addAncestorListener(new PanelAncestorListener(this));

		this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The tree half takes 70% of any extra height when the split pane grows.
		this.splitPane.setResizeWeight(0.7d);
		this.topPanel.setLayout(new GridBagLayout());
		this.foldersLabel.setDisplayedMnemonic('s');
		this.foldersLabel.setLabelFor(this.folderTree);
		this.foldersLabel.setText(Messages.getString("dialogs.newset.SelectDirEmails.FoldersList")); // NOI18N

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.topPanel.add(this.foldersLabel, gridBagConstraints);

		this.treePanel.setLayout(new GridBagLayout());
		// Equal minimum and preferred sizes keep the tree from collapsing below 250 by 150 when
		// the split divider moves.
		this.treeScroll.setMinimumSize(new Dimension(250, 150));
		this.treeScroll.setPreferredSize(new Dimension(250, 150));
		this.folderTree.addFocusListener(new PanelSecondFocusAdapter(this));
		this.folderTree.addTreeSelectionListener(new PanelTreeSelectionListener(this));
		this.treeScroll.setViewportView(this.folderTree);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		this.treePanel.add(this.treeScroll, gridBagConstraints);

		this.optionsPanel.setLayout(new GridBagLayout());
		this.includeSubDirsBox.setMnemonic('d');
		// Checked by default, so a new entry includes subfolders unless the user clears the box.
		// getSelectedEntry reads it for each entry.
		this.includeSubDirsBox.setSelected(true);
		this.includeSubDirsBox.setText(Messages.getString("dialogs.newset.SelectDirEmails.IncludeSubDirs")); // NOI18N
		this.includeSubDirsBox.addActionListener(new PanelThirdActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Rows of the option column from top to bottom: Add (0), Exclude (1), RegEx (2), spacer
		// (3), Emails (4), checkbox (5). The spacer's weighty pushes Emails and the checkbox to
		// the bottom.
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		this.optionsPanel.add(this.includeSubDirsBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weighty = 1.0d;
		this.optionsPanel.add(this.spacerPanel, gridBagConstraints);

		this.addButton.setIcon(PictureIcons.addIcon);
		this.addButton.setMnemonic('a');
		this.addButton.setText(Messages.getString("button.add")); // NOI18N
		// Stays disabled until updateEnabledState finds that the list model allows the selected
		// folder.
		this.addButton.setEnabled(false);
		this.addButton.addActionListener(new PanelFourthActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.optionsPanel.add(this.addButton, gridBagConstraints);

		this.excludeButton.setIcon(Icons.excludeIcon);
		this.excludeButton.setMnemonic('e');
		this.excludeButton.setText(Messages.getString("button.exclude")); // NOI18N
		this.excludeButton.setEnabled(false);
		this.excludeButton.addActionListener(new PanelFifthActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.optionsPanel.add(this.excludeButton, gridBagConstraints);

		this.emailsButton.setIcon(Icons.emailsIcon);
		this.emailsButton.setMnemonic('f');
		this.emailsButton.setText(Messages.getString("dialogs.newset.SelectDirEmails.Emails")); // NOI18N
		this.emailsButton.addActionListener(new PanelSixthActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.optionsPanel.add(this.emailsButton, gridBagConstraints);

		this.regExButton.setIcon(Icons.regExIcon);
		this.regExButton.setMnemonic('g');
		this.regExButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx")); // NOI18N
		this.regExButton.setEnabled(false);
		this.regExButton.addActionListener(new PanelSeventhActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.optionsPanel.add(this.regExButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0d;
		this.treePanel.add(this.optionsPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		// The tree area takes part of the extra height, and the option column stretches beside it.
		gridBagConstraints.weighty = 0.25d;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.topPanel.add(this.treePanel, gridBagConstraints);

		this.splitPane.setTopComponent(this.topPanel);

		this.bottomPanel.setLayout(new GridBagLayout());
		this.selectedLabel.setDisplayedMnemonic('m');
		this.selectedLabel.setLabelFor(this.selectedList);
		this.selectedLabel.setText(Messages.getString("dialogs.newset.SelectDirEmails.SelectedItems")); // NOI18N

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.bottomPanel.add(this.selectedLabel, gridBagConstraints);

		this.listPanel.setLayout(new GridBagLayout());
		// The list keeps at least 250 by 70 so it stays usable when the divider moves up.
		this.listScroll.setMinimumSize(new Dimension(250, 70));
		this.listScroll.setPreferredSize(new Dimension(250, 70));
		this.selectedList.addFocusListener(new PanelFocusAdapter(this));
		this.selectedList.addListSelectionListener(new PanelListSelectionListener(this));
		this.listScroll.setViewportView(this.selectedList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		this.listPanel.add(this.listScroll, gridBagConstraints);

		this.listButtonsPanel.setLayout(new GridBagLayout());
		this.removeButton.setIcon(Icons.removeIcon);
		this.removeButton.setMnemonic('r');
		this.removeButton.setText(Messages.getString("dialogs.newset.SelectDirEmails.Remove")); // NOI18N
		this.removeButton.setEnabled(false);
		this.removeButton.addActionListener(new PanelFirstActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.listButtonsPanel.add(this.removeButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// Soaks up the spare space below Remove and Modify so the two buttons stay at the top.
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		this.listButtonsPanel.add(this.listSpacerPanel, gridBagConstraints);

		this.modifyButton.setIcon(Icons.modifyIcon);
		this.modifyButton.setMnemonic('r');
		this.modifyButton.setText(Messages.getString("button.modify")); // NOI18N
		this.modifyButton.setEnabled(false);
		this.modifyButton.addActionListener(new PanelSecondActionListener(this));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.listButtonsPanel.add(this.modifyButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0d;
		this.listPanel.add(this.listButtonsPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.bottomPanel.add(this.listPanel, gridBagConstraints);

		this.splitPane.setBottomComponent(this.bottomPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		this.add(this.splitPane, gridBagConstraints);

		// Assign mnemonics
		MnemonicSupport.applyMnemonics(this);

		// Initialize tree selection mode
		this.folderTree.putClientProperty("JTree.lineStyle", "Angled");
		TreeSelectionModel selectionModel = this.folderTree.getSelectionModel();
		this.folderTree.getSelectionModel();
		// Only one node can be selected, so getLastSelectedPathComponent in getSelectedEntry
		// always refers to one folder.
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Initialize tree cell renderer
		this.folderTree.setCellRenderer(new TreeItemRenderer());
		this.folderTree.setShowsRootHandles(true);

		// Initialize selected items list
		this.selectedList.setModel(this.selectedItemsModel);
		this.selectedList.setCellRenderer(new ItemListRenderer());

		// Emails needs a selected folder, which updateEnabledState checks.
		this.emailsButton.setEnabled(false);
	}

	@Override
	public final String getTitle() {
		// Get title
		return HelpTopics.selectDirEmailsForBackup;
	}

	/**
	 * Builds the root node for the backup type. Type 6 uses Exchange, 16 Lotus, 17 GroupWise, and
	 * any other type uses Outlook. Returns false when the root has no children. An exception
	 * is reported and returns false, which leaves the earlier tree model in place.
	 */
	private boolean loadTree() {
		// Load tree
		try {
			if (this.wizardData.backupSet.status == 6) {
				ExchangeRootNode root = new ExchangeRootNode(this.dialog, this.apiSession, this.wizardData);
				// An empty root returns before the list model is cleared, so the earlier tree and
				// list stay as they were. The same check appears in each branch.
				if (root.getChildCount() == 0) {
					// Return
					return false;
				}

				// The list is cleared only once a non-empty root exists. With keepLists, canEnter
				// re-adds the items afterwards.
				this.selectedItemsModel.clear();

				// Fill tree
				this.treeModel = new DefaultTreeModel(root);
			} else if (this.wizardData.backupSet.status == 16) {
				LotusRoot root = new LotusRoot(this.dialog, this.apiSession, this.wizardData);
				if (root.getChildCount() == 0) {
					// Return
					return false;
				}

				this.selectedItemsModel.clear();

				// Fill tree
				this.treeModel = new DefaultTreeModel(root);
			} else if (this.wizardData.backupSet.status == 17) {
				GroupWiseRoot root = new GroupWiseRoot(this.dialog, this.apiSession, this.wizardData);
				if (root.getChildCount() == 0) {
					// Return
					return false;
				}

				this.selectedItemsModel.clear();

				// Fill tree
				this.treeModel = new DefaultTreeModel(root);

			} else {
				OutlookRoot root = new OutlookRoot(this.dialog, this.apiSession, this.wizardData);
				if (root.getChildCount() == 0) {
					// Return
					return false;
				}

				this.selectedItemsModel.clear();

				// Fill tree
				this.treeModel = new DefaultTreeModel(root);
			}

			// The root is hidden, so its children (mailboxes or top folders) appear as the top
			// rows.
			this.folderTree.setModel(this.treeModel);
			this.folderTree.setRootVisible(false);

			// These values are stored so that canEnter can tell whether the tree has to be
			// rebuilt on the next visit.
			this.savedRootPath = this.wizardData.backupSet.rootPath;
			this.savedFolderPath = this.wizardData.backupSet.folderPath;
			this.savedServer = this.wizardData.backupSet.server;
			this.savedUser = this.wizardData.backupSet.user;
			this.savedMode = this.wizardData.backupSet.mode;
			this.savedType = this.wizardData.backupSet.status;
			this.savedKey = this.wizardData.backupSet.key;
			// Without keepLists, every tree reload resets these four backup set counters to 0.
			if (!this.keepLists) {
				this.wizardData.backupSet.extraFlags = 0L;
				this.wizardData.backupSet.revision = 0;
				this.wizardData.backupSet.dirLimit = 0;
				this.wizardData.backupSet.retries = 0;
			}
			// The first row is selected at once, and focus is moved in a later event-loop turn so
			// that it happens after the page is on screen.
			if (this.folderTree.getRowCount() > 0) {
				this.folderTree.setSelectionRow(0);
				SwingUtilities.invokeLater(new FocusFirstRunnable(this));
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			// Return
			return false;
		}
		// Return
		return true;
	}

	/**
	 * Builds a new BackupItem from the selected tree node, whose path is the folder's relative
	 * path plus "\*.*". Kind and category are 15 for Outlook, 17 for GroupWise, 13 for Lotus and
	 * 14 for Exchange. Returns null when nothing is selected or the node is none of these four
	 * folder classes. For example, an Outlook folder with relativePath "Inbox" gives path
	 * "Inbox\*.*".
	 */
	final BackupItem getSelectedEntry() {
		// Get selected entry
		Object node = this.folderTree.getLastSelectedPathComponent();
		if (node != null) {
			// Check if we have selected an Outlook folder
			if (node instanceof OutlookFolder) {
				// Check if we have selected folder path
				OutlookFolder folderItem = (OutlookFolder) node;
				String pattern = folderItem.relativePath + "\\*.*";

				BackupItem entry = new BackupItem();
				entry.path = pattern;
				entry.includeSubDirs = this.includeSubDirsBox.isSelected();
				entry.kind = 15;
				entry.category = 15;
				entry.level = UserSession.getCurrentUser().level;
				entry.componentName = folderItem.path;
				// Return
				return entry;
			} else if (node instanceof GroupWiseFolder) {
				// Check if we have selected folder path
				GroupWiseFolder folderItem = (GroupWiseFolder) node;
				String pattern = folderItem.relativePath + "\\*.*";

				BackupItem entry = new BackupItem();
				entry.path = pattern;
				entry.includeSubDirs = this.includeSubDirsBox.isSelected();
				entry.kind = 17;
				entry.category = 17;
				entry.level = UserSession.getCurrentUser().level;
				entry.componentName = folderItem.path;
				// Return
				return entry;
			} else if (node instanceof LotusFolder) {
				// Check if we have selected folder path
				LotusFolder folderItem = (LotusFolder) node;
				String pattern = folderItem.relativePath + "\\*.*";

				BackupItem entry = new BackupItem();
				entry.path = pattern;
				entry.includeSubDirs = this.includeSubDirsBox.isSelected();
				entry.kind = 13;
				entry.category = 13;
				entry.level = UserSession.getCurrentUser().level;
				entry.componentName = folderItem.path;
				// Return
				return entry;
			} else if (node instanceof ExchangeFolderNode) {
				// Check if we have selected folder path
				ExchangeFolderNode folderItem = (ExchangeFolderNode) node;
				// Exchange folders use parentPath for the pattern, and the name of their record
				// rather than a folder path as componentName.
				String pattern = folderItem.parentPath + "\\*.*";

				BackupItem entry = new BackupItem();
				entry.path = pattern;
				entry.includeSubDirs = this.includeSubDirsBox.isSelected();
				entry.kind = 14;
				entry.category = 14;
				entry.level = UserSession.getCurrentUser().level;
				entry.componentName = folderItem.entry.name;
				// Return
				return entry;
			}
		}
		// Return
		return null;
	}

	/**
	 * Items whose action is 3 or higher have their flags cleared here. For the other items, the
	 * loop only looks for a record in wizardData.list whose name and type match.
	 */
	private static void findEntry(WizardContext wizardData, BackupItem item) {
		if (item.action >= 3) {
			item.flags = 0L;
			return;
		}

		ComponentRecord fileItem2 = null;

		// Look for the component record matching the item
		for (int count = 0; count < wizardData.list.size(); ++count) {
			fileItem2 = (ComponentRecord) wizardData.list.get(count);
			if (fileItem2.name.equalsIgnoreCase(item.componentName)
					&& fileItem2.type == item.kind) {
				// Break
				break;
			}
			// Reset so that fileItem2 is null after the loop when no record matched.
			fileItem2 = null;
		}
	}

	/**
	 * Remove is enabled for any selection, while Modify is enabled only for regular-expression
	 * items. The checkbox is set to the selected item's includeSubDirs, so it shows that item's
	 * setting. With no selection both buttons are disabled.
	 */
	final void updateButtonStates() {
		// Update button states
		if (this.selectedList.getSelectedIndex() >= 0) {
			// Enable
			this.removeButton.setEnabled(true);
			BackupItem item = this.selectedItemsModel.getItem(this.selectedList.getSelectedIndex());

			this.includeSubDirsBox.setSelected(item.includeSubDirs);
			// Only regular-expression entries, which have action 4, can be modified.
			this.modifyButton.setEnabled(item.action == 4);
		} else {
			this.removeButton.setEnabled(false);
			this.modifyButton.setEnabled(false);
		}
	}

	/**
	 * Shows the glass pane while the entry is built. Emails and RegEx follow whether a folder is
	 * selected, Add follows isAllowed and Exclude follows canAdd for the same entry.
	 */
	final void updateEnabledState() {
		// Update enabled state of controls
		this.dialog.getGlassPane().setVisible(true);

		BackupItem entry = getSelectedEntry();
		this.emailsButton.setEnabled(entry != null);
		this.regExButton.setEnabled(entry != null);
		this.addButton.setEnabled(this.selectedItemsModel.isAllowed(entry));
		this.excludeButton.setEnabled(this.selectedItemsModel.canAdd(entry));

		this.dialog.getGlassPane().setVisible(false);
	}

	/**
	 * Refuses to move on with an empty list. Otherwise it publishes the list, restores the
	 * component list under keepLists, and picks the description by status: 6 Exchange, 7 Outlook,
	 * 17 GroupWise, 16 Lotus, and an empty description for any other status.
	 */
	@Override
	public final boolean canGoNext() {
		// Check if we can go next
		if (this.selectedItemsModel.getSize() == 0) {
			// Show message
			Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectDirEmails.PleaseSelect"));
			// Return
			return false;
		}

		// Initialize backup set data
		this.wizardData.items = this.selectedItemsModel.getItems();

		// Record lookups are run only when the list was edited during this visit.
		// Regular-expression entries (action 4) are skipped.
		if (this.listChanged) {
			// Initialize list
			for (int count = 0; count < this.wizardData.items.size(); ++count) {
				if (((BackupItem) this.wizardData.items.get(count)).action != 4) {
					// Find entry
					findEntry(this.wizardData, (BackupItem) this.wizardData.items.get(count));
				}
			}
		}

		// Puts back the component list that canEnter saved on entry.
		if (this.keepLists) {
			this.wizardData.list.clear();
			this.wizardData.list.addAll(this.savedItems);
		}

		// Set description
		String desc = "";
		if (this.wizardData.backupSet.status == 6) {
			desc = Messages.getString("dialogs.newset.SelectDirEmails.BackupOfMSExchangeEmails");
		} else if (this.wizardData.backupSet.status == 7) {
			desc = Messages.getString("dialogs.newset.SelectDirEmails.BackupOfMSOutlookEmails");
		} else if (this.wizardData.backupSet.status == 17) {
			desc = Messages.getString("dialogs.newset.SelectDirEmails.BackupOfGroupWiseEmails");
		} else if (this.wizardData.backupSet.status == 16) {
			desc = Messages.getString("dialogs.newset.SelectDirEmails.BackupOfLotusEmails");
		}
		this.wizardData.backupSet.description = desc;

		// Return
		return true;
	}

	/**
	 * With keepLists, the current list is saved to wizardData.items so that canEnter can rebuild
	 * it on return. Going back is always allowed.
	 */
	@Override
	public final boolean canGoBack() {
		if (this.keepLists) {
			this.wizardData.items = this.selectedItemsModel.getItems();
		}

		return true;
	}

	@Override
	public final boolean applyPage() {
		// Return
		return true;
	}

	/**
	 * Runs each time the page is shown. It returns false to keep the wizard on
	 * the earlier page.
	 */
	@Override
	public final boolean canEnter() {
		// Check if chain of panels is active
		if (this.chainActive) {
			// Navigate to the previous panel
			this.previousPanel.pathField.setText(UserSession.PLACEHOLDER_TEXT);
			this.previousPanel.dialog = this.dialog;
			boolean result = this.previousPanel.canGoNext();
			if (!result) {
				// Return
				return false;
			}
		}

		this.listChanged = false;

		if (this.firstShow) {
			// Needs the dialog's graphics for the font metrics, so setDialog must come first.
			GuiUtils.equalizeButtonSizesWithFont(new JButton[]
					{	this.addButton, this.excludeButton, this.regExButton,
						this.emailsButton, this.removeButton,
						this.modifyButton}, this.addButton.getFont(), ((Graphics2D) this.dialog.getGraphics()).getFontRenderContext());
			this.firstShow = false;

			// For Exchange, the label above the tree names mailboxes rather than folders.
			if (this.wizardData.backupSet.status == 6) {
				this.foldersLabel.setText(Messages.getString("dialogs.newset.SelectDirEmails.MailboxesList"));
			}
		}

		// Snapshot of the context's component list, taken before anything changes it, for
		// canGoNext to restore.
		if (this.keepLists) {
			this.savedItems.clear();
			this.savedItems.addAll(this.wizardData.list);
		}

		// Set current mode
		this.currentMode = this.wizardData.backupSet.mode;

		boolean result = true;
		// Check if tree should be loaded
		if (this.savedRootPath.compareTo(this.wizardData.backupSet.rootPath) != 0
				|| this.savedFolderPath.compareTo(this.wizardData.backupSet.folderPath) != 0
				|| this.savedServer.compareTo(this.wizardData.backupSet.server) != 0
				|| this.savedUser.compareTo(this.wizardData.backupSet.user) != 0
				|| this.savedMode != this.wizardData.backupSet.mode
				|| this.savedType != this.wizardData.backupSet.status
				|| this.savedKey.compareTo(this.wizardData.backupSet.key) != 0) {

			// Load tree
			result = loadTree();
			// A failed or empty load returns false and leaves the wizard on the earlier page.
			if (!result) {
				// Return
				return false;
			}
			// Children are captured from last to first. For example, children A, B, C are stored
			// as C, B, A.
			this.treeNodes = new ArrayList();

			if (this.wizardData.backupSet.status == 6) {
				ExchangeRootNode root = (ExchangeRootNode) this.treeModel.getRoot();
				for (int count = root.getChildCount() - 1; count >= 0; --count) {
					this.treeNodes.add(root.getChildAt(count));
				}
			} else if (this.wizardData.backupSet.status == 16) {
				LotusRoot root = (LotusRoot) this.treeModel.getRoot();
				for (int count = root.getChildCount() - 1; count >= 0; --count) {
					this.treeNodes.add(root.getChildAt(count));
				}
			} else if (this.wizardData.backupSet.status == 17) {
				GroupWiseRoot root = (GroupWiseRoot) this.treeModel.getRoot();
				for (int count = root.getChildCount() - 1; count >= 0; --count) {
					this.treeNodes.add(root.getChildAt(count));
				}

			} else {
				OutlookRoot root = (OutlookRoot) this.treeModel.getRoot();
				for (int count = root.getChildCount() - 1; count >= 0; --count) {
					this.treeNodes.add(root.getChildAt(count));
				}
			}

			if (this.wizardData.items == null) {
				this.wizardData.items = new ArrayList();
			}

			// loadTree has just cleared the list model. With keepLists the earlier items are
			// re-added to it; otherwise both the context list and the model are emptied.
			if (this.keepLists) {
				for (int count = 0; count < this.wizardData.items.size(); ++count) {
					this.selectedItemsModel.addItem((BackupItem) this.wizardData.items.get(count));
				}
			} else {
				this.wizardData.items.clear();
				this.selectedItemsModel.clear();
			}
		}

		// Runs on every visit with keepLists, reload or not. The root's children are rebuilt from
		// treeNodes and the list model from wizardData.items.
		if (this.keepLists && result) {
			if (this.wizardData.backupSet.status == 6) {
				ExchangeRootNode root = (ExchangeRootNode) this.treeModel.getRoot();
				if (this.treeNodes == null) {
					this.treeNodes = new ArrayList();

					for (int count = 0; count < root.getChildCount(); ++count) {
						this.treeNodes.add(this.treeNodes.size(), root.getChildAt(count));
					}
				} else {
					// Inserting each stored node at index 0 reverses the stored order: C, B, A
					// becomes A, B, C, which is the original child order.
					while (root.getChildCount() > 0) {
						root.remove(0);
					}

					for (int count = 0; count < this.treeNodes.size(); ++count) {
						root.insert((TreeItem) this.treeNodes.get(count), 0);
					}
				}

				// Exchange only. A mailbox stays only if a saved component record is named after
				// it plus "\MS-Exchange Emails". For example, node "Bob" stays only if
				// "Bob\MS-Exchange Emails" exists. The loop walks backwards, so a removal never
				// shifts a child that has not been checked yet.
				for (int count = root.getChildCount() - 1; count >= 0; --count) {
					TreeItem node = (TreeItem) root.getChildAt(count);
					String desc = node.getText() + "\\MS-Exchange Emails";

					boolean found = false;
					for (int count2 = 0; count2 < this.savedItems.size(); ++count2) {
						ComponentRecord fileItem = (ComponentRecord) this.savedItems.get(count2);
						if (fileItem.name.equals(desc)) {
							found = true;
							// Break
							break;
						}
					}
					if (!found) {
						// Delete node
						root.remove(count);
					}
				}
				// Reload root node
				this.treeModel.reload(root);
			} else if (this.wizardData.backupSet.status == 16) {
				LotusRoot root = (LotusRoot) this.treeModel.getRoot();
				if (this.treeNodes == null) {
					this.treeNodes = new ArrayList();
					for (int count = 0; count < root.getChildCount(); ++count) {
						this.treeNodes.add(this.treeNodes.size(), root.getChildAt(count));
					}
				} else {
					while (root.getChildCount() > 0) {
						root.remove(0);
					}
					for (int count = 0; count < this.treeNodes.size(); ++count) {
						root.insert((TreeItem) this.treeNodes.get(count), 0);
					}
				}
				// Reload root node
				this.treeModel.reload(root);
			} else if (this.wizardData.backupSet.status == 17) {
				GroupWiseRoot root = (GroupWiseRoot) this.treeModel.getRoot();
				if (this.treeNodes == null) {
					this.treeNodes = new ArrayList();
					for (int count = 0; count < root.getChildCount(); ++count) {
						this.treeNodes.add(this.treeNodes.size(), root.getChildAt(count));
					}
				} else {
					while (root.getChildCount() > 0) {
						root.remove(0);
					}
					for (int count = 0; count < this.treeNodes.size(); ++count) {
						root.insert((TreeItem) this.treeNodes.get(count), 0);
					}
				}
				// Reload root node
				this.treeModel.reload(root);
			} else {
				OutlookRoot root = (OutlookRoot) this.treeModel.getRoot();
				if (this.treeNodes == null) {
					this.treeNodes = new ArrayList();
					for (int count = 0; count < root.getChildCount(); ++count) {
						this.treeNodes.add(this.treeNodes.size(), root.getChildAt(count));
					}
				} else {
					while (root.getChildCount() > 0) {
						root.remove(0);
					}
					for (int count = 0; count < this.treeNodes.size(); ++count) {
						root.insert((TreeItem) this.treeNodes.get(count), 0);
					}
				}
				// Reload root node
				this.treeModel.reload(root);
			}

			// The model is emptied before the re-add, so items are never doubled.
			this.selectedItemsModel.clear();
			for (int count = 0; count < this.wizardData.items.size(); ++count) {
				this.selectedItemsModel.addItem((BackupItem) this.wizardData.items.get(count));
			}
		}
		// The instanceof test is true whenever dialog is not null. Button states are refreshed
		// after the page is shown.
		if (this.dialog instanceof WizardDialog) {
			WizardDialog wd = this.dialog;
			SwingUtilities.invokeLater(new EnableStateRunnable(this, wd));
		}

		// Return
		return result;
	}

	@Override
	public final String getPageDescription() {
		// Return
		return Messages.getString("dialogs.newset.SelectDirEmails.Desc"); // NOI18N
	}

	@Override
	public final JComponent getPanel() {
		// Get panel
		return this;
	}

	@Override
	public final void execute() {
		// Run all pending UI actions
		this.dialogStack.runPending();
	}

	@Override
	public final void initialize(WizardContext wizardData, ExtendedRecord2 viewItem) {
		// Initialize dialog data
		this.wizardData = wizardData;
	}

	@Override
	public final void setDialog(WizardDialog dialog) {
		// Initialize dialog
		this.dialog = dialog;
		// Add tree listeners
		GuiUtils.addTreeListeners(this.folderTree, this.dialog.getGlassPane());
	}

	@Override
	public final void setApiClient(ApiManager apiSession) {
		// Initialize API session
		this.apiSession = apiSession;
	}

	public final void setChainActive(boolean chainActive) {
		// Initialize flag
		this.chainActive = chainActive;
	}

	/**
	 * Needed whenever chainActive is true, because canEnter dereferences it then.
	 */
	public final void setPreviousPanel(SelectNetworkPanel previousPanel) {
		// Initialize previous panel
		this.previousPanel = previousPanel;
	}

	/**
	 * Sets the narrower of the two button columns to the wider one's preferred width so the
	 * columns line up. For example, option buttons 120 wide and list buttons 90 wide set the list
	 * buttons to 120. Equal widths change nothing.
	 */
	static void access$100(SelectDirEmailsPanel panel, AncestorEvent event) {
		// Give both button columns the width of the wider one
		Dimension optionsSize = panel.optionsPanel.getPreferredSize();
		Dimension listButtonsSize = panel.listButtonsPanel.getPreferredSize();
		if (optionsSize.width > listButtonsSize.width) {
			listButtonsSize.width = optionsSize.width;
			panel.listButtonsPanel.setPreferredSize(listButtonsSize);
			panel.listButtonsPanel.setMinimumSize(listButtonsSize);
			panel.listButtonsPanel.setSize(listButtonsSize);
			return;
		}
		if (optionsSize.width < listButtonsSize.width) {
			optionsSize.width = listButtonsSize.width;
			panel.optionsPanel.setPreferredSize(optionsSize);
			panel.optionsPanel.setMinimumSize(optionsSize);
			panel.optionsPanel.setSize(optionsSize);
		}
	}

	/**
	 * Selects the stored row again when the tree has no selection. The row check keeps the index
	 * valid after a reload that shortened the tree. The checkbox, disabled by access$1000, is
	 * enabled again here.
	 */
	static void access$200(SelectDirEmailsPanel panel, FocusEvent event) {
		// Restore the tree row that was selected when the tree lost focus
		if (panel.folderTree.isSelectionEmpty() && panel.selectedRow < panel.folderTree.getRowCount()) {
			panel.folderTree.setSelectionRow(panel.selectedRow);
			panel.updateEnabledState();
		}
		panel.includeSubDirsBox.setEnabled(true);
	}

	/**
	 * Stores the smallest selected row, which under single selection is the only one, or 0 when
	 * nothing is selected.
	 */
	static void access$300(SelectDirEmailsPanel panel, FocusEvent event) {
		// Remember the selected tree row
		if (panel.folderTree.isSelectionEmpty()) {
			panel.selectedRow = 0;
			return;
		}
		panel.selectedRow = panel.folderTree.getMinSelectionRow();
	}

	static void access$400(SelectDirEmailsPanel panel, TreeSelectionEvent event) {
		panel.updateEnabledState();
	}

	static void access$500(SelectDirEmailsPanel panel, ActionEvent event) {
		panel.updateEnabledState();
	}

	static void access$600(SelectDirEmailsPanel panel, ActionEvent event) {
		// Add the selected folder
		try {
			panel.inputBlocker.enter();
			// The glass pane covers the dialog only while getSelectedEntry reads the tree.
			panel.dialog.getGlassPane().setVisible(true);
			BackupItem entry = panel.getSelectedEntry();
			panel.dialog.getGlassPane().setVisible(false);
			if (entry == null) {
				return;
			}
			// Paths longer than the session's limit are refused with a message and not added.
			if (entry.path.length() > UserSession.getMaxPathLength()) {
				Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirEmails.TooLong2"));
				return;
			}
			// An entry that isAllowed refuses is dropped silently. An accepted one is looked up
			// with findEntry, added, and the list is sorted. Next is then enabled from the list
			// size.
			if (panel.selectedItemsModel.isAllowed(entry)) {
				findEntry(panel.wizardData, entry);
				panel.selectedItemsModel.addItem(entry);
				panel.selectedItemsModel.sortItems();
				panel.listChanged = true;
				if (panel.dialog instanceof WizardDialog) {
					panel.dialog.setNextEnabled(panel.selectedItemsModel.getSize() > 0);
				}
			}
			panel.updateEnabledState();
		} catch (ReentryException e) {
			return;
		} finally {
			panel.inputBlocker.exit();
		}
	}

	static void access$700(SelectDirEmailsPanel panel, ActionEvent event) {
		// Exclude the selected folder
		try {
			panel.inputBlocker.enter();
			BackupItem entry = panel.getSelectedEntry();
			if (entry == null) {
				return;
			}
			// Action 3 marks an exclusion. Its generations and flags are cleared, as exclusions
			// keep none.
			entry.action = 3;
			entry.level = 0;
			entry.flags = 0L;
			// canAdd decides whether the exclusion fits the current list. A refused exclusion is
			// dropped without a message.
			if (panel.selectedItemsModel.canAdd(entry)) {
				panel.selectedItemsModel.addItem(entry);
				if (panel.dialog instanceof WizardDialog) {
					panel.dialog.setNextEnabled(panel.selectedItemsModel.getSize() > 0);
				}
			}
			panel.updateEnabledState();
		} catch (ReentryException e) {
			return;
		} finally {
			panel.inputBlocker.exit();
		}
	}

	static void access$800(SelectDirEmailsPanel panel, ActionEvent event) {
		// Pick single emails of the selected folder
		try {
			panel.inputBlocker.enter();
			BackupItem entry = panel.getSelectedEntry();
			// Only the four folder kinds that getSelectedEntry produces go on.
			if (entry.kind != 15 && entry.kind != 14 && entry.kind != 17 && entry.kind != 13) {
				return;
			}
			ComponentRecord record = null;
			// For Exchange, the record of the selected folder is handed to the email dialog.
			// Without one the handler stops.
			if (entry.kind == 14) {
				Object node = panel.folderTree.getLastSelectedPathComponent();
				record = node != null && node instanceof ExchangeFolderNode
						? ((ExchangeFolderNode) node).entry
						: null;
				if (record == null) {
					return;
				}
			}
			// The mailbox name becomes the start of the path given to the email dialog.
			String mailbox = entry.componentName;
			// The mailbox is the part of componentName before the first backslash. For example,
			// "Bob\Inbox" gives "Bob". A path with no backslash is used whole.
			int separator = entry.componentName.indexOf('\\');
			if (separator >= 0) {
				mailbox = entry.componentName.substring(0, separator);
			}
			EmailSelectDialog emailsDialog = new EmailSelectDialog(panel.dialog, true, panel.apiSession,
					mailbox + entry.path, panel.selectedItemsModel, panel.wizardData, record);
			emailsDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, emailsDialog));
			// Enqueued while the dialog is shown and cancelled once show returns.
			panel.dialogStack.enqueue(emailsDialog);
			emailsDialog.show();
			panel.dialogStack.cancel(emailsDialog);
			// Only a result of 1 adds anything.
			if (emailsDialog.getResult() == 1) {
				boolean exclude = emailsDialog.isExcludeRequested();
				EmailItem[] emails = emailsDialog.getSelectedItems();
				ArrayList newItems = new ArrayList();
				for (int count = 0; count < emails.length; ++count) {
					BackupItem item = new BackupItem();
					EmailItem email = emails[count];
					item.kind = entry.kind;
					item.category = entry.kind;
					// Keeps the entry path up to and including its last backslash and appends the
					// email's file name. For example, "Inbox\*.*" with file name "m1.msg" gives
					// "Inbox\m1.msg". displayPath is built the same way from the display name.
					item.path = entry.path.substring(0, entry.path.lastIndexOf('\\') + 1) + email.fileName;
					// One path that is too long aborts the whole batch. Nothing has been added
					// yet, because items are only collected in newItems at this point.
					if (item.path.length() > UserSession.getMaxPathLength()) {
						Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirEmails.TooLong1"));
						return;
					}
					item.componentName = entry.componentName;
					item.level = UserSession.getCurrentUser().level;
					item.displayPath = entry.path.substring(0, entry.path.lastIndexOf('\\') + 1) + email.displayName;
					boolean accepted;
					// Excluded emails get action 3 and includeSubDirs set and are checked with
					// canAdd. Included emails get includeSubDirs cleared and are checked with
					// isAllowed.
					if (exclude) {
						item.action = 3;
						item.includeSubDirs = true;
						accepted = panel.selectedItemsModel.canAdd(item);
					} else {
						item.includeSubDirs = false;
						accepted = panel.selectedItemsModel.isAllowed(item);
					}
					// The first refused email beeps, names the conflicting item and aborts the
					// batch, so either all selected emails are added or none.
					if (!accepted) {
						String key = exclude ? "dialogs.newset.SelectDirFiles.CurrSelNoParent"
								: "dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded";
						Toolkit.getDefaultToolkit().beep();
						Dialogs.showMessage(panel.dialog,
								Messages.format(key, panel.selectedItemsModel.conflictName), 2);
						return;
					}
					newItems.add(item);
				}
				// Each item is looked up with findEntry and added, and the list is sorted once at
				// the end.
				for (int count = 0; count < newItems.size(); ++count) {
					BackupItem item = (BackupItem) newItems.get(count);
					findEntry(panel.wizardData, item);
					panel.selectedItemsModel.addItem(item);
					panel.listChanged = true;
				}
				panel.selectedItemsModel.sortItems();
				if (panel.dialog instanceof WizardDialog) {
					panel.dialog.setNextEnabled(panel.selectedItemsModel.getSize() > 0);
				}
			}
		} catch (ReentryException e) {
			return;
		} finally {
			panel.inputBlocker.exit();
		}
	}

	static void access$900(SelectDirEmailsPanel panel, ActionEvent event) {
		// Add a regular expression based on the selected folder
		int[] selectionRows = panel.folderTree.getSelectionRows();
		try {
			panel.inputBlocker.enter();
			panel.dialog.getGlassPane().setVisible(true);
			BackupItem entry = panel.getSelectedEntry();
			panel.dialog.getGlassPane().setVisible(false);
			if (entry != null && entry.componentName != null) {
				String pattern = entry.path;
				// Strip the trailing "*.*"
				if (pattern.length() - 3 > 0) {
					pattern = pattern.substring(0, pattern.length() - 3);
				}
				// Escape regular expression metacharacters
				StringBuffer buffer = new StringBuffer();
				String specialChars = ".|*?+(){}[]^$\\";
				for (int count = 0; count < pattern.length(); ++count) {
					char ch = pattern.charAt(count);
					if (specialChars.indexOf(ch) >= 0) {
						buffer.append("\\");
						buffer.append(ch);
					} else {
						buffer.append(ch);
					}
				}
				RegExEditDialog regExDialog = new RegExEditDialog(panel.dialog, panel.apiSession, buffer.toString(),
						"[^\\\\]*$", pattern, "somedata.dat");
				regExDialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", entry.componentName));
				regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regExDialog));
				panel.dialog.pendingActions.enqueue(regExDialog);
				regExDialog.setVisible(true);
				panel.dialog.pendingActions.cancel(regExDialog);
				// A non-zero result accepts the dialog. The text and flags of its regular
				// expression replace the entry's path and flags.
				if (regExDialog.getResult() != 0) {
					entry.path = regExDialog.regexField.getText();
					// Action 4 marks a regular-expression entry. It is the only action that
					// updateButtonStates lets the user modify.
					entry.action = 4;
					entry.level = 0;
					entry.flags = regExDialog.getFlags();
					// An entry that matches an existing item on pattern, action, kind, folder and
					// flags is rejected as a duplicate.
					for (int count = 0; count < panel.selectedItemsModel.getSize(); ++count) {
						BackupItem other = panel.selectedItemsModel.getItem(count);
						if (other.path.equals(entry.path) && other.action == entry.action
								&& entry.kind == other.kind && entry.componentName.equals(other.componentName)
								&& entry.flags == other.flags) {
							Dialogs.showMessage(panel,
									Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
							return;
						}
					}
					panel.selectedItemsModel.addItem(entry);
				}
			}
		} catch (ReentryException e) {
			return;
		} finally {
			panel.inputBlocker.exit();
			// Queued to a later event-loop turn so that it runs after the dialog has closed.
			SwingUtilities.invokeLater(new RestoreRowSelectionRunnable(panel, selectionRows));
		}
	}

	static void access$1000(SelectDirEmailsPanel panel, FocusEvent event) {
		// Restore the list selection when the list gains focus
		if (panel.selectedList.getSelectedIndex() == -1) {
			if (panel.savedSelectionIndices.length == 0) {
				if (panel.selectedList.getVisibleRowCount() > 0) {
					panel.selectedList.setSelectedIndex(0);
					panel.selectedList.ensureIndexIsVisible(0);
				}
			} else {
				panel.selectedList.setSelectedIndices(panel.savedSelectionIndices);
			}
			panel.updateButtonStates();
		}
		// The checkbox is disabled here and enabled again by access$200.
		panel.includeSubDirsBox.setEnabled(false);
	}

	static void access$1100(SelectDirEmailsPanel panel, FocusEvent event) {
		// Stored so that access$1000 can restore this selection.
		panel.savedSelectionIndices = panel.selectedList.getSelectedIndices();
	}

	static void access$1200(SelectDirEmailsPanel panel, ListSelectionEvent event) {
		panel.updateButtonStates();
	}

	/**
	 * Removes the selected items. Exclusions (action 3 or higher) are removed before inclusions.
	 * Items are removed as objects rather than by index, so the earlier removals do not shift the
	 * later ones.
	 */
	static void access$1300(SelectDirEmailsPanel panel, ActionEvent event) {
		// Remove the selected items, exclusions first
		try {
			panel.inputBlocker.enter();
			int[] selectedIndices = panel.selectedList.getSelectedIndices();
			ArrayList includedItems = new ArrayList();
			ArrayList excludedItems = new ArrayList();
			for (int count = 0; count < selectedIndices.length; ++count) {
				BackupItem item = panel.selectedItemsModel.getItem(selectedIndices[count]);
				if (item.action >= 3) {
					excludedItems.add(item);
				} else {
					includedItems.add(item);
				}
			}
			for (int count = 0; count < excludedItems.size(); ++count) {
				panel.selectedItemsModel.removeItem((BackupItem) excludedItems.get(count));
			}
			for (int count = 0; count < includedItems.size(); ++count) {
				panel.selectedItemsModel.removeItem((BackupItem) includedItems.get(count));
			}
			// Both button groups and the Next button are refreshed after the removal, since the
			// list may now be empty.
			panel.listChanged = true;
			panel.updateButtonStates();
			panel.updateEnabledState();
			if (panel.dialog instanceof WizardDialog) {
				panel.dialog.setNextEnabled(panel.selectedItemsModel.getSize() > 0);
			}
		} catch (ReentryException e) {
			return;
		} finally {
			panel.inputBlocker.exit();
		}
	}

	static void access$1400(SelectDirEmailsPanel panel, ActionEvent event) {
		// Modify the regular expression of the selected item
		int selectedIndex = panel.selectedList.getSelectedIndex();
		// Does nothing without a selection. The glass pane is hidden in the finally block, even on
		// the early duplicate return.
		if (selectedIndex >= 0) {
			panel.dialog.getGlassPane().setVisible(true);
			try {
				BackupItem item = panel.selectedItemsModel.getItem(selectedIndex);
				// The dialog opens blank, and setFlags then loads the item's stored flags and
				// pattern into it.
				RegExEditDialog regExDialog = new RegExEditDialog(panel.dialog, panel.apiSession, "", "[^\\\\]*$", "",
						"somedata.dat");
				regExDialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
				regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regExDialog));
				regExDialog.setFlags(item.flags, item.path);
				panel.dialog.pendingActions.enqueue(regExDialog);
				regExDialog.setVisible(true);
				panel.dialog.pendingActions.cancel(regExDialog);
				if (regExDialog.getResult() != 0) {
					String text = regExDialog.regexField.getText();
					long flags = regExDialog.getFlags();
					// The duplicate check skips the edited item itself. It compares the new
					// pattern and flags against every other item with the same action, kind and
					// componentName.
					for (int count = 0; count < panel.selectedItemsModel.getSize(); ++count) {
						if (count != selectedIndex) {
							BackupItem other = panel.selectedItemsModel.getItem(count);
							if (other.path.equals(text) && other.action == item.action
									&& item.kind == other.kind && item.componentName.equals(other.componentName)
									&& flags == other.flags) {
								Dialogs.showMessage(panel,
										Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
								return;
							}
						}
					}
					// The item is changed in place, and notifyChanged makes the list redraw that
					// one row.
					item.path = text;
					item.flags = flags;
					panel.selectedItemsModel.notifyChanged(selectedIndex, selectedIndex);
					panel.listChanged = true;
				}
				return;
			} finally {
				panel.dialog.getGlassPane().setVisible(false);
			}
		}
	}

	private FlatButton addButton;
	private FlatButton excludeButton;
	private FlatButton emailsButton;
	private FlatButton modifyButton;
	private FlatButton regExButton;
	private FlatButton removeButton;
	/**
	 * Shows the selected list item's includeSubDirs value, and it is enabled only while access$200
	 * has last run after access$1000.
	 */
	JCheckBox includeSubDirsBox;
	private JLabel foldersLabel;
	private JLabel selectedLabel;
	private JPanel treePanel;
	private JPanel listPanel;
	/**
	 * Its preferred width is matched to listButtonsPanel by access$100.
	 */
	JPanel optionsPanel;
	private JPanel spacerPanel;
	private JPanel topPanel;
	JPanel listButtonsPanel;
	private JPanel listSpacerPanel;
	private JPanel bottomPanel;
	private JScrollPane listScroll;
	private JSplitPane splitPane;
	JList selectedList;
	private JScrollPane treeScroll;
	/**
	 * Single-selection tree whose selected node getSelectedEntry turns into a BackupItem.
	 */
	JTree folderTree;
}
