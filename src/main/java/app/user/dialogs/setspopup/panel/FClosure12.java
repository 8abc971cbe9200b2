package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its VssWritersPanel handler (access$1000).
 */
final class FClosure12 implements ActionListener{
  private VssWritersPanel outer;

  FClosure12(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    VssWritersPanel.access$1000(outer,that);
  }
}
