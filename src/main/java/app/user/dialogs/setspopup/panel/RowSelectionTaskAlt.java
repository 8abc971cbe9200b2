package app.user.dialogs.setspopup.panel;

/**
 * Same steps as RowSelectionTask: focus the tree, then select the stored rows.
 */
final class RowSelectionTaskAlt implements Runnable{
  private int[] rows;
  private VssWritersPanel outer;

  RowSelectionTaskAlt(VssWritersPanel that,int[] those){
    this.outer=that;
    this.rows=those;
  }

  @Override
  public final void run(){
    outer.tree.requestFocus();
    outer.tree.setSelectionRows(rows);
  }
}
