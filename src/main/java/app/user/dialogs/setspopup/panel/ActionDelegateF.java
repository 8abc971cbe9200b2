package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action to handleAction on SetInfoPanel.
 */
final class ActionDelegateF implements ActionListener{
  private SetInfoPanel outer;

  ActionDelegateF(SetInfoPanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.handleAction(that);
  }
}
