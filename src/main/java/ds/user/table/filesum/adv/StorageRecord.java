package ds.user.table.filesum.adv;

import java.util.Date;

public final class StorageRecord
{
	/** Last time the storage data was updated */
    public Date lastStorageUpdate;

    /**
     * Shown as text in the power-on column, which throws when it is null.
     */
    public String powerOn;
    
    public String powerOff;
    
    /** Provisioned storage */
    public long provisionedStorage;

    /** Storage that is not shared */
    public long notSharedStorage;

    /** Used storage */
    public long usedStorage;
}
