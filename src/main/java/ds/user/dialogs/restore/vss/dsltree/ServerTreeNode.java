/*
 * Serves as the root node of the remote folder tree for one server: it normalizes the server name
 * for display and, when expanded, lists that server's shares. loadChildren clears the shared
 * request record, sets an empty website with rank 16 and executes a KIND_A request through the
 * api. It then reports any message attached to the record and wraps each returned entry in a
 * ShareTreeNode that receives the same record, sorting them afterwards. An exception goes to
 * ExceptionHandler and keeps the children built so far.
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

public final class ServerTreeNode extends TreeItem {

    private DefaultTreeModel treeModel;
    private Component parentComponent;
    private ProfileRecord3 host;

    // ////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // ////////////////////////////////////////////////////////////////////////////////

    public ServerTreeNode(DefaultTreeModel treeModel, Component parent, ApiManager api, ProfileRecord3 item) {
        super(api);
        this.treeModel = treeModel;
        this.parentComponent = parent;
        host = item;
        // The literal is two backslash characters, so a name such as \\fileserv becomes FILESERV.
        // The change is written into the passed record itself, since host refers to the same
        // object as item.
        if (host.nickname.startsWith("\\\\")) {
            host.nickname = host.nickname.substring(2);
        }
        host.nickname = host.nickname.toUpperCase();
        icon = Icons.aF;
        setText(host.nickname);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // TreeItem Behaviour
    // ////////////////////////////////////////////////////////////////////////////////

	@Override
    protected final void loadChildren() {
        loaded = true;
        children.clear(); // sanity

        try {
            host.requestItems.clear();
            // The share and directory nodes send their own name or path, but the root sends an
            // empty website, and its results are built as ShareTreeNode children rather than
            // directories.
            host.website = "";
            host.rank = 16L;
            api.execute(host, ProfileRecord3.KIND_A);
            if (Dialogs.hasMessage(host)) {
                Dialogs.reportError(parentComponent, host);
            }

            for (int i = 0; i < host.responseItems.size(); i++) {
                LayoutRecord rec = host.getEntry(i);
                ShareTreeNode node = new ShareTreeNode(treeModel, parentComponent, api, host, rec);
                node.setParent(this);
                children.add(node);
            }

            sortChildren(this);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
    } // loadChildren()

} // ServerTreeNode
