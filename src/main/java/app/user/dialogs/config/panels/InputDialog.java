package app.user.dialogs.config.panels;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

/**
 * Modal single-line prompt; callers read the result through initialize, which is null unless OK
 * was pressed.
 */
public final class InputDialog extends QueuedDialog {

    /**
     * Set only by the OK button; window close and Cancel leave it false, so initialize returns
     * null.
     */
    boolean confirmed = false;
    String initialValue;
    private JButton cancelButton;
    JButton okButton;
    private JLabel label;
    ShadedTextField inputField;

    @Override
    public final String getHelpTopic() {
        return HelpTopics.addHostNameOrIpAddress;
    }

    /**
     * This constructor sets no title or prompt and does not pack again, leaving the default label
     * text.
     */
    public InputDialog() {
        // setup the GUI
        initComponents();

        // set minimum size for both button so all will be the same size
        GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});
    }

    /**
     * Creates new form InputDialog
     *
     * @param parentdialog The parent dialog that is invoking this dialog.
     * @param modal        ignored; the dialog is always modal.
     * @param labeltxt     Text to use as a prompt in the dialog.
     * @param title        Title of the dialog.
     */
    public InputDialog(Dialog parentdialog, boolean modal, String labeltxt, String title) {
        // Always modal, whatever the modal argument says.
        super(parentdialog, true);

        // setup the GUI
        initComponents();

        // set minimum size for both button so all will be the same size
        GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});

        // set specified title
        setTitle(title);

        // add caret to label if needed
        if (!labeltxt.contains("^")) {
            // A prompt without a caret gets one prepended, so "Host" becomes "^Host"; one already
            // containing a caret is left as is.
            labeltxt = "^" + labeltxt;
        }

        // put specified prompt on label
        label.setText(labeltxt);

        // always pack
        pack();
    }

    /**
     * Sets the initial value for the field.
     *
     * @param value String initial value
     */
    public final void setInitialValue(String value) {
        // Remembering the value lets the change listener keep OK disabled while the text still
        // matches it, ignoring case.
        initialValue = value;
        inputField.setText(value);
    }

    /**
     * Gets the entered string
     *
     * @return String with the entered string, or null if ok was not clicked
     */
    public final String initialize() {
        // get input if ok clicked
        if (confirmed) {
            // Surrounding spaces are dropped, so "  host " returns "host"; text of only spaces
            // gives an empty string.
            return inputField.getText().trim();
        }
        return null;
    }

    private void initComponents() {
        label = new JLabel();
        inputField = new ShadedTextField();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowOpened(WindowEvent e) {
                // put cursor in the field
                inputField.requestFocus();
            }

            @Override
            public final void windowClosing(WindowEvent evt) {
                // Closing the window hides and disposes without setting confirmed, so it counts as
                // Cancel.
                setVisible(false);
                dispose();
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        label.setLabelFor(inputField);
        label.setText(Messages.getString("dialogs.config.InputDialog.PleaseInput")); // NOI18N
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 10, 0, 10);
        getContentPane().add(label, gbc);

        inputField.setColumns(32);
        // Text beyond 64 characters is refused by the field; 32 columns only sets the preferred
        // width.
        inputField.setMaxLength(64);
        inputField.addChangeListener(new ChangeListener() {
            public final void stateChanged(ChangeEvent evt) {
                // get the field text
                String hold;
                hold = inputField.getText();

                // make sure field is not empty and it's not the default entry
                if (hold == null || hold.length() == 0 || (initialValue != null && hold.compareToIgnoreCase(initialValue) == 0)) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }
            }
        });

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(inputField, gbc);

        okButton.setIcon(PictureIcons.okIcon);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok")); // NOI18N
        // OK starts disabled and is enabled only by the change listener once the text is non-empty
        // and differs from the initial value.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // set flag to show ok was pressed
                confirmed = true;

                // close the window
                setVisible(false);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(okButton, gbc);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // close the window
                setVisible(false);
                // Cancel disposes as well, because nothing is read back from a cancelled dialog.
                dispose();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(cancelButton, gbc);

        pack();
    }
}
