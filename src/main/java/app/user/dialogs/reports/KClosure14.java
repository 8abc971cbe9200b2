/*
 * Comparator that orders ProfileRecord5 objects by their birthDate's compareTo; any other argument
 * type throws ClassCastException, and a null birthDate on the first record throws
 * NullPointerException.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.util.Comparator;

final class KClosure14 implements Comparator {

    KClosure14(final LoadSummaryDialog owner) {}

    @Override
    public final int compare(final Object ob1, final Object ob2) {
        final ProfileRecord5 record1 = (ProfileRecord5) ob1;
        final ProfileRecord5 record2 = (ProfileRecord5) ob2;

        return record1.birthDate.compareTo(record2.birthDate);
    }
}
