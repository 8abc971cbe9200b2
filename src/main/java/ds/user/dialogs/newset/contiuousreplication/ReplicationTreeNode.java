package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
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
import ds.pictures.PictureIcons;
import ds.util.locale.CollatorUtils;

/**
 * Children are loaded lazily: the child accessors call load() first, while isLeaf() reports false
 * until loading has happened so the tree shows an expand handle.
 */
public class ReplicationTreeNode implements Comparable, MutableTreeNode {
    
    private MutableTreeNode parent;
    protected ImageIcon icon = PictureIcons.eventUnknownIcon;
    private String text = "A tree item";
    private Color foreground = (Color) UIManager.getDefaults().getColor("Tree.foreground");
    private boolean enabled = true;
    private boolean visible = true;
    private String toolTip = null;
    protected ArrayList children = new ArrayList(0);
    private boolean loaded = false;
    
    public final Component configureRenderer(
            DefaultTreeCellRenderer renderer, JTree tree, Object value, 
            boolean isSelected, boolean hasFocus, boolean expanded, 
            int row, boolean isLeaf) {
        /*
            Configure the renderer before the cell is actually rendered.
        
            If renderer is null, a new DefaultTreeCellRenderer is created
            and set up for the given cell.
        */
        DefaultTreeCellRenderer localRenderer = (renderer == null) ? new DefaultTreeCellRenderer() : renderer;
        // A fresh renderer is first run through the standard path so that fonts, colours and
        // borders match the tree before the node's own values override them.
        if (renderer == null) {
            // configure the new renderer to conform to the standard of the tree
            localRenderer.getTreeCellRendererComponent(tree, value, isSelected, hasFocus, expanded, row, isLeaf);
        }
        localRenderer.setText(text); // set the text
        localRenderer.setIcon(icon); // set the icon
        localRenderer.setEnabled(enabled); // set the cell's enabled state (relative to the tree's enabled)
        localRenderer.setToolTipText(null); // no tool tip is shown
        if (!isSelected) // Is the renderer selected? If not, then use the node's foreground
            localRenderer.setForeground(foreground);
        else { // Otherwise, make sure the foreground is distinguishable from the background
            // A foreground equal to the tree default is never applied while selected, leaving the
            // renderer's selection colour in place.
            Color defaultForeground = (Color) UIManager.getDefaults().getColor("Tree.foreground");
            if (!defaultForeground.equals(foreground)) { // if the default foreground was not used
                Color background = localRenderer.getBackgroundSelectionColor();
                int dr = background.getRed() - foreground.getRed();
                int dg = background.getGreen() - foreground.getGreen();
                int db = background.getBlue() - foreground.getBlue();    
                // arbitrary treshhold for the square of the r,g,b difference between the colors
                int dsquare = dr * dr + dg * dg + db * db;
                // Example: white on black gives 3 * 255 * 255 = 195075, which passes; colours
                // differing by 100 in every channel give 30000, which does not, so the selection
                // colour is kept.
                if (dsquare > 30000) // if the difference is large enough, use the foreground
                    localRenderer.setForeground(foreground);
        }   }
        return localRenderer;
    }
    
    public final boolean isVisible() {
        return visible;
    }
    
    public final void setLabel(String label) {
        text = label;
    }
    
    public ReplicationTreeNode(MutableTreeNode parent, String label, ApiManager api) {
        this(parent, api);
        text = label;
    }
    
    public final boolean isLoaded() {
        return loaded;
    }
    
    public final void load() {
        try {
            ReplicationTreeNode self = this;
            // Only marks the node as loaded; subclasses that fill children must do so before
            // relying on this flag.
            loaded = true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public final String toString() {
        return text;
    }
    
    private ReplicationTreeNode(MutableTreeNode parent, ApiManager api) {
        this.parent = parent;
    }

    
    /*************************************************************************
                           MutableTreeNode implementation
    **************************************************************************/
    public int getIndex(TreeNode node) {
        // Matches by identity, not equals, so an equal but distinct node gives -1.
        ListIterator i = children.listIterator();
        int index = 0;
        while (i.hasNext()) {
            if (i.next() == node) return index;
            index++;
        }
        return -1;
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public TreeNode getChildAt(int childIndex) {
        if (!loaded) load();
        return (TreeNode) children.get(childIndex);
    }

    public int getChildCount() {
        if (!loaded) load();
        return children.size();
    }

    public Enumeration children() {
        if (!loaded) load();
        return new ArrayEnumeration(this, children);
    }

    public boolean isLeaf() {
        // An unloaded node never counts as a leaf, so no load is triggered just to draw the tree.
        if (!loaded) return false;
        return children.isEmpty();
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(MutableTreeNode newParent) {
        this.parent = newParent;
    }

    public void remove(int index) {
        children.remove(index);
    }

    public void insert(MutableTreeNode child, int index) {
        // Inserting marks the node loaded so a later lazy load does not run over children added by
        // hand.
        loaded = true;
        children.add(index, child);
    }

    public void setUserObject(Object object) {
    }

    public void removeFromParent() {
        // Throws on a root node, whose parent is null.
        parent.remove(this);
    }

    public void remove(MutableTreeNode node) {
        children.remove(node);
    }

    public final int compareTo(Object object) {
        // Nodes sort by their label, ignoring case, using the locale collator.
        return CollatorUtils.compareValuesIgnoreCase(this.toString(), object.toString());
    }
}
