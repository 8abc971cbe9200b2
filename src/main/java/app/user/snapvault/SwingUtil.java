package app.user.snapvault;

import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * Swing helper methods.
 */
public final class SwingUtil {
  
  static {
    new Date(0L);
  }
  
 /**
  * Queue the Runnable Object on the Swing event thread
  * 
  * @param r the task to run
  */
  public static void invokeLater( final Runnable r ) {
    // Returns at once; the task runs later on the event thread, after pending events.
    SwingUtilities.invokeLater(r);
  }
  
  /**
   * private constructor
   */
  private SwingUtil() {
  }

}
