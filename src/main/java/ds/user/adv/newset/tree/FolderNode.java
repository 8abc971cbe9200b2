/*
 * Builds a lazily loaded tree of server-side folder entries: each node holds a path and flag bits,
 * and when its children are first needed it asks the server for a file list at that path and turns
 * every returned item into a child node. The root creates one lock object that every node built
 * under it reuses, so child loading anywhere in one tree runs one node at a time. After loading,
 * children may be sorted and are then stably reordered by the node acting as its own comparator,
 * which moves entries carrying bits 0x30000 to the end.
 */
package ds.user.adv.newset.tree;

import app.userapi.FileListRequest;
import app.userapi.UserLabel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;

import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;

public final class FolderNode
    extends TreeItem
    implements Comparator
{
    /**
     * Backslash-separated path sent in the file list request; when it is empty, children get their
     * label alone as their path.
     */
    private String path;
    /**
     * Flag bits from the server; they choose the icon, mark leaves, ask for sorting and mark nodes
     * kept last.
     */
    private int flags;
    /**
     * Monitor shared by a root and every node created beneath it.
     */
    private final Object lock;
    private Component ownerComponent;
    private int options;

    //  Return true if the node should appear at the end of the
    //  list even though the list is sorted.
    private boolean hasSpecialFlags()
    {
        // Either bit is enough: flags holding 0x10000 or 0x20000 both count as special.
        return ((this.flags & 0x30000) != 0);
    }

    public final String getPath()
    {
        return this.path;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    //  Root node:
    public FolderNode(String text, int flags, String path, ApiManager api,
                      Component ownerComponent, int options)
    {
        // A null lock makes the private constructor create a fresh monitor, so each root starts
        // its own tree-wide lock.
        this(text, flags, path, api, ownerComponent, null, options);
    }

    //  Inner nodes:
    private FolderNode(String text, int flags, String path, ApiManager api,
                       Component ownerComponent, Object lock, int options)
    {
        super(api);
        this.path = path;
        this.options = options;
        this.flags = flags;
        setText(NotificationHandler.unescape(text));
        this.icon = NotificationHandler.getIcon(this.flags);
        this.ownerComponent = ownerComponent;
        if (lock == null) {
            this.lock = new Object();
        }
        else {
            this.lock = lock;
        }

        //  Set childrenLoaded to true if this is a leaf:
        if (((this.flags & 1) != 0)
            && ((this.flags & 2) == 0)) {
            // Example: flags 0x1 is a leaf, while 0x3 is not because bit 2 is set; a leaf starts
            // loaded with an empty child list.
            this.loaded = true;
            this.children.clear();
        }
    }

    @Override
    protected final void loadChildren()
    {
        // Marks the node loaded and empties the list before the request, so a failed request
        // leaves it loaded with whatever children were added before the failure.
        synchronized (lock) {
            this.loaded = true;
            this.children.clear();
            try {
                //  Send the FileListRequest to the server:
                FileListRequest request = new FileListRequest();
                request.options = this.options;
                request.path = this.path;
                this.api.execute
                    (request, FileListRequest.COMMAND);
                // Any error carried in the request is reported to the owner component before the
                // response items are read.
                Dialogs.showError(this.ownerComponent, request);
                //  Turn the results into child nodes:
                boolean appendSlash =
                    (this.path.lastIndexOf('\\') != this.path.length() - 1);
                FolderNode node;
                for (int i=0; i<request.responseItems.size(); i++) {
                    UserLabel item =
                        (UserLabel)request.responseItems.get(i);
                    boolean visible2 = true;
                    //  Check for special visibility flags:
                    if ((item.level & 0x40000) != 0) {
                        visible2 = false;
                        // The hidden bit is cleared before the child is built, so a level of
                        // 0x40001 yields a hidden node with flags 0x1, which is a leaf.
                        item.level = (item.level & ~0x40000);
                    }
                    //  Add a new FolderNode to represent this item:
                    if (this.path.length() > 0) {
                        // A separator is added only when the path doesn't already end in one:
                        // C:\data gives C:\data\docs, but C:\ gives C:\docs.
                        String childPath;
                        if (appendSlash) {
                            childPath = this.path + "\\" + item.label;
                        }
                        else {
                            childPath = this.path + item.label;
                        }
                        node = new FolderNode(item.label, item.level,
                                              childPath, this.api,
                                              this.ownerComponent,
                                              this.lock, this.options);
                    }
                    else {
                        // With an empty path the child's path is just its label; appendSlash is
                        // false here too, since lastIndexOf returns -1 and length minus one is -1.
                        node = new FolderNode
                        (item.label, item.level, item.label,
                         this.api, this.ownerComponent, this.lock,
                         this.options);
                    }
                    node.setVisible(visible2);
                    this.children.add(node);
                }
                // Bits 0x5000 ask the inherited sortChildren for an order first; Collections.sort
                // is stable, so the reorder that follows only moves special nodes after the rest
                // and keeps each group's order.
                if ((this.flags & 0x5000)
                    != 0) {
                    sortChildren(this);
                }
                //  Make sure the special nodes always appear at the end:
                Collections.sort(this.children, this);
            }
            catch(Exception e) {
                // Any exception goes to the shared handler; the node stays marked loaded.
                ExceptionHandler.handle(e);
            }
        }
    }

    @Override
    public final int compare(Object n1, Object n2)
    {
        // Puts a special node after a plain one and treats every other pair as equal, so a list of
        // special A then plain B becomes B then A.
        if ( ((FolderNode)n1).hasSpecialFlags()
             &&! ((FolderNode)n2).hasSpecialFlags()) {
            return 1;
        }
        else if (! ((FolderNode)n1).hasSpecialFlags()
                 && ((FolderNode)n2).hasSpecialFlags()) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
