/*
 * Read-only view of restore settings: start, end and expiry dates, two counts, a full-range flag,
 * an index and a priority.
 */
package user.dialogs.restore.panels;

public interface RestoreOptions2 {

    java.util.Date getStartDate();

    java.util.Date getEndDate();

    java.util.Date getExpiryDate();

    int getCount();

    long getChangeCount();

    boolean isFullRange();

    int getIndex();

    int getPriority();

}
