/*
 * Shows a modal, single-selection table of users and groups and lets the operator open a members
 * dialog, delete an entry or set a maximum-online value for the selected row. reload fetches a
 * quota reading and the user and group list through the ApiManager, may append a synthetic total
 * row marked by visits -1, and hands the list to tableModel. The table views that model through
 * sorter, so every handler converts the view row to a model row first. Each button handler runs
 * under the shared ReentryGuard, and initialize re-enables the buttons whenever the selection
 * settles.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.config.table.UsageTableModel;
import ds.user.pictures.Icons;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.ReadingRecord;
import app.userapi.StatusRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import app.util.table.FractionNumberRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/** 
* Dialog for editing the users and groups for a server.
*/
public final class UsersGroupsDialog
    extends QueuedDialog
{
    /**
     * All four button handlers share this guard: each calls enter at the start, returns at once on
     * ReentryException, and calls exit in finally, so a second click while a handler or the dialog
     * it opened is still running does nothing.
     */
    ReentryGuard lock = new ReentryGuard(  );
    UsageTableModel tableModel = new UsageTableModel(  );
    /**
     * Field initializers run before either constructor body, so the sorter already wraps
     * tableModel when initComponents installs it on the table; rows are read through sorter and
     * changed through tableModel.
     */
    TableSorter sorter = new TotalRowLastSorter( this, tableModel );
    /**
     * getRowColor uses these: alertColor for the total row (visits -1), warnColor for visits 1 and
     * normalColor for every other row, and only while feature 3 is enabled.
     */
    private Color alertColor = new Color( 255, 0, 0 );
    private Color warnColor = new Color( 206, 99, 0 );
    private Color normalColor = new Color( 99, 49, 206 );
    ApiManager connection;
    /**
     * First response item of the status request made by reload; its createdDate decides whether a
     * total row is built, and its startTime is formatted into that row's bio text.
     */
    private ReadingRecord quota;
    private JButton closeButton;
    private JButton deleteButton;
    private JButton maxOnlineButton;
    private JButton showGroupsButton;
    private JPanel mainPanel;
    private JScrollPane tableScroll;
    /**
     * Set to true once reload has appended a total row; the cell renderer then blanks column 4 in
     * the last view row, which is where the sorter ranks that total row.
     */
    boolean showTotals;
    /**
     * Set by reload when a summed user has a total of 0, which is treated as unlimited.
     */
    private boolean hasUnlimited = false;
    JTable table;

    public UsersGroupsDialog(  )
    {
        showTotals = false;
        initComponents(  );
    }

    public UsersGroupsDialog( 
        Frame parent, 
        boolean modal, 
        ApiManager cxn 
    )
    {
        super( parent, true ); // enforce modal
        // connection must be assigned before initComponents, because initComponents ends with
        // reload, which sends its requests through it.
        connection = cxn;
        initComponents(  );
    }

    ///////////////
    // OVERRIDES //
    ///////////////
    @Override
    public final String getHelpTopic(  )
    {
        return HelpTopics.usersGroups;
    }

    /** 
    * This method is called from within the constructor to initialize the form.
    */
    private void initComponents(  )
    {
        mainPanel = new JPanel(  );
        tableScroll = new JScrollPane(  );
        table = new JTable(  );
        showGroupsButton = new FlatButton(  );
        deleteButton = new FlatButton(  );
        maxOnlineButton = new FlatButton(  );
        closeButton = new FlatButton(  );

        getContentPane(  ).setLayout( new GridBagLayout(  ) );

        setTitle( Messages.getString( "dialogs.config.UsersNGroupsDlg.title" ) );
        setModal( true );
        // Closing the window only hides the dialog; the close button, by contrast, also disposes
        // it.
        addWindowListener( new WindowAdapter(  )
                {
                    public final void windowClosing( WindowEvent e )
                    {
                        setVisible( false );
                    }
                } );

        mainPanel.setBorder( BorderFactory.createTitledBorder( "" ) );
        mainPanel.setLayout( new GridBagLayout(  ) );

        tableScroll.setMinimumSize( new Dimension( 625, 400 ) );
        tableScroll.setPreferredSize( new Dimension( 625, 400 ) );
        // The table reads from sorter, not from tableModel, so view row indexes differ from model
        // indexes once rows are sorted; each handler converts with convertRowIndexToModel before
        // calling tableModel.getRow.
        table.setModel( sorter );
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        table.setShowHorizontalLines( false );
        table.setShowVerticalLines( false );
        tableScroll.setViewportView( table );

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints(  );
        // The scroll pane spans five grid rows, matching the button column beside it (rows 0 to
        // 4), and its weightx of 5 gives it most of any extra width.
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 5.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 0 );
        mainPanel.add( tableScroll, gridBagConstraints );

        showGroupsButton.setIcon( Icons.groupIcon );
        showGroupsButton.setMnemonic( 's' );
        showGroupsButton.setText( Messages.getString( "dialogs.config.UsersNGroupsDlg.ShowGroups" ) );
        showGroupsButton.setHorizontalAlignment( SwingConstants.LEFT );
        showGroupsButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        showGroupsButton.addActionListener( new ActionListener(  )
                {
                    public final void actionPerformed( ActionEvent evt )
                    {
                    	try
                    	{
                    		lock.enter();
                            
                            // getSelectedRow gives a view row, which is turned into a model row
                            // because tableModel.getRow indexes the unsorted data; a negative
                            // result ends the handler without opening a dialog.
                            int row = sorter.convertRowIndexToModel( table.getSelectedRow(  ) );
                            
                            if ( row < 0 )
                            {
                                return;
                            }
                            
                            MetricRecord metric = tableModel.getRow( row );
                            // The members dialog receives the record's visits and rank values, so
                            // it opens for the selected user or group.
                            MembersDialog dlg = new MembersDialog( UsersGroupsDialog.this, true, connection, metric.visits, metric.rank );
                            dlg.setLocation( GuiUtils.getCenteredLocation( UsersGroupsDialog.this, dlg ) );
                            String title;
                            
                            // A visits value of 1 marks a user. Any other value is handled as a
                            // group.
                            if ( metric.visits == 1 )
                            {
                                title = Messages.format( "dialogs.config.UsersNGroupsDlg.GroupTitle", metric.nickname );
                            }
                            else // a group
                            {
                                title = Messages.format( "dialogs.config.UsersNGroupsDlg.UserTitle", metric.nickname );
                            }
                            
                            dlg.setTitle( title );
                            // addPendingAction and removePendingAction bracket the show call, so
                            // the dialog is listed as pending only while it is being shown.
                            addPendingAction( dlg );
                            dlg.show(  );
                            removePendingAction( dlg );
                        }
                        catch( ReentryException ree )
                        {
                            return;
                        }
                        finally
                        {
                        	lock.exit();
                        }
                    }
                } );

        gridBagConstraints = new GridBagConstraints(  );
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        mainPanel.add( showGroupsButton, gridBagConstraints );

        deleteButton.setIcon( Icons.deleteIcon );
        deleteButton.setMnemonic( 'd' );
        deleteButton.setText( Messages.getString( "button.delete" ) );
        deleteButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        deleteButton.addActionListener( new ActionListener(  )
                {
                    public final void actionPerformed( ActionEvent evt )
                    {
                        try
                        {
                            lock.enter();
                            
                            int row = sorter.convertRowIndexToModel( table.getSelectedRow(  ) );
                            
                            if ( row < 0 )
                            {
                                return;
                            }
                            
                            MetricRecord metric = tableModel.getRow( row );
                            String title;
                            
                            // Same test as the members handler: visits 1 picks the DeleteUser
                            // message and any other value picks the DeleteGroup message.
                            if ( metric.visits == 1 )
                            {
                                title = Messages.format( "dialogs.config.UsersNGroupsDlg.DeleteUser", metric.nickname );
                            }
                            else // a group
                            {
                                title = Messages.format( "dialogs.config.UsersNGroupsDlg.DeleteGroup", metric.nickname );
                            }
                            
                            // A Yes result means the user confirmed. Any other value ends the
                            // handler without a request.
                            int result = Dialogs.confirm( UsersGroupsDialog.this, title );
                            
                            if ( result != JOptionPane.YES_OPTION )
                            {
                                lock.exit();
                                return;
                            }
                            
                            try
                            {
                                // The selected record itself is sent as the only request item of a
                                // TYPE_ONE configuration request.
                                ConfigRecord config = new ConfigRecord(  );
                                
                                config.requestItems.add( metric );
                                connection.execute( config, ConfigRecord.TYPE_ONE );
                                
                                result = Dialogs.showError( UsersGroupsDialog.this, config );
                                
                                // Only a showError result of 0 removes the row, and it is removed
                                // from tableModel at the model index found above, so the table
                                // updates without another reload; any other result leaves the row
                                // in place.
                                if ( result == 0 )
                                {
                                    tableModel.removeRow( row );
                                }
                            }
                            catch( Exception err )
                            {
                                // A request that throws is reported through ExceptionHandler, and
                                // the row stays in the table.
                                ExceptionHandler.handle( err );
                            }
                        }
                        catch( ReentryException ree )
                        {
                            return;
                        }
                        finally
                        {
                        	lock.exit();
                        }
                    }
                } );

        gridBagConstraints = new GridBagConstraints(  );
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        mainPanel.add( deleteButton, gridBagConstraints );

        maxOnlineButton.setIcon( Icons.maxOnlineIcon );
        maxOnlineButton.setMnemonic( 'm' );
        maxOnlineButton.setText( Messages.getString( "dialogs.config.UsersNGroupsDlg.MaxOnline" ) );
        maxOnlineButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        maxOnlineButton.addActionListener( new ActionListener(  )
                {
                    public final void actionPerformed( ActionEvent evt )
                    {
                        try
                        {
                            lock.enter();
                            
                            int row = sorter.convertRowIndexToModel( table.getSelectedRow(  ) );
                            
                            if ( row < 0 )
                            {
                                return;
                            }
                            
                            MetricRecord metric = tableModel.getRow( row );
                            String title;
                            
                            if ( metric.visits == 1 )
                            {
                                title = Messages.format( "dialogs.config.UsersNGroupsDlg.MaxOnline4User", metric.nickname );
                            }
                            else // a group
                            {
                                title = Messages.format( "dialogs.config.UsersNGroupsDlg.MaxOnline4Group", metric.nickname );
                            }
                            
                            // The dialog starts from the record's current score value.
                            MaxOnlineDialog dlg = new MaxOnlineDialog( UsersGroupsDialog.this, true, connection, metric.score );
                            dlg.setLocation( GuiUtils.getCenteredLocation( UsersGroupsDialog.this, dlg ) );
                            dlg.setTitle( title );
                            addPendingAction( dlg );
                            dlg.show(  );
                            removePendingAction( dlg );
                            
                            // A dialog result of 1 is the only case that changes anything. The
                            // record is edited in place: a ticked noLimitCheck stores 0, otherwise
                            // dlg.limit is stored. For example, a limit of 5 with the box clear
                            // sets score to 5, and with the box ticked sets it to 0.
                            if ( dlg.result == 1 )
                            {
                                metric.score =
                                     dlg.noLimitCheck.isSelected(  ) ? 0
                                                                     :
                                     dlg.limit;
                                try
                                {
                                    ConfigRecord config = new ConfigRecord(  );
                                    
                                    config.requestItems.add( metric );
                                    // The edited record goes out as a TYPE_THREE request; the
                                    // result of showError is not checked here.
                                    connection.execute( config, ConfigRecord.TYPE_THREE );
                                    Dialogs.showError( UsersGroupsDialog.this, config );
                                }
                                catch( Exception err )
                                {
                                    ExceptionHandler.handle( err );
                                }
                                
                                // reload runs whether or not the request succeeded, so the table
                                // is refilled from a freshly fetched list.
                                reload(  );
                            }
                        }
                        catch( ReentryException ree )
                        {
                            return;
                        }
                        finally
                        {
                        	lock.exit();
                        }
                    }
                } );

        gridBagConstraints = new GridBagConstraints(  );
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        mainPanel.add( maxOnlineButton, gridBagConstraints );

        closeButton.setIcon( PictureIcons.cancelButtonIcon );
        closeButton.setMnemonic( 'c' );
        closeButton.setText( Messages.getString( "button.close" ) );
        closeButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        closeButton.addActionListener( new ActionListener(  )
                {
                    public final void actionPerformed( ActionEvent evt )
                    {
                        try
                        {
                            lock.enter();
                            
                            setVisible( false );
                            dispose(  );
                        }
                        catch( ReentryException ree )
                        {
                            return;
                        }
                        finally
                        {
                        	lock.exit();
                        }
                    }
                } );

        gridBagConstraints = new GridBagConstraints(  );
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The close button sits in grid row 4 and is anchored to the bottom of its cell; no button
        // is placed in row 3.
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        mainPanel.add( closeButton, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints(  );
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        getContentPane(  ).add( mainPanel, gridBagConstraints );

        // The three row actions start disabled; initialize enables them once the selection
        // changes.
        showGroupsButton.setEnabled( false );
        deleteButton.setEnabled( false );
        maxOnlineButton.setEnabled( false );
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        sorter.installOnTable( table );

        // One renderer instance serves columns 1 to 6 and picks a delegate by column index: column
        // 4 uses the renderer built with the unlimited text (blank on the total row), columns 5
        // and 6 use the two number renderers, and columns 1 to 3 use the default text rendering.
        DefaultTableCellRenderer rng =
             new DefaultTableCellRenderer(  )
            {
                private ZeroTextNumberRenderer textRenderer =
                     new ZeroTextNumberRenderer( false );
                private ZeroTextNumberRenderer unlimitedRenderer =
                     new ZeroTextNumberRenderer( true,
                                                 Messages.getString( "dialogs.misc.ViewStorageQuota.Unlimited" ) );
                private FractionNumberRenderer numberRenderer =
                     new FractionNumberRenderer( 1, false );
                private UsersGroupsDialog owner = UsersGroupsDialog.this;

                public final Component getTableCellRendererComponent( 
                    JTable table, 
                    Object value, 
                    boolean selected, 
                    boolean hasFocus, 
                    int row, 
                    int column 
                )
                {
                    Component comp;

                    if ( column == 4 )
                    {
                        // row is a view row here; the last view row is taken to be the total row
                        // because TotalRowLastSorter ranks it after every other row. Passing null
                        // as the value leaves that cell empty.
                        if ( owner.showTotals && row == ( table.getRowCount(  ) - 1 ) )
                        {
                            comp =
                                super.getTableCellRendererComponent( table,
                                                                     null, 
                                                                     selected, 
                                                                     hasFocus, 
                                                                     row, 
                                                                     column );
                        }
                        else
                        {
                            comp =
                                unlimitedRenderer.getTableCellRendererComponent( table, value, 
                                                                                 selected, 
                                                                                 hasFocus, 
                                                                                 row, 
                                                                                 column );
                        }
                    }
                    else if ( column == 5 )
                    {
                        comp =
                            textRenderer.getTableCellRendererComponent( table, value, selected, hasFocus, row, column );
                    }
                    else if ( column == 6 )
                    {
                        comp =
                            numberRenderer.getTableCellRendererComponent( table, value, selected, hasFocus, row, column );
                    }
                    else
                    {
                        comp =
                            super.getTableCellRendererComponent( table, value, selected, hasFocus, row, column );
                    }

                    // Selected rows keep the table's selection colours; only unselected rows get
                    // the per-row colour from getRowColor, which is given the view row.
                    if ( !selected )
                    {
                        comp.setForeground( owner.getRowColor( row ) );
                    }

                    return comp;
                }
            };

        table.getColumnModel(  ).getColumn( 1 ).setCellRenderer( rng );
        table.getColumnModel(  ).getColumn( 2 ).setCellRenderer( rng );
        table.getColumnModel(  ).getColumn( 3 ).setCellRenderer( rng );
        table.getColumnModel(  ).getColumn( 4 ).setCellRenderer( rng );
        table.getColumnModel(  ).getColumn( 5 ).setCellRenderer( rng );
        table.getColumnModel(  ).getColumn( 6 ).setCellRenderer( rng );

        // Preferred widths for columns 0 to 6 in order. They add up to 620
        // (20+120+120+95+110+85+70), just under the 625-pixel scroll pane width, and with
        // auto-resize off the table keeps these widths instead of stretching them.
        int TableWidths[] =
        {
            20, 120, 120, 95, 110, 85, 70
        };

        for ( int i = 0; i < TableWidths.length; i++ )
        {
            table.getColumnModel(  ).getColumn( i ).setPreferredWidth( TableWidths[ i ] );
        }

        table.getSelectionModel(  ).addListSelectionListener( new ListSelectionListener(  )
                {
                    public final void valueChanged( ListSelectionEvent e )
                    {
                        // Skipping events flagged as adjusting means initialize runs once the
                        // selection settles, not on every intermediate change while the selection
                        // is being dragged.
                        if ( e.getValueIsAdjusting(  ) )
                        {
                            return;
                        }

                        initialize(  );
                    }
                } );

        // pack sizes the dialog from the fixed 625 by 400 scroll pane before reload fills the
        // table.
        pack(  );
        reload(  );
        GuiUtils.equalizeButtonSizes( new JButton[]
            {
                closeButton, deleteButton, maxOnlineButton, showGroupsButton
            } );
    }

    ///////////////
    // UTILITIES //
    ///////////////
    public final Color getRowColor( int row )
    {
        // Takes a view row and converts it to a model row before reading visits; with feature 3
        // disabled every row stays black. For example, with the feature on, the total row (visits
        // -1) is drawn in alertColor and a row with visits 1 in warnColor.
        Color color = Color.black;

        if ( UserSession.Application.isFeatureEnabled( 3 ))
        {
            switch( (int)tableModel.getRow( sorter.convertRowIndexToModel( row ) ).visits )
            {
                case 1:
                    color = warnColor;

                    break;

                case -1:
                    color = alertColor;

                    break;

                default:
                    color = normalColor;
            }
        }

        return color;
    }

    /**
     * Sends two requests in sequence: a KIND_4 status request whose first response item becomes
     * quota, then a TYPE_SIX configuration request whose response items become the table rows. Any
     * exception thrown along the way goes to ExceptionHandler before replaceData is reached, so
     * the table keeps its current rows.
     */
    final void reload(  )
    {
        try
        {
            StatusRecord request = new StatusRecord(  );

            connection.execute( request, StatusRecord.KIND_4 );
            Dialogs.showError( this, request );
            quota = (ReadingRecord)request.responseItems.get( 0 );

            ConfigRecord config = new ConfigRecord(  );
            // Bit 0 of UserSession.flags selects the management view: label "A" when it is set,
            // "M" otherwise. The same bit also gates the total row and, in initialize, the delete
            // and maximum-online buttons.
            boolean forManagement = ( UserSession.flags & 1L ) != 0;

            if ( forManagement )
            {
                config.label = "A";
            }
            else
            {
                config.label = "M";
            }

            config.enabled = true;
            connection.execute( config, ConfigRecord.TYPE_SIX );
            Dialogs.showError( this, config );
            
            // The total row is built only when feature 3 is on, the session is in management mode,
            // and quota.createdDate is neither the zero epoch time nor at or after the current
            // time.
            if (UserSession.Application.isFeatureEnabled( 3 ) && forManagement && (quota.createdDate.getTime(  ) != 0) && quota.createdDate.before( new Date( System.currentTimeMillis(  ) ) ) )
            {
                // Append a total row over all users; an unlimited user makes the total storage unlimited
                showTotals = true;

                MetricRecord total = new MetricRecord(  );
                MetricRecord usage;
                Iterator it =
                     config.responseItems.iterator(  );
                // Reset before each summation so that an earlier reload cannot leave it set.
                hasUnlimited = false;

                while ( it.hasNext(  ) )
                {
                    usage = (MetricRecord)it.next(  );

                    // Only user rows (visits 1) are summed. Groups and any other rows are skipped.
                    if ( usage.visits == 1 )
                    {
                        // For example, user rows with deaths 2 and 3 give the total row deaths 5;
                        // group rows add nothing.
                        total.deaths += usage.deaths;
                        total.score += usage.score;
                        total.total += usage.total;

                        // A single user with a total of 0 makes the whole total unlimited.
                        if ( usage.total == 0 )
                        {
                            hasUnlimited = true;
                        }
                    }
                }

                long totalStorage = total.total;
                long startTime = quota.startTime;

                total.nickname =
                    Messages.getString( "dialogs.config.UsersNGroupsDlg.TotalAllUsers" );
                // visits -1 marks this record as the total row; the sorter, getRowColor and
                // initialize all test for that value.
                total.visits =
                    -1;
                total.bio =
                    Messages.format( "dialogs.config.UsersNGroupsDlg.Budget", Long.toString( quota.startTime ) );
                // The summed score is discarded, so the total row always holds a score of 0.
                total.score = 0;

                if ( hasUnlimited )
                {
                    // For example, user totals of 100, 0 and 50 give a sum of 150, but the total
                    // shown is 0, which means unlimited.
                    total.total = 0;
                }

                // The total row is appended to the response list itself, so replaceData receives
                // it as one more row after the fetched items.
                config.responseItems.add( total );
            }
            tableModel.replaceData( config );
        }
        catch( Exception err )
        {
            ExceptionHandler.handle( err );
        }
    }

    public final void initialize(  )
    {
        // row is the model index of the selection. The three enable calls below only check that
        // the table has rows and a view row is selected, and the calls at the end of this method
        // then refine them for the chosen record.
        int row = sorter.convertRowIndexToModel( table.getSelectedRow(  ) );
        boolean forManagement =
             ( UserSession.flags & 1L ) != 0;
        showGroupsButton.setEnabled( ( table.getRowCount(  ) > 0 ) && ( table.getSelectedRow(  ) >= 0 ) );
        deleteButton.setEnabled( forManagement && ( table.getRowCount(  ) > 0 ) && ( table.getSelectedRow(  ) >= 0 ) );
        maxOnlineButton.setEnabled( ( table.getRowCount(  ) > 0 ) && ( table.getSelectedRow(  ) >= 0 ) );

        if ( row < 0 )
        {
            return;
        }

        MetricRecord metric = tableModel.getRow( row );
        String captionResource;

        // As in the handlers, visits 1 picks the GroupCapt caption with the group icon, and any
        // other value, the total row included, picks UserCapt with the user icon.
        if ( metric.visits == 1 )
        {
            captionResource = "dialogs.config.UsersNGroupsDlg.GroupCapt";
            showGroupsButton.setIcon( Icons.groupIcon );
        }
        else // a group
        {
            captionResource = "dialogs.config.UsersNGroupsDlg.UserCapt";
            showGroupsButton.setIcon( Icons.userIcon );
        }

        showGroupsButton.setText( Messages.getString( captionResource ) );
        // The total row disables all three actions. For other rows, delete and maximum-online also
        // need management mode while show-groups does not; for example, outside management mode a
        // selected user row leaves only show-groups enabled.
        showGroupsButton.setEnabled( metric.visits != ( -1 ) ); // The special occurrence for the Total row
        deleteButton.setEnabled( metric.visits != ( -1 ) && forManagement ); // The special occurrence for the Total row
        maxOnlineButton.setEnabled( metric.visits != ( -1 ) && forManagement ); // The special occurrence for the Total row
    }
}
