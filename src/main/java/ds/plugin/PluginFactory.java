/*
 * Builds a plugin for a parent component and the shared settings.
 */
package ds.plugin;

import ds.util.Settings;

public interface PluginFactory {
    Plugin create(java.awt.Component owner, Settings settings);
}
