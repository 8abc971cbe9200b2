/*
 * Keeps one shared print setup, made of the chosen PrintService and a request attribute set, and
 * turns it into PrinterJobs and PageFormats. showPrintDialog lets the user change the service and
 * attributes. getPageFormat then rebuilds a cached PageFormat from the paper size, printable area
 * and orientation attributes. A caller sets a Pageable and calls print, which runs a job on the
 * current service with the stored attributes. getCopy gives a separate manager seeded with the
 * shared one's service and attributes, so a job can change its setup without changing the shared
 * one.
 */
package ds.util.printer;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.RequestingUserName;
import javax.swing.JOptionPane;

public final class PrintManager implements Cloneable {
	
	private static PrintManager instance = new PrintManager();
	private PrintManager() {
		// printService must be assigned before createPrinterJob below, which binds the job to it.
		printService = PrintServiceLookup.lookupDefaultPrintService();
		attributes = new HashPrintRequestAttributeSet();
		pageFormat = null;
		PrinterJob pj = createPrinterJob();
		PageFormat defaultPage = pj.defaultPage();
		// The printable area is inset 0.4 inch on every side of the default page; page sizes in
		// points are divided by 72 to get inches. A 612 by 792 point page gives an area of 7.7 by
		// 10.2 inches.
		MediaPrintableArea area = new MediaPrintableArea(0.4f, 0.4f, (float) (defaultPage.getWidth() / 72d - 0.8d),
				(float) (defaultPage.getHeight() / 72d - 0.8d), MediaPrintableArea.INCH);
		attributes.add(area);
	}
	
	private PrintService printService;
	private Pageable pageable;
	
	private PageFormat pageFormat;
	private PrintRequestAttributeSet attributes;
	
	public final boolean showPrintDialog()
	{
		final PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		// With no printers installed, warns and reports the dialog as cancelled.
		if (printServices == null || printServices.length == 0) {
	    	Dialogs.showMessage(null, Messages.getString("noPrinter"), JOptionPane.WARNING_MESSAGE);
	    	return false;
	    }
		
		final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		final Point centerPoint = graphicsEnvironment.getCenterPoint();
		final int width = 360;
		final int height = 360;
		final PrintService defaultPrintService = printService;
		// Places the dialog so a 360 by 360 box would sit at the screen's centre; the dialog
		// writes the user's choices into attributes itself.
		PrintService ps = ServiceUI.printDialog(null, centerPoint.x - width / 2, centerPoint.y - height / 2,
				printServices, defaultPrintService, null, attributes);
		if (ps != null)	{
			printService = ps;
			// Only the shared instance drops per-job values (job name, user name, page ranges,
			// copies), so they do not carry into the next job; copies keep them.
			if (instance == this) {
				// remove the values from the previous job
			   	attributes.remove(JobName.class);
			   	attributes.remove(RequestingUserName.class);
			   	attributes.remove(PageRanges.class);
			   	attributes.remove(Copies.class);
			}
			// Clearing the cache forces getPageFormat to rebuild from the newly chosen attributes,
			// and the call below does that at once.
			pageFormat = null;
			@SuppressWarnings("unused")
			PageFormat pageFormat = getPageFormat();
		}
		return (ps != null);
	}
	
	private PrinterJob createPrinterJob()
	{
		final PrinterJob printerJob = PrinterJob.getPrinterJob();
		try {
			// If the service cannot be set, the error is dropped and the job keeps the platform
			// default service.
			printerJob.setPrintService(printService);
		}
		catch (PrinterException e1) { /* ignore */ }
		return printerJob;
	}
	
	public final PrintRequestAttributeSet getAttributes()
	{
		// Returns a copy of the set, so adding or removing attributes on it leaves this manager
		// unchanged.
		HashPrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
		attrs.addAll(attributes);
		return attrs;
	}
	
	public final PageFormat getPageFormat()
	{
		// Both the cached and the newly built format are returned as clones, so callers cannot
		// change the cache.
		if (pageFormat != null)
			return (PageFormat) pageFormat.clone();
		final PrinterJob pj = createPrinterJob();
		pageFormat = pj.defaultPage();
		final Paper paper = pageFormat.getPaper();
		MediaSizeName size = null;
		
		// copy page settings
		Media paperType = (Media) attributes.get(Media.class);
		if (paperType instanceof MediaSizeName)
			size = (MediaSizeName) paperType;
		if (size != null)
		{
			MediaSize ms = MediaSize.getMediaSizeForName(size);
			if (ms != null)
				paper.setSize(ms.getX(MediaSize.INCH) * 72, ms.getY(MediaSize.INCH) * 72);
		}
		MediaPrintableArea mpa = (MediaPrintableArea) attributes.get(MediaPrintableArea.class);
		if (mpa != null)
			paper.setImageableArea(mpa.getX(MediaPrintableArea.INCH) * 72,
					mpa.getY(MediaPrintableArea.INCH) * 72,
					mpa.getWidth(MediaPrintableArea.INCH) * 72,
					mpa.getHeight(MediaPrintableArea.INCH) * 72);
		pageFormat.setPaper(paper);
		
		OrientationRequested pageOrientation = (OrientationRequested) attributes.get(OrientationRequested.class);
		// No orientation attribute, or any value other than landscape or reverse landscape, gives
		// portrait.
		if (pageOrientation == null || pageOrientation.getValue() == OrientationRequested.PORTRAIT.getValue())
			pageFormat.setOrientation(PageFormat.PORTRAIT);
		else {
			if (pageOrientation.getValue() == OrientationRequested.LANDSCAPE.getValue())
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
			else {
				if (pageOrientation.getValue() == OrientationRequested.REVERSE_LANDSCAPE
						.getValue())
					pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				else
					pageFormat.setOrientation(PageFormat.PORTRAIT);
			}
		}
		return (PageFormat) pageFormat.clone();
	}
	
	public static PrintManager getInstance() {
		return instance;
	}
	
	public static PrintManager getCopy() {
		try {
			return (PrintManager)instance.clone();
		} catch (Exception e) {
			// Null when cloning throws; callers must check for it.
			return null;
		}
	}
    
	@Override
	protected final Object clone()
	{
		// The copy keeps this manager's service and attributes but neither the cached page format
		// nor the pageable, so it builds its own page format when first asked.
		PrintManager pm = new PrintManager();
		pm.printService = printService;
		pm.attributes.clear();
		pm.attributes.addAll(attributes);
		return pm;
	}
	
	public final void setPageable( Pageable pba )
	{
		pageable = pba;
	}
	
	public final void print() throws PrinterException
	{
		// Does nothing until setPageable has been given a non-null Pageable.
		if (pageable == null)
			return;
		final PrinterJob pj = createPrinterJob();
		pj.setPageable(pageable);
		pj.print(attributes);
	}
	
	public final String getPrinterName()
	{
		if (printService == null)
			return null;
		return printService.getName();
	}
	public final Pageable getPageable() { return pageable; }
}
