package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes the panel's options whenever the list selection changes, including while a selection
 * is still being adjusted.
 */
final class GClosure2 implements ListSelectionListener {
  
   private SelectItemOptionsPanel panel;
   
   GClosure2(SelectItemOptionsPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public final void valueChanged(ListSelectionEvent evt) {
      panel.updateOptions();
   }
   
}
