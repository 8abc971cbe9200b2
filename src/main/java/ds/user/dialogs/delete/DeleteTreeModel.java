/*
 * Builds the delete wizard's tree of backup sets from server data fetched through an ApiManager.
 * refresh asks for the backup list and the running sessions, keeps only profiles that pass a
 * status and flag filter, and files each one under a group node, an owner node and an archive node
 * that loads its own items. The tree is then sorted, pruned, reloaded on the event thread and
 * given back its captured TreeState. Filter mode, dates and limit are read only when nodes are
 * created, so set them before populate; getTotalSize and getTotalCost sum the owner nodes
 * afterwards.
 */
package ds.user.dialogs.delete;

import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import app.user.UserSession;
import ds.user.userutil.UserUtil;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.restoreitems.RestoreIconFactory;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.tree.abstracttree.TreeItem;
import ds.util.GuiUtils;
import ds.util.tree.TreeState;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model listing the backup sets offered by the delete wizard.
 */
public final class DeleteTreeModel extends DefaultTreeModel
{
  // --------------------------------------------------------------------------------------------
  // Data
  // --------------------------------------------------------------------------------------------
  protected JTree tree = null;
  /**
   * When this is null or the connection is not running, refresh shows an empty tree instead of
   * querying the server.
   */
  private ApiManager backupApi;
  private Component  parentComponent;
  private RestoreIconFactory restoreItems;
  /**
   * A value of 0 keeps every profile that passes the base filter; any positive value adds the
   * stricter test in refresh and is also passed on to new owner and archive nodes.
   */
  private int filterMode = 0;
  /**
   * These dates and the limit are passed unchanged to each DeleteItemNode and DeleteRootNode that
   * refresh creates; changing them later does not affect nodes already built.
   */
  private Date fromDate;
  private Date toDate;
  private Date cutoffDate;
  private int limit;
  
  public final void setFilterMode(final int filterMode)
  {
    this.filterMode = filterMode;
  }
  
  public final void setFromDate(final Date fromDate)
  {
    this.fromDate = fromDate;
  }
  
  public final void setToDate(final Date toDate)
  {
    this.toDate = toDate;
  }
  
  public final void setCutoffDate(final Date cutoffDate)
  {
    this.cutoffDate = cutoffDate;
  }
  
  public final void setLimit(final int limit)
  {
    this.limit = limit;
  }
  
  /**
   * State capture, state restore and auto-expansion in refresh are skipped while this is null, and
   * populate binds its icon factory to the current value, so set the tree before calling populate.
   */
  public final void setTree(final JTree tree)
  {
    this.tree = tree;
  }
  
  public final void setBackupApi(final ApiManager backupApi)
  {
    this.backupApi = backupApi;
  }
  
  // --------------------------------------------------------------------------------------------
  // Construction
  // --------------------------------------------------------------------------------------------
  public DeleteTreeModel(final Component parentComponent, final ApiManager backupApi)
  {
    // Call the base class constructor to do the standard processing.
    super(new TreeItem(null, Messages.getString(
      "dialogs.delete.AssistDeleteWizard.BackupSets"), null));
    
    // Initialize the local data.
		this.parentComponent = parentComponent;
    // populate runs before any setter can be called, so this first pass uses filter mode 0, null
    // dates, limit 0 and no tree.
    this.backupApi = backupApi;
    this.populate(false);
  }
  
  // --------------------------------------------------------------------------------------------
  // Methods Relating to Populating the Tree with User Data
  // --------------------------------------------------------------------------------------------
  public final void populate(final boolean restore)
  {
    // Each populate makes a new icon factory bound to whatever tree is set now, and every node
    // created by the following refresh uses it.
    this.restoreItems = new RestoreIconFactory(this.tree);

    // On the event thread refresh runs at once; otherwise this PopulateThread is the task handed
    // to GuiUtils.invokeAndWaitSafely, and its run calls refresh.
    PopulateThread populateThread = new PopulateThread(this, Messages.getString(
      "dialogs.delete.AssistDeleteWizard.PopulateSchedTree"));
    
    // Populate the tree.
    if (SwingUtilities.isEventDispatchThread() == true)
    {
      this.refresh();
    }
    else
    {
      GuiUtils.invokeAndWaitSafely(populateThread);
    }
  }
  
  /**
   * Removes children directly on the node, so no model events fire; callers reload afterwards to
   * show the change.
   */
  private void clearRoot()
  {
    // Clear the tree
    TreeItem root = (TreeItem) this.getRoot();
    while (root.getChildCount() > 0)
    {
      root.remove(0);
    }
  }
  
  // --------------------------------------------------------------------------------------------
  // Refresh
  // --------------------------------------------------------------------------------------------
  protected final synchronized void refresh()
  {
    // If we do not even have a connection yet, just clear the tree.
    if ((this.backupApi == null) || (this.backupApi.isRunning() == false))
    {
      this.clearRoot();
      this.reload();
      
      return;
    }
    
    try
    {
      // Load the backup list request.
      BackupListRequest backupListRequest = new BackupListRequest();
      // Limited users send options 32, all others 0.
      backupListRequest.options = UserSession.isLimitedUser() ? 32 : 0;
    
      // Request the backup list from the server.
      this.backupApi.execute(backupListRequest, BackupListRequest.REQUEST_TYPE);
      
      // A result of 1 from showError ends the refresh before anything is cleared, so the tree
      // keeps its previous contents.
      if (Dialogs.showError(this.parentComponent, backupListRequest) == 1)
      {
        return;
      }
      
      // Capture the current state of the tree.
      DeleteTreeModel tree = this;
      // Captured before clearing so it can be restored after the reload; it is null when no tree
      // is attached.
      TreeState treeState = (this.tree != null ? TreeState.capture(tree.tree) : null);
      
      // Clear the tree.
      tree.clearRoot();
      
      // Get the list of sessions for each backup set.
      NoopRecord noopRecord = new NoopRecord();
      // A failure in the session request is reported through ExceptionHandler and the build
      // carries on.
      try
      {
        tree.backupApi.execute(noopRecord, NoopRecord.KIND_ZERO);
        Dialogs.showError(tree.parentComponent, noopRecord);
      }
      catch (Exception e)
      {
        ExceptionHandler.handle(e);
      }
      
      for (UserProfile2 userProfile : (ArrayList<UserProfile2>) backupListRequest.responseItems)
      {
        // Reset for each profile. The base test below admits a profile only when it is not
        // running, its status is one of the eight listed, no bit of mask 0x802800 is set in
        // typeFlags, and bits 2, 4 and 8 of priority are clear.
        boolean isRunning = false;
        
      	// If there was an active program for this profile, do not force it on the list.
        programsLoop:
          for (int i = 0; i < noopRecord.responseItems.size(); ++i)
          {
            SessionInfo session = (SessionInfo) noopRecord.responseItems.get(i);
            
            // A profile counts as running when some session's flags equal its createdTicks and
            // that session's version is neither 138 nor 112; one match is enough, so the labelled
            // break leaves the loop.
            if (session.flags == userProfile.createdTicks)
            {
              if ((session.version != 138L) && 
                  (session.version != 112L))
              {
                isRunning = true;
                
                break programsLoop;
              }
            }
          }
        
        // If the profile is running or not of an accepted kind, filter it out.
        if ((isRunning == false) &&
            ((userProfile.status == 0) || (userProfile.status == 17) ||
            (userProfile.status == 18) || (userProfile.status == 23) ||
            (userProfile.status == 7) ||  (userProfile.status == 16) ||
            (userProfile.status == 6) || (userProfile.status == 2)) &&
            ((userProfile.typeFlags & 0x802800L) == 0) &&
            ((userProfile.priority & 4) == 0) &&
            ((userProfile.priority & 8) == 0) &&
            ((userProfile.priority & 2) == 0))
        {
          // With filterMode above 0, a profile that passed the base test must also have bit 0x1000
          // of revision set, a counter of at least 5 and status 0. For example, status 7 passes
          // the base test but is skipped here.
          if ((tree.filterMode > 0) &&
              (((userProfile.revision & 0x1000L) == 0) ||
               (userProfile.counter < 5L) ||
               (userProfile.status != 0)))
          {
            continue;
          }
          
          // Group by the description when it names the local computer, else by the title.
          String groupName = "";
          // Whitespace is trimmed both for the local-name test and for the name used, so group
          // names compare cleanly against trimmed node text.
          if (UserUtil.isLocalComputerName(userProfile.description.trim()) == true)
          {
            groupName = userProfile.description.trim();
          }
          else
          {
            groupName = userProfile.title.trim();
          }
          
          // Check if we have a node by this name.
          TreeItem root = (TreeItem) tree.getRoot();
          EmptyFirstTreeNode rootNode = null;
          
          for (Enumeration nodes = root.children(); nodes.hasMoreElements();)
          {
            Object node = nodes.nextElement();
            
            if (node instanceof EmptyFirstTreeNode)
            {
              EmptyFirstTreeNode firstNode = (EmptyFirstTreeNode) node;
              
              // Matching ignores case and surrounding spaces, so profiles whose names differ only
              // in these ways share one group node; only EmptyFirstTreeNode children are
              // considered.
              if (firstNode.getText().trim().compareToIgnoreCase(groupName) == 0)
              {
                rootNode = firstNode;
                
                break;
              }
            }
          }
          
          // If we did not have a group name that matches, add then one.
          if (rootNode == null)
          {
            // New groups are appended at the end; finishNode sorts them later.
            rootNode = new EmptyFirstTreeNode(groupName, tree.backupApi);
            rootNode.setParent(root);
            root.insert(rootNode, root.getChildCount());
          }
          
          // If we do not have a child already by this title, add it.
          DeleteItemNode titleNode =  null;
          for (Enumeration nodes = rootNode.children(); nodes.hasMoreElements();)
          {
            Object node = nodes.nextElement();
            
            if (node instanceof DeleteItemNode)
            {
              DeleteItemNode firstNode = (DeleteItemNode)node;
              
              // Owner nodes are matched within each group by case-insensitive text, so one owner
              // appears once per group.
              if (firstNode.getText().trim().compareToIgnoreCase(userProfile.owner) == 0)
              {
                titleNode = firstNode; 
                break;
              }
            }
          }
          
          // If we did not have a title node that matches, add then one.
          if (titleNode == null)
          {
            // The new owner node gets gray text and filterMode as its count, and shares the icon
            // factory and date settings with the archive nodes created below it.
            titleNode = new DeleteItemNode(
              parentComponent,  backupApi, userProfile, 
              104, fromDate, toDate, cutoffDate, limit, restoreItems);
          
            titleNode.setParent(rootNode);
            titleNode.setForeground(Color.gray);
            titleNode.setCount(filterMode);

            rootNode.insert(titleNode, rootNode.getChildCount());
          }
          
          // If we do not have a child already by this archive, add it.
          DeleteRootNode archiveNode =  null;
          for (Enumeration nodes = titleNode.children(); nodes.hasMoreElements();)
          {
            Object node = nodes.nextElement();
            
            if (node instanceof DeleteRootNode)
            {
              DeleteRootNode firstNode = (DeleteRootNode) node;
              
              // Archive nodes are keyed by title, a backslash and code, compared ignoring case;
              // for example, title Docs and code A1 give Docs\A1.
              if (firstNode.getText().trim().compareToIgnoreCase(
                userProfile.title + "\\" + userProfile.code) == 0)
              {
                archiveNode = firstNode;
                
                break;
              }
            }
          }
          
          // If we did not have an archive node that matches, add then one.
          if (archiveNode == null)
          {
            archiveNode = new DeleteRootNode(
              parentComponent, backupApi, userProfile, 104, 
              fromDate, toDate, cutoffDate, limit, restoreItems);
          
            archiveNode.setParent(titleNode);
            archiveNode.setForeground(Color.gray);
            archiveNode.setFilterType(filterMode);

            titleNode.insert(archiveNode, titleNode.getChildCount());
            
            // Items are loaded and everything matching *.* is selected only when the archive node
            // is new, so a profile repeated in the list is not loaded twice.
            archiveNode.loadItems();
            archiveNode.applySelection(true, "*.*");
          }
        }
      }
      
      // Sort the nodes, then prune single leaves.
      tree.finishNode((TreeItem) tree.getRoot());
      // Sorting and pruning edit nodes without events, so both must finish before the reload below
      // publishes the structure.
      tree.pruneNodes((TreeItem) tree.getRoot());
      
      // Restore the state of the tree.
      if (SwingUtilities.isEventDispatchThread() == true)
      {
        tree.reload();
        if (treeState != null)
        {
          TreeState.restore(tree.tree, treeState, false);
        }
      }
      else
      {
        try
        {
          // Off the event thread, the reload and restore run there together while this thread
          // waits, so the expand check below sees the reloaded tree.
          SwingUtilities.invokeAndWait(new ReloadRunnable(tree, treeState));
        }
        catch (Exception exception)
        {
          ExceptionHandler.handle(exception);
        }
      }
      
      // If there is only one item, expand it.
      TreeItem root = (TreeItem) this.getRoot();
      
      // When the root holds exactly one group, row 0 is expanded.
      if ((this.tree != null) && (root.getChildCount() == 1))
      {
        this.tree.expandRow(0);
      }
    }
    catch (Exception exception)
    {
      // Any failure during the build is reported through ExceptionHandler; because the root was
      // cleared earlier, the tree may be left empty or partly built.
      ExceptionHandler.handle(exception);
    }
  }
  
  /**
   * Only StatusTreeNode subtrees are pruned: if exactly one direct child is a ColoredTreeNode,
   * that child is removed. For example, children [Colored, other] lose the first, while zero or
   * two such children are left alone. Children of a StatusTreeNode are not searched further; other
   * TreeItem nodes are walked recursively.
   */
  private void pruneNodes(final TreeItem root)
  {
    if (root instanceof StatusTreeNode)
    {
      int leaves = 0;
      
      for (Enumeration nodes = root.children(); nodes.hasMoreElements();)
      {
        Object node = nodes.nextElement();
        if (node instanceof ColoredTreeNode)
        {
          leaves++;
        }
      }
      
      if (leaves == 1)
      {
        // Find the leaf and delete it.
        for (int i = 0; i < root.getChildCount(); ++i)
        {
          TreeNode node = root.getChildAt(i);
          if (node instanceof ColoredTreeNode)
          {
            root.remove(i);
            return;
          }
        }
      }
      
      return;
    }
    
    for (Enumeration nodes = root.children(); nodes.hasMoreElements();)
    {
      Object node = nodes.nextElement();
      if (node instanceof TreeItem)
      {
        this.pruneNodes((TreeItem) node);
      }
    }
  }
  
  /**
   * Sorts children bottom-up, deepest levels first, with TreeItem.sortChildren. DeleteRootNode
   * subtrees keep their own order, and non-TreeItem children are not descended into.
   */
  private void finishNode(final TreeItem root)
  {
    Enumeration nodes = root.children();
    
    if (root instanceof DeleteRootNode)
    {
      return;
    }
    
    // Finish all children.
    while (nodes.hasMoreElements())
    {
      Object node = nodes.nextElement();
      
      if (node instanceof TreeItem)
      {
        this.finishNode((TreeItem)node);
      }
    }
    
    // Sort the children.
    TreeItem.sortChildren(root);
  }
  
  // --------------------------------------------------------------------------------------------
  // getTotalSize
  // --------------------------------------------------------------------------------------------
  public final long getTotalSize()
  {
    // Walks exactly two levels below the root, casting them to EmptyFirstTreeNode and
    // DeleteItemNode as refresh builds them, so any other node type there throws
    // ClassCastException; it sums each owner's getTotalSize, and an empty tree gives 0.
    long totalSize = 0L;
    
    TreeItem root = (TreeItem) this.getRoot();
    
    for (Enumeration nodes = root.children(); nodes.hasMoreElements();)
    {
      EmptyFirstTreeNode programNode = (EmptyFirstTreeNode) nodes.nextElement();
      
      for (Enumeration entities = programNode.children(); entities.hasMoreElements();)
      {
        // Grab the entity node and add it's size.
        DeleteItemNode entityNode = (DeleteItemNode) entities.nextElement();
        totalSize += entityNode.getTotalSize();
      }
    }
    
    return (totalSize);
  }
  
  // --------------------------------------------------------------------------------------------
  // getTotalCost
  // --------------------------------------------------------------------------------------------
  public final long getTotalCost()
  {
    // Same walk as getTotalSize, but it sums getTotalFileSize of each owner node.
    long totalCost = 0L;
    
    TreeItem root = (TreeItem) this.getRoot();
    
    for (Enumeration nodes = root.children(); nodes.hasMoreElements();)
    {
      EmptyFirstTreeNode programNode = (EmptyFirstTreeNode) nodes.nextElement();
      
      for (Enumeration entities = programNode.children(); entities.hasMoreElements();)
      {
        // Grab the entity node and add its file size.
        DeleteItemNode entityNode = (DeleteItemNode)entities.nextElement();
        totalCost += entityNode.getTotalFileSize();
      }
    }
    
    return (totalCost);
  }
}
