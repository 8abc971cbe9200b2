/*
 * Builds the top level of a backup-selection tree for one computer: the icon and label come from
 * the wizard's backupSet, and loadChildren fills the children from the server's answer. Status 35
 * and 36 sets get fixed virtual share nodes and send no request. Status 38 sets that were given
 * volumeInfo build container nodes, either from volumeInfo or from a container request. Every
 * other set sends one share-list request, copies the returned settings back into backupSet and
 * adds a node for each share. After that, unless addChildren is false, Registry, System State,
 * Services Database, NDS or Bindery nodes may be appended, based on the returned interval bits and
 * endTime.
 */
package ds.user.tree.shares;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.ExtendedRecord2;
import app.userapi.CountedRecord;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.ProfileRecord4;
import app.userapi.BookRecord;
import ds.api.exception.ApiException;
import ds.util.GuiUtils;
import app.user.UserSession;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeModel;

//  Tree node for the network device or location
public final class ServerNode extends TreeItem {

    /**
     * Shared wizard state; loadChildren reads the backup set from it and writes the returned
     * settings and the selection list back into it.
     */
    private WizardContext newSetDialog;
    private Component parentComponent;
    /**
     * When false, loadChildren stops after the share nodes and adds none of the Registry, System
     * State, Services Database, NDS or Bindery nodes; only the two public constructors can change
     * it from true.
     */
    private boolean addChildren = true;
    /**
     * Set only by the six-argument constructor; while it is null, a status 38 set skips the
     * container branch and takes the general share-list path.
     */
    private ExtendedRecord2 volumeInfo;
    // The containers requested for "HVR", kept here for a reload; volumeInfo is the caller's.
    private ExtendedRecord2 containers;
    /**
     * Only passed on to each child node that loadChildren creates.
     */
    private DefaultTreeModel treeModel;

    //  Constructor
    public ServerNode(final DefaultTreeModel treeModel, final Component parentComponent, ApiManager api,
            final WizardContext newSetDialog, final boolean addChildren) {
        // Chains to the private constructor for the icon and label, then replaces the default
        // addChildren.
        this(treeModel, parentComponent, api, newSetDialog);
        this.addChildren = addChildren;
    }

    /**
     * Creates a new instance of ServerNode
     * @param volumeInfo Provides info on the containers
     */
    public ServerNode(final DefaultTreeModel treeModel, Component parentComponent,
            ApiManager api, final WizardContext newSetDialog, final ExtendedRecord2 volumeInfo, final boolean addChildren) {
        // volumeInfo is stored after the chained constructors have set everything else; without it
        // the status 38 container branch is never taken.
        this(treeModel, parentComponent, api, newSetDialog, addChildren);
        this.volumeInfo = volumeInfo;
    }

    /**
     * Picks the icon from backupSet.status (35, 36 or anything else) and builds the label once, so
     * the wizard's backupSet must already be filled when the node is constructed.
     */
    private ServerNode(final DefaultTreeModel treeModel, final Component parentComponent, ApiManager api,
            final WizardContext newSetDialog) {
        //  set icon and label
        super(api);
        this.treeModel = treeModel;
        this.parentComponent = parentComponent;
        if (newSetDialog.backupSet.status == 35) {
            this.icon = Icons.googleApps;
        } else if (newSetDialog.backupSet.status == 36) {
            this.icon = Icons.office365;
        } else {
            this.icon = Icons.computer;
        }

        this.newSetDialog = newSetDialog;
        // A negative computerId takes its label from computerAddress. Otherwise the part after the
        // last backslash is upper-cased, so DOMAIN\srv1 becomes SRV1; a backslash only at index 0,
        // as in \srv1, fails the > 0 test, and the whole name becomes \SRV1.
        if (this.newSetDialog.backupSet.computerId < 0) {
            this.setText(GuiUtils.getComputerLabel(this.newSetDialog.backupSet.computerAddress));
        } else if (this.newSetDialog.backupSet.computerName.lastIndexOf('\\') > 0) {
            this.setText(this.newSetDialog.backupSet.computerName.substring(this.newSetDialog.backupSet.computerName.lastIndexOf("\\") + 1).toUpperCase());
        } else {
            this.setText(this.newSetDialog.backupSet.computerName.toUpperCase());
        }
    }

    /**
     * Adds child nodes for the computer using the server's response for the network device or location
     */
    @Override
    protected final void loadChildren() {
        // The node is marked loaded and emptied first, so each call rebuilds its children from
        // nothing; an exception caught at the end leaves it loaded with whatever children were
        // added before the failure.
        loaded = true;
        children.clear();
        try {
            //  load all top level shares for a computer
            ProfileRecord4 listRequest = new ProfileRecord4();
            // Status 29 and 38 sets ask with width 5 and all others with width 3; the same two
            // statuses later make each returned entry a ShareFolderNode2 instead of a
            // ShareFolderNode.
            if (this.newSetDialog.backupSet.status != 29 && this.newSetDialog.backupSet.status != 38) {
                listRequest.width = 3;
            } else {
                listRequest.width = 5;
            }
            listRequest.optionFlags = 3;
            // The request carries the backup set's computer id, domain, password, user name,
            // computer name and context; version is added just before the request is sent.
            listRequest.pageCount = this.newSetDialog.backupSet.computerId;
            listRequest.title = this.newSetDialog.backupSet.domain;
            listRequest.path = this.newSetDialog.backupSet.password;
            listRequest.author = this.newSetDialog.backupSet.userName;
            listRequest.summary = this.newSetDialog.backupSet.computerName;
            listRequest.owner = this.newSetDialog.backupSet.context;

            // Status 35 gets one virtual share, named by the upper-cased computerName, a backslash
            // and a localized label, and built from an empty CountedRecord; no request is sent,
            // and the method returns before any extra system nodes are added.
            if (this.newSetDialog.backupSet.status == 35) {
                //  add cloud folders
                app.userapi.CountedRecord shareInfo = new app.userapi.CountedRecord();
                ShareFolderNode sn =
                        new ShareFolderNode(treeModel, this.newSetDialog.backupSet.computerName.toUpperCase() + "\\" + Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"), this.api, this.newSetDialog, shareInfo);  // NOI18N
                sn.setParent(this);
                children.add(sn);
                sortChildren(this);
                return;
            } else if (this.newSetDialog.backupSet.status == 36) {
                //  add cloud folders
                if ((this.newSetDialog.backupSet.organizationFlags & 0x800) != 0) {
                    app.userapi.CountedRecord shareInfo = new app.userapi.CountedRecord();
                    ShareFolderNode sn =
                            new ShareFolderNode(treeModel, this.newSetDialog.backupSet.computerName.toUpperCase() + "\\" + Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"), this.api, this.newSetDialog, shareInfo);  // NOI18N
                    sn.setParent(this);
                    children.add(sn);
                    sortChildren(this);
                }

                if ((this.newSetDialog.backupSet.organizationFlags & 0x400) != 0) {
                    app.userapi.CountedRecord shareInfo = new app.userapi.CountedRecord();
                    ShareFolderNode sn =
                            new ShareFolderNode(treeModel, this.newSetDialog.backupSet.computerName.toUpperCase() + "\\" + Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"), this.api, this.newSetDialog, shareInfo);  // NOI18N
                    sn.setParent(this);
                    children.add(sn);
                    sortChildren(this);
                }
                return;
            } else if (this.newSetDialog.backupSet.status == 38) {
                // This branch runs only when volumeInfo is set, and either it already has
                // sourceVersion 3 or the domain is "HVR".
                if (null != volumeInfo && (volumeInfo.sourceVersion == 3L || 0 == this.newSetDialog.backupSet.domain.compareTo("HVR"))) {
                    app.userapi.ExtendedRecord2 containerInfo = new ExtendedRecord2();
                    // For "HVR" without a loaded container list, the list is requested with
                    // sourceVersion set to 3. The request's own items are then used and kept in
                    // this node for a reload, not put in volumeInfo.
                    if (0 == this.newSetDialog.backupSet.domain.compareTo("HVR") && volumeInfo.sourceVersion != 3L) {
                        // Setting sourceVersion to 3 on the caller's volumeInfo before the request
                        // means the next load fails this test and reuses the stored reply instead
                        // of asking again.
                        volumeInfo.sourceVersion = 3L;
                        containerInfo.firstName = volumeInfo.firstName;
                        containerInfo.email = volumeInfo.email;
                        containerInfo.address = volumeInfo.address;
                        containerInfo.lastName = volumeInfo.lastName;
                        containerInfo.sourceVersion = volumeInfo.sourceVersion;
                        // The request carries the current session id from UserSession and also
                        // sends sourceVersion, now 3, as expiresAt.
                        containerInfo.city = UserSession.getSessionId();
                        containerInfo.expiresAt = volumeInfo.sourceVersion;

                        try {
                            // containers is assigned only after execute and showError return
                            // without an exception, so a failed request leaves it null and a later
                            // load falls back to volumeInfo.
                            this.api.execute(containerInfo, ExtendedRecord2.TYPE_THREE);
                            ds.errmsg.Dialogs.showError(this.parentComponent, containerInfo);
                            containers = containerInfo;
                        } catch (IOException ex) {
                            Logger.getLogger(ServerNode.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ApiException ex) {
                            Logger.getLogger(ServerNode.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (Exception ioe) {
                            ExceptionHandler.handle(ioe);
                        }
                    } else {
                        // Reloads, and sets already at sourceVersion 3, read the stored reply when
                        // there is one, otherwise the caller's volumeInfo.
                        containerInfo = containers != null ? containers : volumeInfo;
                    }

                    // Each BookRecord item becomes a ShareFolderNode2 labelled with its name and
                    // given both volumeInfo and the record; the method then returns without adding
                    // the extra system nodes.
                    for (int j = 0; j < containerInfo.responseItems.size(); j++) {
                        app.userapi.CountedRecord shareInfo = new app.userapi.CountedRecord();
                        BookRecord container = (BookRecord) containerInfo.responseItems.get(j);
                        shareInfo.label = container.name;

                        //  get list of containers and add to tree
                        ShareFolderNode2 sn = new ShareFolderNode2(treeModel, container.name, this.api, this.newSetDialog, volumeInfo, shareInfo, container);

                        sn.setParent(this);
                        //  add to tree
                        children.add(sn);
                    }
                    sortChildren(this);
                    return;
                }
            }

            // Reached for every status other than 35 and 36, and for status 38 when the container
            // branch was not taken.
            listRequest.version = this.newSetDialog.backupSet.version;
            this.api.execute(listRequest, ProfileRecord4.KIND_2);

            //  get tree
            Dialogs.showError(this.parentComponent, listRequest);

            // organizationFlags is overwritten from rating only when category comes back
            // non-empty, so an empty category keeps the earlier flags.
            if (listRequest.category.length() != 0) {
                this.newSetDialog.backupSet.organizationFlags = listRequest.rating;
            }

            // Created here if missing because nodes built below, SystemStateNode among them,
            // append to the list without checking it for null.
            if (this.newSetDialog.list == null) {
                this.newSetDialog.list = new ArrayList();
            }

            // These reply values become backupSet state that is read later: interval feeds
            // hasSystemFolder, and interval, endTime and startTime go into the child-listing
            // requests of ShareFolderNode and SystemStateNode.
            this.newSetDialog.backupSet.interval = listRequest.interval;
            this.newSetDialog.backupSet.deadline = listRequest.deadline;
            this.newSetDialog.backupSet.endTime = listRequest.endTime;
            this.newSetDialog.backupSet.startTime = listRequest.startTime;
            this.newSetDialog.backupSet.language = listRequest.language;
            this.newSetDialog.backupSet.mimeType = listRequest.mimeType;

            for (int j = 0; j < listRequest.responseItems.size(); j++) {
                app.userapi.CountedRecord entry = (app.userapi.CountedRecord) listRequest.responseItems.get(j);

                // The status decides the node type for every entry: 29 and 38 give a
                // ShareFolderNode2, 40 keeps only drive-like entries, and any other status adds a
                // ShareFolderNode for each entry.
                if (this.newSetDialog.backupSet.status == 29 || this.newSetDialog.backupSet.status == 38) {
                    //  get list of containers and add to tree
                    ShareFolderNode2 sn = new ShareFolderNode2(treeModel, entry.label, this.api, this.newSetDialog, entry);

                    sn.setParent(this);
                    //  add to tree
                    children.add(sn);
                } else if (this.newSetDialog.backupSet.status == 40) {
                    // Type 40 lists only drives. Any entry whose flags are not 2, 4, 5 or 6 is kept
                    // if its last path part looks like "C:..." or is two characters ending in '$',
                    // such as "C$".
                    boolean isDrive = false;

                    //  skip drive types 2, 4, 5 and 6
                    switch (entry.flags) {
                        // These flags values leave isDrive false, so the entry is dropped whatever
                        // its label.
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            //  keep drive letters and two-character admin shares
                            String shareLabel = entry.label;
                            // Only the text after the last backslash is tested: SRV\C$ gives C$,
                            // kept by the '$' rule; SRV\D: gives D:, kept by the ':' rule;
                            // SRV\ADMIN$ gives ADMIN$, which has 'D' at index 1 and is six
                            // characters long, so it is dropped.
                            int pathLocation = shareLabel.indexOf("\\");
                            if (pathLocation >= 0) {
                                shareLabel = shareLabel.substring(shareLabel.lastIndexOf('\\') + 1);
                            }

                            if (shareLabel.length() > 1 && (shareLabel.charAt(1) == ':')) {
                                isDrive = true;
                            } else if (shareLabel.length() == 2 && shareLabel.charAt(1) == '$') {
                                isDrive = true;
                            }
                    }

                    //  add drive to tree
                    if (isDrive) {
                        // reload sends this drive's share request at once, which adds its entries
                        // to newSetDialog.list and marks the drive node loaded while the
                        // computer's children are still being built.
                        ShareFolderNode sn = new ShareFolderNode(treeModel, entry.label, this.api, this.newSetDialog, entry);

                        //  load all children
                        sn.reload();

                        sn.setParent(this);
                        children.add(sn);
                    }
                } else {
                    ShareFolderNode sn = new ShareFolderNode(treeModel, entry.label, this.api, this.newSetDialog, entry);

                    sn.setParent(this);
                    //  add to tree
                    children.add(sn);
                }
            }

            // The sort covers only the share nodes; the system nodes below are appended after it,
            // so they follow the sorted shares.
            sortChildren(this);
            if (!addChildren) {
                return;
            }


            //  add child nodes to tree
            boolean isVSS = (listRequest.interval & 0x1000L) != 0 && listRequest.endTime >= 5;
            if ((listRequest.interval & 0x401000L) != 0 && (listRequest.interval & 0x800L) == 0) {
                if (!isVSS) {
                    RegistryNode r =
                            new RegistryNode(treeModel, "Registry", this.api, this.newSetDialog);  // NOI18N

                    r.setParent(this);
                    children.add(r);
                } else {
                    SystemStateNode vs =
                            new SystemStateNode(treeModel, Messages.getString("label.SystemState"), this.api, this.newSetDialog);  // NOI18N

                    children.add(vs);
                    vs.setParent(this);

                    ServicesDatabaseNode cdb =
                            new ServicesDatabaseNode(treeModel, Messages.getString("label.ServicesDatabase"), this.api, this.newSetDialog);  // NOI18N

                    children.add(cdb);
                    cdb.setParent(this);
                }
            }

            // The conditions run left to right, so hasSystemFolder's extra request is sent only
            // when bit 0x80 of interval is set and context is non-empty; an endTime of 4 or more
            // then adds an NDS node, and anything lower adds a Bindery node.
            if ((listRequest.interval & 0x80L) != 0 && this.newSetDialog.backupSet.context.length() > 0 && hasSystemFolder()) {

                if (listRequest.endTime >= 4) {

                    NdsDirectoryNode nr =
                            new NdsDirectoryNode(treeModel, "NDS", this.api, this.newSetDialog);  // NOI18N

                    nr.setParent(this);
                    children.add(nr);

                } else {

                    NdsRootNode nr =
                            new NdsRootNode(treeModel, "Bindery", this.api, this.newSetDialog);  // NOI18N

                    nr.setParent(this);
                    children.add(nr);
                }
            }
        } catch (Exception ioe) {
            ExceptionHandler.handle(ioe);
        }

    }

    /**
     * Tests if a computer has a system folder share
     * @return true if the computer has the SYSTEM share; false otherwise
     */
    private boolean hasSystemFolder() {

        // Any exception, including one raised by the request, is passed to ExceptionHandler, and
        // the method then reports false.
        try {
            //  send request to find out if there is a system structure
            ProductDetails sysRequest = new ProductDetails();
            sysRequest.rating = 0;

            String path = "";
            // Two leading backslashes are added unless computerAddress already starts with them,
            // so both srv and \\srv give the title \\srv\SYS\*.*.
            if (this.newSetDialog.backupSet.computerAddress.substring(0, 2).compareToIgnoreCase("\\\\") != 0) {
                path = "\\\\";
            }

            sysRequest.title = path + this.newSetDialog.backupSet.computerAddress + "\\SYS\\*.*";
            sysRequest.views = this.newSetDialog.backupSet.interval;

            this.api.execute(sysRequest, ProductDetails.firstTag);

            //  send request to find out if there is a system structure
            if (0 == Dialogs.showError(this.parentComponent, sysRequest)) {
                // Items are searched only when showError returns 0; the first NameCount whose key
                // equals SYSTEM, ignoring case, gives true, and null items are skipped.
                for (int i = 0; i < sysRequest.responseItems.size(); i++) {
                    NameCount record = (NameCount) sysRequest.responseItems.get(i);

                    if (record != null && record.key.compareToIgnoreCase("SYSTEM") == 0) {
                        return true;
                    }
                }
            }
        } catch (Exception ioe) {
            ExceptionHandler.handle(ioe);
        }

        return false;
    }
}
