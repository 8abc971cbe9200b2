package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure2 implements ActionListener {
   private ReportCallback outer;

   NClosure2(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$900.
    */
   public final void actionPerformed(ActionEvent event) {
      ReportCallback.access$900(this.outer, event);
   }
}
