package ds.user.dialogs.delete;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreIconFactory;
import app.userapi.FileListRequest;
import app.userapi.OwnerSession;
import app.userapi.ServerEndpoint;
import app.userapi.StatusFlags2;
import app.userapi.UserProfile2;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * One folder or item in the delete tree. The check state uses the same 0/1/2 scheme as the root,
 * and restricted nodes are the only ones that take part in selection.
 */
public final class DeleteItemNode2 extends TreeItem {
    private Component parentWindow;
    private UserProfile2 backupSet;
    public OwnerSession entry;
    private RestoreIconFactory iconProvider;
    public int state=0;
    private boolean selected4=false;
    private int mode;
    public int type;
    private ArrayList results=null;
    private Date startDate,endDate,cutoffDate;
    private int flags;

    public long timestamp;

    private int level2=0;

    private boolean deleted=false;

    /**
     * MARK AS DELETED 
     */
    public final void markDeleted() {
        DeleteItemNode2 node;
        TreeItem parent;
        
        node=this;
        // Greys this node and every DeleteItemNode2 ancestor, stopping at the root or at any other
        // node type.
        for(;;) {
            node.deleted=true;
            node.setForeground(Color.gray);
            if((parent=(TreeItem)node.getParent())==null) return;
            if(!(parent instanceof DeleteItemNode2)) return;
            node=(DeleteItemNode2)parent;
            }
        }

    public final boolean isDeleted() { return deleted; }

    private boolean special;

    private boolean restricted;
    private boolean inRange;
    private boolean enabled2;
    public String name;
    private boolean useWildcard;

    { useWildcard=UserSession.isShortMaskMode(); }

    /**
     * Icon for the item type
     */
    private ImageIcon getIcon2() {
        // Unless the node is special, status 0 and 5 show a generic icon for every type.
        if(!special && (backupSet.status==0 ||
            backupSet.status==5)) return Icons.defaultIcon;
            
        switch(type) {
        case 1:
            return Icons.registryIcon;
        case 2:
            return Icons.binderyIcon;
        case 3:
            return Icons.ndsIcon;
            
        case 4:
        case 22:
        case 24:
            return Icons.directoryIcon;
            
        case 5:
        case 23:
            return Icons.fileIcon;
        case 6:
            return Icons.servicesIcon;
        case 7:
            return Icons.servicesIcon;
            
        case 8:
            return Icons.registryIcon;
            
        case 9:
        case 10:
            return Icons.folderIcon;
            
        case 11:
            return Icons.type11Icon;
        case 12:
            return Icons.type12Icon;
        case 18:
            return Icons.type18Icon;
            
        case 21:
            return Icons.type21Icon;
        case 25:
        case 26:
            return Icons.type25Icon;

        case 50:
            return HtmlElement.iconFor(name);
        case 51:
            return Icons.tableIcon;    
        case 52:
            return Icons.indexIcon;
        case 53:
            return Icons.triggerIcon;
        case 54:
            return Icons.viewIcon;
        case 55:
            return Icons.procedureIcon;
        case 56:
            return Icons.sequenceIcon;
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
            return Icons.databaseObjectIcon;

        case 64:
        case 65:
        case 66:
        case 67:
            return Icons.connectionIcon;
        
        case 76:
            return Icons.memoIcon;
            
        default:
            return Icons.defaultIcon;
            }
        }
    
    /**
     * Set manual parent
     */
    @Override
    public final void setParent(MutableTreeNode parent) {
        TreeItem node;
        boolean f;
        
        // This runs on every re-parent. Ancestors are marked enabled or active only when the node
        // is in range, so out-of-range branches stay disabled.
        super.setParent(parent);

        if(inRange) {
            for(TreeNode up=parent;up instanceof DeleteItemNode2 || up instanceof DeleteRootNode;up=up.getParent()) {
                if(up instanceof DeleteItemNode2) ((DeleteItemNode2)up).enabled2=true;
                else ((DeleteRootNode)up).active=true;
                }
            }

        // Every type other than 8 is restricted. A type-8 node is unrestricted only if it is not
        // special, not the registry node itself, and has no SystemProfile node on its path, itself
        // included.
        if(type!=8) restricted=true;
        else if(special) restricted=true;
        else if(getText().equals(Messages.getString("dialogs.delete.treeDirItem.Registry"))) restricted=true;
        else {
            f=false;
            for(node=this;node!=null;node=(TreeItem)node.getParent()) {
                if(!node.getText().equals(Messages.getString("dialogs.delete.treeDirItem.SystemProfile"))) continue;
                f=true;
                break;
                }
            if(f) restricted=true;
            else restricted=false;
            }

        if(restricted)
            icon=iconProvider.getIcon(2,getIcon2());
        else                
            icon=getIcon2();
        }

    public DeleteItemNode2(
        Component parentWindow,
        ApiManager api,            
        OwnerSession entry,
        String name,
        RestoreIconFactory iconProvider,            
        int kind,
        int type,
        boolean special,
        UserProfile2 backupSet,
        Date startDate,
        Date endDate,
        Date cutoffDate,
        int flags,
        int level2) {
        super(api);
        
        this.flags=flags;
        this.startDate=startDate;
        this.endDate=endDate;
        this.cutoffDate=cutoffDate;
        
        this.backupSet=backupSet;
        this.name=name;
        this.parentWindow=parentWindow;
        
        this.iconProvider=iconProvider;
        this.entry=entry;
        this.mode=kind;
        this.type=type;
        this.special=special;

        this.level2=level2;

        if(this.special) {
            switch(this.type) {
            case 1:
                setText(Messages.getString("dialogs.delete.treeDirItem.Registry"));
                break;
            case 2:
                setText(Messages.getString("dialogs.delete.treeDirItem.Bindery"));
                break;
            case 3:
                setText(Messages.getString("dialogs.delete.treeDirItem.NDS"));
                break;
            case 6:
                setText(Messages.getString("dialogs.delete.treeDirItem.Services"));
                break;
                case 7:
                    setText(Messages.getString("dialogs.delete.treeDirItem.ServicesDatabase"));
                    break;
                case 8:
                    setText(Messages.getString("dialogs.delete.treeDirItem.SystemState"));
                    break;
            case 14:
            case 15:
            case 17:
                {
                int m;
                
                // For these types only the part before the first backslash is shown; a backslash
                // at position 0 leaves the name unchanged.
                if((m=name.indexOf("\\"))>0) name=name.substring(0,m);
                setText(name);
                break;
                }
            default:
                setText(name);
                }
            }
        else setText(name);
        
        updateStatus();
        loaded=true;
        }

    /**
     * Updates the time range status
     */
    public final void updateStatus() {
        Date catDate=cutoffDate;
        long eL,oT,fd=catDate.getTime();

        eL=0;
        oT=0;
        if(entry!=null) {
            eL=entry.closedDate.getTime();
            oT=entry.openedDate.getTime();
            }
       // Nodes created with a non-zero level2 are always in range. Otherwise the same date test as
       // DeleteRootNode.matchesFilter applies.
       if(level2==0 && eL>0 && fd>=eL && oT!=eL || level2>0) inRange=true;
       else inRange=false;
       if(!inRange) setForeground(Color.gray);
       else enabled2=true;
       }

    /**
     * Toggles the selection of this branch
     */
    public final void applySelection(boolean check, String mask) {
        // Unrestricted or disabled nodes ignore toggling. The new selection is the inverse of the
        // current state.
        if(!restricted || !enabled2) return;
        applySelectionRecursive(state==0,true,mask);
        }

    protected final void applySelectionRecursive(boolean apply,boolean process,String mask) {
        FileListRequest request;
        Enumeration en;
        DeleteItemNode2 deleteItemNode;
        
        if(!enabled2) return;
        if(inRange) {
            // With a specific mask, the file list is fetched once and cached in results, and the
            // node itself is left unselected. Children still receive apply.
            if(apply && mask.compareTo("*.*")!=0 && mask.compareTo("*")!=0) {
                if(results==null) {
                    if(results==null) {
                        // A folder without an entry gets an empty list, so no request is sent for
                        // it.
                        if(entry==null) results=new ArrayList();
                        else {
                            try {
                                request=new FileListRequest();
                                request.customerId=backupSet.createdTicks;
                                request.itemId=entry.endTime;
                                if(useWildcard)
                                    request.mask="*";
                                else
                                    request.mask="*.*";
                                request.mode=mode;
                                request.startDate=startDate;
                                request.endDate=endDate;
                                request.cutoffDate=cutoffDate;
                                request.flags=flags;
                                request.status=backupSet.status;

                                request.path="";
                                
                                api.execute(request,FileListRequest.descriptor);
                                Dialogs.showError(parentWindow,request);
                                // If the request throws, results stays null and the fetch is tried
                                // again next time.
                                results=request.responseItems;
                                }
                            catch(Exception ex) { ExceptionHandler.handle(ex); }
                            }
                        }
                    }

                // The item itself is not selected
                selected4=false;
                }
            else selected4=apply;
            }
        
        if(process) {
            for(en=children();en.hasMoreElements();) {
                deleteItemNode=(DeleteItemNode2)en.nextElement();
                deleteItemNode.applySelectionRecursive(apply,true,mask);
                }
            }
        // The state is recomputed after the children, because it depends on their states.
        updateSelectionState();
        }

    /**
     * Update selection state
     */
    public final boolean updateSelectionState() {
        DeleteItemNode2 deleteItemNode;
        Enumeration en;
        int j;
        int st0=state;
        boolean f1=false,f2=false;

        // An unrestricted node keeps its state, and false is returned.
        if(!restricted) return false;
        if(entry!=null) {
            if(results==null || results.size()==0) {
                if(selected4) f1=true;
                else f2=true;
                }
            else {
                if(selected4) {
                    for(j=0;j<results.size();++j) f1=true;
                    }
                else f2=true;
                }
            }
        for(en=children();en.hasMoreElements();) {
            deleteItemNode=(DeleteItemNode2)en.nextElement();
            if(deleteItemNode.state==2) f1=true;
            else if(deleteItemNode.state==0) f2=true;
            else { f1=true; f2=true; }
            if(f1 && f2) break;
            }
        if(f1 && f2) state=1;
        else if(f2) state=0;
        else state=2;
        if(state==1)
            icon=iconProvider.getIcon(3,getIcon2());
        else if(state==2)
            icon=iconProvider.getIcon(1,getIcon2());
        else if(state==0)
            icon=iconProvider.getIcon(2,getIcon2());
        return state!=st0;
        }

    public final long getSelectedBytes() {
        long bt;
        Enumeration en;
        
        bt=0;
        // Unselected restricted branches add nothing. Out-of-range branches count only when
        // enabled.
        if(state==0 && restricted) return 0;
        if(!inRange && !enabled2) return 0;
        // ownerId is summed as this entry's byte count. getSelectedAllocated does the same with
        // startTime.
        if(inRange && selected4 && entry!=null) bt+=entry.ownerId;
        for(en=children();en.hasMoreElements();)
            bt+=((DeleteItemNode2)en.nextElement()).getSelectedBytes();
        return bt;
        }

    public final long getSelectedAllocated() {
        long allocated;
        Enumeration en;
        
        allocated=0;
        if(state==0 && restricted) return 0;
        if(!inRange && !enabled2) return 0;
        if(inRange && selected4 && entry!=null) allocated+=entry.startTime;
        for(en=children();en.hasMoreElements();)
            allocated+=((DeleteItemNode2)en.nextElement()).getSelectedAllocated();
        return allocated;
        }

    public final void collectItems(ArrayList array) {
        ServerEndpoint endpoint;
        StatusFlags2 flagsItem;
        int j;

        // Unchecked subtrees add nothing. A fully checked node with an entry adds one record for
        // itself and does not descend; partial nodes recurse into their children.
        if(state==0) return;

        if(useWildcard) {
            if(entry==null) { collectChildItems(array); return; }
            if(state==2) {
                flagsItem=new StatusFlags2();
                // In wildcard mode the record is only the entry's endTime with enabled set.
                flagsItem.left=entry.endTime;
                flagsItem.enabled=true;
                array.add(flagsItem);
                return;
                }
            }
        else {
            if(entry==null) { collectChildItems(array); return; }
            if(state==2) {
                endpoint=new ServerEndpoint();
                endpoint.window=0;
                endpoint.timeout=0;
                endpoint.nonce=entry.flags;
                endpoint.path=entry.note;
                // For types 14, 15 and 17 the note is cut at its first backslash before the label
                // is appended, matching the displayed name.
                if((type==15 || type==17 ||
                    type==14) &&
                    ((j=endpoint.path.indexOf("\\"))>0)) endpoint.path=endpoint.path.substring(0,j);
                endpoint.path=endpoint.path+entry.label;
                endpoint.filter="*.*";
                endpoint.kind=entry.slot;
                endpoint.sequence=1;
                array.add(endpoint);
                return;
                }
            }

        collectChildItems(array);
        }

    private void collectChildItems(ArrayList array) {
        DeleteItemNode2 node;
        Enumeration en;        

        en=children();
        while(en.hasMoreElements()) {
            node=(DeleteItemNode2)en.nextElement();
            node.collectItems(array);
            }
        }

    /**
     * Compare
     */
    @Override
    public final int compareTo(Object ob) {
        DeleteItemNode2 itemNode;
        
        // Nodes of different types sort with type 0 first. In all other cases the ordering falls
        // through to TreeItem.
        if(!(ob instanceof DeleteItemNode2)) return super.compareTo(ob);
        itemNode=(DeleteItemNode2)ob;
        if(itemNode.type==type) return super.compareTo(ob);
        if(itemNode.type==0) return 1;
        if(type==0) return -1;
        return super.compareTo(ob);
        }
    }
