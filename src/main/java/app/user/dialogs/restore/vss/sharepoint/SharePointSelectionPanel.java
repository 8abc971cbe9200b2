/*
 * Lets the user build a restore selection from a tree of site collections and their sites, plus
 * lists and list items chosen in nested wizard dialogs. The tree is rebuilt in canEnter whenever
 * session.replace is set, and each tree or list selection change re-runs updateButtons or
 * updateRemoveButton to enable the matching buttons. The Add button turns the selected node into
 * an entry through getSelectedItem. The list buttons write the chosen collection and site into the
 * shared session, open a nested wizard over it, and use a validator to turn what that wizard left
 * in session.relocatedFiles or session.relocatedLogs into entries. Every entry passes
 * selectedModel.isCompatible before it is added, and canGoNext copies the accumulated entries into
 * session.fileList.
 */
package app.user.dialogs.restore.vss.sharepoint;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import app.userapi.AddressRecord4;
import app.userapi.ContactRecord3;
import app.userapi.MailEntry;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage2;
import ds.util.dialog.Validator;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.JOptionPane;

/**
 * Wizard page whose own panel is the page component returned by getPanel; the shared session is
 * both the input for nested dialogs and the output of this page.
 */
public final class SharePointSelectionPanel extends BasePage2
{
  /**
   * Shared with the nested list and item panels: this page writes sourceDevice, targetDevice and
   * the flags before opening them, and reads relocatedFiles and relocatedLogs back afterwards;
   * fileList receives the final selection.
   */
  RestoreSettings session;
  ApiManager api;
  public WizardDialog dialog;
  
  /**
   * Replaced together with rootNode each time canEnter rebuilds the tree.
   */
  private DefaultTreeModel treeModel;
  private SharePointRootNode rootNode;
  /**
   * Accumulated selection shown in selectedList; its isCompatible check gates every add, and its
   * validationMessage supplies the text of the rejection warning.
   */
  SharePointEntryListModel selectedModel = new SharePointEntryListModel();
  JButton addButton = new FlatButton();
  JButton addListButton = new FlatButton();
  JButton addListItemsButton = new FlatButton();
  JButton removeButton = new FlatButton();
  private JLabel instructionLabel = new JLabel();
  private JLabel selectionLabel = new JLabel();
  private JPanel treePanel = new JPanel();
  private JPanel mainPanel = new JPanel();
  private JScrollPane listScrollPane = new JScrollPane();
  JList selectedList = new JList();
  private JScrollPane treeScrollPane = new JScrollPane();
  JTree tree = new JTree();
  
  /**
   * Stores the guard in the inherited lock field, replacing the one taken from the dialog in the
   * constructor.
   */
  @Override
  public final void setLock(ReentryGuard lock)
  {
    this.lock = lock;
  }
  
  @Override
  public final String getTitle()
  {
    return HelpTopics.SHAREPOINT_SITE_COLLECTION_SELECTION;
  }
  
  /**
   * Lays the page out on one grid: label, tree and selection label down column 0 with the selected
   * list at row 7, and the three add buttons in rows 1 to 3 of column 1, with Remove beside the
   * list. Listeners read dialog, api and session only when fired, so assigning those fields at the
   * end is enough.
   */
  public SharePointSelectionPanel(WizardDialog dialog, ApiManager api, RestoreSettings session)
  {
    setLayout(new GridBagLayout());
    // Equalizes the four button sizes each time the panel gains an ancestor.
    mainPanel.addAncestorListener(new AncestorListener()
    {
      @Override
      public final void ancestorMoved(AncestorEvent event) {}
      
      @Override
      public final void ancestorAdded(AncestorEvent event)
      {
        GuiUtils.equalizeButtonSizes(new JButton[] { addButton, addListButton, addListItemsButton, removeButton });
      }
      
      @Override
      public final void ancestorRemoved(AncestorEvent event) {}
    });
    mainPanel.setLayout(new GridBagLayout());
    
    instructionLabel.setLabelFor(tree);
    instructionLabel.setText(Messages.getString("restore.site.collection.list"));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    mainPanel.add(instructionLabel, gridBagConstraints1);
    treePanel.setLayout(new GridBagLayout());
    treeScrollPane.setMinimumSize(new Dimension(250, 150));
    treeScrollPane.setPreferredSize(new Dimension(250, 150));
    // Any change of tree selection re-evaluates which add buttons apply to the new node.
    tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      @Override
      public final void valueChanged(TreeSelectionEvent event)
      {
        updateButtons();
      }
      
    });
    treeScrollPane.setViewportView(tree);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.weightx = 1.0D;
    gridBagConstraints2.weighty = 1.0D;
    treePanel.add(treeScrollPane, gridBagConstraints2);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    // Spanning rows 1 to 5 lets the tree sit beside the add buttons in rows 1 to 3.
    gridBagConstraints3.gridheight = 5;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1.0D;
    gridBagConstraints3.weighty = 1.0D;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(treePanel, gridBagConstraints3);
    listScrollPane.setPreferredSize(new Dimension(250, 80));
    selectedList.addListSelectionListener(new ListSelectionListener()
    {
      @Override
      public final void valueChanged(ListSelectionEvent event)
      {
        updateRemoveButton();
      }
      
    });
    listScrollPane.setViewportView(selectedList);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 7;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.weightx = 1.0D;
    // Half the tree's vertical weight, so extra height goes mostly to the tree.
    gridBagConstraints4.weighty = 0.5D;
    gridBagConstraints4.insets = new Insets(0, 5, 10, 5);
    mainPanel.add(listScrollPane, gridBagConstraints4);
    addButton.setIcon(Icons.addIcon);
    addButton.setText(Messages.getString("button.add"));
    addButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent event)
      {
        TreePath selectedPath;
        
        // Without a selected node none of the add actions apply, so all three add buttons are
        // switched off.
        if ((selectedPath = tree.getSelectionPath()) == null) {
          addButton.setEnabled(false);
          addListButton.setEnabled(false);
          addListItemsButton.setEnabled(false);
          return;
        }
        
        Object selectedObject;
        // Nodes of any other type are ignored, and the button state is left unchanged.
        if (((selectedObject = selectedPath.getLastPathComponent()) instanceof SiteCollectionTreeNode))
        {
          RestoreEntry restoreEntry; if ((restoreEntry = getSelectedItem()) == null) { return;
          }
          // The entry is added only if the model accepts it. The button is then disabled so the
          // same node cannot be added again until updateButtons re-evaluates it on the next
          // selection change.
          if (selectedModel.isCompatible(restoreEntry)) {
            selectedModel.addItem(restoreEntry);
          }
          addButton.setEnabled(false);
        }
      }
    });
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(addButton, gridBagConstraints5);
    addListButton.setIcon(Icons.addIcon);
    addListButton.setText(Messages.getString("button.add.list"));
    addListButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent event)
      {
        TreePath selectedPath;
        Object selectedObject;
        if (((selectedPath = tree.getSelectionPath()) != null) && ((selectedObject = selectedPath.getLastPathComponent()) instanceof SiteCollectionTreeNode))
        {
          ContactRecord3 siteInfo = null;
          ContactRecord3 siteCollectionInfo;
          // A non-selectable node is itself the collection, and siteInfo stays null. A selectable
          // node supplies siteInfo, and its collection is found by walking up the parents.
          SiteCollectionTreeNode node; if (!(node = (SiteCollectionTreeNode)selectedObject).isSelectable()) {
            siteCollectionInfo = node.getSiteDescriptor();
          }
          else {
            siteInfo = node.getSiteDescriptor();
            // walk up to the enclosing site collection
            while (((node = (SiteCollectionTreeNode)node.getParent()) != null) && (node.isSelectable())) {}
            
            if (node == null) return;
            siteCollectionInfo = node.getSiteDescriptor();
          }
          
          // These values are what the nested SharePointListPanel receives through the session.
          // Clearing relocatedFiles means the validator below only sees lists picked in this
          // dialog.
          session.sourceDevice = siteCollectionInfo;
          session.targetDevice = siteInfo;
          session.checksum = true;
          session.relocatedFiles.clear();
          session.restoreType = 1;
          WizardDialog wizardDialog;
          (wizardDialog = new WizardDialog(dialog, true)).setTitle(Messages.getString("restore.site.collection.select.list.title"));
          Wizard wizard;
          wizard = new Wizard(wizardDialog);
          
          SharePointListPanel restorePanel = new SharePointListPanel(wizardDialog, api, session);
          wizard.addStep(restorePanel);
          wizardDialog.setPage(wizard);
          wizardDialog.setLocationRelativeTo(dialog);
          // Called by hand before the dialog is shown so the single step prepares its content.
          restorePanel.canEnter();
          
          // Runs in two passes: every picked list is first checked and built into an entry, and
          // only if all pass are they added. A single rejection therefore leaves selectedModel
          // untouched. Each entry has kind 2, the collection's firstName and middleName as group
          // and path, the site's middleName as subPath when a site was chosen, and the list's city
          // as instance.
          wizardDialog.addValidator(new Validator()
          {
            @Override
            public final boolean isValid() {
              java.util.ArrayList entryList = new java.util.ArrayList();
              for (int j = 0; j < session.relocatedFiles.size(); j++) {
                RestoreEntry restoreEntry;
                (restoreEntry = new RestoreEntry()).kind = 2;
                restoreEntry.group = session.sourceDevice.firstName;
                restoreEntry.path = session.sourceDevice.middleName;
                if (session.targetDevice != null) {
                  restoreEntry.subPath = session.targetDevice.middleName;
                }
                restoreEntry.instance = session.relocatedFiles.get(j).city;
                // The sort key chains the path, the optional site and the list's state. Example:
                // path "Col", subPath "Sub", state "Docs" gives "Col -> Sub -> Docs"; with no site
                // it gives "Col -> Docs".
                restoreEntry.sortKey = restoreEntry.path;
                if (restoreEntry.subPath != null) {
                  restoreEntry.sortKey = (restoreEntry.sortKey + " -> " + restoreEntry.subPath);
                }
                restoreEntry.sortKey = (restoreEntry.sortKey + " -> " + session.relocatedFiles.get(j).state);
                // On the first incompatible entry the validator beeps, shows the model's
                // validationMessage in a warning, and returns false without adding anything.
                boolean success; if (!(success = selectedModel.isCompatible(restoreEntry))) {
                  Toolkit.getDefaultToolkit().beep();
                  String errorMessage = Messages.format("dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded", selectedModel.validationMessage);
                  
                  Dialogs.showMessage(dialog, errorMessage, JOptionPane.WARNING_MESSAGE);
                  return false;
                }
                entryList.add(restoreEntry);
              }
              for (int j = 0; j < entryList.size(); j++) {
                RestoreEntry restoreEntry = (RestoreEntry)entryList.get(j);
                selectedModel.addItem(restoreEntry);
              }
              return true;
            }
            
          });
          wizardDialog.show();
        }
      }
    });
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 2;
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(addListButton, gridBagConstraints6);
    addListItemsButton.setIcon(PictureIcons.addIcon);
    addListItemsButton.setText(Messages.getString("button.add.list.items"));
    // Same flow as the list button, but it also sets recovery, clears relocatedLogs, uses
    // restoreType 2, and chains a list step with an items step in the nested wizard.
    addListItemsButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent event)
      {
        TreePath selectedPath;
        Object selectedObject;
        if (((selectedPath = tree.getSelectionPath()) != null) && ((selectedObject = selectedPath.getLastPathComponent()) instanceof SiteCollectionTreeNode))
        {
          ContactRecord3 siteInfo = null;
          ContactRecord3 siteCollectionInfo;
          SiteCollectionTreeNode node; if (!(node = (SiteCollectionTreeNode)selectedObject).isSelectable()) {
            siteCollectionInfo = node.getSiteDescriptor();
          }
          else {
            siteInfo = node.getSiteDescriptor();
            // walk up to the enclosing site collection
            while (((node = (SiteCollectionTreeNode)node.getParent()) != null) && (node.isSelectable())) {}
            
            if (node == null) return;
            siteCollectionInfo = node.getSiteDescriptor();
          }
          
          session.sourceDevice = siteCollectionInfo;
          session.targetDevice = siteInfo;
          session.checksum = true;
          session.recovery = true;
          session.relocatedFiles.clear();
          session.relocatedLogs.clear();
          session.restoreType = 2;
          WizardDialog wizardDialog;
          (wizardDialog = new WizardDialog(dialog, true)).setTitle(Messages.getString("restore.site.collection.select.listitem.title"));
          Wizard wizard;
          wizard = new Wizard(wizardDialog);
          
          SharePointListPanel restorePanel;
          restorePanel = new SharePointListPanel(wizardDialog, api, session);
          wizard.addStep(restorePanel);
          SharePointItemsPanel itemsPanel = new SharePointItemsPanel(wizardDialog, api, session);
          wizard.addStep(itemsPanel);
          wizardDialog.setPage(wizard);
          wizardDialog.setLocationRelativeTo(dialog);
          restorePanel.canEnter();
          
          wizardDialog.addValidator(new Validator()
          {
            @Override
            public final boolean isValid() {
              java.util.ArrayList entryList = new java.util.ArrayList();
              // One kind 3 entry is built per picked item in relocatedLogs. Each uses the first
              // picked list for instance and key, and the item's currency as alias. Same two-pass
              // check as above.
              for (int j = 0; j < session.relocatedLogs.size(); j++) {
                RestoreEntry restoreEntry;
                (restoreEntry = new RestoreEntry()).kind = 3;
                restoreEntry.group = session.sourceDevice.firstName;
                restoreEntry.path = session.sourceDevice.middleName;
                if (session.targetDevice != null) {
                  restoreEntry.subPath = session.targetDevice.middleName;
                }
                restoreEntry.instance = session.relocatedFiles.get(0).city;
                restoreEntry.alias = session.relocatedLogs.get(j).currency;
                restoreEntry.sortKey = restoreEntry.path;
                if (restoreEntry.subPath != null) {
                  restoreEntry.sortKey = (restoreEntry.sortKey + " -> " + restoreEntry.subPath);
                }
                restoreEntry.sortKey = (restoreEntry.sortKey + " -> " + session.relocatedFiles.get(0).state);
                // Four-part key. Example: "Col", "Sub", list state "Docs" and item reference "R7"
                // give "Col -> Sub -> Docs -> R7".
                restoreEntry.sortKey = (restoreEntry.sortKey + " -> " + session.relocatedLogs.get(j).reference);
                boolean success; if (!(success = selectedModel.isCompatible(restoreEntry))) {
                  Toolkit.getDefaultToolkit().beep();
                  String errorMessage = Messages.format("dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded", selectedModel.validationMessage);
                  
                  Dialogs.showMessage(dialog, errorMessage, JOptionPane.WARNING_MESSAGE);
                  return false;
                }
                entryList.add(restoreEntry);
              }
              for (int j = 0; j < entryList.size(); j++) {
                RestoreEntry restoreEntry = (RestoreEntry)entryList.get(j);
                selectedModel.addItem(restoreEntry);
              }
              return true;
            }
            
          });
          wizardDialog.show();
        }
      }
    });
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 3;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(addListItemsButton, gridBagConstraints7);
    removeButton.setIcon(PictureIcons.removeIcon);
    removeButton.setText(Messages.getString("button.remove"));
    removeButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent event)
      {
        int selectedIndex;
        
        // getSelectedIndex is -1 when nothing is selected, so the click does nothing then.
        if ((selectedIndex = selectedList.getSelectedIndex()) < 0) { return;
        }
        selectedModel.removeItem(selectedIndex);
        updateRemoveButton();
        // Removing an entry can make the current tree node compatible again, so the add buttons
        // are re-evaluated as well.
        updateButtons();
      }
    });
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 7;
    gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints8.anchor = GridBagConstraints.PAGE_START;
    gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(removeButton, gridBagConstraints8);
    selectionLabel.setText(Messages.getString("restore.sharepoint.selection"));
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 6;
    gridBagConstraints9.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(selectionLabel, gridBagConstraints9);
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.fill = GridBagConstraints.BOTH;
    gridBagConstraints10.weightx = 1.0D;
    gridBagConstraints10.weighty = 1.0D;
    add(mainPanel, gridBagConstraints10);
    
    MnemonicSupport.applyMnemonics(this);
    this.dialog = dialog;
    this.api = api;
    this.session = session;
    
    // Starts with the dialog's guard; setLock may later replace it.
    this.lock = dialog.getLock();
    tree.putClientProperty("JTree.lineStyle", "Angled");
    // Single selection lets every handler rely on getSelectionPath alone.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setCellRenderer(new TreeItemRenderer());
    
    // Registration gives tree nodes tooltips. The dismiss delay of 20000 ms is set on the shared
    // ToolTipManager, so it applies to every registered component, not only this tree.
    ToolTipManager.sharedInstance().registerComponent(tree);
    ToolTipManager.sharedInstance().setDismissDelay(20000);
    
    tree.setShowsRootHandles(true);
    tree.setRowHeight(20);
    selectedList.setModel(selectedModel);
    selectedList.setCellRenderer(new SharePointEntryRenderer());
  }
  
  /**
   * Builds the candidate entry for the selected tree node, or returns null when nothing is
   * selected, the node is of another type, or a selectable node has no non-selectable ancestor. A
   * selectable node yields kind 1 with group and path from its collection, its own middleName as
   * subPath, and key "path -> subPath"; a non-selectable node yields kind 0 keyed by its path
   * alone.
   */
  final RestoreEntry getSelectedItem() {
    TreePath selectedPath;
    
    if ((selectedPath = tree.getSelectionPath()) == null) { return null;
    }
    Object selectedObject;
    if ((selectedObject = selectedPath.getLastPathComponent()) == null) return null;
    if ((selectedObject instanceof SiteCollectionTreeNode)) {
      SiteCollectionTreeNode node;
      boolean isSite;
      if ((isSite = (node = (SiteCollectionTreeNode)selectedObject).isSelectable()) == true)
      {
        ContactRecord3 siteInfo = node.getSiteDescriptor();
        ContactRecord3 siteCollectionInfo;
        // walk up to the enclosing site collection
        do;
        while (((node = (SiteCollectionTreeNode)node.getParent()) != null) && (node.isSelectable()));
        if (node == null) return null;
        siteCollectionInfo = node.getSiteDescriptor();
        RestoreEntry restoreEntry;
        (restoreEntry = new RestoreEntry()).kind = 1;
        restoreEntry.group = siteCollectionInfo.firstName;
        restoreEntry.path = siteCollectionInfo.middleName;
        restoreEntry.subPath = siteInfo.middleName;
        // Example: collection middleName "Col" and site middleName "Sub" give "Col -> Sub".
        restoreEntry.sortKey = (restoreEntry.path + " -> " + restoreEntry.subPath);
        return restoreEntry;
      }
      ContactRecord3 siteCollectionInfo = node.getSiteDescriptor();
      RestoreEntry restoreEntry; (restoreEntry = new RestoreEntry()).kind = 0;
      restoreEntry.group = siteCollectionInfo.firstName;
      restoreEntry.path = siteCollectionInfo.middleName;
      restoreEntry.sortKey = restoreEntry.path;
      return restoreEntry;
    }
    return null;
  }
  
  /**
   * The list and item buttons depend only on whether the node is selectable, while the Add button
   * depends on whether the model would accept the node's entry. When getSelectedItem returns null,
   * the Add button keeps its previous state.
   */
  final void updateButtons() {
    TreePath selectedPath;
    if ((selectedPath = tree.getSelectionPath()) == null) {
      addButton.setEnabled(false);
      addListButton.setEnabled(false);
      addListItemsButton.setEnabled(false);
      return;
    }
    Object selectedObject;
    if (((selectedObject = selectedPath.getLastPathComponent()) != null) && ((selectedObject instanceof SiteCollectionTreeNode)))
    {
      SiteCollectionTreeNode node;
      if ((node = (SiteCollectionTreeNode)selectedObject).isSelectable()) {
        addListButton.setEnabled(true);
        addListItemsButton.setEnabled(true);
      }
      else {
        addListButton.setEnabled(false);
        addListItemsButton.setEnabled(false);
      }
      RestoreEntry restoreEntry; if ((restoreEntry = getSelectedItem()) == null) { return;
      }
      boolean isValid = selectedModel.isCompatible(restoreEntry);addButton.setEnabled(isValid);
    }
    else {
      addButton.setEnabled(false);
      addListButton.setEnabled(false);
      addListItemsButton.setEnabled(false);
    }
  }
  
  /**
   * Remove is enabled exactly when a row in the selected list is selected.
   */
  final void updateRemoveButton() {
    int selectedIndex = selectedList.getSelectedIndex();
    removeButton.setEnabled(selectedIndex >= 0);
  }
  
  /**
   * Refuses to advance with an empty selection. Otherwise it replaces session.fileList with the
   * model's entries in model order, so going back and forward again never duplicates them.
   */
  @Override
  public final boolean canGoNext()
  {
    if (selectedModel.getSize() == 0) {
      return false;
    }
    
    session.fileList.clear();
    for (int i = 0; i < selectedModel.getSize(); i++) {
      session.fileList.add(selectedModel.getItem(i));
    }
    return true;
  }
  
  @Override
  public final boolean canGoBack() {
    return true;
  }
  
  @Override
  public final boolean applyPage() {
    return true;
  }
  
  /**
   * Rebuilds only when session.replace is set: the old selection and fileList are dropped, a new
   * root is loaded, and the flag is cleared even if loading threw, so a failed load is not retried
   * on the next entry. The buttons are refreshed on every entry regardless.
   */
  @Override
  public final boolean canEnter()
  {
    if (session.replace)
    {
      session.fileList.clear();
      selectedModel.clear();
      
      try
      {
        rootNode = new SharePointRootNode(dialog, api, session);
        
        // With the root hidden, row 0 is the first top-level node. Expanding it and selecting row
        // 1 puts the selection on the row just below it.
        tree.setRootVisible(false);
        treeModel = new DefaultTreeModel(rootNode);
        tree.setModel(treeModel);
        
        tree.expandRow(0);
        if (rootNode.getChildCount() > 0) {
          tree.setSelectionRow(1);
          // Focus is requested through the event queue so it runs after the current event has
          // finished.
          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public final void run() {
              tree.requestFocus();
            }
            
          });
        }
      } catch (Exception ex) {
        // Load failures are reported here instead of propagating, so the page still opens, with
        // whatever tree state was reached.
        ExceptionHandler.handle(ex);
      }
      
      updateButtons();
      
      session.replace = false;
    }
    updateButtons();
    updateRemoveButton();
    return true;
  }
  
  @Override
  public final String getPageDescription() {
    return Messages.getString("restore.site.collection.select.site.subsite");
  }
  
  @Override
  public final JComponent getPanel() {
    return this;
  }
  
  /**
   * The page has no work of its own to run.
   */
  @Override
  public final void execute() {}
}
