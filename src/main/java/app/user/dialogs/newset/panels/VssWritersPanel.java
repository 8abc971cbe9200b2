/*
 * Wizard page that lets the user pick nodes from a tree built from VssRootNode and VssItemNode
 * entries and collect them, as inclusions or exclusions, into a list of BackupItem objects.
 * canEnter rebuilds the tree through reloadTree only when the connection settings or status on the
 * shared WizardContext backup set differ from those saved at the last build, then fills the list
 * model. createItemForSelection turns the selected node into an item whose type and path format
 * depend on the backup set status. The Add, Exclude and Remove handlers edit the shared
 * SelectionListModel under a ReentryGuard and refresh the button and Next states. canGoNext copies
 * the list back to the context and may clear conflicting backup set settings after asking the
 * user. initialize, setDialog and setApiClient must run before canEnter, which reads the context,
 * dialog and API manager they store.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.vss.VssItemNode;
import ds.user.tree.vss.VssRootNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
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
import javax.swing.tree.TreeSelectionModel;

/**
 * One instance keeps its state between visits to the page: the saved fields record what the tree
 * was built from, and the list model holds the chosen items until canGoNext copies them into the
 * context.
 */
public final class VssWritersPanel extends BasePage2 implements WizardStep {
   private ApiManager apiHandler;
   WizardContext dialogData;
   WizardDialog parentDialog;
   private DefaultTreeModel treeModel;
   /**
    * Single list model that backs selectedList; the add, exclude and remove handlers all change
    * it.
    */
   SelectionListModel selectedItemsModel = new SelectionListModel(this);
   /**
    * Set by Add and Remove and cleared on each canEnter; when true, canGoNext runs markForRemoval
    * over every item.
    */
   boolean itemsChanged = false;
   /**
    * The saved strings start as "" so the compareTo calls in canEnter always have a non-null
    * receiver; they are overwritten from the backup set on each successful reloadTree.
    */
   private String savedServerName = "";
   private String savedUserName = "";
   private String savedDomain = "";
   private String savedPassword = "";
   private String savedInstanceName = "";
   /**
    * savedPort and savedMode are compared with the backup set in canEnter, and any mismatch
    * rebuilds the tree; they only take real values after a successful reloadTree.
    */
   private int savedPort = -314159265;
   private int savedMode = -1;
   /**
    * Tree row restored by the focus handler when the tree has lost its selection; 0 when nothing
    * was selected.
    */
   int lastRow = 0;
   /**
    * List indices kept across focus changes so the selection can be put back; emptied by Remove.
    */
   int[] savedSelection;
   /**
    * Copy of dialogData.list taken in canEnter while editing, written back by canGoNext.
    */
   private ArrayList savedItems;
   /**
    * True until the first canEnter equalizes the three button widths, which needs the dialog's
    * graphics.
    */
   private boolean needsFontInit;
   /**
    * Selects edit mode: existing items are loaded into the list and the backup set option fields
    * are kept rather than reset.
    */
   public boolean editing;
   private FlatButton addButton;
   private FlatButton excludeButton;
   private JLabel componentListLabel;
   private JPanel bottomPanel;
   private JPanel topPanel;
   private JScrollPane treeScroll;
   JPanel treeButtonPanel;
   private JPanel treeFillerPanel;
   private JScrollPane listScroll;
   JList selectedList;
   JPanel listButtonPanel;
   private FlatButton removeButton;
   private JPanel listFillerPanel;
   private JLabel selectedItemsLabel;
   private JSplitPane splitPane;
   JTree tree;
   /** Keeps the list actions from running into each other. */
   ReentryGuard busyState = new ReentryGuard();

   @Override
   public final String getTitle() {
      return HelpTopics.selectDirectoriesFilesForBackup;
   }

   /**
    * Builds a vertical split with the component tree and an Add/Exclude button column on top and
    * the selected-items list with a Remove column below; all three buttons start disabled until a
    * selection enables them.
    */
   public VssWritersPanel() {
      VssWritersPanel panel = this;
      this.savedSelection = new int[0];
      this.savedItems = new ArrayList();
      this.needsFontInit = true;
      this.editing = false;
      this.splitPane = new JSplitPane();
      this.topPanel = new JPanel();
      this.treeScroll = new JScrollPane();
      this.tree = new JTree();
      this.treeButtonPanel = new JPanel();
      this.treeFillerPanel = new JPanel();
      this.addButton = new FlatButton();
      this.excludeButton = new FlatButton();
      this.componentListLabel = new JLabel();
      this.bottomPanel = new JPanel();
      this.listScroll = new JScrollPane();
      this.selectedList = new JList();
      this.listButtonPanel = new JPanel();
      this.removeButton = new FlatButton();
      this.listFillerPanel = new JPanel();
      this.selectedItemsLabel = new JLabel();
      panel.setFocusable(false);
      panel.addAncestorListener(new UClosure5(panel));
      panel.setLayout(new GridBagLayout());
      panel.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // A weight of 0.7 gives the top half 70% of any extra height when the split pane grows.
      panel.splitPane.setResizeWeight(0.7D);
      panel.topPanel.setLayout(new GridBagLayout());
      panel.treeScroll.setFocusable(false);
      panel.treeScroll.setMinimumSize(new Dimension(250, 150));
      panel.treeScroll.setPreferredSize(new Dimension(250, 150));
      panel.tree.setVerifyInputWhenFocusTarget(false);
      panel.tree.addTreeSelectionListener(new UClosure6(panel));
      panel.tree.addFocusListener(new UClosure7(panel));
      panel.treeScroll.setViewportView(panel.tree);
      GridBagConstraints treeScrollConstraints;
      (treeScrollConstraints = new GridBagConstraints()).gridx = 0;
      treeScrollConstraints.gridy = 1;
      treeScrollConstraints.fill = GridBagConstraints.BOTH;
      treeScrollConstraints.weightx = 1.0D;
      treeScrollConstraints.weighty = 1.0D;
      panel.topPanel.add(panel.treeScroll, treeScrollConstraints);
      panel.treeButtonPanel.setLayout(new GridBagLayout());
      GridBagConstraints fillerConstraints;
      (fillerConstraints = new GridBagConstraints()).gridx = 0;
      fillerConstraints.gridy = 3;
      fillerConstraints.gridwidth = 2;
      fillerConstraints.weighty = 1.0D;
      panel.treeButtonPanel.add(panel.treeFillerPanel, fillerConstraints);
      panel.addButton.setIcon(PictureIcons.addIcon);
      panel.addButton.setMnemonic('a');
      panel.addButton.setText(Messages.getString("button.add"));
      panel.addButton.setEnabled(false);
      panel.addButton.addActionListener(new UClosure8(panel));
      GridBagConstraints addConstraints;
      (addConstraints = new GridBagConstraints()).gridx = 0;
      addConstraints.gridy = 0;
      addConstraints.gridwidth = 2;
      addConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.treeButtonPanel.add(panel.addButton, addConstraints);
      panel.excludeButton.setIcon(Icons.excludeIcon);
      panel.excludeButton.setMnemonic('e');
      panel.excludeButton.setText(Messages.getString("button.exclude"));
      panel.excludeButton.setEnabled(false);
      panel.excludeButton.addActionListener(new UClosure9(panel));
      GridBagConstraints excludeConstraints;
      (excludeConstraints = new GridBagConstraints()).gridx = 0;
      excludeConstraints.gridy = 1;
      excludeConstraints.gridwidth = 2;
      excludeConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.treeButtonPanel.add(panel.excludeButton, excludeConstraints);
      GridBagConstraints buttonPanelConstraints;
      (buttonPanelConstraints = new GridBagConstraints()).gridx = 1;
      buttonPanelConstraints.gridy = 1;
      buttonPanelConstraints.fill = GridBagConstraints.BOTH;
      buttonPanelConstraints.weighty = 1.0D;
      panel.topPanel.add(panel.treeButtonPanel, buttonPanelConstraints);
      panel.componentListLabel.setLabelFor(panel.tree);
      // This label text comes straight from the "ds/errmsg/UserMsg" bundle instead of through
      // Messages, so getString throws MissingResourceException if the key is absent there.
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      panel.componentListLabel.setText(bundle.getString("dialogs.panel.SelectVSSWriters.ComponentList"));
      GridBagConstraints labelConstraints;
      (labelConstraints = new GridBagConstraints()).gridx = 0;
      labelConstraints.gridy = 0;
      labelConstraints.gridwidth = 2;
      labelConstraints.fill = GridBagConstraints.HORIZONTAL;
      labelConstraints.anchor = GridBagConstraints.WEST;
      labelConstraints.insets = new Insets(5, 5, 0, 5);
      panel.topPanel.add(panel.componentListLabel, labelConstraints);
      panel.splitPane.setTopComponent(panel.topPanel);
      panel.bottomPanel.setLayout(new GridBagLayout());
      panel.listScroll.setMinimumSize(new Dimension(250, 70));
      panel.listScroll.setPreferredSize(new Dimension(250, 70));
      panel.selectedList.addFocusListener(new UClosure10(panel));
      panel.selectedList.addListSelectionListener(new UClosure11(panel));
      panel.listScroll.setViewportView(panel.selectedList);
      GridBagConstraints listScrollConstraints;
      (listScrollConstraints = new GridBagConstraints()).gridx = 0;
      listScrollConstraints.gridy = 1;
      listScrollConstraints.fill = GridBagConstraints.BOTH;
      listScrollConstraints.weightx = 1.0D;
      listScrollConstraints.weighty = 1.0D;
      panel.bottomPanel.add(panel.listScroll, listScrollConstraints);
      panel.listButtonPanel.setLayout(new GridBagLayout());
      panel.removeButton.setIcon(Icons.removeIcon);
      panel.removeButton.setMnemonic('r');
      panel.removeButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Remove"));
      panel.removeButton.setEnabled(false);
      panel.removeButton.addActionListener(new UClosure12(panel));
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
      panel.listButtonPanel.add(panel.removeButton, constraints);
      GridBagConstraints listFillerConstraints;
      (listFillerConstraints = new GridBagConstraints()).gridx = 0;
      listFillerConstraints.gridy = 2;
      listFillerConstraints.weightx = 1.0D;
      listFillerConstraints.weighty = 1.0D;
      panel.listButtonPanel.add(panel.listFillerPanel, listFillerConstraints);
      GridBagConstraints listButtonConstraints;
      (listButtonConstraints = new GridBagConstraints()).gridx = 1;
      listButtonConstraints.gridy = 1;
      listButtonConstraints.fill = GridBagConstraints.BOTH;
      listButtonConstraints.weighty = 1.0D;
      panel.bottomPanel.add(panel.listButtonPanel, listButtonConstraints);
      panel.selectedItemsLabel.setLabelFor(panel.selectedList);
      panel.selectedItemsLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.SelectedItems"));
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(5, 5, 0, 5);
      panel.bottomPanel.add(panel.selectedItemsLabel, constraints);
      panel.splitPane.setBottomComponent(panel.bottomPanel);
      (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      panel.add(panel.splitPane, constraints);
      // Called after every button and label has its text, so the mnemonics are applied to the
      // finished widgets.
      MnemonicSupport.applyMnemonics(this);
      panel.tree.putClientProperty("JTree.lineStyle", "Angled");
      // Single selection matters because createItemForSelection reads only the last selected path
      // component.
      panel.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      panel.tree.setCellRenderer(new TreeItemRenderer());
      panel.tree.setShowsRootHandles(true);
      panel.selectedList.setModel(this.selectedItemsModel);
      panel.selectedList.setCellRenderer(new ItemListRenderer());
   }

   /**
    * Rebuilds the tree from a new VssRootNode and records the settings it was built from; returns
    * false only when the root has no children, and returns true even after an exception has been
    * passed to ExceptionHandler.
    */
   private boolean reloadTree() {
      try {
         // The model is replaced before the root is built, so if VssRootNode throws, treeModel
         // keeps a plain root that canEnter detects with its instanceof check.
         this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
         VssRootNode rootNode;
         // On an empty root nothing is cleared or saved, so the saved settings still differ and
         // the next canEnter tries again.
         if ((rootNode = new VssRootNode(this.parentDialog, this.apiHandler, this.dialogData)).getChildCount() == 0) {
            return false;
         }

         // Items picked from the previous tree are dropped because the new tree replaces it.
         this.selectedItemsModel.clear();
         this.treeModel.setRoot(rootNode);
         this.tree.setModel(this.treeModel);
         // remember the settings the tree was built from
         this.savedServerName = this.dialogData.backupSet.serverName;
         this.savedUserName = this.dialogData.backupSet.userName;
         this.savedPassword = this.dialogData.backupSet.password;
         this.savedDomain = this.dialogData.backupSet.domain;
         this.savedPort = this.dialogData.backupSet.port;
         this.savedInstanceName = this.dialogData.backupSet.instanceName;
         this.savedMode = this.dialogData.backupSet.status;
         // A new set starts with options, optionValue, optionMode and optionLevel at 0; when
         // editing they are kept.
         if (!this.editing) {
            this.dialogData.backupSet.options = 0L;
            this.dialogData.backupSet.optionValue = 0;
            this.dialogData.backupSet.optionMode = 0;
            this.dialogData.backupSet.optionLevel = 0;
         }

         // With more than one row the second row is selected and a follow-up task is queued on the
         // event thread.
         if (this.tree.getRowCount() > 1) {
            this.tree.setSelectionRow(1);
            SwingUtilities.invokeLater(new UClosure(this));
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }

      return true;
   }

   /**
    * Returns a new BackupItem for the selected node, or null when nothing is selected, the node is
    * not a VssItemNode, or it is not selectable. componentName comes from the first entry of
    * dialogData.list, so that list must not be empty. backupSet.status picks the type and path
    * format, and each branch sets ownerId to the session user and active to true.
    */
   final BackupItem createItemForSelection() {
      Object selected;
      if ((selected = this.tree.getLastSelectedPathComponent()) == null) {
         return null;
      } else {
         ComponentRecord component = (ComponentRecord)this.dialogData.list.get(0);
         VssItemNode node;
         // Only with status 28 does selecting the root itself give an item, covering everything
         // under it with the path "\*".
         if (selected instanceof VssRootNode && this.dialogData.backupSet.status == 28) {
            BackupItem rootItem;
            (rootItem = new BackupItem()).type = 24;
            rootItem.ownerId = UserSession.userId;
            rootItem.active = true;
            rootItem.path = "\\*";
            rootItem.componentName = component.name;
            return rootItem;
         } else if (!(selected instanceof VssItemNode)) {
            return null;
         } else if (!(node = (VssItemNode)selected).isSelectable()) {
            return null;
         } else {
            BackupItem item = new BackupItem();
            if (this.dialogData.backupSet.status == 25) {
               item.type = 22;
               item.ownerId = UserSession.userId;
               item.active = true;
               // Example: full path A\B\C with children becomes A\B\C\* and then B\C\*; a leaf A\B
               // becomes B and, with no backslash left, .\B.
               item.path = node.getFullPath();
               if (node.getChildCount() != 0) {
                  item.path += "\\*";
               }

               // drop the first path segment
               if (item.path.indexOf(92) >= 0) {
                  item.path = item.path.substring(item.path.indexOf(92) + 1);
                  // A single remaining segment gets a ".\" prefix so the path still holds a
                  // separator.
                  if (item.path.indexOf(92) < 0) {
                     item.path = ".\\" + item.path;
                  }
               }

               item.componentName = component.name;
            } else if (this.dialogData.backupSet.status == 28) {
               item.type = 24;
               item.ownerId = UserSession.userId;
               item.active = true;
               // Example: full path X\Y gives \X\Y\*.
               item.path = "\\" + node.getFullPath() + "\\*";
               item.componentName = component.name;
            } else if (this.dialogData.backupSet.status == 26) {
               item.type = 23;
               item.ownerId = UserSession.userId;
               item.active = true;
               // Example: getPath() of \X\Y loses its leading backslash to give X\Y, is cut at the
               // next backslash to \Y, and ends as \Y\*; displayPath takes the same value.
               item.path = node.getPath();
               if (item.path.indexOf(92) == 0) {
                  item.path = item.path.substring(1);
               }

               item.path = item.path.substring(item.path.indexOf(92));
               item.path += "\\*";
               item.displayPath = item.path;
               item.componentName = component.name;
            } else if (this.dialogData.backupSet.status == 24) {
               item.type = 21;
               item.ownerId = UserSession.userId;
               item.active = true;
               // A node with children gives "\*"; a leaf whose text is N gives "\N\*".
               if (node.getChildCount() != 0) {
                  item.path = "\\*";
               } else {
                  item.path = "\\" + node.getText() + "\\*";
               }

               item.componentName = component.name;
            } else if (this.dialogData.backupSet.status == 32) {
               item.type = 21;
               item.ownerId = UserSession.userId;
               item.active = true;
               // Example: getPath() of P gives P\*.
               item.path = node.getPath();
               item.path += "\\*";
               item.componentName = component.name;
            }

            // For any other status the item is returned with no type or path set here.
            return item;
         }
      }
   }

   /**
    * selectionType 4 is left alone, 3 has its flags cleared to 0, and any other type gets the bit
    * of value 4 set with its other flags kept. Repeated calls give the same result, so items
    * marked when added can be marked again in canGoNext.
    */
   private static void markForRemoval(BackupItem item) {
      if (item.selectionType == 4) {
         return;
      }

      if (item.selectionType == 3) {
         item.flags = 0L;
      } else {
         item.flags |= 4L;
      }

   }

   /**
    * Next is enabled only while at least one item has a selectionType other than 3 or 4; an empty
    * list or a list of only those types disables it.
    */
   public final void updateDialogState() {
      if (this.parentDialog instanceof WizardDialog) {
         WizardDialog dialog = this.parentDialog;
         boolean hasIncludedItem = false;

         for(int i = 0; i < this.selectedItemsModel.getSize(); ++i) {
            int selectionType;
            if ((selectionType = this.selectedItemsModel.getItem(i).selectionType) != 3 && selectionType != 3 && selectionType != 4) {
               hasIncludedItem = true;
               break;
            }
         }

         dialog.setNextEnabledDelayed(hasIncludedItem);
      }
   }

   /**
    * Remove is enabled whenever the list has any selected row.
    */
   final void updateRemoveButton() {
      if (this.selectedList.getSelectedIndex() >= 0) {
         this.removeButton.setEnabled(true);
         this.selectedItemsModel.getItem(this.selectedList.getSelectedIndex());
      } else {
         this.removeButton.setEnabled(false);
      }

   }

   /**
    * The glass pane is visible while the item is built; Add follows isAllowed and Exclude follows
    * canAdd for the same item, which may be null.
    */
   final void updateButtons() {
      this.parentDialog.getGlassPane().setVisible(true);
      BackupItem item = this.createItemForSelection();
      this.addButton.setEnabled(this.selectedItemsModel.isAllowed(item));
      this.excludeButton.setEnabled(this.selectedItemsModel.canAdd(item));
      this.parentDialog.getGlassPane().setVisible(false);
   }

   /**
    * Refuses to leave with an empty list; otherwise publishes the items, resolves conflicts with
    * earlier choices by asking the user, and recomputes sortValue.
    */
   @Override
   public final boolean canGoNext() {
      if (this.selectedItemsModel.getSize() == 0) {
         Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.SelBackupItems"));
         return false;
      } else {
         // The context now holds the model's items, so the changes below apply to what later pages
         // see.
         this.dialogData.items = this.selectedItemsModel.getItems();
         boolean hasSpecialItems = false;

         int i;
         BackupItem item;
         for(i = 0; i < this.dialogData.items.size(); ++i) {
            // Any item with a nonzero type counts as special; the status branches of
            // createItemForSelection give types 21 to 24.
            if ((item = (BackupItem)this.dialogData.items.get(i)).type != 0) {
               hasSpecialItems = true;
               break;
            }
         }

         // special items cannot be combined with continuous data protection
         if (hasSpecialItems && (this.dialogData.backupSet.flags & 1024L) != 0L) {
            if (Dialogs.confirm(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.RemoveContinuousConfirm")) != JOptionPane.YES_OPTION) {
               return false;
            }

            // -1025 is the complement of 1024, -2 clears bit 0, and -1073741825 clears bit 30
            // (value 1073741824).
            this.dialogData.backupSet.flags &= -1025L;
            this.dialogData.backupSet.options &= -2L;
            this.dialogData.backupSet.options &= -1073741825L;
         }

         if (this.itemsChanged) {
            for(i = 0; i < this.dialogData.items.size(); ++i) {
               // Runs only after Add or Remove during this visit.
               markForRemoval((BackupItem)this.dialogData.items.get(i));
            }
         }

         if (this.editing) {
            this.dialogData.list.clear();
            // Editing restores dialogData.list to the snapshot taken in canEnter.
            this.dialogData.list.addAll(this.savedItems);
         } else if ((this.dialogData.backupSet.oldFileDate != null && this.dialogData.backupSet.oldFileDate.getTime() > 0L || this.dialogData.backupSet.oldFilePattern != null && this.dialogData.backupSet.oldFilePattern.length() > 0) && hasSpecialItems) {
            // For a new set whose oldFileDate is later than epoch time 0 or whose oldFilePattern
            // is non-empty, special items need the user's consent to clear both; refusing keeps
            // the user on the page.
            if (Dialogs.confirm(this.parentDialog, Messages.getString("dialogs.newset.SelectDirFiles.RemoveOldfileOptionConfirm")) != JOptionPane.YES_OPTION) {
               return false;
            }

            this.dialogData.backupSet.oldFileDate = null;
            this.dialogData.backupSet.oldFilePattern = null;
         }

         ComponentRecord component;
         // sortValue is recomputed from the first list entry only when both items and list are
         // non-empty.
         if (this.dialogData.items.size() > 0 && this.dialogData.list.size() > 0) {
            component = (ComponentRecord)this.dialogData.list.get(0);
            this.dialogData.backupSet.sortValue = UserUtil.toSortValue(this.dialogData.backupSet, component);
         }

         return true;
      }
   }

   /**
    * When editing, the current list is copied into the context so the items survive going back;
    * the move back is never refused.
    */
   @Override
   public final boolean canGoBack() {
      if (this.editing) {
         this.dialogData.items = this.selectedItemsModel.getItems();
      }

      return true;
   }

   /**
    * Resets itemsChanged, snapshots the list when editing, rebuilds the tree only when needed, and
    * refills the list model; returns false, after a message, when no tree could be built.
    */
   @Override
   public final boolean canEnter() {
      this.itemsChanged = false;
      if (this.needsFontInit) {
         // Needs the dialog to be displayable, since getGraphics is cast without a null check;
         // runs once per panel.
         GuiUtils.equalizeButtonSizesWithFont(new JButton[]{this.addButton, this.excludeButton, this.removeButton}, this.addButton.getFont(), ((Graphics2D)this.parentDialog.getGraphics()).getFontRenderContext());
         this.needsFontInit = false;
      }

      if (this.editing) {
         this.savedItems.clear();
         // Snapshot restored by canGoNext while editing.
         this.savedItems.addAll(this.dialogData.list);
      }

      VssRootNode root = null;
      boolean loaded = true;
      // rebuild the tree when the settings it was built from have changed
      if (this.savedMode != this.dialogData.backupSet.status || this.savedServerName.compareTo(this.dialogData.backupSet.serverName) != 0 || this.savedUserName.compareTo(this.dialogData.backupSet.userName) != 0 || this.savedPassword.compareTo(this.dialogData.backupSet.password) != 0 || this.savedDomain.compareTo(this.dialogData.backupSet.domain) != 0 || this.savedPort != this.dialogData.backupSet.port || this.savedInstanceName.compareTo(this.dialogData.backupSet.instanceName) != 0 || 0 >= this.dialogData.list.size()) {
         // Any changed setting or an empty dialogData.list rebuilds the tree; each failure below
         // shows the same message and keeps the user off the page.
         if (!(loaded = this.reloadTree())) {
            Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.panel.SelectVSSWriters"));
            return false;
         }

         // Catches an exception handled inside reloadTree, which still returns true but leaves a
         // plain root.
         if (!(this.treeModel.getRoot() instanceof VssRootNode)) {
            Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.panel.SelectVSSWriters"));
            return false;
         }

         if ((root = (VssRootNode)this.treeModel.getRoot()).getChildCount() == 0) {
            Dialogs.showMessage(this.parentDialog, Messages.getString("dialogs.panel.SelectVSSWriters"));
            return false;
         }

         if (this.dialogData.items == null) {
            // A null items list is replaced so the loops below and canGoNext can use it.
            this.dialogData.items = new ArrayList();
         }

         // Editing loads the existing items into the freshly cleared model; a new set starts with
         // no items.
         if (this.editing) {
            for(int i = 0; i < this.dialogData.items.size(); ++i) {
               this.selectedItemsModel.addItem((BackupItem)this.dialogData.items.get(i));
            }
         } else {
            this.dialogData.items.clear();
            this.selectedItemsModel.clear();
         }
      }

      // While editing the tree view is refreshed and the list rebuilt from the items even without
      // a rebuild; clearing first keeps items added above from appearing twice.
      if (this.editing && loaded) {
         root = (VssRootNode)this.treeModel.getRoot();
         this.treeModel.reload(root);
         this.selectedItemsModel.clear();

         for(int i = 0; i < this.dialogData.items.size(); ++i) {
            this.selectedItemsModel.addItem((BackupItem)this.dialogData.items.get(i));
         }
      }

      if (this.parentDialog instanceof WizardDialog) {
         // Queued so it runs after the wizard has finished switching to this page.
         SwingUtilities.invokeLater(new UClosure4(this));
      }

      // Always true here, since every failed load has already returned false.
      return loaded;
   }

   @Override
   public final String getPageDescription() {
      return Messages.getString("dialogs.panel.SelectVSSWriters.Title");
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }

   @Override
   public final void initialize(WizardContext context, ExtendedRecord2 record) {
      // Stores the shared context that every other method reads and writes.
      this.dialogData = context;
   }

   @Override
   public final void setDialog(WizardDialog dialog) {
      // Must run before canEnter, which draws on this dialog for messages, graphics and the glass
      // pane.
      this.parentDialog = dialog;
      GuiUtils.addTreeListeners(this.tree, dialog.getGlassPane());
   }

   @Override
   public final void setApiClient(ApiManager apiManager) {
      this.apiHandler = apiManager;
   }

   /**
    * Gives both button columns the width of the wider one by setting preferred, minimum and
    * current size; equal widths are left alone. Example: tree buttons 90 wide and list buttons 70
    * wide set the list column to 90.
    */
   static void access$100(VssWritersPanel panel, AncestorEvent event) {
      // give both button columns the same width
      Dimension treeButtonsSize = panel.treeButtonPanel.getPreferredSize();
      Dimension listButtonsSize = panel.listButtonPanel.getPreferredSize();
      if (treeButtonsSize.width > listButtonsSize.width) {
         listButtonsSize.width = treeButtonsSize.width;
         panel.listButtonPanel.setPreferredSize(listButtonsSize);
         panel.listButtonPanel.setMinimumSize(listButtonsSize);
         panel.listButtonPanel.setSize(listButtonsSize);
         return;
      }

      if (treeButtonsSize.width < listButtonsSize.width) {
         treeButtonsSize.width = listButtonsSize.width;
         panel.treeButtonPanel.setPreferredSize(treeButtonsSize);
         panel.treeButtonPanel.setMinimumSize(treeButtonsSize);
         panel.treeButtonPanel.setSize(treeButtonsSize);
      }
   }

   /**
    * Each tree selection change refreshes Add and Exclude for the new node.
    */
   static void access$200(VssWritersPanel panel, TreeSelectionEvent event) {
      panel.updateButtons();
   }

   /**
    * When the tree has no selection and lastRow still exists, that row is reselected and the
    * buttons refreshed.
    */
   static void access$300(VssWritersPanel panel, FocusEvent event) {
      if (panel.tree.isSelectionEmpty() && panel.lastRow < panel.tree.getRowCount()) {
         panel.tree.setSelectionRow(panel.lastRow);
         panel.updateButtons();
      }
   }

   /**
    * Records the first selected row, or 0 when none, for the handler above.
    */
   static void access$400(VssWritersPanel panel, FocusEvent event) {
      if (panel.tree.isSelectionEmpty()) {
         panel.lastRow = 0;
         return;
      }

      panel.lastRow = panel.tree.getMinSelectionRow();
   }

   /**
    * Add handler: builds an item from the selected node, rejects it when its path is too long or
    * the set conflicts with special items, otherwise marks and adds it. The tree rows captured
    * first are passed to a task queued in finally, which runs on every exit path.
    */
   static void access$500(VssWritersPanel panel, ActionEvent event) {
      int[] selectionRows = panel.tree.getSelectionRows();
      try {
         panel.busyState.enter();
         panel.parentDialog.getGlassPane().setVisible(true);
         BackupItem item = panel.createItemForSelection();
         panel.parentDialog.getGlassPane().setVisible(false);
         // Null means no usable node is selected; a null componentName also stops the add.
         if (item == null || item.componentName == null) {
            return;
         }

         // Paths longer than UserSession.getMaxPathLength() are refused with a message.
         if (item.path.length() > UserSession.getMaxPathLength()) {
            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLong2"));
            return;
         }

         // Uses the same flag 1024 test as canGoNext, but here the add is refused outright instead
         // of asking.
         if ((panel.dialogData.backupSet.flags & 1024L) != 0L && item.type != 0) {
            Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CannotAddSpecailItemForCDP"));
            return;
         }

         if (panel.selectedItemsModel.isAllowed(item)) {
            // The item is marked before it is added; the list is then sorted and itemsChanged set
            // so canGoNext marks all items again.
            markForRemoval(item);
            panel.selectedItemsModel.addItem(item);
            panel.selectedItemsModel.sortItems();
            panel.itemsChanged = true;
            panel.updateDialogState();
         }

         panel.updateButtons();
      } catch (ReentryException e) {
         // A ReentryException means another list action is running, so this click is dropped.
         return;
      } finally {
         panel.busyState.exit();
         SwingUtilities.invokeLater(new UClosure3(panel, selectionRows));
      }
   }

   /**
    * Exclude handler: builds an item from the selected node like Add, turns it into an exclusion
    * and adds it if canAdd allows; the tree rows are restored through a task queued in finally.
    */
   static void access$600(VssWritersPanel panel, ActionEvent event) {
      int[] selectionRows = panel.tree.getSelectionRows();
      try {
         panel.busyState.enter();
         BackupItem item;
         if ((item = panel.createItemForSelection()) == null || item.componentName == null) {
            return;
         }

         // turn the selection into an exclusion
         item.action = 3;
         item.ownerId = 0;
         item.flags = 0L;
         // Unlike Add, there is no path-length or flag check, the list is not sorted and
         // itemsChanged is not set.
         if (panel.selectedItemsModel.canAdd(item)) {
            panel.selectedItemsModel.addItem(item);
            panel.updateDialogState();
         }

         panel.updateButtons();
      } catch (ReentryException e) {
         return;
      } finally {
         panel.busyState.exit();
         SwingUtilities.invokeLater(new UClosure2(panel, selectionRows));
      }
   }

   /**
    * When the list has no selection, the saved indices are restored, or the first row selected if
    * none were saved and getVisibleRowCount is positive; the Remove button follows either way.
    */
   static void access$700(VssWritersPanel panel, FocusEvent event) {
      if (panel.selectedList.getSelectedIndex() == -1) {
         if (panel.savedSelection.length == 0) {
            if (panel.selectedList.getVisibleRowCount() > 0) {
               panel.selectedList.setSelectedIndex(0);
               panel.selectedList.ensureIndexIsVisible(0);
            }
         } else {
            panel.selectedList.setSelectedIndices(panel.savedSelection);
         }

         panel.updateRemoveButton();
      }
   }

   static void access$800(VssWritersPanel panel, FocusEvent event) {
      // Keeps the current indices so the handler above can restore them.
      panel.savedSelection = panel.selectedList.getSelectedIndices();
   }

   static void access$900(VssWritersPanel panel, ListSelectionEvent event) {
      panel.updateRemoveButton();
   }

   /**
    * Remove handler: reads the selected indices before any change, since each removal shifts later
    * positions, then removes the items in two passes and refreshes itemsChanged, the buttons and
    * the Next state.
    */
   static void access$1000(VssWritersPanel panel, ActionEvent event) {
      try {
         panel.busyState.enter();
         int[] selectedIndices = panel.selectedList.getSelectedIndices();
         panel.selectedList.clearSelection();
         // Read after clearSelection, so the saved selection becomes empty and focus will not
         // restore removed rows.
         panel.savedSelection = panel.selectedList.getSelectedIndices();
         ArrayList includedItems = new ArrayList();
         ArrayList excludedItems = new ArrayList();
         for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem item;
            // selectionType 3 and above go to the excluded pass; for example with rows 1 and 3
            // selected and row 3 of type 3, row 3 is removed before row 1.
            if ((item = panel.selectedItemsModel.getItem(selectedIndices[i])).selectionType >= 3) {
               excludedItems.add(item);
            } else {
               includedItems.add(item);
            }
         }

         // exclusions are removed before the included items
         for (int i = 0; i < excludedItems.size(); i++) {
            panel.selectedItemsModel.removeItem((BackupItem)excludedItems.get(i));
         }

         for (int i = 0; i < includedItems.size(); i++) {
            panel.selectedItemsModel.removeItem((BackupItem)includedItems.get(i));
         }

         // Marks the list as changed so canGoNext runs markForRemoval over the remaining items.
         panel.itemsChanged = true;
         panel.updateRemoveButton();
         panel.updateButtons();
         panel.updateDialogState();
      } catch (ReentryException e) {
         return;
      } finally {
         panel.busyState.exit();
      }
   }
}
