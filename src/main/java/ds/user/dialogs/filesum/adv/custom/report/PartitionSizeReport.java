/*
 * Builds the partition size report. One request returns per-partition records. A total row is
 * summed and appended to that same list, and the list is then rendered twice: as an HTML table
 * written to PartitionSize.html and as a spreadsheet saved as PartitionSize.xls. The HTML file
 * alone is also added to the zip when a stream is given. Cancellation is checked and progress is
 * reported between stages, so a cancel stops work before the next file is written.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;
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
import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.locale.NumberFormats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;

public final class PartitionSizeReport extends AbstractReportItem {

	@Override
	public final String getFileName() {
		// This name must stay equal to the file name writeContent builds and adds to the zip.
		return "PartitionSize.html";
	}

	@Override
	public final Icon getIcon() {
		return Icons.partitionSize;
	}

	public PartitionSizeReport(CustomReportTableModel customReportTableModel) {
		super(customReportTableModel);
	}

	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.PartitionSize");
	}

	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.GenPartRptTitle");
	}

	/**
	 * outputPath must be an existing directory, since both files are written directly into it.
	 * zipOutputStream may be null, which skips zipping.
	 */
	@Override
	public final void writeContent(String outputPath, ZipOutputStream zipOutputStream, ApiManager ai) throws CancelledException {
		checkCancelled();
		fireProgress(Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.GenPartSizeRpt"));
		String file;
		File f;
		try {
			ScheduleRecord partitionInfo = new ScheduleRecord();
			partitionInfo.priority = 102;
			partitionInfo.quota = -1;
			// execute fills partitionInfo.responseItems; every entry is later cast to
			// ScheduleRecord4.
			ai.execute(partitionInfo, ScheduleRecord.KIND_E);
			Dialogs.showError(null, partitionInfo);
			checkCancelled();
			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
			file = outputPath + File.separator + "PartitionSize.html";
			f = new File(file);

			// ใส่เนื้อ
			HtmlElement center = new HtmlElement("table");
			center.setAttribute(new TableAttribute(0));
			center.setAttribute(new HtmlAttribute("class", "formline"));
			center.setAttribute(new HtmlAttribute("width", "90%"));

			// row
			HtmlElement row = new HtmlElement("tr");

			// cell1
			HtmlElement cell1 = new HtmlElement("th");
			cell1.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.Computer")));
			cell1.setAttribute(new TableAttribute("center"));
			cell1.setAttribute(new HtmlAttribute("class", "row1th"));
			cell1.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(cell1);

			// cell2
			HtmlElement cell2 = new HtmlElement("th");
			cell2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.Partition")));
			cell2.setAttribute(new TableAttribute("center"));
			cell2.setAttribute(new HtmlAttribute("class", "row1th"));
			cell2.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(cell2);

			// cell3
			HtmlElement cell3 = new HtmlElement("th");
			cell3.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.TotalSizeMB")));
			cell3.setAttribute(new TableAttribute("center"));
			cell3.setAttribute(new HtmlAttribute("class", "row1th"));
			cell3.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(cell3);

			// cell4
			HtmlElement cell4 = new HtmlElement("th");
			cell4.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.FreeSpaceMB")));
			cell4.setAttribute(new TableAttribute("center"));
			cell4.setAttribute(new HtmlAttribute("class", "row1th"));
			cell4.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(cell4);

			// cell5
			HtmlElement cell5 = new HtmlElement("th");
			cell5.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.UsedSpaceMB")));
			cell5.setAttribute(new TableAttribute("center"));
			cell5.setAttribute(new HtmlAttribute("class", "row1th"));
			cell5.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(cell5);

			// cell6
			HtmlElement cell6 = new HtmlElement("th");
			cell6.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.SpceUsedP")));
			cell6.setAttribute(new TableAttribute("center"));
			cell6.setAttribute(new HtmlAttribute("class", "row1th"));
			cell6.setAttribute(new HtmlAttribute("height", "20"));
			row.addChild(cell6);

			// The header row is added before any data row, so it renders first.
			center.addChild(row);
			// per shows at most two decimals and is used only for the percentage column; nf
			// formats the size columns.
			NumberFormat per = NumberFormats.getNumberFormat();
			per.setMaximumFractionDigits(2);
			NumberFormat nf = NumberFormats.getNumberFormat();
			//create total row
			ScheduleRecord4 totalRecord = new ScheduleRecord4();
			totalRecord.lastName = Messages.getString("dialogs.filesum.adv.custom.Total");
			totalRecord.firstName = "";
			totalRecord.accountId = 0;
			totalRecord.ownerId = 0;
			// For example, partitions of 500 and 300 total with 100 and 50 free give a total row
			// of 800 and 150.
			for (int i = 0; i < partitionInfo.responseItems.size(); i++) {
				ScheduleRecord4 record = (ScheduleRecord4) partitionInfo.responseItems.get(i);
				totalRecord.accountId += record.accountId;
				totalRecord.ownerId += record.ownerId;
			}
			// The total is appended only after summing, so it is never added to itself. Because it
			// joins the shared list, both the HTML loop and the xls loop print it as the last row.
			partitionInfo.responseItems.add(totalRecord);
			for (int i = 0; i < partitionInfo.responseItems.size(); i++) {
				ScheduleRecord4 record = (ScheduleRecord4) partitionInfo.responseItems.get(i);

				// row
				row = new HtmlElement("tr");
				// Index 0, the first data row, gets "odd", matching one-based row counting. The
				// total row's class depends on how many partitions precede it.
				String cssClass = ((i % 2) == 0) ? "odd" : "even";
				row.setAttribute(new HtmlAttribute("class", cssClass));

				// cell1
				cell1 = new HtmlElement("td");
				cell1.addChild(new TextNode(record.lastName));
				cell1.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell1);

				// cell2
				cell2 = new HtmlElement("td");
				// The trimmed value is written back into the record, so the spreadsheet below
				// receives the trimmed name too.
				record.firstName = record.firstName.trim();
				cell2.addChild(new TextNode(record.firstName));
				cell2.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell2);

				// cell3
				cell3 = new HtmlElement("td");
				cell3.addChild(new TextNode(nf.format(record.accountId)));
				cell3.setAttribute(new HtmlAttribute("class", "number"));
				cell3.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell3);

				// cell4
				cell4 = new HtmlElement("td");
				cell4.addChild(new TextNode(nf.format(record.ownerId)));
				cell4.setAttribute(new HtmlAttribute("class", "number"));
				cell4.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell4);

				// cell5
				cell5 = new HtmlElement("td");
				// Used space is total minus free: 800 − 150 = 650.
				cell5.addChild(new TextNode(nf.format(record.accountId - record.ownerId)));
				cell5.setAttribute(new HtmlAttribute("class", "number"));
				cell5.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell5);

				// cell6
				cell6 = new HtmlElement("td");
				// A zero total would divide by zero, so such rows show a fixed 0.00%. For example,
				// 650 / 800 * 100 = 81.25, shown as "81.25%".
				if (record.accountId != 0) {
					cell6.addChild(new TextNode(per.format((double) (record.accountId - record.ownerId) / record.accountId * 100) + "%"));
				}else{
					cell6.addChild(new TextNode("0.00%"));
				}
				cell6.setAttribute(new HtmlAttribute("class", "number"));
				cell6.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell6);

				center.addChild(row);
			}
			String reportCaption = Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.PartSizeRpt");
			// The layout takes the table built above plus the index table from the base class.
			HtmlElement formReport = HtmlBuilder.buildLayout(reportCaption, createIndexTable(false), center);

			// prepare for write
			center.setAttribute(new TableAttribute("center"));

			checkCancelled();

			// write HTML Page
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			String title = Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.PartRptTitle");

			HtmlBuilder.buildPage(title, formReport, false).write(out);
			out.close();

			// generate xls file
			checkCancelled();
			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));

			// The header goes in row 0 and data starts at row 2, leaving row 1 empty. Column order
			// matches the HTML table.
			String filename = outputPath + File.separator + "PartitionSize.xls";
			ExcelExporter exl = new ExcelExporter();
			exl.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.Computer"));
			exl.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.PartitionSizeReport.Partition"));
			exl.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.TotalSizeMB"));
			exl.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.FreeSpaceMB"));
			exl.addLabel(0, 4, Messages.getString("dialogs.filesum.adv.custom.UsedSpaceMB"));
			exl.addLabel(0, 5, Messages.getString("dialogs.filesum.adv.custom.SpceUsedP"));
			for (int i = 0; i < partitionInfo.responseItems.size(); i++) {
				ScheduleRecord4 record = (ScheduleRecord4) partitionInfo.responseItems.get(i);
				exl.addLabel(i + 2, 0, record.lastName);
				exl.addLabel(i + 2, 1, record.firstName);
				exl.addNumber(i + 2, 2, record.accountId);
				exl.addNumber(i + 2, 3, record.ownerId);
				exl.addNumber(i + 2, 4, record.accountId - record.ownerId);
				if (record.accountId != 0) {
					// The ratio is scaled by 10000, rounded, and then divided by 100 as a double
					// to keep two decimals. For example, 10000 * 650 / 800 = 8125, which becomes
					// 81.25.
					exl.addNumber(i + 2, 5, (1D * Math.round(10000L * (record.accountId - record.ownerId) / record.accountId) / 100));
				} else {
					// Zero-size rows get 0 here, matching the 0.00% shown in the HTML.
					exl.addNumber(i + 2, 5, 0D);
				}
			}
			exl.save(filename);

			// Only the HTML page goes into the zip; the xls stays in outputPath.
			if (zipOutputStream != null) {
				file = outputPath + File.separator + "PartitionSize.html";
				addFileToZip(file, "PartitionSize.html", zipOutputStream);
			}
			// This is reached only after both files are written.
			fireProgress(Messages.getString("label.Done"));

		} catch (Exception exc) {
			// Cancellation is passed on; any other failure is reported and the export goes on.
			if (exc instanceof CancelledException)
				throw (CancelledException) exc;
			ExceptionHandler.handle(exc);
		}

	}
}
