package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the outer page's handler; keeps no state of its own.
 */
final class BufferOptionsPage$7 implements ActionListener {
	
	private BufferOptionsPage outer;
	
	BufferOptionsPage$7(BufferOptionsPage _outer) {
		outer=_outer;
	}
	
	public final void actionPerformed(ActionEvent e) {
	BufferOptionsPage.access$300(outer, e);
	}
}
