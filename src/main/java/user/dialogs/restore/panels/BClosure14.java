package user.dialogs.restore.panels;

import app.userapi.ProfileRecord5;

import java.util.Comparator;

/**
 * Orders ProfileRecord5 values by birthDate ascending; both arguments must be ProfileRecord5 or
 * the cast throws ClassCastException.
 */
final class BClosure14 implements Comparator {
    BClosure14(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        ProfileRecord5 arecord = (ProfileRecord5) obj1;
        ProfileRecord5 arecord1 = (ProfileRecord5) obj2;
        return arecord.birthDate.compareTo(arecord1.birthDate);
    }
}
