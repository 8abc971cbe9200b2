package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure20 implements ActionListener {
   private ReportCallback outer;

   NClosure20(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$600.
    */
   public final void actionPerformed(ActionEvent event) {
      ReportCallback.access$600(this.outer, event);
   }
}
