/*
 * Root of a three-level tree of shared databases, built from one ConfigRecord request. Each
 * returned MetricRecord is placed under a client entry named by its nickname, then a view entry
 * named by its slug, then a database entry named by its bio. At each level an existing child with
 * exactly that name is reused instead of a new one. After all records are placed, every level is
 * sorted recursively.
 */
package ds.user.tree.sharedbs;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;

public final class SharedRootNode extends TreeItem
{
    public SharedRootNode( ApiManager api )
    {
        super( api );
        setText( "Hide this item" );
    }

    @Override
    protected final void loadChildren()
    {
        loaded = true;
        children.clear();

        try
        {

            // Send request
            ConfigRecord v = new ConfigRecord();

            api.execute( v, ConfigRecord.TYPE_SEVEN );
            // The result of showError is not checked, so the response items are still walked after
            // an error report; each item is cast to MetricRecord.
            Dialogs.showError( UserSession.Application, v );

            for( int iConst = 0; iConst < v.responseItems.size(); iConst++ )
            {
                MetricRecord rec = (MetricRecord)v.responseItems.get( iConst );

                // See if this client exists
                MutableTreeNode currentNode;
                SharedListNode clientNode = null;

                currentNode = this;

                // Look for an existing child with this name
                for( Enumeration en = currentNode.children(); en.hasMoreElements(); )
                {
                    SharedListNode tempNode = (SharedListNode)en.nextElement();

                    if( tempNode.getText().compareTo( rec.nickname ) == 0 )
                    {
                        clientNode = tempNode;
                        break;
                    }
                }

                if( clientNode == null )
                {
                    clientNode = new SharedListNode( api, rec.nickname );
                    // New entries are appended at the end; their final order comes from
                    // refreshRecursive.
                    currentNode.insert( clientNode, currentNode.getChildCount() );
                }

                // See if this view exists
                SharedViewNode viewNode = null;

                currentNode = clientNode;

                // Look for an existing child with this name
                for( Enumeration en = currentNode.children(); en.hasMoreElements(); )
                {
                    SharedViewNode tempNode = (SharedViewNode)en.nextElement();

                    if( tempNode.getText().compareTo( rec.slug ) == 0 )
                    {
                        viewNode = tempNode;
                        break;
                    }
                }

                if( viewNode == null )
                {
                    viewNode = new SharedViewNode( api, rec.slug );
                    currentNode.insert( viewNode, currentNode.getChildCount() );
                }

                // See if this database exists
                SharedDbNode databaseNode = null;

                currentNode = viewNode;

                // Look for an existing child with this name
                for( Enumeration en = currentNode.children(); en.hasMoreElements(); )
                {
                    SharedDbNode tempNode = (SharedDbNode)en.nextElement();

                    if( tempNode.getText().compareTo( rec.bio ) == 0 )
                    {
                        databaseNode = tempNode;
                        break;
                    }
                }

                // For a repeated client/view/database triple only the first record is kept.
                // Example: two records both with nickname A, slug V and bio D give a single D
                // entry holding the first record.
                if( databaseNode == null )
                {
                    databaseNode = new SharedDbNode( api, rec.bio );
                    databaseNode.database = rec;
                    currentNode.insert( databaseNode, currentNode.getChildCount() );
                }

            }

            // Sorting runs only after every record is placed, so entries created by later records
            // are ordered too.
            refreshRecursive( this );

        }
        catch( Exception e )
        {
            // An exception leaves whatever part of the tree was already built, unsorted.
            ExceptionHandler.handle( e );
        }
    }

    /**
     * Sorts the children of parent, then recurses into each child that is a MutableTreeNode, depth
     * first, so the client, view and database levels all end up sorted.
     */
    private void refreshRecursive( MutableTreeNode parent )
    {
        sortChildren( parent );
        Enumeration e = parent.children();
        for( ; e.hasMoreElements(); )
        {
            Object o = e.nextElement();
            if( o instanceof MutableTreeNode )
            {
                refreshRecursive( (MutableTreeNode)( o ) );
            }
        }
    }
}
