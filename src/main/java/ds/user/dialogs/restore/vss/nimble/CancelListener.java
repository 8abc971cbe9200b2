/*
 * Closes the dialog when Cancel is pressed, leaving its choices unsaved.
 */
package ds.user.dialogs.restore.vss.nimble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    CancelListener(VolumeSnapshotMappingDialog dialog) { this.dialog = dialog; }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // Result 0 tells getResult callers the dialog was cancelled; the flags and the mappings
        // list keep the values passed to the constructor.
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    private VolumeSnapshotMappingDialog dialog;
}
