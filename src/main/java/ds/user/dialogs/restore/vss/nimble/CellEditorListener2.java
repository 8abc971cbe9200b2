/*
 * Rechecks the OK button whenever an edit in the mount point column ends, whether committed or
 * cancelled, so a newly filled or still empty path at once enables or disables OK.
 */
package ds.user.dialogs.restore.vss.nimble;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class CellEditorListener2 implements CellEditorListener {
    private VolumeSnapshotMappingDialog dialog;

    CellEditorListener2(VolumeSnapshotMappingDialog volumesnapshotmappingdialog) { dialog = volumesnapshotmappingdialog; }

    @Override
    public final void editingCanceled(ChangeEvent changeevent) { dialog.updateOkButton(); }

    @Override
    public final void editingStopped(ChangeEvent changeevent) { dialog.updateOkButton(); }
}
