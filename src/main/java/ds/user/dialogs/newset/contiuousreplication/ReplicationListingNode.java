/*
 * A tree node that fills its children lazily from remote catalog queries. doLoad picks a query
 * kind from operation, runs it through the api and hands the response to collectEntries.
 * collectEntries flattens the response items into a list of records, each tagged with its own
 * position and its parent's position. For shares, collectEntries runs one folder query per share
 * on a worker thread behind a modal progress dialog, then recurses to place the folders by depth.
 * The panel turns that flat list into child nodes, and the loaded and loading flags keep a node
 * from querying twice.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Dialog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.vmreplication.FolderTreeItem;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;

public final class ReplicationListingNode extends FolderTreeItem {

    /**
     * Shared with the worker thread, which disposes of the dialog once its request has finished.
     */
    MessageDialog progressDialog = null;
    /**
     * Holds the folder request for the current share; it is a field so the worker thread can reach
     * it, and it is replaced for each share.
     */
    CatalogRecord collectRequest;
    long id;
    /**
     * Copied into port and visits of every collected entry and of the request's source record.
     */
    private long sourceId, targetId;
    String path, filter, oldName = "", oldPath = "";
    private String mode;
    int operation;
    /**
     * loaded marks the children as fetched and loading marks a query under way; doLoad does
     * nothing while either is true.
     */
    private boolean loaded, loading;
    private SelectBridgeSourcePanel panel;
    String newName;
    private String extra;
    
    public ReplicationListingNode(MutableTreeNode parent, ApiManager api, String label) {
        super(null, label, api);
        // Kind 0 sets loaded, so a node built with this constructor never runs a query.
        icon = iconFor(0);
    }
    
    public ReplicationListingNode(
            MutableTreeNode parent, ApiManager api, long id, long sourceId, long targetId,
            String label, int operation, String path, String filter, String newName, String mode,
            String extra, SelectBridgeSourcePanel panel) {
        super(parent, label, api);
        this.id = id;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.path = path;
        this.filter = filter;
        this.operation = operation;
        // Both flags are cleared before iconFor runs, so the loaded flag that iconFor sets for
        // kinds 0, 3, 4, 6 and 7 is kept.
        loaded = false;
        loading = false;
        this.newName = newName;
        this.mode = mode;
        this.panel = panel;
        // Only operation 5 uses extra, where it becomes the path of the listing request; every
        // other kind keeps an empty string.
        this.extra = (operation == 5) ? extra : "";
        icon = iconFor(operation);
    }

    // picks the icon for the node's kind; some kinds are marked as already loaded
    private ImageIcon iconFor(long version) {
        ImageIcon icon = PictureIcons.folderIcon;
        switch ((int) version) {
            case 0:
                loaded = true;
                icon = PictureIcons.folderIcon;
                break;
            case 1:
                // Kinds 1 and 3 record the label held at construction, as oldPath and oldName
                // respectively.
                oldPath = toString();
                icon = PictureIcons.folderIcon;
                break;
            case 2:
                icon = PictureIcons.folderIcon;
                break;
            case 3:
                oldName = toString();
                icon = PictureIcons.pcIcon;
                loaded = true;
                break;
            case 4:
                loaded = true;
                icon = PictureIcons.folderIcon;
                break;
            case 5:
                icon = PictureIcons.listingIcon;
                break;
            case 6:
                loaded = true;
                icon = PictureIcons.hdIcon;
                break;
            case 7:
                loaded = true;
                icon = PictureIcons.folderIcon;
                break;
        }
        return icon;
    }

    /**
     * Appends records built from the request's response to entries, and returns false only when
     * the user answers 1 to the error dialog of a share's folder query. Each record gets retries
     * set to its own 1-based position in entries and version set to its parent's position (or to
     * id), which is how the flat list encodes the tree. Mode "e" always sets owner to newName;
     * other modes set it only when owner is empty and zone is "k".
     */
    private boolean collectEntries(CatalogRecord request, ArrayList entries, int sourceKind, int index) {
        boolean success = true;
        if (sourceKind == 3) {
            // Kind 3 adds each share as an entry, then queries that share's folders and adds them
            // after it through a recursive kind-7 call.
            for (int ixh = 0; ixh < request.responseItems.size(); ixh++) {
                collectRequest = new CatalogRecord();
                UserRecord2 share = (UserRecord2) request.responseItems.get(ixh);
                share.version = id;
                // Example: the first share added to an empty list gets retries 1, and its folders
                // later use that value as their index and parent version.
                share.retries = entries.size() + 1;
                share.path = share.host;
                share.device = null;
                share.query = path;
                share.agent = filter;
                share.port = sourceId;
                share.visits = targetId;
                if (mode.compareTo(("e")) == 0)
                    share.owner = newName;
                else 
                    if (share.owner.isEmpty() && share.zone.compareTo("k") == 0)
                        share.owner = newName;
                share.locale = mode;
                entries.add(share);
                // The folder request is built from the first response item, with its path swapped
                // for this node's label and its role set to the current share's host; the path is
                // restored once the query returns.
                UserRecord2 sourceRecord = (UserRecord2) (request).responseItems.get(0);
                String sourcePath = sourceRecord.path;
                sourceRecord.path = toString();
                sourceRecord.role = share.path;
                (collectRequest).requestItems.add(sourceRecord);

                // The request runs on a worker thread while the modal dialog blocks here; the
                // worker disposes of the dialog on the event thread, which lets setVisible
                // return.
                progressDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(panel), 
                        Messages.getString("dialogs.newset.CONTReplication.OpenListing.title"));
                progressDialog.setMessage(Messages.getString("dialogs.newset.CONTReplication.OpenListing"));
                // Failures are logged or passed to ExceptionHandler, and the dialog is disposed in
                // either case, so a failed query also releases setVisible.
                new Thread(){
                    @Override
                    public final void run() {
                        try {
                            api.execute(collectRequest, CatalogRecord.KIND_FOLDER);
                        } catch (IOException ex) {
                            Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ApiException ex) {
                            Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                        SwingUtilities.invokeLater(
                                new Runnable() {
                                    public final void run() {
                                        progressDialog.dispose();
                        }   }   );
                    }
                }.start();
                // setVisible returns only after the worker has disposed of the dialog, so
                // collectRequest holds the complete response by the time showError reads it.
                progressDialog.setVisible(true);
                progressDialog.dispose();
                sourceRecord.path = sourcePath;
                int answer = Dialogs.showError( panel, collectRequest);
                // Answer 1 skips the remaining shares and returns false, and doLoad then builds no
                // nodes.
                if (answer == 1)
                    return false;
                else
                    success = collectEntries( 
                        collectRequest, entries, 7, (int) share.retries);
            }
            return success;
        } else if (sourceKind == 7) {            
            // Each pass of the while loop places the items at depth lyr, starting from 3, so
            // parent folders are added before their children; ix counts the items handled and ends
            // the loop when it reaches the response size.
            int ix = 0, lyr = 3, maxh = 0; 
            while (ix != request.responseItems.size()) {
                box:
                for (int ixh = 0; ixh < request.responseItems.size(); ixh++) {
                    String abspat;
                    int ixl;
                    int layer;
                    UserRecord2 candidate = (UserRecord2) request.responseItems.get(ixh);
                    UserRecord2 child = candidate;
                    UserRecord2 parent;
                    // depth of the item's folder, counted by its backslashes
                    layer = 1;
                    // Depth is one plus the number of backslashes in the host once the street is
                    // removed. Example: host a\b\c\d\ with street d\ leaves a\b\c, whose two
                    // backslashes give layer 3.
                    abspat = child.host.substring(0, child.host.length() - child.street.length() - 1);
                    ixl = abspat.lastIndexOf("\\", abspat.length());
                    while (ixl != -1) {
                        abspat = ((String) abspat.subSequence(0, ixl)).toString();
                        layer++;
                        ixl = abspat.lastIndexOf("\\", abspat.length());
                    }
                    if (candidate.version == 0 && layer == lyr) {
                        child.retries = entries.size() + 1;
                        child.path = child.street;
                        child.device = null;
                        child.query = path;
                        child.agent = filter;
                        child.port = sourceId;
                        child.visits = targetId;
                        if (mode.compareTo(("e")) == 0)
                            child.owner = newName;
                        else
                            if (child.owner.isEmpty() && child.zone.compareTo("k") == 0)
                                child.owner = newName;
                        abspat = child.host.substring(0, child.host.length() - 1);
                        String abspat1 = child.street;
                        ixl = child.street.lastIndexOf("\\", child.street.length());
                        // Backslashes inside the street are replaced with a marker, so the cut
                        // below falls before the whole street and not inside it. For host a\b\c\d\
                        // with street d\, abspat2 comes out as a\b\c.
                        if (ixl >= 0) {
                            String prefix = child.host.substring(0, child.host.length() - child.street.length());
                            abspat = prefix + abspat1.replace("\\", "@1@2@3@4@5");
                        }
                        ixl = abspat.lastIndexOf("\\", abspat.length());
                        String abspat2 = ((String) abspat.subSequence(0, ixl)).toString();
                        // Only zone "m" entries keep the parent folder path in model.
                        child.model = (child.zone.compareTo(("m")) == 0) ? abspat2 : "";
                        child.locale = mode;
                        // A deeper item is added only if an entry from index onward has a host
                        // equal to the parent path plus a backslash, and the item takes that
                        // entry's retries as its version. An item with no such entry is counted in
                        // ix but is not added.
                        if (layer != 3) {
                            ix++;
                            // attach to the already collected entry of the parent folder, if any
                            for (int ixc = index; ixc < entries.size(); ixc++) {
                                parent = (UserRecord2) entries.get(ixc);
                                if ((int) parent.host.compareTo(abspat2 + "\\") == 0) {
                                    child.version = (int) parent.retries;
                                    entries.add(child);
                                    continue box;
                                }
                            }
                            continue box;
                        }
                        // Top-level folders (layer 3) point at index, which is the position of the
                        // share they were collected under.
                        child.version = index;
                        ix++;
                        entries.add(child);
                    }
                } 
                lyr++;
            }
            return true;
        } else if (sourceKind == 6) {
            // Kind 6 adds listing items as a flat list, each with version set to id.
            for (int ix = 0; ix < request.responseItems.size(); ix++) {
                UserRecord2 item = (UserRecord2) request.responseItems.get(ix);
                item.retries = entries.size() + 1;
                item.path = item.street;
                item.device = null;
                item.query = path;
                item.agent = filter;
                item.port = sourceId;
                item.visits = targetId;
                if (mode.compareTo(("e")) == 0)
                    item.owner = newName;
                else
                    if (item.owner.isEmpty() && item.zone.compareTo("k") == 0)
                        item.owner = newName;
                item.locale = mode;
                item.version = id;
                entries.add(item);
            }
            return true;
        } else 
            return true;
    }

    /**
     * Fetches this node's content for operation 1 (shares, once the panel has authenticated), 2
     * (folders) or 5 (listing), shows any error, then builds child nodes from the collected
     * entries.
     */
    @Override
    protected final void doLoad() {
        int sourceKind = 3;
        UserRecord2 sourceRecord;
        int answer;
        CatalogRecord request;
        if (loaded || loading)
            return;
        try {
            request = new CatalogRecord();
            sourceRecord = new UserRecord2();
            sourceRecord.query = path;
            sourceRecord.agent = filter;
            sourceRecord.version = operation;
            sourceRecord.port = sourceId;
            sourceRecord.visits = targetId;
            // loading is set before the query so repeated expands return early. After a failed
            // authentication or an answer of 1 it stays set, so this node is never queried again.
            loading = true;
            switch (operation) {
                case 1:
                    if (!panel.authenticate())
                        return;
                    sourceKind = 3;
                    sourceRecord.path = toString();
                    request.requestItems.add(sourceRecord);
                    api.execute(request, CatalogRecord.KIND_SHARES);
                    break;
                case 2:
                    sourceKind = 7;
                    sourceRecord.path = toString();
                    request.requestItems.add(sourceRecord);
                    api.execute(request, CatalogRecord.KIND_FOLDER);
                    break;
                case 5:
                    sourceKind = 6;
                    sourceRecord.path = extra;
                    sourceRecord.email = toString();
                    request.requestItems.add(sourceRecord);
                    api.execute(request, CatalogRecord.KIND_LISTING);
                    break;
            }
            // An answer of 1 clears the request and returns before loaded is set.
            answer = Dialogs.showError( panel, request);
            if (answer == 1) {
                (request).requestItems.clear();
                loading = true;
                return;
            }
            loading = false;
            loaded = true;
            ArrayList entries = new ArrayList();
            // collectEntries returns false when a share's folder query was abandoned, and in that
            // case no nodes are built.
            if (collectEntries(request, entries, sourceKind, 0)) {
                // The panel turns the flat entries into child nodes under this node, then the
                // children are sorted and the panel redraws the tree.
                panel.buildTreeNodes(this, SelectBridgeSourcePanel.collectRootSettings(entries));
                sortChildren(this);
                panel.showTree( panel.treeScroll, panel.sourceTree, panel.treeModel);
        }   }
        catch (IOException ex) {
            Logger.getLogger(ReplicationListingNode.class.getName()).log(Level.SEVERE, null, ex);
            // Clearing loading lets a later expand retry the query; loaded is still false because
            // the query failed before it could be set.
            loading = false;
            ExceptionHandler.handle(ex);
        }
        catch (ApiException ex) {
            Logger.getLogger(ReplicationListingNode.class.getName()).log(Level.SEVERE, null, ex);
            loading = false;
            ExceptionHandler.handle(ex);
        }        
    }
}
