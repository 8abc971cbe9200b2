package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class OClosure12 implements TreeExpansionListener {
   private SelectDirFilesPanel2 outer;

   OClosure12(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Collapses are ignored on purpose; only expansions go to the owner, through access$100.
    */
   public final void treeCollapsed(TreeExpansionEvent event) {
   }

   public final void treeExpanded(TreeExpansionEvent event) {
      SelectDirFilesPanel2.access$100(this.outer, event);
   }
}
