package app.user.dialogs.setspopup.panel;

/**
 * Same steps as FClosure3: focus the tree, then select the stored rows.
 */
final class FClosure4 implements Runnable{
  private int[] rows;
  private VssWritersPanel outer;

  FClosure4(VssWritersPanel outer,int[] rows){
    this.outer=outer;
    this.rows=rows;
  }

  @Override
  public final void run(){
    outer.tree.requestFocus();
    outer.tree.setSelectionRows(rows);
  }
}
