/*
 * A lazily loaded folder-tree node for choosing replication sources; its command number selects
 * its icon, whether it can load, and which catalog request it sends. When the node loads, doLoad
 * sends a one-item request and checks the answer with Dialogs.showError. It then calls collect to
 * turn the response into a flat list in which each record carries a 1-based number (retries) and
 * its parent's number (version). For sources, collect runs a folder listing per source on
 * ListingThread behind a modal progress dialog, sharing replicationRequest and progressDialog with
 * that thread. Finally the list is handed to the panel to build child nodes.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;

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

public final class ReplicationTask extends FolderTreeItem {
    /**
     * Copied into version, the parent number, of each source record and of each flat entry from a
     * command-5 listing.
     */
    long rootId;
    /**
     * targetId, parentId, basePath and targetPath are copied into port, visits, query and agent of
     * every request and result record.
     */
    private long targetId;
    private long parentId;
    String basePath;
    String targetPath;
    private String mode;
    int operation;
    /**
     * True once the node has loaded, or from the start for commands 0, 3, 4, 6 and 7; while true,
     * doLoad does nothing.
     */
    private boolean finished;
    /**
     * Set before a request is sent, so doLoad cannot run twice. It stays true after an answer of 1
     * or a failed authentication, which blocks later loads. It is reset on success and on
     * exceptions.
     */
    private boolean started;
    private ReplicationSourceDialog panel;
    /**
     * Reached by ListingThread and DisposeRunnable through their outer reference, so it must be
     * assigned before the thread starts.
     */
    MessageDialog progressDialog = null;
    String lastValue = "";
    String description = "";
    private String defaultNote;
    private String rootPath;
    CatalogRecord replicationRequest;

    /**
     * The parent argument is not used, because null is passed up, and iconFor(0) marks the node
     * finished, so it never loads.
     */
    public ReplicationTask(MutableTreeNode parent, ApiManager api, String caption) {
        super(null, caption, api);
        this.icon = iconFor(0);
    }

    /**
     * finished is cleared before iconFor runs so that iconFor can set it for non-loading commands;
     * rootPath is kept only for command 5, which sends it as the request path.
     */
    public ReplicationTask(MutableTreeNode parent, ApiManager api, long depth, long selected, long port, String caption, int command, String local, String remote, String comment, String method, String path, ReplicationSourceDialog panel) {
        super(parent, caption, api);
        this.rootId = depth;
        this.targetId = selected;
        this.parentId = port;
        this.basePath = local;
        this.targetPath = remote;
        this.operation = command;
        this.finished = false;
        this.started = false;
        this.defaultNote = comment;
        this.mode = method;
        this.panel = panel;
        this.rootPath = command == 5 ? path : "";
        this.icon = iconFor(command);
    }

    /**
     * Besides choosing the icon, it sets finished for commands that have no children to fetch;
     * commands 1, 2 and 5 stay loadable, and values outside 0 to 7 get the folder icon.
     */
    private ImageIcon iconFor(long objectType) {
        ImageIcon res = PictureIcons.folderIcon;
        switch ((int) objectType) {
            case 0:
                res = PictureIcons.folderIcon;
                this.finished = true;
                break;
            case 1:
                res = PictureIcons.folderIcon;
                this.description = toString();
                break;
            case 2:
                res = PictureIcons.folderIcon;
                break;
            case 3:
                res = PictureIcons.pcIcon;
                this.lastValue = toString();
                this.finished = true;
                break;
            case 4:
                res = PictureIcons.folderIcon;
                this.finished = true;
                break;
            case 5:
                res = PictureIcons.replicationIcon;
                break;
            case 6:
                res = PictureIcons.hdIcon;
                this.finished = true;
                break;
            case 7:
                res = PictureIcons.folderIcon;
                this.finished = true;
                break;
        }
        return res;
    }

    /**
     * Fills items from the response according to kind: 3 for sources, 7 for folders, 6 for flat
     * entries. Each record gets retries equal to its 1-based position in items, so later records
     * can point to it. It returns false only when a per-source listing is answered with 1, and the
     * caller then builds no tree.
     */
    private boolean collect(CatalogRecord response, ArrayList items, int kind, int zoneType) {
        boolean res = true;
        if (kind == 3) {
            for (int i = 0; i < response.responseItems.size(); i++) {
                int count = items.size();
                this.replicationRequest = new CatalogRecord();
                UserRecord2 source = (UserRecord2) response.responseItems.get(i);
                source.version = this.rootId;
                // For example, with four records already in items, this source becomes number 5,
                // and its folders will carry version 5.
                source.retries = count + 1;
                source.path = source.host;
                source.device = null;
                source.query = this.basePath;
                source.agent = this.targetPath;
                source.port = this.targetId;
                source.visits = this.parentId;
                // In mode "e" every record gets defaultNote as owner; otherwise only records with
                // an empty owner in zone "k" get it.
                if (this.mode.compareTo("e") == 0) {
                    source.owner = this.defaultNote;
                } else if (source.owner.isEmpty()) {
                    if (source.zone.compareTo("k") == 0) {
                        source.owner = this.defaultNote;
                    }
                }
                source.locale = this.mode;
                items.add(source);
                // The listing request reuses the response's first item with its path temporarily
                // replaced by this node's text and role set to the source host; the original path
                // is put back after the listing.
                UserRecord2 listingItem = (UserRecord2) response.responseItems.get(0);
                String sourcePath = listingItem.path;
                listingItem.path = toString();
                listingItem.role = source.path;
                this.replicationRequest.requestItems.add(listingItem);
                this.progressDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this.panel), Messages.getString("dialogs.newset.CONTReplication.OpenListing.title"));
                this.progressDialog.setMessage(Messages.getString("dialogs.newset.CONTReplication.OpenListing"));
                // The thread is started before the dialog is shown, because the dispose it queues
                // on completion is what ends the dialog.
                Thread progressThread = new ListingThread(this);
                progressThread.start();
                this.progressDialog.setVisible(true);
                this.progressDialog.dispose();
                listingItem.path = sourcePath;
                // An answer of 1 stops all remaining sources and makes collect return false.
                int r = Dialogs.showError(this.panel, this.replicationRequest);
                if (r == 1) {
                    return false;
                }
                // The source's own number becomes zoneType, so its folders attach under it; res is
                // overwritten on each pass, so the last source's result is returned.
                res = collect(this.replicationRequest, items, 7, (int) source.retries);
            }
        } else if (kind == 7) {
            // j counts the response entries handled so far, and the outer loop ends when it equals
            // their count; depth starts at 3, the level of top folders, and rises by one per pass.
            int j = 0;
            int depth = 3;
            // Entries are attached level by level so that each parent folder is already in the list
            while (j != response.responseItems.size()) {
                for (int i2 = 0; i2 < response.responseItems.size(); i2++) {
                    UserRecord2 entry = (UserRecord2) response.responseItems.get(i2);
                    // The level is 1 plus the number of backslashes left after removing the name
                    // and one more character. For host "C:\Data\Docs\" with name "Docs", this
                    // leaves "C:\Data\", which has two backslashes, so the level is 3.
                    String path = entry.host.substring(0, entry.host.length() - entry.street.length() - 1);
                    int level = 1;
                    for (int p = path.lastIndexOf("\\", path.length()); p != -1; p = path.lastIndexOf("\\", path.length())) {
                        level++;
                        path = path.subSequence(0, p).toString();
                    }
                    // Only entries whose version is still 0 and whose level matches the current
                    // pass are taken.
                    if (entry.version == 0 && level == depth) {
                        entry.retries = items.size() + 1;
                        entry.path = entry.street;
                        entry.device = null;
                        entry.query = this.basePath;
                        entry.agent = this.targetPath;
                        entry.port = this.targetId;
                        entry.visits = this.parentId;
                        if (this.mode.compareTo("e") == 0) {
                            entry.owner = this.defaultNote;
                        } else if (entry.owner.isEmpty()) {
                            if (entry.zone.compareTo("k") == 0) {
                                entry.owner = this.defaultNote;
                            }
                        }
                        String fullPath = entry.host.substring(0, entry.host.length() - 1);
                        String street = entry.street;
                        int p2 = entry.street.lastIndexOf("\\", entry.street.length());
                        if (p2 >= 0) {
                            // Backslashes inside the entry name are masked so they are not taken as path separators
                            String fullPath2 = entry.host.substring(0, entry.host.length() - entry.street.length());
                            fullPath = fullPath2 + street.replace("\\", "@1@2@3@4@5");
                        }
                        // lastPath is the parent folder: for "C:\Data\Docs" it is "C:\Data", which
                        // is stored as model for zone "m" and used to find the parent record.
                        String lastPath = fullPath.subSequence(0, fullPath.lastIndexOf("\\", fullPath.length())).toString();
                        entry.model = entry.zone.compareTo("m") == 0 ? lastPath : "";
                        entry.locale = this.mode;
                        if (level != 3) {
                            j++;
                            // The search starts at index zoneType, the record just after the
                            // source; for example, a source numbered 5 sits at index 4, so the
                            // search begins at index 5.
                            int q = zoneType;
                            while (true) {
                                if (q >= items.size()) {
                                    break;
                                }
                                UserRecord2 candidate = (UserRecord2) items.get(q);
                                // A parent matches when its host equals lastPath plus a backslash.
                                // If no record matches, the entry is not added, but j has already
                                // counted it.
                                if (candidate.host.compareTo(lastPath + "\\") == 0) {
                                    entry.version = (int) candidate.retries;
                                    items.add(entry);
                                    break;
                                }
                                q++;
                            }
                        } else {
                            // Level-3 entries hang directly under the source record numbered
                            // zoneType.
                            entry.version = zoneType;
                            j++;
                            items.add(entry);
                        }
                    }
                }
                depth++;
            }
        } else if (kind == 6) {
            // Flat entries are all added in response order under rootId, with no level matching.
            for (int i3 = 0; i3 < response.responseItems.size(); i3++) {
                UserRecord2 entry = (UserRecord2) response.responseItems.get(i3);
                entry.retries = items.size() + 1;
                entry.path = entry.street;
                entry.device = null;
                entry.query = this.basePath;
                entry.agent = this.targetPath;
                entry.port = this.targetId;
                entry.visits = this.parentId;
                if (this.mode.compareTo("e") == 0) {
                    entry.owner = this.defaultNote;
                } else if (entry.owner.isEmpty()) {
                    if (entry.zone.compareTo("k") == 0) {
                        entry.owner = this.defaultNote;
                    }
                }
                entry.locale = this.mode;
                entry.version = this.rootId;
                items.add(entry);
            }
        }
        return res;
    }

    @Override // ds.user.dialogs.newset.vmreplication.FolderTreeItem
    protected final void doLoad() {
        // k tells collect how to read the response: 3 for sources, 7 for folders, 6 for entries.
        int k = 3;
        if (!this.finished && !this.started) {
            try {
                CatalogRecord requestRecord = new CatalogRecord();
                UserRecord2 requestItem = new UserRecord2();
                requestItem.query = this.basePath;
                requestItem.agent = this.targetPath;
                requestItem.version = this.operation;
                requestItem.port = this.targetId;
                requestItem.visits = this.parentId;
                this.started = true;
                switch (this.operation) {
                    case 1:
                        // If authentication fails, the method returns with started already true,
                        // so this node does not try to load again.
                        if (this.panel.validateAuthentication()) {
                            k = 3;
                            requestItem.path = toString();
                            requestRecord.requestItems.add(requestItem);
                            this.api.execute(requestRecord, CatalogRecord.LIST_SOURCES);
                            break;
                        } else {
                            return;
                        }
                    case 2:
                        k = 7;
                        requestItem.path = toString();
                        requestRecord.requestItems.add(requestItem);
                        this.api.execute(requestRecord, CatalogRecord.LIST_FOLDERS);
                        break;
                    case 5:
                        k = 6;
                        requestItem.path = this.rootPath;
                        // For entries, the stored rootPath goes in path and the node's text goes
                        // in email.
                        requestItem.email = toString();
                        requestRecord.requestItems.add(requestItem);
                        this.api.execute(requestRecord, CatalogRecord.LIST_ENTRIES);
                        break;
                }
                // An answer of 1 drops the request and leaves started true, so the node neither
                // builds children nor reloads.
                int answer = Dialogs.showError(this.panel, requestRecord);
                if (answer == 1) {
                    requestRecord.requestItems.clear();
                    this.started = true;
                    return;
                }
                this.started = false;
                this.finished = true;
                ArrayList itemRecords = new ArrayList();
                // zoneType 0 is passed because the sources, folders or entries found here hang
                // directly under this node.
                if (collect(requestRecord, itemRecords, k, 0)) {
                    this.panel.buildTree(this, ReplicationSourceDialog.toItemRecords(itemRecords));
                    sortChildren(this);
                    // The tree view is refreshed only after children are built and sorted, and
                    // only when collect succeeded.
                    ReplicationSourceDialog.configureTree(this.panel.treeScrollPane, this.panel.itemTree, this.panel.treeModel);
                }
            } catch (IOException e) {
                Logger.getLogger(ReplicationTask.class.getName()).log(Level.SEVERE, null, e);
                // Clearing started while finished stays false lets a later doLoad call retry the
                // request.
                this.started = false;
                ExceptionHandler.handle(e);
            } catch (ApiException ex) {
                Logger.getLogger(ReplicationTask.class.getName()).log(Level.SEVERE, null, ex);
                this.started = false;
                ExceptionHandler.handle(ex);
            }
        }
    }
}
