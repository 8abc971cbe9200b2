/*
 * Orders StorageRow entries by one summary column, reading the value either from the wrapped
 * ProfileRecord5 or from the row's own increase fields.
 */
package app.user.table;

final class RowComparator implements java.util.Comparator {

	/**
	 * Indexes 0 to 14 follow StorageSummaryModel's column numbering. Index 15 compares fullName
	 * ignoring case, and any other index treats all rows as equal.
	 */
	private int column;

	public RowComparator (int c) {

		column = c;
	}

	public final int compare (Object obj1, Object obj2) {

		StorageRow r1 = (StorageRow)obj1;
		StorageRow r2 = (StorageRow)obj2;

		app.userapi.ProfileRecord5 rec1 = r1.record;
		app.userapi.ProfileRecord5 rec2 = r2.record;

		long res = 0;

		switch (column) {

			case 0: 
				res = (rec1.birthDate.getTime () - rec2.birthDate.getTime ());
				break;
			case 1: 
				res = (rec1.loginMillis - rec2.loginMillis);
				break;
			case 2: 
				res = (r1.onlineIncrease - r2.onlineIncrease);
				break;
			case 3: 
				res = (rec1.usage - rec2.usage);
				break;
			case 4: 
				res = (rec1.debit - rec2.debit);
				break;
			case 5: 
				res = (r1.transmittedIncrease - r2.transmittedIncrease);
				break;
			case 6: 
				res = (rec1.bonus - rec2.bonus);
				break;
			case 7: 
				res = (r1.onlineBackupIncrease - r2.onlineBackupIncrease);
				break;
			case 8: 
				res = (rec1.createdMillis - rec2.createdMillis);
				break;
			case 9: 
				res = (r1.filesIncrease - r2.filesIncrease);
				break;
			case 10: 
				res = (rec1.quota - rec2.quota);
				break;
			case 11: 
				res = (rec1.penalty - rec2.penalty);
				break;
			case 12: 
				res = (r1.backupFilesIncrease - r2.backupFilesIncrease);
				break;
			case 13: 
				res = (rec1.updatedMillis - rec2.updatedMillis);
				break;
			case 14: 
				res = (rec1.credit - rec2.credit);
				break;
			case 15: 
				res = ds.util.locale.CollatorUtils.compareValuesIgnoreCase (rec1.fullName, rec2.fullName);
				break;

			default: res = 0;
		}

		// Reduces the long difference to -1, 0 or 1, because compare must return an int and a
		// plain cast could lose the sign of a large difference.
		if (res == 0) return (0);
		return (res < 0) ? -1 : 1;
	}
}
