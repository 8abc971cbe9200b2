/*
 * Forwards each action event to RestoreFromDiscTapeDialog.access$300, passing along the dialog it
 * was constructed with, to handle it.
 */
package ds.user.dialogs.restore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure4 implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		RestoreFromDiscTapeDialog.access$300(dialog, event);
	}

	JClosure4(RestoreFromDiscTapeDialog dialog)
	{
		this.dialog = dialog;
	}

	private RestoreFromDiscTapeDialog dialog;
}
