/*
 * Builds a wizard page on which the user browses a server tree of shares, folders, registry,
 * services, system-state and directory-service nodes, turns the selected node into a BackupItem,
 * and collects such items in a list model. canEnter rebuilds the tree through populateTree when
 * the backup set's source fields differ from the values saved at the last build. In edit mode it
 * also re-attaches cached root children and reloads the list from the wizard context. The button
 * handlers (the static access$ methods) call getSelectedItem, check the item with the list model
 * and validateSelection, set its flags with applySelectionFlags and add it. canGoNext copies the
 * list into the context, clears options that clash with non-file items, and composes the set
 * description. initialize, setDialog and setApiClient must run before canEnter, which dereferences
 * the context and the parent dialog.
 */
package ds.user.dialogs.newset.panels;

import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import app.userapi.UserRecord;
import app.user.UserSession;
import ds.user.userutil.UserUtil;
import ds.user.pictures.Icons;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ServicesDatabaseNode;
import ds.user.tree.shares.SystemStateNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareFolderNode2;
import ds.user.tree.shares.ShareNode;
import ds.user.tree.shares.ShareRootNode;
import ds.user.tree.shares.ServiceNode;
import ds.user.tree.shares.RegistryNode;
import ds.user.tree.shares.RegistryKeyNode;
import ds.user.tree.shares.NdsDirectoryNode;
import ds.user.tree.shares.NdsRootNode;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.misc.RegExEditDialog;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.windows.PendingActionQueue;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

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
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page for choosing the directories, files and special components of a backup set
 * from a share tree. Chosen items are shown in the selection list below the tree, where they
 * can be removed or, for regular-expression items, modified.
 */
public final class MailboxPickerDialog extends JPanel implements WizardStep, WizardPage {
   /**
    * Guards the button actions against reentry.
    */
   ReentryGuard waitCursor = new ReentryGuard();

   /**
    * Shared dialog state container holding the backup set, component list, and items.
    */
   WizardContext dialogData;

   /**
    * Record passed in together with the wizard context; used for replication sets.
    */
   private ExtendedRecord2 backupItem;

   /**
    * Registry the file selection dialog is added to while it is shown.
    */
   PendingActionQueue dialogRegistry = new PendingActionQueue();

   /**
    * Tracks selected backup items, shown in the selection list.
    */
   SelectionListModel selectionModel = new SelectionListModel(this);

   /**
    * API context passed to the tree nodes and the sub dialogs.
    */
   ApiManager apiContext;

   /**
    * Set when items are added or removed. Triggers flag recomputation for all items in {@code canGoNext()}.
    */
   boolean selectionChanged = false;

   /**
    * Reference to the wizard dialog for dialog-specific operations (setNextEnabledDelayed).
    */
   WizardDialog parentDialog;

   /**
    * Model behind shareTree, replaced by populateTree on every rebuild. canEnter casts its root to
    * ServerNode to cache and re-attach children, and canGoNext reads the root's share folder
    * children to turn component names into display texts.
    */
   private javax.swing.tree.DefaultTreeModel treeModel;

   /**
    * Source root of the backup set when the tree was last built.
    */
   private String savedRoot = "";

   /**
    * Source path of the backup set when the tree was last built.
    */
   private String savedPath = "";

   /**
    * Sub path of the backup set when the tree was last built.
    */
   private String savedSubPath = "";

   /**
    * Host name of the backup set when the tree was last built.
    */
   private String savedServer = "";

   /**
    * Filter pattern of the backup set when the tree was last built.
    */
   private String savedFilter = "";

   /**
    * Server ID of the backup set when the tree was last built.
    */
   private int savedServerId = -314159265;

   /**
    * Server ID of the items in the selection list. Compared against savedServerId for change detection.
    */
   private int selectedServerId;

   /**
    * Set when the first selected item belongs to a server other than savedServerId.
    * The backup set then takes selectedServerId in {@code canGoNext()}.
    */
   private boolean serverChanged = false;


   /**
    * Index of last selected tree row, saved for restoring selection after page change.
    */
   int lastSelectedRow = 0;

   /**
    * Selection list indices saved when the list loses the focus.
    */
   int[] savedSelectedRows = new int[0];

   /**
    * Last state chosen in the include-subdirectories check box.
    */
   boolean includeSubDirs = true;

   /**
    * Set while the page is being prepared; stops {@code getSelectedItem()} from loading tree nodes.
    */
   private boolean updatingTree = false;

   /**
    * Set for replication backup sets (type 38); selects the replication page description.
    */
   private boolean vmrMode = false;
   /**
    * Snapshot of the wizard context's component list, taken by each canEnter in edit mode.
    * canEnter uses it to decide which root children to keep, and canGoNext copies it back into the
    * context list.
    */
   private java.util.ArrayList originalItems = new java.util.ArrayList();
   /**
    * True until the first canEnter has equalized the button sizes, which needs the parent dialog's
    * font render context.
    */
   private boolean firstShow = true;

   /**
    * True when an existing backup set is being edited.
    */
   public boolean editMode = false;

   /**
    * Cached tree nodes for edit mode — allows re-attaching previously loaded subtrees.
    */
   private java.util.ArrayList expandedNodes = null;
   /**
    * The Add, Exclude, Files and RegEx buttons sit beside the tree, and Remove and Modify sit
    * beside the selection list; updateButtons and updateListButtons set which of them are enabled.
    */
   private FlatButton addButton;
   private FlatButton excludeButton;
   private FlatButton filesButton;
   private FlatButton modifyButton;
   private FlatButton regExButton;
   private FlatButton removeButton;
   JCheckBox includeSubDirsBox;
   private JLabel shareDirLabel;
   private JLabel selectedItemsLabel;
   private JLabel filterLabel;
   private JPanel treePanel;
   private JPanel selectedPanel;
   JPanel filterPanel;
   private JPanel filterSpacer;
   JPanel buttonPanel;
   private JPanel buttonSpacer;
   private JScrollPane selectedScroll;
   private JSplitPane splitPane;
   JList selectedList;
   private JScrollPane treeScroll;
   ShadedTextField filterField;
   JTree shareTree;

   /** {@inheritDoc} */
   @Override
   public final String getTitle() {
      return HelpTopics.selectDirectoriesFilesForBackup;
   }

   /** Constructs the panel with GridBagLayout, split-pane tree+selection list, and filter controls. */
   public MailboxPickerDialog() {
      // Every component is created before any is configured, because the configuration steps refer
      // to each other, for example filterLabel.setLabelFor(filterField) and
      // shareDirLabel.setLabelFor(shareTree).
      splitPane = new JSplitPane();
      treePanel = new JPanel();
      treeScroll = new JScrollPane();
      shareTree = new JTree();
      filterPanel = new JPanel();
      filterLabel = new JLabel();
      filterField = new ShadedTextField();
      filterSpacer = new JPanel();
      addButton = new FlatButton();
      excludeButton = new FlatButton();
      filesButton = new FlatButton();
      regExButton = new FlatButton();
      includeSubDirsBox = new JCheckBox();
      shareDirLabel = new JLabel();
      selectedPanel = new JPanel();
      selectedScroll = new JScrollPane();
      selectedList = new JList();
      buttonPanel = new JPanel();
      removeButton = new FlatButton();
      buttonSpacer = new JPanel();
      modifyButton = new FlatButton();
      selectedItemsLabel = new JLabel();
      setFocusable(false);
      // The ancestor events reach access$100, which gives the filter panel and the button panel
      // the same preferred width once the panel is placed in a window.
      addAncestorListener(new TableAncestorListener(this));
      this.setLayout(new GridBagLayout());
      splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // A resize weight of 0.7 gives 70 percent of any extra height to the tree pane on top and 30
      // percent to the selection list below.
      splitPane.setResizeWeight(0.7);
      treePanel.setLayout(new GridBagLayout());
      treeScroll.setFocusable(false);
      treeScroll.setMinimumSize(new Dimension(250, 150));
      treeScroll.setPreferredSize(new Dimension(250, 150));
      // With verification off, focusing the tree does not run the input verifier of the component
      // that loses the focus.
      shareTree.setVerifyInputWhenFocusTarget(false);
      // Tree selection changes reach access$200, which calls updateButtons. Focus gain and loss
      // reach access$300 and access$400, which restore and remember the selected row.
      shareTree.addTreeSelectionListener(new TableTreeSelectionListener(this));
      shareTree.addFocusListener(new TableFocusAdapterSecond(this));
      treeScroll.setViewportView(shareTree);
      GridBagConstraints panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 1;
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.weightx = 1.0;
      panelConstraints.weighty = 1.0;
      treePanel.add(treeScroll, panelConstraints);
      filterPanel.setLayout(new GridBagLayout());
      filterLabel.setDisplayedMnemonic('i');
      filterLabel.setLabelFor(filterField);
      filterLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.Filter"));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 5;
      panelConstraints.insets = new Insets(4, 3, 4, 3);
      filterPanel.add(filterLabel, panelConstraints);
      // getSelectedItem appends this text to the node path. access$500 writes this default back
      // whenever the field is emptied.
      filterField.setText("*.*");
      filterField.setMinimumSize(new Dimension(50, 20));
      filterField.setPreferredSize(new Dimension(50, 26));
      // Each key event in the field goes to access$500, so the button states follow the typed
      // filter.
      filterField.addKeyListener(new TableKeyAdapter(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 1;
      panelConstraints.gridy = 5;
      panelConstraints.insets = new Insets(4, 3, 4, 0);
      filterPanel.add(filterField, panelConstraints);
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 3;
      panelConstraints.gridwidth = 2;
      panelConstraints.weighty = 1.0;
      filterPanel.add(filterSpacer, panelConstraints);
      addButton.setIcon(PictureIcons.addIcon);
      addButton.setMnemonic('a');
      addButton.setText(Messages.getString("button.add"));
      // Add, Exclude and RegEx start disabled because nothing is selected in the tree yet;
      // updateButtons enables them for a node that yields an item.
      addButton.setEnabled(false);
      addButton.addActionListener(new TableThirdActionListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 0;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      filterPanel.add(addButton, panelConstraints);
      excludeButton.setIcon(Icons.excludeIcon);
      excludeButton.setMnemonic('e');
      excludeButton.setText(Messages.getString("button.exclude"));
      excludeButton.setEnabled(false);
      excludeButton.addActionListener(new TableFourthActionListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 1;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      filterPanel.add(excludeButton, panelConstraints);
      filesButton.setIcon(Icons.filesIcon);
      filesButton.setMnemonic('f');
      filesButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Files"));
      filesButton.setMaximumSize(new Dimension(110, 27));
      filesButton.setMinimumSize(new Dimension(110, 27));
      filesButton.addActionListener(new TableFifthActionListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 4;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      filterPanel.add(filesButton, panelConstraints);
      regExButton.setIcon(Icons.regExIcon);
      regExButton.setMnemonic('g');
      regExButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
      regExButton.setEnabled(false);
      regExButton.addActionListener(new TableSixthActionListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 2;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      filterPanel.add(regExButton, panelConstraints);
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 1;
      panelConstraints.gridy = 1;
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.weighty = 1.0;
      treePanel.add(filterPanel, panelConstraints);
      includeSubDirsBox.setMnemonic('d');
      // Starting checked matches the includeSubDirs field, which updateButtons writes back into
      // the box whenever a file or folder node is selected.
      includeSubDirsBox.setSelected(true);
      includeSubDirsBox.setText(Messages.getString("dialogs.newset.SelectDirFiles.IncludeSubDirs"));
      // A click goes to access$1000, which stores the new state in includeSubDirs so that it
      // survives nodes whose check box is forced on.
      includeSubDirsBox.addActionListener(new TableFirstActionListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 2;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelConstraints.anchor = GridBagConstraints.WEST;
      panelConstraints.insets = new Insets(4, 0, 0, 0);
      treePanel.add(includeSubDirsBox, panelConstraints);
      shareDirLabel.setDisplayedMnemonic('l');
      shareDirLabel.setLabelFor(shareTree);
      shareDirLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.ShareDirList"));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 0;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelConstraints.anchor = GridBagConstraints.WEST;
      panelConstraints.insets = new Insets(5, 5, 0, 5);
      treePanel.add(shareDirLabel, panelConstraints);
      splitPane.setTopComponent(treePanel);
      selectedPanel.setLayout(new GridBagLayout());
      selectedScroll.setMinimumSize(new Dimension(250, 70));
      selectedScroll.setPreferredSize(new Dimension(250, 70));
      // Focus events on the list go to access$1100 and access$1200, which restore and save the
      // selected indices. Selection events go to access$1300, which calls updateListButtons.
      selectedList.addFocusListener(new TableFocusAdapter(this));
      selectedList.addListSelectionListener(new TableListSelectionListener(this));
      selectedScroll.setViewportView(selectedList);
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 1;
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.weightx = 1.0;
      panelConstraints.weighty = 1.0;
      selectedPanel.add(selectedScroll, panelConstraints);
      buttonPanel.setLayout(new GridBagLayout());
      removeButton.setIcon(Icons.removeIcon);
      removeButton.setMnemonic('r');
      removeButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Remove"));
      removeButton.setEnabled(false);
      // Remove runs access$1400 and Modify runs access$1500; both act on the selected list rows.
      removeButton.addActionListener(new TableFirstButtonListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      buttonPanel.add(removeButton, panelConstraints);
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 2;
      panelConstraints.weightx = 1.0;
      panelConstraints.weighty = 1.0;
      buttonPanel.add(buttonSpacer, panelConstraints);
      modifyButton.setIcon(Icons.modifyIcon);
      modifyButton.setMnemonic('r');
      modifyButton.setText(Messages.getString("button.modify"));
      modifyButton.setEnabled(false);
      modifyButton.addActionListener(new TableSecondButtonListener(this));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 1;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelConstraints.insets = new Insets(5, 0, 0, 0);
      buttonPanel.add(modifyButton, panelConstraints);
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 1;
      panelConstraints.gridy = 1;
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.weighty = 1.0;
      selectedPanel.add(buttonPanel, panelConstraints);
      selectedItemsLabel.setLabelFor(selectedList);
      selectedItemsLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.SelectedItems"));
      panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 0;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelConstraints.anchor = GridBagConstraints.WEST;
      panelConstraints.insets = new Insets(5, 5, 0, 5);
      selectedPanel.add(selectedItemsLabel, panelConstraints);
      splitPane.setBottomComponent(selectedPanel);
      panelConstraints = new GridBagConstraints();
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.weightx = 1.0;
      panelConstraints.weighty = 1.0;
      this.add(splitPane, panelConstraints);
      MnemonicSupport.applyMnemonics(this);
      shareTree.putClientProperty("JTree.lineStyle", "Angled");
      TreeSelectionModel treeSelectionModel = shareTree.getSelectionModel();
      shareTree.getSelectionModel();
      // Only one node can be selected, so getSelectedItem, which reads
      // getLastSelectedPathComponent, always sees the node the user clicked last.
      treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      shareTree.setCellRenderer(new TreeItemRenderer());
      shareTree.setShowsRootHandles(true);
      // The same model instance is read by the list and written by every button handler, so list
      // changes show at once.
      selectedList.setModel(selectionModel);
      selectedList.setCellRenderer(new ItemListRenderer());
      // The Files button is enabled later by updateButtons, and only for items of type 0 or 25.
      filesButton.setEnabled(false);
   }

   /**
    * Populates the share tree with server/share nodes based on the selected backup type.
    * File-level browsing is turned off for backup types 29, 38 and 40, and the
    * ServicesDatabase and SystemState nodes are removed when filtered items exist for
    * backup type 0.
    *
    * @return false if the root has no children, otherwise true (also after an error)
    */
   private boolean populateTree() {
      boolean content = true;

      try {
         this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
         boolean toggleDirFiles = true;
         // Cases 29, 38 and 40 fall through to one assignment. There is no default, so any other
         // type keeps file browsing on.
         switch (this.dialogData.backupSet.status) {
            case 29:
            case 38:
            case 40:
               toggleDirFiles = false;
         }

         boolean showFiles = toggleDirFiles;
         // vmrMode is set here and read by getPageDescription. Nothing in this class sets it back
         // to false.
         if (this.dialogData.backupSet.status == 38) {
            this.selectedItemsLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.SelectedItems.Replication"));
            vmrMode = true;
         }

         ServerNode localNode;
         // This branch reads backupItem, which initialize supplies; for type 38 the record must
         // therefore be present.
         if (this.dialogData.backupSet.status == 38 && this.backupItem.sourceVersion == 3L) {
            localNode = new ServerNode(this.treeModel, this.parentDialog, this.apiContext, this.dialogData, this.backupItem, showFiles);
         } else {
            localNode = new ServerNode(this.treeModel, this.parentDialog, this.apiContext, this.dialogData, showFiles);
         }

         // Walking from the last child down keeps the indices of unvisited children valid while
         // children are removed. For example, with children [share, ServicesDatabase,
         // SystemState], index 2 and then index 1 are removed, and index 0 is untouched.
         if (this.dialogData.filteredItems != null && this.dialogData.filteredItems.size() > 0 && this.dialogData.backupSet.status == 0) {
            for (int i = localNode.getChildCount() - 1; i >= 0; --i) {
               if (localNode.getChildAt(i) instanceof ServicesDatabaseNode || localNode.getChildAt(i) instanceof SystemStateNode) {
                  localNode.remove(i);
               }
            }
         }

         // Returning here leaves treeModel with its plain DefaultMutableTreeNode root. canEnter
         // sees that the root is not a ServerNode and refuses to enter the page.
         if (localNode.getChildCount() == 0) {
            return false;
         } else {
            this.treeModel.setRoot(localNode);
            this.shareTree.setModel(this.treeModel);
            // These values are what canEnter compares against to decide whether the tree must be
            // rebuilt on the next showing.
            this.savedRoot = this.dialogData.backupSet.sourceRoot;
            this.savedPath = this.dialogData.backupSet.sourcePath;
            this.savedServer = this.dialogData.backupSet.hostName;
            this.savedSubPath = this.dialogData.backupSet.subPath;
            this.savedServerId = this.dialogData.backupSet.serverId;
            this.savedFilter = this.dialogData.backupSet.filterPattern;
            // Only a new set has its option flags and limits zeroed; an edited set keeps the
            // values it was loaded with.
            if (!this.editMode) {
               this.dialogData.backupSet.optionFlags = 0L;
               this.dialogData.backupSet.fileLimit = 0;
               this.dialogData.backupSet.dirLimit = 0;
               this.dialogData.backupSet.depthLimit = 0;
            }

            // Row 0 is the server root. Selecting row 1 fires the tree selection listener, and so
            // updateButtons, while canEnter still has updatingTree set. The runnable is queued to
            // run after the current event.
            if (this.shareTree.getRowCount() > 1) {
               this.shareTree.setSelectionRow(1);
               SwingUtilities.invokeLater(new TableFocusFirstRunnable(this));
            }

            return true;
         }
      } catch (Exception ex) {
         // The error is reported, but the method still returns true. canEnter then decides by
         // whether treeModel's root is a ServerNode.
         ExceptionHandler.handle(ex);
         return content;
      }
   }

   /**
    * Strips the \\server\share prefix from a UNC path. Otherwise, when the backup set's
    * server ID is -1, strips everything before the first backslash.
    *
    * @param path   the raw source path from the tree or selection
    * @param stripFilter not used
    * @return the normalized path suitable for use in BackupItem
    */
   private String normalizePath(String path, boolean stripFilter) {
      String result;
      // For a UNC path, the loop stops one character past the fourth backslash. Example: for
      // \\srv\share\dir\*.* it stops after the backslash that follows share, and substring(pos -
      // 1) returns \dir\*.*. The path must contain at least four backslashes, or charAt runs past
      // its end.
      if (path.indexOf("\\\\") == 0) {
         int count = 0;
         int pos = 0;

         while (count < 4) {
            if (path.charAt(pos++) == '\\') {
               ++count;
            }
         }

         result = path.substring(pos - 1);
      } else if (this.dialogData.backupSet.serverId == -1) {
         result = path.substring(path.indexOf('\\'));
      } else {
         result = path;
      }

      return result;
   }

   /**
    * Converts the currently selected tree node into a {@link BackupItem} with the
    * appropriate type constant, path, and filter pattern based on the node's concrete
    * type. Returns null when nothing is selected, for share root nodes and for other
    * node types.
    */
   final BackupItem getSelectedItem() {
      // While updatingTree is set, which happens during canEnter, none of the branches below loads
      // a node. Selection events fired by populateTree therefore do not start server requests.
      Object node = this.shareTree.getLastSelectedPathComponent();
      if (node == null) {
         return null;
      } else if (node instanceof ShareFolderNode) {
         ShareFolderNode localNode = (ShareFolderNode)node;
         BackupItem item = new BackupItem();
         if (!this.updatingTree && !localNode.isLoaded()) {
            localNode.loadShares();
         }

         // A folder that has been loaded but has no firstItem yields no item. While updatingTree
         // is set, loading was skipped, so an item is built regardless.
         if (!this.updatingTree && localNode.firstItem == null) {
            return null;
         } else {
            item.type = 0;
            item.componentName = localNode.displayName;
            // Only the filter below the folder root is stored, because the folder itself is named
            // by componentName. A filter of *.* gives the path \*.*.
            item.path = '\\' + this.filterField.getText();
            item.includeSubDirs = this.includeSubDirsBox.isSelected();
            item.level = UserSession.getCurrentUser().level;
            return item;
         }
      } else {
         String path;
         if (node instanceof ShareNode) {
            ShareNode localNode = (ShareNode)node;
            path = localNode.itemPath;
            String filter;
            // An empty filter falls back to \*.*. A typed filter is appended to itemPath as typed,
            // with no separator inserted, and normalizePath then strips the \\server\share prefix.
            if (this.filterField.getText().trim().length() == 0) {
               filter = path + "\\*.*";
            } else {
               filter = path + this.filterField.getText();
            }

            BackupItem item = new BackupItem();
            item.path = this.normalizePath(filter, false);
            item.includeSubDirs = this.includeSubDirsBox.isSelected();
            item.type = 0;
            item.componentName = localNode.networkRoot;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof ShareFolderNode2) {
            ShareFolderNode2 localNode = (ShareFolderNode2)node;
            path = localNode.folderName;
            if (localNode.path != null) {
               // The path is cut to start at the folder name. Unless the record has sourceVersion
               // 3, everything before the first backslash is then dropped. Example:
               // \\host\vols\data with folderName vols becomes vols\data, then \data.
               path = localNode.path.substring(localNode.path.indexOf(localNode.folderName));
               if (this.backupItem == null || this.backupItem.sourceVersion != 3L) {
                  path = path.substring(path.indexOf('\\'));
               }
            } else if (this.dialogData.backupSet.status == 29) {
               // For backup type 29, a folder node without a path stands for the root.
               path = "\\";
            }

            String filter = path + this.filterField.getText();
            BackupItem item = new BackupItem();
            item.path = filter;
            item.includeSubDirs = this.includeSubDirsBox.isSelected();
            // The record's source version selects the item type: 76 for version 3, otherwise 25.
            // updateButtons enables the file and filter controls only for 25 (and 0).
            if (this.backupItem != null && this.backupItem.sourceVersion == 3L) {
               item.type = 76;
            } else {
               item.type = 25;
            }

            // recursion is 0 for a share root and 1 for any folder below one.
            if (localNode.isShareRoot()) {
               item.recursion = 0L;
            } else {
               item.recursion = 1L;
            }

            item.componentName = localNode.folderName;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof RegistryNode) {
            RegistryNode localNode = (RegistryNode)node;
            // Fetches the registry while it needs loading.
            if (!this.updatingTree && localNode.needsLoading()) {
               localNode.fetchRegistry();
            }

            BackupItem item = new BackupItem();
            // Registry, services, system-state and directory-service items always cover everything
            // below the node, whatever the filter or check box show. updateButtons disables those
            // controls for such item types.
            item.path = "\\*.*";
            item.includeSubDirs = true;
            item.componentName = localNode.registryPath;
            item.type = 1;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof RegistryKeyNode) {
            RegistryKeyNode localNode = (RegistryKeyNode)node;
            // Example: a key node with text Software gives the path \Software\*.*, and the
            // component is the key's keyPath.
            path = "\\" + localNode.getText() + "\\*.*";
            BackupItem item = new BackupItem();
            item.path = path;
            item.includeSubDirs = true;
            item.componentName = localNode.keyPath;
            item.type = 1;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof SystemStateNode) {
            SystemStateNode localNode = (SystemStateNode)node;
            if (!this.updatingTree && localNode.needsLoading()) {
               localNode.loadSystemState();
            }

            BackupItem item = new BackupItem();
            item.path = "\\*.*";
            item.includeSubDirs = true;
            item.componentName = localNode.systemStateName;
            item.type = 8;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof ShareRootNode) {
            // A share root yields no item, so the Add, Exclude and RegEx handlers return at their
            // null check.
            return null;
         } else if (node instanceof ServiceNode) {
            ServiceNode localNode = (ServiceNode)node;
            path = "\\" + localNode.getText() + "\\*.*";
            BackupItem item = new BackupItem();
            item.path = path;
            item.includeSubDirs = true;
            item.componentName = localNode.servicePath;
            item.type = 7;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof ServicesDatabaseNode) {
            ServicesDatabaseNode localNode = (ServicesDatabaseNode)node;
            if (!this.updatingTree && localNode.needsLoading()) {
               localNode.fetchServices();
            }

            BackupItem item = new BackupItem();
            item.path = "\\*.*";
            item.includeSubDirs = true;
            item.type = 7;
            item.componentName = localNode.servicesPath;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof NdsDirectoryNode) {
            NdsDirectoryNode localNode = (NdsDirectoryNode)node;
            // The directory-service nodes fetch their shares on every call outside updatingTree,
            // without a needsLoading check as the other nodes have.
            if (!this.updatingTree) {
               localNode.fetchShares();
            }

            BackupItem item = new BackupItem();
            item.path = "\\*.*";
            item.includeSubDirs = true;
            // Types 3 here and 2 below are the item types that applySelectionFlags leaves without
            // flags.
            item.type = 3;
            item.componentName = localNode.sharePath;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else if (node instanceof NdsRootNode) {
            NdsRootNode localNode = (NdsRootNode)node;
            if (!this.updatingTree) {
               localNode.fetchShares();
            }

            BackupItem item = new BackupItem();
            item.path = "\\*.*";
            item.includeSubDirs = true;
            item.type = 2;
            item.componentName = localNode.sharePath;
            item.level = UserSession.getCurrentUser().level;
            return item;
         } else {
            return null;
         }
      }
   }

   /**
    * Sets the item's flag bits from the backup set's advanced flags, the current user's
    * rights and the file system of the item's component. Items with action 4 are left
    * unchanged, items with action 3 get no flags, and item types 2 and 3 are skipped.
    *
    * @param tempDialog the wizard context containing backup set and component list
    * @param item       the backup item to evaluate flags for
    */
   private static void applySelectionFlags(WizardContext tempDialog, BackupItem item) {
      ComponentRecord record = null;
      // Regex items (action 4) keep the flags chosen in RegExEditDialog, and exclusions (action 3)
      // never carry flags.
      if (item.action == 4) {
         return;
      } else if (item.action == 3) {
         item.flags = 0L;
         return;
      } else if (item.type != 2L && item.type != 3L) {
         if (tempDialog.list != null) {
            int loop;
            // Finds the component record with the same name, ignoring case, and the same type.
            // record is reset after each miss, so it ends null when nothing matches or when the
            // context list is null.
            for(loop = 0; loop < tempDialog.list.size(); ++loop) {
               record = (ComponentRecord)tempDialog.list.get(loop);
               if (record.name.equalsIgnoreCase(item.componentName) && record.type == item.type) {
                  break;
               }

               record = null;
            }
         }

         UserRecord currentUser = UserSession.getCurrentUser();
         // Each test isolates one quota bit of the current user; the three results gate the flags
         // set below.
         boolean bHasAdvancedBackupQuota = (currentUser.quota & 64L) != 0L;
         boolean bHasSnapshotQuota = (currentUser.quota & 8L) != 0L;
         boolean bHasOpenFileQuota = (currentUser.quota & 4L) != 0L;
         // The three branches are exclusive and tried in order. For example, a set with both
         // advanced bits 4096 and 128 only gets flag 4 considered, never 512.
         if ((currentUser.bonus & 4L) != 0L) {
            if ((tempDialog.backupSet.advancedFlags & 4096L) != 0L) {
               // Flag 4 also needs a known component whose file system name does not contain FAT,
               // so FAT and FAT32 components never get it.
               if (bHasOpenFileQuota && record != null && record.fileSystem.indexOf("FAT") < 0) {
                  item.flags |= 4L;
               }
            } else if ((tempDialog.backupSet.advancedFlags & 128L) != 0L) {
               if (bHasAdvancedBackupQuota) {
                  item.flags |= 512L;
               }
            } else if (UserUtil.isNetWare(tempDialog.backupSet.advancedFlags)) {
               item.flags |= 65536L;
            }
         }

         // Flag 32 does not depend on the bonus bit. It needs an exact, case-insensitive NTFS
         // match, backup type 0, advanced bit 4096 and the snapshot quota. Bits are only ORed in,
         // so a repeated call never clears a bit set earlier.
         if (record != null && record.fileSystem.equalsIgnoreCase("NTFS") && tempDialog.backupSet.status == 0L && (tempDialog.backupSet.advancedFlags & 4096L) != 0L && bHasSnapshotQuota) {
            item.flags |= 32L;
         }

      } else {
         return;
      }
   }

   /**
    * Enables the wizard's next step while the selection list holds an item whose action
    * is neither 3 nor 4.
    */
   public final void updateOkState() {
      if (this.parentDialog instanceof WizardDialog) {
         WizardDialog tempFrame = (WizardDialog)this.parentDialog;
         boolean bEnabled = false;

         // Exclusions (action 3) and regex items (action 4) alone do not enable Next. For example,
         // a list holding one exclusion and one regex item keeps Next disabled until an include is
         // added.
         for(int i = 0; i < this.selectionModel.getSize(); ++i) {
            int action;
            if ((action = this.selectionModel.getItem(i).action) != 3 && action != 3 && action != 4) {
               bEnabled = true;
               break;
            }
         }

         tempFrame.setNextEnabledDelayed(bEnabled);
      }
   }

   /**
    * Enables the Remove/Modify buttons for a selected item in the selection list.
    */
   final void updListButtonsPlaceholder() {
      updateListButtons();
   }

   /**
    * The check box shows the selected list item's includeSubDirs and is locked; the next tree
    * selection unlocks it through updateButtons. Only regex items (action 4) can be modified,
    * while any selected item can be removed.
    */
   final void updateListButtons() {
      if (this.selectedList.getSelectedIndex() >= 0) {
         this.removeButton.setEnabled(true);
         BackupItem item = this.selectionModel.getItem(this.selectedList.getSelectedIndex());
         this.includeSubDirsBox.setSelected(item.includeSubDirs);
         this.includeSubDirsBox.setEnabled(false);
         this.modifyButton.setEnabled(item.action == 4);
      } else {
         this.removeButton.setEnabled(false);
         this.modifyButton.setEnabled(false);
      }

   }

   /**
    * Updates Add/Exclude button states based on the currently selected tree node.
    * Disables Exclude for replication backups. The file, filter and subdirectory controls
    * are enabled only for items of type 0 or 25 outside backup types 38 and 40.
    */
   final void updateButtons() {
      // getSelectedItem may load the selected node here, so a plain tree selection can start a
      // server request.
      BackupItem item = this.getSelectedItem();
      this.addButton.setEnabled(this.selectionModel.isAllowed(item));
      this.excludeButton.setEnabled(this.dialogData.backupSet.status != 38 && this.selectionModel.canAdd(item));
      boolean bEnabled = item != null && (item.type == 0L || item.type == 25L);
      if (this.dialogData.backupSet.status == 40 || this.dialogData.backupSet.status == 38) {
         bEnabled = false;
      }

      this.filesButton.setEnabled(bEnabled);
      this.regExButton.setEnabled(bEnabled);
      this.includeSubDirsBox.setEnabled(bEnabled);
      // When the controls are disabled, the box is forced on, but includeSubDirs keeps the user's
      // choice. Selecting a file or folder node again restores it.
      if (!bEnabled) {
         this.includeSubDirsBox.setSelected(true);
      } else if (item != null) {
         this.includeSubDirsBox.setSelected(this.includeSubDirs);
      }

      this.filterField.setEnabled(bEnabled);
      this.filterLabel.setEnabled(bEnabled);
   }

   /**
    * Validates the selected item for backup sets of server type 5 with advanced flags
    * 0x400000: all selected items must come from the same server and the same computer.
    *
    * @param item the backup item being added to the selection
    * @return true if the selection is valid, false if a validation dialog was shown
    */
   private boolean validateSelection(BackupItem item) {
      try {
         ComponentRecord record = null;
         // The record is matched by exact, case-sensitive name and any type. For records with
         // sourceVersion 3 no lookup happens, and record stays null.
         if (this.backupItem == null || this.backupItem.sourceVersion != 3L) {
            for(int loop = 0; loop < this.dialogData.list.size(); ++loop) {
               record = (ComponentRecord)this.dialogData.list.get(loop);
               if (record.name.equals(item.componentName)) {
                  break;
               }

               record = null;
            }
         }

         // The advanced flags must equal 4194304 exactly, not merely contain that bit. Every other
         // set accepts the item unchecked.
         if (this.dialogData.backupSet.status != 5 || this.dialogData.backupSet.advancedFlags != 4194304L) {
            return true;
         }

         // The first item fixes the server. Its hostId becomes selectedServerId, serverChanged
         // records whether it differs from the tree's server, and the set's host name is taken
         // from the enclosing share folder. Example: a folder path \\PC1\C$ gives \\PC1; otherwise
         // the local computer name is used.
         if (this.selectionModel.getSize() == 0) {
            this.selectedServerId = record.hostId;
            this.serverChanged = this.selectedServerId != this.savedServerId;
            String localHost = UserSession.computerName;
            if (item.type == 0L) {
               TreePath pathTemp;
               for(pathTemp = this.shareTree.getSelectionPath(); pathTemp != null && !(pathTemp.getLastPathComponent() instanceof ShareFolderNode); pathTemp = pathTemp.getParentPath()) {
                  // walk up to the enclosing share folder node
               }

               // A host name is extracted only when the folder path contains a double backslash;
               // the name runs up to the next backslash after it.
               if (pathTemp != null) {
                  ShareFolderNode node = (ShareFolderNode)pathTemp.getLastPathComponent();
                  if (node.path.indexOf("\\\\") >= 0) {
                     int start = node.path.indexOf("\\\\");
                     localHost = node.path.substring(start + 2, node.path.indexOf('\\', start + 2));
                  }
               }
            }

            this.dialogData.backupSet.hostName = "\\\\" + localHost;
            this.dialogData.backupSet.hostRoot = "\\\\" + localHost;
         } else if (this.selectedServerId != record.hostId) {
            Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.CantSelectLocalRemote"));
            return false;
         }

         // The first item is accepted once the host fields have been written above.
         if (this.selectionModel.getSize() == 0) {
            return true;
         } else if ((this.dialogData.backupSet.advancedFlags & 4194304L) == 0L) {
            return true;
         } else {
            String localHost = UserSession.computerName;
            if (item.type == 0L) {
               TreePath pathTemp;
               for(pathTemp = this.shareTree.getSelectionPath(); pathTemp != null && !(pathTemp.getLastPathComponent() instanceof ShareFolderNode); pathTemp = pathTemp.getParentPath()) {
                  // walk up to the enclosing share folder node
               }

               if (pathTemp != null) {
                  ShareFolderNode node = (ShareFolderNode)pathTemp.getLastPathComponent();
                  if (node.path.indexOf("\\\\") >= 0) {
                     int start = node.path.indexOf("\\\\");
                     localHost = node.path.substring(start + 2, node.path.indexOf('\\', start + 2));
                  }
               }
            }

            // Later file items must name, ignoring case, the same computer that the first item
            // stored in hostName; for example, \\PC1 against \\pc1 is accepted.
            String hostTemp = "\\\\" + localHost;
            if (hostTemp.equalsIgnoreCase(this.dialogData.backupSet.hostName)) {
               return true;
            } else {
               Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.CantSelectDiffComputers"));
               return false;
            }
         }
      } catch (Exception e) {
         // Any exception rejects the item without showing a message.
         return false;
      }
   }

   /** {@inheritDoc} */
   @Override
   public final boolean canGoNext() {
      if (this.selectionModel.getSize() == 0) {
         Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.SelBackupItems"));
         return false;
      } else {
         // The context takes the model's item list before the checks below, so later pages see the
         // selection even when a confirmation is declined.
         this.dialogData.items = this.selectionModel.getItems();
         boolean continuousOption = false;

         BackupItem item;
         int iLoop;
         // continuousOption becomes true as soon as one item has a type other than 0 or 57, that
         // is, one of the special components.
         for(iLoop = 0; iLoop < this.dialogData.items.size(); ++iLoop) {
            item = (BackupItem)this.dialogData.items.get(iLoop);
            if (item.type != 0L && item.type != 57L) {
               continuousOption = true;
               break;
            }
         }

         // A set with extra bit 1024 cannot keep such items unless the user confirms. The bit and
         // option bits 1 and 1073741824 are then cleared together.
         if (continuousOption && (this.dialogData.backupSet.extraFlags & 1024L) != 0L) {
            if (Dialogs.confirm(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.RemoveContinuousConfirm")) != JOptionPane.YES_OPTION) {
               return false;
            }

            this.dialogData.backupSet.extraFlags &= ~1024L;
            this.dialogData.backupSet.optionFlags &= ~1L;
            this.dialogData.backupSet.optionFlags &= ~1073741824L;
         }

         // Flags are recomputed only when items were added or removed since canEnter last reset
         // selectionChanged.
         if (this.selectionChanged) {
            for(iLoop = 0; iLoop < this.dialogData.items.size(); ++iLoop) {
               item = (BackupItem)this.dialogData.items.get(iLoop);
               applySelectionFlags(this.dialogData, item);
            }
         }

         // The server picked by validateSelection for the first item becomes the set's server.
         // canEnter puts savedServerId back on the next entry.
         if (this.serverChanged) {
            this.dialogData.backupSet.serverId = this.selectedServerId;
         }

         // Any backup type other than 29, 40 and 38 is reset to 0 here, so a set of type 5, for
         // example, leaves this page as type 0.
         if (this.dialogData.backupSet.status != 29 && this.dialogData.backupSet.status != 40 && this.dialogData.backupSet.status != 38) {
            this.dialogData.backupSet.status = 0;
         }

         // In edit mode, the context list is restored from the snapshot taken in canEnter, undoing
         // any change made to it while on the page.
         if (this.editMode) {
            this.dialogData.list.clear();
            this.dialogData.list.addAll(this.originalItems);
         } else if ((this.dialogData.backupSet.oldFileDate != null && this.dialogData.backupSet.oldFileDate.getTime() > 0L || this.dialogData.backupSet.oldFilePattern != null && this.dialogData.backupSet.oldFilePattern.length() > 0) && continuousOption) {
            if (Dialogs.confirm(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.RemoveOldfileOptionConfirm")) != JOptionPane.YES_OPTION) {
               return false;
            }

            this.dialogData.backupSet.oldFileDate = null;
            this.dialogData.backupSet.oldFilePattern = null;
         }

         // The display name is derived from the first component record, before the sort below
         // reorders the list.
         if (this.dialogData.items.size() > 0 && this.dialogData.list != null && this.dialogData.list.size() > 0) {
            ComponentRecord tempRecord = (ComponentRecord)this.dialogData.list.get(0);
            this.dialogData.backupSet.displayName = UserUtil.toSortValue(this.dialogData.backupSet, tempRecord);
         }

         // Build the backup set description from the selected components.
         StringBuffer dialogName = new StringBuffer("");
         WizardContext tempDialog = this.dialogData;
         boolean isFirst = true;
         boolean hasMultiple = false;
         String serverName = "";
         boolean addBindery = false;
         boolean addNDS = false;
         boolean addRegistry = false;
         boolean addService = false;
         boolean addSystemState = false;
         boolean addServicesDatabase = false;
         // A replication record with sourceVersion 3 has no component list to scan, so only its
         // name is used for the description.
         boolean vmrBackup = this.backupItem != null && this.backupItem.sourceVersion == 3L;
         if (tempDialog.list != null || vmrBackup) {
            if (!vmrBackup) {
               // The context list is sorted in place, so the order of the records also changes for
               // the later pages.
               Collections.sort(tempDialog.list, new EntryNameComparator(this));

               // First pass: notes which special component types, if any, have a selected item
               // with the same name and type.
               for (ComponentRecord nexTempRecord : (List<ComponentRecord>) tempDialog.list) {
                  boolean selected = false;

                  for(int nLoop = 0; nLoop < tempDialog.items.size(); ++nLoop) {
                     BackupItem selectedItem = (BackupItem)tempDialog.items.get(nLoop);
                     if (selectedItem.componentName.equals(nexTempRecord.name) && selectedItem.type == nexTempRecord.type) {
                        selected = true;
                        break;
                     }
                  }

                  if (selected) {
                     switch (nexTempRecord.type) {
                        case 1:
                           addRegistry = true;
                           break;
                        case 2:
                           addBindery = true;
                           break;
                        case 3:
                           addNDS = true;
                           break;
                        case 6:
                           addService = true;
                           break;
                        case 7:
                           addServicesDatabase = true;
                           break;
                        case 8:
                           addSystemState = true;
                           break;
                        default:
                           break;
                     }
                  }
               }

               // Whether any special component follows the file components decides how the last
               // file component is joined below.
               boolean hasSpecialItems = addBindery || addNDS || addRegistry || addService || addSystemState || addServicesDatabase;
               Iterator listIter = tempDialog.list.iterator();
               serverName = "";

               // Second pass over file components (types 0 and 25). Each selected one is named by
               // the text of the root ShareFolderNode with the same display name, or by its record
               // name. The first name stands alone, later ones are comma-joined, and label.AndTwo
               // joins a name only when no special items follow and its record is the last in the
               // list.
               while (listIter.hasNext()) {
                  ComponentRecord nexTempRecord = (ComponentRecord)listIter.next();
                  if (nexTempRecord.type != 0L && nexTempRecord.type != 25L) {
                     continue;
                  }

                  boolean selected = false;

                  for(int nLoop = 0; nLoop < tempDialog.items.size(); ++nLoop) {
                     BackupItem selectedItem = (BackupItem)tempDialog.items.get(nLoop);
                     if (selectedItem.componentName.equals(nexTempRecord.name) && selectedItem.type == nexTempRecord.type) {
                        selected = true;
                        break;
                     }
                  }

                  if (selected) {
                     // This cast needs a tree built by populateTree, whose root is a ServerNode.
                     ServerNode rootNode = (ServerNode)this.treeModel.getRoot();
                     String getText = nexTempRecord.name;

                     for(int nLoop = 0; nLoop < rootNode.getChildCount(); ++nLoop) {
                        ShareFolderNode folderNode;
                        if (rootNode.getChildAt(nLoop) instanceof ShareFolderNode && (folderNode = (ShareFolderNode)rootNode.getChildAt(nLoop)).displayName != null && folderNode.displayName.equalsIgnoreCase(nexTempRecord.name)) {
                           getText = folderNode.getText();
                           break;
                        }
                     }

                     // Example without special items, with A, B and C selected and C being the
                     // last record: A, then A,B, then label.AndTwo applied to A,B and C.
                     if (isFirst) {
                        serverName = getText;
                        isFirst = false;
                     } else if (!hasSpecialItems && !listIter.hasNext()) {
                        serverName = Messages.format("label.AndTwo", serverName, getText);
                     } else {
                        serverName = serverName + ",";
                        serverName = serverName + getText;
                     }

                     // hasMultiple turns true with the first selected file component, even if it
                     // stays the only one.
                     hasMultiple = true;
                  }
               }
            }

            // A type 29 set without component records is named after its first item's component.
            if (tempDialog.backupSet.status == 29 && tempDialog.list.isEmpty() && !tempDialog.items.isEmpty()) {
               serverName = ((BackupItem)tempDialog.items.get(0)).componentName;
            }

            // Type 38 uses the replication header and, for records of sourceVersion 3, the
            // record's firstName as the server part.
            if (tempDialog.backupSet.status == 38) {
               if (this.backupItem.sourceVersion == 3L) {
                  serverName = this.backupItem.firstName;
               }

               dialogName.append(Messages.format("dialogs.newset.SelectDirFiles.FinalNameHeadVMR", serverName));
            } else {
               dialogName.append(Messages.format("dialogs.newset.SelectDirFiles.FinalNameHead", serverName));
            }

            // pos counts the selected special components. Before each one is appended, pos > 1
            // tells appendName that another special component still follows.
            int pos = 0;
            if (addBindery) {
               ++pos;
            }

            if (addNDS) {
               ++pos;
            }

            if (addRegistry) {
               ++pos;
            }

            if (addService) {
               ++pos;
            }

            if (addSystemState) {
               ++pos;
            }

            if (addServicesDatabase) {
               ++pos;
            }

            // Only the ZH_CN language code gets no space between the appended parts.
            boolean addSpace = !Messages.getLanguageCode().equalsIgnoreCase("ZH_CN");
            // Example with file components plus Registry and SystemState: pos is 2, so Registry is
            // appended as ", Registry" and pos drops to 1. SystemState is then joined with
            // label.AndTwo around the whole text.
            appendName(dialogName, addBindery, hasMultiple, pos > 1, Messages.getString("label.Bindery"));
            if (addBindery) {
               if (addSpace) {
                  dialogName.append(" ");
               }

               --pos;
            }

            appendName(dialogName, addNDS, hasMultiple, pos > 1, Messages.getString("label.NDS"));
            if (addNDS) {
               if (addSpace) {
                  dialogName.append(" ");
               }

               --pos;
            }

            appendName(dialogName, addRegistry, hasMultiple, pos > 1, Messages.getString("label.Registry"));
            if (addRegistry) {
               if (addSpace) {
                  dialogName.append(" ");
               }

               --pos;
            }

            appendName(dialogName, addService, hasMultiple, pos > 1, Messages.getString("label.Service"));
            if (addService) {
               if (addSpace) {
                  dialogName.append(" ");
               }

               --pos;
            }

            appendName(dialogName, addSystemState, hasMultiple, pos > 1, Messages.getString("label.SystemState"));
            // ServicesDatabase is last, so it counts as joined to earlier text when file
            // components or SystemState precede it. For example, SystemState alone is first
            // formatted with BackupOf, and ServicesDatabase is then joined to it with
            // label.AndTwo.
            boolean hasPrevious = hasMultiple || addSystemState;
            if (addSystemState) {
               if (addSpace) {
                  dialogName.append(" ");
               }

               --pos;
            }

            // Bindery, NDS, Registry and Service never reach this point with pos still above 1
            // unless more specials follow, so ServicesDatabase takes a comma only if pos was not
            // reduced enough by the earlier ones.
            appendName(dialogName, addServicesDatabase, hasPrevious, pos > 1, Messages.getString("label.ServicesDatabase"));
            if (addServicesDatabase && addSpace) {
               dialogName.append(" ");
            }
         }

         // Only the one trailing space left by the last appended part is removed.
         if (dialogName.length() > 0 && dialogName.charAt(dialogName.length() - 1) == ' ') {
            dialogName.deleteCharAt(dialogName.length() - 1);
         }

         // Without a component list and outside replication, the description ends up empty.
         tempDialog.backupSet.description = dialogName.toString();
         return true;
      }
   }

   /** {@inheritDoc} */
   @Override
   public final boolean canGoBack() {
      // In edit mode, going back keeps the current selection in the context, and canEnter reloads
      // it from there.
      if (this.editMode) {
         this.dialogData.items = this.selectionModel.getItems();
      }

      return true;
   }

   /** {@inheritDoc} */
   @Override
   public final boolean applyPage() {
      return true;
   }

   /**
    * Prepares the page when it is shown: sizes the buttons once, rebuilds the share tree
    * when the backup set's source has changed, and in edit mode restores the tree nodes
    * and the selection list.
    */
   @Override
   public final boolean canEnter() {
      // updatingTree stays set until the end of this method, so selection events fired during the
      // rebuild do not load tree nodes through getSelectedItem.
      this.selectionChanged = false;
      this.updatingTree = true;
      if (this.firstShow) {
         // getGraphics returns null for a dialog that is not displayable, so the parent dialog
         // must already be shown the first time this page is entered.
         GuiUtils.equalizeButtonSizesWithFont(new JButton[]{this.addButton, this.excludeButton, this.regExButton, this.filesButton, this.removeButton, this.modifyButton}, this.addButton.getFont(), ((Graphics2D)this.parentDialog.getGraphics()).getFontRenderContext());
         this.firstShow = false;
      }

      // For a type 38 set whose record has visitCount 18, the selection is cleared and the counter
      // is set back to 0.
      if (this.dialogData.backupSet.status == 38 && this.backupItem.visitCount == 18L) {
         this.selectionModel.clear();
         this.backupItem.visitCount = 0L;
      }

      // The snapshot is refreshed on every entry in edit mode, so it reflects the list as it
      // stands when the page is shown.
      if (this.editMode) {
         this.originalItems.clear();
         this.originalItems.addAll(this.dialogData.list);
      }

      // If canGoNext moved the set to another server, the tree's server ID is put back, so the
      // comparison below does not see the page's own change as a new source. Otherwise the list's
      // server follows the set.
      if (this.serverChanged) {
         this.dialogData.backupSet.serverId = this.savedServerId;
      } else {
         this.selectedServerId = this.dialogData.backupSet.serverId;
      }

      boolean klicked = true;
      // The tree is rebuilt when any saved source field differs, when the component list is empty,
      // or always for type 29. Example: with only the filter pattern changed, the tree is rebuilt,
      // bSame stays true and the selection is kept; with a changed hostName, a new set's selection
      // is cleared.
      if (this.savedRoot.compareTo(this.dialogData.backupSet.sourceRoot) != 0 || this.savedPath.compareTo(this.dialogData.backupSet.sourcePath) != 0 || this.savedServer.compareTo(this.dialogData.backupSet.hostName) != 0 || this.savedSubPath.compareTo(this.dialogData.backupSet.subPath) != 0 || this.savedServerId != this.dialogData.backupSet.serverId || this.savedFilter.compareTo(this.dialogData.backupSet.filterPattern) != 0 || this.dialogData.list != null && 0 >= this.dialogData.list.size() || this.dialogData.backupSet.status == 29) {
         // bSame looks only at host, sub path and server ID; root, path and filter changes do not
         // clear the selection.
         boolean bSame = this.savedServer.compareTo(this.dialogData.backupSet.hostName) == 0 && this.savedSubPath.compareTo(this.dialogData.backupSet.subPath) == 0 && this.savedServerId == this.dialogData.backupSet.serverId;
         boolean bNeedToEmpty = !bSame;
         if (this.firstShow) {
            this.selectionModel.clear();
         }

         // klicked becomes this method's result, so a tree without children, or a failed build,
         // blocks entry.
         klicked = this.populateTree();
         this.expandedNodes = new ArrayList<>();
         // populateTree did not install a ServerNode root, so the page refuses entry; updatingTree
         // is cleared first because the method returns early.
         if (!(this.treeModel.getRoot() instanceof ServerNode)) {
            this.updatingTree = false;
            return false;
         }

         ServerNode rootNodeTemp = (ServerNode)this.treeModel.getRoot();

         // Children are cached in reverse order, because the re-attach loop below inserts each at
         // index 0. Example: [A, B, C] is cached as [C, B, A], and inserting each at 0 gives [A,
         // B, C] again.
         for(int i = rootNodeTemp.getChildCount() - 1; i >= 0; --i) {
            this.expandedNodes.add(rootNodeTemp.getChildAt(i));
         }

         if (this.dialogData.items == null) {
            this.dialogData.items = new ArrayList<>();
         }

         // In edit mode, the set's items go into the list; otherwise a new or different source
         // empties both the context items and the list.
         if (this.editMode) {
            for(int i = 0; i < this.dialogData.items.size(); ++i) {
               this.selectionModel.addItem((BackupItem)this.dialogData.items.get(i));
            }
         } else if (this.firstShow || bNeedToEmpty) {
            this.dialogData.items.clear();
            this.selectionModel.clear();
         }
      }

      // In edit mode, the root shows the cached children again, limited to those that match an
      // original component.
      if (this.editMode && klicked) {
         ServerNode rootNode = (ServerNode)this.treeModel.getRoot();
         int k;
         // Without a cache, the current children are stored in their natural order, since each is
         // added at the end.
         if (this.expandedNodes == null) {
            this.expandedNodes = new ArrayList<>();

            for(k = 0; k < rootNode.getChildCount(); ++k) {
               this.expandedNodes.add(this.expandedNodes.size(), rootNode.getChildAt(k));
            }
         } else {
            // All children are detached before the cached ones are inserted, so nodes pruned on an
            // earlier entry come back.
            while(rootNode.getChildCount() > 0) {
               rootNode.remove(0);
            }

            for(k = 0; k < this.expandedNodes.size(); ++k) {
               rootNode.insert((TreeItem)this.expandedNodes.get(k), 0);
            }
         }

         for(k = rootNode.getChildCount() - 1; k >= 0; --k) {
            TreeItem nextNodeTemp = (TreeItem)rootNode.getChildAt(k);
            String nodeText;
            // A node text containing character 58 is cut just after its first occurrence before it
            // is compared with the record names.
            if ((nodeText = nextNodeTemp.getText()).indexOf(58) >= 0) {
               nodeText = nodeText.substring(0, nodeText.indexOf(58) + 1);
            }

            boolean bNeedToSave = false;

            // A node is kept if an original record has its text as name. A record of type 1, 7 or
            // 8 keeps any registry, services-database or system-state node, type 3 keeps directory
            // nodes, and type 2 keeps directory root nodes. Walking k downward keeps the indices
            // valid while nodes are removed.
            for(int i = 0; i < this.originalItems.size(); ++i) {
               ComponentRecord recordTemp;
               if ((recordTemp = (ComponentRecord)this.originalItems.get(i)).name.equals(nodeText)) {
                  bNeedToSave = true;
                  break;
               }

               if ((recordTemp.type == 1L || recordTemp.type == 8L || recordTemp.type == 7L) && (nextNodeTemp instanceof ServicesDatabaseNode || nextNodeTemp instanceof SystemStateNode || nextNodeTemp instanceof RegistryNode)) {
                  bNeedToSave = true;
                  break;
               }

               if (recordTemp.type == 3L && nextNodeTemp instanceof NdsDirectoryNode) {
                  bNeedToSave = true;
                  break;
               }

               if (recordTemp.type == 2L && nextNodeTemp instanceof NdsRootNode) {
                  bNeedToSave = true;
                  break;
               }
            }

            if (!bNeedToSave) {
               rootNode.remove(k);
            }
         }

         // The reload makes the tree show the pruned children. The list is then refilled from the
         // context items, replacing any duplicates added above.
         this.treeModel.reload(rootNode);
         this.selectionModel.clear();

         for(int i = 0; i < this.dialogData.items.size(); ++i) {
            this.selectionModel.addItem((BackupItem)this.dialogData.items.get(i));
         }
      }

      if (this.parentDialog instanceof WizardDialog) {
         WizardDialog tempFrame = (WizardDialog)this.parentDialog;
         // The runnable is queued to run after the current event, when the page is already on
         // screen.
         SwingUtilities.invokeLater(new TableReloadRunnable(this));
      }

      // Cleared before returning so that later tree selections by the user load nodes again.
      this.updatingTree = false;
      return klicked;
   }

   /** {@inheritDoc} */
   @Override
   public final String getPageDescription() {
      return this.vmrMode ? Messages.getString("dialogs.newset.SelectDirFiles.DescVMR") : Messages.getString("dialogs.newset.SelectDirFiles.Desc");
   }

   /** {@inheritDoc} */
   @Override
   public final JComponent getPanel() {
      return this;
   }

   /** Forwards to the registry of dialogs opened from this page. */
   @Override
   public final void execute() {
      // Runs the actions pending in the queue that holds the Files dialog while it is shown.
      this.dialogRegistry.runPending();
   }

   /** {@inheritDoc} */
   @Override
   public final void initialize(WizardContext dialogData, ExtendedRecord2 item) {
      this.dialogData = dialogData;
      this.backupItem = item;
   }

   /** {@inheritDoc} */
   @Override
   public final void setDialog(WizardDialog tempDialog) {
      this.parentDialog = tempDialog;
      GuiUtils.addTreeListeners(this.shareTree, tempDialog.getGlassPane());
   }

   /**
    * Sets the API context used for tree population and data fetching.
    *
    * @param apiContext the API manager for server communication
    */
   @Override
   public final void setApiClient(ApiManager apiContext) {
      this.apiContext = apiContext;
   }

   /** Appends one component label to the description, joined with a comma or "and" as needed. */
   private static void appendName(StringBuffer dialogName, boolean addName, boolean hasMultiple, boolean confirmTemp, String nameString) {
      if (addName) {
         // Three forms: a comma before the name when more special components follow, label.AndTwo
         // around the whole text when earlier parts exist, or BackupOf around the name when it is
         // the first part.
         if (confirmTemp && hasMultiple) {
            dialogName.append(", ");
            dialogName.append(nameString);
         } else if (hasMultiple) {
            String tempString = dialogName.toString();
            dialogName.delete(0, dialogName.length());
            dialogName.append(Messages.format("label.AndTwo", tempString, nameString));
         } else {
            dialogName.append(Messages.format("dialogs.newset.SleeperSelectItemOption.BackupOf", nameString));
         }
      }

   }

   /** Called by TableAncestorListener: gives the filter and button columns the same width. */
   static void access$100(MailboxPickerDialog panel, AncestorEvent event) {
      // The wider panel sets the width of both. For example, a filter panel 120 wide and a button
      // panel 90 wide leave the button panel 120 wide, with its height unchanged.
      Dimension filterSize = panel.filterPanel.getPreferredSize();
      Dimension buttonSize = panel.buttonPanel.getPreferredSize();
      if (filterSize.width > buttonSize.width) {
         buttonSize.width = filterSize.width;
         panel.buttonPanel.setPreferredSize(buttonSize);
         panel.buttonPanel.setMinimumSize(buttonSize);
         panel.buttonPanel.setSize(buttonSize);
         return;
      }
      if (filterSize.width < buttonSize.width) {
         filterSize.width = buttonSize.width;
         panel.filterPanel.setPreferredSize(filterSize);
         panel.filterPanel.setMinimumSize(filterSize);
         panel.filterPanel.setSize(filterSize);
      }
   }

   /** Called by TableTreeSelectionListener. */
   static void access$200(MailboxPickerDialog panel, TreeSelectionEvent event) {
      panel.updateButtons();
   }

   /** Called when the tree gains the focus: restores the last selected row. */
   static void access$300(MailboxPickerDialog panel, FocusEvent event) {
      // A row is restored only if nothing is selected and the row still exists; after a collapse
      // leaves 3 rows, a saved row 5 is not restored.
      if (panel.shareTree.isSelectionEmpty() && panel.lastSelectedRow < panel.shareTree.getRowCount()) {
         panel.shareTree.setSelectionRow(panel.lastSelectedRow);
         panel.includeSubDirsBox.setSelected(panel.includeSubDirs);
         panel.updateButtons();
      }
   }

   /** Called when the tree loses the focus: remembers the selected row. */
   static void access$400(MailboxPickerDialog panel, FocusEvent event) {
      if (panel.shareTree.isSelectionEmpty()) {
         panel.lastSelectedRow = 0;
         return;
      }
      // The lowest selected row is stored; with single selection it is the only one.
      panel.lastSelectedRow = panel.shareTree.getMinSelectionRow();
   }

   /** Called by TableKeyAdapter: an empty filter falls back to "*.*". */
   static void access$500(MailboxPickerDialog panel, KeyEvent event) {
      // Runs on every key event, so the field never stays empty: clearing it puts *.* back at
      // once.
      if (panel.filterField.getText().trim().length() == 0) {
         panel.filterField.setText("*.*");
      }
      panel.updateButtons();
   }

   /** Add button: adds the selected tree node to the selection list. */
   static void access$600(MailboxPickerDialog panel, ActionEvent event) {
      // The rows are saved before anything can change the tree, and the finally block reselects
      // them after the current event, even after an early return.
      int[] selectionRows = panel.shareTree.getSelectionRows();
      try {
         // A second click while this handler runs makes enter throw ReentryException, which skips
         // the whole body.
         panel.waitCursor.enter();
         panel.parentDialog.getGlassPane().setVisible(true);
         BackupItem item = panel.getSelectedItem();
         panel.parentDialog.getGlassPane().setVisible(false);
         // The glass pane blocks input while getSelectedItem may load the node from the server.
         if (item == null || item.componentName == null) {
            return;
         }
         // Items whose path exceeds the session's maximum length are refused with a message.
         if (item.path.length() > UserSession.getMaxPathLength()) {
            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLong2"));
            return;
         }
         // A set with extra bit 1024 accepts only items of type 0 or 57, matching the check in
         // canGoNext.
         if ((panel.dialogData.backupSet.extraFlags & 1024L) != 0L && item.type != 0 && item.type != 57) {
            Dialogs.showMessage(panel,
                  Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CannotAddSpecailItemForCDP"));
            return;
         }
         // The model decides whether the item may be added; validateSelection then applies the
         // server and computer rules, and only then are the flags set.
         if (panel.selectionModel.isAllowed(item)) {
            if (!panel.validateSelection(item)) {
               return;
            }
            applySelectionFlags(panel.dialogData, item);
            panel.selectionModel.addItem(item);
            panel.selectionModel.sortItems();
            panel.selectionChanged = true;
            panel.updateOkState();
         }
         panel.updateButtons();
      } catch (ReentryException e) {
         // the tree rows are still restored below
      } finally {
         panel.waitCursor.exit();
         // The queued runnable receives the saved rows, so the same tree rows are selected again
         // after the list update.
         SwingUtilities.invokeLater(new TableRestoreRowsFourthRunnable(panel, selectionRows));
      }
   }

   /** Exclude button: adds the selected tree node as an exclusion. */
   static void access$700(MailboxPickerDialog panel, ActionEvent event) {
      int[] selectionRows = panel.shareTree.getSelectionRows();
      try {
         panel.waitCursor.enter();
         BackupItem item = panel.getSelectedItem();
         if (item == null || item.componentName == null) {
            return;
         }
         // An exclusion carries action 3, level 0 and no flags, which is what updateOkState and
         // applySelectionFlags look for.
         item.action = 3;
         item.level = 0;
         item.flags = 0L;
         // canAdd, not isAllowed, decides for exclusions, and validateSelection is not called for
         // them.
         if (panel.selectionModel.canAdd(item)) {
            panel.selectionModel.addItem(item);
            panel.updateOkState();
         }
         panel.updateButtons();
      } catch (ReentryException e) {
         // the tree rows are still restored below
      } finally {
         panel.waitCursor.exit();
         SwingUtilities.invokeLater(new TableRestoreRowsThirdRunnable(panel, selectionRows));
      }
   }

   /** Files button: lets the user pick single files below the selected node. */
   static void access$800(MailboxPickerDialog panel, ActionEvent event) {
      int[] selectionRows = panel.shareTree.getSelectionRows();
      try {
         panel.waitCursor.enter();
         BackupItem item = panel.getSelectedItem();
         // Only file items (type 0) and folder items (type 25) can list single files.
         if (item.type != 0 && item.type != 25) {
            return;
         }
         // The dialog starts at the component plus item path, for example a component name
         // followed by \dir\*.*.
         ItemPickerDialog dialog = new ItemPickerDialog(panel.parentDialog, true, panel.apiContext,
               item.componentName + item.path, panel.selectionModel, panel.dialogData);
         dialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title2", item.componentName + item.path));
         dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
         // The dialog stays in the registry while it is modal so that execute can reach it.
         panel.dialogRegistry.enqueue(dialog);
         dialog.show();
         panel.dialogRegistry.cancel(dialog);
         // Result 1 is the only outcome that adds anything; isAdded decides whether the chosen
         // files become exclusions.
         if (dialog.getResult() == 1) {
            boolean exclude = dialog.isAdded();
            TimedValue[] files = dialog.getSelectedItems();
            ArrayList newItems = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
               BackupItem fileItem = new BackupItem();
               // The item path is cut after its last backslash and the chosen name is appended.
               // Example: \dir\*.* with file a.txt gives \dir\a.txt.
               fileItem.path = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1)
                     + files[i].title, false);
               if (fileItem.path.length() > UserSession.getMaxPathLength()) {
                  Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLongPath"));
                  return;
               }
               fileItem.componentName = item.componentName;
               // For folder items, a path that starts with the component name has that name
               // removed, leaving the part below the component.
               if (item.type == 25) {
                  if (fileItem.path.startsWith(fileItem.componentName)) {
                     fileItem.path = fileItem.path.substring(fileItem.componentName.length());
                  }
                  // A path shorter than 5 characters is not a ".vmdk" file. A ".vmdk" file becomes type 26; every
                  // other name is treated as a folder and gets "\*.*" appended.
                  if (fileItem.path.regionMatches(true, fileItem.path.length() - 5, ".vmdk", 0, 5)) {
                     fileItem.type = 26;
                  } else {
                     fileItem.type = 25;
                     if (!fileItem.path.endsWith("\\*.*")) {
                        fileItem.path = fileItem.path.concat("\\*.*");
                     }
                  }
               } else {
                  fileItem.type = 0;
               }
               fileItem.level = UserSession.getCurrentUser().level;
               fileItem.includeSubDirs = false;
               // Exclusions are checked with canAdd and includes with isAllowed; the model records
               // the clashing name in conflictName for the warning.
               boolean accepted;
               if (exclude) {
                  fileItem.action = 3;
                  accepted = panel.selectionModel.canAdd(fileItem);
               } else {
                  accepted = panel.selectionModel.isAllowed(fileItem);
               }
               if (!accepted) {
                  String key = exclude ? "dialogs.newset.SelectDirFiles.CurrSelNoParent"
                        : "dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded";
                  Toolkit.getDefaultToolkit().beep();
                  Dialogs.showMessage(panel.parentDialog, Messages.format(key, panel.selectionModel.conflictName), JOptionPane.WARNING_MESSAGE);
                  return;
               }
               if (!panel.validateSelection(fileItem)) {
                  return;
               }
               // Items are only collected here. If any file is too long, refused or fails
               // validation, the handler returns before anything is added, so three chosen files
               // with a bad second one add none.
               newItems.add(fileItem);
            }
            // Flags are set and items added only after every chosen file has passed, and the list
            // is sorted once at the end.
            for (int i = 0; i < newItems.size(); i++) {
               BackupItem newItem = (BackupItem) newItems.get(i);
               applySelectionFlags(panel.dialogData, newItem);
               panel.selectionModel.addItem(newItem);
               panel.selectionChanged = true;
            }
            panel.selectionModel.sortItems();
            panel.updateOkState();
         }
         panel.updateButtons();
      } catch (ReentryException e) {
         // the tree rows are still restored below
      } finally {
         panel.waitCursor.exit();
         SwingUtilities.invokeLater(new TableRestoreRowsSecondRunnable(panel, selectionRows));
      }
   }

   /** RegEx button: adds a regular-expression item for the folder of the selected node. */
   static void access$900(MailboxPickerDialog panel, ActionEvent event) {
      int[] selectionRows = panel.shareTree.getSelectionRows();
      try {
         panel.waitCursor.enter();
         panel.parentDialog.getGlassPane().setVisible(true);
         BackupItem item = panel.getSelectedItem();
         panel.parentDialog.getGlassPane().setVisible(false);
         if (item == null || item.componentName == null) {
            return;
         }
         // The base path keeps everything up to and including the last backslash; \dir\*.* becomes
         // \dir\.
         String basePath = item.path;
         int lastIndexOf = basePath.lastIndexOf("\\");
         if (lastIndexOf >= 0) {
            basePath = basePath.substring(0, lastIndexOf + 1);
         }
         // Escape the regular expression metacharacters of the base path.
         StringBuffer escaped = new StringBuffer();
         // Each character of this set is prefixed with a backslash. Example: \dir.v1\ becomes
         // \\dir\.v1\\, so the dialog's expression matches the folder name literally.
         String specialChars = ".|*?+(){}[]^$\\";
         for (int i = 0; i < basePath.length(); i++) {
            char charAt = basePath.charAt(i);
            if (specialChars.indexOf(charAt) >= 0) {
               escaped.append("\\");
               escaped.append(charAt);
            } else {
               escaped.append(charAt);
            }
         }
         // The escaped folder is the expression's prefix, and [^\\]*$ matches the remaining name
         // up to the end as long as it contains no backslash.
         RegExEditDialog dialog = new RegExEditDialog(panel.parentDialog, panel.apiContext, escaped.toString(), "[^\\\\]*$",
               basePath, "somedata.dat");
         dialog.setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", item.componentName));
         dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
         panel.parentDialog.pendingActions.enqueue(dialog);
         dialog.setVisible(true);
         panel.parentDialog.pendingActions.cancel(dialog);
         // A non-zero result means the dialog was confirmed; the item then becomes a regex item
         // with the edited expression and the chosen flags.
         if (dialog.getResult() != 0) {
            item.path = dialog.regexField.getText();
            item.action = 4;
            item.level = 0;
            item.flags = dialog.getFlags();
            // An item equal to an existing one in path, action, type, component and flags is
            // refused with a message.
            for (int i = 0; i < panel.selectionModel.getSize(); i++) {
               BackupItem other = panel.selectionModel.getItem(i);
               if (other.path.equals(item.path) && other.action == item.action && item.type == other.type
                     && item.componentName.equals(other.componentName) && item.flags == other.flags) {
                  Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
                  return;
               }
            }
            panel.selectionModel.addItem(item);
         }
      } catch (ReentryException e) {
         // the tree rows are still restored below
      } finally {
         panel.waitCursor.exit();
         SwingUtilities.invokeLater(new TableRestoreRowsRunnable(panel, selectionRows));
      }
   }

   /** Called by TableFirstActionListener: remembers the include-subdirectories choice. */
   static void access$1000(MailboxPickerDialog panel, ActionEvent event) {
      // The stored choice is what updateButtons writes back into the box when a file or folder
      // node is selected.
      panel.includeSubDirs = panel.includeSubDirsBox.isSelected();
      panel.updateButtons();
   }

   /** Called when the selection list gains the focus: restores or creates a selection. */
   static void access$1100(MailboxPickerDialog panel, FocusEvent event) {
      // A selection is restored only when the list has none. Saved indices win; otherwise the
      // first row is selected and scrolled into view.
      if (panel.selectedList.getSelectedIndex() == -1) {
         if (panel.savedSelectedRows.length == 0) {
            if (panel.selectedList.getVisibleRowCount() > 0) {
               panel.selectedList.setSelectedIndex(0);
               panel.selectedList.ensureIndexIsVisible(0);
            }
         } else {
            panel.selectedList.setSelectedIndices(panel.savedSelectedRows);
         }
         panel.updateListButtons();
      }
   }

   /** Called when the selection list loses the focus: remembers the selected indices. */
   static void access$1200(MailboxPickerDialog panel, FocusEvent event) {
      panel.savedSelectedRows = panel.selectedList.getSelectedIndices();
   }

   /** Called by TableListSelectionListener. */
   static void access$1300(MailboxPickerDialog panel, ListSelectionEvent event) {
      panel.updateListButtons();
   }

   /** Remove button: removes the selected list items, items with action 3 or higher first. */
   static void access$1400(MailboxPickerDialog panel, ActionEvent event) {
      try {
         panel.waitCursor.enter();
         // The indices are read before the selection is cleared. Clearing it also empties
         // savedSelectedRows, so the next focus gain selects the first row.
         int[] selectedIndices = panel.selectedList.getSelectedIndices();
         panel.selectedList.clearSelection();
         panel.savedSelectedRows = panel.selectedList.getSelectedIndices();
         ArrayList regularItems = new ArrayList<>();
         ArrayList specialItems = new ArrayList<>();
         // Items are sorted by action into special items (action 3 or higher) and regular ones,
         // and removed by reference. Removing by index would shift the later indices after each
         // removal.
         for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem item = panel.selectionModel.getItem(selectedIndices[i]);
            if (item.action >= 3) {
               specialItems.add(item);
            } else {
               regularItems.add(item);
            }
         }
         // Exclusions and regex items are removed before the regular items.
         for (int i = 0; i < specialItems.size(); i++) {
            panel.selectionModel.removeItem((BackupItem) specialItems.get(i));
         }
         for (int i = 0; i < regularItems.size(); i++) {
            panel.selectionModel.removeItem((BackupItem) regularItems.get(i));
         }
         panel.selectionChanged = true;
         panel.updateListButtons();
         panel.updateButtons();
         panel.updateOkState();
      } catch (ReentryException e) {
         return;
      } finally {
         panel.waitCursor.exit();
      }
   }

   /** Modify button: edits the regular expression of the selected list item. */
   static void access$1500(MailboxPickerDialog panel, ActionEvent event) {
      // Without a selected list row, the button does nothing.
      int selectedIndex = panel.selectedList.getSelectedIndex();
      if (selectedIndex >= 0) {
         panel.parentDialog.getGlassPane().setVisible(true);
         try {
            BackupItem item = panel.selectionModel.getItem(selectedIndex);
            RegExEditDialog dialog = new RegExEditDialog(panel.parentDialog, panel.apiContext, "", "[^\\\\]*$", "", "somedata.dat");
            dialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
            // The dialog is loaded with the item's current flags and expression.
            dialog.setFlags(item.flags, item.path);
            panel.parentDialog.pendingActions.enqueue(dialog);
            dialog.setVisible(true);
            panel.parentDialog.pendingActions.cancel(dialog);
            if (dialog.getResult() != 0) {
               String text = dialog.regexField.getText();
               long flags = dialog.getFlags();
               // The edited item is compared with every other row, skipping its own index, so
               // saving an unchanged expression is allowed.
               for (int i = 0; i < panel.selectionModel.getSize(); i++) {
                  BackupItem other;
                  if (i != selectedIndex && (other = panel.selectionModel.getItem(i)).path.equals(text) && other.action == item.action
                        && item.type == other.type && item.componentName.equals(other.componentName) && flags == other.flags) {
                     Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                     return;
                  }
               }
               // The item is changed in place, and notifyChanged repaints its row without
               // re-sorting the list.
               item.path = text;
               item.flags = flags;
               panel.selectionModel.notifyChanged(selectedIndex, selectedIndex);
               panel.selectionChanged = true;
            }
            return;
         } finally {
            // The glass pane is hidden in the finally block, so a duplicate warning or a cancelled
            // dialog still hides it.
            panel.parentDialog.getGlassPane().setVisible(false);
         }
      }
   }
}
