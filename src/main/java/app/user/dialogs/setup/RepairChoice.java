/*
 * Lists what a repair can recover, with NONE meaning nothing chosen.
 */
package app.user.dialogs.setup;

public enum RepairChoice {
	NONE,
	DS_CLIENT_AND_DELTA_DATABASE,
	DS_CLIENT_DATABASE,
	ORPHANED_BACKUP_SETS;
}
