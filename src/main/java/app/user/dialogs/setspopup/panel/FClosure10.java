package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the event to its VssWritersPanel handler (access$700, access$800).
 */
final class FClosure10 extends FocusAdapter{
  private VssWritersPanel outer;

  FClosure10(VssWritersPanel that){
    super();
    this.outer=that;
  }

  @Override
  public final void focusGained(FocusEvent that){
    VssWritersPanel.access$700(outer,that);
  }

  @Override
  public final void focusLost(FocusEvent that){
    VssWritersPanel.access$800(outer,that);
  }
}
