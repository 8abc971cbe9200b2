/*
 * Shows a dialog for choosing how a cluster node is stopped, then sends that choice through the
 * supplied ApiManager. Two radio groups hold the choices: waiting versus a forced stop after a
 * number of minutes, and shutdown, reboot or service only. The OK handler reads both groups when
 * clicked and packs them, with the node id, into a TimestampRecord2. It then executes that record
 * with KIND_B. updateForceStopState keeps the minutes controls enabled only while the forced stop
 * option is selected, and it runs once at the end of initialize so the first view matches the
 * default choice of waiting.
 */
package ds.user.dialogs.cluster;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.userapi.TimestampRecord2;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class StopNodeDialog extends QueuedDialog
{
	ApiManager stopApi;
	long nodeId;
	
	/**
	 * Field initializers run after super returns and before this body, so every component below
	 * exists when initialize builds the layout; the OK listener reads stopApi and nodeId only when
	 * clicked.
	 */
	public StopNodeDialog( Dialog tbd, ApiManager api, long id )
	{
		super ( tbd, true );
		stopApi = api;
		nodeId = id;
		initialize();
	}
		
    /**
     * Makes waitButton and forceStopButton mutually exclusive; clicking one deselects the other.
     */
    private ButtonGroup waitGroup       = new ButtonGroup();
	/**
	 * Holds shutdownButton, rebootButton and serviceOnlyButton, so exactly one stop type is chosen
	 * once serviceOnlyButton is preselected in initialize.
	 */
	private ButtonGroup stopTypeGroup   = new ButtonGroup();
	private JPanel      optionsPanel    = new JPanel();
	JRadioButton waitButton             = new JRadioButton();
	private JRadioButton forceStopButton = new JRadioButton();
	private JLabel stopLabel            = new JLabel();
	/**
	 * Entered in minutes and converted to seconds on OK; initialize bounds it at 9999 and starts
	 * it at 1.
	 */
	NumericSpinner minutesField   = new NumericSpinner();
	private JLabel minutesLabel         = new JLabel();
	JRadioButton shutdownButton     = new JRadioButton();
	JRadioButton rebootButton       = new JRadioButton();
	JRadioButton serviceOnlyButton  = new JRadioButton();
	private JLabel stopTypeLabel        = new JLabel();
	private JButton okButton            = new FlatButton();
	private JButton cancelButton        = new FlatButton();

    @Override

	public final String getHelpTopic()
	{
		return HelpTopics.clusterStopNode;
	}
	
	private void initialize()
	{
        this.getContentPane().setLayout( new GridBagLayout() );
        this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        this.setTitle( Messages.getString( "stopnode.title" ) );
        GridBagConstraints gridBagConstraints;

        optionsPanel.setLayout( new GridBagLayout() );
        optionsPanel.setBorder( BorderFactory.createEtchedBorder() );
        waitGroup.add( waitButton );
        // Waiting is the default, so updateForceStopState at the end of initialize disables the
        // minutes controls.
        waitButton.setSelected( true );
		waitButton.setText( Messages.getString( "stopnode.wait" ) );
        waitButton.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        waitButton.addActionListener( new java.awt.event.ActionListener()
		{
            public void actionPerformed( ActionEvent e ) {
                updateForceStopState();
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 25, 5, 5 );
        optionsPanel.add( waitButton, gridBagConstraints );
        waitGroup.add( forceStopButton );
		forceStopButton.setText( Messages.getString( "stopnode.wait.all.stop" ) );
        forceStopButton.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		// AbstractButton.setLabel sets the same text as setText, so the caption shown is
		// stopnode.force_stop rather than the text set just above.
		forceStopButton.setLabel( Messages.getString( "stopnode.force_stop" ) );
        forceStopButton.addActionListener( new java.awt.event.ActionListener()
		{
            public void actionPerformed( ActionEvent e ) {
                updateForceStopState();
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 25, 5, 0 );
        optionsPanel.add( forceStopButton, gridBagConstraints );
		stopLabel.setText( Messages.getString( "stopnode.label" ) );

        // No gridx or gridy is set, so the label takes GridBagLayout's relative placement instead
        // of a fixed cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        optionsPanel.add( stopLabel, gridBagConstraints );
		minutesField.setMaximum( 9999.0 );
        // Minimum, preferred and maximum sizes are all 100x20, so the layout never stretches or
        // shrinks the spinner.
        minutesField.setMaximumSize( new Dimension( 100, 20 ) );
		minutesField.setValue( 1.0 );
        minutesField.setMinimumSize( new Dimension( 100, 20 ) );
        minutesField.setPreferredSize( new Dimension( 100, 20 ) );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        optionsPanel.add( minutesField, gridBagConstraints );
		minutesLabel.setText( Messages.getString( "stopnode.force_stop.minutes" ) );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 0, 5, 5 );
        optionsPanel.add( minutesLabel, gridBagConstraints );
        stopTypeGroup.add( shutdownButton );
		shutdownButton.setText( Messages.getString( "stopnode.shutdown" ) );
        shutdownButton.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        shutdownButton.setMargin( new Insets( 0, 0, 0, 0 ) );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 25, 5, 5 );
        optionsPanel.add( shutdownButton, gridBagConstraints );
        stopTypeGroup.add( rebootButton );
		rebootButton.setText( Messages.getString( "stopnode.reboot" ) );
        rebootButton.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        rebootButton.setMargin( new Insets( 0, 0, 0, 0 ) );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 25, 5, 5 );
        optionsPanel.add( rebootButton, gridBagConstraints );
        stopTypeGroup.add( serviceOnlyButton );
        // Preselected so the stop-type branch in the OK handler always finds a selected button.
        serviceOnlyButton.setSelected( true );
		serviceOnlyButton.setText( Messages.getString( "stopnode.serviceonly" ) );
        serviceOnlyButton.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        serviceOnlyButton.setMargin( new Insets( 0, 0, 0, 0 ) );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 25, 5, 5 );
        optionsPanel.add( serviceOnlyButton, gridBagConstraints );
		stopTypeLabel.setText( Messages.getString( "stopnode.stop.type" ) );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        optionsPanel.add( stopTypeLabel, gridBagConstraints );

        // Without gridx or gridy the panel is placed relatively, and it spans both button columns
        // and takes all spare space when the dialog is resized.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        this.getContentPane().add( optionsPanel, gridBagConstraints );
        okButton.setIcon( PictureIcons.okIcon );
		okButton.setText( Messages.getString( "button.ok" ) );
        okButton.addActionListener( new java.awt.event.ActionListener()
		{
            public void actionPerformed( ActionEvent e )
			{
				try
				{
					TimestampRecord2 tr = new TimestampRecord2();
			
					tr.createdAt = nodeId;

					// -1 marks waiting with no timeout; otherwise minutes become whole seconds,
					// with the fraction truncated by the cast, e.g. 2.5 gives 150 and the 9999
					// maximum gives 599940.
					if ( waitButton.isSelected() ) tr.updatedAt = -1;
					else tr.updatedAt = (long) ( minutesField.getValue() * 60.0 );

					// deletedAt and flags encode the stop type: shutdown is (1, 0), reboot is (1,
					// 1) and service only is (0, 0).
					if ( shutdownButton.isSelected() ) {tr.deletedAt = 1;tr.flags = 0;}
					else if ( rebootButton.isSelected() ) {tr.deletedAt = 1;tr.flags = 1;}
					else if ( serviceOnlyButton.isSelected() ) {tr.deletedAt = 0;tr.flags = 0;}

					stopApi.execute( tr, TimestampRecord2.KIND_B );
					
					// A result of 1 keeps the dialog open so the user can change the choice; any
					// other result falls through and closes it.
					if ( Dialogs.showError(StopNodeDialog.this, tr ) == 1 ) return;
				}
				catch( Exception ex ) { ExceptionHandler.handle( ex ); }

				StopNodeDialog.this.setVisible( false );
				StopNodeDialog.this.dispose();
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        this.getContentPane().add( okButton, gridBagConstraints );
        cancelButton.setIcon( PictureIcons.cancelIcon );
		cancelButton.setText( Messages.getString( "button.cancel" ) );
        cancelButton.addActionListener( new java.awt.event.ActionListener()
		{
            public void actionPerformed( ActionEvent e )
			{
				StopNodeDialog.this.setVisible( false );
				StopNodeDialog.this.dispose();
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        this.getContentPane().add( cancelButton, gridBagConstraints );
		
        this.pack();
		
		MnemonicSupport.applyMnemonics( this );
		// Packs a second time so the size is recomputed after applyMnemonics has run.
		this.pack();
		// Runs after packing so both buttons share one size computed from their laid-out
		// dimensions.
		GuiUtils.equalizeButtonSizes( new JButton [] { okButton, cancelButton } );
		
        updateForceStopState();
    }

    // The timeout controls are only usable when the forced stop option is chosen
    final void updateForceStopState()
	{
		// Called from both radio listeners and from initialize; a disabled spinner keeps its
		// value, and the OK handler ignores it while waiting is selected.
		minutesField.setEnabled( forceStopButton.isSelected() );
		minutesLabel.setEnabled( forceStopButton.isSelected() );
    }

} // END OF CLASS DEFINITION
