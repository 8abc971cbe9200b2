package ds.plugin.user;

import ds.plugin.Plugin;
import ds.util.Settings;
import ds.util.windows.AppFrame;

import java.awt.Component;

/**
 * A class that can create instances of the <code>FlatButtonsPlugin</code>
 * plugin.
 */
final class FlatButtonsPluginFactory implements ds.plugin.PluginFactory
{
    /**
     * Creates an instance of a <code>FlatButtonsPlugin</code>.
     *
     * <p>
     * @param parentWindow the window the created <code>FlatButtonsPlugin</code> belongs to.
     * @param settings the <code>Settings</code> used by the created <code>FlatButtonsPlugin</code>.
     */
    @Override
    public final Plugin create(Component parentWindow, Settings settings)
    {
        // The cast requires an AppFrame (or null); any other Component throws ClassCastException.
        return new FlatButtonsPlugin((AppFrame) parentWindow, settings);
    }
}
