package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class OClosure5 implements ListSelectionListener {
   private SelectDirFilesPanel2 outer;

   OClosure5(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Fires for every list selection change, including adjusting events, and goes to the owner
    * through access$1400.
    */
   public final void valueChanged(ListSelectionEvent event) {
      SelectDirFilesPanel2.access$1400(this.outer, event);
   }
}
