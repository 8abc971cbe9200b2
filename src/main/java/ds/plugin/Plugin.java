package ds.plugin;

import ds.util.Settings;

/**
 * Base class for plugins; a plugin holds the shared Settings and an enabled flag that starts
 * false.
 */
public abstract class Plugin {
    /**
     * The Settings object passed to the Plugin when it is created.
     * The plugin may use this object to read and change module settings.
     */
    public Settings settings;
    /**
     * Read directly by subclasses; setEnabled only assigns it and persists nothing.
     */
    public boolean enabled = false;
    public Plugin(Settings settings) {
        this.settings = settings;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }


    /**
     * Return the name of a Plugin.
     */
    public abstract String getName();

    /**
     * Return a Component that contains the settings GUI
     * of a Plugin.
     */
    public abstract java.awt.Component getComponent();

    /**
     * Enable a Plugin.
     */
    public abstract void enable();

    /**
     * A Plugin receives an event and returns a result code.
     */
    public abstract int handleEvent(PluginEvent p);

    /**
     * Disable a Plugin. Disable may save settings.
     */
    public abstract void disable();
    /**
     * The Plugins are sorted according to their priority
     * when they are loaded. The default priority has value 1000.
     * Plugins with higher priority come first.
     */
    public int getPriority() {
        // Descending order is used, so a value above 1000 sorts before default plugins.
        return 1000;
    }

}
