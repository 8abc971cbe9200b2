package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the event to its VssWritersPanel handler (access$700, access$800).
 */
final class FClosure10 extends FocusAdapter{
  private VssWritersPanel outer;

  FClosure10(VssWritersPanel outer){
    super();
    this.outer=outer;
  }

  @Override
  public final void focusGained(FocusEvent event){
    VssWritersPanel.access$700(outer,event);
  }

  @Override
  public final void focusLost(FocusEvent event){
    VssWritersPanel.access$800(outer,event);
  }
}
