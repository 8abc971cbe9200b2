/*
 * Expandable tree entry that lists the services of either this computer or the host of the
 * wizard's backup set. The constructor builds the label from that host. When the node is expanded,
 * loadChildren first sends a ProfileRecord4 request carrying the backup set's account details.
 * Only if that request's error check does not return 1 does it send an AccountInfo request and
 * turn each returned MessageRecord into a sorted ServiceNode child. If either check returns 1,
 * tempBool is set and the node keeps no children.
 */
package ds.user.tree.service;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountInfo;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord4;

import java.awt.Component;

public final class ServicesNode extends TreeItem
{

    private WizardContext node;
    private Component component;
    private boolean local;

    /**
     * Becomes true when either request in loadChildren reports result 1; nothing here resets it,
     * so once set it stays true for this node.
     */
    public boolean tempBool = false;

    public ServicesNode( Component component, ApiManager api, WizardContext node, boolean bool )
    {
        super( api );

        this.component = component;
        icon = Icons.shareIcon;
        this.node = node;
        local = bool;

        String string = "Windows NT Services";
        if( local )
        {
            setText( string );
        }
        else
        {
            // A host that starts with two backslashes has them stripped, so both \\srv and srv
            // give the label srv\Windows NT Services.
            if( this.node.backupSet.host.indexOf( "\\\\" ) == 0 )
            {
                setText( this.node.backupSet.host.substring( 2 ) + "\\" + string );
            }
            else
            {
                setText( this.node.backupSet.host + "\\" + string );
            }
        }

    }

    @Override
    protected final void loadChildren()
    {

        // The node is marked loaded and emptied before any request, so an early return or an
        // exception leaves a loaded node with no stale children.
        loaded = true;
        children.clear();
        try
        {

            ProfileRecord4 v = new ProfileRecord4();
            v.width = 0;
            v.optionFlags = 1;
            if( local )
            {

                // Local machine
                v.pageCount = -2;

                v.title = node.backupSet.title;
                v.owner = node.backupSet.owner;
                v.author = node.backupSet.author;
                v.path = node.backupSet.path;

                // For the local machine the summary is this computer's name with two leading
                // backslashes, the same form used for the service list request below.
                v.summary = "\\\\" + UserSession.computerName;

            }
            else
            {
                // Remote machine
                if( node.backupSet.owner.equals( "." ) )
                {
                    v.pageCount = 1;
                }
                else
                {
                    // Other owners start at 0. An owner of <None> in any case keeps 0. Otherwise
                    // the value becomes 1 only when the flag bit with value 4 is on and the owner
                    // matches one of UserSession.serviceNames.
                    v.pageCount = 0;

                    // Owner matching a built-in account also gets 1
                    if( node.backupSet.owner.equalsIgnoreCase( "<None>" ) )
                    {
                    }
                    else if( ( node.backupSet.flags & 4 ) != 0 )
                    {
                        // The match ignores case and stops at the first hit; an empty serviceNames
                        // array leaves the value at 0.
                        for( int iConst = 0; iConst < UserSession.serviceNames.length; iConst++ )
                        {
                            if( node.backupSet.owner.equalsIgnoreCase( UserSession.serviceNames[ iConst ] ) )
                            {
                                v.pageCount = 1;
                                break;
                            }
                        }
                    }
                }

                v.title = node.backupSet.title;
                v.owner = node.backupSet.owner;
                v.author = node.backupSet.author;

                // A stored summary takes precedence; otherwise the host is prefixed with "\\\\" unless
                // it already starts with it.
                if( node.backupSet.summary != null )
                {
                    v.summary = node.backupSet.summary;
                }
                else
                {
                    if( node.backupSet.host.indexOf( "\\\\" ) == 0 )
                    {
                        v.summary = node.backupSet.host;
                    }
                    else
                    {
                        v.summary = "\\\\" + node.backupSet.host;
                    }
                }

                v.path = node.backupSet.path;
            }

            // The version is copied in both the local and the remote case.
            v.version = node.backupSet.version;

            api.execute( v, ProfileRecord4.KIND_2 );
            // The result of showError for the executed request is the gate: 1 ends the load with
            // tempBool set and no children.
            int nRes = Dialogs.showError( component, v );
            if( nRes == 1 )
            {
                tempBool = true;
                return;
            }
            else
            {
                // Get the list of services
                AccountInfo v2 = new AccountInfo();
                if( local )
                {
                    v2.title = "\\\\" + UserSession.computerName;
                    v2.subtitle = "?";
                }
                else
                {
                    // For a remote machine the host is passed exactly as stored, with no
                    // backslashes added, unlike the summary built above.
                    v2.title = node.backupSet.host;
                    v2.subtitle = "?";
                }

                api.execute( v2, AccountInfo.HEADER_SPEC );
                nRes = Dialogs.showError( component, v2 );
                if( nRes == 1 )
                {
                    tempBool = true;
                    return;
                }

                // Each response item is cast to MessageRecord. Its topic becomes the label and the
                // name; channel then replaces the description, but the label set by the
                // constructor stays the topic.
                children.ensureCapacity( v2.responseItems.size() );
                for( int iConst = 0; iConst < v2.responseItems.size(); iConst++ )
                {
                    MessageRecord rec = (MessageRecord)v2.responseItems.get( iConst );

                    ServiceNode thisNode = new ServiceNode( rec.topic, api, node );

                    thisNode.name = rec.topic;
                    thisNode.description = rec.channel;

                    children.add( thisNode );
                }

                // Sorting runs once, after all children are added.
                sortChildren( this );
                return;
            }

        }
        catch( Exception e )
        {
            // Any exception, including a failed cast of a response item, goes to ExceptionHandler,
            // and children already added stay unsorted.
            ExceptionHandler.handle( e );
        }
    }
}
