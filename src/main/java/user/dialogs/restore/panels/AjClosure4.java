/*
 * Caret listener that passes each caret movement, along with the panel it was built with, to
 * RestoreEmailOptionsPanel.access$300.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class AjClosure4 implements CaretListener
{
    private RestoreEmailOptionsPanel panel;

    AjClosure4(RestoreEmailOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void caretUpdate(CaretEvent caretevent)
    {
        RestoreEmailOptionsPanel.access$300(panel, caretevent);
    }
}
