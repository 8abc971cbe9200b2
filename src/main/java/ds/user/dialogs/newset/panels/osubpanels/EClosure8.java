/*
 * Adapter that keeps one BackupPolicyPanel and hands each action event, together with that panel,
 * to BackupPolicyPanel.access$200, where all handling of the event happens.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class EClosure8 implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private BackupPolicyPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		BackupPolicyPanel.access$200(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	EClosure8(BackupPolicyPanel backuppolicypanel)
	{
		// The panel is kept for the listener's whole life, and a null given here is passed on to
		// access$200 unchanged.
		panel = backuppolicypanel;
	}
}
