/*
 * Key listener that reacts only to key releases, handing each event and its dialog to
 * ContinuousReplicationFailoverDialog.access$100.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SClosure8 extends KeyAdapter {
    private ContinuousReplicationFailoverDialog dialog;

    SClosure8(ContinuousReplicationFailoverDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyReleased(KeyEvent event) {
        ContinuousReplicationFailoverDialog.access$100(this.dialog, event);
    }
}
