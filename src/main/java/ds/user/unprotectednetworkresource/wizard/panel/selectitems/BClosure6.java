/*
 * Rebuilds the display of one node's subtree in the owner's tree. Expansion state and scroll
 * position are captured first and put back afterwards, so the view does not jump.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

import ds.util.tree.TreeState;

final class BClosure6 implements Runnable {
    private TreeNode node;
    private NetworkItemSelectionPanel owner;

    BClosure6(NetworkItemSelectionPanel panel, TreeNode node) {
        owner = panel;
        this.node = node;
    }

    @Override
    public final void run() {
        Rectangle r = owner.treeScrollPane.getViewport().getViewRect();
        TreeState ts = TreeState.capture(owner.networkTree);
        // The structure-change event resets the subtree's expansion, which is why the state is
        // captured before it and restored after.
        owner.treeModel.nodeStructureChanged(node);
        TreeState.restore(owner.networkTree, ts, false);
        owner.treeScrollPane.getViewport().setViewPosition(new Point(r.x, r.y));
    }
}
