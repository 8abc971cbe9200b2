package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SharePanel handler (access$200).
 */
final class HClosure3 implements ActionListener{
  private SharePanel outer;

  HClosure3(SharePanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    SharePanel.access$200(outer,event);
  }
}
