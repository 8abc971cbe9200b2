package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener that forwards every selection change on the item tree to the page.
 */
final class TClosure12 implements TreeSelectionListener {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure12(SelectItemsPanel parentPage) {
      this.page=parentPage;
   }

   @Override
   public final void valueChanged(TreeSelectionEvent treeSelectionEvent) {
      // Fires for selection changes made in code as well as by the user.
      SelectItemsPanel.access$200(this.page, treeSelectionEvent);
   }

}
