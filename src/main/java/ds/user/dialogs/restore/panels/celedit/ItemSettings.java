/*
 * Mutable values the item list editor copies into its listing request.
 */
package ds.user.dialogs.restore.panels.celedit;

public final class ItemSettings {
    public String host;
    public String path;
    public String user;
    public String name;
}
