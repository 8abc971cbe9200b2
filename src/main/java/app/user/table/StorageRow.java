/*
 * Holds one summary row: a copied record plus its increases since the previous row with the same
 * name.
 */
package app.user.table;

final class StorageRow {

	public app.userapi.ProfileRecord5 record;
	public long onlineIncrease;
	public long transmittedIncrease;
	public long onlineBackupIncrease;
	public long filesIncrease;
 	public long backupFilesIncrease;
}
