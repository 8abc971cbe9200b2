/*
 * Focus listener that passes each focus-gained event, with its panel, to ItemLocationPanel's
 * static access$1900 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class KClosure9 extends FocusAdapter {
	private ItemLocationPanel panel;
	
    KClosure9(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
      ItemLocationPanel.access$1900(panel, event);
    }
}
