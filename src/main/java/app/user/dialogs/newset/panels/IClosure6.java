/*
 * Background thread that sends one record through the panel's api and then closes the panel's wait
 * dialog, with the execute call on this thread and the close queued to the Swing event thread.
 */
package app.user.dialogs.newset.panels;

import ds.errmsg.ExceptionHandler;
import app.userapi.ExtendedRecord2;
import app.userapi.ProfileRecord4;

import javax.swing.SwingUtilities;

final class IClosure6 extends Thread {

    private ProfileRecord4 user;

    /**
     * Package-visible because WaitDialogCloser reaches the wait dialog through this field.
     */
    final SelectNetworkPanel panel;


  IClosure6(SelectNetworkPanel panel,ProfileRecord4 user) {
    this.panel = panel;
    this.user = user;
  }


  @Override
  public final void run() {
    try {
      // Both version checks must match to send the source record; any other combination sends
      // the user record.
      if ((this.panel.dialogData.backupSet.status == 38) && (this.panel.settings.version == 3L)) {
        this.panel.api.execute(this.panel.sourceRecord, ExtendedRecord2.MODE);
      } else {
        this.panel.api.execute(this.user, ProfileRecord4.MODE);
      }
    } catch (Exception exception) {
      ExceptionHandler.handle(exception);
    }

    // Placed after the try so the wait dialog also closes when execute fails and
    // ExceptionHandler.handle returns.
    SwingUtilities.invokeLater(new WaitDialogCloser(this));
  }
}
