/*
 * Fixed top node for the shares branch: it shows the shares icon with the given name and is marked
 * loaded at construction, so it never fetches children itself.
 */
package ds.user.tree.shares;

import app.userapi.ExtraPage;
import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import javax.swing.tree.DefaultTreeModel;

public final class ShareRootNode extends TreeItem
{
	public ShareRootNode(DefaultTreeModel treeModel, String nodeName, ApiManager api, WizardContext connectionSet, ExtraPage filter, String userName)
	{
		super( api );

		icon = Icons.sharesIcon;
		setText( nodeName );
		loaded = true;
	}
}
