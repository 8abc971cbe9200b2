/*
 * Names three restore stages: a table restore and two granular restore steps.
 */
package user.dialogs.restore.panels;

public enum RestoreMode {

	TABLE_RESTORE,
	GRANULAR_RESTORE_STEP_1,
	GRANULAR_RESTORE_STEP_2;
}
