/*
 * Library entry under a SharePoint server that lists its top folders when expanded. It sends a
 * ProductDetails request for host\library\**.** and stops if that title exceeds the session
 * maximum. Otherwise it makes a SharePointFolderNode for each returned NameCount, giving each the
 * library name as relativeName so the folder can build its own paths.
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

public final class SharePointLibraryNode extends TreeItem
{
    private WizardContext node;
    private DefaultTreeModel treeModel;
    /**
     * Kept apart from the label so child folders and the server's records get the bare library
     * name.
     */
    public String folderName;// name of the library

    public SharePointLibraryNode( DefaultTreeModel treeModel, String folderName, ApiManager api, WizardContext node )
    {
        super( api );
        this.treeModel = treeModel;
        this.node = node;
        icon = Icons.folderIcon;
        setText( folderName );
        this.folderName = folderName;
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

            v.title = node.backupSet.host + "\\" + folderName;
            // For example, host h and library Docs give h\Docs\**.**; the length check below
            // counts the wildcard.
            v.title = v.title + "\\**.**";
            v.summary = node.backupSet.author;
            v.category = node.backupSet.path;

            if( v.title.length() > UserSession.getMaxPathLength() )
            {
                // Too long: no request and no children.
                return;
            }

            api.execute( v, ProductDetails.firstTag );
            int nRes = Dialogs.showError( node.parentComponent, v );
            if( nRes == 1 )
            {
                // On error result 1 the model is told the structure changed, so the empty child
                // list is shown.
                treeModel.nodeStructureChanged( this );
                return;
            }

            for( int iConst = 0; iConst < v.responseItems.size(); iConst++ )
            {
                NameCount rec = (NameCount)v.responseItems.get( iConst );

                SharePointFolderNode thisNode = null;
                if( UserUtil.isLargeItem( node.backupSet ) )
                {
                    // For large items the key's slashes become backslashes plus a trailing one, so
                    // a/b gives a\b\ with no leading backslash.
                    String s = rec.key.replace( "/", "\\" ) + "\\";
                    thisNode = new SharePointFolderNode( treeModel, rec.key, api, node, s );
                }
                else
                {
                    // Ordinary folders get a path wrapped in backslashes, so Shared gives
                    // \Shared\.
                    thisNode = new SharePointFolderNode( treeModel, rec.key, api, node, "\\" + rec.key + "\\" );
                }
                thisNode.setParent( this );
                // Must be set before the folder is expanded, because the folder's request title
                // uses it.
                thisNode.relativeName = folderName;

                children.add( thisNode );
            }

            // Sort children
            this.sortChildren( this );
            return;

        }
        catch( Exception e )
        {
            ExceptionHandler.handle( e );
        }
    }
}
