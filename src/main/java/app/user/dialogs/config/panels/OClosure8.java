package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the outer page's handler; keeps no state of its own.
 */
final class OClosure8 implements ActionListener {
	
	private SnmpSettingsPanel outer;
	
	OClosure8(SnmpSettingsPanel _outer) {
		outer=_outer;
	}
	
	public final void actionPerformed(ActionEvent e) {
	SnmpSettingsPanel.access$400(outer, e);
	}
}
