/*
 * Sends an import request for the dialog's selected id and then closes both the dialog and its
 * parent window. The request note joins the session user name and the dialog's owner key. Only a
 * zero return from Dialogs.showError leads to a progress update for the key the response left in
 * lastSeen.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.userapi.OrderRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportActionListener implements ActionListener
{
   private VmrOfflineDialog dialog;

   /**
     * Constructor
     */
   ImportActionListener(final VmrOfflineDialog d)
   {
      dialog = d;
   }


   public final void actionPerformed( final ActionEvent e ) {
      try {
         OrderRecord request = new OrderRecord();

         request.endTime = dialog.selectedId;
         request.note = UserSession.userName + "//////" + dialog.ownerKey;
         dialog.api.execute( request, OrderRecord.KIND_2 );

         int result;
         if( (result = Dialogs.showError(dialog,request)) == 0 ) {
            long userKey = request.lastSeen;
            JavaUserAdvanced application = UserSession.Application;
            application.updateProgress( userKey, 126 );
         }
      } catch (Exception ex) {ExceptionHandler.handle(ex);}

      // This runs after the try block, so both windows also close when the request threw and
      // ExceptionHandler handled it.
      dialog.setVisible(false);
      dialog.dispose();

      dialog.parentWindow.setVisible( false );
      dialog.parentWindow.dispose();
   }

}
