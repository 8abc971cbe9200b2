/*
 * Leaf tree entry for one service, labelled with the text passed in and drawn with the item icon;
 * it is marked loaded at construction and name stays null until a caller sets it.
 */
package ds.user.tree.service;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

public final class ServiceNode extends TreeItem
{
    public String name, description;

    public ServiceNode( String description, ApiManager api, WizardContext wizardContext )
    {
        super( api );
        icon = Icons.itemIcon;
        this.description = description;
        setText( this.description );

        loaded = true;
    }
}
