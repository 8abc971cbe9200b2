package ds.user.dialogs.restore.panels.celedit;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.userapi.FileListRequest;
import app.userapi.UserLabel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// a cell editor that allows selecting an item from a list of shares

public final class CredentialEditor extends AbstractCellEditor implements TableCellEditor {

	// the share names
	private JComboBox sharesCombo = new JComboBox();
	
	// the server whose shares are listed
	public String serverName;
	
	// relative path below the server
	public String subPath = "";
	
	// when set, the list is not reloaded
	public boolean busy = false;
	
	// when cleared, the list is not loaded
	public boolean enabled = true;
	
	// used to send requests
	private ApiManager session;
	
	// the combo box being edited
	private JComboBox currentCombo;
	
	// the dialog holding the table
	private Component parentComponent;
	
	public CredentialEditor(ApiManager session, String serverName) {
		
		this.session = session;
		this.serverName = serverName;
	}
	
	
	// refreshes the combo box from the network; returns any error text
	public final String loadShares() {
		
		// A disabled or busy editor returns "" at once and leaves the list untouched.
		String util = "";
		if (!enabled)
			return util;
		
		if (busy)
			return util;
		
		// Cleared before the request, so an exception during it leaves the list empty.
		sharesCombo.removeAllItems();
		
		try {
			try {
				FileListRequest r;
				r = new FileListRequest();
				
				r.nameId = 2L;
				// Joins with two backslashes, so "srv" and "docs" give "srv\\docs". The default
				// empty subPath leaves a trailing "\\".
				r.displayName = this.serverName + "\\\\" + this.subPath;
				
				this.session.execute(r, FileListRequest.TYPE_ZERO);

				// if share enum failed
				if (r.info.text.length() > 0)
					util = r.info.text.trim() + '\n';				
				
				// Items are added even when the header reported an error.
				for (int i = 0; i < r.responseItems.size(); i++)
				{
					UserLabel m = (UserLabel) r.responseItems.get(i);
					
					sharesCombo.addItem(m.label);
				}
				
			} catch (Exception e) {
				
				ExceptionHandler.handle(e);
				
				// The exception text is appended after any header text.
				util += 
					Messages.format(
						"dialogs.restore.panel.celedit.SharesCombo_Linux.ExceptionFound", e.toString());
			}
		} catch (Throwable e) {
			// return what was gathered so far
		}

		return util;
	}
	
	
	// loads up the list of items for this combo
	public final void setItems(List items) {
		// Each edit reloads unless busy is set, so busy must be set to keep a list given here.
		sharesCombo.removeAllItems();
		for (int i = 0; i < items.size(); i++)
			sharesCombo.addItem(items.get(i));
	}
	
	
	// sets up the cell editor when editing happens
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Unlike the other editors, this reloads on every edit, not just the first.
		if (!busy) {
			parentComponent = table;
			for (; parentComponent != null
					&& !(parentComponent instanceof JDialog); 
					parentComponent = parentComponent.getParent());
	
			// show the glass pane while loading
			if (parentComponent != null)
				((JDialog) parentComponent).getGlassPane().setVisible(true);
			
			this.loadShares();
			
			if (parentComponent != null)
				((JDialog) parentComponent).getGlassPane().setVisible(false);
		}
		
		
		{
			currentCombo = this.sharesCombo;
		}
		
		// set the combo box to be the same font as everything else
		Font f = currentCombo.getFont();
		f = new Font(f.getName(), Font.PLAIN, f.getSize());
		currentCombo.setFont(f);

		// by default, nothing is selected
		currentCombo.setSelectedIndex(-1);

		// go through all of the items in the drop-down list, and select the
		// one that matches the value of the cell we are editing
		for (int x = 0; x < currentCombo.getItemCount(); x++) {
			// A null value selects nothing. A non-String value throws ClassCastException.
			if (currentCombo.getItemAt(x).toString()
					.equalsIgnoreCase((String) value)) {
				currentCombo.setSelectedIndex(x);
				break;
			}
		}
		
		// return the combo box that is going to be rendered/edited
		return currentCombo;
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
		// Null only before the first edit.
		if (currentCombo != null)
			return currentCombo.getSelectedItem();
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
		this.sharesCombo.addActionListener(listener);
	}
	
}
