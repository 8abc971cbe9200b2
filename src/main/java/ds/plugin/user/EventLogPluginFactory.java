package ds.plugin.user;

import ds.plugin.Plugin;
import ds.util.Settings;
import ds.util.windows.AppFrame;

import java.awt.Component;

/**
 * A class that can create instances of the <code>EventLogPlugin</code>
 * plugin.
 */
final class EventLogPluginFactory implements ds.plugin.PluginFactory
{
    /**
     * Creates an instance of a <code>EventLogPlugin</code>.
     *
     * <p>
     * @param parentWindow the window the created <code>EventLogPlugin</code> belongs to.
     * @param settings the <code>Settings</code> used by the created <code>EventLogPlugin</code>.
     */
    @Override
    public final Plugin create(Component parentWindow, Settings settings)
    {
        // The cast requires callers to pass an AppFrame (or null); any other Component throws
        // ClassCastException.
        return new EventLogPlugin((AppFrame) parentWindow, settings);
    }
}
