/*
 * Caret listener that passes each caret update, together with its stored RestoreOptionsPanel2, to
 * RestoreOptionsPanel2.access$300; it keeps no other state.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class WClosure5
        implements CaretListener {
    private RestoreOptionsPanel2 panel;

    WClosure5(RestoreOptionsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void caretUpdate(CaretEvent e) {
        RestoreOptionsPanel2.access$300(panel, e);
    }
}
