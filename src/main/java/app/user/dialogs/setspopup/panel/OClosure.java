package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class OClosure implements AncestorListener {
   private SelectDirFilesPanel2 outer;

   OClosure(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   public final void ancestorMoved(AncestorEvent event) {
   }

   /**
    * Only the event of the component being added to a shown hierarchy reaches the owner, through
    * access$000; moves and removals are ignored.
    */
   public final void ancestorAdded(AncestorEvent event) {
      SelectDirFilesPanel2.access$000(this.outer, event);
   }

   public final void ancestorRemoved(AncestorEvent event) {
   }
}
