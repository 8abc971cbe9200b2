/*
 * Builds a size report from records fetched through ApiManager, as an HTML page and an Excel sheet
 * in the given directory. writeContent sums the quota of every returned record into an extra
 * totals row and appends it to the list, so both outputs share the same rows. Each phase begins
 * with a progress message, and cancellation is checked between phases. A CancelledException leaves
 * writeContent, while any other exception goes to ExceptionHandler and the method returns
 * normally. When a zip stream is given, only the HTML page is added to it.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;

public final class ExchangeSizeReport extends AbstractReportItem {
    /**
     * The table model is only handed to the base class; this class keeps no state of its own.
     */
    public ExchangeSizeReport(CustomReportTableModel reportItems) {
        super(reportItems);
    }

    @Override
    public final String getTitle() {
        return Messages.getString("dialogs.filesum.adv.custom.MDBFilesReport.ExchangeSize");
    }

    @Override
    public final String getFileName() {
        // This name is used for both the HTML file on disk and its entry name in the zip.
        return "ExchangeSize.html";
    }

    @Override
    public final String getInformation() {
        return Messages.getString("dialogs.filesum.adv.custom.MDBFilesReport.GenExchangeList");
    }

    @Override
    public final void writeContent(String dir, ZipOutputStream zos, ApiManager apiManager) throws CancelledException {
        this.checkCancelled();
        this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.MDBFilesReport.GenExchangeSizeReport"));
        try {
            ScheduleRecord rec = new ScheduleRecord();
            // The request is filled through execute into rec. rec.items is read below, so
            // this call must run before the table is built.
            rec.reason = 101;
            rec.quota = -1;
            // writeContent reads rec.responseItems after this call, and each entry is cast to
            // ScheduleRecord4, so the response must hold only that type.
            apiManager.execute(rec, ScheduleRecord.REASON_CUSTOM);
            ds.errmsg.Dialogs.showError(null, rec);
            // Cancellation is checked after the request returns and before any file is written.
            this.checkCancelled();
            this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
            // The HTML page and the later .xls file are both written directly into dir.
            String filePath = dir + File.separator + getFileName();
            File outFile = new File(filePath);
            HtmlElement element = new HtmlElement("table");
            element.setAttribute(new TableAttribute(0));
            element.setAttribute(new HtmlAttribute("class", "formline"));
            element.setAttribute(new HtmlAttribute("width", "90%"));
            HtmlElement element1 = new HtmlElement("tr");
            HtmlElement element2 = new HtmlElement("th");
            element2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share")));
            element2.setAttribute(new TableAttribute("center"));
            element2.setAttribute(new HtmlAttribute("class", "row1th"));
            element2.setAttribute(new HtmlAttribute("height", "20"));
            element1.addChild(element2);
            element2 = new HtmlElement("th");
            element2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Directory")));
            element2.setAttribute(new TableAttribute("center"));
            element2.setAttribute(new HtmlAttribute("class", "row1th"));
            element2.setAttribute(new HtmlAttribute("height", "20"));
            element1.addChild(element2);
            element2 = new HtmlElement("th");
            element2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Name")));
            element2.setAttribute(new TableAttribute("center"));
            element2.setAttribute(new HtmlAttribute("class", "row1th"));
            element2.setAttribute(new HtmlAttribute("height", "20"));
            element1.addChild(element2);
            element2 = new HtmlElement("th");
            element2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.SizeMB")));
            element2.setAttribute(new TableAttribute("center"));
            element2.setAttribute(new HtmlAttribute("nowrap"));
            element2.setAttribute(new HtmlAttribute("class", "row1th"));
            element2.setAttribute(new HtmlAttribute("height", "20"));
            element1.addChild(element2);
            // The header row is added before the data rows, so it stays the table's first row.
            element.addChild(element1);
            // summary row appended after all entries
            ScheduleRecord4 rec_total = new ScheduleRecord4();
            rec_total.domainName = Messages.getString("dialogs.filesum.adv.custom.Total");
            rec_total.localName = "";
            rec_total.email = "";
            rec_total.quota = 0;
            // The total is the sum of the raw quota values before any shift. For example, items of
            // 2,097,152 and 1,048,576 give 3,145,728.
            for(int iPos = 0; iPos < rec.responseItems.size(); ++iPos) {
                ScheduleRecord4 objItem = (ScheduleRecord4)rec.responseItems.get(iPos);
                rec_total.quota += objItem.quota;
            }
            // Appending to rec.responseItems makes the totals row the last row in both the HTML
            // loop and the Excel loop. It also changes the list, so a later loop over it sees one
            // more item.
            rec.responseItems.add(rec_total);
            for(int iPos = 0; iPos < rec.responseItems.size(); ++iPos) {
                ScheduleRecord4 objItem = (ScheduleRecord4) rec.responseItems.get(iPos);
                element1 = new HtmlElement("tr");
                String cssClass = "even";
                // Rows are labelled as if counted from one: iPos 0 gets odd and iPos 1 gets even.
                // The totals row takes whichever class its index gives.
                if (iPos % 2 == 0) {
                    cssClass = "odd";
                }
                element1.setAttribute(new HtmlAttribute("class", cssClass));
                element2 = new HtmlElement("td");
                element2.addChild(new TextNode(objItem.domainName));
                element2.setAttribute(new HtmlAttribute("height", "20"));
                element2.setAttribute(new HtmlAttribute("nowrap"));
                element1.addChild(element2);
                element2 = new HtmlElement("td");
                element2.addChild(new TextNode(objItem.localName));
                element2.setAttribute(new HtmlAttribute("height", "20"));
                element1.addChild(element2);
                element2 = new HtmlElement("td");
                element2.addChild(new TextNode(objItem.email));
                element2.setAttribute(new HtmlAttribute("height", "20"));
                element1.addChild(element2);
                element2 = new HtmlElement("td");
                // size shown in megabytes
                element2.addChild(new TextNode(NumberFormats.getNumberFormat().format(objItem.quota >> 20)));
                element2.setAttribute(new HtmlAttribute("class", "number"));
                element2.setAttribute(new HtmlAttribute("height", "20"));
                element1.addChild(element2);
                element.addChild(element1);
            }
            // The index table and the size table are passed to the layout together, and the page
            // title comes from a separate message key.
            HtmlElement root = HtmlBuilder.buildLayout(Messages.getString("dialogs.filesum.adv.custom.MDBFilesReport.ExchangeSizeReport"), this.createIndexTable(false), element);
            element.setAttribute(new TableAttribute("center"));
            this.checkCancelled();
            OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8");
            // buildPage wraps the layout in a full page under the report title, and the page is
            // written through a UTF-8 writer.
            HtmlBuilder.buildPage(Messages.getString("dialogs.filesum.adv.custom.MDBFilesReport.ReportTitle"), root, false).write(w);
            w.close();
            this.checkCancelled();
            this.fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));
            String xlsFilePath =  dir + File.separator + "ExchangeSize.xls";
            ExcelExporter excel = new ExcelExporter();
            // Row 0 holds the headers, and the data rows start at row 2, so row 1 is left empty.
            excel.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.Share"));
            excel.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.Directory"));
            excel.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.Name"));
            // Unlike the HTML column, this column holds the raw quota value without the megabyte
            // shift, which is why its header uses the Size key rather than SizeMB.
            excel.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.Size"));

            for (int iPos = 0; iPos < rec.responseItems.size(); ++iPos) {
                ScheduleRecord4 quota = (ScheduleRecord4) rec.responseItems.get(iPos);
                // Each record, including the appended total, lands at its list index plus two.
                excel.addLabel(iPos + 2, 0, quota.domainName);
                excel.addLabel(iPos + 2, 1, quota.localName);
                excel.addLabel(iPos + 2, 2, quota.email);
                excel.addNumber(iPos + 2, 3, quota.quota);
            }

            excel.save(xlsFilePath);
            // With no zip stream, both files stay in dir and nothing else is done with them.
            if (zos != null) {
                this.addFileToZip(dir + File.separator + getFileName(), getFileName(), zos);
            }

            // The final progress message is sent only when every step above finished without an
            // exception.
            this.fireProgress(Messages.getString("label.Done"));
        } catch (Exception e) {
            // only cancellation is passed on, other failures are reported
            if (e instanceof CancelledException) {
                // The cancellation is passed on unchanged so the caller can stop generating
                // further reports.
                throw (CancelledException)e;
            }
            // Any other failure, from the request, the HTML write or the Excel save, is handled
            // here. Files written before the failure remain in dir.
            ExceptionHandler.handle(e);
        }

    }

    @Override
    public final Icon getIcon() {
        return Icons.exchangeSize;
    }

}
