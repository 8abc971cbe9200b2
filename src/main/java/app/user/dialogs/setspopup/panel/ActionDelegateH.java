package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action to macButton on SharePanel.
 */
final class ActionDelegateH implements ActionListener{
  private SharePanel outer;

  ActionDelegateH(SharePanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.macButton(that);
  }
}
