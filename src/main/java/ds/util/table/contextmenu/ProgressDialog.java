/*
 * Shows a modal, fixed-size progress window for an ExportMenuItem task, with a 250-pixel bar above
 * a Cancel button. The dialog registers itself as the task's ChangeListener only when it is shown.
 * Each change notification then copies the task's pageCount and currentPage into the bar and its
 * text. Cancel either closes a dialog that has no task or sets the task's cancelled flag, and the
 * next notification that reports cancelled or failed hides the window.
 */
package ds.util.table.contextmenu;

import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ProgressDialog extends QueuedDialog implements ChangeListener
	{
	ExportMenuItem task;

	private JProgressBar progressBar;
	private JButton cancelButton;

	/**
	 * Leaves task null, so show registers no listener and Cancel closes and disposes the dialog
	 * directly.
	 */
	public ProgressDialog()
		{
		initialize();
		pack();
		progressBar.setMinimum( 0 );
		progressBar.setMaximum( 1 );
		progressBar.setValue( 0 );
		progressBar.setString( Messages.getString( "PrintingProgress.initializing" ) );
		}

	public ProgressDialog( Frame frame, ExportMenuItem task )
		{
		super( frame, true );
		initTask( task );
		}

	public ProgressDialog( Dialog dialog, ExportMenuItem task )
		{
		super( dialog, true );
		initTask( task );
		}

	/**
	 * The components must exist before pack sizes the window. The bar then starts at value 0 in
	 * the range 0..1 with the initializing text until the first progress notification arrives.
	 */
	private void initTask( ExportMenuItem task )
		{
		initialize();
		pack();
		this.task = task;
		progressBar.setMinimum( 0 );
		progressBar.setMaximum( 1 );
		progressBar.setValue( 0 );
		progressBar.setString( Messages.getString( "PrintingProgress.initializing" ) );
		}

	@Override
	public final void show()
		{
		// The listener is added here rather than in the constructor because super.show blocks on a
		// modal dialog until it is hidden, so registration has to come first.
		if( task != null )
			task.addChangeListener( this );
		super.show();
		}

	private void initialize()
		{
		progressBar = new JProgressBar();
		cancelButton = new JButton();

		getContentPane().setLayout( new GridBagLayout() );

		setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );
		setTitle( Messages.getString( "PrintingProgress.title" ) );
		setModal( true );
		setResizable( false );

		progressBar.setMaximumSize( new Dimension( 250, 16 ) );
		progressBar.setMinimumSize( new Dimension( 250, 16 ) );
		progressBar.setPreferredSize( new Dimension( 250, 16 ) );

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
		getContentPane().add( progressBar, gridBagConstraints );

		cancelButton.setIcon( PictureIcons.cancelIcon );
		cancelButton.setText( Messages.getString( "button.cancel" ) );
		cancelButton.addActionListener( new java.awt.event.ActionListener()
			{
				public final void actionPerformed( java.awt.event.ActionEvent e )
					{
					/* If there is no task just shut down cleanly. */
					if( task == null )
						{
						setVisible( false );
						dispose();
						}
					else
						{
						// This only raises the flag. The window stays up until the task reports a
						// change and stateChanged sees cancelled.
						task.cancelled = true;
						}
					}
			} );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
		getContentPane().add( cancelButton, gridBagConstraints );

		}

	/**
	 * This method is called when we are notified of a change to the <code>current</code> or <code>total</code> values
	 * and so updates the progress bar.
	 * @param e The ChangeEvent that prompted the call to this method.
	 */

	public final void stateChanged( ChangeEvent e )
		{
		// A zero page count keeps the initial range. Once it is known, currentPage 2 with
		// pageCount 5 sets the bar to 2 of 5 and passes "3" and "5" to the one-based message.
		if( task.pageCount > 0 )
			{
			progressBar.setMinimum( 0 );
			progressBar.setMaximum( task.pageCount );
			progressBar.setValue( task.currentPage );
			progressBar.setString( Messages.format( "PrintingProgress.progress", String.valueOf( task.currentPage + 1 ), String.valueOf( task.pageCount ) ) );
			}

		// Hiding the modal dialog lets the caller blocked in show continue.
		if( task.cancelled || task.failed )
			{
			this.setVisible( false );
			}
		}
	}
