package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$900).
 */
final class FClosure11 implements ListSelectionListener{
  private VssWritersPanel outer;

  FClosure11(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void valueChanged(ListSelectionEvent that){
    VssWritersPanel.access$900(outer,that);
  }
}
