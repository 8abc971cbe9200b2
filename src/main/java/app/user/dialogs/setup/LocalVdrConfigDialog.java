/*
 * Builds a modal, fixed-size dialog for editing a tool address and running three related actions
 * against it. The constructor lays out a grid of labels and controls above an OK/Cancel row,
 * stores the ApiManager, then loads the current address with a KIND_C call and fills the field
 * from the reply's region. Reset, test connection, sync and OK each create a new AddressRecord2,
 * pass it to api.execute with their own kind constant, and then ask Dialogs whether the record
 * carries a message to report. Action results go to the shared status label, and the dialog
 * re-packs after the test and sync actions so its size fits the new text.
 */
package app.user.dialogs.setup;

import app.user.UserSession;
import app.userapi.AddressRecord2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog for the tool address: loads the stored address on open, offers reset, connection
 * test and sync actions, and sends the address on OK. Each action builds a fresh AddressRecord2
 * and hands it to api.execute with a different kind constant, then checks it for a message.
 */
public final class LocalVdrConfigDialog extends QueuedDialog {

    /**
     * Gateway for every request the dialog makes; it is assigned near the end of the constructor,
     * before the initial load, and the listeners read it only when a button is clicked.
     */
    ApiManager api;
    private JButton resetButton;
    private JButton syncButton;
    private JButton connectButton;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private JPanel configPanel;
    private JPanel buttonPanel;
    /**
     * Shared output line for the reset, test and sync actions; it sits on grid row 4 spanning all
     * three columns, so long text widens the panel once pack runs.
     */
    JLabel statusLabel;
    private JLabel resetCookieLabel;
    private JLabel toolIpLabel;
    private JLabel syncDbLabel;
    private JLabel testConnectionLabel;
    /**
     * Holds the address text; it is filled from the KIND_C reply on open, read by the test and OK
     * actions, and editable only when bit 0 or bit 1 is set in UserSession.flags.
     */
    JTextField ipField;

    public LocalVdrConfigDialog(Frame parent, ApiManager apiManager) {
        super(parent, true);

        // Resource bundle path shared by every label lookup below; the status and button texts
        // come from Messages instead.
        String baseName = "ds/errmsg/UserMsg";
        configPanel = new JPanel();
        resetCookieLabel = new JLabel();
        toolIpLabel = new JLabel();
        ipField = new JTextField();
        resetButton = new JButton();
        testConnectionLabel = new JLabel();
        connectButton = new JButton();
        statusLabel = new JLabel();
        syncDbLabel = new JLabel();
        syncButton = new JButton();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setTitle(ResourceBundle.getBundle(baseName).getString("dialogs.LocalVDRConfig.title"));
        setResizable(false);

        // The content pane stacks two panels in grid column 0: the config grid on row 0 and the
        // button row on row 1.
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout1);

        GridBagLayout gridBagLayout2 = new GridBagLayout();
        configPanel.setLayout(gridBagLayout2);
        // Config grid rows are 0 address, 1 reset, 2 test connection, 3 sync and 4 status, with
        // labels in column 0 and controls in column 1.
        resetCookieLabel.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.ResetCookie"));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
        configPanel.add(resetCookieLabel, gridBagConstraints11);
        toolIpLabel.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.ToolIP"));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints14.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
        configPanel.add(toolIpLabel, gridBagConstraints14);
        // Limit the address field to 50 characters
        ipField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // When the text is longer than 50 characters it is cut back to the first 50;
                // getText(offset, length) declares BadLocationException, which goes to the shared
                // handler.
                if (ipField.getText().length() > 50) {
                    try {
                        ipField.setText(ipField.getText(0, 50));
                    }
                    catch (Exception e1) {
                        ExceptionHandler.handle(e1);
                    }
                }
            }
        });
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 0;
        // The address field spans columns 1 and 2 and is the only control in this grid with
        // horizontal weight, so extra width goes to it.
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
        configPanel.add(ipField, gridBagConstraints15);
        resetButton.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.button.reset"));
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The reset request carries no input: a blank record is sent with KIND_D, and
                    // the confirmation text is shown only when the reply holds no message.
                    AddressRecord2 rec = new AddressRecord2();
                    api.execute(rec, AddressRecord2.KIND_D);
                    if (Dialogs.hasMessage(rec)) {
                        Dialogs.reportError(LocalVdrConfigDialog.this, rec);
                    } else {
                        statusLabel.setText(Messages.getString("LocalVDR.Config.Cookie.was.reset"));
                    }
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        });
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
        configPanel.add(resetButton, gridBagConstraints13);
        testConnectionLabel.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.TestConnection"));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
        configPanel.add(testConnectionLabel, gridBagConstraints10);
        connectButton.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.button.connect"));
        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Clearing first means an earlier result does not stay on screen if execute
                    // throws.
                    statusLabel.setText("");
                    AddressRecord2 rec = new AddressRecord2();
                    // The field text travels in the street member, and the answer comes back in
                    // region.
                    rec.street = ipField.getText();
                    api.execute(rec, AddressRecord2.KIND_E);
                    if (Dialogs.hasMessage(rec)) {
                        Dialogs.reportError(LocalVdrConfigDialog.this, rec);
                    }
                    // The region text is shown even when a message was reported, so the label
                    // shows whatever the reply carried.
                    statusLabel.setText(rec.region);
                    // Repacks so the dialog resizes to the new status text, since the user cannot
                    // resize it.
                    LocalVdrConfigDialog.this.pack();
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        });
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
        configPanel.add(connectButton, gridBagConstraints12);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 4;
        gridBagConstraints17.gridwidth = 3;
        gridBagConstraints17.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
        configPanel.add(statusLabel, gridBagConstraints17);
        syncDbLabel.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.SyncDB"));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        configPanel.add(syncDbLabel, gridBagConstraints7);
        syncButton.setText(ResourceBundle.getBundle(baseName).getString("LocalVDR.Config.button.sync"));
        syncButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    AddressRecord2 rec = new AddressRecord2();
                    api.execute(rec, AddressRecord2.KIND_F);
                    if (Dialogs.hasMessage(rec)) {
                        // On a reported message the status is emptied rather than left showing an
                        // earlier result.
                        statusLabel.setText("");
                        Dialogs.reportError(LocalVdrConfigDialog.this, rec);
                    } else {
                        statusLabel.setText(Messages.getString("LocalVDR.Config.Sync.started"));
                    }
                    LocalVdrConfigDialog.this.pack();
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        });
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
        configPanel.add(syncButton, gridBagConstraints9);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(configPanel, gridBagConstraints8);

        GridBagLayout gridBagLayout3 = new GridBagLayout();
        buttonPanel.setLayout(gridBagLayout3);
        okButton.setIcon(new ImageIcon(LocalVdrConfigDialog.this.getClass().getResource("/ds/pictures/button_ok.png")));
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The send happens only for text that GuiUtils.isValidIpAddress accepts; otherwise
                // a prompt is shown and focus returns to the field while the dialog stays open.
                if (!GuiUtils.isValidIpAddress(ipField.getText())) {
                    Dialogs.showMessage(LocalVdrConfigDialog.this, Messages.getString("edit.dsclient.EnterValidIP"));
                    ipField.requestFocus();
                } else {
                    try {
                        AddressRecord2 reply = new AddressRecord2();
                        reply.street = LocalVdrConfigDialog.this.ipField.getText();
                        // KIND_A sends the address in street, the same member the test action
                        // fills.
                        api.execute(reply, AddressRecord2.KIND_A);
                        if (Dialogs.hasMessage(reply)) {
                            Dialogs.reportError(LocalVdrConfigDialog.this, reply);
                        }
                    } catch (Exception ex) {
                        ExceptionHandler.handle(ex);
                    }
                    // Once validation passes, the dialog closes whether the send succeeded,
                    // reported a message or threw.
                    dispose();
                }
            }
        });
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(6, 6, 6, 6);
        buttonPanel.add(okButton, gridBagConstraints1);
        cancelButton.setIcon(new ImageIcon(LocalVdrConfigDialog.this.getClass().getResource("/ds/pictures/button_cancel.png")));
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel closes without any request, leaving the stored address as it was loaded.
                dispose();
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(6, 6, 6, 6);
        buttonPanel.add(cancelButton, gridBagConstraints2);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(buttonPanel, gridBagConstraints3);

        // Must be set before the KIND_C load below, which is the constructor's own use of api.
        this.api = apiManager;

        // Makes Enter trigger OK, so pressing Enter also goes through the address validation.
        getRootPane().setDefaultButton(okButton);

        // Only bits 0 and 1 of the session flags are tested, and either one alone enables editing.
        boolean is_superuser = (UserSession.flags & 1L) != 0L;
        boolean is_officer = (UserSession.flags & 2L) != 0L;

        try {
            AddressRecord2 rec = new AddressRecord2();
            // The stored address is read with KIND_C and arrives in region, the same member the
            // test action displays.
            api.execute(rec, AddressRecord2.KIND_C);
            if (Dialogs.hasMessage(rec)) {
                Dialogs.reportError(this, rec);
            }
            // The field is set from region even when a message was reported.
            ipField.setText(rec.region);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        // Uses the non-short-circuit OR of two booleans, which gives the same result as || here.
        ipField.setEnabled(is_superuser | is_officer);
        // Final pack sizes the dialog after the loaded text is in place.
        pack();
    }

    /**
     * Returns the fixed help topic id for this dialog, overriding the QueuedDialog method.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.idhLocalDsVdrToolSetup;
    }

}
