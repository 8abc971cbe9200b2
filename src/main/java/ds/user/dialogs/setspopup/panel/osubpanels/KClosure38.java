/*
 * Focus listener that reacts to losing focus by calling SetOptions.access$4600 with its
 * SetOptions; focus gains keep FocusAdapter's empty handling.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class KClosure38 extends FocusAdapter {
	
	private SetOptions outer;
	
	KClosure38(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void focusLost(FocusEvent event) {
		SetOptions.access$4600(outer, event);
	}
	
}
