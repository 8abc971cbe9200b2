/*
 * Holds one replication entry in package-visible fields that are set once by the constructor, plus
 * a children list that starts empty. Parameters land under other names: caption goes to label,
 * clientIp to localPath, serverIp to remotePath, and backup to backupPath. The comment field is
 * set to empty first and then overwritten by note.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.util.ArrayList;
import java.util.List;

public final class ReplicationInfo {
    String backupPath;
    String remotePath;
    String localPath;
    String comment;
    String mode;
    String owner;
    long length;
    long offset;
    long position;
    long timestamp;
    String label;
    List children;

    public ReplicationInfo(String caption, long time, long peer, long bandwidth, long quota, String clientIp, String serverIp, String backup, String username, String method, String note) {
        this.comment = "";
        this.label = caption;
        this.timestamp = time;
        this.offset = peer;
        this.length = bandwidth;
        this.position = quota;
        this.localPath = clientIp;
        this.remotePath = serverIp;
        this.backupPath = backup;
        this.owner = username;
        this.mode = method;
        this.comment = note;
        this.children = new ArrayList();
    }
}
