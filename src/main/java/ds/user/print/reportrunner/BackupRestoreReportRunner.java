/*
 * Produces a backup/restore report by passing the record to the ApiManager, sorting its response
 * items by code and date, and writing an XML file for the Jasper template named by
 * getTemplatePath. The root element carries localized labels, the filter selection, the period and
 * the user and backup-set choices. The body holds, for each code, a user row, one day row per
 * record and a summary row, then one grand-total row. userItem, dayItem and summaryItem build the
 * rows, while addTotals keeps the per-code and grand running sums.
 */
package ds.user.print.reportrunner;

import ds.user.print.PrintHelper;
import app.userapi.OrderRecord4;
import app.userapi.UserProfileRecord;
import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.mnemonic.SizeFormatter;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collections;

public final class BackupRestoreReportRunner
  extends ReportRunner
{
  /**
   * Serves as both request and result: run passes it to api.execute, then reads responseItems,
   * nickname, age, createdAt, updatedAt, email and name from the same object.
   */
  private UserProfileRecord reportData;
  /**
   * Target path for the XML; if it is null or blank when run starts, it is replaced by the
   * absolute path of a temporary file, which getOutputPath then returns.
   */
  private String outputFile;
  /**
   * Built once in the constructor from DateFormatFactory style 2, and shared by the Period
   * attribute and every day row.
   */
  private DateFormat dateFormat;
  
  @Override
  protected final String getOutputPath()
  {
    return outputFile;
  }
  
  public BackupRestoreReportRunner(AppFrame window, ApiManager api, UserProfileRecord reportData, String outputFile)
  {
    super(window, api);
    this.reportData = reportData;
    this.outputFile = outputFile;
    dateFormat = DateFormatFactory.getDateFormatByStyle(2);
  }
  
  @Override
  protected final String getTemplatePath()
  {
    return "/ds/user/print/template/Client_BackupRestoreReport.jasper";
  }
  
  /**
   * Builds the row that opens a code's group; only UserName carries the escaped code, and every
   * other column holds a single space.
   */
  private String userItem(String userName)
  {
    StringBuffer list_item = new StringBuffer(100);
    list_item.append("<list_item type=\"user\">");
    
    list_item.append("<UserName>" + escapeXml(userName) + "</UserName>");
    list_item.append("<Date> </Date>");
    list_item.append("<Time> </Time>");
    list_item.append("<ActNum> </ActNum>");
    list_item.append("<BackupFiles> </BackupFiles>");
    list_item.append("<BackupAmount> </BackupAmount>");
    list_item.append("<BackupNum> </BackupNum>");
    list_item.append("<RestoreFiles> </RestoreFiles>");
    list_item.append("<RestoreAmount> </RestoreAmount>");
    list_item.append("<RestoreNum> </RestoreNum>");
    list_item.append("</list_item>");
    
    return list_item.toString();
  }
  
  /**
   * Adds record r into the running total sub, field by field. shipping and rounding go through
   * SizeFormatter.toByteCount here, so sub already holds converted values and summaryItem formats
   * them without converting again. For example, sub.tax 4 plus r.tax 3 leaves sub.tax at 7.
   */
  private static void addTotals(OrderRecord4 sub, OrderRecord4 r)
  {
    sub.amount += r.amount;
    sub.tax += r.tax;
    sub.discount += r.discount;
    sub.shipping += SizeFormatter.toByteCount(r.shipping);
    
    sub.fee += r.fee;
    sub.subtotal += r.subtotal;
    sub.rounding += SizeFormatter.toByteCount(r.rounding);
    sub.grandTotal += r.grandTotal;
  }
  
  /**
   * Builds the summary row that closes one code's group: Date stays a single space, and each
   * numeric column is the matching field of sub, formatted with numf and escaped.
   */
  private String summaryItem(OrderRecord4 sub, String userName, NumberFormat numf)
  {
    StringBuffer list_item = new StringBuffer(100);
    list_item.append("<list_item type=\"summary\">");
    
    list_item.append("<UserName>" + escapeXml(userName) + "</UserName>");
    list_item.append("<Date> </Date>");
    list_item.append("<Time>" + escapeXml(numf.format(sub.amount)) + "</Time>");
    list_item.append("<ActNum>" + escapeXml(numf.format(sub.tax)) + "</ActNum>");
    list_item.append("<BackupFiles>" + escapeXml(numf.format(sub.discount)) + "</BackupFiles>");
    list_item.append("<BackupAmount>" + escapeXml(numf.format(sub.shipping)) + "</BackupAmount>");
    
    list_item.append("<BackupNum>" + escapeXml(numf.format(sub.fee)) + "</BackupNum>");
    list_item.append("<RestoreFiles>" + escapeXml(numf.format(sub.subtotal)) + "</RestoreFiles>");
    list_item.append("<RestoreAmount>" + escapeXml(numf.format(sub.rounding)) + "</RestoreAmount>");
    list_item.append("<RestoreNum>" + escapeXml(numf.format(sub.grandTotal)) + "</RestoreNum>");
    list_item.append("</list_item>");
    
    return list_item.toString();
  }
  
  /**
   * Builds one detail row from a single record: UserName is blank, Date comes from df, and
   * shipping and rounding are converted with SizeFormatter.toByteCount before formatting, matching
   * what addTotals adds for that record.
   */
  private String dayItem(OrderRecord4 r, DateFormat df, NumberFormat numf)
  {
    StringBuffer list_item = new StringBuffer(100);
    list_item.append("<list_item type=\"day\">");
    
    list_item.append("<UserName> </UserName>");
    list_item.append("<Date>" + escapeXml(df.format(r.date)) + "</Date>");
    list_item.append("<Time>" + escapeXml(numf.format(r.amount)) + "</Time>");
    list_item.append("<ActNum>" + escapeXml(numf.format(r.tax)) + "</ActNum>");
    list_item.append("<BackupFiles>" + escapeXml(numf.format(r.discount)) + "</BackupFiles>");
    list_item.append("<BackupAmount>" + escapeXml(numf.format(SizeFormatter.toByteCount(r.shipping))) + "</BackupAmount>");
    
    list_item.append("<BackupNum>" + escapeXml(numf.format(r.fee)) + "</BackupNum>");
    list_item.append("<RestoreFiles>" + escapeXml(numf.format(r.subtotal)) + "</RestoreFiles>");
    list_item.append("<RestoreAmount>" + escapeXml(numf.format(SizeFormatter.toByteCount(r.rounding))) + "</RestoreAmount>");
    
    list_item.append("<RestoreNum>" + escapeXml(numf.format(r.grandTotal)) + "</RestoreNum>");
    list_item.append("</list_item>");
    
    return list_item.toString();
  }
  
  /**
   * The API call and the file writing run directly on the calling thread; only the no-data message
   * is handed to the event thread. Every way out, including an exception passed to
   * ExceptionHandler.handle, reaches the finally block that hides the print dialog.
   */
  @Override
  public final void run()
  {
    try
    {
      PrintHelper.showPrintDialog();
      PrintHelper.printMessage(Messages.getString("report.prompt.processing.report"), true);
      
      this.api.execute(this.reportData, UserProfileRecord.descriptor);
      // A result of 1 from Dialogs.showError ends the report after hiding the print dialog; any
      // other value continues.
      int ret = Dialogs.showError(this.window, this.reportData);
      if (ret == 1)
      {
        PrintHelper.hidePrintDialog();
        return;
      }
      // With no response items nothing is written, and the no-data message is posted through
      // runOnEventThread instead.
      if (this.reportData.responseItems.size() == 0)
      {
        PrintHelper.hidePrintDialog();
        PrintHelper.runOnEventThread(new BackupRestoreNoDataNotifier(this));
        return;
      }
      // The grouping loop below relies on this sort, because it needs all records of one code to
      // be adjacent.
      Collections.sort(this.reportData.responseItems, new BackupRestoreRecordComparator(this));
      
      // A null or whitespace-only outputFile selects a temporary file, deleted when the JVM exits,
      // and later triggers showPrint; a given path is written without calling showPrint.
      boolean useTemp = (this.outputFile == null) || (this.outputFile.trim().length() == 0);
      File f;
      if (useTemp)
      {
        f = File.createTempFile("jasper", ".xml");
        f.deleteOnExit();
        this.outputFile = f.getAbsolutePath();
      }
      else
      {
        f = new File(this.outputFile);
      }
      FileOutputStream os = new FileOutputStream(f);
      NumberFormat numf = NumberFormats.getNumberFormat();
      // Counts and sizes are all printed with no fraction digits.
      numf.setMaximumFractionDigits(0);
      
      String lineSeperator = System.getProperty("line.separator");
      if (lineSeperator == null) {
        lineSeperator = "\r\n";
      }
      OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
      osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      osw.write(lineSeperator);
      osw.write("<!DOCTYPE BackupRestoreReport>");
      osw.write(lineSeperator);
      
      osw.write("<BackupRestoreReport");
      
      // Attributes are appended one by one to the still-open root start tag, which is closed by
      // the > written after the last column header.
      String temp = buildReportAttributes(this.reportData.nickname);
      osw.write(temp);
      
      temp = " ReportName=\"" + Messages.getString("print.reports.BackupRestorePanel.BackupRestore") + "\"";
      osw.write(temp);
      
      String filterText = ReportDataAccess.describeSetTypes(this.reportData.age);
      temp = " Selection=\"" + escapeXml(filterText) + "\"";
      osw.write(temp);
      
      String strLabelPeriod = Messages.getString("print.reports.Period");
      temp = " LabelPeriod=\"" + escapeXml(strLabelPeriod) + "\"";
      osw.write(temp);
      
      // Period joins the formatted createdAt and updatedAt with two spaces, two dashes and two
      // spaces.
      String strPeriod = this.dateFormat.format(this.reportData.createdAt) + "  --  " + this.dateFormat.format(this.reportData.updatedAt);
      temp = " Period=\"" + escapeXml(strPeriod) + "\"";
      osw.write(temp);
      
      String strLabelUserName = Messages.getString("print.reports.UserName");
      temp = " LabelUserName=\"" + escapeXml(strLabelUserName) + "\"";
      osw.write(temp);
      // A whitespace-only email is replaced by a localized label; email must not be null, since
      // trim is called on it, and the same holds for name below.
      if (this.reportData.email.trim().length() > 0)
      {
        temp = " UserName=\"" + escapeXml(this.reportData.email) + "\"";
        osw.write(temp);
      }
      else
      {
        temp = " UserName=\"" + Messages.getString("dialogs.print.report.backupRestore") + "\"";
        osw.write(temp);
      }
      String strLabelBackupSet = Messages.getString("print.reports.BackupSets");
      temp = " LabelBackupSet=\"" + escapeXml(strLabelBackupSet) + "\"";
      osw.write(temp);
      if (this.reportData.name.trim().length() > 0)
      {
        temp = " BackupSet=\"" + escapeXml(this.reportData.name) + "\"";
        osw.write(temp);
      }
      else
      {
        temp = " BackupSet=\"" + Messages.getString("dialogs.print.report.backupRestore.ALL1") + "\"";
        osw.write(temp);
      }
      String head_username = Messages.getString("print.reports.BackupRestorePanel.UserName");
      temp = " head_username=\"" + escapeXml(head_username) + "\"";
      osw.write(temp);
      String head_activities = Messages.getString("print.reports.BackupRestorePanel.Activities");
      temp = " head_activities=\"" + escapeXml(head_activities) + "\"";
      osw.write(temp);
      String head_backup = Messages.getString("print.reports.BackupRestorePanel.BackupActivities");
      temp = " head_backup=\"" + escapeXml(head_backup) + "\"";
      osw.write(temp);
      String head_restore = Messages.getString("print.reports.BackupRestorePanel.RestoreActivies");
      temp = " head_restore=\"" + escapeXml(head_restore) + "\"";
      osw.write(temp);
      String head_date = Messages.getString("print.reports.BackupRestorePanel.Date");
      temp = " head_date=\"" + escapeXml(head_date) + "\"";
      osw.write(temp);
      String head_time = Messages.getString("print.reports.BackupRestorePanel.Time");
      temp = " head_time=\"" + escapeXml(head_time) + "\"";
      osw.write(temp);
      String head_number = Messages.getString("print.reports.NumberSign");
      temp = " head_number=\"" + escapeXml(head_number) + "\"";
      osw.write(temp);
      String head_files = Messages.getString("print.reports.BackupRestorePanel.NumOfFiles");
      temp = " head_files=\"" + escapeXml(head_files) + "\"";
      osw.write(temp);
      String head_amount = Messages.getString("print.reports.BackupRestorePanel.Amount");
      temp = " head_amount=\"" + escapeXml(head_amount) + "\"";
      osw.write(temp);
      
      osw.write(">");
      osw.write(lineSeperator);
      // Entries are sorted by user, so each user's days form one group closed by a summary line
      String curUserName = null;
      // userTotal is reused across groups and zeroed field by field at each change of code, while
      // grandTotal is never reset.
      OrderRecord4 userTotal = new OrderRecord4();
      OrderRecord4 grandTotal = new OrderRecord4();
      for (int i = 0; i < this.reportData.responseItems.size(); i++)
      {
        OrderRecord4 record = (OrderRecord4)this.reportData.responseItems.get(i);
        
        // Exactly one of these flags is true for each record: firstUser while curUserName is still
        // null, otherwise sameUser or newUser depending on the code comparison. With codes A, A, B
        // the output is user A, day, day, summary A, user B, day, and the B summary is written
        // after the loop.
        boolean sameUser = (curUserName != null) && (record.code.equals(curUserName));
        boolean newUser = (curUserName != null) && (!record.code.equals(curUserName));
        boolean firstUser = curUserName == null;
        if (sameUser)
        {
          temp = dayItem(record, this.dateFormat, numf);
          osw.write(temp);
          osw.write(lineSeperator);
          
          addTotals(userTotal, record);
          addTotals(grandTotal, record);
        }
        else if (newUser)
        {
          // The previous code's summary is written from userTotal and the old curUserName before
          // either is changed.
          temp = summaryItem(userTotal, curUserName, numf);
          osw.write(temp);
          osw.write(lineSeperator);
          
          temp = userItem(record.code);
          osw.write(temp);
          osw.write(lineSeperator);
          
          // Zeroes every field that addTotals touches, so the new code's sum starts from its first
          // record.
          userTotal.amount = 0L;
          userTotal.tax = 0L;
          userTotal.discount = 0L;
          userTotal.shipping = 0L;
          userTotal.fee = 0L;
          userTotal.subtotal = 0L;
          userTotal.rounding = 0L;
          userTotal.grandTotal = 0L;
          
          temp = dayItem(record, this.dateFormat, numf);
          osw.write(temp);
          osw.write(lineSeperator);
          addTotals(userTotal, record);
          addTotals(grandTotal, record);
          curUserName = record.code;
        }
        else if (firstUser)
        {
          temp = userItem(record.code);
          osw.write(temp);
          osw.write(lineSeperator);
          
          temp = dayItem(record, this.dateFormat, numf);
          osw.write(temp);
          osw.write(lineSeperator);
          addTotals(userTotal, record);
          addTotals(grandTotal, record);
          
          curUserName = record.code;
        }
      }
      // The last group has no following code to trigger its summary, so it is closed here.
      if (this.reportData.responseItems.size() > 0)
      {
        temp = summaryItem(userTotal, curUserName, numf);
        osw.write(temp);
        osw.write(lineSeperator);
      }
      // The grand-total row follows summaryItem's layout, but its label comes from Messages and
      // its figures from grandTotal, which already holds converted shipping and rounding values.
      StringBuffer list_item = new StringBuffer(100);
      list_item.append("<list_item type=\"grandtotal\">");
      list_item.append("<UserName>" + escapeXml(Messages.getString("print.reports.GrandTotal")) + "</UserName>");
      list_item.append("<Date> </Date>");
      list_item.append("<Time>" + escapeXml(numf.format(grandTotal.amount)) + "</Time>");
      list_item.append("<ActNum>" + escapeXml(numf.format(grandTotal.tax)) + "</ActNum>");
      list_item.append("<BackupFiles>" + escapeXml(numf.format(grandTotal.discount)) + "</BackupFiles>");
      list_item.append("<BackupAmount>" + escapeXml(numf.format(grandTotal.shipping)) + "</BackupAmount>");
      list_item.append("<BackupNum>" + escapeXml(numf.format(grandTotal.fee)) + "</BackupNum>");
      list_item.append("<RestoreFiles>" + escapeXml(numf.format(grandTotal.subtotal)) + "</RestoreFiles>");
      list_item.append("<RestoreAmount>" + escapeXml(numf.format(grandTotal.rounding)) + "</RestoreAmount>");
      list_item.append("<RestoreNum>" + escapeXml(numf.format(grandTotal.grandTotal)) + "</RestoreNum>");
      list_item.append("</list_item>");
      osw.write(list_item.toString());
      
      osw.write("</BackupRestoreReport>");
      osw.write(lineSeperator);
      
      // Closing the writer flushes its buffered text and closes the file stream under it, before
      // showPrint is reached.
      osw.close();
      this.reportData.requestItems.clear();
      
      // Only the temporary-file case calls showPrint; with a given path the run ends once the file
      // is written.
      if (useTemp) {
        showPrint();
      }
      PrintHelper.hidePrintDialog();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return;
    }
    finally
    {
      // Runs on every exit, so the print dialog is hidden even after an exception; on the return
      // paths it has already been hidden once.
      PrintHelper.hidePrintDialog();
    }
  }
}
