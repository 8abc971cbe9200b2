/*
 * Shows a single Schedule as a leaf node whose label and tooltip are derived from that schedule.
 * updateLabel rebuilds both and can be called again after the schedule object changes.
 */
package ds.user.tree.schdetail;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.userutil.UserUtil;
import app.userapi.Schedule;

import javax.swing.ImageIcon;

public final class ScheduleSummaryNode extends TreeItem {
    public Schedule schedule;

    public ScheduleSummaryNode(ApiManager apiManager, Schedule schedule) {
        super(apiManager);
        this.icon = Icons.scheduleDetail;
        this.schedule = schedule;
        this.updateLabel();
        this.loaded = true;
    }

    public final void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * The label is an optional exclusion prefix, then the localized period name, then lastRun or
     * the localized "new" text. For example, excluded 0, periodType 1 and lastRun 5 give the Daily
     * text followed by ": 5".
     */
    public final void updateLabel() {
        StringBuffer buffer = new StringBuffer(30);
        if (this.schedule.excluded == 1) {
            buffer.append(Messages.getString("ds.user.tree.treescheduledetail.exclude") + ": ");
        }
        switch (this.schedule.periodType) {
            case 0: {
                buffer.append(Messages.getString("dialogs.misc.EditSchedule.OneTime") + ": ");
                break;
            }
            case 1: {
                buffer.append(Messages.getString("dialogs.misc.EditSchedule.Daily") + ": ");
                break;
            }
            case 2: {
                buffer.append(Messages.getString("dialogs.misc.EditSchedule.Weekly") + ": ");
                break;
            }
            case 3: {
                buffer.append(Messages.getString("dialogs.misc.EditSchedule.Monthly") + ": ");
                break;
            }
            default: {
                buffer.append("Unknown type: ");
                break;
            }
        }
        if (this.schedule.lastRun > 0L) {
            // lastRun is appended as a raw number and is not formatted.
            buffer.append(this.schedule.lastRun);
        } else {
            buffer.append(Messages.getString("ds.user.tree.schdetail.treescheduledetail.new"));
        }
        this.setText(buffer.toString());
        // The tooltip comes from UserUtil.describeSchedule, separately from the label text built
        // above.
        this.toolTip = UserUtil.describeSchedule(this.schedule);
    }
}
