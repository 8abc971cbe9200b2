/*
 * Table cell editor whose editing component is the Swing component the table's model keeps for
 * each row, so a click hands input to that live component; editing ends without producing a value.
 */
package ds.user.dialogs.newset.panels.render;

import app.user.table.ComponentTableModel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that shows the component the table model holds for each row.
 */
public final class ComponentCellEditor extends AbstractCellEditor implements
		TableCellEditor {

	@Override
	public final Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int col) {
		// The table's model must be a ComponentTableModel or this cast throws; the column and the
		// passed value are ignored, so every cell in a row edits through the same component.
		final ComponentTableModel model = (ComponentTableModel) table.getModel();

		return model.getComponentAt(row);
	}

	@Override
	public final void cancelCellEditing() {
		fireEditingCanceled();
	}

	@Override
	public final boolean stopCellEditing() {
		fireEditingStopped();

		return true;
	}

	@Override
	public final Object getCellEditorValue() {
		// When editing stops, JTable passes this empty string to setValueAt; the row's data stays
		// in the component itself.
		return "";
	}

	@Override
	public final boolean isCellEditable(final EventObject event) {
		if (event instanceof MouseEvent) {
			final MouseEvent e = (MouseEvent) event;
			// Any mouse event with one or more clicks starts editing, so a single click is enough;
			// other events fall back to AbstractCellEditor, which allows editing.
			if (e.getClickCount() > 0) {
				return true;
			} else {
				return false;
			}
		}

		return super.isCellEditable(event);
	}
}
