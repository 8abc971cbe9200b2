package widgets.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the next-month button by moving the owning panel forward one month.
 */
final class NextMonthListener implements ActionListener {

   private CalendarPanel owner;

   NextMonthListener(final CalendarPanel cp) {
      super();
      owner = cp;
   }


  /**
    * Responsible for shifting the calendar's current month forward one month.
    */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        CalendarPanel.access$400(owner, e);
    }
}
