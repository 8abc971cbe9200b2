package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$1000).
 */
final class FClosure12 implements ActionListener{
  private VssWritersPanel outer;

  FClosure12(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    VssWritersPanel.access$1000(outer,event);
  }
}
