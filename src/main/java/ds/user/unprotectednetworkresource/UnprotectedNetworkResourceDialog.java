/*
 * Shows a modal dialog that lists servers returned by the api in a sortable table, filtered by the
 * server type chosen in the combo box. From the table the user can exclude the selected servers,
 * or open follow-up dialogs for email, shares and backup sets. The constructor builds the layout,
 * wires the listeners, fills the combo and then calls reload, which runs the list query and the
 * last-scan query. Both reload and the table's selection listener call initialize, which enables
 * each button according to how many rows are selected. Each sub-dialog is registered with
 * addPendingAction while it is showing.
 */
package ds.user.unprotectednetworkresource;

import widgets.beans.FlatButton;
import app.userapi.AccountRecord4;
import app.userapi.ListHolderRecord;
import app.userapi.ListRecord;
import app.userapi.OrderRecord3;
import app.userapi.InvoiceRecord;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.util.windows.QueuedDialog;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.adv.beans.FlagItem;
import ds.user.unprotectednetworkresource.table.ServerTableModel;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;

public final class UnprotectedNetworkResourceDialog extends QueuedDialog
{
    /**
     * Shared by every listener below and passed on to each sub-dialog, so all of them talk through
     * the same manager.
     */
    ApiManager         api;

    /**
     * Holds the rows in model order; getItem takes a model index, never a view index.
     */
    ServerTableModel   tableModel = new ServerTableModel();
    /**
     * Wraps tableModel and is the table's actual model (set below), so every row index read from
     * the table must go through sorter.convertRowIndexToModel before tableModel.getItem.
     */
    TableSorter        sorter     = new TableSorter( tableModel );
    private JButton    backupSetButton;
    private JButton    closeButton;
    private JButton    emailButton;
    private JButton    excludeButton;
    private JLabel     summaryLabel;
    private JScrollPane scrollPane;
    /**
     * Package-private because the anonymous listeners and initialize read its selection.
     */
    JTable             table;
    private JButton    refreshButton;
    private JPanel     selectPanel;
    private JComboBox  serverTypeCombo;
    private JLabel     serverTypeLabel;
    private JButton    sharesButton;

    public UnprotectedNetworkResourceDialog( Frame owner, ApiManager api )
    {
        super( owner, true );
        this.api = api;
        // Inside the anonymous listeners `this` is the listener itself, so this final local is how
        // they reach the dialog as a parent and as the window to hide.
        final UnprotectedNetworkResourceDialog dialog = this;

        summaryLabel = new JLabel();
        scrollPane = new JScrollPane();
        table = new JTable();
        emailButton = new FlatButton();
        excludeButton = new FlatButton();
        sharesButton = new FlatButton();
        backupSetButton = new FlatButton();
        closeButton = new FlatButton();
        selectPanel = new JPanel();
        serverTypeLabel = new JLabel();
        serverTypeCombo = new JComboBox<>();
        refreshButton = new FlatButton();

        setTitle( Messages.getString( "unprotectedNetworkResourceNodeSummary" ) ); //$NON-NLS-1$
        setModal( true );
        // Closing the window hides and disposes the dialog, just as the Close button does.
        addWindowListener( new WindowAdapter()
        {
            public final void windowClosing( WindowEvent evt )
            {
                dialog.setVisible( false );
                dialog.dispose();
            }
        } );

        getContentPane().setLayout( new GridBagLayout() );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( summaryLabel, constraints );
        }

        // This preferred size is what pack() uses to size the dialog, because the table scrolls
        // inside it.
        scrollPane.setPreferredSize( new Dimension( 720, 350 ) );
        table.setModel( sorter );
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        scrollPane.setViewportView( table );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 1;
            // Spans rows 1 to 6 so the table stands beside the column of buttons at rows 1 to 5;
            // the select panel goes below at row 7.
            constraints.gridheight = 6;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( scrollPane, constraints );
        }

        emailButton.setIcon( Icons.emailIcon );
        emailButton.setText( Messages.getString( "email" ) ); //$NON-NLS-1$
        emailButton.addActionListener( new ActionListener()
        {
            public final void actionPerformed( ActionEvent evt )
            {
                // The email dialog is given only the api, not the current table selection.
                SendEmailDialog dlg = new SendEmailDialog( dialog, api );
                dlg.setLocationRelativeTo( dialog );
                // The dialog stays registered for as long as setVisible(true) runs and is removed
                // as soon as it returns.
                addPendingAction( dlg );
                dlg.setVisible( true );
                removePendingAction( dlg );
            }
        } );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( emailButton, constraints );
        }

        excludeButton.setIcon( Icons.excludeIcon );
        excludeButton.setText( Messages.getString( "exclude" ) ); //$NON-NLS-1$
        excludeButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                try
                {
                    // The glass pane is shown for the whole exclusion; the outer finally hides it
                    // again even if a runtime exception escapes, while IOException and
                    // ApiException are handled inside.
                    getGlassPane().setVisible( true );
                    try
                    {
                        int[] indexes;

                        indexes = table.getSelectedRows();
                        // With nothing selected, no confirmation appears and no api call is made.
                        if ( indexes.length != 0 )
                        {
                            int answer;

                            // Any answer other than YES leaves the exclusion list untouched.
                            answer = Dialogs.confirm( dialog,
                                                      Messages.getString( "addSelectedItemsToExclusionList" ) ); //$NON-NLS-1$
                            if ( answer == JOptionPane.YES_OPTION )
                            {
                                ListHolderRecord holder;

                                holder = new ListHolderRecord();
                                // The first call reads the current exclusion list into holder; if
                                // it reports a message, the error is shown and nothing is written.
                                api.execute( holder,
                                                   ListHolderRecord.TYPE_BODY );
                                if ( Dialogs.hasMessage( holder ) )
                                    Dialogs.reportError( dialog, holder );
                                else
                                {
                                    int i;

                                    // The request starts as a copy of the existing entries, so the
                                    // later write carries them along with any new ones, and the
                                    // duplicate check below scans them too.
                                    holder.requestItems.addAll( holder.responseItems );
                                    for ( i = 0; i < indexes.length; i++ )
                                    {
                                        String sku;
                                        InvoiceRecord node;
                                        boolean found;
                                        int j;

                                        // The view index is converted in place because sorting can
                                        // order view rows differently from the model; using the
                                        // raw index would pick the wrong server.
                                        indexes[i] = sorter.convertRowIndexToModel( indexes[i] );
                                        node = tableModel.getItem( indexes[i] );
                                        // The sku is two backslash characters followed by the
                                        // server's number, e.g. number FS01 gives \\FS01.
                                        sku = "\\\\" + node.number; //$NON-NLS-1$

                                        // skip servers that already have a matching exclusion entry
                                        found = false;
                                        // The bound is read on every pass, so entries added for
                                        // rows earlier in this same selection are included in the
                                        // count.
                                        for ( j = 0; j < holder.requestItems.size(); j++ )
                                        {
                                            OrderRecord3 order;

                                            order = holder.getAlternate( j );
                                            // An existing entry counts as a match only when all
                                            // three hold: the low bit of exclusionFlags is set, the sku
                                            // is equal, and orderId is 2. A new entry is built
                                            // with exactly these values, so pressing Exclude twice
                                            // on the same server adds no duplicate.
                                            if ( ( order.exclusionFlags & 1L ) != 0 )
                                                if ( order.sku.equals( sku ) )
                                                    if ( order.orderId == 2L )
                                                    {
                                                        found = true;
                                                        break;
                                                    }
                                        }
                                        // Only servers with no matching entry get one; if every
                                        // selected server already matches, the write still runs
                                        // with the unchanged list.
                                        if ( !found )
                                        {
                                            OrderRecord3 order;

                                            order = new OrderRecord3();
                                            order.orderId = 2L;
                                            order.exclusionFlags = 1L;
                                            order.sku = sku;

                                            holder.requestItems.add( order );
                                        }
                                    }
                                    // The second call writes the combined request list; the table
                                    // is not reloaded afterwards.
                                    api.execute( holder,
                                                       ListHolderRecord.TYPE_HEAD );
                                    if ( Dialogs.hasMessage( holder ) )
                                        Dialogs.reportError( dialog, holder );
                                }
                            }
                        }
                    }
                    catch( IOException ex )
                    {
                        ExceptionHandler.handle( ex );
                    }
                    catch( ApiException ex )
                    {
                        ExceptionHandler.handle( ex );
                    }
                }
                finally
                {
                    getGlassPane().setVisible( false );
                }
            }
        } );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( excludeButton, constraints );
        }

        sharesButton.setIcon( Icons.sharesIcon );
        sharesButton.setText( Messages.getString( "shares" ) ); //$NON-NLS-1$
        sharesButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                try
                {
                    int[] indexes;

                    getGlassPane().setVisible( true );
                    indexes = table.getSelectedRows();
                    // Only a single selected row opens the shares dialog; any other count does
                    // nothing, which matches initialize enabling the button only for one row.
                    if ( indexes.length == 1 )
                    {
                        InvoiceRecord node;
                        UnprotectedNetworkResourceDialog2 dlg;

                        // Converted to a model index for the same reason as in the exclusion loop.
                        indexes[0] = sorter.convertRowIndexToModel( indexes[0] );
                        node = tableModel.getItem( indexes[0] );
                        dlg = new UnprotectedNetworkResourceDialog2( dialog,
                                                                     api, node );

                        dlg.setLocationRelativeTo( dialog );
                        addPendingAction( dlg );
                        dlg.setVisible( true );
                        removePendingAction( dlg );
                    }
                }
                finally
                {
                    getGlassPane().setVisible( false );
                }
            }
        } );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( sharesButton, constraints );
        }

        backupSetButton.setIcon( Icons.backupSetIcon );
        backupSetButton.setText( Messages.getString( "backupSet" ) ); //$NON-NLS-1$
        backupSetButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                // Unlike Shares and Exclude, this handler does not show the glass pane.
                int[] indexes;

                indexes = table.getSelectedRows();
                if ( indexes.length == 1 )
                {
                    InvoiceRecord node;
                    BackupSetsSummaryDialog dlg;

                    // The view row becomes a model row before the record is fetched, so the
                    // backup-set dialog is opened for the server the user actually clicked.
                    indexes[0] = sorter.convertRowIndexToModel( indexes[0] );
                    node = tableModel.getItem( indexes[0] );
                    dlg = new BackupSetsSummaryDialog( dialog, api, node );
                    dlg.setLocationRelativeTo( dialog );
                    addPendingAction( dlg );
                    dlg.setVisible( true );
                    removePendingAction( dlg );
                }
            }
        } );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 4;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( backupSetButton, constraints );
        }

        closeButton.setIcon( PictureIcons.cancelButtonIcon );
        closeButton.setText( Messages.getString( "close" ) ); //$NON-NLS-1$
        closeButton.addActionListener( new ActionListener()
        {
            public final void actionPerformed( ActionEvent evt )
            {
                dialog.setVisible( false );
                dialog.dispose();
            }
        } );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 5;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.NORTH;
            // Close is the only button with vertical weight, so it takes up the spare height;
            // anchored NORTH, it keeps the buttons stacked at the top.
            constraints.weighty = 1.0;
            constraints.insets = new Insets( 5, 5, 10, 5 );
            getContentPane().add( closeButton, constraints );
        }

        selectPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString( "select.by" ) ) ); //$NON-NLS-1$
        selectPanel.setLayout( new GridBagLayout() );
        {
            serverTypeLabel.setLabelFor( serverTypeCombo );
            serverTypeLabel.setText( Messages.getString( "serverType" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
            {
                GridBagConstraints constraints;

                constraints = new GridBagConstraints();
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets = new Insets( 5, 5, 5, 5 );
                selectPanel.add( serverTypeLabel, constraints );
            }
            {
                GridBagConstraints constraints;

                constraints = new GridBagConstraints();
                constraints.gridx = 1;
                constraints.gridy = 0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.weightx = 1.0;
                constraints.insets = new Insets( 5, 5, 5, 5 );
                selectPanel.add( serverTypeCombo, constraints );
            }
        }
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            // Row 7 lies below the six rows the table spans, so the select panel sits under the
            // table.
            constraints.gridy = 7;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( selectPanel, constraints );
        }

        refreshButton.setIcon( Icons.refreshIcon );
        refreshButton.setText( Messages.getString( "refresh" ) ); //$NON-NLS-1$
        refreshButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                try
                {
                    // The glass pane covers the dialog while reload runs its api calls and is
                    // hidden in finally whatever happens.
                    getGlassPane().setVisible( true );
                    reload();
                }
                finally
                {
                    getGlassPane().setVisible( false );
                }
            }
        } );
        {
            GridBagConstraints constraints;

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            // Placed in row 7 beside the select panel, so Refresh lines up with the filter it
            // applies.
            constraints.gridy = 7;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets( 5, 5, 5, 5 );
            getContentPane().add( refreshButton, constraints );
        }

        // pack runs before the combo is filled and before the column widths are set, so its size
        // comes from the preferred sizes set above.
        pack();

        /**
         * Setup combo box items
         */

        serverTypeCombo.addItem( Messages.getString( "common.all" ) ); //$NON-NLS-1$
        serverTypeCombo.addItem( Messages.getString( "newServersOnly" ) ); //$NON-NLS-1$
        serverTypeCombo.addItem( Messages.getString( "newServersAndServersWithNewShares" ) ); //$NON-NLS-1$
        // Index 2 is what reload sends as the filter on the first load. The combo has no listener,
        // so choosing another entry takes effect only when Refresh calls reload.
        serverTypeCombo.setSelectedIndex( 2 );

        // One width per column in view order; the loop calls getColumn for indexes 0 to 5, so the
        // model must have at least six columns or construction fails.
        int[] widths = new int[]
        { 150, 110, 90, 150, 70, 120 };

        for ( int i = 0; i < widths.length; i++ )
        {
            table.getColumnModel().getColumn( i ).setPreferredWidth( widths[i] );
        }

        // Adds two pixels to the look-and-feel's default row height.
        table.setRowHeight( table.getRowHeight() + 2 );

        table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged( ListSelectionEvent evt )
            {
                // Intermediate events during a drag are skipped, so the buttons are recomputed
                // once per finished selection change.
                if ( !evt.getValueIsAdjusting() )
                {
                    initialize();
                }
            }
        } );

        FlagItem.addContextMenu( dialog, table, "node_list" ); //$NON-NLS-1$

        sorter.installOnTable( table );
        // The first load runs inside the constructor, so api errors are reported before the dialog
        // is shown, with this dialog as the parent.
        reload();

        GuiUtils.addRecenterListener( this );
    }

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.netResNodeSummary;
    }

    /**
     * Exclude works on any number of rows, while Shares and Backup Set need exactly one. For
     * example, 0 selected disables all three, 1 enables all three, and 3 enables only Exclude.
     */
    final void initialize()
    {
        int count;

        count = table.getSelectedRowCount();
        excludeButton.setEnabled( count > 0 );
        sharesButton.setEnabled( count == 1 );
        backupSetButton.setEnabled( count == 1 );
    }

    /**
     * Reload servers list
     */

    final void reload()
    {
        // Two independent queries run in order. The server list is fetched with the combo index as
        // its filter and fills the table; then a separate query supplies the last-scan time for
        // the summary label.
        try
        {
            ListRecord list;

            list = new ListRecord();

            /* 0: all, 1: new servers, 2: new servers or new shares */
            list.total = serverTypeCombo.getSelectedIndex();

            api.execute( list, ListRecord.TYPE_THREE );
            // On an error the method returns before touching the table, so the previous rows, the
            // button states and the summary label all stay as they were.
            if ( Dialogs.hasMessage( list ) )
            {
                Dialogs.reportError( this, list );
                return;
            }
            // Replacing the items can change the selection, so initialize runs straight after to
            // keep the buttons in line with it.
            tableModel.setItems( list.responseItems );
            initialize();

            {
                AccountRecord4 profile;

                profile = new AccountRecord4();
                // A failure here is reported, but the table has already been refreshed; only the
                // summary label keeps its old text.
                api.execute( profile, AccountRecord4.TYPE_STAMP );
                if ( Dialogs.hasMessage( profile ) )
                    Dialogs.reportError( this, profile );
                else
                {
                    String text;
                    text = Messages.getString( "lastScan" ) + ": "; //$NON-NLS-1$ //$NON-NLS-2$
                    // A start time of zero or less counts as no scan, so the label shows only the
                    // "lastScan: " prefix with no date; a positive time is formatted with the
                    // locale's date-time format.
                    if ( profile.startDate.getTime() > 0 )
                    {
                        DateFormat df;
                        df = DateFormatFactory.getDateTimeFormat();
                        text += df.format( profile.startDate );
                    }
                    summaryLabel.setText( text );
                }
            }
        }
        catch( IOException ex )
        {
            // Both exception types go to the shared handler, and the table keeps whatever it
            // showed before the failing call.
            ExceptionHandler.handle( ex );
        }
        catch( ApiException ex )
        {
            ExceptionHandler.handle( ex );
        }
    }
}
