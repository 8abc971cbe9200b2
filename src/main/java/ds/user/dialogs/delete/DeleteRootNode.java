/*
 * Builds and drives the top of a checkable tree for one UserProfile2. loadItems requests entries
 * with a UserOrderRecord and sorts them. It adds each entry that passes the cutoff-date test as a
 * path of DeleteItemNode2 children, then grays the deepest existing path node of each entry that
 * fails. findChild reuses nodes that match on trimmed name, type and timestamp, so entries with a
 * common path prefix share nodes. applySelection pushes selection down to the children and
 * refreshState reads it back, but both do nothing until an in-range descendant has set active
 * through DeleteItemNode2.setParent.
 */
package ds.user.dialogs.delete;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreIconFactory;
import app.userapi.OwnerSession;
import app.userapi.UserOrderRecord;
import app.userapi.UserProfile2;
import ds.util.locale.CollatorUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

public final class DeleteRootNode extends TreeItem {
    private Component parentWindow;
    public UserProfile2 backupSet;
    private ArrayList items=null;

    private boolean[] selected3=null;
    private RestoreIconFactory iconProvider;
    public int state=0;

    /**
     * Decides the root's state in refreshState when it has no children.
     */
    private boolean includeEmpty=false;
    private int kind;
    /**
     * When greater than zero, matchesFilter accepts every entry and each new node is created with
     * it as level2, which puts the node in range.
     */
    private int filterType=0;


    private int flags;
    private Date startDate,endDate,cutoffDate;

    private boolean showFolders=true;

    private boolean ready;
    /**
     * Set by loadItems once children exist; it changes how refreshState picks the state and icon.
     */
    private boolean childrenFound=false;
    /**
     * Package-private so DeleteItemNode2.setParent can set it when an in-range descendant is
     * attached.
     */
    boolean active=false;

    public DeleteRootNode(
        Component parentWindow,
        ApiManager api,
        UserProfile2 backupSet,
        int mode,
        Date startDate,
        Date endDate,
        Date cutoffDate,
        int flags,
        RestoreIconFactory iconProvider) {
        super(api);

        this.startDate=startDate;
        this.endDate=endDate;
        this.cutoffDate=cutoffDate;
        this.parentWindow=parentWindow;


        // Every node receives this value as its mode, which ends up in FileListRequest.mode.
        this.kind=104;
        this.flags=flags;
        this.backupSet=backupSet;

        this.iconProvider=iconProvider;

        ready=true;

        icon=this.iconProvider.getIcon(2,Icons.rootIcon);
        setText(this.backupSet.title+"\\"+this.backupSet.code);
        }

    /**
     * Loads items in the root
     */
    public final void loadItems() {
        DeleteItemNode2 parent;
        StringTokenizer st;
        DeleteItemNode2 itemNode;
        OwnerSession entry;
        boolean isList[];        
        
        loaded=true;
        // Reloading rebuilds the tree from scratch rather than merging with the old nodes.
        children.clear();

        try {
            UserOrderRecord request;
            
            request=new UserOrderRecord();
            request.customerId=backupSet.createdTicks;
            request.priority=125;
            request.subtotal=flags;
            request.shippedAt=startDate;
            request.deliveredAt=endDate;
            request.placedAt=cutoffDate;

            request.rating=filterType;
            
            api.execute(request,UserOrderRecord.descriptor);
            Dialogs.showError(parentWindow,request);
            
            // Sorting first makes siblings get inserted in slot, note and label order.
            sortItems(request);
            isList=new boolean[request.responseItems.size()];
            
            for(int j=0;j<request.responseItems.size();++j) {
                entry=(OwnerSession)request.responseItems.get(j);                
                isList[j]=matchesFilter(j,entry);
                if(isList[j]) addEntry(entry);
                }

            // Items outside the range mark the nodes of their path as deleted
            for(int j=0;j<request.responseItems.size();++j) {
                if(isList[j]) continue;
                entry=(OwnerSession)request.responseItems.get(j);
                
                // Follows the label tokens down from the child named by the note, then marks the
                // deepest node found, and through markDeleted its ancestors. Example: for label
                // "a\b" where only "a" exists, "a" is marked. A label with no tokens marks
                // nothing.
                st=new StringTokenizer(entry.label,"\\",false);
                itemNode=findChild(this,entry.note,entry.slot,entry.flags);
                parent=null;
                while(itemNode!=null && st.hasMoreTokens()) {
                    parent=itemNode;
                    itemNode=findChild(parent,st.nextToken(),entry.slot,entry.flags);
                    if(itemNode!=null) {
                        if(st.hasMoreElements()) continue;
                        }
                    else itemNode=parent;
                    if(!(itemNode instanceof DeleteItemNode2)) break;
                    itemNode.markDeleted();
                    break;
                    }
                }

            // Any exception in the steps above skips this line, so childrenFound stays false.
            if(getChildCount()>0) childrenFound=true;
            }
        catch(Exception ex) { ExceptionHandler.handle(ex); }
        }

    /**
     * Whether the entry lies inside the requested time range
     */
    private boolean matchesFilter(int location,OwnerSession entry) {
        // A positive filterType accepts every entry without looking at dates.
        if(filterType>0) return true;
        long fd,eL,oT;
        Date catDate=cutoffDate;
        fd=catDate.getTime();        
        if(entry==null) eL=oT=0;        
        else {
            eL=entry.closedDate.getTime();
            oT=entry.openedDate.getTime();
            }
        // Example: a closed date of 1000 with a cutoff of 900 is rejected; with a cutoff of 1000
        // or later it is accepted, unless opened equals closed.
        if(eL<=0 || fd<eL) return false;
        if(oT==eL) return false;
        
        return true;
        }

    private void sortItems(UserOrderRecord request) {
        Object[] v=request.responseItems.toArray();
        Arrays.sort(v,new Comparator() {

            @Override
            public final int compare(Object o1,Object o2) {
                OwnerSession ob1,ob2;
                int n=0;

                ob1=(OwnerSession)o1;
                ob2=(OwnerSession)o2;
            
                // Entries are ordered by slot, then by note, then by label. Bit 2 of backupOptionFlags
                // selects case-sensitive comparison.
                if(ob1.slot!=ob2.slot) return ob1.slot-ob2.slot;

                if((backupSet.backupOptionFlags&2L)!=0)
                    n=CollatorUtils.comparePaths(ob1.note.trim(),ob2.note.trim());
                else
                    n=CollatorUtils.comparePathsIgnoreCase(ob1.note.trim(),ob2.note.trim());
                if(n!=0) return n;

                if((backupSet.backupOptionFlags&2L)!=0)
                    return CollatorUtils.comparePaths(ob1.label.trim(),ob2.label.trim());
                else
                    return CollatorUtils.comparePathsIgnoreCase(ob1.label.trim(),ob2.label.trim());
                }
            });
        // The sorted order is written back into the same list, which loadItems then iterates.
        request.responseItems.clear();
        for(int j=0;j<v.length;++j) request.responseItems.add((OwnerSession)v[j]);
        }

    private void addEntry(OwnerSession entry) {
        TreeItem parent,itemNode;
        StringTokenizer st;
        StringBuffer sb;
        boolean add2=false;
        
        parent=this;
        
        // For these statuses an extra special node named by the note is placed under the root and
        // grayed, and the path hangs beneath it; otherwise the path goes directly under the root.
        if(backupSet.status==0 ||
            backupSet.status==7 ||
            backupSet.status==17 ||
            backupSet.status==16 ||
            backupSet.status==6 ||
            backupSet.status==5)
            add2=true;

        // Leading and trailing backslashes are stripped, so "\a\b\" becomes "a\b". An entry whose
        // label is empty after stripping only creates the note node, carrying the entry, and only
        // for the statuses above.
        sb=new StringBuffer(entry.label);
        while(sb.length()>0 && sb.charAt(0)=='\\') sb.deleteCharAt(0);
        while(sb.length()>0 && sb.charAt(sb.length()-1)=='\\')
            sb.deleteCharAt(sb.length()-1);
        if(sb.length()==0) {
            if(add2) {
                itemNode=getOrCreateNode(entry,parent,entry.note,entry.slot,entry.flags,true);
                ((DeleteItemNode2)itemNode).markDeleted();
                itemNode.setParent(this);
                }            
            return;                
            }

        if(add2) {
            parent=getOrCreateNode(null,parent,entry.note,entry.slot,entry.flags,true);
            ((DeleteItemNode2)parent).markDeleted();
            }
        parent.setParent(this);

        // Drop the bracketed part of the path
        if((backupSet.status==1 ||
            backupSet.status==4) &&
            sb.toString().indexOf('[')>=0) {
            int start,end;
            
            start=0; while(sb.charAt(start)!='[') ++start;            
            end=start+1; while(sb.charAt(end)!=']') ++end;            
            sb.delete(start,end+1);
            }

        // Retrieve all parents
        st=new StringTokenizer(sb.toString(),"\\",false);
        // Every token but the last becomes an entry-less node, and the last one carries the entry.
        // A reused node that had no entry gets this one, and updateStatus runs again. Calling
        // setParent on each node along the path repeats the range propagation and icon choice.
        while(st.hasMoreTokens()) {
            String tok;
            DeleteItemNode2 leaf;
            
            tok=st.nextToken();
            itemNode=parent;
            if(st.hasMoreTokens())
                parent=getOrCreateNode(null,parent,tok,entry.slot,entry.flags,false);
            else {
                leaf=(DeleteItemNode2)(parent=getOrCreateNode(entry,parent,tok,entry.slot,entry.flags,false));
                if(leaf.entry==null) { leaf.entry=entry; leaf.updateStatus(); }
                }
            parent.setParent(itemNode);
            }
        }

    private TreeItem getOrCreateNode(OwnerSession entry,TreeItem parent,String nm,int tp,long t,boolean v) {
        DeleteItemNode2 itemNode;
        
        // Creates a node only when no child matches on name, type and timestamp; the timestamp is
        // assigned after construction so that later findChild calls can match it.
        if((itemNode=findChild(parent,nm,tp,t))==null) {
            itemNode=new DeleteItemNode2(parentWindow,api,entry,nm,iconProvider,kind,tp,
                v,backupSet,startDate,endDate,cutoffDate,flags,filterType);
            itemNode.timestamp=t;
            parent.insert(itemNode,parent.getChildCount());
            }
        return itemNode;
        }

    private static DeleteItemNode2 findChild(TreeItem parent,String nm,int tp,long t) {
        DeleteItemNode2 itemNode,found;
        Enumeration en;

        found=null;
        for(en=parent.children();en.hasMoreElements();) {
            itemNode=(DeleteItemNode2)en.nextElement();
            // Names are compared trimmed and case-sensitively, even when sorting ignored case.
            if(itemNode.name.trim().compareTo(nm.trim())!=0) continue;
            if(itemNode.type!=tp) continue;
            if(itemNode.timestamp!=t) continue;
            found=itemNode;
            break;
            }
        return found;
        }

    /**
     * Apply selection
     */
    public final void applySelection(boolean check, String mask) {
        Enumeration en;
        boolean apply=true,allEmpty;
        
        // Does nothing until loadItems ran and a descendant activated the root. allEmpty makes the
        // call a toggle: it selects when the root is unchecked and clears otherwise.
        if(!ready || !active) return;
        allEmpty=(state==0);

        // With a specific file mask the childless root itself is not marked as selected
        if(childrenFound) {
            if(allEmpty && mask.compareTo("*.*")!=0 && mask.compareTo("*")!=0)
                includeEmpty=false;
            else includeEmpty=allEmpty;
            }

        // apply is always true here, so every child is visited.
        if(apply) {
            for(en=children();en.hasMoreElements();) {
                DeleteItemNode2 deleteItemNode;

                deleteItemNode=(DeleteItemNode2)en.nextElement();
                deleteItemNode.applySelectionRecursive(allEmpty,true,mask);
                }
            }
        refreshState();
        }

    /**
     * Recomputes the check state from the children
     */
    public final boolean refreshState() {
        DeleteItemNode2 itemNode;
        Enumeration en;
        int st0=state;

        // Returns false before the root is active, leaving the state at 0.
        if(!ready || !active) return false;

        boolean f1=false,f2=false;
        // Any mixed child, or children that disagree, make the root mixed; with no children,
        // includeEmpty decides.
        if((en=this.children()).hasMoreElements()) {
            while(en.hasMoreElements()) {
                itemNode=(DeleteItemNode2)en.nextElement();
                if(itemNode.state==2){
                    f1=true;
                    if(f2) break;
                    }
                else if(itemNode.state==0) {
                    f2=true;
                    if(f1) break;
                    }
                else { f1=true; f2=true; break; }
                }
            }
        else {
            if(includeEmpty) f1=true;
            else f2=true;
            }
        if(!f2 || !f1) {
            if(f2) state=0;
            else state=2;
            }
        else state=1;

        if(childrenFound) {
            if(state==1)
                icon=iconProvider.getIcon(3,Icons.rootIcon);
            else if(state==2)
                icon=iconProvider.getIcon(1,Icons.rootIcon);
            else if(state==0)
                icon=iconProvider.getIcon(2,Icons.rootIcon);
            }
        else {
            // Without children from loadItems the root never reaches state 2: any non-zero state
            // becomes 1 with the mixed icon.
            if(state==0)
                icon=iconProvider.getIcon(2,Icons.rootIcon);
            else {
                state=1;
                icon=iconProvider.getIcon(3,Icons.rootIcon);
                }
            }
        return state!=st0;
        }

    /**
     * Compare
     */
    @Override
    public final int compareTo(Object ob) {
        // Compares this node's text with the other object's string form through CollatorUtils.
        return CollatorUtils.compareValues(getText(),ob.toString());
        }

    /**
     * Must be called before loadItems to affect filtering; nodes created earlier keep the level2
     * they were given.
     */
    public final void setFilterType(int filterType) {
        this.filterType=filterType;
        }
    }
