/*
 * Action handler for the name editor. It uses the same guards as the path handler: a selected row,
 * a non-null editor value that is not blank and differs from column 2 (ignoring case, input
 * trimmed), and a table still editing. When all of these pass, it only stops editing and refreshes
 * the panel's fields, without resolving or rewriting any cell.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure15 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure15(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent)
    {
      int i = panel.table.getSelectedRow();
      if (i < 0) {
        return;
      }
      Object localObject = panel.nameEditor.getCellEditorValue();
      if (localObject == null) {
        return;
      }
      String str1 = localObject.toString();
      String str2 = panel.table.getValueAt(i, 2) == null ? null : panel.table.getValueAt(
			i, 2).toString();
      if ((str1.trim().length() == 0) || (str1.trim().equalsIgnoreCase(str2))) {
        return;
      }
      if (!panel.table.isEditing()) {
        return;
      }
      panel.stopEditing();
      panel.updateFields();
    }
}
