/*
 * Asks for a password before technical support mode is allowed and reports the outcome through the
 * inherited closeResult: 1 when the entered password passes the check, 0 when the user cancels or
 * closes the window. The constructor lays out a label and password field on one row, an OK and
 * Cancel button row below them and a description text panel, then wires each control to a small
 * listener in this package. Those listeners call back into initialize, isPasswordValid and
 * closeDialog. Every exit goes through closeDialog, which sets the result before hiding and
 * disposing the window.
 */
package ds.user.dialogs.connection;

import widgets.beans.FlatButton;
import widgets.beans.TextPanel;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public final class SupportModeDialog extends QueuedDialog
{
  // --------------------------------------------------------------------------
  // Data
  // --------------------------------------------------------------------------

  private JLabel passwordLabel;
  /**
   * Package-visible rather than private so WindowEventHandler can give it focus when the window
   * opens.
   */
  JPasswordField passwordField;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;
  private TextPanel infoPanel;

  // --------------------------------------------------------------------------
  // Help Topic
  // --------------------------------------------------------------------------

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.technicalSupportMode;
  }

  public SupportModeDialog(final Dialog parent, final boolean modal)
  {
    super(parent, true); // always modal

    // Initialize local members.
    this.passwordLabel = new JLabel();
    this.passwordField = new JPasswordField();
    this.buttonPanel = new JPanel();
    this.okButton = new FlatButton();
    this.cancelButton = new FlatButton();
    this.infoPanel = new TextPanel();

    // Initialize local properties.
    this.setTitle(Messages.getString("dialogs.user.connection.supportmode.title"));
    this.setModal(true);
    this.setResizable(false);

    // Add event listeners.
    this.addWindowListener(new WindowEventHandler(this));

    // ------------------------------------------------------------------------
    // Place components on dialog.
    // ------------------------------------------------------------------------

    this.getContentPane().setLayout(new GridBagLayout());

    // Password label
    this.passwordLabel.setLabelFor(this.passwordField);
    this.passwordLabel.setText(Messages.getString("dialogs.user.connection.supportmode.password"));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    // Both cells on this row take equal extra width, and the EAST and WEST anchors pull the label
    // and the field toward each other in the middle.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 10, 3);
    this.getContentPane().add(this.passwordLabel, gridBagConstraints);

    // Password field
    this.passwordField.setMaximumSize(new Dimension(100, 20));
    this.passwordField.setMinimumSize(new Dimension(100, 20));
    this.passwordField.setPreferredSize(new Dimension(100, 20));
    // Enter in the field fires an action event, which runs the same check as the OK button.
    this.passwordField.addActionListener(new PasswordActionListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(10, 3, 10, 10);
    this.getContentPane().add(this.passwordField, gridBagConstraints);

    this.buttonPanel.setLayout(new GridBagLayout());

    // OK button
    this.okButton.setIcon(PictureIcons.okIcon);
    this.okButton.setMnemonic('o');
    this.okButton.setText(Messages.getString("button.ok"));
    this.okButton.setMaximumSize(new Dimension(130, 27));
    this.okButton.setMinimumSize(new Dimension(130, 27));
    this.okButton.setPreferredSize(new Dimension(130, 27));
    this.okButton.addActionListener(new OkActionListener(this));
    // Enter while the OK button has focus goes through OkKeyListener, which checks the password
    // before closing.
    this.okButton.addKeyListener(new OkKeyListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 5);
    this.buttonPanel.add(this.okButton, gridBagConstraints);

    // Cancel button
    this.cancelButton.setIcon(PictureIcons.cancelIcon);
    this.cancelButton.setMnemonic('c');
    this.cancelButton.setText(Messages.getString("button.cancel"));
    this.cancelButton.setMaximumSize(new Dimension(130, 27));
    this.cancelButton.setMinimumSize(new Dimension(130, 27));
    this.cancelButton.setPreferredSize(new Dimension(130, 27));

    // Add action listeners.
    this.cancelButton.addActionListener(new CancelActionListener(this));
    // A click and Enter on this button both cancel with result 0.
    this.cancelButton.addKeyListener(new CancelKeyListener(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    this.buttonPanel.add(this.cancelButton, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    // The button panel spans both columns of the password row and fills its cell.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    this.getContentPane().add(this.buttonPanel, gridBagConstraints);

    // Info panel
    this.infoPanel.setHorizontalTextPosition(1);
    this.infoPanel.setMaximumSize(new Dimension(430, 60));
    this.infoPanel.setMinimumSize(new Dimension(430, 60));
    this.infoPanel.setPreferredSize(new Dimension(430, 60));
    this.infoPanel.setText(Messages.getString(
      "dialogs.connection.supportmode.description"));
    this.infoPanel.setLayout(new GridBagLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // This is the only component with weighty set, so it takes all extra height.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 0, 11);
    this.getContentPane().add(this.infoPanel, gridBagConstraints);

    // ------------------------------------------------------------------------
    // Finished
    // ------------------------------------------------------------------------

    // Size the dialog.
    this.pack();
  }

  /**
   * Single exit point for every path: the result goes into the inherited closeResult first, so it
   * is set before the window is hidden, and dispose then releases the window's native resources.
   */
  void closeDialog(final int result)
  {
    this.closeResult = result;
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Compares the whole entered text, case-sensitively, against one fixed string. Any other text,
   * including an empty field, shows an error message box over this dialog and returns false,
   * leaving the dialog open.
   */
  final boolean isPasswordValid()
  {
    // Determine which password has been entered.
    final String password = new String(passwordField.getPassword());

    if (password.compareTo("Unsupported") != 0)
    {
      JOptionPane.showMessageDialog(
        this,
        Messages.getString("dialogs.connection.supportmode.invalidpassword"),
        Messages.getString("label.dsuser"),
        JOptionPane.ERROR_MESSAGE);

      return (false);
    }

    return (true);
  }

  /**
   * Shared by the OK button and Enter in the password field: it closes with result 1 only when the
   * check passes, and a failed check has already shown its error, so nothing more is done.
   */
  final void initialize()
  {
    if (this.isPasswordValid() == true)
    {
      this.closeDialog(1);
    }
  }
}
