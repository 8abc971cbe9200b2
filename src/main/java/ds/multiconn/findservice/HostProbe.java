package ds.multiconn.findservice;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Vector;

import wire.api.AccountRecord3;

/**
 * Looks for the service on the hosts of a comma separated pattern: each host that accepts a
 * connection on the port within the timeout is asked for its address list, and answers become
 * SearchResults. Runs on its own thread; listeners are told once when it has finished.
 */
public final class HostProbe extends Thread {
    private final String pattern;
    private final int port;
    private final boolean lookupName;
    private final int timeout;
    private final Vector found = new Vector();
    private final ArrayList listeners = new ArrayList();

    /**
     * lookupName: a host of the pattern that is a valid host name is resolved to its address.
     * timeout: milliseconds allowed for each connect.
     */
    public HostProbe(String pattern, int port, boolean lookupName, int timeout) {
        super("Host probe");
        setDaemon(true);
        this.pattern = pattern;
        this.port = port;
        this.lookupName = lookupName;
        this.timeout = timeout;
    }

    public void addListener(ResultListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** The services found so far. */
    public Vector getFound() {
        return found;
    }

    public void run() {
        String[] hosts = pattern.split(",");
        for (int i = 0; i < hosts.length; i++) {
            String host = hosts[i].trim();
            if (host.length() > 0) {
                probe(host);
            }
        }
        SearchResult first = found.isEmpty() ? null : (SearchResult) found.get(0);
        Object[] toTell;
        synchronized (listeners) {
            toTell = listeners.toArray();
        }
        for (int i = 0; i < toTell.length; i++) {
            ((ResultListener) toTell[i]).onResult(first);
        }
    }

    private void probe(String host) {
        String address = host;
        if (lookupName) {
            try {
                address = InetAddress.getByName(host).getHostAddress();
            } catch (Exception e) {
                return;
            }
        }
        // A short plain connect first, so hosts without the service are passed over quickly.
        try {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, port), timeout);
            } finally {
                socket.close();
            }
        } catch (Exception e) {
            return;
        }
        ApiManager manager = null;
        try {
            ByteChannel channel = SocketConnection.open(address, port);
            manager = RequestFlags.create(channel);
            AccountRecord3 addresses = new AccountRecord3();
            manager.execute(addresses, AccountRecord3.KIND_ZERO);
            if (addresses.info.text.trim().length() == 0) {
                String name = SearchResult.getComputerName(addresses);
                if (name.length() == 0) {
                    name = host;
                }
                found.add(new SearchResult(name, address, host, port, addresses.count, addresses));
            }
        } catch (Exception e) {
            // no service on this host
        } finally {
            if (manager != null) {
                manager.stop();
            }
        }
    }
}
