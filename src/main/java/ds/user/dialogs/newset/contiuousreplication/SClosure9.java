/*
 * Action listener that forwards every action event, with the dialog it was built for, to
 * ContinuousReplicationFailoverDialog.access$200.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure9 implements ActionListener {
    private ContinuousReplicationFailoverDialog dialog;

    SClosure9(ContinuousReplicationFailoverDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        ContinuousReplicationFailoverDialog.access$200(this.dialog, event);
    }
}
