/*
 * Builds one labeled input widget from a LabeledTextMessage. The message status picks a combo box,
 * a check box or a length-limited text field, and the note becomes the label text. createLabel
 * removes the first '&' and uses the character after it as the mnemonic. The constructor then
 * clamps the widget's preferred size and ties the label to it.
 */
package ds.user.dialogs.restore.panels.beans;

import widgets.beans.ShadedTextField;
import app.userapi.LabeledTextMessage;

import java.awt.Dimension;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 ** One of the user input widgets for a request.
 **/

public final class ParameterField
{
    /**
     * Widget kind, taken from the message status: 1 is a combo box, 2 a check box and 3 a text
     * field.
     */
    public int type;
    /**
     * Stays null for check boxes, which show the note themselves.
     */
    public JLabel label;
    public JComponent component;
    /**
     * The note exactly as received, still holding any '&' marker.
     */
    public String text;

    /**
     ** Create a new label. Parse mnemonics. a '&' ampersand becomes
     ** a mnemonic for the single character to its right.
     **/

    private static JLabel createLabel(
        String labelText)
    {
        // Stops when the character just before m is '&', so "Fi&le" stops at m = 3 and gives
        // mnemonic 'l' with text "File", while "&Name" gives 'N' with "Name".
        int m;
        for (m = 1;
            (m < labelText.length()) &&
                (labelText.charAt(m - 1) != '&'); m += 1) {}
        char mnemonic;
        if (m < labelText.length()) {
            mnemonic = labelText.charAt(m);
            String prefix = "";
            if (m > 1) {
                prefix = labelText.substring(0, m - 1);
            }
            labelText = prefix + labelText.substring(m);
        } else {
            // An empty text, a text with no '&', or one whose only '&' is the last character keeps
            // its text unchanged and gets no mnemonic.
            mnemonic = (char)0;
        }
        JLabel label = new JLabel(labelText);
        if (mnemonic != 0) {
            label.setDisplayedMnemonic(mnemonic);
        }
        return(label);
    }

    @SuppressWarnings("unchecked")
    public ParameterField(
        LabeledTextMessage r
    ) {
        type = r.status;
        text = r.note;
        if (type != 2) {
            label = createLabel(r.note);
        } else {
            // label will be in the JCheckBox(r.note)
            label = null;
        }
        switch (type) {
        case 1:
            component = new JComboBox();
            // Items come from the comma-separated comment, and StringTokenizer skips empty tokens,
            // so "a,,b" yields two items.
            StringTokenizer line
                = new StringTokenizer(r.comment, ",");
            while (line.hasMoreTokens()) {
                ((JComboBox)component).addItem(line.nextToken());
            }
            break;
        case 2:
            component = new JCheckBox(r.note);
            break;
        case 3:
            component = new ShadedTextField();
            int maxLen = 255;

            // A missing or non-numeric comment keeps the 255 default.
            try {
                maxLen = Integer.parseInt(r.comment);

            } catch (NumberFormatException nfe) {}

            ((ShadedTextField)component).setMaxLength(maxLen);
            // make the width proportional to maxlen but
            // no wider than 220 pixels
            int wid = 10 * maxLen;
            // For example, maxLen 8 gives 80 pixels and maxLen 255 gives 2550, which is cut to
            // 220.
            if (wid > 220) {
                wid = 220;
            }
            Dimension dim = component.getPreferredSize();
            dim.width = wid;
            component.setPreferredSize(dim);
            break;
        default:
            break;
        }
        // Each widget is held to at most 20 pixels high and at least 100 wide before rounding, so
        // a width of 80 ends as 100 and a width of 105 ends as 120.
        Dimension dim = component.getPreferredSize();
        if (dim.height > 20) {
            dim.height = 20;
        }
        if (dim.width < 100) {
            dim.width = 100;
        }
        // round width up to a 20-pixel multiple
        dim.width = 20 * ((dim.width + 19) / 20);

        component.setPreferredSize(dim);

        // setLabelFor lets the label's mnemonic move focus to the widget.
        if (label != null) {
            label.setLabelFor(component);
        }
    }
}
