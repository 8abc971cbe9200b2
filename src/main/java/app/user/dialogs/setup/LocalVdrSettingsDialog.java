/*
 * Builds a modal dialog that edits a username and password pair and saves it through ApiManager.
 * The constructor lays out two labelled fields over an OK/Cancel row, then starts a background
 * thread that reads the current values with a KIND_G request while a MessageDialog shows a waiting
 * prompt. When that thread finishes it queues the popup's disposal on the Swing event thread. OK
 * sends both fields in a new AddressRecord2 with KIND_B and then closes the dialog.
 */
package app.user.dialogs.setup;

import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.AddressRecord2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class LocalVdrSettingsDialog extends QueuedDialog {

    /**
     * Read by the loading thread and by OK, so it is assigned before the thread starts.
     */
    ApiManager api;
    /**
     * Waiting prompt owned by this dialog; it is shown at the end of the constructor and disposed
     * from the event thread once the load ends.
     */
    MessageDialog progressPopup;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private JPanel configPanel;
    private JPanel buttonPanel;
    private JLabel passwordLabel;
    private JLabel usernameLabel;
    JPasswordField passwordField;
    JTextField usernameField;

    public LocalVdrSettingsDialog(Frame parent, ApiManager apiManager) {
        super(parent, true);

        String baseName = "ds/errmsg/UserMsg";
        configPanel = new JPanel();
        usernameLabel = new JLabel();
        passwordLabel = new JLabel();
        usernameField = new JTextField();
        passwordField = new JPasswordField();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle(baseName).getString("dialogs.LocalVDRSettings.title"));

        GridBagLayout gridBagLayout1 = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout1);

        // Both fields sit inside one titled border, with username on row 0 and password on row 1.
        configPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle(baseName).getString("LocalVDR.Settings.Converter")));
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        configPanel.setLayout(gridBagLayout2);
        usernameLabel.setLabelFor(usernameField);
        usernameLabel.setText(ResourceBundle.getBundle(baseName).getString("menu.local.vdr.settings.username"));
        // With gridx and gridy left at RELATIVE, the username label and field fall into row 0,
        // columns 0 and 1.
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
        configPanel.add(usernameLabel, gridBagConstraints8);
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(ResourceBundle.getBundle(baseName).getString("menu.local.vdr.settings.password"));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 1;
        gridBagConstraints22.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints22.insets = new Insets(5, 5, 5, 5);
        configPanel.add(passwordLabel, gridBagConstraints22);
        // A fixed 200 by 20 minimum and preferred size gives the packed dialog a usable width
        // before any text is loaded.
        usernameField.setMinimumSize(new Dimension(200, 20));
        usernameField.setPreferredSize(new Dimension(200, 20));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints10.weightx = 0.1;
        gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
        configPanel.add(usernameField, gridBagConstraints10);
        // Selecting on focus lets a loaded password be replaced by typing instead of appended to.
        passwordField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                passwordField.selectAll();
            }
        });
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints23.weightx = 0.1;
        gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
        configPanel.add(passwordField, gridBagConstraints23);
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 0.1;
        gridBagConstraints12.weighty = 0.1;
        getContentPane().add(configPanel, gridBagConstraints12);

        GridBagLayout gridBagLayout3 = new GridBagLayout();
        buttonPanel.setLayout(gridBagLayout3);
        okButton.setIcon(new ImageIcon(LocalVdrSettingsDialog.this.getClass().getResource("/ds/pictures/button_ok.png")));
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    AddressRecord2 reply = new AddressRecord2();
                    // Username travels in city and password in postalCode, while the load reply
                    // returns them in country and phone.
                    reply.city = usernameField.getText();
                    reply.postalCode = passwordField.getText();
                    api.execute(reply, AddressRecord2.KIND_B);
                    if (Dialogs.hasMessage(reply)) {
                        Dialogs.reportError(LocalVdrSettingsDialog.this, reply);
                    }
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
                // The dialog closes after the send whether it succeeded, reported a message or
                // threw.
                dispose();
            }
        });
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(6, 6, 6, 6);
        buttonPanel.add(okButton, gridBagConstraints1);
        cancelButton.setIcon(new ImageIcon(LocalVdrSettingsDialog.this.getClass().getResource("/ds/pictures/button_cancel.png")));
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel closes without sending, so the stored values stay as they were.
                dispose();
            }
        });
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.insets = new Insets(6, 6, 6, 6);
        buttonPanel.add(cancelButton, gridBagConstraints5);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        getContentPane().add(buttonPanel, gridBagConstraints4);

        pack();

        // Assigned before the thread below starts, since its run method reads api straight away.
        this.api = apiManager;

        getRootPane().setDefaultButton(okButton);

        // The popup is parented to this dialog and takes its title and prompt from Messages rather
        // than the resource bundle.
        progressPopup = new MessageDialog((Dialog) LocalVdrSettingsDialog.this, Messages.getString("dialogs.LocalVDRSettings.title"));
        progressPopup.setMessage(Messages.getString("dialogs.LocalVDRSettings.prompt"));

        // Load the current settings in the background, then close the progress popup
        new Thread() {
            public void run() {
                try {
                    AddressRecord2 reply = new AddressRecord2();
                    // KIND_G fetches the stored values; on a message the error is reported, OK is
                    // disabled and the dialog is disposed.
                    api.execute(reply, AddressRecord2.KIND_G);
                    if (Dialogs.hasMessage(reply)) {
                        Dialogs.reportError(LocalVdrSettingsDialog.this, reply);
                        okButton.setEnabled(false);
                        LocalVdrSettingsDialog.this.dispose();
                    }

                    usernameField.setText(reply.country);
                    // A blank or whitespace-only phone leaves the password field unchanged, so no
                    // empty value is written into it.
                    if (!reply.phone.trim().isEmpty()) {
                        passwordField.setText(reply.phone);
                    }

                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
                // The popup is closed on the event thread after the request ends, whether or not
                // it succeeded, since the catch above absorbs failures.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Keep the popup visible briefly before closing it
                        try {
                            Thread.sleep(500L);
                        } catch (Exception e) {}
                        progressPopup.dispose();
                    }
                });
            }
        }.start();

        // Shown only after the thread has started, so loading runs while the prompt is up.
        progressPopup.setVisible(true);
        // Packs again once setVisible returns, after the load may have filled the fields.
        pack();
    }

    /**
     * Returns the fixed help topic id for the settings dialog, overriding the QueuedDialog method.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.idhLocalDsVdrToolSettings;
    }

}
