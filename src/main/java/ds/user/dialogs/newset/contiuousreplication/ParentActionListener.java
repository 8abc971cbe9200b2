/*
 * Forwards each action event it receives, together with the dialog given at construction, to
 * ReplicationSourceDialog.access$400.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParentActionListener implements ActionListener {
    private ReplicationSourceDialog panel;

    ParentActionListener(ReplicationSourceDialog dialog) {
        this.panel = dialog;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        ReplicationSourceDialog.access$400(this.panel, actionEvent);
    }
}
