/*
 * Export tree node that carries a record id and a flagged marker taken from a bit mask. It reports
 * kind 2 and always claims a record id; recordId is a public field, so the id read later is
 * whatever was last stored.
 */
package ds.user.xmlexport.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.tree.restoreitems.RestoreIconFactory;

import java.awt.Component;

public final class FlaggedNode
extends ExportTreeNode {
    public long recordId;
    private boolean flagged = false;

    public FlaggedNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n, long l, long l2) {
        super(string, apiManager, component, restoreIconFactory, n);
        this.recordId = l;
        this.applyFlags(l2);
    }

    /**
     * Sets flagged when bit 32 is present in the mask; a mask without it leaves the flag as it
     * was, so the marker only moves from false to true. Example: 33 sets it, and a later 1 keeps
     * it set.
     */
    public final void applyFlags(long l) {
        boolean bl = this.flagged;
        if ((l & 32L) != 0L) {
            bl = true;
        }
        this.flagged = bl;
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
        return 2;
    }
}
