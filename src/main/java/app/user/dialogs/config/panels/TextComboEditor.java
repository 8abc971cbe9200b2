/*
 * Combo-box editor backed by a ShadedTextField. setItem shows the item's toString and leaves the
 * old text when given null, and getItem returns whatever text is typed. The two static helpers let
 * code in this package cap the field's length and empty it.
 */
package app.user.dialogs.config.panels;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

import widgets.beans.ShadedTextField;

final class TextComboEditor implements ComboBoxEditor {
	final ShadedTextField textField = new ShadedTextField();

	public final Component getEditorComponent() {
		return textField;
	}

	public final Object getItem() {
		return textField.getText();
	}

	public final void selectAll() {
		textField.selectAll();
	}

	public final void setItem(Object e) {
		if (e != null)
			textField.setText(e.toString());
	}

	public final void addActionListener(ActionListener e) {
		textField.addActionListener(e);
	}

	public final void removeActionListener(ActionListener e) {
		textField.removeActionListener(e);
	}

	/**
	 * The panel argument is not stored or used.
	 */
	TextComboEditor(SnmpSettingsPanel page) {
	}

	static void access$000(TextComboEditor editor, int length) {
		// the argument is ignored, 20 is always passed on
		editor.textField.setMaxLength(20);
	}

	static void access$100(TextComboEditor editor) {
		editor.textField.setText("");
	}
}
