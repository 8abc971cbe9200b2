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
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class MailboxCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JComboBox combo = new JComboBox();
    private ApiManager api;
    private int type;
    private String host;
    private String domain;
    private String user;
    private String path;
    private String server;
    private String share;
    private boolean loaded = false;
    private AccountInfo request = new AccountInfo();
    private ArrayList items = new ArrayList();
    private JComboBox currentCombo;
    private Component dialog;

    public MailboxCellEditor(ApiManager api, int type, String host, String domain, String user, String path,
    		String server, String share) {
        this.api = api;
        this.type = type;
        this.host = host;
        this.domain = domain;
        this.user = user;
        this.path = path;
        this.server = server;
        this.share = share;
    }
    
    public final void loadItems()
    {
    	loaded = true;
        try
        {
            AccountInfo a = request;
            a.title = user;
            a.code = host;
            a.subtitle = domain;
            
            // The leading control character selects the kind of listing
			if (type == 6)
				a.note = "\u0001" + path;
			else if (type == 16)
	            a.note = "\u0004" + path;
			else if (type == 7)
				a.note = "\u0002" + path;
			else if (type == 17)
			{
	            a.note = "\u0005" + path;
	            a.region = server;
	            a.token = share;
			}
	        
			api.execute(a, AccountInfo.HEADER_SPEC);
	        Dialogs.showError(dialog, a);
	        
	        Iterator itr = a.responseItems.iterator();
	        combo.removeAllItems();
	        while (itr.hasNext())
	        {
	            MessageRecord r = (MessageRecord)itr.next();
	            if (r.mode<0)
	            	continue;
	            
	            ComponentRecord item = new ComponentRecord();
	            String n = r.payload;
	            
	            if (type == 7)
	            {
	                item.kind = 15;
	                item.path = n + "\\MS-Outlook Emails";
	                item.label = " ";
	            }
				else if (type == 16)
				{
					item.kind = 13;
					item.path = n;
					item.label = " ";
				}
				else if (type == 17)
				{
					item.kind = 17;
					item.path = n + "\\GroupWise Emails";
					item.label = " ";
				}
	            else
	            {
		            item.kind = 14;
		            item.path = n + "\\MS-Exchange Emails";
		            item.label = r.channel;
		        }
	            
	            combo.addItem(n);
	            items.add(item);
	        }
        }
        catch(Exception ex)
        {
        	ExceptionHandler.handle(ex);
        }
    }
    
    public final ComponentRecord findItem(String name)
    {
    	if (!loaded)
    		loadItems();
    	for (int i=0; i<items.size(); i++)
    	{
        	ComponentRecord item = (ComponentRecord)items.get(i);
        	String k = item.path;
        	
        	int pos = k.indexOf('\\');
        	
        	if (pos>=0)
        		k = k.substring(0, pos);
			if (name.equalsIgnoreCase(k))
				return item;
    	}
    	return null;
    }

    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	if (!loaded)
    	{
    		dialog = table;
    		while (dialog != null && !(dialog instanceof JDialog))
    			dialog = dialog.getParent();
    		if (dialog != null)
    			((JDialog)dialog).getGlassPane().setVisible(true);
    		loadItems();
	        if (dialog != null)
	        	((JDialog)dialog).getGlassPane().setVisible(false);
    	}
        currentCombo = combo;
        Font font = currentCombo.getFont();
        Font f = new Font(font.getName(), Font.PLAIN, font.getSize());
        currentCombo.setFont(f);
        currentCombo.setSelectedIndex(-1);
        
        for (int i=0; i<currentCombo.getItemCount(); i++)
	    {
	        String v = currentCombo.getItemAt(i).toString();
	        if (v.equalsIgnoreCase((String)value))
	       	{
	            currentCombo.setSelectedIndex(i);
	            break;
	        }
	    }
        return currentCombo;
    }

    public final void cancelCellEditing() {
        fireEditingCanceled();
    }

    public final boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public final Object getCellEditorValue() {
    	if (currentCombo != null)
        	return currentCombo.getSelectedItem();
    	else
    		return "";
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
}
