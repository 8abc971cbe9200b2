/*
 * Runnable that resets the panel's statistics by passing it a newly constructed RestoreCounters.
 */
package user.dialogs.restore.panels;

import ds.user.tree.restoreitems.RestoreCounters;

final class NClosure17 implements Runnable {
 	private RestoreSelectionPanel panel;
	
 	NClosure17(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.updateStatistics(new RestoreCounters());
    }
}
