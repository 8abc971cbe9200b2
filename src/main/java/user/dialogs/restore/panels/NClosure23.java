/*
 * Tree-expansion listener that sends collapse events to RestoreSelectionPanel's static access$1300
 * method and expand events to access$1400, each together with the panel.
 */
package user.dialogs.restore.panels;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class NClosure23 implements TreeExpansionListener {
 	private RestoreSelectionPanel panel;
	
 	NClosure23(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void treeCollapsed(TreeExpansionEvent paramTreeExpansionEvent) {
        RestoreSelectionPanel.access$1300(panel, paramTreeExpansionEvent);
    }

	@Override
    public final void treeExpanded(TreeExpansionEvent paramTreeExpansionEvent) {
        RestoreSelectionPanel.access$1400(panel, paramTreeExpansionEvent);
    }
}
