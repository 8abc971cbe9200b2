/*
 * Sends every caret update to DateFormatPanel.access$500, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class FClosure18 implements CaretListener {
    /**
     * Set once by the constructor and never reassigned.
     */
    private DateFormatPanel panel;

    FClosure18(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void caretUpdate(CaretEvent event) {
        DateFormatPanel.access$500(panel, event);
    }
}
