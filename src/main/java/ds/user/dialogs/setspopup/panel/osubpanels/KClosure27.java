/*
 * Focus listener bound to one SetOptions: gaining focus calls SetOptions.access$3300 and losing it
 * calls access$3400, each with the event.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class KClosure27 extends FocusAdapter {
	
	private SetOptions outer;
	
	KClosure27(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void focusGained(FocusEvent event) {
		SetOptions.access$3300(outer, event);
	}
	
	@Override
	public final void focusLost(FocusEvent event) {
		SetOptions.access$3400(outer, event);
	}
	
}
