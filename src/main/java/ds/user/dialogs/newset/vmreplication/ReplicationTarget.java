/*
 * Holder for a label, a sort order and a list of items, read directly through package-private
 * fields.
 */
package ds.user.dialogs.newset.vmreplication;

/**
 * A class describes replication target.
 */
public final class ReplicationTarget {
    String label;
    int order;
    java.util.List items;

    /**
     * The item list starts empty and can be added to.
     */
    public ReplicationTarget( String label, int order, int reserved ) {
        this.label = label;
        this.order = order;
        items = new java.util.ArrayList();
    }
}
