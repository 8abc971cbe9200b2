/*
 * Produces a backup-set report by passing the record to the ApiManager and writing its response
 * items as an XML file for one of two Jasper templates. A first pass over the items sums wordCount
 * and the converted pageCount and revision, and these sums go on the root element as totals. A
 * second pass writes one list_item per item with a formatted name, the sizes, the last backup date
 * and a status text. With no output path, a temporary file is used and showPrint is called after
 * writing.
 */
package ds.user.print.reportrunner;

import ds.user.print.PrintHelper;
import app.userapi.UserAccountRecord;
import app.userapi.UserProfile7;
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

public final class BackupSetReportRunner
  extends ReportRunner
{
  /**
   * Sent to api.execute and then read for responseItems, note and branch; getTemplatePath also
   * reads its lastLogin.
   */
  private UserAccountRecord reportData;
  /**
   * If this is null or blank when run starts, a temporary file is used, and the field then holds
   * that file's absolute path, which getOutputPath returns.
   */
  private String outputFile;
  private DateFormat dateFormat;
  
  @Override
  protected final String getOutputPath()
  {
    return outputFile;
  }
  
  public BackupSetReportRunner(AppFrame window, ApiManager api, UserAccountRecord reportData, String outputFile)
  {
    super(window, api);
    this.reportData = reportData;
    this.outputFile = outputFile;
    dateFormat = DateFormatFactory.getDateFormatByStyle(2);
  }
  
  @Override
  protected final String getTemplatePath()
  {
    // The bit tested on reportData.lastLogin picks between the two report templates.
    if ((reportData.lastLogin & 1048576L) == 0L) {
      return "/ds/user/print/template/Client_BackupSetReport.jasper";
    }
    return "/ds/user/print/template/Client_BackupSetReport2.jasper";
  }
  
  /**
   * The work runs on the calling thread, and the finally block hides the print dialog on every
   * exit, including after an exception handled by ExceptionHandler.
   */
  @Override
  public final void run()
  {
    try
    {
      PrintHelper.showPrintDialog();
      PrintHelper.printMessage(Messages.getString("report.prompt.processing.report"), true);
      
      this.api.execute(this.reportData, UserAccountRecord.descriptor);
      // A result of 1 from Dialogs.showError ends the run; an empty response instead posts the
      // no-data message on the event thread.
      int ret = Dialogs.showError(this.window, this.reportData);
      if (ret == 1)
      {
        PrintHelper.hidePrintDialog();
        return;
      }
      if (this.reportData.responseItems.size() == 0)
      {
        PrintHelper.hidePrintDialog();
        PrintHelper.runOnEventThread(new BackupSetNoDataNotifier(this));
        return;
      }
      // Totals are computed in a first pass so they can go on the root element before any row is
      // written, using the same SizeFormatter conversion as the rows. For example, two items with
      // wordCount 10 and 5 give TotalFiles 15.
      long totalFiles = 0L;
      long totalProtected = 0L;
      long totalStored = 0L;
      for (int i = 0; i < this.reportData.responseItems.size(); i++)
      {
        UserProfile7 item = (UserProfile7)this.reportData.responseItems.get(i);
        totalFiles += item.wordCount;
        totalProtected += SizeFormatter.toByteCount(item.pageCount);
        totalStored += SizeFormatter.toByteCount(item.revision);
      }
      // A null or blank path selects a temporary XML file that is deleted on JVM exit, and only in
      // that case is showPrint called after writing.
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
      // All counts and sizes print with no fraction digits.
      numf.setMaximumFractionDigits(0);
      
      String lineSeperator = System.getProperty("line.separator");
      // CRLF is used if line.separator is unset.
      if (lineSeperator == null) {
        lineSeperator = "\r\n";
      }
      OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
      osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      osw.write(lineSeperator);
      osw.write("<!DOCTYPE BackupSetReport>");
      osw.write(lineSeperator);
      
      osw.write("<BackupSetReport");
      // The root start tag stays open while attributes are appended and is closed by the > after
      // GrandTotalText.
      String temp = buildReportAttributes(this.reportData.note);
      osw.write(temp);
      
      temp = " ReportName=\"" + Messages.getString("print.reports.BackupSetPanel.BackupSetsTitle") + "\"";
      osw.write(temp);
      
      String filterText = ReportDataAccess.describeSetTypes(this.reportData.branch);
      temp = " Selection=\"" + escapeXml(filterText) + "\"";
      osw.write(temp);
      
      temp = " TotalFiles=\"" + escapeXml(numf.format(totalFiles)) + "\"";
      osw.write(temp);
      
      temp = " TotalProtected=\"" + escapeXml(numf.format(totalProtected)) + "\"";
      osw.write(temp);
      
      temp = " TotalStored=\"" + escapeXml(numf.format(totalStored)) + "\"";
      osw.write(temp);
      
      String head_backupset = Messages.getString("print.reports.BackupSetPanel.BackupSet");
      temp = " head_backupset=\"" + escapeXml(head_backupset) + "\"";
      osw.write(temp);
      
      String head_connectas = Messages.getString("print.reports.BackupSetPanel.ConnectAs");
      temp = " head_connectas=\"" + escapeXml(head_connectas) + "\"";
      osw.write(temp);
      
      String head_files = Messages.getString("print.reports.BackupSetPanel.Files");
      temp = " head_files=\"" + escapeXml(head_files) + "\"";
      osw.write(temp);
      
      String head_protected = Messages.getString("print.reports.BackupSetPanel.ProtectedSize");
      temp = " head_protected=\"" + escapeXml(head_protected) + "\"";
      osw.write(temp);
      
      String head_stored = Messages.getString("print.reports.BackupSetPanel2.StoredSize");
      temp = " head_stored=\"" + escapeXml(head_stored) + "\"";
      osw.write(temp);
      
      String head_lastbackup = Messages.getString("print.reports.BackupSetPanel.LastBackup");
      temp = " head_lastbackup=\"" + escapeXml(head_lastbackup) + "\"";
      osw.write(temp);
      String head_status = Messages.getString("print.reports.BackupSetPanel.Status");
      temp = " head_status=\"" + escapeXml(head_status) + "\"";
      osw.write(temp);
      
      temp = " GrandTotalText=\"" + escapeXml(Messages.getString("print.reports.GrandTotal")) + "\"";
      osw.write(temp);
      osw.write(">");
      osw.write(lineSeperator);
      for (int i = 0; i < this.reportData.responseItems.size(); i++)
      {
        UserProfile7 item = (UserProfile7)this.reportData.responseItems.get(i);
        osw.write("<list_item>");
        
        // The BackupSet column combines publisher, summary, language and the label for title
        // through the print.compute.ServerNameOwnerType message pattern.
        String bsName = Messages.format("print.compute.ServerNameOwnerType", item.publisher, item.summary, item.language, getBackupTypeLabel(item.title));
        
        temp = "<BackupSet>" + escapeXml(bsName) + "</BackupSet>";
        osw.write(temp);
        
        temp = "<ConnectAs>" + escapeXml(item.author) + "</ConnectAs>";
        osw.write(temp);
        temp = "<Files>" + escapeXml(numf.format(item.wordCount)) + "</Files>";
        osw.write(temp);
        
        temp = "<ProtectedSize>" + escapeXml(numf.format(SizeFormatter.toByteCount(item.pageCount))) + "</ProtectedSize>";
        osw.write(temp);
        temp = "<StoredSize>" + escapeXml(numf.format(SizeFormatter.toByteCount(item.revision))) + "</StoredSize>";
        osw.write(temp);
        
        // A publishedDate at or before the epoch leaves LastBackup empty; publishedDate itself
        // must not be null, since getTime is called on it.
        String strLastBackup = "";
        if (item.publishedDate.getTime() > 0L) {
          strLastBackup = this.dateFormat.format(item.publishedDate);
        }
        temp = "<LastBackup>" + escapeOrBlank(strLastBackup, false) + "</LastBackup>";
        osw.write(temp);
        String status;
        // edition values 0, 1 and 4 map to their own localized status texts, and any other value
        // shows the Unknown text.
        if (item.edition == 0) {
          status = Messages.getString("print.compute.BackupSetCompute.Active");
        } else if (item.edition == 1) {
          status = Messages.getString("print.compute.BackupSetCompute.Suspended");
        } else if (item.edition == 4) {
          status = Messages.getString("print.compute.BackupSetCompute.NotSynchronized");
        } else {
          status = Messages.getString("print.compute.Unknown");
        }
        temp = "<Status>" + escapeXml(status) + "</Status>";
        osw.write(temp);
        osw.write("</list_item>");
        osw.write(lineSeperator);
      }
      osw.write("</BackupSetReport>");
      osw.write(lineSeperator);
      
      // Closing the writer flushes it and closes the file stream before showPrint is reached.
      osw.close();
      this.reportData.requestItems.clear();
      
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
      // Hides the dialog on every exit; on the normal paths it has already been hidden once.
      PrintHelper.hidePrintDialog();
    }
  }
}
