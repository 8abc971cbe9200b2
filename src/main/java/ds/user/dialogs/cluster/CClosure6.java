/*
 * Orders TaskRecord objects by ascending kind; the ClusterStatusDialog passed in is ignored.
 */
package ds.user.dialogs.cluster;

import app.userapi.TaskRecord;

import java.util.Comparator;

final class CClosure6 implements Comparator {
    CClosure6(ClusterStatusDialog parent) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Non-TaskRecord arguments throw ClassCastException; kinds 3 and 5 give -1, equal kinds
        // give 0.
        TaskRecord record1 = (TaskRecord) o1;
        TaskRecord record2 = (TaskRecord) o2;
        
        if (record1.kind < record2.kind)
            return -1;
        
        if (record1.kind > record2.kind)
            return 1;
        
        return 0;
    }
}
