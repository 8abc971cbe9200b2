package ds.user.adv.newset.panel;

import app.user.adv.beans.StateChangeEvent;
import app.user.adv.beans.StateChangeListener;

final class IClosure implements StateChangeListener {
    private ReplicationLog outer;
    
IClosure(ReplicationLog outer) {
    this.outer = outer;
}
@Override
public final void stateChanged(StateChangeEvent event) {

	// Every option follows the event's enabled flag; the two config buttons also stay disabled
	// unless their backup box is ticked.
	outer.useBufferBox.setEnabled(event.changed);
	outer.detailedLogBox.setEnabled(event.changed);
	outer.noCommFilesBox.setEnabled(event.changed);
	outer.initBackupBox.setEnabled(event.changed);
	// Depends on the current selection of initBackupBox, so this is only correct if that box's
	// state is already set.
	outer.initBackupConfigButton.setEnabled(event.changed && outer.initBackupBox.isSelected());
	outer.continuousBackupBox.setEnabled(event.changed);
	outer.continuousConfigButton.setEnabled(event.changed && outer.continuousBackupBox.isSelected());
	outer.stopOnErrorsLabel.setEnabled(event.changed);
	outer.stopOnErrorsField.setEnabled(event.changed);
	outer.compressionLabel.setEnabled(event.changed);
	outer.compressionCombo.setEnabled(event.changed);
	outer.preScanBox.setEnabled(event.changed);

}
}
