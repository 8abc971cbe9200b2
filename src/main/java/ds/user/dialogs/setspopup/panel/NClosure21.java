package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure21 implements ActionListener {
   private ReportCallback outer;

   NClosure21(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$700.
    */
   public final void actionPerformed(ActionEvent event) {
      ReportCallback.access$700(this.outer, event);
   }
}
