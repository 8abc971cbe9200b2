/*
 * Each day-button click calls the owning panel's commitSelection, which stores the chosen day and
 * notifies property change listeners.
 */
package widgets.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionListener implements ActionListener {

   private CalendarPanel owner;

   SelectionListener(final CalendarPanel cp) {
      super();
      owner = cp;
   }


   @Override
   public final void actionPerformed(final ActionEvent e) {
      owner.commitSelection();
   }
}
