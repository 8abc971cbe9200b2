/*
 * Selection listener that forwards every list selection event, including those still adjusting,
 * together with its stored LabelFlagDialog, to the static LabelFlagDialog.access$100.
 */
package app.user.dialogs.config.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CClosure7 implements ListSelectionListener {
    private LabelFlagDialog dialog;

    CClosure7(LabelFlagDialog labelflagdialog) {
        super();
        dialog = labelflagdialog;
    }

    @Override
    public final void valueChanged(ListSelectionEvent listselectionevent) {
        LabelFlagDialog.access$100(dialog, listselectionevent);
    }
}
