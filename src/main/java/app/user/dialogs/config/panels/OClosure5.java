package app.user.dialogs.config.panels;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Runs the outer page's handler each time the component is shown, not only once.
 */
final class OClosure5 extends ComponentAdapter {
	
	private SnmpSettingsPanel outer;
	
	OClosure5(SnmpSettingsPanel _outer) {
		outer=_outer;
	}
	
	public final void componentShown(ComponentEvent e) {
	SnmpSettingsPanel.access$100(outer, e);
	}
}
