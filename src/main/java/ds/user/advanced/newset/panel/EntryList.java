/*
 * Keeps FileEntry objects in an untyped list and casts them back on read. Callers fill it with
 * addEntry, then call sortEntries to order it by name through a NameComparator before reading by
 * index.
 */
package ds.user.advanced.newset.panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryList {
    public List entries = new ArrayList();
    private NameComparator comparator = new NameComparator();

    public final FileEntry getEntry(int index) {
        return (FileEntry)this.entries.get(index);
    }

    public final int size() {
        return this.entries.size();
    }

    public final void addEntry(FileEntry entry) {
        this.entries.add(entry);
    }

    public final void clear() {
        this.entries.clear();
    }

    public final void sortEntries() {
        Collections.sort(this.entries, this.comparator);
    }
}
