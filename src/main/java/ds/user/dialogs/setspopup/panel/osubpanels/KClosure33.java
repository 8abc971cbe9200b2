/*
 * Focus listener bound to one SetOptions: gaining focus calls SetOptions.access$4100 and losing it
 * calls access$4200, each with the event.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class KClosure33 extends FocusAdapter {
	
	private SetOptions outer;
	
	KClosure33(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void focusGained(FocusEvent event) {
		SetOptions.access$4100(outer, event);
	}
	
	@Override
	public final void focusLost(FocusEvent event) {
		SetOptions.access$4200(outer, event);
	}
	
}
