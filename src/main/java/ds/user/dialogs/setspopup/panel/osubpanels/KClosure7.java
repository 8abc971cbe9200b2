/*
 * Action listener that hands each action event, together with its SetOptions, on to
 * SetOptions.access$1400.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure7 implements ActionListener {
	
	private SetOptions outer;
	
	KClosure7(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		SetOptions.access$1400(outer, event);
	}
	
}
