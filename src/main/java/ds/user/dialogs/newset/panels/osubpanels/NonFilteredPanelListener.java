/*
 * Hands the non-filtered checkbox's action events to NonFilteredPanel.access$000, which sets bit
 * 0x200000 in settings.backupSet.flags when the box is ticked and clears it otherwise.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class NonFilteredPanelListener implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private NonFilteredPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		// The handler reads panel.settings, so setData must have run before the first click.
		NonFilteredPanel.access$000(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	NonFilteredPanelListener(NonFilteredPanel nonfilteredpanel)
	{
		panel = nonfilteredpanel;
	}
}
