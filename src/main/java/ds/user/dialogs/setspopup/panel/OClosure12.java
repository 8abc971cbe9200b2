package ds.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class OClosure12 implements TreeExpansionListener {
   private BufferOptionsPage outer;

   OClosure12(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Collapses are ignored on purpose; only expansions go to the owner, through access$100.
    */
   public final void treeCollapsed(TreeExpansionEvent event) {
   }

   public final void treeExpanded(TreeExpansionEvent event) {
      BufferOptionsPage.access$100(this.outer, event);
   }
}
