/*
 * Wizard page that shows the available kinds of set as a tree and lets the user pick one. setSets
 * must supply the pages before buildTree turns them into nodes. A selection listener then keeps
 * the description text, the Next button and the wizard title in step with the chosen node.
 * getCount reports the chosen index and clears data in the shared WizardContext when the choice
 * changes, and onChildrenLoaded refreshes nodes that load later without losing expansion or scroll
 * position.
 */
package ds.user.dialogs.newset;

import ds.api.abstractapi.ApiManager;
import app.user.UserSession;
import ds.user.dialogs.newset.sleepers.SleepersPage;
import ds.user.dialogs.newset.vmreplication.ReplicationSet;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.newset.NewsetNode;
import ds.user.tree.newset.SleepersRootNode;
import ds.user.dialogs.newset.googleapps.GoogleAppsChoice;
import app.userapi.ExtendedRecord2;
import ds.util.ReentryGuard;
import ds.util.dialog.Countable;
import ds.util.dialog.WizardDialog;
import ds.util.tree.TreeState;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class BackupSetSelectionPage extends JPanel
    implements LoadCallback, Countable
{

  /**
   * Index returned by the last getCount call; when a new call sees a different index, the
   * context's collected items and list are cleared so data gathered for one kind of set does not
   * carry over.
   */
  private int previousIndex = 0;

  int selectedIndex = 0;
  /**
   * Pages given by setSets; buildTree reads this array, so setSets has to come first, and each
   * node is built with its page's array position.
   */
  private WizardPage[] sets;
  DefaultTreeModel treeModel = null;
  WizardDialog wizard;
  private ApiManager api;
  /**
   * Shared wizard context, null until setState; while null, getCount skips clearing and canGoNext
   * cannot record the sleeper order.
   */
  private WizardContext state = null;
  JTree tree;
  JTextArea descriptionArea;
  JScrollPane scrollPane;

    @Override
    public final String getTitle() {
      return HelpTopics.chooseKindOfBackupSet;
    }

  public BackupSetSelectionPage() {
    new ReentryGuard();
    initComponents();
    tree.putClientProperty("JTree.LineStyleAngled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    tree.setCellRenderer(new TreeItemRenderer());
  }

  /**
   * Only this constructor stores the wizard and api that the mouse, selection and busy handlers
   * use, and only it forces single selection.
   */
  public BackupSetSelectionPage(WizardDialog wizard, ApiManager api) {
    new ReentryGuard();
    this.api = api;
    this.wizard = wizard;
    initComponents();
    tree.putClientProperty("JTree.LineStyleAngled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    tree.setCellRenderer(new TreeItemRenderer());
    // Single selection makes getLastSelectedPathComponent name exactly the one chosen node.
    tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  public final void setSets(WizardPage[] sets) {
    this.sets = sets;
  }

  public final void buildTree() {
    NewsetNode rootNode = new NewsetNode(api, null, 0);
    treeModel = new DefaultTreeModel(rootNode);
    boolean firstDSclient = true;
    boolean firstReplicationSet = true;
    TreePath dsClientToExpand = null, replicationSetToExpand = null;

    // Sleeper pages become their own subtree nodes appended at the root; every other page is
    // placed under a path built from a formatted label.
    for (int i = 0; i < sets.length; i++) {
      if (sets[i] instanceof SleepersPage) {
        SleepersPage sleeper = (SleepersPage) sets[i];

        // Inserting at the current child count appends, so sleeper nodes keep the array order.
        rootNode.insert(new SleepersRootNode(api, i, sleeper, this), 
            rootNode.getChildCount());
      } else {
        NewsetNode node;
        if (sets[i] instanceof ReplicationSet) {
          // The label is a message formatted with the page name, and findOrCreatePath receives the
          // page and its index i.
          node = rootNode.findOrCreatePath(Messages.format(
               "dialogs.newset.FirstWizardPage.DSCLientReplicationset",  //$NON-NLS-1$
               sets[i].getName()), sets[i], i);
          // Only the first replication set is remembered for expansion.
          if (firstReplicationSet) {          
            firstReplicationSet = false;
            replicationSetToExpand = new TreePath(treeModel.getPathToRoot(node));
          }          
        } else {
          node = rootNode.findOrCreatePath( Messages.format(
              "dialogs.newset.FirstWizardPage.DSCLientBackupset",  //$NON-NLS-1$
              sets[i].getName()), sets[i], i);
          if (firstDSclient) {          
            firstDSclient = false;
            dsClientToExpand = new TreePath(treeModel.getPathToRoot(node));
            // Shows the first backup set's description before the user has selected anything.
            descriptionArea.setText(sets[i].getDescription());
          }
        }
      }
    }

    // The model is installed before expanding, because the saved paths refer to nodes of this new
    // model.
    tree.setModel(treeModel);
    if (replicationSetToExpand != null)
    {
      tree.expandPath(replicationSetToExpand);
      tree.setSelectionPath(replicationSetToExpand);
    }
    // Runs after the replication step, so when both exist the backup set path replaces the
    // replication path as the single selection. Example: sets [ReplicationSet, BackupPage] expands
    // both, leaving the BackupPage node selected.
    if (dsClientToExpand != null)
    {
      tree.expandPath(dsClientToExpand);
      tree.setSelectionPath(dsClientToExpand);
    }
  }

  private void initComponents()
  {
    // Not focus traversable, so Tab moves past the read-only description area.
    descriptionArea = new JTextArea() {
      @Override
      public final boolean isFocusTraversable() {
        return false;
      }
    };
    scrollPane = new JScrollPane();
    tree = new JTree();
    this.setLayout(new GridBagLayout());

    this.setFocusable(false);

    descriptionArea.setEditable(false);
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle(
        "ds/errmsg/UserMsg").getString("ds.user.newset.FirstWizardPage.Description")));
    descriptionArea.setMinimumSize(new Dimension(110, 80));
    descriptionArea.setOpaque(false);
    descriptionArea.setPreferredSize(new Dimension(110, 80));
    descriptionArea.setRequestFocusEnabled(false);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 5, 5, 5);
    this.add(descriptionArea, gridBagConstraints);

    // The width limit is Short.MAX_VALUE, so the pane can stretch sideways while its height stays
    // at 250.
    scrollPane.setMaximumSize(new Dimension(Short.MAX_VALUE, 250));
    scrollPane.setPreferredSize(new Dimension(250, 250));
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public final void mouseClicked(MouseEvent event) {
        // A left-button double click finishes the wizard at once, but only on a node that carries
        // a page; group nodes ignore it.
        if (event.getClickCount() == 2
            && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
          NewsetNode sNode = getSelectedNode();
          if (sNode != null && sNode.getSleepers() != null) {
            wizard.finish();
          }
        }
      }
    });

    tree.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public final void valueChanged(TreeSelectionEvent event) {
    	String descText = ""; //$NON-NLS-1$
        boolean isReplicationSetSelected = false ;
        NewsetNode sNode = getSelectedNode();
        // A node with a page enables Next and shows the node's own detail text in preference to
        // the page description.
        if (sNode != null && sNode.getSleepers() != null) {
          selectedIndex = sNode.getLevel();
          if(sNode.getDetail()!=null) {
            descriptionArea.setText(sNode.getDetail());
          } else {
            descriptionArea.setText(sNode.getSleepers().getDescription());
          }
          wizard.refreshNextButton(true);
        } else {
          wizard.refreshNextButton(false); 
          if (sNode == null) {
            descText = Messages.getString("dialogs.newset.FirstWizardPage.SelectBackupSet"); //$NON-NLS-1$
          } else if (sNode.getLevel() == 0 ||
              sNode.getSleepers() instanceof ReplicationSet) {
            descText = Messages.getString("dialogs.newset.FirstWizardPage.SelectDSClientBackupSet"); //$NON-NLS-1$
          } else {
            descText = Messages.getString("dialogs.newset.FirstWizardPage.SelectSleeperBackupSet"); //$NON-NLS-1$
          }
          descriptionArea.setText(descText);
        }

        if (sNode!=null) {
          WizardPage sleepers = sNode.getSleepers();

          // A group node has no page of its own, so its first child's page decides whether the
          // replication title is shown.
          if(sleepers==null && sNode.getChildCount()>0)
          {
            sleepers = ((NewsetNode) sNode.getChildAt(0)).getSleepers();
          }
          isReplicationSetSelected = sleepers!=null && sleepers instanceof ReplicationSet;
        }        


        if (isReplicationSetSelected) {
          wizard.setTitle(Messages
              .getString("dialogs.newset.NewReplicationSetWizard.title")); //$NON-NLS-1$
        } else {
          wizard.setTitle(Messages
              .getString("dialogs.newset.NewBackupSetWizard.title")); //$NON-NLS-1$
        }
      }

    });

    scrollPane.setViewportView(tree);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    this.add(scrollPane, gridBagConstraints1);

  }

  /**
   * Returns null when nothing is selected or the selected component is not a NewsetNode.
   */
  final NewsetNode getSelectedNode() {
    Object elements = tree.getLastSelectedPathComponent();
    if(elements!=null && elements instanceof NewsetNode)
      return (NewsetNode) elements;
    else
      return null;
  }

  /**
   * Returns -1 when no node, or a node without a page, is selected; otherwise returns the node's
   * getLevel value. Example: previousIndex 0, selected node reports 2, so items and list are
   * cleared and 2 is returned; a second call with the same selection returns 2 without clearing.
   */
  @Override
  public final int getCount() {
    NewsetNode sNode = getSelectedNode();
    if (sNode == null)
      return -1;
    if (sNode.getSleepers() == null)
      return -1;
    selectedIndex = sNode.getLevel();
    if (state != null) {
      if (state.items != null)
        if (previousIndex != selectedIndex)
          state.items.clear();
      if (state.list != null)
        if (previousIndex != selectedIndex)
          state.list.clear();
    }
    previousIndex = selectedIndex;
    return selectedIndex;
  }

  /**
   * Only the context is kept; the record argument is not used.
   */
  public final void setState(WizardContext _state, ExtendedRecord2 rec) {
    state = _state;
  }

  @Override
  public final boolean canGoBack() {
    return false;
  }

  @Override
  public final boolean canGoNext() {
	NewsetNode selNode = getSelectedNode();
    long licenseCaution = UserSession.cautionPanel;
    // Google Apps sets are refused unless the license flags allow them
    if ( ((licenseCaution & 0x20000000L) == 0) ||
       ((licenseCaution & 0x200000L) != 0)) {
        if( selNode.getSleepers() instanceof GoogleAppsChoice)
        {
          Dialogs.showMessage(this, Messages.getString("dialogs.newset.FirstWizardPage.unavailable.GoogleApps"));   //$NON-NLS-1$
          return false;
        }
    }
    // For a sleeper page, the node's order is copied into the shared backup set's status, which
    // needs setState to have been called.
    if (selNode.getSleepers() instanceof SleepersPage)
    {
      state.backupSet.status = selNode.order;
    }
    return true;
  }

  @Override
  public final boolean canEnter() {
    return true;
  }

  @Override
  public final boolean applyPage() {
    return true;
  }

    /**
     * Nothing runs when this page is executed.
     */
    @Override
    public final void execute() {

  }

  @Override
  public final String getPageDescription() {
    return Messages.getString("dialogs.newset.FirstWizardPage.Desc"); //$NON-NLS-1$
  }

  @Override
  public final JComponent getPanel() {
    return this;
  }

  /**
   * Skipped before buildTree has created a model. The refresh is queued on the event thread,
   * because nodeStructureChanged would otherwise collapse expanded descendants and move the view,
   * so expansion state and view rectangle are captured first and restored afterwards.
   */
  @Override
  public final void onChildrenLoaded(final TreeNode node) {
    if (treeModel != null)
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public final void run() {
          Rectangle view = scrollPane.getViewport().getViewRect();
          TreeState state = TreeState.capture(tree);

          treeModel.nodeStructureChanged(node);
          TreeState.restore(tree, state, false);
          scrollPane.getViewport().setViewPosition(new Point(view.x, view.y));
        }
      });
  }

  /**
   * Shows or hides the wizard's glass pane to match the busy flag.
   */
  @Override
  public final void setBusy(boolean value) {
    wizard.getGlassPane().setVisible(value);
  }
}
