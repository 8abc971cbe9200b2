/*
 * Comparator that orders Schedule objects by their name field, ignoring case, through
 * CollatorUtils.compareValuesIgnoreCase; arguments of another type fail the cast.
 */
package app.user.dialogs.config.panels;

import app.userapi.Schedule;

import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class HClosure implements Comparator {
    HClosure(DefaultsPanel defaultspanel) {

    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Schedule schedule = (Schedule) obj;
        Schedule schedule1 = (Schedule) obj1;
        return CollatorUtils.compareValuesIgnoreCase(schedule.name, schedule1.name);
    }
}
