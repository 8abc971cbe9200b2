package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$1100).
 */
final class FClosure2 implements ActionListener{
  private VssWritersPanel outer;

  FClosure2(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    VssWritersPanel.access$1100(outer,event);
  }
}
