/*
 * Drives a restore wizard that adds a VMware VADP tree page to the base steps and can rebuild the
 * location and options steps when the mode changes. buildPages and onModeChanged both create these
 * pages through showPage. In mode 3 it uses a RestoreLocationPanel2 with no options step; in other
 * modes, a RestoreLocationPanel8 whose location model feeds a new options page. hostConfig holds
 * the host and its restore items, read by the path, selection and display helpers.
 * updateParentCheckState walks up a tree and marks folders fully or partly selected.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.RestoreLocationPanel2;
import user.dialogs.restore.panels.RestoreOptionsPanel6;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreLocationPanel8;
import user.dialogs.restore.panels.VMwareVadpRestorePanel;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.user.tree.restoreitems.RestoreItemNode;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreeNode;

public final class TreeWizardManager extends BaseWizardManager
{
	public VMwareVadpRestorePanel treePage;
	public HostConfig hostConfig;
	public boolean initialized;
	
	public TreeWizardManager(WizardDialog host, ApiManager dataSource, UserProfile2 userContext)
	{
		super(host, dataSource, userContext);
		new ArrayList<>();
	}
	
    public final boolean isSessionEmpty()
    {
        // A missing config and a host id of 0 both count as an empty session.
        return (this.hostConfig == null) || (this.hostConfig.hostId == 0L);
    }
	
    @Override
    public final boolean needsLocation()
    {
    	if (this.treePage == null) {
        	return false;
        }
        // True only when the tree page exists, reports incremental as selected, and pageIndex is
        // 16; BaseWizardManager.handleEvent uses this to set its location bit.
        return (this.treePage.isIncrementalSelected()) && (this.pageIndex == 16);
    }
    
    public final boolean hasSelectedItems()
    {
        if ((this.hostConfig == null) || (this.hostConfig.nodes.isEmpty()))
        {
            return false;
        }
        for (Iterator iterator = this.hostConfig.nodes.entrySet().iterator(); iterator.hasNext();)
        {
            RestoreItem restoreItem = (RestoreItem)((Map.Entry)iterator.next()).getValue();
            // Only the lowest flag bit is tested, and the first item that has it set ends the
            // scan.
            if ((restoreItem.flags & 1L) != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean buildPages()
    {
        this.firstPage = new RestoreSelectionPanel(this.userContext, this.dataSource, this.host,
                this.mode, this.backupTime, this.backupPath, this, null);
        if (this.firstPage.isFiltered)
        {
            return false;
        }
        this.addStep(this.firstPage);
        if (!this.firstPage.hasBackupFiles())
        {
            return false;
        }
        // With initial true, showPage only builds the location and option pages and adds no steps,
        // so they are added here in order.
        this.showPage(true, false, null);
        this.addStep(this.secondPage);
        this.navigationPage.setLocked(this.mode != 0);
        this.addStep(this.navigationPage);
        this.summaryPage = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPage.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPage);
        // The tree page is built after the summary page and added last.
        this.treePage = new VMwareVadpRestorePanel(this.dataSource, this.userContext, this.host,
                this.firstPage, this, null);
        if (this.mode != 0)
        {
        	String str = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
			treePage.setTitle(str);
        }
        VMwareVadpRestorePanel.doNothing();
        this.addStep(this.treePage);
        return true;
    }
    
	public final void onModeChanged(int mode)
    {
        // Mode 3 drops the options step; any other mode rebuilds both pages. Passing the current
        // second page lets showPage remove the old steps.
        if (mode == 3)
        {
            this.showPage(false, true, this.secondPage);
        }
        else
        {
            this.showPage(false, false, this.secondPage);
        }
    }

	public final void setSize(long size)
    {
        // Ignored until buildPages has created the summary page.
        if (this.summaryPage != null)
        {
            this.summaryPage.setSize(size);
        }
    }

    public final boolean containsPath(RestoreItemNode item)
    {
        // hostConfig must be set before this call, since it is read without a check. Each stored
        // path is directory, '\', fileName and a trailing '\', compared through PathKey; for
        // example, directory C:\data and file a.txt match C:/data/a.txt/.
        String path = item.getFullPath();

        HostConfig session = this.hostConfig;
        PathKey keyA = new PathKey(path);
        for (Iterator iter = session.nodes.entrySet().iterator(); iter.hasNext();)
        {
            RestoreItem node = (RestoreItem) ((Map.Entry) iter.next()).getValue();
            String storedPath = node.directory + "\\" + node.fileName + "\\";
            PathKey keyB = new PathKey(storedPath);
            if (keyA.equals(keyB))
            {
                return true;
            }
        }
        return false;
    }
    
    public static void updateParentCheckState(RestoreItemNode item)
    {
        // Ancestors that are not RestoreItemNode are skipped, but every child of a RestoreItemNode
        // ancestor is cast to RestoreItemNode. Example: a folder whose children are selected,
        // selected and unselected gets state 1.
        TreeNode parent = item.getParent();
        for (;;)
        {
            if (parent == null)
            {
                return;
            }
            if (!(parent instanceof RestoreItemNode))
            {
                parent = parent.getParent();
                continue;
            }
            RestoreItemNode node = (RestoreItemNode) parent;
            boolean all = true;
            Enumeration e = node.children();
            while (e.hasMoreElements())
            {
                RestoreItemNode child = (RestoreItemNode) e.nextElement();
                if (!child.nodeSelected)
                {
                    all = false;
                    break;
                }
            }
            if (all)
            {
                // State 2 means all children are selected, so the whole folder is selected;
                // state 1 means some are not, and the children keep their own selection.
                node.setState(2);
                node.applySelectionRecursive(true, true, "*");
                node.setExpandedRecursive(item, false);
            }
            else
            {
                node.setState(1);
                node.setExpandedRecursive(item, false);
            }
            // The walk continues after a partly selected folder, so every ancestor up to the root
            // is evaluated again.
            parent = parent.getParent();
        }
    }

    public final String getDisplayPath()
    {
        if (this.hostConfig == null)
        {
            return "";
        }
        // Empty when no host is loaded; otherwise the host name with the VMware VADP prefix.
        return "VMware VADP\\" + this.hostConfig.hostName;
    }

	public final boolean isSupportedMode()
    {
        // Only modes 9 and 3 are accepted.
        if ((this.mode != 9) && (this.mode != 3))
        {
            return false;
        }
        return true;
    }

	private void showPage(boolean initial, boolean withoutOptionPage,
	                      WizardPage oldLocationPage)
	{
		// Captured before the else branch replaces navigationPage, so the old options step can
		// still be removed.
		RestoreOptionsPanel6 oldOptionPage=navigationPage;
		if (withoutOptionPage)
		{
			// In this branch navigationPage keeps its old object, which is removed below but not
			// added again.
			secondPage = new RestoreLocationPanel2(dataSource, userContext, firstPage,
			        host);
			((RestoreLocationPanel2) secondPage).setForceRefresh(true);
		}
		else
		{
			secondPage = new RestoreLocationPanel8(dataSource, userContext,
			        firstPage, host, this);
			
			navigationPage=new RestoreOptionsPanel6(dataSource, userContext,
			        host, secondPage, firstPage, this);
			// The cast holds because secondPage was built as a RestoreLocationPanel8 just above.
			navigationPage.setTable(((RestoreLocationPanel8) secondPage).getLocationModel());
			navigationPage.setLocked(mode != 0);
		}
		if (mode != 0)
		{
			String str = Messages
			        .getString("dialogs.restore.RestoreWizard.SelectLocation");
			secondPage.setTitle(str);
		}
		secondPage.setShown(mode != 0, mode);
		// Replace the previous location, option and summary pages with the new ones
		if ((!initial) && (oldLocationPage != null))
		{
			if (oldLocationPage != null)
			{
				removeStep(oldLocationPage);
			}
			if (oldOptionPage != null)
			{
				removeStep(oldOptionPage);
			}
			if (summaryPage != null)
			{
				removeStep(summaryPage);
			}
			// summaryPage is removed and added again after the new location step, and after the
			// new options step when there is one.
			addStep(secondPage);
			if (!withoutOptionPage)
			{
				addStep(navigationPage);
			}
			addStep(summaryPage);
		}
	}
}
