/*
 * Builds a Swing tree model of retention rules. Under a fixed root it places a "no retention" node
 * and one SequenceTreeNode per rule, and under each rule it groups the listed profiles by
 * category, then by owner, then by item. loadRules fetches both record lists through the session
 * and builds the nodes. refresh runs loadRules on the event thread while saving and restoring the
 * tree's expansion state and selected rows, and rebuild remakes the nodes from the records already
 * held in rules and detailRules. The constructor leaves the session null, so its first refresh
 * shows an empty root until setSession and another refresh.
 */
package ds.user.tree.model;

import ds.user.pictures.Icons;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.SequenceTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.tree.abstracttree.TreeItem;
import ds.util.tree.TreeState;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Model for retention rules.
 */
public final class RetentionRulesModel extends DefaultTreeModel
{
  /**
   * Sets the tree.
   * 
   * @param set
   *        tree.
   */
  public final void setTree(JTree set)
  {
    tree = set;
  }

  /**
   * Gets the tree.
   * 
   * @return tree
   */
  public final JTree getTree()
  {
    return tree;
  }

  /**
   * Sets the session.
   * 
   * @param set
   *        session.
   */
  public final void setSession(ApiManager set)
  {
    session = set;
  }

  /**
   * Optional view that is used only to keep expansion and selection across reloads; refresh checks
   * it for null, but rebuild uses it without a check, so setTree must come first there.
   */
  protected JTree tree = null;

  private ApiManager session;
  /**
   * Last rule list and profile list fetched by loadRules; rebuild reads them again without
   * contacting the server, and loadRules clears their items when no session is running.
   */
  CounterRecord5 rules = new CounterRecord5();
  BackupListRequest detailRules = new BackupListRequest();
  private Component parent;

  public RetentionRulesModel(Component p, ApiManager s)
  {
    super(new TreeItem(null, "Retention Rules", null));
    parent = p;
    session = null;
    refresh(false);
  }

  /**
   * Reloads the rules, either now or queued on the event thread.
   * 
   * @param later
   *        queue the reload instead of waiting for it.
   */
  public final void refresh(boolean later)
  {
    final Runnable changer = new Runnable()
    {
      @Override
      public final void run()
      {
        if (tree != null)
          synchronized(tree)
          {
            // Capture happens before loadRules because reload() announces a structure change that
            // collapses expanded rows; restoring afterwards reopens the same paths and reselects
            // the same row indexes.
            TreeState treeState = TreeState.capture(tree);
            int[] rows = tree.getSelectionRows();

            loadRules();

            TreeState.restore(tree, treeState, false);
            tree.setSelectionRows(rows);
          }
        else
          loadRules();
      }
    };

    // With later set, the work is only queued and refresh returns at once; otherwise the reload is
    // finished before refresh returns, and it runs directly when already on the event thread.
    if (later)
      SwingUtilities.invokeLater(changer);

    else if (SwingUtilities.isEventDispatchThread())
      changer.run();

    else
    {
      // Retries after an interrupt until invokeAndWait returns normally; a failure inside the
      // reload is reported once and not queued again.
      boolean finished = false;

      while (!finished)
        try
        {
          SwingUtilities.invokeAndWait(changer);

          finished = true;
        }

        catch (Exception ex)
        {
          ExceptionHandler.handle(ex);
          finished = ex instanceof InvocationTargetException;
        }
    }
  }

  final void clearChildren()
  {
    TreeItem top = (TreeItem)getRoot();

    // Index 0 is removed until the root is empty; no event is fired here, so listeners learn of
    // the change only through a later reload().
    while (top.getChildCount() > 0)
    {
      top.remove(0);
    }
  }

  /**
   * Rebuilds the nodes from the records already loaded.
   */
  public final void rebuild()
  {
    final Runnable runner = new Runnable()
    {
      @Override
      public final void run()
      {
        TreeState treeState = TreeState.capture(tree);
        int[] rows = tree.getSelectionRows();

        // Clearing comes first because both add methods only append or merge into existing
        // children, and addRuleNodes always inserts a new "no retention" node, so skipping it
        // would leave stale and doubled nodes.
        clearChildren();
        addRuleNodes(rules);
        addDetailNodes(detailRules);

        reload();

        TreeState.restore(tree, treeState, false);
        tree.setSelectionRows(rows);
      }
    };

    if (SwingUtilities.isEventDispatchThread())
      runner.run();

    else
    {
      boolean finished = false;

      // Unlike refresh, every exception leads to another invokeAndWait attempt, including one
      // thrown by the runner itself.
      while (!finished)
        try
        {
          SwingUtilities.invokeAndWait(runner);

          finished = true;
        }

        catch (Exception ex)
        {
          ExceptionHandler.handle(ex);
        }
    }
  }

  /**
   * Synchronized on the model, so two calls of loadRules can't interleave their clear and add
   * steps.
   */
  final synchronized void loadRules()
  {
    // Without a running session the model is emptied, including the items of both cached lists
    // when they are present, so a later rebuild shows only the "no retention" node.
    if (session == null || !session.isRunning())
    {
      clearChildren();

      if (detailRules != null && detailRules.responseItems != null)
        detailRules.responseItems.clear();

      if (rules != null && rules.responseItems != null)
        rules.responseItems.clear();

      reload();
    }

    else
    {
      try
      {
        clearChildren();
        // rules is reused between loads, while detailRules is replaced by a fresh request each
        // time and then executed with mode 4.
        session.execute(rules, CounterRecord5.SHORT_FORM);

        // A result of 1 from showError stops the load before reload(), so the cleared children are
        // not announced; when only the detail request fails, the rule nodes already added stay in
        // the root.
        if (Dialogs.showError(parent, rules) == 1)
          return;

        addRuleNodes(rules);

        detailRules = new BackupListRequest();
        detailRules.mode = 4L;

        session.execute(detailRules, BackupListRequest.TYPE_LIST);

        if (Dialogs.showError(parent, detailRules) == 1)
          return;

        addDetailNodes(detailRules);
      }

      catch (Exception ex)
      {
        // The exception is reported, and the nodes built so far are still shown by the reload
        // below.
        ExceptionHandler.handle(ex);
      }

      reload();
      // nodeChanged refreshes the root's own display after the structure reload; after that, row 0
      // is selected.
      nodeChanged((TreeNode)getRoot());
      // Reached only with a running session; the selection is set only when a tree is set.
      if (tree != null)
        tree.setSelectionRow(0);
    }
  }

  private void addRuleNodes(CounterRecord5 rules1)
  {
    TreeItem top = (TreeItem)getRoot();
    // The "no retention" node carries sequence 0 and is inserted first, so a rule whose recordId
    // is 0 matches it and adds no node of its own.
    SequenceTreeNode none = new SequenceTreeNode(Messages.getString("ds.user.tree.model.RetentionRulesModel.No_Retention"), session, 0L);

    top.insert(none, top.getChildCount());

    // A rule is added only if no SequenceTreeNode with its recordId is present; for ids 3, 3, 0
    // only one node, for 3, is added.
    for (NamedIdRecord rule: (ArrayList<NamedIdRecord>)rules1.responseItems)
    {
      boolean found = false;
      Enumeration<?> e = top.children();

      while (e.hasMoreElements() && !found)
      {
        Object value = e.nextElement();

        if (value instanceof SequenceTreeNode)
        {
          SequenceTreeNode seq = (SequenceTreeNode)value;

          if (seq.sequence == rule.recordId)
            found = true;
        }
      }

      if (!found)
      {
        SequenceTreeNode t1 = new SequenceTreeNode(rule.name, session, rule.recordId);

        top.insert(t1, top.getChildCount());
      }
    }
  }

  private synchronized void addDetailNodes(BackupListRequest details)
  {
    // Each profile is placed on a four-level path: the rule node whose sequence equals its delta,
    // then a category by name, an owner by owner text and an item by createdTicks, creating each
    // missing level. A profile whose delta matches no rule node is skipped.
    for (UserProfile2 profile: (ArrayList<UserProfile2>)details.responseItems)
    {
      TreeItem top = (TreeItem)getRoot();
      SequenceTreeNode found1 = null;
      Enumeration<?> e1 = top.children();

      while (e1.hasMoreElements())
      {
        Object value = e1.nextElement();

        if (value instanceof SequenceTreeNode)
        {
          SequenceTreeNode seq = (SequenceTreeNode)value;

          if (seq.sequence == profile.delta)
          {
            found1 = seq;

            break;
          }
        }
      }

      if (found1 != null)
      {
        EmptyFirstTreeNode found2 = null;
        Enumeration<?> e2 = found1.children();
        String name1;

        // The category uses the description when it passes isEmptyName, otherwise the
        // title; both are trimmed and matched without regard to case.
        if (UserUtil.isEmptyName(profile.description.trim()))
          name1 = profile.description.trim();

        else
          name1 = profile.title.trim();

        while (e2.hasMoreElements())
        {
          Object value = e2.nextElement();

          if (value instanceof EmptyFirstTreeNode)
          {
            EmptyFirstTreeNode child = (EmptyFirstTreeNode)value;

            // Both sides are trimmed and case is ignored, so "Mail" and " mail " share one
            // category node.
            if (child.getText().trim().compareToIgnoreCase(name1) == 0)
            {
              found2 = child;

              break;
            }
          }
        }

        if (found2 == null)
        {
          found2 = new EmptyFirstTreeNode(name1, session, Icons.ICON_CATEGORY);
          found1.insert(found2, found1.getChildCount());
        }

        StatusTreeNode found3 = null;
        Enumeration<?> e3 = found2.children();
        String name2 = profile.owner;

        while (e3.hasMoreElements())
        {
          Object value = e3.nextElement();

          if (value instanceof StatusTreeNode)
          {
            StatusTreeNode child = (StatusTreeNode)value;

            if (child.getText().trim().compareToIgnoreCase(name2) == 0)
            {
              found3 = child;

              break;
            }
          }
        }

        if (found3 == null)
        {
          // The owner node keeps the profile of the first item that created it.
          found3 = new StatusTreeNode(name2, session, profile);
          found2.insert(found3, found2.getChildCount());
        }

        ColoredTreeNode found4 = null;
        Enumeration<?> e4 = found3.children();
        String name3;

        // The item label is code alone when keyword is blank, otherwise keyword and code joined by
        // a backslash, for example "K\C".
        if (profile.keyword.trim().length() == 0)
          name3 = profile.code.trim();

        else
          name3 = profile.keyword.trim() + "\\" + profile.code.trim();

        while (e4.hasMoreElements())
        {
          Object value = e4.nextElement();

          if (value instanceof ColoredTreeNode)
          {
            ColoredTreeNode child = (ColoredTreeNode)value;

            // Items are matched by createdTicks, not by label, so two profiles with equal ticks
            // under one owner give a single node.
            if (child.itemInfo.createdTicks == profile.createdTicks)
            {
              found4 = child;

              break;
            }
          }
        }

        if (found4 == null)
        {
          ColoredTreeNode t4 = new ColoredTreeNode(name3, session, profile);

          found3.insert(t4, found3.getChildCount());
        }
      }
    }

    TreeItem top = (TreeItem)getRoot();
    int noret = 0;

    // Sorting runs before the "no retention" node is moved, because the sort may place that node
    // anywhere among the rule nodes.
    sortTree(top);
    prune(top);

    // noret stays 0 when the node is already first or is not found, and then nothing moves; if it
    // is found at index 2, it is removed and reinserted at 0.
    for (int i = 0; i < top.getChildCount(); i++)
    {
      TreeItem child = (TreeItem)top.getChildAt(i);

      if (child.getText().compareToIgnoreCase(Messages.getString("ds.user.tree.model.RetentionRulesModel.No_Retention")) == 0)
      {
        noret = i;

        break;
      }
    }

    // keep the "no retention" node first
    if (noret != 0)
    {
      TreeNode node = top.getChildAt(noret);

      top.remove(noret);
      top.insert((MutableTreeNode)node, 0);
    }
  }

  // removes the leaf under a status node when it is the only one
  private void prune(TreeItem node)
  {
    // The count is taken before anything is removed: an owner with items A and B keeps both, and
    // one with only A ends as a leaf. The return means nodes below a status node are never
    // visited.
    if (node instanceof StatusTreeNode)
    {
      int children = 0;
      Enumeration<?> e = node.children();

      while (e.hasMoreElements())
      {
        Object value = e.nextElement();

        if (value instanceof ColoredTreeNode)
          children++;
      }

      if (children == 1)
        for (int i = 0; i < node.getChildCount(); i++)
        {
          TreeNode child = node.getChildAt(i);

          if (child instanceof ColoredTreeNode)
          {
            node.remove(i);

            break;
          }
        }

      return;
    }

    Enumeration<?> e1 = node.children();

    while (e1.hasMoreElements())
    {
      Object value = e1.nextElement();

      if (value instanceof TreeItem)
      {
        TreeItem child1 = (TreeItem)value;

        prune(child1);
      }
    }
  }

  private void sortTree(TreeItem node)
  {
    // Post-order: every subtree is sorted before its parent's own children, so all levels from
    // rules down to items are sorted.
    Enumeration<?> e = node.children();

    while (e.hasMoreElements())
    {
      Object value = e.nextElement();

      if (value instanceof TreeItem)
      {
        TreeItem child = (TreeItem)value;

        sortTree(child);
      }
    }

    TreeItem.sortChildren(node);
  }
}
