/*
 * Comparator that orders ProfileRecord6 values by ascending sequence and, when sequences are
 * equal, by ascending flagsA; it returns 0 only when both fields match.
 */
package ds.user.dialogs.reports;

import app.userapi.ProfileRecord6;

import java.util.Comparator;

final class OClosure18 implements Comparator {
	OClosure18(OnlineFileSummaryDlg owner) {
	}

	public final int compare(Object o1, Object o2) {
		ProfileRecord6 a1 = (ProfileRecord6) o1;
		ProfileRecord6 a2 = (ProfileRecord6) o2;

		// sort by sequence first
		if (a1.sequence == a2.sequence) {
			// next sort by flags
			if (a1.flagsA > a2.flagsA)
				return 1;
			else if (a1.flagsA < a2.flagsA)
				return -1;
			else
				return 0;
		}
		else
			return (a1.sequence > a2.sequence) ? 1 : -1;
	}
}
