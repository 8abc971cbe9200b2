package ds.plugin.user;

/**
 * A container for user plugins.
 */
public final class UserPluginSet extends ds.plugin.PluginManager
{
    public UserPluginSet()
    {
        // Every user plugin set shares the same static factory array.
        super(UserPlugins.plugins);
    }
}
