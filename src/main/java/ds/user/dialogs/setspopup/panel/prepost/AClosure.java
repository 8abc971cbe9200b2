/*
 * Window listener holding one PrePostDialog; on each window-closing request it hands that dialog
 * and the WindowEvent to the static PrePostDialog.access$000.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AClosure
extends WindowAdapter {
    private PrePostDialog dialog;

    AClosure(PrePostDialog prePostDialog) {
        this.dialog = prePostDialog;
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
        PrePostDialog.access$000(this.dialog, windowEvent);
    }
}
