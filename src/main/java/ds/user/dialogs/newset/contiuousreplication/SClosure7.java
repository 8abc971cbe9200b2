/*
 * Mouse listener that handles only mouse releases, passing each event with its dialog to
 * ContinuousReplicationFailoverDialog.access$000; presses, clicks and moves are ignored.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SClosure7 extends MouseAdapter {
    private ContinuousReplicationFailoverDialog dialog;

    SClosure7(ContinuousReplicationFailoverDialog dialog) {
        this.dialog = dialog;
    }

    public final void mouseReleased(MouseEvent event) {
        ContinuousReplicationFailoverDialog.access$000(this.dialog, event);
    }
}
