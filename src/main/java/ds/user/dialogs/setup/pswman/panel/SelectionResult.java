/*
 * Holds a selection outcome: the chosen sets and whether it was accepted.
 */
package ds.user.dialogs.setup.pswman.panel;

import java.util.ArrayList;

public final class SelectionResult {

	public ArrayList sets = new ArrayList();
	public boolean accepted = false;
}
