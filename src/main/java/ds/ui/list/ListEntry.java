package ds.ui.list;

/**
 * An entry of a choice list: the key stored for it, its place in the list (-1 for none) and the
 * text shown for it.
 */
public class ListEntry {

    public long key;
    public int order;
    public String value;

    public ListEntry(long key, int order, String value) {
        this.key = key;
        this.order = order;
        this.value = value;
    }

    /** Lists and combo boxes show the text. */
    @Override
    public String toString() {
        return value;
    }
}
