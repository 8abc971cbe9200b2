/*
 * Item listener bound to one LocationDialog; every item state change goes, with that dialog, to
 * LocationDialog.access$300.
 */
package ds.user.dialogs.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RClosure4 implements ItemListener {
	private LocationDialog dialog;

	RClosure4(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		LocationDialog.access$300(dialog, event);
	}
}
