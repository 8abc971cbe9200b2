/*
 * Base for the restore wizard page managers. The constructor asks UserUtil for the pending
 * transaction records, adds up two of their fields and notes whether any record exists. Callers
 * pass the restore parameters through setRestoreParams before buildPages builds the steps, and
 * later saveSettings copies the user's choices into a UserProfile. isEmpty reports whether the
 * pending list was empty.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import wire.api.TransactionRecord;
import ds.api.abstractapi.ApiManager;
import ds.user.userutil.UserUtil;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.util.List;

/**
 * Base class for the restore wizard page managers.
 */
public abstract class AbstractRestorePage extends Wizard {

    protected int mode;
    protected ApiManager dataSource;
    protected UserProfile2 userContext;
    protected long restoreSize;
    protected long backupTime;
    protected String backupPath;
    protected long backupId;
    public long totalBytes;
    public long totalCount;
    private int itemCount;

    public AbstractRestorePage(WizardDialog root, ApiManager ds, UserProfile2 au) {
        super(root);
        this.dataSource = ds;
        this.userContext = au;
        List<TransactionRecord> pendingItems = UserUtil.listPendingItems(au, ds, root);
        // itemCount is a flag, not a count: three pending records still leave it at 1.
        this.itemCount = 0;
        if (!pendingItems.isEmpty()) {
            itemCount = 1;
        }
        for (TransactionRecord pendingItem : pendingItems) {
            // Both sums start at 0, so an empty list leaves them at 0; a record with durationMs
            // 300 and elapsedMs 2 adds 300 to totalBytes and 2 to totalCount.
            totalBytes += pendingItem.durationMs;
            totalCount += pendingItem.elapsedMs;
        }
    }

    /**
     * backupTime comes before restoreSize in the parameter list, but each value is stored under
     * its own name.
     */
    public final void setRestoreParams(int i, long backupTime, long restoreSize, String backupPath, long backupid) {
        this.mode = i;
        this.restoreSize = restoreSize;
        this.backupTime = backupTime;
        this.backupPath = backupPath;
        this.backupId = backupid;
    }

    public abstract boolean buildPages();

    public abstract boolean saveSettings(UserProfile arg);

    public abstract boolean handleEvent(LocationDialog arg0);

    public abstract void setPagesVisible(boolean visible);

    /**
     * Does nothing by default; RestoreWizardPage overrides it to keep the values for the managers
     * it creates.
     */
    public void setSelection(long volume, String escapedPath) {
    }

    /**
     * True only when listPendingItems returned an empty list in the constructor.
     */
    public final boolean isEmpty() {
        if (itemCount == 0) {
            return true;
        } else {
            return false;
        }
    }
}
