package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that forwards focus gained to activatePopups and focus lost to deactivatePopups
 * on the owning panel.
 */
final class FocusDelegateA extends FocusAdapter{
  private VssWritersPanel outer;

  FocusDelegateA(VssWritersPanel that){
    super();
    this.outer=that;
  }

  @Override
  public final void focusGained(FocusEvent that){
    outer.activatePopups(that);
  }

  @Override
  public final void focusLost(FocusEvent that){
    outer.deactivatePopups(that);
  }
}
