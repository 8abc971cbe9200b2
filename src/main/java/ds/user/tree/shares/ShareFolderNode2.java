/*
 * Tree node for a folder inside a share, loaded lazily from the server. loadChildren builds a
 * ProductDetails request from the backup set in the shared WizardContext and this node's path,
 * then runs it through the ApiManager. Each returned NameCount becomes a child whose path is this
 * path plus the key and a backslash. Nodes created from a parent share its DefaultTreeModel,
 * WizardContext, session info and filter, so structural changes go through one model. A share root
 * never loads children. The first load of a pending node registers a ComponentRecord in the
 * context list and resets the path from the backup set title.
 */
package ds.user.tree.shares;

import app.user.UserSession;
import app.userapi.ExtraPage;
import app.userapi.UserProfile2;
import app.userapi.BookRecord;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import java.util.Collections;
import java.util.Comparator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public final class ShareFolderNode2 extends TreeItem implements Comparator
{
	private DefaultTreeModel treeModel;
	private WizardContext connectionSet;
	private ExtraPage filter = null;
	/**
	 * Starts true. The first loadChildren call clears it before building the path, so the
	 * context-list registration and the path reset happen only once per node.
	 */
	private boolean pendingLoad = true;
	private ComponentRecord item;
	public String path, folderName;
	private boolean shareRoot = false;
	private ExtendedRecord2 shareInfo;
	private CountedRecord sessionInfo;
	private boolean hidden = false;

	public ShareFolderNode2( DefaultTreeModel treeModel, String s, ApiManager api, WizardContext connectionSet, ExtendedRecord2 ei, CountedRecord si, BookRecord bi )
	{
		super( api );
		this.treeModel = treeModel;
		this.connectionSet = connectionSet;
		this.shareInfo = ei;
		this.sessionInfo = si;

		// A sourceVersion of 3 marks a share root, which gets the share icon and never loads
		// children.
		if ( shareInfo.sourceVersion == 3 )	// share root
		{
			icon = Icons.shareIcon;
			shareRoot = true;
		}
		else
		{
			icon = Icons.folderIcon;
			shareRoot = false;
		}
		pendingLoad = true;
		this.folderName = s;
		// Example: firstName "srv" and s "docs" give srv\\docs. A non-root node replaces this path
		// on its first load, because pendingLoad is still true.
		path = ei.firstName + "\\\\" + s;
		setText( s );
	}

	/**
	 * Leaves pendingLoad true, so the first load computes the path from the backup set title and
	 * this folderName.
	 */
	public ShareFolderNode2( DefaultTreeModel treeModel, String name, ApiManager api, WizardContext connectionSet, CountedRecord sessionInfo )
	{
		super( api );
		this.treeModel = treeModel;
		this.connectionSet = connectionSet;
		this.sessionInfo = sessionInfo;
		icon = Icons.folderIcon;
		folderName = name;
		setText( name );
	}

	/**
	 * Used for children and placeholder folders. It takes the path as given plus the caller's
	 * pendingLoad, and leaves folderName for the caller to set.
	 */
	private ShareFolderNode2( DefaultTreeModel treeModel, String s, ApiManager api, WizardContext connectionSet, ExtraPage filter, String path, CountedRecord sessionInfo, ComponentRecord item, boolean pendingLoad )
	{
		super( api );
		this.treeModel = treeModel;
		this.connectionSet = connectionSet;
		this.sessionInfo = sessionInfo;
		this.item = item;
		icon = Icons.folderIcon;
		this.filter = filter;
		this.path = path;
		this.pendingLoad = pendingLoad;
		setText( s );
	}

	// Standalone root with its own tree model and connection context
	public ShareFolderNode2( UserProfile2 backupSet, ApiManager api, String name )
	{
		super( api );
		this.folderName = name;
		// The model is rooted at this instance, and every node created under it reuses the same
		// model.
		treeModel = new DefaultTreeModel( this );
		connectionSet = new WizardContext();
		connectionSet.backupSet = backupSet;
		setText( name );
		icon = Icons.folderIcon;
	}

	public final TreeModel getTreeModel()
	{
		return treeModel;
	}

	public final boolean isExpandable()
	{
		return false;
	}

	public final boolean isShareRoot()
	{
		return shareRoot;
	}

	
	/**
	 * Does nothing when there are no children. Removal goes through treeModel so views receive the
	 * event, and the cast requires child 0 to be a ShareFolderNode2.
	 */
	public final void removeFirstChild( int tag )
	{
		if ( children.size()>0 )
		{
			ShareFolderNode2 node = ( ShareFolderNode2 ) treeModel.getChild( this, 0 );
			treeModel.removeNodeFromParent( node );
		}
	}

	/**
	 * The placeholder goes in at index 0 and copies this node's path unchanged, not extended by
	 * its name, along with its filter, item, pendingLoad and folderName.
	 */
	public final ShareFolderNode2 addNewFolder()
	{
		ShareFolderNode2 newFolder = new ShareFolderNode2( treeModel, "new folder", api, connectionSet, filter, path, sessionInfo, item, pendingLoad );
		newFolder.setParent( this );
		newFolder.folderName = folderName;
		treeModel.insertNodeInto( newFolder, this, 0 );
		return newFolder;
	}

	/**
	 * Returns 1 only when o1 is a share root and o2 is not, and 0 for every other pair.
	 * loadChildren passes this node to Collections.sort with it.
	 */
	@Override
	public final int compare( Object o1, Object o2 )
	{
		if ( ( ( ShareFolderNode2 ) o1 ).shareRoot && !( ( ShareFolderNode2 ) o2 ).shareRoot )
			return 1;
		else
			return 0;
	}


	@Override
	protected final void loadChildren()
	{
		// loaded is set first, so a share root and a load that stops on an overlong path both
		// count as loaded. Only an error reply resets it.
		loaded = true;
		if ( shareRoot ) return;

		children.clear();
		try
		{
			if ( pendingLoad )
			{
				pendingLoad = false;
				ComponentRecord item = new ComponentRecord();
				item.name = folderName;
				item.kind = 25;
				item.label = folderName;
				item.value = "";
				// The list is optional in the context. Example path below: title Set1 and
				// folderName Docs give Set1\Docs\, and a child key Sub then gives Set1\Docs\Sub\.
				if ( connectionSet.list != null ) connectionSet.list.add( item );
				path = connectionSet.backupSet.title + "\\" + folderName + "\\";
			}
			ProductDetails li = new ProductDetails();
			li.views = connectionSet.backupSet.revision;
			li.price = connectionSet.backupSet.counter;
			li.stock = connectionSet.backupSet.total;
			li.description = connectionSet.backupSet.description;
			li.summary = connectionSet.backupSet.region;
			li.category = connectionSet.backupSet.label;
			li.title = path;
			li.rating = 25;
			// Paths over the session limit are never requested; the node stays loaded with no
			// children.
			if ( li.title.length()> UserSession.getMaxPathLength() )
				return;

			api.execute( li, ProductDetails.firstTag );
			// On an error reply the model is told the structure changed and loaded returns to
			// false, so a later expansion repeats the request.
			if ( Dialogs.hasMessage( li ) )
			{
				treeModel.nodeStructureChanged( this );
				loaded = false;
				return;
			}
			for ( int i = 0; i < li.responseItems.size(); i++ )
			{
				NameCount ai = ( NameCount ) li.responseItems.get( i );
				// pendingLoad is false by this point on every path through the method, so children
				// keep the path built here when they load.
				ShareFolderNode2 node = new ShareFolderNode2( treeModel, ai.key, api, connectionSet, filter, path + ai.key + "\\", sessionInfo, item, pendingLoad );
				node.setParent( this );
				// Children inherit this node's folderName rather than the key, so every node in a
				// branch carries the folderName of the node that started it.
				node.folderName = folderName;
				if ( ai.count == 4 )
				{
					node.shareRoot = true;
					node.icon = Icons.nestedShareIcon;
				}
				children.add( node );
			}
			Collections.sort( children, this );
		}
		catch ( Exception e )
		{
			// Failures are routed to the shared handler, and loaded stays true.
			ExceptionHandler.handle( e );
		}
	}
}
