package app.user.dialogs.setspopup.panel;

/**
 * Focuses the tree first, then selects the given rows, meant to run later on the event thread.
 */
final class RowSelectionTask implements Runnable{
  private int[] rows;
  private VssWritersPanel outer;

  RowSelectionTask(VssWritersPanel that,int[] those){
    this.outer=that;
    this.rows=those;
  }

  @Override
  public final void run(){
    outer.tree.requestFocus();
    outer.tree.setSelectionRows(rows);
  }
}
