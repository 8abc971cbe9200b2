package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SharePanel handler (access$300).
 */
final class HClosure4 implements ActionListener{
  private SharePanel outer;

  HClosure4(SharePanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    SharePanel.access$300(outer,event);
  }
}
