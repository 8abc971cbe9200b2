package app.user.dialogs.setspopup.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Calls change on every key release, so it fires once per keystroke.
 */
final class KeyReleaseDelegate extends KeyAdapter{
  private SetInfoPanel outer;

  KeyReleaseDelegate(SetInfoPanel that){
    super();
    this.outer=that;
  }

  @Override
  public final void keyReleased(KeyEvent that){
    outer.change(that);
  }
}
