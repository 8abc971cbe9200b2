package app.user.dialogs.config.panels;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Runs the outer page's handler each time the component is shown, not only once.
 */
final class BufferOptionsPage$5 extends ComponentAdapter {
	
	private BufferOptionsPage outer;
	
	BufferOptionsPage$5(BufferOptionsPage _outer) {
		outer=_outer;
	}
	
	public final void componentShown(ComponentEvent e) {
	BufferOptionsPage.access$100(outer, e);
	}
}
