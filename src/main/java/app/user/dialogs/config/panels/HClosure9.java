/*
 * Comparator that orders NamedIdRecord objects by their name field, ignoring case, through
 * CollatorUtils; arguments of another type fail the cast with ClassCastException.
 */
package app.user.dialogs.config.panels;

import app.userapi.NamedIdRecord;

import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class HClosure9 implements Comparator {
    HClosure9(DefaultsPanel defaultspanel) {

    }

    @Override
    public final int compare(Object obj, Object obj1) {
        NamedIdRecord e = (NamedIdRecord) obj;
        NamedIdRecord e1 = (NamedIdRecord) obj1;
        return CollatorUtils.compareValuesIgnoreCase(e.name, e1.name);
    }
}
