/*
 * Runnable that requests focus for the owning panel's itemTree, then sets its selection to the
 * held rows array, which the constructor keeps by reference.
 */
package app.user.dialogs.setspopup.panel;

final class NClosure13 implements Runnable {
   private int[] rows;
   private SleeperSelectItemsPanel outer;

   NClosure13(SleeperSelectItemsPanel owner, int[] selectedRows) {
      this.outer = owner;
      this.rows = selectedRows;
   }

   public final void run() {
      this.outer.itemTree.requestFocus();
      this.outer.itemTree.setSelectionRows(this.rows);
   }
}
