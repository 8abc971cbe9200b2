/*
 * An abstract base for dump-tree nodes, each of which must supply a suffix string.
 */
package ds.user.tree.dump;

import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

public abstract class DumpNode extends TreeItem {
    public abstract String getSuffix();


    public DumpNode(final ApiManager serverConnector) {
        super(serverConnector);
    }
}
