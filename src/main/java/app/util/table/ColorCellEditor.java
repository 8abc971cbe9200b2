package app.util.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

import ds.errmsg.Messages;

/**
 * JTable cell editor for colors.
 */
public final class ColorCellEditor extends AbstractCellEditor implements TableCellEditor, TreeCellEditor {

	/**
	 * Construct a ColorCellEditor to manage table cells of type "Color".
	 */
	public ColorCellEditor() {
		this(null);
	}

	/**
	 * Construct a ColorCellEditor to manage table cells of type "Color".
	 */
	public ColorCellEditor(Component parent) {
		this.parent = parent;
		controller = new CellEditorController(this) {
			@Override
			public final void applyValue(Object value) {
				// The controller calls this for tree cells with a String, so only values that
				// are colours are applied to the cell value.
				if (value instanceof Color) {
					selectedColor = (Color) value;
				}
			}
		};

		//generate the button on which the selector will pop-up
		button = new JButton("") {
			// setText is emptied so the button never shows text; getTableCellEditorComponent
			// passes the cell value to it and only the background colour remains visible.
			public final void setText(String text) {
			}
		};
		button.setBackground(Color.white);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));

		//generate the color-picker
		final JColorChooser chooser = new JColorChooser();
		ActionListener okListener = new ActionListener() {
			public final void actionPerformed(java.awt.event.ActionEvent e) {
				selectedColor = chooser.getColor();
				fireEditingStopped();
			}
		};

		//attach window to the button, show button
		final JDialog dialog = JColorChooser.createDialog(this.parent, Messages.getString("ColorChooser.pick.a.color"), true, chooser, okListener, null);
		button.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// The button and chooser are reset from the current cell value each time the
				// dialog opens, so a colour picked in an earlier edit does not carry over.
				button.setBackground(selectedColor);
				chooser.setColor(selectedColor);
				dialog.show();
			}
		});
		// A single click starts editing; CellEditorController compares mouse click counts against
		// this value.
		clickThreshold = 1;
	}

	private CellEditorController controller;

	///////////////////////// Data ///////////////////////////////////

	private Component parent = null;
	protected JButton button;
	Color selectedColor = null;		//cell value
	protected int clickThreshold = 1;	//number of clicks needed to start editing

	//re-declared so that the controller in this package may fire editing events
	@Override
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

	@Override
	protected void fireEditingCanceled() {
		super.fireEditingCanceled();
	}

	////////////////////// Implementation of CellEditor and TreeCellEditor ////////////////////////

	public final Object getCellEditorValue() {
		return selectedColor;
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		//configure the button
		button.setText(value.toString());
		selectedColor = (Color) value;
		button.setBackground(selectedColor);
		return button;
	}

	public final boolean isCellEditable(EventObject eo) {
		return controller.isEditable(eo);
	}	

	//cannot be overridden
	public final boolean shouldSelectCell(EventObject anEvent) {
		// canSelect is static and is reached through the instance, so subclasses of the controller
		// cannot change it.
		return controller.canSelect();
	}

	//cannot be overridden
	public final boolean stopCellEditing() {
		return controller.stopEditing();
	}

	//cannot be overridden	
	public final void cancelCellEditing() {
		controller.cancelEditing();
	}

	//cannot be overridden
	public final Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		// The tree text is converted to a String with hasFocus false before being passed to
		// applyValue.
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		controller.applyValue(stringValue);
		return button;
	}

}
