package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener whose only job is to call restart on the owning panel.
 */
final class ActionDelegateC implements ActionListener{
  private VssWritersPanel outer;

  ActionDelegateC(VssWritersPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.restart(that);
  }
}
