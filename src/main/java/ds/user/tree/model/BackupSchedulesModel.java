/*
 * Swing tree model that groups backup jobs under their schedules. The root gets one node per
 * schedule, plus a "Not Scheduled" node with reference 0. Under these go server nodes, then client
 * nodes, then job nodes. fetchData asks the api for schedules, then jobs, and rebuilds the
 * children. refresh runs that fetch on the event thread while keeping the tree's expansion and
 * selection. The schedules and jobs fields keep the last responses, so rebuild can redraw from
 * them without calling the api. Until setApi supplies a running api, a fetch only empties the
 * tree.
 */
package ds.user.tree.model;

import ds.user.pictures.Icons;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.ReferenceTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile2;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.tree.TreeState;
import ds.api.abstractapi.ApiManager;

import java.awt.Color;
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
 *  C L A S S   B A C K U P   S C H E D U L E S   M O D E L
 */
public final class BackupSchedulesModel extends DefaultTreeModel
{
    //  --------------------------------------------------------------------
    //  C o n s t r u c t o r
    //  --------------------------------------------------------------------

    protected JTree tree = null;
    /**
     * refresh and rebuild use the tree to save and restore its expansion and selection. rebuild
     * reads it without a null check, so it must be set before rebuild is called.
     */
    public final void setTree(JTree tree) { this.tree = tree; }
    public final JTree getTree() { return this.tree; }
    public final void setApi(ApiManager api) { this.api = api; }

    private ApiManager api;
    private Component parent;

    /**
     * Last responses, reused by rebuild. The schedules request object is reused on every fetch;
     * jobs is replaced on every fetch.
     */
    ScheduleRequest schedules = new ScheduleRequest();
    BackupListRequest jobs = new BackupListRequest();

    public BackupSchedulesModel(final Component owner, final ApiManager api)
    {
        super(new TreeItem(null, "Backup Schedules", null));
        this.parent = owner;
        // api starts as null here, so the refresh below takes the no-api path and leaves the root
        // empty.
        this.api = null;

        refresh(false);
    }

    //  --------------------------------------------------------------------
    //  T r e e   M o d e l
    //  --------------------------------------------------------------------

    public final void refresh(boolean later)
    {
        // Built once per call so that the same work can run directly, later, or through
        // invokeAndWait.
        final Runnable fetchData = new Runnable()
        {
            public final void run()
            {
                if (tree != null)
                {
                    // Locking on the tree keeps the capture, fetch and restore of one refresh
                    // together against other code that locks on the same tree.
                    synchronized (tree)
                    {
                        // State and selected rows are taken before fetchData clears the children;
                        // clearing would otherwise collapse every branch and drop the selection.
                        final TreeState treeState = TreeState.capture(tree);
                        final int[] selection = tree.getSelectionRows();
                        fetchData();
                        TreeState.restore(tree, treeState, false);
                        tree.setSelectionRows(selection);
                    }
                }
                else
                    fetchData();
            }
        };
        // Off the event thread the fetch is run through invokeAndWait and retried until it
        // completes; an exception thrown by the fetch itself is reported and not retried.
        if (later)
            SwingUtilities.invokeLater(fetchData);
        else if (SwingUtilities.isEventDispatchThread())
            fetchData.run();
        else
        {
            boolean success = false;
            while (!success)
            {
                try { SwingUtilities.invokeAndWait(fetchData); success = true; }
                catch (InvocationTargetException e) { ExceptionHandler.handle(e); success = true; }
                catch (Exception e) { ExceptionHandler.handle(e); }
            }
        }
    }
    /**
     * Removes index 0 until the root has no children; the root node itself stays.
     */
    final void clearChildren()
    {
        TreeItem root = (TreeItem)getRoot();
        while (root.getChildCount() > 0)
            root.remove(0);
    }

    /**
     * Redraws from the cached schedules and jobs without a new request, keeping expansion and
     * selection. Off the event thread it retries invokeAndWait until a call returns normally.
     */
    public final void rebuild()
    {
        final Runnable rebuilder = new Runnable()
        {
            public final void run()
            {
                final TreeState treeState = TreeState.capture(tree);
                final int[] selection = tree.getSelectionRows();

                // Schedules go in before jobs because addJobs finds a job's parent by searching
                // the root's schedule nodes.
                clearChildren();
                addSchedules(schedules);
                addJobs(jobs);
                reload();

                TreeState.restore(tree, treeState, false);
                tree.setSelectionRows(selection);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            rebuilder.run();
        else
        {
            boolean success = false;
            while (!success)
            {
                try { SwingUtilities.invokeAndWait(rebuilder); success = true; }
                catch (Exception e) { ExceptionHandler.handle(e); }
            }
        }
    }
    /**
     * Synchronized so that two fetches cannot interleave their clearing and filling of the root.
     */
    final synchronized void fetchData()
    {
        // With no running api, the tree and both cached lists are emptied so that a later rebuild
        // also shows nothing.
        if (api == null || !api.isRunning())
        {
            clearChildren();
            if (jobs != null && jobs.responseItems != null)
                jobs.responseItems.clear();
            if (schedules != null && schedules.responseItems != null)
                schedules.responseItems.clear();

            reload();
            return;
        }
        try
        {
            clearChildren();

            api.execute(schedules, ScheduleRequest.SCHEDULE_SPEC);
            // When showError returns 1, the method returns at once and skips the job fetch and the
            // rest of the steps.
            if (ds.errmsg.Dialogs.showError(parent, schedules) == 1)
                return;
            addSchedules(schedules);

            // A new request per fetch means the jobs that rebuild sees come only from the latest
            // fetch.
            jobs = new BackupListRequest();
            jobs.flags = 4L;

            api.execute(jobs, BackupListRequest.LIST_SPEC);
            if (ds.errmsg.Dialogs.showError(parent, jobs) == 1)
                return;
            addJobs(jobs);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }

        reload();
        // Reached after a failed request too, so the view always shows whatever part of the tree
        // was built.
        nodeChanged((TreeNode)getRoot());
        // Reached only with a running api; the selection is set only when a tree is set.
        if (tree != null)
            tree.setSelectionRow(0);
    }
    /**
     * Adds "Not Scheduled" (reference 0) first, then one node per schedule whose id is not yet
     * used by a root node. A repeated id keeps only the first schedule. A schedule with id 0 is
     * dropped because "Not Scheduled" already holds that reference.
     */
    private void addSchedules(ScheduleRequest worker)
    {
        TreeItem treeRoot = (TreeItem)getRoot();
        ReferenceTreeNode nodeNotScheduled = new ReferenceTreeNode(Messages.getString("ds.user.tree.model.BackupSchedulesModel.Not_Scheduled"), api, 0L);
        treeRoot.insert(nodeNotScheduled, treeRoot.getChildCount());

        for (Schedule schedule : (ArrayList<Schedule>) worker.responseItems)
        {
            boolean exists = false;

            Enumeration<?> branches = treeRoot.children();
            while (branches.hasMoreElements())
            {
                Object branchNode = branches.nextElement();
                if (branchNode instanceof ReferenceTreeNode)
                {
                    ReferenceTreeNode node = (ReferenceTreeNode)branchNode;
                    if (node.reference == schedule.id)
                    {
                        exists = true;
                        break;
                    }
                }
            }
            if (! exists)
            {
                ReferenceTreeNode node = new ReferenceTreeNode(schedule.name, this.api, schedule.id);
                // Schedules whose state is not 1 are still listed, but shown disabled and in grey.
                node.setEnabled(schedule.state == 1);
                if (schedule.state != 1) node.setForeground(Color.gray);
                treeRoot.insert(node, treeRoot.getChildCount());
            }
        }
    }
    /**
     * Places each job at root → schedule (reference == job.score) → server → client → job, reusing
     * nodes that match. A job with no matching schedule is skipped. The tree is then sorted,
     * clients with a single job lose that job node, and "Not Scheduled" is moved to the top.
     */
    private synchronized void addJobs(BackupListRequest worker)
    {
        for (UserProfile2 entry : (ArrayList<UserProfile2>) worker.responseItems)
        {
            // Jobs with status 41 are left out of the tree.
            if (entry.status == 41)
                continue;

            UserProfile2 backupEntry = entry;
            BackupSchedulesModel model = this;

            TreeItem treeRoot = (TreeItem)getRoot();
            ReferenceTreeNode schedule = null;
            Enumeration<?> branches = treeRoot.children();
            while (branches.hasMoreElements())
            {
                Object branchNode = branches.nextElement();
                if (branchNode instanceof ReferenceTreeNode)
                {
                    ReferenceTreeNode node = (ReferenceTreeNode)branchNode;
                    if (node.reference == backupEntry.score)
                    {
                        schedule = node;
                        break;
                    }
                }
            }
            if (schedule == null)
                continue;

            EmptyFirstTreeNode server = null;
            branches = schedule.children();

            String serverName = null;

            // The description is used when UserUtil.isEmptyName returns true for it; otherwise the
            // title is used. In both cases the text is trimmed and then matched case-insensitively
            // against existing server names.
            if (UserUtil.isEmptyName(backupEntry.description.trim()))
                serverName = backupEntry.description.trim();
            else
                serverName = backupEntry.title.trim();

            while (branches.hasMoreElements())
            {
                Object branchNode = branches.nextElement();
                if (branchNode instanceof EmptyFirstTreeNode)
                {
                    EmptyFirstTreeNode node = (EmptyFirstTreeNode)branchNode;
                    if (node.getText().trim().compareToIgnoreCase(serverName) == 0)
                    {
                        server = node;
                        break;
                    }
                }
            }
            if (server == null)
            {
                server = new EmptyFirstTreeNode(serverName, model.api, Icons.serverIcon);
                schedule.insert(server, schedule.getChildCount());
            }

            StatusTreeNode client = null;
            branches = server.children();

            String clientName = backupEntry.owner;

            while (branches.hasMoreElements())
            {
                Object branchNode = branches.nextElement();
                if (branchNode instanceof StatusTreeNode)
                {
                    StatusTreeNode node = (StatusTreeNode)branchNode;
                    if (node.getText().trim().compareToIgnoreCase(clientName) == 0)
                    {
                        client = node;
                        break;
                    }
                }
            }
            if (client == null)
            {
                // A new client node keeps the first job that created it; later jobs of the same
                // owner reuse it.
                client = new StatusTreeNode(clientName, model.api, backupEntry);
                server.insert(client, server.getChildCount());
            }

            ColoredTreeNode thisNode = null;
            branches = client.children();

            String jobName = null;
            // Example: keyword "Daily" and code "Docs" give "Daily\Docs"; a blank keyword gives
            // just "Docs".
            if (backupEntry.keyword.trim().length() == 0)
            	jobName = backupEntry.code.trim();
            else
            	jobName = backupEntry.keyword.trim() + "\\" + backupEntry.code.trim();

            while (branches.hasMoreElements())
            {
                Object branchNode = branches.nextElement();
                if (branchNode instanceof ColoredTreeNode)
                {
                    ColoredTreeNode node = (ColoredTreeNode)branchNode;
                    // Jobs are told apart by createdTicks, not by name, so two jobs with the same
                    // name but different ticks both get nodes.
                    if (node.itemInfo.createdTicks == backupEntry.createdTicks)
                    {
                        thisNode = node;
                        break;
                    }
                }
            }
            if (thisNode == null)
            {
                thisNode = new ColoredTreeNode(jobName, model.api, backupEntry);
                client.insert(thisNode, client.getChildCount());
            }
        }

        TreeItem treeRoot = (TreeItem)getRoot();
        pruneTree(treeRoot);
        removeSingleJob(treeRoot);

        // 0 means either found at index 0 or not found; in both cases no move is needed. Example:
        // after sorting, "Not Scheduled" at index 2 is removed and reinserted at 0.
        int noTaskIndex = 0;
        for (int i=0; i < treeRoot.getChildCount(); i++)
        {
            TreeItem branchNode = (TreeItem)treeRoot.getChildAt(i);
            if (branchNode.getText().compareToIgnoreCase(Messages.getString("ds.user.tree.model.BackupSchedulesModel.Not_Scheduled")) == 0)
            {
                noTaskIndex = i;
                break;
            }
        }
        if (noTaskIndex != 0)
        {
        	TreeNode branchNode = treeRoot.getChildAt(noTaskIndex);
        	treeRoot.remove(noTaskIndex);
        	treeRoot.insert((MutableTreeNode)branchNode, 0);
        }
    }
    /**
     * Walks down to client (StatusTreeNode) nodes and stops there. If a client has exactly one job
     * node, that node is removed, so the client row stands alone for that job; two or more job
     * nodes are all kept.
     */
    private void removeSingleJob(TreeItem node)
    {
        int noJobEntries = 0;

        if (node instanceof StatusTreeNode)
        {
            Enumeration<?> branchNode = node.children();
            while (branchNode.hasMoreElements())
            {
                if (branchNode.nextElement() instanceof ColoredTreeNode)
                    noJobEntries++;
            }
            if (noJobEntries == 1)
            {
                for (int i=0; i < node.getChildCount(); i++)
                {
                    TreeNode child = node.getChildAt(i);
                    if (child instanceof ColoredTreeNode)
                    {
                        node.remove(i);
                        break;
                    }
                }
            }
            return;
        }
        Enumeration<?> branches = node.children();
        while (branches.hasMoreElements())
        {
            Object branchNode = branches.nextElement();
            if (branchNode instanceof TreeItem)
                removeSingleJob( (TreeItem)branchNode );
        }
    }
    /**
     * Sorts bottom-up: every child's subtree is sorted before the node's own children are sorted.
     * No node is removed.
     */
    private void pruneTree(TreeItem node)
    {
        Enumeration<?> branches = node.children();
        while (branches.hasMoreElements())
        {
            Object branchNode = branches.nextElement();
            if (branchNode instanceof TreeItem)
                pruneTree( (TreeItem)branchNode );
        }
        TreeItem.sortChildren(node);
    }
}
