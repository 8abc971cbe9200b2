/*
 * Models one local directory in a selection tree and fills in its children only when asked.
 * loadChildren sends the node's path plus a * wildcard through the ApiManager. It keeps the
 * entries that pass the optional name filter and have bit 0x10 set in timestamp, and inserts a
 * child LocalDirNode for each one, with the same search flags, before sorting. An empty path marks
 * the root, which gets ICON_EMPTY and labels its children with lastName instead of firstName.
 */
package user.tree.selectdir;

import ds.user.pictures.Icons;
import app.userapi.IntStringMessage;
import app.userapi.LinkedValueRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

public final class LocalDirNode extends TreeItem
{
	private int searchFlags;
	private String dirPath;
	private String[] filter = null;

	public final String getDirPath()
	{
		return dirPath;
	}

	public final void setFilter(String[] filter)
	{
		this.filter = filter;
	}

	public LocalDirNode(ApiManager api, int flags, String text, String dirPath) 
	{
		super(api);

		searchFlags = flags;
		if (dirPath.length() == 0)
			icon = Icons.ICON_EMPTY;
		else
		{
			icon = Icons.ICON_FOLDER;
			// The trailing backslash lets child paths be built by concatenation: C:\Data becomes
			// C:\Data\, and a child Logs then gets C:\Data\Logs.
			if (!dirPath.endsWith("\\"))
				dirPath += '\\';
		}
		this.dirPath = dirPath;
		super.setText(text);
	}

	@Override
	protected final void loadChildren() 
	{
		loaded = true;
		children.clear();
		try
		{
			IntStringMessage request = new IntStringMessage();
			boolean isRoot = dirPath.length() == 0;
		
			request.text = dirPath + "*";
			request.number = searchFlags;
			api.execute(request, IntStringMessage.FIELD_INFO);
			Dialogs.showError(null, request);
			
			for (int i = 0; i < request.responseItems.size(); i++) 
			{
				LinkedValueRecord entry = (LinkedValueRecord) request.responseItems.get(i);
				if (filter != null)
				{
					boolean skip = true;
					for (int j = 0; j < filter.length; j++)
					{
						// An entry survives only if its firstName exactly equals one filter
						// element; children are created without this filter.
						if (filter[j].equals(entry.firstName))
						{
							skip = false;
							break;
						}
					}
					if (skip)
						continue;
				}
				if ((entry.timestamp & 0x10) != 0)
					insert(new LocalDirNode(api, searchFlags, isRoot? entry.lastName: entry.firstName, dirPath + entry.firstName), getChildCount());
			}
			sortChildren(this);
		} 
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}
	}
}
