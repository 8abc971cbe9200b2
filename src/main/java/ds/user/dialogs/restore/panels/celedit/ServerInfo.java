/*
 * Host, user and path the library list editor sends in its request.
 */
package ds.user.dialogs.restore.panels.celedit;

public final class ServerInfo {
    public String host;
    public String user;
    public String path;
}
