package app.user.snapvault;

import wire.api.SpacerRecord;
import wire.api.TransferRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Adds a filer to the filer list, or edits the name and address of one. A filer with an id
 * (startTime) greater than 0 is sent as an edit, any other as an add; the fields the dialog does
 * not show are sent as they came.
 */
public final class FilerEditDialog extends QueuedDialog {
    private ApiManager api;
    private TransferRecord filer = new TransferRecord();
    private JLabel nameLabel;
    private JLabel addressLabel;
    JTextField nameField;
    JTextField addressField;
    private JButton okButton;
    private JButton cancelButton;

    /** Constructs the dialog for a new filer. */
    public FilerEditDialog(FilerManagerDialog parent, ApiManager api) {
        super(parent, true);
        initialize();
        this.api = api;
        setTitle(Messages.getString("button.new"));
    }

    /** Constructs the dialog for editing the filer passed in. */
    public FilerEditDialog(FilerManagerDialog parent, ApiManager api, TransferRecord filer) {
        super(parent, true);
        initialize();
        this.api = api;
        this.filer = filer;
        setTitle(Messages.getString("button.edit"));
        nameField.setText(filer.title);
        addressField.setText(filer.note);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.snapVaultFilerManager;
    }

    private void initialize() {
        JPanel formPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        nameLabel = new JLabel();
        addressLabel = new JLabel();
        nameField = new JTextField(25);
        addressField = new JTextField(25);
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        GridBagConstraints gridBagConstraints;

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("EditNASFiler");
        getContentPane().setLayout(new GridBagLayout());

        formPanel.setBorder(BorderFactory.createEtchedBorder());
        formPanel.setLayout(new GridBagLayout());

        nameLabel.setText(Messages.getString("snapvault.filer.name.label"));
        nameLabel.setLabelFor(nameField);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(nameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(nameField, gridBagConstraints);

        addressLabel.setText(Messages.getString("snapvault.filer.addr.title"));
        addressLabel.setLabelFor(addressField);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(addressLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(addressField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(formPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(Icons.okIcon);
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Name and address are both needed; an empty one keeps the dialog open.
                    if (nameField.getText().trim().length() == 0) {
                        nameField.requestFocus();
                        return;
                    }
                    if (addressField.getText().trim().length() == 0) {
                        addressField.requestFocus();
                        return;
                    }
                    filer.title = nameField.getText().trim();
                    filer.note = addressField.getText().trim();

                    SpacerRecord spacer = new SpacerRecord();
                    spacer.requestItems.add(filer);
                    api.execute(spacer, (filer.startTime > 0) ?
                            SpacerRecord.KIND_TWO :
                            SpacerRecord.KIND_ZERO);

                    if (Dialogs.showError(FilerEditDialog.this, spacer) != 0) {
                        return;
                    }
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }

                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }
}
