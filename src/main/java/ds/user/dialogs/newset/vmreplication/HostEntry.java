package ds.user.dialogs.newset.vmreplication;

/**
 * One location of the VM replication destination: a data center, a host (kind 2), a datastore
 * (kind 6) or a folder. path is the full location, "vcenter//datacenter//host" for a host; hostId
 * is the host or data-center path the entry belongs to; parent the host or title it was listed
 * under; id the server's id for the entry; order the id of the parent entry once the folder tree
 * is built (0 until then).
 */
public final class HostEntry implements Comparable {
    String name;
    String hostId;
    String parent;
    String path;
    long kind;
    long id;
    int order;

    /**
     * A copy of every field, for the selection dialogs, which sort and change their own list.
     */
    public final HostEntry copy() {
        HostEntry entry = new HostEntry();
        entry.name = this.name;
        entry.hostId = this.hostId;
        entry.parent = this.parent;
        entry.path = this.path;
        entry.kind = this.kind;
        entry.id = this.id;
        entry.order = this.order;
        return entry;
    }

    /**
     * Orders by name, as the host combos and lists show them.
     */
    @Override
    public final int compareTo(Object other) {
        return this.name.compareTo(((HostEntry) other).name);
    }

    /**
     * The name, as it goes into the request addresses ("vcenter//datacenter//host").
     */
    @Override
    public final String toString() {
        return this.name;
    }
}
