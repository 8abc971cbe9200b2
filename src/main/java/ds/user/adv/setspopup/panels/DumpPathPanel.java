/*
 * Shows a dump path in a read-only text field beside a browse button, all in one GridBag row. The
 * field starts out showing setInfo.secret. When the callback's isModified2 is true, pressing the
 * button opens a directory picker built from setInfo.token and setInfo.secret. If the picker
 * returns 1, the chosen path goes both into the field and to the callback through setValue.
 */
package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import app.userapi.UserProfile2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class DumpPathPanel extends JPanel {
    ApiManager api;
    UserProfile2 setInfo;
    ValueEditor callback;
    private JButton browseButton;
    private JLabel label = new JLabel();
    JTextField pathField = new JTextField();

    public DumpPathPanel(ApiManager api, UserProfile2 setInfo, ValueEditor callback) {
        browseButton = new FlatButton();
        this.setLayout(new GridBagLayout());
        this.label.setText(Messages.getString("dialogs.restore.panel.SelectDumpPath.dumppath"));
        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5, 5, 5, 5);
        this.add(this.label, cons);
        // The path can change only through the picker, so the user cannot type into the field.
        this.pathField.setEditable(false);
        cons = new GridBagConstraints();
        cons.fill = GridBagConstraints.HORIZONTAL;
        // Only the text field takes extra width, so the label and the button keep their preferred
        // sizes.
        cons.weightx = 1.0D;
        cons.insets = new Insets(5, 5, 5, 0);
        this.add(this.pathField, cons);
        this.browseButton.setText("...");
        this.browseButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                // When isModified2 returns false, the click does nothing at all.
                if (DumpPathPanel.this.callback.isModified2()) {
                    JDialog d = (JDialog) SwingUtilities
                            .getAncestorOfClass(JDialog.class, DumpPathPanel.this);
                    // The Java literal adds two backslash characters after token to form the
                    // picker's first path argument.
                    DirectoryPickerDialog dialog = new DirectoryPickerDialog(
                            d, DumpPathPanel.this.api, DumpPathPanel.this.setInfo.token
                                    + "\\\\",
                            DumpPathPanel.this.setInfo.secret);
                    dialog.setLocationRelativeTo(d);
                    dialog.show();
                    // Any other result leaves both the field and the callback value as they were.
                    if (dialog.getResult() == 1) {
                        DumpPathPanel.this.pathField.setText(dialog
                                .initialize());
                        DumpPathPanel.this.callback.setValue(DumpPathPanel.this.pathField
                                .getText());
                    }
                }
            }
        });
        cons = new GridBagConstraints();
        cons.insets = new Insets(5, 0, 5, 5);
        this.add(this.browseButton, cons);
        // The fields are assigned after the listener is built. The listener reads them only when
        // clicked, which happens after the constructor has returned.
        this.api = api;
        this.setInfo = setInfo;
        this.callback = callback;
        this.pathField.setText(this.setInfo.secret);
    }
}
