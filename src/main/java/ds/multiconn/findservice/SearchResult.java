package ds.multiconn.findservice;

import ds.api.abstractapi.ApiManager;
import ds.multiconn.ServiceRow;
import ds.util.windows.PendingActionQueue;
import wire.api.AccountRecord3;
import wire.api.DocumentRecord;

/**
 * A service found by a probe: its name and address, the address list it reported and, once
 * connected, the connection.
 */
public final class SearchResult implements ServiceRow {
    private String name;
    private String address;
    private String label = "";
    private int priority;
    private String hostName;
    private String user = "";
    private String password = "";
    private boolean duplicate;
    private boolean active;
    private boolean open;
    private String aliases = "";
    private final int state;
    private String[] alternates = new String[0];
    private long timestamp;
    private final PendingActionQueue taskQueue = new PendingActionQueue();
    private AccountRecord3 addressList;
    private ApiManager connection;
    /** Shared by all rows, so the whole table sorts one way. */
    private static int sortMode;
    private boolean dirty;
    private final int port;
    private int protocol;
    private String domain = "";
    private long options;
    private long flags;
    private long settings;

    /**
     * name is the computer name the service reported, address the address it was reached at and
     * state its type code.
     */
    public SearchResult(String name, String address, String hostName, int port, int state,
                        AccountRecord3 addressList) {
        this.name = name;
        this.address = address;
        this.hostName = hostName;
        this.port = port;
        this.state = state;
        this.addressList = addressList;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * The computer name in a service's address-list reply.
     */
    public static String getComputerName(AccountRecord3 record) {
        return record.name == null ? "" : record.name.trim();
    }

    /**
     * Fills the log-on request's token with the source the user logs on from and its payload with
     * value, big-endian.
     */
    public static void setToken(DocumentRecord record, String tag, long value) {
        record.token = tag;
        byte[] payload = new byte[8];
        for (int i = 7; i >= 0; i--) {
            payload[i] = (byte) value;
            value >>>= 8;
        }
        record.payload = payload;
    }

    public String getName() { return name; }

    public void setName(String n) { name = n; }

    public String getAddress() { return address; }

    public void setAddress(String n) { address = n; }

    public String getLabel() { return label; }

    public void setLabel(String n) { label = n; }

    public int getPriority() { return priority; }

    public void setPriority(int n) { priority = n; }

    public String getHostName() { return hostName; }

    public void setHostName(String n) { hostName = n; }

    public String getUser() { return user; }

    public void setUser(String n) { user = n; }

    public String getPassword() { return password; }

    public void setPassword(String n) { password = n; }

    /**
     * Set on rows that share their address with a row of another host name; such rows are not
     * valid.
     */
    public void setDuplicate(boolean n) { duplicate = n; }

    public boolean isValid() { return !duplicate; }

    public void setActive(boolean a) { active = a; }

    /** True for the row the session works with. */
    public boolean isConnected() { return active; }

    public void setOpen(boolean b) { open = b; }

    /** True while the service has a running connection. */
    public boolean isOpen() { return open && connection != null && connection.isRunning(); }

    public String getAliases() { return aliases; }

    public void setAliases(String aliases) { this.aliases = aliases; }

    public int getState() { return state; }

    public String[] getAlternates() { return alternates; }

    public void setAlternates(String[] alternates) { this.alternates = alternates; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public PendingActionQueue getTaskQueue() { return taskQueue; }

    public AccountRecord3 getAddressList() { return addressList; }

    public void setAddressList(AccountRecord3 addressList) { this.addressList = addressList; }

    public ApiManager getConnection() { return connection; }

    public void setConnection(ApiManager connection) {
        this.connection = connection;
        open = connection != null;
    }

    public String getInfo() {
        return name + " (" + address + ")";
    }

    /**
     * The table text: the name, the log-on label when there is one, and the address when sorted by
     * address; bold while connected.
     */
    public String getDisplayText(boolean isBold) {
        StringBuffer text = new StringBuffer(name);
        if (label.length() > 0) {
            text.append(" - ").append(label);
        }
        if (sortMode == 1) {
            text.append(" (").append(address).append(')');
        }
        if (isBold && isOpen()) {
            return "<html><b>" + text + "</b></html>";
        }
        return text.toString();
    }

    public void setSortMode(int mode) { sortMode = mode; }

    public int getSortMode() { return sortMode; }

    /** Tool tip: the address and the other names of the service. */
    public String getDetails() {
        if (aliases.length() == 0) {
            return address;
        }
        return address + " " + aliases;
    }

    public boolean isDirty() { return dirty; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public int getPort() { return port; }

    public int getProtocol() { return protocol; }

    public String getDomain() { return domain; }

    public long getOptions() { return options; }

    public long getFlags() { return flags; }

    public long getSettings() { return settings; }

    /**
     * Rows sort by name, then address; in sort mode 1 by address, then name.
     */
    public int compareTo(Object o) {
        SearchResult other = (SearchResult) o;
        int byName = name.compareToIgnoreCase(other.name);
        int byAddress = compareAddresses(address, other.address);
        if (sortMode == 1) {
            return byAddress != 0 ? byAddress : byName;
        }
        return byName != 0 ? byName : byAddress;
    }

    /** Dotted addresses compare part by part as numbers, anything else as text. */
    private static int compareAddresses(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        if (pa.length == 4 && pb.length == 4) {
            try {
                for (int i = 0; i < 4; i++) {
                    int d = Integer.parseInt(pa[i]) - Integer.parseInt(pb[i]);
                    if (d != 0) {
                        return d;
                    }
                }
                return 0;
            } catch (NumberFormatException e) {
                // not a numeric address
            }
        }
        return a.compareToIgnoreCase(b);
    }
}
