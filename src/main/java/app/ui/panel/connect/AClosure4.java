/*
 * Item listener tied to one ConnectConfigPanel that passes each item state change, with that
 * panel, to ConnectConfigPanel.access$800.
 */
package app.ui.panel.connect;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AClosure4 implements ItemListener {
   private ConnectConfigPanel panel;
   AClosure4(ConnectConfigPanel panel) {this.panel = panel;}
   @Override
   public final void itemStateChanged(ItemEvent itemEvent) {
      ConnectConfigPanel.access$800(panel, itemEvent);
}}
