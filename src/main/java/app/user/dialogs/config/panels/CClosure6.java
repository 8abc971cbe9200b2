/*
 * Window listener that acts only on window closing, passing that event and its stored
 * LabelFlagDialog to LabelFlagDialog.access$000; other window events do nothing.
 */
package app.user.dialogs.config.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CClosure6 extends WindowAdapter {
    private LabelFlagDialog dialog;

    CClosure6(LabelFlagDialog labelflagdialog) {
        super();
        dialog = labelflagdialog;
    }

    @Override
    public final void windowClosing(WindowEvent windowevent) {
        LabelFlagDialog.access$000(dialog, windowevent);
    }
}
