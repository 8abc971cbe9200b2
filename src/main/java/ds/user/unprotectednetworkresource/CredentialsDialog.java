package ds.user.unprotectednetworkresource;

import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;

import app.userapi.DeviceRecord2;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Adds or edits one account of the scan's credential list: the account to connect as (serial), its
 * password (model), the domain it logs in from (firmware) and its priority (uptime). OK writes the
 * fields back into the record it was given.
 */
public final class CredentialsDialog extends QueuedDialog {
  /** 1 when confirmed with OK, 0 when canceled or closed. */
  private int result = 0;
  private DeviceRecord2 record;

  ShadedTextField connectAsField = new ShadedTextField();
  LimitedPasswordField passwordField = new LimitedPasswordField();
  ShadedTextField fromField = new ShadedTextField();
  NumericSpinner priorityField = new NumericSpinner();
  JButton okButton = new FlatButton();
  JButton cancelButton = new FlatButton();

  public CredentialsDialog(Dialog parent, boolean modal, DeviceRecord2 record) {
    // The modal argument is ignored; the dialog is always modal.
    super(parent, true);
    this.record = record;
    initComponents();
    connectAsField.setText(record.serial == null ? "" : record.serial);
    passwordField.setText(record.model == null ? "" : record.model.trim());
    fromField.setText(record.firmware == null ? "" : record.firmware);
    priorityField.setValue((int) record.uptime);
    pack();
    // the buttons measure their text once they can be drawn, so this follows pack()
    GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});
    pack();
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.setCredentials;
  }

  public final int getResult() {
    return result;
  }

  private void initComponents() {
    JPanel credentialsPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JLabel connectAsLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel fromLabel = new JLabel();
    JLabel priorityLabel = new JLabel();

    setTitle(Messages.getString("dialogs.filesum.scan.SetCredentials.title"));
    addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        result = 0;
        setVisible(false);
        dispose();
      }
    });
    getContentPane().setLayout(new GridBagLayout());
    credentialsPanel.setLayout(new GridBagLayout());
    credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.scan.SetCredentials.Credentials")));

    connectAsLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.ConnectAs"));
    passwordLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.Password"));
    fromLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.From"));
    priorityLabel.setText(Messages.getString("table.filesum.CredentialsModel.Priority"));
    // the password travels in a fixed field of 33 characters
    passwordField.setMaxLength(32);
    priorityField.setValue(0);

    JLabel[] labels = {connectAsLabel, passwordLabel, fromLabel, priorityLabel};
    javax.swing.JComponent[] fields = {connectAsField, passwordField, fromField, priorityField};
    for (int i = 0; i < labels.length; i++) {
      labels[i].setLabelFor(fields[i]);
      GridBagConstraints labelConstraints = new GridBagConstraints();
      labelConstraints.gridx = 0;
      labelConstraints.gridy = i;
      labelConstraints.anchor = GridBagConstraints.WEST;
      labelConstraints.insets = new Insets(5, 5, 5, 5);
      credentialsPanel.add(labels[i], labelConstraints);
      GridBagConstraints fieldConstraints = new GridBagConstraints();
      fieldConstraints.gridx = 1;
      fieldConstraints.gridy = i;
      fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
      fieldConstraints.weightx = 1.0;
      fieldConstraints.insets = new Insets(5, 5, 5, 5);
      credentialsPanel.add(fields[i], fieldConstraints);
    }

    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(PictureIcons.okIcon);
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        String connectAs = connectAsField.getText().trim();
        // An account needs a name; the dialog stays open on the name field otherwise.
        if (connectAs.length() == 0) {
          Dialogs.showMessage(CredentialsDialog.this, Messages.getString("dialogs.newset.EnterCredentials.InvalidUserName"));
          connectAsField.requestFocus();
          return;
        }
        record.serial = connectAs;
        record.model = new String(passwordField.getPassword());
        record.firmware = fromField.getText().trim();
        record.uptime = (long) priorityField.getValue();
        result = 1;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints okConstraints = new GridBagConstraints();
    okConstraints.insets = new Insets(5, 15, 5, 5);
    buttonPanel.add(okButton, okConstraints);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        result = 0;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints cancelConstraints = new GridBagConstraints();
    cancelConstraints.insets = new Insets(5, 5, 5, 15);
    buttonPanel.add(cancelButton, cancelConstraints);

    GridBagConstraints buttonConstraints = new GridBagConstraints();
    buttonConstraints.gridx = 0;
    buttonConstraints.gridy = labels.length;
    buttonConstraints.gridwidth = 2;
    buttonConstraints.fill = GridBagConstraints.BOTH;
    buttonConstraints.weightx = 1.0;
    credentialsPanel.add(buttonPanel, buttonConstraints);

    GridBagConstraints panelConstraints = new GridBagConstraints();
    panelConstraints.fill = GridBagConstraints.BOTH;
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 1.0;
    panelConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(credentialsPanel, panelConstraints);
    getRootPane().setDefaultButton(okButton);
  }
}
