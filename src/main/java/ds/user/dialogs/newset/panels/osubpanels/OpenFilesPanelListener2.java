/*
 * Hands the retry spinner's action events to OpenFilesPanel.access$100, which copies the spinner
 * value into backupSet.retries unless the panel's updating flag is set.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class OpenFilesPanelListener2 implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private OpenFilesPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		// Skipped while refresh() sets values, so programmatic changes are not written back.
		OpenFilesPanel.access$100(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	OpenFilesPanelListener2(OpenFilesPanel openfilespanel)
	{
		panel = openfilespanel;
	}
}
