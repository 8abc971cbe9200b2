/*
 * Builds one tab of a tabbed configuration dialog. The tab shows the current client's account
 * details, its two encryption keysets and the key-forwarding state, and lets the user register,
 * modify the account, toggle forwarding, forward keys now or request their deletion. The
 * constructor lays out the components, then reset fills them from the DialogContext's UserRecord
 * and the UserSession flags and fetches the forwarding status. Each server exchange builds a
 * record, passes it to connection.execute with a request kind, and lets the int returned by
 * Dialogs.showError decide whether to go on. Exceptions are passed to ExceptionHandler. The
 * forwarding checkbox state reaches the server only when isCommitted runs, and the static access$
 * methods take the page as their first argument and act on its fields directly.
 */
package ds.user.dialogs.config.panels;

import wire.api.AddressRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.dialogs.InitialConnectDialog;
import ds.user.dialogs.config.DialogContext;
import ds.user.pictures.Icons;
import app.userapi.DatedRecord;
import app.userapi.UserQuery;
import app.userapi.UserRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A page whose layout is fixed in initComponents and whose contents come from reset, access$100
 * and the server status records, so the same component fields are written from several places.
 */
public final
class ExtraPage extends BasePage {

  /**
   * Carries every server request made by this page: the status, update, delete and forward
   * records, the registration request and the user query.
   */
  ApiManager connection;
  /**
   * Supplies the UserRecord in config.api, the parent dialog used for prompts and the glass pane,
   * and the window used to enqueue the modify dialog; access$100 replaces config.api with the
   * reloaded record.
   */
  DialogContext config;
  boolean privateKeyEnabled; // private keyset flag as loaded
  boolean accountKeyEnabled; // account keyset flag as loaded

  /**
   * Parent of the dialog opened by access$100, which is also centred on it.
   */
  TabbedPageDialog owner;

  // button for forcing an immediate key forward
  private JButton forwardNowButton;



  // Variables declaration - do not modify
  private JButton modifyButton;
  private JButton registerButton;
  private JButton deleteRequestButton;
  JCheckBox forwardEnabledBox;
  JCheckBox accountKeysetBox;
  JCheckBox privateKeysetBox;
  private JLabel nameLabel;
  private JLabel accountNumLabel;
  private JLabel clientNumLabel;
  private JLabel privateKeyLabel;
  private JLabel accountKeyLabel;
  private JPanel clientPanel;
  private JPanel encryptionPanel;
  private JPanel forwardingPanel;
  private JPanel spacerPanel;
  private JPanel forwardButtonPanel;
  /**
   * Despite its name, this field sits beside the account key label and shows the account key's
   * forwarding status, including "N/A".
   */
  JTextField notForwardedField;
  /**
   * Shows the private key's forwarding status, beside the private key label.
   */
  JTextField forwardedField;
  /**
   * The three shaded fields are read-only and hold the UserRecord title, shortCode and phone
   * values, in that order of rows.
   */
  ShadedTextField accountField;
  ShadedTextField boxNumberField;
  ShadedTextField clientIdField;
  // End of variables declaration

  public
  ExtraPage(ApiManager connection, DialogContext config, final TabbedPageDialog owner) {
    initComponents();
    this.connection = connection;
    this.config = config;
    this.owner = owner;
    // reset reads config and fills the components, so it must run after initComponents and after
    // the fields are assigned.
    reset();
  }

  @Override
  public final
  String getTitle() {
    // The tab title is taken from a HelpTopics constant rather than from Messages.
    return HelpTopics.configurationDialogSetupTab;
  }

  @Override
  public final
  void onSelected() {
    // Runs each time the tab is selected, making the register and modify buttons the same size.
    GuiUtils.equalizeButtonSizes(new JButton[]{modifyButton, registerButton});
  }

  /**
   * Fetches the forwarding status record and maps its bits onto the forwarding checkbox, the two
   * action buttons and the two status fields; only reset calls it. When showError returns 1, every
   * component keeps its current value.
   */
  private
  void refreshForwardingStatus() {
    try {
      final AddressRecord rec = new AddressRecord();
      connection.execute(rec, AddressRecord.KIND_STATUS);
      if (1 == Dialogs.showError(this, rec)) {
        return;
      }

      // Bit 8 of forwardingStatus is the forwarding-enabled flag. Forward-now is offered only while
      // forwarding is on, and delete-request only while it is off, so exactly one of the two
      // buttons is enabled. For example, forwardingStatus 0x18 means forwarding is on and the private key
      // has been forwarded.
      final boolean fwEnabled = (rec.forwardingStatus & 8L) != 0L;

      forwardEnabledBox.setSelected(fwEnabled);
      forwardNowButton.setEnabled(fwEnabled);
      deleteRequestButton.setEnabled(!fwEnabled);

      // Mask 0x10 is the private key's forwarded bit, shown in forwardedField.
      final boolean keyForwarded = (rec.forwardingStatus & 0x10L) != 0L;

      if (keyForwarded) {
        forwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.forwarded"));
      }
      else {
        forwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.notforwarded"));
      }

      // The account key has three outcomes: forwarded when mask 0x20 is set, otherwise not
      // forwarded when the account keyset box is selected, otherwise "N/A". For example, status
      // 0x18 with the account box unselected shows the private key as forwarded and the account
      // key as N/A.
      final boolean accountKeyForwarded = (rec.forwardingStatus & 0x20L) != 0L;

      if (accountKeyForwarded) {
        notForwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.forwarded"));
      }
      else if (accountKeysetBox.isSelected()) {
        notForwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.notforwarded"));
      }
      else {
        notForwardedField.setText("N/A");
      }

    }
    catch (final Exception e) {
      ExceptionHandler.handle(e);
    }
  }

  /**
   * Sends the forwarding checkbox to the server and reports whether the page's changes were saved.
   * It returns true without any request when the forwarding panel is hidden, which reset does for
   * a nonzero session kind or when neither key flag is set. An error result or an exception
   * returns false, and the modified flag stays set.
   */
  @Override
  public final
  boolean isCommitted() {
    try {
      if (!forwardingPanel.isVisible()) {
        return true;
      }

      final AddressRecord rec = new AddressRecord();

      // The flag value 8 matches the mask that refreshForwardingStatus reads from
      // forwardingStatus, so a checked box sends 8 and an unchecked one sends 0.
      if (forwardEnabledBox.isSelected()) {
        rec.forwardingFlags = 8L;
      }
      else {
        rec.forwardingFlags = 0L;
      }

      connection.execute(rec, AddressRecord.KIND_UPDATE);
      if (1 == Dialogs.showError(this, rec)) {
        return false;
      }

      // The button states follow the checkbox rather than a fresh status query, so the two
      // forwarded-key fields are not refreshed here.
      final boolean fwEnabled = forwardEnabledBox.isSelected();
      forwardNowButton.setEnabled(fwEnabled);
      deleteRequestButton.setEnabled(!fwEnabled);
      setModified(false);
      return true;
    }
    catch (final Exception e) {
      ExceptionHandler.handle(e);
      return false;
    }

  }


  /**
   * Creates and places all components without reading any data. The page stacks four rows in a
   * GridBagLayout: client details in row 0, encryption in row 1, forwarding in row 2, and an empty
   * spacer in row 3.
   */
  private
  void initComponents() {                                             //GEN-BEGIN:initComponents

                                                                       // <editor-fold defaultstate="collapsed" desc=" Generated Code">
    clientPanel = new JPanel();
    nameLabel = new JLabel();
    accountNumLabel = new JLabel();
    clientNumLabel = new JLabel();
    clientIdField = new ShadedTextField();
    accountField = new ShadedTextField();
    boxNumberField = new ShadedTextField();
    registerButton = new FlatButton();
    modifyButton = new FlatButton();
    encryptionPanel = new JPanel();
    privateKeysetBox = new JCheckBox();
    accountKeysetBox = new JCheckBox();
    forwardingPanel = new JPanel();
    forwardEnabledBox = new JCheckBox();
    privateKeyLabel = new JLabel();
    accountKeyLabel = new JLabel();
    forwardedField = new JTextField();
    notForwardedField = new JTextField();
    forwardButtonPanel = new JPanel();
    deleteRequestButton = new FlatButton();
    forwardNowButton = new FlatButton();
    spacerPanel = new JPanel();

    setLayout(new GridBagLayout());

    clientPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.SetupPage.DSClientSetup"))); //$NON-NLS-1$ //$NON-NLS-2$
    clientPanel.setName(""); //$NON-NLS-1$
    clientPanel.setLayout(new GridBagLayout());

    nameLabel.setText(Messages.getString("dialogs.config.SetupPage.Name")); //$NON-NLS-1$ //$NON-NLS-2$
    nameLabel.setVerifyInputWhenFocusTarget(false);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(nameLabel, gridBagConstraints1);

    accountNumLabel.setText(Messages.getString("dialogs.config.SetupPage.AcountNum")); //$NON-NLS-1$ //$NON-NLS-2$
    accountNumLabel.setVerifyInputWhenFocusTarget(false);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(accountNumLabel, gridBagConstraints2);

    clientNumLabel.setText(Messages.getString("dialogs.config.SetupPage.DSClientNum")); //$NON-NLS-1$ //$NON-NLS-2$
    clientNumLabel.setVerifyInputWhenFocusTarget(false);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(clientNumLabel, gridBagConstraints3);

    // The client detail fields are read-only; reset and access$100 fill them.
    clientIdField.setEditable(false);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.gridwidth = 2;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(clientIdField, gridBagConstraints4);

    accountField.setEditable(false);
    // The constructor's call to reset replaces this text and the box number text.
    accountField.setText("txtAccount"); //$NON-NLS-1$ //$NON-NLS-2$
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(accountField, gridBagConstraints5);

    boxNumberField.setEditable(false);
    boxNumberField.setText("txtBoxNumber"); //$NON-NLS-1$ //$NON-NLS-2$
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 2;
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.weightx = 1.0;
    gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(boxNumberField, gridBagConstraints6);

    registerButton.setIcon(Icons.registerIcon);
    registerButton.setText(Messages.getString("dialogs.config.SetupPage.RegisterNow")); //$NON-NLS-1$ //$NON-NLS-2$
    /* be careful to handle reentry into the method */
    registerButton.addActionListener(new ActionListener() {
      public
      void actionPerformed(final ActionEvent e) {
        try {
          guard.enter();
          // Nothing is sent unless the user answers yes to the confirmation.
          if (Dialogs.confirm(config.dialog, Messages.getString("dialogs.config.SetupPage.RegistrationConfirm")) != JOptionPane.YES_OPTION) {
            return;
          }

          try {
            final DatedRecord rec = new DatedRecord();
            // The registration request is sent with level 11. The success message appears only
            // when showError returns 0.
            rec.level = 11;
            connection.execute(rec, DatedRecord.REQUEST_KIND);
            if (Dialogs.showError(config.dialog, rec) == 0) {
              Dialogs.showMessage(
                  config.dialog,
                  Messages.getString("dialogs.config.SetupPage.RegisteredOK"),
                  JOptionPane.INFORMATION_MESSAGE);
            }
          }
          catch (final Exception ex) {
            ExceptionHandler.handle(ex);
          }
        }
        catch (final ReentryException re) {
          // A ReentryException from guard.enter ends the handler without doing anything; the
          // finally block still calls guard.exit.
          return;
        }
        finally {
          guard.exit();
        }
      }
    });

    // registerButton spans rows 1 and 2 of column 2 and is anchored to the bottom of that area.
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 2;
    gridBagConstraints7.gridy = 1;
    gridBagConstraints7.gridheight = 2;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = GridBagConstraints.SOUTH;
    gridBagConstraints7.weighty = 1.0;
    gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(registerButton, gridBagConstraints7);

    modifyButton.setIcon(Icons.modifyIcon);
    modifyButton.setText(Messages.getString("dialogs.config.SetupPage.Modify")); //$NON-NLS-1$ //$NON-NLS-2$
    modifyButton.addActionListener(new SClosure2(this));

    // modifyButton is given the same column and row as registerButton; onSelected later equalizes
    // their sizes.
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 2;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints8.anchor = GridBagConstraints.SOUTH;
    gridBagConstraints8.weighty = 1.0;
    gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
    clientPanel.add(modifyButton, gridBagConstraints8);

    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 0;
    gridBagConstraints9.fill = GridBagConstraints.BOTH;
    gridBagConstraints9.weightx = 1.0;
    gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
    add(clientPanel, gridBagConstraints9);

    encryptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.SetupPage.EncryptionSetup"))); //$NON-NLS-1$ //$NON-NLS-2$
    encryptionPanel.setLayout(new GridBagLayout());

    privateKeysetBox.setMnemonic('b');
    privateKeysetBox.setText(Messages.getString("dialogs.config.SetupPage.PrivateKeyset")); //$NON-NLS-1$ //$NON-NLS-2$
    // Both keyset boxes are disabled, so they show the loaded keyset flags rather than take input.
    privateKeysetBox.setEnabled(false);
    privateKeysetBox.addActionListener(new SClosure3(this));

    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 0;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    gridBagConstraints10.weightx = 1.0;
    gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
    encryptionPanel.add(privateKeysetBox, gridBagConstraints10);

    accountKeysetBox.setMnemonic('b');
    accountKeysetBox.setText(Messages.getString("dialogs.config.SetupPage.AccountKeyset")); //$NON-NLS-1$ //$NON-NLS-2$
    accountKeysetBox.setEnabled(false);
    accountKeysetBox.addActionListener(new SClosure4(this));

    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 0;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.ipadx = 3;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
    encryptionPanel.add(accountKeysetBox, gridBagConstraints11);

    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 1;
    gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints12.anchor = GridBagConstraints.WEST;
    gridBagConstraints12.weightx = 1.0;
    gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
    add(encryptionPanel, gridBagConstraints12);

    forwardingPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.SetupPage.key.forwarding.setup")));
    forwardingPanel.setLayout(new GridBagLayout());

    // The checkbox has no border, so it lines up with the labels below it; its state is sent to
    // the server by isCommitted.
    forwardEnabledBox.setText(Messages.getString("dialogs.config.SetupPage.key.forwarding.enable"));
    forwardEnabledBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    forwardEnabledBox.addActionListener(new SClosure5(this));

    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 0;
    gridBagConstraints13.gridy = 0;
    gridBagConstraints13.gridwidth = 3;
    gridBagConstraints13.anchor = GridBagConstraints.WEST;
    gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
    forwardingPanel.add(forwardEnabledBox, gridBagConstraints13);

    privateKeyLabel.setText(Messages.getString("dialogs.config.SetupPage.Forward.privatekey"));
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 0;
    gridBagConstraints14.gridy = 1;
    gridBagConstraints14.anchor = GridBagConstraints.WEST;
    gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
    forwardingPanel.add(privateKeyLabel, gridBagConstraints14);

    accountKeyLabel.setText(Messages.getString("dialogs.config.SetupPage.Forward.AccountKey"));
    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 0;
    gridBagConstraints15.gridy = 2;
    gridBagConstraints15.anchor = GridBagConstraints.WEST;
    gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
    forwardingPanel.add(accountKeyLabel, gridBagConstraints15);

    // The initial "Forwarded" and "Not Forwarded" texts are replaced by refreshForwardingStatus,
    // and later by the delete and forward-now actions.
    forwardedField.setEditable(false);
    forwardedField.setText("Forwarded"); //$NON-NLS-1$ //$NON-NLS-2$
    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 1;
    gridBagConstraints16.gridy = 1;
    gridBagConstraints16.gridwidth = 2;
    gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints16.weightx = 1.0;
    gridBagConstraints16.insets = new Insets(5, 5, 5, 5);
    forwardingPanel.add(forwardedField, gridBagConstraints16);

    notForwardedField.setEditable(false);
    notForwardedField.setText("Not Forwarded"); //$NON-NLS-1$ //$NON-NLS-2$
    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 1;
    gridBagConstraints17.gridy = 2;
    gridBagConstraints17.gridwidth = 2;
    gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
    forwardingPanel.add(notForwardedField, gridBagConstraints17);

    forwardButtonPanel.setLayout(new GridBagLayout());

    deleteRequestButton.setIcon(PictureIcons.removeIcon);
    deleteRequestButton.setText(Messages.getString("dialogs.config.SetupPage.RequestDeletion")); //$NON-NLS-1$ //$NON-NLS-2$
    deleteRequestButton.addActionListener(new SClosure6(this));

    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 1;
    gridBagConstraints18.gridy = 0;
    gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
    forwardButtonPanel.add(deleteRequestButton, gridBagConstraints18);

    forwardNowButton.setIcon(PictureIcons.moveUpIcon);
    forwardNowButton.setText(Messages.getString("dialogs.config.SetupPage.ForwardNow")); //$NON-NLS-1$ //$NON-NLS-2$
    forwardNowButton.addActionListener(new SClosure7(this));

    // forwardNowButton takes column 0 with weightx 1 and an EAST anchor, so both buttons sit at
    // the right edge, with forward-now to the left of delete-request.
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.gridx = 0;
    gridBagConstraints19.gridy = 0;
    gridBagConstraints19.anchor = GridBagConstraints.EAST;
    gridBagConstraints19.weightx = 1.0;
    gridBagConstraints19.insets = new Insets(5, 5, 5, 5);
    forwardButtonPanel.add(forwardNowButton, gridBagConstraints19);

    GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
    gridBagConstraints20.gridx = 0;
    gridBagConstraints20.gridy = 3;
    gridBagConstraints20.gridwidth = 3;
    gridBagConstraints20.fill = GridBagConstraints.BOTH;
    forwardingPanel.add(forwardButtonPanel, gridBagConstraints20);

    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 0;
    gridBagConstraints21.gridy = 2;
    gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
    add(forwardingPanel, gridBagConstraints21);

    // The spacer row has weighty 1 and takes all spare height, keeping the three titled sections
    // at the top of the page.
    GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
    gridBagConstraints31.gridx = 0;
    gridBagConstraints31.gridy = 3;
    gridBagConstraints31.weighty = 1.0;
    add(spacerPanel, gridBagConstraints31);

    // </editor-fold>//GEN-END:initComponents

  }



  /**
   * Reloads the page from config.api and the UserSession flags: the client fields, the keyset
   * boxes and their labels, the button and panel states, and then the forwarding status. It can be
   * called again to discard changes shown on the page.
   */
  void reset() {
    final UserRecord user = config.api;
    clientIdField.setText(user.title);
    accountField.setText(user.shortCode);
    boxNumberField.setText(user.phone);

    // GuiUtils extracts two keyset kinds from encryptionFlags and turns each into a name for its
    // checkbox label.
    final int privateKind = GuiUtils.getBitField8(user.encryptionFlags);
    final int accKind = GuiUtils.getBitField12(user.encryptionFlags);

    // The encryptionFlags bits select the checkboxes: bit 1 for the private keyset and bit 4 for the
    // account keyset. For example, encryptionFlags 5 selects both boxes and encryptionFlags 4 selects only the
    // account box. These loaded values are also what the box listeners restore.
    privateKeyEnabled = (user.encryptionFlags & 1) != 0;
    accountKeyEnabled = (user.encryptionFlags & 4) != 0;

    privateKeysetBox.setSelected(privateKeyEnabled);
    accountKeysetBox.setSelected(accountKeyEnabled);

    final String privateKeyset = GuiUtils.getEncryptionName(privateKind);
    final String accountKeyset = GuiUtils.getEncryptionName(accKind);

    // An empty encryption name keeps the generic label set in initComponents.
    if (privateKeyset.length() > 0) {
      privateKeysetBox.setText(
          Messages.format(
              "dialogs.config.SetupPage.DSClientPrivateKey",
              privateKeyset));
    }
    if (accountKeyset.length() > 0) {
      accountKeysetBox.setText(
          Messages.format(
              "dialogs.config.SetupPage.DSClientAccountKey",
              accountKeyset));
    }

    // Session flag 1 marks a valid private key and flag 2 a valid account public key; any nonzero
    // UserSession.kind is treated as temporary.
    final boolean validPrivateKey = (UserSession.flags & 1L) != 0L;
    final boolean validAccountPublicKey = (UserSession.flags & 2L) != 0L;
    final boolean isTemporary = UserSession.kind != 0;

    // For example, flags 2 with kind 0 give a disabled register button but a visible forwarding
    // panel. Any nonzero kind disables register and hides forwarding, which also makes isCommitted
    // skip the server.
    registerButton.setEnabled(/* user is valid but not temporary */
        validPrivateKey && !isTemporary);
    forwardingPanel.setVisible(
        (validPrivateKey || validAccountPublicKey) && !isTemporary);
    // Nothing in this class hides encryptionPanel, and a Swing panel starts visible, so the status
    // query runs on each reset.
    if (encryptionPanel.isVisible()) {
      refreshForwardingStatus();
    }
    modifyButton.setVisible(true);
  }

  // Modify button: edit the account setup, then reload it from the server
  static void access$100(final ExtraPage page, final ActionEvent event) {
    // Builds the edit dialog from the owner, the connection, the current UserRecord and the
    // forwarding checkbox state. Enqueuing it on the config window before show and cancelling it
    // afterwards brackets its display.
    final InitialConnectDialog dialog = new InitialConnectDialog(page.owner, page.connection, page.config.api, page.forwardEnabledBox.isSelected());
    dialog.setLocation(GuiUtils.getCenteredLocation(page.owner, dialog));
    page.config.window.enqueue(dialog);
    dialog.show();
    page.config.window.cancel(dialog);
    try {
      // After the dialog closes, the user list is fetched again. The showError result is ignored,
      // and the first response item is read; an empty list throws, and the catch passes the
      // exception to ExceptionHandler.
      final UserQuery query = new UserQuery();
      page.connection.execute(query, UserQuery.KIND_USERS);
      Dialogs.showError(page, query);
      // Replacing config.api means any later reset call shows the reloaded record.
      page.config.api = (UserRecord) query.responseItems.get(0);
      page.clientIdField.setText(page.config.api.title);
      page.accountField.setText(page.config.api.shortCode);
      page.boxNumberField.setText(page.config.api.phone);
      // After a modify, the box selection comes from whether the key strings are non-empty, not
      // from the encryptionFlags bits used in reset. Of the two labels, only the account keyset label is
      // rebuilt.
      page.privateKeysetBox.setSelected(page.config.api.privateKey.length() > 0);
      page.accountKeysetBox.setSelected(page.config.api.accountKey.length() > 0);
      // When the account box ends up unselected, its label keeps its previous text.
      if (page.accountKeysetBox.isSelected()) {
        final int accKind = GuiUtils.getBitField12(page.config.api.encryptionFlags);
        final String accountKeyset = GuiUtils.getEncryptionName(accKind);
        page.accountKeysetBox.setText(
            Messages.format(
                "dialogs.config.SetupPage.DSClientAccountKey",
                accountKeyset));
      }

      // Only the forwarding checkbox is refreshed from this status; the buttons and the two status
      // fields keep their state. privateKeyEnabled and accountKeyEnabled are not updated either,
      // so the keyset revert actions still restore the values from reset.
      final AddressRecord rec = new AddressRecord();
      page.connection.execute(rec, AddressRecord.KIND_STATUS);
      if (1 == Dialogs.showError(page, rec)) {
        return;
      }
      final boolean fwEnabled = (rec.forwardingStatus & 8L) != 0L;
      page.forwardEnabledBox.setSelected(fwEnabled);
    }
    catch (final Exception e) {
      ExceptionHandler.handle(e);
    }
  }

  // keyset boxes are read-only: undo any user toggle
  static void access$200(final ExtraPage page, final ActionEvent event) {
    // Restoring the flag loaded by reset undoes any toggle, so the box always mirrors
    // encryptionFlags as last read by reset.
    page.privateKeysetBox.setSelected(page.privateKeyEnabled);
  }

  static void access$300(final ExtraPage page, final ActionEvent event) {
    page.accountKeysetBox.setSelected(page.accountKeyEnabled);
  }

  static void access$400(final ExtraPage page, final ActionEvent event) {
    // Only marks the page modified; the dialog then commits the forwarding change through
    // isCommitted.
    page.setModified(true);
  }

  // Request deletion of the forwarded keys
  static void access$500(final ExtraPage page, final ActionEvent event) {
    try {
      // The glass pane is shown while the delete request runs. The finally block hides it again,
      // including after the early return on an error and after an exception.
      page.config.dialog.getGlassPane().setVisible(true);
      final AddressRecord rec = new AddressRecord();
      page.connection.execute(rec, AddressRecord.KIND_DELETE);
      if (1 == Dialogs.showError(page, rec)) {
        return;
      }

      // The forwarding status returned by the delete request drives the two status fields with the
      // same three-way rule as refreshForwardingStatus; the checkbox and the buttons are left
      // unchanged.
      final boolean keyForwarded = (rec.forwardingStatus & 0x10L) != 0L;

      if (keyForwarded) {
        page.forwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.forwarded"));
      }
      else {
        page.forwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.notforwarded"));
      }

      final boolean accountKeyForwarded = (rec.forwardingStatus & 0x20L) != 0L;

      if (accountKeyForwarded) {
        page.notForwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.forwarded"));
      }
      else if (page.accountKeysetBox.isSelected()) {
        page.notForwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.notforwarded"));
      }
      else {
        page.notForwardedField.setText("N/A");
      }
    }
    catch (final Exception e) {
      ExceptionHandler.handle(e);
    }
    finally {
      page.config.dialog.getGlassPane().setVisible(false);
    }
  }

  // Forward the keys immediately, after confirmation
  static void access$600(final ExtraPage page, final ActionEvent event) {
    try {
      // Like the register action, a ReentryException from guard.enter skips the whole action, and
      // guard.exit runs in the outer finally.
      page.guard.enter();
      if (Dialogs.confirm(page.config.dialog, Messages.getString("dialogs.config.SetupPage.ForwardNowConfirm")) != JOptionPane.YES_OPTION) {
        return;
      }

      try {
        // The inner finally hides the glass pane before the outer finally releases the guard, so
        // the pane is cleared on error returns and exceptions too.
        page.config.dialog.getGlassPane().setVisible(true);
        final AddressRecord rec = new AddressRecord();
        page.connection.execute(rec, AddressRecord.KIND_FORWARD);
        if (1 == Dialogs.showError(page, rec)) {
          return;
        }

        // The status returned by the forward request updates the two fields in the same way as the
        // delete action.
        final boolean keyForwarded = (rec.forwardingStatus & 0x10L) != 0L;

        if (keyForwarded) {
          page.forwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.forwarded"));
        }
        else {
          page.forwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.notforwarded"));
        }

        final boolean accountKeyForwarded = (rec.forwardingStatus & 0x20L) != 0L;

        if (accountKeyForwarded) {
          page.notForwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.forwarded"));
        }
        else if (page.accountKeysetBox.isSelected()) {
          page.notForwardedField.setText(Messages.getString("dialogs.config.SetupPage.Forward.key.notforwarded"));
        }
        else {
          page.notForwardedField.setText("N/A");
        }
      }
      catch (final Exception e) {
        ExceptionHandler.handle(e);
      }
      finally {
        page.config.dialog.getGlassPane().setVisible(false);
      }
    }
    catch (final ReentryException re) {
      return;
    }
    finally {
      page.guard.exit();
    }
  }

}
