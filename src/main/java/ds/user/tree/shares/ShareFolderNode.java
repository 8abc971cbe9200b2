/*
 * Represents one share, drive or virtual share in the selection tree and lists its contents on
 * demand. loadShares sends one request for the share itself and caches the reply in listRequest.
 * It appends every returned record to the wizard's shared selection list and keeps the first
 * record as displayName and firstItem. loadChildren holds a lock shared by all instances, calls
 * loadShares, then sends a second request chosen by backupSet.status, and turns the returned items
 * into ShareNode children that carry the share's path, request, shareInfo and firstItem. When
 * loadShares yields nothing, the second request's showError returns 1, or an exception occurs,
 * loaded is reset to false so the tree can try again.
 */
package ds.user.tree.shares;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountDetails;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.ProfileMessage;
import app.userapi.UserDetails;

import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree node for a share selection
 */
public final class ShareFolderNode extends TreeItem {

    private WizardContext newSetDialog;
    /**
     * Set by loadShares from the path of the first reply item; it becomes the networkRoot of each
     * child ShareNode.
     */
    public String displayName;
    /**
     * The full path as given, before any trimming; loadShares starts its request code from it.
     */
    public String path;
    /**
     * Static, so loadChildren runs for only one ShareFolderNode at a time across all instances.
     */
    private static Object lock = new Object();
    private CountedRecord shareInfo;
    /**
     * First record of the share's own reply, handed to every child ShareNode.
     */
    public ComponentRecord firstItem;
    private DefaultTreeModel treeModel;
    /**
     * Cached reply of loadShares. A non-null value means the share was listed; it is reset to null
     * when showError reports 1, so a later call asks again.
     */
    private ExtraPage listRequest = null;

    /**
     * Creates a new instance of ShareFolderNode
     */
    public ShareFolderNode(DefaultTreeModel treeModel, String path, ApiManager api,
            final WizardContext newSetDialog, final CountedRecord shareInfo) {
        super(api);
        this.treeModel = treeModel;
        this.newSetDialog = newSetDialog;
        this.shareInfo = shareInfo;

        // Mode 5 picks a drive icon from shareInfo.flags: 5 gives a CD-ROM drive, 4 a network
        // drive, and anything else a local drive.
        if (this.newSetDialog.backupSet.mode == 5) {
            if (shareInfo.flags == 5) {
                this.icon = Icons.cdromDrive;
            } else if (shareInfo.flags == 4) {
                this.icon = Icons.networkDrive;
            } else {
                this.icon = Icons.localDrive;
            }
        } else {
            // Outside mode 5, status 35 and 36 get their own icons; for status 36 the icon follows
            // which localized virtual-share label the path contains, the same labels ServerNode
            // uses to name these nodes.
            if (this.newSetDialog.backupSet.status == 35) {
                this.icon = Icons.googleApps;
            } else if (this.newSetDialog.backupSet.status == 36) {
                if (path.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) >= 0) {  // NOI18N
                    this.icon = Icons.exchangeOnline;
                } else if (path.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) >= 0) {  // NOI18N
                    this.icon = Icons.sharePointOnline;
                } else {
                    this.icon = Icons.office365;
                }
            } else {
                this.icon = Icons.share;
            }
        }

        this.path = path;

        // A path starting with a backslash loses its first three backslash-separated parts: for
        // \\SRV\C$ the three indexOf calls return 0, 1 and 5, start becomes 6, and the label is
        // C$.
        if (path.charAt(0) == '\\') {
            int start = 0;
            for (int j = 0; j < 3; j++) {
                start = path.indexOf('\\', start) + 1;
            }

            this.setText(path.substring(start));
        } else {
            this.setText(path);
        }
    }

    /**
     * Reloads the share
     */
    public final void reload() {
        // loadShares does nothing when listRequest is already set; in either case the node ends up
        // marked loaded with an empty children list.
        loadShares();
        loaded = true;
        children.clear();
    }

    /**
     * Loads the share
     */
    public final synchronized void loadShares() {
        //  don't load twice
        if (listRequest != null) {
            return;
        }

        // The method is synchronized on this node, so two callers cannot both send the request for
        // the same node, and the listRequest check above skips the request once a reply is cached.
        try {
            //  load target share
            listRequest = new ExtraPage();
            listRequest.count = this.newSetDialog.backupSet.computerId;
            listRequest.code = path;

            // Status 35 uses sequence 50 and rating 7. Status 36 picks sequence 57, 64 or 56 by
            // which localized label the path contains, with rating 9. loadChildren repeats the
            // same choice as its level.
            if (this.newSetDialog.backupSet.status == 35) {
                listRequest.sequence = 50;
                listRequest.rating = 7;
            } else if (this.newSetDialog.backupSet.status == 36) {
                if (listRequest.code.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) >= 0) {  // NOI18N
                    listRequest.sequence = 57;
                } else if (listRequest.code.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) >= 0) {  // NOI18N
                    listRequest.sequence = 64;
                } else {
                    listRequest.sequence = 56;
                }
                listRequest.rating = 9;
            } else {
                listRequest.sequence = 0;

                // Other shares cut the code just after the first colon, so SRV\C:\Data becomes
                // SRV\C:; with no colon, shareSegmentEnd is length - 1 and the whole code is kept.
                int shareSegmentEnd = listRequest.code.indexOf(":");
                if (shareSegmentEnd < 0) {
                    shareSegmentEnd = listRequest.code.length() - 1;
                }
                listRequest.code = listRequest.code.substring(0, shareSegmentEnd + 1);

                listRequest.rating = 1;
            }
            listRequest.amount = 0;
            // User name, domain, password, context and version come from the backup set, the same
            // values ServerNode sends with its share list.
            listRequest.owner = this.newSetDialog.backupSet.userName;
            listRequest.description = this.newSetDialog.backupSet.domain;
            listRequest.label = this.newSetDialog.backupSet.password;
            listRequest.note = this.newSetDialog.backupSet.context;
            listRequest.timestamp = this.newSetDialog.backupSet.version;

            api.execute(listRequest, ExtraPage.KIND_THREE);

            // A showError result of 1 clears the cache so the next call retries; loadChildren then
            // sees null and resets loaded.
            if (Dialogs.showError(this.newSetDialog.parentComponent, listRequest) == 1) {
                listRequest = null;
                return;
            }

            //  add to selection tree
            if (this.newSetDialog.list == null) {
                this.newSetDialog.list = new ArrayList();
            }
            // Every record in the reply is appended to the wizard's shared list, so a share
            // requested again after a reset appends its records again.
            for (int j = 0; j < listRequest.responseItems.size(); j++) {
                ComponentRecord entry = (ComponentRecord) listRequest.responseItems.get(j);
                // Entries from a share with flags 4 (network) are tagged -2; all others are tagged -1.
                entry.sequence = (shareInfo.flags == 4 ? -2 : -1);
                this.newSetDialog.list.add(entry);
            }

            //  get share name
            ComponentRecord entry = (ComponentRecord) listRequest.responseItems.get(0);
            displayName = entry.path;
            firstItem = entry;
        } catch (Exception ioe) {
            ExceptionHandler.handle(ioe);
        }
    }

    /**
     * Loads the child nodes
     */
    @Override
    protected final void loadChildren() {
        // Marked loaded before any request; every failure path below sets it back to false.
        loaded = true;
        children.clear();

        // This static lock serialises the whole method across all ShareFolderNode instances, on
        // top of the per-node lock that loadShares takes.
        synchronized (lock) {
            try {
                //  load target share
                loadShares();

                // nodeStructureChanged tells the tree model that the cleared children are gone
                // before loaded is reset.
                if (listRequest == null || listRequest.responseItems.size() == 0) {
                    treeModel.nodeStructureChanged(this);
                    loaded = false;
                    return;
                }

                Object shareReq = null;

                //  client share - populate with available users
                if (this.newSetDialog.backupSet.status == 35) {
                    UserDetails filter;
                    // Status 35 lists accounts: level 50, every name under the share code, and the
                    // backup set's account id.
                    ProfileMessage shareRequest = new ProfileMessage();
                    shareRequest.level = 50;
                    shareRequest.name = listRequest.code + "\\*.*";
                    shareRequest.score = this.newSetDialog.backupSet.accountId;

                    // Each wizard filter with sequence 1 to 6 or 8 fills one request field from
                    // its description. Case 6 parses the description as an integer, where 0 means
                    // false, so a non-numeric value throws and the catch resets loaded. Unlisted
                    // sequences are ignored.
                    for (int i = 0; i < this.newSetDialog.filteredItems.size(); i++) {
                        filter = (UserDetails) this.newSetDialog.filteredItems.get(i);

                        switch ((int) filter.sequence) {
                            case 1:
                                shareRequest.email = filter.description;
                                break;
                            case 2:
                                shareRequest.city = filter.description;
                                break;
                            case 3:
                                shareRequest.country = filter.description;
                                break;
                            case 4:
                                shareRequest.street = filter.description;
                                break;
                            case 5:
                                shareRequest.zipCode = filter.description;
                                break;
                            case 6:
                                shareRequest.active = Integer.parseInt(filter.description) == 0 ? false : true;
                                break;
                            case 7:
                                String sharePath = shareRequest.name;
                                if (sharePath.substring(0, 2).equalsIgnoreCase("\\\\")) {
                                    sharePath = sharePath.substring(2);
                                    int begin = sharePath.indexOf("\\");
                                    if (begin >= 0) {
                                        sharePath = sharePath.substring(0, begin);
                                    }
                                }
                                if (sharePath.equalsIgnoreCase(filter.description)) {
                                } else {
                                }
                                break;
                            case 8:
                                shareRequest.phone = filter.description;
                                break;
                            default:
                                break;
                        }
                    }

                    api.execute(shareRequest, ProfileMessage.DESCRIPTOR);
                    if (1 != Dialogs.showError(this.newSetDialog.parentComponent, shareRequest)) {
                        // Each returned AccountDetails becomes a ShareNode whose path is the share
                        // code, the account code and a trailing backslash; code A and account U
                        // give A\U\.
                        for (int j = 0; j < shareRequest.responseItems.size(); j++) {
                            AccountDetails user = (AccountDetails) shareRequest.responseItems.get(j);
                            ShareNode node =
                                    new ShareNode(treeModel, user.code, this.api, this.newSetDialog, listRequest, listRequest.code + "\\" + user.code + "\\", shareInfo, firstItem);  // NOI18N

                            node.networkRoot = displayName;
                            node.setParent(this);
                            children.add(node);
                        }
                    } else {
                        treeModel.nodeStructureChanged(this);
                        loaded = false;
                        return;
                    }
                } //  add cloud folders
                else if (this.newSetDialog.backupSet.status == 36) {
                    // Status 36 uses the same level choice as loadShares' sequence and sends the
                    // set's user name as email, bit 0x100 of backupSet.flags as active, and
                    // endTime and startTime as createdAt and updatedAt.
                    ProfileMessage shareRequest = new ProfileMessage();

                    if (listRequest.code.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) >= 0) {  // NOI18N
                        shareRequest.level = 57;
                    } else if (listRequest.code.indexOf(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) >= 0) {  // NOI18N
                        shareRequest.level = 64;
                    } else {
                        shareRequest.level = 56;
                    }

                    shareRequest.name = listRequest.code + "\\*.*";
                    shareRequest.score = this.newSetDialog.backupSet.accountId;
                    shareRequest.email = this.newSetDialog.backupSet.userName;
                    shareRequest.active = (this.newSetDialog.backupSet.flags & 0x100L) != 0L;
                    shareRequest.createdAt = this.newSetDialog.backupSet.endTime;
                    shareRequest.updatedAt = this.newSetDialog.backupSet.startTime;

                    api.execute(shareRequest, ProfileMessage.DESCRIPTOR);
                    if (1 != Dialogs.showError(this.newSetDialog.parentComponent, shareRequest)) {
                        for (int j = 0; j < shareRequest.responseItems.size(); j++) {
                            AccountDetails user = (AccountDetails) shareRequest.responseItems.get(j);
                            ShareNode node =
                                    new ShareNode(treeModel, user.code, this.api, this.newSetDialog, listRequest, listRequest.code + "\\" + user.code + "\\", shareInfo, firstItem);  // NOI18N

                            node.networkRoot = displayName;
                            node.setParent(this);
                            children.add(node);
                        }
                    } else {
                        treeModel.nodeStructureChanged(this);
                        loaded = false;
                        return;
                    }
                } else {
                    //  send request to populate child nodes
                    ProductDetails shareRequest = new ProductDetails();
                    shareRequest.rating = 0;
                    shareRequest.title = listRequest.code + "\\*.*";
                    shareRequest.views = this.newSetDialog.backupSet.interval;
                    shareRequest.price = this.newSetDialog.backupSet.endTime;
                    shareRequest.stock = this.newSetDialog.backupSet.startTime;
                    shareRequest.description = this.newSetDialog.backupSet.domain;
                    shareRequest.summary = this.newSetDialog.backupSet.userName;
                    shareRequest.category = this.newSetDialog.backupSet.password;

                    api.execute(shareRequest, ProductDetails.firstTag);

                    // Any showError result other than 1 counts as success; each NameCount key
                    // becomes a ShareNode path, so code SRV\C: and key Users give SRV\C:\Users\.
                    if (1 != Dialogs.showError(this.newSetDialog.parentComponent, shareRequest)) {
                        for (int j = 0; j < shareRequest.responseItems.size(); j++) {
                            NameCount entry2 = (NameCount) shareRequest.responseItems.get(j);
                            ShareNode node =
                                    new ShareNode(treeModel, entry2.key, this.api, this.newSetDialog, listRequest, listRequest.code + "\\" + entry2.key + "\\", shareInfo, firstItem);  // NOI18N

                            node.networkRoot = displayName;
                            node.setParent(this);
                            //  add to tree
                            children.add(node);
                        }
                    } else {
                        treeModel.nodeStructureChanged(this);
                        loaded = false;
                        return;
                    }
                }

                // Sorting happens only after every child of the chosen branch has been added; the
                // failure paths return before reaching it.
                sortChildren(this);
            } catch (Exception ioe) {
                loaded = false;
                ExceptionHandler.handle(ioe);
            }
        }
    }
}
