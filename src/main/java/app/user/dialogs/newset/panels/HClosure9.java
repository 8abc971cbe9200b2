package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Routes focus gained and focus lost to two separate panel handlers.
 */
final class HClosure9 extends FocusAdapter {


    private SelectSqlItemsPanel    panel;


  HClosure9(SelectSqlItemsPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void focusGained(FocusEvent event) {
    SelectSqlItemsPanel.access$700(this.panel, event);
  }


  @Override
  public final void focusLost(FocusEvent event) {
    SelectSqlItemsPanel.access$800(this.panel, event);
  }
}
