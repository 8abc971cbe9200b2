package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action to windowsButton on SharePanel.
 */
final class ActionDelegateG implements ActionListener{
  private SharePanel outer;

  ActionDelegateG(SharePanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.windowsButton(that);
  }
}
