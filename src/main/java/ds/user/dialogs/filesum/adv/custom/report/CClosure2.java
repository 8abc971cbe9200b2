/*
 * Comparator that orders Date objects newest first by comparing the second argument to the first.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import java.util.Comparator;
import java.util.Date;

final class CClosure2 implements Comparator {
    CClosure2(final AccessReportPanel accessReportPanel) {
    }
    
    /**
     * The panel passed to the constructor is ignored, and a non-Date argument throws
     * ClassCastException.
     */
    public final int compare(final Object o, final Object o2) {
        return ((Date)o2).compareTo((Date)o);
    }
}
