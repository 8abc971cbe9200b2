/*
 * Records a JTree's expansion and selection as a tree of TreeState objects and replays them onto
 * the tree later, even after the model has changed. capture walks from the root, descending only
 * into expanded nodes. restore clears the selection and walks the current model, matching each
 * current child to a saved state first by node equality and then by trimmed label.
 */
package ds.util.tree;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A class to hold the state of a JTree, fetch this state from a JTree, and
 * replay it into the same JTree which might have new nodes
 */
public final class TreeState {
	/**
	 * Null for collapsed nodes; restoreNode reads it only when expanded is true, and capture sets
	 * both together.
	 */
	private ArrayList children;
	private String label;
	private TreeNode node; // the tree node itself, compared by equals when restoring

	private boolean expanded;
	private boolean selected = false;

	private TreeState() {}

	public static TreeState capture(JTree tree) {
		TreeNode rootNode;
		TreePath rootPath;
		TreeState rootState;
		
		// Capture the root node; its selection is not recorded
		rootState = new TreeState();
		rootNode = (TreeNode)(tree.getModel().getRoot());
		rootState.label = rootNode.toString();
		rootState.node = rootNode;
		rootPath = new TreePath(rootNode);
		if (tree.isExpanded(rootPath)) {
			rootState.expanded = true;
			rootState.children = new ArrayList(rootNode.getChildCount());
			
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				TreeState child = new TreeState();
				rootState.children.add(child);
				captureNode(tree, rootPath.pathByAddingChild(rootNode.getChildAt(i)), rootNode.getChildAt(i), child);
			}
		} else {
			rootState.expanded = false;
		}
		
		return rootState;
	}
	
	private static void captureNode(JTree tree, TreePath path, TreeNode node, TreeState nodeState) {
		nodeState.label = node.toString();
		nodeState.node = node;
		nodeState.selected = tree.isPathSelected(path);
		
		if (tree.isExpanded(path)) {
			nodeState.expanded = true;
			nodeState.children = new ArrayList(node.getChildCount());
			
			for (int i = 0; i < node.getChildCount(); i++) {
				TreeState childState = new TreeState();
				nodeState.children.add(childState);
				captureNode(tree, path.pathByAddingChild(node.getChildAt(i)), node.getChildAt(i), childState);
			}
		} else {
			nodeState.expanded = false;
		}
	}

	/**
	 * With strict true, labels must match exactly after trimming; otherwise case is ignored.
	 * Current nodes with no matching saved state are left as they are.
	 */
	public static void restore(JTree tree, TreeState treeState, boolean strict) {
		TreeNode rootNode;
		TreePath rootPath;
		
		rootNode = (TreeNode)(tree.getModel().getRoot());
		rootPath = new TreePath(rootNode);
		
		tree.clearSelection();
		restoreNode(tree, rootPath, rootNode, treeState, strict, true);
	}
	
	private static void restoreNode(JTree tree, TreePath path, TreeNode node, TreeState nodeState, boolean strict, boolean selections) {
		TreeState c;
		TreeNode p;
		
		if (selections && nodeState.selected) {
			tree.setSelectionPath(path);
		}
		if (nodeState.expanded) {
			tree.expandPath(path);
			
			for (int i = 0; i < node.getChildCount(); i++) {
				p = node.getChildAt(i);
				// An equal node is restored and the search goes on, so later states may also apply
				// to it. A label match is restored and ends the search. Example: in non-strict
				// mode, the current child " Reports" matches the saved label "reports".
				for (Iterator it = nodeState.children.iterator(); it.hasNext(); ) {
					c = (TreeState)it.next();
					if (p.equals(c.node)) {
						// identical node: restore it and keep looking at the remaining states
						restoreNode(tree, path.pathByAddingChild(p), p, c, strict, selections);
						continue;
					}
					if (strict) {
						// strict matching compares labels case sensitively
						if (p.toString().trim().compareTo(c.label.trim()) != 0) {
							continue;
						}
					} else {
						if (p.toString().trim().compareToIgnoreCase(c.label.trim()) != 0) {
							continue;
						}
					}
					restoreNode(tree, path.pathByAddingChild(p), p, c, strict, selections);
					break;
				}
			}
		}
	}
	
	/**
	 * returns the tree state as a string
	 */
	@Override
	public final String toString() {
		return buildString(this, 0);
	}
	
	/**
	 * Each level adds one tab, e.g. "Root (true)\n\tA (false)\n" for an expanded root with one
	 * collapsed child.
	 */
	private static String buildString(TreeState s, int indent) {
		String st;
		TreeState c;
		
		st = "";
		for (int i = 0; i < indent; i++)
			st += "\t";
		st += s.label;
		st += " (" + s.expanded + ")\n";
		if (s.children != null) {
			for (int i = 0; i < s.children.size(); i++) {
				c = (TreeState)s.children.get(i);
				st += buildString(c, indent+1);
			}
		}
		
		return st;
	}
}
