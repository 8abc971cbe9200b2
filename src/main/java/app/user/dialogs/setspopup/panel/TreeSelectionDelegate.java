package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards every tree selection change to receiveEvent on the owning panel.
 */
final class TreeSelectionDelegate implements TreeSelectionListener{
  private VssWritersPanel outer;

  TreeSelectionDelegate(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void valueChanged(TreeSelectionEvent that){
    outer.receiveEvent(that);
  }
}
