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
 * nodes as circles.
 *
 */
public final class CircleNode 
extends Node
{
  /* x-coordinate of the circle's center */
  private double centerX = 0;
  
  /* y-coordinate of the circle's center */
  private double centerY = 0;
  
  /* diamter of circle */
  private double diameter = 50;
  
  /* the title to display on the circle */
  private String text = null;
  
  /* the circle's external name */
  private String name = null;
  
  /* the title font color */
  private Color textColor = Color.black;
  
  /* the circle's fill color */
  private Color fillColor = Color.white;
  
  /* the circle's border color */
  private Color borderColor = Color.black;
  
  /**
   * Create a circle node centered at the origin with
   * the default diameter.
   *
   * @param x ignored.
   * @param y ignored.
   * @param diameter ignored.
   * @param text the text to display in the circle.
   * @param name the circle's external name.
   */
  public CircleNode (double x, double y, double diameter,
    String text, String name)
  {
    // The x, y and diameter arguments are not stored; every circle starts at the origin with a
    // diameter of 50 until setSize and setLocation are called.
    this.diameter = 50;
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
    Ellipse2D   circle;
    Rectangle2D str_bound;
    
    /* Save the current clip */
    clip = g.getClip ();
    
    /* Save old drawing color */
    oldColor = g.getColor ();
    
    /* Get the rectangular space for the circle's
       container. 
     */
    circle = new Ellipse2D.Double (centerX - (diameter/2),
                                   centerY - (diameter/2),
                                   diameter,
                                   diameter);
    
    /* Fill the circle in the circle's fill color. */
    g.setColor (fillColor);
    // The fill comes before the border so that the outline is drawn last and is not covered by the
    // fill colour.
    g.fill (circle);
    
    /* Paint a border around the circle in the 
       circle's border color. 
     */
    g.setColor (borderColor);
    // The text bounds are measured below with the font already set on g, so the font in effect
    // when paint is called decides the centring.
    g.draw (circle);
    
    /* Get the bounding rectangle enclosing the title. */
    str_bound = g.getFontMetrics().getStringBounds (text, g);
    
    /* Clip the Graphics Context to the circle */
    g.clip (circle);
    
    /* Draw the title text centered on the circle. */
    g.setColor (textColor);
    // The title is centred horizontally by moving left half its width. Moving down a quarter of
    // its height puts the baseline roughly on the centre; for a 40x16 title at (100,100) it is
    // drawn from (80,104). A null text is passed on to the font metrics and drawString unchanged.
    g.drawString (text, (float) (centerX - (str_bound.getWidth()/2)), 
       (float) (centerY + (str_bound.getHeight()/4)));
    
    /* Set the Graphics Context back to the original state. */
    g.setColor (oldColor);
    // The clip is restored after the colour so that later nodes and lines are not cut to this
    // circle's outline.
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
    // Only the centre is stored. The Point2D is not kept, so later changes to p do not move the
    // node.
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
    // A new Point2D is built on every call, so changing the returned point does not move the node.
    return new Point2D.Double (centerX, centerY);
  }
  
  /**
   * Return the size of the node.  For a circle node,
   * there is only a diameter, so the height and width
   * are both returned as the diameter.
   *
   * @return the maximum size.
   */
  @Override
  public final Dimension2D getSize ()
  {
    // The node itself is returned as its Dimension2D, so the result follows later setSize calls
    // rather than being a snapshot.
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
   * Return the diameter of the circle.  This is used
   * as both the height and width of the circle.
   *
   * @return the circle diameter. 
   */
  @Override
  public final double getHeight ()
  {
    return diameter;
  }
  
  /**
   * Return the diameter of the circle.  This is used
   * as both the height and width of the circle.
   *
   * @return the circle diameter. 
   */
  @Override
  public final double getWidth ()
  {
    return diameter;
  }
  
  /**
   * Set the circle's size.  Only one parameter is
   * sent, and this is used as both the height and
   * width of the circle.
   *
   * @param diameter the circle diameter.
   * @param height not used & ignored.
   */
  @Override
  public final void setSize (double diameter, double height)
  {
    // The height argument is dropped, so width and height always stay equal to the diameter.
    this.diameter = diameter;
  }
  
  /**
   * Returns the "connection point" for the node.
   * This is a point on the node where lines will be
   * drawn as connectors.  For circles, this is the
   * center of the circle.
   *
   * @return the node's connection point.
   */
  @Override
  public final Point2D getConnectionPoint ()
  {
    // A circle has no anchor; lines always meet at its centre.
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
    /* Calculate the distance between the circle's center 
       and the specified point.
     */
    double dist = Math.sqrt (((x - centerX) * 
       (x - centerX)) + ((y - centerY) *
       (y - centerY)));
  
    /* If the distance is less than or equal to the radius,
       the point is contained.
     */
    if (dist <= (diameter / 2))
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
    // The name may be null when the constructor was given null.
    return name;
  }
}
