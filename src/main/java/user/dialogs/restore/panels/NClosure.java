/*
 * List-selection listener that refreshes the panel's buttons only once a selection change has
 * settled, skipping the events sent while the selection is still adjusting.
 */
package user.dialogs.restore.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NClosure implements ListSelectionListener {
 	private RestoreSelectionPanel panel;
	
    NClosure(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent paramListSelectionEvent) {
      if (!paramListSelectionEvent.getValueIsAdjusting()) {
	      panel.updateButtons();
      }
    }
}
