/*
 * Runs the Google OAuth authorization-code flow for a Google Apps account inside a modal dialog
 * and packs the resulting tokens into a base64 string. The caller sets clientId, clientSecret,
 * userName and domain, then calls startAuthorizationFlow. That either embeds a native browser
 * showing the consent page or falls back to initialize, which shows the URL in a read-only field
 * and launches an external browser. The user pastes the returned code; OK or Enter calls
 * exchangeCodeForCredentials, which temporarily applies proxy settings fetched through api, trades
 * the code for tokens and reads the account email. On success it sets encodedCredentials and
 * dialogResult to 1 and closes the dialog; cancel or closing the window leaves dialogResult at 0.
 */
package app.user.dialogs.newset.panels;

import chrriis.common.UIUtils;
import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeRequestUrl;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.oauth2.Oauth2;
import com.google.api.services.oauth2.model.Userinfoplus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import app.userapi.EmptyMessage3;
import app.userapi.StringRecord2;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.binary.Base64;

public final class GoogleAppsAuthDialog extends QueuedDialog {

  /**
   * Result read by the caller after the dialog is hidden: 1 only when exchangeCodeForCredentials
   * produced a non-empty encodedCredentials, otherwise 0 (initial value, cancel, or window close).
   */
  int dialogResult = 0;

  /**
   * Filled from the userinfo response during the code exchange and then split into userName and
   * domain.
   */
  private String userEmail;
  /**
   * userName and domain are inputs for the login hint before the flow starts and are overwritten
   * from the account email after a successful exchange; userName must not be null because
   * buildAuthorizationUrl calls length() on it.
   */
  public String  userName;
  public String  domain;
  public String  clientId;
  public String  clientSecret;
  /**
   * Base64 of JSON shaped as {"credentials":{<userName>:{access_token, expiration_time_millis,
   * refresh_token}}}; set to an empty string when the token response lacks any of the three
   * values.
   */
  public String  encodedCredentials;

  WizardContext      context;
  ApiManager  api;

  //~ Instance fields --------------------------------------------------------------------------------------------------

  private JButton cancelButton;
  private JButton okButton;
  private JLabel  codeLabel;
  private JLabel  uriLabel;

  /**
   * Holds the embedded browser; it is hidden whenever the external-browser fallback in initialize
   * takes over.
   */
  JPanel          browserPanel = new JPanel();

  private ShadedTextField codeField;
  private ShadedTextField uriField;

  private JPanel buttonPanel = new JPanel();

  //~ Constructors -----------------------------------------------------------------------------------------------------

  public GoogleAppsAuthDialog( Dialog parent, boolean modal ) {

    super( parent, true );

    cancelButton = new FlatButton();
    okButton     = new FlatButton();
    codeField    = new ShadedTextField();
    uriField     = new ShadedTextField();

    uriLabel     = new JLabel();
    codeLabel    = new JLabel();

    // Closing is routed only through the windowClosing handler below, which sets the result to 0
    // and disposes the dialog.
    setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

    final ResourceBundle bundle = ResourceBundle.getBundle( "ds/errmsg/UserMsg" );

    setTitle( bundle.getString( "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Credentials" ) );
    setMinimumSize( new Dimension( 390, 200 ) );
    setModalityType( Dialog.ModalityType.APPLICATION_MODAL );
    addWindowListener( new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing( WindowEvent e ) {

        dialogResult = 0;
        setVisible( false );
        dispose();

      }

      @Override
      public void windowOpened( WindowEvent e ) {

        // The code field starts empty, so OK begins disabled until something is typed.
        updateOkButtonState();

      }
    } );

    // Grid rows used below: 0 browser panel, 3 URI label, 4 URI field, 5 code label and code field
    // side by side, 6 buttons.
    getContentPane().setLayout( new GridBagLayout() );

    browserPanel.setBorder( BorderFactory.createTitledBorder( bundle.getString( "dialogs.newset.panel.RequestGoogleAppsClientPermission.dialog.title" ) ) );
    browserPanel.setMinimumSize( new Dimension( 395, 240 ) );
    browserPanel.setPreferredSize( new Dimension( 380, 240 ) );
    browserPanel.setLayout( new GridBagLayout() );

    GridBagConstraints gridBagConstraints;

    gridBagConstraints        = new GridBagConstraints();
    gridBagConstraints.gridx  = 0;
    gridBagConstraints.gridy  = 0;
    gridBagConstraints.gridwidth  = 2;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx      = 5;
    gridBagConstraints.ipady      = 5;
    gridBagConstraints.anchor     = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx    = 1.0;
    gridBagConstraints.weighty    = 1.0;
    gridBagConstraints.insets     = new Insets( 5, 5, 5, 5 );
    getContentPane().add( browserPanel, gridBagConstraints );

    browserPanel.getAccessibleContext().setAccessibleName( bundle.getString( "dialogs.newset.panel.RequestGoogleAppsClientPermission.dialog.title" ) );

    okButton.setIcon( PictureIcons.okIcon );
    okButton.setMnemonic( 'o' );
    okButton.setText( Messages.getString( "button.ok" ) );
    // Enter in the code field is handled by its own action listener, so OK is not made the default
    // button.
    okButton.setDefaultCapable( false );
    okButton.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e ) {

        exchangeCodeForCredentials();

      }
    } );

    buttonPanel.add( okButton );

    cancelButton.setIcon( PictureIcons.cancelIcon );
    cancelButton.setMnemonic( 'c' );
    cancelButton.setText( Messages.getString( "button.cancel" ) );
    cancelButton.setDefaultCapable( false );
    cancelButton.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e ) {

        dialogResult = 0;
        setVisible( false );
        dispose();

      }
    } );

    buttonPanel.add( cancelButton );

    gridBagConstraints          = new GridBagConstraints();
    gridBagConstraints.gridx    = 0;
    gridBagConstraints.gridy    = 6;
    gridBagConstraints.gridwidth    = 2;
    gridBagConstraints.fill     = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor   = GridBagConstraints.SOUTH;
    gridBagConstraints.weightx  = 1.0;
    gridBagConstraints.insets   = new Insets( 5, 5, 5, 5 );
    getContentPane().add( buttonPanel, gridBagConstraints );

    // The pasted authorization code is limited to 2000 characters.
    codeField.setMaxLength( 2000 );
    codeField.setMinimumSize( new Dimension( 225, 24 ) );
    codeField.setPreferredSize( new Dimension( 225, 24 ) );
    codeField.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e ) {

        exchangeCodeForCredentials();

      }
    } );

    codeField.addKeyListener( new java.awt.event.KeyAdapter() {
      @Override
      public void keyReleased( KeyEvent e ) {

        // Re-evaluated on every key release so the OK button tracks whether the code field is
        // empty.
        updateOkButtonState();

      }
    } );

    gridBagConstraints          = new GridBagConstraints();
    gridBagConstraints.gridx    = 1;
    gridBagConstraints.gridy    = 5;
    gridBagConstraints.fill     = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor   = GridBagConstraints.SOUTHWEST;
    gridBagConstraints.weightx  = 1.0;
    gridBagConstraints.weighty  = 1.0;
    gridBagConstraints.insets   = new Insets( 5, 5, 5, 5 );
    getContentPane().add( codeField, gridBagConstraints );

    // Read-only: it shows the authorization URL so the user can copy it when no browser opens.
    uriField.setEditable( false );
    uriField.setMaxLength( 2000 );
    uriField.setMinimumSize( new Dimension( 225, 24 ) );
    uriField.setPreferredSize( new Dimension( 225, 24 ) );
    uriField.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e ) {

      }
    } );

    uriField.addKeyListener( new java.awt.event.KeyAdapter() {
      @Override
      public void keyReleased( KeyEvent e ) {

      }
    } );

    gridBagConstraints          = new GridBagConstraints();
    gridBagConstraints.gridx    = 0;
    gridBagConstraints.gridy    = 4;
    gridBagConstraints.gridwidth    = 2;
    gridBagConstraints.fill     = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor   = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx  = 1.0;
    gridBagConstraints.weighty  = 1.0;
    gridBagConstraints.insets   = new Insets( 5, 5, 5, 5 );
    getContentPane().add( uriField, gridBagConstraints );

    uriLabel.setText( bundle.getString( "dialogs.newset.panel.RequestGoogleAppsClientPermission.URI" ) );
    uriLabel.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
    uriLabel.setMinimumSize( new Dimension( 395, 70 ) );
    gridBagConstraints          = new GridBagConstraints();
    gridBagConstraints.gridx    = 0;
    gridBagConstraints.gridy    = 3;
    gridBagConstraints.gridwidth    = 2;
    gridBagConstraints.fill     = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor   = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx  = 1.0;
    gridBagConstraints.insets   = new Insets( 5, 5, 5, 5 );
    getContentPane().add( uriLabel, gridBagConstraints );

    codeLabel.setText( bundle.getString( "dialogs.newset.panel.RequestGoogleAppsClientPermission.Code" ) );
    gridBagConstraints          = new GridBagConstraints();
    gridBagConstraints.gridx    = 0;
    gridBagConstraints.gridy    = 5;
    gridBagConstraints.fill     = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor   = GridBagConstraints.SOUTHWEST;
    gridBagConstraints.weighty  = 1.0;
    gridBagConstraints.insets   = new Insets( 5, 5, 10, 5 );
    getContentPane().add( codeLabel, gridBagConstraints );

    pack();
    pack();

    GuiUtils.addRecenterListener( this );

  }

  @Override
  public final void show() {

    // If showing the dialog throws, the exception is reported and the dialog switches to the
    // external-browser layout through initialize.
    try {

      super.show();

    }
    catch( Exception e ) {

      ExceptionHandler.handle( e );
      initialize();

    }

  }

  // Show the authorization URL and open it in an external browser
  final void initialize() {

    // Switches to the fallback layout: the URL label and field are shown and the embedded browser
    // panel is hidden, then the URL is rebuilt from the current clientId, userName and domain.
    uriField.setVisible( true );
    uriLabel.setVisible( true );
    browserPanel.setVisible( false );
    uriField.setText( buildAuthorizationUrl( clientId, userName, domain ) );

    // On Windows the URL is quoted and passed to cmd.exe's start command; any %20 sequences are
    // turned back into spaces first.
    if( System.getProperty( "os.name" ).startsWith( "Windows" ) ) {

      try {

        String launchCommand = "start iexplore \"" + uriField.getText().replaceAll( "%20", " " ) + "\"";

        Runtime.getRuntime().exec( new String[] { "cmd.exe", "/c", launchCommand } );

      }
      catch( IOException e ) {

        ExceptionHandler.handle( e );

      }

    }
    else {

      try {

        // On other systems one browser command is tried and, if it cannot be started, a second
        // one; only when both fail are both exceptions reported.
        Runtime.getRuntime().exec( new String[] { "firefox", uriField.getText() } );

      }
      catch( IOException e ) {

        try {

          Runtime.getRuntime().exec( new String[] { "mozilla", uriField.getText() } );

        }
        catch( IOException f ) {

          ExceptionHandler.handle( e );
          ExceptionHandler.handle( f );

        }

      }

    }

  }

  /**
   * Starts in the embedded-browser layout. Mac and Linux go straight to the fallback, other
   * systems open the NativeSwing interface and fall back only if that throws. The embedding task
   * is queued in every case, and the method always returns true.
   */
  boolean startAuthorizationFlow() {

    uriField.setVisible( false );
    uriLabel.setVisible( false );
    browserPanel.setVisible( true );

    // Mac and Linux use the external browser
    if( System.getProperty( "os.name" ).startsWith( "Mac" ) ) {

      initialize();

    }
    else
      if( System.getProperty( "os.name" ).startsWith( "Linux" ) ) {

        initialize();

      }
      else {

        try {

          // NativeSwing: set up the Native Interface
          NativeInterface.open();

          UIUtils.setPreferredLookAndFeel();

        }
        catch( Exception e ) {

          ExceptionHandler.handle( e );
          initialize();

        }

      }

    // Runs later on the Swing event thread, after the current events, so the native browser is
    // created and added once the dialog can lay it out.
    SwingUtilities.invokeLater( new Runnable() {

        @Override
        public final void run() {

          try {

            // Add the browser to the browser panel and pack this window
            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            gridBagConstraints.gridx    = 0;
            gridBagConstraints.gridy    = 0;
            gridBagConstraints.gridwidth    = 1;
            gridBagConstraints.weightx  = 1.0;
            gridBagConstraints.weighty  = 1.0;
            gridBagConstraints.insets   = new Insets( 5, 5, 5, 5 );

            final JComponent webBrowserComponent = createAuthBrowser( clientId, userName, domain );

            browserPanel.add( webBrowserComponent, gridBagConstraints );

            pack();

            // After pack, a browser component that is not showing or not valid means embedding did
            // not work, so the fallback layout is shown and the dialog repacked.
            if( ( webBrowserComponent.isShowing() == false ) || ( webBrowserComponent.isValid() == false ) ) {

              initialize();
              pack();

            }

          }
          catch( Exception e ) {

            ExceptionHandler.handle( e );
            initialize();

          }

        }
      } );

    if( System.getProperty( "os.name" ).startsWith( "Mac" ) ) {

      initialize();

    }

    return true;

  }

  //~ Methods ----------------------------------------------------------------------------------------------------------

  private final static String buildAuthorizationUrl( String clientId, String userName, String domain ) {

    // Eight scopes are requested: user feeds, contacts, calendar, documents, mail, sites, and the
    // userinfo email and profile scopes needed later by exchangeCodeForCredentials.
    final List<String> scopes         = new ArrayList<String>();
    // Out-of-band redirect: Google shows the code on its page for the user to copy into the code
    // field; it must match the redirect sent in exchangeCodeForCredentials.
    final String       redirectUrl    = "urn:ietf:wg:oauth:2.0:oob";

    scopes.add( "https://apps-apis.google.com/a/feeds/user/" );
    scopes.add( "https://www.google.com/m8/feeds/" );
    scopes.add( "https://www.google.com/calendar/feeds/" );
    scopes.add( "https://docs.google.com/feeds/" );
    scopes.add( "https://mail.google.com/" );
    scopes.add( "https://sites.google.com/feeds/" );
    scopes.add( "https://www.googleapis.com/auth/userinfo.email" );
    scopes.add( "https://www.googleapis.com/auth/userinfo.profile" );

    final GoogleAuthorizationCodeRequestUrl builder = new GoogleAuthorizationCodeRequestUrl( clientId,
        redirectUrl,
        scopes );

    if( userName.length() > 0 ) {

      builder.set( "login_hint", userName + "@" + domain );

    }

    String                                  url     = builder.build();

    // Appended after build so the consent page is always shown, which makes Google issue a refresh
    // token; exchangeCodeForCredentials rejects a response without one.
    url += "&approval_prompt=force";

    return url;

  }

  /**
   * Builds a native browser already navigating to the authorization URL; session cookies are
   * cleared both before creating it and after starting navigation.
   */
  public static JComponent createAuthBrowser( String clientId, String userName, String domain ) {

    JWebBrowser.clearSessionCookies();

    // An empty option array creates the browser with default NativeSwing options.
    final JWebBrowser webBrowser = new JWebBrowser( new NSOption[0] );

    String            url        = buildAuthorizationUrl( clientId, userName, domain );

    webBrowser.navigate( url );

    webBrowser.setSize( 800, 600 );
    // Hiding the bars leaves only the page, with no address or navigation bars.
    webBrowser.setBarsVisible( false );
    webBrowser.setMinimumSize( new Dimension( 800, 600 ) );
    webBrowser.setPreferredSize( new Dimension( 800, 600 ) );

    JWebBrowser.clearSessionCookies();

    return webBrowser;

  }

  final void updateOkButtonState() {

    // Any text, including whitespace, enables OK; only an empty field disables it.
    final boolean enableOkBtn = !codeField.getText().isEmpty();

    okButton.setEnabled( enableOkBtn );

  }

  @Override
  public final String getHelpTopic() {

    return HelpTopics.requestGoogleAppsClientPermission;

  }

  /**
   * Used mostly to restore saved proxy properties, which may have been unset; such properties come
   * back as empty strings rather than being removed.
   */
  private static void setSystemProperty( String key, String value ) {

    if( value == null ) {

      // System.setProperty does not accept null values
      System.setProperty( key, "" );

    }
    else {

      System.setProperty( key, value );

    }

  }

  /**
   * Applies proxy settings from api, exchanges the pasted code for tokens, reads the account
   * email, builds encodedCredentials, and closes the dialog on success. The original proxy
   * properties are restored in the finally block on every path.
   */
  final void exchangeCodeForCredentials() {

    final NetHttpTransport httpTransport = new NetHttpTransport();
    final JacksonFactory   jsonFactory   = new JacksonFactory();

    // The current proxy properties are saved first so both the lookup failure path and the finally
    // block can put them back.
    final String           proxyHost     = System.getProperty( "http.proxyHost" );
    final String           proxyPort     = System.getProperty( "http.proxyPort" );

    final String           securityProxyHost = System.getProperty( "https.proxyHost" );
    final String           securityProxyPort = System.getProperty( "https.proxyPort" );

    final String           socksProxyHost    = System.getProperty( "socksProxyHost" );
    final String           socksProxyPort    = System.getProperty( "socksProxyPort" );

    // Look up the proxy settings to use for the Google requests
    try {

      final EmptyMessage3 request = new EmptyMessage3();

      api.execute( request, EmptyMessage3.DESCRIPTOR );
      Dialogs.showError( null, request );

      // Only the first response record is used: its name and surname become the HTTP proxy host
      // and port, and its email and phone the HTTPS pair, each pair only when both values are
      // non-empty.
      if( !request.responseItems.isEmpty() ) {

        final StringRecord2 proxy = (StringRecord2) request.responseItems.get( 0 );

        if( !proxy.name.isEmpty() && !proxy.surname.isEmpty() ) {

          setSystemProperty( "http.proxyHost", proxy.name );
          setSystemProperty( "http.proxyPort", proxy.surname );

        }

        if( !proxy.email.isEmpty() && !proxy.phone.isEmpty() ) {

          setSystemProperty( "https.proxyHost", proxy.email );
          setSystemProperty( "https.proxyPort", proxy.phone );

        }

        // SOCKS settings are blanked whenever a record was returned, so the Google requests go
        // only through the HTTP or HTTPS proxy.
        setSystemProperty( "socksProxyHost", "" );
        setSystemProperty( "socksProxyPort", "" );

      }

    }
    catch( Exception e ) {

      // Any failure in the lookup restores the saved values and reports the error, and the
      // exchange below still runs with the original settings.
      setSystemProperty( "http.proxyHost", proxyHost );
      setSystemProperty( "http.proxyPort", proxyPort );

      setSystemProperty( "https.proxyHost", securityProxyHost );
      setSystemProperty( "https.proxyPort", securityProxyPort );

      setSystemProperty( "socksProxyHost", socksProxyHost );
      setSystemProperty( "socksProxyPort", socksProxyPort );

      ExceptionHandler.handle( e );

    }

    try {

      final String          redirectUrl = "urn:ietf:wg:oauth:2.0:oob";
      // The code field text is sent exactly as typed, with the same client id, secret and
      // out-of-band redirect used to build the URL.
      final GoogleAuthorizationCodeTokenRequest tokenRequest = new GoogleAuthorizationCodeTokenRequest( httpTransport,
          jsonFactory,
          clientId,
          clientSecret,
          codeField.getText(),
          redirectUrl );
      final GoogleTokenResponse                 response     = tokenRequest.execute();
      // The credential carries the client secrets; setFromTokenResponse then copies the access
      // token, refresh token and expiration time from the response.
      final GoogleCredential                    credential   = new GoogleCredential.Builder().setTransport( httpTransport )
                                                               .setJsonFactory( jsonFactory )
                                                               .setClientSecrets( clientId,
                                                                   clientSecret )
                                                               .build();

      credential.setFromTokenResponse( response );

      // Check that we have permission
      if( !( credential.getAccessToken().isEmpty() ) &&
          ( credential.getExpirationTimeMilliseconds() > 0 ) &&
          !( credential.getRefreshToken().isEmpty() ) ) {

        // Credentials are stored only when the access token and refresh token are non-empty and
        // the expiration time is positive; otherwise encodedCredentials becomes empty.
        try {

          final Oauth2   oauth2   = new Oauth2.Builder( httpTransport,
              jsonFactory,
              credential ).build();
          // The userinfo call is authorized with the new access token; an IOException here is
          // rethrown to the outer handler, which shows the connection-failed message.
          final Userinfoplus userInfo = oauth2.userinfo().get().execute();

          userEmail = userInfo.getEmail();

        }
        catch( IOException e ) {

          throw e;

        }

        // Extract the user name and domain from the email address
        if( userEmail.indexOf( "@" ) >= 0 ) {

          userName  = userEmail.substring( 0, userEmail.indexOf( "@" ) );
          domain    = userEmail.substring( userEmail.indexOf( "@" ) + 1 );

        }

        final JsonObject root         = new JsonObject();
        final JsonObject credentials  = new JsonObject();

        final JsonObject token = new JsonObject();

        token.addProperty( "access_token", credential.getAccessToken() );
        token.addProperty( "expiration_time_millis", credential.getExpirationTimeMilliseconds() );
        token.addProperty( "refresh_token", credential.getRefreshToken() );

        // The token object is keyed by the user name just derived, for example
        // {"credentials":{"jo":{...}}}.
        credentials.add( userName, token );

        root.add( "credentials", credentials );

        // Encode the credentials object in base64
        final Gson   gson                   = new Gson();
        final String credentialsStr        = gson.toJson( root );
        final Base64 encodedCredentialsObj = new Base64();

        // The JSON is turned into bytes with the platform default charset before base64 encoding.
        encodedCredentials = encodedCredentialsObj.encodeToString( credentialsStr.getBytes() );

      }
      else {

        encodedCredentials = "";

      }

      // On failure the dialog stays open with its code field, so the user can paste a new code and
      // try again.
      if( encodedCredentials.length() > 0 ) {

        dialogResult = 1;
        setVisible( false );
        dispose();

      }
      else {

        Dialogs.showMessage( this,
            Messages.getString( "dialogs.newset.panel.RequestGoogleAppsClientPermission.ConnectionFailed" ) );

      }

    }
    catch( IOException e ) {

      ExceptionHandler.handle( e );
      Dialogs.showMessage( this,
          Messages.getString( "dialogs.newset.panel.RequestGoogleAppsClientPermission.ConnectionFailed" ) );

    }
    finally {

      // Runs after success, failure, or an unchecked exception; saved values that were null come
      // back as empty strings.
      setSystemProperty( "http.proxyHost", proxyHost );
      setSystemProperty( "http.proxyPort", proxyPort );

      setSystemProperty( "https.proxyHost", securityProxyHost );
      setSystemProperty( "https.proxyPort", securityProxyPort );

      setSystemProperty( "socksProxyHost", socksProxyHost );
      setSystemProperty( "socksProxyPort", socksProxyPort );

    }

  }

}
