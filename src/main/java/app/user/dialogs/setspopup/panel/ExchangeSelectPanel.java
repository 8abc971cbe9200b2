package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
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
import ds.user.tree.exchange.ExchangeServerNode;
import ds.user.tree.exchange.MailboxNode;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page for picking mailbox nodes from the server tree into a selected-items list, as
 * includes or exclusions. The selected model is only written back to the wizard context on Next or
 * on Close after a change.
 */
public final class ExchangeSelectPanel extends JPanel implements WizardStep, WizardPage {
   
   ReentryGuard guard = new ReentryGuard();
   WizardContext context;
   private PendingActionQueue pendingQueue = new PendingActionQueue();
   SelectionListModel selectedModel = new SelectionListModel(this);
   private ApiManager api;
   SettingsItemsDialog host;
   boolean modified = false;
   private DefaultTreeModel treeModel;
   private ExchangeServerNode rootNode;
   private boolean fontsPending = true;
   private FlatButton addButton;
   private FlatButton excludeButton;
   private FlatButton removeButton;
   private FlatButton closeButton;
   private JLabel treeLabel;
   private JLabel selectedLabel;
   private JPanel treePanel;
   private JPanel selectedPanel;
   private JPanel treeButtonsPanel;
   private JPanel treeFiller;
   private JPanel treeSidePanel;
   private JPanel listButtonsPanel;
   private JPanel listFiller;
   private JPanel rightPanel;
   private JScrollPane listScroll;
   private JSplitPane splitPane;
   JList selectedItemsList;
   private JScrollPane treeScroll;
   JTree exchangeTree;

   @Override
   public final String getTitle() {
      return HelpTopics.selectItemsForBackupSet;
   }

   public ExchangeSelectPanel() {
      initComponents();
      MnemonicSupport.applyMnemonics(this);
   }

   /**
    * When a host is given, its guard replaces this panel's own guard, so re-entry is blocked
    * across the whole host rather than only within this panel.
    */
   public ExchangeSelectPanel(SettingsItemsDialog host) {
      initComponents();
      this.host = host;
      if (this.host != null) {
         guard = this.host.getWaitCursor();
      }

      exchangeTree.putClientProperty("JTree.lineStyle", "Angled");
      TreeSelectionModel selectionModel = exchangeTree.getSelectionModel();
      exchangeTree.getSelectionModel();
      // Single-path selection, so getSelectedItem only ever has one node to look at.
      selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      exchangeTree.setCellRenderer(new TreeItemRenderer());
      exchangeTree.setShowsRootHandles(true);
      selectedItemsList.setModel(selectedModel);
      selectedItemsList.setCellRenderer(new ItemListRenderer());
   }

   /**
    * Returns false only when the server tree has no children, and the host then stays not ready.
    * An exception is reported and still returns true, so the host is marked ready with whatever
    * tree state exists.
    */
   private boolean reloadExchangeTree() {
      try {
         this.rootNode = new ExchangeServerNode(this.host, this.api, this.context);
         if (this.rootNode.getChildCount() == 0) {
            return false;
         }

         this.treeModel = new DefaultTreeModel(this.rootNode);
         this.exchangeTree.setModel(this.treeModel);
         // The type, version, status and zip fields of the backup set are reset to zero whenever
         // the tree is reloaded.
         this.context.backupSet.TYPE_FOUR = 0L;
         this.context.backupSet.version = 0;
         this.context.backupSet.status = 0;
         this.context.backupSet.zipCode = "0";
         if (this.rootNode.getChildCount() > 0) {
            // Row 1 is the first child, because row 0 is the root. Selecting it triggers the
            // selection listener, which sets the initial Add and Exclude state.
            this.exchangeTree.setSelectionRow(1);
         }
      } catch (Exception exception) {
         Exception e = exception;
         ExceptionHandler.handle(exception);
      }

      return true;
   }

   final BackupItem getSelectedItem() {
      Object item;
      if ((item = this.exchangeTree.getLastSelectedPathComponent()) == null) {
         return null;
      } else if (!(item instanceof MailboxNode)) {
         return null;
      } else {
         MailboxNode node = (MailboxNode)item;
         // from version 6 on, only nodes of kind 0 or 1 can be selected
         if (this.rootNode.majorVersion >= 6L && node.entry.mode != 1L && node.entry.mode != 0L) {
            return null;
         } else {
            BackupItem itm;
            (itm = new BackupItem()).kind = 5;
            if (this.rootNode.majorVersion >= 6L) {
               // A kind-1 node stores only its own name, so the path is built from the parent's
               // path joined with a backslash. This cast assumes the parent of a kind-1 node is
               // always a MailboxNode.
               if (node.entry.mode == 1L) {
                  MailboxNode mboxNode = (MailboxNode)node.getParent();
                  itm.path = mboxNode.entry.topic + "\\" + node.entry.topic;
               } else {
                  // A kind-0 node on version 6 or later selects everything below it, so its path
                  // gets a backslash wildcard appended. For example, path "A" becomes "A\*".
                  itm.path = node.entry.topic + "\\*";
               }
            } else {
               itm.path = node.entry.topic;
            }

            itm.includeSubDirs = true;
            itm.type = 3;
            itm.label = Messages.getString("label.MSExchangeServer");
            itm.source = UserSession.serverName;
            return itm;
         }
      }
   }

   private void initComponents() {
      this.splitPane = new JSplitPane();
      this.treeSidePanel = new JPanel();
      this.treeLabel = new JLabel();
      this.treePanel = new JPanel();
      this.treeScroll = new JScrollPane();
      this.exchangeTree = new JTree();
      this.treeButtonsPanel = new JPanel();
      this.treeFiller = new JPanel();
      this.addButton = new FlatButton();
      this.excludeButton = new FlatButton();
      this.rightPanel = new JPanel();
      this.selectedLabel = new JLabel();
      this.selectedPanel = new JPanel();
      this.listScroll = new JScrollPane();
      this.selectedItemsList = new JList();
      this.listButtonsPanel = new JPanel();
      this.removeButton = new FlatButton();
      this.listFiller = new JPanel();
      this.closeButton = new FlatButton();
      this.setLayout(new GridBagLayout());
      this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      this.splitPane.setResizeWeight(0.7D);
      this.treeSidePanel.setLayout(new GridBagLayout());
      this.treeLabel.setDisplayedMnemonic('d');
      this.treeLabel.setLabelFor(this.exchangeTree);
      this.treeLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectExchangeItems.DBList"));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(5, 5, 0, 5);
      this.treeSidePanel.add(this.treeLabel, gridBagConstraints);
      this.treePanel.setLayout(new GridBagLayout());
      this.treeScroll.setPreferredSize(new Dimension(250, 150));
      this.treeScroll.setMinimumSize(new Dimension(250, 150));
      this.exchangeTree.addTreeSelectionListener(new TreeSelectionListener() {
         @Override
         public final void valueChanged(TreeSelectionEvent event) {
            updateButtonStates();
         }
      });
      // Focusing one side clears the selection on the other, so the button states always match the
      // component that has focus.
      this.exchangeTree.addFocusListener(new FocusAdapter() {
         @Override
         public final void focusGained(FocusEvent event) {
            ExchangeSelectPanel.this.selectedItemsList.clearSelection();
         }
      });
      this.treeScroll.setViewportView(this.exchangeTree);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      this.treePanel.add(this.treeScroll, gridBagConstraints);
      this.treeButtonsPanel.setLayout(new GridBagLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.weighty = 1.0D;
      this.treeButtonsPanel.add(this.treeFiller, gridBagConstraints);
      this.addButton.setIcon(PictureIcons.addIcon);
      this.addButton.setMnemonic('a');
      this.addButton.setText(Messages.getString("button.add"));
      this.addButton.setEnabled(false);
      this.addButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            addButtonActionPerformed(event);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      this.treeButtonsPanel.add(this.addButton, gridBagConstraints);
      this.excludeButton.setIcon(Icons.excludeIcon);
      this.excludeButton.setMnemonic('e');
      this.excludeButton.setText(Messages.getString("button.exclude"));
      this.excludeButton.setEnabled(false);
      this.excludeButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            excludeButtonActionPerformed(event);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      this.treeButtonsPanel.add(this.excludeButton, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weighty = 1.0D;
      this.treePanel.add(this.treeButtonsPanel, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 0.25D;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      this.treeSidePanel.add(this.treePanel, gridBagConstraints);
      this.splitPane.setLeftComponent(this.treeSidePanel);
      this.rightPanel.setLayout(new GridBagLayout());
      this.selectedLabel.setDisplayedMnemonic('s');
      this.selectedLabel.setLabelFor(this.selectedItemsList);
      this.selectedLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectExchangeItems.SelectedItems"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(5, 5, 0, 5);
      this.rightPanel.add(this.selectedLabel, gridBagConstraints);
      this.selectedPanel.setLayout(new GridBagLayout());
      this.listScroll.setPreferredSize(new Dimension(250, 70));
      this.listScroll.setMinimumSize(new Dimension(250, 70));
      this.selectedItemsList.addFocusListener(new FocusAdapter() {
         @Override
         public final void focusGained(FocusEvent event) {
            ExchangeSelectPanel.this.exchangeTree.clearSelection();
         }
      });
      this.selectedItemsList.addListSelectionListener(new ListSelectionListener() {
         @Override
         public final void valueChanged(ListSelectionEvent event) {
            updateRemoveButton();
         }
      });
      this.listScroll.setViewportView(this.selectedItemsList);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      this.selectedPanel.add(this.listScroll, gridBagConstraints);
      this.listButtonsPanel.setLayout(new GridBagLayout());
      this.removeButton.setIcon(Icons.removeIcon);
      this.removeButton.setMnemonic('r');
      this.removeButton.setText(Messages.getString("button.remove"));
      this.removeButton.setEnabled(false);
      this.removeButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            removeButtonActionPerformed(event);
         }
      });
      this.listButtonsPanel.add(this.removeButton, new GridBagConstraints());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      this.listButtonsPanel.add(this.listFiller, gridBagConstraints);
      this.closeButton.setIcon(Icons.closeIcon);
      this.closeButton.setMnemonic('c');
      this.closeButton.setText(Messages.getString("button.close"));
      this.closeButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            closeButtonActionPerformed(event);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      this.listButtonsPanel.add(this.closeButton, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weighty = 1.0D;
      this.selectedPanel.add(this.listButtonsPanel, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      this.rightPanel.add(this.selectedPanel, gridBagConstraints);
      this.splitPane.setRightComponent(this.rightPanel);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      this.add(this.splitPane, gridBagConstraints);
   }

   final void updateRemoveButton() {
      this.removeButton.setEnabled(this.selectedItemsList.getSelectedIndices().length > 0);
   }

   final void updateButtonStates() {
      BackupItem selectedItem = this.getSelectedItem();
      // Add wins over Exclude. Exclude is offered only when the item cannot be added but the model
      // still accepts it as an entry, and a null item disables both buttons.
      if (this.selectedModel.isAllowed(selectedItem)) {
         this.excludeButton.setEnabled(false);
         this.addButton.setEnabled(true);
      } else if (this.selectedModel.canAdd(selectedItem)) {
         this.addButton.setEnabled(false);
         this.excludeButton.setEnabled(true);
      } else {
         this.addButton.setEnabled(false);
         this.excludeButton.setEnabled(false);
      }

   }

   @Override
   public final boolean canGoNext() {
      // Next is refused while the list is empty. Otherwise the list is copied into the context and
      // the login count is set, so this check has side effects as well.
      if (this.selectedModel.getSize() == 0) {
         return false;
      } else {
         this.context.items = this.selectedModel.getItems();
         this.context.backupSet.status = 3;
         return true;
      }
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
      if (this.fontsPending) {
         // Button widths are equalized once, on the first canEnter call, because the font render
         // context needs the host's graphics. This needs a non-null host that has already been
         // shown.
         GuiUtils.equalizeButtonSizesWithFont(new JButton[]{this.addButton, this.removeButton, this.closeButton}, this.addButton.getFont(), ((Graphics2D)this.host.getGraphics()).getFontRenderContext());
         this.fontsPending = false;
      }

      return true;
   }

   @Override
   public final String getPageDescription() {
      return Messages.getString("dialogs.setspopup.panel.SelectExchangeItems.Desc");
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }

   @Override
   public final void execute() {
      this.pendingQueue.runPending();
   }

   @Override
   public final void initialize(WizardContext context, ExtendedRecord2 record) {
      this.context = context;
      // Items already in the context are loaded into the list, then sorted once after the loop
      // instead of after each add.
      for(int i = 0; i < this.context.items.size(); ++i) {
         BackupItem entry = (BackupItem)this.context.items.get(i);
         this.selectedModel.addItem(entry);
      }

      this.selectedModel.sortItems();
   }

   @Override
   public final void setDialog(WizardDialog dialog) {
   }

   @Override
   public final void setApiClient(ApiManager client) {
      this.api = client;
      // The tree can only be built once an API client is available, so loading happens here rather
      // than in the constructor.
      this.host.setConfirmed(this.reloadExchangeTree());
   }

   private void addButtonActionPerformed(ActionEvent event) {
      // The selection rows are saved before anything changes, so they can be restored afterwards.
      final int[] selectionRows = this.exchangeTree.getSelectionRows();
      try {
         this.guard.enter();
         BackupItem item;
         // This explicit exit, together with the one in finally, calls exit twice on this path.
         if ((item = this.getSelectedItem()) == null) {
            this.guard.exit();
            return;
         }

         // The item type shown in the tree is replaced with the session's default type before the
         // item is added.
         item.type = UserSession.defaultItemType;
         if (this.selectedModel.isAllowed(item)) {
            this.selectedModel.addItem(item);
            this.selectedModel.sortItems();
         }

         this.updateButtonStates();
         this.modified = true;
      } catch (ReentryException e) {
         return;
      } finally {
         this.guard.exit();
         // Focus and selection are restored later on the event thread. Adding an item changes list
         // focus, and the list's focus listener clears the tree selection.
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
               ExchangeSelectPanel.this.exchangeTree.requestFocus();
               ExchangeSelectPanel.this.exchangeTree.setSelectionRows(selectionRows);
            }
         });
      }
   }

   private void excludeButtonActionPerformed(ActionEvent event) {
      final int[] selectionRows = this.exchangeTree.getSelectionRows();
      try {
         this.guard.enter();
         BackupItem item;
         // An exclusion is stored with action 3, type 0 and a data size of 0. It is not
         // re-sorted after being added, unlike an include.
         if ((item = this.getSelectedItem()) == null || item.label == null) {
            return;
         }

         item.action = 3;
         item.type = 0;
         item.dataSize = 0L;
         if (this.selectedModel.canAdd(item)) {
            this.selectedModel.addItem(item);
            this.modified = true;
         }

         this.updateButtonStates();
      } catch (ReentryException e) {
         return;
      } finally {
         this.guard.exit();
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
               ExchangeSelectPanel.this.exchangeTree.requestFocus();
               ExchangeSelectPanel.this.exchangeTree.setSelectionRows(selectionRows);
            }
         });
      }
   }

   private void removeButtonActionPerformed(ActionEvent event) {
      try {
         this.guard.enter();
         // The indices are captured before the selection is cleared, because clearing fires
         // updateRemoveButton and empties the selection.
         int[] selectedIndices = this.selectedItemsList.getSelectedIndices();
         this.selectedItemsList.clearSelection();
         ArrayList included = new ArrayList();
         ArrayList excluded = new ArrayList();
         for (int i = 0; i < selectedIndices.length; ++i) {
            BackupItem item;
            // Items are collected first and removed afterwards, so removing one item does not
            // shift the indices of the others still to be read. An action of 3 or more marks an
            // exclusion.
            if ((item = this.selectedModel.getItem(selectedIndices[i])).action >= 3) {
               excluded.add(item);
            } else {
               included.add(item);
            }
         }

         // exclusions are removed before the regular entries
         for (int i = 0; i < excluded.size(); ++i) {
            this.selectedModel.removeItem((BackupItem)excluded.get(i));
         }

         for (int i = 0; i < included.size(); ++i) {
            this.selectedModel.removeItem((BackupItem)included.get(i));
         }

         this.updateRemoveButton();
         this.updateButtonStates();
         this.modified = true;
      } catch (ReentryException e) {
         return;
      } finally {
         this.guard.exit();
      }
   }

   private void closeButtonActionPerformed(ActionEvent event) {
      try {
         this.guard.enter();
         // The context and host are updated only when something changed. Closing without changes
         // leaves the context's item list as it was.
         if (this.modified) {
            this.host.initialize();
            this.context.items = this.selectedModel.getItems();
         }

         this.host.setVisible(false);
      } catch (ReentryException e) {
         return;
      } finally {
         this.guard.exit();
      }
   }
}
