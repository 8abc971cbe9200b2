package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SharePanel handler (access$100).
 */
final class HClosure2 implements ActionListener{
  private SharePanel outer;

  HClosure2(SharePanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    SharePanel.access$100(outer,that);
  }
}
