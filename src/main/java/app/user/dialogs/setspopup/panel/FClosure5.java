package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$100).
 */
final class FClosure5 implements AncestorListener{
  private VssWritersPanel outer;

  FClosure5(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void ancestorMoved(AncestorEvent ignore){}

  @Override
  public final void ancestorAdded(AncestorEvent event){
    VssWritersPanel.access$100(outer,event);
  }

  @Override
  public final void ancestorRemoved(AncestorEvent ignore){}
}
