package app.user.dialogs.setspopup.panel;

import ds.errmsg.Dialogs;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.ExtendedRecord2;
import app.userapi.ComponentRecord;
import app.userapi.BackupItem;
import app.userapi.EmailItem;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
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

public final class SelectExchangeDirEmailsPanel extends JPanel implements WizardStep, WizardPage
{
  ds.util.ReentryGuard busyLock;
  WizardContext setsSettings;
  ds.util.windows.PendingActionQueue dialogStack;
  ds.user.list.SelectionListModel ruleListModel;
  ds.api.abstractapi.ApiManager apiContext;
  boolean changed;
  SettingsItemsDialog parentWindow;
  private DefaultTreeModel treeModel;
  private boolean firstShow;

  private widgets.beans.FlatButton addButton;
  private widgets.beans.FlatButton closeButton;
  private widgets.beans.FlatButton excludeButton;
  private widgets.beans.FlatButton emailsButton;
  private widgets.beans.FlatButton modifyButton;
  private widgets.beans.FlatButton regexButton;
  private widgets.beans.FlatButton removeButton;

  JCheckBox includeSubDirsBox;

  private JLabel mailboxesLabel;
  private JLabel selectedItemsLabel;
  private JPanel treePanel;
  private JPanel selectedPanel;
  JPanel optionsPanel;
  private JPanel spacerPanel;
  private JPanel topPanel;
  JPanel buttonPanel;
  private JPanel bottomPanel;
  private JScrollPane listScroll;
  private JSplitPane splitPane;
  JList selectedList;
  private JScrollPane treeScroll;
  JTree exchangeTree;

  @Override
  public final String getTitle()
	{
  	return ds.help.HelpTopics.selectItemsForBackupSet;
  }

	public SelectExchangeDirEmailsPanel()
	{
    busyLock = new ds.util.ReentryGuard();
    dialogStack = new ds.util.windows.PendingActionQueue();
    ruleListModel = new ds.user.list.SelectionListModel(this);
    changed = false;
    firstShow = true;
		initComponents();
    ds.plugin.MnemonicSupport.applyMnemonics(this);
  }

  public SelectExchangeDirEmailsPanel(SettingsItemsDialog host)
  {
    busyLock = new ds.util.ReentryGuard();
    dialogStack = new ds.util.windows.PendingActionQueue();
    ruleListModel = new ds.user.list.SelectionListModel(this);
    changed = false;
    firstShow = true;
    initComponents();
    parentWindow = host;
    if(parentWindow != null)
      busyLock = parentWindow.getWaitCursor();
    exchangeTree.putClientProperty("JTree.lineStyle", "Angled");
    TreeSelectionModel selectionModel = exchangeTree.getSelectionModel();
    exchangeTree.getSelectionModel();
    // Single-path selection, so getSelectedRule and getSelectedEntry only ever see one folder.
    selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    exchangeTree.setCellRenderer(new ds.user.tree.abstracttree.TreeItemRenderer());
    exchangeTree.setShowsRootHandles(true);
    selectedList.setModel(ruleListModel);
    selectedList.setCellRenderer(new ds.user.list.ItemListRenderer());
    emailsButton.setEnabled(false);
    // The panel's lock is replaced by the host's, so reentry is blocked across the whole host
    // window and not only this panel. The host must not be null here, unlike the check above.
    host.setGlassPane(new ds.util.GlassPane());
  }

  private boolean loadTree()
  {
    try
    {
      ds.user.tree.emailexchange.ExchangeRootNode root;
      // This returns false only when the root has no children. That result goes to
      // parentWindow.setLoaded, so an empty mailbox tree counts as "not loaded".
      if((root = new ds.user.tree.emailexchange.ExchangeRootNode(parentWindow, apiContext, setsSettings)).getChildCount() == 0)
        return false;
      treeModel = new DefaultTreeModel(root);
      exchangeTree.setModel(treeModel);
      exchangeTree.setRootVisible(false);
      int sortOrder = setsSettings.backupSet.sortOrder;
      // These backup-set counters are reset every time the tree is loaded.
      setsSettings.backupSet.flags = 0;
      setsSettings.backupSet.retryCount = 0;
      setsSettings.backupSet.state = 0;
      setsSettings.backupSet.timeout = 0;
      // Selecting row 0 fires the tree selection listener, which enables the buttons for the first
      // folder.
      exchangeTree.setSelectionRow(0);
    }
    catch(Exception exception)
    {
      // An exception is reported but the method still returns true, so the host treats the tree as
      // loaded.
      ds.errmsg.ExceptionHandler.handle(exception);
    }
    return true;
  }

  final BackupItem getSelectedRule()
  {
    Object obj;
    if((obj = exchangeTree.getLastSelectedPathComponent()) == null)
      return null;
    if(obj instanceof ds.user.tree.emailexchange.ExchangeFolderNode)
    {
      ds.user.tree.emailexchange.ExchangeFolderNode treenode;
      treenode = (ds.user.tree.emailexchange.ExchangeFolderNode)obj;
      BackupItem rule = new BackupItem();
      // Each folder rule matches everything below the folder path. For example, a folder path
      // "Inbox" gives "Inbox\*.*". Other code cuts off the last three characters or everything
      // after the last backslash, so it relies on this suffix.
      rule.path = treenode.parentPath + "\\*.*";
      rule.includeSubDirs = includeSubDirsBox.isSelected();
      // Type 14 marks a mailbox folder or message rule. The emails button handler refuses any
      // other type.
      rule.kind = 14;
      rule.category = 14;
      rule.level = app.user.UserSession.getCurrentUser().level;
      rule.componentName = treenode.entry.name;
      return rule;
    } else
    {
      return null;
    }
  }

  final ComponentRecord getSelectedEntry()
  {
    Object obj;
    if((obj = exchangeTree.getLastSelectedPathComponent()) == null)
      return null;
    if(obj instanceof ds.user.tree.emailexchange.ExchangeFolderNode)
    {
      ds.user.tree.emailexchange.ExchangeFolderNode treenode;
      return (treenode = (ds.user.tree.emailexchange.ExchangeFolderNode)obj).entry;
    } else
    {
      return null;
    }
  }

  private static void findMatchingRule(ds.user.dialogs.newset.WizardContext setssettings, BackupItem rule)
  {
    // Exclusion (3) and regex (4) rules always have their flags cleared. Other actions keep their
    // flags.
    if(rule.action >= 3)
    {
      rule.flags = 0L;
      return;
    }
    // Looks up the entry with the rule's mailbox and type.
    ComponentRecord entry;
    // The scan stops at the first entry whose name matches the mailbox, ignoring case, and whose
    // type matches. The result is not stored.
    for(int i = 0; i < setssettings.list.size()
        && (!(entry = (ComponentRecord)setssettings.list.get(i)).name.equalsIgnoreCase(rule.componentName) || entry.type != rule.kind); i++)
    {
    }
  }

  private void initComponents()
  {
    splitPane = new JSplitPane();
    topPanel = new JPanel();
    mailboxesLabel = new JLabel();
    treePanel = new JPanel();
    treeScroll = new JScrollPane();
    exchangeTree = new JTree();
    optionsPanel = new JPanel();
    includeSubDirsBox = new JCheckBox();
    spacerPanel = new JPanel();
    addButton = new widgets.beans.FlatButton();
    excludeButton = new widgets.beans.FlatButton();
    emailsButton = new widgets.beans.FlatButton();
    regexButton = new widgets.beans.FlatButton();
    bottomPanel = new JPanel();
    selectedItemsLabel = new JLabel();
    selectedPanel = new JPanel();
    listScroll = new JScrollPane();
    selectedList = new JList();
    buttonPanel = new JPanel();
    removeButton = new widgets.beans.FlatButton();
    closeButton = new widgets.beans.FlatButton();
    modifyButton = new widgets.beans.FlatButton();
    setLayout(new GridBagLayout());
    // When the panel is added to a window, the options column and button column are given the same
    // width.
    addAncestorListener(new SecondaryAncestorListener(this));
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // The vertical split gives 70% of any extra height to the mailbox tree and 30% to the
    // selected list.
    splitPane.setResizeWeight(0.69999999999999996D);
    topPanel.setLayout(new GridBagLayout());
    mailboxesLabel.setDisplayedMnemonic('s');
    mailboxesLabel.setLabelFor(exchangeTree);
    mailboxesLabel.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.MailboxesList"));
    GridBagConstraints c;
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 5, 0, 5);
    topPanel.add(mailboxesLabel, c);
    treePanel.setLayout(new GridBagLayout());
    treeScroll.setMinimumSize(new Dimension(250, 150));
    treeScroll.setPreferredSize(new Dimension(250, 150));
    exchangeTree.addFocusListener(new SecondaryFocusHandlerA(this));
    exchangeTree.addTreeSelectionListener(new SecondaryTreeSelectionListener(this));
    treeScroll.setViewportView(exchangeTree);
    (c = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    treePanel.add(treeScroll, c);
    optionsPanel.setLayout(new GridBagLayout());
    includeSubDirsBox.setMnemonic('d');
    includeSubDirsBox.setSelected(true);
    includeSubDirsBox.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.IncludeSubDirs"));
    includeSubDirsBox.addActionListener(new SecondaryActionHandlerD(this));
    (c = new GridBagConstraints()).gridx = 0;
    // Rows in the options column are add 0, exclude 1, regex 2, spacer 3, emails 4 and checkbox 5.
    // The spacer takes all spare height, which pushes emails and the checkbox to the bottom.
    c.gridy = 5;
    c.insets = new Insets(4, 0, 0, 0);
    optionsPanel.add(includeSubDirsBox, c);
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 3;
    c.weighty = 1.0D;
    optionsPanel.add(spacerPanel, c);
    addButton.setIcon(ds.pictures.PictureIcons.addIcon);
    addButton.setMnemonic('a');
    addButton.setText(ds.errmsg.Messages.getString("button.add"));
    addButton.setEnabled(false);
    addButton.addActionListener(new SecondaryActionHandlerE(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 0;
    // Every button stretches to the column width.
    c.fill = GridBagConstraints.HORIZONTAL;
    optionsPanel.add(addButton, c);
    excludeButton.setIcon(ds.user.pictures.Icons.excludeIcon);
    excludeButton.setMnemonic('e');
    excludeButton.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.Exclude"));
    excludeButton.setEnabled(false);
    excludeButton.addActionListener(new SecondaryActionHandlerF(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    optionsPanel.add(excludeButton, c);
    emailsButton.setIcon(ds.user.pictures.Icons.emailsIcon);
    emailsButton.setMnemonic('f');
    emailsButton.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.Emails"));
    emailsButton.addActionListener(new SecondaryActionHandlerG(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 4;
    c.fill = GridBagConstraints.HORIZONTAL;
    optionsPanel.add(emailsButton, c);
    regexButton.setIcon(ds.user.pictures.Icons.regexIcon);
    regexButton.setMnemonic('g');
    regexButton.setText(ds.errmsg.Messages.getString("dialogs.newset.SelectDirFiles.RegEx"));
    regexButton.setEnabled(false);
    regexButton.addActionListener(new SecondaryActionHandlerH(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    optionsPanel.add(regexButton, c);
    (c = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    c.weighty = 1.0D;
    treePanel.add(optionsPanel, c);
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0D;
    c.weighty = 0.25D;
    c.insets = new Insets(5, 5, 5, 5);
    topPanel.add(treePanel, c);
    splitPane.setTopComponent(topPanel);
    bottomPanel.setLayout(new GridBagLayout());
    selectedItemsLabel.setDisplayedMnemonic('m');
    selectedItemsLabel.setLabelFor(selectedList);
    selectedItemsLabel.setText(ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.SelectedItems"));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 2;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 5, 0, 5);
    bottomPanel.add(selectedItemsLabel, c);
    selectedPanel.setLayout(new GridBagLayout());
    listScroll.setMinimumSize(new Dimension(250, 70));
    listScroll.setPreferredSize(new Dimension(250, 70));
    selectedList.addFocusListener(new SecondaryFocusHandlerB(this));
    selectedList.addListSelectionListener(new SecondarySelectionListener(this));
    listScroll.setViewportView(selectedList);
    (c = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    selectedPanel.add(listScroll, c);
    buttonPanel.setLayout(new GridBagLayout());
    removeButton.setIcon(ds.user.pictures.Icons.removeIcon);
    removeButton.setMnemonic('r');
    removeButton.setText(ds.errmsg.Messages.getString("button.remove"));
    removeButton.setEnabled(false);
    removeButton.addActionListener(new SecondaryActionHandlerA(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    buttonPanel.add(removeButton, c);
    closeButton.setIcon(ds.user.pictures.Icons.closeIcon);
    closeButton.setMnemonic('c');
    closeButton.setText(ds.errmsg.Messages.getString("button.close"));
    closeButton.addActionListener(new SecondaryActionHandlerB(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 0, 0, 0);
    buttonPanel.add(closeButton, c);
    modifyButton.setIcon(ds.user.pictures.Icons.modifyIcon);
    modifyButton.setMnemonic('r');
    modifyButton.setText(ds.errmsg.Messages.getString("button.modify"));
    modifyButton.setEnabled(false);
    modifyButton.addActionListener(new SecondaryActionHandlerC(this));
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 0, 0, 0);
    buttonPanel.add(modifyButton, c);
    (c = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    c.weighty = 1.0D;
    selectedPanel.add(buttonPanel, c);
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 3;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    c.insets = new Insets(5, 5, 5, 5);
    bottomPanel.add(selectedPanel, c);
    splitPane.setBottomComponent(bottomPanel);
    (c = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    add(splitPane, c);
  }

  final void updateButtons()
  {
    if(selectedList.getSelectedIndex() >= 0)
    {
      removeButton.setEnabled(true);
      BackupItem rule;
      rule = ruleListModel.getItem(selectedList.getSelectedIndex());
      includeSubDirsBox.setSelected(rule.includeSubDirs);
      // Only regex rules (action 4, set by the regex handler) can be modified. The checkbox is also
      // synced to the selected rule.
      modifyButton.setEnabled(rule.action == 4);
    } else
    {
      removeButton.setEnabled(false);
      modifyButton.setEnabled(false);
    }
  }

  final void refreshButtons()
  {
    // The glass pane blocks input while the list model checks the rule. isAllowed and canAdd
    // receive null when no folder is selected.
    parentWindow.getGlassPane().setVisible(true);
    BackupItem rule = getSelectedRule();
    emailsButton.setEnabled(rule != null);
    regexButton.setEnabled(rule != null);
    addButton.setEnabled(ruleListModel.isAllowed(rule));
    excludeButton.setEnabled(ruleListModel.canAdd(rule));
    parentWindow.getGlassPane().setVisible(false);
  }

  @Override
  public final boolean canGoNext()
  {
    // The wizard cannot move on with an empty selection. Moving forward copies the list back and
    // sets backup mode 6.
    if(ruleListModel.getSize() == 0)
      return false;
    setsSettings.items = ruleListModel.getItems();
    setsSettings.backupSet.backupMode = 6;
    return true;
  }

  @Override
  public final boolean canGoBack()
  {
    return true;
  }

  @Override
  public final boolean applyPage()
  {
    return true;
  }

  @Override
  public final boolean canEnter()
  {
    // Button sizes are equalized only the first time, once every button exists and has its text.
    if(firstShow)
    {
      ds.util.GuiUtils.equalizeButtonSizes(new JButton[] {
        addButton, excludeButton, regexButton, emailsButton, removeButton, closeButton, modifyButton
      });
      firstShow = false;
    }
    int sortOrder = setsSettings.backupSet.sortOrder;
    return true;
  }

  @Override
  public final String getPageDescription()
  {
    return ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.Desc");
  }

  @Override
  public final JComponent getPanel()
  {
    return this;
  }

  @Override
  public final void execute()
  {
    dialogStack.runPending();
  }

  @Override
  public final void initialize(WizardContext setssettings, ExtendedRecord2 sourceInfo)
  {
    setsSettings = setssettings;
    // Existing items are loaded into the list model and sorted once, after all have been added.
    for(int i = 0; i < setsSettings.items.size(); i++)
    {
      BackupItem rule = (BackupItem)setsSettings.items.get(i);
      ruleListModel.addItem(rule);
    }

    ruleListModel.sortItems();
  }

  @Override
  public final void setDialog(WizardDialog frame)
  {
  }

  @Override
  public final void setApiClient(ds.api.abstractapi.ApiManager remoteclient)
  {
    apiContext = remoteclient;
    // The tree can only be loaded after the API client is set. parentWindow must be set, so this
    // needs the host constructor.
    parentWindow.setConfirmed(loadTree());
  }

  // Gives the options column and the button column the same width.
  static void access$000(SelectExchangeDirEmailsPanel panel, AncestorEvent event)
  {
    Dimension optionsSize = panel.optionsPanel.getPreferredSize();
    Dimension buttonsSize = panel.buttonPanel.getPreferredSize();
    // Whichever column is narrower is widened to match the other, and the window is packed again.
    // If the widths are equal, nothing changes.
    if(optionsSize.width > buttonsSize.width)
    {
      buttonsSize.width = optionsSize.width;
      panel.buttonPanel.setPreferredSize(buttonsSize);
      panel.buttonPanel.setMinimumSize(buttonsSize);
      panel.buttonPanel.setSize(buttonsSize);
      Window window;
      if((window = SwingUtilities.getWindowAncestor(panel)) != null)
        window.pack();
      return;
    }
    if(optionsSize.width < buttonsSize.width)
    {
      optionsSize.width = buttonsSize.width;
      panel.optionsPanel.setPreferredSize(optionsSize);
      panel.optionsPanel.setMinimumSize(optionsSize);
      panel.optionsPanel.setSize(optionsSize);
      Window window;
      if((window = SwingUtilities.getWindowAncestor(panel)) != null)
        window.pack();
    }
  }

  static void access$100(SelectExchangeDirEmailsPanel panel, FocusEvent event)
  {
    // The subfolder checkbox only applies to tree selections, so it is enabled while the tree has
    // focus and disabled while the list has focus.
    panel.includeSubDirsBox.setEnabled(true);
  }

  static void access$200(SelectExchangeDirEmailsPanel panel, TreeSelectionEvent event)
  {
    panel.refreshButtons();
  }

  static void access$300(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    panel.refreshButtons();
  }

  static void access$400(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    try
    {
      // If the lock is already held, a ReentryException skips the whole action. The finally block
      // releases the lock on every path.
      panel.busyLock.enter();
      BackupItem rule;
      if((rule = panel.getSelectedRule()) == null)
      {
        panel.busyLock.exit();
        return;
      }
      ComponentRecord entry;
      if((entry = panel.getSelectedEntry()) == null)
        return;
      // The rule path includes the "\*.*" suffix when its length is checked.
      if(rule.path.length() > app.user.UserSession.getMaxPathLength())
      {
        ds.errmsg.Dialogs.showMessage(panel,
            ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.TooLong2"));
        return;
      }
      // The model decides whether the rule may be added. Rejected rules are dropped silently but
      // still mark the panel as changed.
      if(panel.ruleListModel.isAllowed(rule))
      {
        findMatchingRule(panel.setsSettings, rule);
        panel.ruleListModel.addItem(rule);
        panel.ruleListModel.sortItems();
      }
      panel.refreshButtons();
      panel.changed = true;
    }
    catch(ds.util.ReentryException exception)
    {
      return;
    }
    finally
    {
      panel.busyLock.exit();
    }
  }

  static void access$500(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    try
    {
      panel.busyLock.enter();
      BackupItem rule;
      if((rule = panel.getSelectedRule()) == null)
      {
        panel.busyLock.exit();
        return;
      }
      // An exclusion rule (action 3) keeps no generations and no flags.
      rule.action = 3;
      rule.level = 0;
      rule.flags = 0L;
      if(panel.ruleListModel.canAdd(rule))
        panel.ruleListModel.addItem(rule);
      panel.refreshButtons();
      panel.changed = true;
    }
    catch(ds.util.ReentryException exception)
    {
      return;
    }
    finally
    {
      panel.busyLock.exit();
    }
  }

  static void access$600(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    try
    {
      panel.busyLock.enter();
      BackupItem rule;
      // Only type 14 folder rules can open the email picker.
      if((rule = panel.getSelectedRule()).kind != 14)
      {
        panel.busyLock.exit();
        return;
      }
      ComponentRecord entry;
      if((entry = panel.getSelectedEntry()) == null)
        return;
      // 92 is the backslash separating mailbox and folder
      app.user.dialogs.newset.panels.EmailSelectDialog dialog;
      (dialog = new app.user.dialogs.newset.panels.EmailSelectDialog(panel.parentWindow, true, panel.apiContext,
          rule.componentName.substring(0, rule.componentName.indexOf(92)) + rule.path, panel.ruleListModel, panel.setsSettings, entry))
          .setLocation(ds.util.GuiUtils.getCenteredLocation(panel.parentWindow, dialog));
      // While the modal dialog is open it is registered, so execute can run pending actions
      // against it.
      panel.dialogStack.enqueue(dialog);
      dialog.show();
      panel.dialogStack.cancel(dialog);
      if(dialog.getResult() == 1)
      {
        EmailItem[] emails = dialog.getSelectedItems();
        boolean exclude = dialog.isExcludeRequested();
        for(int i = 0; i < emails.length; i++)
        {
          BackupItem item = new BackupItem();
          EmailItem email = emails[i];
          item.kind = 14;
          item.category = 14;
          item.includeSubDirs = false;
          // Each message path is the folder path up to and including its last backslash, plus the
          // file name. For example, "Inbox\*.*" with "a.eml" gives "Inbox\a.eml".
          item.path = rule.path.substring(0, rule.path.lastIndexOf(92) + 1) + email.fileName;
          // The first path that is too long stops the loop. Messages already added stay in the
          // list but are not sorted, and the panel is marked as changed.
          if(item.path.length() > app.user.UserSession.getMaxPathLength())
          {
            panel.changed = true;
            ds.errmsg.Dialogs.showMessage(panel,
                ds.errmsg.Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.TooLong1"));
            return;
          }
          item.componentName = rule.componentName;
          item.level = app.user.UserSession.getCurrentUser().level;
          item.displayName = rule.path.substring(0, rule.path.lastIndexOf(92) + 1) + email.displayName;
          boolean accepted;
          // Excluded messages become action 3 with subfolders on and are checked with canAdd.
          // Included messages are checked with isAllowed with subfolders off.
          if(exclude)
          {
            item.action = 3;
            item.includeSubDirs = true;
            accepted = panel.ruleListModel.canAdd(item);
          } else
          {
            item.includeSubDirs = false;
            accepted = panel.ruleListModel.isAllowed(item);
          }
          if(accepted)
          {
            findMatchingRule(panel.setsSettings, item);
            panel.ruleListModel.addItem(item);
          }
        }
        panel.ruleListModel.sortItems();
        panel.changed = true;
      }
    }
    catch(ds.util.ReentryException exception)
    {
      return;
    }
    finally
    {
      panel.busyLock.exit();
    }
  }

  static void access$700(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    // The tree selection is saved before the dialog opens and restored later from the event queue,
    // after the lock is released.
    int[] selectionRows = panel.exchangeTree.getSelectionRows();
    try
    {
      panel.busyLock.enter();
      panel.parentWindow.getGlassPane().setVisible(true);
      BackupItem rule = panel.getSelectedRule();
      panel.parentWindow.getGlassPane().setVisible(false);
      if(rule != null && rule.componentName != null)
      {
        String path;
        // This removes the trailing "*.*" and keeps the backslash. For example, "Inbox\*.*"
        // becomes "Inbox\". A path of three characters or fewer is kept as it is.
        if((path = rule.path).length() - 3 > 0)
          path = path.substring(0, path.length() - 3);
        // Escape regex metacharacters in the folder path
        StringBuffer buffer = new StringBuffer();
        // Each character found here gets a leading backslash. For example, "Inbox\" becomes
        // "Inbox\\", so the folder prefix matches literally.
        String specialChars = ".|*?+(){}[]^$\\";
        for(int i = 0; i < path.length(); i++)
        {
          char ch = path.charAt(i);
          if(specialChars.indexOf(ch) >= 0)
          {
            buffer.append("\\");
            buffer.append(ch);
          } else
          {
            buffer.append(ch);
          }
        }
        app.user.dialogs.misc.RegExEditDialog dialog;
        (dialog = new app.user.dialogs.misc.RegExEditDialog(panel.parentWindow, panel.apiContext, buffer.toString(), "[^\\\\]*$", path,
            "somedata.dat"))
            .setTitle(ds.errmsg.Messages.format("dialogs.newset.SelectDirFiles.title", rule.componentName));
        dialog.setLocation(ds.util.GuiUtils.getCenteredLocation(panel.parentWindow, dialog));
        panel.parentWindow.pendingActions.enqueue(dialog);
        dialog.setVisible(true);
        panel.parentWindow.pendingActions.cancel(dialog);
        if(dialog.getResult() != 0)
        {
          rule.path = dialog.regexField.getText();
          // A regex rule (action 4) keeps no generations. Its flags come from the dialog.
          rule.action = 4;
          rule.level = 0;
          rule.flags = dialog.getFlags();
          // A duplicate needs the same path, action, type, mailbox and flags. The first match shows
          // an error and nothing is added.
          for(int i = 0; i < panel.ruleListModel.getSize(); i++)
          {
            BackupItem other;
            if((other = panel.ruleListModel.getItem(i)).path.equals(rule.path) && other.action == rule.action && rule.kind == other.kind
                && rule.componentName.equals(other.componentName) && rule.flags == other.flags)
            {
              ds.errmsg.Dialogs.showMessage(panel,
                  ds.errmsg.Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
              return;
            }
          }
          // Unlike the other add paths, the list is not sorted after this add.
          panel.ruleListModel.addItem(rule);
          panel.changed = true;
        }
      }
    }
    catch(ds.util.ReentryException exception)
    {
      return;
    }
    finally
    {
      panel.busyLock.exit();
      SwingUtilities.invokeLater(new SecondaryRestoreSelectionRunnable(panel, selectionRows));
    }
  }

  static void access$800(SelectExchangeDirEmailsPanel panel, FocusEvent event)
  {
    panel.includeSubDirsBox.setEnabled(false);
  }

  static void access$900(SelectExchangeDirEmailsPanel panel, ListSelectionEvent event)
  {
    panel.updateButtons();
  }

  static void access$1000(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    try
    {
      panel.busyLock.enter();
      int[] selectedIndices = panel.selectedList.getSelectedIndices();
      ArrayList others = new ArrayList<>();
      ArrayList exclusions = new ArrayList<>();
      for(int i = 0; i < selectedIndices.length; i++)
      {
        BackupItem rule;
        // Exclusions (action 3) and other rules are collected first, so removals do not shift the
        // indices being read.
        if((rule = panel.ruleListModel.getItem(selectedIndices[i])).action == 3)
          exclusions.add(rule);
        else
          others.add(rule);
      }
      // Exclusion rules are removed first
      for(int i = 0; i < exclusions.size(); i++)
        panel.ruleListModel.removeItem((BackupItem)exclusions.get(i));
      for(int i = 0; i < others.size(); i++)
        panel.ruleListModel.removeItem((BackupItem)others.get(i));
      panel.updateButtons();
      panel.refreshButtons();
      panel.changed = true;
    }
    catch(ds.util.ReentryException exception)
    {
      return;
    }
    finally
    {
      panel.busyLock.exit();
    }
  }

  static void access$1100(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    try
    {
      panel.busyLock.enter();
      // The host is marked as modified and the items are written back only if a button action
      // changed the list.
      if(panel.changed)
      {
        panel.parentWindow.initialize();
        panel.setsSettings.items = panel.ruleListModel.getItems();
      }
      panel.parentWindow.setVisible(false);
    }
    catch(ds.util.ReentryException exception)
    {
      return;
    }
    finally
    {
      panel.busyLock.exit();
    }
  }

  static void access$1200(SelectExchangeDirEmailsPanel panel, ActionEvent event)
  {
    int selectedIndex;
    if((selectedIndex = panel.selectedList.getSelectedIndex()) >= 0)
    {
      panel.parentWindow.getGlassPane().setVisible(true);
      try
      {
        BackupItem rule = panel.ruleListModel.getItem(selectedIndex);
        app.user.dialogs.misc.RegExEditDialog dialog;
        (dialog = new app.user.dialogs.misc.RegExEditDialog(panel.parentWindow, panel.apiContext, "", "[^\\\\]*$", "", "somedata.dat"))
            .setTitle(ds.errmsg.Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", rule.componentName));
        dialog.setLocation(ds.util.GuiUtils.getCenteredLocation(panel.parentWindow, dialog));
        dialog.setFlags(rule.flags, rule.path);
        panel.parentWindow.pendingActions.enqueue(dialog);
        dialog.setVisible(true);
        panel.parentWindow.pendingActions.cancel(dialog);
        if(dialog.getResult() != 0)
        {
          String text = dialog.regexField.getText();
          long flags = dialog.getFlags();
          for(int i = 0; i < panel.ruleListModel.getSize(); i++)
          {
            BackupItem other;
            // The edited rule is skipped by its index, so saving it without changes is not
            // reported as a duplicate.
            if(i != selectedIndex && (other = panel.ruleListModel.getItem(i)).path.equals(text) && other.action == rule.action
                && rule.kind == other.kind && rule.componentName.equals(other.componentName) && flags == other.flags)
            {
              ds.errmsg.Dialogs.showMessage(panel, ds.errmsg.Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
              return;
            }
          }
          rule.path = text;
          rule.flags = flags;
          // The rule is changed in place, and the model is told that only this row changed.
          panel.ruleListModel.notifyChanged(selectedIndex, selectedIndex);
          panel.changed = true;
        }
        return;
      }
      finally
      {
        // The glass pane is hidden on every path, including the duplicate-error return.
        panel.parentWindow.getGlassPane().setVisible(false);
      }
    }
  }
}
