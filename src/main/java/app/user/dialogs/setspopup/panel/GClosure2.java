package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event to its SetInfoPanel handler (access$100).
 */
final class GClosure2 implements ActionListener{
  private SetInfoPanel outer;

  GClosure2(SetInfoPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    SetInfoPanel.access$100(outer,that);
  }
}
