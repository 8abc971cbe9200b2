/*
 * Comparator that orders NamedIdRecord entries by name with CollatorUtils' case-insensitive
 * comparison; the owner argument is ignored, and other types fail the cast.
 */
package app.user.dialogs.logs.dialog;

import app.userapi.NamedIdRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class AClosure14 implements Comparator {
    AClosure14(ActivityLogDialog owner) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        NamedIdRecord nir1 = (NamedIdRecord) o1;
        NamedIdRecord nir2 = (NamedIdRecord) o2;
        return CollatorUtils.compareValuesIgnoreCase(nir1.name, nir2.name);
    }
}
