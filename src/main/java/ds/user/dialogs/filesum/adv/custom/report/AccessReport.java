/*
 * Builds a dormant-file access report: for each share from the report's partition list, plus an
 * appended Total row, it asks the server for the size and file count of entries whose last access
 * falls in each time bin, counting back from the base date. writeContent drives everything: it
 * clears the two per-run caches, takes the bins from the panel, fills two HTML tables and two
 * Excel sheets, draws two pie charts from the Total row, and writes AccessReport.html. queryAccess
 * and writeSharePage share those caches, which are keyed by a bin's start date, so a bin repeated
 * across shares is queried once per run. When shareLinks is set, writeSharePage also writes a
 * detail page and sheet per share and bin under an access subdirectory and returns its relative
 * link. createPanel must run before writeContent, since the bins and colors come from the panel.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.user.dialogs.filesum.adv.custom.ReportSelectDialog;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import ds.user.pictures.Icons;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.excel.elem.ColumnSpec;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlColor;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.HtmlShortcut;
import ds.export.html.item.LineBreak;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.util.img.ImageUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.user.userutil.UserUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * <p> Title: AccessReport </p>
 *
 * <p> Description: Generates the directory access report </p>
 */
public final class AccessReport extends AbstractReportItem {
  /**
   * Created once by createPanel and then reused; writeContent reads the bins and colors from it,
   * so it is null until createPanel has run.
   */
  private AccessReportPanel panel =null;
  /**
   * Number of bins in ranges, set by writeContent; the last bin is the open-ended one that reaches
   * back to the epoch date.
   */
  private int binCount;
  /**
   * Bins for the current run; entries 0 to binCount-2 each set a cut-off date before baseDate,
   * while the last entry only supplies labels.
   */
  private Interval [] ranges;
  /**
   * Anchor from which each bin's start date is counted back.
   */
  private Date baseDate;
  /**
   * Detail query results for writeSharePage, keyed by a bin's start date.
   */
  private Hashtable entriesByDate = new Hashtable();
  /**
   * Summary query results for queryAccess, keyed by a bin's start date; the Total row's queries
   * bypass it.
   */
  private Hashtable queryCache=new Hashtable();
  /**
   * When true, writeContent writes a detail page for every share and bin, and turns non-empty
   * cells into links to those pages.
   */
  public boolean shareLinks = false;
  ReportSelectDialog dialog;
  /**
   * Sent as the version of each cached detail query and shown in the detail page titles.
   */
  private int topCount=100;

  @Override
  public final Icon getIcon() {
    return Icons.accessReport;
  }

  @Override
  public final String getInformation(){
    return Messages.getString("dialogs.filesum.adv.custom.AccessReport.GenReport");
  }


  /**
   * Constructor
   * @param dialog ReportSelectDialog
   * @param reportTableModel CustomReportTableModel
   * @param baseTime Date
   */
  public AccessReport(ReportSelectDialog dialog,
                      CustomReportTableModel reportTableModel, Date baseTime) {
    super(reportTableModel);
    // Every bin boundary in writeContent is counted back from this date.
    baseDate = baseTime;
    this.dialog=dialog;
  }

  /**
   * Returns the File name which is used as the link
   * @return String
   */
  @Override
  public final String getFileName() {
    // Matches the page that writeContent writes into destDir and adds to the zip under the same
    // name.
    return "AccessReport.html";
  }

  /**
   * Returns the title of this report page
   * @return String
   */
  @Override
  public final String getTitle() {
    // The same message also opens the detail pages' titles and the progress text for each detail
    // page.
    return Messages.getString("dialogs.filesum.adv.custom.AccessReport.DormantFiles");
  }
  /**
   * Defaults to 100; the value feeds the query version and the titles in writeSharePage.
   */
  public final int getTopCount(){
      return topCount;
    }

    /**
     * Each detail query and title reads the value when it is made, so a change affects only pages
     * written afterwards.
     */
    public final void setTopCount(int topCount){
      this.topCount=topCount;
    }

  /** Whether the report is included in the report
   *
   * @return boolean
   */
  @Override
  public final boolean isIncluded() {
    // The report is always part of the output; there is no condition that leaves it out.
    return true;
  }

  /** Create a report panel
   *
   * @param parent Dialog
   * @return JPanel
   */
  @Override
  public final JPanel createPanel(Dialog parent) {
    // Lazy creation keeps one panel per report, so the settings entered in it survive repeated
    // calls; parent is not used.
    if (panel == null) {
      panel = new AccessReportPanel(this);
    }
    return panel;
  }

  /** Perform a query to find out the entries last accessed in the given period
   *
   * @param startTime Date
   * @param endTime Date
   * @param sizeBytes long
   * @return ScheduleRecord
   */
  private ScheduleRecord queryAccess(ApiManager api, Date startTime, Date endTime, long sizeBytes)
      throws IOException, ds.api.exception.ApiException {
    // A size key of -1 marks the Total row: it is queried with quota -1 on every call, is never
    // cached, and is returned without passing through ReportFormat.entriesWithKey.
    if (sizeBytes==-1L) {
        ScheduleRecord dateRecord = new ScheduleRecord();
        dateRecord.quota = sizeBytes;
        dateRecord.startDate = startTime;
        dateRecord.endDate = endTime;
        api.execute(dateRecord, ScheduleRecord.KIND_C);
        Dialogs.showError(null,dateRecord);
        return dateRecord;
      }
    ScheduleRecord dateRecord;
    // The key is the start time only, so a later call with the same start but a different end gets
    // the first result; each share asks for the same start dates, so after the first share they
    // come from here.
    if(!queryCache.containsKey(startTime)){
        dateRecord = new ScheduleRecord();
        // The cached query runs with quota 0 so that one result can serve every share; the record
        // for this share's key is then derived from it by ReportFormat.entriesWithKey.
        dateRecord.quota = 0;
        dateRecord.startDate = startTime;
        dateRecord.endDate = endTime;
        api.execute(dateRecord, ScheduleRecord.KIND_C);
        Dialogs.showError(null,dateRecord);
        queryCache.put(startTime,dateRecord);
      }else{
        dateRecord=(ScheduleRecord)queryCache.get(startTime);
      }
    dateRecord = ReportFormat.entriesWithKey(dateRecord, sizeBytes);
    return dateRecord;
  }


  /** Write a share page
   *
   * @param sizeBytes long
   * @param dirNum int
   * @param baseFileName String
   * @param fileName String
   * @param startDate Date
   * @param endDate Date
   * @param destDir String
   * @param zip ZipOutputStream
   * @throws IOException
   * @return String
   */
  private String writeSharePage(
      long sizeBytes, int dirNum, String baseFileName, String fileName, Date startDate,
      Date endDate, String destDir, ApiManager api,ZipOutputStream zip)
      throws IOException, ds.api.exception.ApiException, CancelledException {
    checkCancelled();
    fireProgress(Messages.getString("dialogs.filesum.adv.custom.AccessReport.DormantFiles") + " - " +
                 fileName);
    String htmlFileName = baseFileName + ".html";
    String excelFileName = baseFileName + ".xls";
    ScheduleRecord dateRecord;
    // The Total row (size key -1) runs its own uncached detail query with version 100 instead of
    // topCount.
    if (sizeBytes==-1L) {
        dateRecord = new ScheduleRecord();
        dateRecord.version=100;
        dateRecord.quota = sizeBytes;
        dateRecord.startDate = startDate;
        dateRecord.endDate = endDate;
        dateRecord.priority = 11;
        api.execute(dateRecord, ScheduleRecord.KIND_F);
        Dialogs.showError(null,dateRecord);
      } else {
        ScheduleRecord queryRec;
        // entriesByDate is keyed by startDate like queryCache. Like queryCache, it is cleared at the
        // start of every writeContent, so cached records never outlive one report run. The
        // request's version is set to topCount.
        if (!entriesByDate.containsKey(startDate)) {
            queryRec = new ScheduleRecord();
            queryRec.version=topCount;
            queryRec.quota = 0;
            queryRec.startDate = startDate;
            queryRec.endDate = endDate;
            queryRec.priority = 11;
            api.execute(queryRec, ScheduleRecord.KIND_F);
            Dialogs.showError(null,queryRec);
            entriesByDate.put(startDate, queryRec);
          } else {
            queryRec = (ScheduleRecord) entriesByDate.get(startDate);
          }
        dateRecord = ReportFormat.entriesWithKey(queryRec, sizeBytes);
      }

    ScheduleRecord fileRecord = dateRecord;
    checkCancelled();
    fireProgress(Messages.format("dialogs.filesum.adv.custom.AccessReport.GenHTMLPage", fileName));

    // Detail pages and sheets go into an access subdirectory of destDir; mkdir creates only that
    // one level, so destDir itself must already exist.
    File htmlDir = new File(destDir + File.separator + "access");
    if (!htmlDir.exists()) {
      htmlDir.mkdir();
    }
    String filename = destDir + File.separator + "access" + File.separator +
        htmlFileName;
    File file = new File(filename);
    HtmlElement tableElement, tr, td;

    // Header row for the detail table: Share, Directory, Name, Size and Last access, all centered
    // with the row1th class.
    tableElement = new HtmlElement("table");
    tableElement.setAttribute(new TableAttribute(0));
    tableElement.setAttribute(new HtmlAttribute("class", "formline"));
    tableElement.setAttribute(new HtmlAttribute("width", "100%"));

    tr = new HtmlElement("tr");
    td = new HtmlElement("th");
    td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.Share")));
    td.setAttribute(new TableAttribute("center"));
    td.setAttribute(new HtmlAttribute("class", "row1th"));
    td.setAttribute(new HtmlAttribute("height", "20"));
    tr.addChild(td);
    td = new HtmlElement("th");
    td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.Directory")));
    td.setAttribute(new TableAttribute("center"));
    td.setAttribute(new HtmlAttribute("class", "row1th"));
    td.setAttribute(new HtmlAttribute("height", "20"));
    tr.addChild(td);
    td = new HtmlElement("th");
    td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.Name")));
    td.setAttribute(new TableAttribute("center"));
    td.setAttribute(new HtmlAttribute("class", "row1th"));
    td.setAttribute(new HtmlAttribute("height", "20"));
    tr.addChild(td);
    td = new HtmlElement("th");
    td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.Size")));
    td.setAttribute(new TableAttribute("center"));
    td.setAttribute(new HtmlAttribute("nowrap"));
    td.setAttribute(new HtmlAttribute("class", "row1th"));
    td.setAttribute(new HtmlAttribute("height", "20"));
    tr.addChild(td);
    td = new HtmlElement("th");
    td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.LastAccess")));
    td.setAttribute(new TableAttribute("center"));
    td.setAttribute(new HtmlAttribute("class", "row1th"));
    td.setAttribute(new HtmlAttribute("height", "20"));
    tr.addChild(td);
    tableElement.addChild(tr);


    // Rows alternate odd/even classes, starting with odd at index 0; each item's firstName,
    // lastName, email, accountId and createdDate fill the five columns in that order.
    for (int i = 0; i < fileRecord.responseItems.size(); i++) {
      ScheduleRecord4 fileItem = (ScheduleRecord4) fileRecord.responseItems.get(i);
      tr = new HtmlElement("tr");
      String tdClass = i % 2==0?"odd":"even";
        tr.setAttribute(new HtmlAttribute("class",tdClass));
      td = new HtmlElement("td");
      td.addChild(new TextNode(fileItem.firstName));
      td.setAttribute(new HtmlAttribute("height", "20"));
      td.setAttribute(new HtmlAttribute("nowrap"));
      tr.addChild(td);
      td = new HtmlElement("td");
      td.addChild(new TextNode(fileItem.lastName));
      td.setAttribute(new HtmlAttribute("height", "20"));
      td.setAttribute(new HtmlAttribute("nowrap"));
      tr.addChild(td);
      td = new HtmlElement("td");
      td.addChild(new TextNode(fileItem.email));
      td.setAttribute(new HtmlAttribute("height", "20"));
      td.setAttribute(new HtmlAttribute("nowrap"));
      tr.addChild(td);
      td = new HtmlElement("td");
      // accountId holds the size here and is shown in megabytes.
      td.addChild(new TextNode(ReportFormat.formatMegabytes(fileItem.accountId)));
      td.setAttribute(new HtmlAttribute("class","number"));
      td.setAttribute(new HtmlAttribute("height", "20"));
      td.setAttribute(new HtmlAttribute("nowrap"));
      tr.addChild(td);
      td = new HtmlElement("td");

      // Uses the locale date-time format from DateFormatFactory, the same one used in the sheet
      // below.
      td.addChild(new TextNode(DateFormatFactory.getDateTimeFormat().format(fileItem.createdDate)));
      td.setAttribute(new HtmlAttribute("height", "20"));
      td.setAttribute(new HtmlAttribute("nowrap"));
      tr.addChild(td);

      tableElement.addChild(tr);
    }

    HtmlElement body = new HtmlElement("");
    HtmlElement h = new HtmlElement("h5");
    h.addChild(new TextNode(Messages.format("dialogs.filesum.adv.custom.AccessReport.ShareWithName", fileName)));
    body.addChild(h);
    h = new HtmlElement("h5");
    TextNode tn = null;
    // The last bin has no upper range of its own, so its heading uses '>' with the previous range,
    // which needs dirNum of at least 1; other bins use '<' with their own range. With three bins,
    // dirNum 1 gets '<' plus ranges[1]'s amount and label, and dirNum 2 gets '>' plus the same
    // values.
    if (dirNum == binCount - 1) {
      tn = new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.LastAccessTime") + " > " +
                        ranges[dirNum - 1].amount + " " +
                        ranges[dirNum - 1].label);
    }
    else {
      tn = new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.LastAccessTime") + " < " +
                        ranges[dirNum].amount + " " +
                        ranges[dirNum].label);

    }
    h.addChild(tn);
    body.addChild(h);
    body.addChild(tableElement);
    // Both the layout heading and the page title show topCount through the TopLargest message.
    HtmlElement root =HtmlBuilder.buildLayout(Messages.getString("dialogs.filesum.adv.custom.AccessReport.DormantFiles") +
                                              " - " +
                                              Messages.format("dialogs.filesum.adv.custom.AccessReport.TopLargest",Integer.toString(topCount)),
                                              createIndexTable(true), body);
    checkCancelled();

    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file),
        "UTF-8");
    HtmlBuilder.buildPage(Messages.getString("dialogs.filesum.adv.custom.AccessReport.DSCReport") + " - " +
                          Messages.getString("dialogs.filesum.adv.custom.AccessReport.DormantFiles") +
                          " - " +
                          Messages.format("dialogs.filesum.adv.custom.AccessReport.TopLargest",Integer.toString(topCount)),
                          root, true).write(out);
    out.close();
    checkCancelled();
    fireProgress(Messages.format("dialogs.filesum.adv.custom.AccessReport.GenXLSFile", fileName));
    String xlsFileName = destDir + File.separator + "access" +
        File.separator + excelFileName;

    // The sheet mirrors the HTML table: labels go in row 0 and items start at row 2, leaving row 1
    // empty; the size column holds the raw accountId number rather than megabytes.
    ExcelExporter dataExcel = new ExcelExporter();
    dataExcel.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.AccessReport.Share"));

    ColumnSpec column;
    column = new ColumnSpec();
    column.firstColumn = 0;
    column.firstColumn = 0;
    column.width = 5000;
    dataExcel.columns.add(column);

    dataExcel.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.AccessReport.Directory"));
    column = new ColumnSpec();
    column.firstColumn = 1;
    column.firstColumn = 1;
    column.width = 15000;
    dataExcel.columns.add(column);
    dataExcel.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.AccessReport.Name"));

    column = new ColumnSpec();
    column.firstColumn = 2;
    column.firstColumn = 2;
    column.width = 7500;
    dataExcel.columns.add(column);

    dataExcel.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.AccessReport.Size2"));

    column = new ColumnSpec();
    column.firstColumn = 3;
    column.firstColumn = 3;
    column.width = 5000;
    dataExcel.columns.add(column);
    dataExcel.addLabel(0, 4, Messages.getString("dialogs.filesum.adv.custom.AccessReport.LastAccess"));

    column = new ColumnSpec();
    column.firstColumn = 4;
    column.firstColumn = 4;
    column.width = 7500;
    dataExcel.columns.add(column);

    for (int i = 0; i < fileRecord.responseItems.size(); i++) {
      ScheduleRecord4 fileItem = (ScheduleRecord4) fileRecord.responseItems.get(i);
      dataExcel.addLabel(i + 2, 0, fileItem.firstName);
      dataExcel.addLabel(i + 2, 1, fileItem.lastName);
      dataExcel.addLabel(i + 2, 2, fileItem.email);
      dataExcel.addNumber(i + 2, 3, fileItem.accountId);
      dataExcel.addLabel(i + 2, 4,DateFormatFactory.getDateTimeFormat().format(fileItem.createdDate));
    }
    dataExcel.save(xlsFileName);
    // Only the HTML page is added to the archive; the sheet stays in the access directory.
    if (zip != null) {
      addFileToZip(destDir + File.separator + "access" +
                   File.separatorChar + htmlFileName,
                   "access/" + htmlFileName, zip);
    }
    // The link is relative to destDir, where AccessReport.html is written, so writeContent can use
    // it directly as a cell link.
    return  "access/" + htmlFileName;
  }

    /**
     * Appends one legend row: a Share header at 25% width, then one cell per bin showing its range
     * text on that bin's color. The remaining 75% is split by integer division, so with 4 bins
     * each cell gets 75/4 = 18%. colors must hold at least binCount entries, and binCount must not
     * be zero.
     */
    private void addLegendRows(HtmlElement tableElement, ArrayList colors){
      HtmlElement tr=new HtmlElement("tr");
      HtmlElement td = new HtmlElement("th");
      td.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.Share")));
      td.setAttribute(new TableAttribute("center"));
      td.setAttribute(new HtmlAttribute("class", "row1th"));
      td.setAttribute(new HtmlAttribute("height", "20"));
      td.setAttribute(new HtmlAttribute("width", "25%"));
      tr.addChild(td);
      int tmpBinSize=75/binCount;
      for (int i = 0; i < binCount; i++) {
        td = new HtmlElement("td");
        td.addChild(new TextNode(ranges[i].toString()));
        td.setAttribute(new TableAttribute("center"));
        td.setAttribute(new HtmlColor((Color)colors.get(i)));
        td.setAttribute(new HtmlAttribute("height", "20"));
        td.setAttribute(new HtmlAttribute("width",tmpBinSize+"%"));
        tr.addChild(td);

      }
      tableElement.addChild(tr);

    }

  /**
   * Generates the report and writes the specified output
   * @param destDir String
   * @param zip ZipOutputStream
   */
  @Override
  public final void writeContent(String destDir, ZipOutputStream zip,ApiManager api)
      throws CancelledException {
    // Both caches are emptied first, so no query result carries over from an earlier run that may
    // have used other bins.
    queryCache.clear();
    entriesByDate.clear();
    checkCancelled();
    fireProgress(Messages.getString("dialogs.filesum.adv.custom.AccessReport.GenAccessReport"));
    if (panel.isViewing()) {
      ranges = panel.createDefaultIntervals();
    }
    else {
      ranges = panel.buildIntervals();
    }
    // binCount drives every loop below; all bins but the last get a query of their own, and the
    // last is filled by the query that reaches back to the epoch.
    binCount = ranges.length;

    try {


//Get the sharenames
      ArrayList sharelist = table.getReport().getPartitions(api);

      String filename = destDir + File.separator + "AccessReport.html";
      File file = new File(filename);
      ScheduleRecord recordSet;
      ArrayList al = new ArrayList();
      // An extra distinct color is appended to the panel's list; the legend, pie slices and
      // swatches all take color i for bin i.
      ArrayList colors = panel.getColors();
      colors.add(UserUtil.pickDistinctColor(colors));
      // dataExcel collects file counts and dataExcel2 sizes in MB; they are saved as
      // AccessFiles.xls and AccessSize.xls.
      ExcelExporter dataExcel = new ExcelExporter();
      ExcelExporter dataExcel2 = new ExcelExporter();
      String fileNum = " - " + Messages.getString("dialogs.filesum.adv.custom.AccessReport.FileNumStr");
      dataExcel.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.AccessReport.Share"));
      dataExcel2.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.AccessReport.Share"));
      // Header row: column 0 names the share, columns 1 to binCount-1 name the first binCount-1
      // bins, and column binCount names the last bin as Other. With 3 bins the headers fill
      // columns 0 to 3.
      for (int i = 0; i < binCount - 1; i++) {
        dataExcel.addLabel(0, i + 1, ranges[i].toString() + " " + fileNum);
        dataExcel2.addLabel(0, i + 1, ranges[i].toString() + " (MB)");
      }
      dataExcel.addLabel(0, binCount, "Other");
      dataExcel2.addLabel(0, binCount, "Other (MB)");
      HtmlElement tableElement, tableElement2;
      HtmlElement tr, tr2, td, td2;
      // tableElement shows sizes in MB and tableElement2 shows file counts; both start with the
      // same legend row.
      tableElement = new HtmlElement("table");
      tableElement.setAttribute(new TableAttribute(0));
      tableElement.setAttribute(new HtmlAttribute("class", "formline"));
      tableElement.setAttribute(new HtmlAttribute("width", "95%"));
      addLegendRows(tableElement, colors);
      tableElement2 = new HtmlElement("table");
      tableElement2.setAttribute(new TableAttribute(0));
      tableElement2.setAttribute(new HtmlAttribute("class", "formline"));
      tableElement2.setAttribute(new HtmlAttribute("width", "95%"));
      addLegendRows(tableElement2,colors);

      GregorianCalendar calendar = new GregorianCalendar();
//    prepare for total data
      ScheduleRecord4 roop ;
      // A synthetic Total row goes last in the list. Its size key of -1 switches queryAccess and
      // writeSharePage to their uncached total queries, and its null lastName keeps the folder
      // name plain and lets its values feed the pie charts.
      roop=new ScheduleRecord4();
      roop.sizeBytes = -1;
      roop.firstName=Messages.getString("dialogs.filesum.adv.custom.AccessReport.Total");
      roop.lastName=null;
      sharelist.add(roop);
      Iterator it = sharelist.iterator();
      ScheduleRecord4 sr;
      // _count is the 1-based position of the current row; it sets the odd/even class, the Excel
      // row (_count + 1, so the first share lands in row 2) and the detail page names.
      int _count = 0;
      int modVal = 0;
      // Per-bin size and count taken from rows with a null lastName; the Total row comes last, so
      // its values are the ones the pie charts use.
      long[] binSizeArr=new long[binCount];
      long[] binCountArr=new long[binCount];
      {
      // Both sheets get a wide first column for share names and one shared width for bin columns 1
      // to binCount.
      ColumnSpec column;
      column = new ColumnSpec();
      column.firstColumn = 0;
      column.lastColumn = 0;
      column.width = 7500;
      dataExcel.columns.add(column);
      column = new ColumnSpec();
      column.firstColumn = 1;
      column.lastColumn = binCount;
      column.width = 5000;
      dataExcel.columns.add(column);
      column = new ColumnSpec();
      column.firstColumn = 0;
      column.lastColumn = 0;
      column.width = 7500;
      dataExcel2.columns.add(column);
      column = new ColumnSpec();
      column.firstColumn = 1;
      column.lastColumn = binCount;
      column.width = 5000;
      dataExcel2.columns.add(column);
      }
      while (it.hasNext()) {
        sr = (ScheduleRecord4) it.next();
        _count++;
        modVal = _count % 2;
        checkCancelled();
        String folderName;
        if (sr.lastName != null) {
          folderName = "\\\\" + sr.firstName + "\\" + sr.lastName;
        }
        else {
          folderName = sr.firstName;
        }
        fireProgress(Messages.getString("dialogs.filesum.adv.custom.AccessReport.GenAccessReport") + " - " + folderName);
        tr = new HtmlElement("tr");
        tr2 = new HtmlElement("tr");

        String tdClass = (modVal==1?"odd":"even");
        tr.setAttribute(new HtmlAttribute("class", tdClass));
        tr2.setAttribute(new HtmlAttribute("class", tdClass));

        td = new HtmlElement("td");
        td.addChild(new TextNode(folderName));
        td.setAttribute(new HtmlAttribute("height", "20"));
        tr.addChild(td);
        tr2.addChild(td);
        date : {
          dataExcel.addLabel(_count + 1, 0, folderName);
          dataExcel2.addLabel(_count + 1, 0, folderName);
          // The first bin's end is the epoch date; after each bin, its start becomes the next
          // bin's end, so the bins chain backwards from baseDate without gaps.
          Date endDate = new Date(0);
          for (int i = 0; i < binCount - 1; i++) {

            // Each start is counted back from baseDate afresh, with weeks as 7 days, months as 30
            // and any other unit as 365 days. For bins of 1 week, 3 months and a last bin, i = 0
            // queries from baseDate minus 7 days with the epoch as end, and i = 1 queries from
            // baseDate minus 90 days to baseDate minus 7 days.
            calendar.setTime(baseDate);
            if (ranges[i].unit == IntervalUnit.DAY) {
              calendar.add(calendar.DAY_OF_YEAR, -ranges[i].amount);
            }
            else if (ranges[i].unit == IntervalUnit.WEEK) {
              calendar.add(calendar.DAY_OF_YEAR, -ranges[i].amount * 7);
            }
            else if (ranges[i].unit == IntervalUnit.MONTH) {
              calendar.add(calendar.DAY_OF_YEAR, -ranges[i].amount * 30);
            }
            else {
              calendar.add(calendar.DAY_OF_YEAR, -ranges[i].amount * 365);
            }
            // Only the first response item is read; its accountId is shown as the size and its
            // fileCount as the count.
            recordSet = queryAccess(api, calendar.getTime(), endDate,
                                    sr.sizeBytes);
            ScheduleRecord4 _recordSet;
              _recordSet = (ScheduleRecord4) recordSet.responseItems.get(0);
            String subLink = "";
            // The detail page is written before endDate moves on, so it covers the same window as
            // this cell.
            if (shareLinks) {
              subLink = writeSharePage(sr.sizeBytes, i, "share" + _count + "_" + ranges[i].amount + ranges[i].label,
                  folderName, calendar.getTime(), endDate, destDir, api, zip);
            }

            endDate = calendar.getTime();
            td = new HtmlElement("td");

            // A cell links to its detail page only when shareLinks is set and the bin has files.
            if (_recordSet.fileCount != 0 && shareLinks) {
              td.addChild(new HtmlShortcut(new TextNode(
                  ReportFormat.formatMegabytesPlain(_recordSet.accountId)), subLink));
            }else{
              td.addChild(new TextNode(ReportFormat.formatMegabytesPlain(_recordSet.accountId)));
            }
            td.setAttribute(new HtmlAttribute("class","number"));
            td.setAttribute(new HtmlAttribute("height", "20"));
            tr.addChild(td);
            dataExcel.addNumber(_count + 1, i + 1,_recordSet.fileCount);
            // Bytes are converted to MB and rounded to three decimals: 1,000,000 bytes gives
            // round(953.67) = 954, which is stored as 0.954.
            dataExcel2.addNumber(_count + 1, i + 1, 1D*Math.round(1000D*_recordSet.accountId / (1024 * 1024))/1000);
            td2 = new HtmlElement("td");
            if (_recordSet.fileCount != 0 && shareLinks) {
              td2.addChild(new HtmlShortcut(new TextNode(
                  NumberFormats.getNumberFormat().format(_recordSet.fileCount)), subLink));
            }
            else {
              td2.addChild(new TextNode(NumberFormats.getNumberFormat().format(_recordSet.fileCount)));
            }
            td2.setAttribute(new HtmlAttribute("class","number"));
            td2.setAttribute(new HtmlAttribute("height", "20"));
            tr2.addChild(td2);
            // Only rows without a directory feed the pie data; because the Total row comes last,
            // its values overwrite any earlier ones.
            if(sr.lastName==null){
              binSizeArr[i]=_recordSet.accountId;
              binCountArr[i]=_recordSet.fileCount;
            }
          }
          // The last bin runs from the epoch up to the last cut-off (baseDate minus 90 days in the
          // example above) and fills column binCount, labelled Other.
          recordSet = queryAccess(api, new Date(0), endDate, sr.sizeBytes);
          ScheduleRecord4 _recordSet;
            _recordSet = (ScheduleRecord4) recordSet.responseItems.get(0);
          String subLink = "";
          if (shareLinks) {
            // dirNum binCount - 1 gives the detail page the '>' heading of the previous range, and
            // the page name ends in stale.
            subLink = writeSharePage(sr.sizeBytes, binCount - 1,
                                     "share" + _count + "stale", folderName,
                                     new Date(0), endDate, destDir, api, zip);
          }
          td = new HtmlElement("td");
          if (_recordSet.fileCount != 0 && shareLinks) {
            td.addChild(new HtmlShortcut(new TextNode(
                ReportFormat.formatMegabytesPlain(_recordSet.accountId)), subLink));
          }else{
            td.addChild(new TextNode(ReportFormat.formatMegabytesPlain(_recordSet.accountId)));
          }
          td.setAttribute(new HtmlAttribute("class","number"));
          td.setAttribute(new HtmlAttribute("height", "20"));
          tr.addChild(td);
          dataExcel.addNumber(_count + 1, binCount,_recordSet.fileCount);
          dataExcel2.addNumber(_count + 1, binCount, 1D*Math.round(1000D*_recordSet.accountId / (1024 * 1024))/1000);
          td2 = new HtmlElement("td");
          if (_recordSet.fileCount != 0 && shareLinks) {
            td2.addChild(new HtmlShortcut(new TextNode(
                NumberFormats.getNumberFormat().format(_recordSet.fileCount)), subLink));
          }
          else {
            td2.addChild(new TextNode(NumberFormats.getNumberFormat().format(_recordSet.fileCount)));
          }
          td2.setAttribute(new HtmlAttribute("class","number"));
          td2.setAttribute(new HtmlAttribute("height", "20"));
          tr2.addChild(td2);
	      if(sr.lastName==null){
              binSizeArr[binCount-1]=_recordSet.accountId;
              binCountArr[binCount-1]=_recordSet.fileCount;
	      }
        }
        // Rows are appended only after all bins, so each row holds the name cell followed by
        // binCount values in bin order.
        tableElement.addChild(tr);
        tableElement2.addChild(tr2);
      }


//		Create pie chart

      final int w = 220;
      final int h = 220;

      Slice slice;

        // m = 0 draws sizes into accesssize.jpeg and m = 1 draws file counts into
        // accessfiles.jpeg, both 220 by 220 pixels, with slice j in color j and no slice labels.
        for (int m=0;m<2;m++){
        PieChart pie = new PieChart();
        pie.setForeground(Color.black);

        for (int j = 0; j < binCount; j++) {
          if(m==0){
          slice = new Slice(binSizeArr[j], "",(Color)colors.get(j));
          }else{
          slice = new Slice(binCountArr[j], "",(Color)colors.get(j));
          }
          pie.addSlice(slice);
        }

        pie.setSize(new Dimension(w, h));
        if (m==0) {
          ImageUtils.saveComponent(pie,"jpeg",new File(destDir + File.separator + "accesssize.jpeg"),false);
        }
        else {
          ImageUtils.saveComponent(pie,"jpeg",new File(destDir + File.separator + "accessfiles.jpeg"),false);
        }
        }

      HtmlElement body = new HtmlElement("");
      // sc points at the count chart and sc2 at the size chart; sc2 goes under the File size
      // heading and sc goes under File count.
      HtmlShortcut sc = new HtmlShortcut("./accessfiles.jpeg");
      HtmlShortcut sc2 = new HtmlShortcut("./accesssize.jpeg");

      HtmlElement table = new HtmlElement("table");
      table.setAttribute(new TableAttribute(2));
      table.setAttribute(new HtmlAttribute("class", "formline"));
      table.setAttribute(new HtmlAttribute("width", "95%"));
      HtmlElement trroot = new HtmlElement("tr");
      HtmlElement tdroot = new HtmlElement("th");
      tdroot.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.FileSize")));
      tdroot.setAttribute(new HtmlAttribute("class", "row1th"));
      tdroot.setAttribute(new HtmlAttribute("height", "20"));
      tdroot.setAttribute(new HtmlAttribute("width", "50%"));
      trroot.addChild(tdroot);
      tdroot = new HtmlElement("th");
      tdroot.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.FileCount")));
      tdroot.setAttribute(new HtmlAttribute("class", "row1th"));
      tdroot.setAttribute(new HtmlAttribute("height", "20"));
      tdroot.setAttribute(new HtmlAttribute("width", "50%"));
      trroot.addChild(tdroot);
      table.addChild(trroot);
      HtmlElement trchart = new HtmlElement("tr");
      HtmlElement tdchart = new HtmlElement("td");
      HtmlElement t = new HtmlElement("center");
      t.addChild(sc2);
      tdchart.addChild(t);
      trchart.addChild(tdchart);

      HtmlElement tdchart2 = new HtmlElement("td");
      HtmlElement t2 = new HtmlElement("center");
      t2.addChild(sc);
      tdchart2.addChild(t2);
      trchart.addChild(tdchart2);
      table.addChild(trchart);

      // A last row spanning both columns holds the shared legend under the charts.
      HtmlElement trchart2 = new HtmlElement("tr");
      HtmlElement tdchart3 = new HtmlElement("td");
      tdchart3.setAttribute(new HtmlAttribute("colspan","2"));
      trchart2.addChild(tdchart3);
      HtmlElement table2 = new HtmlElement("table");
      table2.setAttribute(new HtmlAttribute("align","center"));
      HtmlElement tr2root = new HtmlElement("tr");
      table2.addChild(tr2root);

      // Legend: one color swatch image and range label per bin
      for (int i = 0; i < binCount; i++) {
        String colorFileName = "access_color_"+i+".jpeg";
        HtmlElement td2root = new HtmlElement("td");
        HtmlElement tmp2Head=new HtmlElement("img");
        tmp2Head.setAttribute(new HtmlAttribute("src", colorFileName));
        td2root.addChild(tmp2Head);
        tr2root.addChild(td2root);
        td2root = new HtmlElement("td");
        td2root.addChild(new TextNode(ranges[i].toString()));
        tr2root.addChild(td2root);
        // Each swatch is saved into destDir and, when zipping, added right away under the same
        // name the img tag uses.
        HtmlBuilder.saveColorSwatch((Color)colors.get(i),destDir + File.separator + colorFileName);
        if (zip != null) {
          addFileToZip(destDir + File.separator +colorFileName, colorFileName, zip);
        }
      }
      tdchart3.addChild(table2);
      table.addChild(trchart2);
      HtmlElement tab = new HtmlElement("center");
      tab.addChild(table);

      body.addChild(tab);
      body.addChild(new LineBreak());
      body.addChild(new LineBreak());
      // The sizes table comes first and the counts table second, each centered under its own
      // heading.
      HtmlElement h5 = new HtmlElement("h3");
      h5.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.FileSize")+" (MB)"));
      body.addChild(HtmlElement.create("center", h5));
      body.addChild(HtmlElement.create("center", tableElement));
      body.addChild(new LineBreak());
      body.addChild(new LineBreak());
      HtmlElement h5_2 = new HtmlElement("h3");
      h5_2.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.AccessReport.FileCount")));
      body.addChild(HtmlElement.create("center", h5_2));
      body.addChild(HtmlElement.create("center", tableElement2));
      HtmlElement root = HtmlBuilder.buildLayout(Messages.getString("dialogs.filesum.adv.custom.AccessReport.DormantFiles"),
                                                 createIndexTable(false),
                                                 body);

      // The main page is written as UTF-8 directly into destDir, while the detail pages sit in
      // access/, which matches their relative links.
      OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file),
          "UTF-8");
      HtmlBuilder.buildPage(Messages.getString("dialogs.filesum.adv.custom.AccessReport.DSCReport") + " - " +
                            Messages.getString("dialogs.filesum.adv.custom.AccessReport.DormantFiles"),
                            root, false).write(out);
      out.close();

      // The sheets are saved to destDir; unlike the charts and the page, they are not added to the
      // zip.
      dataExcel2.save(destDir + File.separator + "AccessSize.xls");
      dataExcel.save(destDir + File.separator + "AccessFiles.xls");

      // Charts and the main page go into the zip only at this point, after all of them exist;
      // detail pages and swatches were added as they were written.
      if (zip != null) {
        addFileToZip(destDir + File.separator + "accesssize.jpeg", "accesssize.jpeg", zip);
        addFileToZip(destDir + File.separator + "accessfiles.jpeg", "accessfiles.jpeg", zip);
        addFileToZip(destDir + File.separator + "AccessReport.html", "AccessReport.html", zip);
      }
      fireProgress(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.Done"));
    }
    catch (Exception ex) {
      if (ex instanceof CancelledException) {
        throw (CancelledException) ex;
      }
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Retrieve the base date.  Used for reporting
   * @return Date
   */
  public final Date getBaseDate() {
    // The same date from which writeContent counted all bin boundaries back.
    return baseDate;
  }

}
