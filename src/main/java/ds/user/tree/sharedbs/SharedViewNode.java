/*
 * View-level entry drawn with the share icon and marked loaded; SharedRootNode adds database
 * entries beneath it.
 */
package ds.user.tree.sharedbs;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

public final class SharedViewNode extends TreeItem
{
    public SharedViewNode( ApiManager api, String name )
    {
        super( api );
        setText( name );
        icon = Icons.shareIcon;

        loaded = true;
    }
}
