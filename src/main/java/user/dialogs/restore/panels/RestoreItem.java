package user.dialogs.restore.panels;

/**
 * Container to hold restore item
 */
final class RestoreItem {

    /**
     * Title
     */
    public String title;

    /**
     * Sequence
     */
    public long sequence;

    /**
     * Position in combobox
     */
    public int position;

    RestoreItem() {
    }

    /**
     * Two items are equal when their sequence matches
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof RestoreItem) {
            // Only sequence decides equality, so items with different titles or positions but the
            // same sequence count as one.
            return ((RestoreItem) obj).sequence == this.sequence;
        }
        // Null and non-RestoreItem objects are never equal.
        return false;
    }
}
