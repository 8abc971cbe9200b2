/*
 * Forwards each action event to RestoreFromDiscTapeDialog.access$400, passing along the dialog it
 * was constructed with, to handle it.
 */
package ds.user.dialogs.restore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure5 implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		RestoreFromDiscTapeDialog.access$400(dialog, event);
	}

	JClosure5(RestoreFromDiscTapeDialog dialog)
	{
		this.dialog = dialog;
	}

	private RestoreFromDiscTapeDialog dialog;
}
