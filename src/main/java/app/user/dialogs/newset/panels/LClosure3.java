/*
 * Hands each focus gain to the panel through the static PermissionDirFilesPanel.access$1000. Focus
 * loss keeps the empty FocusAdapter default.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class LClosure3 extends FocusAdapter {
	
	private PermissionDirFilesPanel panel;

	LClosure3(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(final FocusEvent event){
		PermissionDirFilesPanel.access$1000(panel, event);
	}

}
