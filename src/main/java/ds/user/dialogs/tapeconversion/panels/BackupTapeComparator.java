/*
 * Orders ProfileDetails2 tapes for the backup-set tree. It compares middleName first, by
 * case-insensitive collation, and falls back to birthDate in natural ascending order when names
 * are equal; the panel passed to the constructor is not kept.
 */
package ds.user.dialogs.tapeconversion.panels;

import app.userapi.ProfileDetails2;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class BackupTapeComparator implements Comparator
{
    BackupTapeComparator(TapeBackupSetPanel panel)
    {
    }

    @Override
    public final int compare(Object a, Object b)
    {
        int
            c;
        ProfileDetails2
            j,
            k;

        j = (ProfileDetails2) a;
        k = (ProfileDetails2) b;

        if ((c = CollatorUtils.compareValuesIgnoreCase(j.middleName, k.middleName)) == 0)
            c = j.birthDate.compareTo(k.birthDate);

        return c;
    }

}
