/*
 * Represents one directory in a lazily loaded remote folder tree and lists its subdirectories when
 * asked. It holds the same request record its parent used. loadChildren writes this node's path
 * into that record's website field, runs a listing request and wraps each returned entry in a
 * child node. Each child builds its own path from the website value at the moment it is
 * constructed.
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

public final class DirectoryTreeNode extends TreeItem {

    private DefaultTreeModel treeModel;
    private Component parentComponent;
    private ProfileRecord3 host;
    private String path;


    public DirectoryTreeNode(DefaultTreeModel treeModel, Component parent, ApiManager api, ProfileRecord3 item, LayoutRecord rec) {
        super(api);
        this.treeModel = treeModel;
        this.parentComponent = parent;
        host = item;
        icon = Icons.au;
        text = rec.title;
        // This relies on host.website still holding the parent's path or share name, so a child
        // built during the parent's loadChildren gets, for example, share\data plus the title docs
        // as share\data\docs.
        path = host.website + "\\" + rec.title;
    }

    public final String getChildPrefix() {
        return path + "\\";
    }

    @Override
    protected final void loadChildren() {
        // loaded is set and the children are cleared before the request, so a failing request
        // leaves the node marked loaded with only the children added before the failure.
        loaded = true;
        children.clear(); // sanity

        try {
            host.requestItems.clear();
            // This must happen before the loop below, because each child's constructor reads
            // host.website to build its path.
            host.website = path;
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

} // DirectoryTreeNode
