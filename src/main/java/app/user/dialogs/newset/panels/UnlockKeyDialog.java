package app.user.dialogs.newset.panels;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

/**
 * Modal dialog that asks for the passphrase of a key file before the file's credentials are read;
 * result is 1 after OK.
 */
public final class UnlockKeyDialog extends QueuedDialog {
  ReentryGuard guard = new ReentryGuard();
  /**
   * Remains 0 on Cancel or when the window is closed.
   */
  public int result = 0;
  private FlatButton cancelButton;
  private FlatButton okButton;
  JPasswordField passphraseField;
  private JLabel passphraseLabel;
  private JPanel buttonPanel;

  public UnlockKeyDialog(Dialog parent, boolean modal) {
    super(parent, modal);
    final UnlockKeyDialog dialog = this;
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    passphraseLabel = new JLabel();
    passphraseField = new JPasswordField(20);
    getContentPane().setLayout(new GridBagLayout());
    setTitle(Messages.getString("dialogs.newset.panels.UnlockKey.title"));
    addWindowListener(new WindowAdapter(){

      @Override
      public final void windowClosing(WindowEvent windowEvent) {
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(Icons.OK_ICON);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    ActionListener okAction = new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
          UnlockKeyDialog.this.guard.enter();
          UnlockKeyDialog.this.result = 1;
          UnlockKeyDialog.this.setVisible(false);
          UnlockKeyDialog.this.dispose();
        }catch ( ReentryException e) {
        }
        finally{
          UnlockKeyDialog.this.guard.exit();
        }
      }
    };
    okButton.addActionListener(okAction);
    // Enter in the field confirms, as the OK button does.
    passphraseField.addActionListener(okAction);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(okButton, gridBagConstraints);
    cancelButton.setIcon(Icons.CANCEL_ICON);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
          UnlockKeyDialog.this.guard.enter();
          UnlockKeyDialog.this.result = 0;
          UnlockKeyDialog.this.setVisible(false);
          UnlockKeyDialog.this.dispose();
        }catch ( ReentryException e) {
        }
        finally{
          UnlockKeyDialog.this.guard.exit();
        }
      }
    });
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(cancelButton, gridBagConstraints2);
    passphraseLabel.setText(Messages.getString("dialogs.newset.panels.UnlockKey.Passphrase"));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(passphraseLabel, gridBagConstraints3);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(passphraseField, gridBagConstraints4);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.gridwidth = 2;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, gridBagConstraints5);
    setInitialFocus(passphraseField);
    this.pack();
  }

  /** The passphrase typed, used to open the key file. */
  public final String getPassword() {
    return new String(passphraseField.getPassword());
  }
}
