/*
 * Keeps a Swing tree of backup sets built from one backup-list request sent over the connection.
 * loadTree and loadAccounts fetch the list. populateTree turns each profile into a path of an
 * optional category, a title, an owner and a folder node, then sorts the tree, prunes it and
 * reloads it. selectAccount and selectNodeByName pick a node again afterwards. The Runnable
 * helpers in this package carry that work onto the Swing event thread, reading the shared result
 * field and the tree given to setTree; when the connection is null or not running, the tree is
 * emptied instead of fetched.
 */
package ds.user.tree.model;

import app.user.UserSession;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.UnspecifiedCustomerTreeNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.util.tree.TreeState;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class BackupTreeModel extends DefaultTreeModel {
   /**
    * Source of the backup list; a null or stopped connection makes every load clear the tree
    * instead. setConnection replaces it, while nodes created earlier keep the value they were
    * given.
    */
   private ApiManager connection;
   /**
    * Owner of the error dialogs shown after each list request.
    */
   private Component parentComponent;

   /**
    * Stays null until setTree is called; while it is null, no tree state is captured and no row is
    * expanded, and the selection methods need it to be set.
    */
   protected JTree tree = null;

   public final void setTree(JTree tree) {
      this.tree = tree;
   }

   public final JTree getTree() {
      return this.tree;
   }

   public final void setConnection(ApiManager connection) {
      this.connection = connection;
   }

   /**
    * Takes effect only together with UserSession.accountFlag, checked for each profile in
    * populateTree.
    */
   private boolean groupByCategory = true;

   /**
    * The last fetched list, visible in the package so ExpandAndSelect and reloadTree can rebuild
    * from it without a new request; each load replaces it before executing.
    */
   BackupListRequest result = new BackupListRequest();

   public BackupTreeModel(Component parentComponent, ApiManager connection, boolean groupByCategory) {
      // The root is a fixed "Backup Sets" item that is never removed; clearTree only drops its
      // children.
      super(new TreeItem((TreeItem) null, "Backup Sets", connection));
      this.parentComponent = parentComponent;
      this.connection = connection;
      this.groupByCategory = groupByCategory;
      // Runs after the fields are assigned, so the first load sees the given connection and
      // grouping; tree is still null here, so this first load captures no state and expands
      // nothing.
      refresh(false);
   }

   /**
    * With forcePleaseWait, the reload is queued on the event thread and this returns at once.
    * Otherwise it runs now: directly through loadTree without the selection restore when already
    * on the event thread, or through invokeAndWait with the restore, blocking the caller.
    */
   public final void refresh(boolean forcePleaseWait) {
      SelectionRestorer run = new SelectionRestorer(this);

      if (forcePleaseWait == true) {
         SwingUtilities.invokeLater(run);
      } else if (SwingUtilities.isEventDispatchThread() == true) {
         loadTree();
      } else {
         try {
            SwingUtilities.invokeAndWait(run);
         } catch (Exception ex) {
            ExceptionHandler.handle(ex);
         }
      }
   }

   /**
    * Selects the first visible row whose title node text equals s exactly, case included; rows
    * inside collapsed nodes are not searched, and nothing changes when no row matches.
    */
   synchronized void selectNodeByName(String s) {
      JTree jt = tree;
      for (int i = 0; i < jt.getRowCount(); i++) {
         TreePath tp = jt.getPathForRow(i);
         if (tp.getLastPathComponent() instanceof EmptyFirstTreeNode) {
            EmptyFirstTreeNode emptyNode = (EmptyFirstTreeNode) tp.getLastPathComponent();
            if (emptyNode.getText().equals(s)) {
               jt.setSelectionPath(tp);
               break;
            }
         }
      }
   }

   /**
    * Fetches the list on the calling thread, then rebuilds the tree and selects cx1 on the event
    * thread.
    */
   public final synchronized void loadAccounts(UserProfile2 cx1) {
      if ((connection == null) || (connection.isRunning() == false)) {
         Runnable run = new ClearAndReload(this);
         if (SwingUtilities.isEventDispatchThread() == true) {
            run.run();
         } else {
            boolean done = false;
            // Repeats invokeAndWait until one call completes without an exception, passing each
            // failure to the handler in between.
            while (done == false) {
               try {
                  SwingUtilities.invokeAndWait(run);
                  done = true;
               } catch (Exception ex) {
                  ExceptionHandler.handle(ex);
               }
            }
         }
         return;
      }
      try {
         // update tree model
         result = new BackupListRequest();
         // Same request as loadTree builds, so both paths fill the tree from the same kind of
         // data.
         result.rank = 4L;
         connection.execute(result, BackupListRequest.requestKind);
         // A return of 1 ends the load with the tree left as it was, even though result already
         // points at this new request.
         if (Dialogs.showError(parentComponent, result) == 1) {
            return;
         }
         Runnable run = new ExpandAndSelect(this, cx1);
         if (SwingUtilities.isEventDispatchThread() == true) {
            run.run();
         } else {
            boolean done = false;
            while (done == false) {
               try {
                  SwingUtilities.invokeAndWait(run);
                  done = true;
               } catch (Exception ex) {
                  ExceptionHandler.handle(ex);
               }
            }
         }

      } catch (Exception ex2) {
         ExceptionHandler.handle(ex2);
      }
   }

   /**
    * Equal createdTicks match outright. Otherwise cx1 matches only when its ticks are zero, its
    * owner equals cx2's, and its token, cut at its first double backslash, equals cx2's token:
    * with ticks 0, a token of u1\\x becomes u1 and matches a node whose token is u1.
    */
   private static boolean matchesAccount(UserProfile2 cx1, UserProfile2 cx2) {
      if (cx1.createdTicks == cx2.createdTicks) {
         return (true);
      }
      String user1 = cx1.token;
      int idx = user1.indexOf("\\\\");
      if (idx >= 0) {
         user1 = user1.substring(0, idx);
      }

      if ((cx1.createdTicks == 0L)
         && user1.equals(cx2.token) == true
         && cx1.owner.equals(cx2.owner) == true) {
         return (true);
      }

      return (false);
   }

   /**
    * Returns the owner node under this title node that matches cx1, or null. The title counts when
    * cx1 has version 5 and the text is an empty name per UserUtil, or when the text equals cx1's
    * title or keyword ignoring case; if none of these hold, meta-symbol users still get every
    * child checked.
    */
   private StatusTreeNode findMatchingAccount(EmptyFirstTreeNode customerOrTenantTitle, UserProfile2 cx1) {
      boolean found = false;
      boolean metaSymbolCheck = UserSession.isMetaSymbolUser();

      StatusTreeNode result = null;
      if ((cx1.version == 5) && (UserUtil.isEmptyName(customerOrTenantTitle.getText()) == true)) {
         found = true;
      } else if (customerOrTenantTitle.getText().equalsIgnoreCase(cx1.title) == true) {
         found = true;
      } else if (customerOrTenantTitle.getText().equalsIgnoreCase(cx1.keyword) == true) {
         found = true;
      } else if (metaSymbolCheck) {
         for (int i = 0; i < customerOrTenantTitle.getChildCount(); i++) {
            // Casts each child to an owner node, which holds for title nodes as populateTree
            // builds them.
            StatusTreeNode curAcc = (StatusTreeNode) customerOrTenantTitle.getChildAt(i);
            if (matchesAccount(cx1, curAcc.itemInfo)) {
               result = curAcc;
               found = true;
               break;
            }
         }
         if (found) {
            return (result);
         }
      }

      if (found == false) {
         return (null);
      }

      for (int i = 0; i < customerOrTenantTitle.getChildCount(); i++) {
         StatusTreeNode curAcc = (StatusTreeNode) customerOrTenantTitle.getChildAt(i);
         if (matchesAccount(cx1, curAcc.itemInfo)) {
            result = curAcc;
            break;
         }
      }
      return (result);
   }

   /**
    * Callers follow this with reload so the view matches the emptied model.
    */
   final void clearTree() {
      TreeItem root = (TreeItem) this.getRoot();
      while (root.getChildCount() > 0) {
         root.remove(0);
      }
   }

   /**
    * Fetches and rebuilds on the calling thread; SelectionRestorer is what puts this call on the
    * event thread.
    */
   protected final synchronized void loadTree() {
      if ((connection == null) || (connection.isRunning() == false)) {
         clearTree();
         if ((result != null) && (result.responseItems != null)) {
            // Dropping the cached items stops a later reloadTree from rebuilding the old list.
            result.responseItems.clear();
         }
         reload();
         return;
      }

      try {
         // update tree model
         result = new BackupListRequest();
         result.rank = 4L;
         connection.execute(result, BackupListRequest.requestKind);
         if (Dialogs.showError(parentComponent, result) == 1) {
            return;
         }
         populateTree(result);
         TreeItem tiRoot = (TreeItem) getRoot();
         // A lone top-level node, whether one category or one title, is opened so its children
         // show.
         if ((tree != null) &&
            (tiRoot.getChildCount() == 1)) {
            tree.expandRow(0);
         }

      } catch (Exception ex) {
         ExceptionHandler.handle(ex);
      }
      return;
   }

   /**
    * Rebuilds from the last fetched list without contacting the connection; before any load, this
    * is the request built at construction.
    */
   public final void reloadTree() {
      populateTree(this.result);
   }


   //
   // Rebuilds the tree from the given backup list and restores the
   // previous tree state.
   //
   public final void populateTree(BackupListRequest d) {
      // Captured before clearing, so the open and selected paths can be restored once the new
      // nodes are in place.
      TreeState ts = null;
      if (tree != null) {
         ts = TreeState.capture(tree);
      }
      clearTree();	// DO remove all tree childs

      // Each profile is placed by find-or-create at every level, so profiles that share a
      // category, title and owner end up under one owner node, and a profile with the same
      // createdTicks as an existing leaf there adds nothing.
      for (UserProfile2 cx2 : (ArrayList<UserProfile2>) d.responseItems) {
         TreeItem root = (TreeItem) this.getRoot();
         EmptyFirstTreeNode parent = null;
         Enumeration<?> children = root.children();
         UnspecifiedCustomerTreeNode crid = null;
         boolean group = groupByCategory && UserSession.accountFlag;
         if (group) {
            String crntName = cx2.tag.trim();
            while (children.hasMoreElements()) {
               Object o = children.nextElement();
               if (o instanceof UnspecifiedCustomerTreeNode) {
                  UnspecifiedCustomerTreeNode crid2 = (UnspecifiedCustomerTreeNode) o;
                  // Categories match on the trimmed tag, ignoring case: tags "Sales" and " sales "
                  // share one node, whose text is the first trimmed tag seen.
                  if (crid2.getText().trim().compareToIgnoreCase(crntName) == 0) {
                     crid = crid2;
                     break;
                  }
               }
            }
            if (crid == null) {
               crid = new UnspecifiedCustomerTreeNode(crntName, this.connection);
               root.insert(crid, root.getChildCount());
            }
            // From here the title search runs inside the category instead of the root.
            children = crid.children();
         }

         String accountTitle = null;
         // Status 36 titles by keyword; any other status uses the description when UserUtil calls
         // it an empty name or when the status is 41, and the title otherwise.
         if (cx2.status == 36) {
            accountTitle = cx2.keyword.trim();
         } else {
            if (UserUtil.isEmptyName(cx2.description.trim())) {
               accountTitle = cx2.description.trim();
            } else if (cx2.status == 41) {
               accountTitle = cx2.description.trim();
            } else {
               accountTitle = cx2.title.trim();
            }
         }

         while (children.hasMoreElements()) {
            Object o = children.nextElement();
            if (o instanceof EmptyFirstTreeNode) {
               EmptyFirstTreeNode tn = (EmptyFirstTreeNode) o;
               // Title nodes also match on trimmed text, ignoring case.
               if (tn.getText().trim().compareToIgnoreCase(accountTitle) == 0) {
                  parent = tn;
                  break;
               }
            }
         }
         if (parent == null) {
            parent = new EmptyFirstTreeNode(accountTitle, this.connection);
            if (group) {
               crid.insert(parent, crid.getChildCount());
            } else {
               root.insert(parent, root.getChildCount());
            }
         }

         children = parent.children();
         StatusTreeNode tenantItem = null;
         // first make sure an item exists for the respective owner.
         // if it does not exist yet, create it.
         String owner = cx2.owner;
         // Owner text is compared ignoring case but not trimmed; a new owner node keeps the first
         // profile seen as its item info, which selectAccount later matches against.
         while (children.hasMoreElements()) {
            Object o = children.nextElement();
            if (o instanceof StatusTreeNode) {
               StatusTreeNode tn = (StatusTreeNode) o;
               if (tn.getText().compareToIgnoreCase(owner) == 0) {
                  tenantItem = tn;
                  break;
               }
            }
         }
         if (tenantItem == null) {
            tenantItem = new StatusTreeNode(owner, this.connection, cx2);
            parent.insert(tenantItem, parent.getChildCount());
         }
         children = tenantItem.children();

         // insert the node item.
         ColoredTreeNode leaf = null;
         String folder = null;
         // The leaf label is the code alone when the summary is blank, else the summary and code
         // joined by a backslash: summary A and code B give A\B.
         if (cx2.summary.trim().length() == 0) {
            folder = cx2.code.trim();
         } else {
            folder = cx2.summary.trim() + "\\" + cx2.code.trim();
         }
         while (children.hasMoreElements()) {
            Object o = children.nextElement();
            if (o instanceof ColoredTreeNode) {
               ColoredTreeNode tn = (ColoredTreeNode) o;
               // Leaves are told apart by createdTicks, not by label, so two leaves may show the
               // same text.
               if (tn.itemInfo.createdTicks == cx2.createdTicks) {
                  leaf = tn;
                  break;
               }
            }
         }
         if (leaf == null) {
            leaf = new ColoredTreeNode(folder, this.connection, cx2);
            tenantItem.insert(leaf, tenantItem.getChildCount());
         }
      }
      TreeItem tiRoot = (TreeItem) getRoot();
      // Sorts every level, then drops lone leaves.
      finishNodes(tiRoot);
      TreeItem tiRoot2 = (TreeItem) getRoot();
      removeSingleFile(tiRoot2);
      // The node changes above happen on the calling thread; only the reload and the state restore
      // move to the event thread, and the caller waits for them.
      if (SwingUtilities.isEventDispatchThread() == false) {
         try {
            SwingUtilities.invokeAndWait(new ReloadAndReselect(this, ts));
         } catch (Exception ex) {
            ExceptionHandler.handle(ex);
         }
      } else {
         this.reload();
         if (ts != null) {
            TreeState.restore(tree, ts, false);
         }
      }
   }

   /**
    * At each owner node with exactly one leaf, that leaf is removed so the owner stands alone,
    * while owners with two or more leaves keep them all. Descent stops at owner nodes.
    */
   private void removeSingleFile(TreeItem root) {
      if (root instanceof StatusTreeNode) {
         int childs = 0;
         Enumeration<?> children = root.children();
         while (children.hasMoreElements()) {
            Object o = children.nextElement();
            if (o instanceof ColoredTreeNode) {
               childs++;
            }
         }
         if (childs == 1) {
            for (int i = 0; i < root.getChildCount(); i++) {
               TreeNode tn = root.getChildAt(i);
               if (tn instanceof ColoredTreeNode) {
                  root.remove(i);
                  break;
               }
            }
         }
         return;
      }
      Enumeration<?> children = root.children();
      while (children.hasMoreElements()) {
         Object o = children.nextElement();
         if (o instanceof TreeItem) {
            TreeItem ti = (TreeItem) o;
            removeSingleFile(ti);
         }
      }
   }

   //
   // sort all child nodes of the tree.
   //
   private void finishNodes(TreeItem root) {
      Enumeration<?> children = root.children();
      while (children.hasMoreElements()) {
         Object o = children.nextElement();
         if (o instanceof TreeItem) {
            TreeItem child = (TreeItem) o;
            finishNodes(child);
         }
      }
      TreeItem.sortChildren(root);
   }

   //
   // Find the tree path of the node matching the specified account and
   // select it.
   //
   static void selectAccount(BackupTreeModel this2, UserProfile2 cx2) {
      // Needs tree to be set. Only visible rows are scanned, but a category row's title children
      // are searched even when the category is collapsed, and the path is extended through them.
      BackupTreeModel btm = this2;
      BackupTreeModel btn = this2;
      JTree jt = btn.tree;
      this2.getRoot();
      TreePath treeIdx = null;
      StatusTreeNode accIdx = null;
      for (int i = 0; i < jt.getRowCount(); i++) {
         treeIdx = jt.getPathForRow(i);
         if (treeIdx.getLastPathComponent() instanceof EmptyFirstTreeNode) {
            // accIdx changes only on title and category rows, and it is non-null only on the row
            // where the loop then stops.
            accIdx = btm.findMatchingAccount((EmptyFirstTreeNode) treeIdx.getLastPathComponent(), cx2);
         } else {
            if (treeIdx.getLastPathComponent() instanceof UnspecifiedCustomerTreeNode) {
               UnspecifiedCustomerTreeNode crid = (UnspecifiedCustomerTreeNode) treeIdx.getLastPathComponent();
               // iterate over all empty-first nodes
               for (int j = 0; j < crid.getChildCount(); j++) {
                  EmptyFirstTreeNode sdte = (EmptyFirstTreeNode) crid.getChildAt(j);
                  accIdx = btm.findMatchingAccount(sdte, cx2);
                  if (accIdx != null) {
                     treeIdx = treeIdx.pathByAddingChild(sdte);
                     break;
                  }
               }
            }
         }

         if (accIdx != null) {
            treeIdx = treeIdx.pathByAddingChild(accIdx);
            break;
         }
      }
      // One folder is appended to the path: the one whose ticks match, else the first whose
      // region matches. If no account matches, treeIdx is the last visible row.
      if (accIdx != null) {
         // Descend into child folders
         ColoredTreeNode folder = null;
         for (int i = 0; i < accIdx.getChildCount(); i++) {
            ColoredTreeNode fi = (ColoredTreeNode) accIdx.getChildAt(i);
            if (fi.itemInfo.createdTicks == cx2.createdTicks) {
               folder = fi;
               break;
            }
            if (folder == null && fi.itemInfo.region.equalsIgnoreCase(cx2.region)) {
               folder = fi;
            }
         }
         // An owner node left without leaves by removeSingleFile gives no folder, so the owner
         // node itself is selected.
         if (folder != null) {
            treeIdx = treeIdx.pathByAddingChild(folder);
         }
      }
      jt.setSelectionPath(treeIdx);
   }
}
