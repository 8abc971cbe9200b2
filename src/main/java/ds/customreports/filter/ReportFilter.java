package ds.customreports.filter;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * Interface for filter components
 */

public interface ReportFilter {
   
   /**
    * Returns a panel that provides a gui to define the filter
    * @return
    */
   
   public JPanel       getPanel() ;

   /**
    * Returns the filter condition defined by the gui.
    * @return
    */
   
   public String       getCondition() ;

   /**
    * Returns the condition to be used as a joined condition in a joined select/from expression.
    * @return
    */
   
   public String       getJoinCondition() ;

   /**
    * Returns <code>true</code> if the filter condition is not set.
    * @return
    */
   
   public boolean      isEmpty() ;
   
   /**
    * Sets the listener to be notified when the filter condition is altered.
    * @param listener
    */
   
   public void setChangeListener(ChangeListener listener) ;

   
}
