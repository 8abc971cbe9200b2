package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the outer page's handler; keeps no state of its own.
 */
final class BufferOptionsPage$2 implements ActionListener {
	
	private BufferOptionsPage outer;
	
	BufferOptionsPage$2(BufferOptionsPage _outer) {
		outer=_outer;
	}
	
	public final void actionPerformed(ActionEvent e) {
	BufferOptionsPage.access$900(outer, e);
	}
}
