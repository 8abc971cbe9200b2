/*
 * Detection methods whose ordinals double as monitorCombo indexes and stored margin values.
 */
package app.user.dialogs.misc;

public enum MonitorMethod
{
    GENERIC,
    FAM;
}
