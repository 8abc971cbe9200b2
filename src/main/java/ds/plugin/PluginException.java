/*
 * A checked exception type with a public flag that starts out false.
 */
package ds.plugin;

public final class PluginException extends Exception {
    public boolean flagged = false;
}
