/*
 * Lists the entries returned by a KIND_F request whose version field carries the row limit
 * topCount, writing them as an HTML table page TopLargeFiles.html and as a spreadsheet
 * TopLargeFiles.xls in the output folder. The limit lives in topCount, can be edited through a
 * TopLargestLimitPanel created on first request, and is read when writeContent runs. writeContent
 * may add a summary line comparing the listed size with the first of the report's summaries, then
 * writes a header row, one row per item and a computed total row. Cancellation is checked between
 * stages and passed up; other errors go to ExceptionHandler.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import ds.user.pictures.Icons;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.util.locale.NumberFormats;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JPanel;

public final class LargestFilesReport extends AbstractReportItem {

	/**
	 * Row limit sent to the API and shown in the page title; it is 100 until setTopCount changes
	 * it.
	 */
	private int topCount = 100;

	/**
	 * Cached settings panel, created lazily by createPanel and then reused.
	 */
	private TopLargestLimitPanel panel = null;

	@Override
	public final Icon getIcon() {
		return Icons.largestIcon;
	}

	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.LargestFilesReport.GenLargestList"); //$NON-NLS-1$
	}

	public LargestFilesReport(CustomReportTableModel model) {
		super(model);
	}

	public final int getTopCount() {
		return topCount;
	}

	/**
	 * Takes effect on the next writeContent call; the value is used as given, with no range check.
	 */
	public final void setTopCount(int value) {
		topCount = value;
	}

	@Override
	public final boolean isIncluded() {
		return true;
	}

	@Override
	public final JPanel createPanel(Dialog parent) {
		// Builds the panel only on the first call, passing this report to it; later calls return
		// that same instance whatever parent is given.
		if (panel == null)
			panel = new TopLargestLimitPanel(this);
		return panel;
	}

	@Override
	public final String getFileName() {
		return "TopLargeFiles.html"; //$NON-NLS-1$
	}

	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.LargestFilesReport.LargestFiles"); //$NON-NLS-1$
	}

	@Override
	public final void writeContent(String folder, ZipOutputStream zos,
			ApiManager api) throws CancelledException {
		checkCancelled();
		fireProgress(Messages
				.getString("dialogs.filesum.adv.custom.LargestFilesReport.GenlargestReport")); //$NON-NLS-1$

		try {
            ScheduleRecord req = new ScheduleRecord();
            // The row limit travels in the request's version field.
            req.version = topCount;
            req.usage = 1L;
            req.quota = -1L;
            api.execute(req, ScheduleRecord.KIND_F);

            Dialogs.showError(null, req);

            // Checked after the API call, so a cancel during the query stops before any file is
            // written.
            checkCancelled();

            fireProgress(Messages
                    .getString("dialogs.filesum.adv.custom.GenHTMLPage")); //$NON-NLS-1$

            String fileName = folder + File.separator + "TopLargeFiles.html"; //$NON-NLS-1$
            File file = new File(fileName);

            HtmlElement tableS = new HtmlElement("table"); //$NON-NLS-1$
            tableS.addChild(new TableAttribute(0));
            tableS.addChild(new HtmlAttribute("class", "formline")); //$NON-NLS-1$ //$NON-NLS-2$
            tableS.addChild(new HtmlAttribute("width", "90%")); //$NON-NLS-1$ //$NON-NLS-2$

            // Summaries come from the owning table model's report. Only the first item is used,
            // and an empty list skips the summary line.
            ArrayList li = this.table.getReport().getSummaries(api);
            if (li.size() > 0) {
                ScheduleRecord4 v = (ScheduleRecord4) li.get(0);
                // The summary line appears only when fewer items came back than v.ownerId. For
                // example, 100 items against an ownerId of 5000 shows it, while 100 items against
                // 80 does not.
                if (req.responseItems.size() < v.ownerId) {
                    // sum
                    long sum = 0;
                    for (int i = 0; i < req.responseItems.size(); i++) {
                        ScheduleRecord4 e = (ScheduleRecord4) req.responseItems.get(i);
                        // accountId is summed as a byte count, which is later divided by 1024*1024
                        // to give megabytes.
                        sum += e.accountId;
                    }
                    NumberFormat nf = NumberFormats.getNumberFormat();
                    nf.setMaximumFractionDigits(2);
                    double dlimit = 0;
                    // Guards the division, so with v.accountId of zero the percentage stays 0. For
                    // example, a sum of 52,428,800 and a v.accountId of 209,715,200 give
                    // 52,428,800*100/209,715,200 = 25.0.
                    if (v.accountId != 0) {
                        dlimit = (double) sum * 100 / v.accountId;
                    }
                    // Fills the message with the item count, the summed size in megabytes
                    // (52,428,800 bytes gives 50) and the percentage, each formatted with at most
                    // two fraction digits.
                    String sline = Messages
                            .format(
                                    "dialogs.filesum.adv.custom.LargestFilesReport.TotalSizeOccupied", //$NON-NLS-1$
                                    nf.format(req.responseItems.size()), nf.format(sum
                                            / (1024.0 * 1024.0) // MegaBytes
                                            ), nf.format(dlimit));
                    HtmlElement tr = new HtmlElement("tr"); //$NON-NLS-1$
                    HtmlElement td = new HtmlElement("td"); //$NON-NLS-1$
                    td.addChild(new TextNode(sline));
                    // Spans the table so the summary sits as one cell above the header row added
                    // next.
                    td.addChild(new HtmlAttribute("colspan", "5")); //$NON-NLS-1$ //$NON-NLS-2$
                    td.addChild(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
                    tr.addChild(td);
                    tableS.addChild(tr);
                }
            }

            // first row
            HtmlElement tr = new HtmlElement("tr"); //$NON-NLS-1$

            // Four header cells follow (Share, Directory, Name and size in MB), matching the four
            // cells added for each data row.
            HtmlElement th = new HtmlElement("th"); //$NON-NLS-1$
            th.addChild(new TextNode(Messages
                    .getString("dialogs.filesum.adv.custom.Share"))); //$NON-NLS-1$
            th.addChild(new TableAttribute("center")); //$NON-NLS-1$
            th.addChild(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
            th.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
            tr.addChild(th);

            th = new HtmlElement("th"); //$NON-NLS-1$
            th.addChild(new TextNode(Messages
                    .getString("dialogs.filesum.adv.custom.Directory"))); //$NON-NLS-1$
            th.addChild(new TableAttribute("center")); //$NON-NLS-1$
            th.addChild(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
            th.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
            tr.addChild(th);

            th = new HtmlElement("th"); //$NON-NLS-1$
            th.addChild(new TextNode(Messages
                    .getString("dialogs.filesum.adv.custom.Name"))); //$NON-NLS-1$
            th.addChild(new TableAttribute("center")); //$NON-NLS-1$
            th.addChild(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
            th.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
            tr.addChild(th);

            th = new HtmlElement("th"); //$NON-NLS-1$
            th.addChild(new TextNode(Messages
                    .getString("dialogs.filesum.adv.custom.SizeMB"))); //$NON-NLS-1$
            th.addChild(new TableAttribute("center")); //$NON-NLS-1$
            th.addChild(new HtmlAttribute("nowrap")); //$NON-NLS-1$
            th.addChild(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
            th.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
            tr.addChild(th);

            tableS.addChild(tr);

            // compute total
            ScheduleRecord4 total = new ScheduleRecord4();
            // The total row is a built ScheduleRecord4 whose accountId becomes the sum of all
            // returned items. It is appended to req.responseItems, so it is the last row of both
            // the HTML table and the spreadsheet.
            total.firstName = Messages
                    .getString("dialogs.filesum.adv.custom.Total"); //$NON-NLS-1$
            total.lastName = ""; //$NON-NLS-1$
            total.email = ""; //$NON-NLS-1$
            total.accountId = 0L;
            for (int i = 0; i < req.responseItems.size(); i++) {
                ScheduleRecord4 e = (ScheduleRecord4) req.responseItems.get(i);
                total.accountId += e.accountId;
            }
            // Added after the sum is taken, so the total does not count itself. Every later loop
            // over responseItems includes it.
            req.responseItems.add(total);

            // Row classes alternate from "odd" at index 0, and the total row continues the
            // pattern: with 3 items it has index 3 and class even.
            for (int i = 0; i < req.responseItems.size(); i++) {
                ScheduleRecord4 e = (ScheduleRecord4) req.responseItems.get(i);
                tr = new HtmlElement("tr"); //$NON-NLS-1$
                String cls = "even"; //$NON-NLS-1$
                if ((i % 2) == 0)
                    cls = "odd"; //$NON-NLS-1$
                tr.addChild(new HtmlAttribute("class", cls)); //$NON-NLS-1$

                HtmlElement td = new HtmlElement("td"); //$NON-NLS-1$
                td.addChild(new TextNode(e.firstName));
                td.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
                td.addChild(new HtmlAttribute("nowrap")); //$NON-NLS-1$
                tr.addChild(td);

                td = new HtmlElement("td"); //$NON-NLS-1$
                td.addChild(new TextNode(e.lastName));
                td.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
                tr.addChild(td);

                td = new HtmlElement("td"); //$NON-NLS-1$
                td.addChild(new TextNode(e.email));
                td.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
                tr.addChild(td);

                td = new HtmlElement("td"); //$NON-NLS-1$
                td.addChild(new TextNode(ReportFormat.formatMegabytes(e.accountId)));
                td.addChild(new HtmlAttribute("class", "number")); //$NON-NLS-1$ //$NON-NLS-2$
                td.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
                tr.addChild(td);

                tableS.addChild(tr);
            }

            // The layout title repeats the limit, with topCount 100 inserted into the TopLargest
            // message, and the index table from createIndexTable(false) sits beside the file
            // table.
            HtmlElement layout = HtmlBuilder
                    .buildLayout(
                            Messages
                                    .format(
                                            "dialogs.filesum.adv.custom.LargestFilesReport.TopLargest", Integer.toString(topCount)), //$NON-NLS-1$
                            createIndexTable(false), tableS); //$NON-NLS-1$

            tableS.addChild(new TableAttribute("center")); //$NON-NLS-1$
            // Last check before TopLargeFiles.html is opened for writing.
            checkCancelled();
            OutputStreamWriter writer = new OutputStreamWriter(
                    new FileOutputStream(file), "UTF-8"); //$NON-NLS-1$
            // The page title joins the general report title and the TopLargest message with " - ".
            String title = Messages
                    .getString("dialogs.filesum.adv.custom.DSCReport") + " - " + Messages.format("dialogs.filesum.adv.custom.LargestFilesReport.TopLargest", Integer.toString(topCount)); //$NON-NLS-1$ //$NON-NLS-2$
            HtmlElement page = HtmlBuilder.buildPage(title, layout, false);
            page.write(writer);
            writer.close();

            checkCancelled();

            fireProgress(Messages
                    .getString("dialogs.filesum.adv.custom.GenXLSFile")); //$NON-NLS-1$
            // now generate Excel file

            fileName = folder + File.separator + "TopLargeFiles.xls"; //$NON-NLS-1$
            // The spreadsheet mirrors the HTML columns: labels in row 0 and data from row 2,
            // leaving row 1 empty. Item i goes to row i + 2, so the appended total lands on the
            // last row.
            ExcelExporter exporter = new ExcelExporter();
            exporter.addLabel(0, 0, Messages
                    .getString("dialogs.filesum.adv.custom.Share")); //$NON-NLS-1$
            exporter.addLabel(0, 1, Messages
                    .getString("dialogs.filesum.adv.custom.Directory")); //$NON-NLS-1$
            exporter.addLabel(0, 2, Messages
                    .getString("dialogs.filesum.adv.custom.Name")); //$NON-NLS-1$
            exporter.addLabel(0, 3, Messages
                    .getString("dialogs.filesum.adv.custom.Size")); //$NON-NLS-1$

            for (int i = 0; i < req.responseItems.size(); i++) {
                ScheduleRecord4 e = (ScheduleRecord4) req.responseItems.get(i);
                exporter.addLabel(i + 2, 0, e.firstName);
                exporter.addLabel(i + 2, 1, e.lastName);
                exporter.addLabel(i + 2, 2, e.email);
                // Size is written as the raw accountId number, not converted to megabytes as in
                // the HTML page, which is why the header uses the plain Size label.
                exporter.addNumber(i + 2, 3, e.accountId);
            }
            exporter.save(fileName);

            if (zos != null) {
                // Here the HTML page goes into the archive at its root, under its bare file name.
                addFileToZip(folder + File.separator + "TopLargeFiles.html", "TopLargeFiles.html", zos); //$NON-NLS-1$ //$NON-NLS-2$
            }

            fireProgress(Messages.getString("label.Done")); //$NON-NLS-1$
        } catch (Exception e) {
            // Cancellation is rethrown; any other error is reported and the export goes on
            // with the next report.
            if (e instanceof CancelledException) {
                throw (CancelledException) e;
            }
            ExceptionHandler.handle(e);
        }
	}

}
