package ds.graph;

import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Base class for all nodes.
 *
 */
public abstract class Node 
extends Dimension2D
{
  /**
   * Paint the node onto the specified graphics object.
   *
   * @param g the graphics destination, where the node
   *    will be drawn.
   */
  public abstract void paint (Graphics2D g);
  
  /**
   * Return the size of the node.
   *
   * @return the maximum size.
   */
  public abstract Dimension2D getSize ();
  
  /**
   * Get the location of the node's center.
   *
   * @return a <code>Point2D</code> object representing
   *  the coordinates of the node's center in graphics
   *  space.
   */
  public abstract Point2D getLocation ();
  
  /**
   * Set the location of the node's center.
   *
   * @param p the location of the node's center to
   *    set.
   */
  public abstract void setLocation (Point2D p);
  
  /**
   * Returns the "connection point" for the node.
   * This is a point on the node where lines will be
   * drawn as connectors.  The actual point depends
   * on the node shape.
   *
   * @return the node's connection point.
   */
  public abstract Point2D getConnectionPoint ();
  
  /**
   * Test a point for containment in the node.
   *
   * @param x the x co-ordinate of the point to test.
   * @param y the y co-ordinate of the point to test.
   * @return <code>true</code> if the point is contained
   *  in the node, <code>false</code> if not.
   */
  public abstract boolean contains (int x, int y);
  
  /**
   * Get the node's name.
   *
   * @return the node's name.
   */
  public abstract String getName ();
}
