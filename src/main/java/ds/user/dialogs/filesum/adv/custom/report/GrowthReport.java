/*
 * Builds an HTML growth report with two charts and two tables over a date range split into periods
 * of the panel's chosen length. The constructor asks the ApiManager for a default start date, and
 * createPanel must run before writeContent because writeContent reads the period length from the
 * kept panel. writeContent queries one node per partition plus a synthetic total. It turns the
 * nodes into a table of accountId megabytes and a table of ownerId numbers, each also saved as a
 * spreadsheet, and charts only the total node. It writes the page and the JPEG charts under the
 * given path and also adds them to the zip when one is given.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;
import ds.chart.LineChart;
import ds.chart.base.DataPoint;
import ds.chart.base.RangeChart;
import ds.chart.base.Series;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.HtmlShortcut;
import ds.export.html.item.LineBreak;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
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
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class GrowthReport extends AbstractReportItem {
    // regeln
    public Date startDate;

    // private daten
    private Date endDate;

    //
    // creation dialog
    //

    private GrowthReportPanel panel = null; // kept to restore the dialog state

    //
    // eigentliche daten
    //
    private int daySpan = 14;

    /**
     * Reused as the request object for each non-total partition query in writeContent; after the
     * loop it holds the last such request.
     */
    private ScheduleRecord service = null;

    /**
     * Replaced in writeContent by an MM/dd or MM/dd/yyyy pattern; GrowthAxisLabels reads it when
     * labels are drawn, so that choice also governs the chart axes.
     */
    public DateFormat dateFormat = new SimpleDateFormat("MM/dd");

    @Override
    public final Icon getIcon() {
        return Icons.growthReport;
    }

    @Override
    public final String getInformation() {
        return Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GenGrowthReportDesc");
    }

    /**
     * The service argument is the ApiManager used for the default query; it is only used here, and
     * the field of the same name is not touched.
     */
    public GrowthReport(ApiManager service, CustomReportTableModel table, Date endDate) {
        super(table);
        // regeln
        // default start date: latest known date - daySpan days
        this.endDate = endDate;
        try {
            // query for the start date default setting
            ScheduleRecord list = new ScheduleRecord();
            // The default comes from a KIND_E query with priority 104; only the first response
            // item is read, cast to ScheduleRecord4.
            list.priority = 104;
            service.execute(list, ScheduleRecord.KIND_E);
            if (list.responseItems.size() > 0) {
                ScheduleRecord4 customer = (ScheduleRecord4) list.responseItems.get(0);
                startDate = customer.updatedDate;
                // startDate ends as the latest of the item's updatedDate, expiryDate and
                // createdDate; with no response items it is the current time.
                if (startDate.before(customer.expiryDate))
                    startDate = customer.expiryDate;
                if (startDate.before(customer.createdDate))
                    startDate = customer.createdDate;
            } else
                startDate = new Date();
            // reduce to midnight, set to daySpan - 1 days earlier
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(startDate);
            c.set(GregorianCalendar.HOUR_OF_DAY, 0);
            c.set(GregorianCalendar.MINUTE, 0);
            // The second is set to 1, as in the writeContent queries; with daySpan 14 a latest
            // date on day D gives a start of day D-13 at 00:00:01, so day D is the fourteenth day.
            c.set(GregorianCalendar.SECOND, 1);
            c.add(GregorianCalendar.DAY_OF_YEAR, -daySpan + 1);
            startDate = c.getTime();
        } catch (Exception e) {
            // Any exception from the query or the date handling goes to ExceptionHandler and the
            // constructor still completes, keeping whatever startDate was set before the failure.
            ExceptionHandler.handle(e);
        }
    }

    //
    // base methods : show-include, report-builder
    //

    @Override
    public final boolean isIncluded() {
        return true;
    }

    @Override
    public final JPanel createPanel(Dialog d) {
        // reuse the panel so it remembers the previous report's settings
        if (panel == null) panel = new GrowthReportPanel(this);
        // writeContent calls panel.apply() and panel.getPeriodDays() with no null check, so this
        // method must have run before a report is written.
        return panel;
    }

    @Override
    public final String getFileName() {
        // writeContent writes the page to the path plus this name and uses the bare name as the
        // zip entry.
        return "Growth.html";
    }

    @Override
    public final String getTitle() {
        return Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GrowthModFiles");
    }

    public final Date getEndDate() {
        return endDate;
    }

    @Override
    public final void writeContent(String path, ZipOutputStream zos, ApiManager service) throws CancelledException {

        // Cancellation is checked here, before each partition query and before the tables; a
        // CancelledException is rethrown by the final catch, while other errors are not.
        checkCancelled();
        // Final widthMode: one-day periods in a short range give 0; one-day periods in a long
        // range give 1; longer periods in a short range give 1; longer periods in a long range
        // give 2.
        int widthMode = 0; // 0 = small boxes, 1 = medium, 2 = wide
        // get new period size
        panel.apply();
        // if period not one day, add a bit more space
        if (panel.getPeriodDays() != 1) widthMode = 2;

        // end of range: start date + day span
        Date endistart = new Date(startDate.getTime());
        // endistart starts as startDate plus daySpan - 1 days at midnight; the deprecated
        // Date.setDate is lenient, so a day number past the month's end rolls into the next month.
        endistart.setMonth(startDate.getMonth());
        endistart.setYear(startDate.getYear());
        endistart.setDate(startDate.getDate() + daySpan - 1);
        endistart.setHours(0);
        endistart.setMinutes(0);
        endistart.setSeconds(0);
        // Capped at endDate, including endDate's time of day, so the range never reaches past the
        // last known date.
        if (endistart.after(endDate)) endistart = endDate;

        // daySpan is recomputed from the actual range. If start is day S at 00:00:01 and the end
        // is S+13 at 00:00:00, the gap is 13 days minus a second, which rounds to 13, so daySpan
        // becomes 14. A cap at endDate shortens it, and rounding also absorbs a one-hour
        // daylight-saving shift. The new value stays in the field.
        daySpan = Math.round((endistart.getTime() - startDate.getTime()) / 86400000f) + 1;

        // switch between short and full date format based on year range
        if ((daySpan < 365) && (endistart.getYear() == startDate.getYear())) {
            dateFormat = new SimpleDateFormat("MM/dd");
            // also compact a little more
            if (panel.getPeriodDays() != 1) widthMode = 1;
        } else {
            dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            if (panel.getPeriodDays() == 1) widthMode = 1;
        }

        // Progress is reported before the queries, once per partition, before the tables, before
        // the HTML write and at the end.
        fireProgress(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GenGrowthModReport"));

        try {

            // ermittle tabellenuser
            ArrayList tableUsers = table.getReport().getPartitions(service);

            // entry for the total of all shares
            ScheduleRecord4 total = new ScheduleRecord4();
            // sizeBytes -1 marks the total entry, which the loop sends as its own request. Its
            // null lastName makes its label the plain firstName, and it is appended last, so roots
            // ends with the total node.
            total.sizeBytes = -1;
            total.firstName = Messages.getString("dialogs.filesum.adv.custom.Total");
            total.lastName = null;
            tableUsers.add(total);

            // mappe folder zu verzeichnissen
            ArrayList roots = new ArrayList();

            for (Iterator i = tableUsers.iterator(); i.hasNext(); ) {
                ScheduleRecord4 cust = (ScheduleRecord4) i.next();
                checkCancelled();

                ScanNode node = new ScanNode();
                node.root = cust;

                // notify user of what we are doing
                String folderName = cust.firstName;
                // Entries with a lastName are labelled as a UNC-style path: two backslashes,
                // firstName, one backslash, lastName.
                if (cust.lastName != null) folderName = "\\\\" + cust.firstName + "\\" + cust.lastName;
                fireProgress(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GetGrowthFor") + folderName);

                // This changes the startDate field itself on every pass, not a copy, so the
                // requests and later code all see second 1.
                startDate.setSeconds(1);
                // The query end is startDate plus daySpan whole days at 00:00:01, the start of the
                // day after the range; with daySpan 14 from day S it is day S+14.
                GregorianCalendar caltilde = new GregorianCalendar();
                caltilde.setTime(startDate);
                caltilde.set(GregorianCalendar.HOUR_OF_DAY, 0);
                caltilde.set(GregorianCalendar.MINUTE, 0);
                caltilde.set(GregorianCalendar.SECOND, 1);
                caltilde.add(GregorianCalendar.DAY_OF_YEAR, daySpan);
                // cap at the day after the end date
                if (caltilde.getTime().after(endDate)) {
                    // When that passes endDate, the end becomes 00:00:01 on the day after endDate,
                    // so endDate's own day is still queried.
                    caltilde.setTime(endDate);
                    caltilde.set(GregorianCalendar.HOUR_OF_DAY, 0);
                    caltilde.set(GregorianCalendar.MINUTE, 0);
                    caltilde.set(GregorianCalendar.SECOND, 1);
                    caltilde.add(GregorianCalendar.DAY_OF_YEAR, 1);
                }

                // jetzt .. abfragen
                // special query for the total
                if (cust.sizeBytes == -1) {
                    // The total uses a fresh local request with quota -1 and no priority set.
                    // Partition requests set quota to the partition's sizeBytes and priority 0. In
                    // both, version carries the period length in days.
                    ScheduleRecord request = new ScheduleRecord();
                    request.quota = cust.sizeBytes;
                    request.startDate = startDate;
                    request.version = panel.getPeriodDays();
                    request.endDate = caltilde.getTime();
                    service.execute(request, ScheduleRecord.KIND_E);
                    // Dialogs.showError receives the request after execute on both branches. The
                    // response items become the node's children, each read by the tables and
                    // charts as one period.
                    Dialogs.showError(null, request);
                    node.children = request.responseItems;
                } else {
                    // this.service is the field, while plain service in this method is the
                    // ApiManager parameter; the field gets a new request for each partition.
                    this.service = new ScheduleRecord();
                    this.service.quota = cust.sizeBytes;
                    this.service.startDate = startDate;
                    this.service.version = panel.getPeriodDays();
                    this.service.endDate = caltilde.getTime();
                    this.service.priority = 0;
                    ScheduleRecord req1 = this.service;
                    service.execute(req1, ScheduleRecord.KIND_E);
                    Dialogs.showError(null, this.service);
                    node.children = this.service.responseItems;
                }
                // done
                roots.add(node);
            }

            checkCancelled();
            fireProgress(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GenGrowthModTable"));

            // Both tables take the full roots list, partitions first and the total last, and each
            // writes its own spreadsheet into path as a side effect.
            HtmlElement ctab = buildCountTable(roots, path);
            HtmlElement stab = buildSizeTable(roots, path);

            // final node
            ArrayList propix = new ArrayList();
            // Only the last node, the total appended above, is charted, so each chart has a single
            // series.
            propix.add(roots.get(roots.size() - 1));

            // generate kontrasting farben
            ArrayList vecColors = new ArrayList();
            // One color for the single series; the chart builders take colors by series position.
            vecColors.add(UserUtil.pickDistinctColor(vecColors));

            // draw charts
            RangeChart chart = buildCountChart(propix, vecColors);
            RangeChart areachart = buildSizeChart(propix, vecColors);

            // set size based on mode
            switch (widthMode) {
            	case 0:  // small boxes
            		chart.setSize(chart.getPreferredSize());
            		areachart.setSize(areachart.getPreferredSize());
            		break;
            	// Medium widens the interval to 85 and scales the preferred width, read after
            	// setInterval, by 85/50 minus one interval: a preferred width of 500 gives 850 -
            	// 85 = 765.
            	case 1:  // medium boxes
    	            chart.setInterval(85);
    	            areachart.setInterval(85);
    	            int newWidth = (int) (chart.getPreferredSize().width * 85 / 50.0);
    	            chart.setSize(new Dimension(newWidth - 85, (chart.getPreferredSize()).height));
    	            newWidth = (int) (areachart.getPreferredSize().width * 85 / 50.0);
    	            areachart.setSize(new Dimension(newWidth - 85, (areachart.getPreferredSize()).height));
    	            break;
            	// Wide does the same with 140: a preferred width of 500 gives 1400 - 140 = 1260.
            	default: // wide boxes
    	            chart.setInterval(140);
    	            areachart.setInterval(140);
    	            newWidth = (int) (chart.getPreferredSize().width * 140 / 50.0);
    	            chart.setSize(new Dimension(newWidth - 140, (chart.getPreferredSize()).height));
    	            newWidth = (int) (areachart.getPreferredSize().width * 140 / 50.0);
    	            areachart.setSize(new Dimension(newWidth - 140, (areachart.getPreferredSize()).height));
    	            break;
            }
            
            // minimum height for each chart
            Dimension dims = chart.getSize();
            // Heights under 250 pixels are raised to 250, and both size and preferred size get the
            // raised height.
            if (dims.height < 250) {
                dims.height = 250;
                chart.setSize(dims);
                chart.setPreferredSize(dims);
            }
            dims = areachart.getSize();
            if (dims.height < 250) {
                dims.height = 250;
                areachart.setSize(dims);
                areachart.setPreferredSize(dims);
            }
            chart.setForeground(Color.black);
            areachart.setForeground(Color.black);

            // under standardschrift...
            JLabel l = new JLabel();
            // Chart text uses a 9-point version of the default JLabel font.
            chart.setFont(l.getFont().deriveFont(9.0f));
            areachart.setFont(l.getFont().deriveFont(9.0f));

            // set axis formatters - use dates from the first node
            ScanNode axisSource = (ScanNode) roots.get(0);
            // Axis position d shows the createdDate of the first node's d-th child; the charted
            // total points are matched to these labels by position.
            Date[] axisDates = new Date[axisSource.children.size()];
            for (int d = 0; d < axisSource.children.size(); d++) {
                ScheduleRecord4 c = (ScheduleRecord4) axisSource.children.get(d);
                axisDates[d] = c.createdDate;
            }
            // One formatter serves both charts; it reads dateFormat when labels are drawn.
            GrowthAxisLabels formatter = new GrowthAxisLabels(this, axisDates);
            chart.setFormatter(formatter);
            areachart.setFormatter(formatter);

            // produce mit header
            ImageUtils.saveComponents(new Component[]{chart.getRowHeader(), chart}, "jpeg", new File(path + File.separator + "growcount.jpeg"), false);
            ImageUtils.saveComponents(new Component[]{areachart.getRowHeader(), areachart}, "jpeg", new File(path + File.separator + "growsize.jpeg"), false);

            if (zos != null) {
                // for zip, images go in the main directory
                addFileToZip(path + File.separator + "growcount.jpeg", "growcount.jpeg", zos);
                addFileToZip(path + File.separator + "growsize.jpeg", "growsize.jpeg", zos);
            }

            // html generieren
            HtmlElement container = new HtmlElement("");

            // headings before each of the charts

            HtmlElement h1g2 = new HtmlElement("h3");
            // Page order is the megabyte heading, the growsize image and the accountId megabyte
            // table, then the second heading, the growcount image and the ownerId table.
            // HtmlShortcut names the images by bare file name, as they sit next to the page in
            // path and in the zip.
            h1g2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GrowthMB")));
            container.addChild(h1g2);
            HtmlElement opener = new HtmlElement("p");
            opener.addChild(new HtmlShortcut("growsize.jpeg"));

            container.addChild(HtmlElement.create("center", opener));
            container.addChild(new LineBreak());
            container.addChild(HtmlElement.create("center", ctab));
            HtmlElement h1g = new HtmlElement("h3");
            h1g.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.ModFiles")));
            container.addChild(h1g);
            opener = new HtmlElement("p");
            opener.addChild(new HtmlShortcut("growcount.jpeg"));
            container.addChild(HtmlElement.create("center", opener));
            container.addChild(new LineBreak());
            container.addChild(HtmlElement.create("center", stab));

            fireProgress(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.WriteHTMLFile"));
            String target = path + File.separator + getFileName();
            File file = new File(target);
            // write utf8 encoded file
            HtmlElement xlayout = HtmlBuilder.buildLayout(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GrowthModFiles"), createIndexTable(false), container);
            String xTitle = Messages.getString("dialogs.filesum.adv.custom.GrowthReport.GrowthReportTitle");
            HtmlElement doc = HtmlBuilder.buildPage(xTitle, xlayout, false);
            // The page is written as UTF-8 to the path plus getFileName(); the layout is built
            // from the title, createIndexTable(false) and the content container.
            OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            doc.write(os);
            os.close();

            // save to zip
            if (zos != null) addFileToZip(path + File.separator + getFileName(), getFileName(), zos);

            fireProgress(Messages.getString("label.Done"));

        } catch (Exception e) {
            // Any exception other than cancellation, such as a failed query, image or file write,
            // goes to ExceptionHandler, and the method returns normally with whatever files were
            // already written.
            if (e instanceof CancelledException) {
                throw (CancelledException) e;
            }
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Returns the span as last recomputed by writeContent, which is shorter than the set value
     * when endDate caps the range.
     */
    public final int getDaySpan() {
        return this.daySpan;
    }

    /**
     * The count is not checked; writeContent recomputes daySpan from startDate and endDate, so the
     * stored count only decides how far past startDate the range may reach.
     */
    public final void setDaySpan(int count) {
        daySpan = count;
    }

    //
    // tabellenerzeugung : count, size
    //

    private HtmlElement buildCountTable(ArrayList nodes, String dir) {

        // Mirrors the HTML table into a spreadsheet saved as Growth.xls in dir.
        ExcelExporter exporter = new ExcelExporter();

        HtmlElement table;
        HtmlElement row;
        HtmlElement cell;
        // create table
        table = new HtmlElement("table");
        table.addChild(new TableAttribute(0));

        table.setAttribute(new HtmlAttribute("class", "formline"));
        table.setAttribute(new HtmlAttribute("width", "100%"));

        // header in excel row 0, data rows from row 2
        int tc = 0;
        // In the spreadsheet column 0 is the share, column 1 the average and columns 2 onward one
        // per period.
        int tr = 2;
        row = new HtmlElement("tr");
        cell = new HtmlElement("th");
        cell.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share")));
        cell.addChild(new TableAttribute("center"));
        cell.setAttribute(new HtmlAttribute("class", "row1th"));
        cell.setAttribute(new HtmlAttribute("height", "20"));
        row.addChild(cell);
        cell = new HtmlElement("th");
        cell.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.Avg") + "."));
        cell.addChild(new TableAttribute("center"));
        cell.setAttribute(new HtmlAttribute("class", "row1th"));
        cell.setAttribute(new HtmlAttribute("height", "20"));
        row.addChild(cell);

        exporter.addLabel(0, tc, Messages.getString("dialogs.filesum.adv.custom.Share"));
        tc++;
        exporter.addLabel(0, tc, Messages.getString("dialogs.filesum.adv.custom.GrowthReport.Avg"));
        tc++;

        // loop through day range
        ScanNode column = (ScanNode) nodes.get(0);
        Date workingDate = null;
        // thisDate counts the days not yet covered, and each header spans min(thisDate, period)
        // days. With daySpan 10 and period 7, the first header is start~start+6, leaving 3, and
        // the second is start~start+2.
        int thisDate = daySpan;

        for (Iterator ci = column.children.iterator(); ci.hasNext(); ) {

            // create bereichsende
            ScheduleRecord4 cds = (ScheduleRecord4) ci.next();

            workingDate = new Date(cds.createdDate.getTime());
            workingDate.setMonth(cds.createdDate.getMonth());
            workingDate.setYear(cds.createdDate.getYear());
            // Date.setDate rolls over past the end of the period start's month, so the period
            // end can fall in the following month.
            if (thisDate < panel.getPeriodDays())
                workingDate.setDate(cds.createdDate.getDate() + thisDate - 1);
            else
                workingDate.setDate(cds.createdDate.getDate() + panel.getPeriodDays() - 1);

            // Time of day is copied from the period start, so the endDate comparison below works
            // on full timestamps.
            workingDate.setHours(cds.createdDate.getHours());
            workingDate.setMinutes(cds.createdDate.getMinutes());
            workingDate.setSeconds(cds.createdDate.getSeconds());
            // cap at the end date
            if (workingDate.after(endDate)) {
                // Past endDate, only the day, month and year are taken from endDate, and the
                // period start's time is kept.
                workingDate.setDate(endDate.getDate());
                workingDate.setMonth(endDate.getMonth());
                workingDate.setYear(endDate.getYear());
            }

            cell = new HtmlElement("th");
            // A single date is shown when periods are one day or only one day remains; otherwise
            // the header is start~end, both in dateFormat.
            if ((panel.getPeriodDays() == 1) || (thisDate == 1)) {
                cell.addChild(new TextNode(dateFormat.format(cds.createdDate)));
                exporter.addLabel(0, tc, dateFormat.format(cds.createdDate));
            } else {
                cell.addChild(new TextNode(dateFormat.format(cds.createdDate) + "~" + dateFormat.format(workingDate)));
                exporter.addLabel(0, tc, dateFormat.format(cds.createdDate) + "~" + dateFormat.format(workingDate));
            }
            tc++;
            cell.addChild(new TableAttribute("center"));
            cell.setAttribute(new HtmlAttribute("class", "row1th"));
            cell.setAttribute(new HtmlAttribute("height", "20"));
            row.addChild(cell);

            // next period
            thisDate -= panel.getPeriodDays();
        }

        table.addChild(row);
        // i drives row striping: the first row, at i = 0, gets class odd.
        int i = 0;

        // fill index
        for (Iterator ri = nodes.iterator(); ri.hasNext(); ) {
        	ScanNode n = (ScanNode) ri.next();
            // create row
            row = new HtmlElement("tr");

            // odd/even color
            String color = "even";
            if (i % 2 == 0) color = "odd";
            row.setAttribute(new HtmlAttribute("class", color));

            String user = n.root.firstName;
            if (n.root.lastName != null) user = "\\\\" + n.root.firstName + "\\" + n.root.lastName;
            // fill in pfadnamen
            exporter.addLabel(tr, 0, user);
            cell = new HtmlElement("td");
            cell.addChild(new TextNode(user));
            cell.setAttribute(new HtmlAttribute("height", "20"));
            row.addChild(cell);

            // fill in zeilen
            long sum = 0;
            // numCols counts this node's children and also sets the spreadsheet column, so period
            // k lands in column k + 2.
            int numCols = 0;
            for (Iterator ci = n.children.iterator(); ci.hasNext(); ) {
                ScheduleRecord4 tnext = (ScheduleRecord4) ci.next();
                cell = new HtmlElement("td");
                // The HTML shows accountId through ReportFormat.formatMegabytes, while the
                // spreadsheet stores the raw value.
                cell.addChild(new TextNode(ReportFormat.formatMegabytes(tnext.accountId)));
                cell.setAttribute(new HtmlAttribute("class", "number"));
                cell.setAttribute(new HtmlAttribute("height", "20"));
                row.addChild(cell);
                exporter.addNumber(tr, numCols + 2, tnext.accountId); // roh speichern
                numCols++;
                sum += tnext.accountId;
            }

            // second column = average
            cell = new HtmlElement("td");
            // A node without children gets numCols 1, so its average is 0. The HTML average uses
            // long division and the spreadsheet uses double: a sum of 7 over 2 periods shows
            // formatMegabytes(3) but stores 3.5.
            if (numCols == 0) numCols++;
            cell.addChild(new TextNode(ReportFormat.formatMegabytes(sum / numCols)));
            cell.setAttribute(new HtmlAttribute("class", "number"));
            cell.setAttribute(new HtmlAttribute("height", "20"));
            // Inserted at index 1 so the average sits between the name cell and the period cells,
            // matching the header order.
            row.insertChild(1, cell);
            exporter.addNumber(tr, 1, ((double) sum) / numCols);

            table.addChild(row);
            i++;
            tr++;
        }

        try {
            // A failed save is only reported, and the HTML table is still returned.
            exporter.save(dir + File.separator + "Growth.xls");
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return table;
    }

    private HtmlElement buildSizeTable(ArrayList nodes, String dir) {

        // Same layout as buildCountTable, but showing ownerId values and saving as
        // ModifiedFiles.xls in dir.
        ExcelExporter exporter = new ExcelExporter();

        HtmlElement table;
        HtmlElement row;
        HtmlElement cell;
        // create table
        table = new HtmlElement("table");
        table.addChild(new TableAttribute(0));

        table.setAttribute(new HtmlAttribute("class", "formline"));
        table.setAttribute(new HtmlAttribute("width", "100%"));

        // header in excel row 0, data rows from row 1
        int tc = 0;
        // Here the header goes in row tr - 1 = 0 and data starts in row 1.
        int tr = 1;
        row = new HtmlElement("tr");
        cell = new HtmlElement("th");
        cell.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share")));
        cell.addChild(new TableAttribute("center"));
        cell.setAttribute(new HtmlAttribute("class", "row1th"));
        cell.setAttribute(new HtmlAttribute("height", "20"));
        row.addChild(cell);
        cell = new HtmlElement("th");
        cell.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.GrowthReport.Avg") + "."));
        cell.addChild(new TableAttribute("center"));
        cell.setAttribute(new HtmlAttribute("class", "row1th"));
        cell.setAttribute(new HtmlAttribute("height", "20"));
        row.addChild(cell);
        exporter.addLabel(tr - 1, tc, Messages.getString("dialogs.filesum.adv.custom.Share"));
        tc++;
        exporter.addLabel(tr - 1, tc, Messages.getString("dialogs.filesum.adv.custom.GrowthReport.Avg"));
        tc++;

        ScanNode column = (ScanNode) nodes.get(0);
        Date workingDate = null;

        // loop through day range
        int thisDate = daySpan;
        for (Iterator ci = column.children.iterator(); ci.hasNext(); ) {

            // create bereichsende
            ScheduleRecord4 cds = (ScheduleRecord4) ci.next();

            workingDate = new Date(cds.createdDate.getTime());
            workingDate.setMonth(cds.createdDate.getMonth());
            workingDate.setYear(cds.createdDate.getYear());
            // Period ends follow the same min(remaining days, period) rule as the count table.
            if (thisDate < panel.getPeriodDays())
                workingDate.setDate(cds.createdDate.getDate() + thisDate - 1);
            else
                workingDate.setDate(cds.createdDate.getDate() + panel.getPeriodDays() - 1);

            workingDate.setHours(cds.createdDate.getHours());
            workingDate.setMinutes(cds.createdDate.getMinutes());
            workingDate.setSeconds(cds.createdDate.getSeconds());

            cell = new HtmlElement("th");
            if ((panel.getPeriodDays() == 1) || (thisDate == 1)) {
                cell.addChild(new TextNode(dateFormat.format(cds.createdDate)));
            } else {
                cell.addChild(new TextNode(dateFormat.format(cds.createdDate) + "~" + dateFormat.format(workingDate)));
                exporter.addLabel(tr - 1, tc, dateFormat.format(cds.createdDate) + "~" + dateFormat.format(workingDate));
                tc++;
            }
            cell.addChild(new TableAttribute("center"));
            cell.setAttribute(new HtmlAttribute("class", "row1th"));
            cell.setAttribute(new HtmlAttribute("height", "20"));
            row.addChild(cell);

            // next period
            thisDate -= panel.getPeriodDays();
        }

        table.addChild(row);
        int i = 0;
        // fill index
        for (Iterator ri = nodes.iterator(); ri.hasNext(); ) {
            ScanNode ni = (ScanNode) ri.next();
            // create row
            row = new HtmlElement("tr");

            // odd/even color
            String color = "even";
            if (i % 2 == 0) color = "odd";
            row.setAttribute(new HtmlAttribute("class", color));


            String user = ni.root.firstName;
            if (ni.root.lastName != null)
                user = "\\\\" + ni.root.firstName + "\\" + ni.root.lastName;

            // fill in pfadnamen
            exporter.addLabel(tr, 0, user);
            cell = new HtmlElement("td");
            cell.addChild(new TextNode(user));
            // nowrap keeps long partition paths on one line.
            cell.setAttribute(new HtmlAttribute("nowrap", ""));
            cell.setAttribute(new HtmlAttribute("height", "20"));
            row.addChild(cell);

            // fill in zeilen
            long sum = 0;
            int numCols = 0;
            for (Iterator ci = ni.children.iterator(); ci.hasNext(); ) {
                ScheduleRecord4 tnext = (ScheduleRecord4) ci.next();
                cell = new HtmlElement("td");
                // Values are ownerId numbers in the locale number format, not megabytes; the
                // spreadsheet gets the raw number.
                cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(tnext.ownerId)));
                cell.setAttribute(new HtmlAttribute("class", "number"));
                cell.setAttribute(new HtmlAttribute("height", "20"));
                row.addChild(cell);
                exporter.addNumber(tr, numCols + 2, tnext.ownerId); // roh speichern
                numCols++;
                sum += tnext.ownerId;
            }

            // second column = average
            cell = new HtmlElement("td");
            // The average is a double in both HTML and spreadsheet, and a node without children
            // averages 0.0.
            double avg;
            if (numCols != 0) // zero guard
                avg = ((double) sum) / numCols;
            else
                avg = 0.0;
            cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(avg)));
            cell.setAttribute(new HtmlAttribute("class", "number"));
            cell.setAttribute(new HtmlAttribute("height", "20"));
            row.insertChild(1, cell);
            exporter.addNumber(tr, 1, avg);

            table.addChild(row);
            i++;
            tr++;
        }

        try {
            // A failed save is only reported, and the table is still returned.
            exporter.save(dir + File.separator + "ModifiedFiles.xls");
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return table;
    }

    //
    // diagrammedrendere
    //

    private static RangeChart buildCountChart(ArrayList dataSource, ArrayList colors) {

        // Adds one line series per node in dataSource, plotting ownerId per period; colors must
        // hold at least one entry per node, taken in order.
        LineChart c = new LineChart();
        // loop through series
        int ct = 0;
        for (Iterator siter = dataSource.iterator(); siter.hasNext(); ) {
            ScanNode dt = (ScanNode) siter.next();
            // generate series
            Series s = new Series();
            for (Iterator ni = dt.children.iterator(); ni.hasNext(); ) {
                ScheduleRecord4 next = (ScheduleRecord4) ni.next();
                s.addPoint(new DataPoint(next.ownerId));
            }
            s.setLineColor((Color) colors.get(ct++));
            c.addSeries(s);
        }
        return c;

    }

    private static RangeChart buildSizeChart(ArrayList dataSource, ArrayList colors) {

        // Same as buildCountChart, but it plots accountId in whole megabytes.
        LineChart c = new LineChart();
        // loop through series
        int ct = 0;
        for (Iterator siter = dataSource.iterator(); siter.hasNext(); ) {
            ScanNode dt = (ScanNode) siter.next();
            // generate series, values in MB
            Series s = new Series();
            for (Iterator ni = dt.children.iterator(); ni.hasNext(); ) {
                ScheduleRecord4 next = (ScheduleRecord4) ni.next();
                // Shifting right by 20 divides by 1,048,576 and truncates, so a value of 3,145,727
                // plots as 2.
                s.addPoint(new DataPoint(next.accountId >> 20));
            }
            s.setLineColor((Color) colors.get(ct++));
            c.addSeries(s);
        }
        return c;
    }
}
