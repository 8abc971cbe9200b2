/*
 * Top of the export tree: a TreeItem with no check state or icon logic whose only behaviour is
 * loading. loadChildren marks the node loaded and sorts its children under a per-node lock; a
 * sorting failure goes to ExceptionHandler and still leaves the node marked loaded.
 */
package ds.user.xmlexport.tree;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;

import java.awt.Component;

import ds.user.tree.abstracttree.TreeItem;

public final class RootNode
extends TreeItem {
    private Object lock;

    public RootNode(String string, ApiManager apiManager, Component component) {
        this(apiManager, component, null);
    }

    private RootNode(ApiManager apiManager, Component component, Object object) {
        super(apiManager);
        this.lock = new Object();
    }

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
}
