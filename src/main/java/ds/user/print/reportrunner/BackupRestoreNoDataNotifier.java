/*
 * Shows the localized no-data message over the BackupRestoreReportRunner's window; run posts it
 * through PrintHelper.runOnEventThread when the response is empty.
 */
package ds.user.print.reportrunner;

import ds.errmsg.Dialogs;

final class BackupRestoreNoDataNotifier
  implements Runnable
{
  private BackupRestoreReportRunner runner;
  
  BackupRestoreNoDataNotifier(BackupRestoreReportRunner runner)
  {
    this.runner = runner;
  }
  
  @Override
  public final void run()
  {
    Dialogs.showMessage(this.runner.window, BackupRestoreReportRunner.translate("common.report.nodata"));
  }
}
