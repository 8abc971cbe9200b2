/*
 * Produces a CSV report of duplicates. A ScheduleRecord request built from the row limit and
 * buffer size is executed through the ApiManager, and each returned item becomes one
 * comma-separated row. Output is UTF-16LE with a byte order mark. Lines end with LF or CRLF
 * depending on the platform separator, checked at construction. Progress messages are fired before
 * the request, once the result count is known, and on completion, while cancellation checks at the
 * start and before writing let the caller abort the export.
 */
package ds.user.dialogs.filesum.adv.custom.report;

public final class DuplicatesCsvReport extends ds.user.dialogs.filesum.adv.custom.AbstractReportItem {

  /**
   * Sent to the API as the request's usage field.
   */
  private int bufferSize = 65536;

  /**
   * Sent as the request's version field; the default is 100.
   */
  private int rowLimit = 100;

  /**
   * Fixed at construction: true selects LF line ends, false selects CRLF.
   */
  private boolean unixNewlines = ds.util.GuiUtils.isSlashFileSeparator();

  /**
   * Created on the first createPanel call and reused after that.
   */
  private OptionsPanel panel = null;

  /**
  * @return
  *   the report's icon
  */
  @Override
  public final javax.swing.Icon getIcon() {
    return ds.user.pictures.Icons.csvReportIcon;
  }

  /**
  * @return
  *   localized label for the CSV output
  */
  @Override
  public final java.lang.String getInformation() {
    return ds.errmsg.Messages.getString("dialogs.filesum.adv.custom.AllDuplicatesReport.GenCSVFile");
  }
  
  /**
  * @param tableModel
  *  the custom report table model
  */
  public DuplicatesCsvReport(ds.user.table.filesum.adv.custom.CustomReportTableModel tableModel) {
    super(tableModel);
  }

  /**
  * @return
  *   localized description of the report
  */
  @Override
  public final java.lang.String getTitle() {
    return ds.errmsg.Messages.getString("dialogs.filesum.adv.custom.AllDuplicatesReport.Desc");
  }

  /**
   * Same name that writeContent uses for the file under basePath.
   */
  @Override
  public final java.lang.String getFileName() {
    return "AllDuplicates.csv";
  }

  /**
  * Writes every duplicate record as a row of AllDuplicates.csv in the given directory.
  */
  @Override
  public final void writeContent(java.lang.String basePath, java.util.zip.ZipOutputStream zipStream, ds.api.abstractapi.ApiManager apiManager) throws ds.user.dialogs.filesum.adv.custom.CancelledException {
    checkCancelled();
    fireProgress(ds.errmsg.Messages.getString("dialogs.filesum.adv.custom.AllDuplicatesReport.GenLargest"));
    try {
      app.userapi.ScheduleRecord inputRecord = new app.userapi.ScheduleRecord();
      // The options travel in these request fields; quota -1 and priority 103 are fixed values.
      inputRecord.version = rowLimit;
      inputRecord.usage = bufferSize;
      inputRecord.quota = -1L;
      inputRecord.priority = 103;
      // Fills inputRecord.responseItems, whose entries are read below as ScheduleRecord4.
      apiManager.execute(inputRecord, app.userapi.ScheduleRecord.KIND_E);
      ds.errmsg.Dialogs.showError(null,  inputRecord);
      java.lang.String fileName = basePath + java.io.File.separator + "AllDuplicates.csv";
      java.io.File target = new java.io.File(fileName);
      try {
        // Failures here are only logged, and the method goes on to open the stream.
        target.delete();
        target.createNewFile();
      }
      catch (java.lang.Exception ex) {
        ds.errmsg.ExceptionHandler.handle(ex);
      }
      // Java's UTF-16LE charset writes no BOM, so 0xfeff is written as the first char, giving the
      // bytes FF FE that tell readers the encoding.
      java.io.OutputStreamWriter w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(fileName),  "UTF-16LE");
      w.write(0xfeff);
      java.text.NumberFormat f = ds.util.locale.NumberFormats.getNumberFormat();
      checkCancelled();
      // The count is locale formatted, so 1234 items may show as 1,234.
      fireProgress(ds.errmsg.Messages.format("dialogs.filesum.adv.custom.AllDuplicatesReport.GetRecord",  f.format(inputRecord.responseItems.size())));
      writeCsvRow(w,   "Share",  "Directory",  "FileName",  "Duplication",  "Size");
      for (int i = 0; i < inputRecord.responseItems.size(); ++i) {
        app.userapi.ScheduleRecord4 tmpRecord = (app.userapi.ScheduleRecord4) inputRecord.responseItems.get(i);
        // Columns map in order: firstName to Share, lastName to Directory, email to FileName,
        // quota to Duplication and accountId to Size, with the numbers turned into text by
        // concatenation.
        writeCsvRow(w,   tmpRecord.firstName,  tmpRecord.lastName,  tmpRecord.email,  "" + tmpRecord.quota,  "" + tmpRecord.accountId);
      }
      w.close();
      fireProgress(ds.errmsg.Messages.getString("label.Done"));
    }
    catch (java.lang.Exception ex) {
      // Cancellation is passed on to the caller; any other failure is reported and the export
      // continues.
      if (ex instanceof ds.user.dialogs.filesum.adv.custom.CancelledException) {
        throw (ds.user.dialogs.filesum.adv.custom.CancelledException) ex;
      }
      ds.errmsg.ExceptionHandler.handle(ex);
      return;
    }
  }

  /**
   * Writes five values joined by commas (char 44) and ends with one line end, e.g. a,b,c,2,1024
   * followed by CRLF when unixNewlines is false.
   */
  private void writeCsvRow(java.io.OutputStreamWriter w, java.lang.String str1, java.lang.String str2, java.lang.String str3, java.lang.String str4, java.lang.String str5) throws java.io.IOException {
    w.write(str1);
    w.write(44);
    w.write(str2);
    w.write(44);
    w.write(str3);
    w.write(44);
    w.write(str4);
    w.write(44);
    w.write(str5);
    if (unixNewlines) {
      w.write("\n");
    }
    else {
      w.write("\r\n");
    }
  }

  /**
  * @return
  *   the central dialog panel
  * @param parent
  *   the owning dialog
  */
  @Override
  public final javax.swing.JPanel createPanel(java.awt.Dialog parent) {
    // Builds the options panel once; later calls return the same instance.
    if (panel == null) panel = new OptionsPanel(this);
    return panel;
  }

  /**
  * @return
  *  buffer size
  */
  public final int getBufferSize() {
    return bufferSize;
  }

  /**
  * @param value
  *    buffer size
  */
  public final void setBufferSize(int value) {
    // Stored as given and read at the next writeContent call.
    bufferSize = value;
  }

  /**
  * @return
  *  row limit
  */
  public final int getRowLimit() {
    return rowLimit;
  }

  /**
  * @param value
  *    row limit
  */
  public final void setRowLimit(int value) {
    rowLimit = value;
  }

  /**
   * This report is always reported as included.
   */
  @Override
  public final boolean isIncluded() {
    return true;
  }
}
