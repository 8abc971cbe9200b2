/*
 * Handles Cancel. Inside the same reentry guard as Select it sets result to 0, then hides and
 * disposes the dialog. A ReentryException from a nested press is ignored.
 */
package app.user.dialogs.config.panels;

import ds.util.ReentryException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectDirectoryDialog$4 implements ActionListener {
	
	private SelectDirectoryDialog outer;
	
	SelectDirectoryDialog$4(SelectDirectoryDialog _outer) {
		outer=_outer;
	}

	public final void actionPerformed(ActionEvent p0) {
		try{
			outer.guard.enter();
			outer.result = 0;
			outer.setVisible(false);
			outer.dispose();
		}catch(ReentryException ex){
//			already inside the first enter()
		}finally{
			outer.guard.exit();
		}
	}
}
