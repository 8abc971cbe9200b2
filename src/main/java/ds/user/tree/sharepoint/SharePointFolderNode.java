/*
 * Folder entry in a SharePoint browse tree that lists its subfolders when expanded. loadChildren
 * builds a ProductDetails request whose title joins the host, the owning library name and this
 * folder's path, followed by a wildcard. If that title is longer than the session maximum, no
 * request is sent. Otherwise each returned NameCount becomes a child folder whose path extends
 * this one. The creator must set relativeName before expansion, and it is copied to every child.
 */
package ds.user.tree.sharepoint;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.userutil.UserUtil;
import app.userapi.NameCount;
import app.userapi.ProductDetails;

import javax.swing.tree.DefaultTreeModel;

public final class SharePointFolderNode extends TreeItem
{
    private WizardContext node;
    private DefaultTreeModel treeModel;
    public String relativeName;// name of the owning library
    /**
     * Path below the library, ending in a backslash; in the ordinary case it also starts with one,
     * for example \Docs\ and then \Docs\Sub\.
     */
    public String subPath;

    public SharePointFolderNode( DefaultTreeModel treeModel, String itemName, ApiManager api, WizardContext node, String path )
    {
        super( api );
        this.treeModel = treeModel;
        this.node = node;

        // Only a large item whose name contains a slash gets the nested folder icon.
        if( ( UserUtil.isLargeItem( this.node.backupSet ) ) && ( itemName.contains( "/" ) ) )
        {
            icon = Icons.nestedFolderIcon;
        }
        else
        {
            icon = Icons.folderIcon;
        }
        this.subPath = path;
        setText( itemName );
    }

    @Override
    protected final void loadChildren()
    {
        loaded = true;
        children.clear();
        try
        {

            ProductDetails v = new ProductDetails();
            v.rating = 0x13;
            v.views = node.backupSet.views;

            v.price = node.backupSet.price;
            v.stock = node.backupSet.stock;
            v.description = node.backupSet.owner;
            v.summary = node.backupSet.author;
            v.category = node.backupSet.path;

            if( UserUtil.isLargeItem( node.backupSet ) )
            {
                if( text.indexOf( "/" ) >= 0 )
                {
                    String s = text.replace( "/", "\\" );
                    v.title = node.backupSet.host + "\\" + this.relativeName + s + "\\";
                }
                else
                {
                    // A label without a slash is joined with a separating backslash: host h,
                    // library L and label Docs give h\L\Docs\.
                    String s = text.replace( "/", "\\" );
                    v.title = node.backupSet.host + "\\" + this.relativeName + "\\" + s + "\\";
                }
            }
            else
            {
                // Otherwise subPath supplies the rest: host h, library L and subPath \Docs\ give
                // h\L\Docs\.
                v.title = node.backupSet.host + "\\" + this.relativeName + subPath;
            }

            // The wildcard is appended before the length check, so it counts toward the limit, for
            // example h\L\Docs\**.**.
            v.title = v.title + "**.**";

            if( v.title.length() > UserSession.getMaxPathLength() )
            {
                // Too long: the method returns with no children and sends no request.
                return;
            }

            api.execute( v, ProductDetails.firstTag );
            int nRes = Dialogs.showError( node.parentComponent, v );
            if( nRes == 1 )
            {
                // On error result 1 the model is told the structure changed, so the now empty
                // child list is shown.
                treeModel.nodeStructureChanged( this );
                return;
            }

            for( int iConst = 0; iConst < v.responseItems.size(); iConst++ )
            {

                NameCount rec = (NameCount)v.responseItems.get( iConst );

                SharePointFolderNode thisNode = null;

                if( UserUtil.isLargeItem( node.backupSet ) )
                {
                    // For large items, a key containing a slash becomes the child's whole path
                    // with backslashes, for example a/b gives a\b\; any other key goes under
                    // Lists, so subPath \X\ and key Tasks give \X\Lists\Tasks\.
                    if( rec.key.indexOf( "/" ) >= 0 )
                    {
                        String s = rec.key.replace( "/", "\\" ) + "\\";
                        thisNode = new SharePointFolderNode( treeModel, rec.key, api, node, s );
                    }
                    else
                    {
                        String s = subPath + "Lists\\" + rec.key + "\\";
                        thisNode = new SharePointFolderNode( treeModel, rec.key, api, node, s );
                    }
                }
                else
                {
                    // Ordinary child path: subPath \Docs\ and key Sub give \Docs\Sub\.
                    thisNode = new SharePointFolderNode( treeModel, rec.key, api, node, subPath + rec.key + "\\" );
                }

                thisNode.setParent( this );
                // Children share this folder's library name so they can build their own request
                // titles.
                thisNode.relativeName = relativeName;
                children.add( thisNode );
            }

            // Sorting children
            sortChildren( this );
            return;

        }
        catch( Exception e )
        {
            ExceptionHandler.handle( e );
        }
    }
}
