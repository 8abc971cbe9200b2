/*
 * Swing change listener that forwards each state change event, with the SetOptions it was built
 * with, to SetOptions.access$4400.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class KClosure36 implements ChangeListener{
	
	private SetOptions outer;
	
	KClosure36(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event) {
		SetOptions.access$4400(outer, event);
	}
	
}
