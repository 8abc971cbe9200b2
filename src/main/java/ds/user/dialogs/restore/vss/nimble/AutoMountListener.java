/*
 * Routes clicks on the auto-mount check box to the dialog's updateControls, which recomputes the
 * table's enabled state and the OK button.
 */
package ds.user.dialogs.restore.vss.nimble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoMountListener implements ActionListener {
    AutoMountListener(VolumeSnapshotMappingDialog dialog) { this.dialog = dialog; }

    @Override
    public final void actionPerformed(ActionEvent actionevent) { dialog.updateControls(); }

    private VolumeSnapshotMappingDialog dialog;
}
