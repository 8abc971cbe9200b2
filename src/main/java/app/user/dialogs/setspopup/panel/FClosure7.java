package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the event to its VssWritersPanel handler (access$300, access$400).
 */
final class FClosure7 extends FocusAdapter{
  private VssWritersPanel outer;

  FClosure7(VssWritersPanel outer){
    super();
    this.outer=outer;
  }

  @Override
  public final void focusGained(FocusEvent event){
    VssWritersPanel.access$300(outer,event);
  }

  @Override
  public final void focusLost(FocusEvent event){
    VssWritersPanel.access$400(outer,event);
  }
}
