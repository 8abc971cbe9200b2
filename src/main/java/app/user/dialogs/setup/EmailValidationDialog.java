/*
 * Shows a modal dialog that asks the server to send a code by email, shows the address the server
 * reports, and checks the code the user types. Each constructor builds the widgets, stores the
 * client, mode flag and type, then sends the first code, so the address is filled in before the
 * dialog appears. useAlternate picks one of two request pairs for every call: INFO_2 and INFO_4
 * when true, INFO_3 and INFO_5 otherwise. Resend reruns sendCode, and Validate runs validateCode
 * and closes with closeResult 1 only on success. Neither Cancel nor closing the window sets
 * closeResult.
 */
package app.user.dialogs.setup;

import ds.user.pictures.Icons;
import app.userapi.NameCountRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class EmailValidationDialog extends QueuedDialog {

   /**
    * Runs every request; it is set in the constructor before sendCode first uses it.
    */
   private ApiManager apiClient;
   /**
    * Chooses the request kind for both sending and checking, and stays fixed for the dialog's
    * life.
    */
   private boolean useAlternate;
   /**
    * Copied into the count of each send request; only sendCode reads it.
    */
   private int type;

   //GUI VARIABLES
   private JButton cancelButton;
   private JButton resendButton;
   private JButton validateButton;
   private JLabel sentMessage1Label;
   private JLabel sentMessage2Label;
   private JPanel buttonPanel;
   private JPanel codePanel;
   private JLabel codeLabel;
   private JLabel emailLabel;
   private ShadedTextField codeField;
   private ShadedTextField emailField;


   /**
    * Order matters: initComponents must run first because sendCode writes to emailField, and the
    * three fields must be set before sendCode reads them.
    */
   public EmailValidationDialog(Dialog owner, boolean isModal,ApiManager apiClient,
                                   boolean useAlternate,int type) {

      super(owner, true);
      initComponents();

      this.apiClient = apiClient;
      this.useAlternate = useAlternate;
      this.type = type;

      sendCode(false);
   }

   /**
    * Same steps as the Dialog-owner constructor; only the owner type differs.
    */
   public EmailValidationDialog(Frame owner, boolean isModal,ApiManager apiClient,
                                   boolean useAlternate,int type) {
      super(owner,true);
      initComponents();

      this.apiClient = apiClient;
      this.useAlternate = useAlternate;
      this.type = type;

      sendCode(false);
   }

   /**
    * Asks the server to send a code and puts the returned address in emailField. With resend false
    * this is the silent first send; with resend true a success also shows the resent message. An
    * error in the record is reported and returns before the field is touched, and a thrown
    * exception goes to ExceptionHandler.
    */
   private void sendCode(boolean resend) {

      NameCountRecord record;

      try {
         // The glass pane stays up for the length of the blocking call, and the finally block
         // hides it on every exit, including the early return after an error.
         getGlassPane().setVisible(true);
         record = new NameCountRecord();
         record.count = this.type;

         if (useAlternate)
            apiClient.execute(record,NameCountRecord.INFO_2);
         else
            apiClient.execute(record,NameCountRecord.INFO_3);

         if (Dialogs.hasMessage(record)) {
             Dialogs.reportError(this,record);
             return;
         }

         // After execute, record.label carries the address that is shown to the user.
         emailField.setText(record.label);

         if (resend) {
             Dialogs.showMessage(this,Messages.getString("user.2faemail.email.resentmsg"),
                                  JOptionPane.INFORMATION_MESSAGE);
         }

      }catch (Exception e) {
         ExceptionHandler.handle(e);
      }finally {
         getGlassPane().setVisible(false);
      }
   }

   /**
    * Returns true only when the server accepts the code without a message. Example: a wrong code
    * comes back with a message in the record, which is shown, and false is returned. A thrown
    * exception also returns false, and the glass pane is hidden either way.
    */
   final boolean validateCode() {
       boolean ok = false;
       NameCountRecord record;
       try {
            getGlassPane().setVisible(true);
            record = new NameCountRecord();
            // Trimming turns a pasted " 123 " into "123". An empty field is sent as an empty
            // string, because there is no local check before the request.
            record.name = codeField.getText().trim();

            if (useAlternate)
                apiClient.execute(record,NameCountRecord.INFO_4);
            else
                apiClient.execute(record,NameCountRecord.INFO_5);

            if (!Dialogs.hasMessage(record))
                ok = true;
            else
                Dialogs.reportError(this,record);


       }catch (Exception e) {
          ExceptionHandler.handle(e);
       }
       finally  {
          getGlassPane().setVisible(false);
       }
       return ok;
   }

   /**
    * Returns the trimmed code text without contacting the server, so it says nothing about whether
    * the code was accepted.
    */
   public final String initialize() {
       return codeField.getText().trim();
   }

   private void initComponents() {
      ButtonGroup jButtonGroup1;

      jButtonGroup1 = new ButtonGroup();
      codePanel = new JPanel();
      sentMessage1Label = new JLabel();
      sentMessage2Label = new JLabel();
      emailLabel = new JLabel();
      emailField = new ShadedTextField();
      codeLabel = new JLabel();
      codeField = new ShadedTextField();
      buttonPanel = new JPanel();
      resendButton = new FlatButton();
      validateButton = new FlatButton();
      cancelButton = new FlatButton();

      setTitle(Messages.getString("user.2faemail.validate.title"));
      // Closing the window disposes it without setting closeResult, so callers read it the same as
      // Cancel.
      addWindowListener(new WindowAdapter() {
         public final void windowClosing(WindowEvent evt) {
            setVisible(false);
            dispose();
         }
      });

      getContentPane().setLayout(new GridBagLayout());

      codePanel.setBorder(BorderFactory.createTitledBorder(""));
      codePanel.setLayout(new GridBagLayout());

      sentMessage1Label.setText(Messages.getString("user.2faemail.email.sentmsg1"));
      GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
      gridBagConstraints17.gridx = 0;
      gridBagConstraints17.gridy = 0;
      gridBagConstraints17.gridwidth = 2;
      gridBagConstraints17.anchor = GridBagConstraints.WEST;
      gridBagConstraints17.insets = new Insets(5,5,5,5);
      codePanel.add(sentMessage1Label,gridBagConstraints17);

      sentMessage2Label.setText(Messages.getString("user.2faemail.email.sentmsg2"));
      GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
      gridBagConstraints18.gridx = 0;
      gridBagConstraints18.gridy = 1;
      gridBagConstraints18.gridwidth = 2;
      gridBagConstraints18.anchor = GridBagConstraints.WEST;
      gridBagConstraints18.insets = new Insets(0,5,5,5);
      codePanel.add(sentMessage2Label,gridBagConstraints18);

      emailLabel.setLabelFor(emailField);
      emailLabel.setText(Messages.getString("user.2faemail.email"));
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 0;
      gridBagConstraints8.gridy = 2;
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      gridBagConstraints8.insets = new Insets(5,5,5,5);
      codePanel.add(emailLabel,gridBagConstraints8);

      // Read-only, because the address comes from the server and not from the user.
      emailField.setEditable(false);
      emailField.setMaxLength(50);
      emailField.setMinimumSize(new Dimension(200,20));
      emailField.setPreferredSize(new Dimension(200,20));
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 1;
      gridBagConstraints9.gridy = 2;
      gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints9.insets = new Insets(5,5,5,5);
      codePanel.add(emailField,gridBagConstraints9);

      codeLabel.setLabelFor(codeField);
      codeLabel.setText(Messages.getString("user.2faemail.email.authentication.code"));
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 0;
      // Row 3 holds no component, so GridBagLayout gives it no height and the code row sits right
      // under the email row.
      gridBagConstraints10.gridy = 4;
      gridBagConstraints10.anchor = GridBagConstraints.WEST;
      gridBagConstraints10.insets = new Insets(5,5,5,5);
      codePanel.add(codeLabel,gridBagConstraints10);

      codeField.setMaxLength(50);
      codeField.setMinimumSize(new Dimension(200,20));
      codeField.setPreferredSize(new Dimension(200,20));
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 1;
      gridBagConstraints11.gridy = 4;
      gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints11.insets = new Insets(5,5,5,5);
      codePanel.add(codeField,gridBagConstraints11);

      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.insets = new Insets(5,5,5,5);
      getContentPane().add(codePanel,gridBagConstraints1);

      buttonPanel.setLayout(new GridBagLayout());

      resendButton.setIcon(Icons.resendIcon);
      resendButton.setText(Messages.getString("button.resend"));
      resendButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            // Passing true makes sendCode confirm with the resent message; the dialog stays open
            // for the new code.
            sendCode(true);
         }
      });
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.insets = new Insets(5,5,5,5);
      buttonPanel.add(resendButton,gridBagConstraints4);

      validateButton.setIcon(Icons.validateIcon);
      validateButton.setText(Messages.getString("button.validate"));
      validateButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {

            // closeResult is set to 1 only after the code is accepted; after a failed check the
            // dialog stays open so the user can try again.
            if (validateCode()) {
                closeResult = 1;
                setVisible(false);
                dispose();
            }
         }
      });
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 1;
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints5.insets = new Insets(5,5,5,5);
      buttonPanel.add(validateButton,gridBagConstraints5);

      cancelButton.setIcon(Icons.cancelIcon);
      cancelButton.setMnemonic('C');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            setVisible(false);
            dispose();
         }
      });
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 2;
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.anchor = GridBagConstraints.NORTH;
      // weighty 1.0 with NORTH keeps Cancel at the top of its cell when the button panel grows
      // taller.
      gridBagConstraints6.weighty = 1.0;
      gridBagConstraints6.insets = new Insets(5,5,5,5);
      buttonPanel.add(cancelButton,gridBagConstraints6);

      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.gridy = 1;
      gridBagConstraints2.fill = GridBagConstraints.BOTH;
      gridBagConstraints2.anchor = GridBagConstraints.WEST;
      gridBagConstraints2.insets = new Insets(5,5,5,5);
      getContentPane().add(buttonPanel,gridBagConstraints2);

      // pack runs last so the window size covers every component added above.
      pack();
   }


}
