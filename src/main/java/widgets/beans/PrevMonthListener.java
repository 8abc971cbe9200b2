package widgets.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the previous-month button by moving the owning panel back one month.
 */
final class PrevMonthListener implements ActionListener {

   private CalendarPanel owner;

   PrevMonthListener(final CalendarPanel cp) {
      super();
      owner = cp;
   }


  /**
    * Responsible for shifting the calendar's current month back one month.
    */
   @Override
   public final void actionPerformed(final ActionEvent e) {
      CalendarPanel.access$300(owner, e);
   }
}
