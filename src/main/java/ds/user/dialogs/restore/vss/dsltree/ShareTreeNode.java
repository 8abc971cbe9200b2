/*
 * Represents one share below a server in the remote folder tree, showing its name with an optional
 * caption and listing its top-level directories on demand. Construction picks an icon from the
 * entry's width value and keeps the bare share name. loadChildren puts that name into the shared
 * request record's website field before it executes the listing request. Because of that, every
 * DirectoryTreeNode built from the response starts its path with the share name.
 */
package ds.user.dialogs.restore.vss.dsltree;

import ds.user.pictures.Icons;
import app.userapi.LayoutRecord;
import app.userapi.ProfileRecord3;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;

import javax.swing.tree.DefaultTreeModel;

public final class ShareTreeNode extends TreeItem {

    private DefaultTreeModel treeModel;
    private Component parentComponent;
    private ProfileRecord3 host;
    private String shareName;


    public ShareTreeNode(DefaultTreeModel treeModel, Component parent, ApiManager api,
                         ProfileRecord3 item, LayoutRecord rec) {
        super(api);
        this.treeModel = treeModel;
        this.parentComponent = parent;
        host = item;

        // Widths 5 and 4 each get their own icon, and any other value, including 0, falls back to
        // Icons.ay.
        if (rec.width == 5) {
            icon = Icons.al;
        } else if (rec.width == 4) {
            icon = Icons.az;
        } else {
            icon = Icons.ay;
        }

        shareName = rec.title;
        text = shareName;
        // The caption is appended only when it is non-null and non-empty, so title data with
        // caption Backups shows as data (Backups), while shareName stays data for requests and
        // child paths.
        if (rec.caption != null && rec.caption.length() > 0) {
            text += " (" + rec.caption + ")";
        }
    }

    public final String getChildPrefix() {
        return shareName + "\\";
    }

    @Override
    protected final void loadChildren() {
        loaded = true;
        children.clear(); // sanity

        try {
            host.requestItems.clear();
            // Only the share name is sent, not the server name, and host.website keeps this value
            // after the call, which is what the DirectoryTreeNode constructors in the loop read.
            host.website = shareName;
            host.rank = 16L;
            api.execute(host, ProfileRecord3.KIND_A);
            if (Dialogs.hasMessage(host)) {
                Dialogs.reportError(parentComponent, host);
            }

            for (int i = 0; i < host.responseItems.size(); i++) {
                LayoutRecord rec = host.getEntry(i);
                DirectoryTreeNode node = new DirectoryTreeNode(treeModel, parentComponent, api, host, rec);
                node.setParent(this);
                children.add(node);
            }
            sortChildren(this);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
    } // loadChildren()

} // ShareTreeNode
