/*
 * Mutable id, label and index record whose equality and hash code both depend on the id alone.
 */
package user.dialogs.restore.panels;

final class MediaEntry
{
    public long id;
    public String label;
    public int index;

    MediaEntry()
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof MediaEntry)) {
            return false;
        }
        MediaEntry mediaEntry;
        if ((mediaEntry = (MediaEntry)obj).id == id) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        int hash;
        // Folds the high and low halves of id together; for example, id 5 gives 119 + 5 = 124.
        return hash = 119 + (int)(id ^ id >>> 32);
    }
}
