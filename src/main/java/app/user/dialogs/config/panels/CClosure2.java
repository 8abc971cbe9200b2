/*
 * Action listener holding one LabelFlagDialog; every action event it receives goes, with that
 * dialog, to the static LabelFlagDialog.access$800.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure2 implements ActionListener {
    private LabelFlagDialog dialog;

    CClosure2(LabelFlagDialog labelflagdialog) {
        super();
        dialog = labelflagdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        LabelFlagDialog.access$800(dialog, actionevent);
    }
}
