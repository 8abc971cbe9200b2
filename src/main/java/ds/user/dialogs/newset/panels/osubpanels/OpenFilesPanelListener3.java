/*
 * Hands the retry spinner's item events to OpenFilesPanel.access$200, which copies the spinner
 * value into backupSet.retries unless the panel's updating flag is set.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class OpenFilesPanelListener3 implements java.awt.event.ItemListener
{
// -------------------------- FIELDS --------------------------

	private OpenFilesPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE ItemListener ------------------------

	public final void itemStateChanged(java.awt.event.ItemEvent itemevent)
	{
		// The action listener and this item listener write the same field, so either event kind
		// stores the value.
		OpenFilesPanel.access$200(panel, itemevent);
	}


// --------------------------- CONSTRUCTORS ---------------------------

	OpenFilesPanelListener3(OpenFilesPanel openfilespanel)
	{
		panel = openfilespanel;
	}
}
