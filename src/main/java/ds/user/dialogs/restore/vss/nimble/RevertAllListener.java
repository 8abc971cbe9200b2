/*
 * Routes clicks on the revert-entire-volume radio button to updateControls, which then unticks and
 * disables the auto-mount check box and the table.
 */
package ds.user.dialogs.restore.vss.nimble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RevertAllListener implements ActionListener {
    RevertAllListener(VolumeSnapshotMappingDialog dialog) { this.dialog = dialog; }

    @Override
    public final void actionPerformed(ActionEvent actionevent) { dialog.updateControls(); }

    private VolumeSnapshotMappingDialog dialog;
}
