package ds.multiconn.findservice;

import ds.util.ServicePortLookup;
import ds.util.windows.AppFrame;

import java.util.Vector;

/**
 * Searches the local network for services. The hosts searched are those of the setting
 * ds.service.hosts (comma separated; this machine when unset), on the port of the setting
 * ds.service.port, else the port the services file gives "ds-user", else 4403.
 */
public final class LanSearchThread extends Thread {
    private static final int TIMEOUT = 2000;

    private volatile boolean running = true;
    private final Vector results = new Vector();

    public LanSearchThread(AppFrame parent) {
        super("LAN search");
        setDaemon(true);
    }

    public void run() {
        try {
            int port = Integer.getInteger("ds.service.port",
                ServicePortLookup.lookupPortOrDefault("ds-user", "tcp", 4403)).intValue();
            HostProbe probe = new HostProbe(System.getProperty("ds.service.hosts", "localhost"),
                                            port, true, TIMEOUT);
            probe.run();
            results.addAll(probe.getFound());
        } finally {
            running = false;
        }
    }

    /** False once the search has finished. */
    public boolean isRunning() {
        return running;
    }

    /** The services found, as SearchResult rows. */
    public Vector getResults() {
        return results;
    }
}
