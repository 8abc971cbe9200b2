/*
 * Swaps an EventMonitorTableModel's event list for a fetched result's items and notifies the
 * table's listeners; the model's publish method runs it.
 */
package app.user.table;

import ds.errmsg.ExceptionHandler;
import wire.api.NoopRecord;

/** Replaces the model's events and notifies its listeners. */
final class ModelUpdater implements Runnable {
	private NoopRecord result;
	private EventMonitorTableModel owner;
	ModelUpdater (EventMonitorTableModel o, NoopRecord rtn) {
		owner = o;
		result = rtn;
    }
	@Override
	public final void run () {
		try {
            int rows1 = owner.events.size ();
            owner.events = result.responseItems;
            int rows2 = owner.events.size ();

			// For example, 3 rows becoming 5 fires an insert of rows 3 to 4, then the full data
			// change.
			if (rows1 < rows2)
				owner.fireTableRowsInserted (rows1, rows2 - 1);
			if (rows1 > rows2)
				owner.fireTableRowsDeleted (rows2, rows1 - 1);

			owner.fireTableDataChanged ();
		} catch (Exception e) {
				ExceptionHandler.handle (e);
		}
	}
}
