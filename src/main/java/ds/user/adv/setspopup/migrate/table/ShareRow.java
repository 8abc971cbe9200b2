/*
 * Mutable source-to-destination pair; both fields start as empty strings.
 */
package ds.user.adv.setspopup.migrate.table;

public final class ShareRow {
    public String source;
    public String destination;

    public ShareRow() {
        source = "";
        destination = "";
    }
}
