/*
 * Edits the selected notification in the edit dialog, which is prefilled with that row. The row is
 * replaced only when the result differs and no other row already holds it. A replacement is
 * recorded as dropping or removing the old entry plus adding the new one, because isCommitted
 * sends only removals and additions.
 */
package ds.user.adv.setspopup.panels;

import ds.user.advanced.newset.panel.EditNotificationDialog;
import app.userapi.UserRange;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModifyButtonListener implements ActionListener {

    private NotificationSettingsPanel panel;


    ModifyButtonListener(NotificationSettingsPanel panel) {
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent ev) {

        try {
            panel.busyHandler.enter();

            NotificationSettingsPanel pnl = panel;
            int                       selectedRow;

            if ((selectedRow = pnl.table.getSelectedRow()) < 0) {
                return;
            }

            // The view row is mapped through the sorter so that both the read and the later setRow
            // use the model index.
            selectedRow = pnl.sorter.convertRowIndexToModel(selectedRow);

            UserRange nfs = pnl.notificationModel.getRow(selectedRow);

            EditNotificationDialog dialog = new EditNotificationDialog(panel.parentDialog, true);

            dialog.setLocation(GuiUtils.getCenteredLocation(pnl.parentDialog, dialog));
            dialog.setTitle(Messages.getString("adv.setspopup.SelectNotification.EditNotification"));
            dialog.loadSettings(nfs);
            pnl.windowManager.enqueue(dialog);

            do {

                dialog.show();

                if (dialog.getResult() == 1) {
                    // Example: unchanged settings on model row 2 give 2, so nothing happens.
                    // Settings equal to row 0 give 0, which shows a warning and the dialog again.
                    // New settings give -1, so row 2 is replaced.
                    int row = pnl.notificationModel.indexOfRow(dialog.getSettings());

                    // Если строка осталась на прежнем месте, изменять нечего
                    if ( row != selectedRow ) {

                        if ( row != -1  ) {
                            String s = Messages.getString("dialogs.newset.SelectNotification.NotificationExist");

                            Dialogs.showMessage(pnl, s);
                            continue;
                        }

                        // The old entry is either withdrawn from the pending adds, if it was never
                        // sent, or queued for deletion on the server.
                        if ( pnl.addedNotifications.contains(nfs) ) {
                            pnl.addedNotifications.remove(nfs);

                        } else {
                            pnl.removedNotifications.add(nfs);
                        }

                        // The new settings always go into addedNotifications, including when the
                        // old row was itself a pending add.
                        nfs = dialog.getSettings();

                        pnl.addedNotifications.add(nfs);
                        pnl.notificationModel.setRow(selectedRow, nfs);
                        pnl.setModified(true);
                        pnl.updateButtonState();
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
