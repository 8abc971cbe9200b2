package app.user.dialogs.newset.panels;

/**
 * Runnable that gives the item tree focus and then reselects the rows captured at construction.
 */
final class TClosure8 implements Runnable {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;
   private int[] rows;

   TClosure8(SelectItemsPanel parentPage, int[] selectedRows) {
      
      this.page = parentPage;
      // The array is stored as passed, so later changes by the caller show up here.
      this.rows = selectedRows;
   }

   @Override
   public final void run() {
      
      // Restore the selected rows.
      this.page.itemTree.requestFocus();
      this.page.itemTree.setSelectionRows(this.rows);
   }

}
