/*
 * Sends every caret update to DateFormatPanel.access$600, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class FClosure19 implements CaretListener {
    private DateFormatPanel panel;

    /**
     * Keeps the panel without a null check.
     */
    FClosure19(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void caretUpdate(CaretEvent event) {
        DateFormatPanel.access$600(panel, event);
    }
}
