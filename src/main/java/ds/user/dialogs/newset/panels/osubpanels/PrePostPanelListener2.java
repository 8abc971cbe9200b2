/*
 * Hands the exclude old files button's action events to PrePostPanel.access$100, which opens the
 * exclude old files dialog under the panel's busy guard.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class PrePostPanelListener2 implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private PrePostPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		// Only reachable while the button is enabled, which setData allows only for status 0 with
		// every item state 0.
		PrePostPanel.access$100(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	PrePostPanelListener2(PrePostPanel prepostpanel)
	{
		panel = prepostpanel;
	}
}
