/*
 * Action listener tied to one ConnectConfigPanel that passes each action event, with that panel,
 * to ConnectConfigPanel.access$500.
 */
package app.ui.panel.connect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure implements ActionListener {
   private ConnectConfigPanel panel;
   AClosure(ConnectConfigPanel panel) {this.panel = panel;}
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      ConnectConfigPanel.access$500(panel, actionEvent);
   }
}
