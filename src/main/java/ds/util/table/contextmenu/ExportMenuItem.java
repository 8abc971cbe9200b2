/*
 * Prints a JTable from a context menu, splitting its rows into scaled pages with an optional title
 * and a footer. A click shows a print setup dialog, then runs the job on a PrintThread while a
 * progress dialog is shown. The item itself is the Printable, and PrintPageable asks computePages
 * for the page count. Each print call finds its rows by repeating the same rows-per-page step,
 * then draws title, footer and header, and has PaintTask paint the rows. Progress travels through
 * the public cancelled, failed, pageCount and currentPage fields and through change events.
 */
package ds.util.table.contextmenu;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.printer.PrintManager;
import ds.util.printer.PrintSetupDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public final class ExportMenuItem extends JMenuItem implements ActionListener, Printable
{
    public ExportMenuItem(Container owner, JTable jtable)
    {
        super(Messages.getString("popupmenu.print"));
        parentComponent = null;
        pageCount = 0;
        currentPage = 0;
        hasTitle = false;
        titleHeight = 0;
        listeners = null;
        showFooter = true;
        table = jtable;
        this.owner = owner;
        addActionListener(this);
        MnemonicSupport.applyButtonMnemonic(this);
    }

    /**
     * Reserves 30 units at the top of each page, with the title baseline at 10 and the subtitle
     * baseline at 25.
     */
    public ExportMenuItem(Container container, JTable table, String title, String subtitle)
    {
        this(container, table);
        this.title = title;
        this.subtitle = subtitle;
        hasTitle = true;
        titleHeight = 30;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            cancelled = false;
            // A pageCount of -1 makes the next computePages report a change even when the count
            // equals the previous job's.
            pageCount = -1;
            currentPage = 0;
            PrintManager printManager = PrintManager.getCopy();
            printManager.setPageable(new PrintPageable(this, printManager));
            PrintSetupDialog printSetupDialog = null;
            // A null owner falls into the Frame cast, which passes null through, and the dialog is
            // then centered on the screen.
            if(owner instanceof Dialog)
                printSetupDialog = new PrintSetupDialog((Dialog)owner, printManager);
            else
                printSetupDialog = new PrintSetupDialog((Frame)owner, printManager);
            printSetupDialog.hideImageOption(false);
            printSetupDialog.setPageCount(computePages(printManager.getPageFormat()));
            if(owner != null)
                printSetupDialog.setLocation(GuiUtils.getCenteredLocation(owner, printSetupDialog));
            else
                printSetupDialog.setLocation(GuiUtils.getCenteredOnScreen(printSetupDialog));
            printSetupDialog.setInitialFocus(null);
            printSetupDialog.show();
            if(printSetupDialog.getResult() != 0)
            {
                try
                {
                    failed = false;
                    ProgressDialog progressDialog = null;
                    if(owner instanceof Dialog)
                        progressDialog = new ProgressDialog((Dialog)owner, this);
                    else
                        progressDialog = new ProgressDialog((Frame)owner, this);
                    if(owner != null)
                        progressDialog.setLocation(GuiUtils.getCenteredLocation(owner, progressDialog));
                    else
                        progressDialog.setLocation(GuiUtils.getCenteredOnScreen(progressDialog));
                    table.getSelectionModel().clearSelection();
                    // Printing runs off the event thread, so print can hand row painting to the
                    // event thread with invokeAndWait.
                    Thread thread = new PrintThread(this, "Table printing thread", printManager);
                    thread.start();
                    progressDialog.setInitialFocus(null);
                    progressDialog.show();
                }
                catch(Exception exception)
                {
                    ExceptionHandler.handle(exception);
                }
                return;
            }
        }
        catch(Exception exception1)
        {
            ExceptionHandler.handle(exception1);
        }
    }

    /**
     * Returns the start row of the next page: i plus the number of rows of height j, scaled by d,
     * that fit in d1, rounded down. With i 0, scale 0.5, height 600 and row height 20, it returns
     * 60.
     */
    private static int nextRowIndex(int i, double d, double d1, int j)
    {
        double d2 = j;
        d2 *= d;
        return i + (int)(d1 / d2);
    }

    public final int computePages(PageFormat pageformat)
    {
        TableModel model = table.getModel();
        int i = table.getRowHeight();
        double d = pageformat.getImageableWidth();
        double d1 = pageformat.getImageableHeight();
        // Reserves 30 units for the footer plus the title area. If the page is too short for both,
        // rows get the whole height and showFooter is cleared, and print reads that flag.
        d1 -= 30D;
        d1 -= titleHeight;
        if(d1 < 0.0D)
        {
            d1 = pageformat.getImageableHeight();
            showFooter = false;
        } else
        {
            showFooter = true;
        }
        double d2 = computeScale(d, d1, i);
        d1 -= d2 * (double)table.getTableHeader().getHeight();
        int j = 0;
        int l = 0;
        int k = nextRowIndex(0, d2, d1, i);
        // Counts page starts until one passes the row count. With 100 rows and 40 per page, the
        // starts go 40, 80, 120, giving 3 pages: rows 0-39, 40-79 and 80-99.
        while(l <= model.getRowCount())
        {
            l = k;
            k = nextRowIndex(k, d2, d1, i);
            j++;
        }

        if(pageCount != j)
        {
            pageCount = j;
            fireChangeEvent(new ChangeEvent(this));
        }
        return pageCount;
    }

    @Override
    public final int print(Graphics g, PageFormat pageformat, int pageIndex)
    {
        int startRow;
        int nextStartRow;
        if(cancelled)
            return Printable.NO_SUCH_PAGE;
        
        TableModel model = table.getModel();
        int rowHeight = table.getRowHeight();
        double imageableWidth = pageformat.getImageableWidth();
        // Relies on showFooter as set by the last computePages, which actionPerformed calls before
        // the job starts.
        double y = showFooter?(pageformat.getImageableHeight() - 30D - titleHeight):pageformat.getImageableHeight();
        
        double scale = computeScale(imageableWidth, y, rowHeight);
        computePages(pageformat);
        y -= scale * (double)table.getTableHeader().getHeight();
        currentPage = pageIndex;
        fireChangeEvent(new ChangeEvent(this));
        try
        {
            startRow = 0;
            nextStartRow = nextRowIndex(startRow, scale, y, rowHeight);
            // Start rows are recomputed from row 0 on every call, so any page can be asked for in
            // any order or more than once.
            for(int pageNumber = 0; pageNumber < pageIndex; pageNumber++)
            {
                startRow = nextStartRow;
                nextStartRow = nextRowIndex(nextStartRow, scale, y, rowHeight);
            }
            
            if(startRow >= model.getRowCount())
                return Printable.NO_SUCH_PAGE;
        
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pageformat.getImageableX(), pageformat.getImageableY());
            if(hasTitle) 
            {
                g2d.setColor(Color.black);
                g2d.setFont(new Font("Dialog", Font.PLAIN, 10));
                // Title and subtitle are centered: x is half of the imageable width minus the
                // string width.
                g2d.drawString(title, (int)(imageableWidth - g2d.getFontMetrics().getStringBounds(title, g2d).getWidth()) / 2, 10);
                g2d.drawString(subtitle, (int)(imageableWidth - g2d.getFontMetrics().getStringBounds(subtitle, g2d).getWidth()) / 2, 25);
                g2d.translate(0, titleHeight);
            }
            if(showFooter) 
            {
                g2d.setColor(Color.black);
                g2d.setFont(new Font("Dialog", Font.ITALIC, 9));
                String pageDate = Messages.getString("PagePrintTime") + " " + DateFormatFactory.getDateTimeFormat().format(new Date());
                String pageStatus = Messages.format("PageNumber", String.valueOf(pageIndex + 1), String.valueOf(pageCount));
                int stringHeight = (int)g2d.getFontMetrics().getStringBounds(pageDate, g2d).getHeight();
                Rectangle2D statusBounds = g2d.getFontMetrics().getStringBounds(pageStatus, g2d);
                
                if(stringHeight < statusBounds.getHeight())
                    stringHeight = (int)statusBounds.getHeight();
                
                // y is measured below the title area, so the rule lies at titleHeight plus body
                // height plus 10, which is the full imageable height minus 20.
                g2d.drawLine(0, (int)y + 10, (int)imageableWidth, (int)y + 10);
                g2d.drawString(pageDate, 0, (int)((y + 12D) + (double)stringHeight));
                g2d.drawString(pageStatus, (int)((imageableWidth - statusBounds.getWidth()) - 5D), (int)((y + 12D) + (double)stringHeight));
            }
            
            g2d.scale(scale, scale);
            JTableHeader tableheader = table.getTableHeader();
            tableheader.paint(g2d);
            int iHeaderHeight = tableheader.getHeight();
            // Shifts the table up so row startRow appears right below the header. With row height
            // 20, start row 60 and header 25, the shift is -1175, placing that row's top at 25.
            double tableStartY = (double)(-rowHeight) * startRow + iHeaderHeight;
            g2d.translate(0.0D, tableStartY);
            g2d.getClip();
            // The clip starts at the top of startRow in table coordinates and spans only this
            // page's rows. Its width is the page width in unscaled units.
            g2d.setClip(new java.awt.geom.Rectangle2D.Double(0.0D, -(tableStartY) + (double)(iHeaderHeight), imageableWidth / scale, rowHeight * (nextStartRow - startRow)));
            
            final Color saveBackground = table.getBackground();
            // Waits until the event thread has painted, so the page is complete before PAGE_EXISTS
            // is returned.
            SwingUtilities.invokeAndWait(new PaintTask(this, g2d, saveBackground));
            return Printable.PAGE_EXISTS;
        } 
        catch(Exception e1) 
        {
            ExceptionHandler.handle(e1);
            failed = true;
        }
        return Printable.NO_SUCH_PAGE;
    }

    /**
     * Returns the smaller of two limits, never above 1: page width over table width, and page
     * height over header plus one row. Width 500 on a 1000-wide table gives 0.5, and height 600
     * over 25 + 20 allows 13.3, so 0.5 is kept.
     */
    private double computeScale(double d, double d1, double d2)
    {
        double d3 = d / (double)table.getWidth();
        if(d3 > 1.0D)
            d3 = 1.0D;
        double d4 = d3;
        if(d3 > d1 / ((double)table.getTableHeader().getHeight() + d2))
            d4 = d1 / ((double)table.getTableHeader().getHeight() + d2);
        if(d3 > d4)
            d3 = d4;
        return d3;
    }

    @Override
    public final synchronized void addChangeListener(ChangeListener changelistener)
    {
        if(listeners == null)
            listeners = new EventListenerList();
        listeners.add(ChangeListener.class, changelistener);
    }

    @Override
    public final synchronized void removeChangeListener(ChangeListener changelistener)
    {
        if(listeners == null)
            return;
        else
        {
            listeners.remove(ChangeListener.class, changelistener);
            return;
        }
    }

    void fireChangeEvent(ChangeEvent changeevent)
    {
        if(listeners == null)
            return;
        Object listenerList[] = listeners.getListenerList();
        // EventListenerList stores class and listener in pairs. Walking backwards calls the most
        // recently added listener first.
        for(int i = listenerList.length - 2; i >= 0; i -= 2)
            if(listenerList[i] == ChangeListener.class)
                ((ChangeListener)listenerList[i + 1]).stateChanged(changeevent);

    }

    JTable table;
    private Container owner;
    private Component parentComponent;
    private boolean hasTitle;
    private String title;
    private String subtitle;
    private int titleHeight;
    private EventListenerList listeners;
    /**
     * Checked at the start of every print call. Once it is true, the next page returns
     * NO_SUCH_PAGE and the job ends.
     */
    public boolean cancelled;
    public boolean failed;
    private boolean showFooter;
    public int pageCount;
    public int currentPage;

}
