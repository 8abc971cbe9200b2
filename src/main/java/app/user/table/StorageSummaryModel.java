/*
 * Builds a read-only summary table from ProfileRecord5 snapshots, one row per record, with
 * per-column increases since the previous snapshot of the same name. setRecords sorts the input by
 * name, keeping dates in order within each name. It then copies each record into a StorageRow
 * while computing the increases, fires row events, and finally sorts by column 0 through
 * sortColumn. getValueAt reads the copied fields and increases, and RowComparator sorts using the
 * same column numbering.
 */
package app.user.table;

import app.util.table.SortableTableModel;

public final class StorageSummaryModel extends SortableTableModel {

	private java.util.List entries = new java.util.ArrayList (0);
	/**
	 * Kept equal to the size of entries by setRecords. getRowCount reports this field rather than
	 * the list size.
	 */
	private int rowCount = 0;
	/**
	 * Header text is resolved through Messages once, when the class is initialised, and is not
	 * looked up again on each call.
	 */
	private static String[] columnNames = {
		
		ds.errmsg.Messages.getString("print.reporters.Date"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.TotalOnline"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.IncOnline"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.NewOnline"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.Transmitted"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.IncTransmitted"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.OnlineBackup"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.IncOnlineBackup"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.TotalFiles"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.IncFiles"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.NewFiles"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.BackupFiles"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.IncBackupFiles"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.AverageTime"),
		ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ActualTime"),
	};

	private static final java.util.List columnClasses = new java.util.ArrayList ();
	static {
		columnClasses.add (java.lang.String.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.Long.class);
		columnClasses.add (java.lang.String.class);
	}

	/**
	 * Shared by every DateCell built for column 0, so all dates use the same medium style.
	 */
	private java.text.DateFormat dateFormat = ds.util.locale.DateFormatFactory.
		getDateFormatByStyle (java.text.DateFormat.MEDIUM);

	//---------------------------------------------------------------------------

	public StorageSummaryModel (boolean flag) {
	}

	//---------------------------------------------------------------------------

	public final int getRowCount () {

		return (rowCount);
	}

	//---------------------------------------------------------------------------

	public final String getColumnName (int column) {

		if (column < getColumnCount())
			return (columnNames[column]);
		else
			return ("Error :(");
	}

	//---------------------------------------------------------------------------

	public final int getColumnCount () {

		return (columnNames.length);
	}

	//---------------------------------------------------------------------------

	public final Object getValueAt (int row, int column) {

		if ((row <= rowCount) && (column >= 0) && (column < getColumnCount())) {

			// Each cell read fetches the StorageRow again. Record columns read its copied record,
			// and columns 2, 5, 7, 9 and 12 read the row's own increases.
			app.userapi.ProfileRecord5 entry = ((StorageRow)entries.get (row)).record;

			switch (column) {
				case 0:
					// Returns the time wrapped in a DateCell that carries the shared format, not a
					// String.
					ds.util.DateCell date = new ds.util.DateCell (entry.birthDate.getTime ());
					date.setDateFormat (dateFormat);
					return (date);
				case 1: return (new java.lang.Long (entry.loginMillis));
				case 2: return (new java.lang.Long (((StorageRow)entries.get (row)).onlineIncrease));
				case 3: return (new java.lang.Long (entry.usage));
				case 4: return (new java.lang.Long (entry.debit));
				case 5: return (new java.lang.Long (((StorageRow)entries.get (row)).transmittedIncrease));
				case 6: return (new java.lang.Long (entry.bonus));
				case 7: return (new java.lang.Long (((StorageRow)entries.get (row)).onlineBackupIncrease));
				case 8: return (new java.lang.Long (entry.createdMillis));
				case 9: return (new java.lang.Long (((StorageRow)entries.get (row)).filesIncrease));
				case 10: return (new java.lang.Long (entry.quota));
				case 11: return (new java.lang.Long (entry.penalty));
				case 12: return (new java.lang.Long (((StorageRow)entries.get (row)).backupFilesIncrease));
				// Columns 13 and 14 divide by 60 with integer truncation, so 119 shows as 1.
				// RowComparator sorts on the undivided values, which gives an order consistent
				// with the shown ones.
				case 13: return (new java.lang.Long (entry.updatedMillis / 60));
				case 14: return (new java.lang.Long (entry.credit / 60));

				default: return (null);
			}
		}

		return (null);
	}

	//---------------------------------------------------------------------------

	@Override
	public final void sortColumn (int column) {

		// If sorting throws, the exception goes to ExceptionHandler and no table event is fired.
		try {
			RowComparator rowComparator = new RowComparator (column);
			java.util.Collections.sort (entries, rowComparator);
			fireTableDataChanged ();
		}
		catch (Exception e) { ds.errmsg.ExceptionHandler.handle (e); }
	}

	//---------------------------------------------------------------------------

	public final void setRecords (java.util.List records) {

		// The caller's list is sorted in place below, so its order is changed by this call.
		int prevCount = rowCount;
		rowCount = records.size ();
		entries = new java.util.ArrayList (records.size ());

		try {
			// The first sort by birthDate puts each name's snapshots in date order. The later name
			// sort is stable, as Collections.sort guarantees, so that date order survives within
			// each name. Example: (B, day 2), (A, day 3), (A, day 1) ends as (A, day 1), (A, day
			// 3), (B, day 2).
			java.util.Collections.sort (records, new java.util.Comparator () {
				public final int compare (Object obj1, Object obj2) {

					app.userapi.ProfileRecord5 rec1 = (app.userapi.ProfileRecord5)obj1;
					app.userapi.ProfileRecord5 rec2 = (app.userapi.ProfileRecord5)obj2;

					return (rec1.birthDate.compareTo (rec2.birthDate));
				}
			});
			if (records.size () > 1) {
				app.userapi.ProfileRecord5 rec0 = (app.userapi.ProfileRecord5)records.get (0);
				app.userapi.ProfileRecord5 rec1 = (app.userapi.ProfileRecord5)records.get (1);
				if (rec1.birthDate.before (rec0.birthDate)) {
					java.util.List input = records;
					records = new java.util.ArrayList (input.size ());
					for (int i = 0; i < input.size (); i++) {
						records.add (i, input.get (input.size () - i - 1));
					}
				}
			}
			java.util.Collections.sort (records, new java.util.Comparator () {
				public final int compare (Object obj1, Object obj2) {
					
					app.userapi.ProfileRecord5 rec1 = (app.userapi.ProfileRecord5)obj1;
					app.userapi.ProfileRecord5 rec2 = (app.userapi.ProfileRecord5)obj2;

					return (ds.util.locale.CollatorUtils.compareValuesIgnoreCase (rec1.fullName, rec2.fullName));
				}
			});
		}
		catch (Exception e) { ds.errmsg.ExceptionHandler.handle (e); }

		// Baselines taken from the previous row. Each row's increase is its value minus the
		// baseline, and the baselines then move to that row's values.
		long login = 0, debit = 0, bonus = 0, created = 0, penalty = 0;
		String lastName = "";
		for (int row = 0; row < records.size (); row++) {

			StorageRow record = new StorageRow ();
			app.userapi.ProfileRecord5 input = (app.userapi.ProfileRecord5)records.get (row);

			// Copies the fields into a fresh record so rows do not share the caller's record
			// objects. birthDate and fullName still point to the same objects.
			record.record = new app.userapi.ProfileRecord5 ();
			record.record.rank = input.rank;
			record.record.type = input.type;
			record.record.referralId = input.referralId;
			record.record.balance = input.balance;
			record.record.score = input.score;
			
			record.record.createdMillis = input.createdMillis; // files, used
			record.record.bonus = input.bonus; //bckp
			record.record.quota = input.quota;
			record.record.loginMillis = input.loginMillis;
			record.record.updatedMillis = input.updatedMillis;
			record.record.usage = input.usage;
			record.record.penalty = input.penalty; // bckup files
			record.record.credit = input.credit;
			record.record.debit = input.debit; // transmitted, used
	
			record.record.birthDate = input.birthDate;
			record.record.fullName = input.fullName;

			// a new name starts its increases from zero
			if (lastName.compareToIgnoreCase (record.record.fullName) != 0) {
				lastName = record.record.fullName;
				login = record.record.loginMillis; debit = record.record.debit; 
				bonus = record.record.bonus; created = record.record.createdMillis; 
				penalty = record.record.penalty;
			}

			record.onlineIncrease = record.record.loginMillis - login;
			record.transmittedIncrease = record.record.debit - debit;
			record.onlineBackupIncrease = record.record.bonus - bonus;
			record.filesIncrease = record.record.createdMillis - created;
			record.backupFilesIncrease = record.record.penalty - penalty;

			lastName = record.record.fullName;
			login = record.record.loginMillis; debit = record.record.debit; 
			bonus = record.record.bonus; created = record.record.createdMillis;
			penalty = record.record.penalty;

			entries.add (record);
		}

		// Only size-change events fire here. The final sortColumn call fires the full data change
		// that repaints every row.
		if (rowCount < prevCount) 
			fireTableRowsDeleted (rowCount, prevCount - 1);
		if (rowCount > prevCount) 
			fireTableRowsInserted (prevCount, rowCount - 1);

		sortColumn (0);
	}

	//---------------------------------------------------------------------------

	public final Class getColumnClass (int col) {

		return ((Class)columnClasses.get (col));
	}

	//---------------------------------------------------------------------------

	public final boolean isCellEditable (int rowIndex, int columnIndex) {

		return (false);
	}
}
