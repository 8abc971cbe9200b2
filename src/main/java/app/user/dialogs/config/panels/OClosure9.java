package app.user.dialogs.config.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Runs the outer page's handler whenever the watched component gains focus.
 */
final class OClosure9 extends FocusAdapter {
	
	private SnmpSettingsPanel outer;
	
	OClosure9(SnmpSettingsPanel _outer) {
		outer=_outer;
	}
	
	public final void focusGained(FocusEvent e) {
	SnmpSettingsPanel.access$500(outer, e);
	}
}
