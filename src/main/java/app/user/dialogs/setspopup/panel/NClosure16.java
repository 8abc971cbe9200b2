/*
 * Tree expansion listener tied to one panel: each expansion event goes with the panel to its
 * static access$200 method.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class NClosure16 implements TreeExpansionListener {
   private SleeperSelectItemsPanel outer;

   NClosure16(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   /**
    * Collapses trigger nothing.
    */
   public final void treeCollapsed(TreeExpansionEvent event) {
   }

   public final void treeExpanded(TreeExpansionEvent event) {
      SleeperSelectItemsPanel.access$200(this.outer, event);
   }
}
