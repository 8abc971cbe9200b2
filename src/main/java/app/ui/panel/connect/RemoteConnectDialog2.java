/*
 * Builds a dialog that collects a four-segment IP address, a port number and a UDP option. The
 * constructor lays out a grid with address and port in rows 0 and 1, the checkbox in row 2, and
 * the OK/Cancel panel in row 3. OK checks the inputs and each address segment, sets selectedIndex
 * to 1 and hides the dialog without disposing it. Cancel or closing the window sets selectedIndex
 * to 0, hides the dialog and disposes it. Callers exchange the endpoint through setPort and
 * getPort as a string of the form "port" or "port udp".
 */
package app.ui.panel.connect;

import widgets.beans.FlatButton;
import widgets.beans.IpAddressField2;
import widgets.beans.NumericSpinner;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class RemoteConnectDialog2 extends ConnectDialogBase {

    /** Creates new form RemoteConnectDialog2 */
    public RemoteConnectDialog2(final Dialog parent, final boolean modal, final int port, final String title,
                                final String title2) {
        // The boolean passed to the superclass is the literal true, not the modal argument; the
        // superclass receives title while the visible title is replaced by title2 on the next
        // lines.
        super(parent, true, title);
        // title2 is kept because it is also the caption of the invalid-segment message box in the
        // OK handler.
        this.title2 = title2;
        this.setTitle(title2);
        // Inside the anonymous listeners "this" is the listener object, so they reach the dialog's
        // fields and state through this local.
        RemoteConnectDialog2 self = this;

        this.portField = new NumericSpinner();
        this.addressLabel = new JLabel();
        this.portLabel = new JLabel();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.udpCheckBox = new JCheckBox();
        this.ipField = new IpAddressField2();

        this.setResizable(false);
        this.addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent windowevent) {
                // Closing from the window frame is handled exactly like Cancel: result 0, then
                // hide and dispose.
                self.selectedIndex = 0;
                self.setVisible(false);
                self.dispose();
            }
        });

        this.getContentPane().setLayout(new GridBagLayout());

        // Caps the spinner at 65535, the highest TCP/UDP port number.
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
        // The 50-pixel right inset keeps the spinner clear of the dialog's right edge and matches
        // the address field's insets in row 0.
        gridBagConstraints1.insets = new Insets(5, 5, 5, 50);
        this.getContentPane().add(this.portField, gridBagConstraints1);

        this.addressLabel.setLabelFor(this.ipField);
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
                // Form-wide validation runs first; if it fails, the dialog stays open and no
                // segment check happens.
                if (!GuiUtils.validateInputs(self)) {
                    return;
                }
                // check each of the four address segments
                for (int i = 0; i < 4; i++) {
                    // Segments are checked in order 0 to 3 and only the first invalid one is
                    // reported, so at most one message box appears per click.
                    if (!self.ipField.getSegment(i).isValid()) {
                        JOptionPane.showMessageDialog(null, Messages.getString("dialogs.subnet.enter.valid.subnet"),
                                                      self.title2, JOptionPane.INFORMATION_MESSAGE);
                        // stop at the invalid segment
                        self.ipField.refresh();
                        // After the field is refreshed, focus moves to the first position of the
                        // failing segment; the return keeps the dialog open with selectedIndex
                        // unchanged.
                        self.ipField.focusSegment(i, 0);
                        return;
                    }
                }
                
                // Ok action is valid
                self.selectedIndex = 1;
                self.setVisible(false);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        this.buttonPanel.add(this.okButton, gridBagConstraints1);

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

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 3, 0, 0);
        this.buttonPanel.add(this.cancelButton, gridBagConstraints2);

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        // Row 3 spans both columns, so the buttons sit below the checkbox, which fills row 2.
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.buttonPanel, gridBagConstraints3);

        this.udpCheckBox.setText(Messages.getString("dialogs.subnet.useudpdiscover"));
        this.udpCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(5, 10, 5, 10);
        this.getContentPane().add(this.udpCheckBox, gridBagConstraints4);

        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 50);
        this.getContentPane().add(this.ipField, gridBagConstraints5);

        // The port argument sets the starting spinner value; setPort called later replaces it.
        this.portField.setValue(port);
        // udpForced is still true here because field initialisers run before the constructor body,
        // so the checkbox starts ticked and disabled; setPort can still change whether it is
        // ticked.
        this.udpCheckBox.setSelected(this.udpForced);
        this.udpCheckBox.setEnabled(!this.udpForced);

        this.ipField.setOptions(true, false);
        this.ipField.refresh();

        // pack runs only after every component is added, so the dialog takes its size from their
        // preferred sizes; the address field is then activated and its first segment receives
        // focus.
        this.pack();
        this.ipField.activate();
        this.ipField.focusSegment(0, 0);
    }

    @Override
    public final String getAddress() {
        // Returns whatever the segmented field assembles; this method does not check the segments
        // itself.
        return this.ipField.getAddress();
    }

    @Override
    public final String getPort() {
        // The spinner value is cast to long, dropping any fraction, so 8080.0 becomes "8080". With
        // the checkbox ticked the result is "8080 udp".
        String port = Long.valueOf((long) this.portField.getValue()).toString();
        String server = port;
        if (this.udpCheckBox.isSelected()) {
            server += " udp";
        }
        return server;
    }

    @Override
    public final void setAddress(final String address) {
        this.ipField.setAddress(address);
    }

    @Override
    public final void setPort(final String endpoint) {
        // A case-insensitive substring test, so "5000 udp", "5000 UDP" or any text containing
        // "udp" ticks the checkbox, and every other string clears it.
        if (endpoint.toUpperCase().indexOf("UDP") >= 0) {
            this.udpCheckBox.setSelected(true);
        } else {
            this.udpCheckBox.setSelected(false);
        }
        // The default-locale NumberFormat parses only the leading number and ignores the rest. For
        // example, "5000 udp" yields 5000. In a locale that groups with commas, "5,000" also
        // yields 5000.
        NumberFormat numberformat = NumberFormat.getInstance();
        try {
            // If the string does not start with a number, the parse throws. The exception is
            // swallowed, so the spinner keeps its previous port while the UDP state set above
            // still applies.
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
    private NumericSpinner portField;
    /**
     * Its only use is in the constructor, where its initial value of true ticks the checkbox and
     * disables it.
     */
    private boolean udpForced = true;
    String title2;

    /**
     * Package-private rather than private like the other components, and read by the OK handler
     * through self.
     */
    IpAddressField2 ipField;
}
