/*
 * Forwards each window-closing event to RestoreFromDiscTapeDialog.access$000, passing along the
 * dialog it was constructed with.
 */
package ds.user.dialogs.restore;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class JClosure extends WindowAdapter
{
	@Override
	public final void windowClosing(WindowEvent event)
	{
		RestoreFromDiscTapeDialog.access$000(dialog, event);
	}

	JClosure(RestoreFromDiscTapeDialog dialog)
	{
		this.dialog = dialog;
	}

	private RestoreFromDiscTapeDialog dialog;
}
