package app.user.dialogs.setspopup.panel;

final class OClosure14 implements Runnable {
   private int[] rows;
   private SelectDirFilesPanel2 outer;

   OClosure14(SelectDirFilesPanel2 owner, int[] selectedRows) {
      this.outer = owner;
      this.rows = selectedRows;
   }

   /**
    * Focuses shareTree before selecting rows, so the selection applies to the focused tree.
    */
   public final void run() {
      this.outer.shareTree.requestFocus();
      this.outer.shareTree.setSelectionRows(this.rows);
   }
}
