package ds.user.dialogs.restore.panels.celedit;

/**
 * <b>EditorParams</b>
 * <br><br>
 * Container for required initialization parameters to be passed to cell editors.
 *
 */

public final class EditorParams {
    /**
     * Host server name to connect to
     */
    public String host;
    /**
     * User name assigned to the connection.
     */
    public String user;
    /**
     * Domain associated with the user.
     */
    public String domain;
    /**
     * Share name
     */
    public String shareName;
    /**
     * Host path for current directory or file
     */
    public String path;
    /**
     * Folder id
     */
    public String folder;
    /**
     * Numeric code sent with the share request
     */
    public int code;
}
