package ds.util;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.util.windows.AppFrame;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Opens the print viewer for the given prints. Several prints are merged
 * into the first one before it is shown.
 */

public final class SClosure implements Runnable
{
    private AppFrame window;
    private ArrayList prints;

    public SClosure(AppFrame window, ArrayList prints)
    {
		this.window = window;
		this.prints = prints;
    }
    
	@Override
	public final void run()
	{
	    try
	    {
	        window.getGlassPane().setVisible(true);
	        
		    if (prints.isEmpty())
		    {
		    	return;
		    }
		    else if (prints.size() == 1)
		    {
		    	ReportFontHelper.access$000((JasperPrint)prints.get(0));
		    }
		    else
		    {
		    	for (int k=1; k < prints.size(); k++)
		    	{
		    		JasperPrint p = (JasperPrint)prints.get(k);
		    		List pages = p.getPages();
		    		for (int l=0; l < pages.size(); l++)
		    		{
		    			JRPrintPage page = (JRPrintPage)pages.get(l);
		    			((JasperPrint)prints.get(0)).addPage(page);
		    		}
		    	}
		    	ReportFontHelper.access$000((JasperPrint)prints.get(0));	    
		    }
	    }
	    catch (Throwable t)
	    {
	        Dialogs.showMessage(this.window, t.getLocalizedMessage());
	        ExceptionHandler.handle(new Exception(t));
	    }
	    finally
	    {
            window.getGlassPane().setVisible(false);
	    }
        
    }
}
