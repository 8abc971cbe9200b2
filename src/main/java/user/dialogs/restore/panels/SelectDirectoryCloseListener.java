/*
 * Window-close handler for SelectDirectoryDialog4, added in its buildUi. Closing the window acts
 * as Cancel: it sets result to 0 and disposes the dialog.
 */
package user.dialogs.restore.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SelectDirectoryCloseListener extends WindowAdapter {
	private SelectDirectoryDialog4 dialog;

	SelectDirectoryCloseListener(SelectDirectoryDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dialog.result = 0;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
