package user.dialogs.restore.panels;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A cell editor listener that notifies the panel when editing stops.
 */
final class AnClosure implements CellEditorListener {
    private RestoreLocationPanel9 owner;
    AnClosure(RestoreLocationPanel9 owner) {
        this.owner = owner;
    }

    /**
     * no-op
     */
    @Override
    public final void editingCanceled(ChangeEvent arg0) {
    }

    @Override
    public final void editingStopped(ChangeEvent arg0) {
        // Runs after the edit has been committed, so the panel sees the value the user just
        // entered.
        owner.ensureLeadingBackslash();
    }
}
