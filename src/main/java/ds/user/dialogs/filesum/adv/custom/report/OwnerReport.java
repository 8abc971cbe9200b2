/*
 * Builds the ownership report as an HTML page and a spreadsheet. It sends a schedule request
 * through the ApiManager, sums the accountId of every returned record into an extra Total record,
 * and sorts the records by owner email so each owner's rows form one group. The sorted records
 * fill two side-by-side HTML tables: the left one grouped by owner with subtotal rows, the right
 * one ordered by descending accountId. The same records are then written to Ownership.xls.
 * checkCancelled runs between stages, so a cancel stops the work before the next stage starts, and
 * fireProgress reports each stage.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.errmsg.Messages;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.user.pictures.Icons;
import ds.util.locale.CollatorUtils;
import ds.util.locale.NumberFormats;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;

/**
 * One report item of the custom report dialog; all of its output is produced by writeContent.
 */
public final class OwnerReport extends AbstractReportItem {

  @Override
  public final String getFileName() {
    // The same literal is used as the zip entry name near the end of writeContent, so both must
    // change together.
    return "Ownership.html"; //$NON-NLS-1$
  }

  @Override
  public final String getTitle() {
    return Messages.getString("dialogs.filesum.adv.custom.OwnerReport.Owner"); //$NON-NLS-1$
  }

  @Override
  public final Icon getIcon() {
    return Icons.ownerReportIcon;
  }

  @Override
  public final String getInformation() {
    return Messages.getString("dialogs.filesum.adv.custom.OwnerReport.GenOwnerRptTitle"); //$NON-NLS-1$
  }

  /**
   * The table model is passed to the superclass, which provides checkCancelled, fireProgress,
   * createIndexTable and addFileToZip to this class.
   */
  public OwnerReport(CustomReportTableModel parent) {
    super(parent);
  }

  @Override
  public final void writeContent(String path, ZipOutputStream out, final ApiManager um) throws CancelledException {

    checkCancelled();

    fireProgress(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.GenOwner")); //$NON-NLS-1$

    try {
      // The request object is also the response holder: after execute, its responseItems list
      // holds the returned records, each cast to ScheduleRecord4 below.
      ScheduleRecord schedule = new ScheduleRecord();
      schedule.usage = 1;
      schedule.quota = -1;

      um.execute(schedule, ScheduleRecord.KIND_D);
      Dialogs.showError(null, schedule);

      checkCancelled();

      fireProgress(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.AnalysData")); //$NON-NLS-1$

      // A synthetic grand-total row whose email is the localized Total label; the comparator
      // relies on that label to place it last, so it forms the final group in both outputs.
      ScheduleRecord4 total = new ScheduleRecord4();
      total.email = Messages.getString("dialogs.filesum.adv.custom.Total"); //$NON-NLS-1$
      total.lastName = "";
      total.accountId = 0;
      // Sums accountId over the returned records only; the Total record is appended after the
      // loop, so it is not counted in itself.
      for (int i = 0; i < schedule.responseItems.size(); i++) {
        ScheduleRecord4 rec = (ScheduleRecord4) schedule.responseItems.get(i);
        total.accountId = total.accountId + rec.accountId;
      }
      schedule.responseItems.add(total);

      Object[] records = schedule.responseItems.toArray();
      // Orders rows by email, first ignoring case and then with case, with lastName as the
      // tie-break. Rows of the same owner must end up adjacent, because the loops below start a
      // new group whenever the email changes. A record whose email equals the Total label sorts
      // after any other record.
      Arrays.sort(records, new Comparator() {
        public int compare(Object obj1, Object obj2) {
          ScheduleRecord4 rec1 = (ScheduleRecord4) obj1;
          ScheduleRecord4 rec2 = (ScheduleRecord4) obj2;

          String total = Messages.getString("dialogs.filesum.adv.custom.Total"); //$NON-NLS-1$
          if (total.equalsIgnoreCase(rec1.email)) {
            return total.equalsIgnoreCase(rec2.email) ? 0 : 1;
          } else if (total.equalsIgnoreCase(rec2.email)) {
            return -1;
          }
          int order = CollatorUtils.compareValuesIgnoreCase(rec1.email, rec2.email);
          if (order != 0) {
            return order;
          }
          order = CollatorUtils.compareValues(rec1.email, rec2.email);
          if (order != 0) {
            return order;
          }
          return CollatorUtils.compareValues(rec1.lastName, rec2.lastName);
        }
      });

      // order of the records by descending storage, for the right-hand table
      int[] sortIndexes = new int[records.length];
      for (int i = 0; i < sortIndexes.length; i++) {
        sortIndexes[i] = i;
      }
      // An exchange sort over indexes, leaving the records array itself in email order: each new
      // index is compared with every earlier slot and swapped whenever it holds a larger
      // accountId, so the prefix stays in descending order. Example: accountIds [10, 20, 5, 35] at
      // indexes 0 to 3 end as [3, 1, 0, 2], that is 35, 20, 10, 5. Equal values are never swapped.
      // The cost grows with the square of the record count.
      for (int i = 1; i < sortIndexes.length; i++) {
        for (int j = 0; j < i; j++) {
          ScheduleRecord4 ownerI = (ScheduleRecord4) records[sortIndexes[i]];
          ScheduleRecord4 ownerJ = (ScheduleRecord4) records[sortIndexes[j]];
          if (ownerI.accountId > ownerJ.accountId) {
            int temp = sortIndexes[j];
            sortIndexes[j] = sortIndexes[i];
            sortIndexes[i] = temp;
          }
        }
      }

      checkCancelled();

      fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage")); //$NON-NLS-1$

      String fileName = path + File.separator + getFileName();
      File file = new File(fileName);

      HtmlElement leftTable = new HtmlElement("table"); //$NON-NLS-1$
      leftTable.setAttribute(new TableAttribute(0));
      leftTable.setAttribute(new HtmlAttribute("class", "formline")); //$NON-NLS-1$ //$NON-NLS-2$
      leftTable.setAttribute(new HtmlAttribute("width", "100%"));

      HtmlElement rightTable = new HtmlElement("table"); //$NON-NLS-1$
      rightTable.setAttribute(new TableAttribute(0));
      rightTable.setAttribute(new HtmlAttribute("class", "formline")); //$NON-NLS-1$ //$NON-NLS-2$
      rightTable.setAttribute(new HtmlAttribute("width", "100%"));

      HtmlElement leftHeader = new HtmlElement("tr"); //$NON-NLS-1$
      HtmlElement rightHeader = new HtmlElement("tr"); //$NON-NLS-1$
      HtmlElement leftTh = new HtmlElement("th"); //$NON-NLS-1$
      leftTh.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.SortByUser"))); //$NON-NLS-1$
      leftTh.setAttribute(new TableAttribute("center"));
      leftTh.setAttribute(new HtmlAttribute("colspan", "3"));
      leftTh.setAttribute(new HtmlAttribute("class", "row1th"));
      leftHeader.addChild(leftTh);
      leftTable.addChild(leftHeader);

      HtmlElement rightTh = new HtmlElement("th"); //$NON-NLS-1$
      rightTh.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.SortBySize"))); //$NON-NLS-1$
      rightTh.setAttribute(new TableAttribute("center"));
      rightTh.setAttribute(new HtmlAttribute("colspan", "3"));// $NON-NLS-1$
      rightTh.setAttribute(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
      rightHeader.addChild(rightTh);
      rightTable.addChild(rightHeader);

      HtmlElement leftSubHeader = new HtmlElement("tr"); //$NON-NLS-1$
      HtmlElement rightSubHeader = new HtmlElement("tr"); //$NON-NLS-1$
      HtmlElement leftU = new HtmlElement("th"); //$NON-NLS-1$
      leftU.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.User"))); //$NON-NLS-1$
      leftU.setAttribute(new TableAttribute("center"));
      leftU.setAttribute(new HtmlAttribute("class", "row1th"));
      leftU.setAttribute(new HtmlAttribute("height", "20"));
      leftSubHeader.addChild(leftU);
      HtmlElement leftS = new HtmlElement("th"); //$NON-NLS-1$
      leftS.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share"))); //$NON-NLS-1$
      leftS.setAttribute(new TableAttribute("center"));
      leftS.setAttribute(new HtmlAttribute("class", "row1th"));
      leftS.setAttribute(new HtmlAttribute("height", "20"));
      leftSubHeader.addChild(leftS);
      HtmlElement leftStorage = new HtmlElement("th"); //$NON-NLS-1$
      leftStorage.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.StorageMB"))); //$NON-NLS-1$
      leftStorage.setAttribute(new TableAttribute("center"));
      leftStorage.setAttribute(new HtmlAttribute("nowrap"));
      leftStorage.setAttribute(new HtmlAttribute("class", "row1th"));
      leftStorage.setAttribute(new HtmlAttribute("height", "20"));
      leftSubHeader.addChild(leftStorage);
      HtmlElement u = new HtmlElement("th"); //$NON-NLS-1$
      u.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.User"))); //$NON-NLS-1$
      u.setAttribute(new TableAttribute("center"));
      u.setAttribute(new HtmlAttribute("class", "row1th"));
      u.setAttribute(new HtmlAttribute("height", "20"));
      rightSubHeader.addChild(u);
      HtmlElement s = new HtmlElement("th"); //$NON-NLS-1$
      s.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Share"))); //$NON-NLS-1$
      s.setAttribute(new TableAttribute("center"));
      s.setAttribute(new HtmlAttribute("class", "row1th"));
      s.setAttribute(new HtmlAttribute("height", "20"));
      rightSubHeader.addChild(s);
      HtmlElement storage = new HtmlElement("th"); //$NON-NLS-1$
      storage.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.OwnerReport.StorageMB"))); //$NON-NLS-1$
      storage.setAttribute(new TableAttribute("center"));
      storage.setAttribute(new HtmlAttribute("nowrap"));
      storage.setAttribute(new HtmlAttribute("class", "row1th"));
      storage.setAttribute(new HtmlAttribute("height", "20"));
      rightSubHeader.addChild(storage);
      leftTable.addChild(leftSubHeader);
      rightTable.addChild(rightSubHeader);
      String lastOwner = ""; //$NON-NLS-1$
      long total_storage = 0;
      int index = 0;
      int index2 = 0;
      int lindex = 0;
      int rindex = 0;
      // Fills both tables in one pass. Each left row also takes the next record in storage order
      // for the right table, so the two tables grow in step until index2 reaches records.length.
      for (int i = 0; i < records.length; i++) {
        ScheduleRecord4 owner = (ScheduleRecord4) records[i];
        ScheduleRecord4 owner2 = null;

        // owner2 stays null once every record has been placed in the right table; the left table
        // then keeps growing alone.
        if (index2 < records.length) {
          owner2 = (ScheduleRecord4) records[sortIndexes[index2++]];
        }

        // Grouping uses an exact, case-sensitive comparison, so two emails that differ only in
        // case start separate groups even though the sort places them next to each other.
        boolean firstUser = (lastOwner.compareTo(owner.email) != 0) || (i == 0);
        if (firstUser) {
          lastOwner = owner.email;
          // The subtotal for a group is written only when the next group starts. The last group is
          // the Total record, so no subtotal follows it.
          if (i > 0) {
            // subtotal row of the previous owner
            HtmlElement leftRow = new HtmlElement("tr"); //$NON-NLS-1$
            String c = (lindex % 2 == 0) ? "odd" : "even"; //$NON-NLS-1$ //$NON-NLS-2$
            leftRow.setAttribute(new HtmlAttribute("class", c)); //$NON-NLS-1$

            HtmlElement leftTdEmpty = new HtmlElement("td"); //$NON-NLS-1$
            leftTdEmpty.addChild(new TextNode("")); //$NON-NLS-1$
            leftTdEmpty.setAttribute(new HtmlAttribute("height", "20"));
            leftRow.addChild(leftTdEmpty);

            HtmlElement leftTotal = new HtmlElement("td"); //$NON-NLS-1$
            leftTotal.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.Total"))); //$NON-NLS-1$
            leftTotal.setAttribute(new HtmlAttribute("height", "20"));
            leftRow.addChild(leftTotal);

            HtmlElement leftTotalTDot = new HtmlElement("td"); //$NON-NLS-1$
            // Shifting right by 20 divides by 1,048,576 and drops the remainder, e.g. 3,500,000
            // becomes 3.
            leftTotalTDot.addChild(new TextNode(NumberFormats.getNumberFormat().format(total_storage >> 20))); //$NON-NLS-1$
            leftTotalTDot.setAttribute(new HtmlAttribute("class", "number")); //$NON-NLS-1$ //$NON-NLS-2$
            leftTotalTDot.setAttribute(new HtmlAttribute("height", "20"));
            leftRow.addChild(leftTotalTDot);

            // The subtotal row takes a left-table slot, so a right-table row is written beside it.
            // This keeps both tables at the same height while records remain.
            if (owner2 != null) {
              HtmlElement rightRow = new HtmlElement("tr"); //$NON-NLS-1$
              String c2 = (rindex % 2 == 0) ? "odd" : "even"; //$NON-NLS-1$ //$NON-NLS-2$
              rightRow.setAttribute(new HtmlAttribute("class", c2)); //$NON-NLS-1$

              HtmlElement td4 = new HtmlElement("td"); //$NON-NLS-1$
              td4.addChild(new TextNode(owner2.email));
              td4.setAttribute(new HtmlAttribute("height", "20"));
              rightRow.addChild(td4);

              HtmlElement td5 = new HtmlElement("td"); //$NON-NLS-1$
              td5.addChild(new TextNode(owner2.lastName));
              td5.setAttribute(new HtmlAttribute("height", "20"));
              rightRow.addChild(td5);

              HtmlElement td6 = new HtmlElement("td"); //$NON-NLS-1$
              td6.addChild(new TextNode(NumberFormats.getNumberFormat().format(owner2.accountId >> 20))); //$NON-NLS-1$
              td6.setAttribute(new HtmlAttribute("class", "number"));
              td6.setAttribute(new HtmlAttribute("height", "20"));
              rightRow.addChild(td6);
              rightTable.addChild(rightRow);
              rindex++;
            }

            leftTable.addChild(leftRow);
            lindex++;

            // The record just used beside the subtotal is consumed, so a new one is fetched for
            // the owner's first regular row below.
            if (index2 < records.length) {
              owner2 = (ScheduleRecord4) records[sortIndexes[index2++]];
            } else {
              owner2 = null;
            }
          }
          // The reset happens before the current record is added at the end of the loop body, so
          // each subtotal covers only its own group.
          total_storage = 0;
        }

        HtmlElement leftRow = new HtmlElement("tr"); //$NON-NLS-1$
        // lindex counts subtotal rows too, so the odd/even shading alternates over every row of
        // the left table.
        String c = (lindex % 2 == 0) ? "odd" : "even"; //$NON-NLS-1$ //$NON-NLS-2$
        leftRow.setAttribute(new HtmlAttribute("class", c)); //$NON-NLS-1$

        HtmlElement td1 = new HtmlElement("td"); //$NON-NLS-1$
        td1.setAttribute(new HtmlAttribute("height", "20"));
        // The email appears only on a group's first row; later rows of the same owner leave that
        // cell blank.
        if (firstUser) {
          td1.addChild(new TextNode(owner.email));
        } else {
          td1.addChild(new TextNode("")); //$NON-NLS-1$
        }
        leftRow.addChild(td1);

        HtmlElement td2 = new HtmlElement("td"); //$NON-NLS-1$
        td2.addChild(new TextNode(owner.lastName));
        td2.setAttribute(new HtmlAttribute("height", "20"));
        leftRow.addChild(td2);

        HtmlElement td3 = new HtmlElement("td"); //$NON-NLS-1$
        td3.addChild(new TextNode(NumberFormats.getNumberFormat().format(owner.accountId >> 20))); //$NON-NLS-1$
        td3.setAttribute(new HtmlAttribute("class", "number")); //$NON-NLS-1$ //$NON-NLS-2$
        td3.setAttribute(new HtmlAttribute("height", "20"));
        leftRow.addChild(td3);

        if (owner2 != null) {
          HtmlElement rightRow = new HtmlElement("tr"); //$NON-NLS-1$
          String c2 = (rindex % 2 == 0) ? "odd" : "even"; //$NON-NLS-1$ //$NON-NLS-2$
          rightRow.setAttribute(new HtmlAttribute("class", c2)); //$NON-NLS-1$

          HtmlElement td4 = new HtmlElement("td"); //$NON-NLS-1$
          td4.addChild(new TextNode(owner2.email));
          td4.setAttribute(new HtmlAttribute("height", "20"));
          rightRow.addChild(td4);

          HtmlElement td5 = new HtmlElement("td"); //$NON-NLS-1$
          td5.addChild(new TextNode(owner2.lastName));
          td5.setAttribute(new HtmlAttribute("height", "20"));
          rightRow.addChild(td5);

          HtmlElement td6 = new HtmlElement("td"); //$NON-NLS-1$
          td6.addChild(new TextNode(NumberFormats.getNumberFormat().format(owner2.accountId >> 20)));
          td6.setAttribute(new HtmlAttribute("class", "number"));
          td6.setAttribute(new HtmlAttribute("height", "20"));
          rightRow.addChild(td6);
          rightTable.addChild(rightRow);
          rindex++;
        }

        // Accumulated after the row is built; the subtotal written when the next group begins
        // therefore includes this record.
        total_storage = total_storage + owner.accountId;
        leftTable.addChild(leftRow);
        lindex++;

      }
      // both tables side by side in one row
      HtmlElement parentTable = new HtmlElement("table"); //$NON-NLS-1$

      rightTable.setAttribute(new TableAttribute(0));
      rightTable.setAttribute(new HtmlAttribute("class", "formline")); //$NON-NLS-1$ //$NON-NLS-2$
      rightTable.setAttribute(new HtmlAttribute("width", "100%"));

      HtmlElement parentRow = new HtmlElement("tr"); //$NON-NLS-1$
      HtmlElement parentTd1 = new HtmlElement("td"); //$NON-NLS-1$
      parentTd1.addChild(leftTable);
      parentTd1.setAttribute(new HtmlAttribute("width", "50%")); //$NON-NLS-1$ //$NON-NLS-2$
      parentTd1.setAttribute(new HtmlAttribute("valign", "top")); //$NON-NLS-1$ //$NON-NLS-2$

      parentRow.addChild(parentTd1);

      HtmlElement parentTd2 = new HtmlElement("td"); //$NON-NLS-1$
      parentTd2.addChild(rightTable);
      parentTd2.setAttribute(new HtmlAttribute("width", "50%")); //$NON-NLS-1$ //$NON-NLS-2$
      parentTd2.setAttribute(new HtmlAttribute("valign", "top")); //$NON-NLS-1$ //$NON-NLS-2$

      parentRow.addChild(parentTd2);

      parentTable.addChild(parentRow);

      String content = Messages.getString("dialogs.filesum.adv.custom.OwnerReport.OwnerReport"); //$NON-NLS-1$
      // The page layout combines the report heading, the index table from the superclass and the
      // two-table body.
      HtmlElement layout = HtmlBuilder.buildLayout(content, createIndexTable(false), parentTable);

      leftTable.setAttribute(new TableAttribute("left"));
      rightTable.setAttribute(new TableAttribute("right"));

      checkCancelled();

      // The page is written as UTF-8 so that emails and names in any script survive.
      OutputStreamWriter wr = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"); //$NON-NLS-1$
      String title = Messages.getString("dialogs.filesum.adv.custom.DSCReport") //$NON-NLS-1$
          + " - " + Messages.getString("dialogs.filesum.adv.custom.OwnerReport.OwnerReport"); //$NON-NLS-1$ //$NON-NLS-2$
      HtmlBuilder.buildPage(title, layout, false).write(wr);
      wr.close();

      checkCancelled();

      fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile")); //$NON-NLS-1$

      // The spreadsheet is written next to the HTML file and stores raw accountId values rather
      // than the shifted values shown in the HTML.
      String xlsFileName = path + File.separator + "Ownership.xls"; //$NON-NLS-1$
      ExcelExporter xls = new ExcelExporter();

      // Row 0 holds the headers, and data starts at row 2 (index + 2), leaving row 1 empty.
      xls.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.OwnerReport.User")); //$NON-NLS-1$
      xls.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.Share")); //$NON-NLS-1$
      xls.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.OwnerReport.Storage")); //$NON-NLS-1$

      lastOwner = ""; //$NON-NLS-1$
      total_storage = 0;
      index = 0;
      // Example with records a/A 10, a/B 20, b/C 5 and Total 35: rows 2 and 3 hold a's records,
      // row 4 is Total 30, row 5 is b/C 5, row 6 is Total 5, row 7 is the Total record itself, and
      // row 8 adds its own Total 35.
      for (int i = 0; i < records.length; i++) {
        ScheduleRecord4 owner = (ScheduleRecord4) records[i];
        boolean firstUser = (lastOwner.compareTo(owner.email) != 0) || (i == 0);
        if (firstUser) {
          lastOwner = owner.email;
          if (i > 0) {
            // A subtotal row takes its own spreadsheet row, so index advances here as well as
            // after every record.
            xls.addLabel(index + 2, 1, Messages.getString("dialogs.filesum.adv.custom.Total")); //$NON-NLS-1$
            xls.addNumber(index + 2, 2, total_storage);
            index++;
          }
          total_storage = 0;
        }

        if (firstUser) {
          xls.addLabel(index + 2, 0, owner.email);
        }
        xls.addLabel(index + 2, 1, owner.lastName);
        xls.addNumber(index + 2, 2, owner.accountId);

        total_storage = total_storage + owner.accountId;
        index++;
      }

      // Unlike the HTML loop, the spreadsheet also gets a subtotal for the last group. records
      // always holds at least the appended Total record, so this row is written on every run that
      // reaches this point.
      if (records.length > 0) {
        xls.addLabel(index + 2, 1, Messages.getString("dialogs.filesum.adv.custom.Total")); //$NON-NLS-1$
        xls.addNumber(index + 2, 2, total_storage);
      }
      xls.save(xlsFileName);

      // Only the HTML page is added to the archive; the spreadsheet remains a separate file in
      // path.
      if (out != null) {
        addFileToZip(path + File.separator + "Ownership.html", "Ownership.html", out);//$NON-NLS-1$ //$NON-NLS-1$
      }

      // Reached only when every stage has finished; a cancel or any failure jumps to the catch
      // block first.
      fireProgress(Messages.getString("label.Done")); //$NON-NLS-1$

    } catch (Exception ex) {
      // Cancellation is rethrown so the caller can stop the whole report run. Any other failure is
      // reported at this point.
      if (ex instanceof CancelledException) {
        throw (CancelledException) ex;
      }
      ExceptionHandler.handle(ex);
    }
  }
}
