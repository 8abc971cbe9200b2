/*
 * Commits the dialog's choices when OK is pressed: it records the chosen mode and, in manual mode,
 * checks that every row has a mount point before copying the rows into the caller's mappings list.
 */
package ds.user.dialogs.restore.vss.nimble;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import com.google.common.base.Strings;

final class OkListener implements ActionListener {
    OkListener(VolumeSnapshotMappingDialog dialog) { this.dialog = dialog; }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // Ends any edit in progress first, so a path still being typed reaches its row before the
        // rows are checked.
        dialog.mappingTable.getColumnModel().getColumn(2).getCellEditor().stopCellEditing();
        dialog.revertEntireVolume = dialog.revertEntireRadio.isSelected();
        dialog.useAutoMount = !dialog.revertEntireVolume && dialog.autoMountCheckBox.isSelected();
        if (!dialog.revertEntireVolume && !dialog.useAutoMount) {
            List<MountMapping> list = dialog.tableModel.getRows();
            for (MountMapping mountmapping : list) {
                if (Strings.isNullOrEmpty(mountmapping.mountPoint)) {
                    // Stops at the first row without a mount point, naming its volume, and leaves
                    // the dialog open with result unchanged.
                    Dialogs.showMessage(dialog, Messages.format("dialogs.restore.VolumeSnapshotMappingDlg.EnterMountPoint", mountmapping.volumeName));
                    return;
                }
            }
            dialog.mappings.clear();
            dialog.mappings.addAll(list);
        }
        dialog.result = 1;
        dialog.setVisible(false);
        dialog.dispose();
    }

    private VolumeSnapshotMappingDialog dialog;

}
