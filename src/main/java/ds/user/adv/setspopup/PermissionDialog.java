/*
 * Edits the four low permission bits of a MetricRecord, with the caller's Dialog passed to the
 * superclass. The edit constructor shows the record's nickname and bio in read-only fields, sets
 * four checkboxes from bits 0x01, 0x02, 0x04 and 0x08 of score, then stores that mask as
 * originalFlags. Each checkbox click re-runs initialize, which enables Update only when the
 * current mask is nonzero and differs from originalFlags. Update writes the mask into the caller's
 * record and sets modified. Cancel and closing the window leave the record untouched and dispose
 * the dialog.
 */
package ds.user.adv.setspopup;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;
import ds.user.pictures.Icons;
import app.user.table.UserGroupTableModel;
import ds.user.userutil.UserUtil;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.UserProfile2;
import ds.util.table.allsorter.TableSorter;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Allows for changing permissions on objects.
 *
 */

public final class PermissionDialog extends QueuedDialog
{
    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.addPermissionForUsersAndGroupsDialog;
    }

    // constructor
    public PermissionDialog()
    {
        // Bare constructor builds the widgets with no permission record, so the name and
        // description fields keep the text set in initComponents and originalFlags stays 0.
        super();
        // create new TableSorter
        new TableSorter( tableModel );
        initComponents();
        pack();
    }

    // constructor
    public PermissionDialog(Dialog d, 
        boolean bLocalOnly, 
        ApiManager apiMgr, 
        UserProfile2 user, 
        ConfigRecord cr,
        MetricRecord permission )
    {
        // Field initializers, including tableModel, run once super returns, so the model handed to
        // TableSorter below is already built.
        super( d, true );
        // create new TableSorter
        new TableSorter( tableModel );
        this.user = user;
        this.permission = permission;
        // user and permission are assigned before initComponents, and initComponents must run
        // before any checkbox or text field is touched below, because it is what creates them.
        initComponents();
        pack();
        setTitle( Messages.getString( "dialogs.setspopup.EditPermissionDlg.title" ) );
        nameField.setText( this.permission.nickname );
        descriptionField.setText( this.permission.bio );
        // Each checkbox mirrors one bit of score: for score 0x05 (binary 0101) backup and modify
        // are checked, while restore and delete are not.
        backupBox.setSelected( ( this.permission.score & 0x01 ) > 0 );
        restoreBox.setSelected( ( this.permission.score & 0x02 ) > 0 );
        modifyBox.setSelected( ( this.permission.score & 0x04 ) > 0 );
        deleteBox.setSelected( ( this.permission.score & 0x08 ) > 0 );
        // Restore is greyed out when visits is exactly 100 or UserUtil.isSpecialNode returns true
        // for the user. Its checked state from score is still shown and is still counted by
        // computeFlags.
        if( this.permission.visits == 100 || UserUtil.isSpecialNode( this.user ) )
            restoreBox.setEnabled( false );
        // originalFlags is read after the checkboxes are set, so it equals score masked to its
        // four low bits, 0x05 in the example above. That is why initialize then starts with Update
        // disabled.
        originalFlags = computeFlags();
        // The caller's record is only written when Update is pressed.
        initialize();
    }

    // refresh the update button state from the current flags
    final void initialize()
    {
        //compute flags
        long lFlags = computeFlags();
        // enable/disable update button
        updateButton.setEnabled( ( lFlags > 0 ) &&
            ( lFlags != originalFlags ) );
    }



    // computes the flags
    private long computeFlags()
    {
        // Builds the mask from the four checkboxes: 0x01 backup, 0x02 restore, 0x04 modify and
        // 0x08 delete, giving a value from 0 to 15. For example, backup and delete checked gives
        // 0x01 | 0x08 = 0x09.
        long lFlags = 0;
        if( backupBox.isSelected() )
        {
            // Plain assignment gives the same result as OR here because lFlags is still 0 at this
            // point. The later bits are ORed in.
            lFlags = 0x01;
        }
        if( restoreBox.isSelected() )
        {
            lFlags |= 0x02;
        }
        if( modifyBox.isSelected() )
        {
            lFlags |= 0x04;
        }
        if( deleteBox.isSelected() )
        {
            lFlags |= 0x08;
        }
        return lFlags;
    }

    // variable that indicates whether or not the user modified the dialog
    boolean modified = false;
    // permission record to setup
    MetricRecord permission;
    // selected object
    private UserProfile2 user;
    // table model
    private UserGroupTableModel tableModel = new UserGroupTableModel();
    // initial flags
    private long originalFlags;

    /**
     * Creates every widget before laying any out and wires each checkbox click to initialize. Both
     * constructors rely on these fields being non-null once it returns.
     */
    private void initComponents()
    {// <editor-fold>
        contentPanel = new JPanel();
        permissionTypePanel = new JPanel();
        backupBox = new JCheckBox();
        restoreBox = new JCheckBox();
        deleteBox = new JCheckBox();
        modifyBox = new JCheckBox();
        updateButton = new FlatButton();
        cancelButton = new FlatButton();
        detailsPanel = new JPanel();
        nameField = new JTextField();
        descriptionField = new JTextField();
        nameLabel = new JLabel();
        descriptionLabel = new JLabel();

        getContentPane().setLayout( new GridBagLayout() );

        // Closing the window hides and disposes the dialog without writing permission.score, the
        // same as Cancel.
        addWindowListener( new WindowAdapter()
            {
                @Override
                public final void windowClosing( WindowEvent evt )
                {
                    setVisible( false );
                    dispose();
                }
            } );
        contentPanel.setLayout( new GridBagLayout() );

        contentPanel.setBorder( BorderFactory.createTitledBorder( "" ) );
        permissionTypePanel.setBorder( BorderFactory.createTitledBorder( Messages.getString( "dialogs.setspopup.AddPermissionDlg.PermissionType" ) ) );
        backupBox.setMnemonic( 'b' );
        backupBox.setText( Messages.getString( "dialogs.setspopup.AddPermissionDlg.Backup" ) );
        // Every checkbox re-runs initialize so the Update button follows each click.
        backupBox.addActionListener( new ActionListener()
            {
                @Override
                public final void actionPerformed( ActionEvent evt )
                {
                    // Example with originalFlags 0x05: unchecking backup gives 0x04, which is
                    // nonzero and different, so Update enables. Also unchecking modify gives 0, so
                    // Update disables again, and an empty mask cannot be saved.
                    initialize();
                }
            } );

        permissionTypePanel.add( backupBox );

        restoreBox.setMnemonic( 'r' );
        restoreBox.setText( Messages.getString( "dialogs.setspopup.AddPermissionDlg.Restore" ) );
        restoreBox.addActionListener( new ActionListener()
            {
                @Override
                public final void actionPerformed( ActionEvent evt )
                {
                    initialize();
                }
            } );

        permissionTypePanel.add( restoreBox );

        deleteBox.setMnemonic( 'd' );
        deleteBox.setText( Messages.getString( "dialogs.setspopup.AddPermissionDlg.Delete" ) );
        deleteBox.addActionListener( new ActionListener()
            {
                @Override
                public final void actionPerformed( ActionEvent evt )
                {
                    initialize();
                }
            } );

        permissionTypePanel.add( deleteBox );

        modifyBox.setMnemonic( 'm' );
        modifyBox.setText( Messages.getString( "dialogs.setspopup.AddPermissionDlg.Modify" ) );
        modifyBox.addActionListener( new ActionListener()
            {
                @Override
                public final void actionPerformed( ActionEvent evt )
                {
                    initialize();
                }
            } );

        permissionTypePanel.add( modifyBox );

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets( 0, 5, 5, 5 );
        contentPanel.add( permissionTypePanel, gridBagConstraints1 );

        updateButton.setIcon( Icons.UPDATE );
        updateButton.setMnemonic( 'u' );
        updateButton.setText( Messages.getString( "button.update" ) );
        updateButton.addActionListener( new ActionListener()
            {
                @Override
                public final void actionPerformed( ActionEvent evt )
                {
                    // score is replaced outright by the 0 to 15 mask, so any score bits above 0x08
                    // are cleared when Update is pressed.
                    permission.score = computeFlags();
                    modified = true;
                    // Update only hides the dialog. It is not disposed here, unlike with Cancel or
                    // window closing.
                    setVisible( false );
                    // originalFlags is not changed, so the button state still compares against the
                    // mask read when the dialog was built.
                    initialize();
                }
            } );
        GridBagConstraints gridBagConstraintsUpdateButton = new GridBagConstraints();
        gridBagConstraintsUpdateButton.gridx = 1;
        gridBagConstraintsUpdateButton.gridy = 1;
        gridBagConstraintsUpdateButton.insets = new Insets( 0, 0, 5, 0 );
        contentPanel.add( updateButton, gridBagConstraintsUpdateButton );
        cancelButton.setIcon( Icons.CANCEL );
        cancelButton.setMnemonic( 'c' );
        cancelButton.setText( Messages.getString( "button.cancel" ) );
        // A fixed 130 by 27 size keeps Cancel from being stretched or squeezed by the
        // GridBagLayout.
        cancelButton.setMaximumSize( new Dimension( 130, 27 ) );
        cancelButton.setMinimumSize( new Dimension( 130, 27 ) );
        cancelButton.setPreferredSize( new Dimension( 130, 27 ) );
        cancelButton.addActionListener( new ActionListener()
            {
                @Override
                public final void actionPerformed( ActionEvent evt )
                {
                    setVisible( false );
                    dispose();
                }
            } );
        GridBagConstraints gridBagConstraintsCancelButton = new GridBagConstraints();
        gridBagConstraintsCancelButton.gridx = 2;
        gridBagConstraintsCancelButton.gridy = 1;
        gridBagConstraintsCancelButton.anchor = GridBagConstraints.WEST;
        // weightx 1.0 on this last column hands all spare width to it, and the WEST anchor keeps
        // Cancel next to Update instead of centred in that space.
        gridBagConstraintsCancelButton.weightx = 1.0;
        gridBagConstraintsCancelButton.insets = new Insets( 0, 5, 5, 5 );
        contentPanel.add( cancelButton, gridBagConstraintsCancelButton );

        detailsPanel.setLayout( new GridBagLayout() );
        // Name and description are display-only. The edit constructor replaces this initial text
        // with the record's nickname and bio.
        nameField.setEditable( false );
        nameField.setText( "text1" );
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets( 5, 5, 5, 5 );
        detailsPanel.add( nameField, gridBagConstraints2 );
        descriptionField.setEditable( false );
        descriptionField.setText( "text2" );
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets( 5, 5, 5, 5 );
        detailsPanel.add( descriptionField, gridBagConstraints3 );
        nameLabel.setLabelFor( nameField );
        nameLabel.setText( Messages.getString( "dialogs.setspopup.EditPermissionDlg.Name" ) );
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new Insets( 5, 5, 5, 5 );
        detailsPanel.add( nameLabel, gridBagConstraints4 );
        descriptionLabel.setLabelFor( descriptionField );
        descriptionLabel.setText( Messages.getString( "dialogs.setspopup.EditPermissionDlg.Description" ) );
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.insets = new Insets( 5, 5, 5, 5 );
        detailsPanel.add( descriptionLabel, gridBagConstraints5 );

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        // The details panel spans the three columns used by the checkbox panel and the two
        // buttons, and takes spare width and height.
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        contentPanel.add( detailsPanel, gridBagConstraints6 );

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        // contentPanel fills the content pane with a 10 pixel margin on every side.
        gridBagConstraints7.insets = new Insets( 10, 10, 10, 10 );
        getContentPane().add( contentPanel, gridBagConstraints7 );

    }// </editor-fold>

    // Variables declaration - do not modify                     
    private JCheckBox backupBox;
    /**
     * Each checkbox stands for one bit of the score mask. computeFlags and the edit constructor
     * hold the bit mapping.
     */
    private JCheckBox deleteBox;
    private JCheckBox modifyBox;
    private JCheckBox restoreBox;
    private FlatButton cancelButton;
    private JPanel detailsPanel;
    private JTextField descriptionField;
    private JLabel descriptionLabel;
    private JLabel nameLabel;
    /**
     * Its enabled state is set only by initialize, which runs after each checkbox click and after
     * Update.
     */
    private FlatButton updateButton;
    private JPanel contentPanel;
    private JPanel permissionTypePanel;
    /**
     * nameField and descriptionField are built non-editable and get record values only from the
     * edit constructor.
     */
    private JTextField nameField;
    // End of variables declaration                   

}
