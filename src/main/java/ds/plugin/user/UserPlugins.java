package ds.plugin.user;

import ds.plugin.PluginFactory;

/**
 * A container for a static array of factories for the user plugins.
 */
public final class UserPlugins
{
    /**
     * The order of this array is the order in which the factories are handed to the manager.
     */
    public static PluginFactory plugins[] = {
        EventLogPlugin.getFactory(),
        FlatButtonsPlugin.getFactory()
    };
}
