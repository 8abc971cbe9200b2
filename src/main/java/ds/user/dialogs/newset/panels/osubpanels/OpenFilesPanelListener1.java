/*
 * Reacts only when the open files panel gains an ancestor: it then fixes the operation combo's
 * minimum size to its current preferred size, so the layout cannot shrink the combo below it.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class OpenFilesPanelListener1 implements AncestorListener
{
// -------------------------- FIELDS --------------------------

	private OpenFilesPanel panel;


// -------------------------- METHODS --------------------------

	// ------------------------ INTERFACE AncestorListener ------------------------

	public final void ancestorAdded(AncestorEvent ancestorevent)
	{
		// Called each time the panel is added under a new ancestor, so the minimum size is taken
		// again from the combo's preferred size at that moment.
		OpenFilesPanel.access$000(panel, ancestorevent);
	}

	/**
	 * Moves and removals need no action.
	 */
	public final void ancestorMoved(AncestorEvent ancestorevent)
	{
	}

	public final void ancestorRemoved(AncestorEvent ancestorevent)
	{
	}


// --------------------------- CONSTRUCTORS ---------------------------

	OpenFilesPanelListener1(OpenFilesPanel openfilespanel)
	{
		panel = openfilespanel;
	}
}
