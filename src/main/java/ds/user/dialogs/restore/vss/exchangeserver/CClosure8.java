package ds.user.dialogs.restore.vss.exchangeserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button action to ExchangeServerRestorePanel through its generated access method.
 */
final class CClosure8 implements ActionListener {
   private ExchangeServerRestorePanel dialog;
   
   CClosure8(ExchangeServerRestorePanel dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public final void actionPerformed(ActionEvent e){
      // The event is passed on unchanged with the held dialog as receiver.
      ExchangeServerRestorePanel.access$700(this.dialog, e);
   }
}
