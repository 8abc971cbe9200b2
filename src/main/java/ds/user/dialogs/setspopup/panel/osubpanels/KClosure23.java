/*
 * Action listener that forwards each action event, plus the SetOptions given at construction, to
 * SetOptions.access$200.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure23 implements ActionListener {
	
	private SetOptions outer;
	
	KClosure23(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		SetOptions.access$200(outer, event);
	}
	
}
