/*
 * Forwards each action event to the panel supplied at construction, keeping no state beyond that
 * panel reference.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GClosure8 implements ActionListener {
  
   private SelectItemOptionsPanel panel;
   
   GClosure8(SelectItemOptionsPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt) { 
      // The panel and event pass straight through to the static access$600.
      SelectItemOptionsPanel.access$600(panel, evt);
   }
  
}
