/*
 * Refreshes the host buttons of its ConnectConfigPanel when the watched list selection changes.
 */
package app.ui.panel.connect;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class AClosure5 implements ListSelectionListener {
   private ConnectConfigPanel panel;
   AClosure5(ConnectConfigPanel panel) {this.panel = panel;}
   @Override
   public final void valueChanged(ListSelectionEvent listSelectionEvent) {
      // Events still adjusting are skipped, so the refresh runs once after the selection settles.
      if (!listSelectionEvent.getValueIsAdjusting()) {
         this.panel.updateHostButtons();
}}}
