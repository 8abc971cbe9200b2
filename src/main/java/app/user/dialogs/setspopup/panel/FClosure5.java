package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$100).
 */
final class FClosure5 implements AncestorListener{
  private VssWritersPanel outer;

  FClosure5(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void ancestorMoved(AncestorEvent ignore){}

  @Override
  public final void ancestorAdded(AncestorEvent that){
    VssWritersPanel.access$100(outer,that);
  }

  @Override
  public final void ancestorRemoved(AncestorEvent ignore){}
}
