package ds.user.tree.abstracttree;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.util.locale.CollatorUtils;

/** An item which can be stored in a tree. */

public class TreeItem implements Comparable, MutableTreeNode {
	// constructors
	public TreeItem(ApiManager api) { this(null, api); }
	/**
	 * The given parent is ignored and stays null until setParent is called.
	 */
	public TreeItem(MutableTreeNode parent, String text, ApiManager api) { this(null, api); this.text = text; }

	// variables
	protected MutableTreeNode parent;

	protected ApiManager api;
	protected ImageIcon icon = Icons.treeItem;
	protected String text = "A tree item";
	private Color foreground = UIManager.getDefaults().getColor("Tree.foreground");
	private boolean enabled = true;
	protected boolean visible = true;

	// tool tip
	public String toolTip = null;

	// contents
	protected ArrayList children = new ArrayList(0);

	// whether the children have been loaded
	protected boolean loaded = false;
	protected int level = 0;

	// is the tree item selected
	private boolean selected = false;

	// the position of the tree item
	private int position = -1;

	/** set the position of the tree item */
	public final void setPosition(int position) { this.position = position;}

	/** get the position of the tree item */
	public final int getPosition() { return position;}

	/** set whether the tree item is selected */
	public final void setSelected(boolean selected) { this.selected = selected;}

	/** is the tree item selected */
	public final boolean isSelected() { return selected; }

	/** set the colour used to draw the text */
	public final void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	/** get the colour used to draw the text */
	public final Color getForeground() {
		return this.foreground;
	}

	/** set whether the item is drawn enabled */
	public final void setEnabled(boolean value) {
		enabled = value;
	}

	/** are we enabled? */
	public final boolean isEnabled() {
		return enabled;
	}

	// ##############################################################
	/**
	 * set the visible flag; invisible items are drawn in gray, visible ones in black */
	public final void setVisible(boolean visible) {
		this.visible = visible;
		// This overrides any foreground set earlier with setForeground.
		this.setForeground((this.visible) ? Color.BLACK : Color.GRAY);
	}

	public final boolean isVisible() {
		return visible;
	}

	/** change the text for this tree item */
	public final void setText(String text) {
		this.text = text;
	}

	/** retrieve the text for this tree item */
	public final String getText() {
		return text;
	}

	/** store the level for this tree item */
	public final void setLevel(int level) {
		this.level = level;
	}

	/** Method applies the rendering for this TreeItem to a DefaultTreeCellRenderer. */
	public final Component configureRenderer(DefaultTreeCellRenderer renderer, JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// With no renderer given, a fresh one is primed with the default state before this item's
		// settings are applied.
		if (renderer == null) {
			renderer = new DefaultTreeCellRenderer();
			renderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		}
		renderer.setText(text);
		renderer.setIcon(icon);
		renderer.setEnabled(enabled);

		// set the tool tip
		if (toolTip != null) { if (toolTip.length() == 0) toolTip = null; }
		renderer.setToolTipText(toolTip);

		// only keep a custom foreground on selected items if it differs enough from the selection background
		if (!sel) renderer.setForeground(foreground);
		else {
			// A foreground equal to the default tree colour is left to the renderer's normal
			// selection colour.
			if (!UIManager.getDefaults().getColor("Tree.foreground").equals(foreground)) {

				// The custom foreground is measured against the selection background.
				Color selectionBackground = renderer.getBackgroundSelectionColor();

				// compute the distance between the foreground color and the background
				int dr = selectionBackground.getRed() - foreground.getRed();
				int dg = selectionBackground.getGreen() - foreground.getGreen();
				int db = selectionBackground.getBlue() - foreground.getBlue();

				// compute distance ^2
				int dist = dr*dr + dg*dg + db*db;

				// set the forecolor
				if (dist> 30000) renderer.setForeground(foreground);
			}
		}
		return renderer;
	}

	/** static method: sort the children of a 
	 * <code>MutableTreeNode</code> object */
	public static void sortChildren(MutableTreeNode parent) {
		// collect all children
		int len = parent.getChildCount();
		// Every child must implement Comparable or the cast throws ClassCastException.
		Comparable[] children = new Comparable[len]; // get all children
		for (int ix = 0; ix<len; ix++) { children[ix] = (Comparable) parent.getChildAt(ix); }

		// sort into natural order and clear all children
		java.util.Arrays.sort(children);
		while (parent.getChildCount()>0) parent.remove(0); // remove first child

		// insert all child objects backwards at the front
		for (int ix = children.length-1; ix>=0; ix--) {
			// Inserting from the last element at index 0 leaves the children in sorted order.
			parent.insert((MutableTreeNode)children[ix], 0);
		}
	}

	/** retrieve whether the children of this node have been loaded */
	public final boolean isLoaded() { return loaded; }

	/** load the children, reporting any error */
	public final void ensureLoaded() {
		try { loadChildren(); }
		catch (Exception err) { ExceptionHandler.handle(err); }
	}

	/** override method to load the children (only done on demand) */
	protected void loadChildren() { loaded = true; }

	/** return the text for this branch */
	public final String toString() { return text; }

	// ##############################################################
	// constructor
	public TreeItem(MutableTreeNode parent, ApiManager api) {
		// store reference to parent
		this.parent = parent;

		// store api
		this.api = api;

	} // constructor

	/** remove all children */
	public final void clearChildren() { children = new ArrayList(0); loaded = false; }

	/** get the icon of this tree item */
	public final ImageIcon getIcon() { return icon; }

	// #################################################################
	// interface methods

	// returns the index of the specified child in this node's child array. If the specified node is not a child of this node, returns -1.
	public int getIndex(TreeNode node) {
		ListIterator iter = this.children.listIterator();
		int ix = 0;
		while (iter.hasNext()) {
			// Children are matched by identity, not equals.
			if (iter.next() == node) return ix;
			ix++;
		}
		return -1;

	}

	// Returns - true if this node is allowed to have children, false otherwise.
	public boolean getAllowsChildren() { return true; }

	/**
	 * Children are loaded lazily on first access, so calling this can trigger a server request in
	 * subclasses.
	 */
	public TreeNode getChildAt(int childIndex) { if (!loaded) ensureLoaded();	return (TreeNode) this.children.get(childIndex); }
	public int getChildCount() { if (!loaded) ensureLoaded(); return this.children.size(); }
	public Enumeration children() { if (!loaded) ensureLoaded(); return new ChildEnumerator(this, children); }

	/**
	 * An unloaded node always reports itself as a branch so the tree shows an expand handle
	 * without loading it.
	 */
	public boolean isLeaf() { if (!loaded) { return false;} else return this.children.isEmpty(); }
	public TreeNode getParent() { return this.parent; }

	public void setParent(MutableTreeNode newParent) { this.parent = newParent; }
	public void remove(int index) { this.children.remove(index); }

	/**
	 * An explicit insert marks the node loaded, so a later access does not reload and drop the
	 * inserted child.
	 */
	public void insert(MutableTreeNode child, int index) { loaded = true; this.children.add(index, child); }
	public void setUserObject(Object object) {	}
	/**
	 * Throws NullPointerException for a root node, whose parent is null.
	 */
	public void removeFromParent() { this.parent.remove(this); }

	public void remove(MutableTreeNode node) {
		this.children.remove(node);
	}

	// #################################################################

	/** natural ordering: compare the texts of the items */
	public int compareTo(Object other) { return CollatorUtils.compareValuesIgnoreCase(this.toString(), other.toString()); }


}
