/*
 * Forwards every key press on a day button to CalendarPanel.access$200, which moves focus with the
 * arrow keys.
 */
package widgets.beans;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DayKeyListener extends KeyAdapter {

   private CalendarPanel owner;

   DayKeyListener(final CalendarPanel cp) {
      super();
      owner = cp;
   }


   @Override
   public final void keyPressed(final KeyEvent e) {
      CalendarPanel.access$200(owner, e);
   }
}
