/*
 * Adapts ExportMenuItem to Pageable. The page count is recomputed from the print manager's current
 * format on every request, and every page uses that one format and the item itself as its
 * Printable.
 */
package ds.util.table.contextmenu;

import ds.util.printer.PrintManager;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

final class PrintPageable
    implements Pageable
{

    PrintPageable(ExportMenuItem exportmenuitem, PrintManager printmanager)
    {
        owner = exportmenuitem;
        printJob = printmanager;
    }

    @Override
    public final int getNumberOfPages()
    {
        return owner.computePages(printJob.getPageFormat());
    }

    @Override
    public final PageFormat getPageFormat(int i)
    {
        return printJob.getPageFormat();
    }

    @Override
    public final Printable getPrintable(int i)
    {
        return owner;
    }

    private PrintManager printJob;
    private ExportMenuItem owner;
}
