package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

final class OClosure18 implements TreeWillExpandListener {
   private SelectDirFilesPanel2 outer;

   OClosure18(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Never vetoes, so a collapse always goes ahead; only pending expansions reach the owner
    * through access$500.
    */
   public final void treeWillCollapse(TreeExpansionEvent event) {
   }

   public final void treeWillExpand(TreeExpansionEvent event) {
      SelectDirFilesPanel2.access$500(this.outer, event);
   }
}
