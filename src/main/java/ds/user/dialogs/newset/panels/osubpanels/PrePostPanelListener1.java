/*
 * Hands the pre and post button's action events to PrePostPanel.access$000, which opens the pre
 * and post commands dialog under the panel's busy guard.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class PrePostPanelListener1 implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private PrePostPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		// The guard in access$000 drops a click that arrives while another dialog opened by this
		// panel is still in progress.
		PrePostPanel.access$000(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	PrePostPanelListener1(PrePostPanel prepostpanel)
	{
		panel = prepostpanel;
	}
}
