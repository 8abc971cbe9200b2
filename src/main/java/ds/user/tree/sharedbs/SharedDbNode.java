/*
 * Leaf entry for one shared database; SharedRootNode stores in database the record that created
 * it, and it is loaded from the start.
 */
package ds.user.tree.sharedbs;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.MetricRecord;

public final class SharedDbNode extends TreeItem
{
    public MetricRecord database;

    public SharedDbNode( ApiManager api, String name )
    {
        super( api );
        setText( name );
        icon = Icons.itemIcon;

        loaded = true;
    }
}
