package ds.user.dialogs.newset.vmreplication;

/**
 * One row of the host and datastore selection tables: the name shown (and edited) in the row, and
 * the number given with it.
 */
public final class SelectItem {
    String name;
    long id;

    public SelectItem(String name, long id) {
        this.name = name;
        this.id = id;
    }
}
