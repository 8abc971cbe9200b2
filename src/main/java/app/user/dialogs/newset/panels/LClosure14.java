package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Hands each tree selection change to the panel through the static
 * PermissionDirFilesPanel.access$200, passing the event along as it is.
 */
final class LClosure14
implements TreeSelectionListener {
	
	private PermissionDirFilesPanel panel;

	LClosure14(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent arg0){
		PermissionDirFilesPanel.access$200(panel, arg0);
	}
	
}
