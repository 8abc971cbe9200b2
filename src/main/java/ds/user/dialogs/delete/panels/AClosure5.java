/*
 * Forwards each item-state change, together with the panel given at construction, to
 * AssistedDeletePanel.access$400.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AClosure5 implements ItemListener
{
	/**
	 * Passed unchanged as the first argument of every forwarded call.
	 */
	private AssistedDeletePanel panel;

	AClosure5(AssistedDeletePanel assistedDeletePanel)
	{
		panel = assistedDeletePanel;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		AssistedDeletePanel.access$400(panel, e);
	}
}
