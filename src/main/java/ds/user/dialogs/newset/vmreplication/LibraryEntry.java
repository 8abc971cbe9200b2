package ds.user.dialogs.newset.vmreplication;

import java.util.Date;

/**
 * The generation chosen in the generation tree: its name (the date as text), date, version and the
 * generation it hangs under.
 */
public final class LibraryEntry {
    String generation;
    Date birthDate;
    long version;
    int size;

    LibraryEntry(String generation, Date birthDate, long version, int size) {
        this.generation = generation;
        this.birthDate = birthDate;
        this.version = version;
        this.size = size;
    }
}
