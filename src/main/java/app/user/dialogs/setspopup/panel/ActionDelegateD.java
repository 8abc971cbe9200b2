package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener whose only job is to call enable on the owning panel.
 */
final class ActionDelegateD implements ActionListener{
  private VssWritersPanel outer;

  ActionDelegateD(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.enable(that);
  }
}
