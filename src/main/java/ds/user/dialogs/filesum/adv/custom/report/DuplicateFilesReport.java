/*
 * Builds the "largest duplicate files" item of a custom report. writeContent runs a single API
 * request for up to topCount duplicate files, then turns the returned ScheduleRecord4 entries into
 * an HTML table page and an Excel sheet, both written into baseFolder. A summary line comes from
 * the report's first summary record. A totals record is appended to the response list, so both
 * outputs end with it. Cancellation is checked between stages and ends the run with
 * CancelledException; other failures are passed to ExceptionHandler. topCount is read only when
 * writeContent runs, so a change made through setTopCount applies to the next run.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.locale.NumberFormats;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Report item with a settings panel; topCount is its only setting that reaches the generated
 * output.
 */
public final class DuplicateFilesReport extends AbstractReportItem {

	/** The number of largest duplicate files to report. */
	private int topCount = 100;

	/** The panel. */
	private TopLargestPanel panel = null;

	/**
	 * @return the report icon.
	 */
	@Override
	public final Icon getIcon() {
		return Icons.DUPLICATE_FILES;
	}

	/**
	 * @return the 2nd information text describing this report item.
	 */
	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.DuplicateFilesReport.GenReport");
	}

	/**
	 * Creates a new instance of {@link DuplicateFilesReport}.
	 * 
	 * @param table
	 *            The parent table for this item.
	 */
	public DuplicateFilesReport(CustomReportTableModel table) {
		super(table);
	}

	/**
	 * @return the number of largest duplicate files to report.
	 */
	public final int getTopCount() {
		return topCount;
	}

	/**
	 * Sets the number of largest duplicate files to report.
	 * 
	 * @param count
	 *            The new number of largest duplicate files.
	 */
	public final void setTopCount(int count) {
		// Any int is accepted unchecked; the value is sent in the request and shown in the page
		// title on the next writeContent.
		topCount = count;
	}

	/**
	 * @return always <code>true</code>.
	 * @see ds.user.dialogs.filesum.adv.custom.AbstractReportItem#isIncluded()
	 */
	@Override
	public final boolean isIncluded() {
		return true;
	}

	/**
	 * @see ds.user.dialogs.filesum.adv.custom.AbstractReportItem#createPanel(java.awt.Dialog)
	 */
	@Override
	public final JPanel createPanel(Dialog owner) {
		// The panel is built on the first call and the same instance is returned afterwards, so
		// edits made in it persist between dialog openings.
		if (panel == null) {
			panel = new TopLargestPanel(this);
		}
		return panel;
	}

	/**
	 * @return the description of this report item.
	 */
	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.DuplicateFilesReport.Desc");
	}

	/**
	 * @return the name of the HTML file of this report.
	 * @see ds.user.dialogs.filesum.adv.custom.AbstractReportItem#getFileName()
	 */
	@Override
	public final String getFileName() {
		// This name is used both for the HTML file path and as the zip entry name, so changing it
		// changes both.
		return "DuplicateFiles.html";
	}

	@Override
	public final void writeContent(String baseFolder, ZipOutputStream zos, ApiManager apiManager) throws CancelledException {
		// Checked before the API call, so a cancelled export skips the request entirely; the
		// exception passes through the rethrow at the end of the method.
		checkCancelled();
		fireProgress(Messages.getString("dialogs.filesum.adv.custom.DuplicateFilesReport.GenLargestDupReport"));
		try {
			// Request the largest duplicate files.
			ScheduleRecord sphereRecord = new ScheduleRecord();
			// topCount travels in the request's version field; the usage and quota values are
			// fixed for this request kind.
			sphereRecord.version = topCount;
			sphereRecord.usage = 2;
			sphereRecord.quota = -1;
			// The call fills responseItems, whose entries are read below as ScheduleRecord4:
			// firstName, lastName and email become the text columns, quota the duplication count
			// and accountId the size.
			apiManager.execute(sphereRecord, ScheduleRecord.KIND_F);

			// The report goes on after this call whatever the record holds, so an empty response
			// still yields a page with only headers and a totals row.
			Dialogs.showError(null, sphereRecord);

			checkCancelled();

			// HTML report file.
			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
			// The path is baseFolder plus the platform separator plus getFileName(); the same path
			// is rebuilt for the zip step.
			String xmlFileName = baseFolder + File.separator + getFileName();
			File htmlFile = new File(xmlFileName);

			// Generate the table rows and columns.
			HtmlElement table = new HtmlElement("table");
			table.setAttribute(new TableAttribute(0));
			table.setAttribute(new HtmlAttribute("class", "formline"));
			table.setAttribute(new HtmlAttribute("width", "90%"));

			// Generate the summary row.
			ArrayList val = this.table.getReport().getSummaries(apiManager);
			// Only the first summary record is used; with an empty list no summary row is added
			// and the table starts at the headers.
			if (val.size() > 0) {
				ScheduleRecord4 lir = (ScheduleRecord4) val.get(0);

				// Get the summary information.
				NumberFormat nf = NumberFormats.getNumberFormat();
				// The summary numbers show at most two fraction digits, e.g. 12.345 is shown as
				// 12.35.
				nf.setMaximumFractionDigits(2);
				double percent = 0;
				// The guard avoids dividing by zero; percent stays 0 then. Example: usage 250 and
				// accountId 1000 give 25.0.
				if (lir.accountId != 0) {
					percent = (lir.usage * 100.0) / lir.accountId;
				}
				String summary = Messages.format("dialogs.filesum.adv.custom.DuplicateFilesReport.DupFilesFound", nf.format(lir.quota), nf.format(percent));
				// The trailing space separates the found-files sentence from the optional
				// listed-files sentence.
				String summaryText = summary + " ";

				// Format the total size of the listed files.
				if (sphereRecord.responseItems.size() < lir.quota) {
					// The extra sentence appears only when fewer items were listed than lir.quota,
					// e.g. 100 listed of 500 found; its size is shown after dividing the byte sum
					// by 1,048,576.
					long totalSize = 0;
					for (int i = 0; i < sphereRecord.responseItems.size(); i++) {
						// A long accumulator holds the summed accountId sizes of all listed items.
						totalSize += ((ScheduleRecord4) sphereRecord.responseItems.get(i)).accountId;
					}

					// Calculate percentage.
					if (lir.accountId != 0) {
						// percent is overwritten with the listed items' share, e.g. a sum of 200
						// against accountId 1000 gives 20.0; with accountId 0 it keeps the 0 set
						// above.
						percent = (totalSize * 100.0) / lir.accountId;
					}

					// Append the share of the listed files.
					summaryText += Messages.format("dialogs.filesum.adv.custom.DuplicateFilesReport.TotalSizeOfTopLargest", MessageFormat.format("{0,number,integer}", new Long(sphereRecord.responseItems.size())), MessageFormat.format("{0,number,#,###.##}", new Double(totalSize / 1.048576E06)), MessageFormat.format("{0,number,#.##}", new Double(percent)));
				}

				HtmlElement row = new HtmlElement("tr");

				// Summary cell spanning all columns.
				HtmlElement td = new HtmlElement("td");
				td.addChild(new TextNode(summaryText));
				// colspan 5 matches the five header columns below; adding a column needs this
				// value changed too.
				td.setAttribute(new HtmlAttribute("colspan", "5"));
				td.setAttribute(new HtmlAttribute("class", "row1th"));
				row.addChild(td);

				table.addChild(row);
			}

			// Generate the column headers.
			HtmlElement row = new HtmlElement("tr");
			// The five headers follow the same order as the data cells and the spreadsheet
			// columns: share, directory, name, duplication, size.
			HtmlElement td = new HtmlElement("th");
			td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share")));
			td.setAttribute(new TableAttribute("center"));
			td.setAttribute(new HtmlAttribute("class", "row1th"));
			td.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(td);

			td = new HtmlElement("th");
			td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Directory")));
			td.setAttribute(new TableAttribute("center"));
			td.setAttribute(new HtmlAttribute("class", "row1th"));
			td.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(td);

			td = new HtmlElement("th");
			td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Name")));
			td.setAttribute(new TableAttribute("center"));
			td.setAttribute(new HtmlAttribute("class", "row1th"));
			td.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(td);

			td = new HtmlElement("th");
			td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Duplication")));
			td.setAttribute(new TableAttribute("center"));
			td.setAttribute(new HtmlAttribute("class", "row1th"));
			td.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(td);

			td = new HtmlElement("th");
			td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.SizeMB")));
			td.setAttribute(new TableAttribute("center"));
			td.setAttribute(new HtmlAttribute("nowrap"));
			td.setAttribute(new HtmlAttribute("class", "row1th"));
			td.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(td);

			table.addChild(row);

			// Generate the totals row.
			ScheduleRecord4 totals = new ScheduleRecord4();
			// The totals record reuses the row fields: its label goes in the share column and the
			// directory and name cells stay blank.
			totals.firstName = Messages.getString("dialogs.filesum.adv.custom.Total");
			totals.lastName = "";
			totals.email = "";
			totals.quota = 0;
			totals.accountId = 0;
			// The sums are taken before totals is added, so it never counts itself.
			for (int i = 0; i < sphereRecord.responseItems.size(); i++) {
				ScheduleRecord4 lr = (ScheduleRecord4) sphereRecord.responseItems.get(i);
				totals.quota += lr.quota;
				totals.accountId += lr.accountId;
			}
			// Appending to the response list makes both the HTML loop and the spreadsheet loop
			// emit totals as their last row.
			sphereRecord.responseItems.add(totals);

			// Generate the rows and columns.
			for (int i = 0; i < sphereRecord.responseItems.size(); i++) {
				ScheduleRecord4 lr = (ScheduleRecord4) sphereRecord.responseItems.get(i);
				// Rows alternate CSS classes by index: index 0 gets "odd", index 1 "even", and so
				// on, the totals row included.
				HtmlElement dataRow = new HtmlElement("tr");

				// Update the CSS class of the current row.
				String rowClass = ((i % 2) == 0) ? "odd" : "even";
				dataRow.setAttribute(new HtmlAttribute("class", rowClass));

				// Share column.
				HtmlElement columnTd = new HtmlElement("td");
				columnTd.addChild(new TextNode(lr.firstName));
				columnTd.setAttribute(new HtmlAttribute("height", "20"));
				columnTd.setAttribute(new HtmlAttribute("nowrap"));
				dataRow.addChild(columnTd);

				// Directory column.
				columnTd = new HtmlElement("td");
				columnTd.addChild(new TextNode(lr.lastName));
				columnTd.setAttribute(new HtmlAttribute("height", "20"));
				dataRow.addChild(columnTd);

				// Filename column.
				columnTd = new HtmlElement("td");
				columnTd.addChild(new TextNode(lr.email));
				columnTd.setAttribute(new HtmlAttribute("height", "20"));
				dataRow.addChild(columnTd);

				// Duplication column.
				columnTd = new HtmlElement("td");
				// A fresh locale number format is used here, not the two-digit one built for the
				// summary.
				columnTd.addChild(new TextNode(NumberFormats.getNumberFormat().format(lr.quota)));
				columnTd.setAttribute(new HtmlAttribute("class", "number"));
				columnTd.setAttribute(new HtmlAttribute("height", "20"));
				dataRow.addChild(columnTd);

				// Size column.
				columnTd = new HtmlElement("td");
				columnTd.addChild(new TextNode(ReportFormat.formatMegabytes(lr.accountId)));
				columnTd.setAttribute(new HtmlAttribute("class", "number"));
				columnTd.setAttribute(new HtmlAttribute("height", "20"));
				dataRow.addChild(columnTd);

				table.addChild(dataRow);
			}

			// Assemble the page title.
			String operationTitle = Messages.format("dialogs.filesum.adv.custom.DuplicateFilesReport.TopLargestDup", Integer.toString(topCount));

			// Construct the HTML layout.
			HtmlElement layout = HtmlBuilder.buildLayout(operationTitle, createIndexTable(false), table);
			table.setAttribute(new TableAttribute("center"));
			// Last cancel point before any file is written.
			checkCancelled();

			// Save the layout to the main HTML file.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(htmlFile), "UTF-8");
			// The browser title prefixes the report name to the same title shown in the layout.
			String pageTitle = Messages.getString("dialogs.filesum.adv.custom.DSCReport") + " - " + operationTitle;
			// The page is written through the UTF-8 writer opened above.
			HtmlBuilder.buildPage(pageTitle, layout, false).write(writer);
			writer.close();

			// Generate the spreadsheet file.
			checkCancelled();
			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));
			// Only the HTML page is passed to the zip below; the spreadsheet stays in baseFolder.
			String xlsFileName = baseFolder + File.separator + "DuplicateFiles.xls";

			// Generate the table.
			ExcelExporter exporter = new ExcelExporter();
			// Headers go in row 0 and data starts at row 2, leaving row 1 empty; with 3 listed
			// items the rows are 2 to 4 and totals land in row 5.
			exporter.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.Share"));
			exporter.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.Directory"));
			exporter.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.Name"));
			exporter.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.Duplication"));
			exporter.addLabel(0, 4, Messages.getString("dialogs.filesum.adv.custom.Size"));
			for (int i = 0; i < sphereRecord.responseItems.size(); i++) {
				ScheduleRecord4 lr = (ScheduleRecord4) sphereRecord.responseItems.get(i);
				exporter.addLabel(i + 2, 0, lr.firstName);
				exporter.addLabel(i + 2, 1, lr.lastName);
				exporter.addLabel(i + 2, 2, lr.email);
				exporter.addNumber(i + 2, 3, lr.quota);
				// Sizes are written as raw accountId values, not converted to megabytes as in the
				// HTML column.
				exporter.addNumber(i + 2, 4, lr.accountId);
			}

			// Save the workbook.
			exporter.save(xlsFileName);

			// Add the file to zip.
			if (zos != null) {
				// With a null stream nothing is zipped and the files only stay on disk.
				addFileToZip(baseFolder + File.separator + getFileName(), getFileName(), zos);
			}

			// Indicate completion.
			fireProgress(Messages.getString("label.Done"));
		} catch (CancelledException ce) {
			// Cancellation is rethrown so the caller stops; every other exception is handled here
			// and the method returns normally.
			throw ce;
		} catch (Exception e) {
			// Other failures are reported; the export goes on with the next report.
			ExceptionHandler.handle(e);
		}
	}
}
