/*
 * Orders FileEntry objects by name case-insensitively through CollatorUtils. A failed cast is
 * reported to ExceptionHandler, and any name not yet read compares as an empty string.
 */
package ds.user.advanced.newset.panel;

import ds.errmsg.ExceptionHandler;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class NameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        String s1 = "";
        String s2 = "";
        try {
            s1 = ((FileEntry)o1).name;
            s2 = ((FileEntry)o2).name;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return CollatorUtils.compareValuesIgnoreCase(s1, s2);
    }
}
