package ds.user.unprotectednetworkresource;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for a subnet, given by its address and mask, to be scanned or to be left out of the scan.
 * The button that closes the dialog decides which: Add or Exclude.
 */
public final class SubnetDialog extends QueuedDialog {
  /** 1 when closed with Add or Exclude, 0 when canceled or closed. */
  private int result = 0;
  private boolean exclude = false;

  ShadedTextField addressField = new ShadedTextField();
  ShadedTextField maskField = new ShadedTextField();
  JButton addButton = new FlatButton();
  JButton excludeButton = new FlatButton();
  JButton cancelButton = new FlatButton();

  public SubnetDialog(Dialog parent, boolean modal) {
    // The modal argument is ignored; the dialog is always modal.
    super(parent, true);
    initComponents();
    pack();
    // the buttons measure their text once they can be drawn, so this follows pack()
    GuiUtils.equalizeButtonSizes(new JButton[]{addButton, excludeButton, cancelButton});
    pack();
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.netResSelectOptions;
  }

  public final int getResult() {
    return result;
  }

  public final boolean isExclude() {
    return exclude;
  }

  public final String getSubnetAddress() {
    return addressField.getText().trim();
  }

  public final String getSubnetMask() {
    return maskField.getText().trim();
  }

  /**
   * Both fields must hold a dotted IPv4 address; the first wrong one gets the focus back.
   */
  final boolean validateFields() {
    if (!GuiUtils.isValidIpAddress(getSubnetAddress())) {
      Dialogs.showMessage(this, Messages.getString("dialogs.subnet.enter.valid.subnet"));
      addressField.requestFocus();
      return false;
    }
    if (!GuiUtils.isValidIpAddress(getSubnetMask())) {
      Dialogs.showMessage(this, Messages.getString("dialogs.subnet.enter.valid.mask"));
      maskField.requestFocus();
      return false;
    }
    return true;
  }

  final void close(int result, boolean exclude) {
    this.result = result;
    this.exclude = exclude;
    setVisible(false);
    dispose();
  }

  private void initComponents() {
    JLabel addressLabel = new JLabel();
    JLabel maskLabel = new JLabel();
    JPanel buttonPanel = new JPanel();

    setTitle(Messages.getString("subnet"));
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        close(0, false);
      }
    });
    getContentPane().setLayout(new GridBagLayout());

    addressLabel.setText(Messages.getString("dialogs.subnet.address"));
    addressLabel.setLabelFor(addressField);
    maskLabel.setText(Messages.getString("dialogs.subnet.mask"));
    maskLabel.setLabelFor(maskField);
    maskField.setText("255.255.255.0");

    JLabel[] labels = {addressLabel, maskLabel};
    ShadedTextField[] fields = {addressField, maskField};
    for (int i = 0; i < labels.length; i++) {
      GridBagConstraints labelConstraints = new GridBagConstraints();
      labelConstraints.gridx = 0;
      labelConstraints.gridy = i;
      labelConstraints.anchor = GridBagConstraints.WEST;
      labelConstraints.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(labels[i], labelConstraints);
      fields[i].setColumns(15);
      GridBagConstraints fieldConstraints = new GridBagConstraints();
      fieldConstraints.gridx = 1;
      fieldConstraints.gridy = i;
      fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
      fieldConstraints.weightx = 1.0;
      fieldConstraints.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(fields[i], fieldConstraints);
    }

    buttonPanel.setLayout(new GridBagLayout());
    addButton.setIcon(PictureIcons.addIcon);
    addButton.setText(Messages.getString("button.unprotectedlan.add"));
    addButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        if (validateFields()) {
          close(1, false);
        }
      }
    });
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(addButton, constraints);

    excludeButton.setIcon(PictureIcons.removeIcon);
    excludeButton.setText(Messages.getString("exclude"));
    excludeButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        if (validateFields()) {
          close(1, true);
        }
      }
    });
    constraints = new GridBagConstraints();
    constraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(excludeButton, constraints);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setText(Messages.getString("cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        close(0, false);
      }
    });
    constraints = new GridBagConstraints();
    constraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(cancelButton, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = labels.length;
    constraints.gridwidth = 2;
    constraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, constraints);
    getRootPane().setDefaultButton(addButton);
  }
}
