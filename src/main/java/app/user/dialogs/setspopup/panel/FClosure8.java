package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$500).
 */
final class FClosure8 implements ActionListener{
  private VssWritersPanel outer;

  FClosure8(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    VssWritersPanel.access$500(outer,event);
  }
}
