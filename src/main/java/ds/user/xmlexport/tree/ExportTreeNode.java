/*
 * Checkbox-style node for the export tree: it keeps a three-way check state, a selected flag and
 * an icon type, and shows an icon made by asking the RestoreIconFactory to decorate a base icon
 * chosen from the type, and for type 43 from a UserProfile2 held as data. toggle pushes a new
 * selection down through every descendant and recomputes each node's state bottom-up from its own
 * flag and its children. refreshState recomputes one node from its children alone and reports
 * whether it changed. Subclasses override hasRecordId, getRecordId and getKind; the base returns
 * false, -1 and -1.
 */
package ds.user.xmlexport.tree;

import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.ExceptionHandler;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreIconFactory;
import app.userapi.UserProfile2;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.ImageIcon;

public class ExportTreeNode
extends TreeItem {
    // 0 = unchecked, 1 = partly checked, 2 = checked
    private int state = 2;
    /**
     * Selection set by the last propagateState call; propagateState counts it as one more vote
     * beside the children's states. It starts true to match the initial state 2.
     */
    private boolean selected = true;
    /**
     * Decorates the base icon with the state overlay in setIcon; it must be non-null before the
     * constructor's first setIcon call.
     */
    private RestoreIconFactory restoreItems;
    /**
     * Guards loadChildren; each node has its own lock, so only loads of the same node are
     * serialized.
     */
    private Object lock;
    /**
     * Icon type from the constructor, read by chooseIcon each time the icon is rebuilt.
     */
    private int iconType;
    /**
     * Extra payload; chooseIcon casts it to UserProfile2 when iconType is 43, so for that type it
     * must be null or a UserProfile2.
     */
    private Object data = null;

    /**
     * Builds a node with no data, so a type-43 node made here falls back to the unknown icon.
     */
    public ExportTreeNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n) {
        this(string, apiManager, component, restoreIconFactory, n, null);
    }

    /**
     * The state field already holds 2 when setIcon runs here, so the first icon uses factory code
     * 1, the code setIcon maps to state 2.
     */
    private ExportTreeNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n, Object object) {
        super(apiManager);
        this.restoreItems = restoreIconFactory;
        this.iconType = n;
        this.setText(NotificationHandler.unescape(string));
        this.setIcon(this.chooseIcon());
        this.lock = new Object();
    }

    /**
     * Stores object2 as data before chooseIcon runs, so a type-43 node gets its first icon from
     * that profile.
     */
    public ExportTreeNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n, Object object, Object object2) {
        super(apiManager);
        this.data = object2;
        this.restoreItems = restoreIconFactory;
        this.iconType = n;
        this.setText(NotificationHandler.unescape(string));
        this.setIcon(this.chooseIcon());
        this.lock = new Object();
    }

    /**
     * Marks the node loaded and sorts its children while holding this node's lock. loaded is set
     * before sorting, so it stays true even when sortChildren throws; the exception goes to
     * ExceptionHandler rather than to the caller.
     */
    @Override
    protected final void loadChildren() {
        Object object = this.lock;
        synchronized (object) {
            this.loaded = true;
            try {
                this.sortChildren(this);
            }
            catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        }
    }

    /**
     * Maps iconType to a base icon: 1 disk, 2 and 21 folder, 3 and 31 archive, 4 server, 41 mail,
     * 42 export, anything else unknown. Type 43 reads the UserProfile2 in data: its status picks
     * the icon, and status 0 also depends on version and level.
     */
    private ImageIcon chooseIcon() {
        UserProfile2 userProfile2;
        ImageIcon imageIcon = null;
        switch (this.iconType) {
            case 1: {
                imageIcon = Icons.diskIcon;
                break;
            }
            case 2: {
                imageIcon = Icons.folderIcon;
                break;
            }
            case 3: {
                imageIcon = Icons.archiveIcon;
                break;
            }
            case 4: {
                imageIcon = Icons.serverIcon;
                break;
            }
            case 21: {
                imageIcon = Icons.folderIcon;
                break;
            }
            case 31: {
                imageIcon = Icons.archiveIcon;
                break;
            }
            case 41: {
                imageIcon = Icons.mailIcon;
                break;
            }
            case 42: {
                imageIcon = Icons.exportIcon;
                break;
            }
            case 43: {
                // Without a profile there is nothing to inspect, so type 43 falls back to the
                // unknown icon.
                if (this.data == null) {
                    imageIcon = Icons.unknownIcon;
                    break;
                }
                userProfile2 = (UserProfile2)this.data;
                switch (userProfile2.status) {
                    case 0: {
                        switch (userProfile2.version) {
                            case 5: {
                                // Example: status 0, version 5, level -2 gives hugeUserIcon;
                                // status 0, version 5, level 0 gives userSplashIcon; status 0 with
                                // any other version gives userIcon.
                                if (userProfile2.level == -2) {
                                    imageIcon = Icons.hugeUserIcon;
                                    break;
                                }
                                imageIcon = Icons.userSplashIcon;
                                break;
                            }
                            default: {
                                imageIcon = Icons.userIcon;
                            }
                        }
                        break;
                    }
                    case 1: {
                        imageIcon = Icons.lockedUserIcon;
                        break;
                    }
                    case 2: {
                        imageIcon = Icons.groupIcon;
                        break;
                    }
                    case 4: 
                    case 12: 
                    case 27: {
                        imageIcon = Icons.accountIcon;
                        break;
                    }
                    case 18: {
                        imageIcon = Icons.policyIcon;
                        break;
                    }
                    case 22: {
                        imageIcon = Icons.clockIcon;
                        break;
                    }
                    case 26: {
                        imageIcon = Icons.tableIcon;
                        break;
                    }
                    case 28: {
                        imageIcon = Icons.objectIcon;
                        break;
                    }
                    case 33: 
                    case 40: {
                        imageIcon = Icons.emailIcon;
                        break;
                    }
                    case 25: {
                        imageIcon = Icons.databaseIcon;
                        break;
                    }
                    case 16: {
                        imageIcon = Icons.scannerIcon;
                        break;
                    }
                    case 17: {
                        imageIcon = Icons.cameraIcon;
                        break;
                    }
                    case 10: {
                        imageIcon = Icons.networkIcon;
                        break;
                    }
                    case 21: {
                        imageIcon = Icons.keyIcon;
                        break;
                    }
                    case 11: {
                        imageIcon = PictureIcons.treePgsqlIcon;
                        break;
                    }
                    case 35: {
                        imageIcon = Icons.fileIcon;
                        break;
                    }
                    case 6: {
                        imageIcon = PictureIcons.treeEmailExchangeIcon;
                        break;
                    }
                    case 34: {
                        imageIcon = Icons.calendarIcon;
                        break;
                    }
                    case 5: {
                        imageIcon = PictureIcons.permissionIcon;
                        break;
                    }
                    case 36: {
                        imageIcon = Icons.certificateIcon;
                        break;
                    }
                    case 23: {
                        imageIcon = Icons.licenseIcon;
                        break;
                    }
                    case 3: {
                        imageIcon = Icons.infoTableIcon;
                        break;
                    }
                    case 24: 
                    case 32: {
                        imageIcon = Icons.wizardIcon;
                        break;
                    }
                    case 7: {
                        imageIcon = Icons.shareIcon;
                        break;
                    }
                    case 20: 
                    case 29: {
                        imageIcon = Icons.linkIcon;
                        break;
                    }
                    case 9: {
                        imageIcon = Icons.hostIcon;
                        break;
                    }
                    case 15: {
                        imageIcon = Icons.printerIcon;
                        break;
                    }
                    case 38: {
                        imageIcon = Icons.textIcon;
                        break;
                    }
                    // Unlisted status: privileged sessions get userSplashIcon, all others get
                    // null, which setIcon then passes to the factory as the base icon.
                    default: {
                        if (UserSession.isPrivileged()) {
                            imageIcon = Icons.userSplashIcon;
                        }
                        // Returning here skips the outer break but yields the same value the final
                        // return would.
                        return imageIcon;
                    }
                }
                break;
            }
            default: {
                imageIcon = Icons.unknownIcon;
            }
        }
        return imageIcon;
    }

    /**
     * Replaces the inherited icon field with the factory's decoration of the base icon: state 0
     * asks for code 2, state 1 for code 3, state 2 for code 1. Any other state leaves the previous
     * icon in place.
     */
    private void setIcon(ImageIcon imageIcon) {
        switch (this.state) {
            case 0: {
                this.icon = this.restoreItems.getIcon(2, imageIcon);
                break;
            }
            case 1: {
                this.icon = this.restoreItems.getIcon(3, imageIcon);
                break;
            }
            case 2: {
                this.icon = this.restoreItems.getIcon(1, imageIcon);
            }
        }
    }

    /**
     * An unchecked node (state 0) becomes selected along with its whole subtree; a checked or
     * partly checked node becomes deselected. Example: a node in state 1 passes false, so it and
     * every descendant end at state 0.
     */
    public final void toggle() {
        this.propagateState(this.state == 0);
    }

    /**
     * Sets the flag on this node and, depth first, on every descendant, then recomputes this
     * node's state from its own flag plus its children's states. Children are updated first, so
     * their states are current when the parent counts them. Only this subtree changes; ancestors
     * are not touched here.
     */
    private void propagateState(boolean bl) {
        int n2;
        this.selected = bl;
        // Every child must be an ExportTreeNode, since each one is cast.
        Enumeration enumeration = this.children();
        while (enumeration.hasMoreElements()) {
            ExportTreeNode exportTreeNode;
            exportTreeNode = (ExportTreeNode)enumeration.nextElement();
            exportTreeNode.propagateState(bl);
        }
        ExportTreeNode exportTreeNode = this;
        int n3 = exportTreeNode.state;
        n2 = 0;
        int n4 = 0;
        // n2 means some part is checked and n4 some part unchecked; the node's own flag seeds one
        // of them before the children are counted.
        if (exportTreeNode.selected) {
            n2 = 1;
        } else {
            n4 = 1;
        }
        Enumeration enumeration2 = exportTreeNode.children();
        while (enumeration2.hasMoreElements()) {
            ExportTreeNode exportTreeNode2 = (ExportTreeNode)enumeration2.nextElement();
            // The scan stops once both markers are set, since the result can only be partial then;
            // a partly checked child (state 1) sets both at once.
            if (exportTreeNode2.state == 2) {
                n2 = 1;
                if (n4 == 0) continue;
                break;
            }
            if (exportTreeNode2.state == 0) {
                n4 = 1;
                if (n2 == 0) continue;
                break;
            }
            n2 = 1;
            n4 = 1;
            break;
        }
        // Both markers give 1, only the unchecked marker gives 0, otherwise 2. Example: a leaf has
        // no children, so a true flag leaves only n2 set and the leaf ends at 2.
        if (n4 == 0 || n2 == 0) {
            if (n4 != 0) {
                exportTreeNode.state = 0;
            } else {
                exportTreeNode.state = 2;
            }
        } else {
            exportTreeNode.state = 1;
        }
        // The icon is rebuilt after each recompute so its overlay matches the new state.
        exportTreeNode.setIcon(exportTreeNode.chooseIcon());
        if (exportTreeNode.state != n3) {
        }
    }

    /**
     * True only for state 2; a partly checked node (state 1) counts as not checked.
     */
    public final boolean isChecked() {
        if (this.state == 2) {
            return true;
        }
        return false;
    }

    /**
     * Recomputes state from the children alone, ignoring the selected flag, rebuilds the icon, and
     * returns true when the state changed. With no children neither marker is set, so the node
     * becomes 2. Example: children in states 2 and 2 give 2; 2 and 0 give 1; a single child in
     * state 1 gives 1.
     */
    public final boolean refreshState() {
        boolean bl;
        bl = false;
        int n = this.state;
        int n2 = 0;
        int n3 = 0;
        // Same scan as in propagateState: n2 marks a checked child, n3 an unchecked one, and a
        // partly checked child marks both and ends the scan. Every child must be an ExportTreeNode
        // because of the cast.
        Enumeration enumeration = this.children();
        while (enumeration.hasMoreElements()) {
            ExportTreeNode exportTreeNode;
            exportTreeNode = (ExportTreeNode)enumeration.nextElement();
            if (exportTreeNode.state == 2) {
                n2 = 1;
                if (n3 == 0) continue;
                break;
            }
            if (exportTreeNode.state == 0) {
                n3 = 1;
                if (n2 == 0) continue;
                break;
            }
            n2 = 1;
            n3 = 1;
            break;
        }
        if (n3 == 0 || n2 == 0) {
            if (n3 != 0) {
                this.state = 0;
            } else {
                this.state = 2;
            }
        } else {
            this.state = 1;
        }
        this.setIcon(this.chooseIcon());
        if (this.state != n) {
            bl = true;
        }
        return bl;
    }

    /**
     * Base nodes carry no record id; subclasses holding an id override this and the next two
     * methods. Kind -1 marks a plain node, set against 1, 2 and 3 in the record, flagged and
     * timestamp subclasses.
     */
    public boolean hasRecordId() {
        return false;
    }

    public long getRecordId() {
        return -1L;
    }

    public int getKind() {
        return -1;
    }
}
