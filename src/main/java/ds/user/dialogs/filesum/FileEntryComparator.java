/*
 * Orders ProfileRecord6 values by sequence ascending and, when sequences are equal, by flagsA
 * ascending; for example (sequence 2, flagsA 5) sorts after (2, 3) and before (3, 0).
 */
package ds.user.dialogs.filesum;

import app.userapi.ProfileRecord6;

import java.util.Comparator;

final class FileEntryComparator
  implements Comparator
{

    FileEntryComparator(FileSummaryDlg owner)
    {
    }


    /**
     * Arguments that are not ProfileRecord6 throw ClassCastException at the casts.
     */
    public final int compare (Object o1, Object o2)
    {
        ProfileRecord6 s1 = (ProfileRecord6) o1;
        ProfileRecord6 s2 = (ProfileRecord6) o2;
        if (s1.sequence == s2.sequence)
        {
            if (s1.flagsA > s2.flagsA)
            {
                return 1;
            }
            if (s1.flagsA < s2.flagsA)
            {
                return -1;
            }
            return 0;
        }
        if (s1.sequence > s2.sequence)
        {
            return 1;
        }
        return -1;
    }

}
