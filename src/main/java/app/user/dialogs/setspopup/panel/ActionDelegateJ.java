package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action to linuxButton on SharePanel.
 */
final class ActionDelegateJ implements ActionListener{
  private SharePanel outer;

  ActionDelegateJ(SharePanel that){
    this.outer=that;
  }

  @Override
  public final void actionPerformed(ActionEvent that){
    outer.linuxButton(that);
  }
}
