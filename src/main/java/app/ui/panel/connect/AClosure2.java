/*
 * Action listener tied to one ConnectConfigPanel that passes each action event, with that panel,
 * to ConnectConfigPanel.access$600.
 */
package app.ui.panel.connect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure2 implements ActionListener {
   private ConnectConfigPanel panel;
   AClosure2(ConnectConfigPanel panel) {this.panel = panel;}
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      ConnectConfigPanel.access$600(panel, actionEvent);
}}
