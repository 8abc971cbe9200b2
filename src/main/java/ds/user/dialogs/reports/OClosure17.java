/*
 * Runnable that applies one OrderRecord2 result to an OnlineFileSummaryDlg. It first passes the
 * result to access$100 and then stops unless owner.resultsLoaded is true. In filtered mode it
 * loads selected ProfileRecord6 rows into globalModel and pushes the last refresh and duration to
 * filterModel; otherwise it hands the whole result to fillTables.
 */
package ds.user.dialogs.reports;

import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;

import java.util.ArrayList;

final class OClosure17 implements Runnable {
    private OrderRecord2 result;

    private OnlineFileSummaryDlg owner;

    private boolean filtered = false;

    OClosure17(OnlineFileSummaryDlg owner,
            OrderRecord2 result, boolean filter) {
        super();
        this.owner = owner;
        this.result = result;
        this.filtered = filter;
    }

    public final void run() {
        OnlineFileSummaryDlg.access$100(owner, result);
        // resultsLoaded is checked only after the access$100 call, so that call runs for every
        // result.
        if (this.owner.resultsLoaded == false)
            return;

        if (this.filtered) {
            ArrayList<ProfileRecord6> local = new ArrayList();
            for (int i = 0; i < this.result.responseItems.size(); i++) {
                ProfileRecord6 entry = (ProfileRecord6) this.result.responseItems
                        .get(i);
                // Keeps only rows with sequence 0, leaving out those whose flagsA is 2.
                if ((entry.sequence == 0) && (entry.flagsA != 2L))
                    local.add(entry);
            }

            this.owner.globalModel.setItems(local);

            for (int i = 0; i < this.result.responseItems.size(); i++) {
                ProfileRecord6 entry = (ProfileRecord6) this.result.responseItems
                        .get(i);
                // If several rows have sequence 0 and flagsA 0, the last one's flagsB and timeout
                // win; if none do, the owner's earlier values are passed on unchanged.
                if ((entry.sequence == 0) && (entry.flagsA == 0L)) {
                    this.owner.lastRefresh = entry.flagsB;
                    this.owner.lastDuration = entry.timeout;
                }
            }
            this.owner.filterModel.setGlobalTotals(this.owner.lastRefresh,
                    this.owner.lastDuration);
        }
        else {
            this.owner.fillTables(this.result);
        }
    }
}
