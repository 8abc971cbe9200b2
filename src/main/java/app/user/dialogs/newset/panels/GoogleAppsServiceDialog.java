package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import app.userapi.UserDetails;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the Google Apps account (user@domain) whose service credentials a Google Apps backup
 * set uses. The account is split into user name and domain, and written into the context's
 * setting list (1 = user name, 6 = service credentials flag, 7 = domain).
 */
public final class GoogleAppsServiceDialog extends QueuedDialog {

  private int result = 0;

  private String userName = "";
  private String domain   = "";

  private WizardContext context;

  private JPanel          credentialsPanel = new JPanel();
  private JLabel          accountLabel     = new JLabel();
  ShadedTextField         accountField     = new ShadedTextField();
  private JPanel          buttonPanel      = new JPanel();
  private JButton         okButton         = new FlatButton();
  private JButton         cancelButton     = new FlatButton();

  public GoogleAppsServiceDialog( Dialog owner, boolean modal ) {

    super( owner, modal );

    // A close goes through windowClosing, so it always records a result of 0.
    setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
    addWindowListener( new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing( WindowEvent e ) {

        result = 0;
        setVisible( false );
        dispose();

      }
    } );

    getContentPane().setLayout( new GridBagLayout() );

    credentialsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString( "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Credentials" ) ) );
    credentialsPanel.setLayout( new GridBagLayout() );

    accountLabel.setText( Messages.getString( "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Account" ) );
    accountLabel.setLabelFor( accountField );
    accountLabel.setDisplayedMnemonic( 'a' );
    credentialsPanel.add( accountLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 10, 5 ), 0, 0 ) );

    accountField.setMinimumSize( new Dimension( 250, 24 ) );
    accountField.setPreferredSize( new Dimension( 250, 24 ) );
    accountField.addKeyListener( new java.awt.event.KeyAdapter() {
      @Override
      public void keyReleased( KeyEvent e ) {

        updateOkButtonState();

      }
    } );
    credentialsPanel.add( accountField, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 10, 10 ), 0, 0 ) );

    getContentPane().add( credentialsPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 10, 10, 5, 10 ), 0, 0 ) );

    okButton.setIcon( PictureIcons.okIcon );
    okButton.setMnemonic( 'o' );
    okButton.setText( Messages.getString( "button.ok" ) );
    okButton.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e ) {

        accept();

      }
    } );
    buttonPanel.add( okButton );

    cancelButton.setIcon( PictureIcons.cancelIcon );
    cancelButton.setMnemonic( 'c' );
    cancelButton.setText( Messages.getString( "button.cancel" ) );
    cancelButton.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e ) {

        result = 0;
        setVisible( false );
        dispose();

      }
    } );
    buttonPanel.add( cancelButton );

    getContentPane().add( buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

    setInitialFocus( accountField );
    pack();
    GuiUtils.addRecenterListener( this );

  }

  /**
   * Fills the account from the context: the stored user name and domain (settings 1 and 7), else
   * "@domain" from the set's path ("\\DOMAIN"). Always returns true.
   */
  public boolean initialize( ApiManager api, WizardContext context ) {

    this.context = context;

    if( context.filteredItems == null )
      context.filteredItems = new ArrayList<UserDetails>();

    String name   = "";
    String domain = "";

    if( ( context.backupSet.path != null ) && ( context.backupSet.path.length() > 2 ) )
      domain = context.backupSet.path.substring( 2 ).toLowerCase();

    for( Object item : context.filteredItems ) {

      final UserDetails detail = (UserDetails) item;

      if( detail.sequence == 1 )
        name = detail.description;
      else
        if( ( detail.sequence == 7 ) && !detail.description.isEmpty() )
          domain = detail.description;

    }

    accountField.setText( name + "@" + domain );
    updateOkButtonState();

    return true;

  }

  /** OK is enabled only when the account has a user name and a domain on either side of '@'. */
  final void updateOkButtonState() {

    final String account = accountField.getText().trim();
    final int    at      = account.indexOf( "@" );

    okButton.setEnabled( ( at > 0 ) && ( at < account.length() - 1 ) );

  }

  final void accept() {

    final String account = accountField.getText().trim();
    final int    at      = account.indexOf( "@" );

    if( ( at <= 0 ) || ( at >= account.length() - 1 ) )
      return;

    userName = account.substring( 0, at );
    domain   = account.substring( at + 1 );

    setSetting( 1, userName );
    setSetting( 6, "1" );
    setSetting( 7, domain );

    result = 1;
    setVisible( false );
    dispose();

  }

  private void setSetting( long sequence, String value ) {

    for( Object item : context.filteredItems ) {

      final UserDetails detail = (UserDetails) item;

      if( detail.sequence == sequence ) {

        detail.description = value;

        return;

      }

    }

    final UserDetails detail = new UserDetails();

    detail.name        = "";
    detail.path        = "";
    detail.sequence    = sequence;
    detail.description = value;
    context.filteredItems.add( detail );

  }

  public int getResult() {

    return result;

  }

  public String getUserName() {

    return userName;

  }

  public String getDomain() {

    return domain;

  }

  @Override
  public final String getHelpTopic() {

    return HelpTopics.backupFromCloudParametersTabGoogleApps;

  }

}
