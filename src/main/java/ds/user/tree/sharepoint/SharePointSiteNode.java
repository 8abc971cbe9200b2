/*
 * Leaf entry for one SharePoint site, shown with the site icon and loaded from the start; siteName
 * keeps the given name, which SharePointServerNode records in its component list.
 */
package ds.user.tree.sharepoint;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import javax.swing.tree.DefaultTreeModel;

public final class SharePointSiteNode extends TreeItem
{
    public String siteName;// name of the site

    public SharePointSiteNode( DefaultTreeModel treeModel, String siteName, ApiManager api, WizardContext node )
    {
        super( api );
        icon = Icons.siteIcon;
        setText( siteName );
        this.siteName = siteName;

        loaded = true;
    }
}
