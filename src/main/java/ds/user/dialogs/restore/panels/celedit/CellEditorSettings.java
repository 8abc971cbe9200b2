/*
 * Plain mutable holder of connection values read by the library cell editor.
 */
package ds.user.dialogs.restore.panels.celedit;

public final class CellEditorSettings {
    public String host;
    public String user;
    public String domain;
    public String password;
    public int type;
    public String path;
}
