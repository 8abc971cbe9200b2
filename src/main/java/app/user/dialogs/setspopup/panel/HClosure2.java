package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SharePanel handler (access$100).
 */
final class HClosure2 implements ActionListener{
  private SharePanel outer;

  HClosure2(SharePanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    SharePanel.access$100(outer,event);
  }
}
