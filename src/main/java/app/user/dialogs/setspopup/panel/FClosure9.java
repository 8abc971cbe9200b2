package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$600).
 */
final class FClosure9 implements ActionListener{
  private VssWritersPanel outer;

  FClosure9(VssWritersPanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    VssWritersPanel.access$600(outer,event);
  }
}
