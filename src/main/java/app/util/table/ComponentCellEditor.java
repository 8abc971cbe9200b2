package app.util.table;

import widgets.beans.NumericSpinner;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Custom cell edition component.
 */
public final class ComponentCellEditor extends AbstractCellEditor implements ComponentListener, ItemListener, TableCellEditor {

	/**
	 * Construct a ComponentCellEditor.
	 *
	 * @param maxSteps value for the spinner's integer-digit setting.
	 * @param maxValue unused.
	 * @param threshold unused.
	 */
	public ComponentCellEditor(int maxSteps, int maxValue, final int threshold) {
		
		super();
		widget = new NumericSpinner();
		// Turned off so that focus can leave the spinner even when its text does not verify.
		widget.setVerifyInputWhenFocusTarget(false);
		widget.setMaxIntegerDigits(0);
		widget.setMaxIntegerDigitsValue(maxSteps);
		widget.setStep(1);
		widget.addItemListener(this);
		widget.addComponentListener(this);

	}

	private NumericSpinner widget;

	//////////////////////////// Event handling ///////////////////////////////

	public final void componentHidden(ComponentEvent ce) {
		widget.repaint();
		// Hiding the spinner commits the edit; the other component events only repaint and
		// refocus.
		fireEditingStopped();
	}

	public final void componentMoved(ComponentEvent ce) {
		widget.repaint();
		widget.requestFocus();
	}

	/**
	 * Same action for a resize of the window
	 */
	public final void componentResized(ComponentEvent ce) {
		widget.repaint();
		widget.requestFocus();
	}

	/**
	 * Same action for a reshow of the window
	 */
	public final void componentShown(ComponentEvent ce) {
		widget.repaint();
		widget.requestFocus();
	}

	/////////////////////////// API functions ///////////////////////////////////

	public final Object getCellEditorValue() {
		// A new Double is returned each time, so the model receives a Double even for integer
		// columns.
		return (Object) (new Double(widget.getValue()));
	}

	public final Component getComponent() {
		return widget;
	}

	/**
	 * These getters return the spinner's maximum and minimum, not values computed separately.
	 */
	public final double getAmount() {
		return widget.getMaximum();
	}

	public final double getRatio() {
		return widget.getMinimum();
	}

	public final Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
		// value must be a non-null Number; anything else throws here.
		Number number = (Number) value;
		widget.setValue(number.doubleValue());
		widget.selectFrom(1);
		// The 1x1 size is temporary; JTable resizes the editor to the cell bounds.
		widget.setSize(1, 1);
		return widget;
	}

	public final boolean isCellEditable(EventObject eo) {
		//click thresholds
		if (eo instanceof MouseEvent) {
			// Two clicks are required, independent of the threshold argument.
			return ((MouseEvent) eo).getClickCount() >= 2;
		}
		return true;
	}

	/**
	 * Any item change on the spinner commits the edit at once.
	 */
	public final void itemStateChanged(ItemEvent ie) {
		fireEditingStopped();
	}

	//the argument is ignored; a fixed maximum is used
	public final void setLimit(double limit) {
		widget.setMaximum(9999d);
	}

	//the argument is ignored; a fixed minimum is used
	public final void setStep(double step) {
		widget.setMinimum(1d);
	}

	public final boolean stopCellEditing() {
		return super.stopCellEditing();
	}

}
