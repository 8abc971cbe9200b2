package ds.util;

import ds.util.locale.DateFormatFactory;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date shown in a table cell. It shows the time in the configured date format and sorts by
 * the time itself, not by the text.
 */
public class DateCell implements Comparable {

    private final long millis;
    private DateFormat dateFormat;

    /** A cell showing date and time. */
    public DateCell(long millis) {
        this(millis, true);
    }

    /** A cell showing date and time, or the date alone when withTime is false. */
    public DateCell(long millis, boolean withTime) {
        this(millis, withTime ? DateFormatFactory.getDateTimeFormat() : DateFormatFactory.getDateFormat());
    }

    public DateCell(long millis, DateFormat dateFormat) {
        this.millis = millis;
        this.dateFormat = dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public int compareTo(Object other) {
        return Long.compare(millis, ((DateCell) other).millis);
    }

    @Override
    public String toString() {
        return dateFormat.format(new Date(millis));
    }
}
