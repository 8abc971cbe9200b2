/*
 * Cell editor listener that ignores cancelled edits and, after each committed edit, has its
 * RestoreLocationPanel3 call ensureLeadingBackslash.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class QClosure implements CellEditorListener
{
    private RestoreLocationPanel3 panel;

    QClosure(RestoreLocationPanel3 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void editingCanceled(ChangeEvent event)
    {
    }

    @Override
    public final void editingStopped(ChangeEvent event)
    {
        panel.ensureLeadingBackslash();
    }
}
