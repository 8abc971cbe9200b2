package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SharePanel handler (access$000).
 */
final class HClosure implements ActionListener{
  private SharePanel outer;

  HClosure(SharePanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    SharePanel.access$000(outer,event);
  }
}
