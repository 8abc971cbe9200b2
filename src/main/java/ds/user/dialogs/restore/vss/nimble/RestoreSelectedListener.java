/*
 * Routes clicks on the restore-selected radio button to updateControls, which re-enables the
 * auto-mount check box and, when it is unticked, the table.
 */
package ds.user.dialogs.restore.vss.nimble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreSelectedListener implements ActionListener {
    RestoreSelectedListener(VolumeSnapshotMappingDialog dialog) { this.dialog = dialog; }

    @Override
    public final void actionPerformed(ActionEvent actionevent) { dialog.updateControls(); }

    private VolumeSnapshotMappingDialog dialog;
}
