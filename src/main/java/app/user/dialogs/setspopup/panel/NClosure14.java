/*
 * When run, this Runnable focuses the owning panel's itemTree and applies the row indexes given at
 * construction as its selection, uncopied.
 */
package app.user.dialogs.setspopup.panel;

final class NClosure14 implements Runnable {
   private int[] rows;
   private SleeperSelectItemsPanel outer;

   NClosure14(SleeperSelectItemsPanel owner, int[] selectedRows) {
      this.outer = owner;
      this.rows = selectedRows;
   }

   public final void run() {
      this.outer.itemTree.requestFocus();
      this.outer.itemTree.setSelectionRows(this.rows);
   }
}
