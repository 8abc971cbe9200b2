/*
 * Cell-editor listener that commits the panel's edit when cell editing stops, and does nothing
 * when editing is cancelled, so a cancelled edit changes nothing.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class KClosure implements CellEditorListener {
	private ItemLocationPanel panel;
	
    KClosure(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void editingCanceled(ChangeEvent paramChangeEvent) {
    }

	@Override
    public final void editingStopped(ChangeEvent paramChangeEvent) {
		panel.commitEdit();
    }    
}
