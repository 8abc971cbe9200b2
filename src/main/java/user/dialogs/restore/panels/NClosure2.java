/*
 * Tree-selection listener that forwards each selection change in the tree, with its panel, to
 * RestoreSelectionPanel's static access$1500 method.
 */
package user.dialogs.restore.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class NClosure2 implements TreeSelectionListener {
 	private RestoreSelectionPanel panel;
	
    NClosure2(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent treeevent) {
        RestoreSelectionPanel.access$1500(panel, treeevent);
    }
}
