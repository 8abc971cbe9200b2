/*
 * Serves one JButton as both renderer and editor for a table column. When the table asks for the
 * editor, the button records the row it is editing. A click then passes that row to each
 * registered RowActionListener in the order they were added. Rendering only sets the button text
 * and returns the same button.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public final class ButtonCellEditor extends JButton implements TableCellEditor, TableCellRenderer
{
	/**
	 * Only getTableCellEditorComponent sets this, so a click reports the row most recently handed
	 * to the editor.
	 */
	int row;
	int column;
	Vector listeners = new Vector();

	public ButtonCellEditor(String text)
	{
		super(text);
		// Fire row action events when the buttons are hit
		addActionListener(new ActionListener()
		{

			public final void actionPerformed(ActionEvent event)
			{
				Iterator assable = listeners.iterator();
				while (assable.hasNext())
				{
					((RowActionListener) assable.next()).onRowAction(row);
				}
			}
		});
	};

	public final void addListener(RowActionListener worker)
	{
		// The Vector accepts duplicates, so a listener added twice is called twice per click.
		listeners.add(worker);
	};

	// TableCellRenderer
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The cell value must be a String or null; any other type throws ClassCastException.
		setText((String) value);
		return this;
	}

	// TableCellEditor
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Storing the row here is what lets the click handler know which row was pressed.
		this.row = row;
		this.column = column;
		setText((String) value);
		return this;
	}

	public final void addCellEditorListener(CellEditorListener l)
	{
	}

	public final void cancelCellEditing()
	{
	}

	public final Object getCellEditorValue()
	{
		return "";
	}

	public final boolean isCellEditable(EventObject anEvent)
	{
		return true;
	}

	public final void removeCellEditorListener(CellEditorListener l)
	{
	}

	public final boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	public final boolean stopCellEditing()
	{
		return true;
	}
}
