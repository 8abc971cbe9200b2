package app.user.adv.beans;

import app.userapi.PairRecord;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * One restore option shown by RestoreItemsPanel, built from the option's PairRecord: key is the
 * text, min the option id, max the flags (low byte 1 = yes/no option) and value the current
 * value. A yes/no option is a check box; any other option is a label with a text field beside it.
 */
public final class RestoreItemRow {

    /** the check box, or the label of a text option */
    public Component firstControl;
    /** the text field of a text option; null for a check box */
    public Component secondControl;
    /** told when the user changes the option; the event's command is the option name */
    public ArrayList listeners = new ArrayList();

    private PairRecord option;

    public RestoreItemRow(PairRecord option, ExecutionContext context) {
        this.option = option;
        RestoreOptionListener changeListener = new RestoreOptionListener(this, context);
        if (isYesNo()) {
            JCheckBox box = new JCheckBox(option.key);
            // Only "NO" leaves the box clear, as in CellValue.
            box.setSelected(option.value == null || !option.value.equals("NO"));
            box.addActionListener(changeListener);
            firstControl = box;
        } else {
            firstControl = new JLabel(option.key);
            JTextField field = new JTextField(option.value == null ? "" : option.value);
            field.addActionListener(changeListener);
            secondControl = field;
        }
    }

    private boolean isYesNo() {
        return ((int) option.max & 0xFF) == 1;
    }

    /** Tells every listener that the option changed; id 1 or 2 picks the request kind. */
    public final void setOption(String itemName, int id) {
        ActionEvent event = new ActionEvent(this, id, itemName);
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionListener) listeners.get(i)).actionPerformed(event);
        }
    }

    /** Takes over the value shown by a row of the previous build. */
    public final void copyStateFrom(RestoreItemRow other) {
        if (firstControl instanceof JCheckBox && other.firstControl instanceof JCheckBox) {
            ((JCheckBox) firstControl).setSelected(((JCheckBox) other.firstControl).isSelected());
        } else if (secondControl instanceof JTextField && other.secondControl instanceof JTextField) {
            ((JTextField) secondControl).setText(((JTextField) other.secondControl).getText());
        }
    }

    /** The option with its current value, as sent to the service. */
    public final PairRecord getRecord() {
        PairRecord record = new PairRecord();
        record.min = option.min;
        record.max = option.max;
        record.key = option.key;
        if (firstControl instanceof JCheckBox) {
            record.value = ((JCheckBox) firstControl).isSelected() ? "YES" : "NO";
        } else {
            record.value = ((JTextField) secondControl).getText();
        }
        return record;
    }
}
