/*
 * Comparator for ProfileRecord5 entries that uses the natural ordering of their birthDate values,
 * ascending.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.util.Comparator;

/**
 * Orders summary entries by their date
 */
final class VClosure14 implements Comparator {
	VClosure14(StorageSummaryDlg dialog) {}

	@Override
	public final int compare(Object o, Object o1) {
		ProfileRecord5 first = (ProfileRecord5) o;
		ProfileRecord5 second = (ProfileRecord5) o1;
		// A null birthDate on the first entry throws NullPointerException here.
		return first.birthDate.compareTo(second.birthDate);
	}
}
