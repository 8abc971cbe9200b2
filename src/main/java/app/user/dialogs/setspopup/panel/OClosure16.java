package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class OClosure16 implements TreeSelectionListener {
   private SelectDirFilesPanel2 outer;

   OClosure16(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Every shareTree selection change, including one that clears it, goes to the owner through
    * access$200.
    */
   public final void valueChanged(TreeSelectionEvent event) {
      SelectDirFilesPanel2.access$200(this.outer, event);
   }
}
