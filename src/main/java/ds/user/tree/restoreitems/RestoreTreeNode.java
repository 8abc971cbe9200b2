/*
 * Builds the root of a restore tree for one backup source and fills it with item nodes fetched
 * from the server. The constructor copies its arguments into restoreParams, picks an icon from the
 * source type and sets a caption, which for some server types needs an API round trip. On first
 * expansion, loadChildren either lists generation records as flat children or lists item records,
 * sorts them, and turns each backslash-separated path into a chain of RestoreItemNode children.
 * The cursor fields lastItemName, lastPath, lastNode, lastPathLength and lastType carry state from
 * one record to the next, so a record that shares leading folders with the previous one reuses
 * that branch. The setters for options, dates, display flags, session id and filter id only change
 * what the next load requests; the summing and selecting methods afterwards walk the direct
 * children.
 */
package ds.user.tree.restoreitems;

import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.DeviceStats;
import app.userapi.OwnerSession;
import app.userapi.ProfileStats;
import app.userapi.SessionRecord4;
import app.userapi.TimestampRecord3;
import app.userapi.UserOrderRecord;
import app.userapi.UserProfile2;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import ds.user.tree.abstracttree.TreeItem;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.locale.CollatorUtils;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JTree;

/**
 * Tree node for restore.
 */

public final class RestoreTreeNode extends TreeItem {

    /** Parameters for restored objects  */
    public RestoreContext restoreParams = new RestoreContext();

    /** Last added tree item name parsed from path  */
    private String lastItemName;

    /** Last path parsed  */
    private String lastPath;

    /** Last tree item parsed  */
    private TreeItem lastNode;

    /** Last path length  */
    private int lastPathLength;

    /** Last type of tree item */
    private int lastType;

    /** Set gray color to old objects  */
    public boolean grayOutOld = false;

    /** Are we running in LOCAL mode or not  */
    boolean isLocal = UserSession.isLocalMode();

    /** Display mode flags  */
    private int displayFlags = 0;

    /**
     * Session id sent to the server as sizeB on network-mode generation requests and as
     * request.total on item requests; it stays 0 until setSessionId is called.
     */
    private int sessionId = 0;
    /**
     * Record filter: -1 keeps every record, any other value keeps only records whose slot equals
     * it. It is also sent to the server as request.quantity.
     */
    private int filterId = -1;

    private long startTime = 0;

    /** Select all children instead of only the first one  */
    public boolean expanded = false;

    /** If loading items failed */
    private boolean failed = false;

    // wizard page manager
    private TreeWizardManager wizardPageManager;

    // restore wizard
    private RestoreOptionsPages restoreWizard;

    /** Visibility flag */
    boolean rootVisible = true;

    /** if operation was denied */
    public boolean accessDenied = false;

    //---------------------------------------------------------------------------------------------

    public final void setOption (int flags, String filter) {
        // flags picks the request variant in loadChildren (3, 9 or the default search) and also
        // gates isRestorable, where only 0 allows the generation path for start indexes 102 and
        // 134. filter is read only when flags is 9, as the search text.
        restoreParams.flags  = flags;
        restoreParams.filter = filter;
    }

    //---------------------------------------------------------------------------------------------

    /** Tree view constructor */
    public RestoreTreeNode(Component parent, ApiManager api, UserProfile2 source, JTree tree, int sourceId, Date restoreDate, Date endDate,
        Date createDate, int clientId, String userId, boolean incremental, int maxCopies,
        TreeWizardManager _treeWizardMngr, RestoreOptionsPages _restoreWizard) {

        // The arguments are stored under different names: sourceId becomes startIndex, clientId
        // becomes endIndex, userId becomes sourceName and maxCopies becomes maxCount. sorter
        // points back at this node, so the child nodes that receive restoreParams share it.
        super(api);
        // define source

        restoreParams.sourceName  = userId;
        restoreParams.fromDate    = restoreDate;
        restoreParams.toDate      = endDate;
        restoreParams.createdDate = createDate;
        restoreParams.startIndex  = sourceId;
        restoreParams.endIndex    = clientId;
        restoreParams.parent      = parent;
        restoreParams.source      = source;
        restoreParams.sorter      = this;
        restoreParams.incremental = incremental;
        restoreParams.maxCount    = maxCopies;
        wizardPageManager = _treeWizardMngr;
        restoreWizard     = _restoreWizard;
        isLocal = UserSession.isLocalMode();

        // choose icon by source type
        switch(restoreParams.source.status) {
        // The icon follows source.status. The pairs 12/27, 20/29 and 24/32 share one icon, and any
        // status not listed falls to the default icon.
        case 1  : icon = Icons.SQL_SERVER_ICON; break;
        case 3  : icon = Icons.EXCHANGE_SERVER_ICON; break;
        case 4  : icon = Icons.ORACLE_ICON; break;
        case 5  : icon = PictureIcons.TYPE_5_ICON; break;
        case 6  : icon = PictureIcons.TYPE_6_ICON; break;
        case 7  : icon = Icons.TYPE_7_ICON; break;
        case 9  : icon = Icons.TYPE_9_ICON; break;
        case 10 : icon = Icons.TYPE_10_ICON; break;
        case 11 : icon = PictureIcons.TYPE_11_ICON; break;
        case 12 :
        case 27 : icon = Icons.TYPE_12_ICON; break;
        case 15 : icon = Icons.TYPE_15_ICON; break;
        case 16 : icon = Icons.TYPE_16_ICON; break;
        case 17 : icon = Icons.TYPE_17_ICON; break;
        case 18 : icon = Icons.TYPE_18_ICON; break;
        case 20 :
        case 29 : icon = Icons.TYPE_20_ICON; break;
        case 21 : icon = Icons.TYPE_21_ICON; break;
        case 22 : icon = Icons.TYPE_22_ICON; break;
        case 23 : icon = Icons.TYPE_23_ICON; break;
        case 24 :
        case 32 : icon = Icons.HYPER_V_ICON; break;
        case 25 : icon = Icons.SQL_SERVER_SHARE_ICON; break;
        case 26 : icon = Icons.EXCHANGE_SERVER_SHARE_ICON; break;
        case 28 : icon = Icons.SHAREPOINT_ICON; break;
        case 34 : icon = Icons.TYPE_34_ICON; break;
        case 35 : icon = Icons.TYPE_35_ICON; break;
        case 36 : icon = Icons.TYPE_36_ICON; break;
        case 38 : icon = Icons.TYPE_38_ICON; break;

        default : icon = Icons.DEFAULT_SOURCE_ICON;   break;

        }

        // create iconfactory
        restoreParams.iconFactory = new RestoreIconFactory(tree);

        // set node caption
        if (((restoreParams.source.status == 1) || (restoreParams.source.status == 4) ||
            (restoreParams.source.status == 18) || (restoreParams.source.status == 23) ||
            (restoreParams.source.status == 9) || (restoreParams.source.status == 3) ||
            (isClusterType())) && !isLocal) {

            // For the listed server types outside local mode, the caption comes from an ExtraPage
            // KIND_TWO request keyed by the source's createdTicks. showError surfaces any error
            // carried in the reply, and the caption is still built afterwards.
            ExtraPage reply = new ExtraPage();
            reply.amount = restoreParams.source.createdTicks;

            try {

                api.execute(reply, ExtraPage.KIND_TWO);
                Dialogs.showError(parent, reply);
                // Cluster types and statuses 18, 23 and 9 keep the bare source title and ignore
                // the reply contents.
                if (isClusterType() || (restoreParams.source.status == 18) ||
                    (restoreParams.source.status == 23) ||
                    (restoreParams.source.status == 9)) {

                    setText(restoreParams.source.title);

                } else if (reply.responseItems.size() > 0 ) {
                    // The first response item supplies the instance name and version text for the
                    // caption.
                    ComponentRecord software = (ComponentRecord)reply.responseItems.get(0);
                    String version = software.version;
                    // For status 1, a version with more than one dot loses its last component. For
                    // example, "11.0.2100" has its first dot at 2 and its last at 4, so
                    // substring(0, 4) gives "11.0".
                    if(  restoreParams.source.status == 1 &&
                            version.indexOf('.') != version.lastIndexOf('.')        )  {
                        version = version.substring(0, version.lastIndexOf('.'));
                    }
                    // The caption has the form title, backslash, instance, space, version.
                    setText( restoreParams.source.title + "\\" + software.instance + " " + version);
                } else {
                    // When the reply has no items, a fixed prefix per status is used. Only
                    // statuses 1, 4 and 3 reach this branch, so the last else serves status 3.
                    String prefix =  "";
                    if (restoreParams.source.status == 4) {
                        prefix = "Oracle Server ";
                    } else if (restoreParams.source.status == 1) {
                        prefix = "Microsoft SQL Server ";
                    } else {
                        prefix = "Microsoft Exchange Server ";
                    }
                    // The version digits come from source.elapsed, with the tens as major and the
                    // last digit as minor: elapsed 105 gives 105 / 10 = 10 and 105 % 10 = 5, so
                    // "10.5".
                    String version = prefix + restoreParams.source.elapsed / 10 + "." + restoreParams.source.elapsed % 10;
                    setText( restoreParams.source.title + "\\" + version);
                }

            } catch (Exception e) {

                // If the request throws, the same elapsed-based caption is built so the node still
                // gets a text. On this path, cluster types and 18, 23 and 9 also get the version
                // suffix instead of the bare title.
                ExceptionHandler.handle(e);
                // build version from source
                String prefix =  "";
                if (restoreParams.source.status == 4) {
                    prefix = "Oracle Server ";
                } else if (restoreParams.source.status == 1) {
                    prefix = "Microsoft SQL Server ";
                } else {
                    prefix = "Microsoft Exchange Server ";
                }
                String version = prefix + restoreParams.source.elapsed / 10 + "." + restoreParams.source.elapsed % 10;
                setText( restoreParams.source.title + "\\" + version);

            }

            // check if description contains a local computer name
        } else if (UserUtil.isEmptyName(restoreParams.source.description.trim())){
            // When the trimmed description counts as an empty name, the title goes through
            // GuiUtils.getComputerLabel; otherwise it is used unchanged.
            setText(GuiUtils.getComputerLabel(restoreParams.source.title));
        } else {
            setText(restoreParams.source.title);
        }

    }

    //---------------------------------------------------------------------------------------------

    private boolean isClusterType() {
        // Statuses 6, 7, 16 and 17 form one group that drives the caption rule, restorability and
        // how root group names are cut in loadChildren.
        return (restoreParams.source.status == 6) ||
                (restoreParams.source.status == 17) ||
                (restoreParams.source.status == 16) ||
                (restoreParams.source.status == 7);

    }

    //---------------------------------------------------------------------------------------------

    /** Check item status  */
    public final boolean isRestorable() {

        // supported source types
        if ( (restoreParams.source.status == 0) || (isClusterType()) ||
                    (restoreParams.source.status == 18) || isLocal) {
            // Decides which request loadChildren sends: true selects the generation listing, false
            // the item listing. The source must be status 0, a cluster type, status 18 or local
            // mode. Then either the start index is 102 or 134 with flags 0, or it is 104 or 118
            // with an empty sourceName and displayFlags 0. For example, status 0, start index 104,
            // sourceName "" and displayFlags 0 gives true whatever flags holds.
            if ((restoreParams.startIndex == 102) ||
                (restoreParams.startIndex == 134) ) {
                // default option
                if (restoreParams.flags == 0) return true;
            } else if ((restoreParams.startIndex == 104) ||
                    (restoreParams.startIndex == 118)) {
                // A null sourceName counts the same as an empty one here.
                if ((restoreParams.sourceName == null) || (restoreParams.sourceName.length() == 0)) {
                    if (displayFlags == 0) return true;
                }
            }

        }
        // Every other combination, including a supported source with a nonempty sourceName in
        // network mode, uses the item listing.
        return false;
    }

    //---------------------------------------------------------------------------------------------

    public final boolean isNetworkMode() {
        // Uses the same start indexes, 104 and 118, as the second branch of isRestorable. In
        // loadChildren it decides whether the session id goes along with a generation request.
        return (restoreParams.startIndex == 104) ||
            (restoreParams.startIndex == 118);
    }

    //---------------------------------------------------------------------------------------------

    public final void setDates (Date start, Date end, Date modTime) {
        // Only replaces the range in the shared restoreParams. Nodes already loaded are not
        // refetched here, so the new dates apply to the next loadChildren and to any later request
        // that reads restoreParams.
        restoreParams.fromDate    = start;
        restoreParams.toDate      = end;
        restoreParams.createdDate = modTime;
    }

    //---------------------------------------------------------------------------------------------

    /** Create children for unloaded nodes  */
    @Override
    protected final void loadChildren() {

        // loaded is set and the old children are dropped before any request. A request that fails
        // therefore leaves the node marked loaded with whatever children were added before the
        // failure.
        loaded = true;
        children.clear();

        // Two request paths: generation records become flat leaf children, and item records are
        // expanded into folder trees further down.
        if (isRestorable()) {
            try {

                // request generation info
                TimestampRecord3 generation = new TimestampRecord3();
                // The generation request is keyed by the source's createdTicks. countOne and
                // secondStamp are zeroed, and the date range is copied from restoreParams.
                generation.firstStamp = restoreParams.source.createdTicks;
                generation.countOne = 0;
                generation.secondStamp = 0;
                generation.modifiedDate = restoreParams.createdDate;
                generation.startDate = restoreParams.fromDate;
                generation.endDate   =  restoreParams.toDate;

                // endIndex, which came from the constructor's clientId, is sent as sizeA.
                generation.sizeA = restoreParams.endIndex;
                // In network mode, countTwo becomes 1 and the current session id is sent;
                // otherwise both are 0.
                if (isNetworkMode()) {
                    generation.countTwo = 1;
                    generation.sizeB = sessionId;
                } else {
                    generation.countTwo = 0;
                    generation.sizeB = 0;
                }

                // maxCount 2 sets this bit in sizeC. The item request below sets the same bit in
                // optionFlags.
                if (restoreParams.maxCount == 2) {
                    generation.sizeC |= 0x4000000L;
                }

                // The reply is filled in place; showError displays any error it carries, and the
                // items are still read afterwards.
                api.execute(generation, TimestampRecord3.TYPE_INFO);
                Dialogs.showError(restoreParams.parent, generation);

                // request was denied
                if (generation.info.id == -1073741799) {
                    // A reply with this specific id marks the node as access-denied. The items in
                    // the reply, if any, are still turned into nodes.
                    accessDenied = true;
                }

                // read items
                for (int j = 0; j < generation.responseItems.size(); j++) {

                    // Each response item is read as a SessionRecord4. A zero length leaves the
                    // node without item info.
                    SessionRecord4 gen = (SessionRecord4)generation.responseItems.get(j);

                    // create item info
                    RestoreItemInfo genInfo;
                    if(gen == null || gen.length == 0) genInfo = null;
                    else {

                        // length becomes the size, offset the count, label the path, sizeLimit the
                        // kind and title the label.
                        genInfo = new RestoreItemInfo();
                        genInfo.size  = gen.length;
                        genInfo.count = gen.offset;
                        genInfo.path  = gen.label;
                        genInfo.kind  = (int)gen.sizeLimit;
                        genInfo.label  = gen.title;
                    }

                    // Each generation becomes a leaf node typed by sizeLimit and shares
                    // restoreParams and the wizard objects with this root.
                    RestoreItemNode local = new RestoreItemNode(api, genInfo, gen.title,
                        (int)gen.sizeLimit, true, restoreParams, wizardPageManager, restoreWizard);
                    local.setParent (this);
                    // Children take this node's level, which the gray-out pass in the item path
                    // checks against 1.
                    local.setLevel (this.level);
                    // The record's startTime is registered as the node's object id, and offset
                    // becomes its item id.
                    local.addObjectId(gen.startTime);
                    local.itemId = gen.offset;
                    children.add(local);
                    // A child that cannot be selected is drawn gray so the user can see it carries
                    // no restorable data.
                    if (!local.isSelectable()) {
                        local.setForeground(Color.GRAY);
                    }
                }

                // Sorted once, after all generation nodes are added.
                sortChildren (this);

            } catch (Exception e) {
                // Any failure is logged and loading stops. Children added before the failure stay
                // in place but are not sorted.
                ExceptionHandler.handle(e);
                return;
            }

        } else {

            try {

                // request items
                UserOrderRecord request = new UserOrderRecord();
                // The item request carries the source ticks, both indexes, the date range, the
                // source name and the record filter.
                request.customerId = restoreParams.source.createdTicks;
                request.priority = restoreParams.startIndex;
                request.subtotal = restoreParams.endIndex;
                request.shippedAt = restoreParams.fromDate;
                request.deliveredAt = restoreParams.toDate;
                request.placedAt = restoreParams.createdDate;

                // The same bit as on the generation path, set when maxCount is 2.
                if (restoreParams.maxCount == 2) {
                    request.optionFlags |= 0x4000000L;
                }

                request.shipMethod = restoreParams.sourceName;
                request.quantity = filterId;

                // The name mask differs by mode: "*" in local mode, "*.*" otherwise.
                if (isLocal) {
                    request.couponCode = "*";
                } else {
                    request.couponCode = "*.*";
                }

                // Source type, display flags and session id are passed through so the server can
                // shape the listing.
                request.shippingCost  = restoreParams.source.status;
                request.rating        = displayFlags;
                request.total         = sessionId;

                // flags 3 uses secondDescriptor with an empty orderNo. flags 9 uses KIND_THREE and
                // sends restoreParams.filter as the search text. Every other value, including 0,
                // uses the plain descriptor.
                switch (restoreParams.flags) {

                case 3 :
                    request.orderNo = "";        // default option
                    api.execute(request, UserOrderRecord.secondDescriptor);
                    break;

                case 9 :
                    request.orderNo = "";      // default option
                    request.trackingNo = restoreParams.filter;  // string to search
                    api.execute(request, UserOrderRecord.KIND_THREE);
                    break;

                default :
                    // default search
                    if (restoreParams.flags == 0) {
                        // Only for flags 0: when the source has a positive startOffset and neither
                        // bit of the 0x401000 mask is set in typeFlags, optionFlags becomes 16.
                        // For example, typeFlags 0x1000 masks to nonzero, so optionFlags keeps its
                        // earlier value.
                        if (restoreParams.source.startOffset > 0 && (restoreParams.source.typeFlags & 0x401000L) == 0) {
                            // This assignment replaces optionFlags, so the bit set above for maxCount 2
                            // is dropped on this path.
                            request.optionFlags = 16L;
                        }
                    }

                    // The plain descriptor is used for every flags value other than 3 and 9.
                    api.execute(request, UserOrderRecord.descriptor);
                    break;

                }

                // A reply carrying a message is reported, failed is set and no nodes are built.
                // hasFailed exposes this to callers.
                if (Dialogs.hasMessage(request)) { // show error
                    Dialogs.reportError(restoreParams.parent, request);
                    failed = true;

                } else {

                    // sort objects

                    UserOrderRecord viewer = request;

                    // The records are sorted with HClosure before any node is built. The path
                    // reuse below compares each record only with the one before it, so records
                    // with common leading folders must end up next to each other.
                    Object[] array = viewer.responseItems.toArray();
                    Arrays.sort(array, new HClosure(this));

                    // replace array
                    viewer.responseItems.clear();
                    for (int i = 0; i < array.length; i++) {
                        // The response list is refilled in sorted order, because the loop below
                        // reads request.responseItems, which is the same object as viewer.
                        viewer.responseItems.add((OwnerSession)array[i]);
                    }


                    // create nodes

                    // reset vars
                    lastItemName = "";
                    // The cursor is reset, so the first record is compared against an empty name,
                    // an empty path, no last node and type -1.
                    lastNode = null;
                    lastPath = "";
                    lastPathLength = 0;
                    lastType = -1;

                    // create new nodes
                    for (int i = 0; i < request.responseItems.size(); i++) {

                        // Each record is an OwnerSession: note is the root name, slot the item
                        // type and label the path.
                        OwnerSession record = (OwnerSession)request.responseItems.get(i);

                        // filter based on user search
                        if (RestoreTreeNode.this.filterId != -1 && record.slot != RestoreTreeNode.this.filterId) {
                            // When a filter id is set, records of other slots are skipped before
                            // they touch the cursor.
                            continue;
                        }

                        // Each record starts at this root. The code below may redirect current to
                        // a group node or to a node reused from the previous record.
                        TreeItem current = RestoreTreeNode.this;                       // use the root for new path

                        // check if server path required
                        boolean pathLen = restoreParams.source.status == 0  ||
                            restoreParams.source.status == 9  ||
                            restoreParams.source.status == 18 ||
                            restoreParams.source.status == 23 ||
                            restoreParams.source.status == 5  ||
                            restoreParams.source.status == 7  ||
                            restoreParams.source.status == 6  ||
                            restoreParams.source.status == 17 ||
                            restoreParams.source.status == 16 ||
                            restoreParams.source.status == 35 ||
                            restoreParams.source.status == 36 ||
                            restoreParams.source.status == 29 ||
                            restoreParams.source.status == 34 ||
                            GuiUtils.isDateTimeType(restoreParams.source.status) ||
                            isLocal;

                        // compare with last root name
                        boolean sameName = record.note.compareTo(RestoreTreeNode.this.lastItemName) == 0;

                        // The record joins the previous root group only if both its note and its
                        // slot match the previous record's.
                        boolean sameType = RestoreTreeNode.this.lastType == record.slot;

                        // Slots 25 and 26 count as one group. For example, a slot 26 record after
                        // a slot 25 record with the same note does not open a new group.
                        if (record.slot == 25 || record.slot == 26) {

                            // types 25 and 26 share the same root
                            sameType = (RestoreTreeNode.this.lastType == 25) ||
                                (RestoreTreeNode.this.lastType == 26);
                        }

                        // decode path
                        StringBuffer pathBuff = new StringBuffer(record.label);
                        // these types use percent encoding
                        if ( (record.slot == 67) ||
                                (record.slot == 66) ||
                                (record.slot == 64) ||
                                (record.slot == 65)) {

                            // Only slots 64 to 67 are percent-decoded; the other slots keep the
                            // raw label.
                            pathBuff = decodePercent(record.label);
                        }

                        // strip prefix and postfix
                        while ((pathBuff.length() > 0) && (pathBuff.charAt(0) == '\\')) {
                            // Leading and trailing backslashes are removed, so "\a\b\" becomes
                            // "a\b" and a label of only backslashes becomes empty.
                            pathBuff.deleteCharAt(0);
                        }

                        while ((pathBuff.length() > 0) && (pathBuff.charAt(pathBuff.length() - 1) == '\\')) {
                            // After this trim, an empty buffer means the record sits directly
                            // under its root group.
                            pathBuff.deleteCharAt(pathBuff.length() - 1);
                        }

                        // manage exception with root nodes
                        if (pathLen && (!sameName || !sameType)) {

                            // Source types that need a root group open a new group node whenever
                            // the note or slot changes from the previous record. The group is
                            // named from the note.
                            String curName = record.note;

                            // use correct name for the root nodes
                            if (restoreParams.source.status == 6 ||
                                restoreParams.source.status == 7 ||
                                restoreParams.source.status == 17) {

                                // cut at the first backslash
                                int colonPos = curName.indexOf('\\');
                                // For types 6, 7 and 17, the name is cut at the first backslash,
                                // so "node1\inst" becomes "node1". A backslash at position 0
                                // leaves the name unchanged.
                                if (colonPos > 0) {
                                    curName = curName.substring(0, colonPos);
                                }

                            } else if(restoreParams.source.status == 24 ||
                                      restoreParams.source.status == 32) {
                                // For statuses 24/32, 25, 26 and 28, a note starting with
                                // "VirtualShare:" is shown under a fixed display name chosen by
                                // the source type.
                                if (curName.startsWith("VirtualShare:")) {
                                    curName = "Microsoft Hyper-V";
                                }
                            } else if(restoreParams.source.status == 25) {
                                if (curName.startsWith("VirtualShare:")) {
                                    curName = "Microsoft SQL Server";
                                }
                            } else if(restoreParams.source.status == 26)  {
                                if (curName.startsWith("VirtualShare:")) {
                                    curName = "Microsoft Exchange Server";
                                }
                            } else if(restoreParams.source.status == 28)  {
                                if (curName.startsWith("VirtualShare:")) {
                                    curName = "Microsoft SharePoint Server";
                                }
                            }
                            // assign node as child for root
                            if (pathBuff.length() == 0) { // simple record
                                // A record with an empty path becomes the group node itself and
                                // carries the record's info. Otherwise the group is a folder made
                                // without a record.
                                current = findOrCreateChild(record, current, curName, record.slot, true);
                            } else {
                                current = findOrCreateChild(null, current, curName, record.slot, true);
                                // With grayOutOld and a nonzero createdDate, folder groups are
                                // grayed as well as the old items.
                                if (grayOutOld && restoreParams.createdDate.getTime() > 0) {
                                    current.setForeground(Color.gray);

                                }
                            }
                            // The parent is set again after the lookup, whether the node was
                            // reused or newly inserted.
                            current.setParent(RestoreTreeNode.this);

                            // set as last item
                            RestoreTreeNode.this.lastItemName = record.note;
                            // Clearing lastNode and lastPath makes the next path inside this group
                            // start from the group instead of the previous group's branch.
                            RestoreTreeNode.this.lastNode   = null;
                            RestoreTreeNode.this.lastPath = "";
                            // Stored so the next record can be checked for the same type; slots 25
                            // and 26 are treated as one group.
                            RestoreTreeNode.this.lastType = record.slot;
                        }

                        // add simple item to the root dir
                        if (pathBuff.length() == 0) {
                            // For a record with no path, the cursor points at the node just used
                            // with length 0. A following record that has a path then builds all of
                            // its folders under this node, through the branch at 603.
                            RestoreTreeNode.this.lastNode   = current;
                            RestoreTreeNode.this.lastPathLength = 0;
                            // process full path to create subfolders
                        } else {

                            // create server node
                            if (isDatabaseType(restoreParams.source.status)) {

                                // Database types outside local mode get a server level between the
                                // current node and the path. The host name is the text inside the
                                // first square brackets, which is then removed from the path;
                                // without brackets the root caption is used. For example,
                                // "[srv1]\db\t" gives host "srv1" and path "\db\t", and the
                                // tokenizer skips the now leading separator.
                                if (!isLocal) {

                                    String hostName = getText();
                                    if (pathBuff.toString().indexOf('[') >= 0) {
                                        // The host name is the text between the first '[' and the
                                        // first ']'.
                                        int nameStart = pathBuff.toString().indexOf('[') + 1;
                                        int nameEnd = pathBuff.toString().indexOf(']');
                                        hostName = pathBuff.toString().substring(nameStart, nameEnd);
                                        int open = 0;
                                        for (open = 0; open < pathBuff.length(); open++) {
                                            if (pathBuff.charAt(open) == '[') break;
                                        }

                                        int close = open + 1;
                                        for (; close < pathBuff.length(); close++) {
                                            if (pathBuff.charAt(close) == ']') break;
                                        }

                                        // The brackets and the name between them are removed from
                                        // the path before it is tokenized.
                                        pathBuff.delete(open, close + 1);
                                    }

                                    TreeItem parent = current;
                                    // Type 0, together with a database status outside local mode,
                                    // makes findOrCreateChild build a RestoreServerNode for this
                                    // level.
                                    current = findOrCreateChild(null, current, hostName, 0, true);
                                    current.setParent(parent);

                                }

                            }

                            // process path
                            StringTokenizer st = new StringTokenizer(pathBuff.toString(), "\\");
                            // pathItem keeps the last token read, so after a mismatch it holds the
                            // first component that differs from the previous path.
                            String pathItem = "";
                            // visits counts the components compared, and every token consumed
                            // later adds one; the final value becomes lastPathLength. newVisits
                            // counts only the leading components that matched the previous path.
                            int newVisits = 0;
                            int visits = 0;
                            // When the previous record had no path but left a node, this path is
                            // built entirely under that node and no prefix comparison is made.
                            if (RestoreTreeNode.this.lastNode != null && RestoreTreeNode.this.lastPathLength == 0) {
                                current = RestoreTreeNode.this.lastNode;

                            } else {
                                // skip repeating items
                                StringTokenizer st2 = new StringTokenizer(RestoreTreeNode.this.lastPath.toString(), "\\");

                                boolean unmatch = false;           // marks moment when compare failed
                                // Because && binds tighter than ||, comparison runs for any status
                                // other than 1 and 4, and for every status in local mode. For
                                // statuses 1 and 4 outside local mode, unmatch stays false and
                                // every token is handled by the loop at 741 from the current node.
                                if (restoreParams.source.status != 1 &&
                                    restoreParams.source.status != 4 ||
                                    isLocal) {

                                    // Both paths are walked in step. Matching tokens are consumed
                                    // from st, and the first mismatching token is also consumed
                                    // and is handled below.
                                    while (st.hasMoreTokens() && st2.hasMoreTokens()) {

                                        pathItem = st.nextToken();
                                        String pathItem2 = st2.nextToken();

                                        // decode URL-encoded items
                                        if ((record.slot == 57) ||
                                            (record.slot == 58) ||
                                            (record.slot == 59) ||
                                            (record.slot == 60) ||
                                            (record.slot == 61) ||
                                            (record.slot == 62) ||
                                            (record.slot == 63)) {

                                            // For slots 57 to 63, both tokens are URL-decoded as
                                            // UTF-8 before comparison. If decoding fails, the raw
                                            // tokens are compared after the error is logged.
                                            try {
                                                pathItem = URLDecoder.decode(pathItem, "UTF-8");
                                                pathItem2 = URLDecoder.decode(pathItem2, "UTF-8");
                                            } catch (Exception e) {
                                                ExceptionHandler.handle(e);
                                            }
                                        }

                                        // compare items
                                        visits++;

                                        // Tokens are trimmed, then compared without case unless
                                        // bit 2 of backupOptionFlags is set or the node runs in
                                        // local mode.
                                        if ((restoreParams.source.backupOptionFlags & 2L) == 0
                                                && !isLocal) {

                                            unmatch = pathItem.trim().compareToIgnoreCase(pathItem2.trim()) != 0;

                                        } else {
                                            unmatch = pathItem.trim().compareTo(pathItem2.trim()) != 0;
                                        }

                                        // if compare failed break all further processing
                                        if (unmatch) break;

                                        // count matching visits
                                        newVisits++;
                                    }

                                    // continue from last node
                                    if ((RestoreTreeNode.this.lastNode != null) && (visits > 0)) {

                                        // The loop climbs from the previous leaf to the deepest
                                        // shared folder, going up lastPathLength minus newVisits
                                        // levels. For example, after "a\b\c" (length 3), the path
                                        // "a\b\d" compares 3 tokens with 2 matches, climbs 1 level
                                        // to b and places d under it. If the new path only extends
                                        // the old one, such as "a\b\c" after "a\b", no level is
                                        // climbed and c is added by the loop at 741.
                                        current = RestoreTreeNode.this.lastNode;
                                        TreeItem currentParent;
                                        // go up to the last matching level
                                        for (int m = 0; m < RestoreTreeNode.this.lastPathLength - newVisits; m++) {
                                            // Each step up reads the node's parent, so
                                            // lastPathLength must never exceed the real depth of
                                            // lastNode below the start node.
                                            currentParent = (TreeItem)current.getParent();
                                            current = currentParent;
                                        }
                                    }
                                }

                                // jump to the correct place in the tree
                                if (unmatch) {

                                    // check if sub folder
                                    TreeItem parent = current;

                                    // The mismatching token is an intermediate folder if more
                                    // tokens follow; otherwise it is the record's own node.
                                    if (st.hasMoreTokens()) {

                                        // not the last folder, we should use just folder type
                                        current = findOrCreateChild (null, current, pathItem, record.slot, false);
                                        // Intermediate folders are grayed whenever grayOutOld is
                                        // on and a creation date is set, not by the record's own
                                        // dates.
                                        if (grayOutOld && restoreParams.createdDate.getTime() > 0) {
                                            current.setForeground(Color.gray);

                                        }
                                        // last file or folder to be inserted in the tree
                                    } else {

                                        // The final component receives the record, so a newly
                                        // created node gets the record's info.
                                        current = findOrCreateChild(record, current, pathItem, record.slot, false);
                                        RestoreItemNode last = (RestoreItemNode)current;

                                        // A reused node that was first made as a plain folder has
                                        // no info yet, so this record's info is attached.
                                        if (last.itemInfo == null) {
                                            last.itemInfo = toFileInfo(record);
                                        }

                                        // file versions
                                        if (needsVersions()) {

                                            // Versions are listed with a ProfileStats KIND_ONE
                                            // request. The object id is itemInfo.size, which
                                            // toFileInfo fills from the record's endTime.
                                            ProfileStats reportItem = new ProfileStats();
                                            reportItem.backupSetId = restoreParams.source.createdTicks;

                                            // determine object id
                                            long objectId = last.itemInfo.size;
                                            reportItem.clickCount = objectId;

                                            // Dates are sent in whole seconds: 1 700 000 000 500
                                            // ms becomes 1 700 000 000.
                                            reportItem.firstSeen = restoreParams.fromDate.getTime()/1000;
                                            reportItem.lastUpdate = restoreParams.toDate.getTime()/1000;

                                            try {

                                                api.execute(reportItem, ProfileStats.KIND_ONE);
                                                // A reported error does not stop the loop below; it
                                                // processes whatever items the reply holds.
                                                if (Dialogs.hasMessage(reportItem)) {
                                                    Dialogs.reportError(restoreParams.parent, reportItem);
                                                }

                                            } catch (IOException e) {
                                                ExceptionHandler.handle(e);
                                            } catch (ApiException e) {
                                                ExceptionHandler.handle(e);
                                            }

                                            // Each returned version becomes a child of type 69
                                            // named by its label. The record's duration is
                                            // overwritten with the version's alpha before
                                            // toFileInfo, so each version's info gets that value
                                            // as its start time. The record keeps the last value
                                            // afterwards.
                                            for (int k = 0; k < reportItem.responseItems.size(); k++) {

                                                DeviceStats tabItem = (DeviceStats)reportItem.responseItems.get(k);
                                                record.duration = tabItem.alpha;

                                                RestoreItemNode end = (RestoreItemNode)findOrCreateChild (record, current, tabItem.label, 69, false);
                                                // The version node's item id is the record's flags,
                                                // so every version of one object carries the same
                                                // item id.
                                                end.itemId = record.flags;
                                                if (end.itemInfo == null) {
                                                    end.itemInfo = toFileInfo(record);
                                                }
                                                // Existing children are cleared before
                                                // loadFileVersions refills the object ids, so
                                                // repeated loads do not pile up.
                                                end.clearChildren();

                                                loadFileVersions(end, objectId); // read all copies for current object
                                                end.setParent(current);
                                            }
                                        }
                                    }
                                    // Links the node built in this branch back under the folder it
                                    // was created in.
                                    current.setParent(parent);
                                }
                            }


                            // Every token left over from the comparison is walked from the current
                            // node. All tokens except the last become folders, and the last gets
                            // the record.
                            while (st.hasMoreTokens()) {

                                // decode URL-encoded items
                                pathItem = st.nextToken();
                                // The same URL decoding as in the comparison, for slots 57 to 63.
                                if ((record.slot == 57) ||
                                    (record.slot == 58) ||
                                    (record.slot == 59) ||
                                    (record.slot == 60) ||
                                    (record.slot == 61) ||
                                    (record.slot == 62) ||
                                    (record.slot == 63)) {

                                    try {
                                        pathItem = URLDecoder.decode(pathItem, "UTF-8");
                                    } catch (Exception e) {
                                        ExceptionHandler.handle(e);
                                    }
                                }

                                // Kept so the node made for this token can be linked back under it
                                // at 824.
                                TreeItem parent = current;
                                // check if subfolder
                                if (st.hasMoreTokens()) {

                                    // Folders are created without a record, so they only get info
                                    // if a later record ends at them.
                                    current = findOrCreateChild (null, current, pathItem, record.slot, false);
                                    if (grayOutOld && restoreParams.createdDate.getTime() > 0) {
                                        current.setForeground(Color.gray);
                                    }

                                } else {

                                    // last file or folder to be inserted in the tree
                                    current = findOrCreateChild(record, current, pathItem, record.slot, false);
                                    // The cast assumes findOrCreateChild built a RestoreItemNode
                                    // for this record's type.
                                    RestoreItemNode last = (RestoreItemNode)current;

                                    if (last.itemInfo == null) {
                                        last.itemInfo = toFileInfo(record);
                                    }

                                    // file versions
                                    if (needsVersions()) {

                                        // The same version listing as the block at 696; a change
                                        // to one should be mirrored in the other.
                                        ProfileStats reportItem = new ProfileStats();
                                        reportItem.backupSetId = restoreParams.source.createdTicks;

                                        // determine object id
                                        long objectId = last.itemInfo.size;
                                        reportItem.clickCount = objectId;

                                        reportItem.firstSeen = restoreParams.fromDate.getTime()/1000;
                                        reportItem.lastUpdate = restoreParams.toDate.getTime()/1000;

                                        try {

                                            api.execute(reportItem, ProfileStats.KIND_ONE);
                                            if (Dialogs.hasMessage(reportItem)) {
                                                Dialogs.reportError(restoreParams.parent, reportItem);
                                            }

                                        } catch (IOException e) {
                                            ExceptionHandler.handle(e);
                                        } catch (ApiException e) {
                                            ExceptionHandler.handle(e);
                                        }

                                        for (int k = 0; k < reportItem.responseItems.size(); k++) {

                                            DeviceStats tabItem = (DeviceStats)reportItem.responseItems.get(k);
                                            record.duration = tabItem.alpha;

                                            RestoreItemNode end = (RestoreItemNode)findOrCreateChild (record, current, tabItem.label, 69, false);
                                            end.itemId = record.flags;
                                            if (end.itemInfo == null) {
                                                end.itemInfo = toFileInfo(record);
                                            }
                                            end.clearChildren();

                                            loadFileVersions(end, objectId); // read all copies for current object
                                            end.setParent(current);

                                        }
                                    }

                                }
                                // The parent link is set again whether the node was found or
                                // created.
                                current.setParent(parent);

                                // One count per consumed token, so lastPathLength equals the
                                // number of path levels below the node the walk started from.
                                visits++;
                            }

                            // The cursor now describes this record for the next one: its depth,
                            // its deepest node and its path.
                            RestoreTreeNode.this.lastPathLength = visits;
                            RestoreTreeNode.this.lastNode   = current;
                            // The raw label is stored here, and the tokenizer later ignores its
                            // leading or doubled backslashes. For slots 64 to 67 the decoded form
                            // is stored instead, so the next comparison uses decoded text on both
                            // sides.
                            RestoreTreeNode.this.lastPath   = record.label;

                            if (record.slot == 67 ||
                                record.slot == 66 ||
                                record.slot == 64 ||
                                record.slot == 65) {

                                // store decoded path
                                RestoreTreeNode.this.lastPath = decodePercent(record.label).toString();
                            }
                        }
                    }

                    // Only this node's direct children are sorted here, after every record has
                    // been placed.
                    sortChildren (this);

                    // move some types to the bottom of the list

                    int pos = 0;
                    // The listed types are moved to the end. pos advances only when a node stays
                    // in place, and the loop runs once per child, so each original child is
                    // examined once and moved nodes keep their relative order. For example, types
                    // [1,5,2] become [5,2,1] and then [5,1,2].
                    for (int i = 0; i < getChildCount(); i++) {

                        RestoreItemNode curNode = (RestoreItemNode)getChildAt(pos);
                        switch (curNode.type)  {

                        case 1:
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                        case 21:
                        case 22:
                        case 23:
                        case 24:

                            // move node
                            curNode.removeFromParent();
                            insert(curNode, getChildCount());
                            break;

                        default: pos++;
                        }
                    }

                }

            } catch (Exception e) {
                // Any failure while building is logged, and the nodes built so far are kept.
                ExceptionHandler.handle(e);
            }

            // gray out items without data
            if (level == 1) {
                // Only a root at level 1 runs the gray-out pass over its direct children and their
                // subtrees.
                for (Iterator j = children.iterator(); j.hasNext();) {
                    RestoreItemNode node = (RestoreItemNode)j.next();
                    hasData (node);
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    private boolean hasData (RestoreItemNode node) {

        // A leaf has data when it is selectable, and an inner node has data when any descendant
        // does.
        boolean enabled = false;
        if (node.getChildCount() == 0) {

            enabled = node.isSelectable();
        } else {

            // drill down
            for (int i = 0; i < node.getChildCount(); i++) {
                RestoreItemNode child = (RestoreItemNode)node.getChildAt(i);
                // The recursive call comes before the || so that every child is visited and
                // grayed, even after an earlier child already had data.
                enabled = hasData (child) || enabled;
            }
        }

        // Marks this node gray when none of its subtree is selectable.
        if (!enabled) {
            node.setForeground(Color.GRAY);
        }
        return enabled;
    }

    //---------------------------------------------------------------------------------------------

    /** decode path */
    private static StringBuffer decodePercent(String path) {

        // Each "%XY" becomes the single char with hex code XY, and other chars are copied: "a%20b"
        // becomes "a b". A '%' must be followed by two hex digits; otherwise substring or parseInt
        // throws, and the catch in loadChildren handles it.
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < path.length(); i++) {

            // tag percent items
            if (path.charAt(i) == '%') {

                // read two hex digits
                String number = path.substring(1 + i, i + 3);

                // convert to int
                int n = Integer.parseInt(number, 16);
                temp.append((char)n);
                i += 2;

            } else {
                temp.append(path.charAt(i));
            }
        }
        return temp;
    }

    //---------------------------------------------------------------------------------------------

    /** check if need to load versions  */
    private boolean needsVersions() {
        // An extra wizard step forces version loading. Otherwise grayOutOld turns it off, and only
        // types 24 and 32 at level 4 load versions.
        if (restoreWizard != null && restoreWizard.hasExtraStep) {
            return true;
        } else if (grayOutOld) {
            return false;
        } else if ((restoreParams.source.status == 24) ||
                 (restoreParams.source.status == 32)) {

            if (level == 4) return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------

    /** get version for selected item  */
    private void loadFileVersions(TreeItem child, long objectId) {

        // get version tabs
        RestoreItemNode end = (RestoreItemNode)child;
        try {

            // A ProfileStats KIND_TWO request for one object, sending the version's start time
            // (set from alpha at 722 or 808) as sessionCount.
            ProfileStats reportItem = new ProfileStats();
            reportItem.backupSetId = restoreParams.source.createdTicks;
            reportItem.clickCount = objectId;
            reportItem.sessionCount  = end.itemInfo.startTime;
            reportItem.firstSeen = restoreParams.fromDate.getTime()/1000;

            api.execute(reportItem, ProfileStats.KIND_TWO);
            if (Dialogs.hasMessage(reportItem)) {
                Dialogs.reportError(restoreParams.parent, reportItem);
            }

            // loop through the found entries
            end.objectIds = new long[reportItem.responseItems.size()];
            for (int i = 0; i < reportItem.responseItems.size(); i++) {

                DeviceStats tabItem = (DeviceStats)reportItem.responseItems.get(i);

                // store object id to be used later
                end.objectIds[i] = tabItem.alpha;
            }

        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } catch (ApiException e) {
            ExceptionHandler.handle(e);
        }

    }

    //---------------------------------------------------------------------------------------------

    /** Find or create child node */
    private TreeItem findOrCreateChild(OwnerSession record, TreeItem current, String pathItem, int type, boolean leaf) {

        // Existing children are reused only for statuses outside the listed set and only outside
        // local mode. For the listed statuses, or in local mode, each call inserts a new node even
        // when the name repeats.
        TreeItem newItem = null;

        // look for an existing child for the remaining source types
        if (restoreParams.source.status != 0 &&
                 restoreParams.source.status != 5 &&
                 restoreParams.source.status != 9 &&
                 restoreParams.source.status != 18 &&
                 restoreParams.source.status != 23 &&
                 restoreParams.source.status != 16 &&
                 restoreParams.source.status != 17 &&
                 restoreParams.source.status != 7 &&
                 restoreParams.source.status != 35 &&
                 restoreParams.source.status != 36 &&
                 restoreParams.source.status != 6 &&
                 !isLocal) {

            Enumeration childEnum = current.children();
            while (childEnum.hasMoreElements()) {

                RestoreItemNode cur = (RestoreItemNode)childEnum.nextElement();
                // A match needs equal trimmed names, compared with case, and the same type.
                if (cur.name.trim().compareTo(pathItem.trim()) == 0  && cur.type == type) {
                    newItem = cur;
                    break;
                }
            }
        }

        // create new node
        if (newItem == null) {

            // assign info to all leaf items
            RestoreItemInfo info = toFileInfo(record);
            // Database types at type 0 outside local mode get a server node. Incremental restores
            // of non-time-only types get a node without info, so the record's info is dropped. All
            // other cases attach the info.
            if (isDatabaseType (restoreParams.source.status) && (type == 0) && !isLocal) {
                newItem = new RestoreServerNode(api, info, pathItem, type, leaf, restoreParams);
            } else if (restoreParams.incremental && !GuiUtils.isTimeOnlyType(restoreParams.source.status)) {
                newItem = new RestoreItemNode(api, null, pathItem, type, leaf,
                    restoreParams, wizardPageManager, restoreWizard);
            } else {

                if (needsVersions()) {
                    newItem = new RestoreItemNode(api, info, pathItem, type, leaf,
                        restoreParams, wizardPageManager, restoreWizard);
                } else {
                    newItem = new RestoreItemNode(api, info, pathItem, type, leaf,
                        restoreParams, wizardPageManager, restoreWizard);
                }
            }
            // New nodes take the root's level, not their depth in the tree.
            newItem.setLevel (this.level);
            // set display mode
            ((RestoreItemNode)newItem).setDisplayIndex(displayFlags);
            // Appended after the current node's existing children.
            current.insert (newItem, current.getChildCount());

            // gray out old objects
            if (grayOutOld && (record != null && restoreParams.createdDate.getTime() > 0 &&
                    (record.closedDate.getTime() > restoreParams.createdDate.getTime() || record.closedDate.getTime() == record.openedDate.getTime()))) {

                // An old object is grayed when it closed after the creation date, or when its
                // close time equals its open time. For example, a creation date of 100 and a close
                // of 150 gives gray.
                newItem.setForeground(Color.gray);
            }
        }
        return newItem;
    }

    //---------------------------------------------------------------------------------------------

    /** Check if restore node has selected children  */
    public final boolean hasVersions() {

        // Returns true as soon as one direct child has a nonzero selection state; deeper nodes are
        // not checked directly.
        Enumeration children = children();
        while (children.hasMoreElements()) {

            RestoreItemNode curItem = (RestoreItemNode)children.nextElement();

            if (curItem.selectionState != 0)  {
                return true;
            }
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------

    /** sum totals of all children */
    public final RestoreCounters sumTotals() {

        // The four sums of each direct child are added into the counters' fields in a fixed
        // pairing: total size into count, compressed into duration, size into failures and count
        // into warnings.
        RestoreCounters totals = new RestoreCounters();
        Enumeration children = children();
        while (children.hasMoreElements()) {

            RestoreItemNode curItem = (RestoreItemNode)children.nextElement();

            // sum all totals
            totals.count    += curItem.sumTotalSize();
            totals.duration += curItem.sumCompressed();
            totals.failures += curItem.sumSize();
            totals.warnings += curItem.sumCount();

        }
        return totals;
    }

    //---------------------------------------------------------------------------------------------

    public final long getTotalSize() {
        // Always returns 0; the sizes come from sumTotals and sumChildSizes.
        return 0;
    }

    //---------------------------------------------------------------------------------------------

    /** select all folders same level items */
    public final void selectChildren() {


        // When expanded, every child is selected with computeSize(2L, false). Otherwise children
        // are selected one at a time until one returns a nonzero size. For example, sizes 0, 5 and
        // 7 select the first two and stop. The sum itself is not returned.
        long selSize = 0;
        Enumeration children = children();
        while (children.hasMoreElements()) {

            RestoreItemNode curItem = (RestoreItemNode)children.nextElement();
            // select all items
            if (expanded) {

                selSize += curItem.computeSize(2L, false);
            } else  {

                // select only first child
                if (selSize > 0) {
                    break;
                }

                selSize += curItem.computeSize(2L, true);
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    public final long sumChildSizes() {

        // Adds only the compressed figure of each direct child.
        long totalSize = 0;
        Enumeration children = children();
        while (children.hasMoreElements()) {

            RestoreItemNode curItem = (RestoreItemNode)children.nextElement();

            // sum all totals
            totalSize += curItem.sumCompressed();
        }
        return totalSize;
    }

    //---------------------------------------------------------------------------------------------

    public final boolean isRootVisible() {
        return rootVisible;
    }

    //---------------------------------------------------------------------------------------------

    public final void setDisplayFlags (int flags) {
        // Read by isRestorable, sent as request.rating and passed to each new node as its display
        // index, so it only affects nodes built after the call.
        this.displayFlags = flags;
    }

    //---------------------------------------------------------------------------------------------

    public final void setSessionId (int id) {

        // Each direct child is reset so it refetches under the new session. This node's own
        // children are not reloaded here.
        this.sessionId = id;
        // propagate new session id
        Enumeration children = children();
        while (children.hasMoreElements()) {

            RestoreItemNode curNode = (RestoreItemNode)children.nextElement();
            curNode.reset();
        }
    }

    //---------------------------------------------------------------------------------------------

    public final int getSessionId() {
        return sessionId;
    }

    //---------------------------------------------------------------------------------------------

    /** Source types with a server node */
    private static boolean isDatabaseType (int status) {

        // Statuses 1, 4, 10, 11, 12 and 15 get a server level in the item tree.
        return (status == 1)  ||
               (status == 4)  ||
               (status == 12) ||
               (status == 15) ||
               (status == 10) ||
               (status == 11);
    }

    //---------------------------------------------------------------------------------------------

    /** Format file version data */
    private static RestoreItemInfo toFileInfo(OwnerSession rec) {

        RestoreItemInfo info;

        // A null record gives null info, which is what folder nodes receive.
        if (rec == null) info = null;
        else {

            info = new RestoreItemInfo();
            // endTime becomes size, which the version requests then use as the object id, and
            // duration becomes startTime.
            info.size  = rec.endTime;
            info.count = rec.flags;
            info.path  = rec.label;
            info.kind  = rec.slot;
            info.label  = rec.note;
            info.startTime = rec.duration;
        }

        return info;
    }

    //---------------------------------------------------------------------------------------------

    /** store selected item index */
    public final void setFilterId (int num) {
        // Takes effect on the next loadChildren, where records of other slots are skipped.
        this.filterId = num;
    }

    //---------------------------------------------------------------------------------------------

    /** check if loading items failed */
    public final boolean hasFailed() {
        // The field is private and set to true only when the item request reports an error, so
        // once set it stays true for this node.
        return failed;
    }

    //---------------------------------------------------------------------------------------------

    /** compare names with the case rule of the source */
    static int access$000(RestoreTreeNode node, String first, String second) {
        // Uses the same case rule as the path comparison in loadChildren: collation without case
        // unless bit 2 of backupOptionFlags is set or the node runs in local mode.
        if ((node.restoreParams.source.backupOptionFlags & 2L) == 0 && !node.isLocal) {
            return CollatorUtils.compareValuesIgnoreCase(first, second);
        }
        return CollatorUtils.compareValues(first, second);
    }

}
