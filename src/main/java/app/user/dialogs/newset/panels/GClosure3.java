/*
 * Listens for keyboard focus arriving on a component and passes each focus-gained event to the
 * panel given at construction.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class GClosure3 extends FocusAdapter {
  
   private SelectItemOptionsPanel panel;
   
   GClosure3(SelectItemOptionsPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public final void focusGained(FocusEvent evt) {
      // Focus-lost events go to the adapter's empty default, so only gained focus reaches the
      // panel.
      SelectItemOptionsPanel.access$100(panel, evt);
   }
   
}
