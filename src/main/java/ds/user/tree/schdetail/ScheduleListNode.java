/*
 * Represents one schedule as a tree node. The name constructor makes a leaf with default flags,
 * timeout and id 0 and sends nothing. The id constructor asks the API for the whole schedule list
 * at once and keeps the entry whose id matches. It copies that entry's name, index, flags and
 * timeout into the public fields and adds a ScheduleSummaryNode child when the schedule has run
 * before.
 */
package ds.user.tree.schdetail;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.util.GuiUtils;

import java.util.Comparator;
import java.util.Iterator;

public final class ScheduleListNode extends TreeItem {
    /**
     * These public fields hold either the defaults set by the name constructor or the values
     * loadChildren copies from the matching Schedule.
     */
    public int scheduleIndex;
    public String scheduleName;
    public long scheduleId;
    public int flags;
    public int timeout;

    public ScheduleListNode(ApiManager apiManager, String scheduleName) {
        super(apiManager);
        this.icon = Icons.schedule;
        this.flags = 1;
        this.scheduleId = 0L;
        this.scheduleIndex = 0;
        this.timeout = 70;
        this.scheduleName = scheduleName;
        this.setText(this.scheduleName);
        this.loaded = true;
    }

    public ScheduleListNode(ApiManager apiManager, long scheduleId) {
        super(apiManager);
        this.icon = Icons.schedule;
        this.scheduleId = scheduleId;
        // Loading happens during construction, so the fields are filled once the constructor
        // returns. If the request fails or no schedule matches, they keep their Java defaults
        // (null and 0).
        this.loadChildren();
    }

    @Override
    protected final void loadChildren() {
        // The node counts as loaded even when the request below reports an error and returns
        // early, which leaves it with no children.
        this.loaded = true;
        this.children.clear();
        try {
            ScheduleRequest request;
            (request = new ScheduleRequest()).requestId = 0L;
            this.api.execute(request, ScheduleRequest.LIST_TYPE);
            if (Dialogs.showError(UserSession.Application, request) == 1) {
                return;
            }
            int count = request.count;
            // schedules with an unknown period type are ordered before the others
            GuiUtils.sortList(request.responseItems, new Comparator() {
                private String[] labels = new String[]{Messages.getString("dialogs.misc.EditSchedule.OneTime"), Messages.getString("dialogs.misc.EditSchedule.Daily"), Messages.getString("dialogs.misc.EditSchedule.Weekly"), Messages.getString("dialogs.misc.EditSchedule.Monthly")};

                @Override
                public final int compare(Object o, Object o2) {
                    Schedule schedule;
                    Schedule schedule2;
                    if ((schedule = (Schedule)o).periodType < 0 || schedule.periodType >= this.labels.length) {
                        return -1;
                    }
                    if ((schedule2 = (Schedule)o2).periodType < 0 || schedule2.periodType >= this.labels.length) {
                        return 1;
                    }
                    // Two schedules with known types are ordered by lastRun ascending: a lastRun
                    // of 100 against 250 gives -150, so the schedule run at 100 comes first.
                    return (int)(schedule.lastRun - schedule2.lastRun);
                }
            });
            Iterator iterator = request.responseItems.iterator();
            while (iterator.hasNext()) {
                Schedule schedule;
                // Removing non-matching entries from the request list itself leaves
                // request.responseItems holding only this schedule.
                if ((schedule = (Schedule)iterator.next()).id != this.scheduleId) {
                    iterator.remove();
                } else {
                    this.scheduleName = schedule.name;
                    this.scheduleIndex = schedule.index;
                    this.flags = schedule.flags;
                    this.timeout = schedule.timeout;
                    this.setText(schedule.name);
                    // A lastRun of 0 still has its fields copied above but gets no summary child
                    // node.
                    if (schedule.lastRun == 0L) continue;
                    ScheduleSummaryNode node = new ScheduleSummaryNode(this.api, schedule);
                    this.children.add(node);
                }
            }
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
