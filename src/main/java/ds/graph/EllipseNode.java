package ds.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Simple class to represent program graph
 * nodes as ellipses.
 *
 */
public final class EllipseNode 
extends Node
{
  /* x-coordinate of the ellipse's center */
  private double centerX = 0;
  
  /* y-coordinate of the ellipse's center */
  private double centerY = 0;
  
  /* width of ellipse */
  private double width = 70;
  
  /* height of ellipse */
  private double height = 45;
  
  /* the title to display on the ellipse */
  private String text = null;
  
  /* the ellipse's external name */
  private String name = null;
  
  /* the title font color */
  private Color textColor = Color.black;
  
  /* the ellipse's fill color */
  private Color fillColor = Color.white;
  
  /* the ellipse's border color */
  private Color borderColor = Color.black;
  
  /* the ellipse's connection point (any value other than 1-4 means the center) */
  private int anchor = 5;
  
  /**
   * Create an ellipse node centered at the origin with
   * the default size.
   *
   * @param x ignored.
   * @param y ignored.
   * @param wd ignored.
   * @param ht ignored.
   * @param text the text to display in the ellipse.
   * @param name the ellipse's external name.
   */
  public EllipseNode (double x, double y, double wd, double ht,
    String text, String name)
  {
    // The position and size arguments are not stored; every ellipse starts at the origin at 70 by
    // 45 until setSize and setLocation are called.
    this.width = 70;
    this.height = 45;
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
    Ellipse2D   ellipse;
    Rectangle2D str_bound;
    
    /* Save the Graphics Context */
    clip = g.getClip         ();
    // The fill and border are drawn before the clip is narrowed, so the whole outline is painted;
    // only the title is clipped to the ellipse.
    oldColor = g.getColor ();
    
    /* Get the rectangular space for the ellipse's
       container. 
     */
    ellipse = new Ellipse2D.Double (centerX - (width/2),
                                   centerY - (height/2),
                                   width,
                                   height);
    
    /* Fill the ellipse in the ellipse's fill color. */
    g.setColor (fillColor);
    // The fill comes before the border so that the outline is drawn last and is not covered by the
    // fill colour.
    g.fill (ellipse);
    
    /* Paint a border around the ellipse in the 
       ellipse's border color. 
     */
    g.setColor (borderColor);
    g.draw (ellipse);
    
    /* Get the bounding rectangle enclosing the title. */
    str_bound = g.getFontMetrics().getStringBounds (text, g);
    
    /* Clip the Graphics Context to the ellipse */
    g.clip (ellipse);
    
    /* Draw the title text centered on the ellipse. */
    g.setColor (textColor);
    // The title is centred horizontally by moving left half its width, with the baseline a quarter
    // of its height below the centre. Text wider than the ellipse is cut off at its curved edge.
    g.drawString (text, (float) (centerX - (str_bound.getWidth()/2)), 
       (float) (centerY + (str_bound.getHeight()/4)));
    
    /* Set the Graphics Context back to the original state. */
    g.setColor (oldColor);
    // The clip is restored after the colour so that later nodes and lines are not cut to this
    // ellipse.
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
   * Return the height of the ellipse.
   *
   * @return the ellipse height. 
   */
  @Override
  public final double getHeight ()
  {
    return height;
  }
  
  /**
   * Return the width of the ellipse.
   *
   * @return the ellipse width. 
   */
  @Override
  public final double getWidth ()
  {
    return width;
  }
  
  /**
   * Set the ellipse's size.
   *
   * @param w the ellipse width.
   * @param h the ellipse height.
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
    // Any value is accepted. Only 1 to 4 select an edge and everything else means the centre, so
    // the value is not limited to a range.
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
    // The anchor numbers are not in edge order: 1 is the top, 2 the left, 3 the right and 4 the
    // bottom. For the default 70x45 ellipse at (0,0), anchor 1 gives (0,-22.5) and anchor 3 gives
    // (35,0).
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
    /* Create an ellipse so we can use the provided 
       "contains" method.
     */
    Ellipse2D   ellipse = new Ellipse2D.Double (centerX - (width/2),
                                   centerY - (height/2),
                                   width,
                                   height);
    
    // The point is tested against the true ellipse, not its bounding box, so the corners of the
    // box do not count as hits.
    return ellipse.contains (x, y);
  }
  
  /**
   * Get the node's name.
   *
   * @return the node's name.
   */
  @Override
  public final String getName ()
  {
    // The name may be null when the constructor was given null.
    return name;
  }
}
