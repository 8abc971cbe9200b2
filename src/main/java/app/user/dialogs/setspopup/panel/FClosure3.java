package app.user.dialogs.setspopup.panel;

/**
 * Focuses the tree first, then selects the given rows, meant to run later on the event thread.
 */
final class FClosure3 implements Runnable{
  private int[] rows;
  private VssWritersPanel outer;

  FClosure3(VssWritersPanel outer,int[] rows){
    this.outer=outer;
    this.rows=rows;
  }

  @Override
  public final void run(){
    outer.tree.requestFocus();
    outer.tree.setSelectionRows(rows);
  }
}
