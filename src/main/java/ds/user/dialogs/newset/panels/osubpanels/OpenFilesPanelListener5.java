/*
 * Hands the second spinner's action events to OpenFilesPanel.access$400, which copies its value
 * into backupSet.version unless the panel's updating flag is set.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class OpenFilesPanelListener5 implements java.awt.event.ActionListener
{
// -------------------------- FIELDS --------------------------

	private OpenFilesPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ActionListener ------------------------

	public final void actionPerformed(java.awt.event.ActionEvent actionevent)
	{
		// Ignored while refresh() runs, because refresh raises updating around its setValue calls.
		OpenFilesPanel.access$400(panel, actionevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	OpenFilesPanelListener5(OpenFilesPanel openfilespanel)
	{
		panel = openfilespanel;
	}
}
