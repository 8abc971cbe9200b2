package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * Will-expand listener: before a node expands, the event goes with the owning panel to its static
 * access$400 method.
 */
final class NClosure18 implements TreeWillExpandListener {
   private SleeperSelectItemsPanel outer;

   NClosure18(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   /**
    * Returning normally lets every collapse proceed.
    */
   public final void treeWillCollapse(TreeExpansionEvent event) {
   }

   /**
    * No ExpandVetoException is declared here, so this listener cannot veto the expansion.
    */
   public final void treeWillExpand(TreeExpansionEvent event) {
      SleeperSelectItemsPanel.access$400(this.outer, event);
   }
}
