/*
 * Top node of a share selection tree. Its text is the computer label for negative share types and
 * the given text otherwise; its icon shows whether the first selected name is a virtual share.
 * loadChildren builds RemoteDirNode children in one of two ways: one per preselected name with no
 * server call, or from a ProfileRecord4 listing whose reply also refreshes the root path, flags
 * and times in the shared DirectoryRequest. Every child receives that same DirectoryRequest
 * object, so values written here reach the requests the RemoteDirNode children send.
 */
package user.tree.selectdir;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.tree.abstracttree.TreeItem;
import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;

public final class ShareListNode extends TreeItem
{
	private DirectoryRequest options;
	private String[] selectedNames;

	public ShareListNode(ApiManager api, String text, DirectoryRequest options, String[] selectedNames)
	{ 
		super(api);
		String sName = "";   //$NON-NLS-1$
		// Only the first selected name decides the icon.
		if (selectedNames != null)
			sName = selectedNames[0].toString();
		
		if (sName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0)    //$NON-NLS-1$
			this.icon = Icons.ICON_GOOGLE_APPS;      
		else if	(sName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0 || //$NON-NLS-1$
				 sName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) //$NON-NLS-1$
			this.icon = Icons.ICON_ONLINE;   		
		else    
			this.icon = Icons.ICON_EMPTY;
		this.options = options;
		// Character 92 is a backslash. A base path without one gets a \\ prefix (SERVER becomes
		// \\SERVER), and the change stays in the shared options.
		if (this.options.basePath.charAt(0) != 92)
			this.options.basePath = "\\\\" + this.options.basePath;
		this.selectedNames = selectedNames;
		if (this.options.shareType < 0)
			this.setText(GuiUtils.getComputerLabel(this.options.basePath));
		else
			this.setText(text);
	}

	@Override
	protected final void loadChildren()
	{
		loaded = true;
		children.clear();
		// Preselected names become children directly, with no listing request. Each is wrapped in
		// a CountedRecord with flags 0, so RemoteDirNode takes the directory icon for negative
		// share types and the name-based icon otherwise.
		if (selectedNames != null)
		{
			for (int i = 0; i < selectedNames.length; i++)
			{
				CountedRecord entry;
				(entry = new CountedRecord()).label = selectedNames[i];
				entry.name = this.options.shareName;
				entry.flags = 0;
				entry.count = 0;
				RemoteDirNode node = new RemoteDirNode(entry.label, api, options, entry);
				children.add(node);
			}
			return;
		}

		try
		{
			ProfileRecord4 request = new ProfileRecord4();
			if (this.options.shareType < (byte) 0)
			{
				if (selectedNames != null)
					for (int i = 0; i < selectedNames.length; i++)
						selectedNames[i] = selectedNames[i].substring(0, 2);
			}
			else
				request.published = false;

			// The request carries the share type, share name, domain, user, base path and password
			// from options; for non-negative share types published is cleared.
			request.width = 3;
			request.optionFlags = 3;
			
			request.pageCount = options.shareType;
			request.title = options.shareName;
			request.path = options.domain;
			request.author = options.userName;

			if (this.options.basePath.charAt(0) != 92) // make the path start with a backslash
				this.options.basePath = "\\\\" + this.options.basePath;
			request.summary = options.basePath;
			request.owner = options.password;

			if (selectedNames != null)
			{
				if (selectedNames[0].toString().compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0)    //$NON-NLS-1$
				{
					CountedRecord entry = new CountedRecord();
					RemoteDirNode node = new RemoteDirNode(this.options.basePath.toUpperCase() + "\\" + Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"), api, options, entry);    //$NON-NLS-1$ //$NON-NLS-2$
					node.setParent(this);
					children.add(node);
					sortChildren(this);
					return;
				} 
				else if	(selectedNames[0].toString().compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0 || //$NON-NLS-1$
						 selectedNames[0].toString().compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) //$NON-NLS-1$
				{ 
					if ((options.flags & 0x800L) != 0)
					{
						CountedRecord entry = new CountedRecord();
						RemoteDirNode node = new RemoteDirNode(this.options.basePath.toUpperCase() + "\\" + Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"), api, options, entry); //$NON-NLS-1$ //$NON-NLS-2$
						node.setParent(this);
						children.add(node);
						sortChildren(this);
					}
					if ((options.flags & 0x400L) != 0)
					{
						CountedRecord entry = new CountedRecord();
						RemoteDirNode node = new RemoteDirNode(this.options.basePath.toUpperCase() + "\\" + Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"), api, options, entry); //$NON-NLS-1$ //$NON-NLS-2$
						node.setParent(this);
						children.add(node);
						sortChildren(this);
					}
					return;
				}
			}
			api.execute(request, ProfileRecord4.KIND_2);

			// An error is shown and ends the load, so the options are not taken from the failed
			// reply.
			if (Dialogs.showError(UserSession.Application, request) == 1)
				return;

			// The reply's root path, flags and times go into the shared options. RemoteDirNode
			// later sends them in its listings, and its skip check before syncFromServer reads the
			// times.
			options.rootPath = request.interval;
			options.flags = request.rating;
			
			options.endTime = request.endTime;
			options.startTime = request.startTime;

			for (int i = 0; i < request.responseItems.size(); i++)
			{
				CountedRecord entry = (CountedRecord) request.responseItems.get(i);
				if (selectedNames != null)
				{
					for (int j = 0; j < selectedNames.length; j++)
					{
						if (selectedNames[j].compareTo(entry.label) == 0)
						{
							if (entry.label.charAt(entry.label.length() - 1) == '*')
								entry.label = entry.label.substring(0, entry.label.length() - 1);
							else if (entry.label.charAt(0) == '*')
								entry.label = this.options.basePath + "\\" + entry.label.substring(1, entry.label.indexOf('*', 1));
									
							RemoteDirNode node = new RemoteDirNode(entry.label, api, options, entry);
							children.add(node);
							break;
						}
					}
				}
				else
				{
					// With no preselected names, every returned entry becomes a RemoteDirNode
					// named by its label, and the children are sorted afterwards.
					RemoteDirNode node = new RemoteDirNode(entry.label, api, options, entry);
					children.add(node);
				}
			}
			sortChildren(this);
		} 
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}
	}
}
