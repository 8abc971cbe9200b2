/*
 * Action listener bound to one LabelFlagDialog at construction; each action event is handed,
 * together with that dialog, to the static LabelFlagDialog.access$400.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure10 implements ActionListener {
    private LabelFlagDialog dialog;

    CClosure10(LabelFlagDialog labelflagdialog) {
        super();
        dialog = labelflagdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        LabelFlagDialog.access$400(dialog, actionevent);
    }
}
