package app.user.table;

import wire.api.NoopRecord;

/**
 * Runnable that publishes new events to the model and restores
 * the table's selection afterwards.
 */
final class SelectionRestorer implements Runnable {
	private NoopRecord result;
	private EventMonitorTableModel owner;
	SelectionRestorer (EventMonitorTableModel o, NoopRecord rtn) {
		owner = o;
		result = rtn;
	}
	@Override
	public final void run () {
		// This code keeps the selection, if that row is still
		// in the table.
		long [] previousSelection = null;
		// Selected rows are remembered by event id, not by index, because publishing can reorder
		// or remove rows.
		if (owner.table != null && owner.table.getRowCount () > 0) {
			int [] selectedRows = owner.table.getSelectedRows ();
			previousSelection = new long [selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
                previousSelection [i] = owner.getEvent (selectedRows [i]).id;
            }
		}
		// Publishing runs at once, since this object already runs on the event dispatch thread.
		owner.publish (result);
		if (previousSelection != null) {
			for (int i = 0; i < previousSelection.length; i++) {
				for (int j = 0; j < owner.getRowCount (); j++) {
                    if (previousSelection [i] == owner.getEvent (j).id) {
						// Toggle mode adds each row that is found to the selection. Ids that are
						// gone are skipped.
						owner.table.changeSelection (j, 0, true, false);
						break;
					}
				}
			} 
		}
		// treeModel must be set before events arrive, or this line throws.
		owner.treeModel.refresh (true);
	}
}
