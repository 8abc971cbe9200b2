/*
 * Shows the localized no-data message over the BackupSetReportRunner's window; run posts it
 * through PrintHelper.runOnEventThread when nothing is returned.
 */
package ds.user.print.reportrunner;

import ds.errmsg.Dialogs;

final class BackupSetNoDataNotifier
  implements Runnable
{
  private BackupSetReportRunner runner;
  
  BackupSetNoDataNotifier(BackupSetReportRunner runner)
  {
    this.runner = runner;
  }
  
  @Override
  public final void run()
  {
    Dialogs.showMessage(this.runner.window, BackupSetReportRunner.translate("common.report.nodata"));
  }
}
