/*
 * Forwards each action event, together with the panel given at construction, to
 * AssistedDeletePanel.access$200.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure3 implements ActionListener
{
	/**
	 * Passed unchanged as the first argument of every forwarded call.
	 */
	private AssistedDeletePanel panel;

	AClosure3(AssistedDeletePanel assistedDeletePanel)
	{
		panel = assistedDeletePanel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		AssistedDeletePanel.access$200(panel, e);
	}
}
