package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$200).
 */
final class FClosure6 implements TreeSelectionListener{
  private VssWritersPanel outer;

  FClosure6(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void valueChanged(TreeSelectionEvent event){
    VssWritersPanel.access$200(outer,event);
  }
}
