/*
 * Background thread that sends one CustomerRecord through the dialog's apiClient with
 * FOURTH_DESCRIPTOR. On success it marks the record's country "2", adds the record to the dialog's
 * queuedRows and previousReplications, and reloads the dialog's data on the event thread. Whatever
 * the outcome, it then posts ReplicateTaskCleanup to dispose the window from access$400.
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

public final class ReplicateTask extends Thread
  implements Runnable
{
  private int row;
  private CustomerRecord record;
  private boolean force;
  private int delay;
  final VmReplicationDialog dialog;

  public ReplicateTask(VmReplicationDialog dialog, CustomerRecord record, int row, boolean force, int delay)
  {
    this.dialog = dialog;
    this.row = row;
    this.record = record;
    this.force = force;
    this.delay = delay;
  }

  @Override
  public final void run()
  {
    CustomerRecord record = this.record;
    AccountMessage message = new AccountMessage();
    message.name = record.firstName;
    message.size = record.size;
    message.version = record.version;
    message.region = record.region;
    // The phone field carries the session id.
    message.phone = UserSession.getSessionId();
    try {
      try
      {
        // Waits delay × 3 seconds first: 0 sends at once and 2 waits 6000 ms. An interrupt
        // restores the flag and the request goes out immediately.
        Thread.sleep(this.delay * 3000);
      } catch (InterruptedException ie) {
        Thread.currentThread().interrupt();
      }
      this.dialog.apiClient.execute(message, AccountMessage.FOURTH_DESCRIPTOR);
      if (Dialogs.hasMessage(message))
        Dialogs.reportError(this.dialog.parentFrame, message);
      else {
        UserSession.Application.updateProgress(message.loginCount, 170);
        record.country = "2";
        this.dialog.queuedRows.add(record);
        this.dialog.previousReplications.add(record);
        // invokeAndWait blocks until loadData has run, so the row counts read below reflect the
        // reload. Its own exceptions land in the generic catch.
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
      Logger.getLogger(ReplicateTask.class.getName()).log(Level.SEVERE, null, e);
      ExceptionHandler.handle(e);
    } catch (ApiException e) {
      Logger.getLogger(ReplicateTask.class.getName()).log(Level.SEVERE, null, e);
      ExceptionHandler.handle(e);
    } catch (Exception e) {
      ExceptionHandler.handle(e);
    }

    // Runs after a success, a reported error or a caught exception alike.
    SwingUtilities.invokeLater(new ReplicateTaskCleanup(this));
  }
}
