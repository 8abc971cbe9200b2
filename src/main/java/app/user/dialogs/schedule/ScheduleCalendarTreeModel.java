/*
 * Builds a Swing tree that groups backup entries under the schedules they belong to, in four
 * levels below the root: schedule, machine, owner, and a leaf named keyword\code. load stores the
 * entry array and two optional server lists, then rebuilds the tree on the event dispatch thread.
 * rebuildTree fetches any missing list through the service and adds one node per schedule that an
 * entry refers to. It then files a cloned profile for each entry under its schedule, or under a
 * deleted-schedules placeholder when that schedule is missing. After a completed rebuild the whole
 * tree is sorted; addAdminProcess can later put an extra schedule node first.
 */
package app.user.dialogs.schedule;

import app.userapi.BackupListRequest;
import app.userapi.ProfileRecord5;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.ReferenceTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.userutil.UserUtil;
import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public final class ScheduleCalendarTreeModel extends DefaultTreeModel {
	/**
	 * Used only to expand the root row after a rebuild; until setTree is called nothing is
	 * expanded.
	 */
	private JTree tree = null;
	private ProfileRecord5[] schedules;
	/**
	 * This list and backupList are caches: when null, rebuildTree fetches them and keeps the
	 * result, so later rebuilds reuse it until load passes new values.
	 */
	private BackupListRequest priorityList;
	private ScheduleRequest backupList;
	private ApiManager service;
	private Component parentComponent;	
	public ScheduleCalendarTreeModel(Component parent,ApiManager service) {
		super(new TreeItem(null,Messages.getString("dialogs.schedule.ScheduleCalendarTreeModel.BackupSched"),service));
		this.service=service;
		this.parentComponent=parent;
	}
	public final void setTree(JTree tree) {
		this.tree=tree;
	}
	public final void load(ProfileRecord5[] schedules,BackupListRequest priorityList,ScheduleRequest backupList,boolean onlyAdminProcess) {
		this.schedules=schedules;
		this.priorityList=priorityList;
		this.backupList=backupList;
		// rebuildTree changes the model and fires tree events, so it must run on the event
		// dispatch thread; from any other thread the caller blocks until the rebuild has finished,
		// so the tree matches the new data when load returns.
		if (SwingUtilities.isEventDispatchThread())
			rebuildTree();
		else
			GuiUtils.invokeAndWaitSafely(new Runnable() {
				public final void run() {
					rebuildTree();
				}
			});
	}
	final void rebuildTree() {	
		TreeItem root=(TreeItem)getRoot();
		// Emptying the root and reloading first makes the view show a bare root before any server
		// call, and it stays that way if the method returns early.
		while (root.getChildCount()>0)
			root.remove(0);
		reload();
		nodeChanged((TreeNode)getRoot());
		try {
			// A return inside the try leaves the method at once, skipping the sort and reload at
			// the end, so the tree keeps only its root.
			if (schedules==null || schedules.length==0) return;
			if (priorityList==null) {
				priorityList=new BackupListRequest();
				service.execute(priorityList,BackupListRequest.KIND);
				// When showError returns 1 the rebuild stops with an empty tree, while the fetched
				// list stays cached in the field.
				if (Dialogs.showError(parentComponent,priorityList)==1) return;
			}
			if (backupList==null) {
				backupList=new ScheduleRequest();
				service.execute(backupList,ScheduleRequest.KIND);
				if (Dialogs.showError(parentComponent,backupList)==1) return;
			}
			long id;					
			ArrayList reqScheds=new ArrayList();			
			boolean allExists=true;
			// An entry's score is matched against Schedule.id, and entries scoring 0 are ignored;
			// each schedule is collected once however many entries share it. Example: scores {5,
			// 5, 9} with only id 5 in the list give reqScheds [5] and allExists false, so the
			// placeholder is added.
			for (int i=0;i<schedules.length;i++) {				
				if ((id=schedules[i].score)!=0) {
					boolean exists=false;
					Schedule rec;
					for (int j=0;j<backupList.responseItems.size();j++) {						
						if ((rec=(Schedule)backupList.responseItems.get(j)).id==id) {							
							exists=true;
							if (!reqScheds.contains(rec)) {							
								reqScheds.add(rec);
							}
							break;
						}
					}					
					if (exists==false) allExists=false;
				}
			}
			if (allExists==false) {
				// placeholder node for entries whose schedule no longer exists
				Schedule noSchedule=new Schedule();
				noSchedule.id=-2;
				noSchedule.name=Messages.getString("dialogs.schedule.ScheduleCalendarTreeModel.DeletedSched");
				reqScheds.add(noSchedule);
			}
			addScheduleNodes(reqScheds);
			// For each entry the first profile whose createdTicks equals the entry's penalty is
			// cloned, so writing score does not alter the cached list item. The copied score later
			// selects the schedule node; entries with no matching profile are dropped.
			ArrayList reqPrios=new ArrayList();			
			for (int i=0;i<schedules.length;i++) {
				long createdTicks=schedules[i].penalty;				
				for (int j=0;j<priorityList.responseItems.size();j++) {
					UserProfile2 rec1=(UserProfile2)priorityList.responseItems.get(j);
					if (rec1.createdTicks==createdTicks) {
						if (!reqPrios.contains(rec1)) {							
							rec1=(UserProfile2)GuiUtils.cloneFields(rec1);
							rec1.score=schedules[i].score;
							reqPrios.add(rec1);
						}
						break;
					}
				}
			}
			addBackupNodes(reqPrios);
			// Expanding row 0, the root, makes the schedule nodes visible.
			if (tree!=null) tree.expandRow(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}				
		sortTree((MutableTreeNode)getRoot());
		reload();
		nodeChanged((TreeNode)getRoot());
	}
	
	
	/**
	 * Sorts the children of the node, recursively, at every level; it expands nothing in the view.
	 */
	private void sortTree(MutableTreeNode node) {		
		// The order within one level is whatever TreeItem.sortChildren applies; this recursion
		// only extends it to every level.
		TreeItem.sortChildren(node);
		for (int i=0;i<node.getChildCount();i++)
			sortTree((MutableTreeNode)node.getChildAt(i));
	}
	
	/**
	 * Each node's reference holds the schedule id, including -2 for the placeholder, which
	 * addBackupNodes matches against profile scores.
	 */
	private void addScheduleNodes(ArrayList reqScheds) {			
		TreeItem root=(TreeItem)getRoot();		
		for (int i=0;i<reqScheds.size();i++)  {     
        	Schedule rec=(Schedule)reqScheds.get(i);            	               	
        	ReferenceTreeNode refnode=new ReferenceTreeNode(rec.name,service,rec.id);                	    	        	        
        	root.insert(refnode,root.getChildCount());
		}
	}
	/**
	 * Each level is found by a linear scan that reuses the first node of the expected type whose
	 * text matches, trimmed and ignoring case, and otherwise appends a new node, so equal names
	 * merge into one branch.
	 */
	private void addBackupNodes(ArrayList reqPrios) {						
		Iterator iterator;
		UserProfile2 prio1;
		TreeNode node;
		String machineName;
		for (iterator=reqPrios.listIterator();iterator.hasNext(); )  {
			prio1=(UserProfile2)iterator.next();
			TreeItem root=(TreeItem)getRoot();
			ReferenceTreeNode refnode=null;
			// The candidate is reset to null on each mismatch, so null after the loop means no
			// schedule node has this score.
			Enumeration children=root.children();					
			while (children.hasMoreElements()) 
				if ((node=(TreeNode)children.nextElement()) instanceof ReferenceTreeNode) {
					refnode=(ReferenceTreeNode)node;
					if (refnode.reference==prio1.score) break;
					refnode=null;
				}	
			if (refnode==null) {
				// fall back to the deleted-schedules node
				children=root.children();					
				while (children.hasMoreElements()) 
					if ((node=(TreeNode)children.nextElement()) instanceof ReferenceTreeNode) {
						refnode=(ReferenceTreeNode)node;
						if (refnode.reference==-2) break;
						refnode=null;						
					}	
				// The clone filed under the placeholder gets score -1, the same reference value
				// addAdminProcess gives its node.
				if (refnode!=null) prio1.score=-1;					
			}
			// With neither a matching schedule nor a placeholder node the profile is skipped.
			if (refnode==null) continue;
			EmptyFirstTreeNode machineTreeNode=null;
			children=refnode.children();
			// The machine level uses the description when it names the local computer, otherwise
			// the title.
			if (UserUtil.isLocalComputerName(prio1.description.trim()))
				machineName=prio1.description.trim();
			else 
				machineName=prio1.title.trim();
			while (children.hasMoreElements())
				if ((node=(TreeNode)children.nextElement()) instanceof EmptyFirstTreeNode) {
					machineTreeNode=(EmptyFirstTreeNode)node;						
					if (machineTreeNode.getText().trim().compareToIgnoreCase(machineName)==0) break;
					machineTreeNode=null;
				}	
			if (machineTreeNode==null) {
				machineTreeNode=new EmptyFirstTreeNode(machineName,service,Icons.groupIcon);
				refnode.insert(machineTreeNode,refnode.getChildCount());	
			}
			StatusTreeNode usrNode=null;
			children=machineTreeNode.children();
			String str=prio1.owner;
			while (children.hasMoreElements())
				if ((node=(TreeNode)children.nextElement()) instanceof StatusTreeNode) {
					usrNode=(StatusTreeNode)node;						
					if (usrNode.getText().trim().compareToIgnoreCase(str)==0) break;
					usrNode=null;
				}	
			if (usrNode==null) {						
				// An owner node keeps the first profile that created it; later profiles with the
				// same owner reuse that node.
				usrNode=new StatusTreeNode(str,service,prio1);
				machineTreeNode.insert(usrNode,machineTreeNode.getChildCount());				
			}					
			ColoredTreeNode coloredTreeNode=null;				
			children=usrNode.children();
			// Leaf text joins keyword and code with a backslash, e.g. "C:" and "Data" give
			// "C:\Data"; a repeated leaf text under one owner is added only once.
			str=prio1.keyword.trim()+"\\"+prio1.code.trim();
			while (children.hasMoreElements())
				if ((node=(TreeNode)children.nextElement()) instanceof ColoredTreeNode) {
					coloredTreeNode=(ColoredTreeNode)node;						
					if (coloredTreeNode.getText().trim().compareToIgnoreCase(str)==0) break;
					coloredTreeNode=null;
				}	
			if (coloredTreeNode==null) {
				UserProfile2 userProfile=prio1;
				coloredTreeNode=new ColoredTreeNode(str,service,userProfile);										
				usrNode.insert(coloredTreeNode,usrNode.getChildCount());				
			} 
		}
	}
	/**
	 * The node goes in at index 0 with reference -1, and it is not sorted, so it stays first; the
	 * next rebuild removes it, and each call adds another.
	 */
	public final void addAdminProcess() {
		TreeItem root=(TreeItem)getRoot();
		ReferenceTreeNode refnode=new ReferenceTreeNode(Messages.getString("dialogs.schedule.ScheduleCalendarTreeModel.AdminProcess"),service,-1);                	    	        	        
		root.insert(refnode,0);
		reload();
		nodeChanged((TreeNode)getRoot());
	}
}
