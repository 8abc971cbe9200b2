/*
 * Orders Locale objects by their display names, shown in the JVM's default locale, and leaves the
 * string comparison to CollatorUtils.compareValues.
 */
package ds.user.dialogs.setup.panels;

import ds.util.locale.CollatorUtils;

import java.util.Comparator;
import java.util.Locale;

/** Defines a Comparator that compares the display name of Locales. */
final class FClosure implements Comparator {

    /**
     * The panel argument is ignored and no state is kept.
     */
    FClosure(DateFormatPanel panel) {}

    @Override
    public final int compare(Object first, Object second) {
        // Arguments that are not Locales throw ClassCastException.
        Locale left = (Locale)first;
        Locale right = (Locale)second;
        Locale leftCopy = left;
        return CollatorUtils.compareValues(left.getDisplayName(), right.getDisplayName());
    }
}
