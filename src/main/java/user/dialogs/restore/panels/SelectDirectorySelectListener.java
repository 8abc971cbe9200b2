/*
 * Select-button handler for SelectDirectoryDialog4: it sets result to 1 and closes the dialog. The
 * button is enabled only by SelectDirectoryTreeListener, for an acceptable node.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectDirectorySelectListener implements ActionListener {
	private SelectDirectoryDialog4 dialog;

	SelectDirectorySelectListener(SelectDirectoryDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
        dialog.result = 1;
        dialog.setVisible(false);
		dialog.dispose();
	}
}
