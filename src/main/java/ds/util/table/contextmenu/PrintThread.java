/*
 * Runs the print job on its own named thread. Once print returns or throws, it sets the owner's
 * failed flag and fires a change event through the owner.
 */
package ds.util.table.contextmenu;

import ds.errmsg.ExceptionHandler;
import ds.util.printer.PrintManager;

import javax.swing.event.ChangeEvent;

final class PrintThread extends Thread
{

    PrintThread(ExportMenuItem exportmenuitem, String s, PrintManager printmanager)
    {
        super(s);
        owner = exportmenuitem;
        printJob = printmanager;
    }

    @Override
    public final void run()
    {
        try
        {
            printJob.print();
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
        owner.failed = true;
        owner.fireChangeEvent(new ChangeEvent(this));
    }

    private PrintManager printJob;
    private ExportMenuItem owner;
}
