/*
 * Builds a small dialog in which the user picks or types one application name. The names come from
 * a list of ApplicationEntry objects and each distinct one appears once in an editable combo box.
 * The caller reads result and appNameBox after the dialog closes. OK sets result to 1, while
 * Cancel and closing the window leave it at 0. Both buttons run their work under guard, and the
 * combo box starts on the name passed in, which need not be one of the listed names.
 */
package app.user.dialogs.newset.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.userapi.ApplicationEntry;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

public final class AppNameDialog extends QueuedDialog {
  /**
   * Shared by the OK and Cancel handlers; a handler whose enter call throws ReentryException skips
   * its body and leaves the dialog as it was.
   */
  ReentryGuard guard = new ReentryGuard();
  /**
   * 1 after OK, 0 after Cancel or closing the window; the caller reads this field directly, as
   * there is no getter.
   */
  int result = 0;
  private FlatButton cancelButton;
  private FlatButton okButton;
  /**
   * Package-visible so the caller can read the chosen or typed name from getSelectedItem once the
   * dialog has closed.
   */
  JComboBox appNameBox;
  private JLabel nameLabel;
  private JPanel buttonPanel;

  public AppNameDialog(QueuedDialog parent, boolean modal, String szName, ArrayList appInfo) {
    super(parent, true);
    // Captured for the window listener, where this would refer to the anonymous adapter instead of
    // the dialog.
    final AppNameDialog dialog = this;
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    nameLabel = new JLabel();
    appNameBox = new JComboBox();
    getContentPane().setLayout(new GridBagLayout());
    setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panels.SelectAppName.SelectApp"));
    addWindowListener(new WindowAdapter(){

      @Override
      public final void windowClosing(WindowEvent windowEvent) {
        // Closing from the window frame hides and disposes without touching result, so the caller
        // sees 0 just as after Cancel.
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(Icons.OK_ICON);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
		      AppNameDialog.this.guard.enter();
		      // result is set before the dialog hides, so the value is already in place when the
		      // caller reads it after the dialog closes.
		      AppNameDialog.this.result = 1;
		      AppNameDialog.this.setVisible(false);
		      AppNameDialog.this.dispose();
		}catch ( ReentryException e) {
		}
		finally{
		      // exit runs on every path out of the try, including after a ReentryException.
		      AppNameDialog.this.guard.exit();
		}
      }
    });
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
		      AppNameDialog.this.guard.enter();
		      AppNameDialog.this.result = 0;
		      AppNameDialog.this.setVisible(false);
		      AppNameDialog.this.dispose();
		}catch ( ReentryException e) {
		}
		finally{
		      AppNameDialog.this.guard.exit();
		}
      }
    });
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(cancelButton, gridBagConstraints2);
    // The button panel goes in row 1 and spans both columns, under the label in column 0 and the
    // combo box in column 1 of row 0.
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, gridBagConstraints3);
    this.nameLabel.setText(Messages.getString("dialogs.newset.panels.SelectAppName.AppName"));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.nameLabel, gridBagConstraints4);
    // Editable so the user may type a name that is not yet in the list.
    this.appNameBox.setEditable(true);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    // weightx 1.0 hands any extra width to the combo box when the dialog grows.
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.appNameBox, gridBagConstraints5);
    this.pack();
    // Offer each distinct non-empty name once, ignoring case
    for (int i = 0; i < appInfo.size(); ++i) {
      // appInfo must hold only ApplicationEntry objects; any other element makes the cast throw
      // ClassCastException.
      ApplicationEntry info;

      // Entries with a null or empty name are skipped. Each candidate is compared against
      // every item already added, so the work grows with the square of the list size.
      if ((info = (ApplicationEntry)appInfo.get(i)).name == null || info.name.length() <= 0) continue;
      boolean bFound = false;
      String szItem;
      for (int j = 0; j < this.appNameBox.getItemCount(); ++j) {
        // Example: with entries "Payroll", "PAYROLL" and "Sales", the second matches "Payroll"
        // ignoring case and is skipped, so the items become "Payroll" and "Sales".
        if ((szItem = (String)this.appNameBox.getItemAt(j)).compareToIgnoreCase(info.name) != 0) continue;
        bFound = true;
        break;
      }
      if (bFound) continue;
      // The first spelling met in appInfo is the one kept.
      this.appNameBox.addItem(info.name);
    }
    // szName may be null, or a name not among the items; because the combo box is editable it
    // still becomes the selection.
    this.appNameBox.setSelectedItem(szName);
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.selectApplication;
  }
}
