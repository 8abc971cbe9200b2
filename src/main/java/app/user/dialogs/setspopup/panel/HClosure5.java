package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SharePanel handler (access$400).
 */
final class HClosure5 implements ActionListener{
  private SharePanel outer;

  HClosure5(SharePanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    SharePanel.access$400(outer,event);
  }
}
