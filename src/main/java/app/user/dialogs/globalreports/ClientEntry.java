package app.user.dialogs.globalreports;

/**
 * One client machine of a global report: its name and address, and the account (user, domain the
 * user logs in from, password) the report connects to it with.
 */
public final class ClientEntry {
    public String name;
    public String address;
    public String user;
    public String password;
    public String from;
}
