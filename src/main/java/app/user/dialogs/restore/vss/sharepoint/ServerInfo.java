/*
 * Mutable holder for a server's display name, size and numeric type id; the restore panel fills
 * its fields one at a time.
 */
package app.user.dialogs.restore.vss.sharepoint;

final class ServerInfo {
    public String name;
    public long size;
    public int id;

    ServerInfo() {
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ServerInfo)) {
            return false;
        }
        return true;
    }
}
