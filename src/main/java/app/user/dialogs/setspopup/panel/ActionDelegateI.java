package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action to unixButton on SharePanel.
 */
final class ActionDelegateI implements ActionListener{
  private SharePanel outer;

  ActionDelegateI(SharePanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.unixButton(that);
  }
}
