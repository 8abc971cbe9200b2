package app.user.dialogs.setspopup.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards the event to its SetInfoPanel handler (access$000).
 */
final class GClosure extends KeyAdapter{
  private SetInfoPanel outer;

  GClosure(SetInfoPanel outer){
    super();
    this.outer=outer;
  }

  @Override
  public final void keyReleased(KeyEvent event){
    SetInfoPanel.access$000(outer,event);
  }
}
