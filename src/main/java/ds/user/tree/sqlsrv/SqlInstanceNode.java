/*
 * Node for one SQL instance described by a MessageRecord, marked loaded at once so it has no
 * children of its own.
 */
package ds.user.tree.sqlsrv;

import app.userapi.MessageRecord;
import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.userutil.UserUtil;

import java.awt.Component;

public final class SqlInstanceNode extends TreeItem
{
	public MessageRecord instance;

	public SqlInstanceNode( Component parent, ApiManager api, WizardContext connectionSet, MessageRecord instance )
	{
		super( api );
		icon = Icons.sqlInstanceIcon;
		this.instance = instance;
		loaded = true;
		String s = UserUtil.decodeHexEscapes( this.instance.topic );
		// With mode 0 the channel goes in brackets; otherwise mode is integer-divided by 1000, so
		// mode 12500 shows as (12).
		if ( this.instance.mode == 0 )
		{
			setText( s + " (" + this.instance.channel + ")" );
		}
		else
		{
			setText( s + " (" + this.instance.mode / 1000 + ")" );
		}
	}
}
