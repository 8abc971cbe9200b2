/*
 * Models one remote directory or virtual share in a selection tree and fills in its children only
 * when asked. The constructor picks an icon and a display text from the path. queryEntry sends a
 * single ExtraPage lookup per node and keeps the request, the first record and its path.
 * loadChildren calls queryEntry under a lock shared by every instance, then lists sub-folders with
 * a request shape that depends on the virtual share name, sometimes refreshing the shared
 * DirectoryRequest through syncFromServer first, and adds ShareFolderNode children. When
 * options.filter is set, matching files are appended as FileEntryNode children.
 */
package user.tree.selectdir;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.AccountDetails;
import app.userapi.ExtraPage;
import app.userapi.AddressBlock;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.ProfileMessage;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

public final class RemoteDirNode extends TreeItem
{
	/**
	 * Shared with the list node and sibling nodes; syncFromServer writes results back into it, so
	 * every node holding this object sees those changes.
	 */
	private DirectoryRequest options;
	private CountedRecord entry;
	/**
	 * Starts as the display text and becomes the server path once queryEntry succeeds; children
	 * receive it as shareName, and applySearchFilter builds its query from it.
	 */
	private String resolvedPath;
	public String path;
	/**
	 * Static, so loadChildren bodies from all RemoteDirNode instances run one at a time.
	 */
	private static Object LOCK = new Object();
	/**
	 * Non-null once queryEntry has started; its code field is the query root that child paths are
	 * built from.
	 */
	private ExtraPage request = null;
	
	private ComponentRecord entryInfo;

	public RemoteDirNode(String path, ApiManager api, DirectoryRequest options, CountedRecord entry)
	{
		super(api);
		this.options = options;
		this.entry = entry;
		this.path = path;
		// A negative shareType picks the icon from entry.flags and the path shape. Otherwise the
		// icon comes from comparing the path with the three virtual share names.
		if (this.options.shareType < (byte) 0)
		{
			if (entry.flags == 5)
				this.icon = Icons.ICON_DOMAIN;
			else if (entry.flags == 4)
				this.icon = Icons.ICON_SHARE;
			else
			{
				this.icon = Icons.ICON_DIRECTORY;

				// A path whose parenthesised part starts with a double backslash gets the share
				// icon even though its flags mark it as a plain directory.
				if (path.indexOf('(') > 0 && path.indexOf(')') > 0)
				{
					String item = path.substring(path.indexOf('(') + 1, path.indexOf(')'));
					if (item.trim().indexOf("\\\\") == 0)
						this.icon = Icons.ICON_SHARE;
				}
				// Only the stored path is cut after the first colon (C:\Data becomes C:). The
				// display text below still uses the uncut parameter.
				if (this.path.indexOf(':') > (byte) 0)
					this.path = this.path.substring(0, this.path.indexOf(':') + 1);
			}
		}
		else if (path.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0)    //$NON-NLS-1$
			this.icon = Icons.ICON_GOOGLE_APPS;      
		else if	(path.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0) //$NON-NLS-1$
			this.icon = Icons.ICON_EXCHANGE;   		
		else if	(path.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) //$NON-NLS-1$
			this.icon = Icons.ICON_SHAREPOINT;   		
		else    
			this.icon = Icons.ICON_DEFAULT;

		// Character 92 is a backslash. For \\SERVER\Share\Dir the loop ends with p = 9, so the
		// text is Share\Dir. With fewer than three backslashes the last indexOf gives -1, p falls
		// back to 0 and the whole path is shown.
		if (path.charAt(0) == 92)
		{
			int p = 0;
			for (int i = 0; i < 3; i++)
				p = path.indexOf('\\', p) + 1;
			this.setText(path.substring(p));
		}
		else
			this.setText(path);
		resolvedPath = this.getText();
	}

	private synchronized void queryEntry()
	{
		// A request left by an earlier call stops a repeat lookup, even when that call failed,
		// because request is assigned before execute runs.
		if (request != null)
			return;

		try
		{
			request = new ExtraPage();
			request.count = options.shareType;
			request.amount = 0;
			request.owner = options.userName;
			request.code = this.path;

			if (path.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0)    //$NON-NLS-1$
			{
				request.sequence = 50; 
				request.rating = 7;
			}
			else if	(text.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0) //$NON-NLS-1$
			{
				request.sequence = 57; 
				request.rating = 9;
			} 
			else if	(text.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) //$NON-NLS-1$
			{
				request.sequence = 64; 
				request.rating = 9;
			}
			else
			{
				request.sequence = 0; 
				request.rating = 1;

				int p;
				// Keeps everything up to and including the first colon, or the whole string when
				// there is none: C:\Data\x becomes C:, and \\SERVER\Share stays as it is.
				if ((p = request.code.indexOf(":")) < 0)
					p = request.code.length() - 1;
				request.code = request.code.substring(0, p + 1);
			}
				
			request.description = options.shareName;
			request.label = options.domain;
			request.note = options.password;

			api.execute(request, ExtraPage.KIND_THREE);

			// A return of 1 leaves resolvedPath and entryInfo unchanged; otherwise only the first
			// response record is used.
			if (Dialogs.showError(UserSession.Application, request) == 1)
				return;
			ComponentRecord entry = (ComponentRecord) request.responseItems.get(0);
			resolvedPath = entry.path;
			entryInfo = entry;
		} 
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}
	}

	private boolean syncFromServer()
	{
		try
		{
			ProfileRecord4 request = new ProfileRecord4();

			request.width = 0;
			request.optionFlags = 3;
			// Bit 0x4 is set when no share name is known; if the reply still carries that bit, the
			// reply's category becomes the share name.
			if (options.shareName == null || options.shareName.trim().length() == 0)
				request.optionFlags |= 0x4;

			request.pageCount = options.shareType;
			request.title = options.shareName;
			request.path = options.domain;
			request.author = options.userName;
			request.owner = options.password;
			request.summary = options.basePath;
			request.createdAt = 0;
			request.updatedAt = 0;

			request.width = 9;
			api.execute(request, ProfileRecord4.KIND_2);

			int rslt;
			if ((rslt = Dialogs.showError(UserSession.Application, request)) == 1)
				return false;

			if ((request.optionFlags & 0x4) != 0)
			{
				options.shareName = request.category;
				options.flags = request.rating;
			}
			
			// These values land in the shared options, which the listing requests in loadChildren
			// send next.
			options.endTime = request.endTime;
			options.startTime = request.startTime;
			options.rootPath = request.interval;
			options.flags = request.rating;
		} 
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
			return false;
		}
		return true;
	}
	
	@Override
	protected final void loadChildren() 
	{
		loaded = true;
		children.clear();
		// Holding the static lock keeps queryEntry and the updates to the shared options from
		// overlapping between nodes.
		synchronized (LOCK)
		{
			try
			{		
				queryEntry();
				// An empty lookup result leaves the node marked loaded with no children.
				if (request.responseItems.isEmpty())
					return;
				
				request.responseItems.get(0);
	
				if (path.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0)    //$NON-NLS-1$
				{
					ProfileMessage request = new ProfileMessage();	request.level = 50;
					request.name = this.request.code + "\\*.*";
					
					request.score = 0;
					request.email = options.userName;
					request.street = "";
					request.zipCode = "";
					request.phone = ""; 
					request.city = ""; 
					request.country = "";
					request.active = false;
					api.execute(request, ProfileMessage.DESCRIPTOR);
	
					if (Dialogs.showError(this.options.parent, request) == 1)
					{
						// Clearing loaded means the node no longer counts as loaded after a failed
						// listing.
						this.loaded = false;
						return;
					}
	
					for (int i = 0; i < request.responseItems.size(); i++)
					{
						AccountDetails item = (AccountDetails) request.responseItems.get(i);
						// Each child's path is the query root, the item code and a trailing
						// backslash; it also gets the shared options, the cached request and the
						// record.
						ShareFolderNode node = new ShareFolderNode(item.code, this.api, options, this.request, this.request.code + "\\" + item.code + "\\", entry, this.entryInfo);
						node.shareName = resolvedPath;
						node.setParent(this);
						this.children.add(node);
					}
				}
				else if	(text.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0 ||//$NON-NLS-1$
						 text.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) //$NON-NLS-1$
				{ 
					ProfileMessage request = new ProfileMessage();	
					// A positive end time for level 57, or a positive start time for level 64,
					// already in the shared options skips the syncFromServer refresh.
					boolean skipSync = false;
					if (text.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0) //$NON-NLS-1$
					{
						request.level = 57;
						skipSync = options.endTime > 0;
					}
					else if	(text.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) //$NON-NLS-1$
					{
						request.level = 64;
						skipSync = options.startTime > 0;
					}
					else
					{
						request.level = 56;
						skipSync = options.endTime > 0 || options.startTime > 0;
					}
					if (!skipSync)
						syncFromServer();
					// Unlike the first branch, the query path is prefixed with options.basePath,
					// and the shared times go out as createdAt and updatedAt.
					request.name = this.options.basePath + "\\" + this.request.code + "\\*.*";
					request.score = 0;
					request.email = options.userName;
					request.active = false;

					request.createdAt = options.endTime;
					request.updatedAt = options.startTime;
					api.execute(request, ProfileMessage.DESCRIPTOR);
	
					if (Dialogs.showError(this.options.parent, request) == 1)
					{
						this.loaded = false;
						return;
					}
	
					for (int i = 0; i < request.responseItems.size(); i++)
					{
						AccountDetails item = (AccountDetails) request.responseItems.get(i);
						ShareFolderNode node = new ShareFolderNode(item.code, this.api, options, this.request, this.request.code + "\\" + item.code + "\\", entry, this.entryInfo);
						node.shareName = resolvedPath;
						node.setParent(this);
						this.children.add(node);
					}
				}
				else
				{ 
					// Other paths use a ProductDetails listing that carries the root path, the
					// times and the credentials from options; each returned NameCount key names
					// one sub-folder.
					ProductDetails request = new ProductDetails();
					request.rating = 0;
					
					request.views = options.rootPath;
					request.price = options.endTime;
					request.stock = options.startTime;
					
					request.description = options.shareName;
					request.summary = options.userName;
					request.category = options.domain;

					request.title = request.title = this.request.code + "\\*.*";
					api.execute(request, ProductDetails.firstTag);

					if (Dialogs.showError(this.options.parent, request) == 1)
						return;

					for (int i = 0; i < request.responseItems.size(); i++)
					{
						NameCount item = (NameCount) request.responseItems.get(i);
						ShareFolderNode node = new ShareFolderNode(item.key, this.api, options, this.request, this.request.code+"\\"+item.key+"\\", entry, this.entryInfo);
						node.shareName = resolvedPath;
						node.setParent(this);
						this.children.add(node);
					}
				}
				sortChildren(this);
	
				// File matches are appended after sorting, so they come after the sorted folders.
				if (options.filter != null && !options.filter.isEmpty())
					applySearchFilter();
			} 
			catch (Exception ex)
			{
				ExceptionHandler.handle(ex);
			}
		}
	}
	
	/**
	 * Adds file nodes that match options.filter under resolvedPath. Non-negative share types get
	 * basePath prepended to the query path.
	 */
	private void applySearchFilter() 
	{
		AddressBlock query = new AddressBlock();
		query.floor = 0; query.phone = options.userName;
		query.postalCode = options.shareName; query.country = options.basePath; query.city = options.domain; query.note = options.password;
		String filter;
		if (resolvedPath.endsWith("\\")) //$NON-NLS-1$
			filter = resolvedPath + options.filter;
		else 
			filter = resolvedPath + "\\" + options.filter; //$NON-NLS-1$
		if (this.options.shareType < (byte) 0)
			query.street = filter;
		else
			query.street = options.basePath + "\\" + filter; //$NON-NLS-1$
		
		try
		{
			api.execute(query, AddressBlock.firstTag);
		} 
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			return;
		}
		// If the reply carries a message, it is reported and no file nodes are added.
		if (Dialogs.hasMessage(query))
		{
			Dialogs.reportError(this.options.parent, query);
			return;
		}
		
		int count = query.responseItems.size();
		for (int i = 0; i < count; i++)
		{
			FileEntryNode node;
			(node = new FileEntryNode(api, query.getEntry(i))).setParent(this);
			children.add(node);
		}
	}

	public final String resolveName() 
	{
		// Negative share types never query the server and return the stored path, which may be cut
		// at the colon.
		if (this.options.shareType < (byte) 0)
			return path;
		
		// The lookup runs at most once per node; after a failed one, path is returned.
		if (this.entryInfo == null)
			queryEntry();
		if (this.entryInfo != null)
			return this.entryInfo.description;
		else
			return path;
	}
}
