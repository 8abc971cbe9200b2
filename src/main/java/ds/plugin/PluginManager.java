/*
 * Creates plugins from a fixed array of factories and keeps them in a list sorted by descending
 * priority. loadPlugins clears the list, then for each factory creates a plugin, appends it and
 * re-sorts the whole list, so the order holds after every addition. MnemonicSupport objects serve
 * only as priority-and-plugin pairs during each sort. A factory that throws is reported to
 * ExceptionHandler and skipped, and the plugins loaded so far stay in place.
 */
package ds.plugin;

import ds.errmsg.ExceptionHandler;
import ds.util.Settings;

import java.util.ArrayList;

public abstract class PluginManager {
    private PluginFactory[] factories;
    public ArrayList plugins = new ArrayList();

    /**
     * The position indexes the sorted list, so 0 gives the highest-priority plugin; an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public final Plugin getPlugin(int position) {
        return (Plugin) plugins.get(position);
    }

    public final void loadPlugins(java.awt.Component owner, Settings settings) {
        PluginFactory[] f = factories;
        // Reset the Plugin list.
        if (plugins.size() > 0)
            plugins.clear();

        for (int i = 0; i < f.length; i++) {
            try {
                Plugin p = f[i].create(owner, settings);
                plugins.add(p);
                // Sort the plugins according to their priority.
                // 1. Create array of priority holders
                MnemonicSupport[] m = new MnemonicSupport[plugins.size()];

                // 2. Populate
                for (int k = 0; k < plugins.size(); k ++) {
                    m[k] = new MnemonicSupport(this);
                    plugins.get(k);
                    m[k].priority = ((Plugin) plugins.get(k)).getPriority();
                    m[k].plugin = (Plugin) plugins.get(k);
                }

                // 3. Sort by descending priority
                java.util.Arrays.sort(m, new java.util.Comparator() {
                    @Override
                    public int compare(Object p1, Object p2) {
                        MnemonicSupport c1 = (MnemonicSupport) p1;
                        MnemonicSupport c2 = (MnemonicSupport) p2;
                        // A positive result places c1 after c2, which gives descending order; for
                        // example, priorities 500 and 1000 give 1000 - 500 = 500, so the 1000
                        // plugin comes first.
                        return (c2.priority - c1.priority);
                    }
                }
                );

                // 4. Re-add
                for (int k = 0; k < plugins.size(); k ++) {
                    // The array is exactly as long as the list, so every slot is overwritten in
                    // place and the list's length does not change.
                    plugins.set(k, m[k].plugin);
                }

                // End of exception handler block.
            } catch (Exception ple) {
                ExceptionHandler.handle(ple);
            }
        }
    }

    public PluginManager(PluginFactory[] factories) {
        this.factories = factories;
    }
}
