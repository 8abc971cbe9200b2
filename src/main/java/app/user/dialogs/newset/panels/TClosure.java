package app.user.dialogs.newset.panels;

/**
 * Runnable that moves keyboard focus to the page's item tree when it is run.
 */
final class TClosure implements Runnable {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure(SelectItemsPanel parentPage) {
      this.page=parentPage;
   }

   @Override
   public final void run() {
      this.page.itemTree.requestFocus();
   }

}
