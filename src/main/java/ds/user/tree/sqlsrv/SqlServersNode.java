/*
 * Builds the SQL Server branch for the computer named by the backup set alias. The constructor
 * sets the label and loads immediately, and loadChildren sends one AccountInfo request. Replies
 * with a negative mode describe a server (version, error or path) and update a ComponentRecord in
 * the shared context list. That record is found by a case-insensitive name match or added if
 * missing. Other replies become SqlInstanceNode children, placed directly under this node or under
 * a SqlGroupNode for their payload. The properties map holds label suffixes keyed by payload, and
 * a group's label is fixed when the group is created.
 */
package ds.user.tree.sqlsrv;

import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Properties;

public final class SqlServersNode extends TreeItem
{
	private Component parentComponent;
	private WizardContext settings;
	private Properties properties = new Properties();

	public SqlServersNode( Component parent, ApiManager api, WizardContext connectionSet )
	{
		super( api );
		this.parentComponent = parent;
		this.settings = connectionSet;
		icon = Icons.sqlServerIcon;
		// Leading backslashes are stripped: alias \\HOST gives HOST\Microsoft SQL Server. The
		// alias needs a character other than a backslash, or charAt runs past its end.
		StringBuffer sb = new StringBuffer( settings.backupSet.alias );
		int i = 0;
		while ( sb.charAt( i )=='\\' )
			i++;
		if ( i > 0 ) sb = sb.delete( 0, i );

		sb.append( "\\Microsoft SQL Server" );
		setText( sb.toString() );
		loadChildren();
	}

	@Override
	protected final void loadChildren()
	{
		loaded = true;
		children.clear();
		properties.clear();
		// The shared context list is emptied on each load, so the server records built below
		// replace its previous contents.
		settings.list.clear();
		try
		{
			AccountInfo ai = new AccountInfo();
			ai.title = settings.backupSet.alias;
			ai.note = "?";
			int i = 0;
			while ( ai.title.charAt( i )=='\\' )
				i++;
			if ( i > 0 )
				ai.title = ai.title.substring( i );
			ai.code = settings.backupSet.nickname;
			ai.subtitle = settings.backupSet.category;
			api.execute( ai, AccountInfo.HEADER_SPEC );
			// Any error is shown, but the reply items are still processed below.
			Dialogs.showError( parentComponent, ai );
			for ( int j = 0; j < ai.responseItems.size(); j++ )
			{
				MessageRecord mi = ( MessageRecord ) ai.responseItems.get( j );
				if ( mi.mode < 0 )
				{
					ComponentRecord si = null;
					String s = "";
					boolean matchFound = false;
					// Payload PC\INST yields INST\Microsoft SQL Server, using the text after the
					// first backslash; a payload without a backslash yields plain Microsoft SQL
					// Server.
					if ( mi.payload.indexOf( '\\' ) >= 0 )
					{
						String computer = mi.payload.substring( mi.payload.indexOf( '\\' ) + 1 );
						s += computer + "\\Microsoft SQL Server";
					}
					else
					{
						s += "Microsoft SQL Server";
					}
					for ( int k = 0; k < settings.list.size(); k++ )
					{
						si = ( ComponentRecord ) settings.list.get( k );
						if ( si.name.equalsIgnoreCase( s ) )
						{
							matchFound = true;
							break;
						}
					}
					// A new record is created when none matches, so si always points at the record
					// for this name when the reply is applied.
					if ( !matchFound )
					{
						si = new ComponentRecord();
						si.kind = 4;
						si.name = s;
						si.label = s;
						settings.list.add( si );
					}
					if ( mi.topic.compareTo( "ProductVersion" )==0 )
					{
						si.version = mi.channel;
						String s2 = mi.channel;
						// Keeps the text before the second dot, so 15.0.2000.5 becomes 15.0. A
						// version with fewer than two dots is kept whole.
						int dotIndex = s2.indexOf( '.' );
						if ( dotIndex >= 0 )
							dotIndex = s2.indexOf( '.', dotIndex + 1 );
						if ( dotIndex >= 0 )
							s2 = s2.substring( 0, dotIndex );
						// An empty payload applies to this node's own label; otherwise the suffix
						// waits in properties until a group for that payload is created.
						if ( mi.payload.trim().length() == 0 )
						{
							setText( getText() + " " + s2 );
							si.version = mi.channel;
						}
						else
						{
							properties.setProperty( mi.payload, "\\Microsoft SQL Server " + s2 );
						}
					}
					else if ( mi.topic.compareTo( "Error" )==0 )
					{
						si.version = mi.channel;
						String s2 = " (" + mi.channel + " )";
						if ( mi.payload.trim().length() == 0 )
						{
							setText( getText() + s2 );
						}
						else
						{
							properties.setProperty( mi.payload, s2 );
							// Error replies create their group at once, so the suffix stored just
							// before becomes part of that group's label.
							getOrCreateGroup( mi.payload );
						}
					}
					else
					{
						si.path = mi.channel + "\\" + mi.topic;
					}
				}
				else
				{
					SqlInstanceNode instance = new SqlInstanceNode( parentComponent, api, settings, mi );
					if ( mi.payload.trim().length() == 0 )
					{
						children.add( instance );
						instance.setParent( this );
					}
					else
					{
						SqlGroupNode group = getOrCreateGroup( mi.payload );
						group.insert( instance, group.getChildCount() );
						instance.setParent( group );
					}
				}
			}
			// Sorting happens only when child 0 is an instance node, so a branch that begins with
			// a group keeps its arrival order.
			if ( getChildCount()>0 && ( getChildAt( 0 ) instanceof SqlInstanceNode ) )
				sortChildren( this );
		}
		catch ( Exception e )
		{
			ExceptionHandler.handle( e );
		}
	}

	/**
	 * Exact, case-sensitive name search over the direct children. The properties suffix is read
	 * only on creation, so a property set after the group exists does not change its label.
	 */
	private SqlGroupNode getOrCreateGroup( String mi )
	{
		SqlGroupNode group;
		for ( Enumeration e = this.children(); e.hasMoreElements(); )
		{
			Object o = e.nextElement();
			if ( o instanceof SqlGroupNode )
			{
				group = ( SqlGroupNode ) o;
				if ( group.groupName.compareTo( mi )==0 )
					return group;
			}
		}

		group = new SqlGroupNode( api, mi );
		insert( group, getChildCount() );
		group.setParent( this );
		String properties = this.properties.getProperty( mi );
		group.setText( group.getText() + properties );
		return group;
	}

	public final int getPropertyCount()
	{
		return properties.size();
	}
}
