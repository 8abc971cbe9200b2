package ds.user.dialogs.newset.panels;

/**
 * Runnable that selects all text in the page's name field and gives it focus, so a name can be
 * typed over at once.
 */
final class SClosure implements Runnable {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private ExtraPage page;

   SClosure(ExtraPage extraPage) {
      this.page=extraPage;
   }

   @Override
   public final void run() {
      
      // Select the text of the name field.
      page.nameField.setSelectionStart(0);
      // Selection end is the current text length, so an empty field gives an empty selection from
      // 0 to 0.
      page.nameField.setSelectionEnd(page.nameField.getText().length());
      page.nameField.requestFocus();
   }

}
