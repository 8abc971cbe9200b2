/*
 * A tree node that shows a label and a flag-based icon but never fetches children: loading only
 * marks it loaded and, if sort bits are set, sorts whatever children it already holds. Each
 * instance locks on its own monitor.
 */
package ds.user.adv.newset.tree;

import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;

import java.awt.Component;

public final class SimpleFolderNode
    extends TreeItem
{
    private int flags;
    private Object lock;

    //  Root path:
    public SimpleFolderNode(String text, int flags, String path,
                            ApiManager api, Component ownerComponent)
    {
        this(text, flags, path, api, ownerComponent, null);
    }

    //  Inner paths:
    private SimpleFolderNode(String text, int flags, String path, ApiManager api,
                             Component ownerComponent, Object lock)
    {
        super(api);
        this.flags = flags;
        setText(NotificationHandler.unescape(text));
        this.icon = NotificationHandler.getIcon(this.flags);
        // A new monitor per node, so loads of different nodes never wait on each other.
        this.lock = new Object();
        //  Set loaded to true if this is a leaf:
        if (((flags & 1) != 0)
            && ((flags & 2) == 0)) {
            // Flags with bit 1 set and bit 2 clear, such as 0x1, start as leaves with no children.
            this.loaded = true;
            this.children.clear();
        }
    }

    @Override
    protected final void loadChildren()
    {
        synchronized (this.lock) {
            this.loaded = true;
            try {
                // Bits 0x5000 request the inherited sort; children are not cleared first, so any
                // already present stay in place.
                if ((this.flags & 0x5000)
                    != 0) {
                    sortChildren(this);
                }
            }
            catch(Exception e) {
                ExceptionHandler.handle(e);
            }
        }
    }
}
