package ds.user.dialogs.newset.panels.osubpanels;

/**
 * Forwards combo item events to OpenFilesPanel.access$500, which stores the selected index in
 * backupSet.depth once initialization is over.
 */
final class OpenFilesPanelListener6 implements java.awt.event.ItemListener
{
// -------------------------- FIELDS --------------------------

	private OpenFilesPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ItemListener ------------------------

	public final void itemStateChanged(java.awt.event.ItemEvent itemevent)
	{
		OpenFilesPanel.access$500(panel, itemevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	OpenFilesPanelListener6(OpenFilesPanel openfilespanel)
	{
		panel = openfilespanel;
	}
}
