package app.user.dialogs.filesum.discover;

import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;

import app.userapi.ProfileRecord6;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Adds or edits one account of the discovery credential list: the account to connect as, the
 * domain it logs in from, its password and its priority among the accounts.
 */
final class SetCredentialsDialog extends QueuedDialog {
  // 1 when confirmed with OK, 0 when canceled or closed
  private int result = 0;
  // The accounts already listed, and the one being edited (null for a new account)
  private ArrayList existing;
  private ProfileRecord6 edited;

  SetCredentialsDialog(Dialog parent, boolean modal, ArrayList existing, ProfileRecord6 edited) {
    // The modal argument is ignored; the dialog is always modal.
    super(parent, true);
    this.existing = existing;
    this.edited = edited;
    initialize();
    pack();
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.setCredentials;
  }

  final int getResult() {
    return result;
  }

  final String getConnectAs() {
    return connectAsField.getText().trim();
  }

  final void setConnectAs(String connectAs) {
    connectAsField.setText(connectAs);
  }

  final String getFrom() {
    return fromField.getText().trim();
  }

  final void setFrom(String from) {
    fromField.setText(from);
  }

  final int getPriority() {
    return (int) priorityField.getValue();
  }

  final void setPriority(int priority) {
    priorityField.setValue(priority);
  }

  final String getPassword() {
    return new String(passwordField.getPassword());
  }

  final void setPassword(String password) {
    passwordField.setText(password);
  }

  /**
   * True when another listed account (not the one being edited) has the same name and domain,
   * compared without case.
   */
  final boolean isListed(String connectAs, String from) {
    for (int i = 0; existing != null && i < existing.size(); i++) {
      ProfileRecord6 item = (ProfileRecord6) existing.get(i);
      if (item != edited && connectAs.equalsIgnoreCase(item.host)
          && from.equalsIgnoreCase(item.query == null ? "" : item.query)) {
        return true;
      }
    }
    return false;
  }

  private void initialize() {
    JPanel credentialsPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JLabel connectAsLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel fromLabel = new JLabel();
    JLabel priorityLabel = new JLabel();
    JButton okButton = new FlatButton();
    JButton cancelButton = new FlatButton();
    connectAsField = new ShadedTextField();
    fromField = new ShadedTextField();
    passwordField = new LimitedPasswordField();
    priorityField = new NumericSpinner();

    getContentPane().setLayout(new GridBagLayout());
    setTitle(Messages.getString("dialogs.filesum.scan.SetCredentials.title"));
    credentialsPanel.setLayout(new GridBagLayout());
    credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.scan.SetCredentials.Credentials")));

    connectAsLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.ConnectAs"));
    passwordLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.Password"));
    fromLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.From"));
    priorityLabel.setText(Messages.getString("table.filesum.CredentialsModel.Priority"));
    passwordField.setMaxLength(30);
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
    okButton.setIcon(ds.pictures.PictureIcons.okIcon);
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // An account needs a name, and may be listed once per domain; otherwise the dialog stays
        // open on the name field.
        if (getConnectAs().length() == 0 || isListed(getConnectAs(), getFrom())) {
          connectAsField.requestFocus();
          return;
        }
        result = 1;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints okConstraints = new GridBagConstraints();
    okConstraints.insets = new Insets(5, 15, 5, 5);
    buttonPanel.add(okButton, okConstraints);

    cancelButton.setIcon(ds.pictures.PictureIcons.cancelIcon);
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
  }

  ShadedTextField connectAsField;
  ShadedTextField fromField;
  LimitedPasswordField passwordField;
  NumericSpinner priorityField;
}
