/*
 * Shows a modal wait dialog with a single Cancel button while a background StatusPollThread keeps
 * asking the server for its session list. Each poll runs containsSet, which is true only while an
 * entry whose id equals targetId is still listed. Once it returns false the thread calls
 * initialize, which hides and disposes the dialog on the Swing event thread. Cancel instead sets
 * the cancelled flag, waits for the poller to leave its loop and closes the dialog itself.
 */
package app.user.dialogs.reports;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class WaitingDialog extends QueuedDialog {

  private ApiManager connection;

  private long targetId;
  /**
   * Read by the poll thread before each check; Cancel sets it to true and initialize sets it back
   * to false.
   */
  boolean cancelled;
  StatusPollThread poller;

  private JButton cancelButton;
  private JLabel messageLabel;

  public WaitingDialog(Dialog dialog, ApiManager apiClient, long backupId) {
    super(dialog, true);
    this.cancelled = false;
    // Created here but started only at the very end of the constructor, after the widgets exist
    // and the dialog is packed.
    this.poller = new StatusPollThread(this);
    this.connection = apiClient;
    this.targetId = backupId;
    new FlatButton();
    this.cancelButton = new JButton();
    this.messageLabel = new JLabel();
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setTitle(Messages.getString("dialog.waiting.title"));
    this.getContentPane().setLayout(new GridBagLayout());
    this.cancelButton.setIcon(Icons.cancel);
    this.cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        // The poller sees the flag at its next loop check, so join returns once any containsSet
        // call already in progress has finished.
        cancelled = true;
        try {
          poller.join();
        } catch (Exception ex) {
          ExceptionHandler.handle(ex);
        }
        WaitingDialog.this.setVisible(false);
        WaitingDialog.this.dispose();
      }
    });
    GridBagConstraints c;
    (c = new GridBagConstraints()).gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(5, 5, 5, 5);
    this.getContentPane().add(cancelButton, c);
    messageLabel.setText(Messages.getString("dialog.waitact.waitforstat"));
    GridBagConstraints c2;
    (c2 = new GridBagConstraints()).insets = new Insets(5, 11, 5, 11);
    this.getContentPane().add(messageLabel, c2);
    this.pack();
    poller.start();
  }

  public final boolean isCancelled() {
    return cancelled;
  }

  public final void initialize() {
    cancelled = false;
    WaitingDialog src = this;
    // Hiding and disposing are queued onto the event thread because initialize is called from the
    // poll thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public final void run() {
        src.setVisible(false);
        src.dispose();
      }
    });
  }

  public final boolean containsSet() {
    try {
      NoopRecord info = new NoopRecord();
      connection.execute(info, NoopRecord.KIND_ZERO);
      // If showError reports 1 for the response, the set is treated as gone, which makes the
      // poller close the dialog.
      if (Dialogs.showError(this, info) == 1) {
        return false;
      }
      int i;
      // Example: targetId 42 with response ids 7 and 42 returns true on the second item; an empty
      // list or any exception falls through to false.
      for (i = 0; i < info.responseItems.size(); i++) {
        SessionInfo target;
        if ((target = (SessionInfo) info.responseItems.get(i)).id == targetId)
          return true;
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
    return false;
  }
}
