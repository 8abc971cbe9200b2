package user.dialogs.restore.panels;

import app.userapi.ProfileRecord5;

import java.util.Comparator;

/**
 * Compares different profiles by birth time
 */
final class DeletedFilterDateComparator implements Comparator {
    /**
     * Compares two <code>ProfileRecord5</code>s
     *
     * @param arg0 first date item
     * @param arg1 second date item
     * @return a result that orders later birth times first
     */
    @Override
    public final int compare(final Object arg0, final Object arg1) {
        // Both objects must be ProfileRecord5, otherwise a ClassCastException is thrown.
        ProfileRecord5 date0 = (ProfileRecord5) arg0;
        ProfileRecord5 date1 = (ProfileRecord5) arg1;
        // The arguments are swapped, so the order is newest first. A null birthDate throws.
        return date1.birthDate.compareTo(date0.birthDate);
    }
}
