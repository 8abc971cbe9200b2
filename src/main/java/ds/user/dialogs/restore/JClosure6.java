/*
 * Forwards each action event to RestoreFromDiscTapeDialog.access$500, passing along the dialog it
 * was constructed with, to handle it.
 */
package ds.user.dialogs.restore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure6 implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		RestoreFromDiscTapeDialog.access$500(dialog, event);
	}

	JClosure6(RestoreFromDiscTapeDialog dialog)
	{
		this.dialog = dialog;
	}

	private RestoreFromDiscTapeDialog dialog;
}
