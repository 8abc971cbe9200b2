/*
 * Action listener holding one LabelFlagDialog; every action event it receives goes, with that
 * dialog, to the static LabelFlagDialog.access$200.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure8 implements ActionListener {
    private LabelFlagDialog dialog;

    CClosure8(LabelFlagDialog labelflagdialog) {
        super();
        dialog = labelflagdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        LabelFlagDialog.access$200(dialog, actionevent);
    }
}
