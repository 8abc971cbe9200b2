package user.dialogs.restore.panels;

/**
 * One library or system group of the selected entries on the location page: its name, the kind
 * of its entries (index) and, for systems, the id of the entry it was taken from.
 */
final class GroupEntry
{
    public long   id;
    public int    index;
    public String label;
}
