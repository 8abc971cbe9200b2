package user.dialogs.restore.panels;

import java.util.List;

/**
 * An item identified by its id and ordered by its name.
 */
final class RestoreItem2 implements Comparable {

    public String path;

    /** identity used by equals and hashCode */
    public long id;

    /** sort key used by compareTo */
    public String name;

    public int size;

    public String type;

    public String owner;

    public String status;

    public String description;

    boolean dirty;

    long createdTime;
    long modifiedTime;

    public List children;

    /**
     * @return true if the specified object has the same id
     */
    @Override
    public final boolean equals(Object obj) {
        // Also returns false for null, because instanceof is false for null.
        if (!(obj instanceof RestoreItem2))
            return false;
        RestoreItem2 that = (RestoreItem2) obj;
        // Only the id counts, so two items with different names are equal when their ids match.
        return this.id == that.id;
    }

    /**
     * @return the hashcode
     */
    @Override
    public final int hashCode() {
        // Folds the high 32 bits into the low ones so ids that differ only above bit 31 still hash
        // apart; id 0 gives 249.
        return 249 + (int) (id ^ id >>> 32);
    }

    /**
     * @return the comparison of the names
     */
    @Override
    public final int compareTo(Object obj) {
        // Throws ClassCastException for other types, and NullPointerException when either name is
        // null.
        RestoreItem2 that = (RestoreItem2) obj;
        // Ordering by name disagrees with equals by id, so sorted sets may drop or keep items
        // unexpectedly.
        return name.compareTo(that.name);
    }

    RestoreItem2() { }

    /** Clears the dirty flag; always returns false. */
    static boolean access$000(RestoreItem2 item, boolean value) {
        // Ignores the value argument and always clears the flag.
        item.dirty = false;
        return false;
    }
}
