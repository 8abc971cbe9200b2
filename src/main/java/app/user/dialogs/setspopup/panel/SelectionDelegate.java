package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every list selection change, including intermediate adjusting events, to invokeTarget.
 */
final class SelectionDelegate implements ListSelectionListener{
  private VssWritersPanel outer;

  SelectionDelegate(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void valueChanged(ListSelectionEvent that){
    outer.invokeTarget(that);
  }
}
