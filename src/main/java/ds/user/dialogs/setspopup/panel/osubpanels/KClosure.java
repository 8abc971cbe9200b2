/*
 * Action listener that passes each action event, with the SetOptions it was built with, to
 * SetOptions.access$000.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure implements ActionListener {
	
	private SetOptions outer;
	
	KClosure(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		SetOptions.access$000(outer, event);
	}
	
}
