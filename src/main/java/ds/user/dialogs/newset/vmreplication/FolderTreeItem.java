package ds.user.dialogs.newset.vmreplication;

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
import ds.pictures.PictureIcons;
import ds.util.locale.CollatorUtils;

/**
 * Lazily loaded tree node. Its children are loaded by doLoad on first access through getChildAt,
 * getChildCount or children.
 */
public class FolderTreeItem implements Comparable, MutableTreeNode
{
    // ***********************************************
    // Instance Variables
    // ***********************************************

    /**
     * The parent tree node.
     */
    private MutableTreeNode parentNode;

    public ApiManager api;

    /**
     * The icon used to represent this tree node.
     */
    protected ImageIcon icon = PictureIcons.eventUnknownIcon;

    /**
     * The string used to represent this tree node.
     */
    protected String label = "A tree item";

    private Color foreground = UIManager.getDefaults().getColor( "Tree.foreground" );
    // indicates whether the item is enabled or not
    private boolean enabled = true;
    private boolean selectable = true;
    private String hint = null;

    /**
     * The child items for this tree node.
     */
    protected ArrayList children = new ArrayList( 0 );

    // optimizer - whether actually loaded
    private boolean loaded = false;

    // ***********************************************
    // Public methods
    // ***********************************************

    /**
     * Configures the renderer to display this item.
     */
    public final Component configureRenderer( DefaultTreeCellRenderer dtc, JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
        DefaultTreeCellRenderer renderer = dtc;
        // With no shared renderer supplied, a fresh one is made and given the default state before
        // the item's own values are applied.
        if ( dtc == null )
        {
            renderer = new DefaultTreeCellRenderer();
            renderer.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
        }
        renderer.setText( label );
        renderer.setIcon( icon );
        renderer.setEnabled( enabled );
        renderer.setToolTipText( null );

        if ( selected == false )
        {
            renderer.setForeground( foreground );
        }
        else
        {
            Color lightForeground = UIManager.getDefaults().getColor( "Tree.foreground" );

            // The item's own colour is considered only when it differs from the default tree
            // foreground.
            if ( lightForeground.equals( foreground ) == false )
            {
                Color darkSelectionBack = renderer.getBackgroundSelectionColor();
                int fr = darkSelectionBack.getRed() - foreground.getRed();
                int fg = darkSelectionBack.getGreen() - foreground.getGreen();
                int fb = darkSelectionBack.getBlue() - foreground.getBlue();
                // Squared RGB distance from the selection background. For example, black (0,0,0)
                // against (0,0,128) gives 16384, which is not above 30000, so the renderer's
                // selected foreground is kept.
                final int distance = fr * fr + fg * fg + fb * fb;

                // keep the own colour only if it stands out from the selection background
                if ( distance > 30000 )
                    renderer.setForeground( foreground );
            }
        }

        return renderer;
    }

    /**
     * Return true if this item can be selected, else false
     */
    public final boolean isSelectable()
    {
        return selectable;
    }

    /**
     * Sort the child nodes on the given tree using Arrays.sort.
     */
    public static void sortChildren( MutableTreeNode parent )
    {
        // Must be read before the removals below empty the node.
        int childCount = parent.getChildCount();
        Comparable[] comps = new Comparable[ childCount ];

        for ( int i = 0; i < childCount; i++ )
            comps[ i ] = (Comparable) parent.getChildAt( i );

        Arrays.sort( comps );

        while ( parent.getChildCount() > 0 )
            parent.remove( 0 );

        // Inserting at 0 in reverse order leaves the children in sorted ascending order.
        for ( int i = childCount - 1; i >= 0; i-- )
            parent.insert( (MutableTreeNode)comps[ i ], 0 );
    }

    /**
     * public query
     */
    public final boolean isLoaded()
    {
        return loaded;
    }

    // ***********************************************
    // Protected Methods
    // ***********************************************
    public final void setLabel( String label ) {
        this.label = label;
    };

    /**
     * Creates a new tree node under the given parent.
     */
    public FolderTreeItem( MutableTreeNode anchor, String label, ApiManager api )
    {
        // The parent is kept only as a reference. This node is not added to the parent's child
        // list here.
        this( anchor, api );
        this.label = label;
    }

    /**
     * Load the data for this item, reporting any failure.
     */
    public final void ensureLoaded()
    {
        try
        {
            doLoad();
        }
        catch ( final Exception ex )
        {
            ExceptionHandler.handle( ex );
        }
    }

    /**
     * Loads the children of this item; subclasses may override. Marks the item as loaded.
     */
    protected void doLoad()
    {
        loaded = true;
    }

    /**
     * Provides for the label to be accessed automatically
     */
    @Override
    public final String toString()
    {
        return label;
    }

    // ***********************************************
    // Private methods
    // ***********************************************

    /**
     * Creates a new tree node under the given parent.
     */
    private FolderTreeItem( MutableTreeNode anchor, ApiManager api )
    {
        // Maintain tree properties
        parentNode = anchor;
        this.api = api;
    }

    /**
     * implements TreeNode interface
     */
    @Override
    public int getIndex( TreeNode aChild )
    {
        int pos = 0;

        for ( ListIterator i = children.listIterator(); i.hasNext(); pos++ )
        {
            if ( i.next() == aChild )
                return pos;
        }

        return -1;
    }

    /**
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     */
    @Override
    public boolean getAllowsChildren()
    {
        return true;
    }

    /**
     * @see javax.swing.tree.TreeNode#getChildAt(int)
     */
    @Override
    public TreeNode getChildAt( int index )
    {
        // The load runs before indexing, so the index refers to loaded children.
        if ( !loaded )
            ensureLoaded();
        return( (TreeNode)children.get( index ) );
    }

    /**
     * @see javax.swing.tree.TreeNode#getChildCount()
     */
    @Override
    public int getChildCount()
    {
        if ( !loaded )
            ensureLoaded();
        return children.size();
    }

    /**
     * @see javax.swing.tree.TreeNode#children()
     */
    @Override
    public Enumeration children()
    {
        if ( !loaded )
            ensureLoaded();
        return new ChildEnumeration( this, children );
    }

    /**
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    @Override
    public boolean isLeaf()
    {
        // An unloaded node reports itself as a non-leaf, so the tree shows an expand handle
        // without triggering a load.
        if ( !loaded )
            return false;
        return children.isEmpty();
    }

    /**
     * implements MutableTreeNode interface
     */
    @Override
    public TreeNode getParent()
    {
        return parentNode;
    }

    /**
     * implements MutableTreeNode interface
     */
    @Override
    public void setParent( MutableTreeNode m )
    {
        parentNode = m;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#remove(int)
     */
    @Override
    public void remove( int index )
    {
        children.remove( index );
    }

    /**
     * implements MutableTreeNode interface
     * @param positionIndex   The position to insert child to.
     */
    @Override
    public void insert( MutableTreeNode child, int positionIndex )
    {
        // Inserting marks the node as loaded, so doLoad is never called afterwards for a node
        // built by hand.
        loaded = true;
        children.add( positionIndex, child );
    }

    /**
     * implements MutableTreeNode interface
     */
    @Override
    public void setUserObject( Object object )
    {
        // do nothing
    }

    @Override
    public void removeFromParent()
    {
        // Removes by identity from the parent. parentNode must be set, because a root with a null
        // parent would fail here.
        parentNode.remove(this);
    }

    @Override
    public void remove( MutableTreeNode node )
    {
        children.remove(node);
    }


    /**
     * A comparator that can be used for sorting these objects.
     */
    @Override
    public final int compareTo( Object anotherObject )
    {
        // Case-insensitive, locale-aware comparison of labels. The argument's toString must not be
        // null.
        return CollatorUtils.compareValuesIgnoreCase( this.toString(), anotherObject.toString() );
    }
}
