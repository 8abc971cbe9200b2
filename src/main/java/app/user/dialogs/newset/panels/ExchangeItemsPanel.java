/*
 * Wizard page for choosing Exchange items for a backup set: a tree built from the server sits in
 * the top half of a vertical split, and the list of chosen items sits below it. canEnter compares
 * the connection settings in the shared WizardContext with the values cached in the last* fields
 * and rebuilds the tree through reloadTree only when one differs. canGoNext copies the list's
 * items back into the context. Tree selection drives updateButtons, list selection drives
 * updateRemoveButton, and the add, exclude and remove handlers change the SelectionListModel while
 * holding the ReentryGuard. initialize must run before canEnter, because canEnter reads
 * settings.backupSet.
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
import ds.user.tree.exchange.ExchangeServerNode;
import ds.user.tree.exchange.MailboxNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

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

/** wizard page for choosing Exchange items */
public final class ExchangeItemsPanel extends JPanel implements WizardStep, WizardPage
{
 /**
  * Entered by each button handler, which swallows a ReentryException and does nothing. setDialog
  * replaces it with the dialog's lock, so the page and the dialog share one guard.
  */
 ReentryGuard waiter = new ReentryGuard();
 private WizardContext settings;
 /**
  * Queue whose pending actions run when execute() is called.
  */
 private PendingActionQueue windowHelper = new PendingActionQueue();

 /**
  * Holds the items chosen on this page, shown by selectedList and copied into settings.items by
  * canGoNext.
  */
 SelectionListModel selectedModel;
 private ApiManager apiContext;
 WizardDialog dialog;

 /**
  * When true, reloadTree keeps the set's size and count totals, and canEnter re-adds the context's
  * items after a rebuild. When false, both are cleared.
  */
 public boolean keepExisting = false;

 /** create a new Exchange items panel */
 public ExchangeItemsPanel()
 {
  // The list exists only after initComponents, so the model is attached to it further down.
  selectedModel = new SelectionListModel(this);
  initComponents();
  MnemonicSupport.applyMnemonics(this);

  treeView.putClientProperty("JTree.lineStyle","Angled");
  // Single selection matches getSelectedItem, which reads only the last selected path component.
  treeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  treeView.setCellRenderer(new TreeItemRenderer());
  treeView.setShowsRootHandles(true);
  selectedList.setModel(selectedModel);
  selectedList.setCellRenderer(new ItemListRenderer());
 }

 /**
  * Set by reloadTree; canEnter compares the last* values with the current backup set to decide
  * whether the tree must be rebuilt.
  */
 private DefaultTreeModel treeModel;
 /**
  * Empty until the first successful reload.
  */
 private String lastHost = "";
 private String lastUser = "";
 private String lastPath = "";
 private String lastDomain = "";
 private String lastFilter = "";
 /**
  * Sentinel that no real mode value is expected to equal, so the first canEnter call finds the
  * settings changed and builds the tree.
  */
 private int lastMode    = -314159265;

 private ExchangeServerNode exchangeTree;

 private boolean firstRun = true;

 /** (re)create and populate the Exchange tree
     @return false if the tree has no entries */
 private boolean reloadTree()
 {
  try
  {
   exchangeTree  = new ExchangeServerNode(dialog,apiContext,settings);
   if (exchangeTree.getChildCount()==0) return false;
   selectedModel.clear();
   treeModel = new DefaultTreeModel(exchangeTree);
   treeView.setModel(treeModel);

   lastHost   = settings.backupSet.host;
   lastUser   = settings.backupSet.user;
   lastDomain = settings.backupSet.domain;
   lastPath   = settings.backupSet.path;
   lastMode   = settings.backupSet.mode;
   lastFilter = settings.backupSet.filter;

   if (!keepExisting)
   {
    // Without keepExisting the set's totals start again from zero for the new tree.
    settings.backupSet.totalSize = 0L;
    settings.backupSet.fileCount = 0;
    settings.backupSet.folderCount = 0;
    settings.backupSet.errorCount = 0;
   }
   // Row 0 is the root while it is shown, so row 1 is its first visible child; a tree showing only
   // the root gets no selection.
   if (treeView.getRowCount() > 1)
   {
    treeView.setSelectionRow(1);
    // Deferred with invokeLater so the focus request runs after the current event has been
    // handled.
    SwingUtilities.invokeLater(new Runnable()
    {
     @Override
     public void run()
     {
      treeView.requestFocus();
     }
    });
   }
  }
  catch (Exception e)
  {
   ExceptionHandler.handle(e);
  }
  return true;
 }

 /** builds an item for the selected tree node
     @return the item or null if no selectable node is selected */
 final BackupItem getSelectedItem()
 {
  Object lastComponent = treeView.getLastSelectedPathComponent();
  if (lastComponent == null) return null;
  if (!(lastComponent instanceof MailboxNode)) return null;
  MailboxNode node = (MailboxNode)lastComponent;
  if (exchangeTree.majorVersion >= 6)
  {
   if ((node.entry.mode != 1L)&&(
       (node.entry.mode != 0L)))
    return null;
  }

  BackupItem item = new BackupItem();
  item.category = 5;
  if (exchangeTree.majorVersion >= 6)
  {
   if (node.entry.mode == 1L)
   {
    // Requires a mode-1 node's parent to be a MailboxNode, since its topic forms the first path
    // part.
    MailboxNode s = (MailboxNode)node.getParent();
    item.path = s.entry.topic + "\\" + node.entry.topic;
   }
   else
   {
    item.path = node.entry.topic + "\\*";
   }
  }
  else
  {
   item.path = node.entry.topic;
  }
  item.enabled = true;

  item.clientId = UserSession.clientId;
  item.componentName = Messages.getString("label.MSExchangeServer");
  item.clientName = UserSession.clientName;

  return item;
 }

 /** enables the remove button when list entries are selected */
 final void updateRemoveButton()
 {
  // The remove button is enabled exactly when at least one list row is selected.
  removeButton.setEnabled(selectedList.getSelectedIndices().length > 0);
 }

 /** enables the add or exclude button for the selected tree node */
 final void updateButtons()
 {
  BackupItem selected = getSelectedItem();
  if (selectedModel.isAllowed(selected))
  {
   excludeButton.setEnabled(false);
   addButton.setEnabled(true);
  }
  else
  if (selectedModel.canAdd(selected))
  {
   addButton.setEnabled(false);
   excludeButton.setEnabled(true);
  }
  else
  {
   addButton.setEnabled(false);
   excludeButton.setEnabled(false);

  }
 }

 @Override
 public final String getTitle() { return HelpTopics.selectDirectoriesFilesForBackup; }

 // wizard page interfaces

 /** stores the selected items; fails if nothing is selected
     @return true to continue to next wizard page */
 @Override
 public final boolean canGoNext()
 {
  // An empty list blocks Next with a message, so settings.items is never replaced by an empty list
  // here.
  if (selectedModel.getSize() == 0)
  {
   Dialogs.showMessage(dialog,Messages.getString("dialogs.newset.SelectExchangeItems.PleaseSelect"));
   return false;
  }
  settings.items = selectedModel.getItems();
  // Marks the set with status 3 once items are stored.
  settings.backupSet.status = 3;

  // The sort value needs both stored items and at least one component record; only the first
  // record in settings.list is used.
  if (settings.items.size() > 0)
  if (settings.list.size() > 0)
  {
   ComponentRecord component = (ComponentRecord)settings.list.get(0);
   settings.backupSet.sortValue = UserUtil.toSortValue(settings.backupSet,component);
  }

  return true;
 }

 /** @return true to go back to the previous wizard page */
 @Override
 public final boolean canGoBack()
 {
  return true;
 }

 /** @return always true */
 @Override
 public final boolean applyPage()
 {
  return true;
 }

 /** rebuilds the tree when the connection settings have changed
     @return false if the tree has no entries */
 @Override
 public final boolean canEnter()
 {
  if (firstRun)
  {
   firstRun = false;
  }
  if ((lastHost.compareTo(settings.backupSet.host)==0)&&
      (lastUser.compareTo(settings.backupSet.user)==0)&&
      (lastDomain.compareTo(settings.backupSet.domain)==0)&&
      (lastPath.compareTo(settings.backupSet.path)==0)&&
      (lastMode == settings.backupSet.mode)&&
      (lastFilter.compareTo(settings.backupSet.filter)==0))
  {
   if (dialog instanceof WizardDialog)
   dialog.setNextEnabledDelayed(selectedModel.getSize() > 0);
   return true;
  }

  // False when the rebuilt tree is empty; this becomes the method's result.
  boolean maintain = reloadTree();

  // A rebuild discards the tree the old items came from. The context's items are either reloaded
  // into the list or dropped together with the list.
  if (settings.items != null)
  {
   if (keepExisting)
   {
    for (int i=0;i<settings.items.size();i++)
    selectedModel.addItem((BackupItem)settings.items.get(i));
   }
   else
   {
    selectedModel.clear();
    settings.items.clear();
   }
  }
  // Next is enabled only while at least one item is chosen.
  if (dialog instanceof WizardDialog)
  dialog.setNextEnabledDelayed(selectedModel.getSize() > 0);

  return maintain;
 }

 /** @return page description */
 @Override
 public final String getPageDescription()
 {
  return Messages.getString("dialogs.newset.SelectExchangeItems.Desc");
 }

 /**
   * returns the panel for this wizard page
   * @return the panel
   */
 @Override
 public final JComponent getPanel()
 {
  return this;
 }

 /**
   * execute pending actions.
   */
 @Override
 public final void execute()
 {
  // Runs whatever actions were queued on windowHelper.
  windowHelper.runPending();
 }

 /**
   * initialize this page to store wizard context
   * @param context wizard context
   * @param cr not used
   */
 @Override
 public final void initialize(WizardContext context, ExtendedRecord2 cr)
 {
  settings = context;
 }

 /** save wizard data
     @param dialog dialog displaying this page */
 @Override
 public final void setDialog(WizardDialog dialog)
 {
  this.dialog = dialog;
  // Registers tree listeners that take the dialog's glass pane.
  GuiUtils.addTreeListeners(treeView, dialog.getGlassPane());

  if (this.dialog != null)
  {
   // After this, the button handlers lock the same guard as the dialog.
   this.waiter = this.dialog.getLock();
  }
 }

 /** set extended API library reference wrapper
     @param apiClient the library reference wrapper object */
 @Override
 public final void setApiClient(ApiManager apiClient)
 {
  apiContext = apiClient;
 }

 /** adds the selected tree node to the list
     @param e triggering event */
 final void addActionPerformed(ActionEvent e)
 {
  // The selected rows are captured before any change, so the deferred task can restore them.
  int[] rows = treeView.getSelectionRows();
  try
  {
   waiter.enter();
   BackupItem selected = getSelectedItem();
   if (selected == null)
   {
    waiter.exit();
    return;
   }
   // Items added through this button carry this flag value; excluded items get 0 instead.
   selected.flags = 4194304L;

   // Added only when the model allows it. The list is then re-sorted and Next is refreshed, since
   // the list may have been empty.
   if (selectedModel.isAllowed(selected))
   {
    selectedModel.addItem(selected);
    selectedModel.sortItems();
    if (dialog instanceof WizardDialog)
    dialog.setNextEnabledDelayed(selectedModel.getSize() > 0);
   }
   updateButtons();
  }
  catch (ds.util.ReentryException e0) { /** relinquish */ }
  finally
  {
   waiter.exit();
   // Runs after the click has been handled. Focusing the tree also clears the list selection
   // through the tree's focus listener, and reselecting the rows fires updateButtons.
   SwingUtilities.invokeLater(new Runnable()
   {
    @Override
    public void run()
    {
     treeView.requestFocus();
     treeView.setSelectionRows(rows);
    }
   });
  }
 }

 /** adds the selected tree node as an exclusion
     @param e triggering event */
 final void excludeActionPerformed(ActionEvent e)
 {
  // Same flow as addActionPerformed, but the item is turned into an exclusion.
  int[] rows = treeView.getSelectionRows();
  try
  {
   waiter.enter();
   BackupItem selected = getSelectedItem();
   if (selected == null) return;
   if (selected.componentName == null) return;
   // An exclusion has action 3, client id 0 and no flags. removeActionPerformed treats any action
   // of 3 or more as an exclusion.
   selected.action = 3;
   selected.clientId = 0;
   selected.flags = 0L;
   // Unlike the add path, this neither re-sorts the list nor refreshes the Next button.
   if (selectedModel.canAdd(selected))
   {
    selectedModel.addItem(selected);
   }
   updateButtons();
  }
  catch (ds.util.ReentryException e0) { /** relinquish */ }
  finally
  {
   waiter.exit();
   SwingUtilities.invokeLater(new Runnable()
   {
    @Override
    public void run()
    {
     treeView.requestFocus();
     treeView.setSelectionRows(rows);
    }
   });
  }
 }

 /** removes the selected entries from the list */
 final void removeActionPerformed()
 {
  try
  {
   waiter.enter();
   // Indices are read before clearSelection, which would empty them.
   int[] selectedIndices = selectedList.getSelectedIndices();
   selectedList.clearSelection();
   // Items are collected as objects first, so removals cannot shift the indices still to be read.
   ArrayList<BackupItem> keep = new ArrayList<BackupItem>();
   ArrayList<BackupItem> exclude = new ArrayList<BackupItem>();
   for (int i=0;i<selectedIndices.length;i++)
   {
    BackupItem item = selectedModel.getItem(selectedIndices[i]);
    if (item.action >= 3)
     exclude.add(item);
    else keep.add(item);
   }
   // Exclusions go first. For example, with rows 0 and 2 selected and row 2 an exclusion, row 2's
   // item is removed, then row 0's item.
   for (int i=0;i<exclude.size();i++)
   {
    BackupItem item = exclude.get(i);
    selectedModel.removeItem(item);
   }
   for (int i=0;i<keep.size();i++)
   {
    BackupItem item = keep.get(i);
    selectedModel.removeItem(item);
   }

   // The list selection is now empty, so remove is disabled; add and exclude are re-evaluated
   // because removed items may be allowed again.
   updateRemoveButton();
   updateButtons();
   if (dialog instanceof WizardDialog)
   dialog.setNextEnabledDelayed(selectedModel.getSize() > 0);
  }
  catch (ReentryException e) { /** relinquish */ }
  finally
  {
   waiter.exit();
  }
 }

 // graphic components

 private FlatButton addButton;
 private FlatButton excludeButton;
 private FlatButton removeButton;
 private JLabel databasesLabel;
 private JLabel selectedLabel;
 private JPanel treePanel;
 private JPanel treeButtonPanel;
 private JPanel listPanel;
 private JPanel treeSpacer;
 private JPanel leftPanel;
 private JPanel listButtonPanel;
 private JPanel listSpacer;
 private JPanel rightPanel;
 private JScrollPane listScroll;
 private JSplitPane splitPane;
 JList selectedList;
 private JScrollPane treeScroll;
 JTree treeView;

 /** initialize and layout graphic components */
 private void initComponents()
 {
  splitPane = new JSplitPane();
  leftPanel = new JPanel();
  databasesLabel = new JLabel();
  treePanel = new JPanel();
  treeScroll = new JScrollPane();
  treeView = new JTree();
  treeButtonPanel = new JPanel();
  treeSpacer = new JPanel();
  addButton = new FlatButton();
  excludeButton = new FlatButton();
  rightPanel = new JPanel();
  selectedLabel = new JLabel();
  listPanel = new JPanel();
  listScroll = new JScrollPane();
  selectedList = new JList();
  listButtonPanel = new JPanel();
  removeButton = new FlatButton();
  listSpacer = new JPanel();
  GridBagConstraints gridBagConstraints4;

  setLayout(new GridBagLayout());

  splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
  // The top half, holding the tree, takes 70 percent of any extra height.
  splitPane.setResizeWeight(0.7);
  leftPanel.setLayout(new GridBagLayout());

  databasesLabel.setDisplayedMnemonic('d');
  databasesLabel.setLabelFor(treeView);
  databasesLabel.setText(Messages.getString("dialogs.newset.SelectExchangeItems.DatabasesList"));
  gridBagConstraints4 = new GridBagConstraints();
  gridBagConstraints4.gridx = 0;
  gridBagConstraints4.gridy = 0;
  gridBagConstraints4.anchor = GridBagConstraints.WEST;
  gridBagConstraints4.insets = new Insets(5, 5, 0, 5);
  leftPanel.add(databasesLabel, gridBagConstraints4);

  treePanel.setLayout(new GridBagLayout());

  treeScroll.setPreferredSize(new Dimension(250, 150));
  treeScroll.setMinimumSize(new Dimension(250, 150));

  // Focusing the tree clears the list selection, so only one side's buttons stay active at a time.
  treeView.addFocusListener(new FocusAdapter()
  {
   @Override
   public void focusGained(FocusEvent e)
   {
    selectedList.clearSelection();
   }
  });
  // Each tree selection change re-evaluates add and exclude for the new node.
  treeView.addTreeSelectionListener(new TreeSelectionListener()
  {
   @Override
   public void valueChanged(TreeSelectionEvent e)
   {
    updateButtons();
   }
  });
  treeScroll.setViewportView(treeView);

  GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
  gridBagConstraints3.fill = GridBagConstraints.BOTH;
  gridBagConstraints3.weightx = 1.0;
  gridBagConstraints3.weighty = 1.0;
  treePanel.add(treeScroll, gridBagConstraints3);

  treeButtonPanel.setLayout(new GridBagLayout());

  GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
  gridBagConstraints5.gridx = 0;
  gridBagConstraints5.gridy = 2;
  gridBagConstraints5.gridwidth = 2;
  gridBagConstraints5.weighty = 1.0;
  // The spacer in row 2 takes all spare height, keeping add and exclude at the top of the column.
  treeButtonPanel.add(treeSpacer, gridBagConstraints5);

  addButton.setIcon(PictureIcons.addIcon);
  addButton.setMnemonic('a');
  addButton.setText(Messages.getString("button.add"));
  addButton.setMaximumSize(new Dimension(130, 27));
  addButton.setMinimumSize(new Dimension(130, 27));
  addButton.setPreferredSize(new Dimension(130, 27));
  addButton.setEnabled(false);
  addButton.addActionListener(new ActionListener()
  {
   @Override
   public void actionPerformed(ActionEvent e)
   {
    addActionPerformed(e);
   }
  });
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridwidth = 2;
  treeButtonPanel.add(addButton, gridBagConstraints);

  excludeButton.setIcon(Icons.bigStopButtonIcon);
  excludeButton.setMnemonic('e');
  excludeButton.setText(Messages.getString("button.exclude"));
  excludeButton.setEnabled(false);
  excludeButton.addActionListener(new ActionListener()
  {
   @Override
   public void actionPerformed(ActionEvent e)
   {
    excludeActionPerformed(e);
   }
  });
  GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
  gridBagConstraints6.gridx = 0;
  gridBagConstraints6.gridy = 1;
  gridBagConstraints6.gridwidth = 2;
  gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
  treeButtonPanel.add(excludeButton, gridBagConstraints6);

  GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
  gridBagConstraints0.fill = GridBagConstraints.BOTH;
  gridBagConstraints0.weighty = 1.0;
  treePanel.add(treeButtonPanel, gridBagConstraints0);

  GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
  gridBagConstraints2.gridx = 0;
  gridBagConstraints2.gridy = 1;
  gridBagConstraints2.fill = GridBagConstraints.BOTH;
  gridBagConstraints2.weightx = 1.0;
  gridBagConstraints2.weighty = 1.0;
  gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
  leftPanel.add(treePanel, gridBagConstraints2);

  splitPane.setTopComponent(leftPanel);

  rightPanel.setLayout(new GridBagLayout());

  selectedLabel.setDisplayedMnemonic('s');
  selectedLabel.setLabelFor(selectedList);
  selectedLabel.setText(Messages.getString("dialogs.newset.SelectExchangeItems.SelectedItems"));
  GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
  gridBagConstraints7.gridx = 0;
  gridBagConstraints7.gridy = 2;
  gridBagConstraints7.anchor = GridBagConstraints.WEST;
  gridBagConstraints7.insets = new Insets(5, 5, 0, 5);
  rightPanel.add(selectedLabel, gridBagConstraints7);

  listPanel.setLayout(new GridBagLayout());

  listScroll.setPreferredSize(new Dimension(250, 70));
  listScroll.setMinimumSize(new Dimension(250, 70));

  // Mirror of the tree's focus listener: focusing the list clears the tree selection, which in
  // turn disables add and exclude through updateButtons.
  selectedList.addFocusListener(new FocusAdapter()
 {
  @Override
  public void focusGained(FocusEvent e)
  {
   treeView.clearSelection();
  }
 });
  // Each list selection change refreshes the remove button.
  selectedList.addListSelectionListener(new ListSelectionListener()
  {
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
    updateRemoveButton();
   }
  });
  listScroll.setViewportView(selectedList);

  GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
  gridBagConstraints10.fill = GridBagConstraints.BOTH;
  gridBagConstraints10.weightx = 1.0;
  gridBagConstraints10.weighty = 1.0;
  listPanel.add(listScroll, gridBagConstraints10);

  listButtonPanel.setLayout(new GridBagLayout());

  // Remove is created disabled; it is enabled only by a list selection through updateRemoveButton.
  removeButton.setIcon(Icons.connectIcon);
  removeButton.setMnemonic('r');
  removeButton.setText(Messages.getString("button.remove"));
  removeButton.setMaximumSize(new Dimension(130, 27));
  removeButton.setMinimumSize(new Dimension(130, 27));
  removeButton.setPreferredSize(new Dimension(130, 27));
  removeButton.setEnabled(false);
  removeButton.addActionListener(new ActionListener()
  {
   @Override
   public void actionPerformed(ActionEvent e)
   {
    removeActionPerformed();
   }
  });
  GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
  listButtonPanel.add(removeButton, gridBagConstraints11);

  GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
  gridBagConstraints12.gridx = 0;
  gridBagConstraints12.gridy = 1;
  gridBagConstraints12.weightx = 1.0;
  gridBagConstraints12.weighty = 1.0;
  // The spacer below the remove button takes the spare space, keeping the button at the top.
  listButtonPanel.add(listSpacer, gridBagConstraints12);

  GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
  gridBagConstraints13.fill = GridBagConstraints.BOTH;
  gridBagConstraints13.weighty = 1.0;
  listPanel.add(listButtonPanel, gridBagConstraints13);

  GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
  gridBagConstraints14.gridx = 0;
  gridBagConstraints14.gridy = 3;
  gridBagConstraints14.fill = GridBagConstraints.BOTH;
  gridBagConstraints14.weightx = 1.0;
  gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
  // This constraint sets no weighty, so the list panel stretches in width but does not take spare
  // height.
  rightPanel.add(listPanel, gridBagConstraints14);

  splitPane.setBottomComponent(rightPanel);

  GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
  gridBagConstraints15.fill = GridBagConstraints.BOTH;
  gridBagConstraints15.weightx = 1.0;
  gridBagConstraints15.weighty = 1.0;
  // The split pane fills the whole page in both directions.
  add(splitPane, gridBagConstraints15);

 }

}
