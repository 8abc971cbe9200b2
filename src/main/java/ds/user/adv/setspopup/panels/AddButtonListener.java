/*
 * Handles the add button of the notification panel while holding the panel's reentry guard. It
 * first checks bit 0x400 of the current user's level, then opens the edit dialog. Unless an equal
 * row already exists, it appends the entered notification to the table model and to the panel's
 * pending list of additions.
 */
package ds.user.adv.setspopup.panels;

import app.user.UserSession;
import ds.user.advanced.newset.panel.EditNotificationDialog;
import app.userapi.UserRange;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddButtonListener implements ActionListener {

    private NotificationSettingsPanel panel;


    AddButtonListener(NotificationSettingsPanel panel) {
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent ev) {

        try {
            panel.busyHandler.enter();

            NotificationSettingsPanel pnl = panel;
            long level = UserSession.getCurrentUser().level;

            // When bit 0x400 of the user's level is clear, only a message is shown and no dialog
            // is created.
            if (  (level & 0x400L) == 0 &&
                  (level & 0x400L) == 0  ) {

                Dialogs.showMessage(pnl, Messages.getString("adv.setspopup.SelectNotification.SetupNotifSettingFirst"));
                return;
            }

            EditNotificationDialog dialog = new EditNotificationDialog(pnl.parentDialog, true);

            dialog.setLocation(GuiUtils.getCenteredLocation(pnl.parentDialog, dialog));
            dialog.setTitle(Messages.getString("adv.setspopup.SelectNotification.AddNotification"));

            // The dialog is queued with the window manager before it is first shown, and it is
            // cancelled from the queue on every path that leaves the loop.
            pnl.windowManager.enqueue(dialog);

            do {

                // The loop repeats only after a duplicate warning. A duplicate shows the same
                // dialog again with the user's entries still in it, so they can be corrected.
                dialog.show();

                // Нажали "Ok"...
                //
                if (dialog.getResult() == 1) {
                    UserRange nfs = dialog.getSettings();

                    // indexOfRow gives -1 when no equal row exists. The settings then go both into
                    // the model, for display, and into addedNotifications, which isCommitted sends
                    // later.
                    if (pnl.notificationModel.indexOfRow(nfs) == -1) {
                        pnl.notificationModel.addRow(nfs);
                        pnl.addedNotifications.add(nfs);
                        pnl.setModified(true);
                        pnl.updateButtonState();

                    } else {
                        String s = Messages.getString("dialogs.newset.SelectNotification.NotificationExist");

                        Dialogs.showMessage(pnl, s);
                        continue;
                    }
                }

                pnl.windowManager.cancel(dialog);
                break;

            } while (true);


        } catch (ReentryException ex) {
            //--- нельзя заходить 2 раза подряд

        } finally {
            panel.busyHandler.exit();
        }
    }
}
