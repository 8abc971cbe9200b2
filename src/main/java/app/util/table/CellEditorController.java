package app.util.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

/**
 * The logic unit of a table cell editor or any other editor tracking MVC.
 * It should be extended by a cell value manager for specific cell types.
 */
public class CellEditorController implements ActionListener, ItemListener, Serializable {

	/**
	 * Construct a CellEditorController to manage cell values.
	 *
	 * @param owner the ColorCellEditor it is associated with.
	 */
	protected CellEditorController(final ColorCellEditor owner) {
		this.owner = owner;
	}

	private ColorCellEditor owner;

	/////////////////////////// API functions ///////////////////////////////////

	/**
	 * Apply value to the controlled cell.
	 *
	 * @param value the value to apply.
	 */
	public void applyValue(Object value) {
	}

	//cannot be overridden
	public final boolean isEditable(EventObject eo) {
		//click thresholds
		if (eo instanceof MouseEvent) {
			return ((MouseEvent) eo).getClickCount() >= owner.clickThreshold;
		}
		return true;
	}

	/**
	 * Tells whether the cell managed by the CellEditor is selectable.
	 *
	 * @return Always returns <code>true</code>.
	 */
	public static boolean canSelect() {
		return true;
	}

	/**
	 * Stops the cell editing.
	 *
	 * @return Returns true and fires editing stopping events.
	 */
	public final boolean stopEditing() {		
		// Stopping never rejects a value: editing-stopped is fired and true is returned
		// unconditionally.
		owner.fireEditingStopped();
		return true;
	}	

	/**
	 * Stops the cell editing but leaves unaffected the cell value.
	 */
	public final void cancelEditing() {
		owner.fireEditingCanceled();
	}

	/**
	 * Registered as an action or item listener, any action or selection change commits the edit at
	 * once.
	 */
	public void actionPerformed(ActionEvent ae) {
		stopEditing();
	}

	public void itemStateChanged(ItemEvent ie) {
		stopEditing();
	}

}
