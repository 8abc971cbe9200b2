package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action to handleAction on SharePanel.
 */
final class ActionDelegateK implements ActionListener{
  private SharePanel outer;

  ActionDelegateK(SharePanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.handleAction(that);
  }
}
