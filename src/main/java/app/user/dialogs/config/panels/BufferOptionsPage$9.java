package app.user.dialogs.config.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Runs the outer page's handler whenever the watched component gains focus.
 */
final class BufferOptionsPage$9 extends FocusAdapter {
	
	private BufferOptionsPage outer;
	
	BufferOptionsPage$9(BufferOptionsPage _outer) {
		outer=_outer;
	}
	
	public final void focusGained(FocusEvent e) {
	BufferOptionsPage.access$500(outer, e);
	}
}
