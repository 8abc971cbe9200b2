package user.dialogs.restore.panels;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class RestoreTablePanelCellEditor extends DefaultCellEditor {

	/**
	 * The panel argument is not kept; only the text field is passed to the base editor.
	 */
	RestoreTablePanelCellEditor(EmailLocationPanel panel, JTextField field) {
		super(field);
	}

	/**
	 * Is cell editable for a mouse click
	 * 
	 * @param e
	 *            the Event
	 * @return true if editing may start
	 * 
	 */
	@Override
	public final boolean isCellEditable(EventObject e) {
		// Check type
		if (e instanceof MouseEvent) {
			// Get event
			MouseEvent evt = (MouseEvent) e;
			// Check click count
			return evt.getClickCount() > 0 ? true : false;
		}
		// Check default
		return super.isCellEditable(e);
	}

}
