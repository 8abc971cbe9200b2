/*
 * Keeps the dialog's Select button enabled only while the selected tree node suits the dialog's
 * mode: folders (RemoteDirNode or ShareFolderNode) when no file filter was given, and
 * FileEntryNode items when selectFiles is set. Any other node type, or no selection, disables the
 * button.
 */
package user.dialogs.restore.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import app.user.UserSession;
import user.tree.selectdir.FileEntryNode;
import user.tree.selectdir.RemoteDirNode;
import user.tree.selectdir.ShareFolderNode;

final class SelectDirectoryTreeListener implements TreeSelectionListener {
	private SelectDirectoryDialog4 dialog;

	SelectDirectoryTreeListener(SelectDirectoryDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		Object node = dialog.tree.getLastSelectedPathComponent();
		boolean canSelect = false;
        if (null == node) {
            // Not selected
            canSelect = false;
        } else if (node instanceof RemoteDirNode
                   || node instanceof ShareFolderNode) {
            // selectFiles is true only when the dialog was built with a non-empty filter.
            if (dialog.selectFiles) {
                // We do not want folders
                canSelect = false;
            } else {
                // Folder is selected
                canSelect = true;
            }
        } else if (node instanceof FileEntryNode) {
            if (dialog.selectFiles) {
                // We did want files
                canSelect = true;
            } else {
                // We did not want files
                canSelect = false;
            }
        }
		if (canSelect) {
			// A path whose getSelectedPath length reaches the session limit is refused with a
			// message; with a limit of 260, a path of 260 characters keeps Select disabled.
			if (dialog.getSelectedPath()
				.length() >= UserSession.getMaxPathLength()) {
				Dialogs.showMessage(
					dialog, 
					Messages.getString("dialogs.restore.panel.SelectDirectory.TooLongPath"));
				canSelect = false;
			}
		}
		// This runs on every selection change, so the button always reflects the current node.
		dialog.selectButton.setEnabled(canSelect);
	}
}
