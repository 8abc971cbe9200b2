/*
 * Background thread that sends one CustomerRecord's name, version and region, with the session id,
 * through the dialog's apiClient using FIFTH_DESCRIPTOR. On success it reports progress code 171
 * and marks the record's country "3". It then adds the record to doneRows and
 * previousReplications, reloads the dialog data on the event thread and re-sets row 0, column 8 of
 * both models. Whatever happens, it ends by posting ContinuousRestoreTask1 to dispose the window
 * from access$400.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import app.userapi.AccountMessage;
import app.userapi.CustomerRecord;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public final class RestoreTask extends Thread
  implements Runnable
{
  private int row;
  private CustomerRecord record;
  private boolean force;
  private int delay;
  private VmReplicationDialog sourceDialog;
  final VmReplicationDialog dialog;

  public RestoreTask(VmReplicationDialog dialog, CustomerRecord record, int row, boolean force, int delay, VmReplicationDialog sourceDialog)
  {
    this.dialog = dialog;
    this.row = row;
    this.record = record;
    this.force = force;
    this.delay = delay;
    this.sourceDialog = sourceDialog;
  }

  @Override
  public final void run()
  {
    CustomerRecord record = this.record;
    AccountMessage message = new AccountMessage();
    message.name = record.firstName;
    // Unlike ReplicateTask, size is not copied into the message.
    message.version = record.version;
    message.region = record.region;
    message.phone = UserSession.getSessionId();
    try {
      try
      {
        // A delay of 0 sends at once and 1 waits 3000 ms. An interrupt restores the flag and the
        // request goes out immediately.
        Thread.sleep(this.delay * 3000);
      } catch (InterruptedException ie) {
        Thread.currentThread().interrupt();
      }
      this.dialog.apiClient.execute(message, AccountMessage.FIFTH_DESCRIPTOR);
      if (Dialogs.hasMessage(message))
        Dialogs.reportError(this.dialog.parentFrame, message);
      else {
        UserSession.Application.updateProgress(message.loginCount, 171);
        // RowActionListener starts this task only for country "1". A finished record therefore
        // moves from "1" to "3" and no longer reacts to a row action.
        record.country = "3";
        this.dialog.doneRows.add(record);
        this.dialog.previousReplications.add(record);
        SwingUtilities.invokeAndWait(() -> this.dialog.loadData());
        // Re-set a cell so both tables repaint.
        if (this.dialog.primaryModel.rowCount > 0) {
          String value = this.dialog.primaryModel.getValueAt(0, 8).toString();
          this.dialog.primaryModel.setValueAt(value, 0, 8);
        }
        if (this.dialog.secondaryModel.rowCount > 0) {
          String value = this.dialog.secondaryModel.getValueAt(0, 8).toString();
          this.dialog.secondaryModel.setValueAt(value, 0, 8);
        }
      }
    } catch (IOException e) {
      // IOException and ApiException are only logged here, not passed to ExceptionHandler as in
      // ReplicateTask.
      Logger.getLogger(RestoreTask.class.getName()).log(Level.SEVERE, null, e);
    } catch (ApiException e) {
      Logger.getLogger(RestoreTask.class.getName()).log(Level.SEVERE, null, e);
    } catch (Exception e) {
      ExceptionHandler.handle(e);
    }

    SwingUtilities.invokeLater(new ContinuousRestoreTask1(this));
  }
}
