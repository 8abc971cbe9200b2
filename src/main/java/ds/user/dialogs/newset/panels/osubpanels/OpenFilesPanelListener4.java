/*
 * Hands the second spinner's item events to OpenFilesPanel.access$300, which copies its value into
 * backupSet.version unless the panel's updating flag is set.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class OpenFilesPanelListener4 implements java.awt.event.ItemListener
{
// -------------------------- FIELDS --------------------------

	private OpenFilesPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ItemListener ------------------------

	public final void itemStateChanged(java.awt.event.ItemEvent itemevent)
	{
		// Paired with the action listener on the same spinner, and both write backupSet.version,
		// so whichever event fires stores it.
		OpenFilesPanel.access$300(panel, itemevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	OpenFilesPanelListener4(OpenFilesPanel openfilespanel)
	{
		panel = openfilespanel;
	}
}
