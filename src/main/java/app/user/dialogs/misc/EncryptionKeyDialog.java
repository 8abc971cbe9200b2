/*
 * Collects a private key and an access key in a modal dialog and submits them through the
 * ApiManager, recording the outcome in result. The constructor builds the layout and then queries
 * a ChunkRecord to decide whether the access key field may be edited. Both key fields stop
 * accepting typed characters at 32, and the OK handler checks the length again before sending.
 * Depending on UserSession.isMobile, the keys go out either as encoded strings in a UserProfile or
 * as UTF-16BE bytes in a LocationDialog. result becomes 1 only when that request succeeds;
 * closing, cancelling and every failure leave it at 0.
 */
package app.user.dialogs.misc;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.ChunkRecord;
import app.userapi.UserProfile;
import app.userapi.LocationDialog;
import app.userapi.UserRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;

public final class EncryptionKeyDialog extends QueuedDialog {
   private JButton cancelButton;
   JPasswordField accKeyField;
   JPasswordField privKeyField;
   private JLabel accKeyLabel;
   private JLabel warningLabel;
   private JLabel privKeyLabel;
   private JButton okButton;
   private JPanel keyPanel;
   private JTextPane warningLine1;
   private JTextPane warningLine2;
   private JLabel spacerLabel;

   /**
    * Outcome of the dialog: 1 only after the OK handler submits the keys with no reported error or
    * exception, otherwise 0.
    */
   int result = 0;

   /**
    * Runs both requests made here: the permission lookup at the end of the constructor and the key
    * submission on OK.
    */
   ApiManager api;

   public EncryptionKeyDialog(Dialog parent, boolean modal, ApiManager api) {
      super(parent, true);
      this.api = api;
      keyPanel = new JPanel();
      privKeyLabel = new JLabel();
      privKeyField = new JPasswordField();
      accKeyLabel = new JLabel();
      accKeyField = new JPasswordField();
      warningLabel = new JLabel();
      warningLine1 = new JTextPane();
      warningLine2 = new JTextPane();
      okButton = new FlatButton();
      cancelButton = new FlatButton();
      spacerLabel = new JLabel();

      ResourceBundle msg = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      setTitle(msg.getString("dialog.misc.verifytile"));
      setResizable(false);
      // Closing from the title bar counts as a cancel, so result is forced to 0 before the window
      // is disposed.
      addWindowListener(new WindowAdapter() {
         public final void windowClosing(WindowEvent evt) {
            result = 0;
            setVisible(false);
            dispose();
         }
      });

      // Content pane rows, top to bottom: key panel at 0, warning label at 1, first warning text
      // at 2 to 5, second at 6 to 8, spacer at 9, buttons at 10; the gridy values below must keep
      // this order or the parts overlap.
      getContentPane().setLayout(new GridBagLayout());

      keyPanel.setBorder(BorderFactory.createTitledBorder(msg.getString("dialog.misc.schdule.Encryptionkey")));
      keyPanel.setLayout(new GridBagLayout());

      privKeyLabel.setDisplayedMnemonic('P');
      privKeyLabel.setLabelFor(privKeyField);
      privKeyLabel.setText(Messages.getString("dialogs.misc.EncryptionKeyDlg.PrivKey"));
      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 0, 3, 0);
      keyPanel.add(privKeyLabel, gridBagConstraints);

      // Caps typing at 32 characters as the key is typed, the same limit the OK handler enforces.
      privKeyField.addKeyListener(new KeyAdapter() {
         public final void keyTyped(KeyEvent evt) {
            limitPasswordLength(privKeyField, evt);
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 5, 3, 0);
      keyPanel.add(privKeyField, gridBagConstraints);

      accKeyLabel.setDisplayedMnemonic('A');
      accKeyLabel.setLabelFor(accKeyField);
      accKeyLabel.setText(Messages.getString("dialogs.misc.EncryptionKeyDlg.AccKey"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      keyPanel.add(accKeyLabel, gridBagConstraints);

      accKeyField.addKeyListener(new KeyAdapter() {
         public final void keyTyped(KeyEvent evt) {
            limitPasswordLength(accKeyField, evt);
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 5, 0, 0);
      keyPanel.add(accKeyField, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 5, 5, 5);
      // The key panel spans both columns of row 0, so the buttons in row 10 line up under its
      // right edge.
      getContentPane().add(keyPanel, gridBagConstraints);
      keyPanel.getAccessibleContext().setAccessibleName(Messages.getString("dialogs.misc.EncryptionKeyDlg.EncryptionKeyTitle"));

      warningLabel.setFont(new Font("Dialog", Font.BOLD, 14));
      warningLabel.setIcon(PictureIcons.bigStopButtonIcon);
      warningLabel.setText(Messages.getString("dialogs.misc.EncryptionKeyDlg.Warning"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 5, 0, 0);
      getContentPane().add(warningLabel, gridBagConstraints);

      warningLine1.setText(Messages.getString("dialogs.misc.EncryptionKeyDlg.Warning_line1"));
      // Disabling the pane stops the warning text from being edited, and the non-opaque setting
      // lets the dialog background show through.
      warningLine1.setEnabled(false);
      warningLine1.setMargin(new Insets(0, 3, 0, 3));
      warningLine1.setMinimumSize(new Dimension(350, 45));
      warningLine1.setOpaque(false);
      warningLine1.setPreferredSize(new Dimension(360, 100));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 4;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(3, 0, 3, 0);
      getContentPane().add(warningLine1, gridBagConstraints);

      warningLine2.setText(Messages.getString("dialogs.misc.EncryptionKeyDlg.Warning_line2"));
      warningLine2.setEnabled(false);
      warningLine2.setMargin(new Insets(0, 3, 0, 3));
      warningLine2.setMinimumSize(new Dimension(350, 50));
      warningLine2.setOpaque(false);
      warningLine2.setPreferredSize(new Dimension(360, 50));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 6;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 3;
      gridBagConstraints.fill = GridBagConstraints.VERTICAL;
      gridBagConstraints.insets = new Insets(0, 0, 3, 0);
      getContentPane().add(warningLine2, gridBagConstraints);

      okButton.setIcon(Icons.okIcon);
      okButton.setMnemonic('O');
      okButton.setText(Messages.getString("button.ok"));
      okButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            // Read on each click, so it decides per submission which of the two request shapes is
            // sent.
            boolean mobile = UserSession.isMobile();
            try {

               // Both request objects are built on every click even though only one branch uses
               // them.
               UserProfile _profile = new UserProfile();
               LocationDialog profile9 = new LocationDialog();

               String accKey = null;
               String privKey = null;
               privKey = new String(privKeyField.getPassword());
               accKey = new String(accKeyField.getPassword());
               // A paste does not raise keyTyped, so longer text can still reach the fields; for
               // example a 33 character paste is refused here with a message. Empty fields pass
               // this check and are sent as they are.
               if ((privKey.length() > 32) || accKey.length() > 32) {
                  Dialogs.showMessage(EncryptionKeyDialog.this, Messages.getString("dialogs.misc.EncryptionKeyDlg.IncorectInputKeys"));
                  result = 0;
                  return;
               }
               // The access key is read and sent even when the permission lookup disabled its
               // field.
               if (!mobile) {
                  _profile.hashB = StreamCodec.encodeString(privKey);
                  _profile.hashA = StreamCodec.encodeString(accKey);

                  api.execute(_profile, _profile.TYPE_THREE);
                  // Errors the server reports are shown, and the dialog stays open with result 0
                  // so the user can try again.
                  if (Dialogs.hasMessage(_profile)) {
                     Dialogs.reportError(EncryptionKeyDialog.this, _profile);
                     result = 0;
                     return;
                  }
               }
               else {
                  // getBytes with a charset name can throw UnsupportedEncodingException, which is
                  // an IOException and is handled by the first catch below.
                  privKey = StreamCodec.encodeString(privKey);
                  accKey = StreamCodec.encodeString(accKey);
                  profile9.thumbnail = privKey.getBytes("UTF-16BE");
                  profile9.avatar = accKey.getBytes("UTF-16BE");
                  api.execute(profile9, profile9.KIND_SHORT);
                  if (Dialogs.hasMessage(profile9)) {
                     Dialogs.reportError(EncryptionKeyDialog.this, profile9);
                     result = 0;
                     return;
                  }
               }
            }
            catch (IOException ex1) {
               ExceptionHandler.handle(ex1);
               result = 0;
               return;
            }
            catch (ApiException ex2) {
               ExceptionHandler.handle(ex2);
               result = 0;
               return;
            }
            // Only reached when the chosen branch finished with no reported message.
            result = 1;
            setVisible(false);
            dispose();
         }

      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 10;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      // The large left inset pushes OK toward the right so it sits beside Cancel in column 1.
      gridBagConstraints.insets = new Insets(25, 225, 5, 15);
      getContentPane().add(okButton, gridBagConstraints);

      cancelButton.setIcon(Icons.cancelIcon);
      cancelButton.setMnemonic('c');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            result = 0;
            setVisible(false);
            dispose();
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 10;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(25, 0, 5, 15);
      getContentPane().add(cancelButton, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 9;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weighty = 1.0;
      // The spacer in row 9 holds the vertical weight between the warning text and the buttons.
      getContentPane().add(spacerLabel, gridBagConstraints);

      // Sizing is done here, before the permission lookup, and the constructor then waits for that
      // request to return.
      pack();

      try {
         // When an error is reported or an exception is caught, the access key field keeps its
         // default enabled and editable state.
         ChunkRecord rec = new ChunkRecord();
         api.execute(rec, ChunkRecord.TYPE_FLAG);
         if (Dialogs.hasMessage(rec)) {
            Dialogs.reportError(EncryptionKeyDialog.this, rec);
            return;
         }
         // The first response item is taken as the UserRecord whose flags decide editing.
         UserRecord urec = (UserRecord) rec.responseItems.get(0);
         // Bit value 4 of encryptionFlags grants write permission, which is required to edit the access
         // key. For example, encryptionFlags 6 (binary 110) enables the field, while encryptionFlags 3 (binary 011)
         // disables it.
         boolean writePermission = (urec.encryptionFlags & 4) == 4;
         accKeyField.setEnabled(writePermission);
         accKeyField.setEditable(writePermission);
      }
      catch (IOException ex1) {
         ExceptionHandler.handle(ex1);
      }
      catch (ApiException ex2) {
         ExceptionHandler.handle(ex2);
      }
   }

   /**
    * Returns the help topic identifier that QueuedDialog callers use for this dialog.
    */
   @Override
   public final String getHelpTopic() {
      return HelpTopics.verifyEncryptionKeys;
   }

   // Swallows the typed key once the field holds 32 characters and nothing is selected.
   static void limitPasswordLength(JPasswordField passwordField, KeyEvent evt) {
      // With a selection, the typed character replaces the selected text, so the length cannot
      // exceed the cap; for example 32 characters with 4 selected become 29 after the keystroke,
      // and the key is allowed.
      String input = new String(passwordField.getPassword());
      String selected = passwordField.getSelectedText();
      if (input.length() >= 32 && (selected == null || selected.length() <= 0)) evt.setKeyChar('\0');

   }
}
