package ds.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Main directed graphic panel.  This panel also represents
 * a directed graph.  The general implementation is to provide
 * a GUI for directed graph operations.
 *
 */
public final class GraphPanel 
extends JComponent
{
  /* the node list */
  private ArrayList  nodes = new ArrayList ();
  
  /* the points array, this is a sequential list of ordered
     pairs. Each pair represents two nodes, a source node and 
     destination node.
   */
  private ArrayList  points = new ArrayList ();
  
  /**
   * The JComponent paint method.
   *
   * @param graphics the graphics context where the panel
   *    will paint itself.
   */
  @Override
  public final void paint (Graphics graphics)
  {
    // Lines are drawn before nodes so that each node's fill covers the part of its lines under the
    // node.
    int i;
    Node    node;
    Point   pt;
    Graphics2D g = (Graphics2D) graphics;
    
    /* Get the temporary object to speed up painting */
    Line2D   line = new Line2D.Double ();
    
    /* Set the panel's color */
    g.setColor (Color.black);
         
    /**
     * Paint each connecting line between nodes first.
     */
    
    for (i=0; i<(points.size()/2); i++)
    {
         // Each pair holds node indexes, not coordinates: entry 2i is the source and entry 2i+1
         // the destination. An odd leftover entry is skipped by the loop bound.
         Integer x, y;
         
         /* Get the ordered pair from the points array */
         x = (Integer) points.get ((2*i));
         // A pair that names an index no longer in the node list makes getNode throw from paint.
         y = (Integer) points.get ((2*i)+1);
         
         /* Make a point */
         pt = new Point (x.intValue(), y.intValue());
         
         /**
          * Get the source and destination nodes
          */
         Node    from, to;   
         
         /* Get the source node */
         from = getNode (pt.x);
         
         /* Get the destination */
         to = getNode (pt.y);
         
         /* Calculate the line */
         line.setLine (from.getConnectionPoint(),
                       to.getConnectionPoint());
         
         /* paint the line */
         g.draw (line);
    }
    
    /**
     * Paint the nodes next.
     */
    for (i=0; i<nodes.size(); i++)
    {
         /* Get the node */
         node = getNode (i);
         
         /* Paint it on the graphics context */
         node.paint (g);
    }
  }
  
  /**
   * The JComponent doLayout method.  This needs
   * to be overridden when using custom components, to 
   * notify JComponent when to set the preferred line 
   * size, and to call invalidate() on the graphic
   * object to force redraw.
   */
  @Override
  public final void doLayout ()
  {
    // The preferred size is the furthest right and bottom edge of any node plus 1 pixel. A node at
    // (100,50) that is 70x45 needs 136 by 73.5, truncated to 136 by 73.
    int i;
    Node    node;
    Point2D   p;
    Dimension2D   s;
    // The maximum starts at 0, so nodes at negative coordinates never reduce the preferred size;
    // an empty graph falls back to the minimum size.
    double  maxX = 0;
    double  maxY = 0;

    /**
     * Calculate the minimum width and height we need
     * for viewing all of the diagraph elements.
     */
    for (i=0;i<nodes.size();i++)
    {
         /* Get the node */
         node = getNode (i);

         /* Get the node's center */
         p = node.getLocation ();

         /* Get the node's size */
         s = node.getSize ();
        
        /* If the node's horizontal location is > max-x,
           set max-x accordingly.
         */
         if (maxX < (p.getX() + (s.getWidth()/2) + 1)) 
            maxX = (p.getX() + (s.getWidth()/2) + 1);

         /* If the node's vertical location is > max-y,
            set max-y accordingly.
         */
         if (maxY < (p.getY() + (s.getHeight()/2) + 1)) 
            maxY = (p.getY() + (s.getHeight()/2) + 1);
    }
    
    /* Query the current size of the panel (the result is not used). */
    Dimension   size = getSize ();
    
    /* Now set the preferred size accordingly, but never
       smaller than the minimum size.
     */
    setPreferredSize (new Dimension ((int) Math.max(getMinimumSize().getWidth(), maxX), 
       (int) Math.max(getMinimumSize().getHeight(), maxY)));
    
    /* Now, call super's doLayout.  This is the magic bit
       that makes JComponent keep the scrollpane updated
       with this info.
     */
    super.doLayout ();
  }
  
  /**
   * Clear the graph, deleting all nodes
   * and lines.
   */
  public final void clear ()
  {
    /* Clear the lists */
    points.clear ();
    // Points are cleared together with the nodes, because pairs that outlive their nodes would
    // make paint fail.
    nodes.clear  ();
    
    /* Reset the panel */
    refresh ();
  }
  
  /**
   * Add a point to the points array.
   *
   * @param x the x ordinal in the new pair.
   * @param y the y ordinal in the new pair.
   */
  public final void addPoint (int x, int y)
  {
    /* Add both x and y coordinates, wrapped in
       "Integer" objects.
     */
    points.add (new Integer(x));
    // The two values are always added as a pair, keeping the list length even so that paint reads
    // the entries correctly.
    points.add (new Integer(y));
    
    /* Reset the panel */
    refresh ();
  }
  
  /**
   * Force a panel repaint.
   */
  private void refresh ()
  {
    /* Recalculate the layout */
    doLayout ();
    
    /* Mark the layout as invalid */
    invalidate ();
    
    /* and re-draw it */
    repaint ();
  }
  
  /**
   * Add a new node to the graph.
   *
   * @param node the node being added.
   */
  public final void addNode (Node node)
  {
    /* Add the node to nodes array */
    nodes.add (node);
    
    /* Draw it */
    refresh ();
  }
  
  /**
   * Remove a node from the graph.  Connections
   * referring to it are removed as well.
   *
   * @param index the index of the node being removed.
   */
  @Override
  public final void remove (int index)
  {
    /* Remove the node */
    nodes.remove (index);
    
    /* Drop pairs naming the node and shift higher indexes down */
    for (int i = (points.size()/2) - 1; i >= 0; i--)
    {
         int a = ((Integer) points.get (2*i)).intValue ();
         int b = ((Integer) points.get ((2*i)+1)).intValue ();
         if (a == index || b == index)
         {
              points.remove ((2*i)+1);
              points.remove (2*i);
         }
         else
         {
              if (a > index) points.set (2*i, new Integer(a-1));
              if (b > index) points.set ((2*i)+1, new Integer(b-1));
         }
    }
    
    /* Now, update the display */
    refresh();
  }

  /**
   * Get the count of nodes.
   *
   * @return the node count.
   */
  public final int getNodeCount ()
  {
    // Only nodes are counted, not connections.
    return nodes.size ();
  }
  
  /**
   * Return the specified node.
   *
   * @param index the node index.
   * @return the node at index.
   */
  public final Node getNode (int index)
  {
    // The cast assumes only Node objects were added, which addNode enforces.
    return (Node) nodes.get (index);
  }
}
