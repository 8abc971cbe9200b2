/*
 * Comparator that orders LabelFlag entries by their title field, ignoring case, through
 * CollatorUtils.compareValuesIgnoreCase.
 */
package app.user.dialogs.config.panels;

import app.userapi.LabelFlag;

import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class CClosure implements Comparator {
    CClosure(LabelFlagDialog labelflagdialog) {

    }

    @Override
    public final int compare(Object obj, Object obj1) {
        // Both arguments must be LabelFlag instances, or the cast throws ClassCastException.
        LabelFlag sl = (LabelFlag) obj;
        LabelFlag sl1 = (LabelFlag) obj1;
        return CollatorUtils.compareValuesIgnoreCase(sl.title, sl1.title);
    }
}
