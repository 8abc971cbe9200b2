/*
 * Runnable that focuses the owning panel's itemTree and then selects the stored row indexes,
 * reading the caller's array as it is when run executes.
 */
package app.user.dialogs.setspopup.panel;

final class NClosure11 implements Runnable {
   private int[] rows;
   private SleeperSelectItemsPanel outer;

   NClosure11(SleeperSelectItemsPanel owner, int[] selectedRows) {
      this.outer = owner;
      this.rows = selectedRows;
   }

   public final void run() {
      this.outer.itemTree.requestFocus();
      this.outer.itemTree.setSelectionRows(this.rows);
   }
}
