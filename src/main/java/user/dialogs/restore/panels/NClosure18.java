/*
 * Runnable that installs the loaded restore tree in the panel. It sets the model and root
 * visibility, expands the first row and copies the tree's accessDenied flag into isFiltered.
 * Outside restore mode it also expands the node found from the root and pre-selects the selectable
 * top-level nodes. It finishes by updating the wizard buttons if the panel is showing, then hides
 * the parent dialog's glass pane.
 */
package user.dialogs.restore.panels;

import ds.user.tree.restoreitems.RestoreItemNode;

import javax.swing.tree.TreeNode;

final class NClosure18 implements Runnable {
 	private RestoreSelectionPanel panel;
	
 	NClosure18(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
        panel.tree.setModel(panel.treeModel);
        panel.tree.setRootVisible(panel.restoreTree.isRootVisible());
        // With the root hidden, row 0 is the first top-level node rather than the root.
        panel.tree.expandRow(0);
        panel.isFiltered = panel.restoreTree.accessDenied;
        RestoreItemNode restoreitemnode;        
        // In restore mode, expansion and icons are left as they are. Otherwise each node's icon is
        // chosen after its expansion flag is set, and the root's expansion comes from
        // rootExpanded.
        if ((restoreitemnode = panel.findRootNode()) != null && !panel.restoreMode) {
            RestoreItemNode foundNode;
            if ((foundNode = RestoreSelectionPanel.access$400(panel, restoreitemnode)) != null) {
                foundNode.setExpanded(true);
			    foundNode.setIcon(foundNode.chooseIcon());
            }
            restoreitemnode.setExpanded(panel.rootExpanded);
            restoreitemnode.setIcon(restoreitemnode.chooseIcon());
        }
        
        // Select every selectable top-level node
        if (!panel.restoreMode && panel.statusSource.getDate().getTime() != 0L
        		&& panel.restoreTree.getChildCount() > 0) {
            // Pre-selection runs only when the status date is not time 0 and the tree has
            // children. Each selectable child gets the pattern "*" or "*.*", depending on
            // useSimpleWildcard, and is then refreshed.
            for (int i = 0; i < panel.restoreTree.getChildCount(); i++) {
                TreeNode childNode;
                RestoreItemNode itemNode;
                if ((childNode = panel.restoreTree.getChildAt(i)) instanceof RestoreItemNode
						&& (itemNode = (RestoreItemNode) childNode).isSelectable()) {
					if(panel.useSimpleWildcard) {
						itemNode.applySelection(true, "*");
					} else {
						itemNode.applySelection(true, "*.*");
					}			
                    panel.refreshNode(itemNode);
                }
            }
        }
        
        // The wizard buttons are updated only while the panel is on screen.
        if(panel.isShowing()) {
			panel.updateWizardButtons();
        }
        // Hides the glass pane shown by initialize; it runs on every path through this method.
        panel.parentDialog.hideGlassPane();
    }
}
