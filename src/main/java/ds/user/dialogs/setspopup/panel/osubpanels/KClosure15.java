/*
 * Action listener that passes each action event, with the SetOptions it was built with, to
 * SetOptions.access$2100.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure15 implements ActionListener {
	
	private SetOptions outer;
	
	KClosure15(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		SetOptions.access$2100(outer, event);
	}
	
}
