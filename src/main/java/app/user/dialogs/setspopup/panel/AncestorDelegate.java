package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Only ancestorAdded does work, so setEventTarget runs each time the panel joins a showing
 * hierarchy.
 */
final class AncestorDelegate implements AncestorListener{
  private VssWritersPanel outer;

  AncestorDelegate(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void ancestorMoved(AncestorEvent ignore){}

  @Override
  public final void ancestorAdded(AncestorEvent that){
    outer.setEventTarget(that);
  }

  @Override
  public final void ancestorRemoved(AncestorEvent ignore){}
}
