/*
 * Builds a wizard page where the user browses a tree of backup sources and collects include,
 * exclude and regular-expression items for a set. initialize must run before setApiClient, because
 * reloadTree, which setApiClient calls, reads the WizardContext held in settings to build a
 * ServerNode tree. Tree selection feeds getSelectedItem, which turns the current node into a new
 * BackupItem; refreshState and the button handlers test that item with the SelectionListModel and
 * isItemAllowed before it joins the list. The static access$ handlers take the panel plus an event
 * and share busyState so that actions cannot overlap, and each change sets dirty so the Close
 * handler writes the list back into settings. Modal dialogs opened here sit in windowStack while
 * shown, and execute runs whatever is pending on that queue.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.shares.NdsDirectoryNode;
import ds.user.tree.shares.NdsRootNode;
import ds.user.tree.shares.RegistryKeyNode;
import ds.user.tree.shares.RegistryNode;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ServiceNode;
import ds.user.tree.shares.ServicesDatabaseNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareFolderNode2;
import ds.user.tree.shares.ShareNode;
import ds.user.tree.shares.SystemStateNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.BookRecord;
import app.userapi.AccountDetails;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import app.userapi.UserRecord;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implements both wizard interfaces. Most of the interface methods return fixed answers; the real
 * work is in initialize, setApiClient, canEnter and canGoNext.
 */
public final class SelectDirFilesPanel2 extends JPanel implements WizardStep, WizardPage
{

	@Override
	public final String getTitle() {
		return HelpTopics.selectItemsForBackupSet;
	}

	/**
	 * Entered by each button handler so that a second action started while one is running raises
	 * ReentryException. When a parent frame is given, the constructor replaces this guard with the
	 * one returned by parentFrame.getWaitCursor(), so the panel and the frame share one guard
	 * object.
	 */
	ReentryGuard busyState = new ReentryGuard();

  /**
   * Wizard state assigned by initialize. It is null until then, and nearly every method reads
   * backupSet through it.
   */
  WizardContext settings;
  /**
   * Optional record from initialize. For status 38 with bonus "HVR", reloadTree overwrites several
   * of its fields from the first response item before passing it to ServerNode.
   */
  private ExtendedRecord2 shareSet;
  /**
   * Holds the picker and failed-files dialogs while they are shown; execute calls runPending on
   * it.
   */
  PendingActionQueue windowStack = new PendingActionQueue();
  /**
   * Model behind the selected-items list. Its isAllowed and canAdd decide whether an include or an
   * exclusion may be added.
   */
  SelectionListModel itemListModel = new SelectionListModel(this);
  /**
   * Set by setApiClient and passed to ServerNode and to every dialog opened from this panel.
   */
  ApiManager connection;
  /**
   * Owning dialog; it supplies the glass pane, the shared guard and pendingActions, and Close
   * hides it.
   */
  SettingsItemsDialog parentFrame;
  /**
   * Tree row remembered when the tree loses focus, so that focus gain can reselect it if the
   * selection was cleared in between.
   */
  int lastSelectedRow = 0;
  /**
   * List indices saved when the list loses focus. An empty array makes focus gain select row 0
   * instead.
   */
  int[] savedSelectionRows = new int[0];
  private DefaultTreeModel treeModel;
  /**
   * Compared with a component's hostId in isItemAllowed; reloadTree and canEnter overwrite it with
   * backupSet.quota.
   */
  private long localHostId = -314159265;
  /**
   * Set by every handler that changes the list; Close copies the items back into settings only
   * when it is true.
   */
  boolean dirty = false;
  /**
   * Lets canEnter equalize button sizes on the first visit only.
   */
  private boolean firstShow = true;

  /** Creates new form SelectDirFilesPanel */
  public SelectDirFilesPanel2() {
    // Unlike the other constructor, this one sets up only the widgets and mnemonics: the list
    // keeps its default model, the tree its default renderer, and no glass pane or shared guard is
    // installed.
    initComponents();
    MnemonicSupport.applyMnemonics(this);
  }

  public SelectDirFilesPanel2(SettingsItemsDialog parentFrame) {
    initComponents();
    this.parentFrame = parentFrame;
    // With a parent, its guard takes the place of the panel's own, so a handler running here and
    // one running in the frame exclude each other.
    if (this.parentFrame !=
        null) {
    	this.busyState = this.parentFrame.getWaitCursor();
    }

    // Client property read by the Metal tree UI to draw angled connector lines; other
    // look-and-feels ignore it.
    shareTree.putClientProperty("JTree.lineStyle", "Angled");

    TreeSelectionModel tsm = shareTree.getSelectionModel();

    shareTree.getSelectionModel();
    // Single selection matters because getSelectedItem reads only the last selected path component
    // and the focus handlers restore one row.
    tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    shareTree.setCellRenderer(new TreeItemRenderer());
    shareTree.setShowsRootHandles(true);

    // The model is installed before the renderer; both stay for the life of the panel.
    selectedList.setModel(itemListModel);
    selectedList.setCellRenderer(new ItemListRenderer());

    // Files stays disabled until refreshState finds a selected node whose type supports file
    // picking.
    filesButton.setEnabled(false);

    // The glass pane is installed on the parent here; the tree expansion handlers show and hide
    // it.
    parentFrame.setGlassPane(new GlassPane());
  }

  /**
   * Builds a fresh tree model rooted at a ServerNode for the current set and installs it in
   * shareTree. Returns false when the root ends up with no children, leaving the earlier model in
   * place; setApiClient passes the result to parentFrame.setConfirmed. Exceptions go to
   * ExceptionHandler.
   */
  private boolean reloadTree()
  {
  	try
    {
      // The placeholder root exists only so the model can be handed to ServerNode's constructor;
      // setRoot replaces it below.
      treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

      ServerNode rootNode = null;

      // Passed to ServerNode; it turns false for the five statuses listed below, which also lose
      // the failed-files button.
      boolean fileClicks = true;

      // these set types have no failed-files selection
      if( settings.backupSet.status == 29 ||
	        settings.backupSet.status == 38 ||
	  	    settings.backupSet.status == 35 ||
    	    settings.backupSet.status == 40 ||
    	    settings.backupSet.status == 36 )
      {
        // Nothing in this panel makes the button visible again, so a later reload for another
        // status still leaves it hidden.
        failedFilesButton.setVisible(false);
        fileClicks = false;
      }

      // compareTo is case-sensitive, so only an exact "HVR" bonus takes this branch.
      if (settings.backupSet.status == 38
      	&& settings.backupSet.bonus.compareTo("HVR") == 0)
      {
        if(shareSet != null && shareSet.responseItems.size() != 0 )
        {
          BookRecord rec = (BookRecord)shareSet.responseItems.get(0);
          // firstName takes the part of language before the first slash, e.g. "abc/def" gives
          // "abc". A language with no slash makes indexOf return -1, substring throws, and the
          // outer catch hands the exception to ExceptionHandler.
          shareSet.firstName = rec.language.substring(0, rec.language.indexOf("/"));
          shareSet.email = rec.isbn;
          shareSet.sourceVersion = 0L;
          shareSet.address = shareSet.firstName;
          shareSet.lastName = rec.publisher;

        }
        // This constructor also receives shareSet, with the fields filled above when there was a
        // first response item.
        rootNode = new ServerNode(this.treeModel, this.parentFrame, this.connection, settings, shareSet, fileClicks);
      }
      else
      {
        rootNode = new ServerNode(this.treeModel, this.parentFrame, this.connection, settings, fileClicks);
      }

      // with pre-filtered items, drop the services database and system state nodes
      if(settings.filteredItems != null && settings.filteredItems.size() > 0 &&
      	settings.backupSet.status == 0)
      {
        // The loop runs backwards so that removing child i does not shift the children still to be
        // visited.
        for (int i = rootNode.getChildCount()-1; i >= 0; i--)
        {
          if (rootNode.getChildAt(i) instanceof ServicesDatabaseNode ||
          	rootNode.getChildAt(i) instanceof SystemStateNode)
          	rootNode.remove(i);
        }
      }

      // An empty root is not installed, so the tree keeps showing whatever model it had.
      if(rootNode.getChildCount() == 0)
        return false;

      treeModel.setRoot(rootNode);

      shareTree.setModel(treeModel);

      // associate local host Id
      localHostId = settings.backupSet.quota;

      // Row 0 is the ServerNode root, and getSelectedItem returns null for a ServerNode, so
      // nothing can be added until the user picks a node below it.
      shareTree.setSelectionRow(0);
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
    }

    return true;

  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    // Layout is a vertical split with the tree, filter and add buttons on top and the selected
    // list, its buttons and the failed-files button below; resize weight 0.7 hands 70% of any
    // extra height to the top half.
    java.awt.GridBagConstraints gridBagConstraints;

    topPanel = new javax.swing.JPanel();
    shareListLabel = new javax.swing.JLabel();
    treePanel = new javax.swing.JPanel();
    treeScroll = new javax.swing.JScrollPane();
    shareTree = new javax.swing.JTree();
    filterPanel = new javax.swing.JPanel();
    filterLabel = new javax.swing.JLabel();
    filterField = new ShadedTextField();
    includeSubDirsBox = new javax.swing.JCheckBox();
    filterSpacer = new javax.swing.JPanel();
    addButton = new FlatButton();
    excludeButton = new FlatButton();
    filesButton = new FlatButton();
    regExButton = new FlatButton();
    bottomPanel = new javax.swing.JPanel();
    selectedItemsLabel = new javax.swing.JLabel();
    selectedListPanel = new javax.swing.JPanel();
    selectedListScroll = new javax.swing.JScrollPane();
    selectedList = new javax.swing.JList();
    listButtonPanel = new javax.swing.JPanel();
    removeButton = new FlatButton();
    listButtonSpacer = new javax.swing.JPanel();
    closeButton = new FlatButton();
    modifyButton = new FlatButton();
    failedFilesButton = new FlatButton();
    splitPane = new javax.swing.JSplitPane();

    setLayout(new java.awt.GridBagLayout());

    // An ancestor listener is notified when the panel is added to, moved in or removed from a
    // displayed hierarchy.
    addAncestorListener(new OClosure(this));

    splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    splitPane.setResizeWeight(0.7);

    topPanel.setLayout(new java.awt.GridBagLayout());

    shareListLabel.setDisplayedMnemonic('d');
    shareListLabel.setLabelFor(shareTree);
    shareListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.ShareList")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    topPanel.add(shareListLabel, gridBagConstraints);

    treePanel.setLayout(new java.awt.GridBagLayout());

    // A fixed 250 by 150 preferred and minimum size stops the split pane from squeezing the tree
    // below that.
    treeScroll.setPreferredSize(new java.awt.Dimension(250, 150));
    treeScroll.setMinimumSize(new java.awt.Dimension(250, 150));
    // Four listeners: expansion, selection, focus and will-expand. Together they keep the glass
    // pane, the remembered row and the button states in step with the tree.
    shareTree.addTreeExpansionListener(new OClosure12(this));
    shareTree.addTreeSelectionListener(new OClosure16(this));
    shareTree.addFocusListener(new OClosure17(this));
    shareTree.addTreeWillExpandListener(new OClosure18(this));
    treeScroll.setViewportView(shareTree);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    treePanel.add(treeScroll, gridBagConstraints);

    filterPanel.setLayout(new java.awt.GridBagLayout());

    filterLabel.setLabelFor(filterField);
    filterLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Filter")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 3);
    filterPanel.add(filterLabel, gridBagConstraints);

    // The filter text is appended to share paths in getSelectedItem, so this default makes a plain
    // Add include every file in the folder.
    filterField.setText("*.*");
    filterField.setMinimumSize(new java.awt.Dimension(50, 20));
    filterField.setPreferredSize(new java.awt.Dimension(50, 20));
    filterField.addKeyListener(new OClosure19(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.insets = new java.awt.Insets(4, 3, 4, 0);
    filterPanel.add(filterField, gridBagConstraints);

    includeSubDirsBox.setMnemonic('i');
    // Starts checked; refreshState forces it checked again whenever the filter controls are
    // disabled.
    includeSubDirsBox.setSelected(true);
    includeSubDirsBox.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.IncludeSubDirs")); // NOI18N
    includeSubDirsBox.addActionListener(new OClosure20(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
    filterPanel.add(includeSubDirsBox, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weighty = 1.0;
    filterPanel.add(filterSpacer, gridBagConstraints);

    addButton.setIcon(PictureIcons.emptyIcon);
    addButton.setMnemonic('a');
    addButton.setText(Messages.getString("button.add")); // NOI18N
    // Add, Exclude and RegEx start disabled; refreshState enables them from the selected node.
    addButton.setEnabled(false);
    addButton.addActionListener(new OClosure21(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    // Rows in filterPanel follow gridy, not the order of these calls: add 0, exclude 1, regex 2,
    // spacer 3 (which takes the spare height), files 4, filter 5, include-subdirectories 6.
    filterPanel.add(addButton, gridBagConstraints);

    excludeButton.setIcon(Icons.excludeIcon);
    excludeButton.setMnemonic('e');
    excludeButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Exclude")); // NOI18N
    excludeButton.setEnabled(false);
    excludeButton.addActionListener(new OClosure22(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    filterPanel.add(excludeButton, gridBagConstraints);

    filesButton.setIcon(Icons.filesIcon);
    filesButton.setMnemonic('f');
    filesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Files")); // NOI18N
    filesButton.addActionListener(new OClosure2(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    filterPanel.add(filesButton, gridBagConstraints);

    regExButton.setIcon(Icons.regExIcon);
    regExButton.setMnemonic('g');
    regExButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.RegEx")); // NOI18N
    regExButton.setEnabled(false);
    regExButton.addActionListener(new OClosure3(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    filterPanel.add(regExButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    treePanel.add(filterPanel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.25;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    topPanel.add(treePanel, gridBagConstraints);

    splitPane.setTopComponent(topPanel);

    bottomPanel.setLayout(new java.awt.GridBagLayout());

    selectedItemsLabel.setLabelFor(selectedList);
    selectedItemsLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.SelectedItems")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    bottomPanel.add(selectedItemsLabel, gridBagConstraints);

    selectedListPanel.setLayout(new java.awt.GridBagLayout());

    // The list keeps at least 250 by 70 so a few entries stay visible when the split pane is
    // dragged.
    selectedListScroll.setPreferredSize(new java.awt.Dimension(250, 70));
    selectedListScroll.setMinimumSize(new java.awt.Dimension(250, 70));
    selectedList.addFocusListener(new OClosure4(this));
    selectedList.addListSelectionListener(new OClosure5(this));
    selectedListScroll.setViewportView(selectedList);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    selectedListPanel.add(selectedListScroll, gridBagConstraints);

    listButtonPanel.setLayout(new java.awt.GridBagLayout());

    removeButton.setIcon(Icons.removeIcon);
    removeButton.setMnemonic('r');
    removeButton.setText(Messages.getString("button.remove")); // NOI18N
    removeButton.setEnabled(false);
    removeButton.addActionListener(new OClosure6(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    listButtonPanel.add(removeButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    listButtonPanel.add(listButtonSpacer, gridBagConstraints);

    closeButton.setIcon(Icons.closeIcon);
    closeButton.setMnemonic('c');
    closeButton.setText(Messages.getString("button.close")); // NOI18N
    closeButton.addActionListener(new OClosure7(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    // In listButtonPanel, remove takes row 0 through the default constraints, modify row 1, close
    // row 2 and the spacer row 3.
    listButtonPanel.add(closeButton, gridBagConstraints);

    modifyButton.setIcon(Icons.modifyIcon);
    modifyButton.setMnemonic('r');
    modifyButton.setText(Messages.getString("button.modify")); // NOI18N
    modifyButton.setEnabled(false);
    modifyButton.addActionListener(new OClosure8(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    listButtonPanel.add(modifyButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    selectedListPanel.add(listButtonPanel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    bottomPanel.add(selectedListPanel, gridBagConstraints);

    failedFilesButton.setIcon(Icons.filesIcon);
    failedFilesButton.setMnemonic('f');
    failedFilesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.FailedFiles")); // NOI18N
    failedFilesButton.addActionListener(new OClosure9(this));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    bottomPanel.add(failedFilesButton, gridBagConstraints);

    splitPane.setBottomComponent(bottomPanel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(splitPane, gridBagConstraints);

  }

  /**
   * Applies extra rules only when targetType is 5 and typeFlags is exactly 0x400000; every other
   * set returns true. For such a set the item's component must be on localHostId and, once
   * prefixed with two backslashes, its account group must match backupSet.group ignoring case;
   * otherwise a message is shown and false returned. Any exception, including a missing component
   * record, gives false.
   */
  private boolean isItemAllowed(BackupItem item)
  {
    try
    {
  		ComponentRecord rec = null;
  		// This searches from the end, so the last record whose name equals item.componentName wins. The
  		// match is case-sensitive. rec stays null when nothing matches.
  		for(int i=settings.list.size()-1; i >= 0; i--)
  		{
  		  rec = (ComponentRecord)settings.list.get(i);
  		  if( rec.name.equals(item.componentName))
  	      break;
  		  rec = null;
  		}

      if(settings.backupSet.targetType == 5 &&
         settings.backupSet.typeFlags == 0x400000L)
  		{
  		  // rec here is the component record found above; a host other than localHostId refuses
  		  // the item.
  		  if (localHostId != rec.hostId)
  		  {
  		    Dialogs.showMessage(parentFrame, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CantSelectLocalRmt")); // NOI18N
  		    return false;
  		  }

  		  if ((settings.backupSet.typeFlags & 0x400000L) != 0)
  		  {
  				// The group defaults to the session's default host and is replaced only for type 0
  				// items found under a share folder with a UNC path.
  				String acctGroup = UserSession.defaultHost;

  				if (item.type == 0)
  				{
  				  ShareFolderNode shareNode;
  				  TreePath path = shareTree.getSelectionPath();

  				  //look for parent ShareFolderNode

  				  while (path != null
  				    && !(path.getLastPathComponent() instanceof ShareFolderNode))
  				  {
  				    // Walks up from the selected node (the node itself included) to the nearest
  				    // ShareFolderNode; path becomes null when no ancestor qualifies.
  				    path = path.getParentPath();
  				  }

  				  if (path != null)
  				  {
  				    shareNode = (ShareFolderNode)path.getLastPathComponent();
  				    if( shareNode.path.indexOf("\\\\") >= 0)
  				    {
  				      int start = shareNode.path.indexOf("\\\\");
  				      // Takes the host between the leading double backslash and the next
  				      // backslash, e.g. a path of \\srv\data gives "srv". With no backslash after
  				      // the host, indexOf returns -1, substring throws and the catch returns
  				      // false.
  				      acctGroup = shareNode.path.substring(start+2, shareNode.path.indexOf('\\', start+2));
  				    }
  				  }
  				}
  				// Example: "srv" becomes \\srv, which must equal backupSet.group ignoring case.
  				acctGroup = "\\\\" + acctGroup;
  				if (acctGroup.equalsIgnoreCase(settings.backupSet.group))
  				  return true;

          Dialogs.showMessage(parentFrame, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CantSelectTwoHosts")); // NOI18N
  				return false;
  		  }
  		}

  		return true;
  	}
  	catch (Exception e) {}

  	return false;

  }

  /**
   * Syncs the list-side buttons with the first selected list row. That row's include flag is
   * copied into the subdirectories box. Modify is enabled only for action 4 (regular expression)
   * items.
   */
  final void updateButtons()
  {
    if (this.selectedList.getSelectedIndex() >= 0)
    {
      removeButton.setEnabled(true);

      BackupItem item = itemListModel.getItem(this.selectedList.getSelectedIndex());
      includeSubDirsBox.setSelected(item.includeSubDirs);
      modifyButton.setEnabled(item.action == 4);
      return;
    }
    removeButton.setEnabled(false);
    modifyButton.setEnabled(false);
  }

  /**
   * Recomputes the tree-side controls from an item built for the current tree node: Add follows
   * isAllowed, Exclude follows canAdd, and Files, RegEx and the filter controls follow the item
   * type. Since getSelectedItem may load a node's content, each call here can do that loading too.
   */
  final void refreshState()
  {
    BackupItem item = getSelectedItem();

    addButton.setEnabled(itemListModel.isAllowed(item));
    excludeButton.setEnabled(itemListModel.canAdd(item));

		// enable/disable 'Files' buttons depend on selected item type

		boolean filesButtonsState = item != null && (item.type == 0 ||
  	    item.type == 25 ||
  	    item.type == 76);
		// filesButtonsState drives Files and the filter controls, filesButtonsState2 drives RegEx;
		// the second starts as a copy and the cloud types below can widen it.
		boolean filesButtonsState2 = filesButtonsState;

  	//'regular expression' button for the cloud item types
		if(item != null && (item.type == 50 ||
	      item.type == 56 ||
		  item.type == 57 ||
	      item.type == 64)
		)
		{
			// Types 50, 56, 57 and 64 always enable RegEx. Files is enabled for them only when not
			// type 64 and when typeCodeFor maps the path to one of the listed codes; e.g. a type
			// 57 item whose path maps to 51 enables both buttons, while an unlisted code enables
			// only RegEx.
			filesButtonsState2 = true;

			if(item.type != 64)
			{
				int actualType = HtmlElement.typeCodeFor(item.path,
					settings.backupSet.status);

				switch(actualType)
				{
					case 51:
					case 52:
					case 53:
					case 54:
					case 55:
					case 58:
					case 59:
					case 60:
					case 61:
					case 62:
          case 63:
						filesButtonsState = true;
						break;
				}
			}
		}

  	// Statuses 40 and 38 disable Files and RegEx whatever the node type.
  	if( this.settings.backupSet.status == 40 ||
  		this.settings.backupSet.status == 38 )
  	{
  	  filesButtonsState2 = false;
    	filesButtonsState = false;
  	}

		filesButton.setEnabled(filesButtonsState);
		regExButton.setEnabled(filesButtonsState2);

	  includeSubDirsBox.setEnabled(filesButtonsState);

	  // Forcing the box back on means items built later from share nodes include subdirectories
	  // unless the user unchecks it while it is enabled.
	  if(!filesButtonsState)
			includeSubDirsBox.setSelected(true);

	  filterField.setEnabled(filesButtonsState);
    filterLabel.setEnabled(filesButtonsState);
	}

  /**
   * Strips the host or drive part from a path. A UNC path loses everything before its fourth
   * backslash: \\srv\share\dir\a.txt gives \dir\a.txt, and it must contain at least four
   * backslashes or charAt runs past the end. Otherwise, when backupSet.quota is -1 or -2,
   * everything before the first backslash is dropped, e.g. C:\dir\a.txt gives \dir\a.txt; such a
   * path must contain a backslash. Any other path is returned unchanged.
   */
  private String normalizePath(String path, boolean useLeadingMask)
  {
    if (path.indexOf("\\\\") == 0)
    {
      // skip "\\host\share" and keep the rest starting with a backslash
      int slashcount = 0;
      int pos = 0;
      while (slashcount < 4)
      {
        if (path.charAt(pos++) == '\\')
          slashcount++;
      }

      // pos sits one past the fourth backslash, so pos - 1 keeps that backslash as the leading
      // character.
      path = path.substring(pos - 1);
    }
    else if ((this.settings.backupSet.quota == -1) || (this.settings.backupSet.quota == -2))
    {
      path = path.substring(path.indexOf('\\'));
    }
    return path;
  }

  /**
   * Builds a new BackupItem for the last selected tree node. It returns null when nothing is
   * selected, for the server root, for a share folder whose firstItem is still null after loading,
   * and for node classes not handled here. The instanceof tests run in order, so a node matching
   * several classes takes the first branch. Every item built gets the current user's level, and
   * several branches load node content first.
   */
  final BackupItem getSelectedItem()
  {
    Object selectedNode = this.shareTree.getLastSelectedPathComponent();

    if (selectedNode == null)
      return null;

    BackupItem item = new BackupItem();

    if (selectedNode instanceof ShareFolderNode)
    {
      ShareFolderNode node = (ShareFolderNode)selectedNode;

      // The three virtual-share display names are compared with their localized messages ignoring
      // case; a match gives type 50, 57 or 64 with the node text as component name.
      if (selectedNode.toString().compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0)
      {
        item.type = 50;
        item.componentName = selectedNode.toString();
      }
      else if(selectedNode.toString().compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0)
      {
       	item.type = 57;
       	item.componentName = selectedNode.toString();
      }
      else if(selectedNode.toString().compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0)
      {
        item.type = 64;
        item.componentName = selectedNode.toString();

      }
      else
      {
        // Shares are loaded on demand, so this branch can cost a server round trip on every
        // selection change.
        if (!node.isLoaded())
          node.loadShares();

        if (node.firstItem == null)
        {
          return null;
        }
        item.type = 0;

        item.componentName = node.displayName;
      }

      // A share folder item is rooted at a single backslash plus the filter, e.g. "*.*" gives
      // \*.*.
      item.path = new StringBuilder("\\").append(this.filterField.getText()).toString();
      item.includeSubDirs = this.includeSubDirsBox.isSelected();
      item.level = UserSession.getCurrentUser().level;
    }
    else if (selectedNode instanceof ShareNode)
    {
      ShareNode node = (ShareNode)selectedNode;
      String basePath = node.itemPath;
      item.componentName = node.networkRoot;

      boolean isGooglePreview = item.componentName.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"));
      boolean isExchangePreview = item.componentName.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"));
      boolean isSharepointPreview = item.componentName.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"));

      String path = "";

      // With an empty filter a separator is added: the first virtual name gets \* and everything
      // else \*.*. With a non-empty filter the text is appended to itemPath with no separator,
      // e.g. itemPath X and filter *.txt give X*.txt.
      if (this.filterField.getText().trim().length() == 0)
      {
        if (isGooglePreview)
          path = basePath + "\\*";
        else {
          path = basePath + "\\*.*";
        }
      }
    	//force to select all
    	else if(isExchangePreview || isSharepointPreview)
      {
      	// Writing the field also changes what the user sees, so the next item from any node uses
      	// "*.*" too.
      	this.filterField.setText("*.*");
      	path = basePath + this.filterField.getText();
      }
      else
      {
        path = basePath + this.filterField.getText();
      }

      // normalizePath removes the UNC host and share or the drive prefix before the path is
      // stored.
      item.path = normalizePath(path, false);
      item.includeSubDirs = this.includeSubDirsBox.isSelected();

      if(isGooglePreview)
      	item.type = 50;
      else if(isExchangePreview)
      	item.type = 57;
      else if(isSharepointPreview)
        item.type = 64;
      else
      	item.type = 0;
      item.level = UserSession.getCurrentUser().level;
    }
    else if (selectedNode instanceof RegistryNode)
    {
      RegistryNode node = (RegistryNode)selectedNode;

      if (!node.isLoaded()) {
        node.fetchRegistry();
      }
      // Registry, services, system state and directory-tree items always cover the whole
      // component: \*.* with subdirectories.
      item.path = "\\*.*";
      item.includeSubDirs = true;
      item.componentName = node.registryPath;
      item.type = 1;
      item.level = UserSession.getCurrentUser().level;
    }
    else if (selectedNode instanceof RegistryKeyNode)
    {
      RegistryKeyNode node = (RegistryKeyNode)selectedNode;

      // Example: a key node whose text is Software gives \Software\*.*.
      item.path = new StringBuilder("\\").append(node.getText()).append("\\*.*").toString();
      item.includeSubDirs = true;
      item.componentName = node.keyPath;
      item.type = 1;
      item.level = UserSession.getCurrentUser().level;
    }
    else if (selectedNode instanceof SystemStateNode)
    {
      SystemStateNode node = (SystemStateNode)selectedNode;

      if (!node.isLoaded())
        node.loadSystemState();

      item.path = "\\*.*";
      item.includeSubDirs = true;
      item.componentName = node.systemStateName;
      item.type = 8;
      item.level = UserSession.getCurrentUser().level;

    }
    else if (selectedNode instanceof ServerNode)
    {
      // The server root cannot itself become an item, which is why row 0 after reloadTree yields
      // nothing.
      return null;
    }
    else if (selectedNode instanceof ServiceNode)
    {
      ServiceNode node = (ServiceNode)selectedNode;

      item.path = new StringBuilder("\\").append(node.getText()).append("\\*.*").toString();
      item.includeSubDirs = true;
      item.componentName = node.servicePath;
      item.type = 7;
      item.level = UserSession.getCurrentUser().level;
    }
    else if (selectedNode instanceof ServicesDatabaseNode)
    {
      ServicesDatabaseNode node = (ServicesDatabaseNode)selectedNode;
      if (!node.isLoaded())
        node.fetchServices();

      item.path = "\\*.*";
      item.includeSubDirs = true;
      item.type = 7;
      item.componentName = node.servicesPath;
      item.level = UserSession.getCurrentUser().level;
    }
    else if (selectedNode instanceof ShareFolderNode2)
    {
      ShareFolderNode2 node = (ShareFolderNode2)selectedNode;
      // Starts from the folder name and, when a full path is known, keeps what follows the first
      // backslash after that name; e.g. path ds1\folderA\sub with folderName folderA gives \sub,
      // while ds1\folderA gives folderA. folderName must occur in path, or substring throws.
      String treePath = node.folderName;

      if (node.path != null)
      {
        treePath = node.path.substring(node.path.indexOf(node.folderName));
        if (treePath.indexOf('\\') > 0)
          treePath = treePath.substring(treePath.indexOf('\\'));
      }
      else if ((this.settings.backupSet.status == 29))
      {
        treePath = "\\";
      }

      String path = treePath + this.filterField.getText();

      // This branch returns its own item rather than filling item: type 76 for status 38 and 25
      // otherwise, scope 2 for a share root and 1 below it.
      BackupItem tmpItem = new BackupItem();
      tmpItem.path = path;
      tmpItem.includeSubDirs = this.includeSubDirsBox.isSelected();

      if ((this.settings.backupSet.status == 38))
        tmpItem.type = 76;
      else
    	  tmpItem.type = 25;

      if (node.isShareRoot())
        tmpItem.scope = 2L;
      else {
        tmpItem.scope = 1L;
      }

      tmpItem.componentName = node.folderName;
      tmpItem.level = UserSession.getCurrentUser().level;

      return tmpItem;
    }
    else
    {
      // Directory-tree nodes call fetchShares on every selection, without the isLoaded check used
      // for the other node kinds.
      if ((selectedNode instanceof NdsDirectoryNode))
      {
        NdsDirectoryNode node = (NdsDirectoryNode)selectedNode;

        node.fetchShares();
        item.path = "\\*.*";
        item.includeSubDirs = true;
        item.type = 3;
        item.componentName = node.sharePath;
        item.level = UserSession.getCurrentUser().level;
      }
      else if ((selectedNode instanceof NdsRootNode))
      {
        NdsRootNode node = (NdsRootNode)selectedNode;

        node.fetchShares();
        item.path = "\\*.*";
        item.includeSubDirs = true;
        item.type = 2;
        item.componentName = node.sharePath;
        item.level = UserSession.getCurrentUser().level;
      }
      else {
        return null;
      }
    }
    return item;
  }

  /**
   * Sets permission-related flag bits on a new item from the user's rights and the set's region
   * bits. Items with action 3 or higher (exclusions and regular expressions) always get flags 0.
   * Types 2 and 3 are left untouched.
   */
  private static void applyPermissionFlags(WizardContext bsProps, BackupItem fileDef)
  {
    if (fileDef.action >= 3)
    {
      fileDef.flags = 0L;
      return;
    }

    if ((fileDef.type == 2) || (fileDef.type == 3))
    {
      return;
    }

    ComponentRecord rec = null;
    // The component record must match componentName (ignoring case) and the item type. When nothing
    // matches, rec is null and the bits that need it are skipped.
    for (int i = 0; i < bsProps.list.size(); i++)
    {
      rec = (ComponentRecord)bsProps.list.get(i);
      if ((rec.name.equalsIgnoreCase(fileDef.componentName)) && (rec.kind == fileDef.type))
        break;
      rec = null;
    }

    // Three right bits come from the user's quota: 4 allows flag 4, 0x40 allows flag 0x200 and 8
    // allows flag 0x20. The first two, and the 0x10000 flag, are considered only when the user's
    // bonus has bit 4; flag 0x20 below does not need it.
    UserRecord currentUser = UserSession.getCurrentUser();

    boolean allowAccessRights = ((currentUser.quota & 4L) != 0L);
    boolean allowEFSFile = ((currentUser.quota & 0x40L) != 0L);
    boolean allowVerifyRights = ((currentUser.quota & 8L) != 0L);

    if ((currentUser.bonus & 4L) != 0L)
    {
      // Only one of these three branches applies, checked in this order; e.g. typeFlags 0x1080
      // takes the 0x1000 branch and the 0x80 bit is ignored.
      if ((bsProps.backupSet.typeFlags & 0x1000L) != 0L) {
        // Any description containing "FAT" (such as "FAT32") blocks the bit, and so does a missing
        // component record.
        if ((allowAccessRights) &&
          (rec != null) && (rec.description.indexOf("FAT") < 0))
        {
          fileDef.flags |= 4L;
        }
      }
      else if ((bsProps.backupSet.typeFlags & 0x80L) != 0L)
      {
        if (allowEFSFile)
        {
          fileDef.flags |= 0x200L;
        }
      } else if (UserUtil.isNetWare(bsProps.backupSet.typeFlags))
      {
        fileDef.flags |= 0x10000L;
      }
    }

    // Flags are ORed in, so bits already on the item are kept.
    if ((rec != null) && (rec.description.equalsIgnoreCase("NTFS"))
      && (bsProps.backupSet.status == 0)
      && ((bsProps.backupSet.typeFlags & 0x1000L) != 0L))
    {
      if (allowVerifyRights)
      {
        fileDef.flags |= 0x20L;
      }
    }
  }

  private FlatButton addButton;
  private javax.swing.JPanel bottomPanel;
  private FlatButton closeButton;
  private FlatButton excludeButton;
  private FlatButton failedFilesButton;
  private FlatButton filesButton;
  ShadedTextField filterField;
  private javax.swing.JLabel filterLabel;
  javax.swing.JPanel filterPanel;
  private javax.swing.JPanel filterSpacer;
  private javax.swing.JCheckBox includeSubDirsBox;
  javax.swing.JPanel listButtonPanel;
  private javax.swing.JPanel listButtonSpacer;
  private FlatButton modifyButton;
  private FlatButton regExButton;
  private FlatButton removeButton;
  javax.swing.JList selectedList;
  private javax.swing.JLabel selectedItemsLabel;
  private javax.swing.JPanel selectedListPanel;
  private javax.swing.JScrollPane selectedListScroll;
  private javax.swing.JLabel shareListLabel;
  javax.swing.JTree shareTree;
  private javax.swing.JSplitPane splitPane;
  private javax.swing.JPanel topPanel;
  private javax.swing.JPanel treePanel;
  private javax.swing.JScrollPane treeScroll;


  /**
   * Refuses to advance while the list is empty. Otherwise it copies the list into settings.items
   * and, for status 35 or 36, registers the virtual share components the items need; any other
   * status is reset to 0, so later pages see status 0.
   */
  @Override
	public final boolean canGoNext ()
  {
    if( itemListModel.getSize() == 0 )
      return false;

    settings.items = itemListModel.getItems();

    if(settings.backupSet.status == 35)
    {
      if(settings.items.size() > 0)
        addVirtualShareItem(50);
    }
  	else if(settings.backupSet.status == 36)
    {
      if(settings.items.size() > 0)
      {
        // Example: bits 0xC00 registers both the type 57 and the type 64 component; bits 0x800
        // alone registers only 57.
        if((settings.backupSet.bits & 0x800L) != 0)
        	addVirtualShareItem(57);

        if((settings.backupSet.bits & 0x400L) != 0)
        	addVirtualShareItem(64);
    	}
    }
    else settings.backupSet.status = 0;

    return true;
  }

  @Override
  public final boolean canGoBack ()
  {
    return true;
  }


  /**
   * This runs page setup on every call and always returns true.
   * Button sizes are equalized only on the first call, because the labels changed above must be in
   * place first.
   */
  @Override
	public final boolean canEnter() {
    boolean retval = true;

    if(settings.backupSet.status == 35 ||
       settings.backupSet.status == 36)
    {
      shareListLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.ShareList.GoogleApps"));
      filesButton.setText(Messages.getString("dialogs.setspopup.panel.SelectDirFiles.Items"));
    }

    // Equalizing after the label changes above means the sizes account for the alternate Files
    // text.
    if (firstShow)
    {
    	JButton buttons[] = {addButton, excludeButton, regExButton, filesButton, removeButton, closeButton, modifyButton};
  	  GuiUtils.equalizeButtonSizes(buttons);
  	  firstShow = false;
    }

    // associate local host Id
    localHostId = settings.backupSet.quota;
    return retval;
  }

  @Override
	public final boolean applyPage ()
  {
    return true;
  }

  /**
   * Adds a component record for virtual type 50, 57 or 64 to settings.list unless one with the
   * same name, ignoring case, is already there, and always returns true. Types 57 and 64 also get
   * a description and flags 0x400; type 50 gets only name and kind.
   */
  private boolean addVirtualShareItem(int type)
  {
    ComponentRecord rec = new ComponentRecord();
    switch (type)
    {
      case 50:
        rec.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps");
        rec.kind = 50;
        break;

      case 57:
        rec.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline");
        rec.kind = 57;
        rec.description = Messages.getString("set.type.description.exchangeonline");
        rec.flags = 0x400;
        break;

      case 64:
        rec.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline");
        rec.kind = 64;
        rec.description = Messages.getString("set.type.description.sharepointonline");
        rec.flags = 0x400;
        break;

      default:
        break;
    }

    if (this.settings.list == null)
    {
      // The list may be absent in a fresh context, so it is created before the duplicate scan.
      this.settings.list = new ArrayList();
    }

    boolean addItem = true;

    for (int i = 0; i < this.settings.list.size(); i++)
    {
      ComponentRecord cr = (ComponentRecord)this.settings.list.get(i);
      if (cr.name.equalsIgnoreCase(rec.name))
      {
        addItem = false;
        break;
      }
    }

    if (addItem) {
      this.settings.list.add(rec);
    }
    return true;
  }

  @Override
	public final void execute ()
  {
    // Runs whatever is still pending on windowStack, the queue the picker and failed-files dialogs
    // are placed in while shown.
    windowStack.runPending();
  }

  @Override
	public final JComponent getPanel () {
    return this;
  }

  @Override
	public final String getPageDescription() {
    return Messages.getString("dialogs.setspopup.panel.SelectDirFiles.SelectDir");
  }

  /**
   * Copies the set's current items into the list model, sets case sensitivity from bit 2 of
   * backupSet.bits and sorts. For status 35 and 36 the filter is fixed to "*" and hidden, so share
   * items built later end in * rather than *.*.
   */
  @Override
	public final void initialize (WizardContext dialog, ExtendedRecord2 shareSet)
  {
    this.settings = dialog;
    this.shareSet = shareSet;

    for (int i = 0; i < this.settings.items.size(); i++)
    {
      BackupItem item = (BackupItem)this.settings.items.get(i);
      this.itemListModel.addItem(item);
    }

    this.itemListModel.setCaseSensitive((this.settings.backupSet.bits & 2L) != 0L);

    this.itemListModel.sortItems();

    if( this.settings.backupSet.status == 35
      || this.settings.backupSet.status == 36)
    {
      filterField.setText("*");
      filterField.setVisible(false);
      filterLabel.setVisible(false);
    }
  }

  /**
   * The wizard dialog reference is ignored; this page talks to parentFrame instead.
   */
  @Override
	public final void setDialog(WizardDialog newDlg) {
  }

  /**
   * Needs initialize to have run and parentFrame to be set: reloadTree reads settings, and its
   * result goes straight to parentFrame.setConfirmed.
   */
  @Override
	public final void setApiClient(ApiManager connection)
  {
    this.connection = connection;
    boolean status = reloadTree();
    this.parentFrame.setConfirmed(status);
  }

  // keeps the filter column and the list button column equally wide
  static void access$000(SelectDirFilesPanel2 panel, AncestorEvent event)
  {
    Dimension filterSize = panel.filterPanel.getPreferredSize();
    Dimension buttonsSize = panel.listButtonPanel.getPreferredSize();
    // Only the narrower column is widened, to the other's preferred width; e.g. filter 120 and
    // buttons 90 makes the button column 120. Equal widths change nothing and skip pack, which
    // resizes the window to the new preferred sizes.
    if (filterSize.width > buttonsSize.width)
    {
      buttonsSize.width = filterSize.width;
      panel.listButtonPanel.setPreferredSize(buttonsSize);
      panel.listButtonPanel.setMinimumSize(buttonsSize);
      panel.listButtonPanel.setSize(buttonsSize);
      Window window = SwingUtilities.getWindowAncestor(panel);
      if (window != null)
        window.pack();
      return;
    }
    if (filterSize.width < buttonsSize.width)
    {
      filterSize.width = buttonsSize.width;
      panel.filterPanel.setPreferredSize(filterSize);
      panel.filterPanel.setMinimumSize(filterSize);
      panel.filterPanel.setSize(filterSize);
      Window window = SwingUtilities.getWindowAncestor(panel);
      if (window != null)
        window.pack();
    }
  }

  static void access$100(SelectDirFilesPanel2 panel, TreeExpansionEvent event)
  {
    // Hides the parent's glass pane; access$500 shows it.
    panel.parentFrame.getGlassPane().setVisible(false);
  }

  static void access$200(SelectDirFilesPanel2 panel, TreeSelectionEvent event)
  {
    panel.refreshState();
  }

  static void access$300(SelectDirFilesPanel2 panel, FocusEvent event)
  {
    // The row-count check skips a remembered row that no longer exists, for example after branches
    // were collapsed.
    if (panel.shareTree.isSelectionEmpty() && panel.lastSelectedRow < panel.shareTree.getRowCount())
    {
      panel.shareTree.setSelectionRow(panel.lastSelectedRow);
      panel.refreshState();
    }
  }

  static void access$400(SelectDirFilesPanel2 panel, FocusEvent event)
  {
    if (panel.shareTree.isSelectionEmpty())
    {
      panel.lastSelectedRow = 0;
      return;
    }
    // getMinSelectionRow gives the topmost selected row, which is the only one under single
    // selection.
    panel.lastSelectedRow = panel.shareTree.getMinSelectionRow();
  }

  static void access$500(SelectDirFilesPanel2 panel, TreeExpansionEvent event)
  {
    panel.parentFrame.getGlassPane().setVisible(true);
  }

  static void access$600(SelectDirFilesPanel2 panel, KeyEvent event)
  {
    // The field is never left empty: clearing it puts back "*.*", or "*" for status 35 and 36,
    // before the buttons are recomputed.
    if (panel.filterField.getText().trim().length() == 0)
    {
      if (panel.settings.backupSet.status != 35 && panel.settings.backupSet.status != 36)
        panel.filterField.setText("*.*");
      else
        panel.filterField.setText("*");
    }
    panel.refreshState();
  }

  static void access$700(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    // Toggling include-subdirectories changes the item getSelectedItem builds, so the buttons are
    // recomputed.
    panel.refreshState();
  }

  // "Add" button
  static void access$800(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    // Rows are captured before any node loading can change the tree, and handed with the panel to
    // a runnable queued on the event thread in finally, which runs after this handler returns.
    int[] selectionRows = panel.shareTree.getSelectionRows();
    try
    {
      // When another action holds the guard, enter throws ReentryException and the catch below
      // ends the handler.
      panel.busyState.enter();
      BackupItem item = panel.getSelectedItem();
      if (item == null)
      {
        panel.busyState.exit();
        return;
      }
      // Too long a path stops the add with a message; nothing is added and dirty is not set.
      if (item.path.length() > UserSession.getMaxPathLength())
      {
        Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong1"));
        return;
      }
      if (item.type == 57)
      {
        try
        {
          // Type 57 paths are percent-decoded for display only, e.g. %20 becomes a space; path
          // itself stays encoded.
          item.displayPath = URLDecoder.decode(item.path, "UTF-8");
        }
        catch (Exception e)
        {
          ExceptionHandler.handle(e);
        }
      }
      // While the owner's isCdpMode() is true, only type 0 and type 57 items may be added.
      if ((panel.parentFrame != null && panel.parentFrame instanceof SettingsItemsDialog ? panel.parentFrame.owner.isCdpMode() : false)
          && item.type != 0 && item.type != 57)
      {
        Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.CannotAddSpecailItemForCDP"));
        return;
      }
      // An item isAllowed refuses is dropped silently, yet the buttons are refreshed and dirty is
      // set either way.
      if (panel.itemListModel.isAllowed(item))
      {
        if (!panel.isItemAllowed(item))
          return;
        // Flags are set before addItem so that the stored item already carries them.
        applyPermissionFlags(panel.settings, item);
        panel.itemListModel.addItem(item);
        panel.itemListModel.sortItems();
      }
      panel.refreshState();
      panel.dirty = true;
    }
    catch (ReentryException e)
    {
      // another action is in progress
    }
    finally
    {
      panel.busyState.exit();
      SwingUtilities.invokeLater(new OClosure15(panel, selectionRows));
    }
  }

  // "Exclude" button
  static void access$900(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    int[] selectionRows = panel.shareTree.getSelectionRows();
    try
    {
      panel.busyState.enter();
      BackupItem item = panel.getSelectedItem();
      if (item == null)
      {
        panel.busyState.exit();
        return;
      }
      // An exclusion is action 3 with no generations and no flags. Whether it is accepted is decided
      // by canAdd, not isAllowed.
      item.action = 3;
      item.level = 0;
      item.flags = 0L;
      if (panel.itemListModel.canAdd(item))
        panel.itemListModel.addItem(item);
      // Unlike Add, an exclusion is neither sorted into place nor passed through isItemAllowed and
      // applyPermissionFlags.
      panel.refreshState();
      panel.dirty = true;
    }
    catch (ReentryException e)
    {
      // another action is in progress
    }
    finally
    {
      panel.busyState.exit();
      SwingUtilities.invokeLater(new OClosure14(panel, selectionRows));
    }
  }

  // "Files" button
  static void access$1000(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    int[] selectionRows = panel.shareTree.getSelectionRows();
    try
    {
      panel.busyState.enter();
      BackupItem item = panel.getSelectedItem();
      // Only file-system, virtual-disk and virtual-share types open the picker; other types leave
      // at once.
      if (item.type != 0 && item.type != 25 && item.type != 76 && item.type != 50
          && item.type != 57 && item.type != 64)
      {
        panel.busyState.exit();
        return;
      }
      // The picker starts at component name plus item path, e.g. DATA and \docs\*.* give
      // DATA\docs\*.*.
      ItemPickerDialog picker = new ItemPickerDialog(panel.parentFrame, true, panel.connection,
        item.componentName + item.path, panel.itemListModel, panel.settings);
      if (item.type == 50)
      {
        // Segments 1 and 2 of the path name the account and user; the user is shown with @ and the
        // set's domain.
        String account = HtmlElement.getPathSegment(item.path, 1);
        String user = HtmlElement.getPathSegment(item.path, 2);
        picker.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.ItemsInAccount", account,
          user + '@' + panel.settings.backupSet.domain));
      }
      else if (item.type == 57)
      {
        String account = HtmlElement.getPathSegment(item.path, 1);
        try
        {
          account = URLDecoder.decode(account, "UTF-8");
        }
        catch (Exception e)
        {
          ExceptionHandler.handle(e);
        }
        String user = HtmlElement.getPathSegment(item.path, 2);
        picker.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.ItemsInAccount", account, user) + " "
          + Messages.getString("dialogs.setspopup.panel.SelectDirFiles.First1000Items"));
      }
      else
      {
        picker.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesInDir", item.componentName + item.path));
      }
      picker.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, picker));
      // The picker is in windowStack only while it is open; show() blocks here for a modal dialog,
      // and the entry is cancelled after it closes.
      panel.windowStack.enqueue(picker);
      picker.show();
      panel.windowStack.cancel(picker);
      // Only result 1 adds anything; any other result leaves the list unchanged.
      if (picker.getResult() == 1)
      {
        boolean exclude = picker.isAdded();
        TimedValue[] files = picker.getSelectedItems();
        AccountDetails[] cloudItems = picker.getSelectedObjects();
        // files and cloudItems are read with the same index, so for types 50, 57 and 64 both
        // arrays must hold at least files.length entries.
        for (int i = 0; i < files.length; i++)
        {
          BackupItem newItem = new BackupItem();
          String name;
          if (item.type == 50)
            name = cloudItems[i].code;
          else
            name = files[i].title;
          newItem.path = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1) + name, false);
          if (newItem.path.length() > UserSession.getMaxPathLength())
          {
            Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
            // Returning here keeps items already added in this loop but skips the sort and the
            // dirty flag.
            return;
          }
          newItem.componentName = item.componentName;
          if (item.type != 25 && item.type != 76)
          {
            if (item.type != 50 && item.type != 57 && item.type != 64)
            {
              newItem.type = 0;
            }
            else
            {
              // A cloud item's type comes from typeCodeFor on the parent path, and its displayPath
              // swaps the code for the readable title.
              newItem.type = HtmlElement.typeCodeFor(item.path, panel.settings.backupSet.status);
              newItem.displayPath = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1)
                + cloudItems[i].title, false);
              if (item.type == 57)
              {
                try
                {
                  newItem.displayPath = URLDecoder.decode(newItem.displayPath, "UTF-8");
                }
                catch (Exception e)
                {
                  ExceptionHandler.handle(e);
                }
              }
            }
          }
          else
          {
            // Virtual-disk entries drop the component name prefix. A path ending in .vmdk (any
            // case) becomes type 26; anything else becomes type 25 with \*.* appended, e.g.
            // \folder\sub becomes \folder\sub\*.*. Status 38 then forces type 76 over both.
            if (newItem.path.startsWith(newItem.componentName))
              newItem.path = newItem.path.substring(newItem.componentName.length());
            if (newItem.path.length() >= 5
                && newItem.path.substring(newItem.path.length() - 5).equalsIgnoreCase(".vmdk"))
            {
              newItem.type = 26;
            }
            else
            {
              newItem.type = 25;
              if (!newItem.path.endsWith("\\*.*"))
                newItem.path = newItem.path.concat("\\*.*");
            }
            if (panel.settings.backupSet.status == 38)
              newItem.type = 76;
          }
          newItem.level = UserSession.getCurrentUser().level;
          // Entries picked one by one never include subdirectories.
          newItem.includeSubDirs = false;
          boolean accepted;
          // Exclusions go through canAdd and inclusions through isAllowed, as with the Exclude and
          // Add buttons; both still pass isItemAllowed, and applyPermissionFlags sets flags to 0
          // for action 3.
          if (exclude)
          {
            newItem.action = 3;
            accepted = panel.itemListModel.canAdd(newItem);
          }
          else
          {
            accepted = panel.itemListModel.isAllowed(newItem);
          }
          if (accepted)
          {
            if (!panel.isItemAllowed(newItem))
              return;
            applyPermissionFlags(panel.settings, newItem);
            panel.itemListModel.addItem(newItem);
          }
        }
        panel.itemListModel.sortItems();
        panel.dirty = true;
      }
    }
    catch (ReentryException e)
    {
      // another action is in progress
    }
    finally
    {
      panel.busyState.exit();
      SwingUtilities.invokeLater(new OClosure13(panel, selectionRows));
    }
  }

  // "RegEx" button
  static void access$1100(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    int[] selectionRows = panel.shareTree.getSelectionRows();
    try
    {
      panel.busyState.enter();
      // The glass pane covers the frame while getSelectedItem may be loading node content.
      panel.parentFrame.getGlassPane().setVisible(true);
      BackupItem item = panel.getSelectedItem();
      panel.parentFrame.getGlassPane().setVisible(false);
      if (item != null && item.componentName != null)
      {
        String dir = item.path;
        // Keeps the directory up to and including its last backslash, e.g. \docs\*.* gives \docs\.
        int lastIndex = dir.lastIndexOf("\\");
        if (lastIndex >= 0)
          dir = dir.substring(0, lastIndex + 1);

        // escape regular expression metacharacters of the directory
        StringBuffer escaped = new StringBuffer();
        // Each listed character gets a backslash in front, so \a.b\ becomes \\a\.b\\ and the
        // directory is matched literally.
        String special = ".|*?+(){}[]^$\\";
        for (int i = 0; i < dir.length(); i++)
        {
          char c = dir.charAt(i);
          if (special.indexOf(c) >= 0)
          {
            escaped.append("\\");
            escaped.append(c);
          }
          else
          {
            escaped.append(c);
          }
        }
        // The pattern [^\\]*$ matches the run of non-backslash characters at the end of a path,
        // that is, its last name.
        RegExEditDialog regExDialog = new RegExEditDialog(panel.parentFrame, panel.connection, escaped.toString(), "[^\\\\]*$", dir,
          "somedata.dat");
        regExDialog.setTitle(Messages.format("dialogs.setspopup.panel.SelectDirFiles.RegExpFor", item.componentName));
        regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, regExDialog));
        panel.windowStack.enqueue(regExDialog);
        regExDialog.setVisible(true);
        panel.windowStack.cancel(regExDialog);
        if (regExDialog.getResult() != 0)
        {
          // The selected item itself becomes the expression item: path replaced by the pattern,
          // action 4, level 0 and the dialog's flags.
          item.path = regExDialog.regexField.getText();
          item.action = 4;
          item.level = 0;
          item.flags = regExDialog.getFlags();
          // An expression counts as a duplicate when path, action, type, root and flags are all
          // equal. A duplicate is refused with a message.
          for (int i = 0; i < panel.itemListModel.getSize(); i++)
          {
            BackupItem existing = panel.itemListModel.getItem(i);
            if (existing.path.equals(item.path) && existing.action == item.action && item.type == existing.type
                && item.componentName.equals(existing.componentName) && item.flags == existing.flags)
            {
              Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.AlreadyHaveSimilar"));
              return;
            }
          }
          // Expression items are appended without a re-sort.
          panel.itemListModel.addItem(item);
          panel.dirty = true;
        }
      }
    }
    catch (ReentryException e)
    {
      // another action is in progress
    }
    finally
    {
      panel.busyState.exit();
      SwingUtilities.invokeLater(new OClosure11(panel, selectionRows));
    }
  }

  static void access$1200(SelectDirFilesPanel2 panel, FocusEvent event)
  {
    if (panel.selectedList.getSelectedIndex() == -1)
    {
      if (panel.savedSelectionRows.length == 0)
      {
        // With nothing saved, focus gain selects the first row and scrolls to it.
        if (panel.selectedList.getVisibleRowCount() > 0)
        {
          panel.selectedList.setSelectedIndex(0);
          panel.selectedList.ensureIndexIsVisible(0);
        }
      }
      else
      {
        panel.selectedList.setSelectedIndices(panel.savedSelectionRows);
      }
      panel.updateButtons();
    }
  }

  static void access$1300(SelectDirFilesPanel2 panel, FocusEvent event)
  {
    // Saved so the next focus gain can restore the same rows if the selection was cleared
    // meanwhile.
    panel.savedSelectionRows = panel.selectedList.getSelectedIndices();
  }

  static void access$1400(SelectDirFilesPanel2 panel, ListSelectionEvent event)
  {
    // Every list selection change re-syncs Remove, Modify and the subdirectories box.
    panel.updateButtons();
  }

  // "Remove" button; excluded items are removed first
  static void access$1500(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    try
    {
      panel.busyState.enter();
      // Items are collected before any removal, because removing shifts the model's indices and
      // the selected indices would then point at the wrong rows.
      int[] selectedIndices = panel.selectedList.getSelectedIndices();
      List<BackupItem> includedItems = new ArrayList<>();
      List<BackupItem> excludedItems = new ArrayList<>();
      for (int i = 0; i < selectedIndices.length; i++)
      {
        BackupItem item = panel.itemListModel.getItem(selectedIndices[i]);
        if (item.action == 3)
          excludedItems.add(item);
        else
          includedItems.add(item);
      }
      for (int i = 0; i < excludedItems.size(); i++)
        panel.itemListModel.removeItem(excludedItems.get(i));
      for (int i = 0; i < includedItems.size(); i++)
        panel.itemListModel.removeItem(includedItems.get(i));
      panel.updateButtons();
      panel.refreshState();
      panel.dirty = true;
    }
    catch (ReentryException e)
    {
      // The finally block still calls exit after this return.
      return;
    }
    finally
    {
      panel.busyState.exit();
    }
  }

  // "Close" button
  static void access$1600(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    try
    {
      panel.busyState.enter();
      // Any item whose type is neither 0 nor 57 counts, e.g. a single registry item of type 1.
      boolean hasSpecialItems = false;
      for (int i = 0; i < panel.itemListModel.getItems().size(); i++)
      {
        BackupItem item = (BackupItem)panel.itemListModel.getItems().get(i);
        if (item.type != 0 && item.type != 57)
        {
          hasSpecialItems = true;
          break;
        }
      }
      // With special items and bit 0x400 set in extraFlags, the user must confirm; a non-zero
      // answer leaves the dialog open with nothing changed, and accepting clears that bit and bits
      // 1 and 0x40000000 of bits.
      if (hasSpecialItems && (panel.settings.backupSet.extraFlags & 0x400L) != 0L)
      {
        if (Dialogs.confirm(panel.parentFrame,
            Messages.getString("dialogs.setspopup.panel.SelectDirFiles.RemoveContinuousConfirm")) != 0)
          return;
        panel.settings.backupSet.extraFlags &= ~0x400L;
        panel.settings.backupSet.bits &= ~1L;
        panel.settings.backupSet.bits &= ~0x40000000L;
      }
      // An old-file date later than 0 ms or a non-empty old-file pattern cannot stay together with
      // special items; confirming clears both.
      if ((panel.settings.backupSet.oldFileDate != null && panel.settings.backupSet.oldFileDate.getTime() > 0L
          || panel.settings.backupSet.oldFilePattern != null && panel.settings.backupSet.oldFilePattern.length() > 0)
          && hasSpecialItems)
      {
        if (Dialogs.confirm(panel.parentFrame,
            Messages.getString("dialogs.setspopup.panel.SelectDirFiles.ExcludeOldNotAllowed")) != 0)
          return;
        panel.settings.backupSet.oldFileDate = null;
        panel.settings.backupSet.oldFilePattern = null;
      }
      // Only a changed list is written back, and the virtual components are registered as in
      // canGoNext, except that the status is not reset here.
      if (panel.dirty)
      {
        panel.parentFrame.initialize();
        panel.settings.items = panel.itemListModel.getItems();
        if (panel.settings.items.size() > 0)
        {
          if (panel.settings.backupSet.status == 35)
          {
            panel.addVirtualShareItem(50);
          }
          else if (panel.settings.backupSet.status == 36)
          {
            if ((panel.settings.backupSet.bits & 0x800L) != 0L)
              panel.addVirtualShareItem(57);
            if ((panel.settings.backupSet.bits & 0x400L) != 0L)
              panel.addVirtualShareItem(64);
          }
        }
      }
      // The frame is hidden on every path that gets this far, whether or not the list changed.
      panel.parentFrame.setVisible(false);
    }
    catch (ReentryException e)
    {
      // another action is in progress
    }
    finally
    {
      panel.busyState.exit();
    }
  }

  // "Modify" button: edits a regular expression item
  static void access$1700(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    // Modify does not use busyState and queues its dialog in parentFrame.pendingActions rather
    // than windowStack.
    int selectedIndex = panel.selectedList.getSelectedIndex();
    if (selectedIndex >= 0)
    {
      panel.parentFrame.getGlassPane().setVisible(true);
      try
      {
        BackupItem item = panel.itemListModel.getItem(selectedIndex);
        // The dialog starts with an empty prefix and directory; setFlags then loads the existing
        // pattern and flags.
        RegExEditDialog regExDialog = new RegExEditDialog(panel.parentFrame, panel.connection, "", "[^\\\\]*$", "", "somedata.dat");
        regExDialog.setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
        regExDialog.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, regExDialog));
        regExDialog.setFlags(item.flags, item.path);
        panel.parentFrame.pendingActions.enqueue(regExDialog);
        regExDialog.setVisible(true);
        panel.parentFrame.pendingActions.cancel(regExDialog);
        if (regExDialog.getResult() != 0)
        {
          String pattern = regExDialog.regexField.getText();
          long flags = regExDialog.getFlags();
          for (int i = 0; i < panel.itemListModel.getSize(); i++)
          {
            BackupItem existing;
            // The edited row is skipped, so saving a pattern unchanged never counts as a duplicate
            // of itself.
            if (i != selectedIndex && (existing = panel.itemListModel.getItem(i)).path.equals(pattern)
                && existing.action == item.action && item.type == existing.type
                && item.componentName.equals(existing.componentName) && flags == existing.flags)
            {
              Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
              return;
            }
          }
          item.path = pattern;
          item.flags = flags;
          // The item is changed in place, so the model is told which row to repaint; the list is
          // not re-sorted.
          panel.itemListModel.notifyChanged(selectedIndex, selectedIndex);
          panel.dirty = true;
        }
        // The finally block still hides the glass pane after this return and after the duplicate
        // return above.
        return;
      }
      finally
      {
        panel.parentFrame.getGlassPane().setVisible(false);
      }
    }
  }

  // "Failed files" button
  static void access$1800(SelectDirFilesPanel2 panel, ActionEvent event)
  {
    int[] selectionRows = panel.shareTree.getSelectionRows();
    try
    {
      panel.busyState.enter();
      ExcludeFilesDialog specialDialog = new ExcludeFilesDialog(panel.parentFrame, true, panel.connection,
        panel.itemListModel, panel.settings);
      specialDialog.setTitle(Messages.getString("dialogs.setspopup.SelectSpecialFiles.Title"));
      specialDialog.setLocation(GuiUtils.getCenteredLocation(panel.parentFrame, specialDialog));
      panel.windowStack.enqueue(specialDialog);
      specialDialog.show();
      panel.windowStack.cancel(specialDialog);
      // Only result 1 adds the chosen files; any other result leaves the list as it was.
      if (specialDialog.getResult() == 1)
      {
        String rejected = "";
        BackupItem[] files = specialDialog.getSelectedSpecs();
        for (int i = 0; i < files.length; i++)
        {
          BackupItem item = new BackupItem();
          item.type = 0;
          item.path = panel.normalizePath(files[i].path, false);
          if (item.path.length() > UserSession.getMaxPathLength())
          {
            Dialogs.showMessage(panel, Messages.getString("dialogs.setspopup.panel.SelectDirFiles.TooLong2"));
            return;
          }
          // root is the drive ("C:") or the share name of a UNC path
          String fullPath = files[i].path;
          String root = "";
          // The component name is the drive, as in C:\dir\x giving C:, or the share of a UNC path,
          // as in \\srv\share\dir\x giving share. The path needs at least two characters, and a
          // UNC path lacking both later backslashes leaves the name empty.
          if (fullPath.charAt(1) == ':')
          {
            root = fullPath.substring(0, 2);
          }
          else
          {
            int first;
            int second;
            if ((first = fullPath.indexOf('\\', 2)) > 0
                && (second = fullPath.indexOf('\\', first + 1)) > first)
              root = fullPath.substring(first + 1, second);
          }
          item.componentName = root;
          item.level = 0;
          // Failed files are added as excluded entries (action 3) that include subdirectories.
          // Entries the model refuses are listed together in one message at the end.
          item.action = 3;
          item.includeSubDirs = true;
          if (panel.itemListModel.canAdd(item))
          {
            if (!panel.isItemAllowed(item))
              return;
            applyPermissionFlags(panel.settings, item);
            panel.itemListModel.addItem(item);
          }
          else
          {
            // Refused entries are gathered as component name plus path on their own lines and
            // reported in one message after the loop.
            rejected = rejected + "\n" + item.componentName + item.path;
          }
        }
        panel.itemListModel.sortItems();
        // dirty is set even when every entry was refused.
        panel.dirty = true;
        if (!rejected.equals(""))
          Dialogs.showMessage(panel, Messages.format("dialogs.setspopup.panel.SelectDirFiles.FilesExcluded", rejected));
      }
    }
    catch (ReentryException e)
    {
      // another action is in progress
    }
    finally
    {
      panel.busyState.exit();
      SwingUtilities.invokeLater(new OClosure10(panel, selectionRows));
    }
  }
}
