package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener whose only job is to call reset on the owning panel.
 */
final class ActionDelegateB implements ActionListener{
  private VssWritersPanel outer;

  ActionDelegateB(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.reset(that);
  }
}
