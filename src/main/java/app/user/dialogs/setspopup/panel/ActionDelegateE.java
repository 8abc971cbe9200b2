package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener whose only job is to call disable on the owning panel.
 */
final class ActionDelegateE implements ActionListener{
  private VssWritersPanel outer;

  ActionDelegateE(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.disable(that);
  }
}
