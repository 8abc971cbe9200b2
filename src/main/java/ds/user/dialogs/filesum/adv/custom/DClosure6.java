/*
 * Runs a report export in its own thread. It shows a wait cursor and disables the dialog's panel
 * through a task run with invokeAndWait. It then exports each report whose first-column checkbox
 * is ticked, followed by the report log. When a target path is given, all output goes through a
 * ZipOutputStream on a temporary file in tempDir, which the finally block closes and renames over
 * the target. Cancellation, out-of-memory, I/O and other failures each end the run with their own
 * cleanup or message. The finally block ends every path by resetting the cursor and running the
 * finish task.
 */
package ds.user.dialogs.filesum.adv.custom;

/**
 * Background thread that writes the selected reports, optionally packed into a temporary zip file
 * that is moved to the target path when done.
 */
final class DClosure6 extends java.lang.Thread {

  /**
   * Zip destination; when null, no zip is made and each report receives a null zip stream.
   */
  private java.lang.String targetPath;

  /**
   * Directory where the temporary zip is created before it is renamed to targetPath.
   */
  private java.lang.String tempDir;

  private java.lang.String basePath;

  /**
   * Parent for the message dialogs shown on failure.
   */
  ds.user.dialogs.filesum.adv.custom.ReportSelectDialog dialog;

  /**
   * Dialog whose table model, reports array, report log and api drive the export.
   */
  final ds.user.dialogs.filesum.adv.custom.ReportSelectDialog reportDialog;

  DClosure6(ds.user.dialogs.filesum.adv.custom.ReportSelectDialog reportDialog, java.lang.String name, java.lang.String paramTargetPath, java.lang.String targetDirectory, java.lang.String basePath, ds.user.dialogs.filesum.adv.custom.ReportSelectDialog paramDialog) {
    super(name);
    this.reportDialog = reportDialog;
    this.targetPath = paramTargetPath;
    this.tempDir = targetDirectory;
    this.basePath = basePath;
    this.dialog = paramDialog;
  }

  @Override
  public final void run() {
    java.util.zip.ZipOutputStream zipStream = null;
    java.io.File tempFile = null;
    java.io.OutputStream fileStream = null;
    try {
      reportDialog.reportsPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
      ds.user.dialogs.filesum.adv.custom.DisablePanelTask task = new ds.user.dialogs.filesum.adv.custom.DisablePanelTask(this);
      // Blocks until the disable task has run on the event thread, so it completes before any
      // export starts.
      ds.util.GuiUtils.invokeAndWaitSafely(task);
      if (targetPath != null) {
        tempFile = java.io.File.createTempFile("ZIP", null, new java.io.File(tempDir));
        fileStream = new java.io.FileOutputStream(tempFile);
        zipStream = new java.util.zip.ZipOutputStream(fileStream);
      }
      try {
        // Row i of the model pairs with reports[i]. Column 0 holds the Boolean selection, so a
        // null cell fails on unboxing and lands in the generic Exception handler.
        for (int i = 0; i < reportDialog.model.getRowCount(); ++i) {
          java.lang.Boolean temp;
          if ((temp = (java.lang.Boolean) reportDialog.model.getValueAt(i, 0))) {
            reportDialog.reports[i].export(basePath, zipStream, reportDialog.api);
          }
        }
        // The report log is exported after the selected reports, even when none is ticked.
        reportDialog.reportLog.export(basePath, zipStream, reportDialog.api);
      }
      catch (java.lang.OutOfMemoryError err) {
        // The partial zip is closed and deleted here, so the finally block leaves the target as it
        // was.
        if (zipStream != null) {
          try {
            zipStream.close();
          }
          catch (java.lang.Exception ee) {
          }
          try {
            fileStream.close();
          }
          catch (java.lang.Exception ee) {
          }
          zipStream = null;
          fileStream = null;
          tempFile.delete();
        }
        ds.errmsg.Dialogs.showMessage(dialog, "An error occured, try generating again.");
        return;
      }
    }
    catch (ds.user.dialogs.filesum.adv.custom.CancelledException ce) {
      // A cancelled run closes and deletes the partial zip, so the finally block finds no temp
      // file and leaves the target untouched.
      if (zipStream != null) {
        try {
          zipStream.close();
        }
        catch (java.lang.Exception ee) {
        }
        try {
          fileStream.close();
        }
        catch (java.lang.Exception ee) {
        }
        zipStream = null;
        fileStream = null;
        tempFile.delete();
      }
      reportDialog.reportLog.fireProgress(ds.errmsg.Messages.getString("dialogs.filesum.adv.custom.ReportSelect.Done"));
      return;
    }
    catch (java.io.IOException ioe) {
      // An I/O failure shows the same message both in a dialog and in the report log.
      java.lang.String temp = ds.errmsg.Messages.getString("dialogs.filesum.adv.custom.ReportSelect.CantAccess");
      ds.errmsg.Dialogs.showMessage(dialog, temp);
      reportDialog.reportLog.fireProgress(temp);
      return;
    }
    catch (java.lang.Exception ex) {
      // Other failures go to the global handler, and then the partial zip is discarded as on
      // cancellation.
      ds.errmsg.ExceptionHandler.handle(ex);
      if (zipStream != null) {
        try {
          zipStream.close();
        }
        catch (java.lang.Exception ee) {
        }
        try {
          fileStream.close();
        }
        catch (java.lang.Exception ee) {
        }
        zipStream = null;
        fileStream = null;
        tempFile.delete();
      }
    }
    finally {
      reportDialog.reportsPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      // The returns inside the catch blocks still pass through here. When targetPath is null,
      // constructing the File throws and the empty catch swallows it, so the finish task below
      // still runs.
      try {
        if (zipStream != null) {
          zipStream.close();
        }
        if (fileStream != null) {
          fileStream.close();
        }
        java.io.File target = new java.io.File(targetPath);
        if (tempFile.exists()) {
          // The old target is deleted first because File.renameTo may fail when the destination
          // already exists.
          target.delete();
          tempFile.renameTo(target);
        }
      }
      catch (java.lang.Exception ee) {
      }
      // Runs after the cursor is reset and the streams are closed.
      ds.user.dialogs.filesum.adv.custom.ReportFinishTask finish = new ds.user.dialogs.filesum.adv.custom.ReportFinishTask(this);
      ds.util.GuiUtils.invokeAndWaitSafely(finish);
    }
  }
}
