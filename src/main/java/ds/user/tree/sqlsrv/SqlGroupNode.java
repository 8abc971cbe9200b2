/*
 * Grouping node for SQL instances with the same payload. It is loaded at creation, and
 * SqlServersNode matches groupName to reuse it.
 */
package ds.user.tree.sqlsrv;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

public final class SqlGroupNode extends TreeItem
{
	public String groupName;
	
	public SqlGroupNode( ApiManager api, String group )
	{
		super( api );
		this.groupName = group;
		icon = Icons.sqlServerIcon;
		loaded = true;
		setText(group);
	}
}
