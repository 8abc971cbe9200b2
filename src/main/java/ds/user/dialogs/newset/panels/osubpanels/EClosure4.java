/*
 * Adapter that keeps one BackupPolicyPanel and hands each action event, together with that panel,
 * to BackupPolicyPanel.access$1100, where all handling of the event happens.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class EClosure4 implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private BackupPolicyPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		BackupPolicyPanel.access$1100(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	EClosure4(BackupPolicyPanel backuppolicypanel)
	{
		// The panel is kept for the listener's whole life, and a null given here is passed on to
		// access$1100 unchanged.
		panel = backuppolicypanel;
	}
}
