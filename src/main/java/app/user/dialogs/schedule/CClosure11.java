/*
 * Tree selection listener that hands each selection change, together with its owning
 * ScheduleCalendarDialog, to the dialog's static access$600 method.
 */
package app.user.dialogs.schedule;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class CClosure11 implements TreeSelectionListener {

    private ScheduleCalendarDialog owner;

    CClosure11(ScheduleCalendarDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent treeselectionevent) {
        ScheduleCalendarDialog.access$600(owner, treeselectionevent);
    }
}
