/*
 * Shows a modal dialog for editing a fixed set of numbered integration attributes of a backup set:
 * address, port, credentials, retention, replication and CHAP settings. The constructor lays out
 * the fields, then loadSettings fills them either with defaults or from settings.filteredItems,
 * fetching that list through apiClient when it is empty. Field edits lead to initialize, which
 * enables OK only while the required values are present and in range. The OK handler validates,
 * writes every field back into settings.filteredItems by attribute id, sends the list, and marks
 * the dialog accepted only when the send reports no error.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Callers construct it, show it and then read isAccepted. The settings object is shared with the
 * wizard and is changed in place by the OK path, even when the later send fails.
 */
public final class NimbleOptionDialog extends QueuedDialog {
  /**
   * Becomes true only in the OK path after a send that Dialogs.showError reports as error-free;
   * the other close paths leave it false.
   */
  boolean accepted;
  /**
   * Secret loaded from attribute 5. While the password field still shows the placeholder,
   * getPasswordOr returns this value instead, so an untouched field keeps the stored secret.
   */
  String password;
  /**
   * Secret loaded from attribute 11, substituted for the CHAP secret placeholder in the same way
   * as password.
   */
  String chapSecret;
  /**
   * Shared wizard state: filteredItems is the attribute list read in loadSettings and rewritten in
   * the OK path, and backupSet supplies the flags, createdTicks and host used in both requests.
   */
  WizardContext settings;
  ApiManager apiClient;
  /**
   * When true, loadSettings reads stored attributes even if none of the backup set's high flag
   * bits are set.
   */
  private boolean forceSend;
  private JButton cancelButton;
  private JButton okButton;
  JCheckBox chapCheckBox;
  JCheckBox replicationCheckBox;
  JCheckBox regularVssCheckBox;
  LimitedPasswordField chapSecretField;
  ShadedTextField chapNameField;
  ShadedTextField userField;
  LimitedPasswordField passwordField;
  JTextField partnerField;
  JTextField ipField;
  private JLabel ipLabel;
  private JLabel partnerLabel;
  private JLabel retentionSnapshotLabel;
  private JLabel portLabel;
  private JLabel userLabel;
  private JLabel passwordLabel;
  private JLabel retentionLabel;
  private JLabel replicationNumberLabel;
  private JLabel chapNameLabel;
  private JLabel chapSecretLabel;
  private JPanel chapPanel;
  private JPanel mainPanel;
  private JPanel replicationPanel;
  private JPanel buttonPanel;
  NumericSpinner portField;
  NumericSpinner replicationNumberField;
  NumericSpinner retentionField;

  public final boolean isAccepted() {
    return accepted;
  }

  /**
   * Builds the whole layout first and only then stores apiClient, settings and forceSend, right
   * before loadSettings, which reads all three through the fields; moving loadSettings earlier
   * would see nulls.
   */
  public NimbleOptionDialog(Dialog owner, boolean modal, ApiManager apiClient, WizardContext settings, boolean forceSend) {
    super(owner, true);
    this.accepted = false;
    this.mainPanel = new JPanel();
    this.ipLabel = new JLabel();
    this.retentionSnapshotLabel = new JLabel();
    this.portLabel = new JLabel();
    this.userLabel = new JLabel();
    this.userField = new ShadedTextField();
    this.passwordLabel = new JLabel();
    this.passwordField = new LimitedPasswordField();
    this.portField = new NumericSpinner();
    this.ipField = new JTextField();
    this.retentionLabel = new JLabel();
    this.retentionField = new NumericSpinner();
    this.replicationPanel = new JPanel();
    this.replicationCheckBox = new JCheckBox();
    this.replicationNumberLabel = new JLabel();
    this.replicationNumberField = new NumericSpinner();
    this.partnerLabel = new JLabel();
    this.partnerField = new JTextField();
    this.chapPanel = new JPanel();
    this.chapCheckBox = new JCheckBox();
    this.chapSecretLabel = new JLabel();
    this.chapNameField = new ShadedTextField();
    this.chapSecretField = new LimitedPasswordField();
    this.chapNameLabel = new JLabel();
    this.regularVssCheckBox = new JCheckBox();
    this.buttonPanel = new JPanel();
    this.okButton = new FlatButton();
    this.cancelButton = new FlatButton();
    // A close from the window frame does nothing by itself, so hiding and disposing are left to
    // the window listener added below.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Every label text comes from this bundle; a missing key makes getString throw
    // MissingResourceException and the constructor fails.
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    setTitle(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Integration"));
    setMinimumSize(new Dimension(390, 200));
    setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    addWindowListener(new MClosure(this));
    getContentPane().setLayout(new GridBagLayout());
    this.mainPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Integration")));
    this.mainPanel.setMinimumSize(new Dimension(360, 240));
    this.mainPanel.setPreferredSize(new Dimension(360, 360));
    this.mainPanel.setLayout(new GridBagLayout());
    this.ipLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.IP"));
    // mainPanel grid: row 0 holds the VSS checkbox, rows 1 to 5 hold address, port, user, password
    // and retention with labels in column 0, row 6 holds the replication panel and row 7 the CHAP
    // panel.
    GridBagConstraints gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 1;
    gridConstraints.anchor = GridBagConstraints.WEST;
    gridConstraints.insets = new Insets(7, 14, 0, 5);
    this.mainPanel.add(this.ipLabel, gridConstraints);
    this.retentionSnapshotLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Retention.Snapshot"));
    GridBagConstraints gridConstraints2 = new GridBagConstraints();
    gridConstraints2.gridx = 2;
    gridConstraints2.gridy = 5;
    gridConstraints2.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints2.insets = new Insets(7, 11, 5, 0);
    this.mainPanel.add(this.retentionSnapshotLabel, gridConstraints2);
    this.portLabel.setLabelFor(this.portField);
    this.portLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Port"));
    GridBagConstraints gridConstraints3 = new GridBagConstraints();
    gridConstraints3.gridx = 0;
    gridConstraints3.gridy = 2;
    gridConstraints3.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints3.insets = new Insets(7, 14, 0, 5);
    this.mainPanel.add(this.portLabel, gridConstraints3);
    this.userLabel.setLabelFor(this.userField);
    this.userLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.User"));
    GridBagConstraints gridConstraints4 = new GridBagConstraints();
    gridConstraints4.gridx = 0;
    gridConstraints4.gridy = 3;
    gridConstraints4.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints4.insets = new Insets(7, 14, 0, 0);
    this.mainPanel.add(this.userLabel, gridConstraints4);
    this.userField.setMinimumSize(new Dimension(225, 24));
    this.userField.addKeyListener(new MClosure6(this));
    GridBagConstraints gridConstraints5 = new GridBagConstraints();
    gridConstraints5.gridx = 1;
    gridConstraints5.gridy = 3;
    gridConstraints5.gridwidth = 2;
    gridConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints5.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints5.insets = new Insets(3, 9, 0, 5);
    this.mainPanel.add(this.userField, gridConstraints5);
    this.passwordLabel.setLabelFor(this.passwordField);
    this.passwordLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Password"));
    GridBagConstraints gridConstraints6 = new GridBagConstraints();
    gridConstraints6.gridx = 0;
    gridConstraints6.gridy = 4;
    gridConstraints6.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints6.insets = new Insets(7, 14, 0, 0);
    this.mainPanel.add(this.passwordLabel, gridConstraints6);
    this.passwordField.setMinimumSize(new Dimension(6, 24));
    this.passwordField.addKeyListener(new MClosure7(this));
    GridBagConstraints gridConstraints7 = new GridBagConstraints();
    gridConstraints7.gridx = 1;
    gridConstraints7.gridy = 4;
    gridConstraints7.gridwidth = 2;
    gridConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints7.ipadx = 155;
    gridConstraints7.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints7.insets = new Insets(3, 9, 0, 5);
    this.mainPanel.add(this.passwordField, gridConstraints7);
    // Caps the port at 65535. No minimum is set here, so a zero port is caught by the non-zero
    // check in initialize instead.
    this.portField.setMaximum(65535.0);
    this.portField.setMinimumSize(new Dimension(70, 18));
    GridBagConstraints gridConstraints8 = new GridBagConstraints();
    gridConstraints8.gridx = 1;
    gridConstraints8.gridy = 2;
    gridConstraints8.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints8.insets = new Insets(3, 9, 0, 0);
    this.mainPanel.add(this.portField, gridConstraints8);
    this.ipField.setMinimumSize(new Dimension(225, 24));
    this.ipField.addKeyListener(new MClosure8(this));
    GridBagConstraints gridConstraints9 = new GridBagConstraints();
    gridConstraints9.gridx = 1;
    gridConstraints9.gridy = 1;
    gridConstraints9.gridwidth = 2;
    gridConstraints9.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints9.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints9.insets = new Insets(3, 9, 0, 5);
    this.mainPanel.add(this.ipField, gridConstraints9);
    this.retentionLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Retention"));
    GridBagConstraints gridConstraints10 = new GridBagConstraints();
    gridConstraints10.gridx = 0;
    gridConstraints10.gridy = 5;
    gridConstraints10.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints10.insets = new Insets(7, 14, 5, 0);
    this.mainPanel.add(this.retentionLabel, gridConstraints10);
    // These bounds of 1 to 1000 match the retention check in initialize and the range that
    // validateRange reports in its message.
    this.retentionField.setMaximum(1000.0);
    this.retentionField.setMinimum(1.0);
    this.retentionField.setMinimumSize(new Dimension(26, 20));
    this.retentionField.addActionListener(new MClosure9(this));
    GridBagConstraints gridConstraints11 = new GridBagConstraints();
    gridConstraints11.gridx = 1;
    gridConstraints11.gridy = 5;
    gridConstraints11.ipadx = 40;
    gridConstraints11.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints11.insets = new Insets(2, 9, 5, 0);
    this.mainPanel.add(this.retentionField, gridConstraints11);
    // Replication sub-panel: the enable checkbox spans row 0, the count is in row 1 and the
    // partner field in row 2.
    this.replicationPanel.setBorder(BorderFactory.createTitledBorder(""));
    this.replicationPanel.setMinimumSize(new Dimension(330, 85));
    this.replicationPanel.setPreferredSize(new Dimension(350, 85));
    this.replicationPanel.setLayout(new GridBagLayout());
    this.replicationCheckBox.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Replication.Enable"));
    this.replicationCheckBox.setMaximumSize(new Dimension(350, 23));
    this.replicationCheckBox.setMinimumSize(new Dimension(140, 23));
    this.replicationCheckBox.setPreferredSize(new Dimension(150, 23));
    this.replicationCheckBox.addActionListener(new MClosure10(this));
    GridBagConstraints gridConstraints12 = new GridBagConstraints();
    gridConstraints12.gridx = 0;
    gridConstraints12.gridy = 0;
    gridConstraints12.gridwidth = 2;
    gridConstraints12.anchor = GridBagConstraints.LINE_START;
    gridConstraints12.insets = new Insets(5, 5, 0, 5);
    this.replicationPanel.add(this.replicationCheckBox, gridConstraints12);
    this.replicationNumberLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Replication.Number"));
    this.replicationNumberLabel.setMaximumSize(new Dimension(180, 14));
    this.replicationNumberLabel.setPreferredSize(new Dimension(180, 14));
    GridBagConstraints gridConstraints13 = new GridBagConstraints();
    gridConstraints13.gridx = 0;
    gridConstraints13.gridy = 1;
    gridConstraints13.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints13.insets = new Insets(5, 15, 5, 5);
    this.replicationPanel.add(this.replicationNumberLabel, gridConstraints13);
    this.replicationNumberField.setMaximum(1000.0);
    this.replicationNumberField.setMinimum(1.0);
    this.replicationNumberField.setMinimumSize(new Dimension(70, 20));
    this.replicationNumberField.addActionListener(new MClosure11(this));
    GridBagConstraints gridConstraints14 = new GridBagConstraints();
    gridConstraints14.gridx = 1;
    gridConstraints14.gridy = 1;
    gridConstraints14.anchor = GridBagConstraints.WEST;
    gridConstraints14.weightx = 0.3;
    this.replicationPanel.add(this.replicationNumberField, gridConstraints14);
    this.partnerLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Replication.Partner"));
    this.partnerLabel.setMaximumSize(new Dimension(120, 14));
    this.partnerLabel.setPreferredSize(new Dimension(120, 14));
    GridBagConstraints gridConstraints15 = new GridBagConstraints();
    gridConstraints15.gridx = 0;
    gridConstraints15.gridy = 2;
    gridConstraints15.anchor = GridBagConstraints.WEST;
    gridConstraints15.insets = new Insets(5, 15, 5, 5);
    this.replicationPanel.add(this.partnerLabel, gridConstraints15);
    this.partnerField.setMinimumSize(new Dimension(160, 20));
    this.partnerField.setPreferredSize(new Dimension(220, 20));
    this.partnerField.addKeyListener(new MClosure12(this));
    GridBagConstraints gridConstraints16 = new GridBagConstraints();
    gridConstraints16.gridx = 1;
    gridConstraints16.gridy = 2;
    gridConstraints16.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints16.anchor = GridBagConstraints.WEST;
    gridConstraints16.weightx = 1.0;
    gridConstraints16.weighty = 1.0;
    gridConstraints16.insets = new Insets(0, 0, 3, 5);
    this.replicationPanel.add(this.partnerField, gridConstraints16);
    GridBagConstraints gridConstraints17 = new GridBagConstraints();
    gridConstraints17.gridx = 0;
    gridConstraints17.gridy = 6;
    gridConstraints17.gridwidth = 3;
    gridConstraints17.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints17.anchor = GridBagConstraints.WEST;
    gridConstraints17.insets = new Insets(0, 3, 3, 3);
    this.mainPanel.add(this.replicationPanel, gridConstraints17);
    // CHAP sub-panel: the enable checkbox spans row 0, the name is in row 1 and the secret in row
    // 2.
    this.chapPanel.setBorder(BorderFactory.createTitledBorder(""));
    this.chapPanel.setMinimumSize(new Dimension(330, 85));
    this.chapPanel.setPreferredSize(new Dimension(350, 85));
    this.chapPanel.setLayout(new GridBagLayout());
    this.chapCheckBox.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Chap.Enable"));
    this.chapCheckBox.setMaximumSize(new Dimension(350, 23));
    this.chapCheckBox.setMinimumSize(new Dimension(80, 23));
    this.chapCheckBox.setPreferredSize(new Dimension(150, 23));
    this.chapCheckBox.addActionListener(new MClosure13(this));
    GridBagConstraints gridConstraints18 = new GridBagConstraints();
    gridConstraints18.gridx = 0;
    gridConstraints18.gridy = 0;
    gridConstraints18.gridwidth = 2;
    gridConstraints18.anchor = GridBagConstraints.LINE_START;
    gridConstraints18.insets = new Insets(5, 5, 0, 5);
    this.chapPanel.add(this.chapCheckBox, gridConstraints18);
    this.chapSecretLabel.setLabelFor(this.chapSecretField);
    this.chapSecretLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Chap.Secret"));
    GridBagConstraints gridConstraints19 = new GridBagConstraints();
    gridConstraints19.gridx = 0;
    gridConstraints19.gridy = 2;
    gridConstraints19.anchor = GridBagConstraints.WEST;
    gridConstraints19.insets = new Insets(5, 15, 5, 5);
    this.chapPanel.add(this.chapSecretLabel, gridConstraints19);
    this.chapNameField.setMinimumSize(new Dimension(100, 20));
    this.chapNameField.setName("");
    this.chapNameField.setPreferredSize(new Dimension(225, 20));
    this.chapNameField.addKeyListener(new MClosure2(this));
    GridBagConstraints gridConstraints20 = new GridBagConstraints();
    gridConstraints20.gridx = 1;
    gridConstraints20.gridy = 1;
    gridConstraints20.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints20.anchor = GridBagConstraints.WEST;
    gridConstraints20.weightx = 1.0;
    gridConstraints20.insets = new Insets(0, 0, 0, 5);
    this.chapPanel.add(this.chapNameField, gridConstraints20);
    this.chapSecretField.setPreferredSize(new Dimension(225, 20));
    this.chapSecretField.addKeyListener(new MClosure3(this));
    GridBagConstraints gridConstraints21 = new GridBagConstraints();
    gridConstraints21.gridx = 1;
    gridConstraints21.gridy = 2;
    gridConstraints21.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints21.anchor = GridBagConstraints.WEST;
    gridConstraints21.weightx = 1.0;
    gridConstraints21.insets = new Insets(0, 0, 0, 5);
    this.chapPanel.add(this.chapSecretField, gridConstraints21);
    this.chapNameLabel.setLabelFor(this.chapNameField);
    this.chapNameLabel.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Chap.Name"));
    GridBagConstraints gridConstraints22 = new GridBagConstraints();
    gridConstraints22.gridx = 0;
    gridConstraints22.gridy = 1;
    gridConstraints22.anchor = GridBagConstraints.WEST;
    gridConstraints22.insets = new Insets(5, 15, 5, 5);
    this.chapPanel.add(this.chapNameLabel, gridConstraints22);
    GridBagConstraints gridConstraints23 = new GridBagConstraints();
    gridConstraints23.gridx = 0;
    gridConstraints23.gridy = 7;
    gridConstraints23.gridwidth = 3;
    gridConstraints23.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints23.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints23.insets = new Insets(3, 3, 3, 3);
    this.mainPanel.add(this.chapPanel, gridConstraints23);
    this.regularVssCheckBox.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.EnableRegularVSS"));
    GridBagConstraints gridConstraints24 = new GridBagConstraints();
    gridConstraints24.gridx = 0;
    gridConstraints24.gridy = 0;
    gridConstraints24.gridwidth = 3;
    gridConstraints24.anchor = GridBagConstraints.WEST;
    gridConstraints24.insets = new Insets(5, 10, 5, 5);
    this.mainPanel.add(this.regularVssCheckBox, gridConstraints24);
    // mainPanel sits in content row 1 and takes all extra space through its weights; the button
    // panel sits below it in row 2 at its preferred size.
    GridBagConstraints gridConstraints25 = new GridBagConstraints();
    gridConstraints25.gridx = 0;
    gridConstraints25.gridy = 1;
    gridConstraints25.fill = GridBagConstraints.BOTH;
    gridConstraints25.ipadx = 5;
    gridConstraints25.ipady = 5;
    gridConstraints25.weightx = 1.0;
    gridConstraints25.weighty = 1.0;
    gridConstraints25.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.mainPanel, gridConstraints25);
    this.mainPanel.getAccessibleContext().setAccessibleName(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Integration"));
    this.okButton.setIcon(PictureIcons.okIcon);
    this.okButton.setMnemonic('o');
    this.okButton.setText(Messages.getString("button.ok"));
    // Neither button can become the root pane's default button, so pressing Enter does not trigger
    // OK.
    this.okButton.setDefaultCapable(false);
    this.okButton.addActionListener(new MClosure4(this));
    this.buttonPanel.add(this.okButton);
    this.cancelButton.setIcon(PictureIcons.cancelIcon);
    this.cancelButton.setMnemonic('c');
    this.cancelButton.setText(Messages.getString("button.cancel"));
    this.cancelButton.setDefaultCapable(false);
    this.cancelButton.addActionListener(new MClosure5(this));
    this.buttonPanel.add(this.cancelButton);
    GridBagConstraints gridConstraints26 = new GridBagConstraints();
    gridConstraints26.gridx = 0;
    gridConstraints26.gridy = 2;
    getContentPane().add(this.buttonPanel, gridConstraints26);
    pack();
    pack();
    GuiUtils.addRecenterListener(this);
    this.apiClient = apiClient;
    this.settings = settings;
    this.forceSend = forceSend;
    loadSettings(settings);
  }

  /**
   * Returns true once the fields are filled from defaults or from the attribute list. Returns
   * false when the fetch reports an error or an exception is handled; the constructor ignores the
   * result.
   */
  private boolean loadSettings(WizardContext settings) {
    boolean result = false;
    // Without stored attributes (or without any of the high flag bits set) the defaults are used
    if (settings.filteredItems == null || (!forceSend && (settings.backupSet.flags & ~0x7fffffffL) == 0L)) {
      // Example of the test above: flags 0x80000000 keeps a bit after masking with ~0x7fffffff, so
      // stored attributes are read, while flags 0x7fffffff masks to zero and lands here unless
      // forceSend is true.
      this.portField.setValue(5392.0);
      this.retentionField.setValue(30.0);
      this.replicationCheckBox.setSelected(false);
      this.replicationNumberField.setValue(30.0);
      this.chapCheckBox.setSelected(false);
      updateEnabledStates();
      result = true;
    } else {
      try {
        // A null list never reaches here. An empty list means the attributes were not fetched yet,
        // so they are requested once and cached in settings.filteredItems.
        if (settings.filteredItems.size() == 0) {
          TradeRecord info;
          (info = new TradeRecord()).createdAt = 39;
          // The request carries the id and host of the backup set being edited.
          info.updatedAt = this.settings.backupSet.createdTicks;
          info.label = this.settings.backupSet.host;
          this.apiClient.execute(info, TradeRecord.KIND_3);
          // On an error the list stays empty and updateEnabledStates is skipped, so the fields
          // keep their constructed state and the method reports false.
          if (0 != Dialogs.showError(this, info)) {
            return false;
          } else {
            settings.filteredItems = info.responseItems;
          }
        }
        // Reads and writes share the same id-to-field mapping as the OK path; changing one switch
        // requires the same change in the other. Ids outside the cases are ignored, and a later
        // entry with a repeated id overwrites an earlier one.
        for (int i = 0; i < settings.filteredItems.size(); ++i) {
          UserDetails attr = (UserDetails) settings.filteredItems.get(i);
          switch ((int) attr.sequence) {
            case 1:
              this.ipField.setText(attr.description);
              break;
            case 2:
              // A non-numeric description makes parseInt throw NumberFormatException, which ends
              // the loop in the catch below; fields set before it keep their values and result
              // stays false.
              this.portField.setValue(Integer.parseInt(attr.description));
              break;
            case 4:
              this.userField.setText(attr.description);
              break;
            case 5:
              this.password = attr.description;
              // An empty stored secret leaves the field blank, so initialize then treats the
              // password as missing until one is typed.
              if (!this.password.isEmpty()) {
                // Stored secrets are never shown; a placeholder stands in for them
                this.passwordField.setText("**********");
              }
              break;
            case 6:
              // Retention and replication count are set as text, while the port is set as a number
              // parsed from the description.
              this.retentionField.setText(attr.description);
              break;
            case 7:
              this.replicationCheckBox.setSelected(Integer.parseInt(attr.description) != 0);
              break;
            case 8:
              this.replicationNumberField.setText(attr.description);
              break;
            case 9:
              this.chapCheckBox.setSelected(Integer.parseInt(attr.description) != 0);
              break;
            case 10:
              this.chapNameField.setText(attr.description);
              break;
            case 11:
              this.chapSecret = attr.description;
              if (!this.chapSecret.isEmpty()) {
                this.chapSecretField.setText("**********");
              }
              break;
            case 13:
              this.regularVssCheckBox.setSelected(Integer.parseInt(attr.description) != 0);
              break;
            case 14:
              this.partnerField.setText(attr.description);
              break;
            default:
              break;
          }
        }
        // Runs after the loop so the enabled state of the dependent fields follows the loaded
        // checkbox values.
        updateEnabledStates();
        result = true;
      } catch (Exception ex) {
        ExceptionHandler.handle(ex);
      }
    }
    return result;
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.vssSqlNimbleOptions;
  }

  // Returns the stored value while the field still shows the placeholder
  static String getPasswordOr(LimitedPasswordField passwordField, String orValue) {
    // Example: when the field still holds the ten-asterisk placeholder and orValue is the stored
    // secret, that secret is returned; any other text, including an empty field, is returned as
    // typed.
    String password = new String(passwordField.getPassword());
    if (password.equals("**********")) {
      password = orValue;
    }
    return password;
  }

  /**
   * Recomputes OK's enabled state from scratch on each call. Example: address and user non-blank,
   * password still the placeholder over a stored secret, port 5392 and retention 30 give true;
   * ticking replication while the partner field is blank turns it false.
   */
  final void initialize() {
    boolean isOkEnabled = !ipField.getText().trim().isEmpty() && !userField.getText().trim().isEmpty()
        && !getPasswordOr(passwordField, password).trim().isEmpty() && this.portField.getValue() != 0
        && this.retentionField.getValue() >= 1 && this.retentionField.getValue() <= 1000;

    // Replication requirements apply only while its checkbox is ticked: a count from 1 to 1000 and
    // a non-blank partner.
    if (this.replicationCheckBox.isSelected()) {
      isOkEnabled = (isOkEnabled) && this.replicationCheckBox.isSelected() &&
          this.replicationNumberField.getValue() >= 1 && this.replicationNumberField.getValue() <= 1000 &&
          !partnerField.getText().trim().isEmpty();
    }
    // CHAP requirements apply only while its checkbox is ticked: a non-blank name and a non-blank
    // secret, where an untouched placeholder counts as the stored secret.
    if (this.chapCheckBox.isSelected()) {
      isOkEnabled = (isOkEnabled) && this.chapCheckBox.isSelected() &&
          !chapNameField.getText().trim().isEmpty() &&
          !getPasswordOr(chapSecretField, chapSecret).trim().isEmpty();
    }
    this.okButton.setEnabled(isOkEnabled);
  }

  /**
   * Reflects the result of the last initialize call rather than recomputing it.
   */
  public final boolean isOkEnabled() {
    return this.okButton.isEnabled();
  }

  /**
   * Only enables or disables the dependent fields; the OK state is not recomputed here.
   */
  private void updateEnabledStates() {
    this.replicationNumberField.setEnabled(replicationCheckBox.isSelected());
    this.partnerField.setEnabled(replicationCheckBox.isSelected());
    this.chapNameField.setEnabled(chapCheckBox.isSelected());
    this.chapSecretField.setEnabled(chapCheckBox.isSelected());
  }

  /**
   * When the value is out of range, shows the bounds cast to int, for example "1" and "1000" for
   * retention, moves focus to the offending field and returns false so the OK path stops.
   */
  private boolean validateRange(NumericSpinner numericField) {
    if (!numericField.isValueValid()) {
      Dialogs.showMessage(this, Messages.format("Please_enter_interger_range",
          String.valueOf((int) numericField.getMinimum()), String.valueOf((int) numericField.getMaximum())));
      numericField.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Hides and disposes without touching accepted, so isAccepted stays false after this path.
   */
  static void access$000(NimbleOptionDialog dialog, WindowEvent event) {
    dialog.setVisible(false);
    dialog.dispose();
  }

  /**
   * Recomputes OK from the current field contents when the window event arrives.
   */
  static void access$100(NimbleOptionDialog dialog, WindowEvent event) {
    dialog.initialize();
  }

  static void access$200(NimbleOptionDialog dialog, KeyEvent event) {
    dialog.initialize();
  }

  static void access$300(NimbleOptionDialog dialog, KeyEvent event) {
    dialog.initialize();
  }

  static void access$400(NimbleOptionDialog dialog, KeyEvent event) {
    dialog.initialize();
  }

  static void access$500(NimbleOptionDialog dialog, ActionEvent event) {
    dialog.initialize();
  }

  /**
   * Toggling replication enables or disables its count and partner fields, then recomputes OK,
   * since the checkbox changes which checks initialize applies.
   */
  static void access$600(NimbleOptionDialog dialog, ActionEvent event) {
    dialog.replicationNumberField.setEnabled(dialog.replicationCheckBox.isSelected());
    dialog.partnerField.setEnabled(dialog.replicationCheckBox.isSelected());
    dialog.initialize();
  }

  static void access$700(NimbleOptionDialog dialog, ActionEvent event) {
    dialog.initialize();
  }

  static void access$800(NimbleOptionDialog dialog, KeyEvent event) {
    dialog.initialize();
  }

  /**
   * Toggling CHAP enables or disables its name and secret fields, then recomputes OK for the same
   * reason.
   */
  static void access$900(NimbleOptionDialog dialog, ActionEvent event) {
    dialog.chapNameField.setEnabled(dialog.chapCheckBox.isSelected());
    dialog.chapSecretField.setEnabled(dialog.chapCheckBox.isSelected());
    dialog.initialize();
  }

  static void access$1000(NimbleOptionDialog dialog, KeyEvent event) {
    dialog.initialize();
  }

  static void access$1100(NimbleOptionDialog dialog, KeyEvent event) {
    dialog.initialize();
  }

  /**
   * OK path. The checks run in order and each failure returns with the dialog still open: a slash
   * in the user name, then port and retention ranges, then the replication count only when
   * replication is ticked.
   */
  static void access$1200(NimbleOptionDialog dialog, ActionEvent event) {
    try {
      if (dialog.userField.getText().indexOf('/') >= 0) {
        Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.EnterCredentials.InvalidUserName"));
        return;
      }
      if (!dialog.validateRange(dialog.portField) || !dialog.validateRange(dialog.retentionField)) {
        return;
      }
      if (dialog.replicationCheckBox.isSelected() && !dialog.validateRange(dialog.replicationNumberField)) {
        return;
      }
      // Creates the list when loadSettings used defaults because filteredItems was null, so the
      // update below always has a list to fill.
      if (dialog.settings.filteredItems == null) {
        dialog.settings.filteredItems = new ArrayList<>();
      }
      // Every attribute id from 0 to 14 gets an entry, created when missing
      for (int id = 0; id <= 14; id++) {
        // Linear search for the first entry with this id; when ids repeat, only that first entry
        // is updated.
        UserDetails attr = null;
        for (int i = 0; i < dialog.settings.filteredItems.size(); i++) {
          UserDetails candidate = (UserDetails) dialog.settings.filteredItems.get(i);
          if (candidate.sequence == id) {
            attr = candidate;
            break;
          }
        }
        // Ids without a field, such as 0, 3 and 12, still get an entry here, but the default case
        // leaves their description unset.
        if (attr == null) {
          (attr = new UserDetails()).sequence = id;
          dialog.settings.filteredItems.add(attr);
        }
        if (attr != null) {
          // Marks the entry as sensitive; only ids 5 and 11 set it to 1, and every other entry's
          // version is overwritten with 0.
          int sensitive = 0;
          switch (id) {
            case 1:
              attr.description = dialog.ipField.getText();
              break;
            case 2:
              attr.description = String.valueOf((int) dialog.portField.getValue());
              break;
            case 4:
              attr.description = dialog.userField.getText();
              break;
            case 5:
              sensitive = 1;
              // Sends the stored secret when the placeholder was left untouched, otherwise the
              // newly typed text.
              attr.description = getPasswordOr(dialog.passwordField, dialog.password);
              break;
            case 6:
              attr.description = dialog.retentionField.getText();
              break;
            case 7:
              attr.description = String.valueOf(dialog.replicationCheckBox.isSelected() ? 1 : 0);
              break;
            case 8:
              attr.description = dialog.replicationNumberField.getText();
              break;
            case 9:
              attr.description = String.valueOf(dialog.chapCheckBox.isSelected() ? 1 : 0);
              break;
            case 10:
              attr.description = dialog.chapNameField.getText();
              break;
            case 11:
              sensitive = 1;
              attr.description = getPasswordOr(dialog.chapSecretField, dialog.chapSecret);
              break;
            case 13:
              attr.description = String.valueOf(dialog.regularVssCheckBox.isSelected() ? 1 : 0);
              break;
            case 14:
              attr.description = dialog.partnerField.getText();
              break;
            default:
              break;
          }
          attr.version = sensitive;
        }
      }
      if (dialog.settings.filteredItems.isEmpty()) {
        return;
      }
      // The request has the same shape as the fetch in loadSettings, but carries the updated list
      // as requestItems and uses KIND_0.
      TradeRecord info;
      (info = new TradeRecord()).createdAt = 39;
      info.updatedAt = dialog.settings.backupSet.createdTicks;
      info.label = dialog.settings.backupSet.host;
      info.requestItems = (ArrayList) dialog.settings.filteredItems;
      dialog.apiClient.execute(info, TradeRecord.KIND_0);
      // On an error the dialog stays open and accepted stays false, but settings.filteredItems
      // already holds the edited values.
      if (0 != Dialogs.showError(dialog, info)) {
        return;
      }
      // Only this branch sets accepted, after the send succeeded.
      dialog.setVisible(false);
      dialog.accepted = true;
      dialog.dispose();
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Closes without sending; accepted stays false, but edits written to settings by an earlier
   * failed OK attempt remain there.
   */
  static void access$1300(NimbleOptionDialog dialog, ActionEvent event) {
    dialog.setVisible(false);
    dialog.dispose();
  }

}
