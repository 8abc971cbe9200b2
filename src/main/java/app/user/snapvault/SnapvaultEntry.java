/*
 * Plain public-field record of ids, names, schedule, retention, source, destination, timestamps
 * and a size; numbers start at zero and strings start empty.
 */
package app.user.snapvault;

public final class SnapvaultEntry {
    public long id = 0;
    public String name = "";
    public long parentId = 0;
    public String parentName = "";
    public String schedule = "";
    public String retention = "";
    public String source = "";
    public String destination = "";
    public long createdAt = 0;
    public long lastRun = 0;
    public long nextRun = 0;
    public long lastSize = 0;
}
