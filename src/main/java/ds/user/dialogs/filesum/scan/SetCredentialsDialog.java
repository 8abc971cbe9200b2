/*
 * Collects three credential entries, labelled connect-as, password and from, in a dialog and
 * records whether the user confirmed them. Each constructor builds and places every widget through
 * initialize and then packs the window. OK sets result to 1, while Cancel and the window's close
 * box set it to 0, and each of these paths hides and disposes the dialog.
 */
package ds.user.dialogs.filesum.scan;

import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.ShadedTextField;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;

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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to set the connection credentials
 */
public final class SetCredentialsDialog extends QueuedDialog {
  // 1 when confirmed with OK, 0 when canceled or closed
  int result = 0;

  /**
   * Gives the fixed HelpTopics constant that identifies this dialog's help page.
   */
  @Override
  public final String getHelpTopic() {
    return HelpTopics.setCredentials;
  }

  //Construct it
  public SetCredentialsDialog() {
    // Widgets must exist and be added before pack, because pack sizes the window from their
    // preferred sizes; this constructor does not set modality itself.
    initialize();
    pack();
  }

  /**
   * Construct from a parent dialog; the dialog is always modal
   */
  public SetCredentialsDialog(Dialog parent,
                              boolean modal) {
    // The modal argument is not passed on; true is always given to QueuedDialog.
    super(parent, true);

    //Initialize the components
    initialize();
    pack();
  }

  /**
   * Initialize all components of the panel
   */
  private void initialize() {
    // All widgets are created before any is configured, because the setLabelFor calls below refer
    // to fields that must already exist.
    credentialsPanel = new JPanel();
    connectAsLabel = new JLabel();
    passwordLabel = new JLabel();
    fromLabel = new JLabel();
    connectAsField = new ShadedTextField();
    fromField = new ShadedTextField();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    passwordField = new LimitedPasswordField();

    getContentPane().setLayout(new GridBagLayout());
    setTitle(Messages.getString("dialogs.filesum.scan.SetCredentials.title"));
    // Closing from the window frame counts as a cancel: result goes back to 0 even if it was set
    // earlier, and the dialog is hidden and disposed just as by the Cancel button.
    addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        result = 0;
        setVisible(false);
        dispose();
      }
    });
    credentialsPanel.setLayout(new GridBagLayout());
    credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.scan.SetCredentials.Credentials")));
    // With setLabelFor, pressing this label's mnemonic moves focus to connectAsField rather than
    // to the label itself; the other two labels work the same way.
    connectAsLabel.setDisplayedMnemonic('a');
    connectAsLabel.setLabelFor(connectAsField);
    connectAsLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.ConnectAs"));
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    // Labels sit in column 0, rows 0 to 2, anchored WEST so they stay left-aligned when the column
    // is wider than a label; the matching inputs go in column 1 on the same rows.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    credentialsPanel.add(connectAsLabel, gridBagConstraints);

    passwordLabel.setDisplayedMnemonic('p');
    passwordLabel.setLabelFor(passwordField);
    passwordLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.Password"));
    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    credentialsPanel.add(passwordLabel, gridBagConstraints2);

    fromLabel.setDisplayedMnemonic('f');
    fromLabel.setLabelFor(fromField);
    fromLabel.setText(Messages.getString("dialogs.filesum.scan.SetCredentials.From"));
    GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    credentialsPanel.add(fromLabel, gridBagConstraints3);

    // The field keeps a height of 20 while its width may range from 4 pixels to unbounded,
    // starting at 130; with fill HORIZONTAL and weightx 1.0 it absorbs the panel's extra width.
    connectAsField.setMaxLength(20);
    connectAsField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    connectAsField.setMinimumSize(new Dimension(4, 20));
    connectAsField.setPreferredSize(new Dimension(130, 20));
    GridBagConstraints gridBagConstraints11;
    gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 0;
    gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.weightx = 1.0;
    gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
    credentialsPanel.add(connectAsField, gridBagConstraints11);

    // Sized exactly like connectAsField and placed on row 2 beside the from label.
    fromField.setMaxLength(20);
    fromField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    fromField.setMinimumSize(new Dimension(4, 20));
    fromField.setPreferredSize(new Dimension(130, 20));
    GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 2;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    credentialsPanel.add(fromField, gridBagConstraints4);

    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(ds.pictures.PictureIcons.okIcon);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    // OK is the only place result becomes 1; it is set before the dialog is hidden, so it is
    // already in place when the dialog closes.
    okButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        result = 1;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new GridBagConstraints();
    // Left inset 15 on OK and right inset 15 on Cancel give the pair 15-pixel outer margins, while
    // their facing insets of 5 + 5 leave a 10-pixel gap; with default RELATIVE grid positions the
    // two buttons share one row.
    gridBagConstraints5.insets = new Insets(5, 15, 5, 5);
    buttonPanel.add(okButton, gridBagConstraints5);

    cancelButton.setIcon(ds.pictures.PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        result = 0;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.insets = new Insets(5, 5, 5, 15);
    buttonPanel.add(cancelButton, gridBagConstraints6);

    GridBagConstraints gridBagConstraints7;
    gridBagConstraints7 = new GridBagConstraints();
    // The button row spans both columns (gridwidth 2) on row 3 below the three input rows; fill
    // BOTH stretches the panel, and the buttons stay centred in it through the default CENTER
    // anchor.
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 3;
    gridBagConstraints7.gridwidth = 2;
    gridBagConstraints7.fill = GridBagConstraints.BOTH;
    gridBagConstraints7.weightx = 1.0;
    credentialsPanel.add(buttonPanel, gridBagConstraints7);

    passwordField.setMaxLength(30);
    // Placement comes from gridx and gridy, not from the order of add calls, so this field lands
    // in column 1, row 1 beside the password label although it is added after the buttons. It has
    // no weightx of its own, but fill HORIZONTAL lets it take the full width of column 1, which
    // the other two fields' weight already widens.
    GridBagConstraints gridBagConstraints8;
    gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
    credentialsPanel.add(passwordField, gridBagConstraints8);

    GridBagConstraints gridBagConstraints9;
    gridBagConstraints9 = new GridBagConstraints();
    // The credentials panel is the content pane's only child; fill BOTH and weights of 1.0 in both
    // directions hand it all extra space when the window grows.
    gridBagConstraints9.fill = GridBagConstraints.BOTH;
    gridBagConstraints9.weightx = 1.0;
    gridBagConstraints9.weighty = 1.0;
    gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(credentialsPanel, gridBagConstraints9);

  }

  private JPanel credentialsPanel;
  private JLabel connectAsLabel;
  private JLabel passwordLabel;
  private JLabel fromLabel;
  private JButton okButton;
  private JButton cancelButton;
  private JPanel buttonPanel;
  /**
   * Unlike the private widgets above, the three input fields are package-private, so code in this
   * package can read what was typed.
   */
  ShadedTextField fromField;
  LimitedPasswordField passwordField;
  ShadedTextField connectAsField;
}
