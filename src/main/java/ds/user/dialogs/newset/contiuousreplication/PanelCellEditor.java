/*
 * Edits a table cell through one reused TextButtonPanel, a text field with a browse button backed
 * by a ValueChooser. The cell value goes into the panel's text, that text is returned as the
 * edited value, and stop and cancel only notify listeners.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import widgets.beans.ShadedTextField;

public class PanelCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	private TextButtonPanel panel;

	public PanelCellEditor(ValueChooser chooser) {
		this.panel = new TextButtonPanel(chooser);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The marker string "##NULL##" is shown as an empty field.
		if ((value instanceof String)
				&& (((String) value).equals("##NULL##"))) {
			value = "";
		}
		// A null value leaves the previous cell's text in the shared panel.
		if (value != null) {
			this.panel.setText(value.toString(), row, column);
		}
		return this.panel;
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	public Object getCellEditorValue() {
		return this.panel.getText();
	}

	/**
	 * Any mouse click, even a single one, starts editing; other events use the default rule.
	 */
	public boolean isCellEditable(EventObject object) {
		if ((object instanceof MouseEvent)) {
			MouseEvent mouseEvent = (MouseEvent) object;
			if (mouseEvent.getClickCount() > 0) {
				return true;
			}
			return false;
		}
		return super.isCellEditable(object);
	}

	public ShadedTextField getTextField() {
		return this.panel.getTextField();
	}
}
