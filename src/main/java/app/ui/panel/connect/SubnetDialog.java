/*
 * Builds a dialog that asks for an address in a plain text field, a port and a UDP option, in one
 * of two modes chosen by the subnet flag. In subnet mode the UDP checkbox is ticked and locked,
 * and the address is validated as the leading part of an IP address. Otherwise the box starts
 * unticked and editable, and the address is validated as a host. OK sets selectedIndex to 1 and
 * hides the dialog without disposing it; Cancel or closing the window sets 0 and disposes it.
 * Callers exchange the endpoint through setPort and getPort as "port" or "port udp".
 */
package app.ui.panel.connect;

import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class SubnetDialog extends ConnectDialogBase {

    /** Creates new form SubnetDialog */
    public SubnetDialog(final Dialog parent, final boolean modal, final int port, final boolean subnet,
                        final String title) {
        // The superclass always receives true for its boolean argument; the modal parameter is not
        // read anywhere here.
        super(parent, true, title);
        // subnetMode is stored before any component is built because it chooses the validation
        // messages and rule in the OK handler and the checkbox state at the end of the
        // constructor.
        this.subnetMode = subnet;
        // The anonymous listeners use this local to reach the dialog, because "this" inside them
        // is the listener.
        SubnetDialog self = this;

        this.addressField = new ShadedTextField();
        this.portField = new NumericSpinner();
        this.addressLabel = new JLabel();
        this.portLabel = new JLabel();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.udpCheckBox = new JCheckBox();

        this.setResizable(false);
        this.addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent windowevent) {
                // Closing the window counts as a cancel: result 0, hidden and disposed.
                self.selectedIndex = 0;
                self.setVisible(false);
                self.dispose();
            }
        });

        this.getContentPane().setLayout(new GridBagLayout());

        // The address text is limited to 50 characters; the width of 150 by 25 pixels matches the
        // port spinner below it.
        this.addressField.setMaxLength(50);
        this.addressField.setMaximumSize(new Dimension(150, 25));
        this.addressField.setMinimumSize(new Dimension(150, 25));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The 60-pixel right inset here and on the spinner leaves a margin on the right of both
        // input rows.
        gridBagConstraints.insets = new Insets(10, 5, 5, 60);
        this.getContentPane().add(this.addressField, gridBagConstraints);

        // The port cannot exceed 65535, the highest valid port number.
        this.portField.setMaximum(65535.0);
        this.portField.setMaximumSize(new Dimension(150, 25));
        this.portField.setMinimumSize(new Dimension(150, 25));
        this.portField.setMaxIntegerDigitsValue(6);
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 60);
        this.getContentPane().add(this.portField, gridBagConstraints1);

        this.addressLabel.setLabelFor(this.addressField);
        this.addressLabel.setText(Messages.getString("dialogs.subnet.address"));
        this.addressLabel.setMaximumSize(new Dimension(90, 16));
        this.addressLabel.setMinimumSize(new Dimension(90, 16));
        this.addressLabel.setPreferredSize(new Dimension(90, 16));
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(10, 10, 5, 5);
        this.getContentPane().add(this.addressLabel, gridBagConstraints2);

        this.portLabel.setLabelFor(this.portField);
        this.portLabel.setText(Messages.getString("dialogs.subnet.port"));
        this.portLabel.setMaximumSize(new Dimension(90, 16));
        this.portLabel.setMinimumSize(new Dimension(90, 16));
        this.portLabel.setPreferredSize(new Dimension(90, 16));
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(5, 10, 5, 5);
        this.getContentPane().add(this.portLabel, gridBagConstraints3);

        this.buttonPanel.setLayout(new GridBagLayout());

        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.setMaximumSize(new Dimension(120, 27));
        this.okButton.setMinimumSize(new Dimension(120, 27));
        this.okButton.setPreferredSize(new Dimension(120, 27));
        this.okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent evt) {
                // Form-wide validation runs before the address checks; if it fails, the dialog
                // stays open silently.
                if (!GuiUtils.validateInputs(self)) {
                    return;
                }

                // Check the address text field
                String address = self.addressField.getText().trim();
                // An empty address gets a mode-specific prompt, the field regains focus, and the
                // return leaves the dialog open with selectedIndex unchanged.
                if (address.equals("")) {
                    if (self.subnetMode) {
                        Dialogs.showMessage(self, Messages.getString("dialogs.subnet.enter.ip"));
                    } else {
                        Dialogs.showMessage(self, Messages.getString("dialogs.setup.RemoteConnect.enter.ip"));
                    }
                    self.addressField.requestFocus();
                    return;
                }
                boolean badIP = (self.subnetMode ? !GuiUtils.isValidIpAddress(address + ".255") : !GuiUtils
                	.isValidHost(address));
                // A failed check shows a mode-specific message and returns to the address field,
                // keeping the dialog open.
                if (badIP) {
                    if (self.subnetMode) {
                        Dialogs.showMessage(self, Messages.getString("dialogs.subnet.enter.valid.subnet"));
                    } else {
                        Dialogs.showMessage(self, Messages.getString("edit.EnterValidIP"));
                    }
                    // stop at text field
                    self.addressField.requestFocus();
                    return;
                }

                // Ok action is valid
                self.selectedIndex = 1;
                self.setVisible(false);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        this.buttonPanel.add(this.okButton, gridBagConstraints);

        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMaximumSize(new Dimension(120, 27));
        this.cancelButton.setMinimumSize(new Dimension(120, 27));
        this.cancelButton.setPreferredSize(new Dimension(120, 27));
        this.cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent evt) {
                // Cancel gives result 0 and disposes the dialog, unlike OK, which only hides it.
                self.selectedIndex = 0;
                self.setVisible(false);
                self.dispose();
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
        this.buttonPanel.add(this.cancelButton, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // Row 3 spans both columns and fills its cell, placing the OK/Cancel pair under the UDP
        // checkbox in row 2.
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.buttonPanel, gridBagConstraints2);

        this.udpCheckBox.setText(Messages.getString("dialogs.subnet.useudpdiscover"));
        this.udpCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.udpCheckBox, gridBagConstraints3);

        // The port argument sets the starting spinner value; a later setPort call overwrites it.
        this.portField.setValue(port);
        // Subnet mode forces the UDP option: the box is ticked and cannot be changed by the user.
        // In host mode it starts unticked and editable. setPort can still change the ticked state
        // in either mode.
        this.udpCheckBox.setSelected(this.subnetMode);
        this.udpCheckBox.setEnabled(!this.subnetMode);

        // pack sizes the dialog from the preferred sizes of the finished layout, so it must follow
        // every add call.
        this.pack();
        this.addressField.requestFocus();
    }

    @Override
    public final String getAddress() {
        // Returns the raw text, not the trimmed value that the OK handler validated, so leading or
        // trailing spaces reach the caller.
        return this.addressField.getText();
    }

    @Override
    public final String getPort() {
        // The spinner value is cast to long, dropping any fraction: 443.0 gives "443", or "443
        // udp" when the box is ticked.
        String port = Long.valueOf((long) this.portField.getValue()).toString();
        String server = port;
        if (this.udpCheckBox.isSelected()) {
            server += " udp";
        }
        return server;
    }

    @Override
    public final void setAddress(final String address) {
        this.addressField.setText(address);
    }

    @Override
    public final void setPort(final String endpoint) {
        // Any occurrence of "udp", in any letter case, ticks the checkbox, even in host mode where
        // it is editable; any other string clears it.
        if (endpoint.toUpperCase().indexOf("UDP") >= 0) {
            this.udpCheckBox.setSelected(true);
        } else {
            this.udpCheckBox.setSelected(false);
        }
        // NumberFormat in the default locale reads only the leading number, so "443 udp" sets the
        // port to 443.
        NumberFormat numberformat = NumberFormat.getInstance();
        try {
            // Text with no leading number makes parse throw. The exception is ignored, so the
            // spinner keeps its prior value while the checkbox change above remains.
            this.portField.setValue(numberformat.parse(endpoint).intValue());
        } catch (Exception exception) {
        }
    }

    /* Variable Declarations */
    private JButton cancelButton;
    private JButton okButton;
    private JCheckBox udpCheckBox;
    private JPanel buttonPanel;
    private JLabel addressLabel;
    private JLabel portLabel;
    /**
     * addressField is package-private and read by the OK handler through self.
     */
    ShadedTextField addressField;
    /**
     * The false initialiser is overwritten in the constructor, so the mode passed in is what the
     * handlers see.
     */
    boolean subnetMode = false;
    private NumericSpinner portField;
}
