package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that forwards both focus gained and focus lost to the owning panel.
 */
final class FocusDelegateB extends FocusAdapter{
  private VssWritersPanel outer;

  FocusDelegateB(VssWritersPanel that){
    super();
    this.outer=that;
  }

  @Override
  public final void focusGained(FocusEvent that){
    outer.onFocusGained(that);
  }

  @Override
  public final void focusLost(FocusEvent that){
    outer.onFocusLost(that);
  }
}
