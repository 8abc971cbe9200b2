/*
 * Builds the share usage report. It asks the control API for a list of per-share records and
 * appends a synthetic Total row summed from them. It then renders every row as an HTML table page
 * and as an Excel sheet, both written to baseDirectory. writeContent does all the work and calls
 * checkCancelled between stages, so a cancel stops the run before the next file is written.
 * fireProgress reports each stage. The other overrides return fixed metadata, and getFileName
 * returns the same page name that writeContent writes and zips.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.util.locale.NumberFormats;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;

public final class ShareUsageReport extends AbstractReportItem {
	
	@Override
	public final Icon getIcon() {
		return Icons.shareUsageIcon;
	}

	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.GenShareUsageTitle");
	}

	public ShareUsageReport(CustomReportTableModel model) {
		super(model);
	}

	@Override
	public final String getFileName() {
		// Must stay equal to the HTML file name that writeContent builds and adds to the zip.
		return "ShareUsage.html";
	}

	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.ShareUsage");
	}

	/**
	 * Cancellation is rethrown. Any other exception is reported through the exception
	 * handler, leaving any files already written in place.
	 */
	@Override
	public final void writeContent(final String baseDirectory, final ZipOutputStream zip, final ApiManager controlApi) throws CancelledException {
		// Checked before the server request, so a run that is already cancelled never sends a
		// request.
		checkCancelled();
		fireProgress(Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.GenShareReport"));

		final ScheduleRecord record;
		try {
			// The request carries the shared static priority; execute fills record.responseItems,
			// which every later loop reads.
			record = new ScheduleRecord();
			record.priority = priority;
			controlApi.execute(record, ScheduleRecord.KIND_E);
			// The record is passed to Dialogs.showError after execute; unless that call throws,
			// report generation continues with whatever items came back.
			Dialogs.showError(null, record);
			checkCancelled();

			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
			final String fileName = baseDirectory + File.separator + "ShareUsage.html";
			File file = new File(fileName);

			// The whole table is built in memory as an element tree; nothing touches disk until
			// the writer is opened.
			final HtmlElement table = new HtmlElement("table");
			table.setAttribute(new TableAttribute(0));
			table.setAttribute(new HtmlAttribute("class", "formline"));
			table.setAttribute(new HtmlAttribute("width", "90%"));

			final HtmlElement headerRow = new HtmlElement("tr");

			HtmlElement col;
			// The five header cells follow the same order as the cells of each row and the Excel
			// columns further down.
			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.File")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.FileSizeMB")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.Duplicate")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.DuplicateMB")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			table.addChild(headerRow);

			// The Total record starts with all four numeric fields at 0 and adds each response
			// item's fields. It is summed before being appended, so it never counts itself. For
			// example, items with quota 3 and 4 give a Total quota of 7, and an empty response
			// gives a Total row of zeros.
			ScheduleRecord4 rec4 = new ScheduleRecord4();
			rec4.lastName = Messages.getString("dialogs.filesum.adv.custom.Total");
			rec4.ownerId = 0;
			rec4.accountId = 0;
			rec4.quota = 0;
			rec4.usage = 0;

			for (int i = 0; i < record.responseItems.size(); i++) {
				final ScheduleRecord4 r4 = (ScheduleRecord4) record.responseItems.get(i);

				rec4.ownerId += r4.ownerId;
				rec4.accountId += r4.accountId;
				rec4.quota += r4.quota;
				rec4.usage += r4.usage;
			}

			// Appending to the response list makes Total the last row in both the HTML table and
			// the spreadsheet, since both loops walk this same list.
			record.responseItems.add(rec4);

			for (int i = 0; i < record.responseItems.size(); i++) {
				rec4 = (ScheduleRecord4) record.responseItems.get(i);

				final HtmlElement row = new HtmlElement("tr");

				String cl;

				// Index 0 gets "odd", so the first data row is styled as odd; the Total row's
				// class depends on how many items came back.
				if (i % 2 == 0) cl = "odd";
				else cl = "even";

				row.setAttribute(new HtmlAttribute("class", cl));

				HtmlElement cell;
				cell = new HtmlElement("td");
				cell.addChild(new TextNode(rec4.lastName));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(rec4.ownerId)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				// accountId and usage go through formatMegabytesAt with two decimals, while
				// ownerId and quota are printed with the locale number format as they are.
				cell.addChild(new TextNode(ReportFormat.formatMegabytesAt(rec4.accountId, 2)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(rec4.quota)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(ReportFormat.formatMegabytesAt(rec4.usage, 2)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				table.addChild(row);
			}

			final HtmlElement root = new HtmlElement("");			
			table.setAttribute(new TableAttribute("center"));
			
			// The root element with an empty tag is only a container for the layout, which
			// combines the title, the index table from createIndexTable(false) and the data table.
			root.addChild(HtmlBuilder.buildLayout(Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.ShareUsageRpt"), createIndexTable(false), table));
						
			// Last cancel check before the HTML file is opened, so a cancel here leaves no page
			// behind.
			checkCancelled();
			// UTF-8 is set explicitly so that localized header text is written independently of
			// the platform default encoding.
			final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			
			String reportTitle = Messages.getString("dialogs.filesum.adv.custom.DSCReport") + " - ";
			reportTitle += Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.ShareUsageRpt");			
			
			HtmlBuilder.buildPage(reportTitle, root, false).write(writer);
			writer.close();

			checkCancelled();

			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));
			final String xlsFileName = baseDirectory + File.separator + "ShareUsage.xls";

			final ExcelExporter xls = new ExcelExporter();
			// Row 0 holds the headers and data starts at row i + 2, so row 1 stays empty. The
			// first item lands on row 2 and the Total row is last.
			xls.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.Share"));
			xls.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.File"));
			xls.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.FileSizeMB"));
			xls.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.Duplicate"));
			xls.addLabel(0, 4, Messages.getString("dialogs.filesum.adv.custom.ShareUsageReport.DuplicateMB"));

			for (int i = 0; i < record.responseItems.size(); i++) {
				rec4 = (ScheduleRecord4) record.responseItems.get(i);

				xls.addLabel(i + 2, 0, rec4.lastName);
				xls.addNumber(i + 2, 1, rec4.ownerId);
				// accountId and usage are divided by 1048576 (1024 × 1024) here, while the HTML
				// columns use formatMegabytesAt instead.
				xls.addNumber(i + 2, 2, rec4.accountId / 1048576L);
				xls.addNumber(i + 2, 3, rec4.quota);
				xls.addNumber(i + 2, 4, rec4.usage / 1048576L);
			}

			xls.save(xlsFileName);
			
			// Only the HTML page goes into the zip; the .xls file stays in baseDirectory. Both
			// files are written whether or not a zip is given.
			if (zip != null)
				addFileToZip(baseDirectory + File.separator + "ShareUsage.html", "ShareUsage.html", zip);
			fireProgress(Messages.getString("label.Done"));
		} catch (Exception e) {
			if (e instanceof CancelledException) throw (CancelledException) e;
			else {
				ExceptionHandler.handle(e);
			}
		}
	}

	/**
	 * Static, so one value is shared by every instance and copied into each request's priority
	 * field.
	 */
	private static int priority = 105;
}
