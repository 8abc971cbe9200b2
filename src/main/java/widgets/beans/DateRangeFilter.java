/*
 * Accepts a calendar whose time is after minDate and not after maxDate, and skips a bound that is
 * null.
 */
package widgets.beans;

import java.util.Calendar;
import java.util.Date;

public final class DateRangeFilter extends CalendarValidator {

    private Date minDate;
    private Date maxDate;

    public DateRangeFilter(Date min, Date max) {
        this.minDate = min;
        this.maxDate = max;
    }

    @Override
    public final boolean accepts(Calendar calendar) {
        boolean accepts = true;
        if (minDate != null) {
            // The test is strict, so an instant equal to minDate is rejected, while one equal to
            // maxDate passes the check below.
            accepts &= calendar.getTime().after(minDate);
        }
        if (maxDate != null) {
            accepts &= !calendar.getTime().after(maxDate);
        }
        return accepts;
    }
}
