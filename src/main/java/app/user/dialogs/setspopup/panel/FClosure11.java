package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$900).
 */
final class FClosure11 implements ListSelectionListener{
  private VssWritersPanel outer;

  FClosure11(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void valueChanged(ListSelectionEvent event){
    VssWritersPanel.access$900(outer,event);
  }
}
