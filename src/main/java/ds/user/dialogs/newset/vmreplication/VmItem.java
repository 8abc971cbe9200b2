package ds.user.dialogs.newset.vmreplication;

import java.util.Date;

/**
 * One backup generation of a replicated VM, as listed by the history requests of
 * VmReplicationDialog. version is the generation, size the generation it hangs under (both one
 * above the server's values, 0 meaning none); name is the date as text.
 */
final class VmItem implements Comparable {
    String name;
    Date date;
    long version;
    int size;
    boolean deleted;

    /**
     * Orders by date, so a reverse sort lists the newest generation first.
     */
    @Override
    public final int compareTo(Object other) {
        return this.date.compareTo(((VmItem) other).date);
    }
}
