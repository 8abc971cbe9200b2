/*
 * Export tree node built from a user profile: the profile goes to the base class as icon data, so
 * icon type 43 picks its icon from the profile's status, and the profile's createdTicks becomes
 * the record id, or 0 when no profile is given. It reports kind 1 and always claims a record id.
 */
package ds.user.xmlexport.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.tree.restoreitems.RestoreIconFactory;
import app.userapi.UserProfile2;

import java.awt.Component;

public final class ExportRecordNode
extends ExportTreeNode {
    private long recordId;

    public ExportRecordNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n, UserProfile2 userProfile2) {
        super(string, apiManager, component, restoreIconFactory, n, null, userProfile2);
        if (userProfile2 == null) {
            this.recordId = 0L;
            return;
        }
        this.recordId = userProfile2.createdTicks;
    }

    @Override
    public final boolean hasRecordId() {
        return true;
    }

    @Override
    public final long getRecordId() {
        return this.recordId;
    }

    @Override
    public final int getKind() {
        return 1;
    }
}
