/*
 * Client-level entry shown with the client icon, marked loaded; SharedRootNode adds view entries
 * beneath it.
 */
package ds.user.tree.sharedbs;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItem;

public final class SharedListNode extends TreeItem
{
    public SharedListNode( ApiManager api, String name )
    {
        super( api );
        setText( name );
        icon = PictureIcons.treeClientIcon;

        loaded = true;
    }
}
