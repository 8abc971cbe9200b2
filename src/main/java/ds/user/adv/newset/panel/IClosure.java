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
	outer.useBufferBox.setEnabled(event.enabled);
	outer.detailedLogBox.setEnabled(event.enabled);
	outer.noCommFilesBox.setEnabled(event.enabled);
	outer.initBackupBox.setEnabled(event.enabled);
	// Depends on the current selection of initBackupBox, so this is only correct if that box's
	// state is already set.
	outer.initBackupConfigButton.setEnabled(event.enabled && outer.initBackupBox.isSelected());
	outer.continuousBackupBox.setEnabled(event.enabled);
	outer.continuousConfigButton.setEnabled(event.enabled && outer.continuousBackupBox.isSelected());
	outer.stopOnErrorsLabel.setEnabled(event.enabled);
	outer.stopOnErrorsField.setEnabled(event.enabled);
	outer.compressionLabel.setEnabled(event.enabled);
	outer.compressionCombo.setEnabled(event.enabled);
	outer.preScanBox.setEnabled(event.enabled);

}
}
