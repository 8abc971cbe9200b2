/*
 * Lets the user pick an export format and a target file for a table, then runs the chosen
 * TableExporter. The constructors record the tables, the header flag and the owner's title.
 * buildUi then lays out the controls, fills the format combo with four exporters and calls
 * initialize so the file name carries the selected format's extension; every later combo selection
 * repeats that step. The OK, Cancel and browse handlers each run inside operationGuard. OK
 * confirms any overwrite, creates the file, hands columnAlignments to the exporter and exports; it
 * closes the dialog only when export returns normally, and otherwise it reports the failure and
 * stays open.
 */
package ds.util.table.contextmenu;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.contextmenu.saver.Utf16TableSaver;
import ds.util.table.contextmenu.saver.Utf8TableSaver;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class SaveTableDialog extends QueuedDialog
	{
	/**
	 * This is handed to the chosen exporter with setColumnAlignments just before export.
	 */
	public int[] columnAlignments;
	/**
	 * Shared by the OK, Cancel and browse handlers. A ReentryException from enter lands in their
	 * empty catch blocks, so the click does nothing more.
	 */
	ReentryGuard operationGuard = new ReentryGuard();

	private List formats;
	JTable sourceTable;
	/**
	 * Both tables are passed as they are to TableExporter.export as its sourceTable and
	 * targetTable.
	 */
	final JTable targetTable;
	/**
	 * The owner window's title, captured at construction. Only the html exporter receives it.
	 */
	String title;
	private final boolean includeHeaders;

	private JButton cancelButton;
	private JButton okButton;
	private JButton browseButton;
	JComboBox formatCombo;
	private JLabel formatLabel;
	private JLabel fileNameLabel;
	private JPanel buttonPanel;
	JTextField fileNameField;

	/**
	 * The dialog is modal whatever value modal holds, because super always receives true.
	 */
	public SaveTableDialog( Frame frame, boolean modal, JTable sourceTable, String defaultFileName, JTable targetTable, boolean includeHeaders )
		{
		super( frame, true );
		this.targetTable = targetTable;
		this.sourceTable = sourceTable;
		this.includeHeaders = includeHeaders;
		title = frame.getTitle();
		buildUi( defaultFileName );
		}

	public SaveTableDialog( Dialog dialog, boolean modal, JTable sourceTable, String defaultFileName, JTable targetTable, boolean includeHeaders )
		{
		super( dialog, true );
		this.targetTable = targetTable;
		this.sourceTable = sourceTable;
		this.includeHeaders = includeHeaders;
		title = dialog.getTitle();
		buildUi( defaultFileName );
		}

	private void buildUi( String defaultFileName )
		{
		SaveTableDialog dialog = this;

		formatLabel = new JLabel();
		formatCombo = new JComboBox();
		fileNameLabel = new JLabel();
		fileNameField = new JTextField();
		buttonPanel = new JPanel();
		cancelButton = new FlatButton();
		okButton = new FlatButton();
		browseButton = new FlatButton( false );

		dialog.setTitle( Messages.getString( "SaveAs.title" ) );
		dialog.setModal( true );
		dialog.setResizable( false );
		// Closing the window disposes the dialog without exporting, the same result as Cancel but
		// without going through operationGuard.
		dialog.addWindowListener( new WindowAdapter()
			{
				public void windowClosing( WindowEvent e )
					{
					dialog.setVisible( false );
					dialog.dispose();
					}
			} );

		dialog.getContentPane().setLayout( new GridBagLayout() );

		formatLabel.setLabelFor( formatCombo );
		formatLabel.setText( Messages.getString( "SaveAs.formattype" ) );
		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 10, 5, 5, 5 );
		dialog.getContentPane().add( formatLabel, gridBagConstraints );


		formatCombo.setMaximumSize( new Dimension( Short.MAX_VALUE, 20 ) );
		formatCombo.setMinimumSize( new Dimension( 300, 20 ) );
		formatCombo.setPreferredSize( new Dimension( 300, 20 ) );
		// Each selection rewrites the extension in the file name field through initialize.
		formatCombo.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
					{
					initialize();
					}
			} );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 10, 5, 5, 5 );
		dialog.getContentPane().add( formatCombo, gridBagConstraints );

		fileNameLabel.setText( Messages.getString( "SaveAs.filenme" ) );
		fileNameLabel.setLabelFor( fileNameField );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
		dialog.getContentPane().add( fileNameLabel, gridBagConstraints );

		fileNameField.setPreferredSize( new Dimension( 250, 20 ) );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 0 );
		dialog.getContentPane().add( fileNameField, gridBagConstraints );

		buttonPanel.setLayout( new GridBagLayout() );
		cancelButton.setIcon( PictureIcons.cancelIcon );
		cancelButton.setText( Messages.getString( "button.cancel" ) );
		cancelButton.addActionListener( new java.awt.event.ActionListener()
			{
				public final void actionPerformed( java.awt.event.ActionEvent e )
					{
					try
						{
						operationGuard.enter();
						dialog.setVisible( false );
						dialog.dispose();
						}
					catch( ReentryException re )
						{
						}
					finally
						{
						operationGuard.exit();
						}
					}
			} );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
		buttonPanel.add( cancelButton, gridBagConstraints );

		okButton.setIcon( PictureIcons.okIcon );
		okButton.setText( Messages.getString( "button.ok" ) );
		okButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
					{
					try
						{
						operationGuard.enter();
						try
							{
							File temp = new File( fileNameField.getText() );
							if( temp.exists() )
								{
								int answer = Dialogs.confirm( dialog.getParent(),
								                              Messages.format( "common.overwrite.file", temp.getAbsolutePath() ) );
								// Any answer other than Yes leaves the dialog open, and the finally block still
								// releases the guard.
								if( answer == JOptionPane.YES_OPTION )
									{
									/* Overwriting: delete the existing file first. */
									temp.delete();
									}
								else
									{
									return;
									}
								}
							// The file is created, or re-created after deletion, before export. A
							// bad path fails here, and the catch below reports it while the dialog
							// stays open.
							temp.createNewFile();
							ComboItem ci = ( ComboItem )formatCombo.getSelectedItem();
							// The combo item carries the exporter instance as its record, which
							// was attached when the combo was filled.
							TableExporter printer = ( TableExporter )ci.getRecord();
							// columnAlignments holds whatever the caller assigned to the public
							// field, or null if it was never assigned.
							printer.setColumnAlignments( columnAlignments );
							/* The html export also gets the window title. */
							if( printer.getFileExtension().equals( "html" ) )
								{
								( ( HtmlExportFormat )printer ).exportTableWithTitle( temp, sourceTable, targetTable, title );
								}
							else
								{
								printer.export( temp, sourceTable, targetTable );
								}
							// Reached only when export returned normally.
							dialog.setVisible( false );
							dialog.dispose();
							}
						catch( Exception e1 )
							{
							// The exception goes to ExceptionHandler, and its message text is
							// shown in a dialog over the owner. The save dialog stays open so the
							// user can try again.
							ExceptionHandler.handle( e1 );
							Dialogs.showMessage( dialog.getParent(), e1.getMessage() );
							}
						}
					catch( ReentryException re )
						{
						}
					finally
						{
						operationGuard.exit();
						}
					}
			} );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
		buttonPanel.add( okButton, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		dialog.getContentPane().add( buttonPanel, gridBagConstraints );

		browseButton.setText( "..." );
		browseButton.setMaximumSize( new Dimension( 50, 20 ) );
		browseButton.setMinimumSize( new Dimension( 50, 20 ) );
		browseButton.setPreferredSize( new Dimension( 50, 20 ) );
		browseButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
					{
					try
						{
						operationGuard.enter();
						JFileChooser chooser = new javax.swing.JFileChooser();
						try
							{
							// The typed name sets both the chooser's directory and its selected
							// file. If this throws, the exception is handled and the chooser opens
							// with its defaults.
							File f = new File( fileNameField.getText() );
							chooser.setCurrentDirectory( f );
							chooser.setSelectedFile( f );
							chooser.setFileSelectionMode( javax.swing.JFileChooser.FILES_ONLY );
							}
						catch( Exception ex )
							{
							ExceptionHandler.handle( ex );
							}
						// An open dialog is used to pick the save path. Only an approved choice
						// replaces the field, so cancelling keeps the typed name.
						int status = chooser.showOpenDialog( dialog.getParent() );
						if( status == javax.swing.JFileChooser.APPROVE_OPTION )
							{
							fileNameField.setText( chooser.getSelectedFile().getAbsolutePath() );
							}
						}
					catch( ReentryException re )
						{
						}
					finally
						{
						operationGuard.exit();
						}
					}
			} );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets( 5, 0, 5, 5 );
		dialog.getContentPane().add( browseButton, gridBagConstraints );

		// pack runs before the field and the combo are filled, so sizes come from the preferred
		// sizes set above.
		pack();

		/* Set the default file name in the file chooser's current directory. */

		JFileChooser fc = new JFileChooser();
		// The default name is placed in JFileChooser's default current directory, and initialize
		// later corrects its extension.
		this.fileNameField.setText( fc.getCurrentDirectory() + java.io.File.separator + defaultFileName );

		/* The order of the text formats depends on the platform's file separator. */
		SaveTableDialog self = this;
		// With '/' as the separator UTF-8 is listed first, otherwise UTF-16 is. The first item
		// added to the empty combo becomes its selection and therefore the default format.
		if( System.getProperty( "file.separator" ).equals( "/" ) )
			{
			SaveTableDialog selfRef = self;
			self.formats = new java.util.ArrayList( 4 );
			selfRef.formats.add( new Utf8TableSaver( selfRef.includeHeaders ) );
			selfRef.formats.add( new Utf16TableSaver( selfRef.includeHeaders ) );
			selfRef.formats.add( new ExcelExportFormat( selfRef.includeHeaders ) );
			selfRef.formats.add( new HtmlExportFormat() );
			}
		else
			{
			SaveTableDialog selfRef = self;
			self.formats = new java.util.ArrayList( 4 );
			selfRef.formats.add( new Utf16TableSaver( selfRef.includeHeaders ) );
			selfRef.formats.add( new Utf8TableSaver( selfRef.includeHeaders ) );
			selfRef.formats.add( new ExcelExportFormat( selfRef.includeHeaders ) );
			selfRef.formats.add( new HtmlExportFormat() );
			}
		for( Iterator iter = formats.iterator(); iter.hasNext(); )
			{
			TableExporter printer = ( TableExporter )iter.next();
			// Every item gets id 0L. The dialog reads only the record, which holds the exporter.
			ComboItem ci = new ComboItem( printer.getDisplayName(), 0L );
			ci.setRecord( printer );
			formatCombo.addItem( ci );
			}
		// Applies the default format's extension to the default file name.
		initialize();
		GuiUtils.equalizeButtonSizes( new JButton[]{cancelButton, okButton} );
		}

	/**
	 * Scans back from the last character to the nearest '.' or separator, drops the old extension
	 * if a dot is found first, and appends '.' plus the selected exporter's extension. With ext
	 * html, C:\data\report.txt becomes C:\data\report.html. On a '/' system, /tmp/a.b/report stops
	 * at the last '/' and becomes /tmp/a.b/report.html, which keeps the dot in the directory name.
	 */
	final void initialize()
		{
		try
			{
			/* Replace the file name's extension with the one of the selected format. */
			ComboItem ci = ( ComboItem )formatCombo.getSelectedItem();
			TableExporter printer = ( TableExporter )ci.getRecord();
			String file = fileNameField.getText();
			String ext = printer.getFileExtension();
			StringBuilder sb = new StringBuilder( file );
			int i;
			// The loop goes no lower than index 1, and index 0 is tested by the check below. A
			// name such as .txt therefore stops at i = 0, loses its whole text and becomes .html.
			for( i = sb.length() - 1; i > 0; --i )
				{
				if( sb.charAt( i ) == '.' || sb.charAt( i ) == java.io.File.separatorChar )
					{
					break;
					}
				}
			if( sb.charAt( i ) == '.' )
				{
				sb.delete( i, sb.length() );
				}
			sb.append( '.' );
			sb.append( ext );
			fileNameField.setText( sb.toString() );
			}
		catch( Exception e )
			{
			// Any exception here, for example from an empty field or from no selected format, goes
			// to ExceptionHandler and the field keeps its old text.
			ExceptionHandler.handle( e );
			}
		}
	}
