/*
 * Runnable that, when run, asks the owning panel's itemTree component to request keyboard focus.
 */
package app.user.dialogs.setspopup.panel;

final class NClosure10 implements Runnable {
   private SleeperSelectItemsPanel outer;

   NClosure10(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void run() {
      this.outer.itemTree.requestFocus();
   }
}
