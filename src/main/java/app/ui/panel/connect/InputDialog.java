/*
 * Shows a modal prompt with one text field of up to 32 characters and OK/Cancel buttons, and
 * reports the outcome through package-visible state instead of a return value. OK becomes usable
 * only while the field holds text. Pressing OK sets confirmed and hides the dialog without
 * disposing it, so a caller in this package can then read confirmed and inputField. Cancel and
 * closing the window hide and dispose the dialog and leave confirmed false.
 */
package app.ui.panel.connect;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class InputDialog
extends QueuedDialog {
    /**
     * Set true only by the OK handler; Cancel and window closing never change it.
     */
    boolean confirmed = false;
    private String key;
    private JButton cancelButton;
    JButton okButton;
    private JLabel promptLabel;
    /**
     * Package-visible so the caller can read the entered text once the modal dialog returns.
     */
    ShadedTextField inputField;

    /**
     * super(owner, true) makes the dialog modal; prompt and title are applied only at the end,
     * after pack().
     */
    public InputDialog(Dialog owner, boolean bl, String prompt, String title, String helpKey) {
        super(owner, true);
        this.key = helpKey;
        this.promptLabel = new JLabel();
        this.inputField = new ShadedTextField();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.setResizable(false);
        this.addWindowListener(new WindowAdapter(){

            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                // Closing from the window frame takes the same path as Cancel: hide, then dispose,
                // with confirmed untouched.
                InputDialog.this.setVisible(false);
                InputDialog.this.dispose();
            }

            @Override
            public final void windowOpened(WindowEvent windowEvent) {
                // Puts the caret in the field as soon as the dialog appears, so the user can type
                // at once.
                InputDialog.this.inputField.requestFocus();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.promptLabel.setLabelFor(this.inputField);
        // Placeholder that is replaced by prompt after pack(), so the packed size comes from this
        // text and the 300-pixel field rather than from the prompt.
        this.promptLabel.setText("Please input:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        this.getContentPane().add(this.promptLabel, gridBagConstraints);
        this.inputField.setMaxLength(32);
        // Minimum and preferred width are both 300, so GridBagLayout keeps the field at that
        // width.
        this.inputField.setMinimumSize(new Dimension(300, 21));
        this.inputField.setPreferredSize(new Dimension(300, 21));
        this.inputField.addChangeListener(new ChangeListener(){

            @Override
            public final void stateChanged(ChangeEvent changeEvent) {
                String string;
                block2 : {
                    block1 : {
                        // A null or zero-length text drops out of block1 and disables OK; any
                        // other text breaks to block2 and enables it, so typing "a" enables OK and
                        // deleting it disables OK again.
                        string = InputDialog.this.inputField.getText();
                        if (string == null) break block1;
                        if (string.length() != 0) break block2;
                    }
                    InputDialog.this.okButton.setEnabled(false);
                    return;
                }
                InputDialog.this.okButton.setEnabled(true);
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.inputField, gridBagConstraints2);
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setText(Messages.getString("button.ok"));
        // Starts disabled because the field starts empty and the listener only runs on a change.
        this.okButton.setEnabled(false);
        this.okButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // Only hides, without dispose(), so the dialog and its field stay readable after
                // the modal show returns.
                InputDialog.this.confirmed = true;
                InputDialog.this.setVisible(false);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        // OK and Cancel share row 2 with equal weight; OK anchored east and Cancel anchored west
        // keeps the pair together in the middle.
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.okButton, gridBagConstraints3);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                InputDialog.this.setVisible(false);
                InputDialog.this.dispose();
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.cancelButton, gridBagConstraints4);
        this.pack();
        GuiUtils.equalizeButtonSizes(new JButton[]{this.okButton, this.cancelButton});
        this.promptLabel.setText(prompt);
        this.setTitle(title);
        // Runs last so it works on the final prompt text rather than the placeholder.
        MnemonicSupport.applyLabelMnemonic(this.promptLabel);
    }

    @Override
    public final String getHelpTopic() {
        return this.key;
    }

}
