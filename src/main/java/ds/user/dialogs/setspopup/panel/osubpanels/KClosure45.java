/*
 * Item listener that forwards each selection or deselection event, with the SetOptions it was
 * built with, to SetOptions.access$600.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class KClosure45 implements ItemListener {
	
	private SetOptions outer;
	
	KClosure45(SetOptions outer) {
		this.outer = outer;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event) {
		SetOptions.access$600(outer, event);
	}
	
}
