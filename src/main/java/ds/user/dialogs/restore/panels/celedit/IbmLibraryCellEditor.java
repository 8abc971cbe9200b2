package ds.user.dialogs.restore.panels.celedit;

import app.userapi.AccountInfo;
import app.userapi.ExtendedRecord;
import app.userapi.IntStringMessage;
import app.userapi.LinkedValueRecord;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord4;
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

public final class IbmLibraryCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JComboBox libraryCombo = new JComboBox();
    private ApiManager api;
    private CellEditorSettings settings;
    private boolean loading = false;
    private Component dialog;

    public IbmLibraryCellEditor(ApiManager api, CellEditorSettings settings, JTable table) {
        this.api = api;
        this.settings = settings;
    }

    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	
    	if (!loading) {
    		// Block the owning dialog while the library list is loaded
    		dialog = table;
    		while (dialog != null && !(dialog instanceof JDialog))
    			dialog = dialog.getParent();
    		if (dialog != null)
    			((JDialog)dialog).getGlassPane().setVisible(true);

	    	loading = true;
	    	try
	    	{
	    		
	    		if (settings.path != null && settings.path.length()>0)
	    		{
	    			ExtendedRecord ia = new ExtendedRecord();
	    			ia.code = settings.password;
	    			ia.title = settings.domain;
	    			ia.detail = settings.user;
	    			ia.createdAt = 9L;
	    			ia.name = settings.path;
	                
	                api.execute(ia, ExtendedRecord.REQUEST_KEY);
	                if (Dialogs.showError(dialog, ia)==1)
	                {
	                	loading = false;
	                }
	                else
	                {
	            	IntStringMessage ii = new IntStringMessage();
	            	ii.text = "Libraries\\*";
	            	ii.number = 9;
	                api.execute(ii, IntStringMessage.FIELD_INFO);
	                Dialogs.showError(dialog, ii);
	                for (int i=0; i<ii.responseItems.size(); i++)
	                {
	                    LinkedValueRecord item = (LinkedValueRecord)ii.responseItems.get(i);
	                    libraryCombo.addItem(item.firstName);
	                }
	                }
	    		}
	    		else
	    		{
	                ProfileRecord4 p = new ProfileRecord4();
	                p.width = 0;
	                p.optionFlags = 7;
	                p.title = "IBM System i";
	                p.summary = settings.host;
	                p.author = settings.domain;
	                p.path = settings.user;
	                p.owner = settings.password;
	                p.pageCount = settings.type;
	                
	                if (p.summary.charAt(0)!='\\')
	                    p.summary = "\\\\" + p.summary;
	
	                api.execute(p, ProfileRecord4.KIND_2);
	                if (Dialogs.showError(dialog, p)==1)
	                {
	                	loading = false;
	                }
	                else
	                {
	                AccountInfo a = new AccountInfo();
	                a.title = settings.host;
	                a.code = settings.user;
	                a.subtitle = settings.domain;
	                a.note = "\u0003";
	                api.execute(a, AccountInfo.HEADER_SPEC);
	                if (Dialogs.showError(dialog, a)==1)
	                {
	                	loading = false;
	                }
	                else
	                {
	                Iterator itr = a.responseItems.iterator();
	                while (itr.hasNext())
	                {
	                    MessageRecord r = (MessageRecord)itr.next();
	                    // Only entries without a group, system libraries and named user libraries are listed
	                    if (r.payload.trim().length()==0 || r.payload.trim().equalsIgnoreCase("IBM System Libraries") || (r.payload.trim().equalsIgnoreCase("IBM User Libraries") && r.topic.trim().length()>0))
	                        libraryCombo.addItem(r.topic);
	                }
	                }
	                }
	    		}
	    	}
	    	catch (Exception ex)
	    	{
	    		ExceptionHandler.handle(ex);
	        }
	        
	        if (dialog != null)
	        	((JDialog)dialog).getGlassPane().setVisible(false);
    	}
    	Font font = libraryCombo.getFont();
        Font f = new Font(font.getName(), Font.PLAIN, font.getSize());
        libraryCombo.setFont(f);

	    return libraryCombo;
    }
    
    public final void cancelCellEditing() {
        fireEditingCanceled();
    }
    
    public final boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }
    
    public final Object getCellEditorValue() {
        return libraryCombo.getSelectedItem();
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
    	libraryCombo.addActionListener(l);
    }
}
