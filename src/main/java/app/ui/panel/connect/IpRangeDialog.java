/*
 * Turns the user's choice into a list of address strings. The two radio buttons share one group,
 * and initialize() enables only the fields of the selected mode; it runs at the end of
 * construction and on each radio click. OK checks the fields of the current mode, sets closeResult
 * to 1 and disposes the dialog. collectAddresses() then reads the fields, parses the range ends
 * with parseAddress and walks from one end to the other using IpAddress.compareTo.
 */
package app.ui.panel.connect;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/**
 * Modal dialog that asks for either one host or IP, or an inclusive from/to IPv4 range.
 * closeResult is set to 1 on OK and 0 on Cancel, so callers can tell how it closed.
 */
public final class IpRangeDialog
extends QueuedDialog {
    private String helpTopic;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private ButtonGroup modeGroup;
    private JPanel buttonPanel;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JRadioButton rangeRadio;
    /**
     * Selected in the constructor, so the dialog opens in single-host mode.
     */
    JRadioButton singleRadio;
    JFormattedTextField fromField;
    JFormattedTextField singleField;
    JFormattedTextField toField;

    /**
     * Splits on literal dots and parses the first four parts after trimming. Fewer than four parts
     * or a non-number throws ParseException with offset 0, and extra parts are ignored, so
     * "1.2.3.4.5" yields 1.2.3.4. A null argument fails at split, outside the try.
     */
    public static IpAddress parseAddress(String string) 
    throws ParseException {
        String[] arrstring = string.split("[.]");
        IpAddress ipAddress = new IpAddress();
        try {
            ipAddress.octet1 = Integer.parseInt(arrstring[0].trim());
            ipAddress.octet2 = Integer.parseInt(arrstring[1].trim());
            ipAddress.octet3 = Integer.parseInt(arrstring[2].trim());
            ipAddress.octet4 = Integer.parseInt(arrstring[3].trim());
        }
        catch (Exception exception) {
            throw new ParseException(Messages.getString("edit.invalid.ip"), 0);
        }
        if (!(ipAddress.octet1 < 0 || ipAddress.octet1 > 255)) {
            if (!(ipAddress.octet2 < 0 || ipAddress.octet2 > 255)) {
                if (!(ipAddress.octet3 < 0 || ipAddress.octet3 > 255)) {
                    if (ipAddress.octet4 >= 0 && ipAddress.octet4 <= 255) return ipAddress;
                    throw new ParseException(Messages.getString("edit.invalid.ip"), 4);
                }
                throw new ParseException(Messages.getString("edit.invalid.ip"), 3);
            }
            throw new ParseException(Messages.getString("edit.invalid.ip"), 2);
        }
        throw new ParseException(Messages.getString("edit.invalid.ip"), 1);
    }

    /**
     * jDialog becomes the modal owner and string the help topic; the title comes from the message
     * bundle, not from a parameter.
     */
    public IpRangeDialog(Dialog jDialog, String string) {
        super(jDialog, true);
        this.modeGroup = new ButtonGroup();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.fromField = new JFormattedTextField();
        this.toField = new JFormattedTextField();
        this.singleRadio = new JRadioButton();
        this.rangeRadio = new JRadioButton();
        this.singleField = new JFormattedTextField();
        this.toLabel = new JLabel();
        this.fromLabel = new JLabel();
        // The window's close button disposes the dialog without setting closeResult; only OK and
        // Cancel set it.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(Messages.getString("editdscaddress.input.title.new"));
        this.setMinimumSize(new Dimension(433, 112));
        this.setResizable(false);
        this.getContentPane().setLayout(new GridBagLayout());
        this.buttonPanel.setLayout(new GridBagLayout());
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // Single mode accepts any valid host via isValidHost, while range mode requires IP
                // addresses in both fields. The first failing field gets the message and focus,
                // and the dialog stays open.
                if (IpRangeDialog.this.singleRadio.isSelected()) {
                    if (!GuiUtils.isValidHost(IpRangeDialog.this.singleField.getText())) {
                        Dialogs.showMessage(IpRangeDialog.this, Messages.getString("edit.EnterValidIP"));
                        IpRangeDialog.this.singleField.requestFocus();
                        return;
                    }
                } else {
                    if (!GuiUtils.isValidIpAddress(IpRangeDialog.this.fromField.getText())) {
                        Dialogs.showMessage(IpRangeDialog.this, Messages.getString("edit.EnterValidIP"));
                        IpRangeDialog.this.fromField.requestFocus();
                        return;
                    }
                    if (!GuiUtils.isValidIpAddress(IpRangeDialog.this.toField.getText())) {
                        Dialogs.showMessage(IpRangeDialog.this, Messages.getString("edit.EnterValidIP"));
                        IpRangeDialog.this.toField.requestFocus();
                        return;
                    }
                }
                // Reached only after every check of the current mode passes. from and to are not
                // compared, so a reversed range is accepted here.
                IpRangeDialog.this.closeResult = 1;
                IpRangeDialog.this.setVisible(false);
                // dispose() frees the native window, but the Swing fields keep their text for
                // collectAddresses to read.
                IpRangeDialog.this.dispose();
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        this.buttonPanel.add(this.okButton, gridBagConstraints);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                IpRangeDialog.this.closeResult = 0;
                IpRangeDialog.this.setVisible(false);
                IpRangeDialog.this.dispose();
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(5, 10, 5, 5);
        this.buttonPanel.add(this.cancelButton, gridBagConstraints2);
        // The content grid stacks the single radio in row 0, its field in row 1, the range radio
        // in row 2, from in row 3, to in row 4, and the button panel in row 5 across all three
        // columns.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.gridwidth = 3;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.buttonPanel, gridBagConstraints3);
        // 3 is JFormattedTextField.PERSIST, so typed text stays as entered when focus leaves; with
        // no formatter installed, getText() is what OK and collectAddresses read.
        this.fromField.setFocusLostBehavior(3);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(2, 2, 5, 160);
        this.getContentPane().add(this.fromField, gridBagConstraints4);
        this.toField.setFocusLostBehavior(3);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(2, 2, 5, 160);
        this.getContentPane().add(this.toField, gridBagConstraints5);
        this.modeGroup.add(this.singleRadio);
        // Single mode is the starting state; initialize() at the end of the constructor disables
        // the range fields and labels to match.
        this.singleRadio.setSelected(true);
        this.singleRadio.setText(Messages.getString("edit.single.HostOrIP"));
        this.singleRadio.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // Updates which fields are enabled before requesting focus, so the focus goes to a
                // field that is already enabled.
                IpRangeDialog.this.initialize();
                IpRangeDialog.this.singleField.requestFocus();
            }
        });
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(30, 10, 2, 2);
        this.getContentPane().add(this.singleRadio, gridBagConstraints6);
        this.modeGroup.add(this.rangeRadio);
        this.rangeRadio.setText(Messages.getString("edit.ip.range"));
        this.rangeRadio.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                IpRangeDialog.this.initialize();
            }
        });
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.gridwidth = 3;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.insets = new Insets(2, 10, 5, 2);
        this.getContentPane().add(this.rangeRadio, gridBagConstraints7);
        this.singleField.setFocusLostBehavior(3);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(5, 2, 5, 110);
        this.getContentPane().add(this.singleField, gridBagConstraints8);
        this.toLabel.setLabelFor(this.toField);
        this.toLabel.setText(Messages.getString("edit.ip.range.to"));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        gridBagConstraints9.insets = new Insets(2, 50, 5, 2);
        this.getContentPane().add(this.toLabel, gridBagConstraints9);
        this.fromLabel.setLabelFor(this.fromField);
        this.fromLabel.setText(Messages.getString("edit.ip.range.from"));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.anchor = GridBagConstraints.EAST;
        gridBagConstraints10.insets = new Insets(2, 50, 5, 2);
        this.getContentPane().add(this.fromLabel, gridBagConstraints10);
        this.pack();
        // Returned unchanged by getHelpTopic().
        this.helpTopic = string;
        GuiUtils.equalizeButtonSizes(new JButton[]{this.cancelButton, this.okButton});
        this.initialize();
    }

    @Override
    public final String getHelpTopic() {
        return this.helpTopic;
    }

    /**
     * Single mode returns one trimmed entry exactly as typed, without checking it here. Range mode
     * parses both ends before adding anything, so a parse failure is swallowed by the catch and
     * the list comes back empty. Otherwise the from address is added before any comparison, so a
     * from above to yields just the from address.
     */
    public final ArrayList collectAddresses() {
        ArrayList arrayList = new ArrayList();
        if (this.singleRadio.isSelected()) {
            arrayList.add(this.singleField.getText().trim());
        } else {
            try {
                IpAddress ipAddress = IpRangeDialog.parseAddress(this.fromField.getText().trim());
                IpAddress ipAddress2 = IpRangeDialog.parseAddress(this.toField.getText().trim());
                arrayList.add(ipAddress.toString());
                // step to the next address; an octet reaching 255 wraps to 1 and carries
                do {
                    // ipAddress3 to ipAddress8 all refer to ipAddress itself, so each increment
                    // changes the one address being walked.
                    IpAddress ipAddress3 = ipAddress;
                    IpAddress ipAddress4 = ipAddress;
                    ipAddress4.octet4++;
                    if (ipAddress3.octet4 >= 255) {
                        IpAddress ipAddress5 = ipAddress;
                        ipAddress5.octet4 = 1;
                        IpAddress ipAddress6 = ipAddress;
                        ++ipAddress6.octet3;
                    }
                    // Each carry check reads the octet just raised by the step above it, so one
                    // pass can carry from octet4 up to octet1.
                    if (ipAddress.octet3 >= 255) {
                        ipAddress.octet3 = 1;
                        IpAddress ipAddress7 = ipAddress;
                        ++ipAddress7.octet2;
                    }
                    if (ipAddress.octet2 >= 255) {
                        ipAddress.octet2 = 1;
                        IpAddress ipAddress8 = ipAddress;
                        ++ipAddress8.octet1;
                    }
                    if (ipAddress.compareTo(ipAddress2) > 0) break;
                    arrayList.add(ipAddress.toString());
                } while (true);
            }
            catch (Exception exception) {}
        }
        return arrayList;
    }

    /**
     * Single mode enables only singleField; range mode enables the from/to fields and their
     * labels. The radios share one ButtonGroup, so only one mode's inputs are enabled at a time.
     */
    final void initialize() {
        this.singleField.setEnabled(this.singleRadio.isSelected());
        this.fromField.setEnabled(this.rangeRadio.isSelected());
        this.toField.setEnabled(this.rangeRadio.isSelected());
        this.fromLabel.setEnabled(this.rangeRadio.isSelected());
        this.toLabel.setEnabled(this.rangeRadio.isSelected());
    }

}
