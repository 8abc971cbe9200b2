/*
 * Focus listener bound to one SetOptions: gaining focus calls SetOptions.access$2800 and losing it
 * calls access$2900, each with the event.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class KClosure22 extends FocusAdapter {
	
	private SetOptions outer;
	
	KClosure22(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void focusGained(FocusEvent event) {
		SetOptions.access$2800(outer, event);
	}
	
	@Override
	public final void focusLost(FocusEvent event) {
		SetOptions.access$2900(outer, event);
	}
	
}
