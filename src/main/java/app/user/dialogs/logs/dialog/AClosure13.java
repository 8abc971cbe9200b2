/*
 * Comparator that orders Schedule records by createdDate with CollatorUtils' case-insensitive
 * comparison; the owner argument is ignored, and non-Schedule arguments fail the cast.
 */
package app.user.dialogs.logs.dialog;

import app.userapi.Schedule;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class AClosure13 implements Comparator {
    AClosure13(ActivityLogDialog owner) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Schedule lsr1 = (Schedule) o1;
        Schedule lsr2 = (Schedule) o2;
        return CollatorUtils.compareValuesIgnoreCase(lsr1.createdDate, lsr2.createdDate);
    }
}
