package ds.user.dialogs.restore.panels.celedit;

import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class ItemListCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JComboBox combo = new JComboBox();
    private ApiManager api;
    private ItemSettings settings;
    private boolean loading = false;
	private Component dialog;

    public ItemListCellEditor(ApiManager api, ItemSettings settings) {
        this.api = api;
        this.settings = settings;
    }

    public final void loadItems()
    {
        loading = true;
    	try
    	{
    		ItemSettings s = settings;
    		
            AccountInfo a = new AccountInfo();
            a.title = settings.host;
            a.code = settings.path;
            a.subtitle = settings.user;
            a.note = "\u0007" + settings.name;
            api.execute(a, AccountInfo.HEADER_SPEC);
            if (Dialogs.showError(dialog, a)==1)
            {
            	loading = false;
            	return;
            }
            
            Iterator itr = a.responseItems.iterator();
            while (itr.hasNext())
            {
                MessageRecord r = (MessageRecord)itr.next();
                combo.addItem(r.payload);
            }
    	}
    	catch (Exception ex)
    	{
    		ExceptionHandler.handle(ex);
        }
    }

    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	
    	if (!loading) {
    		dialog = table;
    		while (dialog != null && !(dialog instanceof JDialog))
    			dialog = dialog.getParent();
    		if (dialog != null)
    			((JDialog)dialog).getGlassPane().setVisible(true);
	        loadItems();
	        if (dialog != null)
	        	((JDialog)dialog).getGlassPane().setVisible(false);
    	}
        Font font = combo.getFont();
        Font f = new Font(font.getName(), Font.PLAIN, font.getSize());
        combo.setFont(f);
        combo.setSelectedIndex(-1);
        
        for (int i=0; i<combo.getItemCount(); i++)
	    {
	        String v = combo.getItemAt(i).toString();
	        if (v.equalsIgnoreCase((String)value))
	       	{
	            combo.setSelectedIndex(i);
	            break;
	        }
	    }
        return combo;
    }

    public final void cancelCellEditing() {
        fireEditingCanceled();
    }

    public final boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public final Object getCellEditorValue() {
        return combo.getSelectedItem();
    }

    public final boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent)anEvent;
            if (mouseEvent.getClickCount()>0)
            	return true;
            else
            	return false;
        }
        return super.isCellEditable(anEvent);
    }

    public final void addActionListener(ActionListener l) {
        combo.addActionListener(l);
    }
    
    public final ComponentRecord findItem(String name, int kind)
    {
    	if (!loading) {
	        loadItems();
    	}
    	for (int i=0; i<combo.getItemCount(); i++)
    	{
	    	Object item = combo.getItemAt(i);
			if (name == item || (name != null && name.equals(item)))
			{
				ComponentRecord r = new ComponentRecord();
				r.kind = kind;
				r.path = name;
				r.label = " ";
				return r;
			}
    	}
    	return null;
    }
}
