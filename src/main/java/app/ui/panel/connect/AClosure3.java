/*
 * Action listener tied to one ConnectConfigPanel that passes each action event, with that panel,
 * to ConnectConfigPanel.access$700.
 */
package app.ui.panel.connect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure3 implements ActionListener {
   private ConnectConfigPanel panel;
   AClosure3(ConnectConfigPanel panel) {this.panel = panel;}
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      ConnectConfigPanel.access$700(panel, actionEvent);
}}
