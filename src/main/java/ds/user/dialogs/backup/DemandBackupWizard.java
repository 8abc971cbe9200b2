/*
 * Builds and shows a two-step wizard for an on-demand backup. showBackupDialog first asks the
 * ApiManager for the listing of one backup, turns an error into a result of 0, and uses the first
 * response item as the profile both panels share. The second panel is linked to the first through
 * its table field, the title is picked by the first panel's status, and the dialog's result is
 * returned. The dialog is queued in dialogTracker so execute can later run its pending work.
 */
package ds.user.dialogs.backup;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.backup.panels.BackupOptionsPanel;
import ds.user.dialogs.backup.panels.BackupOptionsPanel2;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Frame;

public final class DemandBackupWizard
    implements PendingAction {
  /**
   * Shared between showBackupDialog, which enqueues each dialog it builds, and execute, which runs
   * the pending work.
   */
  private PendingActionQueue dialogTracker =
    new PendingActionQueue();

  public DemandBackupWizard() {
  }

  public final int showBackupDialog(Frame frame,
                                    ApiManager manager,
                                    long backupId) {
    WizardDialog dialog = null;
    dialog = new WizardDialog(frame, true);
    dialog.markDirty(true);
    Wizard wizard = new Wizard(dialog);
    UserProfile2 profile = null;
    // Any exception from building, running or reading the request is passed to ExceptionHandler
    // and yields 0, like a reported error.
    try {
      BackupListRequest backupListReq =
        new BackupListRequest();
      backupListReq.backupId = backupId;
      manager.execute(backupListReq,
                            BackupListRequest.REQUEST_TYPE);
      // 1 means an error was reported to the user
      if(Dialogs.showError(frame, backupListReq) == 1) {
        return 0;
      }

      profile = (UserProfile2) backupListReq.responseItems.get(0);
    } catch(Exception x) {
      ExceptionHandler.handle(x);
      return 0;
    }

    BackupOptionsPanel2 backupPanel =
      new BackupOptionsPanel2(profile, manager, dialog);
    wizard.addStep(backupPanel);

    BackupOptionsPanel backupOptions =
      new BackupOptionsPanel(profile, manager, dialog);
    backupOptions.table = backupPanel;
    wizard.addStep(backupOptions);

    // Queued so execute can run pending work for this dialog later.
    dialogTracker.enqueue(dialog);
    // Status 38 picks the titleVMR key; e.g. title "srv" and owner "bob" end either title with
    // \\srv\bob.
    if(backupPanel.backupSettings.status == 38) {
      dialog.setTitle(
        Messages.getString(
          "dialogs.backup.DemandBackupWizard.titleVMR")
        + " - "
        + "\\\\" + profile.title + "\\"
        + profile.owner
        );
    }
    else {
      dialog.setTitle(
        Messages.getString(
          "dialogs.backup.DemandBackupWizard.title")
        + " - "
        + "\\\\" + profile.title + "\\" + profile.owner
        );
    }
    dialog.setButtonIcon(Icons.demandBackup);

    dialog.setPage((WizardStep) wizard);
    if(frame != null) {
      dialog.setLocation(
        GuiUtils.getCenteredLocation(frame, dialog));
    }
    dialog.show();

    return dialog.getResult();
  }

  @Override
  public final void execute() {
    this.dialogTracker.runPending();
  }

}
