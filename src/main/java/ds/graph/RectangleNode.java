package ds.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Simple class to represent program graph
 * nodes as rectangles.
 *
 */
public final class RectangleNode
extends Node
{
  /* x-coordinate of the rectangle's center */
  private double centerX = 0;
  
  /* y-coordinate of the rectangle's center */
  private double centerY = 0;
  
  /* width of rectangle */
  private double width = 30;
  
  /* height of rectangle */
  private double height;
  
  /* the title to display on the rectangle */
  private String text = null;
  
  /* the rectangle's external name */
  private String name = null;
  
  /* the title font color */
  private Color textColor = Color.black;
  
  /* the rectangle's fill color */
  private Color fillColor = Color.white;
  
  /* the rectangle's border color */
  private Color borderColor = Color.black;
  
  /* the rectangle's connection point (any value other than 1-4 means the center) */
  private int anchor;
  
  /**
   * Create a rectangle node centered at the origin with
   * the default width.  The height is taken from the
   * second argument.
   *
   * @param x ignored.
   * @param y the height of the rectangle.
   * @param wd ignored.
   * @param ht ignored.
   * @param text the text to display in the rectangle.
   * @param name the rectangle's external name.
   */
  public RectangleNode (double x, double y, double wd, double ht,
    String text, String name)
  {
    // Unlike the other nodes, the y argument is stored as the height, while x, wd and ht are
    // ignored. The width is always reset to 30 and the anchor to the centre.
    this.height = y;
    this.width = 30;
    this.anchor = 5;
    this.centerX = 0;
    this.centerY = 0;
    this.text = text;
    this.name = name;
  }
  
  /**
   * Paint the node onto the specified graphics object.
   *
   * @param g the graphics destination, where the node
   *    will be drawn.
   */
  @Override
  public final void paint (Graphics2D g)
  {
    // The clip and colour are saved before drawing so that the shared Graphics2D is handed back
    // unchanged to the next node painted by the panel.
    Shape   clip;
    Color   oldColor;
    Rectangle2D box;
    Rectangle2D str_bound;
    
    /* Save the current clip */
    clip = g.getClip ();
    
    /* Save old drawing color */
    oldColor = g.getColor ();
    
    /* Get the rectangular space for the node. */
    box = new Rectangle2D.Double (centerX - (width/2),
       centerY - (height/2), width, height);
    
    /* Fill the rectangle in the rectangle's fill color. */
    g.setColor (fillColor);
    // The fill comes before the border so that the outline stays visible.
    g.fill (box);
    
    /* Paint a border around the rectangle in the 
       rectangle's border color. 
     */
    g.setColor (borderColor);
    g.draw (box);
    
    /* Get the bounding rectangle enclosing the title. */
    str_bound = g.getFontMetrics().getStringBounds (text, g);
    
    /* Clip the Graphics Context to the rectangle */
    g.clip (box);
    
    /* Draw the title text centered on the rectangle. */
    g.setColor (textColor);
    // The title is centred horizontally by moving left half its width, with the baseline a quarter
    // of its height below the centre. With the default width of 30, most titles are cut off by the
    // clip.
    g.drawString (text, (float) (centerX - (str_bound.getWidth() / 2)), 
       (float) (centerY + (str_bound.getHeight()/4)));
    
    /* Set the Graphics Context back to the original state. */
    g.setColor (oldColor);
    // The clip is restored so that later drawing is not limited to this box.
    g.setClip  (clip);
  }
  
  /**
   * Set the location of the node's center.
   *
   * @param p the location of the node's center to
   *    set.
   */
  @Override
  public final void setLocation (Point2D p)
  {
    centerX = p.getX ();
    centerY = p.getY ();
  }
  
  /**
   * Get the location of the node's center.
   *
   * @return a <code>Point2D</code> object representing
   *  the coordinates of the node's center in graphics
   *  space.
   */
  @Override
  public final Point2D getLocation ()
  {
    return new Point2D.Double (centerX, centerY);
  }
  
  /**
   * Return the size of the node.
   *
   * @return the maximum size.
   */
  @Override
  public final Dimension2D getSize ()
  {
    // The node itself is returned as its Dimension2D, so the size follows later setSize calls.
    return this;
  }
  
  /**
   * Set the node's text color.
   *
   * @param color the new text color.
   */
  public final void setTextColor (Color color)
  {
    textColor = color;
  }
  
  /**
   * Set the node's fill color.
   *
   * @param color the new fill color.
   */
  public final void setFillColor (Color color)
  {
    fillColor = color;
  }
  
  /**
   * Return the height of the rectangle.
   *
   * @return the rectangle height. 
   */
  @Override
  public final double getHeight ()
  {
    return height;
  }
  
  /**
   * Return the width of the rectangle.
   *
   * @return the rectangle width. 
   */
  @Override
  public final double getWidth ()
  {
    return width;
  }
  
  /**
   * Set the rectangle's size.
   *
   * @param w the rectangle width.
   * @param h the rectangle height.
   */
  @Override
  public final void setSize (double w, double h)
  {
    // No checks are made; a zero or negative size draws nothing and contains nothing.
    width = w;
    height= h;
  }
  
  /**
   * Set the "anchor", or connection point of
   * the node.
   */
  public final void setAnchor (int anchor)
  {
    // Any value is accepted. Only 1 to 4 select an edge and everything else means the centre.
    this.anchor = anchor;
  }
  
  /**
   * Returns the "connection point" for the node.
   * This is a point on the node where lines will be
   * drawn as connectors: the middle of the top (1),
   * bottom (4), left (2) or right (3) edge, or the
   * center for any other anchor.
   *
   * @return the node's connection point.
   */
  @Override
  public final Point2D getConnectionPoint ()
  {
    // The mapping is the same as in EllipseNode: 1 is the top, 4 the bottom, 2 the left and 3 the
    // right. For a 30x20 box at (0,0), anchor 2 gives (-15,0).
    if (anchor == 1)
       return new Point2D.Double (centerX, centerY - (height/2));
    else if (anchor == 4)
       return new Point2D.Double (centerX, centerY + (height/2));
    else if (anchor == 2)
       return new Point2D.Double (centerX - (width/2), centerY);
    else if (anchor == 3)
       return new Point2D.Double (centerX + (width/2), centerY);
    else
       return new Point2D.Double (centerX, centerY);
  }
  
  /**
   * Test a point for containment in the node.
   *
   * @param x the x co-ordinate of the point to test.
   * @param y the y co-ordinate of the point to test.
   * @return <code>true</code> if the point is contained
   *  in the node, <code>false</code> if not.
   */
  @Override
  public final boolean contains (int x, int y)
  {
    // All edges are inclusive, so a point exactly on the border counts as inside. For a 30x20 box
    // at (0,0), both (15,10) and (-15,-10) are hits.
    if (x >= (centerX - (width/2)) &&
        x <= (centerX + (width/2)) &&
        y >= (centerY - (height/2)) &&
        y <= (centerY + (height/2)))
           return true;
    else
       return false;
  }
  
  /**
   * Get the node's name.
   *
   * @return the node's name.
   */
  @Override
  public final String getName ()
  {
    return name;
  }
}
