/*
 * Shows a computer's system state as a tree node whose children come from two server requests.
 * loadSystemState asks for the computerName\System State entry, appends each returned record to
 * the wizard's list and keeps the first record's path as systemStateName. loadChildren holds a
 * lock shared by all instances, runs loadSystemState, then lists everything under that path and
 * adds a ShareRootNode for each returned key.
 */
package ds.user.tree.shares;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.NameCount;
import app.userapi.ProductDetails;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree node for a system state selection
 */
public final class SystemStateNode extends TreeItem {

    private WizardContext newSetDialog;
    public String systemStateName;
    /**
     * Static, so only one SystemStateNode loads its children at a time.
     */
    private static Object lock = new Object();
    private DefaultTreeModel treeModel;
    private ExtraPage listRequest = null;

    /**
     * Creates a new instance of SystemStateNode
     */
    public SystemStateNode(final DefaultTreeModel treeModel, String name, ApiManager api, final WizardContext newSetDialog) {
        super(api);
        this.treeModel = treeModel;
        this.newSetDialog = newSetDialog;
        this.icon = Icons.systemState;

        if (name.lastIndexOf('\\') > 0) {
            this.setText(name.substring(name.lastIndexOf('\\') + 1));
        } else {
            this.setText(name);
        }
    }

    /**
     * Determines if there are child nodes available
     * @return true if child nodes have NOT been loaded; false otherwise
     */
    public final boolean needsLoading() {
        if (isLoaded() && listRequest != null && systemStateName != null) {
            return false;
        }

        return true;
    }

    /**
     * Loads the system state
     */
    public final void loadSystemState() {
        //  don't load twice
        if (listRequest != null && systemStateName != null) {
            return;
        }

        // The guard above needs both values, so a reply whose first item could not be read, which
        // leaves systemStateName null, is requested again on the next call.
        try {
            //  load the system state of the computer
            listRequest = new ExtraPage();
            listRequest.count = this.newSetDialog.backupSet.computerId;
            listRequest.sequence = 8;
            listRequest.rating = 1;
            listRequest.amount = 0;
            listRequest.owner = this.newSetDialog.backupSet.userName;
            // Sequence 8 with code computerName\System State, for example SRV\System State; user
            // name, domain, password, context and version come from the backup set.
            listRequest.code = this.newSetDialog.backupSet.computerName + "\\System State";
            listRequest.description = this.newSetDialog.backupSet.domain;
            listRequest.label = this.newSetDialog.backupSet.password;
            listRequest.note = this.newSetDialog.backupSet.context;
            listRequest.timestamp = this.newSetDialog.backupSet.version;

            api.execute(listRequest, ExtraPage.KIND_THREE);

            //  process answers
            if (Dialogs.showError(this.newSetDialog.parentComponent, listRequest) == 1) {
                listRequest = null;
                return;
            }

            //  add to selection tree
            for (int j = 0; j < listRequest.responseItems.size(); j++) {
                // list is not null-checked here; ServerNode.loadChildren creates it before it adds
                // a SystemStateNode.
                ComponentRecord entry2 = (ComponentRecord) listRequest.responseItems.get(j);
                this.newSetDialog.list.add(entry2);
            }

            ComponentRecord entry = (ComponentRecord) listRequest.responseItems.get(0);
            systemStateName = entry.path;
        } catch (Exception ioe) {
            ExceptionHandler.handle(ioe);
        }
    }

    /**
     * Adds child nodes for the system state using the server's response
     */
    @Override
    protected final void loadChildren() {
        // Marked loaded up front; each failure path below resets it to false.
        loaded = true;
        children.clear();

        synchronized (lock) {
            try {
                //  load the system state of the computer
                loadSystemState();

                if (listRequest == null || listRequest.responseItems.size() == 0) {
                    treeModel.nodeStructureChanged(this);
                    loaded = false;
                    return;
                }

                ComponentRecord entry = (ComponentRecord) listRequest.responseItems.get(0);
                ProductDetails shareRequest = new ProductDetails();

                //  send request to populate child nodes
                shareRequest.rating = 8;
                // Rating 8 plus the interval, endTime and startTime that ServerNode copied into
                // backupSet; the title asks for everything under the first record's path.
                shareRequest.views = this.newSetDialog.backupSet.interval;
                shareRequest.price = this.newSetDialog.backupSet.endTime;
                shareRequest.stock = this.newSetDialog.backupSet.startTime;
                shareRequest.title = entry.path + "\\*.*";

                api.execute(shareRequest, ProductDetails.firstTag);
                if (Dialogs.showError(this.newSetDialog.parentComponent, shareRequest) == 1) {
                    treeModel.nodeStructureChanged(this);
                    loaded = false;
                    return;
                }

                //  add to selection tree
                for (int j = 0; j < shareRequest.responseItems.size(); j++) {
                    NameCount entry2 = (NameCount) shareRequest.responseItems.get(j);
                    // Child paths are the system state code plus the child key, ending with a
                    // backslash.
                    ShareRootNode sn = new ShareRootNode(treeModel, entry2.key, api, this.newSetDialog, listRequest, listRequest.code + "\\" + entry2.key + "\\");

                    String subPath = systemStateName;
                    sn.setParent(this);
                    children.add(sn);
                }
                // Children are sorted once all keys have been added; a showError result of 1
                // returns earlier with no children.
                sortChildren(this);
            } catch (Exception ioe) {
                loaded = false;
                ExceptionHandler.handle(ioe);
            }
        }
    }
}
