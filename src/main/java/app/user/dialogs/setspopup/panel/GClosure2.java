package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SetInfoPanel handler (access$100).
 */
final class GClosure2 implements ActionListener{
  private SetInfoPanel outer;

  GClosure2(SetInfoPanel outer){
    this.outer=outer;
  }

  @Override
  public final void actionPerformed(ActionEvent event){
    SetInfoPanel.access$100(outer,event);
  }
}
