/*
 * Holds four version strings as public static fields, which are not final, so any code can read or
 * reassign them.
 */
package app.user;

public final class VersionInfo
{
    public static String appVersion    = "13.3.0.6";
    public static String coreVersion   = "13.3.0.0";

    public static String toolVersion   = "13.3.0.0";
    public static String pluginVersion = "13.3.0.0";
}
