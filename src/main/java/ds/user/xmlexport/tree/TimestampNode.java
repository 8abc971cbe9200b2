/*
 * Export tree node holding a record id given at construction, reporting kind 3 and always claiming
 * an id. The id sits in a public field, so getRecordId returns whatever was last stored there.
 */
package ds.user.xmlexport.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.tree.restoreitems.RestoreIconFactory;

import java.awt.Component;

public final class TimestampNode
extends ExportTreeNode {
    public long recordId;

    public TimestampNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n, long l) {
        super(string, apiManager, component, restoreIconFactory, n);
        this.recordId = l;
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
        return 3;
    }
}
