/*
 * Action listener that hands each action event, together with its SetOptions, on to
 * SetOptions.access$1700.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure10 implements ActionListener {
	
	private SetOptions outer;
	
	KClosure10(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		SetOptions.access$1700(outer, event);
	}
	
}
