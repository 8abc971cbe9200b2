package ds.user.adv.setspopup.panels;

import app.user.adv.beans.CertificateInfo;
import app.userapi.UserDetails;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * One row of the connections page: a check box, a read-only text field and a browse button, with
 * the server setting the row stands for. typeCode 0 is a connection, 1 a row set, 2 the dump path,
 * 3 the archive log path and 4 a hidden row. flags holds the setting id the row depends on, or -1.
 */
final class SettingItem {
    long settingId;
    int typeCode;
    long flags = -1L;
    UserDetails selectedOption;
    boolean enabled = true;
    boolean visible = true;

    JCheckBox checkBox = new JCheckBox();
    JTextField textField = new JTextField();
    JButton button = new JButton();

    /** The detail options of the setting, as the server listed them. */
    ArrayList options = new ArrayList();

    SettingItem() {
    }

    final UserDetails getOption(int index) {
        return (UserDetails) options.get(index);
    }

    /**
     * Takes the value of an edited certificate into the option with the same sequence.
     */
    final void updateOption(CertificateInfo info) {
        for (int i = 0; i < options.size(); i++) {
            UserDetails option = getOption(i);
            if (option.sequence == info.id) {
                option.description = info.name;
            }
        }
    }

    /**
     * Shows the option values in the text field. Sequence 2 holds the password and is left out.
     * An empty host stands for this computer.
     */
    final void setValue(String host) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < options.size(); i++) {
            UserDetails option = getOption(i);
            if (option.sequence == 2L || option.description == null || option.description.length() == 0) {
                continue;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(option.description);
        }
        if (text.length() > 0 && host != null && host.length() > 0) {
            text.insert(0, host + ": ");
        }
        textField.setText(text.toString());
    }

    final String getValue() {
        return textField.getText();
    }
}
