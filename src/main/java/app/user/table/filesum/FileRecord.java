package app.user.table.filesum;

import java.util.Date;

/**
 * Properties of one virtual machine, built by the virtual summary from the property codes the
 * service returns, one row of VirtualSummaryPropertyTableModel. Storage sizes are in MB.
 */
public final class FileRecord {
    public String machine = "";
    public String version = "";
    public String guest = "";
    public String dataCenter = "";
    /** Every data store of the machine, separated by commas. */
    public String dataStore = "";
    public String host = "";
    public String powerState = "";
    public long provisionedStorage;
    public long notSharedStorage;
    public long usedStorage;
    public Date lastUpdate;
}
