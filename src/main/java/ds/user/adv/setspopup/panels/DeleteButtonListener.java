/*
 * Removes the selected notification row from the panel's table model while holding the reentry
 * guard. It keeps the pending add and remove lists consistent for the later commit.
 */
package ds.user.adv.setspopup.panels;

import app.userapi.UserRange;
import ds.util.ReentryException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteButtonListener implements ActionListener {

    private NotificationSettingsPanel panel;


    DeleteButtonListener(NotificationSettingsPanel panel) {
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

            // The table shows rows through the sorter, so the view index is mapped to a model
            // index before the row is read or removed.
            selectedRow = pnl.sorter.convertRowIndexToModel(selectedRow);

            UserRange nfs = pnl.notificationModel.getRow(selectedRow);

            // An entry added in this session and not yet sent is just dropped from
            // addedNotifications. Only entries that came from the server are queued for removal.
            if ( pnl.addedNotifications.contains( nfs ) ) {

                pnl.addedNotifications.remove(nfs);

            } else {

                pnl.removedNotifications.add(nfs);
            }

            pnl.notificationModel.removeRow(selectedRow);
            pnl.setModified(true);
            pnl.updateButtonState();

        } catch (ReentryException ex) {
            //--- нельзя заходить 2 раза подряд

        } finally {
            panel.busyHandler.exit();
        }
    }
}
