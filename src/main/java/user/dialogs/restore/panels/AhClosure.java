/*
 * Passes the end of a table cell edit to the owning options panel: a stopped edit is committed
 * with commitEdit, and a cancelled edit is ignored.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class AhClosure implements CellEditorListener
{
    private OptionsFlagProvider panel;

    AhClosure(OptionsFlagProvider panel)
    {
        this.panel = panel;
    }

    @Override
    public final void editingCanceled(ChangeEvent changeevent)
    {
    }

    @Override
    public final void editingStopped(ChangeEvent changeevent)
    {
        panel.commitEdit();
    }
}
