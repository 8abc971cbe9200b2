package ds.user.dialogs.restore.panels.celedit;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.userapi.IntStringMessage;
import app.userapi.LinkedValueRecord;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// a cell editor that lets the user pick from a list of entries

public final class ServerListCellEditor extends AbstractCellEditor implements TableCellEditor {

	// the entries to choose from
	private JComboBox entriesCombo = new JComboBox();
	
	// whether the list has been loaded
	private boolean loaded = false;
	
	// used to send requests
	private ApiManager session;
	
	// the dialog holding the table
	private Component parentComponent;
	
	public ServerListCellEditor(ApiManager session, String serverName) {
		
		this.session = session;
	}
	
	
	// sets up the cell editor when editing happens
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// load the list once, on first edit
		if (!loaded) {
			parentComponent = table;
			for (; parentComponent != null
					&& !(parentComponent instanceof JDialog); 
					parentComponent = parentComponent.getParent());
	
			// show the glass pane while loading
			if (parentComponent != null)
				((JDialog) parentComponent).getGlassPane().setVisible(true);
			
			// Set before the request, so a failed load is never retried and the list keeps
			// whatever was added.
			loaded = true;
			try {
				IntStringMessage se = new IntStringMessage();
				se.number = 3;
				se.text = "*.*";
				
				this.session.execute(se, IntStringMessage.FIELD_INFO);
				// Errors are shown without a parent component.
				Dialogs.showError(null, se);
				
				for (int i = 0; i < se.responseItems.size(); i++) {
					LinkedValueRecord e = (LinkedValueRecord) se.responseItems.get(i);
					
					// Each record's firstName becomes one entry.
					this.entriesCombo.addItem(e.firstName);
				}
				
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
			
			// Reached even after an exception, since it is caught above, so the glass pane is
			// always hidden again.
			if (parentComponent != null)
				((JDialog) parentComponent).getGlassPane().setVisible(false);
		}
		
		// by default, nothing is selected
		this.entriesCombo.setSelectedIndex(-1);

		// go through all of the items in the drop-down list, and select the
		// one that matches the value of the cell we are editing
		for (int x = 0; x < this.entriesCombo.getItemCount(); x++) {
			// A null value selects nothing. A non-String value throws ClassCastException.
			if (this.entriesCombo.getItemAt(x).toString()
					.equalsIgnoreCase((String) value)) {
				this.entriesCombo.setSelectedIndex(x);
				break;
			}
		}
		
		// return the combo box that is going to be rendered/edited
		return this.entriesCombo;
	}

	// actions to consider when editing is cancelled
	@Override
	public final void cancelCellEditing() {
		fireEditingCanceled();
	}

	// actions to perform when editing is complete
	@Override
	public final boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}
	
	// gets the value to save in the table
	@Override
	public final Object getCellEditorValue() {
		// The combo is created with the editor, so this returns the selection, which is null when
		// nothing is selected.
		if (this.entriesCombo != null)
			return this.entriesCombo.getSelectedItem();
		else
			return "";
	}
	
	// cell is not editable unless it has been clicked on
	@Override
	public final boolean isCellEditable(EventObject evt) {
		// A single click is enough. Other events follow the default rule.
		if (evt instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) evt;
			if (e.getClickCount() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.isCellEditable(evt);
		}
	}

	// used to register an ActionListener with the combo
	public final void addActionListener(ActionListener listener) {
		this.entriesCombo.addActionListener(listener);
	}
	
}
