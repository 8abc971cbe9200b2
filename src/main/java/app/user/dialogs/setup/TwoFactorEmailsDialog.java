/*
 * Shows a modal dialog that lists entries of three text fields in a sortable table and lets the
 * user add, modify, remove, import and export them, then send the whole list to the server. The
 * constructor builds the layout, wires each button to an anonymous listener and loads the rows
 * through initialize, which uses the api. Every edit goes through the shared TwoFactorTableModel,
 * which a TableSorter wraps for display, so a selected table row is converted to a model index
 * before use. The modified flag records unsent edits: the close button asks for confirmation while
 * it is set, and only a successful send clears it.
 */
package app.user.dialogs.setup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.dialogs.setup.table.TwoFactorTableModel;
import ds.user.pictures.Icons;
import app.userapi.NameCountRecord;
import app.userapi.TripleTextRecord;
import ds.util.EmailValidator;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Holds the table state for the dialog's lifetime; all work happens on button clicks after the
 * constructor has loaded the rows.
 */
final public class TwoFactorEmailsDialog extends QueuedDialog {

    /**
     * Holds the rows; add, remove, find and getAccount all take model indexes, not table row
     * indexes.
     */
    TwoFactorTableModel model = new TwoFactorTableModel();
    /**
     * Becomes the table's model, so a table row index is a view index that must pass through
     * convertRowIndexToModel before it addresses the model.
     */
    TableSorter sorter = new TableSorter( model );
    ApiManager api;
    /**
     * Set by add, modify, remove and each accepted import line; cleared after a successful send
     * and at the end of the constructor.
     */
    boolean modified;

    public TwoFactorEmailsDialog( JFrame parent, ApiManager api ) {

        // The second argument makes the dialog modal, so setVisible blocks the caller until it is
        // closed.
        super( parent, true );

        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
	setTitle( Messages.getString( "dialogs.user2faemails.title" ) );
        getContentPane().setLayout( new GridBagLayout() );

        buttonPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString( "dialogs.user2faemails.groupbox.title" ) ) );
        buttonPanel.setLayout( new GridBagLayout() );

        // The width of 450 matches the column widths set later, 135 + 115 + 200 = 450; with auto
        // resize off, the columns keep those widths and scroll sideways instead of shrinking.
        tableScrollPane.setPreferredSize( new Dimension( 450, 350 ) );
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        table.setShowHorizontalLines( false );
        table.setShowVerticalLines( false );
        tableScrollPane.setViewportView( table );

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The scroll pane spans all eight rows of the button column to its right, so the table is
        // as tall as the button stack.
        gridBagConstraints1.gridheight = 8;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets( 4, 4, 4, 4 );
        buttonPanel.add( tableScrollPane, gridBagConstraints1 );

        addButton.setIcon( PictureIcons.addIcon );
        addButton.setText( Messages.getString( "button1.add" ) );
        addButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                editEntry( true );
            }
        } );
        
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( addButton, gridBagConstraints2 );

        modifyButton.setIcon( PictureIcons.modifyIcon );
        modifyButton.setText( Messages.getString( "button.modify" ) );
        modifyButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                editEntry( false );
            }
        } );

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( modifyButton, gridBagConstraints3 );

        removeButton.setIcon( PictureIcons.removeIcon );
        removeButton.setText( Messages.getString( "button.remove" ) );
        removeButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {

                try {
                    // The glass pane covers the dialog while the action runs; the finally block
                    // hides it again, including on the early returns below.
                    getGlassPane().setVisible( true );

                    int i;
                    if( (i = table.getSelectedRow()) < 0 )
                        return;

                    // Converted once here, so the name shown in the prompt and the entry removed
                    // are the same model row whatever the sort order.
                    i = sorter.convertRowIndexToModel( i );
                    int results = Dialogs.confirm( TwoFactorEmailsDialog.this, Messages.format( "user.2faemail.removeuser", model.getAccount( i ).first ) );
                    // Yes is the confirming answer; any other answer leaves the entry in place.
                    if( results != JOptionPane.YES_OPTION )
                        return;

                    model.removeAccount( i );

                    // After removal the same index is selected again, clamped to the new last row:
                    // removing index 4 of five rows leaves four, so index 3 is selected; an
                    // emptied table gets no selection.
                    if( model.getRowCount() > 0 ) {
                        if( i >= model.getRowCount() )
                            i = model.getRowCount() - 1;

                        table.changeSelection( i, 0, false, true );
                    }
                    modified = true;
                }
                finally {
                    getGlassPane().setVisible( false );
                }
            }
        } );
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( removeButton, gridBagConstraints5 );

        exportButton.setIcon( PictureIcons.exportIcon );
        exportButton.setText( Messages.getString( "button.export" ) );
        exportButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                try {
                    getGlassPane().setVisible( true );
                    
                    JFileChooser chooser = new JFileChooser();
                    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
                    chooser.setFileFilter( new FileFilter() {
                        public boolean accept(File f) {
                            if (!f.isFile())
                                return f.isDirectory();
                        return f.getName().toLowerCase().endsWith(".txt");
                        }
                        public String getDescription() {
                            return Messages.getString( "filedialog.text.file.description" );
                        }
                    } );
                    // A cancelled or closed chooser ends the action here without writing anything.
                    if( chooser.showSaveDialog( TwoFactorEmailsDialog.this ) != JFileChooser.APPROVE_OPTION )
                        return;

                    File file = chooser.getSelectedFile();
                    String filename = file.getName();
                    // The .txt suffix is added when missing, so choosing "list" writes "list.txt",
                    // and the existence check below tests that final name.
                    if( !filename.toLowerCase().endsWith(".txt"))
                        file = new File( file.getAbsolutePath() + ".txt" );

                    // Warn the user that the file already exist.
                    if(file.exists()) {
                        int ans = Dialogs.confirm( TwoFactorEmailsDialog.this, Messages.getString( "dialogs.reports.ExportBackupSetsInfo.FileExisting" ) );
                        if( ans != JOptionPane.YES_OPTION )
                            return;
                    }

                    OutputStreamWriter writer;
                    String newLine;
                    // With a backslash file separator the file is written as UTF-16LE with CRLF
                    // endings; on every other platform it is written as UTF-8 with LF endings.
                    if( File.separatorChar == '\\' ) {
                        writer = new OutputStreamWriter( new FileOutputStream(file), "UTF-16LE" );
                        newLine = "\r\n";
                    } else {
                        writer = new OutputStreamWriter( new FileOutputStream(file), "UTF-8" );
                        newLine = "\n";
                    }

                    // Write a byte order mark at the beginning of the file.
                    writer.write( 0xFEFF );
                    // Rows are written in view order, so the file follows the current sort; each
                    // line joins the three fields with ", ", which the import tokenizer splits and
                    // trims back into the same fields.
                    for( int i = 0; i < model.getRowCount(); i++ ) {
                        int d = sorter.convertRowIndexToModel( i );
                        TripleTextRecord user = model.getAccount( d );
                        StringBuilder sb = new StringBuilder( 1024 );
                        sb.append( user.first ).append( ", " ).append( user.second ).append( ", " ).append( user.third );
                        sb.append( newLine );

                        writer.append( sb.toString() );
                    }
                    writer.close();
                }
                catch( HeadlessException | IOException ex ) {
                    // Chooser and write failures are shown to the user as a message rather than
                    // propagating out of the listener.
                    Dialogs.showMessage( TwoFactorEmailsDialog.this, ex.getMessage() );
                }
                finally {
                    getGlassPane().setVisible( false );
                }

            }
        } );
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( exportButton, gridBagConstraints6 );

        importButton.setIcon( PictureIcons.importIcon );
        importButton.setText( Messages.getString( "button.import" ) );
        importButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                try {
                    getGlassPane().setVisible( true );

                    JFileChooser chooser = new JFileChooser();
                    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
                    chooser.setFileFilter(new FileFilter() {
                        public boolean accept(File f) {
                            if( !f.isFile() )
                                return f.isDirectory();
                            return f.getName().toLowerCase().endsWith(".txt");
                        }
                        public String getDescription() {
                            return Messages.getString( "filedialog.text.file.description" );
                        }
                    } );

                    if( chooser.showOpenDialog( TwoFactorEmailsDialog.this ) != JFileChooser.APPROVE_OPTION )
                        return;

                    File file = chooser.getSelectedFile();
                    // A chosen name that does not exist ends the import silently.
                    if( !file.exists() )
                        return;

                    // Check for a BOM mark at the start of the file.
                    String encoding = null;
                    // Only the first read, up to 1024 bytes, is used to detect a byte order mark;
                    // a file shorter than three bytes, or one with no known mark, is read with the
                    // platform default charset.
                    FileInputStream fis = new FileInputStream( file );
                    byte[] buffer = new byte[ 1024 ];
                    int read = fis.read( buffer );
                    if( read >= 3 ) {
                        if( buffer[ 0 ] == (byte)0xFF && buffer[ 1 ] == (byte)0xFE )
                            encoding = "UTF-16LE";
                        else if( buffer[ 0 ] == (byte)0xFE && buffer[ 1 ] == (byte)0xFF )
                            encoding = "UTF-16BE";
                        else if( buffer[ 0 ] == (byte)0xEF && buffer[ 1 ] == (byte)0xBB && buffer[ 2 ] == (byte)0xBF )
                            encoding = "UTF-8";
                    }
                    fis.close();

                    InputStreamReader reader;
                    if( encoding == null )
                        reader = new InputStreamReader( new FileInputStream( file ) );
                    else
                        reader = new InputStreamReader( new FileInputStream( file ), encoding );
                    BufferedReader buf = new BufferedReader( reader );
                    String line;
                    while( (line = buf.readLine()) != null ) {
                        // A decoded mark appears as a leading U+FEFF (or U+FFFE) character and is
                        // stripped, so it does not become part of the first field.
                        if( !line.isEmpty() && (line.charAt( 0 ) == '\uFEFF' || line.charAt( 0 ) == '\uFFFE') )
                            line = line.substring( 1 );

                        TripleTextRecord user = new TripleTextRecord();
                        StringTokenizer st = new StringTokenizer( line, ",\t" );
                        if( st.hasMoreTokens() ) {
                            user.first = st.nextToken().trim();
                            if( st.hasMoreTokens() ) {
                                user.second = st.nextToken().trim();
                                if( user.second.isEmpty() )
                                    user.second = ".";

                                if( st.hasMoreTokens() ) {
                                    user.third = st.nextToken().trim();
                                    // A line is taken only when its first field is non-empty and
                                    // its third passes EmailValidator; any other line is ignored
                                    // without a message.
                                    if( user.first.length() != 0 && EmailValidator.isValid( user.third ) ) {
                                        // An entry matching both the first and second field keeps
                                        // its row and only gets the new email, so importing the
                                        // same file twice adds no duplicates.
                                        TripleTextRecord exists = model.findAccount( user.first, user.second );
                                        if( exists != null )
                                            exists.third = user.third;
                                        else
                                            model.addAccount( user );

                                        modified = true;
                                    }
                                }
                            }
                        }
                    }
                    reader.close();
                }
                catch( HeadlessException | IOException ex ) {
                    Dialogs.showMessage( TwoFactorEmailsDialog.this, ex.getMessage() );
                }
                finally {
                    getGlassPane().setVisible( false );
                }

            }
        } );
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( importButton, gridBagConstraints7 );

        sendButton.setIcon( PictureIcons.moveUpIcon );
        sendButton.setText( Messages.getString( "dialogs.user2faemail.sendtosys" ) );
        sendButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {

                try {
                    getGlassPane().setVisible( true );

                    // The validation dialog is registered as a pending action while it is shown,
                    // and only a close result of 1 lets the send go ahead.
                    EmailValidationDialog emailDlg = new EmailValidationDialog( TwoFactorEmailsDialog.this, true, api, true, 1 );
                    emailDlg.setLocationRelativeTo( TwoFactorEmailsDialog.this );
                    addPendingAction( emailDlg );
                    emailDlg.setVisible( true );
                    removePendingAction( emailDlg );
                    if( emailDlg.closeResult != 1 )
                        return;

                    NameCountRecord outData = new NameCountRecord();
                    // The name sent with the request comes from the validation dialog, which must
                    // have been closed with result 1 first.
                    outData.name = emailDlg.initialize();
                    // Rows are collected in model order rather than view order, and the full list
                    // goes out in one INFO_0 request.
                    for( int i = 0; i < model.getRowCount(); i++ ) {
                        TripleTextRecord item = model.getAccount( i );
                        outData.requestItems.add( item );
                    }

                    // Server-side failures come back as messages on outData rather than as
                    // exceptions; when one is present it is reported and the modified flag stays
                    // set.
                    api.execute( outData, NameCountRecord.INFO_0 );
                    if( Dialogs.hasMessage( outData ) ) {
                        Dialogs.reportError( TwoFactorEmailsDialog.this, outData );
                        return;
                    }

                    Dialogs.showMessage( TwoFactorEmailsDialog.this, Messages.getString( "user.2faemail.email.forwarded" ), JOptionPane.INFORMATION_MESSAGE );
                    // Clearing the flag lets the close button close the dialog without asking.
                    modified = false;
                }
                catch( Exception ex ) {
                    // Any exception during the send, including from the api call, goes to
                    // ExceptionHandler, and the glass pane is still hidden by the finally block.
                    ExceptionHandler.handle( ex );
                }
                finally {
                    getGlassPane().setVisible( false );
                }
            }
        } );
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 6;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        // A weighty of 1.0 gives this cell all spare height in the button column, and the south
        // anchor places the send button at its bottom, away from the editing buttons above.
        gridBagConstraints8.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( sendButton, gridBagConstraints8 );

        closeButton.setIcon( Icons.closeIcon );
        closeButton.setText( Messages.getString( "button.close" ) );
        closeButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // With unsent changes the user must confirm, and any answer other than OK keeps
                // the dialog open.
                if( modified ) {
                    int ans = Dialogs.confirm( TwoFactorEmailsDialog.this, Messages.getString( "user.2faemail.changed" ) );
                    if( ans != JOptionPane.OK_OPTION )
                        return;
                }

                setVisible( false );
                dispose();
            }
        } );
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 7;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new Insets( 4, 7, 4, 7 );
        buttonPanel.add( closeButton, gridBagConstraints9 );

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.ipadx = 5;
        gridBagConstraints11.ipady = 5;
        gridBagConstraints11.weightx = 1.0D;
        gridBagConstraints11.weighty = 1.0D;
        gridBagConstraints11.insets = new Insets( 5, 5, 5, 5 );
        getContentPane().add( buttonPanel, gridBagConstraints11 );

        pack();

        // The column widths are set only after setModel, because the table builds its columns from
        // the installed model; getColumn(2) needs the sorter to report at least three columns.
        table.setModel( sorter );
        table.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth( 135 );
        table.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth( 115 );
        table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth( 200 );
        sorter.installOnTable( table );

        // All seven buttons get equal sizes, so the column of buttons lines up regardless of label
        // length.
        GuiUtils.equalizeButtonSizes( new JButton[] { addButton, modifyButton, removeButton, sendButton, closeButton, importButton, exportButton } );

        // Single selection keeps exactly one target row for modify and remove.
        table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent e ) {
                // indicate whether the ui should be enabled or not.
                updateButtons();
            }
        } );

        // Copy the initialization parameter values.
        this.api = api;

        // Finish initializing components.
        initialize();
        // The api field is assigned before initialize, which sends through it. The buttons are
        // then set for the empty selection, and the flag is reset so that freshly loaded rows
        // count as unchanged.
        updateButtons();
        modified = false;
    }

    /**
     * Loads the current entries with an INFO_1 request and replaces the model's rows with the
     * response. Empty second fields become ".", the same placeholder import uses, so findAccount
     * compares equal values for loaded and imported entries. A reported error returns before the
     * model is touched, and an exception goes to ExceptionHandler; in both cases the table stays
     * empty.
     */
    private void initialize() {
        NameCountRecord outData = new NameCountRecord();
        try {
            // Send the request over to the server.
            api.execute( outData, NameCountRecord.INFO_1 );
            // Inform the user about the failure.
            if( Dialogs.hasMessage( outData ) ) {
                Dialogs.reportError( this, outData );
                return;
            }

            for( int i = 0; i < outData.responseItems.size(); i++ ) {
                if( outData.getItem( i ).second.isEmpty() )
                    outData.getItem( i ).second = ".";
            }
            model.setRows( outData.responseItems );
        }
        catch( Exception e ) {
            ExceptionHandler.handle( e );
        }
    }

    /**
     * Called from the selection listener and at the end of the constructor; getSelectedRow returns
     * -1 with no selection, which disables modify and remove.
     */
    final void updateButtons() {
        int row = table.getSelectedRow();
        modifyButton.setEnabled( row >= 0 );
        removeButton.setEnabled( row >= 0 );
    }

    /**
     * Opens EmailUserDialog either for a new entry (add true, user null) or for the selected
     * entry, passing the list of current records. It then applies the result to the model and
     * reselects the edited row under the current sort. Cancelling the edit dialog or having no
     * selection for a modify leaves the model unchanged.
     */
    private void editEntry( boolean add ) {

        try {
            getGlassPane().setVisible( true );

            // The list is built in model order from the model's current rows.
            ArrayList<TripleTextRecord> users = new ArrayList<>();
            for( int i = 0; i < model.getRowCount(); i++ )
                users.add( model.getAccount( i ) );

            TripleTextRecord user = null;
            int row = 0;

            if( !add ) {
                int i = table.getSelectedRow();
                if( i < 0 )
                    return;

                // From here on row holds a model index, which is what getAccount and the later
                // reselection search use.
                row = sorter.convertRowIndexToModel( i );

                user = model.getAccount( row );
            }

            EmailUserDialog emailDlg = new EmailUserDialog( this, true, user, users );
            emailDlg.setLocationRelativeTo( TwoFactorEmailsDialog.this );
            addPendingAction( emailDlg );
            emailDlg.setVisible( true );
            removePendingAction( emailDlg );
            // Any close result other than 1 means the edit was cancelled, and the model and the
            // modified flag stay as they were.
            if( emailDlg.closeResult != 1 )
                return;

            user = emailDlg.getUser();
            // A new entry is appended, so its model index is the last one; a modified entry keeps
            // its index, and fireTableDataChanged tells the table and sorter to redraw it.
            if( add ) {
                model.addAccount( user );
                row = model.getRowCount() - 1;
            }
            else
                model.fireTableDataChanged();

            // With an active sort column the sorter is re-sorted so the new or changed row takes
            // its sorted place, and the loop finds the view index whose model index equals row.
            // For example, a new entry at model row 3 that sorts to view row 1 gives d = 1.
            // Without a sort, col is negative and d stays the model index, which then equals the
            // view index.
            int col = sorter.getFirstSortColumn();
            boolean asc = sorter.isAscending();
            int d = row;
            if( col >= 0 ) {
                sorter.sortByColumn( col, asc );
                for( int v = 0; v < model.getRowCount(); v++ )
                    if( sorter.convertRowIndexToModel( v ) == row )
                        d = v;
            }
            // Selecting the row also fires the selection listener, so modify and remove are
            // enabled for it.
            table.changeSelection( d, 0, false, true );
            modified = true;
        }
        finally {
            getGlassPane().setVisible( false );
        }
    }

    /**
     * These components are created at construction, before the constructor body lays them out and
     * attaches listeners.
     */
    private JPanel buttonPanel = new JPanel();
    private JScrollPane tableScrollPane = new JScrollPane();
    /**
     * Not private, unlike the other components; its selection drives updateButtons and all
     * row-based actions.
     */
    JTable table = new JTable();
    private JButton addButton = new FlatButton();
    private JButton modifyButton = new FlatButton();
    private JButton removeButton = new FlatButton();
    private JButton exportButton = new FlatButton();
    private JButton importButton = new FlatButton();
    private JButton sendButton = new FlatButton();
    private JButton closeButton = new FlatButton();
}
