/*
 * Fetches two lists through an ApiManager request on first use and keeps them for later calls.
 * Each getter builds its request, runs it, stores the response items in its own field, then
 * returns a fresh list holding those items.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import app.userapi.ScheduleRecord;

import java.util.ArrayList;

public final class PartitionListCache {

	private ArrayList partitions = null;

	public PartitionListCache() {
		super();
	}

	public final ArrayList getPartitions(ApiManager ai) {
		ArrayList partitionsCopy = new ArrayList();
		// A null field means nothing has been fetched yet. Once it is set, later calls skip the
		// request.
		if (partitions == null) {
			ScheduleRecord partitionInfoRec = new ScheduleRecord();
			try {
				ai.execute(partitionInfoRec, ScheduleRecord.KIND_A);
			} catch (Exception exc) {
				ExceptionHandler.handle(exc);
			}
			partitions = partitionInfoRec.responseItems;
		}
		// Callers get a shallow copy, so adding or removing entries leaves the cached list intact;
		// the entries themselves are shared.
		partitionsCopy.addAll(partitions);
		return partitionsCopy;
	}

	private ArrayList summaries = null;

	public final ArrayList getSummaries(ApiManager ai) {
		ArrayList summariesCopy = new ArrayList();
		if (summaries == null) {
			ScheduleRecord si = new ScheduleRecord();
			si.priority = 106;
			try {
				ai.execute(si, ScheduleRecord.KIND_E);
			} catch (Exception exc) {
				ExceptionHandler.handle(exc);
			}
			summaries = si.responseItems;
		}
		summariesCopy.addAll(summaries);
		return summariesCopy;
	}

}
