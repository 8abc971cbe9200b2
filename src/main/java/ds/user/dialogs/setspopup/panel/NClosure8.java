package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure8 implements ActionListener {
   private ReportCallback outer;

   NClosure8(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$1500.
    */
   public final void actionPerformed(ActionEvent event) {
      ReportCallback.access$1500(this.outer, event);
   }
}
