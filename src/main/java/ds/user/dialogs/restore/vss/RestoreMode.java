/*
 * Restore kinds that the restore type page returns from the user's choice.
 */
package ds.user.dialogs.restore.vss;

public enum RestoreMode
{
    VSS_RESTORE,
    FILE_RESTORE,
    FILE_LEVEL_RESTORE,
    GRANULAR_RESTORE_STEP_1,
    GRANULAR_RESTORE_STEP_2,
}
