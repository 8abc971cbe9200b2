package ds.user.tree.sharepoint;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;

public final class SharePointServerNode extends TreeItem
{
    private WizardContext node;
    private Component component;
    private DefaultTreeModel treeModel;
    private String[] propertyNames; // names to show; null shows all

    public SharePointServerNode( DefaultTreeModel treeModel, Component component, ApiManager api, WizardContext node, String[] siteList )
    {
        super( api );
        initialize( treeModel, component, node, siteList );
    }

    public SharePointServerNode( DefaultTreeModel treeModel, Component component, ApiManager api, WizardContext node )
    {
        super( api );
        initialize( treeModel, component, node, null );
    }

    private void initialize( DefaultTreeModel treeModel, Component component, WizardContext node, String[] propertyNames )
    {
        this.treeModel = treeModel;
        this.component = component;
        this.node = node;

        icon = Icons.serverIcon;
        StringBuffer sb = new StringBuffer( this.node.backupSet.summary );
        int rightIndex = 0;
        while( sb.charAt( rightIndex ) == '\\' )// remove prefix "\\"
        {
            rightIndex++;
        }
        if( rightIndex > 0 )
        {
            sb = sb.delete( 0, rightIndex );
        }
        sb.append( "\\" + "SharePoint Server" );
        setText( sb.toString() );

        this.propertyNames = propertyNames;
    }

    @Override
    protected final void loadChildren()
    {
        loaded = true;
        children.clear();
        if( node.list == null )
            node.list = new ArrayList();
        try
        {

            AccountInfo v = new AccountInfo();
            v.title = node.backupSet.summary;
            v.subtitle = node.backupSet.author;
            v.note = "\u0007" + node.backupSet.owner;
            v.code = node.backupSet.path;

            api.execute( v, AccountInfo.HEADER_SPEC );
            Dialogs.showError( component, v );

            String category = " ";

            for( int iConst = 0; iConst < v.responseItems.size(); iConst++ )
            {
                MessageRecord rec = (MessageRecord)v.responseItems.get( iConst );

                if( rec.mode == 0L ) // Site or library entry
                {
                    if( propertyNames != null ) // Only show listed names
                    {
                        boolean bScope = false;
                        for( int i = 0; i < propertyNames.length; i++ )
                        {
                            if( propertyNames[ i ].compareToIgnoreCase( rec.payload ) == 0 )
                            {
                                bScope = true;
                                break;
                            }
                        }
                        if( !bScope )
                            continue;
                    }

                    if( ( ( rec.expiresAt & 0x40L ) != 0L ) ) // Site
                    {
                        SharePointSiteNode thisNode = new SharePointSiteNode( treeModel, rec.payload, api, node );
                        insert( thisNode, getChildCount() ); // Set as Server
                                                                // subnode
                        thisNode.setParent( this );

                        // Record the SharePoint Site
                        ComponentRecord nv = new ComponentRecord();
                        nv.type = 19;
                        nv.name = thisNode.siteName;

                        if( category.length() > 0 )
                        {
                            nv.fileSystem = category;
                        }
                        else
                        {
                            nv.fileSystem = " ";
                        }
                        node.list.add( nv );
                    }
                    else
                    // Library
                    {
                        SharePointLibraryNode thisNode = new SharePointLibraryNode( treeModel, rec.payload, api, node );
                        insert( thisNode, getChildCount() ); // Set as Server
                        // subnode
                        thisNode.setParent( this );

                        // Record the SharePoint Library
                        ComponentRecord nv = new ComponentRecord();
                        nv.type = 19;
                        nv.name = thisNode.folderName;

                        if( category.length() > 0 )
                        {
                            nv.fileSystem = category;
                        }
                        else
                        {
                            nv.fileSystem = " ";
                        }
                        node.list.add( nv );
                    }
                }
                else
                // Get category
                {
                    category = rec.channel;
                    node.backupSet.category = rec.channel;
                }
            }

            // Request the server details
            ProfileRecord sv = new ProfileRecord();
            sv.title = node.backupSet.summary;
            sv.nickname = node.backupSet.author;
            sv.bio = node.backupSet.path;
            sv.avatarUrl = node.backupSet.owner;

            api.execute( sv, ProfileRecord.KIND_0 );
            if( Dialogs.hasMessage( sv ) )
            {
                Dialogs.reportError( component, sv );
            }
            else
            {
                if( sv.userId > 0 )
                {
                    node.backupSet.price = sv.score;
                    node.backupSet.stock = sv.joinedAt;
                    node.backupSet.userId = sv.userId;

                    String str1 = getText();
                    setText( str1 + " " + node.backupSet.userId / 10L + "." + node.backupSet.userId % 10L );
                    treeModel.nodeChanged( this );
                }
                else
                {
                    node.backupSet.price = 0L;
                    node.backupSet.stock = 0L;
                    node.backupSet.userId = 0L;
                }
            }

            // Sort children
            this.sortChildren( this );

            // Make sure Web site comes first
            for( int ic = 0; ic < children.size(); ic++ )
            {
                Object n = children.get( ic );
                if( n instanceof SharePointSiteNode )
                {
                    children.remove( n );
                    children.add( 0, n );
                    break;
                }
            }
            return;

        }
        catch( Exception e )
        {
            ExceptionHandler.handle( e );
        }
    }
}
