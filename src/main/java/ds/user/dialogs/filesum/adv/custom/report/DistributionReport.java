/*
 * Builds the file-type distribution part of a custom report. It writes TypeDist.html,
 * TypeDist.xls, a pie chart image, one colour swatch image per row, and a detail page with a
 * spreadsheet for each file type in a "filetype" subfolder. writeContent runs one ApiManager query
 * of kind KIND_B to get the type rows, then calls generateFiletypeDetail for each row, which runs
 * a KIND_F query for that type and returns the relative link used in the main table. The three
 * settings fields, set through the setters, shape both queries and the chart. checkCancelled runs
 * between stages, and when zos is non-null every HTML and image file written is also added to the
 * zip, while the .xls files are not.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.HtmlShortcut;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.export.html.item.WidthAttribute;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import ds.user.userutil.UserUtil;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.img.ImageUtils;
import ds.util.locale.NumberFormats;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This class generates the file type distribution report.
 */
final public class DistributionReport extends AbstractReportItem {
	/**
	 * Sent as the id of each detail query and shown in the detail page title, with a default of
	 * 100.
	 */
	private int topCount = 100;
	/**
	 * Sent as the id of the main KIND_B query in writeContent.
	 */
	private int fileTypeLimit = 10;
	/**
	 * Besides being sent as the main query's argument, it decides whether each pie slice uses a
	 * row's targetId or its accountId.
	 */
	private int pieValueKind = 1;	//	1 - size; otherwise file number
	/**
	 * Created on the first createPanel call and reused after that, so repeated calls return the
	 * same panel with the same state.
	 */
	private DistributionPanel panel = null;
	
	@Override
	public final Icon getIcon() { return Icons.DISTRIBUTION_REPORT; }
	
	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.DistributionReport.GenReport");
	}
	
	public DistributionReport(CustomReportTableModel model) {
		super(model);
	}
	
	final public int getTopCount() {
		return topCount;
	}

	final public void setTopCount(int topCount) {
		this.topCount = topCount;
	}

	final public int getFileTypeLimit() {
		return fileTypeLimit;
	}

	final public void setFileTypeLimit(int fileTypeLimit) {
		this.fileTypeLimit = fileTypeLimit;
	}

	final public int getPieValueKind() {
		return pieValueKind;
	}

	final public void setPieValueKind(int pieValueKind) {
		this.pieValueKind = pieValueKind;
	}

	/**
	 * Always true, so this item takes part in every report run.
	 */
	@Override
	public final boolean isIncluded() {return true;}

	/**
	 * The owner dialog is not used; the panel is built once from this report and handed back on
	 * every later call.
	 */
	@Override
	public final JPanel createPanel(Dialog owner) {
		if(this.panel==null)
			this.panel = new DistributionPanel(this);
		return this.panel;
	}
	
	/**
	 * Matches the main page name that writeContent writes into outFolder and adds to the zip.
	 */
	@Override
	public final String getFileName() {
		return "TypeDist.html";
	}
	
	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.DistributionReport.FiletypeDist");
	}
	
	/**
	 * Writes the detail page and spreadsheet for one file type. The email argument is the type
	 * label from the main query, and it is trimmed only for file names, not for the query. The
	 * returned path is relative to outFolder, e.g. a label " doc " gives
	 * "filetype/TypeDist_doc.html". IOException and ApiException are thrown to writeContent, whose
	 * catch reports them.
	 */
	private String generateFiletypeDetail(String email, String outFolder, ZipOutputStream zos, ApiManager apiManager) throws IOException, ds.api.exception.ApiException, CancelledException {
		//	check the cancel state.
		this.checkCancelled();
		this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.DistributionReport.GenFiletypeDistReport")+" - "+email);
		//	base filename of the html report
		String fname2  = "TypeDist_" + email.trim() + ".html";
		//  base filename of the excel file
		String xlsName = "TypeDist_" + email.trim() + ".xls";
		
		// The query record carries topCount as id, version -1, the untrimmed label as name and a
		// fixed argument of 10.
		final ScheduleRecord xr2;
		(xr2 = new ScheduleRecord()).id = this.topCount;
		xr2.version = -1L;
		xr2.name = email;
		xr2.argument = 10;

		apiManager.execute(xr2, ScheduleRecord.KIND_F);
		// The record is passed to Dialogs.showError right after execution, and the code then reads
		// responseItems regardless of the outcome.
		Dialogs.showError(null, xr2);

		//	check the cancel state.
		this.checkCancelled();
		this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
		File dir2 = new File(outFolder + File.separator + "filetype");
		// mkdir creates only the last folder level, so outFolder must already exist; later calls
		// for other types reuse the folder.
		if (!dir2.exists()) dir2.mkdir();
		String fpName2 = outFolder + File.separator + "filetype" + File.separator + fname2;
		File htmlFile2 = new File(fpName2);
		HtmlElement table2 = new HtmlElement("table");
		table2.setAttribute(new TableAttribute(0));
		table2.setAttribute(new HtmlAttribute("class", "formline"));
		table2.setAttribute(new HtmlAttribute("width", "95%"));

		HtmlElement tableHeaderRow = new HtmlElement("tr");
		HtmlElement th1 = new HtmlElement("th");
		th1.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share")));
		th1.setAttribute(new TableAttribute("center"));
		th1.setAttribute(new HtmlAttribute("class", "row1th"));
		th1.setAttribute(new HtmlAttribute("height", "20"));
		tableHeaderRow.addChild(th1);
		HtmlElement th2 = new HtmlElement("th");
		th2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Directory")));
		th2.setAttribute(new TableAttribute("center"));
		th2.setAttribute(new HtmlAttribute("class", "row1th"));
		th2.setAttribute(new HtmlAttribute("height", "20"));
		tableHeaderRow.addChild(th2);
		HtmlElement th3 = new HtmlElement("th");
		th3.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Name")));
		th3.setAttribute(new TableAttribute("center"));
		th3.setAttribute(new HtmlAttribute("class", "row1th"));
		th3.setAttribute(new HtmlAttribute("height", "20"));
		tableHeaderRow.addChild(th3);
		HtmlElement th4 = new HtmlElement("th");
		th4.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.SizeMB")));
		th4.setAttribute(new TableAttribute("center"));
		th4.setAttribute(new HtmlAttribute("nowrap"));
		th4.setAttribute(new HtmlAttribute("class", "row1th"));
		th4.setAttribute(new HtmlAttribute("height", "20"));
		tableHeaderRow.addChild(th4);
		table2.addChild(tableHeaderRow);
		// Row classes alternate, starting with "odd" at index 0; each row shows argument, model,
		// sourceId and targetId in that order.
		for (int i = 0; i < xr2.responseItems.size(); i++) {
			final ScheduleRecord4 item = (ScheduleRecord4) xr2.responseItems.get(i);
			HtmlElement tr = new HtmlElement("tr");
			tr.setAttribute(new HtmlAttribute("class", (i % 2 == 0) ? "odd" : "even"));
			HtmlElement td = new HtmlElement("td");
			td.addChild(new TextNode(item.argument));
			td.setAttribute(new HtmlAttribute("height", "20"));
			tr.addChild(td);
			td = new HtmlElement("td");
			td.addChild(new TextNode(item.model));
			td.setAttribute(new HtmlAttribute("height", "20"));
			tr.addChild(td);
			td = new HtmlElement("td");
			td.addChild(new TextNode(item.sourceId));
			td.setAttribute(new HtmlAttribute("height", "20"));
			tr.addChild(td);
			td = new HtmlElement("td");
			// Size is formatted through ReportFormat.formatMegabytes here, whereas the main page
			// shifts targetId right by 20.
			td.addChild(new TextNode(ReportFormat.formatMegabytes(item.targetId)));
			td.setAttribute(new HtmlAttribute("class", "number"));
			td.setAttribute(new HtmlAttribute("height", "20"));
			tr.addChild(td);
			table2.addChild(tr);
		}

		HtmlElement content2 = HtmlBuilder.buildLayout(
				Messages.format("dialogs.filesum.adv.custom.DistributionReport.LargestFiles", email.trim()),
				this.createIndexTable(true), table2);
		table2.setAttribute(new TableAttribute("center"));

		//	check the cancel state.
		this.checkCancelled();
		OutputStreamWriter writer2 = new OutputStreamWriter(new FileOutputStream(htmlFile2), "UTF-8");
		HtmlBuilder.buildPage(Messages
				.getString("dialogs.filesum.adv.custom.DSCReport")
				+ " - "
				+ Messages.format("dialogs.filesum.adv.custom.DistributionReport.TopLargest",
						Integer.toString(this.topCount), email), content2, true).write(writer2);
		writer2.close();

		//	check the cancel state.
		this.checkCancelled();
		this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));
		String xlsName2 = outFolder + File.separator + "filetype" + File.separator + xlsName;
		ExcelExporter xe2 = new ExcelExporter();
		xe2.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.Share"));
		xe2.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.Directory"));
		xe2.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.Name"));
		xe2.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.Size"));

		// Data rows start at spreadsheet row 2, leaving row 1 empty below the header in row 0;
		// item 0 goes to row 2, item 1 to row 3.
		for (int i = 0; i < xr2.responseItems.size(); i++) {
			ScheduleRecord4 item = (ScheduleRecord4) xr2.responseItems.get(i);
			xe2.addLabel(i + 2, 0, item.argument);
			xe2.addLabel(i + 2, 1, item.model);
			xe2.addLabel(i + 2, 2, item.sourceId);
			// The size is stored as the raw targetId number, not converted to megabytes as on the
			// HTML page.
			xe2.addNumber(i + 2, 3, item.targetId);
		}
		xe2.save(xlsName2);

		// Only the detail HTML page goes into the zip; the spreadsheet stays in the output folder.
		if (zos != null) {
			this.addFileToZip(outFolder + File.separator + "filetype"
					+ File.separator + fname2, "filetype/" + fname2, zos);
		}
		this.fireProgress(Messages.getString("label.Done"));
		// The forward slash keeps the returned value usable as an HTML link on any platform.
		return "filetype/"+fname2;
	}

	/**
	 * Builds the main page in one pass over the KIND_B rows: for each row it writes the detail
	 * files, adds a pie slice, adds a table row and saves a swatch. It then adds totals and the
	 * chart, writes the page and the spreadsheet, and zips. A CancelledException reaches the
	 * caller, while any other exception is handed to ExceptionHandler and the method returns
	 * normally.
	 */
	@Override
	public final void writeContent(String outFolder, ZipOutputStream zos, ApiManager apiManager) throws CancelledException {
		this.checkCancelled();
		this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.DistributionReport.GenFiletypeDistReport"));
		try {
			final ScheduleRecord xr;
			(xr = new ScheduleRecord()).id = this.fileTypeLimit;
			xr.version = -1L;
			xr.argument = this.pieValueKind;	//	1 - size; otherwise file number
			apiManager.execute(xr, ScheduleRecord.KIND_B);
			Dialogs.showError(null, xr);
			
			//	check the cancel state.
			this.checkCancelled();
			this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
			String fpName = outFolder + File.separator + "TypeDist.html";
			File htmlFile = new File(fpName);
			HtmlElement table = new HtmlElement("table");
			table.setAttribute(new TableAttribute(0));
			table.setAttribute(new HtmlAttribute("class", "formline"));
			table.setAttribute(new HtmlAttribute("width", "100%"));

			HtmlElement tableHeaderRow = new HtmlElement("tr");
			HtmlElement th0 = new HtmlElement("th");
			th0.addChild(new TextNode("  "));
			th0.setAttribute(new WidthAttribute(20));
			th0.setAttribute(new HtmlAttribute("class", "row1th"));
			th0.setAttribute(new HtmlAttribute("height", "20"));
			tableHeaderRow.addChild(th0);

			HtmlElement th1 = new HtmlElement("th");
			th1.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.FileType")));
			th1.setAttribute(new TableAttribute("center"));
			th1.setAttribute(new HtmlAttribute("class", "row1th"));
			th1.setAttribute(new HtmlAttribute("height", "20"));
			tableHeaderRow.addChild(th1);
			HtmlElement th2 = new HtmlElement("th");
			th2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.SizeMB")));
			th2.setAttribute(new TableAttribute("center"));
			th2.setAttribute(new HtmlAttribute("class", "row1th"));
			th2.setAttribute(new HtmlAttribute("height", "20"));
			tableHeaderRow.addChild(th2);
			HtmlElement th3 = new HtmlElement("th");
			th3.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.FileNum")));
			th3.setAttribute(new TableAttribute("center"));
			th3.setAttribute(new HtmlAttribute("class", "row1th"));
			th3.setAttribute(new HtmlAttribute("height", "20"));
			tableHeaderRow.addChild(th3);
			table.addChild(tableHeaderRow);

			// One colour per response row is picked before the main loop, each chosen against
			// those already in the list, so index i in this list lines up with row i everywhere
			// below.
			ArrayList chars = new ArrayList();

			for (int j = 0; j < xr.responseItems.size(); j++)
				chars.add(UserUtil.pickDistinctColor(chars));
			String imgName;

			PieChart pc = new PieChart();
			for (int i = 0; i < xr.responseItems.size(); i++) {
				ScheduleRecord4 e = (ScheduleRecord4) xr.responseItems.get(i);
				// The detail page is generated before the row is added, so each type runs its own
				// query and writes its files inside this loop, and a cancellation raised there
				// stops the whole report.
				String hyperName=this.generateFiletypeDetail(e.sourceId, outFolder, zos, apiManager);

				// With pieValueKind 1 the slice value is targetId; any other value uses accountId.
				if(this.pieValueKind==1)
					pc.addSlice(new Slice(e.targetId, e.sourceId, (Color)chars.get(i)));
				else
					pc.addSlice(new Slice(e.accountId, e.sourceId, (Color)chars.get(i)));
				HtmlElement tr = new HtmlElement("tr");
				tr.setAttribute(new HtmlAttribute("class", (i%2==0) ? "odd" : "even"));
				HtmlElement td = new HtmlElement("td");
				// The swatch name depends only on the row index, e.g. row 0 uses
				// filedist_color_0.jpeg in outFolder, and the same name is used for the img src,
				// the saved file and the zip entry.
				imgName = "filedist_color_"+i+".jpeg";
				HtmlElement img = new HtmlElement("img");
				img.setAttribute(new HtmlAttribute("src", imgName));
				td.addChild(img);
				td.setAttribute(new HtmlAttribute("height", "20"));
				tr.addChild(td);
				td = new HtmlElement("td");
				HtmlShortcut shortcut = new HtmlShortcut(new TextNode(e.sourceId.trim()), hyperName);
				td.addChild(shortcut);
				td.setAttribute(new HtmlAttribute("height", "20"));
				tr.addChild(td);
				td = new HtmlElement("td");
				// Shifting by 20 is an integer division by 1048576 that drops the fraction, e.g.
				// 3,500,000 bytes shows as 3.
				td.addChild(new TextNode(NumberFormats.getNumberFormat().format(e.targetId>>20)));
				td.setAttribute(new HtmlAttribute("class", "number"));
				td.setAttribute(new HtmlAttribute("height", "20"));
				tr.addChild(td);
				td = new HtmlElement("td");
				td.addChild(new TextNode(NumberFormats.getNumberFormat().format(e.accountId)));
				td.setAttribute(new HtmlAttribute("class", "number"));
				td.setAttribute(new HtmlAttribute("height", "20"));
				tr.addChild(td);
				table.addChild(tr);

				HtmlBuilder.saveColorSwatch((Color)chars.get(i),
						outFolder + File.separator + imgName);
				if (zos != null) {
					this.addFileToZip(outFolder + File.separator + imgName, imgName, zos);
				}
			}
			this.checkCancelled();
			HtmlElement content = new HtmlElement("table");
			table.setAttribute(new TableAttribute(0));
			table.setAttribute(new HtmlAttribute("width", "95%"));

			// Only the first summary record is used as the grand total; if the list is empty, the
			// usage row is left out and the page still shows the chart and table.
			ArrayList v = this.table.getReport().getSummaries(apiManager);
			if (v.size() > 0) {
				final ScheduleRecord4 summary = (ScheduleRecord4) v.get(0);

				// Totals are summed over the returned rows only, so they cover just the types
				// listed.
				long totalSize = 0;
				long totalFile = 0;
				for (int i = 0; i < xr.responseItems.size(); i++) {
					final ScheduleRecord4 e = (ScheduleRecord4) xr.responseItems.get(i);
					totalSize += e.targetId;
					totalFile += e.accountId;
				}
				// Percentages are row totals over the summary totals, e.g. 250 files out of 1000
				// gives 25. Because the division is done in double, a zero summary value yields
				// Infinity or NaN text rather than an exception.
				NumberFormat nf = NumberFormats.getNumberFormat();
				nf.setMaximumFractionDigits(2);
				String usageInfo = Messages.format("dialogs.filesum.adv.custom.TotalFileCount", nf
								.format(xr.responseItems.size()), nf
								.format(totalFile), nf.format((double) totalFile * 100
								/ (double) summary.accountId));
				// Bytes are divided by 1024 twice for megabytes, e.g. 2,621,440 bytes gives 2.5
				// with at most two fraction digits.
				usageInfo += Messages.format("dialogs.filesum.adv.custom.TotalSizeOccupied", nf
								.format((double) totalSize / (1024d * 1024d)),
						nf.format((double) totalSize * 100 / (double) summary.targetId));
				HtmlElement tr = new HtmlElement("tr");
				HtmlElement td = new HtmlElement("td");
				td.addChild(new TextNode(usageInfo));
				td.setAttribute(new HtmlAttribute("colspan", "2"));
				tr.addChild(td);
				content.addChild(tr);
			}
			// Points at the chart image that is saved below under the same name, so the page link
			// and the file stay in step.
			HtmlShortcut shortcut = new HtmlShortcut("./typedist.jpeg");
			shortcut.setAttribute(new TableAttribute("left"));
			HtmlElement tr = new HtmlElement("tr");
			HtmlElement td = new HtmlElement("td");
			td.addChild(shortcut);
			tr.addChild(td);

			// The chart is rendered only after all slices are added, at a fixed 400 by 400 pixels,
			// and saved as JPEG.
			pc.setSize(new Dimension(400, 400));
			pc.setForeground(Color.black);
			File tmpFile = new File(outFolder + File.separator + "typedist.jpeg");
			ImageUtils.saveComponent(pc, "jpeg", tmpFile, false);
			if (zos != null) {
				this.addFileToZip(outFolder + File.separator + "typedist.jpeg", "typedist.jpeg", zos);
			}

			// The second cell of this row holds the type table, so the chart sits on the left and
			// the table on the right, below the optional usage row that spans both columns.
			td = new HtmlElement("td");
			td.setAttribute(new HtmlAttribute("width", "50%"));
			td.addChild(table);
			tr.addChild(td);
			content.addChild(tr);

			HtmlElement content2 = HtmlBuilder.buildLayout(
					Messages.getString("dialogs.filesum.adv.custom.DistributionReport.FiletypeDistReport"),
					this.createIndexTable(false), content);

			OutputStreamWriter writer2 = new OutputStreamWriter(new FileOutputStream(htmlFile), "UTF-8");
			HtmlBuilder.buildPage(
							Messages.getString("dialogs.filesum.adv.custom.DSCReport") + " - "
							+ Messages.getString("dialogs.filesum.adv.custom.DistributionReport.FiletypeDist"), content2, false).write(writer2);
			writer2.close();

			//	check the cancel state.
			this.checkCancelled();
			this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));
			// Same layout as the detail spreadsheet: header in row 0 and data from row 2, with raw
			// byte sizes and file counts as numbers.
			String xlsName = outFolder + File.separator + "TypeDist.xls";
			ExcelExporter xe = new ExcelExporter();
			xe.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.FileType"));
			xe.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.Size"));
			xe.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.FileNum"));

			for (int i = 0; i < xr.responseItems.size(); i++) {
				ScheduleRecord4 item = (ScheduleRecord4) xr.responseItems.get(i);
				xe.addLabel(i + 2, 0, item.sourceId);
				xe.addNumber(i + 2, 1, item.targetId);
				xe.addNumber(i + 2, 2, item.accountId);
			}
			xe.save(xlsName);

			// The main page is zipped last, after all detail pages and images it links to have
			// been added.
			if (zos != null) {
				this.addFileToZip(outFolder + File.separator + "TypeDist.html", "TypeDist.html", zos);
			}
			this.fireProgress(Messages.getString("label.Done"));
		} catch (Exception exc) {
			// a cancellation is passed on; other failures are reported and the export goes on
			if (exc instanceof CancelledException) {
				throw (CancelledException) exc;
			}
			ExceptionHandler.handle(exc);
		}
	}
}
