package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure22 implements ActionListener {
   private ReportCallback outer;

   NClosure22(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$800.
    */
   public final void actionPerformed(ActionEvent event) {
      ReportCallback.access$800(this.outer, event);
   }
}
