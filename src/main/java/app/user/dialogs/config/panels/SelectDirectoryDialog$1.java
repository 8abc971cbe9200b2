/*
 * Treats closing the window like Cancel: it sets result to 0 and hides the dialog without
 * disposing it.
 */
package app.user.dialogs.config.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SelectDirectoryDialog$1 extends WindowAdapter {
	
	private SelectDirectoryDialog outer;
	
	SelectDirectoryDialog$1(SelectDirectoryDialog _outer) {
		outer=_outer;
	}

	public final void windowClosing(WindowEvent p0) {
		outer.result = 0;
		outer.setVisible(false);
	}
}
