package ds.user.dialogs.newset.contiuousreplication;

import widgets.beans.ShadedTextField;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A Cell which contains a textfield editor
 */
public final class TextCellEditor extends PanelCellEditor {
	/**
	 * Constructor
	 * 
	 * @param dialog
	 */
	public TextCellEditor(ReplicationPanel dialog) {
		super(dialog);

		// set listener
		addCellEditorListener(new CellEditorListener() {
			// Nothing to do when editing is cancelled.
			@Override
			public final void editingCanceled(ChangeEvent evt) {
			}

			// Nothing to do when editing is stopped.
			@Override
			public final void editingStopped(ChangeEvent evt) {
			}
		});
	}

	/**
	 * Get the textfield component
	 * 
	 * @return the textfield component
	 */
	@Override
	public final ShadedTextField getTextField() {
		// The field text is normalized every time the editor hands out its field.
		ShadedTextField textField = super.getTextField();

		// Show an empty text instead of the null marker.
		if (textField.getText().isEmpty()) {
			textField.setText("");
		} else if (textField.getText().equals("##NULL##")) {
			textField.setText("");
		}

		return textField;
	}
}
