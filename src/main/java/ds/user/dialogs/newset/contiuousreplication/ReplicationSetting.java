/*
 * A mutable holder for one replication setting: a name, an id, three long values, the source and
 * target hosts, a path, credentials, a comment, and a list of entries. The constructor sets every
 * scalar field from its arguments and starts the entries list empty.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.util.ArrayList;
import java.util.List;

public final class ReplicationSetting {
    String name;
    long id;
    long start;
    long end;
    long timeout;
    String sourceHost;
    String targetHost;
    String path;
    String user;
    String password;
    /**
     * The empty default is always overwritten by the constructor's comment argument, which may be
     * null.
     */
    String comment = "";
    List entries;

    public ReplicationSetting(String name,
                              long id,
                              long start,
                              long end,
                              long timeout,
                              String sourceHost,
                              String targetHost,
                              String path,
                              String user,
                              String password,
                              String comment) {
        this.name = name;
        this.id = id;
        this.start = start;
        this.end = end;
        this.timeout = timeout;
        this.sourceHost = sourceHost;
        this.targetHost = targetHost;
        this.path = path;
        this.user = user;
        this.password = password;
        this.comment = comment;
        // Every instance starts with its own new, empty entries list, which callers fill
        // afterwards.
        entries = new ArrayList();
    }
}
