/*
 * Resets one row of the owner's share table: it clears column 2, sets that row's combo to index 0,
 * then fires a row update covering only that row.
 */
package app.user.dialogs.newset.panels;

final class ClearRowTask implements Runnable {
   private int row;
   private MigrateSharePanel owner;

   ClearRowTask(MigrateSharePanel owner, int row) {
      this.owner = owner;
      this.row = row;
   }

   @Override
   public final void run() {
      this.owner.shareTableModel.setValueAt("", this.row, 2);
      this.owner.shareTableModel.getCombo(this.row).setSelectedIndex(0);
      this.owner.shareTableModel.fireTableRowsUpdated(this.row, this.row);
   }
}
