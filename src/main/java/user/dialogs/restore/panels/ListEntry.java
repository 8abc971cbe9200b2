/*
 * Mutable record of an id, a label and an index, in which two entries count as equal whenever
 * their ids match.
 */
package user.dialogs.restore.panels;

final class ListEntry
{
    public long id;
    public String label;
    public int index;

    ListEntry()
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof ListEntry)) {
            return false;
        }
        ListEntry listEntry;
        if ((listEntry = (ListEntry)obj).id == id) {
            return true;
        }
        return false;
    }
}
